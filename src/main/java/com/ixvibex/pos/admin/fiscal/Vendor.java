/*
 * Holds the vendor's identity, address, REA and tax fields as one object that mirrors the single
 * row of the SQLite table vendor. It also carries a second party (ti_ fields) and a
 * country/tax-code pair (tr_ fields), each switched on by its own flag. The constructor loads the
 * first row into the public fields, callers edit the fields, and saveToDb replaces the table's
 * contents with the current values. C() builds the instance through the class the Injector maps
 * for Vendor, so a mapped subclass goes through the same load. isValid runs FieldsCheck rules over
 * the fields without touching the database.
 */
package com.ixvibex.pos.admin.fiscal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.electronic_invoice.FieldsCheck;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;

import java.io.Serializable;

public class Vendor implements Serializable {

	public String denomination;
	public String taxCode;
	public String vatNumber;
	public String address;
	public String city;
	public String province;
	public String zipCode;
	public String country;
	public String taxSystem;
	public String phoneNumber;
	public String email;
	public String pec;
	public String siteUrl;
	public String geoDescription;
	public String geoAddress;
	public String geoCity;
	public String geoProvince;
	public String geoZipCode;
	public String reaUfficio;
	public String reaNumero;
	public String capitaleSociale;
	/**
	 * Stored in the table as the integer 1 or 0 and read back as true for any non-zero value; the
	 * same holds for the other boolean fields.
	 */
	public boolean socioUnico;
	public boolean societaInLiquidazione;
	/**
	 * When true, isValid also checks the ti_ fields; when false, they are still saved but never
	 * checked.
	 */
	public boolean ti_enabled;
	public String ti_denomination;
	public String ti_taxCode;
	public String ti_vatNumber;
	public String ti_title; 
	public String ti_eoriCode;
	public String ti_country;
	/**
	 * When true, isValid also checks tr_country and tr_taxCode; when false, they are saved
	 * unchecked.
	 */
	public boolean tr_enabled;
	public String tr_country;
	public String tr_taxCode;
	

