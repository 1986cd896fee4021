/*
 * Reports a transfer's progress text, its failure, or its success with a non-null final status.
 */
package it.rch.integration.cima.callback

import it.rch.integration.cima.networkModel.refill.CimaRefillStatusResponse

interface CimaTransferCallback {
    fun onCimaTransferUpdate(msg: String?)
    fun onCimaTransferSuccess(outData: CimaRefillStatusResponse)
    fun onCimaTransferError()
}
