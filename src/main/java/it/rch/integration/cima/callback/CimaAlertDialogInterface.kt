/*
 * Receives a dialog's button presses for a CimaOperationEnum; only the positive press carries a
 * String-to-Int map.
 */
package it.rch.integration.cima.callback

import it.rch.integration.cima.CimaOperationEnum

import java.util.HashMap

interface CimaAlertDialogInterface {
    fun onCimaDialogPositiveBtn(type: CimaOperationEnum, map: HashMap<String, Int>)
    fun onCimaDialogNegativeBtn(type: CimaOperationEnum)
}
