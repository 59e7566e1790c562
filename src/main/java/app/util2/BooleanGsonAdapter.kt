/*
 * Gson adapter that reads booleans leniently from JSON booleans, nulls or strings, and writes
 * values back as plain JSON booleans.
 */
package app.util2

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class BooleanGsonAdapter : TypeAdapter<Boolean>() {
    override fun read(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NULL -> {
                reader.nextNull()

                false
            }
            else -> {
                val dataStr = reader.nextString()

                // Only text that parses to the integer 1 is true, so "1" gives true, but "true"
                // and 1.0 give false.
                dataStr.toIntOrNull() == 1
            }
        }
    }

    override fun write(writer: JsonWriter, value: Boolean?) {
        writer.value(value)
    }
}
