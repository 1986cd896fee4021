package it.rch.integration.cima.callback

interface CimaTrasferimentoInterface {
    /**
     * The content of cash and cassettes changed: refill the lists.
     */
    fun setLists()
}
