/*
 * Connects an MQTT client module to the app's listeners. It builds and initializes an MqttModule,
 * registers itself as that module's callback, and passes connection, message, fetch and confirm
 * events on to every registered SmartOrderModuleCallback. Listeners are weak keys in a WeakHashMap
 * guarded by callbackLock, and each dispatch loops over a copy taken under the lock. somInit must
 * run before any outbound call because mqttModule is lateinit. Most outbound calls run on a new
 * thread and only print exceptions, and checkLastMessage fetches orders again after a three-minute
 * silence.
 */
package it.rch.integration.smartOrder

import android.util.Log
import it.rch.integration.RCHIntegrationService
import it.rch.integration.mqttModule.MqttModule
import it.rch.integration.mqttModule.MqttModuleCallback
import it.rch.integration.mqttModule.model.syncBill.SyncBillModel
import it.rch.integration.mqttModule.utils.MqttConfig
import java.util.WeakHashMap
import org.eclipse.paho.client.mqttv3.MqttMessage

open class SmartOrderModuleWrap: RCHIntegrationService(), MqttModuleCallback {

    private val TAG: String = "SmartOrderModule"

    /**
     * Set only by somInit and null until then; configuredSomInit relies on it being non-null,
     * which isConfigured checks.
     */
    var localConfig: MqttConfig? = null

    /**
     * Replaced by a freshly built client on every somInit or configuredSomInit, so the previous
     * instance stops receiving calls from here.
     */
    private lateinit var mqttModule: MqttModule

    /**
     * Weak keys let a listener be garbage collected without unregistering, and the values are
     * always null. The map stays null until somInit, so dispatches before then reach no one.
     */
    private var smartOrderCallbackObjectWeakHashMap: WeakHashMap<SmartOrderModuleCallback, Any?>? = null

    private val callbackLock = Any()

    /**
     * Set true by connection failure or loss, and cleared by connection success or any subscribe
     * success.
     */
    private var connectionLost: Boolean = false

    private var lastMessageTime: Long = 0

    private val precontoTopic: String = "prod_rchsmartorder_sync_bill_"

    // Orders are fetched again when no message arrived for this long
    private val silenceTimeMins: Long = 3
    /**
     * 3 * 60 * 1000 = 180000 ms.
     */
    private val silenceTime: Long = silenceTimeMins * 60 * 1000

    /**
     * Reset in configuredSomInit so the rebuilt client subscribes to the preconto topic again.
     */
    private var precontoSubscribed: Boolean = false


    /**
     * Unlike configuredSomInit, this creates a new listener map, so any listeners registered
     * earlier are dropped.
     */
    fun somInit(config: MqttConfig){

        Log.e(TAG, "-SOMINIT-")

        localConfig = config

        mqttModule = MqttModule.Builder()
            .connection()
            .build()

        mqttModule.initLib(config)

        smartOrderCallbackObjectWeakHashMap = WeakHashMap()

        mqttModule.registerMqttCallback(this)

        lastMessageTime = System.currentTimeMillis()

        Log.e(TAG, "-SOMINIT- FETCH ORDERS")

        // The fetch is asynchronous, so its response goes to whichever listeners are registered
        // when the background thread finishes.
        fetchOrders(null)

        Log.e(TAG, "-SOMINIT- FETCH ORDERS DONE")



    }

    /**
     * Rebuilds the client from the stored config but keeps the existing listener map; without a
     * stored config it does nothing.
     */
    fun configuredSomInit(){
        if(isConfigured()){

            precontoSubscribed = false

            Log.e(TAG, "-CONFIGURED-SOMINIT-")

            mqttModule = MqttModule.Builder()
                .connection()
                .build()

            mqttModule.initLib(localConfig!!)

            mqttModule.registerMqttCallback(this)

            lastMessageTime = System.currentTimeMillis()

            Log.e(TAG, "-CONFIGURED-SOMINIT- FETCH ORDERS")

            fetchOrders(null)

            Log.e(TAG, "-CONFIGURED-SOMINIT- FETCH ORDERS DONE")

        }
    }

