/*
 * Gson adapter that writes a LocalDate as a string through formatter and parses strings back with
 * the same formatter, ISO_LOCAL_DATE unless another is given; JSON null maps to null both ways.
 */
package com.lorlarix.ats.xstore.monolite.v1.client.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LocalDateAdapter(private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE) : TypeAdapter<LocalDate>() {

    override fun write(out: JsonWriter?, value: LocalDate?) {
        if(value == null) {
            out?.nullValue()
        } else {
            out?.value(formatter.format(value))
        }
    }

    override fun read(reader: JsonReader?): LocalDate? {
        if(reader == null)
            return null
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> {
                // A string that does not match formatter makes LocalDate.parse throw
                // DateTimeParseException.
                LocalDate.parse(reader.nextString(), formatter)
            }
        }
    }
}
