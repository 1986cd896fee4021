/*
 * Constants for the CashMatic-style cash device protocol and its settings. Command holds the codes
 * that CashMaticAsyncTask places after the header of each frame. Reply holds the status codes the
 * device returns, and StatusTransaction holds the transaction state bytes. ConnectionType values
 * are compared against the configured connection when choosing between socket and serial port.
 */
package com.ixvibex.pos.italy.payments;

public class CashMatic {

    /**
     * Codes run consecutively from 0x21 to 0x38 and are sent as the fourth byte of the frame,
     * after the message id and length.
     */
    public static class Command {
        public static final byte CMD_SYNC = 0x21;
        public static final byte CMD_START_TRANSACTION = 0x22;
        public static final byte CMD_CANCEL_TRANSACTION = 0x23;
        public static final byte CMD_START_REFIL = 0x24;
        public static final byte CMD_STOP_REFIL = 0x25;
        public static final byte CMD_START_WITHDRAWAL = 0x26;
        public static final byte CMD_COIN_PARTIAL_WITHDRAWAL = 0x27;
        public static final byte CMD_COIN_TOTAL_WITHDRAWAL = 0x28;
        public static final byte CMD_NOTE_PARTIAL_TRANSFER = 0x29;
        public static final byte CMD_NOTE_TOTAL_TRANSFER = 0x2A;
        public static final byte CMD_NOTE_TOTAL_WITHDRAWAL = 0x2B;
        public static final byte CMD_TRANSACTION_STATUS = 0x2C;
        public static final byte CMD_GET_COINS_LEVEL = 0x2D;
        public static final byte CMD_GET_NOTES_LEVEL = 0x2E;
        public static final byte CMD_GET_STAKER_LEVEL = 0x2F;
        public static final byte CMD_SET_COINS_FLOAT_LEVEL = 0x30;
        public static final byte CMD_GET_COINS_FLOAT_LEVEL = 0x31;
        public static final byte CMD_SET_NOTES_FLOAT_LEVEL = 0x32;
        public static final byte CMD_GET_NOTES_FLOAT_LEVEL = 0x33;
        public static final byte CMD_SET_NOTES_MAX_LEVEL = 0x34;
        public static final byte CMD_GET_NOTES_MAX_LEVEL = 0x35;
        public static final byte CMD_COIN_PAY_BY_DENOMINATION = 0x36;
        public static final byte CMD_NOTE_PAY_BY_DENOMINATION = 0x37;
        public static final byte CMD_SET_TCP_KEY = 0x38;
    }

    /**
     * Currency code byte for euro amounts.
     */
    public static class Currency {
        public static byte EURO = 0x3A;
    }

    public static class ReceiptNumber {
        /**
         * Four ASCII digit characters used as the default receipt number.
         */
        public static byte[] DEFAULT = new byte [] {'0', '2', '5', '5'};
    }

    /**
     * Possible values of CashMaticUtils.getConnectionType; only type 0 in CashMaticAsyncTask
     * consults it.
     */
    public static class ConnectionType {
        public static final int TCPIP = 0;
        public static final int SERIAL = 1;
    }

    /**
     * State bytes for a transaction; the trailing comments give the ASCII letter of each.
     */
    public static class StatusTransaction {
        public static final byte CLOSED = 0x51; //Q
        public static final byte OPEN = 0x50;  //P
    }

    /**
     * Reply status codes; only RESP_OK means success.
     */
    public static class Reply {
        public static final byte RESP_OK = (byte) 0xF0; //command successful ;
        public static final byte RESP_RESPONSE_CHECKSUM_ERROR = (byte) 0xF7; //F7the data checksum of response is incorrect
        public static final byte RESP_COMMAND_CANNOT_BE_PROCESSED = (byte) 0xF5; //F5command currently cannot be processed
        public static final byte RESP_PARAMETER_OUT_OF_RANGE = (byte) 0xF4; //F4parameter out of range
        public static final byte RESP_WRONG_NO_PARAMETERS = (byte) 0xF3; //F3wrong number of parameters
        public static final byte RESP_UNKNOWN = (byte) 0xF2; //F2command code is unknown
    }

    /**
     * Print bill kinds: closing a transaction, or an amount paid above the total.
     */
    public static class PrintBillType {
        public static final int TRANSACTION_CLOSE = 0;
        public static final int PAYED_OVER_AMOUNT = 1;
    }

}
