/*
 * A type 6 campaign with one discount applied to a list of products, kept as the given reference;
 * limit, limit2 and price stay zero.
 */
package com.ixvibex.pos.salescampaign;

import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class SalesCampaign6 extends SalesCampaign {
	protected ArrayList<Product> products;
	
	public SalesCampaign6(long id, String description, float discount, boolean active, ArrayList<Product> products) {
		this.id = id;
		this.type = SalesCampaign.TYPE_6_SCONTO_SU_PRODOTTO;
		this.description = description;
		this.discount = discount;
		this.active = active;
		this.products = products;
	}
	
	public float getDiscount() {
		return discount;
	}
	
	public ArrayList<Product> getProducts() {
		return products;
	}
}
