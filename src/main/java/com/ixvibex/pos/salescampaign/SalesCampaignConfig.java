/*
 * Holds a fixed set of flags: two highlight switches and one "combined" flag per campaign type,
 * all set in the constructor with no setters afterwards. isCombined maps a type code from
 * SalesCampaign to its flag, and that is how SalesCampaignConfigSerializer reads them.
 */
package com.ixvibex.pos.salescampaign;

public class SalesCampaignConfig {
	
	private boolean highlightsInBill = false;
	private boolean highlightsSavings = false;
	private boolean type1Combined = false;
	private boolean type2Combined = false;
	private boolean type3Combined = false;
	private boolean type4Combined = false;
	private boolean type5Combined = false;
	private boolean type6Combined = false;
	private boolean type7Combined = false;
	
	/**
	 * Parameter order follows the type codes 1 to 7, so swapping two arguments silently swaps
	 * their flags.
	 */
	public SalesCampaignConfig(boolean highlightsInBill, boolean highlightsSavings, boolean type1Combined, boolean type2Combined, boolean type3Combined, boolean type4Combined, boolean type5Combined, boolean type6Combined, boolean type7Combined) {
		this.highlightsInBill = highlightsInBill;
		this.highlightsSavings = highlightsSavings;
		this.type1Combined = type1Combined;
		this.type2Combined = type2Combined;
		this.type3Combined = type3Combined;
		this.type4Combined = type4Combined;
		this.type5Combined = type5Combined;
		this.type6Combined = type6Combined;
		this.type7Combined = type7Combined;
	}
	
	public boolean highlightsInBill() {
		return highlightsInBill;
	}
	
	public boolean highlightsSavings() {
		return highlightsSavings;
	}
	
	/**
	 * Any code outside 1 to 7, such as 0 or 8, falls through the switch to false. A new type code
	 * needs its own case and field here, or it will always read false.
	 */
	public boolean isCombined(int campaignType) {
		switch(campaignType) {
			case SalesCampaign.TYPE_1_X_GRATIS_OGNI_N:
				return type1Combined;
				
			case SalesCampaign.TYPE_2_SCONTO_SU_QUANTITA:
				return type2Combined;
				
			case SalesCampaign.TYPE_3_PACCHETTO_PRODOTTI:
				return type3Combined;
				
			case SalesCampaign.TYPE_4_SCONTO_CON_MIN_SPESA:
				return type4Combined;
				
			case SalesCampaign.TYPE_5_SCONTO_SU_PRODOTTO_PIU_ECONOMICO:
				return type5Combined;
				
			case SalesCampaign.TYPE_6_SCONTO_SU_PRODOTTO:
				return type6Combined;
				
			case SalesCampaign.TYPE_7_SCONTO_SU_PESO:
				return type7Combined;
		}
			
		return false;
	}
}
