/*
 * Modal settings dialog that lets the user pick 1, 2 or 3 for each of three bill kinds (frontend,
 * table, takeaway) and turn an always-ask flag on or off. Each radio group is preselected from
 * PosPreferences when the dialog is built, and every change is written straight back, with the
 * matching static field in Configs updated at the same time. The switch only stores its own
 * preference and swaps which groups are shown and how they are labelled. All wiring happens in the
 * constructor, so showDlg only has to display it.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.CustomRadio;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class VATConfigDialog extends Dialog {

    private Context context;
    LayoutInflater inflater;

    public VATConfigDialog(final Context context) {
        super(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setContentView(R.layout.category_vat_config);

        // Lets the back key close the dialog as well as the close control wired below.
        setCancelable(true);

        // Must follow setContentView, because findViewById only finds views once the layout has
        // been inflated into the dialog.
        FontUtils.setCustomFont(findViewById(R.id.category_vat_config_root));
        findViewById(R.id.category_vat_config_close).setOnClickListener
                ( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

        // The three groups are built the same way: options with ids 1 to 3 and matching labels are
        // added, rendered, then preselected from the stored preference, which falls back to 1 when
        // nothing has been saved yet.
        final CustomRadio frontend_vat_custom_radio_group = (CustomRadio) findViewById(R.id.frontend_vat_custom_radio_group);
        frontend_vat_custom_radio_group.addRadioButton(1, "1");
        frontend_vat_custom_radio_group.addRadioButton(2, "2");
        frontend_vat_custom_radio_group.addRadioButton(3, "3");
        frontend_vat_custom_radio_group.renderRadioButtons();
        frontend_vat_custom_radio_group.setSelected(PosPreferences.Pref.getInteger(
                PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FRONTEND_BILL_VAT, 1));
        // Attached only after setSelected, so restoring the saved choice cannot run this listener;
        // a user pick both persists the id and updates Configs.defaultBillVAT, so the running app
        // sees the new value without reloading preferences.
        frontend_vat_custom_radio_group.setOnCheckedChangeListener(new CustomRadio.OnCheckedChangeListener(){
            @Override
            public void onCheckedChange(final int checkedId) {
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FRONTEND_BILL_VAT, checkedId);
                Configs.defaultBillVAT = checkedId;
            }
        });

        final CustomRadio table_vat_custom_radio_group = (CustomRadio) findViewById(R.id.table_vat_custom_radio_group);
        table_vat_custom_radio_group.addRadioButton(1, "1");
        table_vat_custom_radio_group.addRadioButton(2, "2");
        table_vat_custom_radio_group.addRadioButton(3, "3");
        table_vat_custom_radio_group.renderRadioButtons();
        table_vat_custom_radio_group.setSelected(PosPreferences.Pref.getInteger(
                PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TABLE_BILL_VAT, 1));
        // Same pattern as the frontend group, keeping PREF_TABLE_BILL_VAT and Configs.tableBillVAT
        // in step.
        table_vat_custom_radio_group.setOnCheckedChangeListener(new CustomRadio.OnCheckedChangeListener(){
            @Override
            public void onCheckedChange(final int checkedId) {
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TABLE_BILL_VAT, checkedId);
                Configs.tableBillVAT = checkedId;
            }
        });

        final CustomRadio takeaway_vat_custom_radio_group = (CustomRadio) findViewById(R.id.takeaway_vat_custom_radio_group);
        takeaway_vat_custom_radio_group.addRadioButton(1, "1");
        takeaway_vat_custom_radio_group.addRadioButton(2, "2");
        takeaway_vat_custom_radio_group.addRadioButton(3, "3");
        takeaway_vat_custom_radio_group.renderRadioButtons();
        takeaway_vat_custom_radio_group.setSelected(PosPreferences.Pref.getInteger(
                PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TAKEAWAY_BILL_VAT, 1));
        // Same pattern again, for PREF_TAKEAWAY_BILL_VAT and Configs.takeawayBillVAT.
        takeaway_vat_custom_radio_group.setOnCheckedChangeListener(new CustomRadio.OnCheckedChangeListener(){
            @Override
            public void onCheckedChange(final int checkedId) {
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TAKEAWAY_BILL_VAT, checkedId);
                Configs.takeawayBillVAT = checkedId;
            }
        });

        Switch askAlwaysSwitch = (Switch) findViewById(R.id.ask_always_vat_for_sale);
        // The flag is stored as an integer and only an exact 1 reads as on; the default of 0 means
        // a missing value is off, and a stored 2 would also count as off.
        boolean askAlways = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALWAYS_ASK_VAT, 0) == 1;
        // With always-ask on, the frontend group is removed from the layout (GONE takes no space)
        // and the other two are relabelled internal and external; the same branch is repeated in
        // the switch listener, so both copies must be changed together.
        if (askAlways) {
            frontend_vat_custom_radio_group.setVisibility(View.GONE);
            table_vat_custom_radio_group.setLabel(context.getString(R.string.vat_internal));
            takeaway_vat_custom_radio_group.setLabel(context.getString(R.string.vat_external));
        }
        else {
            frontend_vat_custom_radio_group.setVisibility(View.VISIBLE);
            table_vat_custom_radio_group.setLabel(context.getString(R.string.table));
            takeaway_vat_custom_radio_group.setLabel(context.getString(R.string.take_away));
        }

        // Set before the listener is attached, so showing the saved state does not fire
        // onCheckedChanged and rewrite the preference.
        askAlwaysSwitch.setChecked(askAlways);
        askAlwaysSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes 1 or 0 to match the read above; it leaves the three stored choices and
                // Configs untouched, changing only visibility and labels.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALWAYS_ASK_VAT, isChecked ? 1 : 0);
                if (isChecked) {
                    frontend_vat_custom_radio_group.setVisibility(View.GONE);
                    table_vat_custom_radio_group.setLabel(context.getString(R.string.vat_internal));
                    takeaway_vat_custom_radio_group.setLabel(context.getString(R.string.vat_external));
                }
                else {
                    frontend_vat_custom_radio_group.setVisibility(View.VISIBLE);
                    table_vat_custom_radio_group.setLabel(context.getString(R.string.table));
                    takeaway_vat_custom_radio_group.setLabel(context.getString(R.string.take_away));
                }
            }
        });
    }

    public void showDlg() {
        show();
    }

}
