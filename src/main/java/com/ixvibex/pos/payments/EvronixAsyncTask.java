/*
 * Runs one card sale in the background against a TECS client or a ZVT client, chosen by the stored
 * device type, and hands the outcome to EvronixCallBack in onPostExecute with transType "sale".
 * setPaymentParameters must run before execute, because onPreExecute and doInBackground read the
 * context, amount and pre value it sets. The command field first holds the type given there and is
 * overwritten with a result code by the branches that reach one, while the receipt and message
 * fields gather what the callback receives. The TECS path keeps a failed sale's id and amount in
 * preferences and cancels it before the next sale. The ZVT path registers this task as a status
 * listener so terminal progress is forwarded.
 */
package com.ixvibex.pos.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import at.evronix.pos.ecr.ECRCommunicationException;
import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.ReceiptHeader;
import at.evronix.pos.ecr.Response;
import at.evronix.pos.ecr.tecs.TecsClient;
import at.evronix.pos.ecr.zvt.IntermediateStatusInformation;
import at.evronix.pos.ecr.zvt.IntermediateStatusInformationListener;
import at.evronix.pos.ecr.zvt.ZVTClient;
import at.evronix.pos.ecr.zvt.ZVTResponse;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.hw.display.PosDisplay;
import com.ixvibex.pos.utils.evronix.EvronixBasicInit;
import com.ixvibex.pos.utils.evronix.EvronixTecsInit;
import com.ixvibex.pos.utils.preferences.PosPreferences;

/**
 * Runs one card purchase on the terminal type chosen in preferences and reports the result through
 * EvronixCallBack on the UI thread.
 */
public class EvronixAsyncTask extends AsyncTask<Void, Integer, Void> implements IntermediateStatusInformationListener {

    private Context mContext;
    public final static String TAG = "EVRONIX";
    /**
     * Starts as the type from setPaymentParameters and becomes an EvronixTransactionResultType
     * value wherever a branch assigns one. The SMART branch assigns nothing, so the callback then
     * receives the original type unchanged.
     */
    int command;

    ProgressDialog mProgressDialog;
    boolean showProgress;

    float currentAmountToPay;
    String evronixPaymentCustomerReceipt;
    String evronixPaymentMerchantReceipt;
    /**
     * Starts empty, so the callback gets "" when no step sets a message. The exception handlers
     * may still store a null getMessage().
     */
    private String responseMessage = "";
    private TecsClient tecsClient;
    private ZVTClient zvtClient;
    /**
     * Passed unchanged as the second argument of purchase on both the TECS and the ZVT client.
     */
    private int pre;
    private EvronixCallBack mEvronixCallBack;



    /**
     * No progress dialog is shown; the second constructor lets the caller ask for one.
     */
    public EvronixAsyncTask(EvronixCallBack evronixCallBack) {
        mEvronixCallBack = evronixCallBack;
        showProgress = false;
    }

    public EvronixAsyncTask(EvronixCallBack evronixCallBack, boolean showProgress) {
        mEvronixCallBack = evronixCallBack;
        this.showProgress = showProgress;
    }


