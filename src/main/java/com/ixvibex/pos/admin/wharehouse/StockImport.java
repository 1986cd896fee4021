/*
 * Reads an .xls workbook in the background and merges it into the stock, distinta_base and
 * package_history tables. Sheet 0 is read as stock rows and sheet 1 as package history rows, the
 * layout StockExport writes; any further sheets are ignored. All writes go through SwitchableDB,
 * connected once before the sheets are read and disconnected after them, while a transaction on
 * Static.dataBase wraps the run. onPostExecute closes the dialog, shows a confirmation and calls
 * the optional listener.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.io.File;
import java.io.IOException;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

public class StockImport extends AsyncTask<Void, Void, Boolean>{
	
	private static final int SHEET_STOCK = 0;
	private static final int SHEET_PACKAGE_HISTORY = 1;

	Context context;
	String inputFile;
	/**
	 * Set by mysqlConnect, so it is null until doInBackground reaches that call.
	 */
	SwitchableDB switchableDB;
	ProgressDialog progress;
	boolean showProgress = true;
	private OnCompleteListener onCompleteListener;
    
    StockImport(Context context, String inputFile){
    	this.context = context;

    	this.inputFile = inputFile;
    }

	@Override
	protected void onPreExecute() {
		if(showProgress) progress = ProgressDialog.show(context, context.getString(R.string.wait),
				context.getString(R.string.processing), true);
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		File inFile = new File(inputFile);
		WorkbookSettings ws = new WorkbookSettings();
		ws.setEncoding("Cp1252");
		Workbook workbook;
		try {
			workbook = Workbook.getWorkbook(inFile, ws);
			int num_sheet = workbook.getNumberOfSheets();
			
			try{
				// endTransaction in the finally block runs even if a sheet throws;
				// setTransactionSuccessful is reached only after both sheets and the disconnect
				// complete.
				Static.dataBase.beginTransaction();
				mysqlConnect();
				
				for(int s=0; s<num_sheet; s++){				
					Sheet sheet = workbook.getSheet(s);
					
					// Sheets are matched by position, not by name.
					if (s == SHEET_STOCK) {
						importStock(sheet);
					} else if (s == SHEET_PACKAGE_HISTORY) {
						importPackageHistory(sheet);
					}
				}
				mysqlDisconnect();
				Static.dataBase.setTransactionSuccessful();
			} finally {
				Static.dataBase.endTransaction();
			}
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// Reached after every normal exit, including one where a read error was caught and logged
		// above.
		return true;
	}

	private void importStock(Sheet sheet){
		String columns[] = new String[]{
				"_id",
				"stock_name",
				"stock_unit_id",
				"stock_quantity",
				"stock_alarm"
		};
		
		// The column names serve only as a count: a sheet with fewer than five columns is skipped
		// whole.
		if(sheet.getColumns()>=columns.length){
        	// Row 0 is the header row, so reading starts at row 1.
        	for(int r=1; r<sheet.getRows(); r++){
        		String temp = sheet.getCell(0, r).getContents();
        		long id;
    	    	try{
    	    		id = Long.parseLong(temp);
    	    	}catch(NumberFormatException e){
    	    		// The first row whose id cell is not a number, a blank row for instance, ends
    	    		// the whole sheet, not just that row.
    	    		return;
    	    	}
    	    	
    	    	String name = sheet.getCell(1, r).getContents();
    	    	
    	    	temp = sheet.getCell(2, r).getContents();
    	    	int unit;
    	    	try{
    	    		unit = Integer.parseInt(temp);
    	    	}catch(NumberFormatException e){
    	    		// An unparsable unit falls back to unit id 4.
    	    		unit = 4;
    	    	}
    	    	
    	    	temp = sheet.getCell(3, r).getContents();
    	    	int quantity;
    	    	try{
    	    		quantity = Integer.parseInt(temp);
    	    	}catch(NumberFormatException e){
    	    		quantity = 0;
    	    	}
    	    	
    	    	temp = sheet.getCell(4, r).getContents();
    	    	int alarm;
    	    	try{
    	    		alarm = Integer.parseInt(temp);
    	    	}catch(NumberFormatException e){
    	    		alarm = 0;
    	    	}
    	    	
    	    	long product_id;
    	    	try{
    	    		// Catches any exception, since only five columns were checked, so a missing or
    	    		// non-numeric sixth cell gives 0.
    	    		product_id = Integer.parseInt(sheet.getCell(5, r).getContents());
    	    	}catch (Exception e) {
    	    		product_id = 0;
				}
    	    	
    	    	ContentValues values = new ContentValues();
    	    	values.put("stock_name", name);
    	    	values.put("stock_unit_id", unit);
    	    	values.put("stock_alarm", alarm);
    	    	
    	    	Cursor c = switchableDB.query(
						"stock",
						new String[] {"_id", "stock_quantity" },
						"_id" + "=" + id, 
						null, null, null, null);
    	    	
    	    	if (c.moveToFirst()) {
					// Existing stock is added to, not replaced: stored 10 plus sheet 3 gives 13,
					// so importing one file twice counts it twice; name, unit and alarm are
					// overwritten.
					values.put("stock_quantity", quantity + c.getInt(c.getColumnIndex("stock_quantity")));
					switchableDB.update("stock", values, "_id" + "=" + id, null);

    	    	} else {
    	    		// New stock keeps the id from the sheet.
    	    		values.put("stock_quantity", quantity);
    	    		values.put("_id", id);
    	    		switchableDB.insert("stock", null, values);
    	    		// A product link is created only for newly inserted stock with a product id
    	    		// above 0, using a quantity of 1.0.
    	    		if(product_id > 0){
    					ContentValues vals = new ContentValues();
    					vals.put("distinta_base_product_id", product_id);
    					vals.put("distinta_base_quantity", 1.0);
    					vals.put("distinta_base_stock_id", id);

    					switchableDB.insert("distinta_base", null, vals);
    				}
    	    	}
    	    	
    	    	c.close();
        	}
		}
	}
	
	private void importPackageHistory(Sheet sheet) {
		String columns[] = new String[]{
				"_id",
				"package_descriprion",
				"package_stock_id",
				"package_unit_quantity",
				"package_unit_price",
				"package_date",
				"package_number"
		};
		
		// A sheet with fewer than seven columns is skipped.
		if (sheet.getColumns() >= columns.length) {
        	for (int r = 1; r < sheet.getRows(); r++) {
        		String temp = sheet.getCell(0, r).getContents();
        		long id;
    	    	try{
    	    		id = Long.parseLong(temp);
    	    	} catch(NumberFormatException e){
    	    		return;
    	    	}
    	    	
    	    	String descr = sheet.getCell(1, r).getContents();
    	    	String stock_id = sheet.getCell(2, r).getContents();
    	    	String quantity = sheet.getCell(3, r).getContents();
    	    	String price = sheet.getCell(4, r).getContents();
    	    	String date = sheet.getCell(5, r).getContents();
    	    	String number = sheet.getCell(6, r).getContents();
    	    	
    	    	ContentValues values = new ContentValues();
    	    	// All fields are put as the raw cell text; _id is left out, so an insert gets an
    	    	// id from the database, not the one in the sheet.
    	    	values.put(columns[1], descr);
    	    	values.put(columns[2], stock_id);
    	    	values.put(columns[3], quantity);
    	    	values.put(columns[4], price);
    	    	values.put(columns[5], date);
    	    	values.put(columns[6], number);
    	    	
    	    	Cursor c = switchableDB.query(
						"package_history",
						columns,
						"_id" + "=" + id, 
						null, null, null, null);
    	    	
    	    	// A row whose id already exists is overwritten in full.
    	    	if(c.moveToFirst()){
    	    		switchableDB.update("package_history", values, "_id"+"="+id, null);
    	    	} else {
    	    		switchableDB.insert("package_history", null, values);
    	    	}
    	    	
    	    	c.close();
        	}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Any exception here is swallowed without logging.
		try {
			if (progress != null && progress.isShowing())
				progress.cancel();
			if (result) {
				Utils.genericConfirmation(context, R.string.save_done);
				// Runs on the UI thread, and only on the success branch.
				if(onCompleteListener!=null)
					onCompleteListener.onComplete();
			} else
				Utils.errorToast(	context, context.getString(R.string.error));
		} catch (Exception ex) {

		}

	}
	
	private boolean mysqlConnect() {
		switchableDB = SwitchableDB.getInstance();
		// Returns the connect result.
		return switchableDB.connect();
	}

	private boolean mysqlDisconnect() {
		return switchableDB.disconnect();
	}
	
	public interface OnCompleteListener{
		void onComplete();
	}

	public void setOnCompleteListener(OnCompleteListener listener){
		this.onCompleteListener = listener;
	}

}
