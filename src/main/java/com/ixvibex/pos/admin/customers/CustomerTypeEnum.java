/*
 * Lists the customer categories, each with a numeric id, a label resource and an optional default
 * destination code. Two lookups map a stored id or a destination code back to a category.
 */
package com.ixvibex.pos.admin.customers;

import android.content.Context;

import com.ixvibex.pos.R;

public enum CustomerTypeEnum {

	PRIVATE(0, R.string.customer_type_private_label, "0000000"),
	COMPANY(1, R.string.customer_type_company_label, null),
	PA(2, R.string.customer_type_pa_label, null),
	FOREIGN(3, R.string.customer_type_foreign_label, "XXXXXXX"),
	CUSTOM(4, R.string.customer_type_custom_label, null);
	
	private int id;
	private int labelResId;
	private String defaultDestinationCode;
	
	private CustomerTypeEnum(int id, int labelResId, String defaultDestinationCode) {
		this.id = id;
		this.labelResId = labelResId;
		this.defaultDestinationCode = defaultDestinationCode;
	}

	public int getId() {
		return id;
	}

	public String getLabel(Context ctx) {
		return ctx.getString(labelResId);
	}

	public String getDefaultDestinationCode() {
		return defaultDestinationCode;
	}

	/**
	 * Returns null both for a null id and for an id that matches no constant. The Integer is
	 * unboxed for each comparison.
	 */
	public static CustomerTypeEnum getById(Integer id) {
		if(id == null)
			return null;
		for (CustomerTypeEnum cte : values()) {
			if(id == cte.getId()) {
				return cte;
			}
		}
		return null;
	}
	
	/**
	 * The exact PRIVATE and FOREIGN default codes are checked first, because both are seven
	 * characters long and would otherwise fall into COMPANY. After that, a length of 6 means PA
	 * and a length of 7 means COMPANY. Any other code gives null, so CUSTOM is never returned.
	 */
	public static CustomerTypeEnum calculate(String destinationCode) {
		if(destinationCode == null)
			return null;
		if(destinationCode.equals(PRIVATE.getDefaultDestinationCode())) {
			return PRIVATE;
		}
		if(destinationCode.equals(FOREIGN.getDefaultDestinationCode())) {
			return FOREIGN;
		}
		if(destinationCode.length() == 6) {
			return PA;
		}
		if(destinationCode.length() == 7) {
			return COMPANY;
		}
		return null;
	}
}
