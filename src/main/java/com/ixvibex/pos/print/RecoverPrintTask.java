/*
 * Resends, in the background, every bill that has orders marked as sent, and afterwards reports
 * any printer problems. The constructor runs the query on the calling thread. doInBackground sends
 * each bill through a fresh OrderSender and stops at the first bill whose printer reports
 * warnings. onPostExecute closes the cursor, dismisses the progress dialog and shows one alert for
 * each warning of the last sender. The activity finishes only when no bill was found or that
 * sender had no warnings.
 */
package com.ixvibex.pos.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.order.OrderSender;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Operator;

public class RecoverPrintTask extends AsyncTask<Void, Void, Void> {

    ProgressDialog progressDialog;
    Activity ctx;
    OrderSender orderSender;
    Cursor cursor;
    private Operator operator;

    RecoverPrintTask(ProgressDialog progressDialog, Activity ctx, Operator op) {
        super();
        this.progressDialog = progressDialog;
        this.ctx = ctx;
        operator = op;
        // Selects the distinct bill ids that have at least one order row with comanda_sent = 1;
        // the cursor stays open until onPostExecute closes it.
        cursor = Static.dataBase.rawQuery("SELECT DISTINCT comanda_conto FROM comanda_ WHERE comanda_sent = 1", null);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (cursor.moveToFirst()) {
            do {
                Conto conto = new Conto(cursor.getLong(0));
                // A new sender is created for each bill, so orderSender ends up holding the last
                // bill attempted, whose warnings onPostExecute reports.
                orderSender = new OrderSender(ctx,operator,0);
                orderSender.send(conto);
                if(orderSender.orderPrinter.warnings.size()>0)
                    //we get the warning here
                    return null;
            } while (cursor.moveToNext());
        }
        return null;
    }

    /**
     * Shows one alert per warning: status 3 reads not connected, 1 open, 2 out of paper, and any
     * other status shows no status text. It returns the number of warnings shown.
     */
    int doWarningServer(OrderPrinter orderPrinter) {
        //Warning
        int t = 0;
        for (int i = 0; i < orderPrinter.warnings.size(); i++) {
            int state = orderPrinter.warnings.get(i).status;
            String printerName = orderPrinter.warnings.get(i).name;

            t++;
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            String stato = "";
            if (state == 3) stato = ctx.getString(R.string.not_connected);
            else if (state == 1) stato = ctx.getString(R.string.open);
            else if (state == 2) stato = ctx.getString(R.string.without_paper);

            builder.setMessage(ctx.getString(R.string.printer) + " " + printerName + " " + stato)
                    .setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
        return t;
    }

    @Override
    protected void onPostExecute(Void result) {
        if(!cursor.isClosed())
            cursor.close();
        try {
            progressDialog.cancel();
        } catch (Exception e) {
            //dialog already dismissed
        }
        // no order was resent when the query found no bills
        if(orderSender == null || doWarningServer(orderSender.orderPrinter) == 0)
            ctx.finish();
    }
}
