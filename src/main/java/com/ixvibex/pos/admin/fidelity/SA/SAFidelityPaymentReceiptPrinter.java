/*
 * Carries receipt lines set by the caller and returns them unchanged as the payer and payee lines.
 * It builds no printable documents, returning null for both, and reports that the payee receipt is
 * embedded. The payee lines stay null unless setPayeeReceiptLines is called.
 */
package com.ixvibex.pos.admin.fidelity.SA;

import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.print.PrintableDocument;

import java.util.ArrayList;

class SAFidelityPaymentReceiptPrinter extends PaymentReceiptPrinter {
    ArrayList<String> payerReceiptLines;
    ArrayList<String> payeeReceiptLines;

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
}
