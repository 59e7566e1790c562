package binding

/**
 * Gives a value when asked, e.g. a default computed only when it is needed.
 */
fun interface BindingProvider<out T> {
    fun get(): T
}
