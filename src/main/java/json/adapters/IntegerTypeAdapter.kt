/*
 * Reads an Int from JSON leniently, with 0 for null or unparseable strings, and writes it
 * unchanged.
 */
package json.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

class IntegerTypeAdapter : TypeAdapter<Int>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Int = when (reader.peek()) {
        // A fractional number such as 2.7 makes nextInt fail; the fallback reads the same token
        // again as a double and truncates toward zero, giving 2, and clamps out-of-range values to
        // the Int limits.
        JsonToken.NUMBER -> try {
            reader.nextInt()
        } catch (e: NumberFormatException) {
            reader.nextDouble().toInt()
        }
        JsonToken.NULL -> {
            reader.nextNull()
            0
        }
        else -> {
            reader.nextString().toIntOrNull() ?: 0
        }
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Int?) {
        writer.value(value)
    }
}
