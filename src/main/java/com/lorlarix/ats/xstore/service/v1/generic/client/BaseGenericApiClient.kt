/*
 * Supplies subclasses with Retrofit service proxies for one non-empty base URL. Each
 * HttpClientFactory call builds a fresh OkHttp client, Gson converter and Retrofit instance, so
 * nothing is cached or shared between calls. Unless noInterceptor is set, every request gets a
 * bearer Authorization header and a JSON Accept header and is logged with its body. The logger and
 * logTag are shared with subclasses for their own messages.
 */
package com.lorlarix.ats.xstore.service.v1.generic.client

import com.google.gson.GsonBuilder
import com.lorlarix.ats.log.LoggerInterface
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseGenericApiClient(baseUrl: String, protected var logger: LoggerInterface) {
    protected var baseUrl: String

    init {
        // An empty URL throws IllegalArgumentException here, so baseUrl is non-empty for every
        // instance.
        require(!baseUrl.isEmpty())

        this.baseUrl = baseUrl
    }

    /**
     * Default overload, with the header and logging interceptors on.
     */
    protected fun <T> HttpClientFactory(service: Class<T>): T {
        return HttpClientFactory(service, false)
    }

    protected fun <T> HttpClientFactory(service: Class<T>,
                                                      noInterceptor: Boolean): T {
        // Logging interceptor
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        // keep the bearer token out of the logged headers
        interceptor.redactHeader("Authorization")
        val client: OkHttpClient

        // With noInterceptor set, requests go out unchanged: no Authorization or Accept header and
        // no logging, only the 60-second read timeout.
        if (noInterceptor) {
            client = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
        }
        else {
            // The header interceptor is added before the logging one, and OkHttp runs application
            // interceptors in the order added, so the logged request already carries both headers.
            client = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val authorisedRequest = chain.request()
                        .newBuilder()
                        .addHeader("Authorization", "Bearer " + ACCESS_TOKEN)
                        .addHeader("Accept", "application/json")
                        .build()

                    chain.proceed(authorisedRequest)
                }
                .addInterceptor(interceptor)
                .build()
        }

        // Dates are read and written as date-time text with no zone or milliseconds, and null
        // fields go into request JSON as explicit nulls rather than being dropped.
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .serializeNulls()
            .create();

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return retrofit.create(service)
    }

    /**
     * Uses the runtime class name, so an ExchangeApiClient instance logs as [ExchangeApiClient].
     */
    protected val logTag:String
        get() = "[" + this.javaClass.simpleName + "]"

    companion object {
        const val ACCESS_TOKEN = "YOUR_ACCESS_TOKEN"
    }
}
