/*
 * Talks to a hotel management web API by posting JSON over HTTPS and reports each reply through a
 * success or an error callback. Every public request method builds its URL from getPath plus an
 * endpoint name. It builds the body either as a JsonObject with the client token and hotel code or
 * by running one of the H5S request classes through Gson. It then switches on the progress dialog
 * and sends the request with call, on a background AsyncTask, or with syncCall, on the calling
 * thread. The listener and progress-dialog fields are per-instance state: call sets them, HTTPCall
 * copies the listeners, and processResponse sends a 200 reply to the success listener and any
 * other code to the error listener.
 */
package com.ixvibex.pos.httpd.hotel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class Hotel5Stelle {
	/**
	 * Choose whether an HTTPCall runs execGet or execPost.
	 */
	static final int METHOD_GET = 0;
	static final int METHOD_POST = 1;

	/**
	 * Endpoint names, appended straight after getPath, or after a slash in test.
	 */
	public final static String GET_PRODUCTS = "getProducts";
	public final static String GET_ROOMS = "getRooms";
	public final static String DO_CHECKIN = "doCheckin";
	public final static String PUT_EXTRA = "charges";
	public final static String GET_MOVEMENTS = "movements";
		
	/**
	 * Static and public, so a change applies to every instance and is read each time a connection
	 * is opened.
	 */
	public static int connectTimeout = 5000; // default: 5 seconds
	public static int readTimeout = 30000; // default: 30 seconds
	
	/**
	 * Used to show the progress dialog and to resolve string resources for its labels.
	 */
	Context context;
	
	// Callback interfaces
	public interface OnSuccessListener {
		void onSuccess(HTTPResponse result);
	}

	public interface OnErrorListener {
		void onError(HTTPResponse result);
	}
	
	/**
	 * Shared progress-dialog settings. setProgressDialog sets them before each request,
	 * HTTPCall.onPreExecute reads them, and they are cleared once an async request completes.
	 */
	protected boolean showProgress = false;
	protected CharSequence label1;
	protected CharSequence label2;
	
	public Hotel5Stelle(Context context)
	{
		this.context = context;
	}
	
	static public boolean serviceEnabled()
	{
		// The preference is read only when the vertical check passes. A missing preference counts
		// as inactive, so the result is true only when the stored value is exactly active.
		if(VerticalsManager.getInstance().isActive(16))
		return PosPreferences.Pref.getString(
				PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_H5S_STATUS,
				"inactive").equals("active");
		else
			return false;
	}
	
	protected String getPath()
	{
		// No separator is added, so serverAddress and serverApiPath must already hold any slashes
		// the endpoint name needs. test, by contrast, adds the slashes itself.
		StringBuilder path = new StringBuilder("https://");
		return path.append(Hotel5StelleParams.serverAddress).append(Hotel5StelleParams.serverApiPath).toString();

	}
	
	public void getRooms(OnSuccessListener success, OnErrorListener error)
	{
		// This overload always takes the asynchronous path.
		getRooms(success, error, false);
	}
	
	public void getRooms(OnSuccessListener success, OnErrorListener error, boolean sync)
	{
		StringBuilder url = new StringBuilder(getPath());
		url.append(GET_ROOMS);
		
		// The body holds just the stored client token and hotel code, read at the time of the
		// call.
		JsonObject obj = new JsonObject();
		obj.addProperty("clientToken", Hotel5StelleParams.getClientToken());
		obj.addProperty("hotelCode", Hotel5StelleParams.getHotelCode());	
		setProgressDialog();
		// With sync set, the request blocks the calling thread until the reply arrives or a
		// timeout expires. Otherwise the method returns at once and a listener fires later from
		// onPostExecute on the UI thread.
		if(sync)
			syncCall(url.toString(), obj.toString(), success, error);
		else
			call(url.toString(), obj.toString(), success, error);
	}
	
	public void getProducts(OnSuccessListener success, OnErrorListener error, boolean sync)
	{
		StringBuilder url = new StringBuilder(getPath());
		url.append(GET_PRODUCTS);
		
		JsonObject obj = new JsonObject();
		obj.addProperty("clientToken", Hotel5StelleParams.getClientToken());
		obj.addProperty("hotelCode", Hotel5StelleParams.getHotelCode());	
		setProgressDialog();
		// Same body and dispatch as getRooms; only the endpoint differs.
		if(sync)
			syncCall(url.toString(), obj.toString(), success, error);
		else
			call(url.toString(), obj.toString(), success, error);
		
	}
	
	public void getMovements(final OnSuccessListener success, final OnErrorListener error, Calendar dateFrom, Calendar dateTo, boolean checkins, boolean extra)
	{
		StringBuilder url = new StringBuilder(getPath());
		url.append(GET_MOVEMENTS);
		// The request object reads the stored credentials and formats both dates as yyyy-MM-dd, so
		// times of day are dropped.
		H5SGetMovements movements = new H5SGetMovements(dateFrom, dateTo, checkins, extra);
		String json = new Gson().toJson(movements);
		setProgressDialog();
		// Movements are only ever fetched asynchronously.
		call(url.toString(), json.toString(), success, error);
	}
	
	public void saveContoSospesoOnRoom(OnSuccessListener success, OnErrorListener error, H5SCharges charges, boolean sync)
	{
		StringBuilder url = new StringBuilder(getPath());
		url.append(PUT_EXTRA);
		// The caller's H5SCharges is serialized as built, with the credentials it captured when it
		// was constructed.
		String json = new Gson().toJson(charges);
		Log.d("saveContoSospesoOnRoom", json);
		setProgressDialog();
		if(sync)
			syncCall(url.toString(), json, success, error);
		else
			call(url.toString(), json, success, error);
	}
	
	public void doCheckin(OnSuccessListener success, OnErrorListener error, String pms_reservation_id, int guestid)
	{
		StringBuilder url = new StringBuilder(getPath());
		url.append(DO_CHECKIN);
		H5SCkeckin checkin = new H5SCkeckin(pms_reservation_id, guestid);
		String json = new Gson().toJson(checkin);
		Log.d("doCheckin", json);
		setProgressDialog();
		call(url.toString(), json.toString(), success, error);
	}
	
	public void doCheckin(OnSuccessListener success, OnErrorListener error, H5SMovements.Movement movement)
	{
		StringBuilder url = new StringBuilder(getPath());
		url.append(DO_CHECKIN);
		// Building the request fills missing fields of the movement's customers in place, so the
		// caller's movement object changes before anything is sent.
		H5SCkeckin checkin = new H5SCkeckin(movement);
		String json = new Gson().toJson(checkin);
		Log.d("doCheckin", json);
		setProgressDialog();
		call(url.toString(), json.toString(), success, error);
	}
	
	public void test(OnSuccessListener success, OnErrorListener error, String serverAddress, String APIPath, String token, String codeHotel)
	{
		// Uses the passed address, API path, token and hotel code instead of the stored ones, and
		// puts slashes between address, path and the rooms endpoint.
		StringBuilder url = new StringBuilder("https://");
		url.append(serverAddress).append("/").append(APIPath).append("/").append(GET_ROOMS);
		
		JsonObject obj = new JsonObject();
		obj.addProperty("clientToken", token);
		obj.addProperty("hotelCode", codeHotel);

		setProgressDialog();
		call(url.toString(), obj.toString(), success, error);
	}
	
	/**
	 * Each request keeps the listeners it was started with, so overlapping calls do not mix them. A
	 * malformed URL only prints a stack trace and neither listener is called.
	 */
	protected void call(String urlString, String body, OnSuccessListener success, OnErrorListener error)
	{
		// The listeners must be stored before the HTTPCall is constructed, because its field
		// initializers copy mOnSuccessListener and mOnErrorListener at that moment.
		setOnSuccessListener(success);
		setOnErrorListener(error);
		URL url;
		try {
			url = new URL(urlString);
			// THREAD_POOL_EXECUTOR lets several requests run in parallel instead of queuing on
			// AsyncTask's default serial executor.
			new HTTPCall(url, body).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	protected HTTPResponse syncCall(String urlString, String body, OnSuccessListener success, OnErrorListener error)
	{
		setOnSuccessListener(success);
		setOnErrorListener(error);
		HTTPResponse response = null; 
		URL url;
		try {
			url = new URL(urlString);
			// The request runs on the calling thread. If it throws an IOException (a timeout, a
			// network failure, or a status of 400 or more), the exception is only printed, null is
			// returned and neither listener fires. The async path instead reports such a failure
			// as code 500.
			response = execPost(url, body);
			processResponse(response, url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
		
	// Sets callback for get/send data completion
  	private void setOnSuccessListener(OnSuccessListener listener) {
  		mOnSuccessListener = listener;
  	}

  	/**
  	 * Clears the shared listener. onPostExecute checks this field before it uses a pending
  	 * request's copied listener.
  	 */
  	public void removeOnSuccessListener() {
  		Log.d(this.getClass().getName(), "removeOnSuccessListener");
  		mOnSuccessListener = null;
  	}

  	// Sets callback for get/send data completion
  	private void setOnErrorListener(OnErrorListener listener) {
  		mOnErrorListener = listener;
  	}

  	public void removeOnErrorListener() {
  		Log.d(this.getClass().getName(), "removeOnErrorListener");
  		mOnErrorListener = null;
  	}
  	
  	/**
  	 * Pairs the HTTP status code with the reply body as text.
  	 */
  	public class HTTPResponse {
		public int httpCode;
		public String response;
		
		public HTTPResponse( int code, String resp)
		{
			httpCode = code;
			response = resp;
		}
	}
	
	protected OnSuccessListener mOnSuccessListener;
	protected OnErrorListener mOnErrorListener;
	
	/**
	 * Each instance carries one request. The listener fields below are copies taken when the
	 * instance is constructed.
	 */
	protected class HTTPCall extends AsyncTask<String, Void, HTTPResponse> {
		/**
		 * Stays GET for the URL-only constructor; the constructor that takes a body switches it to
		 * POST.
		 */
		int method = METHOD_GET;
		
		URL apiUrl;
		String messageBody;
		OnSuccessListener success = mOnSuccessListener;
		OnErrorListener error = mOnErrorListener;

		private ProgressDialog progressDialog;
		
		public HTTPCall(URL url) {
			apiUrl = url;
		}
		
		public HTTPCall(URL url, String body) {
			apiUrl = url;
			messageBody = body;
			method = METHOD_POST;
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request and shows an indeterminate dialog with the
			// labels current at that point.
			if (showProgress) {
				progressDialog = ProgressDialog.show(context, label1, label2, true);
			}
		}

		@Override
		protected HTTPResponse doInBackground(String... params) {
			
			HTTPResponse response = null;
			try {
				if(method == METHOD_GET)
				{
					response = execGet(apiUrl);
				}else if(method == METHOD_POST)
				{
					response = execPost(apiUrl, messageBody);
				}
			} catch (IOException e) {
				response = new HTTPResponse(500, e.getMessage());
				e.printStackTrace();
			}
			return response;
		}
		
		@Override
		protected void onPostExecute(HTTPResponse result) {
			
			// Each copied listener is passed on only while the matching shared field is non-null.
			// Calling removeOnSuccessListener or removeOnErrorListener before completion therefore
			// suppresses that callback, unless a later call sets new listeners first.
			processResponse(result, apiUrl, mOnSuccessListener != null ? success : null, mOnErrorListener != null ? error : null);
			
			// Any exception while cancelling the dialog is swallowed, so it cannot stop the reset
			// below.
			try {
				if (progressDialog != null)
					if (progressDialog.isShowing())
						progressDialog.cancel();
			} catch (Exception e) {
			}
			// Clears the shared flag and labels, so the next request shows no dialog unless
			// setProgressDialog is called again. Every public request method makes that call.
			resetProgressDialog();
		}
	}
	
	public void setProgressDialog(String text1, String text2) {
		showProgress = true;
		label1 = text1;
		label2 = text2;
	}
	
	/**
	 * Resolves both resource ids through the context right away.
	 */
	public void setProgressDialog(int txt_res_id1, int txt_res_id2) {
		showProgress = true;
		label1 = context.getString(txt_res_id1);
		label2 = context.getString(txt_res_id2);
	}

	// default used
	public void setProgressDialog() {
		// Uses the wait string as the title and an empty message.
		setProgressDialog(context.getString(R.string.wait), "");
	}

	private void resetProgressDialog() {
		showProgress = false;
		label1 = null;
		label2 = null;
	}
	
	
	/**
	 * Used by syncCall. It routes to the current shared listeners rather than to copies.
	 */
	void processResponse(HTTPResponse resp, URL apiUrl)
	{
		processResponse(resp, apiUrl, mOnSuccessListener, mOnErrorListener);
	}

	private void processResponse(HTTPResponse resp, URL apiUrl, OnSuccessListener success, OnErrorListener error)
	{
		// Only exactly 200 counts as success; a 201 or 204, for example, goes to the error
		// listener. Exceptions thrown by a listener are caught and printed, so they cannot escape
		// into onPostExecute or syncCall. A missing listener is only logged.
		if( resp.httpCode == 200 ){
			if (success != null) {
				try {
					Log.d(this.getClass().getName(), "calling listener " + apiUrl.getPath());
					success.onSuccess(resp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.d(this.getClass().getName(), "mOnCompleteListener null");
			}
		}else {
			if (error != null) {
				try {
					Log.d(this.getClass().getName(), "calling error listener " + apiUrl.getPath());
					error.onError(resp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.d(this.getClass().getName(), "mOnErrorListener null");
			}
		}
	}
	
	// METHOD POST
	protected HTTPResponse execPost(URL apiUrl, String body) throws IOException {

		Log.d(this.getClass().getName(), "POST " + apiUrl.getPath());
		InputStream is = null;

		try {
			HttpURLConnection conn = (HttpURLConnection) apiUrl.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/json; charset=utf-8");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// getOutputStream already opens the connection, so the later connect call adds
			// nothing. The body is written as UTF-8 to match the Content-Type header.
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
			writer.write(body);
			writer.flush();
			writer.close();
			os.close();

			// Starts the query
			conn.connect();
			// getResponseCode blocks until the status line arrives or readTimeout expires. For
			// codes of 400 and above, HttpURLConnection's getInputStream throws, so such replies
			// reach callers as an IOException rather than as an HTTPResponse carrying that code.
			int response = conn.getResponseCode();

			Log.d("httpGet", "The response to " + apiUrl.getPath() + " is: "+ response);
			is = conn.getInputStream();

			// Convert the InputStream into a string
			String inputStreamString = Utils.readInputStreamAsString(is);
			
			HTTPResponse resp = new HTTPResponse(response, inputStreamString);

			// Makes sure that the InputStream is closed after the app is
			// finished using it.
			return resp;
		} finally {
			// Only the input stream is closed here; the output stream was closed right after the
			// body was written.
			if (is != null)
				is.close();
		}
	}
	
	// in case of GET METHOD
	protected HTTPResponse execGet(URL apiUrl) throws IOException {
		// Same flow as execPost but sends no body and adds an Accept header. HTTPCall uses it only
		// when built with the URL-only constructor.
		Log.d(this.getClass().getName(), "GET " + apiUrl.getPath());
        InputStream is = null;
 
        try {
            HttpURLConnection conn = (HttpURLConnection) apiUrl.openConnection();
            
            conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
            
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            // Starts the query
            conn.connect();
            // As in execPost, a status of 400 or more makes getInputStream throw.
            int response = conn.getResponseCode();
            
            Log.d("httpGet", "The response to " + apiUrl.getPath() + " is: " + response);
            is = conn.getInputStream();
 
            // Convert the InputStream into a string
            String inputStreamString = Utils.readInputStreamAsString(is);
            
            HTTPResponse resp = new HTTPResponse(response, inputStreamString);
            
            // Makes sure that the InputStream is closed after the app is
            // finished using it.
            return resp;
        } finally {
            if (is != null) {
                is.close();
            } 
        }
	}
}
