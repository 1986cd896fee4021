/*
 * A data holder for one line of a room charge, built once from its quantity, product code,
 * description and unit price.
 */
package com.ixvibex.pos.httpd.hotel;

public class SaleItem {
	double unit_price;
	int quantity;
	String product_code;
	String product_description;
	public SaleItem(int quantity, String product_code, String description, double unit_price){
		this.product_code = product_code;
		this.product_description = description;
		this.unit_price = unit_price;
		this.quantity = quantity;
	}
}
