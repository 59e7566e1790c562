/*
 * Reads JSON text as a String, returning an empty string for null, and writes the value back as
 * given.
 */
package json.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

class StringTypeAdapter : TypeAdapter<String>() {

    @Throws(IOException::class)
    override fun read(reader: JsonReader): String = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            ""
        }
        else -> {
            // Number tokens come back as their text, so 42 reads as "42".
            reader.nextString()
        }
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: String?) {
        writer.value(value)
    }
}
