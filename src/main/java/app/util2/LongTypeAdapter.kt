/*
 * Gson adapter that reads JSON numbers, nulls and numeric strings as Long, turning null and
 * unparsable strings into 0L. Writing a null emits JSON null.
 */
package app.util2

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

internal class LongTypeAdapter : TypeAdapter<Long?>() {

        @Throws(IOException::class)

        override fun read(reader: JsonReader): Long {

            return when(reader.peek()) {

                JsonToken.NUMBER ->

                    try {

                        reader.nextLong()

                    } catch(e: NumberFormatException) {

                        // Reached for fractional or out-of-range values. toLong truncates toward
                        // zero and clamps, so 1.9 gives 1 and 1e30 gives Long.MAX_VALUE.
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

        }



        @Throws(IOException::class)

        override fun write(writer: JsonWriter, value: Long?) {

            writer.value(value)

        }

}
