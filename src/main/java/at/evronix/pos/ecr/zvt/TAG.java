/*
 * Maps ZVT tag names to their numeric values; toString gives uppercase hex with at least two
 * digits, e.g. 0x1F07 gives "1F07" and 0x07 gives "07".
 */
package at.evronix.pos.ecr.zvt;

enum TAG {
    // Other
    TEXT_LINES(0x07),
    RECEIPT_END(0x09),
    PRINT_TEXTS(0x25),
    PAYMENT_TYPE(0x2F),
    RECEIPT_TYPE(0x1F07),
    CARDHOLDER_AUTHENTICATION(0x1F10),
    CARD_TECHNOLOGY(0x1F12),
    REFERENCE(0x1F24),
    TRACE_NUMBER_LONG(0x1F2B),


    // EMV
    APPLICATION(0x60),
    APPLICATION_ID(0x43),
    APPLICATION_PREFFERED_NAME(0x44),
    ;

    protected final int TAG;

    TAG(int TAG) {
        this.TAG = TAG;
    }

    @Override
    public String toString() {
        return String.format("%02X", TAG);
    }
}
