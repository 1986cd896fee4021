/*
 * Lets the operator enter or review the vendor's fiscal identity and, once it is confirmed,
 * fiscalizes the register. newInstance packs the Vendor, the fiscalized flag and an operator id
 * into arguments, and onCreate unpacks them. initUi then builds either a read-only view of the
 * stored vendor fields or an editable form with input filters and a save button. Saving runs
 * validateInput and shows the trimmed values in a confirmation popup. On yes, onFiscalize stores
 * the values in the Vendor and saves it, and after a DeleteStatsTask completes it resets counters,
 * the cash drawer and the application mode.
 */
package com.ixvibex.pos.admin.fiscal;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.DeleteStatsTask;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.io.File;

public class FiscalInformationFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = FiscalInformationFragment.class.getSimpleName();
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String VENDOR = "vendor";
    private static final String FISCALIZED = "fiscalized";
    private static final String OPERATOR_ID = "operator_id";

    /**
     * Inflated in onCreateView; initUi does every view lookup through it.
     */
    protected View rootView;
    private Vendor vendor;
    private EditText edtSiret;
    private EditText edtNAF;
    private EditText edtTVA;
    private EditText edtVendorName;
    private EditText edtStreetNumber;
    private EditText edtStreetName;
    private EditText edtCityName;
    /**
     * The model, date and serial fields are looked up only in fiscalized mode and stay null
     * otherwise.
     */
    private EditText edtModel;
    private EditText edtDate;
    private EditText edtSN;
    private boolean isFiscalized;
    /**
     * Operator passed to CashDrawer when the drawer is emptied after fiscalizing.
     */
    private int operatorId;

    public FiscalInformationFragment() {
        // Required empty public constructor
    }

    /**
     * The index parameter is stored under OPERATOR_ID and becomes operatorId. The Vendor goes into
     * the Bundle as a Serializable.
     */
    public static FiscalInformationFragment newInstance(Vendor vendor, boolean isFiscalized, int index) {
        FiscalInformationFragment fragment = new FiscalInformationFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(VENDOR, vendor);
        arg.putBoolean(FISCALIZED, isFiscalized);
        arg.putInt(OPERATOR_ID, index);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null, so the fragment must be created through newInstance. A
        // missing fiscalized flag defaults to false and a missing operator id to 0.
        vendor = (Vendor)getArguments().getSerializable(VENDOR);
        isFiscalized = getArguments().getBoolean(FISCALIZED, false);
        operatorId = getArguments().getInt(OPERATOR_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fiscal_infomation, container, false);
        FontUtils.setCustomFont(rootView.findViewById(R.id.rootView));
        // initUi must run after rootView is assigned, because all its lookups go through it.
        initUi();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // Only the save button is handled, and it is registered as a listener only in editable
        // mode.
        switch (view.getId()) {
            case R.id.fiscal_info_save_btn:
                if (validateInput()) {
                    Log.d(TAG,"Save Fiscal information");

                    // Inflated with no parent because the view is handed to the alert dialog as
                    // its content.
                    View fiscalInfoView = getActivity().getLayoutInflater().inflate(R.layout.popup_confirm_fiscalize, null);
                    ((TextView) fiscalInfoView.findViewById(R.id.popup_fiscal_info_siret)).setText(edtSiret.getText().toString().trim());
                    ((TextView) fiscalInfoView.findViewById(R.id.popup_fiscal_info_naf)).setText(edtNAF.getText().toString().trim());
                    ((TextView) fiscalInfoView.findViewById(R.id.popup_fiscal_info_tva)).setText(edtTVA.getText().toString().trim());
                    ((TextView) fiscalInfoView.findViewById(R.id.popup_fiscal_info_vendor_name)).setText(edtVendorName.getText().toString().trim());
                    ((TextView) fiscalInfoView.findViewById(R.id.popup_fiscal_info_street_number)).setText(edtStreetNumber.getText().toString().trim());
                    ((TextView) fiscalInfoView.findViewById(R.id.popup_fiscal_info_street_name)).setText(edtStreetName.getText().toString().trim());
                    ((TextView) fiscalInfoView.findViewById(R.id.popup_fiscal_info_city_name)).setText(edtCityName.getText().toString().trim());

                    // The popup shows the same trimmed values that onFiscalize will store. The yes
                    // handler closes the popup and then fiscalizes.
                    new SimpleAlertDialog(
                            view.getContext(),
                            getString(R.string.txt_fiscal_confirm),
                            "",
                            fiscalInfoView,
                            getString(R.string.yes),
                            (d, which) -> {
                                d.cancel();
                                onFiscalize();
                            },
                            null,
                            null).show();
                }
                break;
        }
    }

    private void initUi() {

        edtSiret = rootView.findViewById(R.id.fiscal_info_siret);
        edtNAF = rootView.findViewById(R.id.fiscal_info_naf);
        edtTVA = rootView.findViewById(R.id.fiscal_info_tva);
        edtVendorName = rootView.findViewById(R.id.fiscal_info_vendor_name);
        edtStreetNumber = rootView.findViewById(R.id.fiscal_info_street_number);
        edtStreetName = rootView.findViewById(R.id.fiscal_info_street_name);
        edtCityName = rootView.findViewById(R.id.fiscal_info_city_name);

        // Fiscalized mode fills every field from the stored Vendor, disables editing and hides the
        // save button, so the form cannot be submitted again.
        if (isFiscalized) {
            edtModel = rootView.findViewById(R.id.fiscal_info_model);
            edtDate = rootView.findViewById(R.id.fiscal_info_date);
            edtSN = rootView.findViewById(R.id.fiscal_info_sn);

            rootView.findViewById(R.id.fiscal_info_save_btn).setVisibility(View.GONE);

            edtModel.setText(vendor.frSoftwareVersion);
            edtModel.setEnabled(false);

            edtDate.setText(vendor.frDateInit);
            edtDate.setEnabled(false);

            edtSN.setText(vendor.frSnNumber);
            edtSN.setEnabled(false);

            edtSiret.setText(vendor.frSiretNumber);
            edtSiret.setEnabled(false);

            edtNAF.setText(vendor.frNafNumber);
            edtNAF.setEnabled(false);

            edtTVA.setText(vendor.frTvaNumber);
            edtTVA.setEnabled(false);

            edtVendorName.setText(vendor.frVendorName);
            edtVendorName.setEnabled(false);

            edtStreetNumber.setText(vendor.frStreetNumber);
            edtStreetNumber.setEnabled(false);

            edtStreetName.setText(vendor.frStreetName);
            edtStreetName.setEnabled(false);

            edtCityName.setText(vendor.frCityName);
            edtCityName.setEnabled(false);

        } else {
            // Editable mode hides the rows that are only filled in during fiscalization.
            rootView.findViewById(R.id.fiscal_info_model_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.fiscal_info_date_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.fiscal_info_sn_layout).setVisibility(View.GONE);

            edtVendorName.setFilters(new InputFilter[] {replaceMoreSpace()});
            edtStreetName.setFilters(new InputFilter[] {replaceMoreSpace()});
            edtStreetNumber.setFilters(new InputFilter[] {replaceMoreSpace()});
            edtCityName.setFilters(new InputFilter[]{replaceMoreSpace()});
            // Filters run in array order. The caps of 14, 5 and 13 match the exact lengths
            // validateInput requires, so the user cannot type past them, but shorter input still
            // fails validation.
            edtSiret.setFilters(new InputFilter[] {filterSpace(), new InputFilter.LengthFilter(14), replaceSymbol()});
            edtNAF.setFilters(new InputFilter[] {filterSpace(), new InputFilter.LengthFilter(5),  replaceSymbol()});
            edtTVA.setFilters(new InputFilter[] {filterSpace(), new InputFilter.LengthFilter(13),  replaceSymbol()});
            Button btnSave = rootView.findViewById(R.id.fiscal_info_save_btn);

            if (btnSave != null)
                btnSave.setOnClickListener(this);
        }

        // The grand total row is hidden when frIsActive is null or equals 1. A non-null frIsActive
        // must parse as an integer, and in the other branch frGrandTotal must parse as a double.
        if (vendor.frIsActive == null || Integer.valueOf(vendor.frIsActive) == 1 ) {
            rootView.findViewById(R.id.fiscal_info_grand_total_layout).setVisibility(View.GONE);
        } else {
            EditText edtFiscalInfoTotal = rootView.findViewById(R.id.fiscal_info_grand_total);
            if(edtFiscalInfoTotal != null) {
                edtFiscalInfoTotal.setText(Utils.formatPrice(Double.valueOf(vendor.frGrandTotal).doubleValue()));
            }
        }

    }

    /**
     * Rejects any insertion whose source begins with a space character. For example, typing " " or
     * pasting " 1234" is dropped entirely; returning the source keeps the insertion.
     */
    private InputFilter filterSpace() {
        return (charSequence, i, i1, spanned, i2, i3) -> {
            if (charSequence.length() > 0 && Character.isSpaceChar(charSequence.charAt(0))) {
                return "";
            }

            return charSequence;
        };
    }

    /**
     * Prevents runs of whitespace at the end of the text. If the inserted text begins with
     * whitespace and the current text already ends with whitespace, the insertion is dropped; null
     * keeps it unchanged. Example: with "Rue " present, another space is refused, while after "Rue
     * a" a space is accepted.
     */
    private InputFilter replaceMoreSpace() {
        return (charSequence, start, end, spanned, dstart, dend) -> {
                int dlen = spanned.length();

            if(charSequence.length() > 0 && Character.isWhitespace(charSequence.charAt(0)) && dlen > 0 && Character.isWhitespace(spanned.charAt(dlen - 1))) {
                return "";
            } else {
                return null;
            }
        };
    }

    /**
     * An insertion is dropped when its whole text occurs within the symbol string, as when a
     * single symbol such as # or @ is typed; null keeps the insertion.
     */
    private InputFilter replaceSymbol() {
        return (source, start, end, dest, dstart, dend) -> {
            if (source != null && "~#^|$%&*!<>;:[]{}()@\"'.,/\\-+`?=_".contains("" + String.valueOf(source)))
                return "";
            return null;
        };
    }

    /**
     * Returns false at the first failing check, after showing that check's toast. The four address
     * fields are required only when Customization.isFrance(). The trimmed SIRET, NAF and TVA
     * lengths of 14, 5 and 13 are checked for every customization.
     */
    private boolean validateInput() {
        if (Customization.isFrance()) {
            if (edtVendorName != null && TextUtils.isEmpty(edtVendorName.getText().toString())) {
                if (getContext() != null)
                    Utils.errorToast(getContext(), R.string.invalid_input_fiscal_vendor_name_info);
                return false;
            }

            if (edtStreetNumber != null && TextUtils.isEmpty(edtStreetNumber.getText().toString())) {
                if (getContext() != null)
                    Utils.errorToast(getContext(), R.string.invalid_input_fiscal_street_number_info);
                return false;
            }

            if (edtStreetName != null && TextUtils.isEmpty(edtStreetName.getText().toString())){
                if (getContext() != null)
                    Utils.errorToast(getContext(), R.string.invalid_input_fiscal_street_name_info);
                return false;
            }

            if (edtCityName != null && TextUtils.isEmpty(edtCityName.getText().toString())){
                if (getContext() != null)
                    Utils.errorToast(getContext(), R.string.invalid_input_fiscal_city_name_info);
                return false;
            }
        }

        if (edtSiret.getText().toString().trim().length() != 14) {
            Utils.errorToast(getContext(), R.string.invalid_input_fiscal_siret_info);
            return false;
        } else if (edtNAF.getText().toString().trim().length() != 5) {
            Utils.errorToast(getContext(), R.string.invalid_input_fiscal_naf_info);
            return false;
        } else if (edtTVA.getText().toString().trim().length() != 13) {
            Utils.errorToast(getContext(), R.string.invalid_input_fiscal_tva_info);
            return false;
        }
        return true;
    }

    /**
     * Both the delete result and any exception are ignored, so a missing file needs no handling.
     */
    private void clearWallePendingCart() {
        try {
            File walePendingCart = new File(getContext().getFilesDir(), Utils.WALLE_PENDING_CARTS);
            walePendingCart.delete();
        } catch (Exception e) {
        }
    }

    private void onFiscalize() {

        // The software version, initialization date and serial number come from the device at
        // fiscalization time, not from the form.
        vendor.frSoftwareVersion = Utils.getSoftwareVersion(getContext());
        vendor.frDateInit = Utils.getDateTime();
        vendor.frSnNumber = Utils.getSerialNumber();

        vendor.frSiretNumber = edtSiret.getText().toString().trim();
        vendor.frNafNumber = edtNAF.getText().toString().trim();
        vendor.frTvaNumber = edtTVA.getText().toString().trim();

        vendor.frVendorName = edtVendorName.getText().toString().trim();
        vendor.frStreetNumber = edtStreetNumber.getText().toString().trim();
        vendor.frStreetName = edtStreetName.getText().toString().trim();
        vendor.frCityName = edtCityName.getText().toString().trim();

        // The vendor is saved before the DeleteStatsTask starts, so the fiscal data is stored even
        // if the later steps do not complete.
        vendor.saveToDb();

        DeleteStatsTask task = new DeleteStatsTask(false, true, getContext(), new DeleteStatsTask.OnTaskCompleted() {
            @Override
            public void onTaskCompleted() {
                // These steps run only after the task reports completion, and they call getContext
                // and getActivity, so they expect the fragment to still be attached.
                Static.Configs.applicationMode = Static.Configs.APPLICATION_MODE_STANDARD;

                // Resets the Counters progressivo counters, every closure type number and every
                // grand total, so they start again from their reset values.
                Counters counters = Counters.getInstance();
                counters.resetProgressivoScontrini();
                counters.resetProgressivoPreconto();
                counters.resetProgressivoComandaTavolo();
                counters.resetProgressivoNoteCredito(false);
                Counters.resetProgressivoFatture();
                Counters.resetAllClosureTypeNumber();
                Counters.resetAllGranTotale();

                CashDrawer cashDrawer = new CashDrawer(getContext(), operatorId);
                // Empties the drawer for operatorId, then deletes every cashdrawer_event row,
                // because delete with a null where clause removes all rows.
                cashDrawer.doEmpty(true);
                Static.dataBase.delete("cashdrawer_event", null, null);

                if (Platform.isWallE()) {
                    clearWallePendingCart();
                }

                // Ask to update application mode
                Utils.askUpdateAppMode(getActivity(), false);
            }
        });

        task.execute();
    }
}
