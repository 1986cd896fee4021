package it.rch.integration.cima.callback

interface CimaEmptyOutCallback {
    /**
     * showList asks to show the content to empty out, to choose from.
     */
    fun onCimaEmptyOutUpdate(msg: String?, showList: Boolean)
    fun onCimaEmptyOutSuccess()
    fun onCimaEmptyOutError()
}
