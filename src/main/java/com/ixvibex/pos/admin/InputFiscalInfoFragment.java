/*
 * Shows a dialog that collects three French fiscal identifiers: SIRET, NAF and TVA. Each must have
 * an exact length. When all three are valid, the app switches to standard mode. The identifiers,
 * software version, current time and device serial are saved on the Vendor record, and the host
 * activity is told the new mode. Cancel instead reports mode 0. Invalid fields get inline errors
 * and the dialog stays open.
 */
package com.ixvibex.pos.admin;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class InputFiscalInfoFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Despite the names, these are exact required lengths: validation compares with equality, so,
     * for example, a 13-character SIRET is rejected.
     */
    private static final int NAF_MAX_LENGTH = 5;
    private static final int SIRET_MAX_LENGTH = 14;
    private static final int TVA_MAX_LENGTH = 13;

    EditText mEdtSiretNumber, mEdtNafNumber, mEdtTvaNumber;
    Button mBtnSaveFiscalInfo, mBtnCancel;
    TextView mTvInputError;
    Vendor vendor;

    private ISelectedMode mSelectedModeCallback;

    public interface ISelectedMode {
        public void onSelectedMode(int selectedMode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ISelectedMode, or this cast throws. The same object is
        // later used as a Context.
        mSelectedModeCallback = (ISelectedMode) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Vendor instance is fetched when the dialog is created and updated on a successful
        // submit.
        vendor = Vendor.C();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Input fiscal info");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getDialog() != null){
            // Prevents the dialog from closing on outside taps, so it ends only through Save or
            // Cancel.
            getDialog().setCanceledOnTouchOutside(false);
        }

        View view = inflater.inflate(R.layout.fragment_input_fiscal_info, container, false);

        mEdtSiretNumber = view.findViewById(R.id.edt_siret_number);
        mEdtNafNumber = view.findViewById(R.id.edt_naf_number);
        mEdtTvaNumber = view.findViewById(R.id.edt_tva_number);
        mBtnSaveFiscalInfo = view.findViewById(R.id.btn_dialog_input_info_submit);
        mBtnCancel = view.findViewById(R.id.btn_dialog_input_info_cancel);
        mTvInputError = view.findViewById(R.id.tv_input_error);

        mBtnSaveFiscalInfo.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_input_info_submit) { // OK

            String siret = mEdtSiretNumber.getText().toString();
            String naf = mEdtNafNumber.getText().toString();
            String tva = mEdtTvaNumber.getText().toString();

            boolean isADValid = false;
            boolean isADCValid = false;
            boolean isASValid = false;
            // Each field passes only when its length matches exactly, for example 14 characters
            // for SIRET or 5 for NAF.
            if (!siret.isEmpty() && siret.length()==SIRET_MAX_LENGTH) {
                isADValid = true;
                mTvInputError.setVisibility(View.INVISIBLE);
            }
            if (!naf.isEmpty() && naf.length()==NAF_MAX_LENGTH) {
                isADCValid = true;
                mTvInputError.setVisibility(View.INVISIBLE);
            }
            if (!tva.isEmpty() && tva.length()==TVA_MAX_LENGTH) {
                isASValid = true;
                mTvInputError.setVisibility(View.INVISIBLE);
            }

            // Only when all three fields pass is the mode set, the Vendor filled and saved, the
            // host notified, and the dialog closed.
            if (isADValid && isADCValid && isASValid) {
                Static.Configs.applicationMode = Static.Configs.APPLICATION_MODE_STANDARD;
                mTvInputError.setVisibility(View.INVISIBLE);
                Utils.hideKeyboard(v);
                vendor.frSoftwareVersion = Utils.getSoftwareVersion((Context) mSelectedModeCallback);
                // getTime formats only the time of day, in GMT and the default locale's style,
                // with no date part.
                vendor.frDateInit = getTime();
                vendor.frSnNumber = getSerialNumber();
                vendor.frSiretNumber = siret;
                vendor.frNafNumber = naf;
                vendor.frTvaNumber = tva;
                vendor.saveToDb();
                mSelectedModeCallback.onSelectedMode(Static.Configs.APPLICATION_MODE_STANDARD);
                dismiss();
            }

            // Each invalid field gets its own inline error, so several can show at once while the
            // dialog stays open.
            if (!isADValid) {
                showERR(mEdtSiretNumber, R.string.invalid_input_fiscal_siret_info);
            }
            if (!isADCValid) {
                showERR(mEdtNafNumber, R.string.invalid_input_fiscal_naf_info);
            }
            if (!isASValid) {
                showERR(mEdtTvaNumber, R.string.invalid_input_fiscal_tva_info);
            }

        } else if (v.getId() == R.id.btn_dialog_input_info_cancel) { // Cancel
            // Mode 0 tells the host that no mode was chosen.
            mSelectedModeCallback.onSelectedMode(0);
            Utils.hideKeyboard(v);
            this.dismiss();
        }
    }
    //show error

    public void showError(int showErrorResId) {
        // Makes the shared error line visible with the given message; onClick itself uses
        // per-field errors instead.
        mTvInputError.setVisibility(View.VISIBLE);
        mTvInputError.setText(getActivity().getString(showErrorResId));
    }

    private void showERR(EditText editText, int str) {
        // Sets the message as the EditText's inline error.
        editText.setError(getActivity().getString(str));
    }

    private String getModel() {
        return Build.MODEL;
    }

    private String getSerialNumber() {
        return Build.SERIAL;
    }

    private String getTime() {
        // A time-only formatter, with its zone forced to GMT so the stored value does not depend
        // on the device zone.
        DateFormat timeFormat = DateFormat.getTimeInstance();
        timeFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        return timeFormat.format(new Date());
    }
}
