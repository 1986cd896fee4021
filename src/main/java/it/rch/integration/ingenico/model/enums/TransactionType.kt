/*
 * Maps three-letter card-read codes to chip, magnetic, manual and contactless modes.
 */
package it.rch.integration.ingenico.model.enums

enum class TransactionType(val value: String) {
    CHIP("ICC"),
    MAGNETIC("MAG"),
    MANUAL("MAN"),
    CLESS_MAGSTIPE("CLM"),
    CLESS_CHIP("CLI");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "icc" or padded text throws
         * NoSuchElementException.
         */
        fun from(value: String): TransactionType = values().first { it.value == value }
    }
}
