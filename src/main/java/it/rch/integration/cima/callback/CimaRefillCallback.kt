package it.rch.integration.cima.callback

import it.rch.integration.cima.ui.CimaAlertDialog

interface CimaRefillCallback {
    /**
     * The items are the counted denominations with their capacity.
     */
    fun onCimaRefillUpdate(msg: String?, countItems: MutableList<CimaAlertDialog.RefillItem>)
    fun onCimaRefillSuccess()
    fun onCimaRefillError()
}
