package com.ixvibex.pos.bills;

import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.data.CategoryList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RipartizioneReparti {
	
	ArrayList<RepItem> repList = new ArrayList<RepItem>();
	
	public class CustomComparator implements Comparator<RepItem> {
	    @Override
	    public int compare(RepItem o1, RepItem o2) {
	        int c1, c2;
	    	c1 = CategoryList.getDeptIndex(o1.repId);
	    	c2 = CategoryList.getDeptIndex(o2.repId);
	    	// Orders by department position in CategoryList. The subtraction is only safe while
	    	// indices stay small.
	    	return c1 - c2;
	    }
	}
	
	/**
	 * costruisce la lista separando gli articoli con diversa aliquota iva
	 */
	void incrementRep(long repId, int vatIndex, float vatValue, long addAmount, boolean vatfree, int atecoId, int productType, String sottonatura) {
		// Items merge only when the full key matches, the same key RepItem.equals uses. vatValue
		// and vatfree of later additions are ignored once the first item exists.
		for(int i = 0; i < repList.size(); i++) {
			if(repList.get(i).repId == repId && repList.get(i).vatIndex == vatIndex
					&& repList.get(i).atecoId == atecoId && repList.get(i).productType == productType &&
					((repList.get(i).vatSottonatura == null && sottonatura == null) || 
							(repList.get(i).vatSottonatura != null && repList.get(i).vatSottonatura.equals(sottonatura)))) {
				repList.get(i).incrementRep(addAmount);
				return;
			}
		}
		repList.add(new RepItem(repId, vatIndex, vatValue, addAmount, vatfree, atecoId, productType, sottonatura));
		/* Rep ordering */
		Collections.sort(repList, new CustomComparator()); 
	}

	public void setAmount(int index, double value) {
		repList.get(index).variazione = Math.round(value * 100);
	}
	
	public long getReparto(int index) {
		return repList.get(index).repId;
	}
	
	public long getSum(int index) {
		return repList.get(index).somma;
	}

	/**
	 * Returns the first department with this VAT index, not the sum across all departments sharing
	 * it. Returns 0 when none match.
	 */
	public long getSumByVatIndex(int vatIndex) {
		for(int i=0; i<repList.size(); i++) {
			if(repList.get(i).vatIndex == vatIndex)
				return getSum(i);
		}
		return 0;
	}
	
	public float getAmount(int index) {
		return (float)repList.get(index).variazione / 100.0f;
	}
	
	public int getVATIndex(int index) {
		return repList.get(index).vatIndex;
	}
	
	public float getVATValue(int index) { 
		return repList.get(index).vatValue;
	}
	
	/*
	 *  Calcola l'imposta, con l'aggiunta dell'arrotondamento delle decine di millesimo di EUR
	 */
	public float getTax(int index) {
		// somma is in hundredths, so this rounds the tax to the cent. For example, 1000 at 22
		// gives 220, which is 2.20.
		return (float)Math.round(repList.get(index).somma * repList.get(index).vatValue / 100.0f) / 100.0f;
	}

	public boolean isVatFree(int index) {
		return repList.get(index).vatFree;
	}

	/**
	 * Each department's tax is rounded to the cent before summing, so the total equals the sum of
	 * the getTax values.
	 */
	public float getTotalTax() {
		float tax = 0, repTax;
		for (int i = 0; i < repList.size(); i++) {
			repTax = (float) Math.round(repList.get(i).somma * repList.get(i).vatValue / 100.0f);
			tax += repTax;
		}
		tax /= 100.0f;
		return tax; // imposta totale
	}

	public int size() {
		return repList.size();
	}	
	
	/**
	 * Ripartizione IVA dello sconto / maggiorazione.
	 * Per ogni riparto: somma / totale (arrotondato al centesimo)
	 * Si lascia da ripartire l'arrotondamento che viene aggiunto all'ultimo 
	 * 
	 * @param sconto importo dello sconto
	 * @param tot le somme della lista di reparti
	 */
	public void ripartizioneSconto(long sconto, long tot) {
		long somma_parziale_sconto = 0;
		long valore;

		for(int i = 0; i < repList.size(); i++) {		    
			valore = (repList.get(i).somma * sconto);	
			valore = (Math.round(valore/(double)tot));
			if(i<repList.size()-1) {		    
			    repList.get(i).variazione += valore;
			    repList.get(i).somma -= valore;
			    somma_parziale_sconto += valore;
			}    
			else {
			    repList.get(i).variazione += sconto - somma_parziale_sconto;
			    repList.get(i).somma -= sconto - somma_parziale_sconto;
			}
		}		
	}
	
	boolean onlyVatFree = false;
	/**
	 * VAT-free departments get no share unless every department is VAT-free and the service charge
	 * is taxable on a non-fiscal build. The last department that takes a share gets the remainder,
	 * so the shares add up to servicecharge.
	 */
	public void ripartizioneServiceCharge(long servicecharge, long tot) {
		long serviceCharge_parziale = 0;
		long valore;		
		
		long sommaTotale = 0;
		onlyVatFree = true;
		for(int i = 0; i < repList.size(); i++) {		    
		    if(!repList.get(i).vatFree)
			onlyVatFree = false;			
		    sommaTotale += repList.get(i).somma;
		}

		// CHECK possible exceptions
		if(Platform.isFiscalVersion())
			onlyVatFree = false; // charge always evenly divided
		if(!Configs.service_charge_taxable)
			onlyVatFree = false;
		// the caller's tot leaves VAT-free lines out, so it is 0 when only they share the charge
		if(onlyVatFree)
			tot = sommaTotale;
		
		int ultimo = -1; // last department that takes a share
		for(int i = 0; i < repList.size(); i++)
			if(!repList.get(i).vatFree || onlyVatFree)
				ultimo = i;
		
		for(int i = 0; i < repList.size(); i++) {		    
			if(!repList.get(i).vatFree || onlyVatFree) {
				valore = (repList.get(i).somma * servicecharge);
				valore = (Math.round(valore / (double) tot));
				if (i < ultimo) {
					repList.get(i).variazione += valore;
					repList.get(i).somma += valore;
					serviceCharge_parziale += valore;
				} else {
					repList.get(i).variazione += servicecharge - serviceCharge_parziale;
					repList.get(i).somma += servicecharge - serviceCharge_parziale;
				}
			}
		}
	}
	
	/**
	 * Same split as ripartizioneSconto, but the shares are added to each department instead of
	 * subtracted.
	 */
	public void ripartizioneMaggiorazione(long sconto, long tot) {
		long somma_parziale_sconto = 0;
		long valore;

		for(int i = 0; i < repList.size(); i++) {		    
			valore = (repList.get(i).somma * sconto);	
			valore = (Math.round(valore/(double)tot));
			if(i<repList.size()-1) {		    
			    repList.get(i).variazione += valore;
			    repList.get(i).somma += valore;
			    somma_parziale_sconto += valore;
			}    
			else {
			    repList.get(i).variazione += sconto - somma_parziale_sconto;
			    repList.get(i).somma += sconto - somma_parziale_sconto;
			}
		}		
	}
	public int getAtecoId(int index) {
		return repList.get(index).atecoId;
	}
	public int getProductType(int index) {
		return repList.get(index).productType;
	}
	public String getSottonatura(int index) {
		return repList.get(index).vatSottonatura;
	}

	public class CollectedVat {
		CollectedVat(float vat, float sum) {
			this.vat = vat;
			this.sum = sum;
		}
		public float vat;
		public float sum;
	}

	/**
	 * Position 0 of the VAT table is never collected. Rates whose summed tax is exactly zero are
	 * left out of the result.
	 */
	public ArrayList<CollectedVat> getCollectedVats() {
		ArrayList<CollectedVat> l = new ArrayList<CollectedVat>();
		VatTable vt = VatTable.C();
		int size = vt.size();
		float[] data = new float[size];
		for (int i = 0; i < size; i++) data[i] = 0.0f;
		for(int i = 0; i < size(); i++ ) {
			int vatIdx = getVATIndex(i);
			for(int j = 1; j < vt.size(); j++) {
				if (vt.getVatIndexByPosition(j) == vatIdx)
					data[j] += getTax(i);
			}
		}
		for(int j = 1; j < size; j++) {
			if (data[j] != 0.0f) {
				l.add(new CollectedVat(vt.getVatValueByPosition(j), data[j]));
			}
		}
		return l;
	}
}
