/*
 * Stores the payer and payee receipt lines of a card sale for the PaymentReceiptPrinter contract.
 * The setters replace the lists, and the line getters return them as they are, so they are null
 * until set. Neither receipt getter builds a document: both return null. useEmbeddedPayeeReceipt
 * reports true.
 */
package com.ixvibex.pos.payments;

import android.content.Context;

import com.ixvibex.pos.print.PrintableDocument;

import java.util.ArrayList;

public class EvronixPaymentReceiptPrinter extends PaymentReceiptPrinter {

    Context context;
    ArrayList<String> payeeReceiptLines;
    ArrayList<String> payerReceiptLines;

    public EvronixPaymentReceiptPrinter(Context context) {
        this.context = context;
    }

    public void setPayerReceiptLines(ArrayList<String> payerReceiptLines) {
        this.payerReceiptLines = payerReceiptLines;
    }

    public void setPayeeReceiptLines(ArrayList<String> payeeReceiptLines) {
        this.payeeReceiptLines = payeeReceiptLines;
    }

    @Override
    public ArrayList<String> getPayerReceiptLines() {
        return payerReceiptLines;
    }

    @Override
    public ArrayList<String> getPayeeReceiptLines() {
        return payeeReceiptLines;
    }

    @Override
    public PrintableDocument getPayerReceipt() {
        return null;
    }
    @Override
    public PrintableDocument getPayeeReceipt() {
        return null;
    }

    @Override
    public boolean useEmbeddedPayeeReceipt() {
        return true;
    }

}
