/*
 * A type 2 campaign whose constructor keeps a product count in limit, a price, a replacement
 * product and the product it applies to; limit2 and discount stay at their default zero.
 */
package com.ixvibex.pos.salescampaign;

import com.lorlarix.ats.persistence.models.Product;

public class SalesCampaign2 extends SalesCampaign {
	protected Product product;
	
	public SalesCampaign2(long id, String description, float productsNumber, float price, boolean active, Product replaceProduct, Product product) {
		this.id = id;
		this.type = SalesCampaign.TYPE_2_SCONTO_SU_QUANTITA;
		this.description = description;
		this.limit = productsNumber;
		this.price = price;
		this.active = active;
		this.replaceProduct = replaceProduct;
		this.product = product;
	}
	
	/**
	 * Truncates the float, as SalesCampaign1 does.
	 */
	public int getProductsNumber() {
		return (int)limit;
	}
	
	public float getPrice() {
		return price;
	}
	
	public Product getReplaceProduct() {
		return replaceProduct;
	}
	
	public Product getProduct() {
		return product;
	}
}
