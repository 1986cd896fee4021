/*
 * Delivers threshold alerts together with the available content. @JvmSuppressWildcards makes Java
 * see a plain List<T> rather than List<? extends T>.
 */
package it.rch.integration.cima.callback

import it.rch.integration.cima.networkModel.content.CimaContentAvailableResponse.CimaContentModel
import it.rch.integration.cima.networkModel.threshold.CimaThresholdAlertModel

interface CimaThresholdCallback {
    fun onCimaThresholdUpdate(thresholdsAlert: List<@JvmSuppressWildcards CimaThresholdAlertModel>, contentAvailable: List<@JvmSuppressWildcards CimaContentModel>)
    fun onCimaThresholdError()
}
