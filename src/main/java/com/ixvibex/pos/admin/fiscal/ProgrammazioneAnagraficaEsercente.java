/*
 * Shows an editable form of the seller's fiscal and registry data, fills it from a Vendor created
 * in onCreate, and copies the edited values back into that same Vendor when the save button is
 * pressed. Validation runs in two parallel methods that must be kept in step: setFieldsBackground
 * puts a red icon on each field whose FieldsCheck test fails, while checkFormValues collects the
 * messages that block saving. When a watched field loses focus, the icon check re-runs over the
 * whole form, because several checks depend on other fields such as the country code. The
 * intermediary and fiscal representative sections are shown, marked and validated only while their
 * checkboxes are ticked.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvibex.electronic_invoice.FieldsCheck;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class ProgrammazioneAnagraficaEsercente extends Fragment {
	protected View rootView;
	/**
	 * Created in onCreate, which runs before onCreateView reads it to fill the form; the save
	 * handler writes into this same object before calling saveToDb.
	 */
	Vendor vendor;
	/**
	 * Assigned near the end of onCreateView; the save handler looks the spinner up again by id
	 * instead of reading this field.
	 */
	Spinner taxSystem;
	
	// maps tax system codes to spinner positions and back
	private class TaxSystem {
		
		/**
		 * Both arrays are loaded from resources; getCode indexes codes by the tax_system spinner
		 * position, so the order of codes must match the order of the spinner's entries.
		 */
		String[] codes;
		String[] descr;
		
		/**
		 * Uses the fragment's getResources, so a TaxSystem can only be built while the fragment is
		 * attached; each use in this class builds a fresh one.
		 */
		TaxSystem(){
			codes = getResources().getStringArray(R.array.tax_system_codes);
			descr = getResources().getStringArray(R.array.tax_system_decr);
		}
		
		/**
		 * position must be a valid index into codes; no range check is made here.
		 */
		String getCode(int position){
			return codes[position];
		}
		
		/**
		 * Linear scan that returns the index of the first equal code, or -1 when none matches; a
		 * null code also gives -1, since equals(null) is false. Example: codes {"A","B"} and code
		 * "B" gives 1.
		 */
		int getPosition(String code){
			int j=0;
			for(String s : codes){
				if(s.equals(code))
					return j;
				j++;
			}
			return -1;
		}
			
	}
	
	/**
	 * getConstructor in createInstance finds only public constructors, and Android also re-creates
	 * fragments through a public no-argument constructor, so this one must stay.
	 */
	public ProgrammazioneAnagraficaEsercente(){
		
	}
	
	/**
	 * Asks Injector which class to build for this type, then calls that class's public no-argument
	 * constructor reflectively. The cast needs the class to be this type or a subclass. Reflection
	 * failures are printed and turn into a null return, so callers must handle null.
	 */
	static public ProgrammazioneAnagraficaEsercente createInstance() {
		Class<?> cl = Injector.I().getActualClass(ProgrammazioneAnagraficaEsercente.class);
		try {
			Constructor ctor;
			ctor = cl.getConstructor();
			return (ProgrammazioneAnagraficaEsercente) ctor.newInstance();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here, not in onCreateView, so one Vendor is kept for the whole fragment instance
		// and exists before the view is first filled.
		vendor = new Vendor();
	}
	
	/**
	 * Inflates the layout, wires the save button, fills every field from vendor, attaches focus
	 * listeners and section toggles, selects the tax system, then runs the subclass hook and the
	 * first icon pass. The order matters: the icons can only reflect the loaded values after the
	 * fields have been filled.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.programmazione_anagrafica_esercente,
					container, false);		
		FontUtils.setCustomFont(rootView.findViewById(R.id.progr_ae_root));
		
		Button save = (Button) rootView.findViewById(R.id.save_btn);
		// If the layout has no save_btn, no listener is attached and nothing on this screen ever
		// writes back to vendor.
		if(save!=null)
			save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// check validazione campi
					ArrayList<String> errors = checkFormValues();
					// showWarningDialog does nothing for an empty list, so it is safe to call
					// before the size test; vendor stays untouched unless every check passes.
					showWarningDialog(errors);
					if(errors.size()>0)
						return;
						
					
					// Values are read from the views at click time, so each edit made since the
					// view was filled is captured.
					vendor.vatNumber = ((EditText) rootView.findViewById(R.id.vatNumber)).getText().toString();
					vendor.taxCode =  ((EditText) rootView.findViewById(R.id.taxCode)).getText().toString();
					vendor.denomination = ((EditText) rootView.findViewById(R.id.description)).getText().toString();
					vendor.address = ((EditText) rootView.findViewById(R.id.address)).getText().toString();
					vendor.city = ((EditText) rootView.findViewById(R.id.city)).getText().toString();
					vendor.zipCode = ((EditText) rootView.findViewById(R.id.zipCode)).getText().toString();
					vendor.province = ((EditText) rootView.findViewById(R.id.province)).getText().toString();
					vendor.country = ((EditText) rootView.findViewById(R.id.country)).getText().toString();
					// Converts the spinner's selected position back into a code through the
					// TaxSystem arrays.
					vendor.taxSystem = new TaxSystem().getCode(((Spinner) rootView.findViewById(R.id.tax_system)).getSelectedItemPosition());
										
					// geo provenienza
					vendor.geoDescription = ((EditText) rootView.findViewById(R.id.geo_description)).getText().toString();
					vendor.geoAddress = ((EditText) rootView.findViewById(R.id.geo_address)).getText().toString();
					vendor.geoCity = ((EditText) rootView.findViewById(R.id.geo_city)).getText().toString();
					vendor.geoZipCode = ((EditText) rootView.findViewById(R.id.geo_zipCode)).getText().toString();
					vendor.geoProvince = ((EditText) rootView.findViewById(R.id.geo_province)).getText().toString();
					
					vendor.phoneNumber = ((EditText) rootView.findViewById(R.id.phone)).getText().toString();
					vendor.email = ((EditText) rootView.findViewById(R.id.email)).getText().toString();
					vendor.pec = ((EditText) rootView.findViewById(R.id.pec)).getText().toString();
					vendor.siteUrl = ((EditText) rootView.findViewById(R.id.siteUrl)).getText().toString();
					vendor.reaUfficio = ((EditText) rootView.findViewById(R.id.rea_ufficio)).getText().toString();
					vendor.reaNumero = ((EditText) rootView.findViewById(R.id.rea_numero)).getText().toString();
					vendor.capitaleSociale = ((EditText) rootView.findViewById(R.id.rea_capitale_sociale)).getText().toString();
	
					// Checkbox state is copied as booleans, including ti_enabled and tr_enabled.
					// The intermediary and representative text fields are copied even when their
					// section is unticked and hidden.
					vendor.socioUnico = ((CheckBox) rootView.findViewById(R.id.rea_socio_unico)).isChecked();
					vendor.societaInLiquidazione = ((CheckBox) rootView.findViewById(R.id.rea_societa_liquidazione)).isChecked();
					
					// Dati intermediario
					vendor.ti_enabled = ((CheckBox) rootView.findViewById(R.id.ti_enabled)).isChecked();
					
					vendor.ti_vatNumber = ((EditText) rootView.findViewById(R.id.ti_vatNumber)).getText().toString();
					vendor.ti_taxCode = ((EditText) rootView.findViewById(R.id.ti_taxCode)).getText().toString();
					vendor.ti_denomination = ((EditText) rootView.findViewById(R.id.ti_description)).getText().toString();
					vendor.ti_title = ((EditText) rootView.findViewById(R.id.ti_title)).getText().toString();
					vendor.ti_eoriCode = ((EditText) rootView.findViewById(R.id.ti_eoriCode)).getText().toString();
					vendor.ti_country = ((EditText) rootView.findViewById(R.id.ti_country)).getText().toString();
					
					vendor.tr_enabled = ((CheckBox) rootView.findViewById(R.id.tr_enabled)).isChecked();
					
					vendor.tr_country = ((EditText) rootView.findViewById(R.id.tr_country)).getText().toString();
					vendor.tr_taxCode = ((EditText) rootView.findViewById(R.id.tr_taxCode)).getText().toString();
					
					// Called only after every field above has been copied, so saveToDb sees the
					// full set of edited values.
					vendor.saveToDb();
					
				}
			});
		
		
		
		// Each field is filled from vendor and most are then given the focus listener that re-runs
		// setFieldsBackground.
		EditText field = (EditText) rootView.findViewById(R.id.vatNumber);
		field.setText(vendor.vatNumber);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.taxCode);
		field.setText(vendor.taxCode);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.description);
		field.setText(vendor.denomination);
		setCheckOnChange(field);
				// indirizzi			
		field = (EditText) rootView.findViewById(R.id.address);
		field.setText(vendor.address);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.city);
		field.setText(vendor.city);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.zipCode);
		field.setText(vendor.zipCode);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.province);
		field.setText(vendor.province);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.country);
		field.setText(vendor.country);
		setCheckOnChange(field);
		
		// geo provenienza
		field = (EditText) rootView.findViewById(R.id.geo_description);
		field.setText(vendor.geoDescription);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.geo_address);
		field.setText(vendor.geoAddress);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.geo_city);
		field.setText(vendor.geoCity);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.geo_zipCode);
		field.setText(vendor.geoZipCode);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.geo_province);
		field.setText(vendor.geoProvince);
		setCheckOnChange(field);
		
		// Phone, pec and siteUrl get no focus listener here, and neither validation method reads
		// them.
		field = (EditText) rootView.findViewById(R.id.phone);
		field.setText(vendor.phoneNumber);
		
		field = (EditText) rootView.findViewById(R.id.email);
		field.setText(vendor.email);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.pec);
		field.setText(vendor.pec);
		field = (EditText) rootView.findViewById(R.id.siteUrl);
		field.setText(vendor.siteUrl);
		field = (EditText) rootView.findViewById(R.id.rea_ufficio);
		field.setText(vendor.reaUfficio);
		setCheckOnChange(field);
		field = (EditText) rootView.findViewById(R.id.rea_numero);
		field.setText(vendor.reaNumero);
		setCheckOnChange(field);
		
		field = (EditText) rootView.findViewById(R.id.rea_capitale_sociale);
		field.setText(vendor.capitaleSociale);
		setCheckOnChange(field);

		field = (EditText) rootView.findViewById(R.id.ti_vatNumber);
		field.setText(vendor.ti_vatNumber);
		setCheckOnChange(field);
		
		field = (EditText) rootView.findViewById(R.id.ti_taxCode);
		field.setText(vendor.ti_taxCode);
		setCheckOnChange(field);
		
		field = (EditText) rootView.findViewById(R.id.ti_description);
		field.setText(vendor.ti_denomination);
		setCheckOnChange(field);

		field = (EditText) rootView.findViewById(R.id.ti_title);
		field.setText(vendor.ti_title);
		setCheckOnChange(field);
		
		field = (EditText) rootView.findViewById(R.id.ti_eoriCode);
		field.setText(vendor.ti_eoriCode);
		setCheckOnChange(field);
		
		field = (EditText) rootView.findViewById(R.id.ti_country);
		field.setText(vendor.ti_country);
		setCheckOnChange(field);
		
		field = (EditText) rootView.findViewById(R.id.tr_country);
		field.setText(vendor.tr_country);
		setCheckOnChange(field);
		
		field = (EditText) rootView.findViewById(R.id.tr_taxCode);
		field.setText(vendor.tr_taxCode);
		setCheckOnChange(field);
		
		// Starts at zero but is overwritten by the tax system lookup further down.
		int position = 0;
		// setChecked runs before any checked-change listener is attached, so no listener fires
		// while the saved state is loaded.
		CheckBox bool = (CheckBox) rootView.findViewById(R.id.rea_socio_unico);
		bool.setChecked(vendor.socioUnico);
		bool = (CheckBox) rootView.findViewById(R.id.rea_societa_liquidazione);
		bool.setChecked(vendor.societaInLiquidazione);
		
		bool = (CheckBox) rootView.findViewById(R.id.ti_enabled);
		bool.setChecked(vendor.ti_enabled);
		// Shows or hides the intermediary section as the user toggles the box. This does not
		// re-run setFieldsBackground, so icons inside the section are only refreshed by the next
		// focus loss.
		bool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					rootView.findViewById(R.id.ti_layout).setVisibility(View.VISIBLE);
				else
					rootView.findViewById(R.id.ti_layout).setVisibility(View.GONE);
			}
		});
		// Needed because the listener above was attached after setChecked and did not fire for the
		// loaded value.
		if(vendor.ti_enabled)
			rootView.findViewById(R.id.ti_layout).setVisibility(View.VISIBLE);
		else
			rootView.findViewById(R.id.ti_layout).setVisibility(View.GONE);
		
		
		bool = (CheckBox) rootView.findViewById(R.id.tr_enabled);
		bool.setChecked(vendor.tr_enabled);
		bool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					rootView.findViewById(R.id.tr_layout).setVisibility(View.VISIBLE);
				else
					rootView.findViewById(R.id.tr_layout).setVisibility(View.GONE);
			}
		});
		// Same initial sync as for the intermediary section, for the representative section.
		if(vendor.tr_enabled)
			rootView.findViewById(R.id.tr_layout).setVisibility(View.VISIBLE);
		else
			rootView.findViewById(R.id.tr_layout).setVisibility(View.GONE);
		
		// getPosition returns -1 when the stored code is missing from the resource array; that
		// value is passed to setSelection unchanged.
		position = new TaxSystem().getPosition(vendor.taxSystem);
		Spinner sp = (Spinner) rootView.findViewById(R.id.tax_system);
		sp.setSelection(position);
		
		taxSystem = (Spinner) rootView.findViewById(R.id.tax_system);
		
		// Runs after all default listeners are set, so an override can add or replace focus
		// listeners before the first icon pass.
		onCreateViewHook();
		
		// First marking pass, so fields that were loaded invalid or empty show the red icon before
		// the user touches them.
		setFieldsBackground();
		
		return rootView;
	}
	
	/**
	 * Recomputes the red-icon state of every checked field from the current view text; each call
	 * sets each field's icon on or off, so repeated calls never pile up icons. Several fields are
	 * set more than once, and the last setWarning call decides the result.
	 */
	protected void setFieldsBackground() {
		String text;
		EditText description = (EditText) rootView.findViewById(R.id.description);
		text = description.getText().toString();
		String error = FieldsCheck.checkDescription(text);
		setWarning(description, (error == null));
		
		EditText street = (EditText) rootView.findViewById(R.id.address);
		text = street.getText().toString();
		error = FieldsCheck.checkAddressStreet(text);
		setWarning(street, (error == null));
		
		EditText city = (EditText) rootView.findViewById(R.id.city);
		text = city.getText().toString();
		error = FieldsCheck.checkAddressCity(text);
		setWarning(city, (error == null));
		
		EditText country = (EditText) rootView.findViewById(R.id.country);
		// The main country is read first because the zip code, province and VAT checks below take
		// it as a parameter.
		String countryCode = country.getText().toString();
		error = FieldsCheck.checkCountry(countryCode);
		setWarning(country, (error == null));
		
		EditText zipCode = (EditText) rootView.findViewById(R.id.zipCode);
		text = zipCode.getText().toString();
		error = FieldsCheck.checkCAP(text, countryCode);
		setWarning(zipCode, (error == null));
		
		EditText province = (EditText) rootView.findViewById(R.id.province);
		text = province.getText().toString();
		error = FieldsCheck.checkProvincia(text, countryCode);
		setWarning(province, (error == null));
		
		EditText VatNum = (EditText) rootView.findViewById(R.id.vatNumber);
		text = VatNum.getText().toString();
		error = FieldsCheck.checkVatNumber(text, countryCode);
		setWarning(VatNum, (error == null));
		
		// An empty VAT number is always marked, whatever checkVatNumber returned for it.
		if(text == null || text.length()==0) {
			setWarning(VatNum, false);
		}
		
		// campo fiscalCode! 
		EditText taxCode = (EditText) rootView.findViewById(R.id.taxCode);
		text = taxCode.getText().toString();
		error = FieldsCheck.checkFiscalCode(text);
		setWarning(taxCode, (error == null));
		
		EditText email = (EditText) rootView.findViewById(R.id.email);
		text = email.getText().toString();
		// An empty email stays false and is marked; only non-empty text is passed to checkEMAIL.
		boolean ok = false;
		if(text != null && text.length()>0)
			ok = (FieldsCheck.checkEMAIL(text) == null);
		setWarning(email, ok);
		
		// geo provenienza
		
		EditText geo_description = (EditText) rootView.findViewById(R.id.geo_description);
		text = geo_description.getText().toString();
		// The shop-location fields are optional one by one: an empty field keeps ok true and gets
		// no icon, and only non-empty text is checked.
		ok = true;
		if(text == null || text.length()==0) {
		}
		else
			ok = (FieldsCheck.checkDescription(text) == null);
		setWarning(geo_description, ok);
		
		EditText geo_address = (EditText) rootView.findViewById(R.id.geo_address);
		text = geo_address.getText().toString();
		ok = true;
		if(text == null || text.length()==0) {
		}
		else
			ok = (FieldsCheck.checkAddressStreet(text) == null);
		setWarning(geo_address, ok);
		
		EditText geo_city = (EditText) rootView.findViewById(R.id.geo_city);
		text = geo_city.getText().toString();
		ok = true;
		if(text == null || text.length()==0) {
		}
		else
			ok = (FieldsCheck.checkAddressCity(text) == null);
		setWarning(geo_city, ok);
		
		EditText geo_zipCode = (EditText) rootView.findViewById(R.id.geo_zipCode);
		text = geo_zipCode.getText().toString();
		ok = true;
		if(text == null || text.length()==0) {
		}
		else
			ok = (FieldsCheck.checkCAP(text, "IT") == null);
		setWarning(geo_zipCode, ok);
		
		EditText geo_province = (EditText) rootView.findViewById(R.id.geo_province);
		text = geo_province.getText().toString();
		ok = true;
		if(text == null || text.length()==0) {
		}
		else
			ok = (FieldsCheck.checkProvincia(text, countryCode) == null);
		setWarning(geo_province, ok);
		
		// Collects the empty shop-location fields. Example: if description and city are filled and
		// the other three are empty, geo_v has 3 entries, which is neither 0 nor 5, so those three
		// get the icon. When all five are empty, size 5 leaves them all clear.
		ArrayList<EditText> geo_v = new ArrayList<EditText>();
		text = geo_description.getText().toString();
		if(text == null || text.length()==0) {
			geo_v.add(geo_description);
		}
		text = geo_address.getText().toString();
		if(text == null || text.length()==0) {
			geo_v.add(geo_address);
		}
		text = geo_city.getText().toString();
		if(text == null || text.length()==0) {
			geo_v.add(geo_city);
		}
		text = geo_zipCode.getText().toString();
		if(text == null || text.length()==0) {
			geo_v.add(geo_zipCode);
		}
		text = geo_province.getText().toString();
		if(text == null || text.length()==0) {
			geo_v.add(geo_province);
		}
		// the shop address is optional, but once started it must be complete
		if(geo_v.size()>0 && geo_v.size()!=5)
			for(EditText et : geo_v)
				setWarning(et, false);
		
		
		EditText rea_ufficio = (EditText) rootView.findViewById(R.id.rea_ufficio);
		text = rea_ufficio.getText().toString();
		ok = true;
		if(text == null || text.length()==0) {
		}
		else
			ok = (FieldsCheck.checkProvincia(text, countryCode) == null);
		// The office field is optional; when filled, it is tested here with checkProvincia against
		// the main country code.
		setWarning(rea_ufficio, ok);;
		
		EditText rea_numero = (EditText) rootView.findViewById(R.id.rea_numero);
		text = rea_numero.getText().toString();
		// The number field has no content check, so it is cleared here and can only be marked by
		// the pairing rules below.
		setWarning(rea_numero, true);;
		
		// Same all-or-none rule as the shop location, for the two REA fields. Example: office
		// filled and number empty gives rea size 1, so only the number is marked.
		ArrayList<EditText> rea = new ArrayList<EditText>();
		text = rea_ufficio.getText().toString();
		if(text == null || text.length()==0) {
			rea.add(rea_ufficio);
		}
		text = rea_numero.getText().toString();
		if(text == null || text.length()==0) {
			rea.add(rea_numero);
		}
		
		if(rea.size()>0 && rea.size()!=2)
			for(EditText et : rea)
				setWarning(et, false);
		
		EditText cap_soc = (EditText) rootView.findViewById(R.id.rea_capitale_sociale);
		text = cap_soc.getText().toString();
		// A filled share capital requires both REA fields. Example: if either one is empty, rea is
		// not empty and both fields are marked, including a filled one that passed its own check.
		if(rea.size()!=0 && text != null && text.length()>0) {
			setWarning(rea_ufficio, false);
			setWarning(rea_numero, false);
		}
		
		
		// dati intermediario
		CheckBox checkbox = ((CheckBox) rootView.findViewById(R.id.ti_enabled));
		// Intermediary fields are only checked while the box is ticked; otherwise their icons keep
		// whatever state they last had.
		if(checkbox.isChecked()) {
			EditText ti_description = (EditText) rootView.findViewById(R.id.ti_description);
			text = ti_description.getText().toString();
			error = FieldsCheck.checkDescription(text);
			setWarning(ti_description, (error == null));
			
			EditText ti_title = (EditText) rootView.findViewById(R.id.ti_title);
			text = ti_title.getText().toString();
			error = FieldsCheck.checkTitle(text);
			setWarning(ti_title, (error == null));
			
			EditText ti_eoriCode = (EditText) rootView.findViewById(R.id.ti_eoriCode);
			text = ti_eoriCode.getText().toString();
			error = FieldsCheck.checkEORI(text);
			setWarning(ti_eoriCode, (error == null));
			
			EditText ti_country = (EditText) rootView.findViewById(R.id.ti_country);
			// countryCode is reassigned here, so the intermediary VAT number is checked against
			// the intermediary's own country, not the main one.
			countryCode = ti_country.getText().toString();
			error = FieldsCheck.checkCountry(countryCode);
			setWarning(ti_country, (error == null));
			
			EditText ti_VatNum = (EditText) rootView.findViewById(R.id.ti_vatNumber);
			text = ti_VatNum.getText().toString();
			error = FieldsCheck.checkVatNumber(text, countryCode);
			setWarning(ti_VatNum, (error == null));
			
			EditText ti_taxCode = (EditText) rootView.findViewById(R.id.ti_taxCode);
			text = ti_taxCode.getText().toString();
			error = FieldsCheck.checkFiscalCode(text);
			setWarning(ti_taxCode, (error == null));
		}
		
		// dati rappresentante fiscale
		checkbox = ((CheckBox) rootView.findViewById(R.id.tr_enabled));
		// The representative's country and tax code are checked only while its box is ticked.
		if(checkbox.isChecked()) {
			EditText tr_country = (EditText) rootView.findViewById(R.id.tr_country);
			text = tr_country.getText().toString();
			error = FieldsCheck.checkCountry(text);
			setWarning(tr_country, (error == null));
			
			EditText tr_taxCode = (EditText) rootView.findViewById(R.id.tr_taxCode);
			text = tr_taxCode.getText().toString();
			error = FieldsCheck.checkFiscalCode(text);
			setWarning(tr_taxCode, (error == null));
		}
	}
	
	/**
	 * Registers the focus re-check on the fields validated by setFieldsBackground.
	 * setOnFocusChangeListener replaces any earlier listener, so fields already wired in
	 * onCreateView still end up with one listener. Subclasses can override this to change the
	 * watched set.
	 */
	protected void onCreateViewHook(){
		setCheckOnChange((EditText) rootView.findViewById(R.id.description));
		setCheckOnChange((EditText) rootView.findViewById(R.id.address));
		setCheckOnChange((EditText) rootView.findViewById(R.id.city));
		setCheckOnChange((EditText) rootView.findViewById(R.id.zipCode));
		setCheckOnChange((EditText) rootView.findViewById(R.id.country));
		setCheckOnChange((EditText) rootView.findViewById(R.id.province));
		setCheckOnChange((EditText) rootView.findViewById(R.id.vatNumber));
		setCheckOnChange((EditText) rootView.findViewById(R.id.taxCode));
		setCheckOnChange((EditText) rootView.findViewById(R.id.email));
		
		setCheckOnChange((EditText) rootView.findViewById(R.id.ti_description));
		setCheckOnChange((EditText) rootView.findViewById(R.id.ti_title));
		setCheckOnChange((EditText) rootView.findViewById(R.id.ti_eoriCode));
		setCheckOnChange((EditText) rootView.findViewById(R.id.ti_country));
		setCheckOnChange((EditText) rootView.findViewById(R.id.ti_vatNumber));
		setCheckOnChange((EditText) rootView.findViewById(R.id.ti_taxCode));
		
		setCheckOnChange((EditText) rootView.findViewById(R.id.tr_country));
		setCheckOnChange((EditText) rootView.findViewById(R.id.tr_taxCode));
	}
	
	/**
	 * Returns the messages that block saving, in form order; an empty list means the form may be
	 * saved. It mirrors the rules of setFieldsBackground but reports text instead of icons.
	 */
	protected ArrayList<String> checkFormValues(){
		ArrayList<String> warningList = new ArrayList<String>();
		String text; 
		String error;
		EditText field;
		
		field = (EditText) rootView.findViewById(R.id.description);
		text = field.getText().toString();
		error = FieldsCheck.checkDescription(text);
		if(error != null)
			warningList.add(error);
				
		field = (EditText) rootView.findViewById(R.id.address);
		text = field.getText().toString();
		error = FieldsCheck.checkAddressStreet(text);
		if(error != null)
			warningList.add(error);
				
		field = (EditText) rootView.findViewById(R.id.city);
		text = field.getText().toString();
		error = FieldsCheck.checkAddressCity(text);
		if(error != null)
			warningList.add(error);
		
		EditText country = (EditText) rootView.findViewById(R.id.country);
		// Read before the zip code, province and VAT checks, which depend on it.
		String countryCode = country.getText().toString();
		error = FieldsCheck.checkCountry(countryCode);
		if(error != null)
			warningList.add(error);
			
		field = (EditText) rootView.findViewById(R.id.zipCode);
		text = field.getText().toString();
		error = FieldsCheck.checkCAP(text, countryCode);
		if(error != null)
			warningList.add(error);
				
		field = (EditText) rootView.findViewById(R.id.province);
		text = field.getText().toString();
		error = FieldsCheck.checkProvincia(text, countryCode);
		if(error != null)
			warningList.add(error);
		
		
		
		EditText VatNum = (EditText) rootView.findViewById(R.id.vatNumber);
		text = VatNum.getText().toString();
		error = FieldsCheck.checkVatNumber(text, countryCode);
		if(error != null)
			warningList.add(error);
		// An empty VAT number adds its own required-field message, in addition to any message
		// checkVatNumber produced.
		if(text == null || text.length()==0) 
			warningList.add(getString(R.string.il_campo_partita_iva_non_puo_essere_vuoto));
		
		
		field = (EditText) rootView.findViewById(R.id.taxCode);
		text = field.getText().toString();
		error = FieldsCheck.checkFiscalCode(text);
		if(error != null)
			warningList.add(error);;
		
		field = (EditText) rootView.findViewById(R.id.email);
		text = field.getText().toString();
		error = FieldsCheck.checkEMAIL(text);
		if(error != null)
			warningList.add(error);
				
		// Email is mandatory here: an empty value adds a required message after whatever
		// checkEMAIL returned.
		if(text == null || text.length()==0)
			warningList.add(getString(R.string.indirizzo_email_deve_essere_compilato));
		
		
		// Prefixed to each shop-location message so it can be told apart from the same check on
		// the main address.
		String shopAddressPrefix = getString(R.string.indirizzo_punto_vendita) + ". ";
		
		// GEO
		ArrayList<String> geoErrorList = new ArrayList<String>();
		// Counts the filled shop-location fields; their check messages are kept aside in
		// geoErrorList until the count is known.
		int count = 0;
		field = (EditText) rootView.findViewById(R.id.geo_description);
		text = field.getText().toString();
		error = FieldsCheck.checkDescription(text);
		if(error != null)
			geoErrorList.add(shopAddressPrefix + error);
		if(text != null && text.length()>0)
			count++;
		
		field = (EditText) rootView.findViewById(R.id.geo_address);
		text = field.getText().toString();
		error = FieldsCheck.checkAddressStreet(text);
		if(error != null)
			geoErrorList.add(shopAddressPrefix + error);
		if(text != null && text.length()>0)
			count++;
		
		field = (EditText) rootView.findViewById(R.id.geo_city);
		text = field.getText().toString();
		error = FieldsCheck.checkAddressCity(text);
		if(error != null)
			geoErrorList.add(shopAddressPrefix + error);
		if(text != null && text.length()>0)
			count++;
		
		field = (EditText) rootView.findViewById(R.id.geo_zipCode);
		text = field.getText().toString();
		error = FieldsCheck.checkCAP(text, "IT");
		if(error != null)
			geoErrorList.add(shopAddressPrefix + error);
		if(text != null && text.length()>0)
			count++;
		
		field = (EditText) rootView.findViewById(R.id.geo_province);
		text = field.getText().toString();
		error = FieldsCheck.checkProvincia(text, countryCode);
		if(error != null)
			geoErrorList.add(shopAddressPrefix + error);
		if(text != null && text.length()>0)
			count++;
		
		// The location messages are reported only when the block is partly filled. Example: with
		// two fields filled, count is 2, so the general message and every collected location
		// message are added. With count 0 or 5, geoErrorList is dropped.
		if(count > 0 && count!=5){
			warningList.add(getString(R.string.errore_nella_compilazione_ind_p_v));
			warningList.addAll(geoErrorList);
		}
		
		// dati REA
		
		
		int reaVar = 0;
		// The office value is checked with checkUfficioRea only when non-empty, and each filled
		// REA field adds one to reaVar.
		field = (EditText) rootView.findViewById(R.id.rea_ufficio);
		text = field.getText().toString();
		if(text != null && text.length()>0) {
			error = FieldsCheck.checkUfficioRea(text);
			if(error != null)
				warningList.add(error);
			}
		if(text != null && text.length()>0)
			reaVar++;
		
		field = (EditText) rootView.findViewById(R.id.rea_numero);
		text = field.getText().toString();
		
		if(text != null && text.length()>0) {
			reaVar++;
		}
		// Exactly one filled REA field adds the both-fields message.
		if(reaVar>0 && reaVar!=2)
			warningList.add(getString(R.string.campi_rea_entrambi));
		
		field = (EditText) rootView.findViewById(R.id.rea_capitale_sociale);
		text = field.getText().toString();
		// Example: capital filled, office filled and number empty gives reaVar 1, so both this
		// message and the both-fields message above are added.
		if(text != null && text.length()>0 && reaVar!=2)
			warningList.add(getString(R.string.capitale_sociale_richiede_campi_rea));
		
		// DATI INTERMIDIARIO
		String ti_country = "";
		if(((CheckBox) rootView.findViewById(R.id.ti_enabled)).isChecked()) {
			field = (EditText) rootView.findViewById(R.id.ti_description);
			text = field.getText().toString();
			error = FieldsCheck.checkDescription(text);
			if(error != null)
				warningList.add(error);
			
			
			field = (EditText) rootView.findViewById(R.id.ti_title);
			text = field.getText().toString();
			error = FieldsCheck.checkTitle(text);
			if(error != null)
				warningList.add(error);
			
			field = (EditText) rootView.findViewById(R.id.ti_eoriCode);
			text = field.getText().toString();
			error = FieldsCheck.checkEORI(text);
			if(error != null)
				warningList.add(error);
			
			field = (EditText) rootView.findViewById(R.id.ti_country);
			ti_country = field.getText().toString();
			error = FieldsCheck.checkCountry(ti_country);
			if(error != null)
				warningList.add(error);
			
			field = (EditText) rootView.findViewById(R.id.ti_vatNumber);
			text = field.getText().toString();
			error = FieldsCheck.checkVatNumber(text, ti_country);
			if(error != null)
				warningList.add(error);
			
			field = (EditText) rootView.findViewById(R.id.ti_taxCode);
			text = field.getText().toString();
			error = FieldsCheck.checkFiscalCode(text);
			if(error != null)
				warningList.add(error);
		}
		
		// RAPPRESENTANTE FISCALE
		if(((CheckBox) rootView.findViewById(R.id.tr_enabled)).isChecked()) {
			field = (EditText) rootView.findViewById(R.id.tr_country);
			text = field.getText().toString();
			error = FieldsCheck.checkCountry(text);
			if(error != null)
				warningList.add(error);
			
			field = (EditText) rootView.findViewById(R.id.tr_taxCode);
			text = field.getText().toString();
			error = FieldsCheck.checkFiscalCode(text);
			if(error != null)
				warningList.add(error);
		}
		
		return warningList;
	}
	
	/**
	 * A null message shows nothing; any other text opens the error dialog.
	 */
	protected void showFieldWarning(String errorMessage){
		if(errorMessage==null)
			return;
		alertWrongField(errorMessage);
	}
	
	/**
	 * Builds an error dialog that cannot be dismissed by back or an outside tap; its single
	 * neutral OK button closes it.
	 */
	protected void alertWrongField(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setTitle(getString(R.string.error))
		.setCancelable(false)
		.setIcon(R.drawable.warning_black)
		.setNeutralButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Sets or clears a red icon on the left of the field. Clearing sets all four compound
	 * drawables to null, so any other drawable the field had is removed as well.
	 */
	protected void setWarning(EditText et, boolean value){
		if(!value)
			et.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.warning_red), null, null, null);
		else
			et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	
	/**
	 * Re-runs the full icon pass when the field loses focus, not on each keystroke; the whole form
	 * is re-checked because a change in one field, such as the country, can change the result for
	 * others.
	 */
	protected void setCheckOnChange(EditText et){
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) 
					setFieldsBackground();
			}
		});
	}
	
	/**
	 * Joins the warnings into one dialog message. A single warning gets no newline; with two or
	 * more, each is followed by a newline. Example: ["A","B"] gives "A\nB\n".
	 */
	protected void showWarningDialog(ArrayList<String> warnings){
		if(warnings.size()>0){
			StringBuilder message = new StringBuilder();
			for(String w : warnings) {
				message.append(w);
				if(warnings.size()-1>0)
					message.append("\n");
			}
			showFieldWarning(message.toString());
		}
	}	
}
