/*
 * Sets stock_quantity to 0 in every row of the stock table on a background thread, wrapping the
 * update in a connect and disconnect when the database is remote. It then shows a save
 * confirmation and calls the optional completion listener on the UI thread.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;

public class StockReset extends AsyncTask<Void, Void, Void>
{	
	Context ctx;
	
	StockReset(Context context)
	{
		this.ctx = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
			
		SwitchableDB db = SwitchableDB.getInstance();		
		if(db.isRemote() && !db.connect()) 
			return null;
					
		ContentValues values = new ContentValues();
				
		values.put("stock_quantity", 0);										
		// A null where clause updates every row.
		db.update("stock", values, null, null);		
		
		if(db.isRemote())
			db.disconnect();
		return null;
	}	
	
	@Override
	protected void onPostExecute(Void v)
	{
		// Runs even when the remote connection failed, because doInBackground returns null either
		// way.
		try {
			Utils.genericConfirmation(ctx, R.string.save_done);
			if (onCompleteListener != null)
				onCompleteListener.onComplete();
		}
		catch (Exception e) {	}
	}
	private OnCompleteListener onCompleteListener;
	public void setOnCompleteListener(OnCompleteListener listener) {
		onCompleteListener = listener;
	}
	public interface OnCompleteListener {
		void onComplete();
	}
}
