/*
 * An AsyncTask that posts an account's bill lines as JSON to a management server and, in save
 * mode, closes the account afterwards. doInBackground builds the payload, posts it to the host and
 * port read from preferences, and marks an error on an "error" or empty reply. In MODE_SAVE a
 * successful reply calls closeConto, and both of its server callbacks run afterCloseProcedure.
 * That step saves a payment document, logs the sale and advances the non-fiscal counter.
 * onPostExecute shows the outcome, calls the completion listener and closes the dialog. One
 * POSBillItemList, built in the constructor, is shared by the closing steps.
 */
package com.ixvibex.pos.httpd.hotel.connect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ManagementServer extends AsyncTask<String, Void, String> {

	Context context;
	
	boolean showProgress = false;
	ProgressDialog progress=null;
	/**
	 * Defaults used only when no address or port has been stored in preferences.
	 */
	private static String mgmtServerAddress= "192.168.1.151";
	private static int mgmtServerPort = 3000;

	private static final int ERROR = 0, SUCCESS = 1;
	/**
	 * Written by SyncConto and returned from it, then reset to an empty string in doInBackground.
	 */
	private String result;

	/**
	 * MODE_PRINT posts the data but skips closing the account; only MODE_SAVE closes it.
	 */
	private static final int MODE_SAVE = 0, MODE_PRINT = 1;
	
    /**
     * Starts as SUCCESS and is set to ERROR only in doInBackground; onPostExecute reads it on the
     * UI thread.
     */
    private int status = SUCCESS;
	POSBillItemList posBillItemList;
	Conto account;
	OperatorList.Operator operator;
	
	private int mode = MODE_SAVE;
	
    private OnCompleteListener mOnCompleteListener;

    public static interface OnCompleteListener {
        public void OnComplete();
    }
    
    public void setOnCompleteListener(OnCompleteListener mOnCompleteListener) {
        this.mOnCompleteListener = mOnCompleteListener;
    }
	
	public ManagementServer(Context ctx, Conto account,
			OperatorList.Operator operator, int mode, boolean showProgress) {
		this.context = ctx;
		this.operator = operator;
		this.mode = mode;
		this.account = account;
		this.showProgress = showProgress;
		// Loaded at construction, so the closing steps work on the bill as it was when the task
		// was created.
		posBillItemList = new POSBillItemList(context, this.account);
	}
	
	@Override
	protected String doInBackground(String... params) {
		String receipt = SyncConto(account);
    	// SyncConto returns the literal "error" for URL or I/O failures, matched here in any
    	// letter case; an empty body is also treated as an error.
    	if(receipt.compareToIgnoreCase("error") == 0)
    	{
    		status = ERROR;
    	}
    	else if(receipt != null && receipt.length() > 0){
    		// A non-empty reply counts as success; the account is closed only in save mode.
    		if(mode == MODE_SAVE)
    			setSynced(receipt);
    	} 
    	else
    		status = ERROR;
    	result = "";
    	return receipt;
	}
	
	private void setSynced(String url) {
		closeConto();
	}

	@Override
	protected void onPreExecute() {
		// The dialog is shown only when the caller asked for it, which is why it is null-checked
		// later.
		if(showProgress)
			progress = ProgressDialog.show(context, context.getString(R.string.wait),
					"invio in corso", true);
	}

	@Override
	protected void onPostExecute(String job_id) {
		if(status == ERROR)
			Utils.errorToast(context, "errore!");
		else
			Utils.genericConfirmation(context, "dati inviati correttamente",
					0,	// icona
					1);			// lunghezza
        // The listener is called after both success and error.
        if (mOnCompleteListener != null) {
            mOnCompleteListener.OnComplete();
        }

		if (progress != null && progress.isShowing())
			progress.cancel();
	}

	private String SyncConto(Conto account){
		Gson gson = new Gson();
		String data = "";
		
		ArrayList<ExportItem> array = loadExportData(account);
		ExportData cd = new ExportData(array, account);
		// The whole ExportData, items included, becomes the JSON request body.
		data = gson.toJson(cd);
		// DEBUG!
		Log.d("POST", data);

		try {
			// Uses the preference getters, which fall back to the static defaults when nothing is
			// stored.
			result = 
					post(new URL("http://"+getMgmtServerAddress()+":"+getMgmtServerPort()+"/data/extra"), data);
		} catch (MalformedURLException e) {
			// Both failure kinds collapse to the same "error" marker that doInBackground checks.
			result = "error";
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			result = "error";
		}
		return result;
	}

	public static String getMgmtServerAddress(){
		return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_MGMT_SERVER_ADDRESS, mgmtServerAddress);
	}
	
	/**
	 * The setters persist to preferences, so later calls to the getters return the new values
	 * instead of the defaults.
	 */
	public static void setMgmtServerAddress(String address){
		PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_MGMT_SERVER_ADDRESS, address);
	}
	
	public static int getMgmtServerPort(){
		return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_MGMT_SERVER_PORT, mgmtServerPort);
	}
	
	public static void setMgmtServerPort(int port){
		PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_MGMT_SERVER_PORT, port);
	}

	String post(URL contextURL, String content) throws IOException {
		InputStream is = null;
		try {
			HttpURLConnection con = (HttpURLConnection) contextURL
					.openConnection();
			// With 5 second connect and read timeouts, an unreachable server surfaces as an
			// IOException and becomes "error".
			con.setConnectTimeout(5000/* milliseconds */);
			con.setReadTimeout(5000 /* milliseconds */);
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			con.setRequestProperty( "Accept", "application/json");
			OutputStream postStream = con.getOutputStream();
		    // The JSON body is written as UTF-8 to match the declared charset.
		    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(postStream, "UTF-8"));
		    writer.write(content);
		    writer.flush();
		    writer.close();
		    postStream.close();
		
			// Starts the query
			con.connect();
			// For an HTTP status of 400 or more, HttpURLConnection.getInputStream throws an
			// IOException, so such replies also end up as "error".
			con.getResponseCode();
			is = con.getInputStream();
			// Convert the InputStream into a string
			return Utils.readInputStreamAsString(is);

			// Makes sure that the InputStream is closed after the app is
			// finished using it.
		} finally {
			// Only the response stream is closed here; the request streams were already closed
			// after writing.
			if (is != null) {
				is.close();
			}
		}
	}
	
	private POSBillItemList loadConto(Conto account){
		return new POSBillItemList(context, account);
	}
	
	/**
	 * One ExportItem per bill line, with the category name looked up by the line's category id.
	 */
	private ArrayList<ExportItem> loadExportData(Conto account) {
		ArrayList<ExportItem> array = new ArrayList<ExportItem>();
		POSBillItemList pos = new POSBillItemList(context, account);
		for (int i = 0; i < pos.size(); i++){
			array.add(new ExportItem(
					pos.getId(i),
					pos.getName(i),
					pos.getCategoria(i),
					CategoryList.getCategoryById(pos.getCategoria(i)).getName(),
					pos.getQuantity(i),
					pos.getPrice(i),
					pos.getTimestamp(i)
			));
		}
		return array;
	}
	
	/**
	 * Closes the local bill list, then asks the server to close the account. Both callbacks run
	 * afterCloseProcedure, so the local post-sale steps happen even when the server request fails,
	 * which only adds a toast.
	 */
	public void closeConto(){
        posBillItemList.close();
		new ServerAccountsAPIClient(context).closeConto(
				new AccountsAPIClient.OnSuccessListener() {
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse response,
							ApiResult resData) {
						afterCloseProcedure();
					}
				},
				new AccountsAPIClient.OnErrorListener() {
					@Override
					public void onError(AccountsAPIClient.HTTPResponse response) {
						Utils.errorToast(context,
								R.string.communication_error);
						afterCloseProcedure();
					}
				}, account.contoId, false, true);
	}

	/**
	 * The document id is the current non-fiscal counter as text, and afterSellDataHandle
	 * increments the counter at its end. For example, a counter of 41 gives "41", and the next
	 * sale gets "42".
	 */
	private void afterCloseProcedure() {
		String docid = Integer.toString(Counters.getInstance()
				.getProgressivoNonFiscale());

		afterSellDataHandle(account,
				docid);
	}

	/**
	 * (eventuale) salvataggio dati su DB post pagamento
	 * compresa la generazione del log
	 * compreso l'incremento dei progressivi
	 */
	public void afterSellDataHandle(Conto conto, String documentId) {

		posBillItemList.spreadVariation();
		
		// add the pay document
		StringBuilder builder = new StringBuilder();
		// Saves the payment record and returns its id, which then links the server doc id, the
		// bill rows, the signature and cloud sync below. The same builder is passed to both
		// saveRecord calls, and its text is what gets signed.
		long payment_id = PaymentDoc.createInstance().saveRecord(
				documentId,
				14,
				posBillItemList,
				conto,
				operator.id,
				/*outputReceipt*/ null,
				builder, false);
		
		// save change doc id on server
		new ServerAccountsAPIClient(PosApplication.getInstance()
				.getApplicationContext()).setContoDocId(
				new AccountsAPIClient.OnSuccessListener() {
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse response,
							ApiResult resData) {
					}
				}, new AccountsAPIClient.OnErrorListener() {
					@Override
					public void onError(AccountsAPIClient.HTTPResponse response) {
						Utils.errorToast(PosApplication.getInstance()
								.getApplicationContext(),
								R.string.communication_error);
					}
				}, conto.contoId, payment_id);

		// Stores the bill rows under the new payment id.
		posBillItemList.saveRecord(
				payment_id,
				operator.id,
				14,
				builder);

		// Log
		// Leggo il totale
		float totalAmount = posBillItemList.getTotale()+posBillItemList.getTotaleTaxIfNeeded();
	    if(totalAmount == 0) {
	    	totalAmount = posBillItemList.getTotale()+posBillItemList.getTotaleTaxIfNeeded();
	    }
		// The log description holds a prefix with the saved-account text, the document number, the
		// formatted total and then the item summary in small format.
		LogEntry log_entry = LogEntry.createEntry();
        log_entry.event = LogEntry.LogEvent.EVENT_ISSUE_BILL;
        log_entry.operatorId = operator.id;
        log_entry.description = "INVIO - "+context.getString(R.string.conto_salvato);
        log_entry.description += "\n";
        log_entry.description += "#" + documentId;
        log_entry.description += "\n";
        
        log_entry.description += Utils.formatPriceWithCurrency(totalAmount);
        log_entry.appendDescription(posBillItemList.getBillSimpleDescription(), "<small>"); // fake HTML for small format
        log_entry.tavolo = conto.getTavoloLogString(context);
        log_entry.amount = totalAmount;
        log_entry.itemsNum = posBillItemList.numOfItems();
        POSLog log = new POSLog();
        log.saveLog(log_entry);
                
        totalAmount = Math.round(totalAmount * 100) / 100f;
        
        // A signature is stored only when the data-signature setting is on, and it is computed
        // over the text collected in the builder.
        if(Configs.dataSignature())
			PaymentDoc.saveSignature(payment_id, builder.toString());
		// Releases this payment record for cloud sync once it has been saved.
		PaymentDoc.unlockCloudSync(payment_id);

		// incremento del progressivo
        Counters.getInstance().incrementProgressivoNonFiscale();
	}
}
