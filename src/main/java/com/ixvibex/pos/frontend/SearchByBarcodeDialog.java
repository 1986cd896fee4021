/*
 * A dialog looks up a product by barcode, entered by hand or through the barcode reader thread,
 * and shows the product's name, price and image. When the "_WHO" vertical is active it also shows
 * stock availability. Entering a code runs getProductInfo: its background task queries the product
 * and barcode tables, and its UI-thread step copies the result into the dialog's product fields
 * and shows or hides the buttons. The cart, stock and inventory buttons then act on the stored
 * productId and report back through the OnSelectProduct or OnNewProduct callbacks. The reader
 * thread starts in the constructor and is ended in onStop.
 */
package com.ixvibex.pos.frontend;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.EditProductDlg;
import com.ixvibex.pos.admin.wharehouse.Availability;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.ui.IButton;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.barcode.BarCodes;
import com.ixvibex.pos.utils.barcode_reader.BarCodeReader;
import com.ixvibex.pos.utils.barcode_reader.BarCodeReaderThread;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Operator;

public class SearchByBarcodeDialog extends Dialog {
	
	/**
	 * Id of the last product found. A value of 0 means no match, and updateAvailability only does
	 * its work when the id is above 0.
	 */
	private long productId = 0;
	private String productName = "";
	private String productImgUrl;
	/**
	 * Stays null until the first successful lookup; each later match replaces it, and resetUI
	 * overwrites its values.
	 */
	private double[] productCost;
	/**
	 * Incremented for each lookup on the UI thread; only the latest lookup applies its result.
	 */
	private int lookupSeq = 0;
	
	EditText inputCode;
	TextView productNameText;
	TextView productPriceText;
	TextView productAvailabilityText;
	TextView statusText;
	Context context;
	ImageView productImage;
	ViewGroup searchResult;
	ViewGroup sezioneStock;
	Button addToCart;
	Button addToInventory;
	private final Button addToStock;
	private final Button modifyOnHand;
	
	private final Operator operator;
	
	WharehouseManager wManager;
	private BarCodeReaderThread barCodeReaderThread;
	
	private OnSelectProduct onSelectProduct;
	private OnNewProduct onNewProduct;
	
	public SearchByBarcodeDialog(final Context context, final Operator operator) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
		this.context = context;
		this.operator = operator;
		setContentView(R.layout.search_barcode_dlg);
	
