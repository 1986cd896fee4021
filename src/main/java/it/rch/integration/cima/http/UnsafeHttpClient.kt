/*
 * Builds an OkHttp client builder for HTTPS calls to the recycler. The builder uses a TLS
 * SSLContext set up with its own X509TrustManager and a host-name verifier.
 */
package it.rch.integration.cima.http

import android.annotation.SuppressLint
import okhttp3.OkHttpClient
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * HTTPS client for the CIMA cash recycler on the local network, whose certificate is self-signed:
 * it accepts every certificate and every host name.
 */
class UnsafeHttpClient {
    companion object {
        fun getUnsafeOkHttpClient(): OkHttpClient.Builder {
            val trustAll = object : X509TrustManager {
                @SuppressLint("TrustAllX509TrustManager")
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}

                @SuppressLint("TrustAllX509TrustManager")
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}

                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
            }
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustAll), SecureRandom())
            // Returns the builder rather than a built client, so callers can add timeouts or
            // interceptors before build(). The same trust manager object goes to both
            // SSLContext.init and sslSocketFactory, because OkHttp takes the trust manager that
            // matches the socket factory.
            return OkHttpClient.Builder()
                .sslSocketFactory(sslContext.socketFactory, trustAll)
                .hostnameVerifier { _, _ -> true }
        }
    }
}
