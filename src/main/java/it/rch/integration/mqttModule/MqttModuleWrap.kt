/*
 * Logs in to an HTTP API with client credentials, fetches this store's TLS material and MQTT
 * topic, then opens a mutual-TLS MQTT connection and subscribes to that topic. It runs as an
 * Android MqttService subclass. Broker events for connect, subscribe, message and loss are passed
 * on to MqttModuleCallback listeners kept as keys of a WeakHashMap. initLib must run first: it
 * fills the lateinit fields that every HTTP helper reads, and it sets the shared authToken,
 * serverAuth and topicToSubscribe that the later sync, fetch and confirm methods reuse. Those
 * methods fetch a token lazily when it is missing, and each blocks the calling thread for up to
 * the 15 s connect and 90 s read timeouts.
 */
package it.rch.integration.mqttModule

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException

import it.rch.integration.mqttModule.model.AuthTokenRequest
import it.rch.integration.mqttModule.model.AuthTokenRequest.GrantTypeRequest
import it.rch.integration.mqttModule.model.AuthTokenRequest.RequestScope
import it.rch.integration.mqttModule.model.AuthTokenResponse
import it.rch.integration.mqttModule.model.IotSetupDto
import it.rch.integration.mqttModule.model.ServerAuthX509
import it.rch.integration.mqttModule.model.VersionModel
import it.rch.integration.mqttModule.model.syncBill.SyncBillModel
import it.rch.integration.mqttModule.model.syncBill.SyncBillPayload
import it.rch.integration.mqttModule.model.tadOrders.TADOrderModel
import it.rch.integration.mqttModule.model.tadOrders.TADOrdersResponse
import it.rch.integration.mqttModule.utils.MqttConfig

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.KeyStore
import java.security.Security
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.android.service.MqttService
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.spongycastle.jce.provider.BouncyCastleProvider
import org.spongycastle.openssl.PEMKeyPair
import org.spongycastle.openssl.PEMParser
import org.spongycastle.openssl.jcajce.JcaPEMKeyConverter

import rx.Observable

/**
 * Implements MqttCallback so that initLib can register this instance with setCallback;
 * connectionLost and messageArrived below then become the entry points for broker events.
 */
open class MqttModuleWrap() : MqttService(), MqttCallback {

    /**
     * hostname, port and isEncrypted feed only getHostname, so they shape the HTTP API URLs and
     * never the broker URI.
     */
    private lateinit var hostname: String
    private var port: Int = 0
    private var isEncrypted: Boolean = false
    /**
     * Stays null until performIotSetupApi succeeds; syncOccupation, fetchOrders, syncVersion and
     * syncOrdersConfirm rerun the setup only while it is still null.
     */
    private var serverAuth: ServerAuthX509? = null

    /**
     * Starts as an empty string rather than null, which is why the lazy checks test for both null
     * and "". A failed token call stores null here.
     */
    private var authToken: String? = ""
    private lateinit var clientId: String
    private lateinit var clientSecret: String
    private lateinit var gson: Gson
    /**
     * Set only as a side effect of performIotSetupApi, from the setup response. It is read after
     * connecting to choose the subscription and again by unregisterClient.
     */
    private var topicToSubscribe: String? = null
    /**
     * Appears in the MQTT client id and in every store-scoped API path, such as iotsetup,
     * sync-occupation and sync-bill.
     */
    private var storeId: Long = 0

    private lateinit var ctx: Context

    //thread handle
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    //callback mqtt module dict
    private var mqttCallbackObjectWeakHashMap: WeakHashMap<MqttModuleCallback, Any?>? = null

    /**
     * Null until initLib gets through token and setup; unregisterClient sets it back to null.
     * Every use dereferences it with !!, so it must exist first.
     */
    private var client: MqttAndroidClient? = null
    private val clientHandlePrefix = "store-id-"
    private var initialized = false

