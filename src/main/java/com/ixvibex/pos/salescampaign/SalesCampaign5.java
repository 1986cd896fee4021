/*
 * A type 5 campaign that holds a discount plus two independent target lists, products and
 * categories, both kept as the given references; limit, limit2 and price stay zero.
 */
package com.ixvibex.pos.salescampaign;

import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class SalesCampaign5 extends SalesCampaign {
	protected ArrayList<Product> products;
	/**
	 * May be null independently of products; SalesCampaign5Serializer checks each list on its own.
	 */
	protected ArrayList<Category> categories;
	
	public SalesCampaign5(long id, String description, float discount, boolean active, ArrayList<Product> products, ArrayList<Category> categories) {
		this.id = id;
		this.type = SalesCampaign.TYPE_5_SCONTO_SU_PRODOTTO_PIU_ECONOMICO;
		this.description = description;
		this.discount = discount;
		this.active = active;
		this.products = products;
		this.categories = categories;
	}
	
	public float getDiscount() {
		return discount;
	}
	
	public ArrayList<Product> getProducts() {
		return products;
	}
	
	public ArrayList<Category> getCategories() {
		return categories;
	}
}
