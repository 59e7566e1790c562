package delegates

import kotlin.reflect.KProperty

/**
 * Provides a set of static methods for creating [ReadWriteProperty] delegates easily.
 */
public object PropertyDelegates {

    /**
     * Returns a property delegate for a read/write property with the given [initialValue]
     * that calls the specified callback function when changed.
     *
     * @param initialValue the initial value of the property.
     */
    public inline fun <T> observable(
        initialValue: T,
        crossinline onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Unit
    ): ReadWriteProperty<Any?, T> =
        object : ObservableProperty<T>(initialValue) {
            // Runs only after the new value is stored, and on every set, even when the new value
            // equals the old one.
            override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) = onChange(property, oldValue, newValue)
        }

    /**
     * Returns a property delegate for a read/write property with the given [initialValue]
     * that calls the specified callback function when changed, allowing the callback to
     * veto modifications to the property value.
     *
     * @param initialValue the initial value of the property.
     */
    public inline fun <T> vetoable(
        initialValue: T,
        crossinline onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Boolean
    ): ReadWriteProperty<Any?, T> =
        object : ObservableProperty<T>(initialValue) {
            // Returning false from onChange keeps the old value and afterChange is not called.
            override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean = onChange(property, oldValue, newValue)
        }

    /**
     * Returns a property delegate to access a non-null value that must be initialized before being used, throwing
     * [IllegalStateException] on access if not initialized.
     */
    public fun <T : Any> notNull(): ReadWriteProperty<Any?, T> = NotNullVar()
}