    /**
     * Blocks while two HTTP calls run: token, then IoT setup. It then starts an asynchronous
     * connect whose outcome reaches listeners later. If either HTTP step fails, it logs and makes
     * no connection attempt, but it still creates the listener map at the end.
     */
    fun initLib(config: MqttConfig) {
        hostname = config.hostname
        // A missing port becomes 0, and getHostname then leaves the port out of the URL.
        port = config.port ?: 0
        clientId = config.clientId
        clientSecret = config.sharedSecret
        isEncrypted = config.isEncrypted
        storeId = config.storeId

            gson = GsonBuilder().create()
            ctx = config.ctx

            // The result is null on a non-2xx reply or on I/O or JSON errors, and that skips
            // everything below.
            authToken = performTokenApi()
            if (authToken != null) {
                // Besides returning the certificates, this call sets topicToSubscribe, which the
                // connect success handler needs.
                serverAuth = performIotSetupApi(authToken!!)
                if (serverAuth != null) {
                    val options = setupConnectOptions(serverAuth)
                    options.isCleanSession = true

                    // The broker URI uses the config's broker host, else the fixed host, and the
                    // fixed port from the companion object with TLS; hostname and port from the
                    // config only affect the HTTP API calls.
                    val uri = composeUri(config.brokerHostname ?: SERVER_HOST_NAME, SERVER_PORT, true)

                    // assign client id for connection from store id and a generated uid
                    val uid = MqttClient.generateClientId()
                    // The generated value is passed as the MQTT client id. For example, storeId 42
                    // gives "store-id-42-" followed by a fresh Paho uid, so each initLib call
                    // connects under a new id.
                    val topic = "$clientHandlePrefix$storeId-$uid"
                    client = MqttAndroidClient(ctx, uri, topic)
                    // Routes connection loss and incoming messages to this class's MqttCallback
                    // overrides.
                    client!!.setCallback(this)
                    if (client!!.isConnected) {
                        Log.e(TAG, "Client already connected")
                    } else {
                        try {
                            // Returns at once; one of the listener methods below runs later on
                            // Paho's callback path.
                            client!!.connect(
                                options,
                                null,
                                object : IMqttActionListener {
                                    override fun onSuccess(asyncActionToken: IMqttToken) {
                                        // When the setup response had no topic, listeners are not
                                        // told about the successful connection either, because
                                        // mqttConnectionSuccess is called only in the else branch.
                                        if (topicToSubscribe == null) {
                                            Log.e(
                                                TAG,
                                                "topic is null. No subscription will be performed!"
                                            )
                                        } else {
                                            mqttConnectionSuccess()
                                            subscribe(topicToSubscribe!!)
                                        }
                                    }

                                    override fun onFailure(
                                        asyncActionToken: IMqttToken,
                                        exception: Throwable
                                    ) {
                                        Log.e(TAG, "Fail to connect to Server", exception)
                                        // The Throwable from Paho is passed unchanged to every
                                        // registered listener.
                                        mqttConnectionFailed(exception)
                                    }
                                })
                        } catch (e: MqttException) {
                            Log.e(TAG, "MqttException occurred upon client connect", e)
                        } catch (e: Exception) {
                            Log.e(TAG, "Exception occurred upon client connect", e)
                        }
                    }

                } else {
                    Log.e(TAG, "Error IotSetupAPI")
                }
            } else {
                Log.e(TAG, "Error authToken")
            }
        // The map is created only here and replaces any earlier one. Before the first initLib
        // call, registerMqttCallback does nothing, because its ?. call finds null, and every later
        // initLib call drops all existing listeners.
        mqttCallbackObjectWeakHashMap = WeakHashMap<MqttModuleCallback, Any?>()
    }

    /**
     * Precondition: initLib must already have created the client, since subscribe dereferences it
     * with !!. The subscription uses QoS 1, and its result reaches listeners through
     * mqttSubscribeSuccess or mqttSubscribeFailed.
     */
    fun subscribeAtTopic(topic: String) {
        subscribe(topic)
    }

    companion object {
        private val TAG = "MQTT_MODULE"
        private val SERVER_HOST_NAME = "iot-broker.example"
        private val SERVER_PORT = 8883
        private val API_BASE_URL_STRING_FORMAT = "://%s"
        private val API_BASE_URL_WITH_PORT_STRING_FORMAT = "://%s:%d"
        /**
         * Formatted with API_VERSION, this gives the versioned path prefix that baseIotUrl appends
         * to the host.
         */
        private val API_PATH = "/api/atos/%s"
        /**
         * Read only by baseSyncUrl.
         */
        private val API_PATH_SYNC = "/api/atos/"
        private val API_VERSION = "v2"
        /**
         * Interval between retry polls in syncOrdersConfirm: 10000 ms, that is 10 s.
         */
        private val REFRESH_POLLING_MILLIS = 10000
        /**
         * Applied to every HTTP connection by openUrlConnection: a 90 s read timeout and a 15 s
         * connect timeout.
         */
        private val READ_TIMEOUT_IN_MILLIS = 90000
        private val CONNECT_TIMEOUT_IN_MILLIS = 15000
        private val CONTENT_TYPE = "Content-Type"
        private val APPLICATION_JSON = "application/json"
        private val APPLICATION_JSON_UTF_8 = "application/json; utf-8"
        private val CACHE_CONTROL = "Cache-Control"
        private val NO_CACHE = "no-cache"
        private val CONNECTION = "Connection"
        private val KEEP_ALIVE = "keep-alive"
        private val AUTHORIZATION = "Authorization"
        private val ACCEPT = "Accept"
    }

    /**********************************************************************************************/
    /***********************************MQTT_CALLBACKS*********************************************/
    /*********************************************************************************************/

