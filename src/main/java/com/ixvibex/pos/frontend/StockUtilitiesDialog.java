/*
 * Shows a three-tab stock dialog for critical stock warnings, a refill report and a daily stock
 * list, and each tab can be sent to the printer. show() builds the views and a ButtonGroup whose
 * button ids 2001 to 2003 route to the three tab methods, then opens the warnings tab first. The
 * warning and refill tabs load their data on AsyncTask's thread pool. Both loaders share the
 * loader and frameAnimation fields for their spinner and render results on the UI thread. The
 * daily stock tab reads an adapter built once per show(). Every print path builds a
 * PrintableDocument with the same date, separator and title header and hands it to a
 * POSPrintUtilityTask with this dialog as listener.
 */
package com.ixvibex.pos.frontend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.ProductRefillUtils;
import com.ixvibex.pos.admin.wharehouse.ProductRefillUtils.ProdutToRefill;
import com.ixvibex.pos.admin.wharehouse.StockItem;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.admin.wharehouse.dailyStock.ProductsDailyStockAdapter;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.components.ButtonGroup;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

/**
 * Acts as the PrintListener for every POSPrintUtilityTask it starts; its two callbacks do nothing.
 */
public class StockUtilitiesDialog extends Dialog implements PrintListener{

	Context context;
	LinearLayout warningList;
	ListView refillListView;
	
	View stockWarningTab;
	View stockRefillTab;
	
	/**
	 * Reassigned by each async loader in onPreExecute to point at that tab's spinner, and used
	 * again in its onPostExecute to stop it.
	 */
	AnimationDrawable frameAnimation;
	ImageView loader;
	
	/**
	 * Refill rows produced by the background task: written on a worker thread and read back in
	 * onPostExecute.
	 */
	ArrayList<ProdutToRefill> items = null;

	ListView dailyStockProductsListView;
	Button dailyStockProductsPrintButton;
	TextView noDailyStockProductText;

