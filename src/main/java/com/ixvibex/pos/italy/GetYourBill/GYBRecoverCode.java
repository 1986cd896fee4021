/*
 * Holds the recover code and returns it through ApiRecoverCode.getRecoverCode().
 */
package com.ixvibex.pos.italy.GetYourBill;

import com.ixvibex.electronic_invoice.commonapi.ApiRecoverCode;

public class GYBRecoverCode implements ApiRecoverCode {

	public String recoverCode;

	@Override
	public String getRecoverCode() {
		return recoverCode;
	}
}
