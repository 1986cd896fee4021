/*
 * A type 1 campaign built fully by its constructor, which stores the product count in limit and
 * the free count in limit2 and exposes both as ints.
 */
package com.ixvibex.pos.salescampaign;

import com.lorlarix.ats.persistence.models.Product;

public class SalesCampaign1 extends SalesCampaign {
	protected Product product;
	
	public SalesCampaign1(long id, String description, float productsNumber, float freeProductsNumber, boolean active, Product product) {
		this.id = id;
		this.type = SalesCampaign.TYPE_1_X_GRATIS_OGNI_N;
		this.description = description;
		this.limit = productsNumber;
		this.limit2 = freeProductsNumber;
		this.active = active;
		this.product = product;
	}
	
	/**
	 * The cast truncates, so a stored 2.9 reads as 2.
	 */
	public int getProductsNumber() {
		return (int)limit;
	}
	
	public int getFreeProductsNumber() {
		return (int)limit2;
	}
	
	public Product getProduct() {
		return product;
	}
}
