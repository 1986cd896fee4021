package it.rch.integration.cima.callback

import it.rch.integration.cima.networkModel.CimaBasicResponse
import it.rch.integration.cima.networkModel.transferAllButKit.CimaGetTABKResponse

/**
 * The "transfer all but kit" configuration: read, written, and the transfer's end.
 */
interface CimaTABKCallback {
    fun onGetCimaTABK(response: CimaGetTABKResponse?)
    fun onSetCimaTABK(response: CimaBasicResponse?)
    fun onCimaTransferKitSuccess()
    fun onCimaTransferKitError()
}
