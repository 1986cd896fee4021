/*
 * Pairs a tax amount with a VAT amount; refund() flips the sign of the tax only.
 */
package com.ixvibex.pos.bills;

public class ItemTaxAndVatValue {
	double tax;
	double vat;

	public ItemTaxAndVatValue() {
		tax = 0;
		vat = 0;
	}

	public ItemTaxAndVatValue(double tax, double vatValue) {
		this.tax = tax;
		vat = vatValue;
	}

	void refund() {
		tax = -tax;
	}
}
