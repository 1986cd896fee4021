package com.ixvibex.pos.germany.admin.Customers;

import android.text.TextUtils;
import android.widget.EditText;

import com.ixvibex.pos.admin.customers.CustomerDetailPage;
import com.ixvibex.pos.germany.KassensichV.DFKA.FieldsCheck;
import com.ixvibex.pos.germany.R;

import java.util.ArrayList;

public class CustomerDetailPage_C extends CustomerDetailPage {
	/**
	 * Country must be valid.
	 * PartitaIva is optional, but must be valid when set.
	 */
	@Override
	protected ArrayList<String> checkFormValues() {
		// Errors from the base form checks come first; the country and UStID messages are appended
		// after them.
		ArrayList<String> formChecks = super.checkFormValues();
		
		EditText tmpcountry = (EditText) rootView.findViewById(R.id.edit_address_country);
		String country = tmpcountry.getText().toString();
		String check;
		
		// check country
		if((check=FieldsCheck.checkCountryDFKA(country)) != null)
			formChecks.add(check);
		
		// u_stid is not mandatory
		// must be valid id or containing strings
		EditText tmpUStid = (EditText) rootView.findViewById(R.id.edit_partita_iva);
		String ustid = tmpUStid.getText().toString();
		
		// An empty UStID is accepted; FieldsCheck.checkUSTCode runs only when text is present.
		if(!TextUtils.isEmpty(ustid) && (check=FieldsCheck.checkUSTCode(ustid)) != null)
			formChecks.add(check);

		return formChecks;
	}
	
	/**
	 * country must be valid
	 */
	@Override
	public void setFieldsBackground() {
		super.setFieldsBackground();
		
		EditText editTxt = (EditText) rootView.findViewById(R.id.edit_address_country);
		// The warning state follows checkCountry, so the highlight and checkFormValues apply the
		// same DFKA country rule.
		setWarning(editTxt, 
				(checkCountry(editTxt.getText().toString()) == null));
	}

	/**
	 * Overridden so any base-class country check uses the DFKA rule instead of its own.
	 */
	@Override
	protected String checkCountry(String country) {
		return FieldsCheck.checkCountryDFKA(country);
	}
}
