package at.evronix.pos.ecr.zvt;

/**
 * ZVT control fields: class and instruction byte of an APDU.
 */
enum ControlField {
    // ECR -> PT
    REGISTRATION(0x06, 0x00),
    AUTHORIZATION(0x06, 0x01),
    LOGOFF(0x06, 0x02),
    TURNOVER_TOTALS(0x06, 0x10),
    REPEAT_RECEIPT(0x06, 0x20),
    PRE_AUTHORISATION(0x06, 0x22),
    BOOK_TOTAL(0x06, 0x24),
    PRE_AUTHORISATION_REVERSAL(0x06, 0x25),
    REVERSAL(0x06, 0x30),
    REFUND(0x06, 0x31),
    END_OF_DAY(0x06, 0x50),
    DIAGNOSIS(0x06, 0x70),
    ABORT(0x06, 0xB0),
    STATUS_ENQUIRY(0x05, 0x01),

    // PT -> ECR
    COMPLETION(0x06, 0x0F),
    ABORT_MESSAGE(0x06, 0x1E),
    PRINT_TEXTBLOCK(0x06, 0xD3),
    STATUS_INFORMATION(0x04, 0x0F),
    INTERMEDIATE_STATUS(0x04, 0xFF),
    /**
     * Negative acknowledgement that carries the result code in its first data byte, e.g. 84 1E 03 6F 09 78.
     */
    ERROR_MESSAGE(0x84, 0x1E),
    /**
     * Class of every negative acknowledgement (84 xx 00).
     */
    NEGATIVE_COMPLETION(0x84, 0x00),
    ;

    protected final int CLASS;
    protected final int INSTR;

    ControlField(int CLASS, int INSTR) {
        this.CLASS = CLASS;
        this.INSTR = INSTR;
    }

    @Override
    public String toString() {
        // Class and instruction as four hex digits, e.g. "0601".
        return String.format("%02X%02X", CLASS, INSTR);
    }
}
