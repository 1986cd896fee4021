/*
 * Lists the return sources, adding the invoice source with id 4 only while the current
 * electronic-invoice API type is RBS.
 */
package com.ixvibex.pos.italy.frontend;

import com.ixvibex.pos.frontend.ReturnSource;
import com.ixvibex.pos.frontend.ReturnSources;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;

import java.util.ArrayList;

public class ReturnSources_C extends ReturnSources {

	public static ReturnSource RETURN_INVOICE = new ReturnSource(4, "Fattura", true);
	
	@Override
	protected ArrayList<ReturnSource> getAllReturnSources() {
		ArrayList<ReturnSource> retList = super.getAllReturnSources();
		if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
			retList.add(RETURN_INVOICE);
		}
		return retList;
	}
	
}
