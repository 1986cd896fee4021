/*
 * Settings screen for electronic invoicing that binds layout views to values kept in
 * PosPreferences. The two enable checkboxes are written as 1 or 0 integers at the moment they are
 * toggled. The SMB share fields (domain, user, password, server, share) and the IPA code are
 * loaded when the view is built and written back only when the save button is pressed. When the
 * current electronic invoice API is RBS, onViewCreated adds a credits counter to the toolbar and
 * fills it, which needs the view that onCreateView returned.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.CustomButton;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.preferences.RbsInvoicePreferencesHelper;

import java.lang.reflect.InvocationTargetException;

public class ProgrammazioneFatturaElettronica extends Fragment {

    /**
     * Set from getActivity() in onCreate and used by the save confirmation, so it is null until
     * onCreate has run.
     */
    Context ctx;

    CustomButton btn;
    EditText dominioET;
    EditText userNameET;
    EditText passwordET;
    EditText serverET;
    EditText sharedET;
    EditText ipaET;
    CheckBox enableCB;
    CheckBox enableEsteroCB;

    /**
     * Builds the class that Injector.I().getActualClass maps for this one through its public
     * no-argument constructor. Any reflection failure is printed and null is returned, so callers
     * must handle a null fragment.
     */
    public static ProgrammazioneFatturaElettronica createInstance() {
        Class<? extends ProgrammazioneFatturaElettronica> actualClass = Injector.I().getActualClass(ProgrammazioneFatturaElettronica.class);
        try {
            return actualClass.getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.programmazione_fattura_elettronica, container, false);
        FontUtils.setCustomFont(view.findViewById(R.id.progr_fattura_elettronica_root));

        // Read once per view and captured by both listeners, so a change to the RBS flag is seen
        // only after the view is rebuilt. Any nonzero stored value counts as enabled.
        boolean isRbsElInvEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED) != 0;

        enableCB = (CheckBox) view.findViewById(R.id.fattura_elettronica_enable);
        // The saved state is restored before the listener is attached, so restoring it neither
        // triggers the vendor check nor writes the preference.
        enableCB.setChecked(
                PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0);
        enableCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the flag on is refused only when the vendor is invalid and RBS is off;
                // disabling is always stored. The revert to unchecked calls this listener again
                // with isChecked false, which takes the else branch and stores 0.
                if (isChecked && !(new Vendor().isValid()) && !isRbsElInvEnabled) {
                    Utils.genericAlert(getActivity(), R.string.per_abil_fat_el_config_an_esercente);
                    enableCB.setChecked(false);
                } else {
                    PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,
                            PosPreferences.PREFERENCE_FATT_EL_ENABLE, isChecked ? 1 : 0);
                }
            }
        });

        // Same rule as the flag above but under its own preference key, so each checkbox is
        // checked and stored on its own.
        enableEsteroCB = (CheckBox) view.findViewById(R.id.fattura_elettronica_estero_enable);
        enableEsteroCB.setChecked(
                PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREFERENCE_FATT_EL_ESTERO_ENABLE) != 0);
        enableEsteroCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !(new Vendor().isValid()) && !isRbsElInvEnabled) {
                    Utils.genericAlert(getActivity(), R.string.per_abil_fat_el_config_an_esercente);
                    enableEsteroCB.setChecked(false);
                } else {
                    PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,
                            PosPreferences.PREFERENCE_FATT_EL_ESTERO_ENABLE, isChecked ? 1 : 0);
                }
            }
        });

        dominioET = (EditText) view.findViewById(R.id.share_dominio);
        userNameET = (EditText) view.findViewById(R.id.share_username);
        passwordET = (EditText) view.findViewById(R.id.share_password);
        serverET = (EditText) view.findViewById(R.id.share_server);
        sharedET = (EditText) view.findViewById(R.id.share_shared);
        ipaET = (EditText) view.findViewById(R.id.ipa_code);

        // Share settings come from the SMB group, while the IPA code comes from the POS group.
        dominioET.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_DOMINIO));
        userNameET.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_USER_NAME));
        passwordET.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_PASSWORD));
        serverET.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_SERVER));
        sharedET.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_SHARED));
        ipaET.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_IPA_AUTH_ID));

        btn = (CustomButton) view.findViewById(R.id.save_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All six values are saved together only on click; leaving the screen without
                // pressing save drops the edits. A null Editable is stored as a null string.
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_DOMINIO,
                        dominioET.getText() != null ? dominioET.getText().toString() : null);
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_USER_NAME,
                        userNameET.getText() != null ? userNameET.getText().toString() : null);
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_PASSWORD,
                        passwordET.getText() != null ? passwordET.getText().toString() : null);
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_SERVER,
                        serverET.getText() != null ? serverET.getText().toString() : null);
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_SHARED,
                        sharedET.getText() != null ? sharedET.getText().toString() : null);
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_IPA_AUTH_ID,
                        ipaET.getText() != null ? ipaET.getText().toString() : null);
                // Shown with the context captured in onCreate.
                Utils.genericConfirmation(ctx, R.string.save_done);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Add RBS credits label
        if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
            RelativeLayout toolbar = view.findViewById(R.id.progr_fattura_elettronica_toolbar);
            View creditsView = view.findViewById(R.id.rbs_credits_view);
            // If the view already holds a counter with this id it is reused, so a second one is
            // not inserted each time.
            if (creditsView == null) {
                creditsView = LayoutInflater.from(getActivity()).inflate(R.layout.rbs_credits_counter_layout, toolbar, false);
                // Index 1 places the counter after the toolbar's first child.
                toolbar.addView(creditsView, 1);
            }
            // Runs after the counter is attached so that the lookup in updateCreditsView finds it.
            updateCreditsView();
        }
    }

    /**
     * Needs getView() to be non-null, so it works only after onCreateView has returned. It formats
     * the estimated remaining credits stored by RbsInvoicePreferencesHelper into the
     * rbs_credits_label string.
     */
    private void updateCreditsView() {
        if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
            int estimatedRemainingCredits = RbsInvoicePreferencesHelper.getInstance().getEstimatedRemainingCredits();
            TextView creditsView = getView().findViewById(R.id.rbs_credits_view);
            creditsView.setText(getString(R.string.rbs_credits_label, estimatedRemainingCredits));
        }
    }

    protected void generaFattureMancanti() {

    }

}
