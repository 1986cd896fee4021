/*
 * Pushes locally stored sales documents to the back office server on a repeating timer and marks
 * the sent ones as synced in the local database. initBackOfficeSync posts a Runnable that starts
 * BackOfficeSyncTask on AsyncTask's thread pool. Each task connects and runs the venduto, chiusure
 * and tickets steps in turn, then posts the Runnable again, so the interval is measured from the
 * end of the previous cycle. A step returns null when nothing was collected, and only a non-empty
 * result reaches the matching handler, which trims its trailing comma and uses it as an SQL id
 * list.
 */
package com.ixvibex.pos.httpd.odoo;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.ixvibex.pos.httpd.rest.DocumentsToBeSaved;
import com.ixvibex.pos.httpd.rest.TicketsToBeSaved;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.platform.custom.rigoni.Rigoni;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.ChiusureList;

import java.util.HashMap;

import org.apache.xmlrpc.XmlRpcException;

public class OdooBackOffice {

    /**
     * Delay in milliseconds before the first cycle and between the end of one cycle and the start
     * of the next.
     */
    private static final long BACKOFFICE_INTERVAL = 10000;

    private Handler backOfficeHandler;

    private Context context;

    DocumentsToBeSaved documents = DocumentsToBeSaved.C();
    TicketsToBeSaved tickets = new TicketsToBeSaved();
    ChiusureList zReports = new ChiusureList();

    /**
     * Static, so it is shared by every instance; a cycle that finds it set does no work but still
     * schedules the next one.
     */
    private static boolean working = false;

    public OdooBackOffice(Context context) {
        this.context = context;
    }

    public void initBackOfficeSync() {
        documents.clear();
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the repost in onPostExecute goes through the same Handler.
        backOfficeHandler = new Handler();
        backOfficeHandler.postDelayed(backOfficeSyncTask, BACKOFFICE_INTERVAL);
    }

    private String SyncChiusure() {


        collectZReports();

        if (zReports.size()==0)
            return null;


        return "";
    }

    private String SyncVenduto() {

        collectDocs();

        if (documents.size()==0)
            return null;

        // Collects ids of documents whose order and every line were sent, each followed by a
        // comma: documents 4 and 7 both succeeding give "4,7,".
        String published_id = "";
        for (DocumentsToBeSaved.Doc doc : documents.docs){
            HashMap<String, Object> order = new HashMap<String, Object>() {{
                put("table_id",doc.doc_table);
                put("state", "paid");
                put("customer_count", 1);
                put("pricelist_id", 1);
            }};

            try {
                // Returns the server id of the new order, which each order line below refers to
                // through order_id.
                int id = OdooConnection.getInstance().insert("pos.order", order);

                for (DocumentsToBeSaved.VendutoList.Venduto venduto:doc.venduto.items) {
                    HashMap<String, Object> orderLine = new HashMap<>();
                    orderLine.put("order_id", id);
                    orderLine.put("price_unit", new Double(venduto.venduto_cost));
                    orderLine.put("qty", venduto.venduto_quantita);
                    orderLine.put("product_id", venduto.venduto_product_id);
                    OdooConnection.getInstance().insert("pos.order.line", orderLine);

                }

                // Reached only after the order and all its lines were inserted; an exception skips
                // this, so that document stays out of the list and is not marked synced.
                published_id += doc._id + ",";

            } catch (XmlRpcException e) {
                e.printStackTrace();
            }
        }


        return published_id;
    }

    private String SyncTickets() {


        collectTickets();

        if (tickets.size() == 0)
            return null;


        return "";
    }

    private void collectDocs(){
        documents.collectDocs();
    }

    private void collectTickets() {
        tickets.collectTickets();
    }

    private void collectZReports() {
        zReports.collectSyncable();
    }

    private Runnable backOfficeSyncTask = new Runnable() {
        @Override
        public void run() {
            // Uses the thread pool executor so this task does not wait behind tasks queued with
            // plain execute(), which run one at a time.
            new BackOfficeSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    };

    private class BackOfficeSyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            if (!working) {
                working = true;

                // Authenticates again each cycle; if that fails, all three sync steps are skipped
                // but the customization export below still runs.
                if (OdooConnection.getInstance().connect()) {
                    String thysSQLVenduto;
                    thysSQLVenduto = SyncVenduto();
                    if (thysSQLVenduto != null && thysSQLVenduto.length() > 0) {
                        handleSyncVenduto(thysSQLVenduto);
                    }
                    String thysSQLchiusure;
                    thysSQLchiusure = SyncChiusure();
                    if (thysSQLchiusure != null && thysSQLchiusure.length() > 0) {
                        handleSyncChiusure(thysSQLchiusure);
                    }
                    String thysSQLtickets;
                    thysSQLtickets = SyncTickets();
                    if (thysSQLtickets != null && thysSQLtickets.length() > 0) {
                        handleSyncTickets(thysSQLtickets);
                    }
                }

                if (Customization.isRigoni())
                    Rigoni.export(context);

                working = false;
            }

            return null;
        }

        private void setVendutoSynced(String thysVendutoID){
            // Callers pass only non-empty strings, so the last character exists; "4,7," is trimmed
            // to "4,7" and becomes the clause _id in (4,7).
            if (thysVendutoID.charAt(thysVendutoID.length() - 1) == ',') {
                thysVendutoID = thysVendutoID.substring(0, thysVendutoID.length() - 1);
                Log.d("BackOffice",thysVendutoID);
                ContentValues thysCV = new ContentValues();
                thysCV.put("doc_cloud_synced", 1);
                Static.updateDB("documenti", thysCV, "_id in (" + thysVendutoID + ")");
                if (!Customization.isMht())
                    documents.updateFacts();
            }
        }

        private void deleteSyncedTickets(String ids) {
            // Same trimming as the venduto list, but these rows are deleted from ticket_collected
            // instead of being flagged.
            if (ids.charAt(ids.length() - 1) == ',') {
                ids = ids.substring(0, ids.length() - 1);
                Log.d("deleting tickets",ids);
                Static.deleteDBEntry("ticket_collected", "_id in (" + ids + ")");
            }
        }

        private void setChiusureSynced(String thysChiusure_index){
            if (thysChiusure_index.charAt(thysChiusure_index.length() - 1) == ',') {
                thysChiusure_index = thysChiusure_index.substring(0, thysChiusure_index.length() - 1);
                Log.d("BackOffice",thysChiusure_index);
                ContentValues thysCV = new ContentValues();
                thysCV.put("chiusura_synced", 1);
                Static.updateDB("chiusure", thysCV, "chiusura_index"
                        + " in (" + thysChiusure_index + ")");
            }
        }

        private void handleSyncChiusure(String thysSQLchiusure) {
            setChiusureSynced(thysSQLchiusure);
        }

        private void handleSyncTickets(String ids) {
            deleteSyncedTickets(ids);
        }

        private void handleSyncVenduto(String thysSQLVenduto) {
            setVendutoSynced(thysSQLVenduto);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after every cycle, including skipped ones, which keeps the
            // timer chain going; only initBackOfficeSync and this line post the Runnable.
            backOfficeHandler.postDelayed(backOfficeSyncTask, BACKOFFICE_INTERVAL);
        }

    }

}
