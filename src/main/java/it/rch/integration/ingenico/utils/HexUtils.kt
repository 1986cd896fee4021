package it.rch.integration.ingenico.utils

object HexUtils {

    /**
     * The text of the terminal's ASCII field bytes.
     */
    fun bytesToString(bytes: ByteArray): String {
        return String(bytes, Charsets.US_ASCII)
    }
}
