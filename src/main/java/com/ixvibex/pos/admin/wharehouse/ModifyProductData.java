/*
 * Carries a product and its replacement ingredient list to the manager for a modify-product task.
 */
package com.ixvibex.pos.admin.wharehouse;

import java.util.ArrayList;

class ModifyProductData {

	ProductItem item = null;
	ArrayList<DistintaItem> newDistintaList = null;

	public ModifyProductData(ProductItem item, ArrayList<DistintaItem> newDistintaList) {
		this.item = item;
		this.newDistintaList = newDistintaList;
	}
}
