package com.ixvibex.pos.documents;

public class ChiusuraDataTips {
	
	public String description;	// descrizione mance
   	public int quantity;		// quantità mance
   	public double tipsValue;	// mance
}
