package com.ixvibex.pos.httpd.hotel;

public class SaleItem {
	double unit_price;
	int quantity;
	String product_description;
	/**
	 * The product code argument is not stored.
	 */
	public SaleItem(int quantity, String product_code, String description, double unit_price){
		this.product_description = description;
		this.unit_price = unit_price;
		this.quantity = quantity;
	}
}