    /**
     * Must be called before execute. The float total is widened to double for the TECS purchase,
     * so the exact binary value goes through: for example, 19.99f becomes 19.989999771118164.
     */
    public void setPaymentParameters(Context context, float currentTotal, int type,int preId) {
        this.mContext = context;
        command = type;
        currentAmountToPay = currentTotal;
        pre = preId;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created only when requested. onPostExecute checks the same flag before
        // touching mProgressDialog, which otherwise stays null.
        if (showProgress) {
            mProgressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.payments_evronix),
                    mContext.getString(R.string.wait), false);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Falls back to TECS when no device type is stored. A value other than the three
        // DeviceType constants matches no case and leaves command as it was passed in.
        final int deviceType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                PosPreferences.PREFERENCE_HB_DEVICE_TYPE,
                Evronix.DeviceType.TECS);



        switch (deviceType) {
            case Evronix.DeviceType.TECS:
                double amount = currentAmountToPay;
                // A null client skips the purchase and reports TRANSACTION_FAIL with an empty
                // message.
                tecsClient = (TecsClient) EvronixTecsInit.getInstance(mContext).initEvronix();
                if (tecsClient != null) {
                    try {
                        // These two entries hold the id and amount of an earlier sale whose
                        // communication failed; empty strings mean nothing is pending.
                        String transactionFailOfLimitId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                                PosPreferences.PREFERENCE_TRANSACTION_TECS_FAIL_OF_LIMIT, "");
                        String amountFailOfLimitId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                                PosPreferences.PREFERENCE_AMOUNT_TECS_FAIL_OF_LIMIT, "");

                        Response r;
                        // Both must be non-empty before the cancel is sent. For example, a stored
                        // amount "12.5" with id "T1" leads to cancel(12.5, "T1") before the new
                        // purchase. If parsing the amount throws, the generic handler below
                        // catches it and no purchase is attempted.
                        if (!transactionFailOfLimitId.isEmpty() && !amountFailOfLimitId.isEmpty()) {
                            tecsClient.cancel(Double.parseDouble(amountFailOfLimitId), transactionFailOfLimitId);
                        }
                        // An exception from either the cancel or the purchase lands in the
                        // handlers below.
                        r = tecsClient.purchase(amount, pre);
                        if (r.isOk()) {

                            final int language = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                                    PosPreferences.PREFERENCE_HB_TERMINAL_LANGUAGE);
                            String langCode;
                            // 0 selects German, anything else English
                            if (language == 0) {
                                langCode = "DE";
                            } else {
                                langCode = "EN";
                            }

                            // Success replaces command with the OK code that the callback
                            // consumes.
                            command = Evronix.EvronixTransactionResultType.TRANSACTION_OK;
                            String[] printingSupport = new String[2];
                            printingSupport[0] = "";
                            printingSupport[1] = "";

                            r.GenerateReceipt(ReceiptHeader.SALES, printingSupport, "DE", 45);
                            // Both receipts are 45 columns wide. The merchant copy uses the SALES
                            // header and the customer copy the CUSTOMER header, both in the
                            // language chosen above.
                            evronixPaymentMerchantReceipt  = r.GenerateReceipt(ReceiptHeader.SALES, printingSupport, langCode, 45);
                            evronixPaymentCustomerReceipt  = r.GenerateReceipt(ReceiptHeader.CUSTOMER, printingSupport, langCode, 45);

                            // Saved so that EvronixBasicCancelAsynctask can later find this sale's
                            // document row by this id.
                            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                                    PosPreferences.PREFERENCE_HB_TRANSACTION_ID,
                                    tecsClient.getLastTransactionId());

                        } else {
                            // A declined purchase passes the terminal's response text to the
                            // callback as the message.
                            command = Evronix.EvronixTransactionResultType.TRANSACTION_FAIL;
                            responseMessage = r.getResponseText();
                            Log.d(TAG, r.getResponseText());
                        }

                    } catch (ECRCommunicationException e) {
                        System.out.println("PURCHASE NOT OK. Send cancel for {" + tecsClient.getLastTransactionId() + "} later on. " + e.getMessage());
                        command = Evronix.EvronixTransactionResultType.TRANSACTION_FAIL;
                        responseMessage = e.getMessage();
                        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                                PosPreferences.PREFERENCE_TRANSACTION_TECS_FAIL_OF_LIMIT,
                                tecsClient.getLastTransactionId());

                        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                                PosPreferences.PREFERENCE_AMOUNT_TECS_FAIL_OF_LIMIT,
                                String.valueOf(amount));

                    } catch (Exception e) {
                        e.printStackTrace();
                        responseMessage = e.getMessage();
                        command = Evronix.EvronixTransactionResultType.TRANSACTION_FAIL;
                        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                                PosPreferences.PREFERENCE_TRANSACTION_TECS_FAIL_OF_LIMIT,
                                tecsClient.getLastTransactionId());

                        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                                PosPreferences.PREFERENCE_AMOUNT_TECS_FAIL_OF_LIMIT,
                                String.valueOf(amount));
                    }

                } else {
                    command  =  Evronix.EvronixTransactionResultType.TRANSACTION_FAIL;
                }
                break;
            // ZVT branch: the terminal is opened, charged and read with fixed pauses in between,
            // and an interrupted pause reports TRANSACTION_FAIL.
            case Evronix.DeviceType.BASIC:
                final String terminalConfigByte = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX,
                        PosPreferences.PREFERENCE_HB_TERMINAL_CONFIG_BYTE);

                // This local variable shadows the field and is copied into the field after the
                // try, even when it stays null.
                ZVTClient zvtClient = null;
                try {
                    zvtClient = EvronixBasicInit.getInstance().initZvtClient();
                    if (zvtClient != null) {

                        // Added before the connection opens, so every intermediate status from the
                        // purchase reaches intermediateStatusInformation.
                        zvtClient.addListener(this);
                        zvtClient.openCommunication();
                        Thread.sleep(400);
                        // The cast to ZVTResponse gives access to the merchant and customer
                        // receipt getters.
                        ZVTResponse r = (ZVTResponse) zvtClient.purchase(currentAmountToPay, pre);
                        String temREceipt1 = r.getMerchantReceipt();
                        final String[] printingSupport = new String[0];
                        final String langCode = "DE";
                        String temREceipt = r.GenerateReceipt(ReceiptHeader.SALES, printingSupport, langCode, 70);
                        Log.d("cusReceipt", temREceipt);
                        Log.d(TAG, r.getMerchantReceipt());
                        Thread.sleep(400);
                        Log.d(TAG, r.getCustomerReceipt());
                        // Receipts and the stored id are taken only from an approved response.
                        if (r.isOk()) {
                            command = Evronix.EvronixTransactionResultType.TRANSACTION_OK;
                            evronixPaymentCustomerReceipt = r.getCustomerReceipt();
                            Thread.sleep(400);
                            evronixPaymentMerchantReceipt = PrintUtils.getRightPrintableSpacesFormatted(temREceipt,PosDisplay.getDisplayWidth(),true);

                            // The terminal's receipt number is stored under the transaction-id key
                            // that the cancel task reads.
                            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_EVRONIX,PosPreferences.PREFERENCE_HB_TRANSACTION_ID, r.getReceiptNo());

                            // The terminal's own receipt texts are what the callback finally
                            // receives.
                            evronixPaymentMerchantReceipt = r.getMerchantReceipt();
                            evronixPaymentCustomerReceipt = r.getCustomerReceipt();
                            Thread.sleep(1000);

                        } else {
                            responseMessage = r.getResponseText();
                        }

                        Log.d(TAG, "Turnover Totals: " + r.getAmount());
                        Thread.sleep(1000);
                    }
                } catch (ECRException e) {
                    command = Evronix.EvronixTransactionResultType.TRANSACTION_FAIL;
                    responseMessage = e.getMessage();
                } catch (ECRCommunicationException e) {
                    command = Evronix.EvronixTransactionResultType.TRANSACTION_FAIL;
                    responseMessage = e.getMessage();
                } catch (InterruptedException e) {
                    command = Evronix.EvronixTransactionResultType.TRANSACTION_FAIL;
                    responseMessage = e.getMessage();
                }
                this.zvtClient = zvtClient;

                break;
            // Nothing is done for SMART, so the callback gets the incoming command value and null
            // receipts.
            case Evronix.DeviceType.SMART:

                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // mProgressDialog exists only when showProgress was true, so that flag guards the dismiss.
        if (showProgress) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        // Only the success branches assign the receipts, so they are null on every failure path.
        mEvronixCallBack.messageReply(command, evronixPaymentMerchantReceipt ,evronixPaymentCustomerReceipt, responseMessage,"sale");
    }

    @Override
    public void intermediateStatusInformation(IntermediateStatusInformation status) {
        mEvronixCallBack.intermediateStatusInformationReply(status);
    }


}
