/*
 * Extends VendorData with a package-private cashier field, which calls GYBCashier.getFromDB() for
 * each new instance.
 */
package com.ixvibex.pos.italy.wsClient;

import com.ixvibex.pos.italy.GetYourBill.GYBCashier;
import com.ixvibex.pos.wsClient.VendorData;

public class VendorData_C extends VendorData {
	
	GYBCashier gybCashier = GYBCashier.getFromDB();
}
