/*
 * Maps numeric transaction outcome codes to OK, KO and two other outcomes.
 */
package it.rch.integration.ingenico.model.enums

enum class TransactionResult(val value: Int) {
    OK(0x00),
    KO(0x01),
    CARD_NOT_PRESENT(0x05),
    NOT_EXPECTED(0x09);

    companion object {
        /**
         * Any code other than 0, 1, 5 or 9 makes first() throw NoSuchElementException.
         */
        fun from(value: Int): TransactionResult = values().first { it.value == value }
    }
}
