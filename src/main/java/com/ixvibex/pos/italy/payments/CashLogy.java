/*
 * Holds the print bill type constant used with the CashLogy device.
 */
package com.ixvibex.pos.italy.payments;

public class CashLogy {

    public static class PrintBillType {
        public final static int TRANSACTION_CLOSE = 0;
    }
}
