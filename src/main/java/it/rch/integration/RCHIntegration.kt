/*
 * Holds one process-wide setup of integration services: with() builds it once from the given
 * services and debug flag, and init() then picks out the Ingenico and SmartOrderModule entries
 * that ingenico() and smartOrder() return. The singleton reference works as the on/off switch.
 * While it is null, those accessors return null and the log helpers do nothing. destroy() clears
 * it, so a later with() builds the setup again.
 */
package it.rch.integration

import android.util.Log

import it.rch.integration.ingenico.Ingenico
import it.rch.integration.smartOrder.SmartOrderModule

object RCHIntegration {
    private const val TAG = "RCHIntegration"
    @Volatile
    private var singleton: RCHIntegration? = null
        get() {
            if (null == field) {
               return null
            }

            return field
        }

    private var debuggable = false

    private var services = emptyList<RCHIntegrationService>()

    private fun setRCHIntegration(rchIntegration: RCHIntegration) {
        singleton = rchIntegration
        rchIntegration.init()
    }

    private fun getServices(): Collection<RCHIntegrationService> {
        return services
    }

    /**
     * Uses double-checked locking on the class object. Only the first caller after start or after
     * destroy() builds, and later calls get the existing object back with their arguments ignored.
     */
    fun with(debuggable: Boolean, vararg services: RCHIntegrationService): RCHIntegration {
        if (null == singleton) {
            synchronized(RCHIntegration::class.java) {
                if (null == singleton) {
                    setRCHIntegration(Builder().config(*services)
                        .debuggable(debuggable).build())
                }
            }
        }

        return singleton!!
    }

    private fun init() {
        // If several services share a type, the last one in the list is the one kept.
        for (service in ArrayList(getServices())) {
            if (service is Ingenico) {
                sIngenico = service
            } else if (service is SmartOrderModule) {
                sSmartOrder = service
            }
        }
    }

    /**
     * Logging needs both a live singleton and the debug flag that was set at build time.
     */
    private fun isDebuggable() = RCHIntegration.singleton != null && debuggable

    // Only exposed while the integration is initialized
    private var sIngenico: Ingenico? = null
        get() {
            if (singleton == null) {
                return null
            }

            return if (singleton != null) field else null
        }

    fun ingenico(): Ingenico? {
        return sIngenico
    }

    fun isRCHIntegrationIngenicoInitialized(): Boolean = sIngenico != null

    // Only exposed while the integration is initialized
    private var sSmartOrder: SmartOrderModule? = null
        get() {
            if (singleton == null) {
                return null
            }

            return if (singleton != null) field else null
        }

    fun smartOrder(): SmartOrderModule? {
        return sSmartOrder
    }

    fun isRCHIntegrationSmartOrderInitialized(): Boolean = sSmartOrder != null

    fun logI(value: String?) {
        if (RCHIntegration.isDebuggable()) {
            // With debugging on, a null value throws here. With debugging off, the value is never
            // touched.
            Log.i(RCHIntegration.TAG, value!!)
        }
    }

    fun logW(value: String?) {
        if (RCHIntegration.isDebuggable()) {
            Log.w(RCHIntegration.TAG, value!!)
        }
    }

    fun logE(value: String?) {
        if (RCHIntegration.isDebuggable()) {
            Log.e(RCHIntegration.TAG, value!!)
        }
    }

    /**
     * services and debuggable keep their values here, and the next with() call overwrites them.
     */
    fun destroy() {
        RCHIntegration.singleton = null

        sSmartOrder = null
        this.sIngenico = null
    }

    private class Builder {
        private var services: List<RCHIntegrationService>? = null
        private var debuggable = false

        fun config(vararg serviceArgs: RCHIntegrationService): Builder {
            // config may be called once per Builder, and a second call throws.
            if (services != null) {
                throw IllegalStateException("RCHIntegrationService already set.")
            }
            services = arrayListOf(*serviceArgs)
            return this@Builder
        }

        fun debuggable(enabled: Boolean): Builder {
            debuggable = enabled
            return this@Builder
        }

        fun build(): RCHIntegration {
            // Copies the list into a new one. When config was never called, the result is an empty
            // list.
            val services = if (this.services == null) ArrayList<RCHIntegrationService>() else arrayListOf(*(this.services!!.toTypedArray()))

            // Writes straight into the object's fields and returns that same object, so build()
            // configures the one shared instance instead of creating a new one.
            RCHIntegration.services = services
            RCHIntegration.debuggable = debuggable
            return RCHIntegration
        }
    }
}
