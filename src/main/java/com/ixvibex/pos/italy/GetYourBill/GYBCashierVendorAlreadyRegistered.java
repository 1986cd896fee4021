/*
 * Registration payload for a vendor that is already registered. It carries only locationId and the
 * device fields, which the constructor fills the same way GYBCashier does, with brand and model
 * written as literals of the same values. It is saved as Gson JSON under its own preference key
 * and read back, or null when nothing is stored.
 */
package com.ixvibex.pos.italy.GetYourBill;

import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;

public class GYBCashierVendorAlreadyRegistered {

    /**
     * Not assigned in this class, so it stays null until a caller sets it.
     */
    public String locationId;
    public String operator;
    public String bank;
    public String registryCode;
    public String deviceCode;
    public String brand;
    public String model;
    public String licenseCode;

    public GYBCashierVendorAlreadyRegistered() {
        operator = null;
        bank = GYBCashier.PRODUTTORE_SW_RCH;
        registryCode = "" + RCHFiscalPrinterRepository.getFiscalPrinterIndex();
        // Fixed at construction; setRegistryCode afterwards does not change it.
        deviceCode = registryCode + "__" + (new GYBuid()).get();
        brand = "rch";
        model = "atos";
        licenseCode = null;
    }

    public void setLicenseCode (String newLicenseCode) {
        licenseCode = newLicenseCode;
    }

    public void setRegistryCode (String newRegistryCode) {
        registryCode = newRegistryCode;
    }

    public void saveToDB() {
        Gson gson = new Gson();
        PosPreferences.Pref.setString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_CASHIER_VENDOR_ALREADY_REGISTERED, gson.toJson(this));
    }

    public static GYBCashierVendorAlreadyRegistered getFromDB() {
        String pSaved = PosPreferences.Pref.getString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_CASHIER_VENDOR_ALREADY_REGISTERED);
        if (pSaved == null || pSaved.length() == 0)
            return null;
        Gson gson = new Gson();
        return gson.fromJson(pSaved, GYBCashierVendorAlreadyRegistered.class);
    }

}
