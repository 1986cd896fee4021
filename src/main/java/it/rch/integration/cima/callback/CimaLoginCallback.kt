package it.rch.integration.cima.callback

interface CimaLoginCallback {
    /**
     * The token is the one the cash recycler returned for the login.
     */
    fun onCimaLoginSuccess(result: String?)
    fun onCimaLoginFailure(message: String?)
}
