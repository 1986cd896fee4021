/*
 * Edits and stores the IP address of the cash device in the cashlogy preference group. init fills
 * the text field from preferences and wires the save button, and saveConfig writes the field back
 * and shows a confirmation.
 */
package com.ixvibex.pos.italy.admin.configs;

import static com.ixvibex.pos.utils.preferences.PosPreferences.*;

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

public class CashLogySettingFragment extends Fragment {

	View rootView;
	Context context;

	EditText cl_ip_address;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_cashlogy, container, false);
		context = getActivity();
		init();
		FontUtils.setCustomFont(rootView.getRootView());
		return rootView;
	}

	private void init(){
		cl_ip_address = (EditText) rootView.findViewById(R.id.cl_ip_address);
		// When no address has been saved, the field shows a fixed default address.
		String ip = Pref.getString(PREFERENCE_GROUP_CASHLOGY, PREFERENCE_CL_IP_ADDRESS, "192.168.0.100");
		cl_ip_address.setText(ip);

		Button save = (Button) rootView.findViewById(R.id.config_save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveConfig();
			}
		});
	}

	private boolean saveConfig(){
		// The text is stored exactly as typed, including an empty string, because no format check
		// is made here.
		String ip = cl_ip_address.getEditableText().toString();
		Pref.setString(PREFERENCE_GROUP_CASHLOGY, PREFERENCE_CL_IP_ADDRESS, ip);

		Utils.genericConfirmation(context, R.string.save_done, 2, 0);
		return true;
	}

}
