/*
 * Periodically pushes locally stored sales documents, closing reports and collected tickets to a
 * back-office HTTP server, then marks or deletes the local rows the server acknowledges.
 * initBackOfficeSync posts a Runnable on a Handler. The Runnable starts a BackOfficeSyncTask on
 * the AsyncTask thread pool, and the task's onPostExecute posts the Runnable again, so the job
 * keeps looping. Each Sync method refills one shared pending collection, serializes it with Gson
 * and sends it through post. The static working flag keeps two runs from overlapping.
 */
package com.ixvibex.pos.httpd.rest;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.platform.custom.rigoni.Rigoni;
import com.ixvibex.pos.utils.ConfigurationFile;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ChiusureList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BackOffice {
    private static final String TAG = "BackOffice";
    /**
     * Delay in milliseconds before the first run; later runs use the task's own interval.
     */
    private static final int UPDATE_INTERVAL = 5000;
    private static final long BACKOFFICE_INTERVAL = 10000;
    private Handler backOfficeHandler;
    private Context context;
    /**
     * Pending documents shared across runs; emptied once at startup and refilled by collectDocs
     * before each post.
     */
    DocumentsToBeSaved documents = DocumentsToBeSaved.C();
    TicketsToBeSaved tickets = new TicketsToBeSaved();
    ChiusureList zReports = new ChiusureList();
    StockCacheToBeSaved stockCacheItems = new StockCacheToBeSaved();
    String repositoryTicketsURL = RestUtils.repositoryTicketsURL;
    /**
     * Timeouts in milliseconds applied to every connection opened by post.
     */
    private static int connectTimeout = 10000;
    private static int readTimeout = 30000;
    /**
     * Static, so it is shared by every BackOffice instance: a run that finds it true returns at
     * once, otherwise it sets it and clears it on the normal exit path.
     */
    private static boolean working = false;

    public BackOffice(Context context) {
        this.context = context;
    }
    
    /* start the periodic server job */
    public void initBackOfficeSync(){ 
    	documents.clear();
    	// new Handler() binds to the calling thread's Looper, so this must be called on a thread
    	// that has one.
    	backOfficeHandler = new Handler();
    	backOfficeHandler.postDelayed(backOfficeSyncTask, UPDATE_INTERVAL);
    }
    
    /**
     * Returns null when no z-reports are pending, the raw server reply on success, and "" when
     * building the URL or posting fails; the caller treats null and "" alike and marks nothing.
     */
    private String SyncChiusure() {
    	collectZReports();
    	
    	if(zReports.size() == 0)	// nothing to sync
    		return null;
    	
    	Gson gson = new Gson();    	
    	URL url;
    	try {

    		String json = gson.toJson(zReports);

    		Log.d(TAG, json);
    		String url_string = RestUtils.getChiusurePostURL(context);
    		url_string = RestUtils.addOptionalParameters(url_string);
    		url = new URL(url_string);
    		return post(url, json);
    	} catch (MalformedURLException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		return "";
    }

    /**
     * Returns null when nothing is pending or on any failure; otherwise the server's list of local
     * id and server id pairs. A null reply string makes Gson return null too.
     */
    private SyncVendutoResponseWrapper[] SyncVenduto() {
    	SyncVendutoResponseWrapper[] docs = null;
        collectDocs();
        if(documents.size() == 0)
        	return null;    	
    	Gson gson = new Gson();
    	URL url;
    	try {
    		String json = gson.toJson(documents);

    		Log.d("POST", "posting " + documents.size() + " docs");
    		String url_string = RestUtils.getDocsPostURL(context);
    		url_string = RestUtils.addOptionalParameters(url_string);
    		url = new URL(url_string);
    		String respString = post(url, json);
    		docs = gson.fromJson(respString, SyncVendutoResponseWrapper[].class);
    	} catch (MalformedURLException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	 
    	return docs;
    }
    
    /**
     * Builds the URL straight from RestApi's address and port, so no optional query parameters are
     * added, unlike the other posts.
     */
    private String SyncTickets() {
    	collectTickets();
        if(tickets.size() == 0)
        	return null;    	
    	Gson gson = new Gson();
    	URL url;
    	RestApi api = RestApi.getInstance(context);
    	String serverAddress = api.getServerAddress();
    	int serverPort = api.getServerPort();
    	try {
    		String json = gson.toJson(tickets);

    		Log.d("POST", json);    		
    		url = new URL("http://" + serverAddress + ":" + serverPort + repositoryTicketsURL);
    		return post(url, json);
    	} catch (MalformedURLException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		return "";
    }

    private String SyncStockCache() {
    	collectStockCache();
    	
    	if(stockCacheItems.size() == 0)	// nothing to sync
    		return null;
    	
    	Gson gson = new Gson();    	
    	URL url;
    	try {
    		String json = gson.toJson(stockCacheItems);

    		Log.d("POST", json);    		
    		String urlString = RestUtils.getStockCachePostURL(context);
    		urlString = RestUtils.addOptionalParameters(urlString);
    		Log.d("urlString", urlString);
    		url = new URL(urlString);
    		return post(url, json);
    	} catch (MalformedURLException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		return "";
    }
    
    /**
     * Sends json as a UTF-8 request body and returns the whole response body as a string.
     */
    String post(URL url, String json) throws IOException
    {
        InputStream is = null;
        String res = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream out = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(out, "UTF-8"));
            writer.write(json);
            writer.flush();
            writer.close();
            out.close();

            conn.connect();
            // The status code is not checked here, but getInputStream throws IOException for error
            // statuses, which reaches the caller's catch.
            conn.getResponseCode();

            is = conn.getInputStream();
            res = Utils.readInputStreamAsString(is);
        } finally {
            if(is != null){
                is.close(); 
            }
        }
        return res;
    }
	    
    String readFirstLine(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        return reader.readLine();
    }

    /**
     * One instance per run, because an AsyncTask can execute only once.
     */
    private class BackOfficeSyncTask extends AsyncTask<String, Void, String> {
    	private long backOfficeInterval;
    	
    	BackOfficeSyncTask()
    	{
    		// Milliseconds between runs; a value that is not an integer makes parseInt throw here,
    		// when the Runnable creates the task.
    		String intervalString = ConfigurationFile.getConfigValue("backoffice_interval");

    		if(intervalString != null)
    			backOfficeInterval = Integer.parseInt(intervalString);
    		else
    			backOfficeInterval = BACKOFFICE_INTERVAL;
    	}
    	
        @Override
        protected String doInBackground(String... urls) {

        	// Early returns still reach onPostExecute, so the loop keeps rescheduling while the
        	// application status is 2.
        	if(PosApplication.getInstance().getStatus() == 2)
        		return null;
        	
        	if(working)
        		return null;
        	working = true;
        	
	    	String r = null;
	   	 	SyncVendutoResponseWrapper[] docs;
	        /* post documents */
	        if(PosApplication.getInstance().connectedToServer()) {
		        docs = SyncVenduto();
		        if(docs != null) 
		        	handleSyncVenduto(docs);
		        
		        String chiusure = SyncChiusure();
		        if(chiusure != null && chiusure.length() > 0)
		        	handleSyncChiusure(chiusure);
		        
		        /* post tickets */
		        r = SyncTickets();
		        if(r != null && r.length() > 0)
		        	handleSyncTickets(r);
	        }
	        
	        /* export files for Rigoni */
	        if(Customization.isRigoni()) {
	        	Rigoni.export(context);
	        }

        	working = false;
	        // Carries only the tickets reply, which onPostExecute ignores.
	        return r;
        }
        
        /**
         * Records the server ids in one transaction, then refreshes totals, then, when the shifts
         * preference is 1, re-points sintesi_conti rows from local ids to server ids.
         */
        private void setVendutoSynced(SyncVendutoResponseWrapper[] vendutoSynched) {
            
            if(vendutoSynched == null)
            	return;
            
 	        ContentValues values = new ContentValues();
	        try {
				Static.dataBase.beginTransaction();
		        for(int i = 0; i < vendutoSynched.length; ++i) {
		        	SyncVendutoResponseWrapper s = vendutoSynched[i];
		        	
		        	
	        		// For a pair id=12, server_id=340, documenti row 12 gets doc_synced=340 and
	        		// voucher_tmp rows referencing -12 are deleted.
	        		values.put("doc_synced", s.server_id);
	        		Static.dataBase.update("documenti", values, "_id = " + s.id, null);
	        		// values is reused across iterations, so it is cleared to keep one row's keys
	        		// out of the next update.
	        		values.clear();
	        		
	        		/* cancella i tickets voucher_tmp associati al venduto */
	        		String where_tmp = "voucher_document_id = " + (-s.id) + " OR voucher_issue_document_id = " + (-s.id);
	        		
                    Static.dataBase.delete("voucher_tmp", where_tmp, null);
		        }
		        Static.dataBase.setTransactionSuccessful();
	        } finally {
		        Static.dataBase.endTransaction();
	        }
	        
	        /* aggiorna i totali sui fatti */
	        if(!Customization.isMht())
            	documents.updateFacts();
	        
	        /* setta i doc di sintesi_conti synched */
            boolean shift_feature = 
            	(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS, 0) == 1);
            if(shift_feature) {
	        	values.clear();
	            SwitchableDB prefsDB = SwitchableDB.getInstance();
	            if(prefsDB.isRemote()) {
	                // If the remote database cannot be reached, the rows keep their local ids.
	                if(!prefsDB.connect()) { 
	                    // Returning here skips the disconnect, which is only needed after a
	                    // successful connect.
	                    return;
	                }
	            }
	        	// Rows move to a negative placeholder first, so a server id equal to another
	        	// document's local id is never matched by a later update.
	        	for(int i = 0; i < vendutoSynched.length; ++i) {
		        	SyncVendutoResponseWrapper s = vendutoSynched[i];
		        	
	        		// Example with pairs 5→7 and 7→9: a direct pass would turn row 5 into 7 and
	        		// the next update would move it on to 9; going through -7 and -9 first leaves
	        		// 5→7 and 7→9.
	        		values.put("sintesi_conti_iddocumento", -s.server_id);
	        		prefsDB.update("sintesi_conti", values, "sintesi_conti_iddocumento = " + s.id, null);
	        		values.clear();
	        	}
	        	for(int i = 0; i < vendutoSynched.length; ++i) {
	        		SyncVendutoResponseWrapper s = vendutoSynched[i];
	        		values.put("sintesi_conti_iddocumento", s.server_id);
	        		prefsDB.update("sintesi_conti", values, "sintesi_conti_iddocumento = " + (-s.server_id), null);
	        		values.clear();
	        	}
	        	if(prefsDB.isRemote())
	        		prefsDB.disconnect();
            }
        }
        
        /**
         * Expects a reply such as "3,8,11,"; only a reply ending in a comma is acted on, and the
         * trailing comma is stripped before validation. The caller ensures r is non-empty, so
         * charAt is in range.
         */
        private void deleteSyncedTickets(String r) {
 	        if(r.charAt(r.length()-1) == ',') {
 		        r = toIdList(r.substring(0, r.length()-1));
 		        if(r == null)
 		        	return;
 		        Log.d("deleting tickets", r);
 		        Static.deleteDBEntry("ticket_collected", "_id in (" + r + ")");            	    	        
 	        }
        }

        /**
         * Same reply format as tickets, but matching chiusure rows are flagged with
         * chiusura_synced = 1 instead of deleted.
         */
        private void setChiusureSynced(String r) {
        	if(r.charAt(r.length()-1) == ',') {
        		r = toIdList(r.substring(0, r.length()-1));
        		if(r == null)
        			return;
        		ContentValues values = new ContentValues();
        		values.put("chiusura_synced", 1);
        		Static.updateDB("chiusure", values, "chiusura_index in (" + r + ")");
        	}
        	
        }
        
        private void deleteSyncedStockCache(String r) {
            /* delete synced stock cache entries */
	        if(r.charAt(r.length()-1) == ',') {
		        r = toIdList(r.substring(0, r.length()-1));
		        if(r == null)
		        	return;
		        Static.deleteDBEntry("stock_cache", "_id in (" + r + ")");            	    	        
	        }
        }
        
        private void handleSyncChiusure(String r) {	
        	setChiusureSynced(r);
        }
                        
        private void handleSyncTickets(String r) { 	
        	deleteSyncedTickets(r);
        }

        private void handleSyncStockCache(String r) { 	
        	deleteSyncedStockCache(r);
		}
        
        /**
         * Guarded here as well as at the call site, so setVendutoSynced is never reached with null
         * from this path.
         */
        private void handleSyncVenduto(SyncVendutoResponseWrapper[] syncedVenduto) {
        	if(syncedVenduto == null)
        		return;
        	setVendutoSynced(syncedVenduto);
        }
                
        @Override
        protected void onPostExecute(String result) {
        	// Runs on the thread that owns the Handler and reposts the Runnable, so the next run
        	// starts backOfficeInterval milliseconds after this one finished.
        	backOfficeHandler.postDelayed(backOfficeSyncTask, backOfficeInterval);
        }
    }
    
    /* collect syncable documents, tickets, z-reports and stock cache */
    private void collectDocs() {
      	documents.collectDocs();
    }
    
    private void collectTickets() {
    	tickets.collectTickets();
    }
    
    private void collectZReports() {
    	zReports.collectSyncable();
    }
    
    private void collectStockCache() {
    	stockCacheItems.collectCache();
    }

    /* parse a comma separated list of numeric ids, null if empty or not numeric */
    private static String toIdList(String r) {
    	StringBuilder ids = new StringBuilder();
    	for(String token : r.split(",")) {
    		token = token.trim();
    		if(token.length() == 0)
    			continue;
    		long id;
    		try {
    			id = Long.parseLong(token);
    		} catch (NumberFormatException e) {
    			return null;
    		}
    		if(ids.length() > 0)
    			ids.append(',');
    		ids.append(id);
    	}
    	return ids.length() > 0 ? ids.toString() : null;
    }
    
    /**
     * Gson fills these by field name from reply objects carrying "id" (local document id) and
     * "server_id".
     */
    public class SyncVendutoResponseWrapper {
    	int id, server_id;
    }

	private Runnable backOfficeSyncTask = new Runnable() {
        @Override
        public void run() {
        	// The thread pool can run tasks in parallel, which is why doInBackground checks the
        	// working flag.
        	new BackOfficeSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
        }
    };

    public static void newProduct(ContentValues cv) {
    	Gson gson = new Gson();
    	String json = gson.toJson(cv);
    	Log.d("newProduct", json);
    }

}
