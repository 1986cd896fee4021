package com.ixvibex.pos.verticals;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.configs.VerticalsSettingFragment;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.varconfig.ConfigurationProperty;

/**
 * Opened at start-up when licences are present but no vertical is active: the licence screen of the
 * settings (VerticalsSettingFragment, which activates and removes licences through the licence
 * server) is shown on its own. Leaving it after a licence change asks Main to restart, so the
 * licences are checked again; leaving it without one closes the app, as the fragment does when it
 * is opened from the login.
 */
public class VerticalsManagementActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verticals_management_activity);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        VerticalsSettingFragment vf = new VerticalsSettingFragment();
        vf.setFromLogin(true);
        fragmentTransaction.replace(R.id.container, vf);
        fragmentTransaction.commit();

        findViewById(R.id.verticals_management_close_btn).setOnClickListener(v -> close());
        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // RESULT_REBOOT_CLEAR (12) makes Main exit, so the next start checks the licences again.
        if (VerticalsManager.getInstance().getRequestRestart())
            setResult(ConfigurationProperty.getInstance().RESULT_REBOOT_CLEAR, new Intent());
        else
            setResult(RESULT_CANCELED);
        finish();
    }
}
