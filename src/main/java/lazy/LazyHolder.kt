/*
 * Creates one instance on first request and caches it until release; every access to the cached
 * value is synchronized on the holder.
 */
package lazy

import kotlin.jvm.Synchronized

abstract class LazyHolder<T> {
    private var value: T? = null

    abstract fun create(): T

    open fun onRelease(instance: T?) {}

    @Synchronized
    fun release() {
        // onRelease receives null when nothing has been created yet.
        onRelease(value)

        value = null
    }

    @Synchronized
    fun getOrCreate(): T {
        // A null result from create is not cached, so the next call creates again.
        value?.let { return it }
        val v = create()

        value = v

        return v
    }

    fun getInstance(): T = getOrCreate()

    @Synchronized
    fun isInitialized() = value != null
}
