/*
 * Builds the VAT choices for a selection list and maps between list positions and table positions.
 * List position 0 is the "--" entry. After it, each table entry with no natura and a rate above
 * zero gives one percent label. Each entry with a natura gives one label per sub-nature that
 * NatureIVA returns for "N" plus the natura number.
 */
package com.ixvibex.pos.italy.fiscalprinter;

import android.content.Context;

import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.italy.natureIVA.NatureIVA;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VatTable_C extends VatTable
{
	@Override
	protected void init() {
		// Both limits are set before the base init runs, so they are already in place while it
		// runs.
		super.setMaxProgrammableVats(RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT);
		super.setMax0PercVats(7);
		super.init();
	}

	@Override
	public String[] getLabels(Context context, boolean naturaV16) {
		ArrayList<String> ret = new ArrayList<String>();

		ret.add("  --  ");

		for (VatItem vi : vats)
		{
			if (vi.vatNatura==-1)
			{
				if(vi.vatValue>0)
					ret.add(Utils.formatPercent(vi.vatValue));
			}
			else 
			{
				// With naturaV16 true, natura entries add no labels, while the lookup methods
				// below always expand them; their positions match the list built with naturaV16
				// false.
				if (!naturaV16) {
					String key = String.format("N%d", vi.vatNatura);
					List<String[]> natureFromV16 = NatureIVA.getInstance().getByKeyNaturaV1_6(key);
					for (String[] natura : natureFromV16) {
						ret.add(natura[0]+" - "+natura[3] + " - " + natura[2]);
					}
				}
			}
		}
		return ret.toArray(new String[ret.size()]);
	}

	@Override
	public int getVatPositionByLabelPosition(int position) {
		// adjusted because in selection ui the first position is '--',
		// while in real table it's the first vat
		position -= 1;

		int ret=-1;
		int counter = -1;
		// ret is the table index and counter is the label index less one. For a table of [22%, 0%
		// with no natura, natura with three sub-natures], label position 3 becomes 2: the 0% entry
		// is skipped, and table index 2 is returned on its second sub-nature.
		for (VatItem vi : vats) {
			ret++;
			if (vi.vatNatura==-1)
			{
				if(vi.vatValue>0){
					counter++;
					if( counter==position ){
						return ret;
					}
				}
			}
			else 
			{
				String key = String.format("N%d", vi.vatNatura);
				List<String[]> natureFromV16 = NatureIVA.getInstance().getByKeyNaturaV1_6(key);
				for (String[] natura : natureFromV16) {
					counter++;
					if( counter==position ){
						return ret;
					}
				}
			}
		}
		return -1;
	}

	@Override
	public int getLabelPositionByVatIndex(int index, String naturaLabel){
		// The result is one more than the label counter, since label 0 is "--". A natura entry
		// matches only on the sub-nature whose code equals naturaLabel, so an unmatched code falls
		// through to 0.
		int vatPos = getVatPositionByIndex(index);
		int tableCounter = -1;
		int labelCounter = -1;
		for (VatItem vi : vats) {
			if (vi.vatNatura==-1)
			{
				if( !(vi.vatValue>0) ){
					tableCounter++;
					continue;
				}
			}
			tableCounter++;
			if (vi.vatNatura==-1)
			{
					labelCounter++;
					if( tableCounter==vatPos )	{
						return labelCounter+1;
					}
			}
			else 
			{
				String key = String.format("N%d", vi.vatNatura);
				List<String[]> natureFromV16 = NatureIVA.getInstance().getByKeyNaturaV1_6(key);
				for (String[] natura : natureFromV16) {
					labelCounter++;
					if( tableCounter==vatPos ){
						if(natura[0].equals(naturaLabel)) 
							if( tableCounter==vatPos ){
								return labelCounter+1;
							}
					}
				}
			}
		}
		return 0; // no rate of the table: the "--" entry
	}

	public String getSottoNaturaByLabelPosition(int position) {
		// adjusted because in selection ui the first position is '--',
		// while in real table it's the first vat
		position -= 1;

		int counter = -1;
		for (VatItem vi : vats) {
			if (vi.vatNatura==-1)
			{
				if(vi.vatValue>0){
					counter++;
					if( counter==position ){
						break;
					}
				}
			}
			else 
			{
				String key = String.format("N%d", vi.vatNatura);
				List<String[]> natureFromV16 = NatureIVA.getInstance().getByKeyNaturaV1_6(key);
				for (String[] natura : natureFromV16) {
					counter++;
					if( counter==position ){
						return natura[0];
					}
				}
			}
		}
		// Null for "--", for a rate entry (the loop breaks there) and for a position past the end;
		// otherwise the code of the chosen sub-nature.
		return null;
	}

}
