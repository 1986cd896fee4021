/*
 * Fills the IP, port and terminal id fields from the PREFERENCE_INGENICO_KEY group, using defaults
 * when a value is absent, and writes them back on Save. Unlike the string fields, the port is
 * stored as an integer, so it is converted to text for display and parsed back before anything is
 * saved.
 */
package com.ixvibex.pos.italy.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

/**
 * Fragment to edit Ingenico POS settings.
 */
public class IngenicoPosSettingFragment extends Fragment {

	EditText cl_ip_address, cl_port, cl_terminal_id;
			
	View rootView;
	
	Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_ingenico,
				container, false);
		context = getActivity();
		init();
		FontUtils.setCustomFont( rootView.getRootView() );
		return rootView;
	}

	private void init( ) {
		
		cl_ip_address = (EditText) rootView.findViewById(R.id.cl_ip_address);
		cl_ip_address.setText(PosPreferences.Pref.getString(
				PosPreferences.PREFERENCE_INGENICO_KEY, 
				PosPreferences.PREFERENCE_INGENICO_IP_ADDRESS, 
				"192.168.0.100"));
		
		cl_port = (EditText) rootView.findViewById(R.id.cl_port);
		// If no port is stored, the field shows 1000.
		int portCom = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_INGENICO_KEY, 
				PosPreferences.PREFERENCE_INGENICO_PORT_COM,
				1000
		);
		cl_port.setText(String.valueOf(portCom));
		
		cl_terminal_id = (EditText) rootView.findViewById(R.id.cl_terminal_id);
		cl_terminal_id.setText(PosPreferences.Pref.getString(
				PosPreferences.PREFERENCE_INGENICO_KEY, 
				PosPreferences.PREFERENCE_INGENICO_TERMINAL_ID, 
				"00000000"));
		
		Button config_save = (Button) rootView.findViewById(R.id.config_save);
		// saveConfig's boolean is ignored here, so a port that fails to parse leaves the screen
		// with no message.
		config_save.setOnClickListener(view -> saveConfig());
	}
	
	private boolean saveConfig() {
		String ip_address = cl_ip_address.getEditableText().toString();
		// The port text is parsed with Integer.parseInt before any value is saved. Empty or
		// non-numeric text fails to parse, so the IP and terminal id are not written
		// either.
		String port = cl_port.getEditableText().toString();
		int portValue;
		try {
			portValue = Integer.parseInt(port);
		} catch (NumberFormatException e) {
			return false;
		}
		String terminal_id = cl_terminal_id.getEditableText().toString();
		
		// Reached only after parsing succeeds; for example, port text "8080" is stored as the
		// integer 8080. The IP and terminal id are stored as typed, with no format check.
		PosPreferences.Pref.setString(
				PosPreferences.PREFERENCE_INGENICO_KEY,
                PosPreferences.PREFERENCE_INGENICO_IP_ADDRESS,
				ip_address);
		
		PosPreferences.Pref.setInteger(
				PosPreferences.PREFERENCE_INGENICO_KEY,
                PosPreferences.PREFERENCE_INGENICO_PORT_COM,
				portValue);
		
		PosPreferences.Pref.setString(
				PosPreferences.PREFERENCE_INGENICO_KEY,
				PosPreferences.PREFERENCE_INGENICO_TERMINAL_ID,
				terminal_id);
		
		// The confirmation appears only after all three values have been written.
		Utils.genericConfirmation(context, R.string.save_done, 2, 0);
		return true;
	}
}
