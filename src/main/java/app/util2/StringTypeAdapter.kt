/*
 * Gson adapter that reads JSON null as an empty string and any other scalar through nextString, so
 * the number 42 becomes "42". Writing a null emits JSON null rather than an empty string.
 */
package app.util2

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

internal class StringTypeAdapter : TypeAdapter<String?>() {

        @Throws(IOException::class)

        override fun read(reader: JsonReader): String {

            return if(reader.peek() == JsonToken.NULL) {

                reader.nextNull()

                ""

            } else {

                reader.nextString()

            }

        }



        @Throws(IOException::class)

        override fun write(writer: JsonWriter, value: String?) {

            writer.value(value)

        }

}
