/*
 * Drives the DH activation screen: a button chains three network steps — `performExchange`,
 * `performChallenge` and `performTokenVerification` with the typed token — on a new thread.
 * Results come back to the UI thread as dialogs. Another button stores the current `DHValues`
 * singleton as JSON in preferences. For operator 0 only, a checkbox switches
 * `ProtoCoreEndpointsConfig` between STAGING and PROD and remembers the choice. Labels show the
 * `userKeyId`, `kMaster` and `sequence` values held by `MemoryPersistenceManager`. `setOperator`
 * must be called before the view is created, because `onCreateView` reads `operator.id`.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ralvivel.DHFlowClientImpl;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.google.gson.Gson;
import com.ralvivel.protocore.EndpointConfigEnum;
import com.ralvivel.protocore.ProtoCoreEndpointsConfig;
import com.ralvivel.protocore.dh.DHFlow;
import com.ralvivel.protocore.dh.DHValues;
import com.ralvivel.protocore.dh.beans.ExchangeResponseBean;
import com.ralvivel.protocore.errors.ProtoCoreError;
import com.ralvivel.protocore.errors.ProtoCoreErrorType;
import com.ralvivel.protocore.persistence.MemoryPersistenceManager;
import com.ralvivel.protocore.utility.NetworkUtilities;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Settings screen for activating Ralvivel: runs the DH key exchange with a user token, shows the
 * stored key values, and lets operator 0 switch between staging and production endpoints.
 */
public class RalvivelSettingsFragment extends Fragment {

    Context context;
    Button execDH, saveDH;
    EditText tokenET;
    TextView userKeyId, kMaster, sequence;
    CheckBox sandboxCheckBox;

    /**
     * Singleton from `DHFlowClientImpl`, assigned in `onCreateView`. It is set before any click
     * can reach the button handler that uses it.
     */
    private DHFlow dhFlow;

    private View rootView;
    /**
     * Uses the Gson from `NetworkUtilities`, so saved `DHValues` JSON follows that library's
     * serialization settings.
     */
    private Gson gson = NetworkUtilities.getGson();
    /**
     * Must be set through `setOperator` before the fragment's view is built; otherwise
     * `onCreateView` dereferences null.
     */
    OperatorList.Operator operator;

    public void setOperator(OperatorList.Operator operator){
        this.operator=operator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.sysoptions_ralvivel, container, false);
        FontUtils.setCustomFont(rootView);
        // Keeps the hosting activity as the `Context`. The rest of the class calls `getActivity()`
        // directly inside callbacks.
        context = getActivity();

        execDH = (Button) rootView.findViewById(R.id.buttonDH);
        saveDH = (Button) rootView.findViewById(R.id.saveDH);

        tokenET = (EditText) rootView.findViewById(R.id.token);
        userKeyId = (TextView) rootView.findViewById(R.id.user_key_id);
        kMaster = (TextView) rootView.findViewById(R.id.k_master);
        sequence = (TextView) rootView.findViewById(R.id.sequence);

        execDH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setTitle(getString(R.string.ralvivel_connection_ongoing));
                progressDialog.setMessage(getString(R.string.wait));
                progressDialog.setIndeterminate(true);
                // The progress dialog is shown before the token is checked. It is dismissed later
                // by the success handler or by the `ProtoCoreError` branch.
                progressDialog.show();

                final String token = tokenET.getText().toString();
                if(token==null || token.isEmpty())
                    return;

                // `take(1)` keeps only the first exchange response, and `subscribeOn` moves the
                // whole chain off the UI thread. Each `switchMap` starts the next step only once
                // the previous one emits: exchange, then challenge, then token verification. An
                // error at any step skips to the error handler.
                dhFlow.performExchange()
                        .take(1)
                        .subscribeOn(Schedulers.newThread())
                        .switchMap(new Func1<ExchangeResponseBean, Observable<?>>() {
                            @Override
                            public Observable<?> call(final ExchangeResponseBean exchangeResponseBean) {

                                return dhFlow.performChallenge();
                            }
                        })
                        .switchMap(new Func1<Object, Observable<?>>() {
                            @Override
                            public Observable<?> call(final Object dhEncryptedResponseBean) {

                                // The token is captured as a final local when the button is
                                // clicked, so later edits in the field do not affect a running
                                // verification.
                                return dhFlow.performTokenVerification(token);
                            }
                        })
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(final Object o) {

                                // The subscriber runs on the background thread, so dialogs and
                                // label updates are posted to the activity's UI thread.
                                getActivity().runOnUiThread(new Runnable() { // needed to show elements on main thread
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
                                        dlgAlert.setCancelable(false);
                                        dlgAlert.setTitle("Ralvivel");
                                        dlgAlert.setMessage(getString(R.string.activation_succesfull));
                                        dlgAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) { }
                                        });
                                        dlgAlert.create().show();

