/*
 * A type 7 campaign built like SalesCampaign1, but its getters return limit and limit2 as floats,
 * so fractional quantities such as 0.5 pass through without truncation.
 */
package com.ixvibex.pos.salescampaign;

import com.lorlarix.ats.persistence.models.Product;

public class SalesCampaign7 extends SalesCampaign {
	protected Product product;
	
	public SalesCampaign7(long id, String description, float productsQuantity, float freeProductsQuantity, boolean active, Product product) {
		this.id = id;
		this.type = SalesCampaign.TYPE_7_SCONTO_SU_PESO;
		this.description = description;
		this.limit = productsQuantity;
		this.limit2 = freeProductsQuantity;
		this.active = active;
		this.product = product;
	}
	
	public float getProductsQuantity() {
		return limit;
	}
	
	public float getFreeProductsQuantity() {
		return limit2;
	}
	
	public Product getProduct() {
		return product;
	}
}
