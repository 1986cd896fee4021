/*
 * Edits the file-transfer export settings. onCreateView inflates the layout, wires the save button
 * and calls init, which copies each stored value from the file-transfer preference group into the
 * status switch, the protocol spinner and the text fields. Pressing save runs saveConfig, which
 * writes every control back to the same preference keys and then shows a confirmation. Loading and
 * saving share the view fields that init looks up, so init has to run before any save click. The
 * spinner's item order (ftp at 0, smb at 1) is the only link between the stored protocol strings
 * and spinner positions.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;

public class ExportSettingsFragment extends Fragment {

    View rootView;
    Context context;

    private OperatorList.Operator operator;

    Switch switch_status;
    Spinner spinner_protocol;
    EditText server_address_input;
    EditText server_port_input;
    EditText username_input;
    EditText password_input;
    EditText folder_input;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.sysoptions_export_configs, container, false);
        context = getActivity();

        Button save_button = (Button) rootView.findViewById(R.id.export_config_save);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs before the confirmation, so the dialog appears only after every
                // preference write has been issued.
                saveConfig();
                Utils.genericConfirmation(context, context.getString(R.string.save_done), 2, 0);
            }
        });

        // init finds its views through rootView, so it must follow the inflate above; fonts are
        // then applied to the whole tree, including the fields init just filled.
        init();
        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    private void init() {
        switch_status = rootView.findViewById(R.id.export_config_status);
        spinner_protocol = rootView.findViewById(R.id.export_config_protocol);
        server_address_input = rootView.findViewById(R.id.export_config_address);
        server_port_input = rootView.findViewById(R.id.export_config_port);
        username_input = rootView.findViewById(R.id.export_config_user);
        password_input = rootView.findViewById(R.id.export_config_pass);
        folder_input = rootView.findViewById(R.id.export_config_shared);

        // The enable flag is stored as an integer, and only 1 checks the switch; 0 or any other
        // value shows it as off.
        int uploadEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_ENABLE);
        switch_status.setChecked(uploadEnabled == 1);

        String protocol = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_PROTOCOL);
        // A missing protocol falls back to ftp, which selects spinner position 0 below.
        if (protocol == null) {
            protocol = "ftp";
        }

        // Both the closed spinner and its dropdown rows get the light typeface; the casts assume
        // that each row layout's root view is a TextView.
        ArrayAdapter<String> adapterOperators = new ArrayAdapter<String>(context,
                R.layout.gray_spinner_layout, new String[]{"ftp", "smb"}) {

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
        adapterOperators.setDropDownViewResource(R.layout.spinner_layout);
        spinner_protocol.setAdapter(adapterOperators);

        // Only the exact string ftp maps to position 0. Any other stored value, for example sftp,
        // selects position 1, so a later save rewrites it as smb.
        spinner_protocol.setSelection(protocol.equals("ftp") ? 0 : 1);

        String address = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_ADDRESS);
        // Missing text values are shown as empty fields instead of passing null to setText; the
        // port, username, password and folder below follow the same rule.
        if (address == null) {
            address = "";
        }
        server_address_input.setText(address);

        String port = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_PORT);
        if (port == null) {
            port = "";
        }
        server_port_input.setText(port);

        String uname = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_USERNAME);
        if (uname == null) {
            uname = "";
        }
        username_input.setText(uname);

        String pass = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_PASSWORD);
        if (pass == null) {
            pass = "";
        }
        password_input.setText(pass);

        String folder = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_FOLDER);
        if (folder == null) {
            folder = "";
        }
        folder_input.setText(folder);
    }

    /**
     * save Export status
     */
    private void saveConfig() {
        // Stored as 1 or 0 to match the integer check in init.
        boolean uploadEnabled = switch_status.isChecked();
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_ENABLE, uploadEnabled ? 1 : 0);

        String protocol = "ftp";
        // The protocol comes from the selected position, not from the item text, so reordering the
        // adapter array would change what gets saved.
        if (spinner_protocol.getSelectedItemPosition() != 0) {
            protocol = "smb";
        }
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_PROTOCOL, protocol);

        // Fields are saved exactly as typed, with no trimming or validation. The port stays a
        // string, so an entry such as 21a is stored unchanged.
        String address = server_address_input.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_ADDRESS, address);

        String port = server_port_input.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_PORT, port);

        String uname = username_input.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_USERNAME, uname);

        String pass = password_input.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_PASSWORD, pass);

        String folder = folder_input.getEditableText().toString();
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER, PosPreferences.PREF_FILE_TRANSFER_FOLDER, folder);
    }

    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }
}
