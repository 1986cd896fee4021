package at.evronix.pos.ecr.zvt;

import at.evronix.helper.ResponseCodes;
import at.evronix.pos.ecr.TransactionType;

import java.util.LinkedList;
import java.util.List;

/**
 * Diagnosis, batch totals or close batch of the terminal simulator. The totals carry the batch
 * they sum up; their amount is the batch total, refunds counted negative.
 */
class ZVTSimulatorAdministrativeTransaction extends ZVTSimulatorTransaction {

    private List<ZVTSimulatorTransaction> batch;

    protected ZVTSimulatorAdministrativeTransaction(TransactionType transactionType, int traceNumberFormat, ResponseCodes rc,
                                                    int receiptNo, List<ZVTSimulatorTransaction> batch) {
        super(transactionType, null, total(batch), null, traceNumberFormat, rc, receiptNo);
        this.batch = batch;
    }

    protected ZVTSimulatorAdministrativeTransaction(TransactionType transactionType, int traceNumberFormat, ResponseCodes rc, int receiptNo) {
        this(transactionType, traceNumberFormat, rc, receiptNo, null);
    }

    private static Double total(List<ZVTSimulatorTransaction> batch) {
        if (batch == null)
            return null;
        double total = 0;
        for (ZVTSimulatorTransaction tx : batch)
            total += tx.getTransactionType() == TransactionType.REFUND ? -tx.getAmount() : tx.getAmount();
        return total;
    }

    /**
     * The administrative receipt, if the ECR prints administrative receipts (config byte).
     */
    @Override
    protected List<String> buildReceipts() {
        List<String> ret = new LinkedList<>();
        if (ConfigByte.isEcrPrintsAdministrativeReceipt())
            ret.add(ReceiptGenerator.getAdministrativeReceipt(this, batch));
        return ret;
    }
}
