/*
 * Holds one process-wide event sink for receipts, pending documents, cash deposits and
 * withdrawals, other events and TSE data requests. getInstance creates it lazily with
 * double-checked locking on the volatile sInstance field. createInstance builds whatever class the
 * Injector returns for ReceiptMonitor through its no-argument constructor. If one of the four
 * caught reflective exceptions occurs, an anonymous subclass whose methods do nothing is used
 * instead of failing.
 */
package com.ixvibex.pos.bills;

import com.ixvibex.pos.Injector;
import com.lorlarix.ats.persistence.models.Customer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Abstraction responsible for the monitoring of:
 * - receipts and pending documents
 * - cash deposits and withdrawals
 * - other events
 * The actual implementation is resolved through the Injector; if it cannot be created a no-op instance is used.
 */
public abstract class ReceiptMonitor {
    private volatile static ReceiptMonitor sInstance;

    /**
     * Throws once sInstance is set, so only an instance built while the field is still null
     * succeeds. createInstance runs before the assignment, so both the reflective path and the
     * fallback path pass this check.
     */
    protected ReceiptMonitor() {
        if (sInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * The unsynchronized first check skips locking after creation. The second check, under the
     * class lock, stops two threads from both creating an instance, and volatile makes the
     * assigned object visible to other threads.
     */
    public static ReceiptMonitor getInstance() {
        if (sInstance == null) { //if there is no instance available...
            //thread safe:
            synchronized (ReceiptMonitor.class) {
                if (sInstance == null) {        //... then create new instance
                    sInstance = createInstance();
                }
            }
        }
        return sInstance;
    }

    private static ReceiptMonitor createInstance() {
        Class<?> clazz = Injector.I().getActualClass(ReceiptMonitor.class);
        try {
            Constructor<?> ctor = clazz.getDeclaredConstructor();
            // setAccessible lets a non-public constructor in the actual class be invoked.
            ctor.setAccessible(true);
            // A RuntimeException thrown by the constructor arrives wrapped in
            // InvocationTargetException and leads to the fallback below.
            return (ReceiptMonitor) ctor.newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // This fallback is reached only after one of the caught reflective exceptions, and each
        // event is silently dropped.
        return new ReceiptMonitor() {
            @Override
            public void sendReceiptEvent(POSBillItemList posBillItemList, long eventTime, String orderId, int operatorId, Customer customer, boolean isCancel, long documentoId) {

            }

            @Override
            public void sendReceiptPendingDocsEvent(POSBillItemList posBillItemList, long eventTime, String orderId, int operatorId, Customer customer) {

            }

            @Override
            public void sendDepositEvent(String causal, long eventTime, int operatorId, double amount, String orderId) {

            }

            @Override
            public void sendWithdrawalEvent(String causal, long eventTime, int operatorId, double amount, String orderId) {

            }

            @Override
            public void sendOtherEvent(long eventTime, int operatorId, String text, String event, boolean saveToTSE, String table, String orderNumber, String terminalId) {

            }

            @Override
            public void requestTseTransactionData(String billNr) {

            }
        };
    }

    /**
     * Receipt event.
     */
    public abstract void sendReceiptEvent(
                     POSBillItemList posBillItemList,
                     long eventTime,
                     String orderId,
                     int operatorId,
                     Customer customer,
                     boolean isCancel,
                     long documentoId
                     );

    /**
     * Takes the same data as sendReceiptEvent but without the cancel flag and the document id.
     */
    public abstract void sendReceiptPendingDocsEvent(
            POSBillItemList posBillItemList,
            long eventTime,
            String orderId,
            int operatorId,
            Customer customer);

    /**
     * Cash deposit
     */
    public abstract void sendDepositEvent(
            String causal,
            long eventTime,
            int operatorId,
            double amount,
            String orderId
            );

    /**
     * Cash withdrawal
     */
    public abstract void sendWithdrawalEvent(
            String causal,
            long eventTime,
            int operatorId,
            double amount,
            String orderId
            );

    /**
     * Other event.
     */
    public abstract void sendOtherEvent(
            long eventTime, int operatorId,
            String text,
            String event,
            boolean saveToTSE,
            String table,
            String orderNumber, String terminalId);

    /**
     * Requests TSE transaction data for a bill.
     */
    public abstract void requestTseTransactionData(String billNr);


}
