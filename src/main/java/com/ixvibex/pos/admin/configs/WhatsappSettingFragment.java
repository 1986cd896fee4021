/*
 * Shows a checkbox that turns WhatsApp notifications on or off. Its state is read from a POS
 * integer preference, where non-zero means on, and 1 or 0 is written back on every change. The
 * change also updates the global Configs.whatsapp flag and starts or stops Main's notification
 * receiver, so the setting takes effect at once.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.Main;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class WhatsappSettingFragment extends Fragment {

    Context context;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_whatsapp, container, false);
        context = getActivity();

        init();
        FontUtils.setCustomFont(rootView.getRootView());

        return rootView;
    }

    private void init() {

        CheckBox whatsapp = (CheckBox) rootView.findViewById(R.id.whatsapp_enable);
        boolean whatsappEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_WHATSAPP) != 0;
        whatsapp.setChecked(whatsappEnabled);
        // The listener is attached only after setChecked, so restoring the saved state does not
        // itself start or stop the receiver.
        whatsapp.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_WHATSAPP, isChecked? 1 : 0);
            Configs.whatsapp = isChecked;
            if (isChecked) {
                Main.getInstance().initNotificationReceiver(context);
            }
            else{
                Main.getInstance().stopNotificationReceiver();
            }
        });
    }

    private boolean saveConfig(boolean showUi) {
        return true;
    }
}
