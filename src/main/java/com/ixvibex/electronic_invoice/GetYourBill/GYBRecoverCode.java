/*
 * Holds the recover code returned by the GYB API and exposes it through ApiRecoverCode.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import com.ixvibex.electronic_invoice.commonapi.ApiRecoverCode;

public class GYBRecoverCode implements ApiRecoverCode {
	public String recoverCode;

	@Override
	public String getRecoverCode() {
		return recoverCode;
	}
}
