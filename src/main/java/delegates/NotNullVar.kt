package delegates

import kotlin.reflect.KProperty

/**
 * A [ReadWriteProperty] delegate to access a non-null value that must be initialized before being used.
 *
 * @throws IllegalStateException if read before initialization.
 */
class NotNullVar<T : Any> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    /**
     * setValue accepts only non-null values and nothing resets the field, so once set, reads never
     * throw.
     */
    public override fun getValue(thisRef: Any?, property: KProperty<*>): T = checkNotNull(value) {
        "Property ${property.name} should be initialized before get."
    }

    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
