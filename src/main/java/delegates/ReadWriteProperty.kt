/*
 * Adds setValue to the read-only delegate contract, so implementations can back delegated `var`
 * properties.
 */
package delegates

import kotlin.reflect.KProperty

public interface ReadWriteProperty<in T, D> : ReadOnlyProperty<T, D> {
    override operator fun getValue(thisRef: T, property: KProperty<*>): D
    public operator fun setValue(thisRef: T, property: KProperty<*>, value: D)
}
