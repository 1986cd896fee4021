/*
 * Shows a form for activating the fiscal printer, links its two radio groups to the int fields
 * tipoAttivazione and tipoMessaServizio, and starts the date selector at a stored activation
 * timestamp or at the current time. Activation type 1 disables the manager and assistance-centre
 * inputs, the date selector and the service-start radios, and type 2 enables them. The listeners
 * are attached before the radio groups are checked in code, so those check calls run the same
 * handlers as a user tap whenever they change the selection.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.ui.components.DateSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class ActivationPrintFFragment extends Fragment {
	
	protected View rootView;
	
	/**
	 * Both values start at 1 and change only through the radio listeners.
	 */
	protected int tipoAttivazione = 1;
	protected int tipoMessaServizio = 1;
	
	TextView tipoAttivazioneLabel;
	RadioGroup tipoAttivazioneRadioGroup;
	EditText paeseGestoreEt;
	EditText pivaGestoreEt;
	EditText codFiscInstallatoreEt;
	EditText paeseCentroAssistenzaEt;
	EditText pivaCentroAssistenzaEt;
	RadioGroup messaServizioRadioGroup;
	DateSelector dateSelector;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activation_printf_fragment, container, false);
		FontUtils.setCustomFont(rootView.findViewById(R.id.progr_ae_root));
		
		tipoAttivazioneLabel = (TextView) rootView.findViewById(R.id.tipo_attivazione_lable);
		tipoAttivazioneRadioGroup = (RadioGroup) rootView.findViewById(R.id.tipo_attivazione_radio_group);
		paeseGestoreEt = (EditText) rootView.findViewById(R.id.paese_gestore);
		pivaGestoreEt = (EditText) rootView.findViewById(R.id.piva_gestore);
		codFiscInstallatoreEt = (EditText) rootView.findViewById(R.id.cod_fisc_installatore);
		paeseCentroAssistenzaEt = (EditText) rootView.findViewById(R.id.paese_centro_assistenza);
		pivaCentroAssistenzaEt = (EditText) rootView.findViewById(R.id.piva_centro_assistenza);
		messaServizioRadioGroup = (RadioGroup) rootView.findViewById(R.id.messa_servizio_radio_group);
		dateSelector = (DateSelector) rootView.findViewById(R.id.date_selector);
		
		tipoAttivazioneRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the mf radio gives 1, and any other id gives 2, including -1 from a cleared
				// group.
				setTipoAttivazione(checkedId == R.id.tipo_attivazione_mf_radio ? 1 : 2);
			}
		});
		
		messaServizioRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setTipoMessaServizio(checkedId == R.id.messa_servizio_subito_radio ? 1 : 2);
			}
		});
		
		// The timestamp is stored as a string, and the default "0" means no activation date has
		// been saved.
		long rtActivationDate = Long.valueOf(PosPreferences.Pref.getString(
        		PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_ACTIVATION_DATE, "0"));
		// A saved date preselects the date option and opens the selector on it; otherwise the
		// selector starts at the current time.
		if(rtActivationDate != 0) {
			messaServizioRadioGroup.check(R.id.messa_servizio_data_radio);
			dateSelector.setStartDateTimestamp(rtActivationDate);
		} else
			dateSelector.setStartDateTimestamp(System.currentTimeMillis());
		
		// This runs after the listener is attached, so when it changes the selection,
		// setTipoAttivazione(2) runs and enables the inputs.
		tipoAttivazioneRadioGroup.check(R.id.tipo_attivazione_rt_radio);
		
		// the activation type choice is only shown when rtMode is 2
		if(RCHFiscalPrinter.getInstance().rtMode != 2) {
			tipoAttivazioneRadioGroup.setVisibility(View.GONE);
			tipoAttivazioneLabel.setVisibility(View.GONE);
		}
		
		return rootView;
	}
	
	/**
	 * Sets one enabled flag, value != 1, on every dependent input, so type 1 locks them all and
	 * type 2 unlocks them all.
	 */
	private void setTipoAttivazione(int value) {
		tipoAttivazione = value;
		paeseGestoreEt.setEnabled(value != 1);
		pivaGestoreEt.setEnabled(value != 1);
		codFiscInstallatoreEt.setEnabled(value != 1);
		paeseCentroAssistenzaEt.setEnabled(value != 1);
		pivaCentroAssistenzaEt.setEnabled(value != 1);
		dateSelector.setEnabled(value != 1);
		// Each radio button is disabled on its own, because disabling a ViewGroup does not pass
		// the change down to its children.
		for(int i=0; i<messaServizioRadioGroup.getChildCount(); i++)
			messaServizioRadioGroup.getChildAt(i).setEnabled(value != 1);
	}
	
	private void setTipoMessaServizio(int value) {
		tipoMessaServizio = value;
	}
	
}
