/*
 * Reports the Ritiro operation's progress text, its success and its failure.
 */
package it.rch.integration.cima.callback

interface CimaRitiroCassettoCallback {
    fun onCimaRitiroUpdate(msg: String?)
    fun onCimaRitiroSuccess()
    fun onCimaRitiroError()
}
