/*
 * Delivers the device status, which may be null, or a status error message.
 */
package it.rch.integration.cima.callback

import it.rch.integration.cima.networkModel.status.CimaDeviceStatus

interface CimaStatusCallback {
    fun onCimaStatusUpdate(data: CimaDeviceStatus?)
    fun showCimaStatusError(msg: String?)
}
