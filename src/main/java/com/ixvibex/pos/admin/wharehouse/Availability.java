package com.ixvibex.pos.admin.wharehouse;

/**
 * Stock of a product, as WharehouseManager.getAvailability finds it through the bill of materials
 * row that links the product with quantity 1. inStock stays false when there is no such row.
 */
public class Availability {

	public long productId = -1;
	public long stockId = 0;
	public int stocked = 0;
	public String stockName;
	public int stockUnit = 0;
	public boolean inStock = false;
}
