package at.evronix.pos.ecr.zvt;

/**
 * ZVT bitmaps (BMP): the one-byte id, its format and, for fixed formats, the data length in bytes.
 * Parsers write the length of the LLVAR, LLLVAR and TLV bitmaps they read into length.
 */
enum BMP {
    AMOUNT(0x04, 6),
    TLV_CONTAINER(0x06, "TLV"),
    TRACE(0x0B, 3),
    TIME(0x0C, 3),
    DATE(0x0D, 2),
    EXPIRE(0x0E, 2),
    PAN(0x22, "LLVAR"),
    RESULT_CODE(0x27, 1),
    TERMINAL_ID(0x29, 4),
    CC(0x49, 2),
    RECEIPT_NO(0x87, 2),
    CARD_TYPE(0x8A, 1),
    CARD_NAME(0x8B, "LLVAR"),
    RESULT_CODE_AS(0xA0, 1),
    ;

    protected final int BMP;
    protected final String type;
    protected int length;

    BMP(int BMP, int length) {
        this.BMP = BMP;
        this.type = "FIX";
        this.length = length;
    }

    BMP(int BMP, String type) {
        this.BMP = BMP;
        this.type = type;
    }

    @Override
    public String toString() {
        return String.format("%02X", BMP);
    }
}
