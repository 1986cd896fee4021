/*
 * Helpers that change an order's bill: one recalculates subtotal lines, the other clears a table.
 * Clearing saves a snapshot, frees the table, tells the clients, records the change and starts a
 * reversal task.
 */
package com.ixvibex.pos.utils;

import android.content.Context;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.OrderChangeMonitor;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.frontend.StornaContoAsyncTask;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.sync.OperatorList;

public class OrderUtils {

    public static void updateSubtotalItem(POSBillItemList blist) {
        for (POSBillItem item : blist.blist) {
            // item type 4 is a subtotal line
            if (item.itemType == POSBillItemList.ITEM_SUBTOTALE) {
                // A subtotal line's price is the bill total minus the VAT-free amount, so a total
                // of 50 with 10 VAT-free gives 40.
                item.setItemPrice(blist.getTotale() - blist.getTotalAmountHasVATFree(false));
            }
        }
    }

    public static void handleClearTable(Context ctx, Conto conto, OperatorList.Operator operator) {
        OrderChangeMonitor monitor = OrderChangeMonitor.C(conto.contoId, operator.id);
        monitor.getOrderBeforeChange();
        // This copy of the bill is taken before purgeTable, so it still holds the items the
        // reversal task needs at the end.
        POSBillItemList ob = POSBillItemList.C(ctx, conto, true);

        conto.purgeTable();
        conto.updateContoStatus(false);
        conto.unlock();
        // notify the clients that the table has been freed (message type 12)
        AccountServerNotification notifier = new AccountServerNotification();
        notifier.broadcast(1,
                new MessageEvent(Static.Configs.clientIndex,
                        12, new WSRoomTable(conto.getTableId())));

        // The after-change snapshot must be taken after the purge and unlock, so the saved change
        // shows the table emptied.
        monitor.getOrderAfterChange();
        monitor.saveChanges();

        new StornaContoAsyncTask().execute(ctx, conto, ob, operator);
    }
}
