/*
 * Builds an MD5 hash over the details of the items sent to each printer that any bill item is
 * routed to, keyed by printer id. The map serializes as printerId#hash pairs joined by asterisks
 * and can be rebuilt from that text. getPrintersToUpdate compares a stored text with the current
 * hashes to find the printers whose share of the bill is new or has changed.
 */
package com.ixvibex.pos.bills;

import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class BillSignature {
	HashMap<Integer, String> signatures = new HashMap<Integer, String>();
	
	class Printers
	{
		/**
		 * Holds printer ids in first-seen order with no duplicates, which alredyHave checks by a
		 * linear scan.
		 */
		ArrayList<Integer> items = new ArrayList<Integer>();
		
		boolean alredyHave(int printer)
		{
			for (Integer i : items)
				if (printer == i)
					return true;
			return false;
		}
		
		void add(int[] printers)
		{
			if (printers != null)
				for (int p : printers)
					if (alredyHave(p) == false)
						items.add(new Integer(p));
		}
	}
	
	
	public BillSignature(POSBillItemList recs) {
		
		Printers printers = new Printers();
		for (POSBillItem i : recs.blist)
			printers.add(i.getPrimaryPrinters());
			
		// Each printer id appears only once here, so add stores a fresh hash instead of appending
		// to an earlier one.
		for (Integer p : printers.items) {
			StringBuilder sb = new StringBuilder();
			for (POSBillItem item : recs.blist) {
				if (hasPrinter(item, p) == true) {
					sb.append(item.itemId + ",");
					sb.append(item.itemNote + ",");
					sb.append(String.format("%d", item.itemQuantity) + ",");
					sb.append(String.format("%d", item.itemSaleMeasure) + ",");
					sb.append(String.format("%.1f", item.itemQuantitySold) + ",");
					sb.append(String.format("%.1f", item.getItemAmount()));
					// variants
					sb.append('<');
					for (POSBillItemVariantList.POSBillItemVariant vr : item.variantList.variantList) {
						sb.append(String.format("%d", vr.variantId) + ",");
						sb.append(String.format("%d", vr.variantType) + ",");
						sb.append(vr.variantDescription + ",");
						sb.append(String.format("%.1f", vr.variantCost) + ",");
					}
					sb.append('>');
				}
			}
			String s = Utils.md5(sb.toString());
			add(p, s);
		}
	}

	/**
	 * Splits on asterisks, then splits each part on #. Parts with fewer than two fields are
	 * skipped, a non-numeric id makes parseInt throw, and a null text leaves the map empty.
	 */
	public BillSignature(String signature) {
		
		if (signature == null)
			return;
		
		String[] sigs = signature.split("\\*");
		for (String s : sigs) {
			String[] items = s.split("#");
			if (items.length >= 2) {
				signatures.put(Integer.parseInt(items[0]), items[1]);
			}
		}
	}
	
	/**
	 * Pairs come out in HashMap iteration order, not the order in which printers were added.
	 */
	public String getSignature() {
		StringBuilder sb = new StringBuilder();
		Set<Entry<Integer, String>> set = signatures.entrySet();
		Iterator<Entry<Integer, String>> iter = set.iterator();
		while(iter.hasNext()){
			Entry<Integer, String> me = iter.next();
			sb.append(me.getKey() + "#" + me.getValue());
			if (iter.hasNext() == true)
				sb.append("*");
		}
		return sb.toString();
	}
	
	/**
	 * Only this object's printers are checked, so a printer present only in sig is never reported.
	 * For example, current {1:a, 2:b} against "1#a*2#c" gives [2], and a null or empty sig gives
	 * an empty list.
	 */
	public ArrayList<Integer> getPrintersToUpdate(String sig) {
		ArrayList<Integer> p = new ArrayList<Integer>();
		if (sig == null || sig.length() == 0)
			return p;
		BillSignature s = new BillSignature(sig);
		Set<Entry<Integer, String>> set = signatures.entrySet();
		Iterator<Entry<Integer, String>> iter = set.iterator();
		while(iter.hasNext()){
			Entry<Integer, String> me = iter.next();
			String signature = s.signatures.get(me.getKey());
			if (signature == null) {
				p.add(me.getKey()); // new printer has been added
			} else {
				if(signature.equals(me.getValue()) == false)
					p.add(me.getKey());
			}
		}
		return p;
	}
	
	void add(int p, String s) {
		String ss = signatures.get(p);
		if (ss == null) ss = new String();
		signatures.remove(p);
		signatures.put(new Integer(p), ss.concat(s));
	}
	
	boolean hasPrinter(POSBillItem item, int printer){
		int[] list = item.getPrimaryPrinters();
		if (list != null)
			for (int l : list)
				if (l == printer)
					return true;
		return false;
	}
}
