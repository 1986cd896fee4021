/*
 * Holds the settings the smart order module is built from and turns the hostname, optional port
 * and encryption flag into HTTP base URLs. getBaseUrl adds the versioned API path to the result of
 * getHostnameUrl.
 */
package it.rch.integration.mqttModule.utils

import android.content.Context
import java.util.Locale

class MqttConfig(
    val clientId: String,
    val sharedSecret: String,
    val storeId: Long,
    val hostname: String,
    val port: Int?,
    val isEncrypted: Boolean,
    val ctx: Context,
    /** Host of the MQTT broker; null keeps the module's own broker. */
    val brokerHostname: String? = null
) {

    private val API_BASE_URL_STRING_FORMAT = "://%s"
    private val API_BASE_URL_WITH_PORT_STRING_FORMAT = "://%s:%d"
    private val API_VERSION = "v2"
    private val API_PATH= "/api/atos/%s"

    fun getHostnameUrl(): String {
        val protocol: String = if (isEncrypted) "https" else "http"
        var url: String = String.format(API_BASE_URL_STRING_FORMAT, hostname)
        port?.let { p ->
            if(p > 0) {
                url = String.format(Locale.US, API_BASE_URL_WITH_PORT_STRING_FORMAT, hostname, port)
            }
        }
        return protocol + url
    }

    fun getBaseUrl(): String {
        val path: String = String.format(Locale.US, API_PATH, API_VERSION)
        return getHostnameUrl() + path
    }
}
