/*
 * StatusResponse parses a terminal status byte array by fixed offsets into the terminal id, a
 * date-time string and a PosStatus. getReadableDateTime parses that string when asked.
 */
package it.rch.integration.ingenico.model

import it.rch.integration.ingenico.model.enums.PosStatus
import it.rch.integration.ingenico.utils.HexUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StatusResponse(responseData: ByteArray) {

    lateinit var terminalId: String
    lateinit var dateTime: String
    lateinit var status: PosStatus

    init {
        terminalId = HexUtils.bytesToString(responseData.copyOfRange(0, 8))
        // Ten characters, bytes 20 to 29, in the ddMMyyHHmm layout that getReadableDateTime
        // expects. Bytes 8 to 19 are skipped.
        dateTime = HexUtils.bytesToString(responseData.copyOfRange(20, 30))
        // One digit; values with no match become OTHER_STATUS instead of throwing.
        status = PosStatus.from(HexUtils.bytesToString(responseData.copyOfRange(30, 31)).toInt())
    }

    override fun toString(): String {
        return "StatusResponse(terminalId='$terminalId', dateTime='${getReadableDateTime()}', status=$status)"
    }

    fun getReadableDateTime(): Date? {
        // parse throws ParseException when the text does not fit the pattern.
        return SimpleDateFormat("ddMMyyHHmm", Locale.getDefault()).parse(dateTime)
    }
}