	/**
	 * Uses the Holo light dialog theme without an action bar; the warehouse manager is obtained
	 * here for the named database file, before show() needs it.
	 */
	public StockUtilitiesDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.context = context;
		wManager = WharehouseManager.getManager("ordinazioni.db");
	}

	View dailyStockTab;
	WharehouseManager wManager;

	/**
	 * Views and listeners are set up here, so every call to show() re-inflates the layout, clears
	 * and re-adds the selector buttons and starts a fresh warning load before super.show() makes
	 * the dialog visible.
	 */
	@Override
	public void show() {
		setContentView(R.layout.stock_utilities);
		setCancelable(true);
		FontUtils.setCustomFont(findViewById(R.id.stock_utilities_root));
		// Labels follow the same order as ids and iconIds, so index i of the three arrays
		// describes one button.
		String descriptions[] = { context.getString(R.string.stock_warning),
				context.getString(R.string.refill_report),
				context.getString(R.string.daily_stock), };

		stockWarningTab = findViewById(R.id.stock_utility_warning);
		stockRefillTab = findViewById(R.id.stock_utility_refilll);
		dailyStockTab = findViewById(R.id.daily_stock_panel);
		
		warningList = (LinearLayout) findViewById(R.id.warning_list);
		refillListView = (ListView) findViewById(R.id.stock_refill_list);

		dailyStockProductsListView = (ListView) findViewById(R.id.daily_stock_product_list);
		// The adapter is created once per show(); showDailyStockTab and printDailyStock both read
		// it, so they see the same rows.
		dailyStockProductsListView.setAdapter(new ProductsDailyStockAdapter(context));
		noDailyStockProductText = (TextView) findViewById(R.id.no_daily_stock_product_text);

		dailyStockProductsPrintButton = (Button) findViewById(R.id.daily_stock_print_button);
		dailyStockProductsPrintButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				printDailyStock();
			}
		});

		// The clicked index is looked up in this array: btnIndex 1 gives 2002 and opens the refill
		// report, and an id missing from the switch does nothing.
		final Integer[] ids = {2001, 2002, 2003};
		Integer iconIds[] = { R.drawable.stock_warning, R.drawable.box_white,R.drawable.box_white };
		ButtonGroup bg = (ButtonGroup) findViewById(R.id.stock_utility_selector);
		bg.setVisibility(View.VISIBLE);
		bg.clearButtons();
		bg.addButtons(descriptions, iconIds, ids);
		bg.setOnClickListener(new ButtonGroup.OnClickListenerGroupButton() {

			@Override
			public void onClick(int btnIndex) {
				switch(ids[btnIndex]) {
				case 2001:
					showStockWarningTab();
					break;
				case 2002:
					showRefillReportTab();
					break;
				case 2003:
					showDailyStockTab();
					break;
				}
			}
		});
		// Selects the first button visually and loads the warnings tab directly, so the dialog
		// opens on stock warnings.
		bg.setPushedButtonIndex(0);
		showStockWarningTab();

		((ImageButton) findViewById(R.id.stock_utilities_close)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		super.show();
	}
	
	/**
	 * Shows only the warnings panel and empties the list before loading, so rows from an earlier
	 * load are not appended twice.
	 */
	private void showStockWarningTab() {
		stockWarningTab.setVisibility(View.VISIBLE);
		stockRefillTab.setVisibility(View.GONE);
		dailyStockTab.setVisibility(View.GONE);
		
		warningList.removeAllViews();
		// Runs on THREAD_POOL_EXECUTOR rather than the default serial executor, so this load can
		// run alongside other AsyncTasks.
		new AsyncTask<Void, Void, Void>() {
			ArrayList<StockItem> stockList=null;

			@Override
            protected void onPreExecute() {
			    // +++ avvio loader
				loader = (ImageView) findViewById(R.id.stock_warning_loader);
				// The spinner's background must be an AnimationDrawable, or this cast throws.
				frameAnimation = (AnimationDrawable) loader.getBackground();
				loader.setVisibility(View.VISIBLE);
				frameAnimation.start();
			    // --- avvio loader
            }
			@Override
			protected Void doInBackground(Void... arg0) {
				// The query runs off the UI thread, and its result reaches the UI only through
				// onPostExecute.
				stockList = wManager.getCriticalStockList();
				
				try {
					// Delays the result by at least 500 ms after the query, so the spinner stays
					// up at least that long; an interrupt only prints the trace and carries on.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				return null;
			}
			@Override
            protected void onPostExecute(Void result) {
				// +++ stop loader
				frameAnimation.stop();
				loader.setAnimation(null);
				loader.setVisibility(View.GONE);
				// --- stop loader
				
				showStockWarningInfo(stockList);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Builds the on-screen rows and the printable report in the same loop, so the print button
	 * prints the listed items. The print listener is set only when the list has items.
	 */
	private void showStockWarningInfo(ArrayList<StockItem> criticalList) {
		// Final so the click listener can capture it; lines added by the loop below are still
		// printed, because the listener holds this same object.
		final PrintableDocument printableDoc = new PrintableDocument();
		printableDoc.addLine(Utils.getDateTimeString(false));
		printableDoc.addLine(PrintUtils.getSeparatorLine('-'));
		printableDoc.addBlankLines(1);
		printableDoc.addLine(context.getString(R.string.stock_warning), new int[] {
				10,
				4 });
		printableDoc.addBlankLines(1);

		Button printBtn = (Button) findViewById(R.id.stock_warning_print);
		TextView warningText = (TextView)findViewById(R.id.no_stock_warning_text);
		if (criticalList.size() > 0){
			warningText.setVisibility(View.GONE);
			printBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					POSPrintUtilityTask task = new POSPrintUtilityTask(context, 7, StockUtilitiesDialog.this, true);
					task.printableDoc = printableDoc;
					task.execute();
				}});
		}
		else
			warningText.setVisibility(View.VISIBLE);
		
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < criticalList.size(); i++) {
			// Each item inflates a new row with no parent, and rows are added in list order.
			View v = vi.inflate(R.layout.allarme_scorte_item, null);
			
			TextView descrizione = (TextView)v.findViewById(R.id.allarme_scorte_item_desc);
			descrizione.setText(criticalList.get(i).getName());
			descrizione.setTypeface(FontUtils.light);		
			
			TextView quantita = (TextView)v.findViewById(R.id.allarme_scorte_item_quantity);
			quantita.setText(criticalList.get(i).getQuantity(context));
			quantita.setTypeface(FontUtils.light);
			
			warningList.addView(v);
			// Same name and quantity text as the row, placed as two values on one line.
			printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(criticalList.get(i).getName(), criticalList.get(i).getQuantity(context)));
		}
	}
	
	/**
	 * Shows only the refill panel and reloads the refill list every time, including after a refill
	 * is counted.
	 */
	private void showRefillReportTab() {
		stockWarningTab.setVisibility(View.GONE);
		stockRefillTab.setVisibility(View.VISIBLE);
		dailyStockTab.setVisibility(View.GONE);
		
		new AsyncTask<Void, Void, Void>() {
			@Override
            protected void onPreExecute() {
				// There is no adapter on first open. Otherwise its rows are cleared while loading,
				// and StockItemAdapter.clear empties the items list from the previous load itself.
				StockItemAdapter adapter = (StockItemAdapter) refillListView.getAdapter(); 
				if(adapter!=null)
					adapter.clear();
				
			    // +++ avvio loader
				loader = (ImageView) findViewById(R.id.stock_refill_loader);
				frameAnimation = (AnimationDrawable) loader.getBackground();
				loader.setVisibility(View.VISIBLE);
				frameAnimation.start();
			    // --- avvio loader
            }
			@Override
			protected Void doInBackground(Void... arg0) {
				// Stored in the shared items field and passed to showStockRefillInfo once the task
				// finishes.
				items = ProductRefillUtils.printRefill();
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				return null;
			}
			@Override
            protected void onPostExecute(Void result) {
				// +++ stop loader
				frameAnimation.stop();
				loader.setAnimation(null);
				loader.setVisibility(View.GONE);
				// --- stop loader
				
				showStockRefillInfo(items);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * With no items it shows the empty-state text and returns before any adapter or button
	 * listener is set.
	 */
	private void showStockRefillInfo(final ArrayList<ProdutToRefill> items){
		TextView warningText = (TextView)findViewById(R.id.no_stock_warning_text);
		if (items.size() == 0){
			warningText.setVisibility(View.VISIBLE);
			return;
		}
		else
			warningText.setVisibility(View.GONE);
			
		refillListView.setAdapter(new StockItemAdapter(context, R.layout.allarme_scorte_item, items));
		
		Button printBtn = (Button)findViewById(R.id.stampa_ricarico);
		printBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				printRefill(items);
			}
		});
		
		Button ricaricaBtn = (Button)findViewById(R.id.reset_ricarico);
		ricaricaBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Records the listed refill through ProductRefillUtils, then reloads the tab so
				// the list reflects it.
				ProductRefillUtils.countRefill(items);
				showRefillReportTab();
			}
		});
	}
	
	/**
	 * Prints one line per item as quantity then description, so quantity 3 with description Cola
	 * gives "3 Cola", under the same header as the other reports.
	 */
	void printRefill(ArrayList<ProdutToRefill> items){
		final PrintableDocument printableDoc = new PrintableDocument();
		printableDoc.addLine(Utils.getDateTimeString(false));
		printableDoc.addLine(PrintUtils.getSeparatorLine('-'));
		printableDoc.addBlankLines(1);
		printableDoc.addLine(context.getString(R.string.refill_report), new int[] {
				10,
				4 });
		printableDoc.addBlankLines(1);
		for(int i=0; i<items.size(); i++)
			printableDoc.addLine(items.get(i).quantity+" "+items.get(i).productDescription, new int[]{
					9,
					4 });
		printableDoc.addBlankLines(1);
		
		POSPrintUtilityTask task = new POSPrintUtilityTask(context, 7, StockUtilitiesDialog.this, true);
		task.printableDoc = printableDoc;
		task.execute();
	}

	/**
	 * Whether the list or the empty text shows depends on the adapter's content each time the tab
	 * is selected.
	 */
	private void showDailyStockTab() {
		stockWarningTab.setVisibility(View.GONE);
		stockRefillTab.setVisibility(View.GONE);
		dailyStockTab.setVisibility(View.VISIBLE);

		if (dailyStockProductsListView.getAdapter().isEmpty()) {
			dailyStockProductsListView.setVisibility(View.GONE);
			noDailyStockProductText.setVisibility(View.VISIBLE);
		} else {
			dailyStockProductsListView.setVisibility(View.VISIBLE);
			noDailyStockProductText.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads rows straight from the list adapter, so it prints what the daily stock list holds; an
	 * empty adapter prints a single no-data line instead.
	 */
	private void printDailyStock() {
		final PrintableDocument printableDoc = new PrintableDocument();
		printableDoc.addLine(Utils.getDateTimeString(false));
		printableDoc.addLine(PrintUtils.getSeparatorLine('-'));
		printableDoc.addBlankLines(1);
		printableDoc.addLine(context.getString(R.string.daily_stock), new int[] {
				10,
				4 });
		printableDoc.addBlankLines(1);

		ProductsDailyStockAdapter adapter = ((ProductsDailyStockAdapter) dailyStockProductsListView.getAdapter());
		if (adapter.isEmpty())
			printableDoc.addLine(context.getString(R.string.no_data));
		else
			for (int i = 0; i < adapter.getCount(); ++i) {
				ProductsDailyStockAdapter.UiDailyStockProduct dailyStockProduct = (ProductsDailyStockAdapter.UiDailyStockProduct) adapter.getItem(i);
				printableDoc.addLine(dailyStockProduct.getQuantity() + " "
						+ dailyStockProduct.getProductDescription(), new int[]{
						9,
						4});
			}
		printableDoc.addBlankLines(1);

		POSPrintUtilityTask task = new POSPrintUtilityTask(context, 7, StockUtilitiesDialog.this, true);
		task.printableDoc = printableDoc;
		task.execute();
	}
	
	/**
	 * ArrayAdapter over the refill items. It keeps its own list reference and overrides getCount,
	 * so the row count comes from list, not from the superclass storage.
	 */
	public class StockItemAdapter extends ArrayAdapter<ProdutToRefill> {
		LayoutInflater vi;

		public ArrayList<ProdutToRefill> list = new ArrayList<ProdutToRefill>();
		int item_layout;

		class ViewHolder {
			TextView descrizione;
			TextView quantita;
		}

		/**
		 * super receives no objects; the given list is kept by reference.
		 */
		public StockItemAdapter(Context context, int item_layout,	ArrayList<ProdutToRefill> l) {
			super(context, item_layout);
			vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			list = l;
			this.item_layout = item_layout;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}
		
		/**
		 * Empties the caller's list, since list is the ArrayList passed to the constructor, then
		 * refreshes the view.
		 */
		public void clear() {
			list.clear();
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = vi.inflate(item_layout, null);
				holder = new ViewHolder();
				holder.quantita = (TextView) convertView.findViewById(R.id.allarme_scorte_item_quantity);
				holder.descrizione = (TextView) convertView.findViewById(R.id.allarme_scorte_item_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Applied on every bind, including recycled views.
			FontUtils.setCustomFont(convertView);
		
			holder.quantita.setText(Integer.toString(list.get(position).quantity));
			holder.descrizione.setText(list.get(position).productDescription);
			return convertView;
		}
	}

	@Override
	public void handlePrintResponse(int responseCode, Object object, Object optional) {
	}

	@Override
	public void handlePrintErrorResponse(int responseCode, Object object, Object optional) {
	}
}
