/*
 * Hosts the server administration screen: it fills the server address, port, company name and POS
 * id inputs from stored settings, saves them back on request, and swaps one of three fragments
 * into a shared container according to a three-way toggle. onCreate must bind every view field
 * before loadConf and loadServer run, since both write into those fields. Saving goes through
 * NetworkConfiguration. On success it confirms, asks about syncing and reloads the node list of
 * the network fragment if that fragment is showing. Helpers also flag a server clock or time zone
 * that differs from the local one.
 */
package com.ixvibex.pos.admin.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvibex.pos.Bootstrap;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.components.CustomToggle;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.TimeInfo;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.PosIdHelper;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.Calendar;

public class ServerAdministration extends Activity {

    /**
     * Activity reference used for dialogs, string lookups and confirmations built inside
     * listeners, where this would refer to the listener instead.
     */
    Context ctx = this;

    private ImageView serverStatusIcon;
    EditText server_address_input, server_port_input;
    EditText company_name, pos_id;
    private String myIP;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.server_administration);

        FontUtils.setCustomFont(findViewById(R.id.server_admin_root));

        ImageButton back_Button = (ImageButton) findViewById(R.id.server_admin_back_button);
        back_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        Button test = (Button) findViewById(R.id.database_test);
        test.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                testDBConnection(true);
            }
        });

        Button db_ok = (Button) findViewById(R.id.database_address_save);
        db_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveDBAddress();
            }
        });


        server_address_input = (EditText) findViewById(R.id.database_address);
        server_port_input = (EditText) findViewById(R.id.database_port);
        serverStatusIcon = (ImageView) findViewById(R.id.server_status_icon);
        company_name = (EditText) findViewById(R.id.company_name);
        pos_id = (EditText) findViewById(R.id.pos_id);
        // These two inputs stay hidden unless the customization enables them, but loadConf still
        // fills them and saveDBAddress still saves them.
        if(Customization.isMht()) {
            company_name.setVisibility(View.VISIBLE);
            pos_id.setVisibility(View.VISIBLE);
        }

        // Both loaders must run after the lookups above, because they set text on those inputs;
        // loadServer also resets the status icon.
        loadConf();
        loadServer();

        final CustomToggle toggle = (CustomToggle)findViewById(R.id.network_fragment_selector);
        // The left tab is marked to agree with the network configuration fragment shown at the end
        // of onCreate; the fiscal build hides only the right tab, which leaves two choices.
        toggle.setLeftSelected();
        if(Platform.isFiscalVersion())
            toggle.hideRight();
        toggle.setOnClickListener(new CustomToggle.OnCustomToggleClickListener() {
            @Override
            public void onToggle(int selectedId) {
                // Left shows network configuration and center shows categories provisioning; any
                // other id, meaning the right tab, falls through to the groups fragment.
                if(selectedId == R.id.custom_toggle_left) {
                    showNetworkConfigurationFragment();
                } else if(selectedId == R.id.custom_toggle_center) {
                    showCategoriesProvisionFragment();
                } else {
                    showGroupsFragment();
                }
            }
        });

        showNetworkConfigurationFragment();
    }

    /**
     * Each tab switch builds a fresh fragment and replaces whatever the container holds, so no
     * fragment state carries over between switches.
     */
    private void showNetworkConfigurationFragment() {
        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        NetworkAdministrationFragment adminFragment = new NetworkAdministrationFragment();
        fragmentTransaction.replace(R.id.network_config_container, adminFragment);
        fragmentTransaction.commit();
    }

    private void showCategoriesProvisionFragment() {
        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        CategoriesProvisionFragment groupsProvisionFragment = new CategoriesProvisionFragment();
        fragmentTransaction.replace(R.id.network_config_container, groupsProvisionFragment);
        fragmentTransaction.commit();
    }

    private void showGroupsFragment() {
        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        NetworkGroupsFragment adminFragment = new NetworkGroupsFragment();
        fragmentTransaction.replace(R.id.network_config_container, adminFragment);
        fragmentTransaction.commit();
    }

    /**
     * Hides the keyboard, then saves the address and port. Only when NetworkConfiguration accepts
     * them does it confirm, ask about syncing and refresh the node list. Company name and POS id
     * are saved afterwards whether or not the address was accepted.
     */
    protected void saveDBAddress() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(server_address_input.getWindowToken(), 0);
        mgr.hideSoftInputFromWindow(server_port_input.getWindowToken(), 0);

        if (NetworkConfiguration.saveServerAddress(server_address_input.getEditableText().toString(),
                server_port_input.getEditableText().toString())) {
            new Bootstrap.TestMysql();
            Utils.genericConfirmation(ctx, ctx.getString(R.string.save_done), 2, 0);

            archiveSync();

            loadNetworkNodes();
        }

        String company = company_name.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREF_SYSTEM_COMPANY_NAME, company);
        PosIdHelper.setCurrent(pos_id.getEditableText().toString());
    }

    /**
     * The refresh applies only while the container holds the network configuration fragment; with
     * the categories or groups tab showing, nothing is reloaded.
     */
    private void loadNetworkNodes() {
        Fragment fragment = this.getFragmentManager().findFragmentById(R.id.network_config_container);
        if (fragment != null && fragment instanceof NetworkAdministrationFragment) {
            ((NetworkAdministrationFragment)fragment).loadConf();
        }
    }

    /**
     * Hides the keyboard for the address input and puts the neutral database icon on the status
     * view; setHttpServerStatus is what swaps it for a green or red light.
     */
    protected void testDBConnection(final boolean alert) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(server_address_input.getWindowToken(), 0);
        serverStatusIcon.setImageResource(R.drawable.database);
    }

    private void showServerTimeinfo(final TimeInfo ti) {
        TextView time = (TextView) findViewById(R.id.server_time);
        TextView timezone = (TextView) findViewById(R.id.server_timezone);
        time.setText(Utils.getDateTimeString(ti.timestamp));
        timezone.setText(ti.timezone_name);
        boolean show_adjust_button = false;
        Button adjust_button = (Button) findViewById(R.id.time_adjust);
        // time check
        Calendar cal = Calendar.getInstance();
        long millis = cal.getTimeInMillis();
        // Local offset in whole hours, truncated by integer division: a zone at +5:30 gives
        // 19800000 ms, then 19800 s, then 5, and that is the value compared with the server's
        // timezone.
        int localTimeZone = cal.getTimeZone().getOffset(millis)/1000/3600;
        if(localTimeZone != ti.timezone) {
            show_adjust_button = true;
            timezone.setTextColor(Color.RED);
        }
        // Both sides are compared in seconds, and a gap of more than two minutes is flagged: local
        // 1000 against server 1130 turns the time red, while 1100 does not.
        if(Math.abs(millis/1000 - ti.timestamp) > 120) {
            show_adjust_button = true;
            time.setTextColor(Color.RED);
        }
        // The adjust button is made visible here and never hidden again; it opens the system date
        // settings screen.
        if(show_adjust_button) {
            adjust_button.setVisibility(View.VISIBLE);
            adjust_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                    startActivityForResult(i, 0);
                }
            });
        }
    }

    private void loadConf() {
        String company = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREF_SYSTEM_COMPANY_NAME);
        // A missing company name shows as an empty field, and a missing POS id falls back to the
        // Android id from Configs, so saving without edits stores that id.
        if(company == null) company = "";
        company_name.setText(company);
        String id = PosIdHelper.getCurrent();
        if(id == null) id = Configs.androidID;
        pos_id.setText(id);
    }

    private void loadServer() {
        // The stored server node is used as returned, with no null check, and its address and port
        // strings are copied into the inputs.
        NetworkNode serverNode = NetworkConfiguration.getServerFromDB();
        String address = serverNode.node_address;
        String port = serverNode.node_port;
        server_address_input.setText(address);
        server_port_input.setText(port);
        testDBConnection(false);
    }

    /**
     * True only when the id matches the device id or the Android id, ignoring case, and the
     * address equals the given IP exactly.
     */
    private boolean nodeMatch(String android_id, String address, String mhtIP) {
        if ((android_id.equalsIgnoreCase(Configs.deviceID) || android_id.equalsIgnoreCase(Configs.androidID))
                && address.equals(mhtIP))
            return true;
        else
            return false;
    }

    /**
     * Asks whether to sync data after a successful save; both the Yes and the No button only
     * cancel the dialog here.
     */
    private void archiveSync() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.sync_data_ask))
                .setIcon(R.drawable.warning_black)
                .setTitle(ctx.getString(R.string.administration))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Green light when the state is true, red otherwise.
     */
    private void setHttpServerStatus(boolean state) {
        if(state) {
            serverStatusIcon.setImageResource(R.drawable.green_led);
        } else {
            serverStatusIcon.setImageResource(R.drawable.red_led);
        }
    }

    private void getServerTime(String ip, String port) {}

}
