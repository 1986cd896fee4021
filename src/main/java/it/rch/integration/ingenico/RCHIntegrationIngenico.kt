/*
 * Service subclass whose only override returns the class's fully qualified name as its tag.
 */
package it.rch.integration.ingenico

import it.rch.integration.RCHIntegrationService

class RCHIntegrationIngenico : RCHIntegrationService() {

    override fun getTag(): String {
        return RCHIntegrationIngenico::class.java.name
    }

}
