/*
 * Cancels a sale on a ZVT terminal in the background and reports to EvronixCallBack with transType
 * "cancel". The transaction id comes from the constructor and the amount from the first execute
 * argument. setPaymentParameters must supply the context before execute when a dialog is wanted.
 * On success it marks matching rows of the documenti table with doc_storno_reason 0, preferring
 * the id that EvronixAsyncTask stored over the one given. doInBackground returns an EvronixPayment
 * with the response text and receipts, and onPostExecute passes those along with command.
 */
package com.ixvibex.pos.payments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.zvt.ZVTClient;
import at.evronix.pos.ecr.zvt.ZVTResponse;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.evronix.EvronixBasicInit;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class EvronixBasicCancelAsynctask extends AsyncTask<Double, Void, EvronixPayment> {


    ProgressDialog mProgressDialog;
    boolean isShowDialog;
    private Context mContext;
    /**
     * Set to CANCEL_TRANSACTION_OK or CANCEL_TRANSACTION_FAIL by doInBackground on the paths that
     * reach a result.
     */
    int command;
    EvronixPayment evronixPayment;
    private String trxId;
    private EvronixCallBack mEvronixCallBack;
    private ZVTClient mZvtClient;
    private long documentId;


    public EvronixBasicCancelAsynctask(EvronixCallBack evronixCallBack, String trxId, boolean isShowDialog, long documentId) {
        this.mEvronixCallBack = evronixCallBack;
        this.trxId = trxId;
        this.isShowDialog = isShowDialog;
        this.documentId = documentId;
    }

    public void setPaymentParameters(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isShowDialog) {
            mProgressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.payments_evronix),
                    mContext.getString(R.string.wait), false);
        }
    }

    @Override
    protected EvronixPayment doInBackground(Double... amount) {
        evronixPayment = new EvronixPayment();
        try {
            String id = trxId;
            ZVTClient client = EvronixBasicInit.getInstance().initZvtClient();
            client.openCommunication();
            // Two pauses, 900 ms in all, follow opening the connection; an interruption reports
            // CANCEL_TRANSACTION_FAIL.
            Thread.sleep(400);
            Thread.sleep(500);
            // The currency is sent in its string form, together with the UNSUPPORT smart-protocol
            // flag.
            ZVTResponse r = client.cancel(Utils.getCurrency().toString(), amount[0], trxId, Evronix.EvronixSmartProtocol.UNSUPPORT);
            Log.d("EVRONIX", r.getResponseText());
            Log.d("EVRONIX", "res is ok " + r.isOk());
            // A response text of "no error", in any letter case, counts as success even when isOk
            // is false.
            if (r.isOk() || r.getResponseText().equalsIgnoreCase("no error")) {
                Thread.sleep(1000);
                command = Evronix.EvronixTransactionResultType.CANCEL_TRANSACTION_OK;
                ContentValues cv = new ContentValues();
                // Only doc_storno_reason is written, set to 0, on rows whose doc_tx_id matches.
                cv.put("doc_storno_reason", 0);

                // A non-empty stored id wins over trxId. For example, trxId "A" with stored "B"
                // updates the rows with doc_tx_id "B".
                String TransactionId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                        PosPreferences.PREFERENCE_HB_TRANSACTION_ID,
                        "");
                if (!TransactionId.isEmpty()) {
                    id = TransactionId;

                }
                // The update is skipped when trxId was null and no id was stored.
                if (id != null) {
                    Static.dataBase.update("documenti", cv, "doc_tx_id=?", new String[]{id});
                }

                Log.d("EVRONIX", "getCustomerReceipt " + r.getCustomerReceipt());
                Log.d("EVRONIX", "getMerchantReceipt" + r.getMerchantReceipt());
                evronixPayment.setResponseMessage(r.getResponseText());
                evronixPayment.setCustomerReceipt(r.getCustomerReceipt());
                evronixPayment.setMerchantReceipt(r.getMerchantReceipt());

            } else {
                // A refused cancel still passes the terminal's receipts and response text to the
                // callback.
                command = Evronix.EvronixTransactionResultType.CANCEL_TRANSACTION_FAIL;
                evronixPayment.setResponseMessage(r.getResponseText());
                evronixPayment.setCustomerReceipt(r.getCustomerReceipt());
                evronixPayment.setMerchantReceipt(r.getMerchantReceipt());


            }
        } catch (ECRException e) {
            // A fresh object is built, so the callback gets empty receipt strings and the
            // exception message.
            evronixPayment = new EvronixPayment();
            command = Evronix.EvronixTransactionResultType.CANCEL_TRANSACTION_FAIL;
            evronixPayment.setResponseMessage(e.getMessage());
            evronixPayment.setCustomerReceipt("");
            evronixPayment.setMerchantReceipt("");

        } catch (InterruptedException e) {
            evronixPayment = new EvronixPayment();
            command = Evronix.EvronixTransactionResultType.CANCEL_TRANSACTION_FAIL;
            evronixPayment.setResponseMessage(e.getMessage());
            evronixPayment.setCustomerReceipt("");
            evronixPayment.setMerchantReceipt("");

        }

        return evronixPayment;
    }

    @Override
    protected void onPostExecute(EvronixPayment evronixPayment) {
        super.onPostExecute(evronixPayment);
        if (isShowDialog) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        Log.d("EVRONIX","getCustomerReceipt =====" + evronixPayment.getCustomerReceipt());
        Log.d("EVRONIX","getMerchantReceipt =====" + evronixPayment.getMerchantReceipt());
        // Receipts go to the callback merchant first, then customer, followed by the message.
        mEvronixCallBack.messageReply(command, evronixPayment.getMerchantReceipt(),evronixPayment.getCustomerReceipt(), evronixPayment.getResponseMessage(),"cancel");
    }


}
