/*
 * Settings screen for shifts: it binds a shifts checkbox, a wallet checkbox, a commission type
 * spinner and a payment destination radio group to integer preferences in the POS group, reading
 * each value when the view is built and writing it back on every change. The wallet, spinner and
 * destination options are enabled only while shifts are on, and turning shifts off also unchecks
 * the wallet and stores 0 for it. Turning the wallet on also switches on table restriction, both
 * as a stored option and in Configs.
 */
package com.ixvibex.pos.admin.operators;

import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_GROUP_POS;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SHIFTS;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SHIFTS_COMMISSIONS;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREF_SHIFTS_WALLET;
import static com.ixvibex.pos.utils.preferences.PosPreferences.Pref;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.ixvibex.pos.R;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.lorlarix.ats.persistence.models.Operator;

public class TimeShiftSettingsFragment extends Fragment {
    View rootView;
    Context ctx;
    private Operator operator;

    public TimeShiftSettingsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.timeshift_config, container, false);
        // ctx must be set before init(), which uses it for the spinner adapter and every string
        // lookup.
        ctx = getActivity();
        init();
        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    private void init() {
        final CheckBox check_enableShift = (CheckBox) rootView
                .findViewById(R.id.gestione_turni);
        final CheckBox check_enable_wallet = (CheckBox) rootView
                .findViewById(R.id.gestione_borsellino);
        RadioGroup paymentDestInPos = (RadioGroup) rootView
                .findViewById(R.id.pos_payment_destination_group);

        final Spinner spin = (Spinner) rootView.findViewById(R.id.provvigioni_spinner);
        // The three entries are added in order, so the spinner positions 0 to 2 are the values
        // stored under PREF_SHIFTS_COMMISSIONS.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item);
        spinnerArrayAdapter.add(ctx.getString(R.string.shift_commission_type_1));
        spinnerArrayAdapter.add(ctx.getString(R.string.shift_commission_type_2));
        spinnerArrayAdapter.add(ctx.getString(R.string.shift_commission_type_3));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(spinnerArrayAdapter);

        // The stored commission type is used directly as the spinner position.
        spin.setSelection(Pref.getInteger(PREFERENCE_GROUP_POS, PREF_SHIFTS_COMMISSIONS));

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Pref.setInteger(PREFERENCE_GROUP_POS, PREF_SHIFTS_COMMISSIONS, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        //PAGAMENTI DEL POS SPOSTATI SUL BORSELLINO
        if(Pref.getInteger(PREFERENCE_GROUP_POS, PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0) == 0)
            paymentDestInPos.check(R.id.destination_pos);
        else
            paymentDestInPos.check(R.id.destination_wallet);
        // The radio button is checked before this listener is attached, so restoring it writes
        // nothing; stored 0 means POS and 1 means wallet, a missing value reads as 0, and any
        // other checked id writes nothing.
        paymentDestInPos.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == R.id.destination_pos)
                    Pref.setInteger(PREFERENCE_GROUP_POS,PREF_SHIFTS_POS_PAYMENT_DESTINATION,0);
                else
                if(i == R.id.destination_wallet)
                    Pref.setInteger(PREFERENCE_GROUP_POS,PREF_SHIFTS_POS_PAYMENT_DESTINATION,1);
            }
        });

        // The shift-dependent controls are enabled here to match the stored state; the shifts
        // listener is attached afterwards, so setChecked here does not fire it.
        boolean isShiftsActive = Shifts.isActivated();
        check_enableShift.setChecked(isShiftsActive);
        if(!isShiftsActive){
            check_enable_wallet.setChecked(false);
            check_enable_wallet.setEnabled(false);
            spin.setEnabled(false);
            // The wallet listener is not attached yet, so unchecking it above wrote nothing; this
            // explicit write clears any stored 1 while shifts are off.
            Pref.setInteger(PREFERENCE_GROUP_POS,PREF_SHIFTS_WALLET,0);

            rootView.findViewById(R.id.destination_pos).setEnabled(false);
            rootView.findViewById(R.id.destination_wallet).setEnabled(false);
        }else{
            check_enable_wallet.setEnabled(true);
            spin.setEnabled(true);
            rootView.findViewById(R.id.destination_pos).setEnabled(true);
            rootView.findViewById(R.id.destination_wallet).setEnabled(true);
        }

        check_enableShift.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Stores shifts on or off as 1 or 0 before adjusting the dependent controls.
                Pref.setInteger(PREFERENCE_GROUP_POS,PREF_SHIFTS,(isChecked?1:0));

                if(!isChecked){
                    //Se ho disattivato i turni disattivo anche la gestione borsellino e le opzioni sulle provvigioni.
                    check_enable_wallet.setChecked(false);
                    check_enable_wallet.setEnabled(false);
                    spin.setEnabled(false);
                    // The wallet listener already writes 0 when the checkbox actually changes;
                    // this write also covers the case where it was already unchecked and no change
                    // event fires.
                    Pref.setInteger(PREFERENCE_GROUP_POS,PREF_SHIFTS_WALLET,0);

                    rootView.findViewById(R.id.destination_pos).setEnabled(false);
                    rootView.findViewById(R.id.destination_wallet).setEnabled(false);
                }else{
                    check_enable_wallet.setEnabled(true);
                    spin.setEnabled(true);
                    rootView.findViewById(R.id.destination_pos).setEnabled(true);
                    rootView.findViewById(R.id.destination_wallet).setEnabled(true);
                }

            }
        });

        // Read after the shifts block, so when shifts were off it sees the 0 just written and
        // stays unchecked; the listener is attached afterwards, so this restore writes nothing.
        check_enable_wallet.setChecked(Pref.getInteger(PREFERENCE_GROUP_POS,PREF_SHIFTS_WALLET,0)==1);
        check_enable_wallet
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Pref.setInteger(PREFERENCE_GROUP_POS,PREF_SHIFTS_WALLET,(isChecked?1:0));
                        // Only checking turns restriction on, in both the stored
                        // config_restrict_tables option and the in-memory Configs flag; unchecking
                        // leaves both unchanged.
                        if(isChecked) {
                            DBUtils.setOptionValue(ctx, "config_restrict_tables", 1);
                            Configs.restrict_table = true;
                        }
                    }
                });

    }

    /**
     * Called by the hosting activity right after creating the fragment; the value sits in a plain
     * field, not in the arguments bundle.
     */
    public void setOperator(Operator operator) {
        this.operator = operator;
    }
}
