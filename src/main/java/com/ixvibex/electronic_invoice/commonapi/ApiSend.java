/*
 * Sends stored invoices to the backend one at a time. sendToBackend(whereClause) fills the shared
 * invoices list with matching row ids, hands control to the subclass through prepareToSend, then
 * blocks the caller on this object's monitor until unlockThread notifies it. Subclasses check the
 * enabled provider with checkIfCorrectProvider and send the head of the list through
 * sendToBackend(data, authAttempt). Each outcome removes the head and calls prepareToSend again,
 * so index 0 is the invoice whose response is being handled. Responses are processed on the
 * post-processing executor of the current CommonApiComm.
 */
package com.ixvibex.electronic_invoice.commonapi;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.ixvibex.electronic_invoice.ElInvThread;
import com.ixvibex.electronic_invoice.ElectronicInvoices;
import com.ixvibex.electronic_invoice.InvoiceMetadata;
import com.ixvibex.electronic_invoice.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;
import com.lorlarix.ats.services.catalog.CatalogService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.ws.commons.util.Base64;

import rx.schedulers.Schedulers;

public abstract class ApiSend {

	/**
	 * Queue of invoice row ids still to send. Index 0 is the invoice in flight, and every result
	 * handler updates that row before removing it.
	 */
	protected ArrayList<Long> invoices = new ArrayList<>();
	private final ApiEndpointProxyService apiService;

	/**
	 * GYB error code that sendToBackend treats as a successful send instead of a refusal.
	 */
	static final int GYB_TRANSAZIONE_GIA_REGISTRATA = 1302;

	/**
	 * The proxy comes from whichever CommonApiComm is current at construction and stays bound to
	 * it. getInstance throws when both APIs are disabled, so construction fails in that state.
	 */
	protected ApiSend() {
		apiService = CommonApiComm.getInstance().getServiceProxy();
	}

