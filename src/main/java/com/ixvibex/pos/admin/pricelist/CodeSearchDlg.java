/*
 * Modal dialog that finds products by barcode text and records the one the user taps. Input comes
 * from typing plus Enter or the OK button. It can also come from a WiFi/Bluetooth reader listener
 * that writes the code into the field and sends an Enter, or from a serial/USB reader thread fed
 * the same field. search() either resolves a scale code through its prefix or runs a substring
 * match on the barcode table, then adds one tappable row per matching product. Tapping a row
 * stores it as choice, removes the WiFi listener and cancels the dialog, after which getChosenId()
 * returns its product id; onStop ends the reader thread.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.hw.wifireader.WifiReader;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.barcode.BarCodes;
import com.ixvibex.pos.utils.barcode_reader.BarCodeReader;
import com.ixvibex.pos.utils.barcode_reader.BarCodeReaderThread;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class CodeSearchDlg extends Dialog {
	Context ctx;
	
	/**
	 * Gets one entry for each row added by addSearchResult.
	 */
	ArrayList<SearchResult> searchResults  = new ArrayList<CodeSearchDlg.SearchResult>();
	/**
	 * Stays null until a row is tapped; getChosenId dereferences it, so call that only after a
	 * choice was made.
	 */
	SearchResult choice = null;
	
	LayoutInflater inflater;

	private EditText searchView;
	private BarCodeReaderThread barCodeReaderThread;

	LinearLayout foundList;

	public CodeSearchDlg(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		
		ctx = context;
		inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setContentView(R.layout.code_search);
		// The back key does not close the dialog; the shown code closes it from a tapped row or
		// the close button.
		setCancelable(false);
		FontUtils.setCustomFont(findViewById(R.id.code_search_root)); //We use one of the base views for the font setting to affect all views that are declared in this view's xml.
		
		searchView = (EditText) findViewById(R.id.search_field);
		foundList = (LinearLayout) findViewById(R.id.code_search_result);
		
		searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A null event comes from the IME action button; a real key must be Enter on
				// key-down, so the key-up of the same press does not search again. The listener
				// returns true for every action, consuming it.
				if( (event == null) || ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) ) {
					EditText code = (EditText)v;
															
					search();																						
					// Clears the field so the next scan starts empty.
					code.setText(null);
				}
				return true;
			}
		});
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the field when
				// it is tapped.
				getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}
		});
		
		/*** WiFi/bluetooth scanner set listener ***/
		WifiReader wifiReader = WifiReader.getInstance();
		wifiReader.addListener(new WifiReader.WifReaderListener() {
			@Override
			public void onQRCode(final int dataType, final String qrtext) {
			}

			@Override
			public void onBarcode(int dataType, final String barcode) {
				((Activity)ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						searchView.setText(barcode);
						// A synthetic Enter key-down, the same key the editor-action listener
						// checks for.
						searchView.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
					}
				});
			}
		});

		/*** Serial/USB barcode reader ***/
		BarCodeReader bcrdr = BarCodeReader.getInstance(getContext());
		// When getInstance returns null, no reader thread starts, and input comes only from typing
		// or the WiFi listener.
		if(bcrdr!=null){
			if(barCodeReaderThread==null){
				barCodeReaderThread = new BarCodeReaderThread(bcrdr,searchView);
				barCodeReaderThread.start();
			}else
				barCodeReaderThread.wake();
		}
		
		findViewById(R.id.code_search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		findViewById(R.id.code_search_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * The "" + concatenation turns the Editable into a String, so only the empty check matters.
	 * Each search clears the earlier rows first.
	 */
	private void search() {
		String seachvalue = "" + searchView.getText();
		if(seachvalue != null && seachvalue.length() != 0) {
			foundList.removeAllViews(); 
			if(BarCodes.isScaleCode(seachvalue)) {
				// Characters 1 to 6 form the prefix that BarCodes maps to a product id; characters
				// 7 to 11 are parsed but not used.
				String prefix_code = seachvalue.substring(1, 7);
				@SuppressWarnings("unused")
				int qtyDef = Integer.parseInt(seachvalue.substring(7, 12));
				int pos = BarCodes.getProductId(prefix_code);
				// A zero id shows "no result"; a nonzero id with no cached product adds nothing.
				if(pos != 0) {
					Product item = ProductList.getProductById(pos);
					if(item != null) {
						addSearchResult(item.getId().longValue(), item.getName(), prefix_code);
					}
				} else {
					TextView noproductfound = new TextView(ctx);
					noproductfound.setText("no result");
					foundList.addView(noproductfound);
				}
			} else {
				// Wrapping the value in % matches it anywhere in barcode_code, so "123" matches
				// "0012345", and rows come back ordered by product id. The empty column array
				// selects every column.
				Cursor products = Static.dataBase.query("barcode", new String[] {}, "barcode_code like ?",
						new String[] {"%" + seachvalue + "%"}, null, null, "barcode_product_id");
				if(products.getCount() == 0) {
					TextView noproductfound = new TextView(ctx);
					noproductfound.setText("no result");
					foundList.addView(noproductfound);
				}
				while (products.moveToNext()) {
					String prodCode = products.getString(products.getColumnIndex("barcode_code"));
					long prodId = products.getInt(products.getColumnIndex("barcode_product_id"));

					Product p = ProductList.getProductById(prodId);
					// Rows for unknown or inactive products are skipped, so a non-empty cursor can
					// still leave the list empty.
					if(p!=null && p.getActive().intValue()==1)
						addSearchResult(prodId, p.getName(), prodCode);
				}
				products.close();
			}
		}
	}

	private void addSearchResult(long prodId, String prodName, String code) {
		final SearchResult sr = new SearchResult(prodId, prodName, code);
		searchResults.add(sr);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.code_search_result_row, null);
		
		TextView codeView = (TextView) layout.findViewById(R.id.result_code);
		TextView nameView = (TextView) layout.findViewById(R.id.result_name);
		
		codeView.setText(code);
		codeView.setTypeface(FontUtils.condensed);
		nameView.setText(prodName);
		nameView.setTypeface(FontUtils.light);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseItem(sr);								
			}
		});
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each row fills the width and gets 5 units of margin above and below.
		params.setMargins(0, 5, 0, 5);
		foundList.addView(layout,params);
	}
	
	protected void chooseItem(SearchResult sr) {
		choice = sr;
		WifiReader.getInstance().removeListener();
		// The chosen row is already stored before the dialog is cancelled, so getChosenId can read
		// it afterwards.
		cancel();		
	}

	public void showDlg() {
		show();
	}
	
	class SearchResult {
		long productId = 0;
		String productName = null;
		String productBarcode = null;
		
		SearchResult(long id, String name, String code) {
			productId = id;
			productBarcode = code;
			productName = name;			
		}
	}

	public long getChosenId() {
		return choice.productId;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the serial/USB reader thread whenever the dialog stops, however it was closed.
		if(barCodeReaderThread!=null)
			barCodeReaderThread.end();
	}

}
