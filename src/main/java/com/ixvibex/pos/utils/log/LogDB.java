/*
 * Turns the rows that collect in the logtrig table into readable configuration log entries, on a
 * background thread that repeats the work about every ten seconds. process reads every row and
 * splits its before and after field lists. It checks them against the table's LogPolicy item,
 * builds a LogEntry of event EVENT_CONFIG with a header line and one line per field, saves it
 * through POSLog and deletes the row. Rows it cannot describe are deleted without a log entry. A
 * single LogDB is kept in instance: startDaemon starts its thread, and stopDaemon ends the thread
 * and clears instance so that getInstance builds a fresh object.
 */
package com.ixvibex.pos.utils.log;

import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.service.PosDaemon;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBLocalization;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class LogDB implements PosDaemon {
	
	/**
	 * Shared object handed out by getInstance; stopDaemon resets it to null.
	 */
	static LogDB instance = null;
	LogDB() { }
	
	/**
	 * Creates the LogDB on the first call and returns that same object until stopDaemon clears
	 * instance.
	 */
	public static LogDB getInstance() {
		if(instance == null) {
			instance = new LogDB();
		}	
		return instance;
	}


	/**
	 * Delimiter between field values inside logtrig_fields_before and logtrig_fields_after: the
	 * single character with code 7.
	 */
	public final static String LOGTRIG_SEPARATOR = String.valueOf((char)7);
		    
    /**
     * Drains the whole logtrig table in one pass, querying the rows fresh on each call. A row is
     * deleted only after it is saved or discarded, so if an exception ends the pass early, the
     * remaining rows stay in the table and are read again on the next call; the exception itself
     * is swallowed.
     */
    static void process() {
    	Cursor db_cursor = PosApplication.getInstance().getDBata().getReadableDatabase().query("logtrig",
    				new String[] { "_id", "logtrig_table", "logtrig_identifier", "logtrig_change_type", "logtrig_fields_before", "logtrig_fields_after", "logtrig_timestamp" },
    				null, null, null, null, null);
    	try {

    		while(db_cursor.moveToNext()) {
    			// Read again for each row, so a change to the verbose preference applies from the
    			// next row without restarting the thread; nonzero means an update lists every
    			// field, not only the changed ones.
    			boolean verbose = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_VERBOSE_LOG) != 0;
    			long id = db_cursor.getLong(0);
    			String table = db_cursor.getString(1);
    			String pkey_value = db_cursor.getString(2);
    			// change type: 0 = insert, 1 = delete, 2 = update
    			int change_type = db_cursor.getInt(3);
    			String tmp = db_cursor.getString(4);
    			String[] before = null;
    			if(tmp != null) {
    				// The limit -1 keeps trailing empty values, so the array keeps one slot per
    				// column: a value a followed by two separators gives ["a", "", ""] rather than
    				// ["a"].
    				before = tmp.split(LOGTRIG_SEPARATOR, -1);
    			}
    			tmp = db_cursor.getString(5);
    			String[] after = null;
    			if(tmp != null)
    				after = tmp.split(LOGTRIG_SEPARATOR, -1);
    			long timestamp = db_cursor.getLong(6);
    			
    			LogEntry log_entry = LogEntry.C();
    			log_entry.event = LogEntry.LogEvent.EVENT_CONFIG;
    			
    			
    			LogPolicy policy = LogPolicy.getInstance(Static.dataBase);
    			LogPolicyItem item = policy.getItem(table);
    			// A delete row is described by its old values, and an insert or update row by its
    			// new ones.
    			String[] fields = change_type == 1 ? before : after;
    			// After this check, every row of type 0 to 2 that reaches a field loop has a
    			// policy item whose significantFields has at least as many names as there are
    			// values, so item.significantFields[i] stays in range. Rows with a null field list
    			// pass here and are discarded by the per-type null checks below, while rows with a
    			// type outside 0 to 2 are saved with the header line only.
    			if(change_type >= 0 && change_type <= 2 && fields != null
    					&& (item == null || item.significantFields == null || fields.length > item.significantFields.length)) {
    				// discards log entry the policy cannot describe
    				PosApplication.getInstance().getDBata().getWritableDatabase().delete("logtrig", "_id="+id, null);
    				continue;
    			}
    			
    			// Header line, shown bold: the localized table name, the localized action word for
    			// the change type, then the row's identifier.
    			StringBuilder stringBuilder = new StringBuilder();
    			stringBuilder.append(DBLocalization.getInstance().getLocalizedName(table));
    			
    			if(change_type == 0) {
    				stringBuilder.append(" " + PosApplication.getInstance().getResources().getString(R.string.create) + " ");
    			}
    			if(change_type == 2) {
    				stringBuilder.append(" " + PosApplication.getInstance().getResources().getString(R.string.update) + " ");
    			}
    			if(change_type == 1) {
    				stringBuilder.append(" " + PosApplication.getInstance().getResources().getString(R.string.delete) + " ");
    			}
    			stringBuilder.append(pkey_value);
    			log_entry.appendDescription(stringBuilder.toString(), LogEntry.FORMAT_BOLD);
    			// An update needs both lists with equal length so that before[i] and after[i]
    			// refer to the same column; otherwise the row is discarded.
    			if(change_type == 2) {
    				/* Add a line for every updated field */
                    if(before == null || after == null || before.length != after.length) {
                    	// discards log entry 
                    	PosApplication.getInstance().getDBata().getWritableDatabase().delete("logtrig", "_id="+id, null);
                    	continue;
                    }                    

                    // Changed fields are counted only when not verbose; in verbose mode the count
                    // stays 0 and the discard check below is skipped.
                    int significant_field_updated = 0;
                    if(!verbose) {
	                    for(int i = 0; i < before.length; i++) {
	                        // if any field is different than before
	                        if(!before[i].equals(after[i]))
	                        	significant_field_updated++;
	                    }
	                }
                    
                    // A non-verbose update that changed nothing gives no entry: before ["1","x"]
                    // and after ["1","x"] count 0, so the row is deleted.
                    if(!verbose && significant_field_updated <= 0) {
                    	// discards log entry
                    	PosApplication.getInstance().getDBata().getWritableDatabase().delete("logtrig", "_id="+id, null);
                    	continue;
                    }
                    
                    // Each listed field becomes "name: old -- new", bold when the value changed
                    // and plain otherwise (plain lines appear only in verbose mode); before
                    // ["2.50"] and after ["3.00"] give a bold "<name>: 2.50 -- 3.00".
                    for(int i = 0; i < before.length; i++) {
                        // if any field is different than before
                        if(verbose || !before[i].equals(after[i])) {
                        	// reset string builder
        	        			stringBuilder.setLength(0);
                            	stringBuilder.append(DBLocalization.getInstance().getLocalizedName(table, item.significantFields[i]) + ": ");
                            	stringBuilder.append(before[i] + " -- "); 
                            	stringBuilder.append(after[i]);
                            	if(!after[i].equals(before[i]))
                            		log_entry.appendDescription(stringBuilder.toString(), LogEntry.FORMAT_BOLD);
                            	else
                            		log_entry.appendDescription(stringBuilder.toString(), null);
                        }
                    }
                } else if(change_type == 0) {
                	// An insert lists every new value as a plain "name: value" line.
                	if(after == null) {
                		// discard log entry
                		PosApplication.getInstance().getDBata().getWritableDatabase().delete("logtrig", "_id="+id, null);
                		continue;
                	}
                	for(int i = 0; i < after.length; i++) {
	                    	stringBuilder.setLength(0);
            	        	stringBuilder.append(DBLocalization.getInstance().getLocalizedName(table, item.significantFields[i]) + ": ");
            	        	stringBuilder.append(after[i]);
            	            log_entry.appendDescription(stringBuilder.toString(), null);
            	        }
                } else if(change_type == 1) {
                	// A delete does the same with the old values.
                	if(before == null) {
                		// discard log entry
                		PosApplication.getInstance().getDBata().getWritableDatabase().delete("logtrig", "_id="+id, null);
                		continue;                		
                	}                	
                	for(int i = 0; i < before.length; i++) {
            	            stringBuilder.setLength(0);
            	            stringBuilder.append(DBLocalization.getInstance().getLocalizedName(table, item.significantFields[i]) + ": ");
            	            stringBuilder.append(before[i]);
            	            log_entry.appendDescription(stringBuilder.toString(), null);
            	        }
                }
    			// The entry keeps the time stored in the row, not the time of processing.
    			log_entry.timestamp = timestamp;
    			new POSLog().saveLog(log_entry);
    			// Deleted only after saveLog returns, so an exception while saving leaves the row
    			// for the next pass.
    			PosApplication.getInstance().getDBata().getWritableDatabase().delete("logtrig", "_id="+id, null);
    		}
    	} catch(Exception ex) {

    	} finally {
    		db_cursor.close();
    	}
    }
    
    /**
     * Loop flag read by the thread; stopDaemon clears it.
     */
    boolean go = true;
    /**
     * Runs process, then waits through up to ten one-second sleeps and checks go after each, so a
     * stop waits at most about one second plus any pass in progress. An interrupt ends only the
     * current wait; the outer loop then runs process again while go is still true.
     */
    Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			while(go) {
				process();
				for(int i = 0; i < 10; i++) {
					try {
						Thread.sleep(1000);
						if(!go) break;
					} catch (InterruptedException e) {
						e.printStackTrace();	
						break;
					}	
				}
			}
		}    	
    });
    
    /**
     * The thread is created together with the object, so each LogDB can be started once; a second
     * Thread.start throws IllegalThreadStateException.
     */
    @Override
    public void startDaemon() {
    	if(thread != null)
    		thread.start();
    }
    
    /**
     * Blocks the caller until the running pass and sleep finish, then drops the shared instance;
     * the next getInstance builds a new LogDB whose thread must be started again.
     */
    @Override
    public void stopDaemon() {
    	go = false;
    	try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	instance = null;
    }
}
