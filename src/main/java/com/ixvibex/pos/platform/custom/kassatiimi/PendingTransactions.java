/*
 * Keeps a persistent list of card transaction ids with optional timestamps and, on request, asks
 * the Point singleton to retrieve each one in turn. add and setTimestamp change the list and store
 * it at once as one comma-joined preference string, which the constructor parses back. execute
 * starts the first retrieve and then blocks its thread on this object's monitor. The Point
 * callbacks result and status advance index and start the next retrieve, and after the last entry
 * they set returnValue and done and wake the waiting thread.
 */
package com.ixvibex.pos.platform.custom.kassatiimi;

import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;

public class PendingTransactions implements Point.PointListener {

	Context context;
	class PointTransaction {
		
		PointTransaction(String id, String ts) {
			transactionId = id;
			timestamp = ts;
		}
		String transactionId;
		String timestamp;
	}
	ArrayList<PointTransaction> list;

	boolean returnValue;
	boolean done;
	Point.PointReversalOrPendingTransactionListener listener;
	PosMainPage activity;
	int index;
	
	/**
	 * Stores the entries as id,timestamp pairs: for [(A, empty), (B, t)] the loop builds A,,B,t,
	 * and cutting the trailing comma leaves A,,B,t.
	 */
	void save() {
		String str = "";

		for (PointTransaction pt : list) {
			str += pt.transactionId+",";
			str += pt.timestamp+",";
		}
		if (str.length() > 1)
			str = str.substring(0, str.length()-1);
		PosPreferences.Pref.setString(
				PosPreferences.PREFERENCE_GROUP_KASSATIIMI,
				PosPreferences.PREF_KASSATIIMI_PENDING_TRANSACTIONS,
				str);
	}
	
	public void clear() {
		Log.d("point", "PENDING TRANSACTIONS clear");
		list.clear();
		save();
	}
	PointTransaction find(String id) {
		for (PointTransaction pt : list) {			
			if (pt.transactionId.equals(id)) {
				return pt;
			}
		}
		return null;
	}
	
	/**
	 * A duplicate id is ignored and returns false, so add skips the preference write.
	 */
	boolean add_(String id) {
		PointTransaction pt = find(id);
		if (pt == null) {
			list.add(new PointTransaction(id, ""));
			return true;
		}
		return false;
	}
	void add(String id) {
		Log.d("point", "PENDING TRANSACTIONS starting transactionID="+id);
		if (add_(id)) {
			save();
		}
	}

	void setTimestamp_(String id, String ts) {
		for (PointTransaction pt : list) {
			if (pt.transactionId.equals(id)) {
				pt.timestamp = ts;
			}
		}
	}
	void setTimestamp(String id, String ts) {
		Log.d("point", "PENDING TRANSACTIONS completed transactionID="+id+" timestamp="+ts);
		setTimestamp_(id, ts);
		save();
	}

	public PendingTransactions(Context ctx) {
		context = ctx;
		list = new ArrayList<PointTransaction>();
		String pendings = PosPreferences.Pref.getString(
				PosPreferences.PREFERENCE_GROUP_KASSATIIMI,
				PosPreferences.PREF_KASSATIIMI_PENDING_TRANSACTIONS);
		if (pendings.length() > 0) {
			// When the last entry has an empty timestamp, save writes only its id, so that entry
			// reloads here with a null timestamp because no field follows it.
			String[] fields = pendings.split(",");
			int count = fields.length;
			for (int i = 0; i < count; i+=2) {
				list.add(new PointTransaction(fields[i], (i+1)<count ? fields[i+1] : null));
			}
		}	
	}
	
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Blocks the calling thread until processNext or status sets done and calls notify. Returns
	 * true at once when the list is empty.
	 */
	public boolean execute(PosMainPage activity) {
		this.activity = activity;
		if (list.size() == 0) {
			return true;
		}
        Point.getInstance().setListener(this);        
        index = 0;
        synchronized(this) { done = false; }
        Point.getInstance().requestRetrieve(list.get(index).transactionId, list.get(index).timestamp);
        // After this step index points past the request just made; processNext compares it with
        // the list size to decide whether another entry remains.
        index++;
        synchronized(this) {
            // block until a result is returned
                try {
                        // An interrupt ends the wait early, and the method then returns whatever
                        // returnValue holds at that moment.
                        while(!done)
                                this.wait();
                } catch (InterruptedException e1) {
                        e1.printStackTrace();
                }
            }
		return returnValue;
	}
	
    void processNext(Point.TransactionResult res) {
    	if (index < list.size()) {
    		// schedule the next retrieve
            try {
				// The one-second sleep runs on whichever thread invoked the callback, before the
				// next request is sent.
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	        Point.getInstance().setListener(PendingTransactions.this);        
			Point.getInstance().requestRetrieve(list.get(index).transactionId, list.get(index).timestamp);
			index++;
		} else {
			// The payer receipt prints on the UI thread only after the last entry, and only when
			// the final result matches Point's current transactionId and listener is non-null; a
			// 1008 status passes null, so nothing prints.
			if (res != null && listener != null && res.transactionId.equals(Point.getInstance().transactionId)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Point.getInstance().printPayerReceipt(activity);
					}
				});
			}
            Point.getInstance().setListener(null);
            synchronized(PendingTransactions.this) {
            	returnValue = true;
            	done = true;
            	this.notify();
            }
            
		}
    }
	@Override
	public void status(Point.TransactionStatus status) {
		if ("1008".equals(new String(status.code))) {
			processNext(null);
		}
    	// Checked separately from 1008; an error code aborts the Point session, ends the run with
    	// false and wakes execute.
    	if (Point.isErrorCode(status.code)) {
            Point.getInstance().setListener(null);
            Point.getInstance().abort();
            synchronized(PendingTransactions.this) {
            	returnValue = false;
            	done = true;
            	this.notify();
            }
		}
	}
	@Override
	public void ack() {
		
	}
	@Override
	public void nack() {
	}
	@Override
	public void timeout() {
	}

	@Override
	public void result(Point.TransactionResult res) {
		processNext(res);
	}

}
