/*
 * Holds one shared Gson, built on first use with this package's lenient adapters, and wraps
 * parsing and serialization so failures print a stack trace and return a fallback rather than
 * throw. Clearing or replacing the shared instance changes what every later call uses.
 */
@file:JvmName("JsonUtils")

package json.adapters

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException

import java.lang.reflect.Type

const val EMPTY_OBJECT = "{}"

const val EMPTY_ARRAY = "[]"

@JvmField
var gson: Gson? = null

fun resetGson() {
    gson = null
}

fun createGson(exposeEnable: Boolean): Gson {
    val builder = GsonBuilder()
    // When enabled, only fields marked with Gson's Expose annotation are read or written; getGson
    // builds its instance with this off.
    if (exposeEnable) builder.excludeFieldsWithoutExposeAnnotation()
    builder.registerTypeAdapter(String::class.java, StringTypeAdapter())
    builder.registerTypeAdapter(Int::class.java, IntegerTypeAdapter())
    builder.registerTypeAdapter(Long::class.java, LongTypeAdapter())
    builder.registerTypeAdapter(Double::class.java, DoubleTypeAdapter())
    builder.registerTypeAdapter(Float::class.java, FloatTypeAdapter())
    builder.registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
    return builder.create()
}

fun <T> fromJson(json: String?, classOfT: Class<T>): T {
    return try {
        // Null or empty input makes Gson return null, so the result comes from parsing "{}"
        // instead, which gives an instance with no fields set from JSON.
        getGson().fromJson(json, classOfT) ?: getGson().fromJson(EMPTY_OBJECT, classOfT)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        getGson().fromJson(EMPTY_OBJECT, classOfT)
    }
}

fun <T> fromJsonWithDefault(json: String?, typeOfT: Type, defaultStr: String = EMPTY_ARRAY): T {
    return try {
        // A null result or a syntax error is replaced by parsing the default text, which is "[]"
        // unless given.
        getGson().fromJson<T>(json, typeOfT) ?: getGson().fromJson<T>(defaultStr, typeOfT)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        getGson().fromJson<T>(defaultStr, typeOfT)
    }
}

fun getGson(): Gson {
    gson?.let { return it } ?: kotlin.run {
        gson = createGson(false)
        return gson!!
    }
}

fun toJson(src: Any?): String {
    return try {
        getGson().toJson(src)
    } catch (e: JsonIOException) {
        e.printStackTrace()
        EMPTY_OBJECT
    }
}

fun toJsonWithDefault(src: Any?, defaultStr: String): String {
    return try {
        getGson().toJson(src)
    } catch (e: JsonIOException) {
        e.printStackTrace()
        defaultStr
    }
}
