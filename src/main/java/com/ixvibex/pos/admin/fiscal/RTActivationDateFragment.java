/*
 * Shows when the RT device goes into service: a date selector preloaded from the stored activation
 * date, and a radio choice between starting at once and starting on a date. The choice is kept in
 * tipoMessaServizio; nothing here writes the preference back.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.DateSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class RTActivationDateFragment extends Fragment {
    protected View rootView;

    RadioGroup messaServizioRadioGroup;
    DateSelector dateSelector;

    /**
     * 1 means the start-at-once radio and 2 any other radio, as mapped in the listener below.
     */
    protected int tipoMessaServizio = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rt_activation_date_fragment, container, false);
        FontUtils.setCustomFont(rootView.findViewById(R.id.progr_ae_root));

        messaServizioRadioGroup = (RadioGroup) rootView.findViewById(R.id.messa_servizio_radio_group);
        dateSelector = (DateSelector) rootView.findViewById(R.id.date_selector);

        // The preference holds a millisecond timestamp as text; the "0" default means unset, in
        // which case the selector starts at the current time.
        long rtActivationDate = Long.valueOf(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_ACTIVATION_DATE, "0"));
        if(rtActivationDate== 0)
            dateSelector.setStartDateTimestamp(System.currentTimeMillis());
        else
            dateSelector.setStartDateTimestamp(rtActivationDate);
        // The listener is attached before check(), so the initial selection of the date radio
        // reaches setTipoMessaServizio and sets 2 when it changes the checked button.
        messaServizioRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                setTipoMessaServizio( checkedId == R.id.messa_servizio_subito_radio ? 1 : 2);
            }
        });
        messaServizioRadioGroup.check(R.id.messa_servizio_data_radio);

        return rootView;
    }

    private void setTipoMessaServizio(int tipo){
        tipoMessaServizio = tipo;
    }
}
