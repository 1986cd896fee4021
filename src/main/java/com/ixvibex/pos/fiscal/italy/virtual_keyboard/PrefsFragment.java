/*
 * Builds the preference screen in code, with one text field for each transmission address. Each
 * key is one that InvioTelematico reads from the default SharedPreferences when it is constructed.
 */
package com.ixvibex.pos.fiscal.italy.virtual_keyboard;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

/**
 * Indirizzi dell'invio telematico, salvati nelle preferenze di default che PrefsActivity passa
 * alla stampante quando si chiude.
 */
public class PrefsFragment extends PreferenceFragment {
	/**
	 * Each row is a preference key followed by the title shown for it; the keys must match the
	 * ones InvioTelematico reads.
	 */
	private static final String[][] URLS = {
			{"DISPOSITIVI_URL", "Dispositivi URL"},
			{"EVENTO_URL", "Evento URL"},
			{"CORRISPETTIVI_URL", "Corrispettivi URL"},
			{"LOTTERIA_URL", "Lotteria URL"},
			{"BIGSTORE_URL", "BigStore URL"}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
		for (String[] url : URLS) {
			EditTextPreference pref = new EditTextPreference(getActivity());
			// The value the operator enters is saved under this key in the default shared
			// preferences.
			pref.setKey(url[0]);
			pref.setTitle(url[1]);
			pref.setDialogTitle(url[1]);
			screen.addPreference(pref);
		}
		setPreferenceScreen(screen);
	}
}
