/*
 * Reads a Double from a JSON number, null or string, using 0.0 instead of failing, and writes it
 * unchanged.
 */
package json.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

class DoubleTypeAdapter : TypeAdapter<Double>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Double = when (reader.peek()) {
        JsonToken.NUMBER -> {
            reader.nextDouble()
        }
        JsonToken.NULL -> {
            reader.nextNull()
            0.0
        }
        else -> {
            // Strings are parsed as text, so "2.5" gives 2.5, while "abc" or "" give 0.0.
            reader.nextString().toDoubleOrNull() ?: 0.0
        }
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Double?) {
        writer.value(value)
    }
}
