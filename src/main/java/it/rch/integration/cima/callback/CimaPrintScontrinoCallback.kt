/*
 * A single callback that hands a message string to printScontrinoFromCimaAction.
 */
package it.rch.integration.cima.callback

interface CimaPrintScontrinoCallback {
    fun printScontrinoFromCimaAction(message: String)
}
