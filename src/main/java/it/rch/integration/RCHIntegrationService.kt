package it.rch.integration

/**
 * A service that RCHIntegration.with registers (the Ingenico terminal, the smart order module).
 */
abstract class RCHIntegrationService {

    /**
     * A name unique to the service.
     */
    abstract fun getTag(): String
}
