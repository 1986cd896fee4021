/*
 * Plain data holder for an order with its code, type, id and bill items.
 */
package com.ixvibex.pos.bills;

public class RemoteOrder {
	public String orderCode = null;
	public int orderType = 0;
	public int orderId = 0;
	public POSBillItem[] items;
}
