/*
 * A dialog fragment that shows a title and a message over an OK button that closes it. Both
 * strings travel in the fragment arguments, so they survive when the fragment is recreated.
 */
package com.ixvibex.pos.frontend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;

/**
 * Shows the text a Evronix terminal returned (diagnosis, errors) under the payment title, with an
 * OK button that closes it.
 */
public class EvronixPaymentDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * Create it through newInstance, because requireArguments throws IllegalStateException when
     * there are no arguments.
     */
    public static EvronixPaymentDialog newInstance(String title, String message) {
        EvronixPaymentDialog dialog = new EvronixPaymentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(requireArguments().getString(ARG_TITLE))
                .setMessage(requireArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
