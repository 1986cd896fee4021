package com.lorlarix.ats.xstore.monolite.v1.client.infrastructure

import com.google.gson.GsonBuilder
import retrofit2.Response

/**
 * Parses the error body of this response as T; returns null when there is no error body.
 */
@Suppress("unused")
inline fun <reified T> Response<*>.getErrorResponse(serializerBuilder: GsonBuilder = Serializer.gsonBuilder): T? {
    // A fresh Gson is built on every call, so adapters added to the builder later still apply.
    val gson = serializerBuilder.create()
    val reader = this.errorBody()?.charStream() ?: return null
    return gson.fromJson<T>(reader, T::class.java)
}
