/*
 * Main page whose voucher hook makes every voucher item taxable, setting its VAT index to 5.
 */
package com.ixvibex.pos.germany.frontend;

import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.frontend.PosMainPage_F;

public class PosMainPage_C extends PosMainPage_F {
	
	@Override
	protected void addPOSBillItemVoucher_Hook(POSBillItem pbi) {
		pbi.itemVATFree = false;
		pbi.itemVATIndex = 5;
	}

}
