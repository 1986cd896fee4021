package it.rch.integration.mqttModule

import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * Receives connection, subscription and message events from the MQTT module.
 */
interface MqttModuleCallback {
    /**
     * Fired when the connection is successfully established
     */
    fun mqttConnectionSuccess()

    /**
     * Fired when the connection fails to be established
     */
    fun mqttConnectionFailed(exception: Throwable)

    /**
     * Fired when the connection is lost
     */
    fun mqttConnectionLost(cause: Throwable?)

    /**
     * Fired when the topic subscription is successfully executed
     */
    fun mqttSubscribeSuccess(topic: String)

    /**
     * Fired when the topic subscription fails
     */
    fun mqttSubscribeFailed(exception: Throwable)

    /**
     * Fired when a message is received
     */
    fun mqttMessageArrived(topic: String, message: MqttMessage)

    /**
     * Fired when a received mqtt message is not valid
     */
    fun mqttMessageError()

    /**
     * Fired with the confirmation result of an operation
     */
    fun mqttSOConfirmResult(id: Long, result: Boolean)
}
