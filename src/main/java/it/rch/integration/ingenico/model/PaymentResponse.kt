/*
 * PaymentResponse parses a fixed-layout byte array into payment fields in its constructor. Each
 * field is cut out by absolute byte offsets, converted with HexUtils.bytesToString, and mapped to
 * an enum where it is a code. Which optional fields are filled depends on the parsed result.
 * getReadableDateTime then turns the compact dateTime text into a Calendar.
 */
package it.rch.integration.ingenico.model

import it.rch.integration.ingenico.model.enums.CardType
import it.rch.integration.ingenico.model.enums.TransactionResult
import it.rch.integration.ingenico.model.enums.TransactionType
import it.rch.integration.ingenico.utils.HexUtils

import java.util.Calendar

class PaymentResponse(responseData: ByteArray) {

    lateinit var terminalId: String
    lateinit var result: TransactionResult
    var pan: String? = null
    var transactionType: TransactionType? = null
    var authCode: String? = null
    var dateTime: String? = null
    var errorDescription: String? = null
    lateinit var cardType: CardType
    lateinit var acquirerId: String
    lateinit var stan: String
    lateinit var progressiveOperation: String


    init {
        // The offsets run up to 72, so a shorter array makes copyOfRange throw
        // IndexOutOfBoundsException. Bytes 8 and 9 are never read.
        terminalId = HexUtils.bytesToString(responseData.copyOfRange(0, 8))
        // Two characters are read as a decimal number, so "01" gives 1, which is KO. Non-digit
        // text throws NumberFormatException, and a number with no enum match makes from() throw.
        result = TransactionResult.from(HexUtils.bytesToString(responseData.copyOfRange(10, 12)).toInt())
        // A single character selects the card type, so values above 9 cannot occur.
        cardType = CardType.from(HexUtils.bytesToString(responseData.copyOfRange(47, 48)).toInt())
        acquirerId = HexUtils.bytesToString(responseData.copyOfRange(48, 59))
        stan = HexUtils.bytesToString(responseData.copyOfRange(59, 65))
        progressiveOperation = HexUtils.bytesToString(responseData.copyOfRange(65, 72))

        // The OK and KO branches read different fields from overlapping bytes starting at 12. Any
        // other result, such as CARD_NOT_PRESENT, leaves pan, transactionType, authCode, dateTime
        // and errorDescription null.
        if (result == TransactionResult.OK) {
            // Nineteen bytes, 12 to 30, hold the PAN.
            pan = HexUtils.bytesToString(responseData.copyOfRange(12, 31))
            // The three characters must exactly match one of the TransactionType codes; otherwise
            // from() throws.
            transactionType = TransactionType.from(HexUtils.bytesToString(responseData.copyOfRange(31, 34)))
            authCode = HexUtils.bytesToString(responseData.copyOfRange(34, 40))
            // dateTime takes the seven bytes 40..46, between authCode and cardType at 47.
            dateTime = HexUtils.bytesToString(responseData.copyOfRange(40, 47))
        } else if (result == TransactionResult.KO) {
            // Twenty-four bytes, 12 to 35, hold the error text and overlap the OK-branch PAN and
            // type fields.
            errorDescription = HexUtils.bytesToString(responseData.copyOfRange(12, 36))
        }
    }

    override fun toString(): String {
        return "PaymentResponse(terminalId='$terminalId', result=$result, pan=$pan, transactionType=$transactionType, authCode=$authCode, dateTime=${getReadableDateTime()}, errorDescription=$errorDescription, cardType=$cardType, acquirerId='$acquirerId', stan='$stan', progressiveOperation='$progressiveOperation')"
    }


    // dateTime holds day of year (3 digits), hour (2 digits) and minute (2 digits)
    fun getReadableDateTime(): Calendar? {
        // The Calendar starts at the current instant, so year, seconds and milliseconds come from
        // now. For example, "0451430" gives day 45 at 14:30. Returns null when dateTime was never
        // set.
        return dateTime?.let {
            Calendar.getInstance().also { calendar ->
                calendar.set(Calendar.DAY_OF_YEAR, it.substring(0, 3).toInt())
                calendar.set(Calendar.HOUR_OF_DAY, it.substring(3, 5).toInt())
                calendar.set(Calendar.MINUTE, it.substring(5, 7).toInt())
            }
        }
    }
}
