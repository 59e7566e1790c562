/*
 * Gson adapter that reads JSON numbers, nulls and numeric strings as Int, turning null and
 * unparsable strings into 0. Writing a null emits JSON null.
 */
package app.util2

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

internal class IntegerTypeAdapter : TypeAdapter<Int?>() {

        @Throws(IOException::class)

        override fun read(reader: JsonReader): Int {

            return when(reader.peek()) {

                JsonToken.NUMBER ->

                    try {

                        // A fractional number makes nextInt throw, and the buffered token is then
                        // read as a double and truncated, so 3.7 gives 3. The string "3.7" instead
                        // fails toIntOrNull and gives 0.
                        reader.nextInt()

                    } catch(e: NumberFormatException) {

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

        }



        @Throws(IOException::class)

        override fun write(writer: JsonWriter, value: Int?) {

            writer.value(value)

        }

}
