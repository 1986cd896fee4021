package com.lorlarix.ats.xstore.monolite.v1.client.infrastructure

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the monolite API on basePath; every request carries the bearer
 * accessToken when one is given.
 */
class ApiClient(
    private val basePath: String,
    private val accessToken: String? = null
) {

    fun <S> createService(serviceClass: Class<S>): S {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                if (accessToken != null) {
                    request.addHeader("Authorization", "Bearer $accessToken")
                }
                chain.proceed(request.build())
            }
            .build()
        // Retrofit wants the base URL to end in "/"; the endpoints give absolute paths anyway.
        return Retrofit.Builder()
            .baseUrl(if (basePath.endsWith("/")) basePath else "$basePath/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Serializer.gson))
            .build()
            .create(serviceClass)
    }
}
