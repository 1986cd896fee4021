/*
 * Builds the smart order module from an MqttConfig and passes it to the inherited somInit during
 * construction. The companion holds the intent action and extra keys that the alarm receiver uses.
 */
package it.rch.integration.smartOrder

import android.util.Log
import it.rch.integration.mqttModule.utils.MqttConfig

class SmartOrderModule(
    config: MqttConfig
) : SmartOrderModuleMethod() {

    companion object {
        const val SMART_ORDER_MODULE_ALARM_INTENT = "smart_order_module_alarm_intent"
        const val SMART_ORDER_MODULE_ALARM_EXTRA = "smart_order_module_alarm_extra"
    }

    init {
        somInit(config)
    }

    class Builder {
        private lateinit var config: MqttConfig

        fun connection(config: MqttConfig) = apply {
            this.config = config
        }

        /**
         * Call connection first, because reading an unset lateinit config throws
         * UninitializedPropertyAccessException.
         */
        fun build(): SmartOrderModule {
            Log.i("SMART_ORDER_MODULE","-build-")
            return SmartOrderModule(config)
        }
    }

}
