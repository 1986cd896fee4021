/*
 * Holds one VAT rate's totals for a document (rate index and value, taxable amount and tax) plus
 * two printable labels built from TaxUtils prefixes and the rate.
 */
package com.ixvibex.pos.documents;

import com.ixvibex.pos.utils.taxutils.TaxUtils;

import java.text.DecimalFormat;

public class IvaDocumento {
	
	public int index;
	public float value;
	public String description;
	public String taxableDescription;
	public float taxable;
	public float tax;
	
	public IvaDocumento(int aliquotaIndex, float aliquotaValue, float taxabletotal, float taxtotal){
		// Always two decimals but no forced leading zero: 22 gives "22.00" and 0.5 gives ".50".
		DecimalFormat df = new DecimalFormat("#.00");
		index = aliquotaIndex;
		value = aliquotaValue;
		taxableDescription = TaxUtils.getTaxableDescription() + " " + df.format(aliquotaValue) + "%";
		description = TaxUtils.getVATDescription() + " " + df.format(aliquotaValue) + "%";
		taxable = taxabletotal;
		tax = taxtotal;
	}
}
