/*
 * Runs one warehouse manager operation off the UI thread. The task type chooses the operation, and
 * each branch casts the untyped data object to the class it expects. Adding, removing and
 * modifying stock, and modifying a product or a product with stock, also write a log entry with a
 * name and a quantity. Back on the UI thread, the results of consumption, critical stocks and full
 * load go to every registered query listener. After that the manager's task type is cleared and
 * its views are refreshed.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.os.AsyncTask;

import java.util.ArrayList;

class ManagerTask extends AsyncTask<Void, Void, Void> {

	WharehouseManager manager = null;
	WharehouseTaskType type = WharehouseTaskType.TASK_NONE;
	/**
	 * Must match the type: a StockItem for add and remove, the Modify*Data holders for
	 * modifications, and a list of ConsumeProductData for consumption.
	 */
	Object taskData = null;
	Object returnData = null;
	
	public ManagerTask(WharehouseManager man, WharehouseTaskType taskType, Object data) {
		super();
		
		manager = man;
		type = taskType;
		taskData = data;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		if(type == WharehouseTaskType.TASK_LOAD_ALL) {
			manager.loadAll();
		} else if(type == WharehouseTaskType.TASK_ADD_STOCK) {
			returnData = manager.createStock((StockItem)taskData);
			// Adding logs the stock's quantity, while removal logs 0.
			manager.doLog(type,((StockItem) taskData).getName(),((StockItem) taskData).quantity);
		} else if(type == WharehouseTaskType.TASK_REMOVE_STOCK) {
			manager.deleteStock((StockItem)taskData);
			manager.doLog(type,((StockItem) taskData).name,0);
		} else if(type == WharehouseTaskType.TASK_MODIFY_STOCK) {
			manager.modifyStock((ModifyStockData)taskData);
			manager.doLog(type,((ModifyStockData) taskData).item.getName(),((ModifyStockData) taskData).quantity);
		} else if(type == WharehouseTaskType.TASK_MODIFY_PRODUCT) {
			ModifyProductData data = (ModifyProductData)taskData;
			manager.modifyProduct(data);
			manager.doLog(type,((ModifyProductData) taskData).item.description,0);
		} else if(type == WharehouseTaskType.TASK_MODIFY_VARIANT) {
			ModifyVariantData data = (ModifyVariantData)taskData;
			// Variant modification writes no log entry.
			manager.modifyVariant(data);
		} else if(type == WharehouseTaskType.TASK_MODIFY_PRODUCT_WITH_STOCK) {
			ModifyProductWithStockData data = (ModifyProductWithStockData)taskData;
			manager.modifyProductWithStock(data);
			manager.doLog(type,((ModifyProductWithStockData) taskData).stockName,0);
		} else if(type == WharehouseTaskType.TASK_CONSUME_PRODUCT_LIST) {
			returnData = manager.consumeProductList((ArrayList<ConsumeProductData>)taskData);
		}  else if(type == WharehouseTaskType.TASK_GET_CRITICAL_PRODUCTS) {
			returnData = manager.getCriticalStocks();
		} 


		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		// Listeners get a callback only for the three result-carrying types. The clear and the
		// refresh below run after every task type.
		for(WharehouseManager.WharehouseQueryListener listener : manager.getQueryListeners()) {
			if(type == WharehouseTaskType.TASK_CONSUME_PRODUCT_LIST) {
				listener.onProductConsumed(((ArrayList<WharehouseManager.ConsumedDataResult>)returnData));
			} else if(type == WharehouseTaskType.TASK_GET_CRITICAL_PRODUCTS) {
				listener.onCriticalListComplete(((ArrayList<StockItem>)returnData));
			} else if(type == WharehouseTaskType.TASK_LOAD_ALL) {
				listener.onDatabaseLoaded();
			}
		}

		manager.setTaskTypeNull();
		manager.refreshGraphicViews();
	}

}
