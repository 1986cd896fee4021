/*
 * Holds one department's running total and its adjustment, grouped by department id, VAT index,
 * ateco id, product type and sottonatura.
 */
package com.ixvibex.pos.bills;

public class RepItem {
	
	public long repId;
	public int vatIndex;		// numero identificativo dell'aliquota IVA nella tabella delle aliquote
	public float vatValue;   
	/**
	 * Increased by incrementRep; the constructor sets its first value.
	 */
	public long somma = 0;
	/**
	 * Starts at 0 and is not changed by any method in this class.
	 */
	public long variazione = 0;
	public boolean vatFree = false;
        	
	public String vatSottonatura = null;
	public int atecoId = 0;
	public int productType = 0;
	
	public RepItem(long repId, int vatIndex, float vatValue, long somma, boolean isVatFree, int atecoId, int productType, String sottonatura) {
		this.repId = repId;
		this.somma = somma;
		this.vatValue = vatValue;
		this.vatIndex = vatIndex;
		this.vatFree = isVatFree;
				
		this.atecoId = atecoId;
		this.productType = productType;
		this.vatSottonatura = sottonatura;
	}
	
	/**
	 * Takes negative values as well, and adds with no overflow check.
	 */
	public void incrementRep(long incVal) {
		somma += incVal;
	}
	
	/**
	 * Two items are equal when the grouping fields match; vatValue, somma, variazione and vatFree
	 * are ignored, so items with different totals can be equal.
	 */
	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    RepItem r = (RepItem) obj;
	    if (repId != r.repId)
	        return false;
	    if (vatIndex != r.vatIndex)
	        return false;
	    if (atecoId != r.atecoId)
	        return false;
	    if (productType != r.productType)
	        return false;
	    // Two null sottonature count as equal, while null against a non-null value counts as
	    // different.
	    if (vatSottonatura == null && r.vatSottonatura == null) {
	    	// both without sottonatura: equal
	    }
	    else if(vatSottonatura == null || !vatSottonatura.equals(r.vatSottonatura)) {
	    	return false;
	    }
	    return true;
	}
}
