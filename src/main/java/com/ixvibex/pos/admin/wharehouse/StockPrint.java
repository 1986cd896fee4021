/*
 * Prints the stock table. doInBackground builds a PrintableDocument with the date, a title and one
 * entry per stock row combining the name with the quantity and unit name. onPostExecute, on the UI
 * thread, hands the document to a POSPrintUtilityTask and starts it. A remote database is
 * connected before the query and disconnected after it.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;

public class StockPrint extends AsyncTask<Void, Void, Void>
{
	Context ctx;
	/**
	 * Written on the background thread and read in onPostExecute, which runs only after
	 * doInBackground returns.
	 */
	PrintableDocument doc = null;

	StockPrint(Context ctx)
	{
		this.ctx = ctx;
	}

	@Override
	protected Void doInBackground(Void... params) {
	
		doc = new PrintableDocument();
		doc.addLine(Utils.getDateTimeString(false));
		doc.addBlankLines(1);
		doc.addLine(ctx.getString(R.string.stock), new int[]{10,4});
		doc.addBlankLines(1);		
		SwitchableDB db = SwitchableDB.getInstance();

		// If the remote connection fails the query is skipped, but the header lines are already in
		// doc and onPostExecute still prints them.
		if(db.isRemote() && !db.connect()) 
			return null;
		
		Cursor productCursor = db.query("stock", new String[0], null, null, null, null, null);					
		
		while(productCursor.moveToNext())
		{
			int unit =	productCursor.getInt(productCursor.getColumnIndex("stock_unit_id"));										
			String name = productCursor.getString(productCursor.getColumnIndex("stock_name")); 			
			// The quantity column is read as stored text, so it prints without the two-decimal
			// formatting of the edit view, followed by a space and the unit name.
			String quantity =	productCursor.getString(productCursor.getColumnIndex("stock_quantity")) + " " + getUnitString(unit);
			
			name = PrintUtils.getTwoInOneLinePrintable(name, quantity);
			doc.addLine(name, 4);
			doc.addBlankLines(1);

		}
		productCursor.close();
		
		if(db.isRemote())
			db.disconnect();
		return null;
	}	
	
	@Override
	protected void onPostExecute(Void param) {
		POSPrintUtilityTask posUtilityTask = new POSPrintUtilityTask(ctx, 6, null, true);			
		posUtilityTask.printableDoc = doc;		
		posUtilityTask.execute();
	}
	
	/**
	 * Ids outside the StockUnit range map to STOCK_UNIT_INVALID, and any unit without a branch
	 * here prints the R.string.invalid text.
	 */
	public String getUnitString(int unit) {
	 
		StockUnit unitType = StockUnit.fromInteger(unit);
		
		int res = R.string.invalid;
		
		if(unitType == StockUnit.STOCK_UNIT_KG)
			res = R.string.chili;
		else if(unitType == StockUnit.STOCK_UNIT_G)
			res = R.string.grammi;
		else if(unitType == StockUnit.STOCK_UNIT_CL)
			res = R.string.centilitri;
		else if(unitType == StockUnit.STOCK_UNIT_L)
			res = R.string.litri;				
		else if(unitType == StockUnit.STOCK_UNIT_NUMBER)
			res = R.string.unit;
		
		return ctx.getString(res);
	}	
}
