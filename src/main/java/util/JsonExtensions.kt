package util

import app.util2.GsonUtils
import java.lang.reflect.Type

/**
 * Kotlin forms of GsonUtils: null, "null" or malformed input gives the value parsed from "{}".
 */
inline fun <reified T> String?.fromJson(): T = GsonUtils.fromJson(this, T::class.java)

/**
 * Like GsonUtils.fromJsonOrDefault, but the default is "{}", which suits the map types callers read.
 */
@Suppress("UNCHECKED_CAST")
fun <T> String?.fromJsonOrDefault(type: Type, defaultStr: String = GsonUtils.EMPTY_OBJECT): T =
    GsonUtils.fromJsonOrDefault<T>(this, type, defaultStr) as T

fun Any?.toJson(): String = GsonUtils.toJson(this)
