/*
 * Shows the demo settings fragment and an activate button. Pressing the button checks that a demo
 * vertical is saved in preferences. Without one it prepares an error dialog; otherwise it resets
 * the demo login selection and finishes with the reboot-and-clear result code.
 */
package com.ixvibex.pos.verticals;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.configs.DemoSettingFragment;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.varconfig.ConfigurationProperty;

public class DemoManagementActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.demo_management_activity);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        DemoSettingFragment df = new DemoSettingFragment();
        fragmentTransaction.replace(R.id.container, df);
        fragmentTransaction.commit();

        findViewById(R.id.demo_management_activate_btn).setOnClickListener(v -> {
            String activeVertical = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, null);

            // A missing value and an empty one both count as no vertical selected.
            if (activeVertical == null || activeVertical.length() == 0) {
                final CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.setTitle(getString(R.string.error));
                dialog.setIcon(R.drawable.warning_red);
                dialog.setMessage(getString(R.string.demo_management_error_no_vertical_selected));
                // OK only dismisses the dialog, so the user stays on this screen.
                dialog.setPositiveButton("OK", new CustomAlertDialog.OnPositiveButtonPressedListener() {
                    @Override
                    public void onPositiveButtonPressed() {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
            } else {
                // Stores 0 for the demo login selection, then returns RESULT_REBOOT_CLEAR (12)
                // with an empty intent and closes the activity.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,
                        PosPreferences.PREF_DEMO_SELECT_LOGIN, 0);

                Intent intent = new Intent();
                setResult(ConfigurationProperty.getInstance().RESULT_REBOOT_CLEAR, intent);
                finish();
            }
        });
        // Runs after setContentView, so the layout's views exist when the font is applied across
        // the window's view tree.
        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
    }
}
