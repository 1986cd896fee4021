/*
 * Integer codes for why a sale line is discounted; None, -1, marks no discount.
 */
package com.ixvibex.pos.bills;

public interface VendutoDiscountReason {

	static final int None = -1;
	static final int Generic = 0;
	static final int CustomerDiscount = 1;
	static final int SalesCampaign = 2;
	static final int Fidelity = 3;
	static final int HappyHour = 4;
}
