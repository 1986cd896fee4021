/*
 * Edits the address and port stored as strings under PREFERENCE_GROUP_GLORY. init shows the stored
 * values, or built-in defaults when nothing is stored; Save writes both fields back and shows a
 * confirmation.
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

public class GlorySettingFragment extends Fragment {

	EditText gl_ip_address;
	EditText gl_ip_port;

	View rootView;
	
	Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_glory,
				container, false);
		context = getActivity();
		init();
		FontUtils.setCustomFont( rootView.getRootView() );
		return rootView;
	}

	private void init( ) {
		
		gl_ip_address = (EditText) rootView.findViewById(R.id.gl_ip_address);
		// If no address is stored, the field shows a built-in default; the port below falls back
		// to "80" in the same way.
		gl_ip_address.setText(PosPreferences.Pref.getString( PosPreferences.PREFERENCE_GROUP_GLORY, PosPreferences.PREFERENCE_GL_IP_ADDRESS, "http://192.168.0.25"));
		
		gl_ip_port = (EditText) rootView.findViewById(R.id.gl_port);
		// The port is kept as text, so nothing here checks that it is a number.
		gl_ip_port.setText(PosPreferences.Pref.getString( PosPreferences.PREFERENCE_GROUP_GLORY, PosPreferences.PREFERENCE_GL_PORT_COM, "80"));
		
		Button config_save = ( Button ) rootView.findViewById(R.id.config_save);
		config_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveConfig( );
			}
		});
	}
	
	/**
	 * Both values are written exactly as typed, with no format check, and empty text is allowed.
	 * The method always returns true, and the click handler ignores the result.
	 */
	private boolean saveConfig( ) {
			
		String value = gl_ip_address.getEditableText().toString();
		
		PosPreferences.Pref.setString(
				PosPreferences.PREFERENCE_GROUP_GLORY,
				PosPreferences.PREFERENCE_GL_IP_ADDRESS,
				value);
		
		value = gl_ip_port.getEditableText().toString();
		
		PosPreferences.Pref.setString(
				PosPreferences.PREFERENCE_GROUP_GLORY,
				PosPreferences.PREFERENCE_GL_PORT_COM,
				value);
		
		Utils.genericConfirmation( context, R.string.save_done, 2, 0 );
		
		return true;
	}
}
