package com.ixvibex.pos.italy.payments;

import android.content.Context;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Frame and reply helpers shared by the CashMatic family (type 0 CashMatic, 1 Cash System,
 * 2 VNE, 3 PayPrint). Amounts travel as 8 ASCII digits of cents. A reply carries its status code
 * at index 4; the status of a transaction (0x2C) goes on with the transaction state at 5, the
 * currency at 6, then the amount to pay (7-14), the amount inserted (15-22), the change paid
 * (23-30) and the change not paid (31-38).
 */
public class CashMaticUtils {
    private static final Charset US_ASCII = Charset.forName("US-ASCII");
    private static final int AMOUNT_LENGTH = 8;
    private static final int STATUS_TRANSACTION = 5;
    private static final int AMOUNT_TO_PAY = 7;
    private static final int AMOUNT_INSERTED = 15;
    private static final int STATUS_REPLY_LENGTH = 39;

    public static byte[] appendBytesArray(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * The length of the command byte and its data.
     */
    public static byte getLenghtField(byte[] commandAndData) {
        return (byte) commandAndData.length;
    }

    /**
     * HMAC-SHA256 of the frame with the device key.
     */
    public static byte[] getHMAC(byte[] key, byte[] frame) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(frame);
        } catch (NoSuchAlgorithmException | InvalidKeyException | IllegalArgumentException e) {
            throw new IllegalStateException("cannot sign the frame", e);
        }
    }

    /**
     * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of the frame, high byte first.
     */
    public static byte[] getCRC(byte[] frame) {
        int crc = 0xFFFF;
        for (byte b : frame) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++)
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    /**
     * The amount in cents as 8 ASCII digits: 12.5 gives "00001250".
     */
    public static byte[] getAmountData(float amount) {
        return String.format(Locale.US, "%08d", Math.round(amount * 100)).getBytes(US_ASCII);
    }

    public static byte[] getCurrencyReceiptNumber() {
        return appendBytesArray(new byte[]{CashMatic.Currency.EURO}, CashMatic.ReceiptNumber.DEFAULT);
    }

    /**
     * 8 ASCII digits of cents as an amount with two decimals: "00001250" gives "12.50".
     */
    public static String getCashValue(byte[] cents) {
        return String.format(Locale.US, "%.2f", getCents(cents, 0) / 100.0);
    }

    public static float getAmountPaidFromReply(byte[] response) {
        return getCents(response, AMOUNT_INSERTED) / 100f;
    }

    /**
     * Printing when the machine closes the transaction: it is over once the state is closed.
     */
    public static boolean isStatusTransactionClosedByCashRegister(byte[] response, int printBillType) {
        return printBillType == CashMatic.PrintBillType.TRANSACTION_CLOSE
                && response.length >= STATUS_REPLY_LENGTH
                && response[STATUS_TRANSACTION] == CashMatic.StatusTransaction.CLOSED;
    }

    /**
     * Printing as soon as the bill is paid: it is over once the amount inserted reaches the amount
     * to pay.
     */
    public static boolean isStatusAmountOverTheBill(byte[] response, int printBillType) {
        return printBillType == CashMatic.PrintBillType.PAYED_OVER_AMOUNT
                && response.length >= STATUS_REPLY_LENGTH
                && getCents(response, AMOUNT_INSERTED) >= getCents(response, AMOUNT_TO_PAY);
    }

    public static String getPaymentStatusReply(Context context, byte[] response) {
        if (response.length < STATUS_REPLY_LENGTH)
            return context.getString(R.string.begin_transaction);
        return context.getString(R.string.amount) + ": "
                + getCashValue(Arrays.copyOfRange(response, AMOUNT_TO_PAY, AMOUNT_TO_PAY + AMOUNT_LENGTH)) + "\n"
                + context.getString(R.string.amount_inserted) + ": "
                + getCashValue(Arrays.copyOfRange(response, AMOUNT_INSERTED, AMOUNT_INSERTED + AMOUNT_LENGTH));
    }

    /**
     * The error of a reply by the device type, an empty string when the reply is OK.
     */
    public static String getTransactionErrors(Context context, byte[] response, int type) {
        switch (type) {
            case 1:
                return CashSystemUtils.getTransactionErrors(context, response);
            case 2:
                return VNEUtils.getTransactionErrors(context, response);
            case 3:
                return PayPrintUtils.getTransactionErrors(context, response);
        }
        if (response == null || response.length < 5)
            return context.getString(R.string.cash_matic_error);
        switch (response[4]) {
            case CashMatic.Reply.RESP_OK: return "";
            case CashMatic.Reply.RESP_UNKNOWN: return "RESP_UNKNOWN";
            case CashMatic.Reply.RESP_WRONG_NO_PARAMETERS: return "RESP_WRONG_NO_PARAMETERS";
            case CashMatic.Reply.RESP_PARAMETER_OUT_OF_RANGE: return "RESP_PARAMETER_OUT_OF_RANGE";
            case CashMatic.Reply.RESP_COMMAND_CANNOT_BE_PROCESSED: return "RESP_COMMAND_CANNOT_BE_PROCESSED";
            case CashMatic.Reply.RESP_RESPONSE_CHECKSUM_ERROR: return "RESP_RESPONSE_CHECKSUM_ERROR";
            default: return context.getString(R.string.cash_matic_error);
        }
    }

    /**
     * Checks whether a 24-character key is saved
     */
    public static boolean isValidKeySaved() {
        String key = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CASHMATIC, PosPreferences.PREFERENCE_CM_KEY);
        return (key != null && key.length() == 24);
    }

    public static byte[] getCashMaticKey() {
        String key = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CASHMATIC, PosPreferences.PREFERENCE_CM_KEY);
        return (key != null ? key.getBytes(US_ASCII) : null);
    }

    public static int getConnectionType() {
        return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_CASHMATIC, PosPreferences.PREFERENCE_CM_CONNECTION_TYPE, CashMatic.ConnectionType.TCPIP);
    }

    public static String getIpAddress(int type) {
        switch (type) {
            case 1:
                return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CASHSYSTEM, PosPreferences.PREFERENCE_CS_IP_ADDRESS);
            case 2:
                return VNEUtils.getIpAddress();
            case 3:
                return PayPrintUtils.getIpAddress();
            default:
                return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CASHMATIC, PosPreferences.PREFERENCE_CM_IP_ADDRESS);
        }
    }

    public static int getNameStringIdByType(int type) {
        switch (type) {
            case 1: return R.string.payments_cash_system;
            case 2: return R.string.payments_vne;
            case 3: return R.string.payments_payprint;
            default: return R.string.payments_cashmatic;
        }
    }

    public static int getConnectionErrorStringIdByType(int type) {
        switch (type) {
            case 1: return R.string.cash_system_error;
            case 2: return R.string.vne_error;
            case 3: return R.string.payprint_error;
            default: return R.string.cash_matic_error;
        }
    }

    private static long getCents(byte[] buffer, int from) {
        long cents = 0;
        for (int i = from; i < from + AMOUNT_LENGTH && i < buffer.length; i++) {
            int digit = Character.digit((char) buffer[i], 10);
            if (digit >= 0)
                cents = cents * 10 + digit;
        }
        return cents;
    }
}
