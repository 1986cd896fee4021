/*
 * Runs a background loop that, while the _FAT vertical is active, licensed and enabled in
 * preferences, pushes pending invoices to the configured electronic-invoice backend and refreshes
 * the status of invoices still awaiting an outcome, then waits about 30 seconds before the next
 * pass. When no access token is set and the vendor is valid, it falls back to SMBTransfer instead.
 * run drives each pass: sendInvoices hands a row filter to the API sender, and
 * updateInvoicesStatus selects rows from the invoice table and feeds them to getInvoiceStatus,
 * which queries them one at a time through a chain of asynchronous callbacks. The state shared
 * with other threads is the go flag and the suspend and resume request flags.
 */
package com.ixvibex.pos.italy.electronic_invoice;

import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.italy.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.electronic_invoice.Invoice;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceInfo;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.service.PosDaemon;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ElInvThread extends Thread implements PosDaemon {
	
	private static ElInvThread instance = null;
	/**
	 * Length of the pause between passes, counted down as one-second sleeps so that stop and
	 * suspend requests are noticed within about a second.
	 */
	private static long SEND_INVOICE_INTERVAL = 30; // in seconds

	private boolean go;
	
	/**
	 * Time in milliseconds of the last status refresh; starting at 0 makes the first refresh pass
	 * the interval check.
	 */
	private long last = 0;
	
	/**
	 * Requests from suspendElinv are acted on only by the sleep loop in run, which sets suspended
	 * while parked, so a suspend takes effect at the next one-second tick and never in the middle
	 * of a pass.
	 */
	private boolean suspendReq = false;
	private boolean resumeReq = false;
	private boolean suspended = false;
	
	/**
	 * Lazily creates the shared thread. terminate clears it, so a later call yields a fresh
	 * Thread, since a finished thread cannot be started again.
	 */
	public static ElInvThread getInstance() {
		if (instance == null) {
			instance = new ElInvThread();
		}
		return instance;
	}

	/**
	 * Suspend and resume requests exclude each other: setting one clears the other, so the latest
	 * call wins.
	 */
	public synchronized void suspendElinv(boolean suspend) {
		if (suspend) {
			suspendReq = true;
			resumeReq = false;
		}
		else {
			suspendReq = false;
			resumeReq = true;
		}
	}
	
	public boolean isSuspended() {
		return suspended;
	}
	
	public void run() {
		
		go = true;

		while (go) {
			if (VerticalsManager.getInstance().isActive("_FAT")) {
				if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0
						&& VerticalsManager.getInstance().getLicenseStatus() != 0) {

					ElectronicInvoicePreferences preferences = ElectronicInvoicePreferences.newInstance();
					String accessToken = preferences.getAccessToken();
					boolean sendOn = preferences.isSendOn();

					// With a token and sending enabled, invoices are sent only for a valid vendor,
					// but statuses are refreshed either way and the returned timestamp is kept for
					// the next interval check.
					if (accessToken != null && accessToken.length() > 0 && sendOn) {
						if(Vendor.C().isValid()) {
							sendInvoices();
						}

						last = updateInvoicesStatus(last);
					}
					else if ((accessToken == null || accessToken.length() == 0)
							&& Vendor.C().isValid()) {
						// Reached only when there is no token; a token with sending switched off
						// does neither transfer.
						SMBTransfer.transfer();
					}
				}
			}

			
			try {
				long count = SEND_INVOICE_INTERVAL;
				// Post-decrement means a count of 30 gives 30 sleeps; the go check lets terminate
				// end the wait early.
				while ((count--) > 0 && go) {
					Thread.sleep(1000);
					
					// Parks here while suspended, polling each second until a resume is requested
					// or the thread is told to stop.
					if (suspendReq) {
						suspended = true;
						while (suspended && go) {
							if (resumeReq) {
								suspended = false;
							} else {
								Thread.sleep(1000);
							}
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Signals the loop to stop and blocks until run returns, which can take the rest of the
	 * current pass plus about a second of sleep.
	 */
	public void terminate() {
		
		go = false;
		
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		instance = null;
	}
	
	/**
	 * For RBS every row with invoice_status 0 is sent; for other API types the extra condition
	 * also leaves out rows with certain destination codes.
	 */
	void sendInvoices() {

		String constraint = ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS ? "invoice_status=0" : "invoice_status=0 AND ((length(invoice_customer_destination_code)!=6 AND invoice_customer_destination_code!='XXXXXXX') OR invoice_customer_destination_code IS NULL)";
		CommonApiComm.getInstance().getServiceProxy().getSender().sendToBackend(
				constraint);
	}

	/**
	 * Returns the time to remember as the last refresh: the unchanged lastUpdate when skipped,
	 * otherwise now, even when no rows matched. A pending forced-refresh request is consumed on
	 * every call, so each request is used only once.
	 */
	public long updateInvoicesStatus(long lastUpdate) {
		boolean forceRefreshInvoiceStatus = ElInvThreadManager.getInstance().consumeForceRefreshInvoiceStatus();
		Calendar cal = Calendar.getInstance();
		// Minutes since local midnight. For example, 12:00 gives 720, which falls inside the
		// exclusive 690..870 window checked next, while 14:30 gives 870, which does not.
		int minutesFromMidnight = cal.get(Calendar.HOUR_OF_DAY)*60 + cal.get(Calendar.MINUTE);
		// no status refresh between 11:30 and 14:30 unless forced
		if (!forceRefreshInvoiceStatus && minutesFromMidnight > 11*60+30 && minutesFromMidnight < 14*60+30 )
			return lastUpdate;

		long now = cal.getTimeInMillis();
		long statusIntervalSeconds = ElectronicInvoicePreferences.newInstance().getStatusInterval();
		// The interval is in seconds: with 300, refreshes run at most every 300000 ms unless
		// forced.
		if (!forceRefreshInvoiceStatus && ((now - lastUpdate) < statusIntervalSeconds*1000))
			return lastUpdate;

		StringBuilder cond = new StringBuilder();
		switch (ElectronicInvoiceApiType.getCurrent()) {
		case RBS:
			// Produces invoice_rbs_id IS NOT NULL AND (invoice_rbs_status = 'a' OR
			// invoice_rbs_status = 'b' OR 1=2) over the non-final statuses. The always-false 1=2
			// closes the trailing OR, and when no status is non-final nothing matches.
			cond.append("invoice_rbs_id IS NOT NULL AND (");
			for (RbsInvoiceStatus status : RbsInvoiceStatus.values()) {
				if (!status.isEnd()) {
					cond.append("invoice_rbs_status = '");
					cond.append(status.getId());
					cond.append("' OR ");
				}
			}
			cond.append("1=2)");
			break;
		case GYB:
			// Matches rows with bit 2 set and none of bits 8, 16, 32, 64, 128 or 256 set.
			cond.append("((invoice_status & 2) != 0 AND (invoice_status & 32) = 0 AND (invoice_status & 64) = 0 AND (invoice_status & 8) = 0 AND (invoice_status & 16) = 0 AND (invoice_status & 256) = 0 AND (invoice_status & 128) = 0 )");
			break;
		}


		// on a forced refresh also include invoices already in a final or error state
		if (forceRefreshInvoiceStatus)
			cond.append(" OR ((invoice_status & 16) != 0 OR (invoice_status & 128) != 0 OR (invoice_status & 8) != 0 OR (invoice_status & 5) != 0)");

		// Because the forced clause is joined with OR, rows matching it are read in addition to
		// those matching the per-API filter.
		Cursor cursor = PosApplication.getInstance().getDBata().getReadableDatabase().query(
				"invoice", new String[] { "_id", "invoice_recover_code", "invoice_rbs_id", "invoice_status",
						"invoice_doc_id", "invoice_number" }, cond.toString(), null, null, null, null);
		
		final ArrayList<Invoice> invoices = new ArrayList<Invoice>();
		while (cursor.moveToNext()) {
			// A NULL invoice_rbs_id is passed on as a null Long rather than 0.
			int nullIdx = cursor.getColumnIndex("invoice_rbs_id");
			Invoice invoice;
			invoice = new Invoice(cursor.getLong(cursor.getColumnIndex("_id")),
								  cursor.getString(cursor.getColumnIndex("invoice_recover_code")),
								  cursor.isNull(nullIdx) ? null : cursor.getLong(nullIdx),
								  cursor.getInt(cursor.getColumnIndex("invoice_status")),
								  cursor.getLong(cursor.getColumnIndex("invoice_doc_id")),
								  cursor.getString(cursor.getColumnIndex("invoice_number"))
			);

			invoices.add(invoice);
		}
		cursor.close();

		// Only the first request is started here and the rest follow from getInvoiceStatus
		// callbacks, so this method returns before any status is saved.
		if (invoices.size() > 0) {
			final ApiEndpointProxyService apiService = CommonApiComm.getInstance().getServiceProxy();
			getInvoiceStatus(apiService, invoices, 1, forceRefreshInvoiceStatus);
		}

		return now;
	}

	/**
	 * Requests the status of the head of invoices, then recurses on the tail from the callback on
	 * the post-processing executor, so requests run strictly one after another. On a 401 or 403 at
	 * attempt 1 it fetches a new token and retries the same list as attempt 2, which resumes the
	 * chain; if the token request fails, the remaining invoices are not queried this pass. A
	 * second 401 or 403 leaves the invoice untouched and moves on.
	 */
	void getInvoiceStatus(final ApiEndpointProxyService apiService, final List<Invoice> invoices, final int attempt, final boolean forceRefreshInvoiceStatus) {
		Observable<? extends Response<? extends ApiInvoiceInfo>> observable;
		if(forceRefreshInvoiceStatus)
			observable = apiService.getInvoiceStatus(invoices.get(0));
		else
			observable = apiService.getInvoiceStatus(invoices.get(0));
		// take(1) keeps only the first emitted response.
		observable
				.take(1)
				.observeOn(Schedulers.from(CommonApiComm.getInstance().getPostProcessingExecutor()))
				.subscribe(new Action1<Response<? extends ApiInvoiceInfo>>() {
					@Override
					public void call(Response<? extends ApiInvoiceInfo> response) {
						final long invoiceDocId = invoices.get(0).getInvoiceDocId();
						// On success the local invoice is loaded by its document id and the status
						// from the response body is stored on it.
						if (response.isSuccessful()) {
							ApiInvoiceInfo info = response.body();
							ElectronicInvoices.ElectronicInvoice invoice =
									ElectronicInvoices.ElectronicInvoice.newInstance();
							invoice.readFromDBGivenDocumentId(invoiceDocId, true);
							invoice.saveApiInvoiceStatus(info);
						} else if (attempt == 1 && (response.code() == 401 || response.code() == 403)) {
							CommonApiComm.getInstance().newToken(null,
																 new CommonApiComm.IApiAuthListener() {
																	 @Override
																	 public void onOk() {
																		 getInvoiceStatus(apiService, invoices, 2, forceRefreshInvoiceStatus);
																	 }

																	 @Override
																	 public void onError(String msg) {
																		 // do nothing for now
																	 }
																 });
						} else  if(! (response.code() == 401 || response.code() == 403)) {
							// Any other failure code marks the invoice as having an error reading
							// its status.
							ElectronicInvoices.ElectronicInvoice invoice =
									ElectronicInvoices.ElectronicInvoice.newInstance();
							invoice.readFromDBGivenDocumentId(invoiceDocId, true);
							invoice.setErrorStatusReadingStatus();
						}

						// continue with the remaining invoices, one request at a time
						if (invoices.size() > 1 && !(attempt == 1 && (response.code() == 401 || response.code() == 403))) {
							getInvoiceStatus(apiService, invoices.subList(1, invoices.size()), 1, forceRefreshInvoiceStatus);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable t) {
						t.printStackTrace();
						// A transport error skips this invoice and continues with the rest.
						if (invoices.size() > 1) {
							getInvoiceStatus(apiService, invoices.subList(1, invoices.size()), 1, forceRefreshInvoiceStatus);
						}
					}
				});
	}

    @Override
    public void startDaemon() {
		// Starts the thread, which can happen only once per instance.
		start();
    }

    @Override
    public void stopDaemon() {
		terminate();
    }

}
