/*
 * Settings screen for the take-away ordering link: it loads stored preferences into a form, writes
 * them back on save, and starts a remote full sync. init binds the views and fills them from
 * preferences. saveConfig reads the form, uses fixed defaults for hidden protocol, address and
 * port rows, and then sends the new status in a local broadcast. remotelySyncFullDatabase works
 * from the saved preferences, not from the form, so unsaved edits are not used; it validates them
 * and checks connectivity, then runs an image sync whose completion starts a data sync.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.tad.background.TadPollingBackgroundService;
import com.ixvibex.pos.take_away.SmartOrderConfig;
import com.ixvibex.pos.take_away.SyncSmartOrderData;
import com.ixvibex.pos.take_away.SyncSmartOrderImages;
import com.ixvibex.pos.ui.components.POSAlert;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.apache.commons.lang3.StringUtils;

public class TadSettingsFragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView and used for dialogs, the broadcast and both sync
     * tasks.
     */
    Context context;
    View rootView;
    /**
     * The view fields below are bound in init and stay null until onCreateView has run.
     */
    CheckBox status_switch;
    TableRow server_protocol_row;
    Spinner server_protocol_spinner;
    TableRow server_address_row;
    EditText server_address_input;
    TableRow server_port_row;
    EditText server_port_input;
    EditText store_id;
    EditText oauth_client_id;
    EditText oauth_client_password;
    Button syncSmartOrder;

    TadPollingBackgroundService tadBgndService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_tad, container, false);
        context = getActivity();
       	
        Button save = (Button)rootView.findViewById(R.id.tad_save);
		save.setOnClickListener(new Button.OnClickListener() {
  			@Override
  			public void onClick(View arg0) {
  				saveConfig();
  			}
     	});

        syncSmartOrder = (Button)rootView.findViewById(R.id.smartorder_sync_button);
        syncSmartOrder.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In demo mode the sync is refused with an alert before any preference is read.
                if ( Configs.demo ) {
                    Utils.notAuthorizedInDemoModeAlert(context);
                    return;
                }
                remotelySyncFullDatabase();
            }
        });

       	// Must run after rootView is inflated, because init looks up every form view inside it.
       	init();
       	
    	FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    /**
     * Settings are written one after another with no rollback, then the status broadcast and a
     * save confirmation follow.
     */
    private void saveConfig() {        
        // The visible port field must hold an integer. Empty or non-numeric text saves nothing.
        int port;
        try {
            // A hidden port row ignores the field and yields 443; for example, a visible field
            // holding 8080 saves "8080", while a hidden one saves "443".
            port = server_port_row.getVisibility() == View.VISIBLE ? Integer.parseInt(server_port_input.getEditableText().toString()) : 443;
        } catch (NumberFormatException e) {
            return;
        }

        // The stored OAuth access token is blanked on every save, whatever else changed.
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_OAUTH_ACCESS_TOKEN, "");

        // Stored as the text active or inactive, the values that init and remotelySyncFullDatabase
        // compare against.
        String status = status_switch.isChecked() ? "active" : "inactive";
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_STATUS, status);

		String id = store_id.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_STORE_ID, id);

        // http is chosen only when the protocol row is visible and its spinner is on position 0,
        // which init fills with http; a hidden row always yields https.
        String protocol = (server_protocol_row.getVisibility() == View.VISIBLE && server_protocol_spinner.getSelectedItemPosition() == 0) ? "http" : "https";
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_PROTOCOL, protocol);

        // A hidden address row stores the fixed default host instead of the field's text.
        String address = server_address_row.getVisibility() == View.VISIBLE ? server_address_input.getEditableText().toString() : "www.takeaway-server.example";
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_ADDRESS, address);

        // The port was parsed at the start, before any setting was written.
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_PORT,  port + "");

        String clientId = oauth_client_id.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_OAUTH_CLIENT_ID,  clientId);

        String clientPassowrd = oauth_client_password.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_OAUTH_CLIENT_PASSWORD,  clientPassowrd);

		// The extra is sync_ok when the status is active and sync_disabled otherwise, so receivers
		// of this action hear the new status.
		Intent bi = new Intent("com.ixvibex.pos.BROADCAST").putExtra("com.ixvibex.pos.STATUS", status.equalsIgnoreCase("active") ? "sync_ok" : "sync_disabled");
		LocalBroadcastManager.getInstance(context).sendBroadcast(bi);

        Utils.genericConfirmation(context, R.string.save_done, 2, 0);
	}
	
	/**
	 * Binds the form views and loads each field from preferences, giving each missing value a
	 * default.
	 */
	private void init() {
        status_switch = (CheckBox)rootView.findViewById(R.id.tad_status);
        server_protocol_row = (TableRow)rootView.findViewById(R.id.protocol_row);
        server_protocol_spinner = (Spinner)rootView.findViewById(R.id.protocol_spinner);
        server_address_row =  (TableRow)rootView.findViewById(R.id.address_row);
        server_address_input = (EditText)rootView.findViewById(R.id.tad_address);
        server_port_row = (TableRow)rootView.findViewById(R.id.port_row);
        server_port_input = (EditText)rootView.findViewById(R.id.tad_port);
        store_id = (EditText)rootView.findViewById(R.id.tad_store_id);
        oauth_client_id = (EditText)rootView.findViewById(R.id.tad_oauth_client_id);
        oauth_client_password = (EditText)rootView.findViewById(R.id.tad_oauth_client_password);

        // Only this customization makes the protocol, address and port rows visible; elsewhere
        // they keep their layout visibility, and saveConfig falls back to the defaults for any
        // hidden row.
        if ( Customization.isGermaniaOrAustria() ) {
            server_protocol_row.setVisibility(View.VISIBLE);
            server_address_row.setVisibility(View.VISIBLE);
            server_port_row.setVisibility(View.VISIBLE);

        }


        String status = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_STATUS);
        // A missing status counts as inactive, so the box starts unchecked.
        if (status == null) status = "inactive";
        status_switch.setChecked(status.equals("active"));
        // The listener is attached after setChecked, so loading the saved state does not trigger
        // the tender check.
        status_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Turning the status on needs an online tender; without one the box is
					// reverted and an alert is shown. The revert calls this listener again with
					// false, which does nothing, and turning the status off is never checked.
					if (new TenderTable().getTenderOnLine() == null) {
						status_switch.setChecked(false);
						AlertDialog alertDialog = new AlertDialog.Builder(context).create();
						alertDialog.setCancelable(true);
						alertDialog.setTitle(R.string.stripe_not_set_title);
						alertDialog.setMessage(context.getString(R.string.stripe_not_set_message));
						alertDialog.setButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alertDialog.show();
					}
				}
			}
		});

        String id = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_STORE_ID);
        if (id == null) id = "";
        store_id.setText(id);

        String protocol = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_PROTOCOL);
        if (protocol == null) protocol = "https";

        // protocollo
        ArrayAdapter<String> a = new  ArrayAdapter<String>(context, R.layout.gray_spinner_layout, new String[] { "http", "https" }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(FontUtils.light);
               return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(FontUtils.light);
                return v;
            }
        };
        a.setDropDownViewResource(R.layout.spinner_layout);
        server_protocol_spinner.setAdapter(a);
        // Only the exact text http selects position 0; any other stored value, including the https
        // default, selects position 1.
        server_protocol_spinner.setSelection((protocol.equals("http")) ? 0 : 1);

        String address = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_ADDRESS);
        if (address == null) address = "";
        server_address_input.setText(address);

        String port = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_PORT);
        // A missing port shows as 443, the same value saveConfig uses when the row is hidden.
        if (port == null) port = "443";
        server_port_input.setText(port);

        String clientId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_OAUTH_CLIENT_ID);
        if (clientId == null) clientId = "";
        oauth_client_id.setText(clientId);
        String clientPassowrd = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_SYSTEM_TAD_OAUTH_CLIENT_PASSWORD);
        if (clientPassowrd == null) clientPassowrd = "";
        oauth_client_password.setText(clientPassowrd);
	}

    /**
     * Checks the saved status, then the stored parameters, then connectivity, and stops with an
     * alert at the first one that fails; on success a single SmartOrderConfig is built and shared
     * by both syncs.
     */
    public void remotelySyncFullDatabase() {


        String status = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_STATUS);
        // Comparing from the literal side also treats a missing status as not active.
        if (!"active".equals(status)) {
            showAlert(R.string.smart_order_remote_sync_disable_message, R.string.smart_order_full_db_export);
            return;
        }

        String protocol = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_PROTOCOL);
        String address = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_ADDRESS);
        String port = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_PORT);

        String storeId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_STORE_ID);
        String oauthClientId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_OAUTH_CLIENT_ID);
        String oauthClientPassword = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_OAUTH_CLIENT_PASSWORD);

        // A port may be missing, but a stored one must be numeric. The store id must be numeric,
        // and commons-lang3 isNumeric is false for null or empty, so a blank id fails here. For
        // example, protocol https, a non-empty address, port 443, store id 12 and non-empty
        // credentials all pass.
        if (  TextUtils.isEmpty(protocol)                    ||
                TextUtils.isEmpty(address)                     ||
                ( port != null && !StringUtils.isNumeric(port) ) ||
                !StringUtils.isNumeric(storeId)                ||
                TextUtils.isEmpty(oauthClientId)               ||
                TextUtils.isEmpty(oauthClientPassword) ) {

            showAlert(R.string.smart_order_remote_sync_invalid_parameters_message, R.string.smart_order_full_db_export);
            return;

        }

        if ( !isNetworkAvailable() ) {
            showAlert(R.string.smart_order_network_unavailable_message, R.string.smart_order_full_db_export);
            return;
        }


        // Parsing happens only after validation, so storeId holds only digits here. A missing port
        // becomes a null portInt rather than a default, and the https test ignores case, so HTTPS
        // also counts.
        long storeIdLong = Long.parseLong(storeId);
        boolean isHttps = protocol.equalsIgnoreCase("https");
        Integer portInt = port != null ? Integer.parseInt(port) : null;

        SmartOrderConfig smartOrderConfig = new SmartOrderConfig(oauthClientId, oauthClientPassword, storeIdLong,
                address, portInt, isHttps);

        // images first, then the data sync once they are done
        SyncSmartOrderImages syncSmartOrderImages = new SyncSmartOrderImages(context, smartOrderConfig,
            () -> new SyncSmartOrderData(context, smartOrderConfig, null).execute());

        syncSmartOrderImages.execute();
        
    }

    /**
     * TitleId fills the first line and summaryId, when not null, the second; the dismiss listener
     * does nothing.
     */
    private void showAlert(int TitleId, Integer summaryId) {
        POSAlert alert = new POSAlert(context);

        alert.setIcon(R.drawable.warning_red);
        alert.setText1(getString(TitleId));

        if (summaryId != null) alert.setText2(getString(summaryId));

        alert.setOnDismissListener(d -> {});
        alert.show();
    }

    /**
     * True only when there is an active network and it reports itself connected; with no active
     * network the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
