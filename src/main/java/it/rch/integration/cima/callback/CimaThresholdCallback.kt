package it.rch.integration.cima.callback

import it.rch.integration.cima.networkModel.content.CimaContentAvailableResponse.CimaContentModel
import it.rch.integration.cima.networkModel.threshold.CimaThresholdAlertModel

interface CimaThresholdCallback {
    fun onCimaThresholdUpdate(thresholdsAlert: List<CimaThresholdAlertModel>, contentAvailable: List<CimaContentModel>)
    fun onCimaThresholdError()
}
