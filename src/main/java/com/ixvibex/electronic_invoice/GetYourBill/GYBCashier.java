package com.ixvibex.electronic_invoice.GetYourBill;

import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;

/**
 * Registration body for a new location, filled from the Vendor record when it is constructed. Gson
 * serializes the public field names as the JSON keys, so renaming a field changes the request.
 */
public class GYBCashier {

	public static final String BRAND = "rch";
	public static final String MODEL = "atos";

	public static final String RIVENDITORE_SW_TEST = "99999";
	public static final String PRODUTTORE_SW_TEST = "99999";

	// versione di produzione
	public static final String PRODUTTORE_SW_RCH = "08RCH"; // produttore RCH

	// dati per la registrazione, provenienti dall'anagrafica Vendor
	public String vatNumber; // Partita Iva del titolare
	public String taxCode; // Codice Fiscale del titolare
	public String description; // Denominazione del titolare
	public String address; // Indirizzo
	public String city; // Comune
	public String zipCode; // CAP
	public String province; // Provincia
	public String country; // Nazione

	// dati dinamici
	public String operator; // Anagrafica Comandiera in chiaro
	public String bank; // produttore_SW
	public String registryCode; // Codice Registratore Cassa
	public String deviceCode; // stringa_univoca
	public String brand; // rch
	public String model; // atos
	public String taxSystem; // Regime fiscale, es. RF01
	public String businessArea; // Area di Attività

	public Integer intermediaryType; // ID della tipologia intermediario GYB. 5
										// - RCH
	public String geoDescription; // Indirizzo geografico prima riga
	public String geoAddress; // Indirizzo geografico
	public String geoCity; // Indirizzo geografico comune/città
	public String geoZipCode; // Indirizzo geografico cap
	public String geoProvince; // Indirizzo geografico provincia

	public String licenseCode;
	public String phoneNumber; // Telefono fisso del titolare del negozio?
	public String email; // Email administrativa
	public String siteUrl;
	public String pec; // Pec amministrativa

	public GYBCashier() {
		Vendor vendor = new Vendor();
		this.vatNumber = GYBComm.setValueOrNull(vendor.vatNumber);
		// An empty or null tax code falls back to the VAT number.
		this.taxCode = GYBComm.setValueOrNull((vendor.taxCode != null && vendor.taxCode.length() > 0) ? vendor.taxCode
				: vendor.vatNumber);
		this.description = GYBComm.setValueOrNull(vendor.denomination);
		this.address = GYBComm.setValueOrNull(vendor.address);
		this.city = GYBComm.setValueOrNull(vendor.city);
		this.zipCode = GYBComm.setValueOrNull(vendor.zipCode);
		this.province = GYBComm.setValueOrNull(vendor.province);
		this.country = GYBComm.setValueOrNull(vendor.country);
		this.operator = null;
		// setta il produttore SW (RCH)
		this.bank = PRODUTTORE_SW_RCH;
		// The device code is the registry code, then "__", then the GYBuid value. With index 3 it
		// reads "3__" followed by the uid.
		this.registryCode = "" + RCHFiscalPrinterRepository.getFiscalPrinterIndex();
		this.deviceCode = this.registryCode + "__" + new GYBuid().get();
		this.brand = BRAND;
		this.model = MODEL;
		// setta il regime fiscale
		this.taxSystem = vendor.taxSystem;

		// ID della tipologia intermediario GYB. 5 - RCH
		this.intermediaryType = 5;

		// The geo fields are copied as they are, without setValueOrNull, unlike the other Vendor
		// fields.
		this.geoDescription = vendor.geoDescription;
		this.geoAddress = vendor.geoAddress;
		this.geoCity = vendor.geoCity;
		this.geoZipCode = vendor.geoZipCode;
		this.geoProvince = vendor.geoProvince;
		this.licenseCode = null;
		this.phoneNumber = GYBComm.setValueOrNull(vendor.phoneNumber);
		this.email = GYBComm.setValueOrNull(vendor.email);
		this.siteUrl = GYBComm.setValueOrNull(vendor.siteUrl);
		this.pec = GYBComm.setValueOrNull(vendor.pec);
	}

	public void setLicenseCode(String licenseCode) {
		this.licenseCode = licenseCode;
	}

	/**
	 * Changing the registry code after construction does not update deviceCode, which was built
	 * from the earlier value.
	 */
	public void setRegistryCode(String registryCode) {
		this.registryCode = registryCode;
	}

	/**
	 * Stores the whole object as JSON under the cashier preference key.
	 */
	public void saveToDB() {
		Gson gson = new Gson();
		PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER,
				gson.toJson(this));
	}

	/**
	 * Returns null when nothing is stored or the stored string is empty.
	 */
	public static GYBCashier getFromDB() {
		String temp = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
				PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER);
		if (temp == null || temp.length() == 0)
			return null;

		Gson gson = new Gson();
		String jsonString = PosPreferences.Pref
				.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_CASHIER);
		return gson.fromJson(jsonString, GYBCashier.class);
	}
}
