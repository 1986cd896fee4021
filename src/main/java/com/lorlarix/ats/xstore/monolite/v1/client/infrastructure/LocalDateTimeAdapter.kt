/*
 * Gson adapter that writes a LocalDateTime as a string through formatter and parses strings back
 * with the same formatter, ISO_LOCAL_DATE_TIME unless another is given; JSON null maps to null
 * both ways.
 */
package com.lorlarix.ats.xstore.monolite.v1.client.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class LocalDateTimeAdapter(private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME) : TypeAdapter<LocalDateTime>() {

    override fun write(out: JsonWriter?, value: LocalDateTime?) {
        if(value == null) {
            out?.nullValue()
        } else {
            out?.value(formatter.format(value))
        }
    }

    override fun read(reader: JsonReader?): LocalDateTime? {
        if(reader == null)
            return null
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> {
                // The default formatter wants a date and a time with no zone or offset; other text
                // makes parse throw DateTimeParseException.
                LocalDateTime.parse(reader.nextString(), formatter)
            }
        }
    }
}
