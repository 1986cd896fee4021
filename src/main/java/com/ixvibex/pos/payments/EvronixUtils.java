package com.ixvibex.pos.payments;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.EvronixPaymentDialog;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers for Evronix dialogs and receipt printing.
 */
public class EvronixUtils {

    /** Preference (Evronix group) holding the token handed to the Evronix Smart app. */
    static final String PREFERENCE_EVRONIX_TOKEN = "evronix_token";

    /**
     * The token the Evronix Smart app is called with, from the Evronix preferences; empty when
     * none is stored, and the app then works from the client id and secret alone.
     */
    public static String getEvronixToken() {
        return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PREFERENCE_EVRONIX_TOKEN, "");
    }

    public static void showAlertDialog(Context context, FragmentManager fragmentManager, String message) {
        EvronixPaymentDialog fragment = EvronixPaymentDialog.newInstance(context.getString(R.string.payments_evronix), message);
        fragment.show(fragmentManager, "evronix_dialog_fragment");
    }

    /**
     * Prints only the lists that are non-null and non-empty, so a missing receipt is skipped
     * rather than printed blank.
     */
    public static EvronixPaymentCancelReceiptPrinter printEvronixCancelReceipt(Context context, List<String> evronixPaymentMerchantReceipt, List<String> evronixPaymentCustomerReceipt){
        //payee = merchant receipt
        //payer = customer receipt
        EvronixPaymentCancelReceiptPrinter ptp = new EvronixPaymentCancelReceiptPrinter(context);
        ArrayList<String> payeeReceiptLines = new ArrayList<>();
        ArrayList<String> payerReceiptLines = new ArrayList<>();

        if(evronixPaymentMerchantReceipt!=null && evronixPaymentMerchantReceipt.size() > 0){

            payeeReceiptLines.addAll(evronixPaymentMerchantReceipt);
            // Merchant lines go into the payee slot but printPayerReceipt is called here; the
            // customer block below is crossed the same way. Keep the pairing consistent if either
            // side changes.
            ptp.setPayeeReceiptLines(payeeReceiptLines);
            ptp.printPayerReceipt(context);
        }

        if(evronixPaymentCustomerReceipt!=null && evronixPaymentCustomerReceipt.size()>0){

            payerReceiptLines.addAll(evronixPaymentCustomerReceipt);
            ptp.setPayerReceiptLines(payerReceiptLines);
            ptp.printPayeeReceipt(context);
        }
        return ptp;
    }

    /**
     * Unlike the cancel variant, both receipts are always printed, even when a list is null or
     * empty.
     */
    public static EvronixPaymentReceiptPrinter printEvronixReceipt(Context context,
                                                               List<String> evronixPaymentMerchantReceipt,
                                                               List<String> evronixPaymentCustomerReceipt) {
        //payee = merchant receipt
        //payer = customer receipt
        EvronixPaymentReceiptPrinter ptp = new EvronixPaymentReceiptPrinter(context);
        ArrayList<String> payeeReceiptLines = new ArrayList<>();
        ArrayList<String> payerReceiptLines = new ArrayList<>();

        // Null lists become empty line lists so the printer never receives null.
        if(evronixPaymentMerchantReceipt != null){
            payeeReceiptLines.addAll(evronixPaymentMerchantReceipt);
        }

        if(evronixPaymentCustomerReceipt != null){
            payerReceiptLines.addAll(evronixPaymentCustomerReceipt);
        }

        ptp.setPayeeReceiptLines(payeeReceiptLines);
        ptp.setPayerReceiptLines(payerReceiptLines);
        ptp.printPayeeReceipt(context);
        ptp.printPayerReceipt(context);


        return ptp;
    }

}
