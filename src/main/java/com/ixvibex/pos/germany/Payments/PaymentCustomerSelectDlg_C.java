/*
 * Adds a country field to a payment's customer dialog and checks it with
 * FieldsCheck.checkCountryDFKA. The code treats that check as returning null for an accepted value
 * and a message otherwise. The check supplies the warning text, the field colouring and the entry
 * in the warning list.
 */
package com.ixvibex.pos.germany.Payments;

import android.content.ContentValues;
import android.content.Context;
import android.widget.EditText;

import com.ixvibex.pos.germany.KassensichV.DFKA.FieldsCheck;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.payments.PaymentCustomerSelectDlg;

import java.util.ArrayList;

public class PaymentCustomerSelectDlg_C extends com.ixvibex.pos.payments.PaymentCustomerSelectDlg
{
	Context c;

	public PaymentCustomerSelectDlg_C(Context context, int payment_id) {
		super(context, payment_id);
		c = context;
	}
	
	@Override
	protected ContentValues getFormValues()
	{
		ContentValues val = super.getFormValues();
		
		// A null from the base form is passed on unchanged, before the country field is read.
		if (val == null)
			return null;
		
		EditText myTextCountry = (EditText) findViewById(R.id.edit_address_country);
		String country = myTextCountry.getText().toString();

		// When checkCountry rejects the value, the checkCountryDFKA message is shown, the fields
		// are recoloured and null tells the caller no values are ready.
		if(checkCountry(country) != null)
		{
			showFieldWarning(FieldsCheck.checkCountryDFKA(country));
			setFieldsBackground();
			return null;
		}

		val.put("customer_address_country", country);

		return val;
	}
	
	@Override
	public void setFieldsBackground() {
		super.setFieldsBackground();
		EditText myTextCountry = (EditText) findViewById(R.id.edit_address_country);
		setWarning(myTextCountry, FieldsCheck.checkCountryDFKA(myTextCountry.getText().toString()) == null);
	}
	
	@Override
	protected ArrayList<String> checkFormValues()
	{
		ArrayList<String> warn = super.checkFormValues();
		
		String country = ((EditText) findViewById(R.id.edit_address_country)).getText().toString();
		if(FieldsCheck.checkCountryDFKA(country) != null)
			warn.add(FieldsCheck.checkCountryDFKA(country));

		return warn;
	}
	
}