    fun isConfigured(): Boolean{
        return localConfig != null
    }

    fun hasLostConnection(): Boolean{
        return connectionLost
    }

    fun checkLastMessage(){

        Log.e(TAG, "checkLastMessage${System.currentTimeMillis()}")

        // Example: with lastMessageTime 1000 and now 181001, 1000 + 180000 < 181001, so orders are
        // fetched.
        if(lastMessageTime + silenceTime < System.currentTimeMillis()) {
            // The timer is reset before fetching so that repeated checks inside the next window do
            // not fetch again.
            lastMessageTime = System.currentTimeMillis()
            fetchOrders(null)
        }
    }

    fun registerMqttCallback(callback: SmartOrderModuleCallback){
        synchronized(callbackLock) { smartOrderCallbackObjectWeakHashMap?.put(callback, null) }
        Log.e(TAG, "registerSmartOrderCallback" + callback)
    }

    private fun smartOrderMessageArrived(topic: String, message: MqttMessage){
        if(smartOrderCallbackObjectWeakHashMap != null) {
            // Copying the keys under the lock lets callbacks run outside it and lets listeners
            // register during dispatch without a ConcurrentModificationException.
            synchronized(callbackLock) { smartOrderCallbackObjectWeakHashMap!!.keys.toList() }.forEach {
                Log.e(TAG, " smartOrderMessageArrived callback " + it)
                Log.e(TAG, " smartOrderMessageArrived topic " + topic)
                Log.e(TAG, " smartOrderMessageArrived meesage " + String(message.payload))
                it.smartOrderMessageArrived(topic, message)
            }
        } else {
            Log.e(TAG, " smartOrderCallbackObjectWeakHashMap is empty")
        }
    }

    private fun smartOrderConnectionFailed(exception: Throwable){
        synchronized(callbackLock) { smartOrderCallbackObjectWeakHashMap?.keys?.toList() }?.forEach {
            it?.smartOrderConnectionFailed(exception)
        }
    }

    private fun smartOrderConnectionLost(cause: Throwable?){
        if(smartOrderCallbackObjectWeakHashMap != null) {
            synchronized(callbackLock) { smartOrderCallbackObjectWeakHashMap!!.keys.toList() }.forEach {
                Log.e(TAG, " smartOrderConnectionLost callback " + it)
                it.smartOrderConnectionLost(cause)
            }
        } else {
            Log.e(TAG, " smartOrderCallbackObjectWeakHashMap is empty")
        }
    }

    private fun smartOrderFetchOrderResponse(response: List<String>?){
        synchronized(callbackLock) { smartOrderCallbackObjectWeakHashMap?.keys?.toList() }?.forEach {
            it?.smartOrderFetchOrderResponse(response)
        }
    }

    /**
     * Adds the listener only if no registered key equals it, then asks the module to check its own
     * callback against this wrapper. Before somInit the whole method is skipped.
     */
    fun checkFragmentCallbackRegistration(callback: SmartOrderModuleCallback){
        if(smartOrderCallbackObjectWeakHashMap != null){

            var isCallbackRegistered = false

            synchronized(callbackLock) { smartOrderCallbackObjectWeakHashMap!!.keys.toList() }.forEach {
                if(it!!.equals(callback)) isCallbackRegistered = true
            }

            if(!isCallbackRegistered){
                registerMqttCallback(callback)
            }

            mqttModule.checkMqttCallback(this)
        }
    }

    private fun smartOrderConfirmResult(id: Long, response: Boolean){
        synchronized(callbackLock) { smartOrderCallbackObjectWeakHashMap?.keys?.toList() }?.forEach {
            it?.smartOrderConfirmResult(id, response)
        }
    }

