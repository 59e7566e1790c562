/*
 * Single-method interface for read-only property delegates, implementable with a lambda.
 */
package delegates

import kotlin.reflect.KProperty

@SinceKotlin("1.4")
public fun interface LegacyReadOnlyProperty<in T, out D> {
    public operator fun getValue(thisRef: T, property: KProperty<*>): D
}
