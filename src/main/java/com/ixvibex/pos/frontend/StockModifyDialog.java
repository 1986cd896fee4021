/*
 * Dialog for viewing and changing the stocked quantity of one product's stock record. showDlg
 * shows the dialog, then loads the product's availability through the warehouse manager on a
 * background thread; if asked to, and no stock row exists yet, it creates one before filling the
 * quantity field. Saving reads the fields on the UI thread and writes either a plain quantity or a
 * package load inside one database transaction. It then logs the change, shows a confirmation and
 * asks the manager to reload. The fields q, packageNumber, packageDim, packagePrice and
 * loadByPackage carry values between the UI callbacks and the background step.
 */
package com.ixvibex.pos.frontend;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.Availability;
import com.ixvibex.pos.admin.wharehouse.StockItem;
import com.ixvibex.pos.admin.wharehouse.StockUnit;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.lorlarix.ats.persistence.models.Operator;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Registered as a query listener of the warehouse manager in the constructor, though all four
 * callbacks below are empty.
 */
public class StockModifyDialog extends Dialog implements WharehouseManager.WharehouseQueryListener {
	Context context;
	Operator operator;
	long productId;
	Availability productAvailability;
	/**
	 * Set by showDlg's background task; updateStock uses stockItem.getId() in its SQL, so a save
	 * relies on that load having finished.
	 */
	StockItem stockItem;
	private final WharehouseManager wManager;
	/**
	 * True while the package section is open; togglePackageLoading keeps it in step with that
	 * section's visibility.
	 */
	boolean loadByPackage = false;
	boolean createStock = false;
	/**
	 * Quantity parsed from the field; in package mode, packageNumber times packageDim is added to
	 * it before it is written.
	 */
	int q = 0;
	int packageNumber = 0;
	int packageDim = 0;
	double packagePrice = 0.0;

	/**
	 * @param createStock defines if should creates a new stock for this product if it does not exist
	 */
	public StockModifyDialog(final Context context, Operator operator, long p_productId, boolean createStock) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		this.context = context;
		productId = p_productId;
		this.operator = operator;
		this.createStock = createStock;

		setContentView(R.layout.stock_modify_dlg);

		setCancelable(true);

		FontUtils.setCustomFont(findViewById(R.id.stock_modify_root));
	
