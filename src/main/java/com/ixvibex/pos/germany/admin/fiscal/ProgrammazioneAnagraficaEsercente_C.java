/*
 * Hides the base form's enable switches and several of its rows, and adds FieldsCheck rules for
 * the VAT id, tax code, country and both address blocks to the base form checks. Each FieldsCheck
 * call returns null when the value passes, otherwise an error message that is appended to the list
 * returned to the caller. Only the country field gets its warning state set.
 */
package com.ixvibex.pos.germany.admin.fiscal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixvibex.pos.admin.fiscal.ProgrammazioneAnagraficaEsercente;
import com.ixvibex.pos.germany.KassensichV.DFKA.FieldsCheck;
import com.ixvibex.pos.germany.R;

import java.util.ArrayList;

public class ProgrammazioneAnagraficaEsercente_C extends ProgrammazioneAnagraficaEsercente {

	/**
	 * Dont show vat enable
	 * Dont show tax enable
	 * Hide province, tax system, REA and contact rows
	 */
	@Override
	protected void onCreateViewHook() {
		rootView.findViewById(R.id.tr_layout_enable).setVisibility(View.GONE);
		rootView.findViewById(R.id.ti_layout_enable).setVisibility(View.GONE);
		rootView.findViewById(R.id.province_row).setVisibility(View.GONE);
		rootView.findViewById(R.id.tax_system_row).setVisibility(View.GONE);
		rootView.findViewById(R.id.rea_numero_row).setVisibility(View.GONE);
		rootView.findViewById(R.id.rea_ufficio_row).setVisibility(View.GONE);
		rootView.findViewById(R.id.rea_capitale_sociale_row).setVisibility(View.GONE);
		rootView.findViewById(R.id.rea_socio_unico_row).setVisibility(View.GONE);
		rootView.findViewById(R.id.rea_societa_liquidazione_row).setVisibility(View.GONE);
		
		rootView.findViewById(R.id.phone_row).setVisibility(View.GONE);
		rootView.findViewById(R.id.email_row).setVisibility(View.GONE);
		rootView.findViewById(R.id.pec_row).setVisibility(View.GONE);
		rootView.findViewById(R.id.siteUrl_row).setVisibility(View.GONE);
	}
	
	/**
	 * vat number can be empty, but must be valid when set;
	 * vat number and tax code must not both be empty
	 */
	@Override
	protected ArrayList<String> checkFormValues() {
		// Base checks come first; the messages below are appended after them.
		ArrayList<String> formChecks = super.checkFormValues();
		
		// With a valid VAT id no VAT message is added, and with an empty VAT id a tax code is
		// enough. For example, both empty adds one message, an empty VAT id with a tax code adds
		// none, and an invalid VAT id adds its own message whatever the tax code holds.
		EditText tmpUStid = (EditText) rootView.findViewById(R.id.vatNumber);		
		String ustid = tmpUStid.getText().toString();
		EditText tmpTaxCode = (EditText) rootView.findViewById(R.id.taxCode);		
		String taxCode = tmpTaxCode.getText().toString();
		EditText tmpCountry = (EditText) rootView.findViewById(R.id.country);		
		String country = tmpCountry.getText().toString();
		
		// u_stid is not mandatory
		// must be valid id or containing strings
		if(!TextUtils.isEmpty(ustid) && FieldsCheck.checkUSTCode(ustid)!=null)
			formChecks.add(FieldsCheck.checkUSTCode(ustid));
		else if(TextUtils.isEmpty(ustid) && TextUtils.isEmpty(taxCode))		
			formChecks.add(getString(R.string.ustid_and_taxcode_must_not_empty));
		
		// check country
		if(FieldsCheck.checkCountryDFKA(country)!=null)
			formChecks.add(FieldsCheck.checkCountryDFKA(country));
		
		String errMsg;
		EditText addressEdit = (EditText) rootView.findViewById(R.id.address);		
		String addressTxt = addressEdit.getText().toString();
		EditText geoAddressEdit = (EditText) rootView.findViewById(R.id.geo_address);		
		String geoAddressTxt = geoAddressEdit.getText().toString();
		// The geo address is checked only when the address passes, so each pair adds at most one
		// message, labelled with the same address string for both fields.
		if((errMsg = FieldsCheck.checkValidInputString(addressTxt, getString(R.string.address)))!=null)
			formChecks.add(errMsg);
		else if((errMsg = FieldsCheck.checkValidInputString(geoAddressTxt, getString(R.string.address)))!=null)
			formChecks.add(errMsg);
		
		EditText cityEdit = (EditText) rootView.findViewById(R.id.city);		
		String cityTxt = cityEdit.getText().toString();
		EditText geoCityEdit = (EditText) rootView.findViewById(R.id.geo_city);		
		String geoCityTxt = geoCityEdit.getText().toString();
		// Same at-most-one rule for city and geo city.
		if((errMsg = FieldsCheck.checkValidInputString(cityTxt, getString(R.string.address_city)))!=null)
			formChecks.add(errMsg);
		else if((errMsg = FieldsCheck.checkValidInputString(geoCityTxt, getString(R.string.address_city)))!=null)
			formChecks.add(errMsg);
		
		EditText zipEdit = (EditText) rootView.findViewById(R.id.zipCode);		
		String zipTxt = zipEdit.getText().toString();
		EditText geoZipEdit = (EditText) rootView.findViewById(R.id.geo_zipCode);		
		String geoZipTxt = geoZipEdit.getText().toString();
		// Same rule for the zip pair.
		if((errMsg = FieldsCheck.checkValidInputString(zipTxt, getString(R.string.address_zip)))!=null)
			formChecks.add(errMsg);
		else if((errMsg = FieldsCheck.checkValidInputString(geoZipTxt, getString(R.string.address_zip)))!=null)
			formChecks.add(errMsg);
		
		EditText geoDescrEdit = (EditText) rootView.findViewById(R.id.geo_description);		
		String geoDescrTxt = geoDescrEdit.getText().toString();
		// The geo description is checked on its own, with no paired field.
		if((errMsg = FieldsCheck.checkValidInputString(geoDescrTxt, getString(R.string.description)))!=null)
			formChecks.add(errMsg);
		
		return formChecks;
	}
	
	/**
	 * country must be valid
	 */
	@Override
	public void setFieldsBackground() {
		// super is not called, so only the country field's warning state is set here.
		EditText editTxt = (EditText) rootView.findViewById(R.id.country);
		setWarning(editTxt, 
				(FieldsCheck.checkCountryDFKA(editTxt.getText().toString()) == null));
	}
}
