/*
 * Settings screen that registers this till with a remote service, fetches and prints its web
 * codes, and cancels the registration. A non-empty access token in preferences is the only marker
 * of a registered till, and the status label and every button handler check it. Registering runs
 * in a fixed order. The form is copied into one of two cashier records, which is saved to the
 * database. The installer credentials are exchanged for a token pair. Then registerCashier or
 * registerCashierVendorAlreadyRegistered sends the record and stores the token pair it gets back.
 * Each network call may retry once after a 401 or 403, tracked by its attempt argument.
 */
package com.ixvibex.pos.italy.admin.configs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.electronic_invoice.GetYourBill.GYBApiEnpointInterface;
import com.ixvibex.electronic_invoice.GetYourBill.GYBCashier;
import com.ixvibex.electronic_invoice.GetYourBill.GYBCashierVendorAlreadyRegistered;
import com.ixvibex.electronic_invoice.GetYourBill.GYBComm;
import com.ixvibex.electronic_invoice.GetYourBill.GYBInstaller;
import com.ixvibex.electronic_invoice.GetYourBill.GYBSuspendTime;
import com.ixvibex.electronic_invoice.GetYourBill.GYBToken;
import com.ixvibex.electronic_invoice.GetYourBill.GYBTokenPair;
import com.ixvibex.electronic_invoice.GetYourBill.GYBWebCodes;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.preferences.PosPreferences.Pref;
import com.ixvibex.sync.OperatorList;

import java.io.IOException;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Holds the form views, the two cashier records being edited and the installer token pair for the
 * registration in progress. Results are observed on the main thread, so these fields are only
 * touched from UI callbacks. One progressDialog field is shared by every request and replaced each
 * time a request starts.
 */
public class GYBSettingFragment extends Fragment {

