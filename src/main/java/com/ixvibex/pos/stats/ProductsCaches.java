/*
 * Loads the active products once through ProductService, after calling its servicesInit, into a
 * list of product id and category pairs held by a lazily created singleton; lookups scan that list
 * in order.
 */
package com.ixvibex.pos.stats;

import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.util.ArrayList;
import java.util.Random;

public class ProductsCaches {

	
	static ProductsCaches instance;
	ArrayList<ProductCache> items = new ArrayList<ProductsCaches.ProductCache>();
	
	class ProductCache {
		int productId;
		int repartoId;
		ProductCache(int productId, int repartoId ) {
			this.productId = productId;
			this.repartoId = repartoId;
		}
	}
	
	static ProductsCaches getInstance() {
		if(instance != null) return instance;
		instance = new ProductsCaches();
		return instance;
	}
	
	ProductsCaches() {
		ProductService s = ProductService.INSTANCE;
		s.servicesInit();
		for(Product p: s.GetActiveProducts()) {
			items.add(new ProductCache(p.getId().intValue(), p.getCategory().intValue()));
		}
		
	}
	
	/**
	 * Returns the category stored for the first entry with this product id, or -1 when the id is
	 * not cached.
	 */
	int getReparto(int productId){
		for(ProductCache pc : items) {
			if(pc.productId == productId)
				return pc.repartoId ;
		}
		return -1;
	}
	
	/**
	 * Picks a uniformly random cached product id; the list must not be empty, since nextInt throws
	 * on a zero bound.
	 */
	int randomProduct(Random r) {
		int ridx = r.nextInt(items.size());
		return items.get(ridx).productId;
	}
	
}
