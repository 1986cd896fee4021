/*
 * Reports a reset's progress text, its success and its failure.
 */
package it.rch.integration.cima.callback

interface CimaResetCallback {
    fun onCimaResetUpdate(msg: String?)
    fun onCimaResetSuccess()
    fun onCimaResetError()
}
