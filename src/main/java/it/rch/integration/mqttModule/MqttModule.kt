/*
 * Entry class for the MQTT module that logs when it is constructed. Its nested Builder returns
 * itself from connection so calls can chain, and build creates a new instance on each call.
 */
package it.rch.integration.mqttModule

import android.util.Log
import it.rch.integration.mqttModule.utils.MqttConfig

class MqttModule : MqttModuleMethod() {
    init {
        Log.i("MQTT_MODULE", "-initlib-")
    }

    class Builder {
        private var config: MqttConfig? = null

        fun connection(): Builder {
            return this
        }

        fun build(): MqttModule {
            Log.i("MQTT_MODULE", "-build-")
            return MqttModule()
        }
    }
}
