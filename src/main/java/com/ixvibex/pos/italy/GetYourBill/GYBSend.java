/*
 * Sends pending electronic invoices one at a time, always working on the head of the inherited
 * invoices list. prepareToSend builds that invoice's XML and loads its creation data. It then
 * sends the invoice at once, or first fetches a recover code, which getRecoverCode stores on the
 * invoice row before sending. An empty list calls unlockThread, and failures on the recover-code
 * path wake threads waiting on this object's monitor.
 */
package com.ixvibex.pos.italy.GetYourBill;

import android.content.ContentValues;
import android.util.Log;

import com.ixvibex.electronic_invoice.GetYourBill.GYBApiEnpointInterface;
import com.ixvibex.electronic_invoice.GetYourBill.GYBComm;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceCreationData;
import com.ixvibex.electronic_invoice.commonapi.ApiSend;
import com.ixvibex.electronic_invoice.commonapi.ApiServiceProvider;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.ws.commons.util.Base64;

import rx.schedulers.Schedulers;

public class GYBSend extends ApiSend {
    /**
     * Fetched once with Vendor.C() on the first send and reused for every later invoice XML.
     */
    private Vendor vendor;

    public GYBSend() {
    }

    @Override
    protected void prepareToSend() {

        // Nothing left to send: release the waiting sender thread and stop.
        if (invoices.size() == 0) {
            unlockThread();
            return;
        }

        if (vendor == null)
            vendor = Vendor.C();

        // The per-invoice work is handed to checkIfCorrectProvider as a callback, with
        // LEGACY_ENABLED as the provider to check.
        checkIfCorrectProvider(ApiServiceProvider.LEGACY_ENABLED,
            () -> {
            Long invoiceId = invoices.get(0);
            String xml = null;
            try {
                // Any exception while building leaves xml null, which is handled just below as a
                // build failure.
                xml = new ElectronicInvoiceXML().buldXML(vendor, invoiceId);
            } catch (Exception err) {
                err.printStackTrace();
            }
            if (xml == null) {
                //error couldn't build electronic invoice
                ContentValues cv = new ContentValues();
                // A failed build marks the row with invoice_status 256, drops it from the list and
                // recurses to the next invoice, so one bad invoice does not hold up the rest; each
                // consecutive failure adds a stack frame.
                cv.put("invoice_status", 256);
                PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", cv, "_id=" + invoices.get(0), null);
                cv.clear();
                invoices.remove(0);
                prepareToSend();
                return;
            }

            ApiInvoiceCreationData ii = ApiInvoiceCreationData.createFromId(PosApplication.getInstance().getDBata().getReadableDatabase(), invoiceId, xml, "");
            if (ii != null) {
                // An invoice that already has a non-empty recover code goes straight to
                // sendToBackend; otherwise the code is requested first.
                if (ii.getRecoverCode() != null && ii.getRecoverCode().length() > 0) {
                    sendToBackend(ii, 1);
                } else {
                    getRecoverCode(GYBComm.getInstance().getService(), ii, 1);
                }
            }
        });

    }

    /**
     * attempt is 1 on the first call and 2 after a token refresh; only attempt 1 may trigger a
     * refresh, so a second 401 or 403 is logged instead of looping.
     */
    protected void getRecoverCode(GYBApiEnpointInterface apiService, ApiInvoiceCreationData ii, final int attempt) {
        // The access token is read from preferences on each call and sent as a Bearer header;
        // take(1) keeps only the first response, which is handled on the GYB post-processing
        // executor.
        apiService.getRecoverCode(ii.getDocNumber(), "Bearer " + PosPreferences.Pref.getString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN))
                .take(1)
                .observeOn(Schedulers.from(GYBComm.getInstance().getPostProcessingExecutor()))
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        ContentValues cv = new ContentValues();
                        cv.put("invoice_recover_code", response.body().recoverCode);
                        // The code is written to the row at the head of invoices, which relies on
                        // that head still being the invoice being handled.
                        PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", cv, "_id=" + invoices.get(0), null);
                        cv.clear();
                        sendToBackend(ii, 1);
                    } else {
                        if (attempt == 1 && (response.code() == 401 || response.code() == 403)) {
                            // access token rejected: request a new one and retry once
                            CommonApiComm.getInstance().newToken(null, new CommonApiComm.IApiAuthListener() {
                                @Override
                                public void onOk() {
                                    getRecoverCode(apiService, ii, 2);
                                }

                                @Override
                                public void onError(String error) {
                                    Log.d("", String.valueOf(error));

                                    synchronized (GYBSend.this) {
                                        GYBSend.this.notifyAll();
                                    }
                                }
                            }, false);
                        } else {
                            Log.e("GYB", "fallito recupero codice fattura per doc_progressivo=" + ii.getDocNumber());
                        }
                        // Reached on both non-success branches, including right after a token
                        // refresh is started, to wake any thread waiting on this sender.
                        synchronized (GYBSend.this) {
                            GYBSend.this.notifyAll();
                        }
                    }
                }, err -> {
                    Log.d("", String.valueOf(err.getLocalizedMessage()));

                    synchronized (GYBSend.this) {
                        GYBSend.this.notifyAll();
                    }
                });
    }

    /**
     * Reads the bundled fattura.pdf asset one byte at a time into memory and returns it Base64
     * encoded, or null if the asset cannot be read.
     */
    String getPdf() {
        try {
            InputStream is = PosApplication.getInstance().getResources().getAssets().open("fattura.pdf");
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                os.write(ch);
            }
            byte[] data = os.toByteArray();

            return Base64.encode(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
