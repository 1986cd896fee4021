/*
 * Launches another app through intent actions, first to read a customer card and then to get a
 * fidelity discount for an amount, and keeps the results in public fields. Results come back
 * through onActivityResult, which the owning Activity must forward. The request code decides which
 * fields are set and which listener callback fires. A customer read clears transactionDone and a
 * discount read sets it. If no app handles the intent, uelcomAppNotInstalled is called instead.
 */
package com.ixvibex.pos.platform.custom.uelcom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.frontend.ActivityResultHandler;

public class Uelcom implements ActivityResultHandler {

    /**
     * Callbacks fired when a launched operation finishes or cannot start.
     */
    public interface UelcomListener {
        void onUelcomCustomerDetected(String customerId, String customerName);

        /**
         * discountPercent is null when the result carried no data.
         */
        void onUelcomOperationDone(Double discountPercent);

        void uelcomAppNotInstalled();

    }

    static final int REQUEST_CODE_OFFSET = 100;
    static final int REQUEST_CODE_GET_CUSTOMER = 100;
    static final int REQUEST_CODE_GET_DISCOUNT = 101;

    public UelcomListener listener;
    public String customerId;
    public String customerName;
    public Double discount;
    public TenderItem defaultPayment;
    // stato corrente dell'operazione
    public boolean transactionDone;

    public void setCustomer(String id, String name) {
        customerId = id;
        customerName = name;
    }

    public void resetCustomer() {
        this.setCustomer(null, null);
    }

    public void resetDiscount() {
        discount = null;
    }

    /**
     * True only when both id and name are set, so a card read that returns null for either extra
     * counts as no customer.
     */
    public boolean isCustomerSelected() {
        return customerId != null && customerName != null;
    }

    int actvityResultRequestCode;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("", "");

        // Any other request code is ignored, so results meant for other handlers leave this state
        // unchanged.
        switch (requestCode) {
            case REQUEST_CODE_GET_CUSTOMER:
                if (data == null) {
                    customerId = null;
                    customerName = null;
                }
                else {
                    customerId = data.getStringExtra("customer_id");
                    customerName = data.getStringExtra("customer_name");
                }
                transactionDone = false;

                if(listener!=null)
                    listener.onUelcomCustomerDetected(customerId, customerName);
                break;
            case REQUEST_CODE_GET_DISCOUNT:
                if (data == null)
                    discount = null;
                else {
                    // A result without a "discount" extra yields 0 here, not null.
                    discount = data.getDoubleExtra("discount", 0);
                }

                transactionDone = true;

                if(listener!=null)
                    listener.onUelcomOperationDone(discount);
                break;
        }
    }

    /**
     * The listener must also be the Activity that launches requests, because getCustomer and
     * getFidelityDiscunt cast it to Activity.
     */
    public Uelcom(UelcomListener listener) {
        this.listener = listener;
    }

    public void getCustomer() {
        try {
            Intent intent = new Intent("com.wisemotion.uelcom.read_customer_card");
            ((Activity) listener).startActivityForResult(intent, REQUEST_CODE_GET_CUSTOMER);
        } catch (ActivityNotFoundException ex) {
            if(listener!=null)
                listener.uelcomAppNotInstalled();
        }
    }

    /**
     * Sends the stored customerId with the amount, so it is null unless a customer was read first.
     */
    public void getFidelityDiscunt(double amount) {
        Intent intent = new Intent("com.wisemotion.uelcom.read_get_discount");
        intent.putExtra("customer_id", customerId);
        intent.putExtra("amount", amount);
        try {
            ((Activity) listener).startActivityForResult(intent, REQUEST_CODE_GET_DISCOUNT);
        } catch (ActivityNotFoundException ex) {
            if(listener!=null)
                listener.uelcomAppNotInstalled();
        }
    }
}
