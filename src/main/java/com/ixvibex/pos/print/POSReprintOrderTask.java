package com.ixvibex.pos.print;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.lorlarix.ats.persistence.models.Operator;

/**
 * Reprints a bill's order on a background thread and then shows one alert per printer warning.
 */
public class POSReprintOrderTask extends AsyncTask<Void, Void, Void> {

    Context ctx;
    Operator operator;
    OrderReprint orderReprint;
    Conto conto;
    int status = 0;
    ProgressDialog progressDialog = null;
    boolean showProgressDialog = true;

    public POSReprintOrderTask(Conto conto, Context ctx, Operator op, boolean showProgressDialog){
        this.conto=conto;
        this.ctx=ctx;
        this.operator=op;
        this.showProgressDialog=showProgressDialog;
    }

    protected void onPreExecute() {
        if(showProgressDialog)
            progressDialog = ProgressDialog.show(ctx, ctx.getString(R.string.wait), ctx.getString(R.string.reprint), true);
    }

    protected Void doInBackground(Void... arg0) {
        orderReprint=new OrderReprint(ctx,conto,operator);
        orderReprint.print();
        return null;
    }

    /**
     * Warnings are shown and counted only when the progress dialog was enabled; otherwise this
     * returns 0. Status codes match the other print tasks: 3 not connected, 1 open, 2 out of
     * paper.
     */
    int doWarningServer(OrderReprint orderReprint) {
        int numWarnings = 0;

        if(showProgressDialog) {
            for (int i = 0; i < orderReprint.warnings.size(); i++, numWarnings++) {
                int type = orderReprint.warnings.get(i).status;
                String name = orderReprint.warnings.get(i).name;

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

                String status = "";
                if (type == 3)
                    status = ctx.getString(R.string.not_connected);
                else if (type == 1)
                    status = ctx.getString(R.string.open);
                else if (type == 2)
                    status = ctx.getString(R.string.without_paper);

                builder.setMessage(ctx.getString(R.string.printer) + " " + name + " " + status)
                        .setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();

            }
        }
        return numWarnings;
    }

    protected void onPostExecute(Void result) {
        if (progressDialog != null) progressDialog.dismiss();
        // Runs on the UI thread after doInBackground, so orderReprint is already set.
        if(ctx!=null)
            doWarningServer(orderReprint);
    }
}
