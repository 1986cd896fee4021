/*
 * Holds the fields shared by all sales campaign kinds plus the type codes that the subclasses and
 * SalesCampaignConfig switch on; each subclass constructor fills these fields and gives limit,
 * limit2, price and discount its own meaning.
 */
package com.ixvibex.pos.salescampaign;

import com.lorlarix.ats.persistence.models.Product;

import java.util.Comparator;

public class SalesCampaign {

	public static final int TYPES_NUMBER = 7;
	
	public static final int TYPE_1_X_GRATIS_OGNI_N = 1;
	public static final int TYPE_2_SCONTO_SU_QUANTITA = 2;
	public static final int TYPE_3_PACCHETTO_PRODOTTI = 3;
	public static final int TYPE_4_SCONTO_CON_MIN_SPESA = 4;
	public static final int TYPE_5_SCONTO_SU_PRODOTTO_PIU_ECONOMICO = 5;
	public static final int TYPE_6_SCONTO_SU_PRODOTTO = 6;
	public static final int TYPE_7_SCONTO_SU_PESO = 7;
		
	public long id;
	public int type;
	public String description;
	/**
	 * SalesCampaign1 and SalesCampaign2 read this as a count, SalesCampaign4 returns it from
	 * getLimit, and SalesCampaign7 reads it as a quantity.
	 */
	public float limit;
	public float limit2;
	public float price;
	public float discount;
	public boolean active = false;
	public Product replaceProduct;
	
	/**
	 * Orders by limit from largest to smallest: for limits 10 and 5 it returns -1, so 10 sorts
	 * first.
	 */
	public static Comparator<SalesCampaign> limitComparator = new Comparator<SalesCampaign>() {
		@Override
		public int compare(SalesCampaign sc1, SalesCampaign sc2) {
			if (sc2.limit < sc1.limit)
				return -1;
			else if (sc2.limit == sc1.limit)
				return 0;
			else
				return 1;
		}
	};
	
	public long getId() {
		return id;
	}
	
	public int getType() {
		return type;
	}
	
	public String getDesctiption() {
		return description;
	}
	
	public boolean isActive() {
		return active;
	}
	
}
