/*
 * Builds the registration payload for a cashier location from Vendor.C() and the fiscal printer
 * index when constructed. Text vendor fields go through GYBComm.setValueOrNull, while taxSystem
 * and the geo fields are copied as they are. saveToDB stores the object as Gson JSON under the
 * cashier preference key. getFromDB reads it back, or returns null when nothing is stored.
 */
package com.ixvibex.pos.italy.GetYourBill;

import com.ixvibex.electronic_invoice.GetYourBill.GYBComm;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;

public class GYBCashier {

	public static final String MODEL = "atos";
	public static final String BRAND = "rch";
	public static final String PRODUTTORE_SW_RCH = "08RCH";
	public static final String RIVENDITORE_SW_TEST = "99999";
	public static final String PRODUTTORE_SW_TEST = "99999";

	public String businessArea;
    public String vatNumber;
	public String taxCode;
    public String description;
    public String address;
    public String city;
    public String zipCode;
    public String province;
    public String country;
    public String operator;
    public String bank;
    public String registryCode;
    public String deviceCode;
    public String brand;
    public String model;
	public String taxSystem;
	public Integer intermediaryType;

	// indirizzo geografico
	public String geoDescription;
	public String geoAddress;
	public String geoCity;
	public String geoZipCode;
	public String geoProvince;
	public String licenseCode;
	public String phoneNumber;
	public String email;
	public String siteUrl;
	public String pec;

    public GYBCashier() {

        Vendor v = Vendor.C();
        vatNumber = GYBComm.setValueOrNull(v.vatNumber);
        // A null or empty tax code falls back to the VAT number.
        taxCode = GYBComm.setValueOrNull((v.taxCode!=null && v.taxCode.length()>0) ? v.taxCode : v.vatNumber);
        description = GYBComm.setValueOrNull(v.denomination);
        address = GYBComm.setValueOrNull(v.address);
        city = GYBComm.setValueOrNull(v.city);
        zipCode = GYBComm.setValueOrNull(v.zipCode);
        province = GYBComm.setValueOrNull(v.province);
        country = GYBComm.setValueOrNull(v.country);

        operator = null;
        bank = PRODUTTORE_SW_RCH;
        registryCode = "" + RCHFiscalPrinterRepository.getFiscalPrinterIndex();
        // Built once here from registryCode, e.g. index 3 gives "3__" followed by the GYBuid
        // value; a later setRegistryCode leaves deviceCode unchanged.
        deviceCode = registryCode + "__" + (new GYBuid()).get();
        brand = BRAND;
        model = MODEL;
        taxSystem = v.taxSystem;
        intermediaryType = 5;
        geoDescription = v.geoDescription;
        geoAddress = v.geoAddress;
        geoCity = v.geoCity;
        geoZipCode = v.geoZipCode;
        geoProvince = v.geoProvince;
        licenseCode = null;
        phoneNumber = GYBComm.setValueOrNull(v.phoneNumber);
		email = GYBComm.setValueOrNull(v.email);
		siteUrl = GYBComm.setValueOrNull(v.siteUrl);
		pec = GYBComm.setValueOrNull(v.pec);
    }

   	public void setLicenseCode (String newLicenseCode) {
   		licenseCode = newLicenseCode;
   	}

   	public void setRegistryCode (String newRegistryCode) {
   		registryCode = newRegistryCode;
   	}

    public void saveToDB() {
        Gson gson = new Gson();
		// Gson skips the static constants and, by default, every field that is null.
		PosPreferences.Pref.setString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_CASHIER, gson.toJson(this));
    }

    public static GYBCashier getFromDB() {
		String pSaved = PosPreferences.Pref.getString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_CASHIER);
    	if (pSaved == null || pSaved.length() == 0)
    		return null;
        Gson gson = new Gson();
        // Gson runs the no-argument constructor first, so Vendor and the printer index are read
        // again, and any field that was null when saved keeps the freshly computed value.
        return gson.fromJson(pSaved, GYBCashier.class);
    }

}
