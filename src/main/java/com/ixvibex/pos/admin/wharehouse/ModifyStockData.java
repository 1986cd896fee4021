/*
 * Bundles one stock change for the modify-stock task: the stock, its alarm level, and a quantity
 * that is also logged. It also holds two package lists, current and history, each paired with a
 * list of numbers.
 */
package com.ixvibex.pos.admin.wharehouse;

import java.util.ArrayList;

class ModifyStockData {

	StockItem item = null;
	double alarm = 0;
	double quantity = -1;
	ArrayList<PackageItem> newPackageList = null;
	ArrayList<Integer> newPackageNumbers = null;
	ArrayList<PackageItem> newPackageHistoryList = null;
	ArrayList<Integer> newPackageHistoryNumbers = null;
	
	public ModifyStockData(StockItem item, double alarm, double quantity, 
			ArrayList<PackageItem> newPackageList, ArrayList<Integer> newPackageNumbers, 
			ArrayList<PackageItem> newPackageHistoryList, ArrayList<Integer> newPackageHistoryNumbers) {
		this.item = item;
		this.alarm = alarm;
		this.quantity = quantity;
		this.newPackageList = newPackageList;
		this.newPackageNumbers = newPackageNumbers;
		this.newPackageHistoryList = newPackageHistoryList;
		this.newPackageHistoryNumbers = newPackageHistoryNumbers;
	}
}