		Button closeButton = (Button) findViewById(R.id.search_barcode_close);
		closeButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismiss();		
			}
		});
		productNameText = (TextView) findViewById(R.id.search_barcode_product);
		productPriceText = (TextView) findViewById(R.id.search_barcode_price);
		productAvailabilityText = (TextView) findViewById(R.id.search_barcode_availability);
		productImage = (ImageView) findViewById(R.id.search_barcode_img);
		statusText = (TextView) findViewById(R.id.search_barcode_status);
		searchResult = (ViewGroup) findViewById(R.id.search_barcode_result);
		sezioneStock = (ViewGroup) findViewById(R.id.sezione_stock);
		// The stock section is shown only when the "_WHO" vertical is active, and wManager is
		// created further down only in that same case.
		if (!VerticalsManager.getInstance().isActive("_WHO"))
				 sezioneStock.setVisibility(View.GONE);
		
		addToCart = (Button) findViewById(R.id.search_barcode_add_to_cart);
		addToCart.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Without a listener the click does nothing and the dialog stays open.
				if (onSelectProduct != null)
				{
					onSelectProduct.onProductSelected(productId);
					dismiss();
				}
			}
		});
		addToInventory = (Button) findViewById(R.id.search_barcode_add_to_inventory);
		inputCode = (EditText) findViewById(R.id.search_barcode_input);
		inputCode.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				// Tapping the field clears the FLAG_ALT_FOCUSABLE_IM flag that the end of the
				// constructor sets, which lets the window interact with the soft keyboard.
				getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}
		});
		inputCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event comes from an input-method action. A hardware Enter is handled only
				// on key-down, so releasing the key does not start a second lookup. Every path
				// returns true, which marks the action as consumed.
				if (event == null || 
					(event.getKeyCode() == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN)) {

			        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			        String code = v.getText().toString();
					if (code.length() == 0)
						return true;
					// Input that starts with the IButton start sequence is neither looked up nor
					// cleared from the field.
					if (code.startsWith(IButton.getStartSequence()))
						return true;
					// Only one trailing newline is stripped; for example "abc123\n" becomes
					// "abc123".
					if (code.endsWith("\n")) {
						code = code.substring(0, code.length() - 1);
					}
					// Codes that BarCodes.isScaleCode accepts are not looked up, but the field is
					// still cleared below.
					if (!BarCodes.isScaleCode(code))
					{
						getProductInfo(code);
					}
					inputCode.setText("");
					return true;
			        }
			        return true;
			}
		});
		addToStock = (Button) findViewById(R.id.search_barcode_add_to_stock);
		addToStock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both stock buttons open StockModifyDialog and differ only in this last argument.
				// When the dialog is dismissed, this button is hidden and availability is
				// reloaded.
				StockModifyDialog newDlg = new StockModifyDialog(context, operator, productId, true);
				newDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						addToStock.setVisibility(View.GONE);
						updateAvailability();
					}
				});
				newDlg.showDlg();
			}
		});
		modifyOnHand = (Button) findViewById(R.id.search_barcode_modify_on_hand);
		modifyOnHand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StockModifyDialog newDlg = new StockModifyDialog(context, operator, productId, false);
				newDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						updateAvailability();
					}
				});
				newDlg.showDlg();
			}
		});
		
		FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
		
		// The flag is set after the views are wired, so the input field does not use the soft
		// keyboard until the inputCode click listener clears the flag.
		getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		if (VerticalsManager.getInstance().isActive("_WHO"))
			wManager = WharehouseManager.getManager("ordinazioni.db");
		
		//init barcode reader
		BarCodeReader b = BarCodeReader.getInstance(getContext());
		// A null reader leaves manual entry as the only input. Otherwise the thread is given
		// inputCode and is ended in onStop.
		if(b != null) {
			if(barCodeReaderThread == null) {
				barCodeReaderThread = new BarCodeReaderThread(b, inputCode);
				barCodeReaderThread.start();
			}
			else
				barCodeReaderThread.wake();
		}
	}
	
	/**
	 * Reloads stock figures for the current productId on the thread pool once a StockModifyDialog
	 * closes. It relies on wManager, which exists only when the "_WHO" vertical is active.
	 */
	private void updateAvailability()
	{
		new AsyncTask<String, Void, Void>() {
			Availability av;
			@Override
			protected void onPreExecute() {
			}
	
			@Override
			protected Void doInBackground(String... params) {
				if (productId > 0) {
					av = wManager.getAvailability(productId);
				}
				return null;
			}
	
			@Override
			protected void onPostExecute(Void result) {
				if (productId > 0) {
					addToCart.setVisibility(View.VISIBLE);
					addToInventory.setVisibility(View.GONE);
					// A stockId of 0 means there is no stock record: the count is hidden, and
					// operators with getModificaArchivi() == 1 are offered addToStock. Otherwise
					// the count is shown and those operators may modify it.
					if (av.stockId == 0)
					{
						productAvailabilityText.setVisibility(View.GONE);
						if (operator.getModificaArchivi() == 1)
							addToStock.setVisibility(View.VISIBLE);
					}
					else 
					{
						productAvailabilityText.setText(context.getString(R.string.availability) + ": " + av.stocked);
						if (operator.getModificaArchivi() == 1)
							modifyOnHand.setVisibility(View.VISIBLE);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Opens EditProductDlg with the unknown code already added. On cancel or dismiss, this dialog
	 * closes and onNewProduct receives productId, which is 0 after the failed lookup that shows
	 * this button.
	 */
	private void addToInventory( final String code)
	{
		EditProductDlg dlg = EditProductDlg.C(context, operator);
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dismiss();
				if (onNewProduct != null)
					onNewProduct.onProductCreated(productId);
			}
		});
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
		 	public void onDismiss(DialogInterface dialog) {
		 		dismiss();
		 		if (onNewProduct != null)
					onNewProduct.onProductCreated(productId);
		 	}
 		});
		dlg.addBarcode(code);
		dlg.show();
	}
	
	private void getProductInfo(final String code)
	{
		// The worker thread fills the task's own fields; onPostExecute copies them into productId
		// and the other fields on the UI thread, and a new scan resets them first in onPreExecute.
		new AsyncTask<String, Void, Void>() {
			Availability av;
			int seq;
			long id = 0;
			String name = "";
			String imgUrl;
			double[] cost;
			@Override
			protected void onPreExecute() {
				// Taking a new number before resetUI lets onPostExecute discard older scans. If
				// codes A and then B are entered, A gets seq 1 and B gets seq 2; when A finishes,
				// lookupSeq is already 2, so A's result is dropped.
				seq = ++lookupSeq;
				resetUI();
			}

			@Override
			protected Void doInBackground(String... params) {
				// The join filtered on barcode_code returns only products that carry this barcode.
				// If several rows match, only the first one is read.
				String sql = "select p._id as pid,p.product_name, p.product_img_url, p.product_cost1, p.product_cost2, p.product_cost3, p.product_cost4 from product p left join barcode b on b.barcode_product_id = p._id where barcode_code = ?;";
				
				Cursor c = Static.dataBase.rawQuery(sql, new String[]{code});
				if (c.moveToFirst()) {
					id = c.getLong(c.getColumnIndex("pid"));
					name = c.getString(c.getColumnIndex("product_name"));
					imgUrl = c.getString(c.getColumnIndex("product_img_url"));
					cost = new double[4];
					cost[0] = c.getDouble(c.getColumnIndex("product_cost1"));
					cost[1] = c.getDouble(c.getColumnIndex("product_cost2"));
					cost[2] = c.getDouble(c.getColumnIndex("product_cost3"));
					cost[3] = c.getDouble(c.getColumnIndex("product_cost4"));
				}
				c.close();
				// Availability is read here, off the UI thread, only for a found product while the
				// "_WHO" vertical is active; otherwise av stays null.
				if (id > 0 && VerticalsManager.getInstance().isActive("_WHO")) {
					av = wManager.getAvailability(id);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (seq != lookupSeq)
					return;
				productId = id;
				productName = name;
				productImgUrl = imgUrl;
				// On a miss cost is null, so productCost keeps its earlier array. The price line
				// below runs only when productId > 0, which is the case where cost was filled.
				if (cost != null)
					productCost = cost;
				if (productId > 0) {
					searchResult.setVisibility(View.VISIBLE);
					productNameText.setText(productName);
					// Static.listino_frontend counts price lists from 1: a value of 1 reads
					// product_cost1 at index 0, and 4 reads product_cost4 at index 3.
					productPriceText.setText(Utils.formatPriceWithCurrency(productCost[Static.listino_frontend-1]));
					if (productImgUrl!=null && productImgUrl.length() > 0) {
						try {
							Bitmap img = Utils.loadAndRescaleBitmapFile(productImgUrl, 100);
							if (img != null)
								productImage.setImageBitmap(img);
						} catch (OutOfMemoryError e) {
							// may happens: ignore and don't set the image
						}
					}
					addToCart.setVisibility(View.VISIBLE);
					addToInventory.setVisibility(View.GONE);
					if (VerticalsManager.getInstance().isActive("_WHO")) {
						// Uses the same branching on stockId and operator rights as
						// updateAvailability.
						if (av.stockId == 0) {
							productAvailabilityText.setVisibility(View.GONE);
							if (operator.getModificaArchivi() == 1)
								addToStock.setVisibility(View.VISIBLE);
						}
						else
						{
							productAvailabilityText.setText(context.getString(R.string.availability) + ": " + av.stocked);
							if (operator.getModificaArchivi() == 1)
								modifyOnHand.setVisibility(View.VISIBLE);
						}
					}
				} else {
					searchResult.setVisibility(View.GONE);
					statusText.setVisibility(View.VISIBLE);
					statusText.setText( context.getString(R.string.bar_code_not_registered));
					statusText.setTextColor( context.getResources().getColor(R.color.soft_red ) );
					addToCart.setVisibility(View.GONE);
					addToInventory.setVisibility(View.VISIBLE);
					// The listener is rebuilt on each miss so that it captures the code of this
					// particular lookup.
					addToInventory.setOnClickListener(new View.OnClickListener() {		
						@Override
						public void onClick(View v) {
							addToInventory(code);
						}
					});
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Runs on the UI thread from onPreExecute. It clears the product fields and texts, restores
	 * the placeholder image, and hides every result button and the status line until the new
	 * lookup finishes.
	 */
	private void resetUI()
	{
		productId = 0;
		productName = "";
		if (productCost != null) {
			productCost[0] = 0d;
			productCost[1] = 1d;
			productCost[2] = 2d;
			productCost[3] = 3d;
		}
		
		productPriceText.setText("");
		productNameText.setText("");
		productAvailabilityText.setText("");
		productImage.setImageResource(R.drawable.placeholder);
		addToCart.setVisibility(View.GONE);
		addToInventory.setVisibility(View.GONE);
		modifyOnHand.setVisibility(View.GONE);
		addToStock.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
		searchResult.setVisibility(View.GONE);
	}
	
	/**
	 * Receives the found product's id when addToCart is clicked.
	 */
	public interface OnSelectProduct
	{
		public void onProductSelected(long productId);
	}
	
	public void setOnSelectProduct(OnSelectProduct listener)
	{
		onSelectProduct = listener;
	}
	
	/**
	 * Receives productId when the product editor opened for an unregistered barcode closes.
	 */
	public interface OnNewProduct
	{
		public void onProductCreated(long productId);
	}
	
	public void setOnNewProduct(OnNewProduct listener)
	{
		onNewProduct = listener;
	}

	@Override
	protected void onStop() {
		super.onStop();
		//stop barcode reader
		if(barCodeReaderThread != null)
			barCodeReaderThread.end();
	}
}
