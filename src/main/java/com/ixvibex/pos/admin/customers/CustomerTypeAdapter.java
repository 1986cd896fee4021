/*
 * Feeds a spinner with every CustomerTypeEnum value in declaration order, each shown by its
 * localized label.
 */
package com.ixvibex.pos.admin.customers;

import android.content.Context;
import android.widget.ArrayAdapter;

public class CustomerTypeAdapter extends ArrayAdapter<CustomerTypeAdapter.CustomerType>{

	public CustomerTypeAdapter(Context context) {
		super(context, android.R.layout.simple_spinner_item);
		
		for (CustomerTypeEnum cte : CustomerTypeEnum.values()) {
			add(new CustomerType(cte, context));
		}
		
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Resolves the label once, at construction. ArrayAdapter displays toString, so the label is
	 * what the user sees, while getEnum gives back the selected type.
	 */
	public static class CustomerType {
		private CustomerTypeEnum typeEnum;
		private String label;
		
		public CustomerType(CustomerTypeEnum cte, Context context) {
			typeEnum = cte;
			label = cte.getLabel(context);
		}
		
		public CustomerTypeEnum getEnum() {
			return typeEnum;
		}
		
		@Override
		public String toString() {
			return label;
		}
	}
}
