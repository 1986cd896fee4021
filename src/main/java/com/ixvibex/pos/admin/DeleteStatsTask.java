/*
 * Deletes sales and statistics data on a background thread, logs a modify-archives event, and then
 * calls OnTaskCompleted on the UI thread. In cleanUp mode only type-4 documents and their sales
 * data are removed. Otherwise a hard reset clears documents, closures and statistics, first on the
 * remote database in client/server mode and then in the local database. Both paths give up early
 * if a required database connection fails. Even then, doInBackground still writes the log entry
 * and onPostExecute still calls the callback.
 */
package com.ixvibex.pos.admin;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

import java.lang.ref.WeakReference;

public class DeleteStatsTask
        extends AsyncTask<Void, Void, Integer> {
    /**
     * The context is held weakly. It is read for the log description, and it is cast to Activity
     * to show toasts when a connection fails, so callers should pass an Activity.
     */
    private final WeakReference<Context> mContext;
    private boolean cleanUp = false;
    private boolean upgradeToFiscalMode = false;
    OnTaskCompleted onTaskCompleted;

    /**
     * With this constructor upgradeToFiscalMode stays false, so the ej table is kept.
     */
    public DeleteStatsTask(boolean cleanUp, Context ctx, OnTaskCompleted onTaskCompleted) {
        this.cleanUp = cleanUp;
        this.mContext = new WeakReference<>(ctx);
        this.onTaskCompleted = onTaskCompleted;
    }

    public DeleteStatsTask(boolean cleanUp, boolean upgradeToFiscalMode, Context ctx, OnTaskCompleted onTaskCompleted) {
        this.cleanUp = cleanUp;
        this.upgradeToFiscalMode = upgradeToFiscalMode;
        this.mContext = new WeakReference<>(ctx);
        this.onTaskCompleted = onTaskCompleted;
    }

    /**
     * A true cleanUp selects the type-4 deletion; false selects the full reset. The log entry is
     * written in both cases, even if the reset returned early.
     */
    protected Integer doInBackground(Void... args) {
        if (cleanUp) {
            selectiveReset();
        } else {
            hardReset();
        }

        LogEntry log = LogEntry.C();
        log.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
        log.description = mContext.get().getString(R.string.reset_statistiche);
        new POSLog(log, 1);

        // The result is unused; onPostExecute ignores its argument.
        return null;
    }

    /**
     * Cancella solo i documenti di tipo 4 e i relativi dati di vendita
     */
    private void selectiveReset() {
        // SwitchableDB may point at a remote or local database; a connection is tested only when
        // it is remote.
        SwitchableDB fdb = SwitchableDB.getInstance();
        // test connection
        if (fdb.isRemote()) {
            // If the remote connection fails, a toast is posted on the UI thread and nothing is
            // deleted.
            if (!fdb.connect()) {

                ((Activity) mContext.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.errorToast(mContext.get(), mContext.get().getString(R.string.db_unreachable));
                    }
                });

                return;
            }
        }

        // All four deletions share one transaction, so either all of them apply or none do.
        fdb.beginTransaction();
        try {
            // Sale lines tied to type-4 documents are removed first, found through a subquery of
            // document ids.
            String query = "select _id from documenti_ where doc_type=4";
            fdb.execSQL("delete from venduto" +
                    " where venduto_doc_id in (" + query + ")");
            query = "documenti where doc_type=4";
            fdb.execSQL("delete from " + query);
            fdb.execSQL("delete from sales_fact where sales_fact_document_type=4");
            fdb.execSQL("delete from documents_fact" +
                    " where sales_fact_document_type=4");
            fdb.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back. A remote connection is closed in either case.
            fdb.endTransaction();
            if (fdb.isRemote())
                fdb.disconnect();
        }
    }

    /**
     * Cancella documenti, chiusure e statistiche, anche dal DB remoto se in client/server
     */
    private void hardReset() {

        // The remote step runs only in client/server mode and outside the Mht customization.
        if (Static.Configs.clientserver && !Customization.isMht()) {
            // try DB and delete data from remote DB if any
            SwitchableDB fdb = SwitchableDB.getInstance();
            // test connection
            if (!fdb.connect()) {

                ((Activity) mContext.get()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.errorToast(mContext.get(), mContext.get().getString(R.string.db_unreachable));
                    }
                });

                // Returning here skips the local deletions too, so an unreachable remote database
                // aborts the whole hard reset.
                return;
            }

            // The remote deletions are not wrapped in a transaction. A null where clause removes
            // every row of each table.
            fdb.delete("venduto", null, null);
            fdb.delete("documenti", null, null);
            fdb.delete("doc_tax", null, null);
            fdb.delete("chiusure", null, null);
            fdb.delete("ticket_collected", null, null);
            fdb.delete("sales_fact", null, null);
            fdb.delete("payments_fact", null, null);
            fdb.delete("documents_fact", null, null);
            fdb.delete("fidelity_operation", null, null);
            fdb.delete("ta_delivery", null, null);
            fdb.delete("voucher", null, null);
            fdb.delete("turni", null, null);
            fdb.delete("operazioni_borsellino", null, null);
            fdb.delete("sintesi_conti", null, null);
            // The local archive table is also cleared here, inside the remote block.
            Static.dataBase.delete("archive", null, null);
            fdb.disconnect();
        }

        // The local deletions run in one transaction, committed only if every delete completes.
        Static.dataBase.beginTransaction();
        try {
            Static.dataBase.delete("conti", null, null);
            Static.dataBase.delete("venduto", null, null);
            Static.dataBase.delete("documenti", null, null);
            Static.dataBase.delete("doc_tax", null, null);
            Static.dataBase.delete("chiusure", null, null);
            Static.dataBase.delete("chiusure_data", null, null);
            Static.dataBase.delete("chiusure_data_payments", null, null);
            Static.dataBase.delete("chiusure_data_customer_wallet_payments", null, null);
            Static.dataBase.delete("chiusure_data_vats", null, null);
            Static.dataBase.delete("chiusure_data_categories", null, null);
            Static.dataBase.delete("chiusure_data_financials", null, null);
            Static.dataBase.delete("chiusure_data_products", null, null);
            Static.dataBase.delete("chiusure_data_operators", null, null);
            Static.dataBase.delete("chiusure_data_drawer_movements", null, null);
            Static.dataBase.delete("chiusure_data_cancellations_before_sell", null, null);
            Static.dataBase.delete("chiusure_data_cancellations_after_sell_docs", null, null);
            Static.dataBase.delete("chiusure_data_cancellations_after_sell_items", null, null);
            Static.dataBase.delete("ticket_collected", null, null);
            Static.dataBase.delete("sales_fact", null, null);
            Static.dataBase.delete("payments_fact", null, null);
            Static.dataBase.delete("documents_fact", null, null);
            Static.dataBase.delete("ta_delivery", null, null);
            // In client/server mode the local fidelity_operation table is kept; only standalone
            // installs clear it locally.
            if (!Static.Configs.clientserver)
                Static.dataBase.delete("fidelity_operation", null, null);
            Static.dataBase.delete("cashdrawer_event", null, null);
            Static.dataBase.delete("voucher", null, null);
            Static.dataBase.delete("voucher_tmp", null, null);
            Static.dataBase.delete("sa_trans", null, null);
            Static.dataBase.delete("sa_fidelity_balance_card", null, null);
            // Deleting this sqlite_sequence row restarts the autoincrement ids of
            // sa_fidelity_balance_card.
            Static.dataBase.delete("sqlite_sequence", " name = 'sa_fidelity_balance_card'", null);
            Static.dataBase.delete("customer_wallet", null, null);
            Static.dataBase.delete("turni", null, null);
            Static.dataBase.delete("operazioni_borsellino", null, null);
            Static.dataBase.delete("sintesi_conti", null, null);
            Static.dataBase.delete("storno_log", null, null);
            Static.dataBase.delete("prebill", null, null);
            Static.dataBase.delete("prebill_items", null, null);
            Static.dataBase.delete("archive", null, null);
            if (upgradeToFiscalMode)
                Static.dataBase.delete("ej", null, null);
            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }

        if ((Static.Configs.applicationMode.equals(Static.Configs.APPLICATION_MODE_DEMO))) {
            if(upgradeToFiscalMode) {
                ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext());
                // In demo mode a fiscal upgrade also asks the server to drop its document cache.
                // Both callbacks are empty, so the outcome is ignored.
                apiClient.deleteDocCache((response, resData) -> {
                }, response -> {
                }, -1L, Static.Configs.clientIndex);
            }
        }

        // These statements run outside the transaction; any exception is printed and swallowed, so
        // the task still completes.
        try {
            Static.dataBase.compileStatement("DELETE FROM purge_last_signatures").execute();
            // Resets every autoincrement counter except the operator one, so the cleared tables
            // start numbering again from 1.
            Static.dataBase.compileStatement("DELETE FROM sqlite_sequence WHERE name <> 'operator'").execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread and calls the callback whatever the reset's outcome.
     */
    protected void onPostExecute(Integer lala) {
        onTaskCompleted.onTaskCompleted();
    }

    public interface OnTaskCompleted {
        void onTaskCompleted();
    }
}