	/**
	 * The vendor of the class the Injector maps for this one, loaded from the table.
	 */
	public static Vendor C() {
		try {
			// newInstance runs the mapped class's no-argument constructor, and that constructor
			// must reach the only Vendor constructor, which re-reads the table. Each call
			// therefore returns a fresh copy. Callers must handle the null returned when either
			// reflective exception is caught.
			return Injector.I().getActualClass(Vendor.class).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Vendor () {
		final SQLiteDatabase db = PosApplication.getInstance().getDBata().getReadableDatabase();
		// No selection, grouping or ordering is given, so the query returns every column of every
		// row in the table.
		Cursor cursor = db.query("vendor", null, null, null, null, null, null);
		// Only the first row is read. If the table is empty, every String field stays null and
		// every boolean stays false.
		if(cursor.moveToFirst()) {
			denomination = cursor.getString(cursor.getColumnIndex("vendor_denomination"));
			taxCode = cursor.getString(cursor.getColumnIndex("vendor_tax_code"));
			vatNumber = cursor.getString(cursor.getColumnIndex("vendor_vat_number"));
			address = cursor.getString(cursor.getColumnIndex("vendor_address"));
			city = cursor.getString(cursor.getColumnIndex("vendor_city"));
			province = cursor.getString(cursor.getColumnIndex("vendor_province"));
			zipCode = cursor.getString(cursor.getColumnIndex("vendor_zip_code"));
			country = cursor.getString(cursor.getColumnIndex("vendor_country"));
			taxSystem = cursor.getString(cursor.getColumnIndex("vendor_tax_system"));
			phoneNumber = cursor.getString(cursor.getColumnIndex("vendor_phone_number"));
			email = cursor.getString(cursor.getColumnIndex("vendor_email"));
			pec = cursor.getString(cursor.getColumnIndex("vendor_pec"));
			siteUrl = cursor.getString(cursor.getColumnIndex("vendor_site_url"));
			geoDescription = cursor.getString(cursor.getColumnIndex("vendor_geo_description"));
			geoAddress = cursor.getString(cursor.getColumnIndex("vendor_geo_address"));
			geoCity = cursor.getString(cursor.getColumnIndex("vendor_geo_city"));
			geoProvince = cursor.getString(cursor.getColumnIndex("vendor_geo_province"));
			geoZipCode = cursor.getString(cursor.getColumnIndex("vendor_geo_zip_code"));
			reaUfficio = cursor.getString(cursor.getColumnIndex("vendor_rea_ufficio"));
			reaNumero = cursor.getString(cursor.getColumnIndex("vendor_rea_numero"));
			capitaleSociale = cursor.getString(cursor.getColumnIndex("vendor_rea_capitale"));
			socioUnico = cursor.getInt(cursor.getColumnIndex("vendor_rea_socio_unico")) != 0;
			societaInLiquidazione = cursor.getInt(cursor.getColumnIndex("vendor_rea_stato_liquidazione")) != 0;
			ti_enabled = cursor.getInt(cursor.getColumnIndex("vendor_ti_enabled")) != 0;
			ti_denomination = cursor.getString(cursor.getColumnIndex("vendor_ti_denomination"));
			ti_taxCode = cursor.getString(cursor.getColumnIndex("vendor_ti_tax_code"));
			ti_vatNumber = cursor.getString(cursor.getColumnIndex("vendor_ti_vat_number"));
			ti_title = cursor.getString(cursor.getColumnIndex("vendor_ti_title"));
			ti_eoriCode = cursor.getString(cursor.getColumnIndex("vendor_ti_eori_code"));
			ti_country = cursor.getString(cursor.getColumnIndex("vendor_ti_country"));
			tr_enabled = cursor.getInt(cursor.getColumnIndex("vendor_tr_enabled")) != 0;
			tr_country = cursor.getString(cursor.getColumnIndex("vendor_tr_country"));
			tr_taxCode = cursor.getString(cursor.getColumnIndex("vendor_tr_tax_code"));
		}
		// Runs whether or not a row was found, so the cursor is released in both cases.
		cursor.close();
		
	}
	
	public void saveToDb() {
		ContentValues cv = new ContentValues();
	    cv.put("vendor_denomination", denomination);
	    cv.put("vendor_tax_code", taxCode);
	    cv.put("vendor_vat_number", vatNumber);
	    cv.put("vendor_address", address);
	    cv.put("vendor_city", city);
	    cv.put("vendor_province", province);
	    cv.put("vendor_zip_code", zipCode);
	    cv.put("vendor_country", country);
	    cv.put("vendor_tax_system", taxSystem);
	    cv.put("vendor_phone_number", phoneNumber);
	    cv.put("vendor_email", email);
	    cv.put("vendor_pec", pec);
	    cv.put("vendor_site_url", siteUrl);
	    cv.put("vendor_geo_description", geoDescription);
	    cv.put("vendor_geo_address", geoAddress);
	    cv.put("vendor_geo_city", geoCity);
	    cv.put("vendor_geo_province", geoProvince);
	    cv.put("vendor_geo_zip_code", geoZipCode);
	    cv.put("vendor_rea_ufficio", reaUfficio);
	    cv.put("vendor_rea_numero", reaNumero);
	    cv.put("vendor_rea_capitale", capitaleSociale);
	    cv.put("vendor_rea_socio_unico", socioUnico ? 1 : 0);
	    cv.put("vendor_rea_stato_liquidazione", societaInLiquidazione ? 1 : 0);
	    cv.put("vendor_ti_enabled", ti_enabled ? 1 : 0);
	    cv.put("vendor_ti_denomination", ti_denomination);
	    cv.put("vendor_ti_tax_code", ti_taxCode);
	    cv.put("vendor_ti_vat_number", ti_vatNumber);
	    cv.put("vendor_ti_title", ti_title);
	    cv.put("vendor_ti_eori_code", ti_eoriCode);
	    cv.put("vendor_ti_country", ti_country);
	    cv.put("vendor_tr_enabled", tr_enabled ? 1 : 0);
	    cv.put("vendor_tr_country", tr_country);
	    cv.put("vendor_tr_tax_code", tr_taxCode);
	    
		// Deleting every row before inserting keeps the table at one row, which is what the
		// constructor relies on when it reads only the first.
		PosApplication.getInstance().getDBata().getReadableDatabase().delete("vendor", null, null);
		PosApplication.getInstance().getDBata().getReadableDatabase().insert("vendor", null, cv);
        cv.clear();
	}
	
	/**
	 * Returns false at the first FieldsCheck call that yields a non-null result; true only when
	 * every applicable check yields null.
	 */
	public boolean isValid() {
		if (FieldsCheck.checkDescription(denomination)!= null)
			return false;
		if (FieldsCheck.checkAddressStreet(address)!= null)
			return false;
		if (FieldsCheck.checkAddressCity(city)!= null)
			return false;
		// The province and zip code rules are given the country, so whether a value passes depends
		// on that country field.
		if (FieldsCheck.checkProvincia(province, country)!= null)
			return false;
		if (FieldsCheck.checkCAP(zipCode, country)!= null)
			return false;
		if (FieldsCheck.checkCountry(country)!= null)
			return false;
		if (FieldsCheck.checkVatNumber(vatNumber , country)!= null)
			return false;
		// a vendor without VAT number is never valid
		if (vatNumber==null || vatNumber.length()==0)
			return false;
		if (FieldsCheck.checkFiscalCode(taxCode)!= null)
			return false;
		
		// The ti_ party is checked only when its flag is set; its VAT number is checked against
		// its own ti_country.
		if (ti_enabled) {
			if (FieldsCheck.checkDescription(ti_denomination)!= null)
				return false;
			if (FieldsCheck.checkTitle(ti_title)!= null)
				return false;
			if (FieldsCheck.checkEORI(ti_eoriCode)!= null)
				return false;
			if (FieldsCheck.checkCountry(ti_country)!= null)
				return false;
			if (FieldsCheck.checkVatNumber(ti_vatNumber , ti_country)!= null)
				return false;
			if (FieldsCheck.checkFiscalCode(ti_taxCode)!= null)
				return false;
		}
		
		// The tr_ pair is checked only when tr_enabled is set.
		if (tr_enabled) {
			if (FieldsCheck.checkCountry(tr_country)!= null)
				return false;
			if (FieldsCheck.checkFiscalCode(tr_taxCode)!= null)
				return false;
		}
		
		return true;
	}
}
