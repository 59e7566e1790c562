/*
 * Gson adapter that reads doubles leniently, turning JSON null or text that does not parse into
 * 0.0, and writes values as plain JSON numbers.
 */
package app.util2

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class DoubleGsonAdapter : TypeAdapter<Double>() {
    override fun read(reader: JsonReader): Double {
        return when (reader.peek()) {
            JsonToken.NUMBER -> reader.nextDouble()
            JsonToken.NULL -> {
                reader.nextNull()

                0.0
            }
            else -> reader.nextString().toDoubleOrNull() ?: 0.0
        }
    }

    override fun write(writer: JsonWriter, value: Double?) {
        writer.value(value)
    }
}
