/*
 * Holds the device-only registration body sent to Location/Register when the vendor's location
 * already exists. The object is saved as JSON in the GYB preference group, under its own key,
 * apart from GYBCashier's. The constructor fills the device fields with the same constants
 * GYBCashier uses. locationId has no setter and is never set here, so callers must assign it
 * directly before sending.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;

public class GYBCashierVendorAlreadyRegistered {

	public String locationId; // id di una sede/negozio creato sul website
	// dati dinamici

	public String operator; // Anagrafica Comandiera in chiaro
	public String bank; // produttore_SW
	public String registryCode; // Codice Registratore Cassa
	public String deviceCode; // stringa_univoca
	public String brand; // rch
	public String model; // atos
	public String licenseCode;

	public GYBCashierVendorAlreadyRegistered() {
		operator = null;
		bank = GYBCashier.PRODUTTORE_SW_RCH; // produttore RCH
		registryCode = "" + RCHFiscalPrinterRepository.getFiscalPrinterIndex();
		// deviceCode is built from registryCode only at this point, so a later setRegistryCode
		// call does not change deviceCode.
		deviceCode = registryCode + "__" + new GYBuid().get();
		brand = GYBCashier.BRAND;
		model = GYBCashier.MODEL;
		licenseCode = null;
	}

	public void setLicenseCode(String licenseCode) {
		this.licenseCode = licenseCode;
	}

	public void setRegistryCode(String registryCode) {
		this.registryCode = registryCode;
	}

	public void saveToDB() {
		Gson gson = new Gson();
		PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
				PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER_VENDOR_ALREADY_REGISTERED,
				gson.toJson(this));
	}

	public static GYBCashierVendorAlreadyRegistered getFromDB() {
		String temp = PosPreferences.Pref
				.getString(
						PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
						PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER_VENDOR_ALREADY_REGISTERED);
		// A missing or empty stored string returns null, so callers must handle the case where no
		// registration was saved.
		if (temp == null || temp.length() == 0)
			return null;

		Gson gson = new Gson();
		String jsonString = PosPreferences.Pref
				.getString(
						PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
						PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER_VENDOR_ALREADY_REGISTERED);
		return gson.fromJson(jsonString,
				GYBCashierVendorAlreadyRegistered.class);
	}
}