    /**
     * Read by the registration and reset handlers, which allow only id 0. It must be set through
     * setOperator before the user can tap those buttons, because the handlers read its id without
     * a null check.
     */
    OperatorList.Operator operator;

    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }

    Spinner businessAreaSpinner;
    Spinner intermediarySpinner;
    EditText licenseCodeET;
    TextView registryCodeTV;
    EditText locationIdET;
    EditText operatorCode;

    Button doRegButton;
    Button resetRegistrationButton;
    Button getWebCodesButton;
    Button autoAnaRequest;

    Context context;
    ProgressDialog progressDialog;
    GYBCashier cashier;
    GYBCashierVendorAlreadyRegistered cashierVendorAlreadyRegistered;
    View rootView;

    /**
     * Installer tokens returned by authenticateInstaller. They are sent as the bearer for the two
     * register calls and replaced when those calls refresh them. They are kept apart from the
     * cashier token stored in preferences.
     */
    String accessToken = null;
    String refreshToken = null;

    /**
     * Maps spinner positions to the strings of the business_area_types resource array. The field
     * initializer calls getResources(), so create an instance only while the fragment is attached
     * to an activity.
     */
    private class BusinessArea {
        String[] types = getResources().getStringArray(R.array.business_area_types);

        BusinessArea() {
        }

        /**
         * Returns the array entry at pos, so pos must lie between 0 and length-1.
         */
        String getType(int pos) {
            return types[pos];
        }

        /**
         * Linear search for an exact match. With types {"A","B","C"}, "B" breaks out at i=1 and
         * returns 1. An unknown or null type lets the loop finish with i equal to the length,
         * which gives -1.
         */
        int getPosition(String type) {
            int i=0;
            for(String v: types) {
               if(v.equals(type))
                   break;
               i++;
            }
            return i < types.length? i: -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.sysoptions_gyb,
                container, false);

        // The activity is kept as the context for every later dialog, alert and printer command.
        context = getActivity();

        // init looks up views through rootView, so it must run after the inflate above.
        init();

        FontUtils.setCustomFont(rootView.getRootView());

        return rootView;
    }

    /**
     * Loads both records from the database and creates empty ones when none are stored. The vendor
     * record's registry code is then overwritten on every read with the fiscal printer index as a
     * decimal string, so index 3 gives "3".
     */
    private void readCashier() {
        cashier = GYBCashier.getFromDB();
        if (cashier == null) { // prima volta
            cashier = new GYBCashier();
        }
        cashierVendorAlreadyRegistered = GYBCashierVendorAlreadyRegistered.getFromDB();
        if (cashierVendorAlreadyRegistered == null) {
            cashierVendorAlreadyRegistered = new GYBCashierVendorAlreadyRegistered();
        }
        cashierVendorAlreadyRegistered.registryCode = "" + RCHFiscalPrinterRepository.getFiscalPrinterIndex();
    }

    /**
     * Re-reads both records, then copies the form into them only while no access token is stored.
     * Once the till is registered, the stored values are left as loaded.
     */
    private void initCashier() {
        readCashier();

        if (!isRegistrered()) {
            refreshCashier();
            refreshCashierVendorAlreadyRegistered();
        }
    }

    /**
     * Registered means a non-null, non-empty access token. The reset paths write "" here, so they
     * count as not registered.
     */
    boolean isRegistrered() {
        String s = Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN);
        return (s != null && (s.length() > 0));
    }

    private void init() {

        // The label is set once when the view is created. After that, only the register, reset and
        // force-reset handlers change it.
        if (isRegistrered()) {
            ((TextView)rootView.findViewById(R.id.registration_status)).setText(R.string.cashier_registered);
        } else {
            ((TextView)rootView.findViewById(R.id.registration_status)).setText(R.string.cashier_not_registered);
        }

        doRegButton = (Button)rootView.findViewById(R.id.do_registration_btn);
        doRegButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            // Only the operator with id 0 may register. Any other operator gets an alert and
            // nothing is saved.
            if(operator.id != 0){
                Utils.genericAlert(context, R.string.operator_not_allowed);
                return;
            }
                initCashier();

                // While unregistered, isVendorAlreadyRegistered picks which of the two records is
                // refreshed from the form and saved. The other record is not written.
                if (!isRegistrered()) {
                    if (isVendorAlreadyRegistered()) {
                        refreshCashierVendorAlreadyRegistered();
                        cashierVendorAlreadyRegistered.saveToDB();
                    } else {
                        refreshCashier();
                        cashier.saveToDB();
                    }
                }
                // Installer authentication runs even when the block above was skipped. The route
                // to register is chosen again when the token pair arrives.
                GYBApiEnpointInterface apiService = GYBComm.getInstance().getService();
                authenticateInstaller(apiService);
            }
        });
        getWebCodesButton = (Button)rootView.findViewById(R.id.get_web_codes_btn);
        getWebCodesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Asks for web codes only when a cashier token is stored. Attempt 1 allows one
               // token renewal on a 401 or 403.
               String s = Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN);

                if ((s != null && (s.length() > 0))) {
                    GYBApiEnpointInterface apiService = GYBComm.getInstance().getService();
                    getWebCodes(apiService, 1);
                } else {
                    Utils.genericAlert(context, R.string.cassa_non_registrata);
                }
            }
        });
        resetRegistrationButton = (Button)rootView.findViewById(R.id.dismiss_btn);
        resetRegistrationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // The same operator gate as registration.
               if(operator.id != 0){
                   Utils.genericAlert(context, R.string.operator_not_allowed);
                   return;
               }
                // Clearing both cashier preferences removes the markers that
                // isVendorAlreadyRegistered checks first. A later registration then decides from
                // the location id field alone.
                Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER,
                        null);
                Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER_VENDOR_ALREADY_REGISTERED,
                        null);
                // Re-reads the records from the database. While a token is still stored, the form
                // is not copied into them.
                initCashier();
                String s = Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN);

                // The server-side reset needs the stored token. Without one, only an alert is
                // shown.
                if ((s != null && (s.length() > 0))) {
                    GYBApiEnpointInterface apiService = GYBComm.getInstance().getService();
                    resetCashierRegistration(apiService, 1);
                } else {
                    Utils.genericAlert(context, R.string.cassa_non_registrata);
                }
            }
        });
       // The checkbox is hidden but still bound to its preference. Any nonzero stored value shows
       // it checked.
       CheckBox sendOnCheckBox = (CheckBox)rootView.findViewById(R.id.sendOnCB);
       sendOnCheckBox.setVisibility(View.GONE);
       sendOnCheckBox.setChecked(Pref.getInteger(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_SEND_ON) != 0);
       sendOnCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
             // The preference is stored as 1 when checked and 0 when not.
             Pref.setInteger(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_SEND_ON, isChecked? 1: 0);
           }
       });
        CheckBox anaRequest = (CheckBox)rootView.findViewById(R.id.anaRequestOffCB);
        anaRequest.setChecked(Pref.getInteger(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ANA_REQUEST_OFF) == 1); // checked when the stored value is 1
        anaRequest.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same 1/0 encoding as the send-on preference. Only a stored 1 shows this box
                // checked.
                Pref.setInteger(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ANA_REQUEST_OFF, isChecked? 1: 0);
            }
        });

        businessAreaSpinner = (Spinner)rootView.findViewById(R.id.businessArea);
        intermediarySpinner = (Spinner)rootView.findViewById(R.id.intermediaryType);
        licenseCodeET  = (EditText)rootView.findViewById(R.id.licenseCode);
        registryCodeTV = (TextView)rootView.findViewById(R.id.registryCode);
        locationIdET = (EditText)rootView.findViewById(R.id.locationId);
        operatorCode = (EditText) rootView.findViewById(R.id.operatorCode);

        // Runs once views are found, since it reads locationIdET and toggles both spinners. It
        // runs again each time the location field loses focus.
        enableVendorLayout();
        locationIdET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // b is false when focus leaves the field, so the spinner lock follows whatever was
                // just typed.
                if (!b) {
                    enableVendorLayout();
                }
            }
        });

        CheckBox showConfiguration = (CheckBox)rootView.findViewById(R.id.show_cashier_configuration);
        showConfiguration.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shows or hides the merchant details panel together with the cashier panel.
                enableAnagraficaEsercente(isChecked);
            }
        });

        // populate
        readCashier();
        // The stored area is matched back to an array index. An area missing from the array yields
        // position -1.
        businessAreaSpinner.setSelection(new BusinessArea().getPosition(cashier.businessArea));
        // intermediaryType is stored 1-based and the spinner is 0-based, so type 2 selects
        // position 1. This is the inverse of the mapping in refreshCashier.
        intermediarySpinner.setSelection(cashier.intermediaryType - 1);

        // The cashier record's license wins, and the vendor record's license is used when it is
        // null. The operator code below falls back the same way.
        licenseCodeET.setText(cashier.licenseCode != null ? cashier.licenseCode : cashierVendorAlreadyRegistered.licenseCode);

        // Shows the same printer index that readCashier writes into the vendor record's registry
        // code.
        registryCodeTV.setText("" + RCHFiscalPrinterRepository.getFiscalPrinterIndex());

        // The location id exists only on the vendor record, so no fallback applies.
        locationIdET.setText(cashierVendorAlreadyRegistered.locationId);
        operatorCode.setText(cashier.operator != null ? cashier.operator : cashierVendorAlreadyRegistered.operator);

        // anagrafica esercente
        ((TextView) rootView.findViewById(R.id.vatNumber)).setText(cashier.vatNumber);
        ((TextView) rootView.findViewById(R.id.taxCode)).setText(cashier.taxCode);
        ((TextView) rootView.findViewById(R.id.description)).setText(cashier.description);
        ((TextView) rootView.findViewById(R.id.address)).setText(cashier.address);
        ((TextView) rootView.findViewById(R.id.city)).setText(cashier.city);
        ((TextView) rootView.findViewById(R.id.zipCode)).setText(cashier.zipCode);
        ((TextView) rootView.findViewById(R.id.province)).setText(cashier.province);
        ((TextView) rootView.findViewById(R.id.country)).setText(cashier.country);

        ((TextView) rootView.findViewById(R.id.taxSystem)).setText(cashier.taxSystem);
        ((TextView) rootView.findViewById(R.id.phone)).setText(cashier.phoneNumber);
        ((TextView) rootView.findViewById(R.id.email)).setText(cashier.email);
        ((TextView) rootView.findViewById(R.id.pec)).setText(cashier.pec);
        ((TextView) rootView.findViewById(R.id.siteUrl)).setText(cashier.siteUrl);

        // The listener fires only on changes, so the panels' starting visibility is applied here
        // from the checkbox's current state.
        enableAnagraficaEsercente(showConfiguration.isChecked());

        autoAnaRequest = (Button) rootView.findViewById(R.id.anaRequestAuto);
        // Only calls GYBSuspendTime.reset(). No field or preference of this fragment changes.
        autoAnaRequest.setOnClickListener((v ->  GYBSuspendTime.reset()));
    }

    /**
     * Both panels are always shown or hidden together.
     */
    void enableAnagraficaEsercente(boolean enableLayout) {
        if (enableLayout) {
            rootView.findViewById(R.id.anagraficaEsercente).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cashier_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.anagraficaEsercente).setVisibility(View.GONE);
            rootView.findViewById(R.id.cashier_layout).setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty location id locks both spinners. refreshCashierVendorAlreadyRegistered, which
     * that route uses, reads neither spinner. Clearing the field unlocks them.
     */
    void enableVendorLayout() {
        if (locationIdET.getText() != null && ( locationIdET.getText().toString().length() > 0)) {
            businessAreaSpinner.setEnabled(false);
            intermediarySpinner.setEnabled(false);
        } else {
            businessAreaSpinner.setEnabled(true);
            intermediarySpinner.setEnabled(true);
        }
    }

    /**
     * Sends the stored cashier token to the reset endpoint. Success clears the local token and
     * cashier preference. A 401 or 403 on attempt 1 renews the token through GYBComm and calls
     * this method again with attempt 2. Any other failure, including a second 401, offers
     * forceResetRegistration. A thrown error only closes the dialog.
     */
    void resetCashierRegistration(GYBApiEnpointInterface apiService, int attempt) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Attendere");
        progressDialog.setTitle("GetYourBill"); // TODO read from app name
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The header is read from preferences on every call, so the retry uses whatever token is
        // stored when it starts. take(1) ends the subscription after the first emission.
        apiService.resetCashierRegistration("Bearer " + Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<Object>>() {
                    @Override
                    public void call(Response<Object> response) {
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            ((TextView)rootView.findViewById(R.id.registration_status)).setText(R.string.cashier_not_registered);
                            // Empty strings make isRegistrered false and make
                            // isVendorAlreadyRegistered skip the cashier marker.
                            Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN, "");
                            Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER, "");

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(GYBSettingFragment.this.getString(R.string.dismiss_succesful))
                                    .setTitle(R.string.gyb_registration)
                                     .setPositiveButton(GYBSettingFragment.this.getString(R.string.ok), null)
                                    .setIcon(R.drawable.logo_gyb);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            // The attempt check stops a loop: attempt 2 with a 401 falls to the
                            // else branch.
                            if (attempt == 1 && ((response.code() == 401) || (response.code() == 403))) { // expired
                                GYBComm.getInstance().newToken(null, new CommonApiComm.IApiAuthListener() {
                                    @Override
                                    public void onOk() {
                                        // The dialog is dismissed before the recursive call
                                        // because that call assigns a new dialog to the same
                                        // field. Otherwise this one would stay on screen with no
                                        // reference left to close it.
                                        progressDialog.dismiss();
                                        resetCashierRegistration(apiService, 2);
                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        progressDialog.dismiss();
                                       // Uses the message of the original failed response, not
                                       // errMsg from the renewal.
                                       forceResetRegistration(response.message());
                                    }
                                });
                            } else {
                              progressDialog.dismiss();
                              forceResetRegistration(response.message());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // A transport error only closes the dialog, with no alert and no change to
                    // preferences.
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Offered when the server reset failed. Confirming clears the token and cashier preference the
     * same way a successful reset does, and Cancel keeps everything. The server's message is
     * appended to the title.
     */
    private void forceResetRegistration(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.forza_resetta_registrazione)
                .setTitle(getString(R.string.gyb_registration) + " " + errorMessage)
                .setPositiveButton(R.string.resetta_registrazione, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((TextView) rootView.findViewById(R.id.registration_status)).setText(R.string.cashier_not_registered);
                        Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN, "");
                        Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER, "");
                    }
                })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {}
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fetches the terminal code, license and location id with the stored cashier token. It uses
     * the same single renewal on a 401 or 403 with attempt 2, and shows an alert for other
     * failures. Every path checks the dialog for null and isShowing before dismissing.
     */
    void getWebCodes(GYBApiEnpointInterface apiService, int attempt) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Attendere");
        progressDialog.setTitle("GetYourBill"); // TODO read from app name
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService.getWebCodes("Bearer " + Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<GYBWebCodes>>() {
                    @Override
                    public void call(Response<GYBWebCodes> response) {
                        if (response.isSuccessful()) {
                            GYBWebCodes webCodes = response.body();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            // The message lists the code, the license and the location id, one per
                            // line.
                            builder.setMessage(GYBSettingFragment.this.getString(R.string.codice_terminale) + ": " + webCodes.code +
                                    "\n" + GYBSettingFragment.this.getString(R.string.codice_licenza) +": " + webCodes.license +
                                    "\n" + GYBSettingFragment.this.getString(R.string.id_esercente) + ": " + webCodes.locationId)
                                    .setTitle(R.string.recupero_codici_web)
                                    .setPositiveButton(GYBSettingFragment.this.getString(R.string.ok), null )
                                    .setIcon(R.drawable.logo_gyb)
                                    .setPositiveButton(GYBSettingFragment.this.getString(R.string.print), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            PrintableDocument doc = new PrintableDocument();
                                            doc.addLine(GYBSettingFragment.this.getString(R.string.codici_gyb), 4);
                                            doc.addLine(GYBSettingFragment.this.getString(R.string.codice_terminale) + ":");
                                            // Splits at the first dash, and the suffix keeps it.
                                            // "1234-5678" prints as "1234" and "-5678". The code
                                            // must contain a dash for these substrings.
                                            String terminalCode = webCodes.code.substring(0, webCodes.code.indexOf("-"));
                                            String terminalCodeSuffix = webCodes.code.substring(webCodes.code.indexOf("-"));
                                            doc.addLine(terminalCode);
                                            doc.addLine(terminalCodeSuffix);
                                            doc.addLine(GYBSettingFragment.this.getString(R.string.codice_licenza) +":");
                                            doc.addLine(webCodes.license);
                                            doc.addLine(GYBSettingFragment.this.getString(R.string.id_esercente) + ":");
                                            doc.addLine(webCodes.locationId);
                                            // The lines are passed to a printer command object for
                                            // Static.fiscalPrinter. The command and lines are set
                                            // before execute().
                                            RCHFiscalPrinterComm rchFiscalPrinterComm = new RCHFiscalPrinterComm(context, Static.fiscalPrinter);
                                            rchFiscalPrinterComm.command = 42;
                                            rchFiscalPrinterComm.descLines = doc.getLines();
                                            rchFiscalPrinterComm.execute();

                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();

                        } else {
                            // Renews once through GYBComm and retries as attempt 2. A second 401
                            // shows response.message().
                            if (attempt == 1 && ((response.code() == 401) || (response.code() == 403))) { // expired
                                GYBComm.getInstance().newToken(null, new CommonApiComm.IApiAuthListener() {
                                    @Override
                                    public void onOk() {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        getWebCodes(apiService, 2);
                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // The renewal's own error text is shown instead of the
                                        // HTTP message.
                                        Utils.genericAlert(context, errMsg);
                                    }
                                });
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Utils.genericAlert(context, response.message());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Copies the spinners and text fields into the cashier record. The intermediary position is
     * shifted by one, so position 1 becomes type 2.
     */
    void refreshCashier() {
        cashier.businessArea = new BusinessArea().getType(businessAreaSpinner.getSelectedItemPosition());
        cashier.intermediaryType = intermediarySpinner.getSelectedItemPosition() + 1;        // spinner 0,1  => tipo 1, 2
        cashier.licenseCode = GYBComm.setValueOrNull(licenseCodeET.getText().toString());
        cashier.operator = GYBComm.setValueOrNull(operatorCode.getText().toString());
    }

    /**
     * Copies license, location id and operator from the form. The registry code is set only by
     * readCashier.
     */
    void refreshCashierVendorAlreadyRegistered() {
        cashierVendorAlreadyRegistered.licenseCode = GYBComm.setValueOrNull(licenseCodeET.getText().toString());
        cashierVendorAlreadyRegistered.locationId = GYBComm.setValueOrNull(locationIdET.getText().toString());
        cashierVendorAlreadyRegistered.operator = GYBComm.setValueOrNull(operatorCode.getText().toString());
    }

    /**
     * Checks in a fixed order. A non-empty cashier preference returns false. Otherwise a non-empty
     * vendor preference returns true. Otherwise a typed location id returns true. With no
     * preferences and location "L1" the result is true, and with an empty field it is false.
     */
    boolean isVendorAlreadyRegistered() {
        String s = Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER);
        if (s != null && (s.length() > 0)) {
            return false;
        }
        s = Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER_VENDOR_ALREADY_REGISTERED);
        if (s != null && (s.length() > 0)) {
            return true;
        }
        String locationIdString = locationIdET.getText().toString();
        if (locationIdString.length() > 0) {
            return true;
        }
        return  false;
    }

    /**
     * Exchanges the installer username and password from the form for a token pair kept in fields,
     * not preferences. The progress dialog stays open into the registration call and is closed by
     * its handlers. A failed authentication closes it and shows the error message.
     */
    void authenticateInstaller(GYBApiEnpointInterface apiService) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Registrazione cassa in corso");
        progressDialog.setTitle("GetYourBill"); // TODO read from app name
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        String username = ((EditText)rootView.findViewById(R.id.username_installer)).getText().toString();
        String password = ((EditText)rootView.findViewById(R.id.password_installer)).getText().toString();

        apiService.authenticateInstaller(new GYBInstaller(username, password))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GYBTokenPair>() {
                    @Override
                    public void call(GYBTokenPair gybTokenPair) {
                        accessToken = gybTokenPair.access_token;
                        refreshToken = gybTokenPair.refresh_token;
                        // Decided again when the response arrives, from the preferences and
                        // location field at that moment.
                        if (isVendorAlreadyRegistered()) {
                            registerCashierVendorAlreadyRegistered(apiService, 1);
                        } else {
                            registerCashier(apiService, 1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Utils.genericAlert(context, throwable.getMessage());
                    }
                });
    }

    /**
     * Overwrites the area and license from the form, then sends the cashier record with the
     * installer token. Success stores the returned pair as the cashier token and refresh token,
     * which marks the till registered. A 401 or 403 on attempt 1 refreshes the installer pair and
     * retries once. Other failures clear the installer tokens and the cashier preference and show
     * the error body.
     */
    void registerCashier(GYBApiEnpointInterface apiService, int attempt) {
        cashier.businessArea = new BusinessArea().getType(businessAreaSpinner.getSelectedItemPosition());
        // The license is the raw field text here, while refreshCashier passes it through
        // GYBComm.setValueOrNull.
        cashier.licenseCode = licenseCodeET.getText().toString();
        apiService.registerCashier(cashier,"Bearer " + accessToken)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<GYBTokenPair>>() {
                    @Override
                    public void call(Response<GYBTokenPair> gybTokenPair) {
                        if (gybTokenPair.isSuccessful()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN,
                                    gybTokenPair.body().access_token);

                            Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_REFRESH_TOKEN,
                                    gybTokenPair.body().refresh_token);

                            ((TextView)rootView.findViewById(R.id.registration_status)).setText(R.string.cashier_registered);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(GYBSettingFragment.this.getString(R.string.registration_succesful))
                                    .setTitle(R.string.gyb_registration)
                                    .setPositiveButton(GYBSettingFragment.this.getString(R.string.ok), null)
                                    .setIcon(R.drawable.logo_gyb);
                            AlertDialog dialog = builder.create();
                            dialog.show();

                        } else {
                            if (attempt == 1 && ((gybTokenPair.code() == 401) || (gybTokenPair.code() == 403))) {
                                // The refresh uses the installer refresh token from
                                // authenticateInstaller, not the one stored in preferences.
                                apiService.getTokenpair(new GYBToken(refreshToken))
                                        .take(1)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<GYBTokenPair>() {
                                            @Override
                                            public void call(GYBTokenPair gybTokenPair) {
                                                accessToken = gybTokenPair.access_token;
                                                refreshToken = gybTokenPair.refresh_token;
                                                registerCashier(apiService, 2);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                // The alert is shown only while a context is set.
                                                if (context != null) {
                                                    Utils.genericAlert(context, throwable.getMessage());
                                                }
                                            }
                                        });
                            } else {
                                // errorBody().string() can throw IOException, which is caught
                                // after the dialog has already been closed.
                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    accessToken = null;
                                    refreshToken = null;
                                    // Writing "" to the cashier preference lets the next
                                    // isVendorAlreadyRegistered call fall through to the vendor
                                    // marker and the location id.
                                    Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER,"");
                                    Utils.genericAlert(context, gybTokenPair.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A transport error drops the installer tokens without any alert, so the
                        // next attempt must authenticate again.
                        accessToken = null;
                        refreshToken = null;
                    }
                });
    }

    /**
     * Follows the same success and single-refresh flow as registerCashier, but sends the vendor
     * record. On a non-retry failure it only shows the error body: the installer tokens and
     * preferences are left as they are.
     */
    void registerCashierVendorAlreadyRegistered(GYBApiEnpointInterface apiService, int attempt) {
        cashier.businessArea = new BusinessArea().getType(businessAreaSpinner.getSelectedItemPosition());
        cashier.licenseCode = licenseCodeET.getText().toString();
        apiService.registerCashierVendorAlreadyRegistered(cashierVendorAlreadyRegistered,"Bearer " + accessToken)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<GYBTokenPair>>() {
                    @Override
                    public void call(Response<GYBTokenPair> gybToken) {
                        if (gybToken.isSuccessful()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN,
                                    gybToken.body().access_token);

                            Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_REFRESH_TOKEN,
                                    gybToken.body().refresh_token);

                            ((TextView)rootView.findViewById(R.id.registration_status)).setText(R.string.cashier_registered);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(GYBSettingFragment.this.getString(R.string.registration_succesful))
                                    .setTitle(R.string.gyb_registration)
                                    .setPositiveButton(GYBSettingFragment.this.getString(R.string.ok), null)
                                    .setIcon(R.drawable.logo_gyb);
                            AlertDialog dialog = builder.create();
                            dialog.show();

                        } else {
                            if (attempt == 1 && ((gybToken.code() == 401) || (gybToken.code() == 403))) {
                                apiService.getTokenpair(new GYBToken(refreshToken))
                                        .take(1)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<GYBTokenPair>() {
                                            @Override
                                            public void call(GYBTokenPair gybToken) {
                                               // The refreshed pair replaces both installer tokens
                                               // before the retry with attempt 2, which sends the
                                               // new access token.
                                               accessToken = gybToken.access_token;
                                               refreshToken = gybToken.refresh_token;
                                               registerCashierVendorAlreadyRegistered(apiService, 2);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                if (context != null) {
                                                    Utils.genericAlert(context, throwable.getMessage());
                                                }
                                            }
                                        });
                            } else {
                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // Reading the error body may throw IOException. The catch only
                                    // prints the stack trace, so no alert appears in that case.
                                    Utils.genericAlert(context, gybToken.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // A transport error only closes the dialog. The installer tokens stay set,
                    // unlike in registerCashier.
                    @Override
                    public void call(Throwable throwable) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

}
