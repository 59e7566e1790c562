/*
 * Checks that GsonUtils gives back an object rather than null or an exception for bad input. Its
 * adapters also read looser JSON than plain Gson does: quoted numbers, fractional numbers for
 * whole types, null strings and 1 as true.
 */
package app.util2

import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GsonUtilsTest {
    class Bean {
        var count: Int = 7
        var size: Long = 0
        var name: String = "unset"
        var flag: Boolean = false
    }

    @Test
    fun nullNullLiteralAndMalformedJsonGiveABeanWithDefaults() {
        // A null string, the JSON literal null and broken JSON all give a Bean whose field
        // initialisers still hold, 7 and "unset".
        for (json in listOf(null, "null", "{not json")) {
            val bean = GsonUtils.fromJson(json, Bean::class.java)
            assertEquals(7, bean.count)
            assertEquals("unset", bean.name)
        }
        // For a broken array, fromJsonOrDefault gives an empty list, not null.
        val list: List<Bean>? = GsonUtils.fromJsonOrDefault("[oops", object : TypeToken<List<Bean>>() {}.type)
        assertTrue(list!!.isEmpty())
    }

    @Test
    fun adaptersReadQuotedNumbersNullStringsAndOneAsTrue() {
        val bean = GsonUtils.fromJson("""{"count":"12","size":3.9,"name":null,"flag":1}""", Bean::class.java)
        assertEquals(12, bean.count)
        // 3.9 read into a Long field truncates to 3.
        assertEquals(3L, bean.size)
        // A JSON null for a String field becomes an empty string, not null.
        assertEquals("", bean.name)
        assertTrue(bean.flag)
        // A quoted non-integer such as "3.5" for an Int field reads as 0 instead of failing the
        // whole parse.
        assertEquals(0, GsonUtils.fromJson("""{"count":"3.5"}""", Bean::class.java).count)
    }
}
