/*
 * Sends queued electronic invoices to GYB one at a time, always working on the head of the
 * inherited invoices list. prepareToSend builds the invoice XML. If the build fails, it marks the
 * row with an internal error and moves on to the next invoice. Otherwise it sends the invoice at
 * once when a recover code is already known, or first fetches one through getRecoverCode.
 * Responses are handled on GYBComm's post-processing executor, and failures wake threads waiting
 * on this object through notifyAll.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import android.content.ContentValues;
import android.util.Log;

import com.ixvibex.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.electronic_invoice.ElectronicInvoices;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceCreationData;
import com.ixvibex.electronic_invoice.commonapi.ApiSend;
import com.ixvibex.electronic_invoice.commonapi.ApiServiceProvider;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.ws.commons.util.Base64;

import retrofit2.Response;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GYBSend extends ApiSend {

	private Vendor vendor; // info venditore 
	
	/**
	 * crea il file XML dal primo documento in coda e lo invia; se la creazione fallisce segna il documento in errore
	 */
	protected void prepareToSend() {

		// When the queue is empty, the sending thread is released and nothing more is done.
		if (invoices.size()==0) {
			unlockThread();
			return;
		}
		
		if(vendor == null)
			vendor = new Vendor();
		
		// The XML build and the send run only inside the callback given to checkIfCorrectProvider
		// with LEGACY_ENABLED.
		checkIfCorrectProvider(ApiServiceProvider.LEGACY_ENABLED, () -> {
			Long invoiceId = invoices.get(0);
			
			String serializedInvoice = null;
			try {
				serializedInvoice = new ElectronicInvoiceXML().buldXML(vendor, invoiceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A thrown exception also leaves this null. In both cases the row gets
			// STATUS_INTERNAL_ERROR, is removed from the queue, and the method calls itself for
			// the next invoice; this recursion ends at the empty-queue check.
			if (serializedInvoice == null) {
				// ERRORE
				ContentValues values = new ContentValues();
				values.put("invoice_status", ElectronicInvoices.ElectronicInvoice.STATUS_INTERNAL_ERROR);
				PosApplication.getInstance().getDBata().getWritableDatabase().update(
						"invoice",
						values,
						"_id="+invoices.get(0),
						null
				);
				values.clear();
				invoices.remove(0);
				prepareToSend();
				return;
			}
			
			ApiInvoiceCreationData data = ApiInvoiceCreationData.createFromId(PosApplication.getInstance().getDBata().getReadableDatabase(), invoiceId, serializedInvoice, "");
			
			// When createFromId returns null, neither branch runs and the invoice stays at the
			// head of the queue.
			if(data != null) {
				// A stored, non-empty recover code skips the lookup; otherwise the code is fetched
				// by document number, starting at attempt 1.
				if(data.getRecoverCode() != null && data.getRecoverCode().length() > 0) {
					sendToBackend(data, 1);
				}else{
					getRecoverCode(GYBComm.getInstance().getService(), data, 1);
				}
			}
		});
	}


	/**
	 * Asks for the recover code of the invoice's document number and uses only the first emission.
	 * attempt counts the tries: attempt 1 allows one token refresh, followed by a retry as attempt
	 * 2.
	 */
	protected void getRecoverCode(final GYBApiEnpointInterface apiService, final ApiInvoiceCreationData invoice,final int attempt){
		apiService.getRecoverCode(invoice.getDocNumber(), "Bearer " + PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN)).take(1)
				.observeOn(Schedulers.from(GYBComm.getInstance().getPostProcessingExecutor()))
				.subscribe(new Action1<Response<GYBRecoverCode>>() {
					@Override
					public void call(Response<GYBRecoverCode> responseRecoverCode) {
						if(responseRecoverCode.isSuccessful() && responseRecoverCode.body() != null){
							ContentValues values = new ContentValues();
							// The code is saved on the row at the queue head, so invoices.get(0)
							// must still be this invoice when the response arrives; the send then
							// starts at attempt 1.
							values.put("invoice_recover_code", responseRecoverCode.body().recoverCode);
							PosApplication.getInstance().getDBata().getWritableDatabase().update(
									"invoice",
									values,
									"_id="+invoices.get(0),
									null
							);
							values.clear();
							sendToBackend(invoice, 1);
						}else{
							// Only a 401 or 403 on the first attempt starts
							// CommonApiComm.newToken, and onOk retries with attempt 2. A second
							// auth failure therefore goes to the log branch instead of looping.
							if(attempt==1 && (responseRecoverCode.code()==HttpURLConnection.HTTP_UNAUTHORIZED
									|| responseRecoverCode.code()==HttpURLConnection.HTTP_FORBIDDEN)){
								CommonApiComm.getInstance().newToken(null, new CommonApiComm.IApiAuthListener() {
									@Override
									public void onOk() {
										getRecoverCode(apiService, invoice, 2);
									}

									@Override
									public void onError(String details) {
										Log.d("", String.valueOf(details));
										synchronized (GYBSend.this){
											GYBSend.this.notifyAll();
										}
									}
								}, false);
							} else {
								Log.e("GYB","fallito recupero codice fattura per doc_progressivo="+invoice.getDocNumber());
							}
							// notifyAll runs on every failed response, including right after the
							// token refresh starts, so waiting threads wake before the retry ends.
							synchronized (GYBSend.this){
								GYBSend.this.notifyAll();
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// A network or parsing error is only logged and wakes the waiting threads;
						// the invoice stays in the queue.
						Log.d("", String.valueOf(throwable.getLocalizedMessage()));
						synchronized (GYBSend.this){
							GYBSend.this.notifyAll();
						}
					}
				});
	}


	/**
	 * Reads the fattura.pdf asset into memory one byte at a time and returns it Base64-encoded, or
	 * null if reading fails.
	 */
	String getPdf() {
		// get PDF into BASE64 string
		try {
			// get the asset file
			InputStream myInput = PosApplication.getInstance().getResources()
					.getAssets().open("fattura.pdf");
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			while (true) {
				int datum = myInput.read();
				if (datum == -1)
					break;
				buffer.write(datum);
			}
			return Base64.encode(buffer.toByteArray());

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
