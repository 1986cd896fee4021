/*
 * Receives a kit transfer's start with the module list, updates that flag whether confirmation is
 * asked, the final status or an error, and the module configuration.
 */
package it.rch.integration.cima.callback

import it.rch.integration.cima.networkModel.configuration.CimaDeviceConfiguration
import it.rch.integration.cima.networkModel.refill.CimaRefillStatusResponse

interface CimaTransferKitCallback {
    /**
     * The modules (unfit ones) whose content is moved.
     */
    fun onCimaTransferKitStart(stockModel: List<CimaDeviceConfiguration>?)
    fun onCimaTransferKitUpdate(isAskingConfirm: Boolean)
    fun onCimaTransferKitSuccess(outData: CimaRefillStatusResponse?)
    fun onCimaTransferKitError()
    fun onCimaTransferConfiguration(list: List<CimaDeviceConfiguration>?)
}
