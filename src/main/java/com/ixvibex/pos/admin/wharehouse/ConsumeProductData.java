/*
 * Plain holder for how much of a product, and optionally of its variants, to consume from stock.
 * One constructor names the product by id, with per-variant amounts and a size, and the other by a
 * ProductItem.
 */
package com.ixvibex.pos.admin.wharehouse;

import java.util.ArrayList;

// dati per il consumo di un prodotto (e delle sue varianti) dal magazzino
class ConsumeProductData {
	ProductItem productItem = null;
	long productId = -1;
	ArrayList<Long> variantIds = null;
	double number = 0;
	ArrayList<Double> variantNumber = null;
	boolean shadow = false;
	int size = -1;
	
	ConsumeProductData(long productId, ArrayList<Long> variantIds, double number, ArrayList<Double> variantNumber, int size, boolean shadow) {
		productItem = null;
		this.productId = productId;
		this.number = number;
		this.shadow = shadow;
		this.variantIds = variantIds;
		this.size = size;
		this.variantNumber = variantNumber;
	}
	
	/**
	 * Here productId stays -1 and variantNumber and size keep their defaults, so the item is the
	 * only product reference.
	 */
	ConsumeProductData(ProductItem productItem, ArrayList<Long> variantIds, double number, boolean shadow) {
		this.productItem = productItem;
		this.productId = -1;
		this.number = number;
		this.shadow = shadow;
		this.variantIds = variantIds;
	}
}
