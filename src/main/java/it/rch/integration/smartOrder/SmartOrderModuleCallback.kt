/*
 * Defines the callbacks through which the smart order module reports MQTT connection failures and
 * losses, incoming messages, fetched orders and confirmation results by id.
 */
package it.rch.integration.smartOrder

import org.eclipse.paho.client.mqttv3.MqttMessage

interface SmartOrderModuleCallback {

    fun smartOrderConnectionFailed(exception: Throwable)
    fun smartOrderConnectionLost(cause: Throwable?)
    fun smartOrderMessageArrived(topic: String, message: MqttMessage)

    fun smartOrderFetchOrderResponse(orders: List<String>?)
    fun smartOrderConfirmResult(id: Long, result: Boolean)

}