	/**
	 * whereClause is passed straight to the query as the SQL selection. Under RBS, rows whose
	 * metadata is missing or belongs to another API type are skipped.
	 */
	public void sendToBackend(String whereClause) {
		Cursor c = PosApplication.getInstance().getDBata().getReadableDatabase().
			query("invoice", new String[]{"_id", "invoice_metadata"}, whereClause,
				null, null, null, null);
		invoices.clear();
		while (c.moveToNext()) {
			if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
				InvoiceMetadata invoiceMetadata = InvoiceMetadata.fromJson(c.getString(c.getColumnIndex("invoice_metadata")));
				if (invoiceMetadata == null || invoiceMetadata.getApiType() != ElectronicInvoiceApiType.RBS) {
					continue;
				}
			}
			// Column 0 is _id, the first column of the projection.
			invoices.add(c.getLong(0));
		}
		c.close();
		// With nothing selected, the method returns at once, since no send would ever reach
		// unlockThread.
		if (invoices.size() > 0) {
			prepareToSend();
			synchronized (this) {
				try {
					// The caller parks here until unlockThread calls notifyAll. An interruption is
					// only printed, and the method then returns.
					this.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	abstract protected void prepareToSend();

	/*
	Questo metodo controlla il numero di versione di android: ci si connette ad Electronic Invoice solo con API 18 o superiore.
	 */
	private boolean isAndroidVersionOverApi17() {
		return Build.VERSION.SDK_INT > 17;
	}

	/**
	 * Runs the callback only when the backend reports serviceProviderNeeded. Every other reply,
	 * and any request error, ends in unlockThread, except RBS_BLOCKED, which stops the daemon and
	 * returns.
	 */
	protected final void checkIfCorrectProvider(final ApiServiceProvider serviceProviderNeeded, final ApiServiceProvider.ApiServiceProviderCallback callback) {
		//check if the ats service is initialized and ready for polling
		final boolean isCatalogReady = (CatalogService.INSTANCE.isSyncActive());
		//check if the android version is over API 17;
		//otherwise, or if the ats service is not ready, unlock the electronic invoice thread after a delay
		if (isAndroidVersionOverApi17() && isCatalogReady) {
			//ask the backend which service provider is currently enabled
			apiService.getCurrentServiceProvider()
					.take(1).observeOn(Schedulers.from(CommonApiComm.getInstance().getPostProcessingExecutor())).subscribe((serviceStateResponse) -> {
						// Stays SUSPENDED for an unsuccessful response or an empty body, so those
						// cases match only a caller that needs SUSPENDED.
						ApiServiceProvider serviceProviderAvailable = ApiServiceProvider.SUSPENDED;
						if (serviceStateResponse.isSuccessful()) {
							ApiServiceProviderStatus status = serviceStateResponse.body();
							if (status != null) {
								serviceProviderAvailable = ApiServiceProvider.getById(status.status);
								switch (serviceProviderAvailable) {
									case RBS_ENABLED:
										// Writing 1 here and 0 below switches
										// ElectronicInvoiceApiType.getCurrent between RBS and GYB
										// on its next call.
										PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED, 1);
										break;
									case LEGACY_ENABLED:
										PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED, 0);
										break;
									case RBS_BLOCKED:
										ElInvThread.getInstance().stopDaemon();
										return;//exit thread immediatly
									default:
										break;
								}
							}
						}

						if (serviceProviderAvailable == serviceProviderNeeded) {
							callback.onCorrectProviderAvailable();
						} else {
							unlockThread();
						}

					},
					(t) -> {
						unlockThread();
					});
		} else {
			// On an old platform, or while catalog sync is inactive, the waiting thread is
			// released after one second, so sendToBackend returns without sending.
			Executors.newSingleThreadScheduledExecutor().schedule(this::unlockThread, 1000, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Uses the same monitor that sendToBackend(whereClause) waits on.
	 */
	protected void unlockThread() {
		synchronized (ApiSend.this) {
			ApiSend.this.notifyAll();
		}
	}

	/**
	 * authAttempt is 1 on the first try. A 401 or 403 on attempt 1 fetches a new token without
	 * forcing and resends with attempt 2.
	 */
	protected void sendToBackend(final ApiInvoiceCreationData data, final int authAttempt) {

		// Stays 0 if the package lookup fails, and is sent as a decimal string.
		long appVersionCode = 0;
		try {
			PackageManager pManager = PosApplication.getInstance().getPackageManager();
			appVersionCode = pManager.getPackageInfo(PosApplication.getInstance().getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		apiService.
				sendInvoice(data, appVersionCode + "").
				take(1).
				observeOn(Schedulers.from(CommonApiComm.getInstance().getPostProcessingExecutor())).
				subscribe((response) -> {

					if (response.isSuccessful()) {
						// The row is marked by the subclass's success handler, and the queue
						// advances only after that Observable emits.
						CommonApiComm.getInstance().onSendInvoiceSuccess(invoices.get(0), data, response).subscribe((b) -> {
							sendOK();
						});
					} else {

						ElectronicInvoiceApiType currApi = ElectronicInvoiceApiType.getCurrent();

						// Both codes store the transaction id; only an RBS 403 also records the
						// local unauthorized status.
						if (response.code() == 401 || response.code() == 403) {
							// Refresh the token

							ContentValues c = new ContentValues();
							c.put("invoice_transaction_id", data.getTransactionId());
							if (response.code() == 403 && currApi == ElectronicInvoiceApiType.RBS) {
								c.put("invoice_rbs_status", RbsInvoiceStatus.LOCAL_403_UNAUTHORIZED.getId());
							}
							PosApplication.getInstance().getDBata().getWritableDatabase().
									update("invoice", c, "_id=" + invoices.get(0), null);

							c.clear();

							// Only the first attempt refreshes the token. A token error logs and
							// moves on to the next invoice.
							if (authAttempt == 1) {

								CommonApiComm.getInstance().newToken(null, new CommonApiComm.IApiAuthListener() {
									@Override
									public void onOk() {
										sendToBackend(data, 2);
									}

									@Override
									public void onError(String err) {
										// Log the unauthorized error
										Log.e("API", String.valueOf(err));
										// proceed to next invoice
										invoices.remove(0);
										prepareToSend();
									}
								}, false);
							}
						} else {
							Gson gson = new Gson();
							ApiError apiError = null;
							switch (currApi) {
								case RBS:
									// RBS keeps the HTTP code as the error code and the raw body
									// as the message. The placeholder text is used when the body
									// is absent or unreadable.
									String errorBody = "Unhandled exception";
									try {
										if (response.errorBody() != null) {
											errorBody = response.errorBody().string();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									apiError = new ApiError(String.valueOf(response.code()), errorBody);
									break;
								case GYB:
									try {
										if (response.errorBody() != null) {
											apiError = gson.fromJson(response.errorBody().string(), ApiError.class);
										}
									} catch (Exception e) {
										// If the GYB body cannot be read, apiError stays null and
										// the duplicate check is skipped.
										break;
									}
									// A null apiError or a non-numeric code throws into the catch
									// below, and the invoice falls through to the refusal path.
									try {
										// Avoid retrying if GYB replies with the "duplicate request" error code
										if (Integer.parseInt(apiError.getErrorCode()) == GYB_TRANSAZIONE_GIA_REGISTRATA) {
											CommonApiComm.getInstance().onSendInvoiceSuccess(invoices.get(0), data, response).subscribe((b) -> {
												sendOK();
											});
											return;
										}
									} catch (Exception ignore) { }
									break;
							}

							// A refused invoice keeps its transaction id, refused status, XML, any
							// error message and the JSON request, and then the queue advances.
							ContentValues c = new ContentValues();
							c.put("invoice_transaction_id", data.getTransactionId());
							c.put("invoice_status", ElectronicInvoices.ElectronicInvoice.STATUS_BACKOFFICE_REFUSED);
							c.put("invoice_xml", data.getSerializedXmlDoc());
							// For example, RBS 422 sets LOCAL_4XX_ERROR, while 500 leaves the RBS
							// status untouched.
							if (currApi == ElectronicInvoiceApiType.RBS && response.code() >= 400 && response.code() < 500) {
								c.put("invoice_rbs_status", RbsInvoiceStatus.LOCAL_4XX_ERROR.getId());
							}
							if (apiError != null) {
								c.put("invoice_result", apiError.getErrorMessage());
							}
							try {
								c.put("invoice_gyb_request", gson.toJson(data));
							}catch (Exception e) {}
							PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", c, "_id=" + invoices.get(0), null);
							c.clear();
							invoices.remove(0);
							prepareToSend();

						}
					}


				},
				(ex) -> {
					// A transport failure stores only the transaction id, leaving the status as it
					// was, and then moves to the next invoice.
					Log.e("CreateInvoice", "Error creating invoice", ex);
					ContentValues c = new ContentValues();
					c.put("invoice_transaction_id", data.getTransactionId());
					PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", c, "_id=" + invoices.get(0), null);
					invoices.remove(0);
					prepareToSend();
				});


	}

	/**
	 * Called after a success, either directly or through the duplicate-code path.
	 */
	void sendOK() {
		invoices.remove(0);
		prepareToSend();
	}

	/**
	 * Reads the bundled PDF asset byte by byte and returns it as Base64, or null on an I/O error.
	 */
	String getPdf() {
		try {
			InputStream in = PosApplication.getInstance().getResources().getAssets().open("fattura.pdf");
			ByteArrayOutputStream s = new ByteArrayOutputStream();

			int c;
			while ((c = in.read()) != -1) {
				s.write(c);
			}
			return Base64.encode(s.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
