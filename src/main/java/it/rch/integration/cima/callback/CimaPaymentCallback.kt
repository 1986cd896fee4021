/*
 * Receives a cash payment's course: the start message, status updates, completion with the amount
 * paid, or failure with the last status. It also receives device status, threshold text and error
 * messages.
 */
package it.rch.integration.cima.callback

import it.rch.integration.cima.networkModel.payment.CimaPaymentStatusResponse
import it.rch.integration.cima.networkModel.status.CimaDeviceStatus

interface CimaPaymentCallback {
    fun showCimaStartingPaymentMessage(clientMessage: String?)
    fun onPaymentPollingUpdate(cimaPaymentStatusResponse: CimaPaymentStatusResponse?)
    fun updateClientMessage()

    /**
     * The amount the customer paid in.
     */
    fun cimaPaymentCompleted(amount: Double)
    fun cimaPaymentFailed(cimaPaymentStatusResponse: CimaPaymentStatusResponse?)
    fun onCimaUpdate(cimaDeviceStatus: CimaDeviceStatus?)
    fun showCimaThreshold(threshold: String?)
    fun showCimaError(errorDescription: String?)
    fun showCimaStatusError(message: String?)
}
