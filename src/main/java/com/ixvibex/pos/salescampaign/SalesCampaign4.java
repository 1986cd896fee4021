/*
 * A type 4 campaign that carries only a limit and a discount besides the shared id, description
 * and active flag; price and limit2 stay zero.
 */
package com.ixvibex.pos.salescampaign;

import com.lorlarix.ats.persistence.models.Product;

public class SalesCampaign4 extends SalesCampaign {
	protected Product product;
	
	public SalesCampaign4(long id, String description, float limit, float discount, boolean active) {
		this.id = id;
		this.type = SalesCampaign.TYPE_4_SCONTO_CON_MIN_SPESA;
		this.description = description;
		this.limit = limit;
		this.discount = discount;
		this.active = active;
	}
	
	public float getLimit() {
		return limit;
	}
	
	public float getDiscount() {
		return discount;
	}
}
