/*
 * Maps numeric card-type codes 0 to 3 to named card kinds.
 */
package it.rch.integration.ingenico.model.enums

enum class CardType(val value: Int) {
    UNKNOWN(0),
    BANCOMAT(1),
    CREDIT_CARD(2),
    OTHER(3);

    companion object {
        /**
         * first() throws NoSuchElementException for any code outside 0 to 3.
         */
        fun from(value: Int): CardType = CardType.values().first { it.value == value }
    }
}
