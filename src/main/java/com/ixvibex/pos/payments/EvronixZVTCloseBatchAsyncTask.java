/*
 * Sends closeBatch to a ZVT terminal on a background thread and prints the merchant and customer
 * receipts it returns through EvronixUtils.printEvronixCancelReceipt. doInBackground records any
 * exception in the failed field, which onPostExecute reads to show a toast. The payment object is
 * returned and printed either way.
 */
package com.ixvibex.pos.payments;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import at.evronix.pos.ecr.ECRCommunicationException;
import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.Response;
import at.evronix.pos.ecr.zvt.ZVTClient;

import com.ixvibex.pos.utils.evronix.EvronixBasicInit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EvronixZVTCloseBatchAsyncTask extends AsyncTask<Void, Void, EvronixPayment> {
    /**
     * Held weakly so the task does not keep the screen alive; get() may return null by the time
     * onPostExecute runs.
     */
    private WeakReference<Context> context;

    private boolean failed;

    public EvronixZVTCloseBatchAsyncTask(Context context) {
        this.context = new WeakReference<>(context);
    }


    @Override
    protected EvronixPayment doInBackground(Void... params) {
        ZVTClient client = EvronixBasicInit.getInstance().initZvtClient();
        client.openCommunication();
        Response res;
        EvronixPayment p;
        p = new EvronixPayment();

        try {
            Thread.sleep(400);
            res = client.closeBatch();
            // Each receipt arrives as one string, which onPostExecute wraps in a one-element list
            // for printing.
            p.setMerchantReceipt(res.getMerchantReceipt());
            p.setCustomerReceipt(res.getCustomerReceipt());
        } catch (InterruptedException e) {
            // Any failure is logged and flagged; an empty payment is returned and the user is told.
            e.printStackTrace();
            failed = true;
        } catch (ECRException e) {
            e.printStackTrace();
            failed = true;
        } catch (ECRCommunicationException e) {
            e.printStackTrace();
            failed = true;
        }

        return p;
    }

    @Override
    protected void onPostExecute(EvronixPayment aEvronixPayment) {
        super.onPostExecute(aEvronixPayment);
        // The toast needs a live context, so it is skipped when the weak reference has been
        // cleared; the printing step below still runs.
        if (failed) {
            Context c = context.get();
            if (c != null) {
                Toast.makeText(c, "Batch close failed", Toast.LENGTH_LONG).show();
            }
        }
        List<String > merchant = new ArrayList<>();
        List<String > customer = new ArrayList<>();

        if(aEvronixPayment.getMerchantReceipt() != null && !aEvronixPayment.getMerchantReceipt().isEmpty()){
            merchant.add(aEvronixPayment.getMerchantReceipt());
        }else {
            // null, not an empty list, tells printEvronixCancelReceipt to skip that receipt.
            merchant = null;
        }

        if(aEvronixPayment.getCustomerReceipt() != null && !aEvronixPayment.getCustomerReceipt().isEmpty()){
            customer.add(aEvronixPayment.getCustomerReceipt());
        }else {
            customer = null;
        }

        EvronixUtils.printEvronixCancelReceipt(context.get(), merchant, customer);
    }
}
