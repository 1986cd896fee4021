/*
 * Sends one Conto through an OrderSender on a background thread. The sender is built there from
 * the stored context and operator, with 0 as its third argument, and no result is returned to the
 * caller.
 */
package com.ixvibex.pos.httpd;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.order.OrderSender;
import com.lorlarix.ats.persistence.models.Operator;

public class POSSetSilentOrderTask extends AsyncTask {
    Conto conto;
    OrderSender orderSender;
    Context ctx;
    Operator operator;
    int status = 0;

    public POSSetSilentOrderTask(Conto conto, Context ctx, Operator operator) {
        this.conto = conto;
        this.ctx = ctx;
        this.operator = operator;
    }

    @Override
    protected Object doInBackground(Object[] params)  {
        orderSender = new OrderSender(ctx,operator, 0);
        orderSender.send(conto);
        return null;
    }

    protected void onPostExecute(Void aVoid) {
    }
}
