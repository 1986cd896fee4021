/*
 * Reports a log download's progress text, its success and its failure.
 */
package it.rch.integration.cima.callback

interface CimaDownloadCallback {
    fun onCimaDownloadUpdate(msg: String?)
    fun onCimaDownloadSuccess()
    fun onCimaDownloadError()
}
