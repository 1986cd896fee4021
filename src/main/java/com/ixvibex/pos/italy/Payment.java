package com.ixvibex.pos.italy;

/**
 * One tender of a CashLogy command: its type (e.g. "cash") and its amount as text; Gson writes the
 * field names as the JSON keys.
 */
public class Payment {

    private String type;

    private String amount;

    public Payment(String type, String amount) {
        this.type = type;
        this.amount = amount;
    }
}
