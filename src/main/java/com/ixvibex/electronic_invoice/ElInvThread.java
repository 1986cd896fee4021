/*
 * A singleton background thread that, while electronic invoicing is enabled and licensed, sends
 * pending invoices, polls the remote status of unfinished ones, or falls back to SMB transfer when
 * there is no access token. After each pass it sleeps in one-second steps, so it can react to
 * suspend requests and to terminate. updateInvoicesStatus throttles polling by a configured
 * interval and a midday quiet window, selects candidate rows from the invoice table, and passes
 * them to getInvoiceStatus. getInvoiceStatus then handles the list head first and continues with
 * the rest from RxJava callbacks on the post-processing executor. ElInvThreadManager supplies a
 * one-shot flag that bypasses both the throttling and the quiet window.
 */
package com.ixvibex.electronic_invoice;

import android.database.Cursor;
import android.util.Log;

import com.ixvibex.electronic_invoice.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceInfo;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.fiscal.Vendor;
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
    /**
     * Counted in seconds, because the sleep loop adds one per one-second sleep.
     */
    private static long SEND_INVOICE_INTERVAL = 150;

    private static ElInvThread instance = null;
    public static ElInvThread getInstance() {
        if(instance == null) {
            instance = new ElInvThread();
        }
        return instance;
    }

    /**
     * Loop flag: set to true when run starts and cleared by terminate.
     */
    private boolean go;
    /**
     * Time in millis of the last status check actually performed. updateInvoicesStatus both reads
     * and returns it.
     */
    private long last = 0;
    private boolean suspendReq = false;
    private boolean resumeReq = false;
    private boolean suspended = false;
    /**
     * Only records the request. The run loop acts on it after its next one-second sleep, so a pass
     * already in progress finishes first.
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
    /**
     * Reflects what the thread has actually done, not the pending request.
     */
    public boolean isSuspended() {
        return suspended;
    }

    public void run() {
        go = true;
        while(go) {
            //if Fatturazione elettronica vertical is active
            if (VerticalsManager.getInstance().isActive("_FAT")
                    //and fattura_elettronica preference is enabled
                    && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0
                    && VerticalsManager.getInstance().getLicenseStatus() != 0) {
                Log.d("DEBUG","inizio elinvthread");

                ElectronicInvoicePreferences elInvPreferences = ElectronicInvoicePreferences.newInstance();
                String bearerToken = elInvPreferences.getAccessToken();
                boolean invoiceSendEnabled = elInvPreferences.isSendOn();
                //check RBS enabled
                int rbsEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED);
                // Sending and status polling both need a non-empty token and sending turned on.
                // With a token but sending off, nothing happens in this pass.
                if(bearerToken != null && bearerToken.length() > 0 && invoiceSendEnabled) {
                    //if the vendor is valid
                    //or if you select rbs electronic_invoice
                    if (new Vendor().isValid() || rbsEnabled != 0)
                        sendInvoices();
                    // Status polling runs even when the vendor is not valid and RBS is off; only
                    // sending depends on those checks.
                    last = updateInvoicesStatus(last);
                }
                else if(bearerToken == null || bearerToken.length() == 0) {
                    //if the vendor is valid
                    //or if you select rbs electronic_invoice
                    if (new Vendor().isValid() || rbsEnabled != 0)
                        SMBTransfer.transfer();
                }

                Log.d("DEBUG", "fine elinvthread");
            }
            // The pass interval is 150 seconds, or 30 seconds when the license status is 99.
            long interval = SEND_INVOICE_INTERVAL;
            if (VerticalsManager.getInstance().getLicenseStatus() == 99)
                interval = 30;
            Log.d("DEBUG", "sleep elinvthread "+interval);
            int secondsSlept = 0;
            // The sleep also ends as soon as go is cleared, so terminate waits for at most the
            // current pass plus about one second.
            while(secondsSlept < interval && go) {
                try {
                    Thread.sleep(1000);
                    if (suspendReq) {
                        suspended = true;
                        // This busy wait runs on the thread's own loop; it also ends on terminate.
                        while (suspended && go) {
                            if (resumeReq)
                                suspended = false;
                            else Thread.sleep(1000);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the sleep early and the next pass starts at once.
                    break;
                }
                secondsSlept++;
            }
        }
    }

    /**
     * join waits for run to return. Then instance is cleared so that getInstance creates a new
     * thread, because a finished Thread cannot be started again.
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

    void sendInvoices() {
        CommonApiComm.getInstance().getServiceProxy().getSender().sendToBackend("invoice_status=0");
    }

    /**
     * Get the status of all non ended invoices
     * @param last time in millis of the previous status check
     * @return time in millis of this check, or last if the check was skipped
     */
    public long updateInvoicesStatus(long last) {
        // Reading the flag also clears it, so a forced refresh applies to exactly one check.
        boolean consumeForceRefreshInvoiceStatus = ElInvThreadManager.getInstance()
                .consumeForceRefreshInvoiceStatus();
        Calendar cal = Calendar.getInstance();
        // 690 is 11:30 and 870 is 14:30, and both bounds are exclusive. For example, 12:00 is 720
        // and is skipped, while 11:30 itself is checked.
        final int minutesOfDay = cal.get(Calendar.HOUR_OF_DAY) * 60 +
                cal.get(Calendar.MINUTE);
        // Disable invoice status check from 11:30 to 14:30
        if(!consumeForceRefreshInvoiceStatus && minutesOfDay > 690 && minutesOfDay < 870)
            return last;

        final long millis = cal.getTimeInMillis();
        final ElectronicInvoicePreferences prefs = ElectronicInvoicePreferences.newInstance();
        // The preference is in seconds; for example, 600 gives 600000 ms.
        final long timeIntervalMillis = prefs.getStatusInterval() * 1000L;

        // Returning last unchanged keeps the reference point, so the next pass measures from the
        // same earlier check.
        if(!consumeForceRefreshInvoiceStatus && millis - last < timeIntervalMillis)
            return last;

        StringBuilder selection;
        switch (ElectronicInvoiceApiType.getCurrent()) {
            case RBS:
                selection = new StringBuilder();
                // Matches rows whose RBS status is any non-end status. The closing 1=2 is always
                // false: it absorbs the trailing " OR " and makes an empty set match nothing. With
                // two non-end ids A and B the filter reads "invoice_rbs_id IS NOT NULL AND
                // (invoice_rbs_status = 'A' OR invoice_rbs_status = 'B' OR 1=2)".
                selection.append("invoice_rbs_id IS NOT NULL AND (");
                for(RbsInvoiceStatus s : RbsInvoiceStatus.values()) {
                    if(!s.isEnd()) {
                        selection.append("invoice_rbs_status = '");
                        selection.append(s.getId());
                        selection.append("' OR ");
                    }
                }
                selection.append("1=2)");
                break;
            case GYB:
                // Matches rows with bit 2 set and bits 8, 16, 32, 64, 128, 256 and 1024 all clear.
                selection = new StringBuilder("((invoice_status & 2) != 0 AND (invoice_status & 32) = 0 AND (invoice_status & 64) = 0 AND (invoice_status & 8) = 0 AND (invoice_status & 16) = 0 AND (invoice_status & 256) = 0 AND (invoice_status & 1024) = 0 AND (invoice_status & 128) = 0 )");
                break;
            default:
                selection = new StringBuilder();
        }

        // Appended with a leading space after the closing bracket of the built filter.
        if (consumeForceRefreshInvoiceStatus)
            selection.append(" OR ((invoice_status & 16) != 0 OR (invoice_status & 128) != 0 OR (invoice_status & 8) != 0 OR (invoice_status & 5) != 0)");
        // All rows are copied into Invoice objects and the cursor is closed before any network
        // call starts.
        Cursor cursor = PosApplication.getInstance().getDBata().getReadableDatabase().query(
                "invoice",
                new String[] { "_id", "invoice_recover_code", "invoice_rbs_id", "invoice_status", "invoice_doc_id", "invoice_number" },
                selection.toString(),
                null, null, null, null);
        ArrayList<Invoice> invoices = new ArrayList<Invoice>();
        while (cursor.moveToNext()) {
            // Only invoice_rbs_id may be NULL and map to a null id; the other columns are read
            // directly.
            int rbsId = cursor.getColumnIndex("invoice_rbs_id");
            Invoice invoice = new Invoice(
                    cursor.getLong(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("invoice_recover_code")),
                    cursor.isNull(rbsId) ? null : cursor.getLong(rbsId),
                    cursor.getInt(cursor.getColumnIndex("invoice_status")),
                    cursor.getLong(cursor.getColumnIndex("invoice_doc_id")),
                    cursor.getString(cursor.getColumnIndex("invoice_number"))
            );
            invoices.add(invoice);
        }
        cursor.close();

        if(invoices.size() > 0) {
            final ApiEndpointProxyService apiService = CommonApiComm.getInstance().getServiceProxy();
            getInvoiceStatus(apiService, invoices, 1, consumeForceRefreshInvoiceStatus);
        }

        // Returned even when no rows matched, so the next check still waits the full interval.
        return millis;
    }

    /**
     * Handles invoices.get(0), then calls itself on subList(1, size) from the callback, so the
     * invoices are queried one after another rather than all at once. attempt is 1 for a first try
     * and 2 for the single retry after a token refresh. The force flag is passed on to every later
     * call.
     */
    void getInvoiceStatus(final ApiEndpointProxyService apiService, final List<Invoice> invoices, final int attempt, final boolean forceReloadStatus) {
        Observable<? extends Response<? extends ApiInvoiceInfo>> getInvoiceStatusOb;
        if(forceReloadStatus)
            getInvoiceStatusOb = apiService.getInvoiceStatus(invoices.get(0));
        else
            getInvoiceStatusOb =  apiService.getInvoiceStatus(invoices.get(0));

        // take(1) uses only the first response, and observeOn moves both callbacks onto the
        // post-processing executor.
        getInvoiceStatusOb
                .take(1)
                .observeOn(Schedulers.from(CommonApiComm.getInstance().getPostProcessingExecutor()))
                .subscribe(
                        new Action1<Response<? extends ApiInvoiceInfo>>() {
                            @Override
                            public void call(Response<? extends ApiInvoiceInfo> invoiceInfoResponse) {
                                final long localDocumentId = invoices.get(0).getInvoiceDocId();
                                if (invoiceInfoResponse.isSuccessful()) {
                                    final ApiInvoiceInfo apiInvoiceInfo = invoiceInfoResponse.body();
                                    ElectronicInvoices.ElectronicInvoice el = ElectronicInvoices.ElectronicInvoice.newInstance();
                                    el.readFromDBGivenDocumentId(localDocumentId, true);
                                    // On success, the local electronic invoice is loaded by its
                                    // document id and stores the status returned by the API.
                                    el.saveApiInvoiceStatus(apiInvoiceInfo);
                                } else {
                                    // A 401 or 403 on the first try requests a new token and, if
                                    // that works, retries the same list with attempt 2. If getting
                                    // the token fails, the rest of the list is not processed in
                                    // this pass.
                                    if (attempt == 1 && (invoiceInfoResponse.code() == 401 || invoiceInfoResponse.code() == 403)) {
                                        CommonApiComm.getInstance().newToken(null, new CommonApiComm.IApiAuthListener() {
                                            @Override
                                            public void onOk() {
                                                ElInvThread.this.getInvoiceStatus(apiService, invoices, 2, forceReloadStatus);
                                            }

                                            @Override
                                            public void onError(String error) {

                                            }
                                        });
                                    } else if (invoiceInfoResponse.code() != 401 && invoiceInfoResponse.code() != 403){
                                        ElectronicInvoices.ElectronicInvoice el = ElectronicInvoices.ElectronicInvoice.newInstance();
                                        el.readFromDBGivenDocumentId(localDocumentId, true);
                                        el.setErrorStatusReadingStatus();
                                    }
                                }

                                // Skipped while a token retry is pending: the retry goes on with
                                // the rest of the list itself.
                                if (invoices.size() > 1 && !(attempt == 1 && (invoiceInfoResponse.code() == 401 || invoiceInfoResponse.code() == 403)))
                                    ElInvThread.this.getInvoiceStatus(apiService, invoices.subList(1, invoices.size()), 1, forceReloadStatus);
                            }
                        },
                        new Action1<Throwable>() {
                            // A transport failure skips only this invoice; the remaining ones are
                            // still queried.
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                if (invoices.size() > 1)
                                    ElInvThread.this.getInvoiceStatus(apiService, invoices.subList(1, invoices.size()), 1, forceReloadStatus);
                            }
                        });

    }

    /**
     * Starts the thread; run does the work.
     */
    @Override
    public void startDaemon() {
        start();
    }

    /**
     * Blocks until the loop has ended; see terminate.
     */
    @Override
    public void stopDaemon() {
        terminate();
    }

}
