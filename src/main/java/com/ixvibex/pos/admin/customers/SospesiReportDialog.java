/*
 * Shows a dialog listing customer documents of types 5 and 6 (plus 20 in the grouped view) whose
 * doc_riepilogativa_id is 0, with their totals, and lets the user print or export the list.
 * SospesiXlsExportAsyncTask clears the table and summaryItemList, queries the database in the
 * background, then rebuilds the table rows and the overall total. The same summaryItemList is read
 * by printList and is passed by reference to ExportXlsFile through the saveList overloads. The
 * checkbox switches between one row per document and one row per customer and day, and each switch
 * reloads the list.
 */
package com.ixvibex.pos.admin.customers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.export.ExportUtils;

import java.util.ArrayList;

class SospesiReportDialog extends Dialog {
    Activity activity;
    private ImageButton printBtn, saveBtn;
    /**
     * Filled only by SospesiXlsExportAsyncTask and cleared at the start of each load; the table,
     * printList and ExportXlsFile all read this same instance.
     */
    ArrayList<SospesiSummaryItem> summaryItemList = new ArrayList<>();
    /**
     * True selects per-document rows and false selects per-customer-per-day groups; it starts
     * false, so the first load is grouped.
     */
    boolean documentiSingoli = false;

    public SospesiReportDialog(Activity activity) {
        super(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.activity = activity;
        init();
    }

    private void init() {
        setContentView(R.layout.sospesi_report_export);
        setCancelable(true);
        FontUtils.setCustomFont(findViewById(R.id.sospesi_report_root));

        ImageButton closeBtn = (ImageButton) findViewById(R.id.sospesi_report_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dismiss();
            }
        });

