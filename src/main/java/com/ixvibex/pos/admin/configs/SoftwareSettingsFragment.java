/*
 * Software settings page: application type, hardware model, the Uelcom switch, the device country
 * property and a code derived from the app version. onCreateView builds each section according to
 * license status, platform and customization flags, and the Walle 8T monolite check runs last so
 * it can hide sections shown earlier. Changing the application type updates the in-memory Configs
 * value first. askUpdateAppType then leads either to updateAppType, which writes it to the
 * database, refreshes devices and relaunches the app, or to a reload of the stored value. Hardware
 * model changes are written straight to the config table with matching grid column counts.
 */
package com.ixvibex.pos.admin.configs;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.core.utils.ShellUtils;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.data.UpdateDevices;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.pellevel.commons.persistence.SimpleSavePref;


import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The Hilt base class injects updateDevicesInstance before the fragment is used, and updateAppType
 * depends on it.
 */
@AndroidEntryPoint
public class SoftwareSettingsFragment extends Hilt_SoftwareSettingsFragment {
    @Inject
    UpdateDevices updateDevicesInstance;

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_software, container, false);
        FontUtils.setCustomFont(rootView.getRootView());

        final RadioGroup application_type_radio_group = (RadioGroup) rootView.findViewById(R.id.application_type_radio_group);
        // The application type choice is shown only when license status is exactly 99, and is
        // hidden for every other value.
        if (VerticalsManager.getInstance().getLicenseStatus() == 99) {
            // The initial check is made before the listener is attached, so it does not trigger
            // the confirmation dialog.
            if (Configs.applicationType.equals(Configs.APPLICATION_TYPE_FOOD_BEVERAGE))
                application_type_radio_group.check(R.id.application_type_fb);
            else
                application_type_radio_group.check(R.id.application_type_retail);
            application_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup groupView, int idGroup) {
                    // The new type goes into Configs at once. Cancelling in askUpdateAppType
                    // reloads it from the database.
                    if (idGroup == R.id.application_type_fb)
                        Configs.applicationType = Configs.APPLICATION_TYPE_FOOD_BEVERAGE;
                    else
                        Configs.applicationType = Configs.APPLICATION_TYPE_RETAIL;
                    askUpdateAppType();
                }
            });
        }
        else
            application_type_radio_group.setVisibility(View.GONE);

        if (Platform.isPOS()) {
            rootView.findViewById(R.id.hw_model_section).setVisibility(View.VISIBLE);
            final RadioGroup hw_model_radio_group = (RadioGroup) rootView.findViewById(R.id.hw_model_radio_group);
            // Only ATOS15 is recognised here. Any other stored value, including POCKET, preselects
            // ATOS10.
            if (DBUtils.getConfigsParameterAsInt("config_application",
                    "config_application_hw_model") == HW_MODEL_ATOS15)
                hw_model_radio_group.check(R.id.hw_model_atos15);
            else
                hw_model_radio_group.check(R.id.hw_model_atos10);
            // On sub-layout 2 the two options keep their IDs and get generic touchscreen labels.
            if(Customization.getApplSubLayout() == 2) {
                ((RadioButton) hw_model_radio_group.findViewById(R.id.hw_model_atos15)).setText("Touchscreen 15");
                ((RadioButton) hw_model_radio_group.findViewById(R.id.hw_model_atos10)).setText("Touchscreen 10");
            }

            // The listener is attached after the preselection, so opening the page writes nothing.
            hw_model_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup groupView, int idGroup) {
                    // Each model writes its own grid sizes: ATOS15 sets 6 table columns, 6 desk
                    // columns and 5 product columns, and ATOS10 sets 5, 5 and 4.
                    if (idGroup == R.id.hw_model_atos15) {
                        DBUtils.setConfigsParameter("config_application",
                                "config_application_hw_model",
                                HW_MODEL_ATOS15);
                        DBUtils.setConfigsParameter("config_application",
                                "config_application_ta_columns",
                                6);
                        DBUtils.setConfigsParameter("config_application",
                                "config_application_desk_columns",
                                6);
                        DBUtils.setConfigsParameter("config_application",
                                "config_application_product_columns",
                                5);
                    }
                    else {
                        DBUtils.setConfigsParameter("config_application",
                                "config_application_hw_model",
                                HW_MODEL_ATOS10);
                        DBUtils.setConfigsParameter("config_application",
                                "config_application_ta_columns",
                                5);
                        DBUtils.setConfigsParameter("config_application",
                                "config_application_desk_columns",
                                5);
                        DBUtils.setConfigsParameter("config_application",
                                "config_application_product_columns",
                                4);
                    }
                }
            });
        }

        if(Customization.uelcom) {
            rootView.findViewById(R.id.uelcom_layout).setVisibility(View.VISIBLE);
            Switch uelcomSwitch = (Switch)rootView.findViewById(R.id.uelcom_switch);
            // The preference is an integer, so any nonzero value shows the switch as on, and the
            // listener writes back only 1 or 0.
            uelcomSwitch.setChecked(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_UELCOM, PosPreferences.PREF_UELCOM_ENABLE) != 0);
            uelcomSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_UELCOM, PosPreferences.PREF_UELCOM_ENABLE, b?1:0);
                }
            });
        } else
            rootView.findViewById(R.id.uelcom_layout).setVisibility(View.GONE);

        // Tablets and Sunmi T1 devices never show the country section.
        boolean hideCountrySettings = Platform.isTablet();
        hideCountrySettings |= Platform.isSunmiT1();
        if(hideCountrySettings)
            rootView.findViewById(R.id.country_settings).setVisibility(View.GONE);
        else {
            String country = null;
            try {
                // getprop takes an optional default after the property name, so the field's
                // current text is returned if the property is unset, and the first stdout line is
                // used.
                country = ShellUtils.runCommandsAndWait(new String[]{"getprop persist.sys.country " +
                        shellQuote(((EditText) rootView.findViewById(R.id.country)).getText().toString())}).get("stdout").get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((EditText) rootView.findViewById(R.id.country)).setText(country);
            ((Button) rootView.findViewById(R.id.buttonCountry)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String country = null;
                    try {
                        // The value is written with setprop and then read back, so the field shows
                        // what the property holds after the write rather than what was typed.
                        ShellUtils.runCommandsAndWait(new String[]{"setprop persist.sys.country " +
                                shellQuote(((EditText) rootView.findViewById(R.id.country)).getText().toString())});
                        country = ShellUtils.runCommandsAndWait(new String[]{"getprop persist.sys.country " +
                                shellQuote(((EditText) rootView.findViewById(R.id.country)).getText().toString())}).get("stdout").get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((EditText) rootView.findViewById(R.id.country)).setText(country);
                }
            });
        }

        long versionCode = 0;
        try {
            // Integer division drops the last two digits: 123456 becomes 123400.
            versionCode = PosApplication.getInstance().getPackageManager().getPackageInfo(
                    PosApplication.getInstance().getPackageName(), 0).versionCode/100*100;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView)rootView.findViewById(R.id.upd_code)).setText(
                getString(R.string.code) + " " +
                Sig.signatureBase64Encoded((versionCode + "").substring(0,3).concat("000000").getBytes()).
                        substring(0, 6).toUpperCase());
        Log.d("DEBUG", "new " + getString(R.string.code) + " " +
                Sig.signatureBase64Encoded((versionCode + "").substring(0,3).concat("000000").getBytes()).
                        substring(0, 6).toUpperCase());
        // Logs the code the same way but signs the full version number, for comparison with the
        // value shown.
        Log.d("DEBUG", "old " + getString(R.string.code) + " " +
                Sig.signatureBase64Encoded((versionCode + "").getBytes()).
                        substring(0, 6).toUpperCase());

        if(getActivity() != null) {
            SimpleSavePref simpleSavePref = new SimpleSavePref();
            simpleSavePref.setup(getActivity().getApplicationContext());
            // Both flags must be true. This runs after every other visibility choice, so it hides
            // these sections whatever was decided above.
            if(simpleSavePref.getBValue("walle8T", false) && simpleSavePref.getBValue("walle8tmonolite", false)) {
                rootView.findViewById(R.id.rlFood).setVisibility(View.GONE);
                rootView.findViewById(R.id.country_settings).setVisibility(View.GONE);
                rootView.findViewById(R.id.uelcom_layout).setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    private static String shellQuote(String value) {
        // Wraps the value in single quotes and turns each inner quote into '\'', so "it's" becomes
        // 'it'\''s' and reaches the shell as one argument.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * The choice is made in the dialog's callbacks: OK goes to updateAppType, and Cancel reloads
     * the stored type into Configs.
     */
    protected void askUpdateAppType() {
        CustomAlertDialog alert = new CustomAlertDialog(getActivity());

        alert.setMessage(R.string.ask_change_application_type);
        alert.setIcon(R.drawable.help_white);
        alert.setCancelable(false);
        alert.setNegativeButton(getString(R.string.cancel), new CustomAlertDialog.OnNegativeButtonPressedListener() {
            @Override
            public void onNegativeButtonPressed() {
                Configs.applicationType = DBUtils.getConfigsParameterAsInt("config_application", "config_application_type");
            }
        });
        alert.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                updateAppType();
            }
        });
    }

    /**
     * Writes the in-memory application type to config_application, refreshes devices, and
     * relaunches the app if at least one row changed.
     */
    void updateAppType() {
        ContentValues update = new ContentValues();
        update.put("config_application_type", Configs.applicationType);

        // A null where clause means the update applies to every row of config_application.
        int updCfg = Static.updateDB("config_application", update, null);

        // Runs whether or not the update changed a row.
        updateDevicesInstance.updateDevices();

        if(updCfg > 0 ) {
            Intent mStartActivity = getActivity().getBaseContext().getPackageManager().
                    getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
            // FLAG_ACTIVITY_CLEAR_TOP makes the launch activity start on top of a cleared stack,
            // so the screens are rebuilt under the new type.
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
        } else {
            Utils.errorToast(getActivity(), getActivity().getString(R.string.error));
            // On failure, Configs goes back to the stored type, so memory and database agree
            // again.
            Configs.applicationType = DBUtils.getConfigsParameterAsInt("config_application", "config_application_type");
        }
     }

    /**
     * Values stored in config_application_hw_model, which the hardware model radio group reads and
     * writes.
     */
    public static final int HW_MODEL_POCKET = 0;
    public static final int HW_MODEL_ATOS15 = 1;
    public static final int HW_MODEL_ATOS10 = 2;
}