		// Looked up before the listeners are attached because close() and updateStock() both need
		// its window token to hide the keyboard.
		currentQuantity = findViewById(R.id.stock_quantity);
		((ImageButton)findViewById(R.id.stock_modify_save_button)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// updateStock only starts the async task, so close() dismisses the dialog before
            	// the write completes; the task's later steps still use context and the fields.
            	updateStock();
            	close();
            }
        });
		((ImageButton)findViewById(R.id.stock_modify_back_button)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	close();
            }
        });
		((Button)findViewById(R.id.stock_modify_load_button)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePackageLoading();
			}
		});
		
		// The manager is fetched by database name, and this dialog registers itself as a listener
		// on it.
		wManager = WharehouseManager.getManager("ordinazioni.db");
		wManager.addQueryListener(this);
		
	}

	private void close() {
		((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentQuantity.getWindowToken(), 0);
		dismiss();
	}

	private void updateStock() {
		new AsyncTask<String, Void, Void>() {
	    	Availability av;
	    	boolean failed = false;
			@Override
			protected void onPreExecute() {
		    	// Runs on the UI thread, so the EditTexts are read here rather than in
		    	// doInBackground; an empty or non-numeric field turns into 0.
		    	try {
		    		q = Integer.parseInt(currentQuantity.getEditableText().toString());
		    	} catch (Exception e) {
		    		q = 0;
		    	}
		    	try {
		    		EditText et = findViewById(R.id.stock_modify_package_number);
		    		packageNumber = Integer.parseInt(et.getEditableText().toString());
		    	} catch (Exception e) {
		    		packageNumber = 0;
		    	}
		    	try {
		    		EditText et = findViewById(R.id.stock_modify_package_dimension);
		    		packageDim = Integer.parseInt(et.getEditableText().toString());
		    	} catch (Exception e) {
		    		packageDim = 0;
		    	}
		    	try {
		    		EditText et = findViewById(R.id.stock_modify_package_price);
		    		packagePrice = Double.parseDouble(et.getEditableText().toString());
		    	} catch (Exception e) {
		    		packagePrice = 0;
		    	}
			}
			@Override
			protected Void doInBackground(String... params) {
				SwitchableDB wdb = SwitchableDB.getInstance();
				ContentValues cv = new ContentValues();

				try {
					wdb.beginTransaction();
					cv.clear();
					// Package mode inserts a package row, then inserts the same values plus a date
					// string into package_history, then sets the new stock quantity.
					if(loadByPackage) {
						cv.put("package_number", packageNumber);
			    		cv.put("package_stock_id", stockItem.getId() );
			    		cv.put("package_unit_price", packagePrice);
			    		cv.put("package_unit_quantity", packageDim);
			    		wdb.insertOrThrow("package", null, cv);
			    		cv.put("package_date", Utils.getDateString());
			    		wdb.insertOrThrow("package_history", null, cv);
			    		cv.clear();
			    		// For example, q=10 with 3 packages of 12 gives 10 + 3*12 = 46. The
			    		// quantity field is disabled in this mode, so q is whatever the field held
			    		// before it was locked.
			    		q  = q + (packageNumber * packageDim);
			    		cv.put("stock_quantity", q);
			    		wdb.update("stock", cv, "_id="+stockItem.getId(), null);
			
			    	} else {
			    		cv.put("stock_quantity", q);
			    		wdb.update("stock", cv, "_id="+stockItem.getId(), null);
			    	}
					// Only reached if no exception was thrown; endTransaction in finally then
					// commits, otherwise the whole set of writes is dropped.
					wdb.setTransactionSuccessful();
				} catch (SQLException e) {
					e.printStackTrace();
					// Makes onPostExecute return before the log entry and the confirmation.
					failed = true;
				} finally {
					wdb.endTransaction();
				}
				return null;
			}
			protected void onPostExecute(Void v) {
				
				((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentQuantity.getWindowToken(), 0);
				if (failed) {
					return;
				}
				
				LogEntry entry = LogEntry.createEntry();
	    		entry.event = LogEntry.LogEvent.EVENT_WHAREHOUSE;
	    		entry.operatorId = operator . getId();
	    		// stockItem was loaded before the write, so the entry records old and new values,
	    		// e.g. "(10 ->46)".
	    		entry.description = context.getString(R.string.modificato_stock) + " " + stockItem.getName() + " (" + stockItem.getQuantity(context) + " ->"+q+")";
	    		(new POSLog()).saveLog(entry);
	    		
	    		String message = context.getString(R.string.update_done) + ": " + q + " " + stockItem.getUnitString(context);
			    Utils.genericConfirmation(context, message, 2, 1);

				// Reloads the manager's data so its listeners pick up the new quantity.
				wManager.reloadAll();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
    
	private void togglePackageLoading() {
		View packageSection = findViewById(R.id.stock_load_by_package);
		// The section's visibility is the toggle state; the quantity field is editable only while
		// the section is hidden.
		if(packageSection.getVisibility() == View.VISIBLE) {
			// close package load section
			packageSection.setVisibility(View.GONE);
			currentQuantity.setEnabled(true);
			loadByPackage = false;
		} else {
			// open package load section
			packageSection.setVisibility(View.VISIBLE);
			currentQuantity.setEnabled(false);
			loadByPackage = true;
		}
	}

	EditText currentQuantity;
	
	public void showDlg () {
        show();

        new AsyncTask<String, Void, Boolean>() {
        	Availability av;
			@Override
			protected void onPreExecute() {
				
			}
			@Override
			protected Boolean doInBackground(String... params) {
				SwitchableDB wdb = SwitchableDB.getInstance();
				// A stockId of 0 means the product has no stock row yet.
				productAvailability = wManager.getAvailability(productId);

				// A stock row is created only when the constructor's flag asks for it and none
				// exists.
				if (createStock && productAvailability.stockId == 0) {
					productAvailability = createNewStock(productId);
				}

				stockItem = new StockItem(context, productAvailability.stockId);
				return true;
			}
			@Override
			protected void onPostExecute(Boolean done) {
				if(done) {
					// Shows the current stocked count as the starting value to edit.
					currentQuantity.setText(Integer.toString(productAvailability.stocked));

					TextView tv = (TextView)findViewById(R.id.stock_modify_dialog_dimension_prefix);
					tv.setText(context.getString(R.string.dimensione_di_un_package) + " ("+stockItem.getUnitString(context) + ")");
				} else {
					dismiss();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

	/**
	 * Inserts a stock row named after the product and counted in number units, then a
	 * distinta_base row linking the product to it with quantity 1, both in one transaction. It
	 * returns an Availability with stocked 0. If the first insert throws, the exception is printed
	 * and stockId stays 0.
	 */
	private Availability createNewStock(long productId) {
		final String productName = ProductList.getProductNameById(productId);

		Availability av = new Availability();
		SwitchableDB wdb = SwitchableDB.getInstance();
		long stockId = 0;

		ContentValues cv = new ContentValues();
		cv.put("stock_unit_id", StockUnit.toInteger(StockUnit.STOCK_UNIT_NUMBER));
		cv.put("stock_name", productName);

		try {
			wdb.beginTransaction();
			stockId = SwitchableDB.getInstance().insertOrThrow("stock", null, cv);
			cv.clear();
			cv.put("distinta_base_product_id", productId);
			cv.put("distinta_base_stock_id", Long.valueOf(stockId));
			cv.put("distinta_base_quantity", Float.valueOf(1));
			SwitchableDB.getInstance().insertOrThrow("distinta_base", null, cv);
			wdb.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			wdb.endTransaction();
		}

		av.inStock = true;
		av.productId = 0;
		av.stocked = 0;
		av.stockId = stockId;
		av.stockName = productName;
		av.stockUnit = StockUnit.toInteger(StockUnit.STOCK_UNIT_NUMBER);
		return av;
	}

	/**
	 * Empty because this dialog reacts to none of the manager's events.
	 */
	@Override
	public void onDatabaseLoaded() {}

	@Override
	public void onCriticalListComplete(ArrayList<StockItem> itemList) {}

	@Override
	public void onProductConsumed(ArrayList<WharehouseManager.ConsumedDataResult> consumedItems) {}

	@Override
	public void onProductConsumed(WharehouseManager.ConsumedDataResult cdr) {}
}
