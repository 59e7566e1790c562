/*
 * Gson adapter that reads any JSON number, null or numeric string as a Float, mapping null and
 * unparsable strings such as "abc" to 0f. Writing a null value emits JSON null, so a null does not
 * round-trip.
 */
package app.util2

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

//自定义Gson类型解析转换器
internal class FloatTypeAdapter : TypeAdapter<Float?>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Float {
        return when(reader.peek()) {
            JsonToken.NUMBER ->
                reader.nextDouble().toFloat()
            JsonToken.NULL -> {
                reader.nextNull()
                0f
            }
            else -> {
                reader.nextString().toFloatOrNull() ?: 0f
            }
        }
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Float?) {
        writer.value(value)
    }
}
