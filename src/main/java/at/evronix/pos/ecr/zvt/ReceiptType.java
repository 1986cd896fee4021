package at.evronix.pos.ecr.zvt;

/**
 * Value of the receipt type tag (1F07) in a print text block.
 */
enum ReceiptType {
    MERCHANT("01"),
    CUSTOMER("02"),
    ADMINISTRATIVE("03");

    private final String type;

    ReceiptType(String type) {
        this.type = type;
    }

    protected String getType() {
        return type;
    }
}
