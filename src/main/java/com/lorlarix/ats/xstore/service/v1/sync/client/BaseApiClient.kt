/*
 * Gives subclasses Retrofit service proxies that send a bearer token obtained with the client id
 * and secret. The token lives in accessToken and is mirrored to Java Preferences, so a stored
 * token is reused on construction. The default factory variant adds the token to every request and
 * calls GetToken on a 401. GetToken builds its own proxy with the variant that has no auth
 * interceptor. Retrying the rejected request is left to subclasses.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.google.gson.GsonBuilder
import com.lorlarix.ats.dto.auth.ClientCredentialsFlowRequestDTO
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.AuthApiInterface
import java.util.concurrent.TimeUnit
import java.util.prefs.Preferences
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseApiClient(
    baseUrl: String,
    clientId: String,
    clientSecret: String,
    logger: LoggerInterface,
    serialNumber: String,
    partNumber: String,
) {

    companion object {
        /**
         * Preferences key under which the token is stored and reloaded.
         */
        const val ACCESS_TOKEN = "access_token"
    }

    protected var logger: LoggerInterface
    protected var baseUrl: String
    protected var clientId: String
    protected var clientSecret: String
    /**
     * The initializer writes the backing field directly and skips the setter, so prefs is not
     * touched before init assigns it. Every later assignment is written through.
     */
    protected var accessToken: String = ""
        set(value){
            field = value
            prefs.put(ACCESS_TOKEN,value)
        }
    protected var prefs: Preferences
    protected var serialNumber: String
    protected var partNUmber: String

    init {
        // Any empty argument makes require throw IllegalArgumentException before any field is set.
        require(baseUrl.isNotEmpty() &&
                clientId.isNotEmpty() &&
                clientSecret.isNotEmpty() &&
                serialNumber.isNotEmpty() &&
                partNumber.isNotEmpty()
        )

        this.logger = logger
        this.baseUrl = baseUrl
        this.clientId = clientId
        this.clientSecret = clientSecret
        // The user's node, not shared with other users of the machine. If writing it fails, the
        // setter throws.
        this.prefs = Preferences.userNodeForPackage(BaseApiClient::class.java)
        // Must follow the prefs assignment because the setter writes to prefs. With nothing stored
        // it yields an empty token, and it writes the loaded value straight back.
        this.accessToken = prefs.get(ACCESS_TOKEN,"")
        this.serialNumber = serialNumber
        this.partNUmber = partNumber
    }

    /**
     * Default variant: authenticated, with no body logging.
     */
    protected fun <T> HttpClientFactory(service: Class<T>): T {
        return HttpClientFactory(service, false, false)
    }

    protected fun <T> HttpClientFactory(
        service: Class<T>, noInterceptor: Boolean, logResponse: Boolean,
    ): T {
        val okhttpClient: OkHttpClient
        // Used for the token request. It sends no Authorization header and sets up no refresh on
        // 401, so a rejected token request cannot start another token request.
        if (noInterceptor) {
            okhttpClient = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .apply {
                    if (logResponse) {
                        val logging = HttpLoggingInterceptor()
                        logging.level = HttpLoggingInterceptor.Level.BODY
                        addInterceptor(logging)
                    }
                }
                .build()

        } else {
            okhttpClient = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(Interceptor { chain ->
                    val original = chain.request()
                    val request = original.newBuilder()
                        .addHeader("Authorization", "Bearer $accessToken")
                        .addHeader("Accept", "application/json")
                        .build()
                    val response = chain.proceed(request)
                    // The refresh runs synchronously on the caller's thread inside the chain. The
                    // 401 response is still returned unchanged, so the caller decides whether to
                    // resend.
                    if (response.code == 401) {
                        //Try to re-authenticate
                        RefreshToken()
                    }
                    response
                })
                .apply {
                    // Added after the auth interceptor, so it logs the request with the added
                    // headers.
                    if (logResponse) {
                        val logging = HttpLoggingInterceptor()
                        logging.level = HttpLoggingInterceptor.Level.BODY
                        addInterceptor(logging)
                    }

                }.build()
        }

        // serializeNulls writes null fields explicitly. Dates use the given pattern with no zone
        // or milliseconds.
        val gson = GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okhttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return retrofit.create(service)
    }

    protected fun RefreshToken() {
        GetToken()
    }

    protected fun GetToken() {
        GetToken(false)
    }

    protected fun GetToken(logResponse: Boolean) {
        try {

            val service = HttpClientFactory(AuthApiInterface::class.java, true, logResponse)
            val loginRequest = ClientCredentialsFlowRequestDTO(clientId, clientSecret)
            val request = service.getToken(loginRequest)
            val response = request!!.execute()
            // On failure or exception the previous token stays in place, and the caller's retry
            // will reuse it.
            if (response.isSuccessful) {
                val loginResponse = response.body()
                accessToken = loginResponse?.access_token.toString()
                logger.d(logTag, "Logged IN", null)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: ${response.code()}", null)
                logger.d(logTag, "Message: ${response.message()}", null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        }
    }

    /**
     * Resolved per instance, so a subclass logs under its own name, such as "[AtecosApiClient]".
     */
    protected val logTag: String get() = "[${this::class.java.simpleName}]"

}
