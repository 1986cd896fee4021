/*
 * Keeps one shared Gson setup with adapters for OffsetDateTime, LocalDateTime, LocalDate and
 * ByteArray values.
 */
package com.lorlarix.ats.xstore.monolite.v1.client.infrastructure

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime

object Serializer {
    @JvmStatic
    val gsonBuilder: GsonBuilder = GsonBuilder()
        .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeAdapter())
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
        .registerTypeAdapter(ByteArray::class.java, ByteArrayAdapter())

    /**
     * Built on first access, so builder changes made before then are included and later ones are
     * not.
     */
    @JvmStatic
    val gson: Gson by lazy { gsonBuilder.create() }
}
