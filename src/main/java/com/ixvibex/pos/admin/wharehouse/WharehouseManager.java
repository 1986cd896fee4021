/*
 * Keeps one in-memory copy per database name of the warehouse tables: stock, product, category,
 * variant, package, package history, distinta_base and distinta_base_2. Public request methods
 * wrap their arguments in a data object and pass it to runTask, which starts a single ManagerTask.
 * While that task is pending, runTask refuses new work and most list getters return null. loadAll
 * rebuilds every list, links packages and distinta rows to their stock, product or variant items,
 * and on a local database deletes rows left without a link. The create, delete, modify and consume
 * methods write rows through the database from addDatabase and keep the cached lists in step.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WharehouseManager {
	
	/**
	 * Set by addDatabase from the helper's writable database; create, delete, modify and consume
	 * write through it, while loadAll reads through SwitchableDB instead.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Non-null while a task is pending; this is the busy flag. Apart from the constructor,
	 * setTaskTypeNull is the only code here that clears it.
	 */
	private ManagerTask managerTask = null;		
	private ArrayList<WharehouseGraphicView> graphicViews = null;
	/**
	 * The cached lists stay null until loadAll first runs, and each later load replaces them with
	 * new lists.
	 */
	private ArrayList<StockItem> stockItems = null;
	private ArrayList<ProductItem> productItems = null;
	private ArrayList<PackageItem> packageItems = null;
	private ArrayList<PackageItem> packageHistoryItems = null;
	private ArrayList<CategoryItem> categoryItems = null;
	private ArrayList<DistintaItem> distintaItems = null;
	private ArrayList<VariantItem> variantItems = null;
	private ArrayList<Distinta2Item> distinta2Items = null;
	
	/**
	 * Exposed to the task through getQueryListeners, so listeners added here receive the task's
	 * callbacks.
	 */
	private ArrayList<WharehouseQueryListener> queryListeners = null;
	
	/**
	 * Created lazily by getManager and keyed by database name, so each name maps to exactly one
	 * manager.
	 */
	private static HashMap<String, WharehouseManager> theManagers;
	
	/* Instance */
	
	public WharehouseManager() {
		managerTask = null;		
		queryListeners = new ArrayList<WharehouseQueryListener>();
		graphicViews = new ArrayList<WharehouseGraphicView>();
	}
	
	public final void addQueryListener(WharehouseQueryListener queryListener) {
		queryListeners.add(queryListener);
	}
	
	public final void removeQueryListener(WharehouseQueryListener queryListener) {
		queryListeners.remove(queryListener);
	}
	
	public final boolean areQueryListeners() {
		return queryListeners.size() > 0 ? true : false;
	}
	
	public final boolean isBusy() {

	    return managerTask != null;
	}
	
	/**
	 * Maps a type to the table name used in queries and item constructors; any type not listed
	 * gets an empty string. The package history table has no type here, so loadAll names it
	 * literally.
	 */
	public final static String getDefaultName(WharehouseType objectType) {
		
		if (objectType == WharehouseType.TYPE_CATEGORY)
			return "category_";
		if (objectType == WharehouseType.TYPE_PRODUCT)
			return "product_";
		if (objectType == WharehouseType.TYPE_STOCK)
			return "stock";
		if (objectType == WharehouseType.TYPE_PACKAGE)
			return "package";
		if (objectType == WharehouseType.TYPE_DISTINTA)
			return "distinta_base";
		if (objectType == WharehouseType.TYPE_VARIANT)
			return "variant";
		if (objectType == WharehouseType.TYPE_DISTINTA_2)
			return "distinta_base_2";
		
		return "";
	}
	
	/**
	 * Builds the entry text from a string resource followed by name. Task types not listed leave
	 * the description unset. A null name on TASK_MODIFY_PRODUCT switches to the nuova_ricetta
	 * string without appending anything.
	 */
	public void doLog(WharehouseTaskType taskType, String name, double amount) {
		LogEntry entry = new LogEntry();
		entry.event = LogEntry.LogEvent.EVENT_WHAREHOUSE;
		switch (taskType) {
		case TASK_ADD_STOCK:
			entry.description = PosApplication.getInstance().getString(R.string.aggiunto_stock) + name;
			break;
		case TASK_REMOVE_STOCK:
			entry.description = PosApplication.getInstance().getString(R.string.rimosso_stock) + name;
			break;
		case TASK_MODIFY_STOCK:
			entry.description = PosApplication.getInstance().getString(R.string.modificato_stock) + name;
			break;
		case TASK_MODIFY_PRODUCT_WITH_STOCK:
			entry.description = PosApplication.getInstance().getString(R.string.stock_da_prodotto) + name;
			break;
		case TASK_MODIFY_PRODUCT:
			if (name != null)
				entry.description = PosApplication.getInstance().getString(R.string.modificato_prodotto)+name;
			else
				entry.description = PosApplication.getInstance().getString(R.string.nuova_ricetta);			
			break;
		default:
			break;
		}
		// Only a positive amount is copied, so a zero or negative amount leaves the entry's own
		// default in place.
		if (amount>0)
			entry.amount = amount;
		POSLog log = new POSLog();
		log.saveLog(entry);
	}
	
	/* Singleton manager */
	
	public final static WharehouseManager getManager(String databaseName) {
		if (theManagers == null)
			theManagers = new HashMap<String, WharehouseManager>();			
		
		WharehouseManager theManager;
		if (theManagers.containsKey(databaseName)) {
			theManager = theManagers.get(databaseName);
		}
		else {
			theManager = new WharehouseManager();
			theManagers.put(databaseName, theManager);
		}
		return theManager;
	}
	
	/**
	 * Attaches the database and starts a full load. If a task is already pending, runTask refuses
	 * the load, and its result is discarded here.
	 */
	public final static void addDatabase(SQLiteOpenHelper databaseHelper) {
		WharehouseManager theManager = getManager(databaseHelper.getDatabaseName());
		theManager.database = databaseHelper.getWritableDatabase();
		theManager.runTask(WharehouseTaskType.TASK_LOAD_ALL, null);
	}
	
	/**
	 * Linear search that returns the first item whose id matches, or null when none does.
	 */
	final WharehouseItem findItem(ArrayList<WharehouseItem> items, long id) {
		
		for (int i = 0; i < items.size(); i++) {
			WharehouseItem item = items.get(i); 

			if (id == item.id) return item;
		}
		return null;
	}
	
	/* Data management */
	
	public final boolean reloadAll() {
		return runTask(WharehouseTaskType.TASK_LOAD_ALL, null);
	}

	/**
	 * The new item gets no id yet; createStock later rejects it if another stock already has this
	 * name. The result only says whether the task started, not whether the row was inserted.
	 */
	public final boolean createStockItem(String name, StockUnit unit) {

		StockItem item = new StockItem(WharehouseManager.getDefaultName(WharehouseType.TYPE_STOCK),
										name,
										unit,
										0.0, 0.0);
		return runTask(WharehouseTaskType.TASK_ADD_STOCK, item);
	}
	
	public final boolean deleteStockItem(StockItem item) {
		
		return runTask(WharehouseTaskType.TASK_REMOVE_STOCK, item);
	}
	
	/**
	 * Packages are paired with their numbers by position, so each numbers list needs at least as
	 * many entries as its package list. Otherwise modifyStock throws NoSuchElementException.
	 */
	public final boolean modifyStockItem(
			StockItem theStockItem, double alarm, double quantity,
			ArrayList<PackageItem> packageList, ArrayList<Integer> packageNumbers,
			ArrayList<PackageItem> packageHistoryList, ArrayList<Integer> packageHistoryNumbers) {
		
		ModifyStockData modifyStockData = new ModifyStockData(theStockItem, alarm, quantity,
				packageList, packageNumbers,
				packageHistoryList, packageHistoryNumbers);
		
		return runTask(WharehouseTaskType.TASK_MODIFY_STOCK, modifyStockData);
	}
	
	public final boolean modifyProductItem(ProductItem theProductItem, ArrayList<DistintaItem> newDistintaList) {
		
		ModifyProductData modifyProductData = new ModifyProductData(theProductItem, newDistintaList);
		
		return runTask(WharehouseTaskType.TASK_MODIFY_PRODUCT, modifyProductData);
	}
	
	public final boolean modifyVariantItem(VariantItem theVariantItem, ArrayList<Distinta2Item> newDistintaList) {
		
		ModifyVariantData modifyVariantData = new ModifyVariantData(theVariantItem, newDistintaList);
		
		return runTask(WharehouseTaskType.TASK_MODIFY_VARIANT, modifyVariantData);
	}
	
	public final boolean modifyProductItemWithStock(ProductItem theProductItem, StockItem theStockItem, String stockName) {

		ModifyProductWithStockData modifyProductData = new ModifyProductWithStockData(theProductItem, theStockItem, stockName);
		
		return runTask(WharehouseTaskType.TASK_MODIFY_PRODUCT_WITH_STOCK, modifyProductData);
	}
	
	/**
	 * Only productId and number are checked for equal length. variantId, variantNumber and size
	 * are read in the same step, so each needs at least productId.size() entries: three products
	 * need three entries in every list.
	 */
	public final boolean consumeProductItem(ArrayList<Long> productId, ArrayList<ArrayList<Long>> variantId,
			ArrayList<Double> number, ArrayList<ArrayList<Double>> variantNumber, 
			ArrayList<Integer> size, boolean shadow) {
		
		if (productId.size() != number.size()) return false;
		
		ArrayList<ConsumeProductData> consumeProductList = new ArrayList<ConsumeProductData>();
		
		Iterator<Long> iterProductId = productId.iterator();
		Iterator<Double> iterNumber = number.iterator();
		Iterator<ArrayList<Double>> iterVariantNumber = variantNumber.iterator();
		Iterator<ArrayList<Long>> iterVariantId = variantId.iterator();
		Iterator<Integer> iterSize = size.iterator();
		
		for (;iterProductId.hasNext();) {
			ConsumeProductData consumeProductData = 
					new ConsumeProductData(iterProductId.next(), iterVariantId.next(), iterNumber.next(), iterVariantNumber.next(), iterSize.next(), shadow);
			consumeProductList.add(consumeProductData);
		}
		
		return runTask(WharehouseTaskType.TASK_CONSUME_PRODUCT_LIST, consumeProductList);
	}
	
	public final boolean getCriticalStockItems() {
		
		return runTask(WharehouseTaskType.TASK_GET_CRITICAL_PRODUCTS, null);
	}
	
	/**
	 * A stock counts as critical only when its alarm is positive and its quantity is strictly
	 * below it. With alarm 5, quantity 4 is critical and quantity 5 is not; an alarm of 0 turns
	 * the check off.
	 */
	public ArrayList<StockItem> getCriticalStockList() {
		ArrayList<StockItem> criticList = new ArrayList<StockItem>();
		for (StockItem stock : stockItems)
			if (stock.alarm>0 && stock.quantity<stock.alarm)
				criticList.add(stock);
		return criticList;
	}
	
	protected final ArrayList<WharehouseQueryListener> getQueryListeners() {
		
		return queryListeners;
	}
	
	protected final void setTaskTypeNull() {
		
		managerTask = null;
	}
	
	/**
	 * TASK_NONE reports success without starting anything. Only one task may be pending, so a
	 * second request returns false until setTaskTypeNull clears the flag.
	 */
	private final boolean runTask(WharehouseTaskType task, Object object) {
		
		if (task == WharehouseTaskType.TASK_NONE) return true;
		if (managerTask != null) return false;
		managerTask = new ManagerTask(this, task, object);
		managerTask.execute();
			
		return true;
	}
	
	/**
	 * Returns null while a task is pending, so callers can tell a busy manager from an empty list.
	 * The other plain getters below follow the same rule.
	 */
	public final ArrayList<StockItem> getStockList() {
		if (managerTask != null) return null;
		return stockItems;
	}
	
	/**
	 * Returns the live list even while a task is pending; it is the same object that the raw
	 * functions below modify.
	 */
	public final ArrayList<StockItem> getStockListEvenIfBusy() {
		return stockItems;
	}
	
	public final ArrayList<ProductItem> getProductList() {
		if (managerTask != null) return null;
		return productItems;
	}
	
	public final ArrayList<PackageItem> getPackageList() {
		if (managerTask != null) return null;
		return packageItems;
	}
	
	/**
	 * Like getStockListEvenIfBusy, this ignores the busy state.
	 */
	public final ArrayList<PackageItem> getPackageListEvenIfBusy() {
		return packageItems;
	}
	
	public final ArrayList<PackageItem> getPackageHistoryList() {
		if (managerTask != null) return null;
		return packageHistoryItems;
	}
	
	public final ArrayList<CategoryItem> getCategoryList() {
		if (managerTask != null) return null;
		return categoryItems;
	}
	
	public final ArrayList<VariantItem> getVariantList() {
		if (managerTask != null) return null;
		return variantItems;
	}
	
	public final ArrayList<StockFilterItem> getStockFilterList() {
		if (managerTask != null) return null;
		return StockFilterItem.getStockFilterList();
	}
	
	public final ArrayList<DistintaItem> getDistintaList() {
		if (managerTask != null) return null;
		return distintaItems;
	}

	public final ArrayList<Distinta2Item> getDistinta2List() {
		if (managerTask != null) return null;
		return distinta2Items;
	}	

	/* Graphic views management */
	
	public final void registerGraphicView(WharehouseGraphicView graphicView) {
		
		// A null view is ignored. A new view is refreshed right away so it shows the current state
		// before the next change.
		if (graphicView == null) return;
		
		graphicViews.add(graphicView);
		graphicView.refresh();
	}
	
	public final void unregisterGraphicView(WharehouseGraphicView graphicView) {
		
		if (graphicView == null) return;
		
		graphicViews.remove(graphicView);
	}
	
	/**
	 * Called to redraw every registered view, in the order they were registered.
	 */
	protected final void refreshGraphicViews() {

		for (WharehouseGraphicView graphicView : graphicViews) {
			graphicView.refresh();
		}
	}
	
	/* Raw functions */
	
	protected final void loadAll() {
		
		SwitchableDB db = SwitchableDB.getInstance();
		Cursor cursor = null;
		
		// The lists are reset before the database check, so a missing database leaves empty lists
		// for the getters rather than null or stale data.
		stockItems = new ArrayList<StockItem>();
		productItems = new ArrayList<ProductItem>();
		packageItems = new ArrayList<PackageItem>();
		packageHistoryItems = new ArrayList<PackageItem>();
		categoryItems = new ArrayList<CategoryItem>();
		distintaItems = new ArrayList<DistintaItem>();
		variantItems = new ArrayList<VariantItem>();
		distinta2Items = new ArrayList<Distinta2Item>();
		
		if(db == null) return;

		String tableName = WharehouseManager.getDefaultName(WharehouseType.TYPE_STOCK);
		
		// Each table is read in full. An empty result skips the do-while, because moveToFirst is
		// only called when getCount is positive.
		cursor = db.query(tableName, null, null, null, null, null, null);	
		if (cursor != null) {
			if (cursor.getCount() > 0) {
			    
			    cursor.moveToFirst();
			    do {
					StockItem rawItem = new StockItem(tableName, cursor);
					stockItems.add(rawItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		tableName = WharehouseManager.getDefaultName(WharehouseType.TYPE_PRODUCT);
		
		cursor = db.query(tableName, null, null, null, null, null, null);	
		if (cursor != null) {
			if (cursor.getCount() > 0) {
			    
			    cursor.moveToFirst();
			    do {
					ProductItem rawItem = new ProductItem(tableName, cursor);
					productItems.add(rawItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		tableName = WharehouseManager.getDefaultName(WharehouseType.TYPE_CATEGORY);
		
		cursor = db.query(tableName, null, null, null, null, null, null);		
		// The entry built from R.string.tutti is added before the table rows, so it is always the
		// first category, even when the table is empty or the cursor is null.
		categoryItems.add(new CategoryItem(tableName, PosApplication.getInstance().getString(R.string.tutti)));
		if (cursor != null) {
			if (cursor.getCount() > 0) {
			    
			    cursor.moveToFirst();
			    do {
					CategoryItem rawItem = new CategoryItem(tableName, cursor);
					categoryItems.add(rawItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		// Only rows with variant_type=1 are loaded into variantItems.
		cursor = db.query(WharehouseManager.getDefaultName(WharehouseType.TYPE_VARIANT), null, "variant_type=1", null, null, null, null);		
		if (cursor != null) {
			if (cursor.getCount() > 0) {
			    
			    cursor.moveToFirst();
			    do {
					VariantItem rawItem = new VariantItem(tableName, cursor);
					variantItems.add(rawItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		tableName = WharehouseManager.getDefaultName(WharehouseType.TYPE_PACKAGE);
		
		cursor = db.query(tableName, null, null, null, null, null, null);	
		if (cursor != null) {
			if (cursor.getCount() > 0) {
			    
			    cursor.moveToFirst();
			    do {
					PackageItem rawItem = new PackageItem(tableName, cursor);
					packageItems.add(rawItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// No WharehouseType maps to this table, so its name is written out. Its rows become
		// PackageItem objects kept in a separate list.
		tableName = "package_history";
		cursor = db.query(tableName, null, null, null, null, null, null);	
		if (cursor != null) {
			if (cursor.getCount() > 0) {
			    
			    cursor.moveToFirst();
			    do {
					PackageItem rawItem = new PackageItem(tableName, cursor);
					packageHistoryItems.add(rawItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		tableName = WharehouseManager.getDefaultName(WharehouseType.TYPE_DISTINTA);
		
		cursor = db.query(tableName, null, null, null, null, null, null);	
		if (cursor != null) {
			if (cursor.getCount() > 0) {
			    
			    cursor.moveToFirst();
			    do {
					DistintaItem rawItem = new DistintaItem(tableName, cursor);
					distintaItems.add(rawItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		tableName = WharehouseManager.getDefaultName(WharehouseType.TYPE_DISTINTA_2);
		
		cursor = db.query(tableName, null, null, null, null, null, null);	
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
			    do {
					Distinta2Item rawItem = new Distinta2Item(tableName, cursor);
					distinta2Items.add(rawItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		/* Set package items stock pointers for easy access */
		for (PackageItem packageItem : packageItems) {
			packageItem.setStockPointer(stockItems);
		}
		for (PackageItem packageItem : packageHistoryItems) {
			packageItem.setStockPointer(stockItems);
		}

		/* Set distinta items stock pointers for easy access */
		for (DistintaItem distintaItem : distintaItems) {
			distintaItem.setProductPointer(productItems);
			distintaItem.setStockPointer(stockItems);
		}
		
		/* Set distinta 2 items stock pointers for easy access */
		for (Distinta2Item distintaItem : distinta2Items) {
			distintaItem.setVariantPointer(variantItems);
			distintaItem.setStockPointer(stockItems);
		}
		
		// Rows left unlinked are deleted only on a local database, through its SQLiteDatabase; a
		// remote one is left untouched.
		if(!db.isRemote())
			cleanAll(db.sqliteDB);
	}
	
	/**
	 * Each clean step deletes from the database and from the matching cached list.
	 */
	private void cleanAll(SQLiteDatabase db) {
		cleanPackages(db);
		cleanDistinta(db);
		cleanDistinta2(db);
	}
	
	/**
	 * Items missing a product or a stock link are first collected and then deleted in a second
	 * loop, so distintaItems is not changed while it is being iterated. The item is removed from
	 * the list whatever delete returns.
	 */
	private void cleanDistinta(SQLiteDatabase db) {
		Iterator<DistintaItem> distintaIter = distintaItems.iterator();
		ArrayList<DistintaItem> distintaToDelete = new ArrayList<DistintaItem>();
		
		for (;distintaIter.hasNext();) {
			DistintaItem distintaItem = distintaIter.next();

			if (distintaItem.productItem == null || distintaItem.stockItem == null) {
				distintaToDelete.add(distintaItem); continue;
			}
		}
		Iterator<DistintaItem> distintaIterDelete = distintaToDelete.iterator();
		while(distintaIterDelete.hasNext()){
			DistintaItem distintaItem = distintaIterDelete.next();
			distintaItem.delete(db);
			distintaItems.remove(distintaItem);
		}
	}
	
	/**
	 * Both package lists feed one delete list. Removing each item from both lists does no harm,
	 * because an item missing from a list is ignored by remove.
	 */
	private void cleanPackages(SQLiteDatabase db) {
		Iterator<PackageItem> packageIter = packageItems.iterator();
		Iterator<PackageItem> packageHistoryIter = packageHistoryItems.iterator();
		ArrayList<PackageItem> packagesToDelete = new ArrayList<PackageItem>();
		for (;packageIter.hasNext();) {
			PackageItem packageItem = packageIter.next();

			if (packageItem.stockItem == null) {
				packagesToDelete.add(packageItem);
			}
		}
		for (;packageHistoryIter.hasNext();) {
			PackageItem packageItem = packageHistoryIter.next();

			if (packageItem.stockItem == null) {
				packagesToDelete.add(packageItem);
			}
		}

		Iterator<PackageItem> packageIterDelete = packagesToDelete.iterator();
		while(packageIterDelete.hasNext()){
			PackageItem packageToDelete = packageIterDelete.next();
			packageToDelete.delete(db);
			packageItems.remove(packageToDelete);
			packageHistoryItems.remove(packageToDelete);
		}
	}
	
	private void cleanDistinta2(SQLiteDatabase db) {
		Iterator<Distinta2Item> distinta2Iter = distinta2Items.iterator();
		ArrayList<Distinta2Item> distinta2ToDelete = new ArrayList<Distinta2Item>();
		
		for (;distinta2Iter.hasNext();) {
			Distinta2Item distintaItem = distinta2Iter.next();

			if (distintaItem.variantItem == null || distintaItem.stockItem == null) {
				distinta2ToDelete.add(distintaItem);
				continue;
			}
		}
		
		Iterator<Distinta2Item> distinta2IterDelete = distinta2ToDelete.iterator();
		while(distinta2IterDelete.hasNext()){
			Distinta2Item distintaItem = distinta2IterDelete.next();
			distintaItem.delete(db);
			distinta2Items.remove(distintaItem);
		}
	}
	
	/**
	 * Detaches every package of the deleted stock by setting stockId to -1 and stockItem to null,
	 * which is the state cleanPackages deletes. The cleanup runs only if something matched.
	 */
	private void invalidatePackagesByStock(SQLiteDatabase db, long stockId) {
		if (packageItems == null || packageHistoryItems == null)
			return;
		
		boolean found = false;
		
		for (PackageItem packageItem : packageItems) {
			if (packageItem.stockId == stockId) {
				packageItem.stockId = -1;
				packageItem.stockItem = null;
				found = true;
			}
		}
		
		for (PackageItem packageItemHistory : packageHistoryItems) {
			if (packageItemHistory.stockId == stockId) {
				packageItemHistory.stockId = -1;
				packageItemHistory.stockItem = null;
				found = true;
			}
		}
		
		if (found)
			cleanPackages(db);
	}
	
	/**
	 * Same detach as for packages, but cleanDistinta always runs, so any other unlinked row is
	 * deleted as well.
	 */
	private void invalidateDistintaByStock(SQLiteDatabase db, long stockId) {
		if (distintaItems == null) 
			return;
		
		for (DistintaItem distintaItem : distintaItems) {
			if (distintaItem.stockId == stockId) {
				distintaItem.stockId = -1;
				distintaItem.stockItem = null;
			}
		}
		
		cleanDistinta(db);
	}
	
	/**
	 * Mirrors invalidateDistintaByStock for distinta2Items, then always runs cleanDistinta2.
	 */
	private void invalidateDistinta2ByStock(SQLiteDatabase db, long stockId) {
		if (distinta2Items == null) 
			return;
		
		for (Distinta2Item distintaItem : distinta2Items) {
			if (distintaItem.stockId == stockId) {
				distintaItem.stockId = -1;
				distintaItem.stockItem = null;
			}
		}
		
		cleanDistinta2(db);
	}

	/**
	 * Returns null when there is no database, when the stock list is not loaded, when the item
	 * already has an id, or when a stock with exactly the same name exists (contentEquals is
	 * case-sensitive). Stocks with a null name are skipped in that check.
	 */
	protected final StockItem createStock(StockItem stockItem) {
		
		SQLiteDatabase db = this.database;
		
		if (db == null) return null;
		
		if (stockItems != null) {
			if (stockItem.id == -1) {
				
				for (int i = 0; i < stockItems.size(); i++) {
					StockItem currentItem = stockItems.get(i);
					if(currentItem.name==null)
						continue;
					if (currentItem.name.contentEquals(stockItem.name)) return null;
				}
				// The item joins the cache only if save succeeds. The notification is still queued
				// and the item is still returned either way; modifyProductWithStock only checks
				// for null.
				if (stockItem.save(db))
					stockItems.add(stockItem);
				
				// SET NOTIFICATION DB CHANGED
				PosApplication posApp = PosApplication.getInstance();
				// NOTIFY_WHAREHOUSE_CHANGE is queued for stock table edits, the same as in
				// deleteStock and modifyProduct.
				posApp.queueNotifications(Notification.NOTIFY_WHAREHOUSE_CHANGE);
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
			
		return stockItem;
	}
	
	/**
	 * Dependent packages and distinta rows are detached and deleted first, so nothing still points
	 * at the stock once its row is gone. The method returns true whatever stockItem.delete
	 * reports.
	 */
	protected final boolean deleteStock(StockItem stockItem) {
		SQLiteDatabase db = this.database;
		if (db == null) return false;
		if (stockItem.id == -1) return false;
		
		this.invalidatePackagesByStock(db, stockItem.id);
		this.invalidateDistintaByStock(db, stockItem.id);
		this.invalidateDistinta2ByStock(db, stockItem.id);
		
		stockItem.delete(db);		
		stockItems.remove(stockItem);
		
		// SET NOTIFICATION DB CHANGED
		PosApplication posApp = PosApplication.getInstance();
		posApp.queueNotifications(Notification.NOTIFY_WHAREHOUSE_CHANGE);
		return true;
	}
	
	/**
	 * Replaces the package and package-history sets of one stock, then saves its alarm and
	 * quantity. It needs a stock that already has an id and all three lists loaded; otherwise it
	 * returns false without writing anything.
	 */
	protected final boolean modifyStock(ModifyStockData modifyStockData) {
		SQLiteDatabase db = this.database;
		boolean ok = true;
		if (db == null) return false;
		if (modifyStockData.item.id != -1 && stockItems != null && packageItems != null
				&& packageHistoryItems !=null) {
			Iterator<PackageItem> iterator = packageItems.iterator();
			ArrayList<PackageItem> toRemove = new ArrayList<PackageItem>();
			//remove old packages
			for (;iterator.hasNext();) {
			    PackageItem packageItem = iterator.next();
			    if (packageItem.stockId == modifyStockData.item.id) {
			    	toRemove.add(packageItem);
			    }
			}
			// A package that is still in the new list, by contains and so by equals, is kept
			// rather than deleted and re-added. A failed delete leaves the package cached and
			// marks the whole call as failed.
			Iterator<PackageItem> iteratorRemove = toRemove.iterator();    			
			for (;iteratorRemove.hasNext();) {
			    PackageItem packageItem = iteratorRemove.next();
			    if(!modifyStockData.newPackageList.contains(packageItem)) // keep packages still in the new list
			    {
				    if(packageItem.delete(db)){
					    packageItems.remove(packageItem);
				    }
				    else
					    ok=false;
			    }
		    }
			iterator = modifyStockData.newPackageList.iterator();
			Iterator<Integer> numberIterator = modifyStockData.newPackageNumbers.iterator();
			//add new packages 
			for (;iterator.hasNext();) {
			    PackageItem packageItem = iterator.next();
				// The number comes from newPackageNumbers at the same position as the package.
				packageItem.number = numberIterator.next().intValue();
				// save package && backup id
				long packageId = packageItem.id;
				// The id is read before save so that only a package that was new, with id -1, is
				// appended to the cache; packages already cached are saved in place.
				if(packageItem.save(db)){
					if(packageId == -1)
						packageItems.add(packageItem);
				}
				else
					ok = false;
		    }

			// HISTORY
			iterator = packageHistoryItems.iterator();
			toRemove = new ArrayList<PackageItem>();
			for (;iterator.hasNext();) {
			    PackageItem packageItem = iterator.next();
			    if (packageItem.stockId == modifyStockData.item.id) { // check if is the same stock
			    	toRemove.add(packageItem);
			    }
			}
			iteratorRemove = toRemove.iterator();   			
			for (;iteratorRemove.hasNext();) {
			    PackageItem packageItem = iteratorRemove.next();

			    if(!modifyStockData.newPackageHistoryList.contains(packageItem)){
				    if(packageItem.delete(db)){
					    packageHistoryItems.remove(packageItem);
				    }
				    else
					    ok=false;
			    }
		    }
			iterator = modifyStockData.newPackageHistoryList.iterator();
			numberIterator = modifyStockData.newPackageHistoryNumbers.iterator();
			//add new packages 
			for (;iterator.hasNext();) {
			    PackageItem packageHistoryItem = iterator.next();
			    packageHistoryItem.number = numberIterator.next().intValue();
				long packageId = packageHistoryItem.id; // backup id
				if(packageHistoryItem.save(db)){
					if(packageId == -1) // if did not exist
						packageHistoryItems.add(packageHistoryItem);
				}
				else
					ok=false;
		    }
		    // The stock row is updated only if every package step succeeded. Package changes that
		    // already went through stay in place even when this returns false.
		    if(!ok)
		    	return ok;
		    
		    else{
			    modifyStockData.item.alarm = modifyStockData.alarm;
			    modifyStockData.item.quantity = modifyStockData.quantity;
			    return modifyStockData.item.save(db);
		    }
		}
		else return false;
	}
	
	/**
	 * For each variant id, every distinta_base_2 row with a stock link lowers that stock by row
	 * quantity times number.get(i). A row with quantity 0.2 and number 3 takes off 0.6. Each stock
	 * is saved right after its change and added to criticList once if it falls below a positive
	 * alarm.
	 */
	private final boolean consumeVariants(ArrayList<Long> variantId, ArrayList<Double> number, ArrayList<StockItem> criticList) {
		Iterator<Long> iterator = variantId.iterator();
		for (int i = 0; i < variantId.size(); i++) {
			long varId = variantId.get(i);
			for (Distinta2Item variantItem : distinta2Items) {
				if ((variantItem.variantId == varId) && (variantItem.stockItem != null)) {
					variantItem.stockItem.quantity -= variantItem.quantity * number.get(i);
					
					variantItem.stockItem.save(database);
					if (variantItem.stockItem.alarm > 0 && variantItem.stockItem.quantity < variantItem.stockItem.alarm) {
						if (criticList.indexOf(variantItem.stockItem) == -1)
							criticList.add(variantItem.stockItem);
					}
				}
			}
		}
		// Always true, so consumeProduct never marks a result as not consumed because of variants.
		return true;
	}
	
	protected final ConsumedDataResult consumeProduct(ConsumeProductData consumeProductData, ArrayList<StockItem> criticList) {
		
		ConsumedDataResult consumeResult = new ConsumedDataResult();
		// The linked product's id wins over the raw productId. Either way, the result carries the
		// id actually used for matching.
		long pid = consumeProductData.productItem != null ? consumeProductData.productItem.id : consumeProductData.productId; 
		consumeResult.productId = pid;
		consumeResult.shadow = consumeProductData.shadow;
		consumeResult.consumed = true;
		if (distintaItems != null) {
			for (DistintaItem distintaItem : distintaItems) {
				if (distintaItem.productId == pid && distintaItem.stockItem != null) {
					// A size of -1 uses the row's single quantity; any other size indexes
					// quantity_t. For example, quantity_t[2] = 0.5 with number 4 lowers the stock
					// by 2.0.
					if(consumeProductData.size == -1)
						distintaItem.stockItem.quantity -= distintaItem.quantity * consumeProductData.number;
					else
						distintaItem.stockItem.quantity -= distintaItem.quantity_t[consumeProductData.size] * consumeProductData.number;
					distintaItem.stockItem.save(database);
					if (distintaItem.stockItem.alarm > 0 && distintaItem.stockItem.quantity < distintaItem.stockItem.alarm) {
						if (criticList.indexOf(distintaItem.stockItem) == -1)
							criticList.add(distintaItem.stockItem);
					}
				}
			}
			// Variants are consumed only when the distinta list is loaded and variant ids were
			// given; variantNumber must line up with variantIds by position.
			if (consumeProductData.variantIds != null)
				if (!consumeVariants(consumeProductData.variantIds, consumeProductData.variantNumber, criticList))
					consumeResult.consumed = false;
		}
		
		return consumeResult;
	}
	
	/**
	 * One critical list is shared by the whole batch, and every result points to that same list
	 * object. After the loop, each result's criticalList holds every stock that went below its
	 * alarm in any product of the batch.
	 */
	protected final ArrayList<ConsumedDataResult> consumeProductList(ArrayList<ConsumeProductData> consumeProductList) {

		ArrayList<ConsumedDataResult> consumeResultList = new ArrayList<ConsumedDataResult>();

		Iterator<ConsumeProductData> consumeProductIter = consumeProductList.iterator();

		ArrayList<StockItem> criticList = new ArrayList<StockItem>();
		
		for (;consumeProductIter.hasNext();) {
			ConsumedDataResult consumeResult = consumeProduct(consumeProductIter.next(), criticList);
			consumeResult.criticalList = criticList;
			consumeResultList.add(consumeResult);
		}
		
		return consumeResultList;
	}
	
	/**
	 * Uses the same rule as getCriticalStockList: positive alarm and quantity strictly below it.
	 */
	protected final ArrayList<StockItem> getCriticalStocks() {
		
		ArrayList<StockItem> criticList = new ArrayList<StockItem>();
		
		for (StockItem stock : stockItems)
			if (stock.alarm>0 && stock.quantity<stock.alarm)
				criticList.add(stock);
		
		return criticList;
	}
	
	/**
	 * Makes newDistintaList the product's full distinta set. Rows of this product missing from the
	 * new list are deleted, new rows with id -1 are saved and cached, and rows that already have
	 * an id are kept as they are.
	 */
	protected final boolean modifyProduct(ModifyProductData modifyProductData) {
		SQLiteDatabase db = this.database;
		if (db == null) return false;
		
		if (distintaItems == null) return false;
		
		boolean ok = true;
		
		Iterator<DistintaItem> iterator = distintaItems.iterator();
		ArrayList<DistintaItem> toRemove = new ArrayList<DistintaItem>();
		for (;iterator.hasNext();) {
		    DistintaItem distintaItem = iterator.next();
		    if (distintaItem.productId == modifyProductData.item.id)
		    	toRemove.add(distintaItem);
		}
		
		iterator = toRemove.iterator();
		for (;iterator.hasNext();) {
		    DistintaItem distintaItem = iterator.next();
		    if (!modifyProductData.newDistintaList.contains(distintaItem)) {
			    // A failed delete keeps the row cached and makes the method return false, but the
			    // remaining steps still run.
			    if (distintaItem.delete(db)) {
			    	distintaItems.remove(distintaItem); 
			    }
			    else
			    	ok = false;
		    }
	    }
	    
	    iterator = modifyProductData.newDistintaList.iterator();
	    for (;iterator.hasNext();) {
		    DistintaItem distintaItem = iterator.next();
		    if(distintaItem.id != -1) continue;	// la distinta esiste gi--modifica o niente
		    
			if (distintaItem.save(db))
				distintaItems.add(distintaItem);
			else
				ok = false;
	    }

		// SET NOTIFICATION DB CHANGED
		PosApplication posApp = PosApplication.getInstance();
		// The change notification is queued even when some deletes or saves failed.
		posApp.queueNotifications(Notification.NOTIFY_WHAREHOUSE_CHANGE);
		
		return ok;
	}
	
	/**
	 * Same replace steps as modifyProduct, keyed on variantId and working on distinta2Items.
	 * Unlike modifyProduct, this queues no notification.
	 */
	protected final boolean modifyVariant(ModifyVariantData modifyVariantData) {
		SQLiteDatabase db = this.database;
		if (db == null) return false;
		
		if (distinta2Items == null) return false;
		
		boolean ok = true;
		
		Iterator<Distinta2Item> iterator = distinta2Items.iterator();
		ArrayList<Distinta2Item> toRemove = new ArrayList<Distinta2Item>();
		for (;iterator.hasNext();) {
		    Distinta2Item distintaItem = iterator.next();
		    if (distintaItem.variantId == modifyVariantData.item.id)
		    	toRemove.add(distintaItem);
		}
		
		iterator = toRemove.iterator();
		for (;iterator.hasNext();) {
		    Distinta2Item distintaItem = iterator.next();
		    if (!modifyVariantData.newDistintaList.contains(distintaItem)) {
			    if (distintaItem.delete(db)) {
			    	distinta2Items.remove(distintaItem); 
			    }
			    else
			    	ok = false;
		    }
	    }
	    
	    iterator = modifyVariantData.newDistintaList.iterator();
	    for (;iterator.hasNext();) {
		    Distinta2Item distintaItem = iterator.next();
		    if(distintaItem.id != -1) continue;	// la distinta esiste gi--modifica o niente
		    
			if (distintaItem.save(db))
				distinta2Items.add(distintaItem);
			else
				ok = false;
	    }
		
		return ok;
	}
	
	protected final boolean modifyProductWithStock(ModifyProductWithStockData modifyProductWithStockData) {
		
		// The product's measure chooses the unit for a new stock: 1 is kilograms, 2 litres and 3
		// metres; any other value keeps STOCK_UNIT_NUMBER.
		StockUnit mu = StockUnit.STOCK_UNIT_NUMBER;
		switch (modifyProductWithStockData.item.measure) {
		case 1: mu = StockUnit.STOCK_UNIT_KG; break;
		case 2: mu = StockUnit.STOCK_UNIT_L; break;
		case 3: mu = StockUnit.STOCK_UNIT_M; break;
		}
		
		// A stock is created only when none was given. createStock returns null, for example when
		// the name is already taken, and that makes this method return false.
		if (modifyProductWithStockData.stockItem == null) {
			modifyProductWithStockData.stockItem = new StockItem(WharehouseManager.getDefaultName(WharehouseType.TYPE_STOCK),
															modifyProductWithStockData.stockName,
															mu,
															0.0, 0.0);
			
			modifyProductWithStockData.stockItem = createStock(modifyProductWithStockData.stockItem);
		}

		if (modifyProductWithStockData.stockItem == null) return false;
		
		// The link uses quantity 1.0, the same value getAvailability filters on with
		// distinta_base_quantity=1.
		DistintaItem distintaItem = new DistintaItem(WharehouseManager.getDefaultName(WharehouseType.TYPE_DISTINTA),
													 modifyProductWithStockData.item,
													 modifyProductWithStockData.stockItem,
													 1.0);
		
		ArrayList<DistintaItem> newDistintaList = new ArrayList<DistintaItem>();
		newDistintaList.add(distintaItem);
		
		ModifyProductData modifyProductData = new ModifyProductData(modifyProductWithStockData.item,
																	newDistintaList);
		
		// Because it goes through modifyProduct, every other distinta row of this product that is
		// not equal to the new link is deleted.
		return modifyProduct(modifyProductData);
	}
	
	/* query listener interface */
	
	public interface WharehouseQueryListener {
		
		public void onDatabaseLoaded();
		public void onProductConsumed(ConsumedDataResult consumeDataResult);
		public void onProductConsumed(ArrayList<ConsumedDataResult> consumeDataResultList);
		public void onCriticalListComplete(ArrayList<StockItem> criticList);
	}
	
	/**
	 * An inner, non-static class, so each instance belongs to a manager; consumeProduct creates
	 * them.
	 */
	public class ConsumedDataResult {
		
		/**
		 * Starts as not consumed with an empty critical list; consumeProduct sets consumed to true
		 * and consumeProductList replaces the list with its shared one.
		 */
		public ConsumedDataResult() {
			
			productId = -1;
			consumed = false;
			shadow = false;
			criticalList = new ArrayList<StockItem>();
		}
		
		public long productId;
		public boolean consumed;
		public boolean shadow;
		public ArrayList<StockItem> criticalList;
	}

	/**
	 * Joins the product's distinta_base rows with quantity 1 to their stock and reads only the
	 * first match. When nothing matches, the Availability is returned as constructed.
	 */
	public Availability getAvailability(long productID) {
		Availability a = new Availability();
		String query = "select s.*, d.* from distinta_base d left join stock s on d.distinta_base_stock_id=s._id where d.distinta_base_product_id="+productID+" and d.distinta_base_quantity=1";
		Cursor cursor = SwitchableDB.getInstance().rawQuery(query, null);
		if (cursor.moveToFirst()) {
			a.inStock = true;
			a.productId = productID;
			a.stockId = cursor.getLong(cursor.getColumnIndex("distinta_base_stock_id"));
			a.stocked = cursor.getInt(cursor.getColumnIndex("stock_quantity"));
			a.stockName = cursor.getString(cursor.getColumnIndex("stock_name"));
			a.stockUnit = cursor.getInt(cursor.getColumnIndex("stock_unit_id"));
		}
		cursor.close();
		return a;
	}

	/**
	 * Runs the same query through the same SwitchableDB instance; the context argument is not
	 * used.
	 */
	public static Availability getAvailability(Context context, long productID) {
		Availability a = new Availability();
		String query = "select s.*, d.* from distinta_base d left join stock s on d.distinta_base_stock_id=s._id where d.distinta_base_product_id="+productID+" and d.distinta_base_quantity=1";
		Cursor cursor = SwitchableDB.getInstance().rawQuery(query, null);
		if (cursor.moveToFirst()) {
			a.inStock = true;
			a.productId = productID;
			a.stockId = cursor.getLong(cursor.getColumnIndex("distinta_base_stock_id"));
			a.stocked = cursor.getInt(cursor.getColumnIndex("stock_quantity"));
			a.stockName = cursor.getString(cursor.getColumnIndex("stock_name"));
			a.stockUnit = cursor.getInt(cursor.getColumnIndex("stock_unit_id"));
		}
		cursor.close();
		return a;
	}
}
