/*
 * Builds ContentValues from key/value pairs, using the put overload matching each value's runtime
 * type and putNull for null. A repeated key keeps its last value.
 */
package app.ktx

import android.content.ContentValues
import kotlin.Pair

fun contentValuesOf(vararg pairs: Pair<String, Any?>): ContentValues {
    val cv = ContentValues(pairs.size)
    for ((key, value) in pairs) {
        when (value) {
            null -> cv.putNull(key)
            is String -> cv.put(key, value)
            is Int -> cv.put(key, value)
            is Long -> cv.put(key, value)
            is Boolean -> cv.put(key, value)
            is Float -> cv.put(key, value)
            is Double -> cv.put(key, value)
            is ByteArray -> cv.put(key, value)
            is Byte -> cv.put(key, value)
            is Short -> cv.put(key, value)
            else -> {
                // Any other type, such as Char or a list, aborts the whole build.
                throw IllegalArgumentException("Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
            }
        }
    }
    return cv
}
