/*
 * Contract for receiving connection failures and parsed PaymentResponse and StatusResponse
 * objects.
 */
package it.rch.integration.ingenico

import it.rch.integration.ingenico.model.PaymentResponse
import it.rch.integration.ingenico.model.StatusResponse

interface IngenicoPosCallback {
    fun notifyConnectionError()
    fun paymentResponse(data: PaymentResponse)
    fun statusResponse(data: StatusResponse)
}
