/*
 * Open layer between MqttModule and MqttModuleWrap that adds no members.
 */
package it.rch.integration.mqttModule

open class MqttModuleMethod : MqttModuleWrap()
