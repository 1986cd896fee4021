/*
 * Supplies payment receipts as lists of text lines rather than printable documents. Callers store
 * the payer and payee lines through the setters, and the overridden getters hand back the same
 * list references. useEmbeddedPayeeReceipt reports that the payee copy comes from those embedded
 * lines.
 */
package com.ixvibex.pos.ralvivel;

import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.print.PrintableDocument;

import java.util.ArrayList;

class RalvivelPaymentReceiptPrinter extends PaymentReceiptPrinter {
    /**
     * Each field holds the list passed to its setter and stays null until that setter is called.
     */
    ArrayList<String> payerReceiptLines;
    ArrayList<String> payeeReceiptLines;

    public void setPayerReceiptLines(ArrayList<String> payerReceiptLines) {
        this.payerReceiptLines = payerReceiptLines;
    }

    public void setPayeeReceiptLines(ArrayList<String> payeeReceiptLines) {
        this.payeeReceiptLines = payeeReceiptLines;
    }

    @Override
    public PrintableDocument getPayeeReceipt() {
        return null;
    }

    @Override
    public PrintableDocument getPayerReceipt() {
        return null;
    }

    @Override
    public boolean useEmbeddedPayeeReceipt() {
        return true;
    }

    @Override
    public ArrayList<String> getPayerReceiptLines() {
        return payerReceiptLines;
    }

    @Override
    public ArrayList<String> getPayeeReceiptLines() {
        return payeeReceiptLines;
    }
}
