/*
 * Holds one lazily built, shared Gson with custom adapters for String and primitive types, plus
 * parse and serialize helpers. On a null parse result or a syntax error, the parse helpers parse a
 * fallback JSON literal instead of returning the failure. The serialize helpers return a fallback
 * string on an I/O error. getGson builds the instance on first use, and resetGson drops it so the
 * next call rebuilds it.
 */
package app.util2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

object GsonUtils {
    const val EMPTY_OBJECT = "{}"
    const val EMPTY_ARRAY = "[]"

    private var gson: Gson? = null

    fun resetGson() {
        gson = null
    }

    /**
     * @param exposeEnable 是否不适用默认的导出机制，只支持 @Expose 注解的属性
     */
    fun createGson(exposeEnable: Boolean): Gson {
        val builder = GsonBuilder()
        // With true, fields lacking @Expose are skipped in both directions; getGson always passes
        // false.
        if (exposeEnable) {
            builder.excludeFieldsWithoutExposeAnnotation()
        }

        // Adapters are keyed to the primitive class objects, so boxed fields such as Int? keep
        // Gson's default handling.
        builder.registerTypeAdapter(String::class.java, StringTypeAdapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerTypeAdapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongTypeAdapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleGsonAdapter())
            .registerTypeAdapter(Float::class.javaPrimitiveType!!, FloatTypeAdapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType!!, BooleanGsonAdapter())
        return builder.create()
    }

    fun <T> fromJson(json: String?, classOfT: Class<T>): T {
        try {
            var t = getGson().fromJson(json, classOfT)

            // Gson returns null for null, empty or "null" input; parsing "{}" then gives an
            // instance with default field values instead.
            if (t == null) {
                t = getGson().fromJson(EMPTY_OBJECT, classOfT)
            }
            return t
        } catch (ex: JsonSyntaxException) {
            ex.printStackTrace()
            return getGson().fromJson(EMPTY_OBJECT, classOfT)
        }
    }

    /**
     * Works like fromJson but for generic types, with "[]" as the default so a list type yields an
     * empty list; only syntax errors are caught, so a defaultStr that does not parse throws.
     */
    fun <T> fromJsonOrDefault(json: String?, typeOfT: Type, defaultStr: String = EMPTY_ARRAY): T? {
        try {
            var t: T? = getGson().fromJson(json, typeOfT)

            if (t == null) {
                t = getGson().fromJson(defaultStr, typeOfT)
            }
            return t
        } catch (ex: JsonSyntaxException) {
            ex.printStackTrace()
            return getGson().fromJson(defaultStr, typeOfT)
        }
    }

    /**
     * The name some callers use for fromJsonOrDefault with the "[]" default.
     */
    fun <T> fromJsonByType(json: String?, typeOfT: Type): T? = fromJsonOrDefault(json, typeOfT)

    fun getGson(): Gson {
        if (gson == null) {
            gson = createGson(false)
        }
        return gson!!
    }

    fun toJson(src: Any?): String {
        return try {
            getGson().toJson(src)
        } catch (ex: JsonIOException) {
            ex.printStackTrace()
            EMPTY_OBJECT
        }
    }

    fun toJsonOrDefault(src: Any?, defaultStr: String): String {
        try {
            return getGson().toJson(src)
        } catch (ex: JsonIOException) {
            ex.printStackTrace()
            return defaultStr
        }
    }
}
