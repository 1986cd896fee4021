/*
 * baseUrl is read from the POS preferences on every access, so each getter follows the current
 * setting, service included. service builds a new Retrofit client on each access, with Gson
 * conversion and RxJava calls subscribed on the io scheduler. The endpoint properties and URL
 * functions add fixed paths to that base.
 */
package com.ixvibex.pos.paybox

import com.ixvibex.pos.utils.preferences.PosPreferences
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers

/**
 * Client of the PayBox host, the setting "paybox_debug_url"; every call takes its full URL.
 */
object PayBoxComm {

    private val baseUrl: String
        get() {
            val host = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_PAYBOX_DEBUG_URL, "stage-paybox.vendor.example")
            return if (host.startsWith("http")) host.trimEnd('/') else "https://$host"
        }

    val service: PayBoxApiEndpointInterface
        get() = Retrofit.Builder()
            .baseUrl("$baseUrl/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(PayBoxApiEndpointInterface::class.java)

    val pairingRequestEndpoint: String
        get() = "$baseUrl/pairing"

    val sendPaymentRequestEndpoint: String
        get() = "$baseUrl/payments"

    val paymentsTypesEndpoint: String
        get() = "$baseUrl/payments-types"

    /**
     * Both values are put into the URL without encoding; a null becomes the text "null".
     */
    fun getCheckPaymentStatusUrl(cashPaymentId: String?, pairingCode: String?) = "$baseUrl/payments/$cashPaymentId?pairing_code=$pairingCode"

    fun getAbortPaymentRequestUrl(cashPaymentId: String?, pairingCode: String?) = getCheckPaymentStatusUrl(cashPaymentId, pairingCode)
}
