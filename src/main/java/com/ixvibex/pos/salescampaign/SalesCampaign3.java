/*
 * A type 3 campaign that pairs a list of products with one price and a replacement product; limit,
 * limit2 and discount stay zero. The list is kept as the given reference, not copied.
 */
package com.ixvibex.pos.salescampaign;

import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class SalesCampaign3 extends SalesCampaign {
	protected ArrayList<Product> products;
	
	public SalesCampaign3(long id, String description, float price, boolean active, Product replaceProduct, ArrayList<Product> products) {
		this.id = id;
		this.type = SalesCampaign.TYPE_3_PACCHETTO_PRODOTTI;
		this.description = description;
		this.price = price;
		this.active = active;
		this.replaceProduct = replaceProduct;
		this.products = products;
	}
	
	public float getPrice() {
		return price;
	}
	
	public Product getReplaceProduct() {
		return replaceProduct;
	}
	
	public ArrayList<Product> getProducts() {
		return products;
	}
}
