/*
 * Functional interface whose getValue lets implementations act as read-only `by` delegates.
 */
package delegates

import kotlin.reflect.KProperty

public fun interface ReadOnlyProperty<in T, out D> {
    public operator fun getValue(thisRef: T, property: KProperty<*>): D
}
