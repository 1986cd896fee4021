package at.evronix.pos.ecr.zvt;

import at.evronix.helper.ResponseCodes;
import at.evronix.helper.TestCards;
import at.evronix.pos.ecr.ReceiptHeader;
import at.evronix.pos.ecr.TransactionType;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * One transaction booked by the terminal simulator: type, card, amount, result and numbers, and
 * the print text blocks (06 D3) of its receipts.
 */
class ZVTSimulatorTransaction {

    private static int traceCounter = 0;

    private TransactionType transactionType;
    private TransactionType originalTransactionType;
    private TestCards card;
    private Double amount;
    private Long reference;
    private int traceNumberFormat;
    private ResponseCodes rc;
    private int receiptNo;
    private String tracenumber;
    private String reservationNumber;
    private Date transactionDate = new Date();
    private List<String> receipts;

    protected ZVTSimulatorTransaction(TransactionType transactionType, TestCards card, Double amount, Long reference,
                                      int traceNumberFormat, ResponseCodes rc, int receiptNo) {
        this.transactionType = transactionType;
        this.card = card;
        this.amount = amount;
        this.reference = reference;
        this.traceNumberFormat = traceNumberFormat;
        this.rc = rc;
        this.receiptNo = receiptNo;
        createNewTracenumber();
        // A pre-authorisation is later captured or cancelled by this number.
        if (transactionType == TransactionType.PREAUTH)
            reservationNumber = tracenumber;
    }

    protected ZVTSimulatorTransaction(int traceNumberFormat, ResponseCodes rc) {
        this(null, null, null, null, traceNumberFormat, rc, 0);
    }

    /**
     * The next trace number of the terminal: 6 digits for the short format (BMP 0B), else 10
     * digits (tag 1F2B); both are sent as they are, as BCD.
     */
    protected void createNewTracenumber() {
        traceCounter++;
        tracenumber = String.format(traceNumberFormat == 2 ? "%06d" : "%010d", traceCounter);
    }

    /**
     * The receipts are built on the next getReceipts from the state the transaction has then.
     */
    protected void resetReceiptByInitialTx() {
        receipts = null;
    }

    protected List<String> getReceipts() {
        if (receipts == null)
            receipts = buildReceipts();
        return receipts;
    }

    /**
     * Merchant and customer receipt, if the ECR prints payment receipts (config byte) and a card was
     * read.
     */
    protected List<String> buildReceipts() {
        List<String> ret = new LinkedList<>();
        if (card != null && transactionType != null && ConfigByte.isEcrPrintsPaymentReceipt()) {
            if (transactionType == TransactionType.CANCEL) {
                ret.add(ReceiptGenerator.getReversalReceipt(ReceiptHeader.SALES, this));
                ret.add(ReceiptGenerator.getReversalReceipt(ReceiptHeader.CUSTOMER, this));
            } else {
                ret.add(ReceiptGenerator.getTransactionReceipt(ReceiptHeader.SALES, this));
                ret.add(ReceiptGenerator.getTransactionReceipt(ReceiptHeader.CUSTOMER, this));
            }
        }
        return ret;
    }

    protected TransactionType getTransactionType() {
        return transactionType;
    }

    protected void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    protected TransactionType getOriginalTransactionType() {
        return originalTransactionType;
    }

    protected void setOriginalTransactionType(TransactionType originalTransactionType) {
        this.originalTransactionType = originalTransactionType;
    }

    protected TestCards getCard() {
        return card;
    }

    protected void setCard(TestCards card) {
        this.card = card;
    }

    protected Double getAmount() {
        return amount;
    }

    protected void setAmount(Double amount) {
        this.amount = amount;
    }

    protected Long getReference() {
        return reference;
    }

    protected ResponseCodes getRc() {
        return rc;
    }

    protected void setRc(ResponseCodes rc) {
        this.rc = rc;
    }

    protected int getReceiptNo() {
        return receiptNo;
    }

    protected void setReceiptNo(int receiptNo) {
        this.receiptNo = receiptNo;
    }

    protected String getTracenumber() {
        return tracenumber;
    }

    protected String getReservationNumber() {
        return reservationNumber;
    }

    protected Date getTransactionDate() {
        return transactionDate;
    }
}
