/*
 * Answer to a receipt or Z submission. It adds to the base result code the TSE signature result,
 * an optional failure reason, QR code text, raw transaction data and a first order time. toMap
 * flattens the result code and the transaction fields into string pairs. getPrintableDoc builds
 * the receipt footer: separators, the optional first order time, the TSE serial number and finally
 * the QR code. Both methods dereference getTseTransactionReturn, so the signature result must be
 * set before either is called, or they throw NullPointerException.
 */
package com.ixvibex.pos.germany.KassensichV.KaV_S_API;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.KassensichV.TSE.TSETransactionReturn;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;

import java.util.HashMap;
import java.util.Map;

public class KaV_S_AnswerTSE extends KaV_S_Answer {

    private TSETransactionReturn tseTransactionReturn;
    String failureReason;
    /**
     * Stays null until setQrString is called; getPrintableDoc passes it on unchanged to addQrCode.
     */
    String qrString = null;
    String tseTransactionData;
    private String firstOrderTime;


    public void setTseTransactionData(String tseTransactionData) {
        this.tseTransactionData = tseTransactionData;
    }

    public String getTseTransactionData() {
        return tseTransactionData;
    }

    public KaV_S_AnswerTSE(int resultCode) {
        super(resultCode);
    }

    /**
     * Sets the reason together with the code; the one-argument constructor leaves failureReason
     * null.
     */
    public KaV_S_AnswerTSE(int resultCode, String failureReason) {
        super(resultCode);
        this.failureReason = failureReason;
    }

    public TSETransactionReturn getTseTransactionReturn() {
        return tseTransactionReturn;
    }

    public void setTseTransactionReturn(TSETransactionReturn tseTransactionReturn) {
        this.tseTransactionReturn = tseTransactionReturn;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getFirstOrderTime() {
        return firstOrderTime;
    }

    public void setFirstOrderTime(String firstOrderTime) {
        this.firstOrderTime = firstOrderTime;
    }

    public String getQrString() {
        return qrString;
    }

    public void setQrString(String qrString) {
        this.qrString = qrString;
    }

    /**
     * Keys prefix each transaction field with "TseTransactionReturn." so they stay apart from
     * ResultCode. String.valueOf turns a null object field into the text "null" instead of
     * failing.
     */
    public Map<String, String> toMap() {
        Map<String, String> m = new HashMap<>();
        m.put("ResultCode", String.valueOf(this.getResultCode()));
        m.put("TseTransactionReturn.SignatureNumber", String.valueOf(this.getTseTransactionReturn().getSignatureNumber()));
        m.put("TseTransactionReturn.Signature", String.valueOf(this.getTseTransactionReturn().getSignature()));
        m.put("TseTransactionReturn.TransactionEndTime", String.valueOf(this.getTseTransactionReturn().getTransactionEndTime()));
        m.put("TseTransactionReturn.TransactionNumber", String.valueOf(this.getTseTransactionReturn().getTransactionNumber()));
        m.put("TseTransactionReturn.TransactionStartTime", String.valueOf(this.getTseTransactionReturn().getTransactionStartTime()));
        m.put("TseTransactionReturn.TSESerialNumber", String.valueOf(this.getTseTransactionReturn().getTSESerialNumber()));
        return m;
    }


    /**
     * The builder order fixes the print order: blank line, separator, optional order time, blank
     * line, serial label, serial value, blank line, separator, then the QR code.
     */
    public PrintableDocument getPrintableDoc() {
        PrintableDocument doc = new PrintableDocument();
        doc.addBlankLines(1);
        doc.addSeparator();
        // The order-time line is skipped when the value is null or empty, so answers without it
        // print no empty label.
        if (getFirstOrderTime() != null && !getFirstOrderTime().equals("")) {
            doc.addLine(PrintUtils.getTwoInOneLinePrintable(PosApplication.getInstance().getString(R.string.tse_first_order_time), getFirstOrderTime()), 0);
        }
        doc.addBlankLines(1);
        doc.addLine(PosApplication.getInstance().getString(R.string.tse_serial_number), 0);
        // The serial number goes on its own line under the label, unlike the order time, which
        // shares one two-column line with its label.
        doc.addLine(getTseTransactionReturn().getTSESerialNumber(), 0);
        doc.addBlankLines(1);
        doc.addSeparator();
        // The QR code is appended last, after the closing separator, and the helper returns the
        // same document object.
        return addQRCodeToDocument(doc, getQrString());
    }

    /**
     * Appends the QR code, centred with size argument 10, and returns the same document, so calls
     * can be chained.
     */
    public static PrintableDocument addQRCodeToDocument(PrintableDocument doc, String qr_string) {
        doc.addQrCode(qr_string, 10, PrintableDocument.FORMAT_ALIGN_CENTER);
        return doc;
    }
}