    //CONNECTION CALLBACK
    private fun mqttConnectionSuccess() {
        // Each dispatch method walks the live key set of the WeakHashMap. A listener must not
        // register or unregister from inside its callback while this loop is running.
        initialized = true
        if (mqttCallbackObjectWeakHashMap != null) {
            for (i in mqttCallbackObjectWeakHashMap!!.keys) {
                if (i == null)
                    continue
                i.mqttConnectionSuccess()
            }

        }
    }

    /**
     * Called from the connect listener's onFailure. Paho retries only after a connection has first
     * succeeded, so this failure is not retried automatically.
     */
    private fun mqttConnectionFailed(error: Throwable) {
        initialized = true
        if (mqttCallbackObjectWeakHashMap != null) {
            for (i in mqttCallbackObjectWeakHashMap!!.keys) {
                if (i == null)
                    continue
                i.mqttConnectionFailed(error)
            }
        }
    }

    /**
     * Called from connectionLost. The cause may be null, and it is passed to listeners as is.
     */
    private fun mqttConnectionLost(error: Throwable?) {
        initialized = true
        if (mqttCallbackObjectWeakHashMap != null) {
            for (i in mqttCallbackObjectWeakHashMap!!.keys) {
                if (i == null)
                    continue
                i.mqttConnectionLost(error)
            }
        }
    }

    //SUBSCRIBE CALLBACK
    internal fun mqttSubscribeSuccess(topic: String) {
        // Internal rather than private, so code in the same module can also trigger these
        // subscription notifications.
        initialized = true
        if (mqttCallbackObjectWeakHashMap != null) {
            for (i in mqttCallbackObjectWeakHashMap!!.keys) {
                if (i == null)
                    continue
                i.mqttSubscribeSuccess(topic)
            }
        }
    }

    internal fun mqttSubscribeFailed(error: Throwable) {
        initialized = true
        if (mqttCallbackObjectWeakHashMap != null) {
            for (i in mqttCallbackObjectWeakHashMap!!.keys) {
                if (i == null)
                    continue
                i.mqttSubscribeFailed(error)
            }
        }
    }

    //MESSAGE CALLBACK

    private fun mqttMessageArrived(topic: String, message: MqttMessage) {
        // Unlike the other dispatchers, this one skips the null-key check and logs when no
        // listener is registered; in that case the message is dropped.
        initialized = true
        if (mqttCallbackObjectWeakHashMap != null && !mqttCallbackObjectWeakHashMap!!.isEmpty()) {
            for (i in mqttCallbackObjectWeakHashMap!!.keys) {
                Log.e(TAG, " mqttModule callback $i")
                i.mqttMessageArrived(topic, message)

            }

        } else {
            Log.e(TAG, " mqttModule callback is empty")
        }
    }

    private fun mqttMessageError() {
        initialized = true
        if (mqttCallbackObjectWeakHashMap != null) {
            for (i in mqttCallbackObjectWeakHashMap!!.keys) {
                if (i == null)
                    continue
                i.mqttMessageError()
            }
        }
    }

    //SALECONFIRM CALLBACK
    private fun mqttSOConfirmResult(id: Long, success: Boolean) {
        // Called with false and then possibly with true for the same id when syncOrdersConfirm
        // falls back to polling. Listeners should therefore treat the latest result for an id as
        // authoritative.
        initialized = true
        if (mqttCallbackObjectWeakHashMap != null) {
            for (i in mqttCallbackObjectWeakHashMap!!.keys) {
                if (i == null)
                    continue
                i.mqttSOConfirmResult(id, success)
            }
        }
    }

    /**********************************************************************************************/
    /***************************************SUBSCRIBE/UNSUBSCRIBE************************************/
    /**********************************************************************************************/

    fun registerMqttCallback(callback: MqttModuleCallback) {
        // The value is always null, because only the key set is used. The WeakHashMap holds
        // listeners weakly, so a listener with no other strong reference can disappear without
        // unregistering. Adding the same listener twice keeps one entry.
        mqttCallbackObjectWeakHashMap?.put(callback, null)
        Log.e(TAG, "registerMqttCallback$callback")
    }

    /**
     * Compares with ==, which calls equals in Kotlin, and registers the callback only when no
     * equal key is found. It does nothing while the map is still null.
     */
    fun checkMqttCallback(callback: MqttModuleCallback){
        if (mqttCallbackObjectWeakHashMap != null) {
            var containCallback = false
            for (i in mqttCallbackObjectWeakHashMap!!.keys) {
                if (i == callback) {
                    containCallback = true
                }
            }
            if (!containCallback) {
                registerMqttCallback(callback)
            }
        }
    }
    /**
     * Removing a listener that was never registered, or doing so before initLib, has no effect.
     */
    fun unregisterMqttCallback(callback: MqttModuleCallback) {
        mqttCallbackObjectWeakHashMap?.remove(callback)
        Log.e(TAG, " MQTT CALLBACK MODULE WRAP REMOVE")
    }

