/*
 * Keeps one tax amount per VAT rate in insertion order. addOrIncrement adds an item's tax to the
 * entry with the same rate, and addOrDecrease subtracts it; either stores the item itself when no
 * such entry exists. Rates are compared with exact equality.
 */
package com.ixvibex.pos.bills;

import java.util.ArrayList;

public class RipartizioneIva {
    
    ArrayList<ItemTaxAndVatValue> ripartizione = new ArrayList<ItemTaxAndVatValue>();
    
    public int size() {
    	return ripartizione.size();
    }
    
    /**
     * If no entry has the same rate, refund() is called on the passed item before it is stored, so
     * the caller's object is changed and then kept in the list by reference.
     */
    public void addOrDecrease(ItemTaxAndVatValue it) {
	for(int i = 0; i < size(); i++) {
	    // Exact comparison, so two rates that differ only by rounding give separate entries.
	    if(ripartizione.get(i).vat == it.vat) {
                ripartizione.get(i).tax -= it.tax;
                return;
            }
        }
        it.refund();
        // add (subtract the amount)
        ripartizione.add(it);        
    }
    
    public void addOrIncrement(ItemTaxAndVatValue it) {
	for(int i = 0; i < size(); i++) {
	    if(ripartizione.get(i).vat == it.vat) {
                ripartizione.get(i).tax += it.tax;
                return;
            }
        }
        // The list keeps the caller's object, so later changes to it also change this entry.
        ripartizione.add(it);        
    }
    
    public double getVAT(int index) {
    	return ripartizione.get(index).vat;
    }
        
    public double getTax(int index) {
    	return ripartizione.get(index).tax;
    }
    
    /**
     * Adds the entries in float, for example 1.10 and 2.20 give about 3.3, while getTax returns
     * each entry as a double.
     */
    public float getTotalTax() {
	float tax = 0;
	for(int i = 0; i < size(); i++) {
	    tax += ripartizione.get(i).tax;
	}
	return tax;
    }    
}
