/*
 * Splits an amount into net and tax parts for one VAT rate. The constructor checks the rate index
 * against the table returned by VatTable.C(). Then initialize fills the public fields in one of
 * two ways, chosen by Configs.vat_exclusive: it either adds tax on top of a net amount or extracts
 * tax from a gross one.
 */
package com.ixvibex.pos.utils.taxutils;

import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;

import java.math.BigDecimal;

public class ImponibileIva {

	public int vatIndex = 0;
	public double vatPercent = 0;
	public double netValue = 0;
	public double taxValue = 0;

	transient VatTable vatTable;

	public static int LEGACY_INDEX = -1;

	public ImponibileIva(double vatPercent, int vatIndex, int natura, double netValue) {

		vatTable = VatTable.C();
		VatItem vit = vatTable.getVatItemByIndex(vatIndex);
		// The table entry is used only when its nature, rate and index all match exactly; a
		// missing entry or any mismatch stores LEGACY_INDEX instead.
		if ((vit != null) && (vit.vatNatura == natura) && (vit.vatValue == vatPercent) && (vatIndex == vit.vatIndex)) {
			initialize(vatIndex, netValue, (float) vatPercent);
		} else {
			initialize(LEGACY_INDEX, netValue, (float) vatPercent);
		}
	}

	public double getTotal() {
		return netValue + taxValue;
	}

	private void initialize(int _vatIndex, double _netValue, float _vatPercent) {
		vatIndex = _vatIndex;
		vatPercent = _vatPercent;
		double vatAmount;
		if (Configs.vat_exclusive) {
			// BigDecimal rounds the tax amount half up to two decimals
			String vatAmountString = Double.toString(_vatPercent * _netValue / 100);
			BigDecimal broundedNumber = new BigDecimal(vatAmountString);
			BigDecimal bvatAmountString = broundedNumber.setScale(2, BigDecimal.ROUND_HALF_UP);
			vatAmount = bvatAmountString.floatValue();
			// Example: a net of 10.05 at 22 percent gives 2.211, which is stored as a tax of 2.21;
			// the net is kept as given.
			netValue = _netValue;
			taxValue = vatAmount;
		} else {
			// Gross-inclusive case: 122 at 22 percent gives a tax of 22 and a net of 100, so
			// getTotal returns the 122 passed in; this tax is not rounded.
			vatAmount = _netValue * (_vatPercent / (100 + _vatPercent));
			if (Customization.customVATCalculation)
				vatAmount = _netValue * TaxUtils.getCoefficienteScorporo(_vatPercent);
			netValue = _netValue - vatAmount;
			taxValue = vatAmount;
		}
	}

}
