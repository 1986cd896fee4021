package com.ixvibex.pos.paybox

/**
 * @param description - descrizione del pagamento
 * @param payment_type - paybox tipo
 */
data class PayBoxSendPaymentRequest(
    var pairing_code: String,
    var amount: Long,
    var currency: String,
    var payment_type: String,
    var description: String
)
