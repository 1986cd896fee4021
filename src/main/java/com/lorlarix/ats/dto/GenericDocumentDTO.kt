/*
 * Wraps printable document lines and rejects any document whose lines contain TOTALE.
 */
package com.lorlarix.ats.dto

class GenericDocumentDTO(var lines:ArrayList<GenericDocumentLineDTO>) {

    fun Validate(chars: Int): Boolean {

        for (row in lines) {
            // The match is case-sensitive and may fall anywhere in the line. An empty line list
            // returns true.
            if (row.content.indexOf("TOTALE") >= 0) {
                return false
            }

        }
        return true
    }
}
