package it.rch.integration.cima.callback

interface CimaWithdrawCallback {
    fun onCimaWithdrawShowInput()
    fun onCimaWithdrawUpdate(msg: String?)

    /**
     * The ticket is the text of the withdraw receipt.
     */
    fun onCimaWithdrawSuccess(ticket: String)
    fun onCimaWithdrawError()
}
