package com.ixvibex.pos.germany.KassensichV.TSE;

/**
 * The answer of the TSE to a transaction call, copied from WormTransactionResponse. Log times are
 * in seconds, as the TSE gives them.
 */
public class TSETransactionResponse {

    private long logTime;
    private byte[] serialNumber;
    private long signatureCounter;
    private byte[] signature;
    private long transactionNumber;

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public void setSerialNumber(byte[] serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSignatureCounter(long signatureCounter) {
        this.signatureCounter = signatureCounter;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public long getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(long transactionNumber) {
        this.transactionNumber = transactionNumber;
    }
}