    /**
     * Sends the data on a background thread, so callers are never blocked; failures are only
     * printed.
     */
    fun syncOccupation(data: String){
        val thread = Thread {
            try {
                mqttModule.syncOccupation(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        thread.start()
    }

    fun fetchOrders(data: String?){
        val thread = Thread {
            try {
                Log.e(TAG, " dentro fetch orders")
                // fetchOrders blocks on this thread, and its result, possibly null, is passed to
                // every listener.
                val response = mqttModule.fetchOrders(data)
                Log.e(TAG, " dentro fetch orders - response size " + response?.size)
                smartOrderFetchOrderResponse(response)
                Log.e(TAG, " dentro fetch orders fine")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        thread.start()
    }

    fun syncBill(data: SyncBillModel?){
        val thread = Thread {
            try {
                // The returned value is only converted and logged, and a conversion failure falls
                // into the catch below.
                val response = mqttModule.syncBill(data)
                if(response != null){
                    val syncBillResponse = response.toInt()
                    Log.d("SYNC BILL RESPONSE", syncBillResponse.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        thread.start()
    }

    fun syncVersion(version: Int){
        val thread = Thread {
            try {
                mqttModule.syncVersion(version)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        thread.start()
    }

    fun confirmOrders(orderId: Long){
        val thread = Thread {
            try {
                mqttModule.syncOrdersConfirm(orderId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        thread.start()
    }

    /**
     * Runs asynchronously and leaves the listeners registered; safeUnregister runs on the caller's
     * thread and also clears them.
     */
    fun unregister(){
        val thread = Thread {
            try {
                mqttModule.unregisterClient()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        thread.start()
    }

    fun safeUnregister(){
        try {
            mqttModule.unregisterClient()
            if(smartOrderCallbackObjectWeakHashMap != null){
                // The lock is taken separately for the check, the copy and each removal, so a
                // listener registered in between may survive.
                if(!synchronized(callbackLock) { smartOrderCallbackObjectWeakHashMap!!.isEmpty() }){
                    // iterate over a copy so entries can be removed from the map
                    synchronized(callbackLock) { smartOrderCallbackObjectWeakHashMap?.entries?.toList() }?.forEach {
                        synchronized(callbackLock) { smartOrderCallbackObjectWeakHashMap?.remove(it.key) }
                        Log.e(TAG, " smartOrderCallbackObjectWeakHashMap remove all")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun mqttConnectionSuccess() {
        Log.e(TAG, " mqttConnectionSuccess")

        connectionLost = false
    }

    override fun mqttConnectionFailed(exception: Throwable) {
        Log.e(TAG, " mqttConnectionFailed")

        // Marks the loss before notifying, so a listener calling hasLostConnection during the
        // callback already sees true.
        connectionLost = true

        smartOrderConnectionFailed(exception)
    }

    override fun mqttConnectionLost(cause: Throwable?) {
        Log.e(TAG, " mqttConnectionLost")

        connectionLost = true

        smartOrderConnectionLost(cause)


    }

    // After the first subscription, also subscribe to the store's preconto topic
    override fun mqttSubscribeSuccess(topic: String) {
        connectionLost = false

        // Example: with storeId 42, success on any other topic subscribes to
        // "prod_rchsmartorder_sync_bill_42". Success on that topic then sets precontoSubscribed,
        // which stops further attempts.
        if(!precontoSubscribed && !topic.contains(precontoTopic)){
            mqttModule.subscribeAtTopic(precontoTopic + localConfig?.storeId)
        } else if (topic.contains(precontoTopic)){
            precontoSubscribed = true
        }

    }

    override fun mqttSubscribeFailed(exception: Throwable) {

    }

    override fun mqttMessageError() {

    }

    override fun mqttMessageArrived(topic: String, message: MqttMessage) {
        // Any arriving message, on any topic, pushes back the silence refetch in checkLastMessage.
        lastMessageTime = System.currentTimeMillis()

        smartOrderMessageArrived(topic, message)
    }

    override fun mqttSOConfirmResult(id: Long, result: Boolean) {
        // Forwards the per-order confirm result from the module to every listener.
        smartOrderConfirmResult(id, result)
    }

    override fun getTag(): String {
        return TAG
    }

}
