/*
 * Cancels a transaction on a TECS payment terminal on a background thread, behind a progress
 * dialog, and passes the outcome to an EvronixCallBack. onPreExecute shows the dialog.
 * doInBackground gets a client from EvronixTecsInit and sends cancel with the Double passed to
 * execute and the transaction id given to the constructor. On success it also clears
 * doc_storno_reason on the matching documenti row. onPostExecute dismisses the dialog and reports.
 * The command field carries the result across threads: 3 when the terminal accepts, 4 for a
 * refusal or any caught exception.
 */
package com.ixvibex.pos.payments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import at.evronix.pos.ecr.ECRCommunicationException;
import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.Response;
import at.evronix.pos.ecr.tecs.TecsClient;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.evronix.EvronixTecsInit;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class EvronixTecsCancelAsynctask extends AsyncTask<Double , Void, EvronixPayment> {

    EvronixCallBack evronixCallBack;
    ProgressDialog mProgressDialog;
    /**
     * Overwritten in doInBackground by the client from EvronixTecsInit, so the cancel goes through
     * that instance, not the one passed to the constructor.
     */
    TecsClient mTecsClient;
    Context mContext;
    String trxId;
    /**
     * Outcome code written in doInBackground and read in onPostExecute: 3 for an accepted cancel,
     * 4 otherwise.
     */
    int command;

    public EvronixTecsCancelAsynctask(Context mContext,TecsClient mTecsCLient,EvronixCallBack evronixCallBack,String trxId) {
        this.mTecsClient   = mTecsCLient;
        this.evronixCallBack = evronixCallBack;
        this.trxId         = trxId;
        this.mContext      = mContext;
    }


    /**
     * Replaces only the context, so it must be called before execute: onPreExecute and
     * doInBackground both use it.
     */
    public void setPaymentParameters(Context context){
        this.mContext = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog =
                ProgressDialog.show(
                        mContext,
                        mContext.getString(R.string.payments_evronix),
                        mContext.getString(R.string.wait),
                        false);
    }

    @Override
    protected EvronixPayment doInBackground(Double... args) {
        Response r;
        EvronixPayment payment = new EvronixPayment();
        ContentValues values;

        try {

            //inizializzazione di Evronix
            mTecsClient = (TecsClient) EvronixTecsInit.getInstance(mContext).initEvronix();

            //delay minimo
            Thread.sleep(500);
            //invio del comando di cancel
            r = mTecsClient.cancel(args[0],trxId);

            Thread.sleep(500);

            if(r.isOk()){
                command = 3;



                values = new ContentValues();
                values.put("doc_storno_reason", 0);
                // The documenti row is found by the transaction id saved in the Evronix
                // preferences, not by trxId. When none is saved, the client's last transaction id
                // is used instead. If no row has that doc_tx_id, the update changes nothing.
                String tx = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX,PosPreferences.PREFERENCE_HB_TRANSACTION_ID,"");

                //in caso di input manuale della transazione ID
                if(tx.isEmpty()){
                    tx = mTecsClient.getLastTransactionId();
                }

                Static.dataBase.update("documenti", values,
                        "doc_tx_id=?", new String[]{String.valueOf(tx)});

                //aggiorno con il messaggio di risposta
                payment.setResponseMessage(r.getResponseText());
                payment.setCustomerReceipt(r.getCustomerReceipt());
                payment.setMerchantReceipt(r.getMerchantReceipt());

                Log.d("EVRONIX","tecs: setCustomerReceipt" + payment.getCustomerReceipt());
                Log.d("EVRONIX","tecs: getMerchantReceipt" + payment.getMerchantReceipt());
            }else {
                // The terminal answered but refused. Its receipts and text are still passed on,
                // while the exception branches below send empty receipts.
                command = 4;
                payment.setResponseMessage(r.getResponseText());
                payment.setCustomerReceipt(r.getCustomerReceipt());
                payment.setMerchantReceipt(r.getMerchantReceipt());
            }

        } catch (ECRException e) {
            command = 4;
            payment.setResponseMessage(e.getMessage());
            payment.setCustomerReceipt("");
            payment.setMerchantReceipt("");

        } catch (ECRCommunicationException e) {
            command = 4;
            payment.setResponseMessage(e.getMessage());
            payment.setCustomerReceipt("");
            payment.setMerchantReceipt("");

        } catch (InterruptedException e) {
            command = 4;
            payment.setResponseMessage(e.getMessage());
            payment.setCustomerReceipt("");
            payment.setMerchantReceipt("");
        }
        return payment;
    }

    @Override
    protected void onPostExecute(EvronixPayment payment) {
        super.onPostExecute(payment);

        //chiusura del progresse dialog
        if(mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if(evronixCallBack != null) {

            // The literal "cancel" is passed as the operation tag, alongside the code, both
            // receipts and the response text.
            evronixCallBack.messageReply(command,payment.getMerchantReceipt(), payment.getCustomerReceipt(), payment.getResponseMessage(),"cancel");
        }
    }
}
