/*
 * Reads a Long from JSON leniently, with 0L for null or unparseable strings, and writes it
 * unchanged.
 */
package json.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

class LongTypeAdapter : TypeAdapter<Long>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Long = when (reader.peek()) {
        // A number that is not an exact long, such as 3.9, makes nextLong fail; the fallback reads
        // it again as a double, truncating toward zero to 3 and clamping overflow to the Long
        // limits.
        JsonToken.NUMBER -> try {
            reader.nextLong()
        } catch (e: NumberFormatException) {
            reader.nextDouble().toLong()
        }
        JsonToken.NULL -> {
            reader.nextNull()
            0L
        }
        else -> {
            reader.nextString().toLongOrNull() ?: 0L
        }
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Long?) {
        writer.value(value)
    }
}
