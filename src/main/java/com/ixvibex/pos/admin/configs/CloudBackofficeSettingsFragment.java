/*
 * Edits the cloud back-office connection settings: the sync switch, store and POS identifiers,
 * protocol, address, port and OAuth client credentials. onCreateView inflates the layout, wires
 * Save to saveConfig and calls init, which binds the widgets, fills them from PosPreferences,
 * PosIdHelper and CatalogService, and attaches listeners. init makes the protocol, address and
 * port rows visible only when Customization.isGermaniaOrAustria() is true. When those rows are not
 * visible, saveConfig writes https, a fixed host and port 443. A table-server section, set up only
 * when provisioning and sync are both active, reads and updates the 'server' row of network_config
 * and keeps an integer flag in preferences.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.cloud.BackofficeSyncService;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.PosIdHelper;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.services.catalog.CatalogService;

public class CloudBackofficeSettingsFragment extends Fragment {
    protected CheckBox status_switch;
    protected TableRow server_protocol_row;
    protected Spinner server_protocol_spinner;
    protected TableRow server_address_row;
    protected EditText server_address_input;
    protected TableRow server_port_row;
    protected EditText server_port_input;
    protected EditText store_id, pos_id, pos_id_suffix;
    protected EditText oauth_client_id;
    protected EditText oauth_client_password;
    private CheckBox table_server_switch;
    private EditText table_server_address_input;
    private EditText table_server_port_input;
    /**
     * Set from getActivity() in onCreateView. It is used for the spinner adapter, alert dialogs,
     * the local broadcast and the save confirmation.
     */
    Context context;
    View rootView;

    /**
     * Stored by setOperator; no method shown here reads it.
     */
    private OperatorList.Operator operator;

    /**
     * Returns the instance that the Injector holds for this class instead of constructing one
     * here.
     */
    public static CloudBackofficeSettingsFragment C () {
        return Injector.I().getInstance(CloudBackofficeSettingsFragment.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_backoffice, container, false);
        // context must be assigned before init runs, because init builds the protocol ArrayAdapter
        // with it.
        context = getActivity();

        Button save = (Button)rootView.findViewById(R.id.cloud_backoffice_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });

        // init looks up every widget through rootView, so it can only run after the inflate above.
        init();

        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    /**
     * Writes in this order: port check, token clear, sync flag, store id, POS id, protocol,
     * address, port, OAuth credentials, broadcast, table-server handling, token-refresh flag,
     * confirmation. An unparsable port returns before any of these steps, so nothing is saved and
     * no confirmation appears.
     */
    protected void saveConfig() {
        // The visible port field must hold an integer. Empty or non-numeric text saves nothing.
        int port;
        try {
            // With the row visible, the text "8080" saves 8080 and "" throws and aborts. With the
            // row not visible, 443 is used whatever the field holds.
            if (server_port_row.getVisibility() == View.VISIBLE)
                port = Integer.parseInt(server_port_input.getEditableText().toString());
            else
                port = 443;
        } catch (NumberFormatException e) {
            return;
        }

        // clear the stored access token
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN, "");

        // The broadcast below reads this value back through isSyncActive(), so the flag must be
        // set before the intent is built.
        CatalogService.INSTANCE.setSyncActive(status_switch.isChecked());

        String v = store_id.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_STORE_ID, v);

        // The POS id is stored through PosIdHelper rather than a preference. The suffix field is
        // then refreshed from PosIdHelper so it shows what the helper now holds.
        PosIdHelper.setCurrent(pos_id.getEditableText().toString());
        updatePosIdSuffixView();

        String protocol;
        // Position 0 is "http" because the adapter array is {"http", "https"}. A hidden protocol
        // row always yields https, whatever the spinner shows.
        if (server_protocol_row.getVisibility() == View.VISIBLE && server_protocol_spinner.getSelectedItemPosition() == 0)
            protocol = "http";
        else
            protocol = "https";
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL, protocol);
        String address;
        // A hidden address row stores the fixed host, even if the hidden input holds older text.
        if (server_address_row.getVisibility() == View.VISIBLE)
            address = server_address_input.getEditableText().toString();
        else
            address = "backoffice.example";
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS, address);
        // The port was parsed at the start, before any setting was written.
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PORT, port + "");

        v = oauth_client_id.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID, v);

        v = oauth_client_password.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD, v);

        // Sent through LocalBroadcastManager, so only receivers registered in this app process get
        // it. The extra is "sync_ok" or "sync_disabled", depending on the sync flag set above.
        Intent intent = new Intent("com.ixvibex.pos.BROADCAST")
                .putExtra("com.ixvibex.pos.STATUS", CatalogService.INSTANCE.isSyncActive() ? "sync_ok" : "sync_disabled");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Branches on the main sync switch, not on table_server_switch. network_config is written
        // only when sync is checked and both table-server fields are non-empty. The port goes in
        // as raw text with no numeric check.
        if(status_switch.isChecked()){
            String server_ip = table_server_address_input.getEditableText().toString();
            String server_port = table_server_port_input.getEditableText().toString();
            if(server_ip.length()> 0 && server_port.length()> 0) {
                ContentValues cv = new ContentValues();
                cv.put("node_address", server_ip);
                cv.put("node_port", server_port);
                // Updates only rows that already exist with node_name 'server'. If there is no
                // such row, nothing is inserted.
                Static.dataBase.update("network_config", cv, "node_name = 'server'", null);
            }
        }
        else{
            // With sync off, the table-server flag is reset to 0 and the whole table-server
            // section is cleared and hidden on screen.
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,"table_server_enabled",0);
            table_server_address_input.setText(null);
            table_server_address_input.setVisibility(View.GONE);
            table_server_port_input.setText(null);
            table_server_port_input.setVisibility(View.GONE);
            rootView.findViewById(R.id.table_server_row_1).setVisibility(View.GONE);
            rootView.findViewById(R.id.table_server_row_2).setVisibility(View.GONE);
            rootView.findViewById(R.id.table_server_row_3).setVisibility(View.GONE);
        }


        // Raises forceRefreshToken on the sync service, matching the access token that was cleared
        // at the start of the save.
        BackofficeSyncService.getinstance().forceRefreshToken = true;
        // Reached only when the port parsed, so the confirmation means every step above ran.
        Utils.genericConfirmation(context, R.string.save_done, 2, 0);
    }

    /**
     * Must run after rootView is inflated. The table-server listener is attached only inside the
     * provisioning-and-sync branch.
     */
    private void init() {
        status_switch = (CheckBox) rootView.findViewById(R.id.cloud_backoffice_status);
        server_protocol_row = (TableRow) rootView.findViewById(R.id.protocol_row);
        server_protocol_spinner = (Spinner) rootView.findViewById(R.id.cloud_backoffice_protocol);
        server_address_row = (TableRow) rootView.findViewById(R.id.address_row);
        server_address_input = (EditText) rootView.findViewById(R.id.cloud_backoffice_address);
        server_port_row = (TableRow) rootView.findViewById(R.id.port_row);
        server_port_input = (EditText) rootView.findViewById(R.id.cloud_backoffice_port);
        store_id = (EditText) rootView.findViewById(R.id.cloud_backoffice_store_id);
        pos_id = (EditText) rootView.findViewById(R.id.cloud_backoffice_pos_id);
        pos_id_suffix = (EditText) rootView.findViewById(R.id.cloud_backoffice_pos_id_suffix);
        oauth_client_id = (EditText) rootView.findViewById(R.id.cloud_backoffice_oauth_client_id);
        oauth_client_password = (EditText) rootView.findViewById(R.id.cloud_backoffice_oauth_client_password);
        table_server_switch = (CheckBox) rootView.findViewById(R.id.table_server_switch);
        table_server_address_input = (EditText) rootView.findViewById(R.id.table_server_ip);
        table_server_port_input = (EditText) rootView.findViewById(R.id.table_server_port);

        if (Customization.isGermaniaOrAustria()) {
            server_protocol_row.setVisibility(View.VISIBLE);
            server_address_row.setVisibility(View.VISIBLE);
            server_port_row.setVisibility(View.VISIBLE);
        }

        // The switch mirrors CatalogService's current sync state, not a stored preference.
        status_switch.setChecked(CatalogService.INSTANCE.isSyncActive());
        String v = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_STORE_ID);
        if (v == null)
            v = "";
        store_id.setText(v);
        // When PosIdHelper has no stored id, Configs.androidID is shown instead. It is saved only
        // if the user taps Save.
        v = PosIdHelper.getCurrentWithoutSuffix();
        if (v == null)
            v = Configs.androidID;
        pos_id.setText(v);
        updatePosIdSuffixView();
        // A missing protocol preference defaults to https. Any stored value other than exactly
        // "http" selects index 1 at setSelection below.
        v = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL);
        if (v == null)
            v = "https";
        // Overrides both the closed view and the dropdown rows to apply FontUtils.light. The casts
        // require the root view of each spinner layout to be a TextView.
        ArrayAdapter<String> protocolSpinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout, new String[]{"http", "https"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTypeface(FontUtils.light);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTypeface(FontUtils.light);
                return view;
            }
        };
        protocolSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_layout);
        server_protocol_spinner.setAdapter(protocolSpinnerArrayAdapter);
        server_protocol_spinner.setSelection(v.equals("http") ? 0 : 1);
        // Changing the protocol rechecks the current port text, so a mismatch warns right away.
        server_protocol_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                checkPortWarning();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs checkPortWarning only when the port field loses focus (b false), not on every
        // keystroke.
        server_port_input.setOnFocusChangeListener((view, b) -> {
            if (view.equals(server_port_input) && !b) {
                checkPortWarning();
            }
        });
        v = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS);
        if (v == null)
            v = "";
        server_address_input.setText(v);
        v = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PORT);
        // A missing port preference shows "80", while a missing protocol defaults to https.
        if (v == null)
            v = "80";
        server_port_input.setText(v);
        v = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID);
        if (v == null)
            v = "";
        oauth_client_id.setText(v);
        v = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD);
        if (v == null)
            v = "";
        oauth_client_password.setText(v);

        // The table-server rows become visible only when provisioning and sync are both active.
        // Otherwise the else branch forces the flag to 0.
        if(CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()){
            rootView.findViewById(R.id.table_server_row_1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.table_server_row_2).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.table_server_row_3).setVisibility(View.VISIBLE);
            // The flag is stored as an integer: 1 means enabled, and 0 or absent means disabled.
            final int enabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,"table_server_enabled",0);
            if(enabled == 1) {
                table_server_switch.setChecked(true);

                String server_ip = "";
                String server_port = "";
                // Only the first matching row is read. If none exists, the inputs keep their
                // layout text. The cursor is closed in both cases.
                Cursor rs = Static.dataBase.rawQuery("SELECT * FROM network_config WHERE node_name = 'server'", null);
                if (rs.moveToFirst()) {
                    server_ip = rs.getString(rs.getColumnIndex("node_address"));
                    server_port = rs.getString(rs.getColumnIndex("node_port"));
                    table_server_address_input.setText(server_ip);
                    table_server_port_input.setText(server_port);
                }
                rs.close();
            }
            else{
                // When disabled, the inputs are cleared and hidden while the switch row stays
                // visible, so the user can turn the feature on.
                table_server_switch.setChecked(false);
                table_server_address_input.setText(null);
                table_server_address_input.setVisibility(View.GONE);
                table_server_port_input.setText(null);
                table_server_port_input.setVisibility(View.GONE);
            }

            // Attached after the initial setChecked calls above, so loading the stored state does
            // not trigger the preference write in this listener.
            table_server_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking writes flag 1 at once, before Save. The inputs are filled and made
                    // visible only when a 'server' row exists. Without one, they stay hidden even
                    // though the flag is 1.
                    if(b){
                        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 1);
                        String server_ip = "";
                        String server_port = "";
                        Cursor rs = Static.dataBase.rawQuery("SELECT * FROM network_config WHERE node_name = 'server'", null);
                        if (rs.moveToFirst()) {
                            server_ip = rs.getString(rs.getColumnIndex("node_address"));
                            server_port = rs.getString(rs.getColumnIndex("node_port"));
                            table_server_address_input.setText(server_ip);
                            table_server_port_input.setText(server_port);
                            table_server_address_input.setVisibility(View.VISIBLE);
                            table_server_port_input.setVisibility(View.VISIBLE);
                        }
                        rs.close();
                    }
                    else{
                        // Unchecking writes flag 0 at once, clears both inputs and hides them.
                        // network_config itself is left unchanged.
                        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,"table_server_enabled",0);
                        table_server_address_input.setText(null);
                        table_server_address_input.setVisibility(View.GONE);
                        table_server_port_input.setText(null);
                        table_server_port_input.setVisibility(View.GONE);
                    }
                }
            });
        }
        else {
            // Keeps the stored flag at 0 whenever the table-server section is not offered, so it
            // cannot remain enabled from an earlier session.
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0);
        }
    }

    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }

    /**
     * Non-numeric or empty port text leaves port null, so no dialog appears. For example, http
     * (position 0) with 443 warns, https (position 1) with 80 warns, and https with 8443 shows
     * nothing.
     */
    private void checkPortWarning() {
        final int pos = server_protocol_spinner.getSelectedItemPosition();
        Integer port = null;
        try {
            port = Integer.valueOf(server_port_input.getText().toString());
        } catch (Exception e) {
        }
        if (pos == 0) {
            if ((port != null) && (port == 443)) {
                new AlertDialog.Builder(context)
                        .setTitle("Warning")
                        .setMessage("Using port 443 but protocol is set to http; Usually it should be 80")
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        } else if (pos == 1) {
            if ((port != null) && (port == 80)) {
                new AlertDialog.Builder(context)
                        .setTitle("Warning")
                        .setMessage("Using port 80 but protocol is set to https; Usually it should be 443")
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    /**
     * Reads the suffix from PosIdHelper, so it reflects the POS id stored there rather than the
     * text in the pos_id field.
     */
    private void updatePosIdSuffixView() {
        String suffix = PosIdHelper.getCurrentSuffix();
        pos_id_suffix.setText(suffix);
    }
}
