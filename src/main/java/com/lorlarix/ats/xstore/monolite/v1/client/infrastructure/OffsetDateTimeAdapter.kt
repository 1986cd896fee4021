/*
 * Converts OffsetDateTime values to and from JSON strings for Gson, using one formatter both ways
 * so written values parse back; JSON null maps to Kotlin null.
 */
package com.lorlarix.ats.xstore.monolite.v1.client.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter(private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME) : TypeAdapter<OffsetDateTime>() {

    override fun write(out: JsonWriter?, value: OffsetDateTime?) {
        if(value == null) {
            out?.nullValue()
        } else {
            out?.value(formatter.format(value))
        }
    }

    override fun read(reader: JsonReader?): OffsetDateTime? {
        if(reader == null)
            return null
        return when (reader.peek()) {
            // The null token must be consumed with nextNull, or the reader stays on it.
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> {
                // Throws DateTimeParseException when the string does not match the formatter.
                OffsetDateTime.parse(reader.nextString(), formatter)
            }
        }
    }
}