    fun unregisterMqttCallbackAll() {
        if (mqttCallbackObjectWeakHashMap != null && !mqttCallbackObjectWeakHashMap!!.isEmpty()) {
            // iterate over a copy, the map is modified inside the loop
            for (i in mqttCallbackObjectWeakHashMap!!.entries.toList()) {
                // Removes entries one by one by key, using the snapshot taken above.
                mqttCallbackObjectWeakHashMap?.remove(i.key)
                Log.e(TAG, " MQTT CALLBACK MODULE WRAP REMOVE ALL")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**********************************************************************************************/
    /***************************************MQTT_CALLBACKS****************************************/
    /**********************************************************************************************/

    override fun connectionLost(cause: Throwable?) {
        // Automatic reconnect is enabled in setupConnectOptions, so this reports a loss only;
        // listeners get no separate notice when Paho reconnects.
        Log.w(TAG, "Connection was lost", cause)
        mqttConnectionLost(cause)
    }

    /**
     * This class sends nothing over MQTT itself; all its outgoing data goes by HTTP, so nothing is
     * tracked on delivery.
     */
    override fun deliveryComplete(token: IMqttDeliveryToken?) {
    }

    /**
     * The payload is decoded as UTF-8 only for the log line. Listeners receive the original
     * MqttMessage with its raw bytes.
     */
    override fun messageArrived(topic: String, message: MqttMessage) {
        Log.e(TAG, "MqttModule Message arrived: ${message.payload.toString(Charsets.UTF_8) }")
        mqttMessageArrived(topic, message )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * QoS 1 gives at-least-once delivery, so listeners may see a message more than once. Only
     * MqttException is caught, so a null client throws past this method.
     */
    private fun subscribe(topic: String) {
        try {
            client!!.subscribe(topic, 1, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    Log.e(TAG, "Service has correctly subscribed topic $topic")
                    Toast.makeText(ctx, "Service has correctly subscribed topic $topic", Toast.LENGTH_SHORT)
                    // Listener notification happens here, after the broker has acknowledged the
                    // subscription.
                    mqttSubscribeSuccess(topic)
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Log.e(TAG, "Fail to subscribe $topic")
                    mqttSubscribeFailed(exception)
                }
            })
        } catch (e: MqttException) {
            Log.e(TAG, "MqttException occurred upon client subscription", e)
        }

    }

    /**********************************************************************************************/
    /*****************************************MQTT_SETUP*******************************************/
    /**********************************************************************************************/

    private fun performTokenApi(): String? {
        // POSTs a JSON client-credentials request with three scopes to baseUrl plus /oauth/token.
        // It returns the access token from the response, or null on a non-2xx status, an I/O error
        // or a JSON error.
        try {
            val url = URL("${baseUrl}/oauth/token")
            val conn = openUrlConnection(url, "POST")
            conn.doInput = true
            conn.doOutput = true
            setHeaders(conn)

            // An anonymous ArrayList subclass whose init block adds the three scopes in a fixed
            // order: sync, fetch orders and manage sessions.
            val requestScopes = object : ArrayList<RequestScope>() {
                init {
                    add(RequestScope.SYNC_POS)
                    add(RequestScope.FETCH_ORDERS)
                    add(RequestScope.MANAGE_SESSIONS)
                }
            }

            val payload = AuthTokenRequest(GrantTypeRequest.CLIENT_CREDENTIALS, clientId, clientSecret, requestScopes)

            // The body is written and the stream closed before responseCode is read. Reading
            // responseCode is what completes the request.
            conn.outputStream.use { os ->
                val input = gson.toJson(payload).toByteArray(charset("UTF-8"))
                os.write(input, 0, input.size)
                os.flush()
            }

            // Any status outside 200 to 299 counts as failure, for example 401 for bad
            // credentials, and yields null.
            if (conn.responseCode < 200 || conn.responseCode > 299) {
                // non ok code, what to do?
                Log.e(TAG, "performTokenApi: got a " + conn.responseCode + "")
                return null
            }

            conn.inputStream.use { inputStream ->
                val reader = InputStreamReader(inputStream)
                val resp = gson.fromJson(reader, AuthTokenResponse::class.java)
                return resp.getAccessToken()
            }
        } catch (e: IOException) {
            Log.e(TAG, "Unable to communicate with logon server", e)
        } catch (e: JsonParseException) {
            Log.e(TAG, "Unable to deserialize received JSON", e)
        }

        return null
    }

    /**
     * Sends a bearer-authenticated GET to baseIotUrl plus /iotsetup/{storeId}. It stores the
     * returned topic in topicToSubscribe before mapping the DTO to certificate PEM strings. It
     * returns null on a non-2xx status or on I/O or JSON errors.
     */
    private fun performIotSetupApi(authToken: String): ServerAuthX509? {
        try {

            val url = URL("$baseIotUrl/iotsetup/$storeId")
            val conn = openUrlConnection(url, "GET")
            setAuthHeader(authToken, conn)
            conn.doInput = true
            // With no request body, the GET method set in openUrlConnection is used.
            conn.doOutput = false
            conn.connect()
            if (conn.responseCode < 200 || conn.responseCode > 299) {
                Log.e(TAG, "performIotSetupApi: got a " + conn.responseCode + "")
                return null
            }
            conn.inputStream.use { inputStream ->
                val reader = InputStreamReader(inputStream)
                val dto = gson.fromJson(reader, IotSetupDto::class.java)
                // This runs before mapFrom, so the topic is already stored even if the mapping
                // later throws.
                topicToSubscribe = dto.topic
                return ServerAuthX509.mapFrom(dto)
            }

        } catch (e: IOException) {
            Log.e(TAG, "Unable to communicate with server", e)
        } catch (e: JsonParseException) {
            Log.e(TAG, "Unable to deserialize received JSON", e)
        }

        return null
    }

    /**
     * Enables automatic reconnect and clean sessions. If building the TLS socket factory throws,
     * the exception is logged and the options are returned without a custom socket factory, and
     * initLib still tries to connect.
     */
    private fun setupConnectOptions(serverAuth: ServerAuthX509?): MqttConnectOptions {
        val connOpts = MqttConnectOptions()
        connOpts.isAutomaticReconnect = true
        connOpts.isCleanSession = true

        serverAuth?.let {
            try {
                connOpts.socketFactory =
                    getSocketFactory(it.caCertPem, it.clientCertPem, it.clientSkPem)
            } catch (e: Exception) {
                // Exception.message can be null, so an empty string is logged instead.
                Log.e(TAG, e.message ?: "")
            }
        }

        return connOpts
    }

    private fun getHostname(hostname: String, port: Int, isEncrypted: Boolean): String {
        val protocol = if (isEncrypted) "https" else "http"
        var actualHostname = String.format(API_BASE_URL_STRING_FORMAT, hostname)

        if (port > 0) {
            actualHostname = String.format(Locale.US, API_BASE_URL_WITH_PORT_STRING_FORMAT, hostname, port)
        }

        return protocol + actualHostname
    }

    private fun openUrlConnection(
        url: URL,
        httpMethod: String
    ): HttpURLConnection {
        // A protocol ending in "s", that is https, is cast to HttpsURLConnection. Either way the
        // caller receives the HttpURLConnection type.
        val conn: HttpURLConnection = if (url.protocol.endsWith("s")) {
            url.openConnection() as HttpsURLConnection
        } else {
            url.openConnection() as HttpURLConnection
        }
        conn.readTimeout = READ_TIMEOUT_IN_MILLIS
        conn.connectTimeout = CONNECT_TIMEOUT_IN_MILLIS
        conn.requestMethod = httpMethod
        return conn
    }

    /**
     * Used only by the token call. Its JSON media type carries a "; utf-8" suffix, unlike the
     * bearer headers below.
     */
    private fun setHeaders(conn: HttpURLConnection) {
        conn.addRequestProperty(CONTENT_TYPE, APPLICATION_JSON_UTF_8)
        conn.addRequestProperty(ACCEPT, APPLICATION_JSON_UTF_8)
        conn.addRequestProperty(CACHE_CONTROL, NO_CACHE)
        conn.addRequestProperty(CONNECTION, KEEP_ALIVE)
    }

    /**
     * Adds the bearer token plus JSON Content-Type and Accept headers for the IoT API calls.
     */
    private fun setAuthHeader(authToken: String, conn: HttpURLConnection) {
        conn.addRequestProperty(AUTHORIZATION, "Bearer $authToken")
        conn.addRequestProperty(CONTENT_TYPE, APPLICATION_JSON)
        conn.addRequestProperty(ACCEPT, APPLICATION_JSON)
    }

    /**
     * The same bearer header for the order-confirm GET, without an Accept header.
     */
    private fun setConfirmAuthHeader(authToken: String, conn: HttpURLConnection) {
        conn.addRequestProperty(AUTHORIZATION, "Bearer $authToken")
        conn.addRequestProperty(CONTENT_TYPE, APPLICATION_JSON)
    }

    /**
     * Builds a TLSv1.2 socket factory. It trusts only the given CA certificate and presents the
     * client certificate with its private key for mutual authentication. It registers the
     * SpongyCastle provider under the name "SC" once per process, and every parser here asks for
     * that provider by name.
     */
    private fun getSocketFactory(
        caCrtString: String,
        certString: String,
        keyString: String
    ): SSLSocketFactory {
        if (Security.getProvider("SC") == null) {
            Security.addProvider(BouncyCastleProvider())
        }

        // load CA certificate
        val caCrtFile = caCrtString.toByteArray()

        val caInput = BufferedInputStream(ByteArrayInputStream(caCrtFile))
        val cf = CertificateFactory.getInstance("X.509", "SC")

        var caCrt: X509Certificate? = null
        // Reads certificates while bytes remain, so when the PEM holds several certificates, only
        // the last one is kept.
        while (caInput.available() > 0) {
            caCrt = cf.generateCertificate(caInput) as X509Certificate
        }

        // load certificate in string fromat into 509Certificate
        var cert: X509Certificate? = null
        val pemCert = certString.toByteArray()

        val certInput = ByteArrayInputStream(pemCert)
        while (certInput.available() > 0) {
            cert = cf.generateCertificate(certInput) as X509Certificate
        }

        // create private key
        val pemKey = keyString.toByteArray()
        val isKey = ByteArrayInputStream(pemKey)
        val isReader = InputStreamReader(isKey)
        val inputReader = BufferedReader(isReader)
        val privateKeyReader = PEMParser(inputReader)
        // PEMParser must return a key pair object, as it does for a traditional RSA or EC private
        // key PEM. Any other PEM type makes this cast throw, and setupConnectOptions catches and
        // logs that.
        val keyPair = privateKeyReader.readObject() as PEMKeyPair
        val converter = JcaPEMKeyConverter().setProvider("SC")
        val keyFactory = converter.getKeyPair(keyPair)
        privateKeyReader.close()


        // CA certificate is used to authenticate server
        val caKs = KeyStore.getInstance(KeyStore.getDefaultType())
        // An empty keystore must be initialized with load(null, null) before entries can be set.
        caKs.load(null, null)
        caKs.setCertificateEntry("ca-certificate", caCrt)
        val tmf = TrustManagerFactory.getInstance("X509")
        tmf.init(caKs)

        // client key and certificates are sent to server
        // so it can authenticate us
        val ks = KeyStore.getInstance(KeyStore.getDefaultType())
        ks.load(null, null)
        ks.setCertificateEntry("certificate", cert)
        // The key is stored with a null password and a one-element chain holding only the client
        // certificate. kmf.init below uses the same null password.
        ks.setKeyEntry("private-key", keyFactory.private, null, arrayOf(cert))
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, null)

        // finally, create SSL socket factory
        val context = SSLContext.getInstance("TLSv1.2")
        // The null third argument lets the platform choose its default SecureRandom.
        context.init(kmf.keyManagers, tmf.trustManagers, null)

        return context.socketFactory
    }

    private fun composeUri(host: String, port: Int, tlsConnection: Boolean): String {
        return if (tlsConnection) {
            "ssl://$host:$port"
        } else {
            "tcp://$host:$port"
        }
    }

    /**
     * These open getters recompute on every read, so subclasses can override them to redirect the
     * API. They depend on the lateinit hostname, so they throw if read before initLib.
     */
    open val hostnameUrl: String
        get() = getHostname(hostname, port, isEncrypted)

    open val baseUrl: String
        get() = hostnameUrl

    open val baseIotUrl: String
        get() = hostnameUrl + String.format(API_PATH, API_VERSION)

    open val baseSyncUrl: String
        get() = hostnameUrl + API_PATH_SYNC

    @Throws(UnsupportedEncodingException::class)
    private fun getPostDataString(params: HashMap<String, String>): String {
        val result = StringBuilder()
        var first = true
        for ((key, value) in params) {
            if (first)
                first = false
            else
                result.append("&")

            result.append(URLEncoder.encode(key, "UTF-8"))
            result.append("=")
            result.append(URLEncoder.encode(value, "UTF-8"))
        }
        return result.toString()
    }

    /**********************************************************************************************/
    /******************************************MQTT_PUBLISH****************************************/
    /**********************************************************************************************/

    fun syncOccupation(data: String) {

        // A token is fetched lazily when missing, and setup is redone only while serverAuth is
        // null; if the token call fails, the call returns without sending anything.
        if (authToken == null || authToken == "")
            authToken = performTokenApi()

        if (authToken == null)
            return
        if (serverAuth == null)
            serverAuth = performIotSetupApi(authToken!!)

        try {
            // The caller's string is posted as the body without change; no JSON encoding is
            // applied here.
            val socketOccupationUrl = URL("$baseIotUrl/sync-occupation/$storeId")
            val conn = openUrlConnection(socketOccupationUrl, "POST")
            conn.doInput = true
            conn.doOutput = true
            setAuthHeader(authToken!!, conn)


            conn.outputStream.use { os ->
                val input = data.toByteArray(charset("UTF-8"))
                os.write(input, 0, input.size)
                os.flush()
            }
            // getOutputStream above has already connected, so this call does not open a second
            // connection.
            conn.connect()
            // Success and failure are only logged; the caller gets no status either way.
            if (conn.responseCode < 200 || conn.responseCode > 299) {
                Log.e(TAG, "syncOccupation: got a " + conn.responseCode + "")
                return
            }

            Log.e(TAG, "syncOccupation: got a " + conn.responseCode + "")

        } catch (e: IOException) {
            Log.e(TAG, "Unable to communicate with logon server", e)
        } catch (e: JsonParseException) {
            Log.e(TAG, "Unable to deserialize received JSON", e)
        }

        return

    }

    /**
     * Returns each order from the response serialized again as its own JSON string. An empty list
     * means a missing token, a non-2xx status, a 299 status or an I/O or JSON error.
     */
    fun fetchOrders(data: String?): List<String> {
        var return_val: MutableList<String> = mutableListOf()
        if (authToken == null || authToken == "")
            authToken = performTokenApi()

        // The setup is rerun only when a token exists and no server auth is cached yet.
        if (authToken != null && serverAuth == null)
            serverAuth = authToken?.let { performIotSetupApi(it) }


        try {
            val socketOccupationUrl = URL("$baseIotUrl/fetch-orders/$storeId")
            val conn = openUrlConnection(socketOccupationUrl, "GET")
            conn.doInput = true
            conn.doOutput = false
            if (authToken == null) {
                Log.e(TAG, "Auth token is null")
                return return_val
            }
            setAuthHeader(authToken!!, conn)

            // A non-null data value is sent as the request body of this GET-configured connection;
            // with null, nothing is written.
            if (data != null) {
                conn.doOutput = true
                conn.outputStream.use { os ->
                    val input = data.toByteArray(charset("UTF-8"))
                    os.write(input, 0, input.size)
                    os.flush()
                }
            }

            conn.connect()
            if (conn.responseCode < 200 || conn.responseCode > 299) {
                Log.e(TAG, "fetchOrders: got a " + conn.responseCode + "")
                return return_val
            }

            Log.e(TAG, "fetchOrders: got a " + conn.responseCode + "")

            // After the 2xx check above, this excludes only 299, so a 299 reply is logged but its
            // body is not read.
            if (conn.responseCode in 200..298) {

                conn.inputStream.use { inputStream ->
                    val reader = InputStreamReader(inputStream)
                    val text = reader.readText()
                    Log.e("${TAG}_reader:", text)

                    val resp = gson.fromJson(text, TADOrdersResponse::class.java)
                    // Each TADOrderModel is serialized again with the shared gson. For example, a
                    // response with three orders gives a list of three JSON strings.
                    for (data: TADOrderModel in resp.data) {
                        return_val.add(gson.toJson(data))
                    }
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "Unable to communicate with logon server", e)
            // in case of connection failure return an empty list
        } catch (e: JsonParseException) {
            Log.e(TAG, "Unable to deserialize received JSON", e)
        }
        return return_val
    }

    /**
     * Posts {version} as a VersionModel JSON body to the sync path. Like syncOccupation, it only
     * logs the result.
     */
    fun syncVersion(version: Int) {
        if (authToken == null || authToken == "")
            authToken = performTokenApi()
        if (authToken == null)
            return
        if (serverAuth == null)
            serverAuth = performIotSetupApi(authToken!!)

        try {
            val socketOccupationUrl = URL("${baseIotUrl}/sync/$storeId")
            val conn = openUrlConnection(socketOccupationUrl, "POST")
            conn.doInput = true
            conn.doOutput = true
            setAuthHeader(authToken!!, conn)

            val dto = VersionModel(version)

            conn.outputStream.use { os ->
                val input = gson.toJson(dto).toByteArray(charset("UTF-8"))
                os.write(input, 0, input.size)
                os.flush()
            }

            conn.connect()
            if (conn.responseCode < 200 || conn.responseCode > 299) {
                Log.e(TAG, "syncVersion: got a " + conn.responseCode + "")
                return
            }
            Log.e(TAG, "syncVersion: got a " + conn.responseCode + "")

        } catch (e: IOException) {
            Log.e(TAG, "Unable to communicate with logon server", e)
        } catch (e: JsonParseException) {
            Log.e(TAG, "Unable to deserialize received JSON", e)
        }
        return
    }


    /**
     * Only status 201 counts as confirmed here, not any 2xx status. Any other status notifies
     * listeners with false and starts background polling every 10 s; the method itself returns
     * without waiting.
     */
    fun syncOrdersConfirm(remoteId: Long) {
        if (authToken == null || authToken == "")
            authToken = performTokenApi()
        if (authToken == null)
            return
        if (serverAuth == null)
            serverAuth = performIotSetupApi(authToken!!)

        try {
            val socketOrdersUrl = "$baseIotUrl/orders/$remoteId/confirm"
            Log.e(TAG, socketOrdersUrl)
            val url = URL(socketOrdersUrl)
            val conn = openUrlConnection(url, "GET")
            conn.doInput = true
            conn.doOutput = false
            setConfirmAuthHeader(authToken!!, conn)
            conn.connect()

            if (conn.responseCode != 201) {
                Log.e(TAG, "syncOrdersConfirm: got a " + conn.responseCode + "")
                mqttSOConfirmResult(remoteId, false)

                // The flatMap lambda reads statusResponse again on each tick, so each tick emits
                // the status from the previous poll. Trace: tick 1 emits the first code, say 500,
                // and a poll runs and gets 201; tick 2 emits 201, takeWhile completes, and polling
                // stops. A 200 reply makes syncOrderConnect report success while polling
                // continues.
                var statusResponse = Observable.just(conn.responseCode!!)
                // Observable.interval runs on RxJava's computation scheduler, so each retry
                // request runs off the calling thread. The subscription is not kept, so only the
                // takeWhile condition ends it.
                Observable.interval(REFRESH_POLLING_MILLIS.toLong(), TimeUnit.MILLISECONDS)
                    .flatMap { statusResponse }
                    .takeWhile { it != 201 }
                    .subscribe(
                        {
                            // Each poll calls syncOrderConnect on a new connection to the same
                            // url, which reports success to listeners when the status is in the
                            // 2xx range.
                            try {
                                val retryConn = openUrlConnection(url, "GET")
                                setConfirmAuthHeader(authToken!!, retryConn)
                                statusResponse = Observable.just(syncOrderConnect(retryConn, remoteId))
                            } catch (e: IOException) {
                                Log.e(TAG, "Unable to communicate with logon server", e)
                            }
                        })
                return
            }
            Log.e(TAG, "syncOrdersConfirm: got a " + conn.responseCode + "")
            mqttSOConfirmResult(remoteId, true)

        } catch (e: IOException) {
            Log.e(TAG, "Unable to communicate with logon server", e)
        } catch (e: JsonParseException) {
            Log.e(TAG, "Unable to deserialize received JSON", e)
        }
        return
    }

    /**
     * Sends the request, reports success to listeners for any 2xx status, and returns the status
     * code. Exceptions from connect or responseCode go to the caller; the polling lambda catches
     * the IOException case.
     */
    fun syncOrderConnect(conn: HttpURLConnection, remoteId: Long): Int
    {
        conn.connect()
        if (conn.responseCode < 200 || conn.responseCode > 299) {
            Log.e(TAG, "syncOrdersConfirm: $remoteId got a " + conn.responseCode + "")
        } else {
            Log.e(TAG, "syncOrdersConfirm: $remoteId got a " + conn.responseCode + "")
            mqttSOConfirmResult(remoteId, true)
        }
        return conn.responseCode!!
    }


    @Throws(MqttException::class)
    fun unregisterClient() {
        if (client != null) {
            if (topicToSubscribe != null) {
                try {
                    client!!.unsubscribe(topicToSubscribe)
                    client!!.unregisterResources()
                }catch (e: java.lang.Exception){
                    e.printStackTrace()
                }
                Log.e(TAG, "client.unsubscribe($topicToSubscribe)")
            } else {
                Log.e(TAG, "Topic il null")
            }
            // This runs whether or not a topic was known, so a client that never subscribed is
            // still disconnected.
            client!!.disconnect()
            client = null
        }

        unregisterMqttCallbackAll()
    }

    /**
     * Fetches a token when none is cached; otherwise it reruns the IoT setup on every call and
     * replaces serverAuth with the result, which may be null.
     */
    fun syncBill(data: SyncBillModel?): Int? {
        if (authToken.isNullOrEmpty()) {
            authToken = performTokenApi()
        } else {
            serverAuth = authToken?.let { performIotSetupApi(it) }
        }
        return try {
            // checkProductList runs only for non-null data; a null data returns null without
            // sending the bill.
            if(data != null)
                 data.checkProductList()
            // A separate Gson with serializeNulls, so null fields in the bill are sent as explicit
            // JSON nulls. The shared gson would leave them out.
            var modelGson = GsonBuilder().serializeNulls().create()
            // The elvis return leaves the method with null when data is null, before any
            // connection is opened.
            val model = SyncBillPayload(data ?: return null, storeId)
            var JSON = modelGson.toJson(model)
            Log.d("SYNC BILL JSON", JSON)
            var socketOccupationUrl = "${baseIotUrl}/sync-bill/$storeId"
            val conn = openUrlConnection(URL(socketOccupationUrl), "POST")
            conn.doInput = true
            conn.doOutput = false
            setAuthHeader(authToken!!, conn)

            // Output is switched on here, just before the body is written; the doOutput = false
            // set above does not take effect.
            conn.doOutput = true
            conn.outputStream.use { os ->
                val input = JSON.toByteArray(charset("UTF-8"))
                os.write(input, 0, input.size)
                os.flush()
            }
            conn.connect()
            if (conn.responseCode < 200 || conn.responseCode > 299) {
                Log.e(TAG, "syncBill: got a " + conn.responseCode + "")
            } else {
                Log.i(TAG, "syncBill: got a " + conn.responseCode + "")
            }
            // Returns the HTTP status for any response, or null on null data or I/O or JSON errors.
            conn.responseCode
        } catch (e: IOException) {
            Log.e(TAG, "Unable to communicate with logon server", e)
            null
        } catch (e: JsonParseException) {
            Log.e(TAG, "Unable to deserialize received JSON", e)
            null
        }
    }

}
