/*
 * Extends the document details dialog with an electronic-invoice button and a background repair
 * task. The button appears only when licensing, the "_FAT" vertical and the invoice preference all
 * allow it, and the document already has an invoice record. Clicking it opens
 * ElectronicInvoiceDlg, and closing that dialog calls suspendElinv(false) on the Italian invoice
 * daemon. The repair task links a server document to its local copy, creates the invoice record
 * for it, then re-reads the record to decide what to show.
 */
package com.ixvibex.pos.italy.stats;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.electronic_invoice.ElInvThread;
import com.ixvibex.electronic_invoice.ElectronicInvoices.ElectronicInvoice;
import com.ixvibex.pos.stats.DocDetailsDlg;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Operator;

public class DocDetailsDlg_C extends DocDetailsDlg {

    /** UI widgets **/
    //for electronic invoice
    ImageButton elettronicInvoiceBtn;

    /**
     * Only stored and returned through its accessors here.
     */
    String lotteryInfo;
    /**
     * Shared with the repair task: its onPreExecute assigns this field and its onPostExecute
     * dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * Constructor
     *
     * @param context
     * @param type
     * @param progressivo
     * @param timestamp
     * @param id
     * @param isInvoice
     * @param op
     * @param relativeOperatorCode
     */
    public DocDetailsDlg_C(Context context, int type, String progressivo, long timestamp, int id,
                           int isInvoice, Operator op, int relativeOperatorCode) {
        super(context, type, progressivo, timestamp, id, isInvoice, op, relativeOperatorCode);

    }

    /**
     * Opens the invoice dialog directly through openElectronicInvoice, with no step in between.
     */
    void askStatusThenOpenInvoiceDetailsDialog(final ElectronicInvoice electronicInvoice) {
        openElectronicInvoice(electronicInvoice);
    }

    @Override
    protected void initHook() {
        // All three checks must pass: non-zero license status, the "_FAT" vertical active, and a
        // non-zero invoice-enable preference; otherwise the button keeps its layout visibility.
        if (VerticalsManager.getInstance().getLicenseStatus() != 0 && VerticalsManager.getInstance().isActive("_FAT")
                && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE ) != 0
                ) {
            final ElectronicInvoice electronicInvoice = ElectronicInvoice.newInstance();
            // True only when an invoice record exists for this document's id; the button is wired
            // only in that case.
            boolean result = electronicInvoice.readFromDBGivenDocumentId(documentId, false);
            if (result) {
                elettronicInvoiceBtn = (ImageButton) findViewById(R.id.electronic_invoice_button);
                elettronicInvoiceBtn.setVisibility(View.VISIBLE);
                // The listener captures the instance loaded just above, so a click opens that
                // record without reading it again.
                elettronicInvoiceBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        askStatusThenOpenInvoiceDetailsDialog(electronicInvoice);
                    }
                });
            }
        }
    }

    private void openElectronicInvoice(ElectronicInvoice electronicInvoice) {
        ElectronicInvoiceDlg eInvoiceDlg = new ElectronicInvoiceDlg(ctx, electronicInvoice);
        // Fires however the dialog closes, so suspendElinv(false) is called once per dialog shown.
        eInvoiceDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ElInvThread.getInstance().suspendElinv(false);
            }
        });
        eInvoiceDlg.show();
    }

    public String getLotteryInfo() {
        return lotteryInfo;
    }

    public void setLotteryInfo(String lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    /**
     * Runs the lookup and database writes off the UI thread, while onPreExecute and onPostExecute
     * handle the progress dialog and alerts on the UI thread.
     */
    private class RepairClientServerInvoice extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog progressDuialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Attendere prego");
            progressDialog.setTitle(getContext().getString(R.string.recupero_dati_fatture));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean readyToGoSoFar = true;
            SwitchableDB switchable = SwitchableDB.getInstance();
            // On a failed connect the task returns false before it opens any cursor or calls
            // disconnect.
            if(!switchable.connect()) {
                readyToGoSoFar = false;
            }

            if(readyToGoSoFar) {
                // Looks up the server row whose _id is this dialog's documentId to get its
                // progressive and timestamp.
                Cursor documentsOnServer = switchable.query(
                        "documenti",
                        new String[] {
                                "doc_progressivo",
                                "doc_timestamp"
                        },
                        "_id=" + documentId,
                        null, null, null, null);

                if(documentsOnServer.moveToFirst()) {
                    String documentProgressive = documentsOnServer.getString(0);
                    long documentTimestamp = documentsOnServer.getLong(1);

                    SQLiteDatabase localDb = PosApplication.getInstance().getDBata().getReadableDatabase();

                    // The progressive is a bound argument and the timestamp is concatenated; when
                    // several local rows match, only the first is used.
                    Cursor documentsOnClient = localDb.query(
                            "documenti",
                            new String[] {
                                    "_id"
                            },
                            "doc_progressivo=? AND doc_timestamp=" + documentTimestamp,
                            new String[] {
                                    String.valueOf(documentProgressive)
                            },
                            null, null, null);

                    if(documentsOnClient.moveToFirst()) {
                        long clientDocumentId = documentsOnClient.getLong(0);

                        ContentValues value = new ContentValues();
                        // Links the local row to the server row: with server id 57 and local id
                        // 12, local row 12 gets doc_synced=57.
                        value.put("doc_synced", documentId);

                        PosApplication.getInstance().getDBata().getWritableDatabase().update("documenti",
                                value,
                                "_id=" + clientDocumentId,
                                null);


                        // Holds for any id read from _id that is zero or more; a new invoice
                        // record keyed by the local id is then saved.
                        if(clientDocumentId >= 0) {
                            ElectronicInvoice invoice = ElectronicInvoice.newInstance(clientDocumentId);
                            invoice.saveToDb();
                        }
                    }

                    documentsOnClient.close();
                }

                // Runs whether or not the server row was found; the local cursor is closed inside
                // the branch only.
                documentsOnServer.close();
                switchable.disconnect();

                // True whenever the connection succeeded, even if nothing matched; onPostExecute
                // ignores this value and re-reads the database.
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();

            ElectronicInvoice invoice = ElectronicInvoice.newInstance();
            // Success is judged by looking up the invoice under documentId again, not by the
            // background result.
            boolean recordExists = invoice.readFromDBGivenDocumentId(documentId, false);

            if(recordExists) {
                elettronicInvoiceBtn.setVisibility(View.VISIBLE);
                openElectronicInvoice( invoice );
                // Lets the owning screen reload after the invoice record has been added.
                onRefreshListener.OnRefresh();

                Utils.genericAlert(getContext(), getContext().getString(R.string.fattura_elettronica_aggiunta));
            } else {
                Utils.genericAlert(getContext(), getContext().getString(R.string.dati_fattura_non_disponibili));
            }
        }
    }

}
