/*
 * Edits the Skidata preference group: server address, category list, area number, installation
 * number and ticket type. onCreateView loads all five values into text fields and attaches one
 * save handler. The handler parses the area before anything is written, so a bad area leaves every
 * stored value unchanged. A category that fails check is not saved, and the field falls back to
 * the stored value, but the other fields are still saved and the "save done" toast still appears.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class SkidataSettingsFragment extends Fragment {
	
	private View rootView;
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_skidata, container, false);
		FontUtils.setCustomFont(rootView);
		context = getActivity();
		
		final EditText urlServer = (EditText)rootView.findViewById(R.id.urlServer);
		final EditText category = (EditText)rootView.findViewById(R.id.skidataCategory);
		final EditText area = (EditText)rootView.findViewById(R.id.skidataArea);
		final EditText installationNumber = (EditText)rootView.findViewById(R.id.installation_number);
		final EditText ticketType = (EditText)rootView.findViewById(R.id.ticket_type);
		
		urlServer.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_SERVER));

		category.setText(""+PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_CATEGORY));
		// The area is stored as an integer, so it is turned into text for the field.
		area.setText(""+PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_AREA));
		installationNumber.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_INSTALLNO));

		ticketType.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_TICKETTYPE));


		Button saveSkidata = (Button)rootView.findViewById(R.id.saveSkidata);
		saveSkidata.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The area must be a whole number. Empty or non-numeric text saves nothing.
				int areaNumber;
				try {
					areaNumber = Integer.parseInt(area.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				// The server address is saved as typed, with no check.
				PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_SERVER, urlServer.getText().toString());
				if (check(category.getText().toString()))
					PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_CATEGORY, category.getText().toString());
				else {
					Toast.makeText(context, R.string.invalid_value, Toast.LENGTH_LONG).show();
					category.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_CATEGORY));
				}
				// Uses the value parsed at the top of the handler, which is known to be valid by
				// this point.
				PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_AREA, areaNumber);

				PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_INSTALLNO, installationNumber.getText().toString());
				PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_TICKETTYPE, ticketType.getText().toString());

				Toast.makeText(context, R.string.save_done, Toast.LENGTH_LONG).show();
			}
		});

		return rootView;
	}
    
    // true when every comma-separated token is an integer
    boolean check(String cats) {
    	try {
	    	// String.split drops trailing empty tokens but keeps inner ones. "1,2," passes as
	    	// ["1","2"], while "1,,2" and "" each yield an empty token that fails parseInt. A null
	    	// input throws inside the try and also gives false.
	    	String[] tokens = cats.split(",");
	    	for (String cat: tokens) {
	    		Integer.parseInt(cat);
	    	}
	    	return true;
    	} catch (Exception e) {}    	
    	return false;
    }

}
