/*
 * Builds the entries shown by the product bundle dialog: one per active product that has a bundle,
 * priced from the frontend price list and starting at quantity 0.
 */
package com.ixvibex.pos.product_bundle;

import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.util.ArrayList;
import java.util.List;

public class ProdBundles {

	/**
	 * Mutable row state: the dialog changes quantity and amount in place.
	 */
	class ProdBundle {
		public String name;
		public double amount;
		public int quantity;
		public long id;
		public long category;

		ProdBundle(String name, double amount, int quantity, long id, long category) {
			super();
			this.name = name;
			this.amount = amount;
			this.quantity = quantity;
			this.id = id;
			this.category = category;
		}
	}

	public ArrayList<ProdBundle> items;
	
	public ProdBundles() {
		items = new ArrayList<ProdBundle>();
	}

	public void loadWithCurrentPrice(){

		ProductService productService = ProductService.INSTANCE;
		productService.servicesInit();
		List<Product> products = productService.GetActiveProductsWithBundle();
		
		int listinoFrontend = Static.listino_frontend;

		double p = 0;
		
		// Static.listino_frontend values 1 to 4 pick getCost1 to getCost4. Each call appends to
		// items without clearing them.
		for (Product product:products) {
			switch (listinoFrontend) {
				case 1: p = product.getCost1(); break;
				case 2: p = product.getCost2(); break;
				case 3: p = product.getCost3(); break;
				case 4: p = product.getCost4(); break;
			}
			items.add(new ProdBundle(product.getName(), p, 0, product.getId(), product.getCategory()));
		}
	}
	
}