                                        // Refreshes the labels after a successful run so they show
                                        // the values stored by the exchange.
                                        fillGraphicalLabelsWithValues();
                                    }
                                });
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable throwable) {

                                // Only `ProtoCoreError` instances are matched here. Any other
                                // throwable leaves the handler without any UI action.
                                if(throwable instanceof ProtoCoreError) {
                                    getActivity().runOnUiThread(new Runnable() { // needed to show elements on main thread
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                        }
                                    });

                                    final ProtoCoreError protoCoreError = (ProtoCoreError) throwable;
                                    // An invalid activation code gets its own headline string.
                                    // Every other `ProtoCoreError` type is reported as a generic
                                    // activation failure. Both messages end with the error type's
                                    // message text.
                                    if(protoCoreError.getProtoCoreErrorType().equals(ProtoCoreErrorType.INVALID_ACTIVATION_CODE)) {
                                        getActivity().runOnUiThread(new Runnable() { // needed to show elements on main thread
                                            @Override
                                            public void run() {
                                                String errorMsg = getString(R.string.invalid_activation_code).toUpperCase()+": "+protoCoreError.getProtoCoreErrorType().getMessage();
                                                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
                                                dlgAlert.setCancelable(false);
                                                dlgAlert.setTitle("Ralvivel");
                                                dlgAlert.setMessage(errorMsg);
                                                dlgAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) { }
                                                });
                                                dlgAlert.create().show();
                                            }
                                        });
                                    }
                                    else {
                                        getActivity().runOnUiThread(new Runnable() { // needed to show elements on main thread
                                            @Override
                                            public void run() {
                                                String errorMsg = getString(R.string.ralvivel_activation_failed).toUpperCase()+": "+protoCoreError.getProtoCoreErrorType().getMessage();
                                                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
                                                dlgAlert.setCancelable(false);
                                                dlgAlert.setTitle("Ralvivel");
                                                dlgAlert.setMessage(errorMsg);
                                                dlgAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) { }
                                                });
                                                dlgAlert.create().show();
                                            }
                                        });
                                    }
                                }
                            }
                        });

            }
        });

        saveDH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Serializes the in-memory `DHValues` singleton as it stands now. Pressing this
                // before a successful exchange stores whatever values that singleton already
                // holds.
                String dhValuesJSON = gson.toJson(DHValues.getInstance());
                PosPreferences.Pref.setString(
                        PosPreferences.PREFERENCE_GROUP_RALVIVEL,
                        PosPreferences.PREF_RALVIVEL_DHVALUES, dhValuesJSON);
            }
        });

        dhFlow = DHFlowClientImpl.getInstance();

        sandboxCheckBox = (CheckBox) rootView.findViewById(R.id.sandboxCheckBox);
        // The endpoint switch is shown and wired only for operator id 0. For other operators the
        // checkbox keeps its layout visibility and has no listener.
        if(operator.id==0) {
            sandboxCheckBox.setVisibility(View.VISIBLE);
            sandboxCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked means STAGING and unchecked means PROD. Each change both saves the
                    // choice and applies it to `ProtoCoreEndpointsConfig` immediately.
                    if (isChecked) {
                        // STAGING mode
                        PosPreferences.Pref.setString(
                                PosPreferences.PREFERENCE_GROUP_RALVIVEL,
                                PosPreferences.PREF_RALVIVEL_CONFIG, "STAGING");
                        ProtoCoreEndpointsConfig.set(EndpointConfigEnum.STAGING);
                    } else {
                        // PROD mode
                        PosPreferences.Pref.setString(
                                PosPreferences.PREFERENCE_GROUP_RALVIVEL,
                                PosPreferences.PREF_RALVIVEL_CONFIG, "PROD");
                        ProtoCoreEndpointsConfig.set(EndpointConfigEnum.PROD);
                    }
                }
            });

            // The listener is attached before this restore, so a stored "STAGING" flips the box
            // from unchecked to checked. That fires the listener, which re-saves "STAGING" and
            // applies the staging endpoints. A null or any other stored value leaves the box
            // unchecked. No change event fires, and the endpoints are not touched.
            String prodMode = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RALVIVEL, PosPreferences.PREF_RALVIVEL_CONFIG);
            sandboxCheckBox.setChecked(prodMode != null && prodMode.equals("STAGING"));
        }

        fillGraphicalLabelsWithValues();

        return rootView;
    }




    /**
     * Reads the three values from `MemoryPersistenceManager` on every call. A missing value is
     * concatenated as the text "null".
     */
    private void fillGraphicalLabelsWithValues() {

        userKeyId.setText("user key id: "+ MemoryPersistenceManager.getInstance().getPersistedData("userKeyId"));
        kMaster.setText("k master: " + MemoryPersistenceManager.getInstance().getPersistedData("kMaster"));
        sequence.setText("sequence: " + MemoryPersistenceManager.getInstance().getPersistedData("sequence"));
    }

}
