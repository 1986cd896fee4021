/*
 * Carries a variant and its replacement Distinta2Item list for the modify-variant task, which runs
 * without logging.
 */
package com.ixvibex.pos.admin.wharehouse;

import java.util.ArrayList;

class ModifyVariantData {

	VariantItem item = null;
	ArrayList<Distinta2Item> newDistintaList = null;
	
	public ModifyVariantData(VariantItem item, ArrayList<Distinta2Item> newDistintaList) {
		this.item = item;
		this.newDistintaList = newDistintaList;
	}
}
