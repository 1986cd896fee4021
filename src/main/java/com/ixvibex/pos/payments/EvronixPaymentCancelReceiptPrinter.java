/*
 * Holds the payer and payee receipt lines of a cancelled terminal transaction and turns them into
 * printable documents on request. Callers set the lines through the two setters before asking for
 * a receipt. The line getters return the stored lists as they are, possibly null. Each receipt
 * getter returns null when its source list is null or empty, and otherwise returns the document
 * built by EvronixCancelReceipt.print.
 */
package com.ixvibex.pos.payments;

import android.content.Context;

import com.ixvibex.pos.print.PrintableDocument;

import java.util.ArrayList;

public class EvronixPaymentCancelReceiptPrinter extends PaymentReceiptPrinter {

    Context context;
    ArrayList<String> payeeReceiptLines;
    ArrayList<String> payerReceiptLines;

    public EvronixPaymentCancelReceiptPrinter(Context context) {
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

    /**
     * For example, a list of three lines gives a document of one blank line followed by those
     * three lines, while an empty list gives null.
     */
    @Override
    public PrintableDocument getPayerReceipt() {
        if (payeeReceiptLines != null) {
            if (payeeReceiptLines.size() > 0) {
                return EvronixCancelReceipt.print(context,payeeReceiptLines,1);
            }
        }
        return null;
    }

    @Override
    public PrintableDocument getPayeeReceipt() {
        if (payerReceiptLines != null) {
            if (payerReceiptLines.size() > 0) {
                return EvronixCancelReceipt.print(context,payerReceiptLines,1);
            }
        }
        return null;
    }

    @Override
    public boolean useEmbeddedPayeeReceipt() {
        return true;
    }

}
