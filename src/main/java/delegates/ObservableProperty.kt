package delegates

import kotlin.reflect.KProperty

public abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    private var value = initialValue


    public override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        // The prior value is captured before the veto so both callbacks receive the same oldValue.
        val oldValue = this.value

        if (!beforeChange(property, oldValue, value)) return

        this.value = value

        // Skipped entirely when beforeChange rejects the change; otherwise the new value is
        // already readable here.
        afterChange(property, oldValue, value)
    }

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property hasn't been changed yet, when this callback is invoked.
     * If the callback returns `true` the value of the property is being set to the new value,
     * and if the callback returns `false` the new value is discarded and the property remains its old value.
     */
    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    /**
     * The callback which is called after the change of the property is made. The value of the property
     * has been changed by the time this callback is called.
     */
    protected open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}
}
