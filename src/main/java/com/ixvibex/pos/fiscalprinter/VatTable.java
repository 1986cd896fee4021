/*
 * Keeps the in-memory list of VAT rates loaded from VatService and maps between three numberings:
 * a rate's slot index, its position in the list, and its position in the label list built by
 * getLabels. Construction runs init, which sets the slot limits and then loads the list, so each
 * VatItem is classified against those limits at load time. Rates with a nature expand into one
 * label per sub-nature row returned by NatureIVA. The label-position methods walk the list in that
 * same order to map back.
 */
package com.ixvibex.pos.fiscalprinter;

import android.content.Context;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.admin.natureIVA.NatureIVA;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Vat;
import com.lorlarix.ats.services.vat.VatService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class VatTable {

	private int maxProgrammableVats = 0; //Max number of programmable VATs
	private int max0PercVats = 0;

	public ArrayList<VatItem> vats = null;

	public VatTable() {
		init();
	}

	/**
	 * One past the sum of both slot ranges; with 6 and 7 it returns 14.
	 */
	public int getMaxVatPosition() {
		return maxProgrammableVats +max0PercVats+1;
	}

	public int getMaxProgrammableVats() {
		return maxProgrammableVats;
	}

	public void setMaxProgrammableVats(int maxProgrammableVats) {
		this.maxProgrammableVats = maxProgrammableVats;
	}

	public int getMax0PercVats() {
		return max0PercVats;
	}

	public void setMax0PercVats(int max0PercVats) {
		this.max0PercVats = max0PercVats;
	}

	public static VatTable C() {
		Class vatTableClass = Injector.I().getActualClass(VatTable.class);
		try {
			Constructor<VatTable> ctor = vatTableClass.getConstructor();
			VatTable mappable =  ctor.newInstance();
			return mappable;

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static VatTable create() {
		return C();
	}

	/**
	 * The limits must be set before loadVatTable runs, because each VatItem reads them in its own
	 * init to decide vatFree and vatNatura.
	 */
	protected void init() {
		setMaxProgrammableVats(RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT);
		setMax0PercVats(7);
		loadVatTable();
	}

	public int size() {
		return vats.size();
	}

	/**
	 * Returns the zero-based list position of the first item with this slot index, or -1 if none
	 * has it.
	 */
	public int getVatPositionByIndex(int index) {
		int position = -1;
		for (VatItem v : vats) {
			position++;
			if (v.vatIndex == index)
				return position;
		}
		return -1;
	}

	public VatItem getVatItemByPosition(int position) {
		if (position < 0 || position >= size())
			return null;
		return vats.get(position);
	}

	public int getVatIndexByPosition(int index) {
		if (index < 0)
			return -1;
		if (vats != null && index < size()) {
			if (getVatItemByPosition(index) == null) {
				return -1;
			}
			return getVatItemByPosition(index).vatIndex;
		}
		else
			return -1;
	}

	public VatItem getVatItemByIndex(int index) {
		for (VatItem v : vats) {
			if (v.vatIndex == index)
				return v;
		}
		return null;
	}

	public String getVatPercentageByPosition(int position) {
		return getVatItemByPosition(position).vatPercentage;
	}

	public float getVatValueByPosition(int position) {
		if (position < 0)
			return 0;
		if (size() > position)
			return getVatItemByPosition(position).vatValue;
		else
			return 0;
	}

	public float getVatValueByIndex(int index) {
		return getVatItemByIndex(index).vatValue;
	}

	/**
	 * Compares floats exactly, so the value must equal the parsed fraction, such as 0.22 for "22".
	 * Returns 0, not -1, when nothing matches.
	 */
	public int findVATIndexByValue(float value) {
		for (int c = 0; c < size(); c++)
			if (getVatValueByPosition(c) == value)
				return getVatIndexByPosition(c);
		return 0;
	}

	public String getVatDescriptorByIndex(int index) {
		for(int c = 0; c < size(); c++) {
			if (getVatIndexByPosition(c) == index) {
				String s = getVatDescriptorByPosition(c);
				// Treats null, empty and the literal text "null" alike, all as no descriptor.
				if (s == null || s.length()<=0 || s.equalsIgnoreCase("null"))
					s = "";
				return s;
			}
		}
		return "";
	}

	/**
	 * Label 0 is always the "  --  " placeholder. Nature rates add one label per sub-nature row,
	 * built from columns 0, 3 and 2, but only when perc_not_0 is false. Other rates add their
	 * formatted percent only when it is above zero, so a zero rate with no nature gets no label.
	 */
	public String[] getLabels(Context ctx, boolean perc_not_0) {
		ArrayList<String> res = new ArrayList<String>();
		res.add("  --  ");
		for (VatItem v : vats) {
			if (v.vatNatura != -1) {
				if (!perc_not_0) {
					for (String vv[] : NatureIVA.getInstance().getByKeyNaturaV1_6(String.format("N%d", v.vatNatura))) {
						String label = vv[0] + " - " + vv[3] + " - " + vv[2];
						res.add(label);
					}
				}
			} else {
				float val = v.vatValue;
				if (val > 0) {
					String a = Utils.formatPercent(val);
					res.add(a);
				}
			}
		}
		return res.toArray(new String[res.size()]);
	}


	//return vat position starting from the label position
	public int getVatPositionByLabelPosition(int pos) {
		int ppos = -1;
		int labelpos = -1;
		pos--;
		for (VatItem v : vats) {
			ppos++;
			if (v.vatNatura != -1) {
				for (String vv[] : NatureIVA.getInstance().getByKeyNaturaV1_6(String.format("N%d", v.vatNatura))) {
					labelpos++;
					if (labelpos == pos) {
						return ppos;
					}
				}
			} else {
				float vat = v.vatValue;
				if (vat > 0) {
					labelpos++;
					if (labelpos == pos) {
						return ppos;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * A nature rate matches only the label whose sub-nature code equals sotoNatura; any other rate
	 * matches its single label. The result is one-based to allow for the placeholder.
	 */
	public int getLabelPositionByVatIndex(int vatIndex, String sotoNatura) {
		int vatposition = getVatPositionByIndex(vatIndex);
		int pposition = -1;
		int lposition = -1;
		float vat = 0;
		for (VatItem v : vats) {
			pposition++;
			if (v.vatNatura != -1) {
				for (String vv[] : NatureIVA.getInstance().getByKeyNaturaV1_6(String.format("N%d", v.vatNatura))) {
					lposition++;
					if (pposition == vatposition && vv[0].equals(sotoNatura)) {
						if(pposition == vatposition)
						return lposition + 1;
					}
				}
			}
			else {
				vat = v.vatValue;
				if (vat > 0) {
					lposition++;
					if (pposition == vatposition) {
						return lposition + 1;
					}
				}
			}
		}
		return 0; // no rate of the table: the "--" entry
	}

	/**
	 * Walks labels in the same order as getVatPositionByLabelPosition. It returns the NatureIVA
	 * code at that label, or null for a percent label or a position past the end.
	 */
	public String getSottoNaturaByLabelPosition(int pos) {
		pos--;
		int labelpos = -1;
		for (VatItem v : vats) {
			if (v.vatNatura != -1) {
				for (String vv[] : NatureIVA.getInstance().getByKeyNaturaV1_6(String.format("N%d", v.vatNatura))) {
					labelpos++;
					if (labelpos == pos) {
						return vv[0];
					}
				}
			}
			else {
				float vat = v.vatValue;
				if (vat > 0) {
					labelpos++;
					if (labelpos == pos) {
						return null;
					}
				}
			}
		}
		return null;
	}

	//return vat index starting from the label position
	public int getVatIndexByLabelPosition(int pos) {
		// A label that matches no rate gives position -1, and getVatIndexByPosition turns that
		// into -1.
		return getVatIndexByPosition(getVatPositionByLabelPosition(pos));
	}

	public String getVatDescriptorByVatIndex(int index) {
		for (VatItem v : vats) {
			if (v.vatIndex == index)
				return v.vatDescriptor;
		}
		return "";
	}

	public void loadVatTable() {
		// Replaces the whole list on each call. The rate reaches VatItem as the text form of the
		// stored value.
		vats = new ArrayList<VatItem>();
		VatService vs = VatService.INSTANCE;
		vs.servicesInit();

		List<Vat> vv = vs.GetVats();
		for (Vat v : vv) {
			VatItem vi = VatItem.C(this, v.getIndex().intValue(), "" + v.getValue(), v.getDescription());
			this.vats.add(vi);
		}
	}

	public String getVatDescriptorByPosition(int position) {
		VatItem item = getVatItemByPosition(position);
		return item!=null? item.vatDescriptor: null;
	}

	public int getVatPositionByVatIndex(int vatIndex) {
		int i = 0;
		for(VatItem item: vats) {
			if(item.vatIndex==vatIndex)
				return i;
			i++;
		}
		return -1;
	}

	/**
	 * Returns the first match in list order. A natura of zero or less matches by fraction using
	 * exact float equality; a positive natura matches by nature number and ignores perc.
	 */
	public VatItem getVatItemByPercAndNatura(float perc, int natura) {
		for(VatItem v: vats) {
			if(natura<=0 && perc==v.vatValue)
				return v;
			else if(natura>0 && v.vatNatura==natura)
				return v;
		}
		return null;
	}
}