        printBtn = (ImageButton) findViewById(R.id.sospesi_report_print);
        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printList();
            }
        });

        saveBtn = (ImageButton) findViewById(R.id.sospesi_report_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if user must choose the directory to save
                // delay the exportation until dir is chosen by the user
                ExportUtils.selectExportDirectory(activity,
                        activity,  8);
            }
        });

        CheckBox singoliDocCheckbox = (CheckBox) findViewById(R.id.mostra_singoli_documenti);
        singoliDocCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBoxView, boolean isChecked) {
                // Each toggle starts a new task with the new mode, because a single AsyncTask
                // instance can be executed only once.
                documentiSingoli = isChecked;
                SospesiXlsExportAsyncTask task = new SospesiXlsExportAsyncTask(activity, documentiSingoli);
                task.execute();
            }
        });

        // The layout was already set by setContentView, so the first task's onPreExecute can find
        // and clear the table.
        show();
        SospesiXlsExportAsyncTask task = new SospesiXlsExportAsyncTask(activity, documentiSingoli);
        task.execute();
    }

    /**
     * Both overloads pass the current list and mode. THREAD_POOL_EXECUTOR lets the export run
     * alongside other tasks instead of waiting behind them on the default serial executor.
     */
    public void saveList(String exportDir) {
        ExportXlsFile saver = new ExportXlsFile(activity, documentiSingoli, summaryItemList, exportDir);
        saver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void saveList(Uri treeUri) {
        ExportXlsFile saver = new ExportXlsFile(activity, documentiSingoli, summaryItemList, treeUri);
        saver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a receipt-style document: a date-time line, a title, one block per item, then a
     * separator and the grand total. The total is summed here from the already rounded item
     * totals, so it matches pendingAmount from the same load.
     */
    private void printList() {
        PrintableDocument doc = new PrintableDocument();
        doc.addLine(Utils.getDateTimeString(false));
        doc.addLine(activity.getString(R.string.doc_sospesi), 4);
        doc.addBlankLines(1);
        double totalAmount = 0;
        for (int i = 0; i < summaryItemList.size(); ++i) {
            SospesiSummaryItem si =summaryItemList.get(i);
            doc.addLine(si.customerName, 4);
            // customerVatCode is null when the database column is NULL, because the cursor value
            // replaces the " -- " default; in that case the VAT line is omitted.
            if(si.customerVatCode != null)
                doc.addLine(activity.getString(R.string.p_iva) + ": " +si.customerVatCode, 0);
            doc.addLine(Utils.getLocalizedDateString(si.timestamp *1000));
            // The left text is the document number in per-document mode, or the count followed by
            // the docs string in grouped mode; the formatted amount shares the same line.
            if(documentiSingoli)
                doc.addLine(PrintUtils.getTwoInOneLinePrintable(
                        activity.getString(R.string.document) + " " + si.progressivo,
                        Utils.formatPrice(si.totalAmount)), 0);
            else
                doc.addLine(PrintUtils.getTwoInOneLinePrintable(
                        si.numOfDocs + " " + activity.getString(R.string.docs),
                    Utils.formatPrice(si.totalAmount)), 0);
            doc.addBlankLines(1);

            totalAmount += si.totalAmount;
        }
        doc.addSeparator();
        doc.addLine(PrintUtils.getTwoInOneLinePrintable(activity.getString(R.string.total), Utils.formatPriceWithCurrency(totalAmount)), 4);
        doc.addBlankLines(1);
        POSPrintUtilityTask pt = new POSPrintUtilityTask(activity,
                9,
                null, null);
        pt.printableDoc = doc;
        pt.execute();
    }

    /**
     * One report row: a single document in per-document mode, or one customer-day group in grouped
     * mode. Every field shown here is overwritten from the cursor on each load.
     */
    class SospesiSummaryItem {
        int numOfDocs = 0;
        long timestamp;
        String progressivo;
        double totalAmount;
        int customerid = 0;
        String customerVatCode = " -- ";
        String customerName;

        SospesiSummaryItem(){

        }
    }

    /**
     * Loads the rows for one mode. separate chooses the query and is set from documentiSingoli
     * when the task is created, while onPostExecute reads documentiSingoli directly to fill the
     * first column.
     */
    public class SospesiXlsExportAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Sum of the rounded row totals for this task only; each new task starts from 0, so
         * reloading does not add to earlier loads.
         */
        double pendingAmount = 0;
        Context ctx;
        ProgressDialog progress;
        boolean separate = true;

        public SospesiXlsExportAsyncTask(Context ctx, boolean separate) {
            this.ctx = ctx;
            this.separate = separate;
        }

        /**
         * Runs on the UI thread before the query, so the old rows are removed and the list is
         * empty before doInBackground starts adding to it.
         */
        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(ctx, activity.getString(R.string.wait),
                    activity.getString(R.string.processing), true);
            TableLayout tb = findViewById(R.id.sospesi_report_table);
            tb.removeAllViews();
            summaryItemList.clear();
        }

        protected Void doInBackground(Void... params) {
            exportCustomers();
            return null;
        }

        /**
         * Runs on the background thread and only fills summaryItemList and pendingAmount; all view
         * work waits for onPostExecute.
         */
        void exportCustomers() {
            // The grouped query sums the same per-document expression per customer and per UTC
            // calendar day of doc_timestamp, counts documents into num, also admits doc_type 20,
            // and orders rows by customer name. Its doc_timestamp and doc_progressivo values come
            // from one row of each group.
            String query;

            // Per-document query: each row has num = 1. The total adds the seven doc_tax columns
            // to doc_totale, with doc_totale negated for doc_type 6. ifnull treats a missing
            // doc_tax row as 0, so doc_totale 100 with doc_tax_1 22 and no other taxes gives 122.
            // Rows are ordered by time, then by customer name.
            if(separate)
                query =
                        "SELECT " +
                                "CASE WHEN doc_type = 6 " +
                                "THEN doc_totale * -1 ELSE doc_totale END + " +
                                "ifnull(doc_tax_1, 0) + " +
                                "ifnull(doc_tax_2, 0) + " +
                                "ifnull(doc_tax_3, 0) + " +
                                "ifnull(doc_tax_4, 0) + " +
                                "ifnull(doc_tax_5, 0) + " +
                                "ifnull(doc_tax_6, 0) + " +
                                "ifnull(doc_tax_7, 0)  AS total, " +
                                "1 as num, " +
                                "doc_id_cliente, " +
                                "doc_timestamp, " +
                                "doc_progressivo, date(doc_timestamp, 'unixepoch') as day, " +
                                "customer.customer_name, " +
                                "customer.customer_p_iva " +
                                "FROM documenti " +
                                "INNER JOIN customer " +
                                "ON documenti.doc_id_cliente = customer._id " +
                                "LEFT JOIN doc_tax " +
                                "ON documenti._id = doc_tax.doc_tax_doc_id " +
                                "WHERE doc_riepilogativa_id = 0 AND " +
                                "(doc_type = 5 OR " +
                                "(doc_type = 6 AND doc_id_cliente > 0) )" +
                                "ORDER BY doc_timestamp, customer.customer_name";
            else query =
                    "SELECT sum( " +
                            "CASE WHEN doc_type = 6 " +
                            "     THEN doc_totale * -1 ELSE doc_totale END + " +
                            "     ifnull(doc_tax_1, 0) + " +
                            "     ifnull(doc_tax_2, 0) + " +
                            "     ifnull(doc_tax_3, 0) + " +
                            "     ifnull(doc_tax_4, 0) + " +
                            "     ifnull(doc_tax_5, 0) + " +
                            "     ifnull(doc_tax_6, 0) + " +
                            "     ifnull(doc_tax_7, 0) " +
                            ") AS total, " +
                            "       count(documenti._id) as num, " +
                            "       doc_id_cliente, " +
                            "       doc_timestamp, " +
                            "       doc_progressivo, " +
                            "       date(doc_timestamp, 'unixepoch') as day, " +
                            "       customer.customer_name, " +
                            "       customer.customer_p_iva " +
                            "  FROM documenti " +
                            "       INNER JOIN customer " +
                            "       ON documenti.doc_id_cliente = customer._id " +
                            "       LEFT JOIN doc_tax " +
                            "      ON documenti._id = doc_tax.doc_tax_doc_id " +
                            " WHERE doc_riepilogativa_id = 0 AND " +
                            "       (doc_type = 5 OR " +
                            "       (doc_type = 6 AND doc_id_cliente > 0) OR " +
                            "       (doc_type = 20 AND doc_id_cliente > 0) ) " +
                            "GROUP BY doc_id_cliente, day " +
                            " ORDER BY customer.customer_name ";
            Cursor cursor = Static.dataBase.rawQuery(query, null);
            while (cursor.moveToNext()) {
                SospesiSummaryItem si = new SospesiSummaryItem();
                // Columns are looked up by the names and aliases selected above, so renaming a
                // column in either query means changing it here too.
                si.numOfDocs   = cursor.getInt(cursor.getColumnIndex("num"));
                si.progressivo = cursor.getString(cursor.getColumnIndex("doc_progressivo"));
                si.customerid  = cursor.getInt(cursor.getColumnIndex("doc_id_cliente"));
                // Stored in seconds, as the SQL date(..., 'unixepoch') call assumes; display code
                // multiplies it by 1000 to get milliseconds.
                si.timestamp   = cursor.getLong(cursor.getColumnIndex("doc_timestamp"));
                si.totalAmount = cursor.getDouble(cursor.getColumnIndex("total"));
                // Rounds to cents: 12.3456 becomes 1234.56, then 1235, then 12.35. pendingAmount
                // below adds the rounded value.
                si.totalAmount = Math.round(si.totalAmount *100)/100.0;
                si.customerVatCode = cursor.getString(cursor.getColumnIndex("customer_p_iva"));
                si.customerName = cursor.getString(cursor.getColumnIndex("customer_name"));
                pendingAmount += si.totalAmount;
                summaryItemList.add(si);
            }
            cursor.close();
        }

        /**
         * Back on the UI thread, adds one TableRow per item with four cells (number or count,
         * date, customer name, total) and shows pendingAmount. The VAT code appears only in the
         * print and the spreadsheet, not in this table.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (progress != null && progress.isShowing()) {
                progress.cancel();
            }

            TableLayout tb = findViewById(R.id.sospesi_report_table);

            for (int i = 0; i < summaryItemList.size(); ++i) {
                SospesiSummaryItem si = summaryItemList.get(i);

                TableRow tr = new TableRow(activity);
                tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                TextView tx = new TextView(activity);
                if(documentiSingoli)
                    tx.setText(si.progressivo);
                else
                    tx.setText(Integer.toString(si.numOfDocs));
                // The dimension is read as pixels, so COMPLEX_UNIT_PX applies it without scaling
                // it a second time.
                tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.medium_text));
                tx.setTypeface(FontUtils.light);
                tx.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                tx.setPadding(8, 8, 8, 8);
                tr.addView(tx);

                tx = new TextView(activity);
                tx.setText(Utils.getLocalizedDateString(si.timestamp *1000));
                tx.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.medium_text));
                tx.setTypeface(FontUtils.light);
                tx.setGravity(Gravity.CENTER);
                tx.setPadding(8, 8, 8, 8);
                tr.addView(tx);

                tx = new TextView(activity);
                tx.setText(si.customerName);
                tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.medium_text));
                tx.setTypeface(FontUtils.regular);
                tx.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                tx.setPadding(8, 8, 8, 8);
                tx.setGravity(Gravity.CENTER);
                tr.addView(tx);

                tx = new TextView(activity);
                tx.setText(Utils.formatPrice(si.totalAmount));
                tx.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.medium_text));
                tx.setTypeface(FontUtils.bold);
                tx.setPadding(8, 8, 8, 8);
                tx.setGravity(Gravity.RIGHT);
                tr.addView(tx);

                tb.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }

            TextView pendingTotalText = (TextView) findViewById(R.id.non_riscosso_totale);
            pendingTotalText.setText(Utils.formatPrice(pendingAmount));
            // Print and save are enabled here, after a load has finished and the table matches
            // summaryItemList.
            printBtn.setEnabled(true);
            saveBtn.setEnabled(true);
        }
    }

}
