package com.ixvibex.pos.order;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.Availability;
import com.ixvibex.pos.admin.wharehouse.ProductRefillUtils;
import com.ixvibex.pos.admin.wharehouse.StockItem;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.admin.wharehouse.dailyStock.DailyStockManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.frontend.DailyStockModifyDialog;
import com.ixvibex.pos.frontend.StockModifyDialog;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.httpd.rest.dto.ProductDailyAvailabilityDto;
import com.ixvibex.pos.ui.components.SmoothViewPager;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.ui.tables.TableSelector;
import com.ixvibex.pos.utils.RunnableBlock;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Comanda extends ActivityWithTableGrid implements WharehouseManager.WharehouseQueryListener {

	Conto currentConto;
	SmoothViewPager leftViewPager;
	SmoothViewPager listViewPager;
	TableSelector tableSelector;
	
	LeftViewPagerAdapter leftViewPagerAdapter;
	ListViewPagerAdapter listViewPagerAdapter;

	WharehouseManager wManager;
	Operator operator;
	int operatorId;
	DailyStockManager dailyStockManager;
	Map<Long, Integer> itemsWithDailyStock;
	private boolean isToDeleteCustomerParkAfterPayment;

	List<Long> dialogAlreadyShownForMissingDailyStockProductIds;
	/**
	 * Menu action ids are negative and are matched in the click listener below. -1000 is the
	 * sticky title row.
	 */
	private void showProductOptions(Product product, final View v){
		final long productId=product.getId();
		final QuickAction productMenu=new QuickAction(this, 1, 2);
		final ActionItem pitem=new ActionItem(-1000,product.getName());
		pitem.setSticky(true);
		productMenu.addActionItem(pitem);
		// Warehouse entries need the _WHO vertical and archive-edit rights. The lookup runs off
		// the UI thread, and the menu is shown only once it finishes.
		if(VerticalsManager.getInstance().isActive("_WHO") && operator.getModificaArchivi()==1) {
			new AsyncTask<String, Void, Void>() {
				Availability av;
				boolean toBeRefilled=false;
	
				@Override
				protected void onPreExecute() {
				}
	
				@Override
				protected Void doInBackground(String... params) {
					av=wManager.getAvailability(productId);
					toBeRefilled=ProductRefillUtils.productToBeRefilled(productId);
					return null;
				}
	
				@Override
				protected void onPostExecute(Void result) {
	
					// A stockId of 0 means the product belongs to no stock, so adding it to a new
					// stock is offered instead of showing the availability.
					if(av.stockId==0) {
						if (operator.getModificaArchivi() == 1) {
							ActionItem a = new ActionItem(-500, getString(R.string.aggiungere_a_nuovo_stock), getResources().getDrawable(R.drawable.package_white));
							productMenu.addActionItem(a);
						}
					} else {
						ActionItem a = new ActionItem(-400, getString(R.string.availability) + ": " + av.stocked, getResources().getDrawable(R.drawable.box_white));
						productMenu.addActionItem(a);
					}

					if(toBeRefilled){
						ActionItem a = new ActionItem(-502, getString(R.string.no_refill_report),
								getResources().getDrawable(R.drawable.box_white));
						productMenu.addActionItem(a);
					}else {
						ActionItem a = new ActionItem(-501, getString(R.string.refill_report),
								getResources().getDrawable(R.drawable.box_white));
						productMenu.addActionItem(a);
					}
					productMenu.show(v);
				}
	
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else{
			productMenu.show(v);
		}

		// This item is added after the warehouse branch started, so in that branch it is in place
		// before the asynchronous show. In the other branch the menu is already showing when the
		// item is added.
		if (canManageDailyStock(product)) {
			ProductDailyAvailabilityDto dailyStock = dailyStockManager.getDailyStock(productId);
			Integer dailyAvailability = dailyStock.getCurrentDayAvailability();

			String item = getString(R.string.daily_stock);
			if (dailyAvailability != null) {
				item += ": " + dailyAvailability;
			}
			productMenu.addActionItem(new ActionItem(-600, item, getResources().getDrawable(R.drawable.box_white)));
		}


		productMenu.setOnActionItemClickListener(
			new QuickAction.OnActionItemClickListener() {

				@Override
				public void onItemClick(QuickAction source, int pos,
						long actionId) {

					int action=(int) actionId;
					switch (action) {
						case -400:
							// Rights are checked again at click time, and each action is ignored
							// without the matching permission.
							if(operator.getModificaArchivi()==1) {
								modifyProductAvailability(productId, false);
							}
							break;
						case -500:
							if(operator.getModificaArchivi()==1) {
								modifyProductAvailability(productId, true);
							}
							break;
						case -600:
							// Editing the daily stock requires admin rights, unlike the other
							// actions, which require archive-edit rights.
							if (operator.getIsAdmin()) {
								modifyProductDailyAvailability(productId);
							}
							break;
						case -501:
							if(operator.getModificaArchivi()==1) {
								if (ProductRefillUtils.addToRefillReport(productId) > 0)
									Utils.genericConfirmation(Comanda.this, R.string.save_done);
								else
									Utils.errorToast(Comanda.this, R.string.error);
							}
							break;
						case -502:
							if(operator.getModificaArchivi()==1) {
								if (ProductRefillUtils.removeFromRefillReport(productId) > 0)
									Utils.genericConfirmation(Comanda.this, R.string.save_done);
								else
									Utils.errorToast(Comanda.this, R.string.error);
							}
							break;
					}

				}
			});
	}

	private void modifyProductAvailability(long productId, boolean addToStock) {
		StockModifyDialog smd = new StockModifyDialog(this, operator, productId, addToStock);
		smd.showDlg();
	}

	private void modifyProductDailyAvailability(long productId) {
		POSBillItemList blist = POSBillItemList.createWithConto(this, currentConto);

		// Daily stock cannot be edited while the product is in the current order, because the
		// order's reservation would then no longer match.
		if (blist.isProductPresentInBlist(productId)) {
			Utils.errorToast(this, R.string.daily_stock_not_allowed_item_in_order);
			return;
		}

		DailyStockModifyDialog modifyDailyStockDialog = new DailyStockModifyDialog(this, productId);
		modifyDailyStockDialog.showDlg();
	}


	void createLeftViewPager() {
		leftViewPager = (SmoothViewPager) findViewById(R.id.comandaLeftPager);
		leftViewPager.threshold = 50.0f;
		leftViewPager.setPagingEnabled(true);
		
		leftViewPagerAdapter = new LeftViewPagerAdapter(this);
		leftViewPager.setAdapter(leftViewPagerAdapter);

		leftViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Page 0 returns the list pager to page 0 and unlocks swiping. Page 1 moves the
				// list pager to page 3, refreshes the second left page, and locks swiping.
				if (arg0 == 0) {
					listViewPager.setCurrentItem(0, true);
					listViewPager.setPagingEnabled(true);
				}
				if (arg0 == 1) {
					listViewPager.setCurrentItem(3, true);
					((LeftViewPage2) leftViewPagerAdapter.views.get(1)).refresh();
					listViewPager.setPagingEnabled(false);
				}
			}
			
		});
	}

	@Override
	public void updateTavolo() {
		TableSelector tableSelector = this.tableSelector;
		// The table selector may not exist yet, so the update is skipped until it does.
		if (tableSelector != null) {
			tableSelector.updateTavoloFromServer();
		}
	}

	@Override
	void updateTavoloFromServer() {
		tableSelector.updateTavoloFromServer();
	}
	
	public class ListViewPage extends LinearLayout  {
		ExpandableListView comandaList;
		ComandaListAdapter comandaAdapter;
		Context ctx;
		Cursor variantSearchCursor;
		boolean aggregateMenu=false;
		int comandaMode;
			
		public ListViewPage(Context context, int comMod) {
			super(context);
			comandaMode = comMod;
			init(context);
		}

		void scrollToLastInTime() {
			comandaAdapter.scrollToLastInTime(comandaList);
		}

		/**
		 * When create is true, a new adapter is built; otherwise the existing one is requeried.
		 * Every group is expanded afterwards in both cases.
		 */
		void updateList(boolean create) {
			if(create) {
				comandaAdapter = new ComandaListAdapter(comandaMode);
				comandaList.setAdapter(comandaAdapter);
			} else {
				if(aggregateMenu)
					comandaAdapter.requery(comandaMode, true);
				else
					comandaAdapter.requery(comandaMode);
				comandaAdapter.notifyDataSetChanged();
			}
			int groupCount = comandaAdapter.getGroupCount();
			for(int gp=0; gp<groupCount; gp++)
				comandaList.expandGroup(gp);
		}

	}
	
	
	private class ListViewPagerAdapter extends PagerAdapter {
		private ArrayList<ListViewPage> views = new ArrayList<ListViewPage>();

		/**
		 * Three pages are built with modes 0, 1 and 2; only the third uses the aggregated menu
		 * query.
		 */
		public ListViewPagerAdapter(Context context) {
			views.add(new ListViewPage(context, 0));
			views.add(new ListViewPage(context, 1));
			ListViewPage lp=new ListViewPage(context, 2);
			lp.setAggregateMenu(true);
			views.add(lp);
		}

		ListViewPage getView(int i) {
			return views.get(i);
		}

		void updateList(int nview) {
			(views.get(nview)).updateList(false);
		}

		void scrollToLastInTime(int nview) {
			views.get(nview).scrollToLastInTime();
		}


		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((LinearLayout) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View v = views.get(position);
			((ViewPager) container).addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key repeats are ignored, so holding back exits only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			comandaExit(false);
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back is always consumed here and never reaches the default handling.
		return true;
	}
	
	public boolean getDeleteCustomerParkAfterPayment() {
		return isToDeleteCustomerParkAfterPayment;
	}
	
	// Makes sure the bill holds at least two "pro capite" items
	private int addProCapiteItemAndGetQuantity() {
		POSBillItemList billItemList = POSBillItemList.createWithConto(this, currentConto);
		int quantityProCapiteItem = billItemList.getQuantityProCapiteItem();
		
		if (quantityProCapiteItem < 2) {
			int itemsToAdd = 2 - quantityProCapiteItem;
			
			ContentValues cv = new ContentValues();

			// All the inserts share one transaction, so a failing insertOrThrow rolls back every
			// row added in this call and the exception propagates to the caller.
			try {
				Static.dataBase.beginTransaction();
				for (int i=0; i<itemsToAdd; ++i) {
					cv.put("comanda_payed", 0);
					cv.put("comanda_sent", 2);
					cv.put("comanda_conto", currentConto.contoId);
					cv.put("comanda_phase", 1);
					cv.put("comanda_descr", "pro capite");
					cv.put("comanda_type", 14);
					cv.put("comanda_cost", 0);
					cv.put("comanda_saved", 1);
					Static.dataBase.insertOrThrow("comanda", null, cv);

					// The ContentValues object is reused, so it is cleared after each insert and
					// filled again at the top of the loop.
					cv.clear();
				}
				Static.dataBase.setTransactionSuccessful();
			}
			finally {
				Static.dataBase.endTransaction();
			}
			updateList();
			return 2;
		}
		
		return quantityProCapiteItem;
	}
	
	private void removeProcapite(){
		ListViewPage lf=(ListViewPage) listViewPagerAdapter.views.get(listViewPager.getCurrentItem());
		ComandaData data=null;
		for(ComandaData s : lf.comandaAdapter.cs.phases.get(0).comandaItem){
			if(s.item.type==14 &&  s.item.descr.equals("pro capite")){
				data=s;
				break;
			}

		}
		if(data!=null) {
			// When a matching row has more than two units, only one unit is removed; with two or
			// fewer, the whole row quantity is removed. Only the first matching row in phase 0 of
			// the visible page is considered.
			lf.deleteComandaItem(data, data.quantity > 2 ? 1 : data.quantity, 1);
		}
		updateList();

	}
	
	private void addProcapiteItem() {
		ContentValues cv = new ContentValues();
		try {
			Static.dataBase.beginTransaction();
			
			cv.put("comanda_payed", 0);
			cv.put("comanda_sent", 2);
			cv.put("comanda_conto", currentConto.contoId);
			cv.put("comanda_phase", 1);
			cv.put("comanda_descr", "pro capite");
			cv.put("comanda_type", 14);
			cv.put("comanda_cost", 0);
			cv.put("comanda_saved", 1);
			Static.dataBase.insertOrThrow("comanda", null, cv);
			
			cv.clear();
			Static.dataBase.setTransactionSuccessful();
		}
		finally {

			Static.dataBase.endTransaction();
		}
		updateList();
	}
	
	/**
	 * Daily stock applies only to products that have a category and a sale measure of 0.
	 */
	private boolean canManageDailyStock(Product product) {
		return VerticalsManager.getInstance().
				isActive("_WHO") &&
				product.getCategory() > 0 &&
				product.getQuantitySale() == 0;
	}

	private boolean canManageDailyStock(ComandaData.ComandaDataItem ci) {
		return VerticalsManager.getInstance().
				isActive("_WHO") &&
				ci.categoryId > 0 &&
				ci.saleMeasure == 0;
	}

	private void maybeSubtractProductDailyStock(long productId, int quantity) {
		ProductDailyAvailabilityDto dailyStock = dailyStockManager.decreaseDailyStock(productId, quantity);
		// A null DTO or a null availability means nothing was applied, so the reserved map is left
		// untouched.
		if (dailyStock == null || dailyStock.getCurrentDayAvailability() == null) {
			return;
		}

		updateCurrentReservedDailyStockQuantity(dailyStock.getProductId(), -quantity, false);
		// Once availability is positive again, a later shortage can show the missing-stock dialog
		// again.
		if (dailyStock.getCurrentDayAvailability() > 0) {
			dialogAlreadyShownForMissingDailyStockProductIds.remove(productId);
		}
	}

	private void maybeIncreaseProductDailyStock(long productId, int quantity) {
		ProductDailyAvailabilityDto dailyStock = dailyStockManager.increaseDailyStock(productId, quantity);
		if (dailyStock == null || dailyStock.getCurrentDayAvailability() == null) {
			return;
		}

		updateCurrentReservedDailyStockQuantity(dailyStock.getProductId(), quantity, false);
		if (dailyStock.getCurrentDayAvailability() > 0) {
			dialogAlreadyShownForMissingDailyStockProductIds.remove(productId);
		}
	}

	/**
	 * The map holds, per product, the daily stock quantity this order has changed. By default the
	 * quantity is added to the stored value; with isEdit it replaces it. For example, a stored
	 * value of 3 with a quantity of 2 becomes 5, or 2 when isEdit is set.
	 */
	private void updateCurrentReservedDailyStockQuantity(long productId, int quantity, boolean isEdit) {
		if (itemsWithDailyStock.containsKey(productId)) {
			int oldQuantity = itemsWithDailyStock.get(productId);
			if (isEdit) {
				oldQuantity = 0;
			}
			int newQuantity = oldQuantity + quantity;
			itemsWithDailyStock.put(productId, newQuantity);
		} else {
			itemsWithDailyStock.put(productId, quantity);
		}
	}

	/**
	 * A positive difference gives units back to the daily stock and a negative one takes them. For
	 * example, an item of 5 edited to 3 gives +2, and an item of 3 edited to 5 gives -2.
	 */
	private void updateDailyStockQuantity(long productId, int itemQuantity, int newQuantity) {
		int increaseQuantity = itemQuantity - newQuantity;

		ProductDailyAvailabilityDto dailyStock = dailyStockManager.increaseOrDecreaseDailyStock(productId, increaseQuantity);
		if (dailyStock == null || dailyStock.getCurrentDayAvailability() == null) {
			return;
		}

		// The new item quantity replaces the reserved entry, because the item now accounts for
		// exactly that amount.
		updateCurrentReservedDailyStockQuantity(dailyStock.getProductId(), newQuantity, true);

		// Any real change may have freed or used up stock, so the missing-stock dialog is allowed
		// to show again for this product.
		if (increaseQuantity != 0) {
			dialogAlreadyShownForMissingDailyStockProductIds.remove(productId);
		}

	}

	// Gives back to the daily stock what this order has reserved
	private void restoreDailyStock() {
		// A positive entry is decreased by its amount and a negative one is increased by its
		// absolute value. Each call also moves the entry by the same amount through
		// updateCurrentReservedDailyStockQuantity.
		for(Map.Entry<Long, Integer> entry : itemsWithDailyStock.entrySet()) {
			long productId = entry.getKey();
			int quantity = entry.getValue();
			if (quantity > 0) {
				maybeSubtractProductDailyStock(productId, quantity);
			} else {
				maybeIncreaseProductDailyStock(productId, -quantity);
			}
		}
	}

	private void showDailyStockExceededAlert(long productId) {
		ProductDailyAvailabilityDto dailyStock = dailyStockManager.getDailyStock(productId);
		// An exceeded stock is stored as a negative availability, so the absolute value gives the
		// overflow count used in the plural message. A value of zero selects the dedicated zero
		// message.
		int dailyStockQuantity = Math.abs(dailyStock.getCurrentDayAvailability());
		String msg = dailyStockQuantity == 0 ?
				getString(R.string.daily_stock_quantity_exceeded_zero) :
				getResources().getQuantityString(R.plurals.daily_stock_quantity_exceeded, dailyStockQuantity, dailyStockQuantity);

		Utils.genericAlert(this, getString(R.string.daily_stock), msg);
	}

	/**
	 * Only products with a negative current availability are collected. The callback always runs
	 * on the calling thread, with an empty map when nothing is exceeded.
	 */
	private void checkCurrentDailyStockAvailabilities(long[] productIds, RunnableBlock<HashMap<Long, Integer>> onDailyStockRequestDone) {
		List<ProductDailyAvailabilityDto> currentDailyStocks = dailyStockManager.getDailyStocks(productIds);

		HashMap<Long, Integer> productIdsDailyStockExceeded = new HashMap<>();
		for (ProductDailyAvailabilityDto currentDailyStock : currentDailyStocks) {
			// This unboxes the availability, so every returned DTO must carry a non-null
			// current-day value.
			if (currentDailyStock.getCurrentDayAvailability() < 0) {
				productIdsDailyStockExceeded.put(currentDailyStock.getProductId(), currentDailyStock.getCurrentDayAvailability());
			}
		}

		onDailyStockRequestDone.setParam(productIdsDailyStockExceeded);
		onDailyStockRequestDone.run();
	}

	@Override
	public void onDatabaseLoaded() {

	}

	@Override
	public void onProductConsumed(WharehouseManager.ConsumedDataResult result) {

	}

	@Override
	public void onProductConsumed(ArrayList<WharehouseManager.ConsumedDataResult> result) {

	}

	@Override
	public void onCriticalListComplete(ArrayList<StockItem> criticalStocks) {

	}
	
	/**
	 * Result code 12 reports that the order was sent, carrying the logOut flag. setExitIntent uses
	 * 11 instead.
	 */
	public void setComandaSentIntent(final boolean logOut) {
		new ComandaCopyHandler(2) {

			@Override
			protected void onPostExecute(Void result) {
				Intent i = new Intent();

				i.putExtra("return_conto", currentConto.contoId);
				i.putExtra("table_id", currentConto.getTableId());
				i.putExtra("logOut", logOut);

				// The result is set only after the copy task finishes, so the caller sees the
				// updated bill.
				setResult(12, i);
				comandaFinish();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	
	
	public void setExitIntent(final int copy_action) {
		
		new ComandaCopyHandler(copy_action) {

			@Override
			protected void onPostExecute(Void result) {
				Intent i = new Intent();

				i.putExtra("return_conto", currentConto.contoId);
				i.putExtra("table_id", currentConto.getTableId());
				setResult(11, i);

				comandaFinish();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public void closeAfterPreconto(){
		new ServerAccountsAPIClient(this).setPreconto(
				new AccountsAPIClient.OnSuccessListener() {
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse httpResponse, ApiResult data) {

						// A code of 0 means success; any other code shows the server's response
						// text as the alert.
						if (data.getCode() == 0) {
							WSConto response = (WSConto) data.getResponseData();
							handlePrebillResult(response);
						} else {
							Utils.genericAlert(Comanda.this, data.getResponse());
						}
					}
				},
				new AccountsAPIClient.OnErrorListener() {

					@Override
					public void onError(AccountsAPIClient.HTTPResponse httpResponse) {
						Utils.genericAlert(Comanda.this, R.string.communication_error);
					}
				}, currentConto.contoId);
	}

	private void handlePrebillResult(WSConto response) {
		POSBillItemList b = POSBillItemList.create(Comanda.this);

		b.blist = response.blist;
		b.slist = response.slist;
		b.conto = response.conto;
		// The logged amount includes tax when the bill needs it.
		float totAmount = b.getTotale() + b.getTotaleTaxIfNeeded();

		b.createPrebillLogEntry(operatorId);

		LogEntry entry = LogEntry.createEntry();
		entry.event = LogEntry.LogEvent.EVENT_ISSUE_BILL;
		entry.operatorId = operator.getId();
		entry.description = getString(R.string.preconto);
		entry.description += " ";
		entry.description += Utils.formatPriceWithCurrency(totAmount);
		entry.appendDescription(b.getBillSimpleDescription(), "<small>");
		for (Pagamento payment : b.pagamenti) {
			entry.description += "\n";
			entry.description += getString(R.string.payment);
			entry.description += " ";
			entry.description += payment.description;
			entry.description += " ";
			entry.description += Utils.formatPriceWithCurrency(payment.amount);
		}

		entry.tavolo = currentConto.getTavoloLogString(Comanda.this);
		entry.amount = totAmount;
		entry.itemsNum = b.numOfItems();

		new POSLog().saveLog(entry);

		// The screen closes only when the operator's pre-bill-exit flag is 1. In that case the
		// second left page applies its rounding adjustment first.
		if (operator.getPrecontoEsci() == 1) {
			((LeftViewPage2) leftViewPagerAdapter.views.get(1)).setAbbuono();
			setExitIntent(2);
		}
	}
}
