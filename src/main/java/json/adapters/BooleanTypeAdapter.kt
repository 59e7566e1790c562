/*
 * Reads a Boolean from JSON leniently and writes it back unchanged.
 */
package json.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

class BooleanTypeAdapter : TypeAdapter<Boolean>() {

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Boolean = when (reader.peek()) {
        JsonToken.BOOLEAN -> reader.nextBoolean()
        // Null becomes false, and any other non-boolean token is true only if its text parses as
        // the integer 1, so 1 or "1" give true while "1.0", "true" or 2 give false.
        JsonToken.NULL -> {
            reader.nextNull()
            false
        }
        else -> reader.nextString().toIntOrNull() == 1
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Boolean?) {
        writer.value(value)
    }
}
