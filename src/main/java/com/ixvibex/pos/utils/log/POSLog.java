/*
 * Stores event records in the log table. Each constructor that takes an entry or a JSON string
 * starts a thread named POSLog at once. run either stores the entry directly or first parses the
 * JSON into a new LogEntry. doLog maps the entry's fields to columns and inserts the row in a
 * transaction on the shared database. It updates the row's signature when data signing is on, then
 * calls hookLog on the entry. setNumeroChiusura writes a closure number onto existing rows picked
 * by a caller's where clause.
 */
package com.ixvibex.pos.utils.log;

import android.content.ContentValues;

import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.signature.Sig;

import org.json.JSONException;
import org.json.JSONObject;

public class POSLog implements Runnable  {
	
	private static final String JSON_PARAM_EVENT = "event";
    private static final String JSON_PARAM_TIMESTAMP = "timestamp";
    private static final String JSON_PARAM_OPERATOR_ID = "operator_id";
    private static final String JSON_PARAM_ORDER_NUMBER = "order_number";
    private static final String JSON_PARAM_ITEMS_NUM = "items_num";
    private static final String JSON_PARAM_DESCRIPTION = "description";
    private static final String JSON_PARAM_TAVOLO = "tavolo";
    private static final String JSON_PARAM_AMOUNT = "amount";
    private static final String JSON_PARAM_SIGNATURE = "signature";
    private static final String JSON_PARAM_TRAINING = "training";
    
    /**
     * run treats any action other than SAVE_LOCAL_LOG as a request to parse jsonString.
     */
    public static final int SAVE_REMOTE_LOG = 2;
	public static final int SAVE_LOCAL_LOG = 1;
    
	int action = SAVE_LOCAL_LOG;
	LogEntry logEntry = null;
	String jsonString = null;

	/**
	 * Starts no thread. saveLog(LogEntry) can then be called on the caller's own thread.
	 */
	public POSLog() { }
	
	public POSLog(LogEntry logEntry) {
		this.logEntry = logEntry;
		action = SAVE_LOCAL_LOG;
		Thread thread = new Thread(this, "POSLog");
		thread.start();
	}
	
	/**
	 * The fields are assigned before start, so the new thread sees them. action alone chooses the
	 * branch in run.
	 */
	public POSLog(LogEntry logEntry, int action) {
		this.logEntry = logEntry;
		this.action = action;
		Thread thread = new Thread(this, "POSLog");
		thread.start();
	}
	
	/**
	 * With SAVE_REMOTE_LOG, run parses this string into an entry and then stores it.
	 */
	public POSLog(String jsonString, int action) {
		this.jsonString = jsonString;
		this.action = action;
		Thread thread = new Thread(this, "POSLog");
		thread.start();
	}

	@Override
	public void run() {
		if(action == SAVE_LOCAL_LOG)
			saveLog();
		else parseLog();
	}
	
	public void saveLog(LogEntry logEntry) {
		doLog(logEntry);
	}
	
	public void saveLog() {
		doLog(logEntry);
	}
	
	/**
	 * Keys missing from the JSON leave the defaults from createEntry. event must match an enum
	 * constant name exactly, because valueOf does the lookup.
	 */
	public void parseLog() {
		try {
            JSONObject jsonObject = new JSONObject(jsonString);
            LogEntry logEntry = LogEntry.createEntry();
            
            if(jsonObject.has(JSON_PARAM_EVENT))
	          	logEntry.event = LogEntry.LogEvent.valueOf(jsonObject.getString(JSON_PARAM_EVENT));
	        if(jsonObject.has(JSON_PARAM_TIMESTAMP))
	          	logEntry.timestamp = jsonObject.getLong(JSON_PARAM_TIMESTAMP);
	        if(jsonObject.has(JSON_PARAM_OPERATOR_ID))
	          	logEntry.operatorId = jsonObject.getInt(JSON_PARAM_OPERATOR_ID);
	        if(jsonObject.has(JSON_PARAM_DESCRIPTION))
	        	logEntry.description = jsonObject.getString(JSON_PARAM_DESCRIPTION);
	        if(jsonObject.has(JSON_PARAM_TAVOLO))
	        	logEntry.tavolo = jsonObject.getString(JSON_PARAM_TAVOLO);
	        if(jsonObject.has(JSON_PARAM_SIGNATURE))
	        	logEntry.signature = jsonObject.getString(JSON_PARAM_SIGNATURE);
	        if(jsonObject.has(JSON_PARAM_TRAINING))
	        	logEntry.training = jsonObject.getBoolean(JSON_PARAM_TRAINING);
	        if(jsonObject.has(JSON_PARAM_AMOUNT))
	        	logEntry.amount = jsonObject.getDouble(JSON_PARAM_AMOUNT);
	        if(jsonObject.has(JSON_PARAM_ITEMS_NUM))
	        	logEntry.itemsNum = jsonObject.getInt(JSON_PARAM_ITEMS_NUM);
	        if(jsonObject.has(JSON_PARAM_ORDER_NUMBER))
	          	logEntry.orderNumber = jsonObject.getLong(JSON_PARAM_ORDER_NUMBER);
            
            doLog(logEntry);
        } catch (JSONException e) {
            e.printStackTrace();
            
        }
	}
	
	/**
	 * The timestamp is stored in seconds. A value of zero or less is replaced by the current time,
	 * so currentTimeMillis 123456789 gives 123456.
	 */
	void doLog(LogEntry logEntry) {
		ContentValues logValues = new ContentValues();
		logValues.put("log_event", LogEntry.createEntry().toInteger(logEntry.event));
		logValues.put("log_timestamp", (logEntry.timestamp > 0) ? 
				logEntry.timestamp : System.currentTimeMillis() / 1000);
		logValues.put("log_operator", logEntry.operatorId);
		logValues.put("log_table", logEntry.tavolo);
		logValues.put("log_description", logEntry.description);
		logValues.put("log_amount", logEntry.amount);
		logValues.put("log_order_number", logEntry.orderNumber);
		logValues.put("log_num_of_items", logEntry.itemsNum);
		// log_training comes from the global training flag, not from the entry's training field.
		logValues.put("log_training", Static.isTrainingMode()? 1: 0);
		try {
			// The insert and the signature update commit together. If either throws,
			// endTransaction in finally runs without the success mark, the work is rolled back and
			// the exception propagates.
			Static.dataBase.beginTransaction();
			long id = Static.dataBase.insertOrThrow("log", null, logValues);
			if (Configs.dataSignature())
				Sig.updateSigString("log", id);
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
		// Reached only after a successful commit, because an exception above skips it.
		logEntry.hookLog();
	}
	
/**
 * where is raw SQL with no bound arguments. A null where updates every log row.
 */
public static void setNumeroChiusura(long n_chiusura, String where ) {
		
		ContentValues logValues = new ContentValues();
		logValues.put("log_chiusura_id", n_chiusura);
		Static.dataBase.update("log", logValues, where, null );
	}
}
