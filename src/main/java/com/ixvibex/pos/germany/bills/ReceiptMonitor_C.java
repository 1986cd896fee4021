/*
 * Forwards each ReceiptMonitor event to the matching static EventCommon helper, adding only German
 * till-function labels and the sign of withdrawal amounts. Because the constructor is private, no
 * code outside this class can create instances with new.
 */
package com.ixvibex.pos.germany.bills;

import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.ReceiptMonitor;
import com.ixvibex.pos.germany.utils.EventCommon;
import com.lorlarix.ats.persistence.models.Customer;

public class ReceiptMonitor_C extends ReceiptMonitor {
    private ReceiptMonitor_C() {
        super();
    }

    @Override
    public void sendReceiptEvent(POSBillItemList orderList, long id, String table, int agRiep,
                                 Customer customer, boolean closed, long bill_number) {
        EventCommon.sendReceiptEvent(orderList, id, table, agRiep, customer, closed, bill_number);
    }

    @Override
    public void sendReceiptPendingDocsEvent(POSBillItemList orderList, long id, String table,
                                            int agRiep, Customer customer) {
        EventCommon.sendReceiptPendingDocsEvent(orderList, id, table, agRiep, customer);
    }

    @Override
    public void sendDepositEvent(String user, long refDate, int payType, double depositMoneyGross,
                                 String userCode) {
        // Deposits pass through as positive amounts with the "Einzahlung" label.
        EventCommon.sendTillFunctionEvent(userCode, user, refDate, payType, depositMoneyGross,
                "Einzahlung");
    }

    @Override
    public void sendWithdrawalEvent(String user, long refDate, int payType,
                                    double withdrawMoneyGross, String userCode) {
        // Withdrawals use the same till-function event as deposits but with the amount negated, so
        // 50.0 is sent as -50.0 under "Auszahlung".
        EventCommon.sendTillFunctionEvent(userCode, user, refDate, payType, -1 * withdrawMoneyGross,
                "Auszahlung");
    }

    @Override
    public void sendOtherEvent(long refDate, int payType, String user, String internalCode,
                               boolean needsPc, String dsfinUserFunction, String userMessage,
                               String userCode) {
        EventCommon.sendOtherEvent(refDate, payType, user, internalCode, needsPc, userMessage, userCode);
    }

    @Override
    public void requestTseTransactionData(String txurl) {
        EventCommon.requestTseTransactionData(txurl);
    }
}
