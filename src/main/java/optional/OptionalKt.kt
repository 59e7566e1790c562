package optional

import binding.BindingProvider
import java.util.Optional

/**
 * Returns a [Sequence] containing an element if the [Optional] is present,
 * or an empty sequence if the [Optional] is empty.
 */
@ExperimentalStdlibApi
@SinceKotlin("1.7")
public fun <T: Any> Optional<out T>.toSequence(): Sequence<T> = when {
    // The result holds at most one element, and it is read from the Optional here.
    isPresent -> sequenceOf(get())
    else -> emptySequence()
}

/**
 * Returns the [Optional] value if present or the [defaultValue] otherwise.
 *
 * To avoid eager computation of a costly [defaultValue] use [getOrElseGet].
 */
@ExperimentalStdlibApi
@SinceKotlin("1.7")
public fun <R, T : R> Optional<T>.getOrElse(defaultValue: R): R = when {
    // Because T : R, an Optional<Int> can fall back to a Number default.
    isPresent -> get()
    else -> defaultValue
}

/**
 * Returns the [Optional] value if present or the value provided by [defaultValue] otherwise.
 */
@ExperimentalStdlibApi
@SinceKotlin("1.7")
public inline fun <R, T : R> Optional<T>.getOrElseGet(defaultValue: BindingProvider<out R>): R = when {
    // The provider is asked for a value only when the Optional is empty, so its cost is paid only
    // then.
    isPresent -> get()
    else -> defaultValue.get()
}

/**
 * Returns the [Optional] value if present or `null` otherwise.
 */
@ExperimentalStdlibApi
@SinceKotlin("1.7")
public fun <T: Any> Optional<T>.getOrNull(): T? = orElse(null)

/**
 * Copies the [Optional] value if present to the given [destination] collection and returns this collection.
 */
@ExperimentalStdlibApi
@SinceKotlin("1.7")
public fun <T: Any, C : MutableCollection<in T>> Optional<T>.toCollection(destination: C): C {
    // Nothing is added when the Optional is empty. The destination is returned either way, so
    // several Optionals can be collected into one collection.
    if (isPresent) {
        destination.add(get())
    }
    return destination
}

/**
 * Returns a [List] containing the [Optional] value if present,
 * or an empty [List] if the [Optional] is empty.
 */
@ExperimentalStdlibApi
@SinceKotlin("1.7")
public fun <T: Any> Optional<out T>.toList(): List<T> = when {
    // The list size is always 0 or 1.
    isPresent -> listOf(get())
    else -> emptyList()
}

/**
 * Returns a [Set] containing the [Optional] value if present,
 * or an empty [Set] if the [Optional] is empty.
 */
@ExperimentalStdlibApi
@SinceKotlin("1.7")
public fun <T: Any> Optional<out T>.toSet(): Set<T> = when {
    isPresent -> setOf(get())
    else -> emptySet()
}
