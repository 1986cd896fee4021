/*
 * Byte array helpers that drop leading bytes from received messages or keep only the final
 * message, logging a hex dump first.
 */
package it.rch.integration.ingenico.utils

import android.util.Log

fun ByteArray.removeAck(): ByteArray {
    return this.copyOfRange(3, this.size)
}

fun ByteArray.removeStart(): ByteArray {
    return this.copyOfRange(1, this.size)
}

fun ByteArray.getOnlyLastMessagePaymentResponse(): ByteArray {
    var debugLog = ""
    for (i in this.indices) {
        debugLog += String.format("0x%4x", this[i]) + ","
    }
    Log.d("DEBUG", "ingenico messaggio ricevuto: " + debugLog)

    // Keeps bytes from the last 0x02 onward; if there is none, it keeps the last 73 bytes instead.
    // For example, size 100 starts at index 27, and size 50 clamps to 0 and returns the whole
    // array.
    var index = this.lastIndexOf(0x02)
    if (index < 0) {
        index = this.size - 73
    }
    if (index < 0) {
        index = 0
    }
    return this.copyOfRange(index, this.size)
}
