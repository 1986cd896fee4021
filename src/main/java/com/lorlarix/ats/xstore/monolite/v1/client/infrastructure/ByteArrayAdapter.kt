/*
 * Gson adapter that carries a ByteArray as a JSON string, decoding the bytes as UTF-8 on write and
 * encoding the string back as UTF-8 on read; JSON null maps to null both ways.
 */
package com.lorlarix.ats.xstore.monolite.v1.client.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Byte arrays travel as the text they hold.
 */
class ByteArrayAdapter : TypeAdapter<ByteArray>() {

    override fun write(out: JsonWriter?, value: ByteArray?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(String(value))
        }
    }

    override fun read(reader: JsonReader?): ByteArray? {
        if (reader == null)
            return null
        return when (reader.peek()) {
            JsonToken.NULL -> {
                // Consumes the null token so the reader moves on to the next value.
                reader.nextNull()
                null
            }
            else -> {
                reader.nextString().toByteArray()
            }
        }
    }
}
