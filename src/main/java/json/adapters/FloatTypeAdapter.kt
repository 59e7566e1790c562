/*
 * Reads a Float from a JSON number, null or string, using 0f when the value is null or
 * unparseable, and writes it unchanged.
 */
package json.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

class FloatTypeAdapter : TypeAdapter<Float>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Float = when (reader.peek()) {
        JsonToken.NUMBER -> {
            // Numbers are read as Double and then narrowed, so any precision beyond Float is
            // rounded away.
            reader.nextDouble().toFloat()
        }
        JsonToken.NULL -> {
            reader.nextNull()
            0f
        }
        else -> {
            reader.nextString().toFloatOrNull() ?: 0f
        }
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Float?) {
        writer.value(value)
    }
}
