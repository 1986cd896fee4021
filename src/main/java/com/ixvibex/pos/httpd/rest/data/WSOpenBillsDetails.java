/*
 * Summary of open bills: total amount, covers, bill count and storno items, all starting at zero
 * or empty and set through plain setters.
 */
package com.ixvibex.pos.httpd.rest.data;

import com.ixvibex.pos.utils.data.StornoItemList;

import java.util.ArrayList;
import java.util.List;

public class WSOpenBillsDetails {
	public double amount = 0;
	public int coperti = 0;
	public int count = 0;
	public List<StornoItemList.StornoItem> itemList = new ArrayList<>();
	
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public void setCoperti(int coperti) {
		this.coperti = coperti;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
}
