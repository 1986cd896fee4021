/*
 * Groups tax helpers that depend on the market: labels from Configs or resources, cash rounding of
 * totals, receipt lines showing that rounding, and the coefficient used to extract VAT from gross
 * amounts. Customization flags pick each rule, and both apply methods build on the cent adjustment
 * from getRounding.
 */
package com.ixvibex.pos.utils.taxutils;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class TaxUtils {
	
	public static String getVATDescription(){
		return Configs.commercial_tax_name;
	}
	
	public static String getTaxableDescription(){
		return Configs.commercial_taxable_name;
	}
	
	public static String getVATFreeDescription(Context ctx){
		String res = ctx.getResources().getString(R.string.vat_free);

		if (Customization.isMalaysia())
			res = "SST ZR";
		
		return res;
	}
	
	
	//Arrotondamento classico: se (centesimi % 5) > 2 -> arrotonda per eccesso
	public static int getRounding(float totale){
		// Only the fractional part counts, turned into whole cents, so 12.37 gives 37.
		int centesimi = Math.round((totale - (int)totale) * 100);
		
		if(Customization.isAdytech()) {
			// Adytech rounds to ten cents, and a final digit of 5 goes down: 12.37 gains 3 and
			// 12.35 loses 5.
			centesimi = centesimi % 10;

			if(centesimi % 10 > 5)
				return (10 - centesimi);
			else
				return -centesimi;
		} 
		else if(Customization.isEet()){
			// Eet rounds to whole units, with halves going up: 12.50 gains 50 and 12.49 loses 49.
			if(centesimi > 49)
				return (100 - centesimi);
			else
				return -centesimi;
		}
		else if (centesimi % 5 <= 2){
			// Default rounds to five cents: 37 has remainder 2 and loses 2, while 38 has remainder
			// 3 and gains 2.
			return -( centesimi % 5);
		}
		else 
			return (5 - centesimi % 5);
	}
	
	public static float applyRounding(float totale){
		return totale + (getRounding(totale))/100.f;
	}

	public static float applyComplementaryRounding(float totale){
		int roundingItem = getRounding(totale);
		// Example: 12.38 has an adjustment of +2, so the result is 12.38 minus 0.98, which is
		// 11.40.
		if(roundingItem != 0){   // arrotondamento per difetto complementare
			return (totale - (100 - roundingItem)/100.f);
		}
		return totale;
	}
	
	public static ArrayList<String> getRoundingLines(Context context, double totaleNotRound, double totaleRounded, int padding){
		ArrayList<String> lines = new ArrayList<String>();
		String paddingString="";
		for(int i=0;i<padding;i++)
			paddingString+=" ";
		
		// Markets other than these two get an empty list.
		if(Customization.isMalaysia()){
			lines.add(
					PrintUtils.getTwoInOneLinePrintable("Rounding Adj.", Utils.formatPrice(Double.valueOf(totaleRounded)) + paddingString)
			);
		}else if(Customization.isEet()){
			// The subtotal is first cut to whole cents, so 12.3449 prints as 12.34.
			long totalCents = Math.round(totaleNotRound * 100);
			float total = totalCents/100.f;
			lines.add(
					PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.subtotale), Utils.formatPrice(total) + paddingString)
			);
			lines.add(
					PrintUtils.getTwoInOneLinePrintable("Zaokrouhlen"+"\u00ED", Utils.formatPrice(Double.valueOf(totaleRounded)))  + paddingString
			);
		}
		return lines;
	}
	
	public static float getCoefficienteScorporo(float VAT){
		float res = 0f;
		if(Customization.isEet()) {
			// Outside Eet the coefficient stays 0. For Eet it is VAT/(100+VAT), and the rates 10,
			// 15 and 21 use that ratio rounded to four decimals, so 21/121 becomes 0.1736.
			res = VAT/(100.f+VAT);
			if(VAT == 10f)
				res = 0.0909f;
			else if(VAT == 15f)
				res = 0.1304f;
			else if(VAT == 21f)
				res = 0.1736f;
		}
		
		
		return res;
	}
	
	public static double getCoefficienteScorporo(double VAT){
		double res = 0.0;
		if(Customization.isEet()) {
			res = VAT/(100.0+VAT);
			if(VAT == 10.0)
				res = 0.0909;
			else if(VAT == 15.0)
				res = 0.1304;
			else if(VAT == 21.0)
				res = 0.1736;
		}
		
		return res;
	}
	
}
