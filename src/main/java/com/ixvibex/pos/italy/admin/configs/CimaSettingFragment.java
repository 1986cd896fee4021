/*
 * Lets the user set the IP of a Cima service and log in to it to get an access token, which is
 * kept in the PREFERENCE_GROUP_CIMA preferences. init builds a Cima instance from the stored IP
 * and token and registers this fragment as its login callback. Saving stores the typed IP,
 * rebuilds the instance from the stored values and calls loginToCima. Each login callback either
 * stores the returned token or clears it, and then calls updateLabel, which shows the status from
 * whether a token is stored.
 */
package com.ixvibex.pos.italy.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import it.rch.integration.cima.Cima;
import it.rch.integration.cima.callback.CimaLoginCallback;

public class CimaSettingFragment extends Fragment implements CimaLoginCallback {

	EditText cl_ip_address;
			
	Cima cimaInstance;
	
	View rootView;
	
	Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_cima,
				container, false);
		context = getActivity();
		init();
		FontUtils.setCustomFont( rootView.getRootView() );
		
		return rootView;
	}

	private void init( ) {

		// Here the instance only gets the callback; this fragment asks for a login only from
		// saveConfig.
		cimaInstance = new Cima(
				PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CIMA,
						PosPreferences.PREFERENCE_CIMA_IP_ADDRESS, ""),
                PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CIMA,
						PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN, ""),
                false, 0,
                requireContext()
        ).getInstance();
		cimaInstance.setCimaLoginCallback(this);

		cl_ip_address = (EditText) rootView.findViewById(R.id.cl_ip_address);
		cl_ip_address.setText(PosPreferences.Pref.getString( PosPreferences.PREFERENCE_GROUP_CIMA, PosPreferences.PREFERENCE_CIMA_IP_ADDRESS, ""));
		// The label starts from whatever token is already stored.
		updateLabel();

		Button config_save = ( Button ) rootView.findViewById(R.id.config_save);
		config_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveConfig();
			}
		});
	}
	
	private void saveConfig() {
		String value = cl_ip_address.getEditableText().toString();
		
		PosPreferences.Pref.setString(
				PosPreferences.PREFERENCE_GROUP_CIMA,
                PosPreferences.PREFERENCE_CIMA_IP_ADDRESS,
				value);

		// The instance is rebuilt after the write, so it uses the IP just typed together with the
		// currently stored token.
		cimaInstance = new Cima(
				PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CIMA,
						PosPreferences.PREFERENCE_CIMA_IP_ADDRESS, ""),
				PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CIMA,
						PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN, ""),
				false, 0,
				requireContext()
		).getInstance();
		cimaInstance.setCimaLoginCallback(this);
		// The result arrives in onCimaLoginSuccess or onCimaLoginFailure.
		cimaInstance.loginToCima();
	}

	@Override
	public void onCimaLoginSuccess(String result) {
		// A success call with a null result is handled like a failure: the token is cleared and
		// the error confirmation is shown.
		if(result!=null) {
			PosPreferences.Pref.setString(
					PosPreferences.PREFERENCE_GROUP_CIMA,
					PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN,
					result);
			Utils.genericConfirmation( context, R.string.save_done, 2, 0 );
		}
		else{
			PosPreferences.Pref.setString(
					PosPreferences.PREFERENCE_GROUP_CIMA,
					PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN,
					"");
			Utils.genericConfirmation(context, R.string.save_error, 2, 0);
		}
		updateLabel();
	}

	void updateLabel(){
		AppCompatTextView cimaStatus = (AppCompatTextView) rootView.findViewById(R.id.cimaStatus);
		String token = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CIMA,
				PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN, "");
		// A token that is missing or cleared shows the not-logged text in red; any stored token
		// shows the logged text in green.
		if(token.isEmpty()){
			cimaStatus.setText(R.string.cima_not_logged);
			cimaStatus.setTextColor ( ResourcesCompat.getColor(context.getResources(), R.color.md_red_400,null));
		}
		else{
			cimaStatus.setText(R.string.cima_logged);
			cimaStatus.setTextColor ( ResourcesCompat.getColor(context.getResources(), R.color.md_green_500,null));
		}
	}

	@Override
	public void onCimaLoginFailure(String message) {
		// The failure message is not shown. Clearing the token makes updateLabel switch to the
		// not-logged state.
		PosPreferences.Pref.setString(
				PosPreferences.PREFERENCE_GROUP_CIMA,
				PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN,
				"");
		Utils.genericConfirmation(context, R.string.save_error, 2, 0);
		updateLabel();
	}
}
