/*
 * Collects the serial numbers of the terminals stored under the local record number, then
 * registers each one with the TSE hardware manager if it is not yet listed as a client.
 */
package com.ixvibex.pos

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager
import com.ixvibex.pos.utils.db.DBUtils

fun getTerminalIDs(): MutableList<String> {
    val mandantLocal = DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number")
    val stamm = Stamm()
    stamm.readAllTerminalsFromDB(mandantLocal)
    val terminalIDs = ArrayList<String>()
    // Throws a NullPointerException if no terminal list was read for this record number.
    for (terminal in stamm.stammTerminals[mandantLocal]!!.list) {
        terminalIDs.add(terminal.terminaL_SERIENNR)
    }
    // A terminal serial that appears more than once is returned only once.
    return terminalIDs.distinct().toMutableList()
}

fun registerMissingWaiters() {
    val TSEHardwareManager_ = TSEHardwareManager.getInstance()
    val registeredClients: Array<String>? = TSEHardwareManager_.getRegisteredClients(true)

    getTerminalIDs().forEach { s ->
        if (registeredClients != null && !registeredClients.contains(s)) {
            TSEHardwareManager_.tse_registerClientImplicitAdminPswd(s)
        }
    }
}
