/*
 * Builds the addresses of the SumUp pairing host from a preference, reading it again on every
 * access. baseUrl becomes https when no scheme is given and loses any trailing slash. service
 * builds a new Retrofit client each time it is read, with Gson bodies and RxJava calls on the io
 * scheduler. The endpoint functions return full URLs for pairing, sending a payment and checking
 * or aborting one.
 */
package com.ixvibex.pos.sumup

import com.ixvibex.pos.utils.preferences.PosPreferences
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers

/**
 * Client of the SumUp pairing host, the setting "sumup_debug_url"; every call takes its full URL.
 */
object SumupComm {

    private val baseUrl: String
        get() {
            val host = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "sumup_debug_url", "debug.pairing-host.example")
            return if (host.startsWith("http")) host.trimEnd('/') else "https://$host"
        }

    val service: SumupApiEndpointInterface
        get() = Retrofit.Builder()
            .baseUrl("$baseUrl/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(SumupApiEndpointInterface::class.java)

    fun getPairingRequestEndpoint() = "$baseUrl/pairing"

    fun getSendPaymentRequestEndpoint() = "$baseUrl/payments"

    /**
     * Kotlin templates write a null argument as the text "null" in the URL.
     */
    fun getCheckPaymentStatusUrl(cashPaymentId: String?, pairingCode: String?) = "$baseUrl/payments/$cashPaymentId?pairing_code=$pairingCode"

    /**
     * Aborting uses the same URL as the status check.
     */
    fun getAbortPaymentRequestUrl(cashPaymentId: String?, pairingCode: String?) = getCheckPaymentStatusUrl(cashPaymentId, pairingCode)
}
