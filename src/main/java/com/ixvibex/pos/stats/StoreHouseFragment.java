/*
 * Builds a stock report, shows it in a list, and lets the user print or export it. Report starts
 * buildTableTask, and its background step doReport queries the stock table through SwitchableDB.
 * The query is filtered by category, product or stock name depending on the selector value.
 * doReport fills the shared documents list and the quantity and value totals, and the UI step then
 * binds documents to StoreHouseGridAdapter. Printing and exporting reuse that same list and
 * titolo, so they depend on a report having been built first. Export has two stages: askForExport
 * records the format in exportAction and asks for a directory, then onActivityResult with request
 * code 4 starts ReportExportTask, which serialises documents and saves and shares the file.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.export.ExportUtils;
import com.google.gson.Gson;
import com.lorlarix.ats.services.category.CategoryService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.commons.lang3.text.StrBuilder;
import org.xmlpull.v1.XmlSerializer;

public class StoreHouseFragment extends Fragment {

    /**
     * Set from the host activity in onCreateView; the tasks, the adapter and the report builders
     * all read it for strings, dialogs and toasts, so they rely on onCreateView having run.
     */
    Context context;
    StoreHouseFragment my;
    View layout;
    ListView storeHouseList;
    /**
     * Filled by doReport on a background thread and read by the adapter, buildReport and the
     * export task. It is null until the first successful report, and each later report replaces it
     * with a new list.
     */
    ArrayList<Item> documents;
    /**
     * Running sums from doReport. quantitaTotale adds raw quantities whatever their unit, and
     * valoreTotale adds quantity times unit price. For example, 2.5 at 4.0 plus 10 at 0 gives 12.5
     * and 10.0.
     */
    double quantitaTotale;
    double valoreTotale;
    /**
     * Print buffer reused across prints; buildReport clears it before writing.
     */
    PrintableDocument wholeDoc = new PrintableDocument();
    int selectedSpinner = 0;
    /**
     * Report heading set by doReport; it becomes the print header and the prefix of the export
     * file name.
     */
    String titolo = "";
    private CategoryService categoryService;
    RelativeLayout totali;
    TextView totaleValore;
    TextView totaleQuantita;
    /**
     * Export format picked in askForExport (0 csv, 1 json, 2 xml). It is kept until
     * onActivityResult starts the export, where it indexes ReportExportTask.exts.
     */
    private int exportAction = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = inflater.inflate(R.layout.storehouse_fragment_layout, container, false);

        Activity a = getActivity();
        context = a;
        my = this;
        storeHouseList = layout.findViewById(R.id.storeHouseView);
        categoryService = CategoryService.INSTANCE;
        categoryService.servicesInit();

        // The header reuses the list row layout so its columns line up with the rows. Each cell
        // shows an icon above its text, in the order StoreHouseGridAdapter fills them: name,
        // quantity, value, warning level.
        LinearLayout headerLayout = layout.findViewById(R.id.storeHouseHeader);
        View view = inflater.inflate(R.layout.store_house_rows, container, false);
        TextView cell1 = view.findViewById(R.id.cell1);
        cell1.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.bar_code), null, null);
        TextView cell2 = view.findViewById(R.id.cell2);
        cell2.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.info_black), null, null);
        TextView cell3 = view.findViewById(R.id.cell3);
        cell3.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.wallet_black), null, null);
        TextView cell4 = view.findViewById(R.id.cell4);
        cell4.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.warning_black), null, null);

        headerLayout.addView(view);

        totali = layout.findViewById(R.id.totali_layout);
        // The totals panel starts hidden; the two total text views below are still filled after
        // each report.
        totali.setVisibility(View.GONE);
        totaleValore = layout.findViewById(R.id.storehouse_totale_valore);
        totaleQuantita = layout.findViewById(R.id.storehouse_totale_quantita);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Entry point for a new report: doReport runs off the UI thread behind a progress dialog.
     * selectedSpinner chooses the kind of filter, and itemList with selectedItem supplies its
     * value.
     */
    public void Report(ArrayList<String> itemList, int selectedSpinner, int selectedItem) {
        buildTableTask task = new buildTableTask(itemList, selectedSpinner, selectedItem);
        task.execute();
    }

    /**
     * Runs on a background thread. itemList.get(selectedItem) is read before the switch, so the
     * index must be valid even for the full report (4).
     */
    public void doReport(ArrayList<String> itemList, int selectedSpinner, int selectedItem) {
        // Totals are reset before the connection check. A failed remote connect therefore leaves
        // them at zero while documents keeps the previous list.
        valoreTotale = 0.0;
        quantitaTotale = 0.0;
        this.selectedSpinner = selectedSpinner;
        String selectedString = itemList.get(selectedItem);
        // Values 1 to 3 title the report with the selected entry, and 4 uses the full-report
        // string. Any other value keeps the previous titolo.
        switch (selectedSpinner) {
            case 1:
                titolo = selectedString;
                break;
            case 2:
                titolo = selectedString;
                break;
            case 3:
                titolo = selectedString;
                break;
            case 4:
                titolo = context.getString(R.string.rapporto_completo);
                break;
            default:
                break;
        }

        ArrayList<Item> listToReturn = new ArrayList<>();
        String str;
        SwitchableDB database = SwitchableDB.getInstance();
        // For a remote database, a failed connect shows a toast on the UI thread and returns
        // without touching documents. A local database skips the connect step.
        if (database.isRemote() && !database.connect()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Utils.errorToast(context, context.getString(R.string.db_unreachable));
                }
            });
            return;
        }

        String condition;
        // Builds the SQL tail. Value 1 joins stock through distinta_base and product to category
        // and filters by category id. Value 2 matches stock to product by equal names, 3 filters
        // on the stock name, and any other value, including 4, returns all stock. Single quotes
        // are doubled inside literals, so Nonna's becomes 'Nonna''s'.
        switch (selectedSpinner) {
            case 1:
                condition = " inner join distinta_base on stock._id=distinta_base.distinta_base_stock_id inner join product on distinta_base.distinta_base_product_id=product._id inner join category on product.product_category=category._id where category._id=" + getCategoryIndex(itemList.get(selectedItem).trim());
                break;
            case 2:
                condition = " inner join product on stock.stock_name=product.product_name where product.product_name='" + itemList.get(selectedItem).trim().replace("'", "''") + "'";
                break;
            case 3:
                condition = " where stock.stock_name='" + itemList.get(selectedItem).trim().replace("'", "''") + "'";
                break;
            default:
                condition = "";
                break;
        }
        // group by stock._id keeps one row per stock item even when the joins of case 1 reach it
        // through several products.
        str = "select stock._id,stock_name,stock_quantity,stock_unit_id,stock_alarm from stock" + condition + " group by stock._id";
        Cursor cursor = database.rawQuery(str, null);
        while (cursor.moveToNext()) {
            Item item = new Item();
            item.name = cursor.getString(cursor.getColumnIndex("stock_name"));
            item.quantity = cursor.getDouble(cursor.getColumnIndex("stock_quantity"));
            item.unitId = cursor.getInt(cursor.getColumnIndex("stock_unit_id"));
            // Each row needs a second query for its price, run while this cursor is still open;
            // the float result widens into the double unitPrice.
            item.unitPrice = getPrice(cursor.getInt(cursor.getColumnIndex("_id")), database);
            // alarm is kept as text built from the double, so 5 is stored as "5.0".
            item.alarm = String.valueOf(cursor.getDouble(cursor.getColumnIndex("stock_alarm")));
            quantitaTotale += item.quantity;
            valoreTotale += item.quantity * item.unitPrice;
            listToReturn.add(item);
        }
        cursor.close();
        // Remote connections are closed only after the stock cursor and all price lookups are
        // done.
        if (database.isRemote())
            database.disconnect();

        // Assigned only after the loop completes, so an exception inside the loop leaves the
        // previous list in place.
        documents = listToReturn;
    }

    // Unit price taken from the last package row of the stock item, 0 if none
    public float getPrice(int stockID, SwitchableDB database) {
        // Reads every package row for the stock id. With no ORDER BY, the row taken is whichever
        // one the database returns last.
        Cursor cPrice = database.rawQuery("select package_unit_price from package where package.package_stock_id=" + stockID, null);
        float price;

        if (cPrice.moveToLast()) {
            price = cPrice.getFloat(cPrice.getColumnIndex("package_unit_price"));
        } else {
            price = 0;
        }

        cPrice.close();
        return price;
    }

    /**
     * Resolves a category name to its id through CategoryService, which onCreateView initialises.
     */
    public long getCategoryIndex(String cat) {
        return categoryService.GetCategoryByName(cat).getId();
    }

    /**
     * Background wrapper for doReport. The progress dialog comes from DialogAsynkTask.init and is
     * dismissed in onPostExecute.
     */
    public class buildTableTask extends DialogAsynkTask {

        ArrayList<String> items;
        int selectedSpinner;
        int selectedItem;

        public buildTableTask(ArrayList<String> items, int selectedSpinner, int selectedItem) {
            this.items = items;
            this.selectedSpinner = selectedSpinner;
            this.selectedItem = selectedItem;
            // Needs the fragment attached, because getActivity supplies the dialog context and
            // strings.
            init(getActivity(), getActivity().getResources().getString(R.string.wait), getActivity().getResources().getString(R.string.computing_statistics));
        }

        @Override
        protected Void doInBackground(Void... params) {
            doReport(items, selectedSpinner, selectedItem);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // documents is still null if no report has ever completed, for example after a failed
            // first connect; in that case the list and totals are left unchanged.
            if (documents != null) {
                storeHouseList.setAdapter(new StoreHouseGridAdapter(documents));
                // Totals are shown with two decimals, and the currency follows the value with no
                // space.
                StoreHouseFragment.this.totaleQuantita.setText(context.getString(R.string.total_item) + String.format("%.2f", quantitaTotale));
                StoreHouseFragment.this.totaleValore.setText(context.getString(R.string.total_value) + String.format("%.2f", valoreTotale) + Utils.getCurrency());
            }
        }
    }

    /**
     * Builds the printable report off the UI thread, then hands it to the POS print task.
     */
    public void print() {
        PrintTask task = new PrintTask();
        task.execute();
    }

    /**
     * Fills wholeDoc from documents and the totals of the last doReport, so a report must have
     * been built first. Each item gets a separator, a blank line, four label/value lines and
     * another blank line. A closing separator follows only the last item, so an empty list prints
     * just the header and totals. Always returns true.
     */
    public boolean buildReport() {
        String titolo;
        wholeDoc.clear();
        wholeDoc.addLine(context.getString(R.string.magazzino), new int[]{10, 13});
        wholeDoc.addBlankLines(2);
        titolo = PrintUtils.getTwoInOneLinePrintable(StoreHouseFragment.this.titolo, Utils.getDateTimeString(true));

        wholeDoc.addLine(titolo, 0);
        wholeDoc.addBlankLines(1);

        for (int i = 0; i < documents.size(); i++) {
            String quant;
            wholeDoc.addSeparator();
            wholeDoc.addBlankLines(1);
            // unitId picks the unit label: 0 chili, 1 grammi, 2 centilitri, 3 litri, 4 unit. Any
            // other id prints no unit.
            switch (documents.get(i).unitId) {
                case 1:
                    quant = getResources().getString(R.string.grammi);
                    break;
                case 0:
                    quant = getResources().getString(R.string.chili);
                    break;
                case 2:
                    quant = getResources().getString(R.string.centilitri);
                    break;
                case 3:
                    quant = getResources().getString(R.string.litri);
                    break;
                case 4:
                    quant = getResources().getString(R.string.unit);
                    break;
                default:
                    quant = "";
                    break;
            }
            // Value per item is quantity times the package unit price, e.g. 2.5 × 4.0 prints as
            // 10.00.
            double valore = documents.get(i).quantity * documents.get(i).unitPrice;
            String str = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.item), documents.get(i).name);
            wholeDoc.addLine(str, 0);

            str = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.quantita), String.format("%.2f", documents.get(i).quantity) + " " + quant);
            wholeDoc.addLine(str, 0);

            str = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.value), String.format("%.2f", valore) + " " + Utils.getCurrency());
            wholeDoc.addLine(str, 0);

            str = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.stock_warning), documents.get(i).alarm + " " + quant);
            wholeDoc.addLine(str, 0);
            wholeDoc.addBlankLines(1);

            if (i == (documents.size() - 1))
                wholeDoc.addSeparator();
        }
        wholeDoc.addBlankLines(1);
        // Totals reuse the sums from doReport rather than being recomputed from documents.
        wholeDoc.addLine(context.getString(R.string.total_value) + String.format("%.2f", valoreTotale) + " " + Utils.getCurrency());
        wholeDoc.addLine(context.getString(R.string.total_item) + String.format("%.2f", quantitaTotale));

        wholeDoc.addBlankLines(1);
        wholeDoc.addBlankLines(1);

        // Footer line identifying the cash register.
        wholeDoc.addLine(Utils.getCashRegisterIDDescription(context), 10);
        wholeDoc.addBlankLines(2);
        return true;
    }

    /**
     * Shows three formats anchored to the given view. Action ids 0, 1 and 2 are the indexes into
     * ReportExportTask.exts and the cases of GenerateExportData. After a pick, directory selection
     * starts with request code 4, the code onActivityResult handles.
     */
    public void askForExport(View view) {
        QuickAction qa = new QuickAction(getActivity(), 1, 2);
        qa.addActionItem(new ActionItem(0L, "csv", getResources().getDrawable(R.drawable.save_white)));
        qa.addActionItem(new ActionItem(1L, "json", getResources().getDrawable(R.drawable.save_white)));
        qa.addActionItem(new ActionItem(2L, "xml", getResources().getDrawable(R.drawable.save_white)));
        qa.setOnActionItemClickListener((source, pos, actionId) -> {
            exportAction = (int) actionId;
            ExportUtils.selectExportDirectory(context, StoreHouseFragment.this, 4);
        });
        qa.show(view);
    }

    /**
     * Shows a progress dialog while buildReport runs, then starts printing from the UI thread.
     */
    private class PrintTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context,
                    context.getString(R.string.wait),
                    context.getString(R.string.printing), true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            buildReport();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            POSPrintUtilityTask task;
            task = new POSPrintUtilityTask(context, 7, null, true);
            task.printableDoc = wholeDoc;
            task.execute();
            // Any exception while closing the dialog is ignored, leaving the print task that was
            // just started unaffected.
            try {
                if (progressDialog != null)
                    progressDialog.cancel();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resCode, Intent data) {
        super.onActivityResult(requestCode, resCode, data);
        // Only request code 4, the export directory pick, is handled here; other codes go to super
        // only.
        switch (requestCode) {
            case 4:
                if (resCode == Activity.RESULT_OK) {
                    // From Android Q on, the result carries a document tree URI written through
                    // DocumentFile. On earlier versions it carries a plain path in the backupDir
                    // extra, written with java.io.File.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        if (data != null) {
                            ReportExportTask saveFileUsingUriTreeTask = new ReportExportTask(exportAction, data.getData());
                            // THREAD_POOL_EXECUTOR runs the export in parallel instead of queueing
                            // it behind other AsyncTasks on the default serial executor.
                            saveFileUsingUriTreeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                        }
                    } else {
                        String exportDirectory = data.getStringExtra("backupDir");
                        ReportExportTask saveFileUsingPath = new ReportExportTask(exportAction, exportDirectory);
                        saveFileUsingPath.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    }
                    // Reset after the task has captured the value, so the next export defaults to
                    // csv. A cancelled pick skips this and keeps the earlier choice.
                    exportAction = 0;
                }
                break;
        }
    }

    /**
     * Binds the items list to rows by position; getItem returns null and getItemId returns 0 for
     * every position.
     */
    class StoreHouseGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ArrayList<Item> items;

        StoreHouseGridAdapter(ArrayList<Item> lista) {
            items = lista;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A row is inflated and its four cells cached in a ViewHolder only
            // when no convertView is passed in.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.store_house_rows, null);
                holder = new ViewHolder();
                holder.cell1 = convertView.findViewById(R.id.cell1);
                holder.cell2 = convertView.findViewById(R.id.cell2);
                holder.cell3 = convertView.findViewById(R.id.cell3);
                holder.cell4 = convertView.findViewById(R.id.cell4);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            try {
                holder.cell1.setText(items.get(position).name);
                holder.cell1.setTypeface(FontUtils.light);
                holder.cell1.setGravity(Gravity.CENTER);
                holder.cell1.setPadding(8, 4, 8, 4);
                holder.cell1.setBackgroundResource(R.drawable.right_side_border);
                String quant = "";
                // Same unit mapping as buildReport; an unknown id leaves the label empty.
                switch (items.get(position).unitId) {
                    case 1:
                        quant = getResources().getString(R.string.grammi);
                        break;
                    case 0:
                        quant = getResources().getString(R.string.chili);
                        break;
                    case 2:
                        quant = getResources().getString(R.string.centilitri);
                        break;
                    case 3:
                        quant = getResources().getString(R.string.litri);
                        break;
                    case 4:
                        quant = getResources().getString(R.string.unit);
                        break;
                }

                // Quantity uses plain double text, e.g. 2.5 then the label, unlike the two-decimal
                // value column.
                holder.cell2.setText(items.get(position).quantity + " " + quant);
                holder.cell2.setTypeface(FontUtils.light);
                holder.cell2.setGravity(Gravity.CENTER);
                holder.cell2.setPadding(8, 4, 8, 4);
                holder.cell2.setBackgroundResource(R.drawable.right_side_border);

                double valore = items.get(position).quantity * items.get(position).unitPrice;
                holder.cell3.setText(String.format("%.2f", valore) + " " + Utils.getCurrency());
                holder.cell3.setTypeface(FontUtils.light);
                holder.cell3.setGravity(Gravity.CENTER);
                holder.cell3.setPadding(8, 4, 8, 4);
                holder.cell3.setBackgroundResource(R.drawable.right_side_border);

                holder.cell4.setText(items.get(position).alarm + " " + quant);
                holder.cell4.setTypeface(FontUtils.light);
                holder.cell4.setGravity(Gravity.CENTER);
                holder.cell4.setPadding(8, 4, 8, 4);
                holder.cell4.setBackgroundResource(R.drawable.right_side_border);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView cell1;
            TextView cell2;
            TextView cell3;
            TextView cell4;
        }
    }

    /**
     * One stock row. Gson writes these fields under their own names in the JSON export.
     */
    public class Item {
        String name;
        double quantity;
        int unitId;
        double unitPrice;
        String alarm;
    }

    /**
     * Writes the current documents to a file and offers it for sharing. The data is generated in
     * the background, but saveFile runs in onPostExecute on the UI thread.
     */
    private class ReportExportTask extends AsyncTask<Void, Void, Void> {

        int type = 0;
        ProgressDialog progressDialog = null;
        String fileName = "";
        String confirm = "";
        /**
         * Indexed by type, so type must be 0, 1 or 2.
         */
        String[] exts = {".csv", ".json", ".xml"};
        private char CSV_SEPARATOR = ';';
        private String exportDir;
        Uri uriTree;

        /**
         * Used from Android Q on. Only uriTree is set, so saveFile takes the DocumentFile branch.
         */
        public ReportExportTask(int exportAction, Uri uriTree) {
            type = exportAction;
            this.uriTree = uriTree;
        }

        /**
         * Used before Android Q. Only exportDir is set, so saveFile writes with java.io.File.
         */
        public ReportExportTask(int exportAction, String exportDirectory) {
            type = exportAction;
            exportDir = exportDirectory;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.processing), true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The name is titolo, an underscore, the report timestamp and the extension; for
            // example, type 1 ends in .json.
            fileName = titolo + "_" + Utils.getReportDateTime() + exts[type];
            confirm = GenerateExportData();
            try {
                // Keeps the dialog up for at least half a second after the data is built; an
                // interruption is only logged.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // saveFile returns null on any failure or when no destination is set, which leads to
            // the error toast instead of sharing.
            String retPath = saveFile(fileName, confirm);
            if (progressDialog != null)
                progressDialog.cancel();
            //then invoke share
            if (retPath != null) ExportUtils.showShareActions(context, retPath);
            else
                Utils.errorToast(context, context.getString(R.string.error));
        }

        /**
         * Returns the whole export as one string. A type outside 0 to 2 matches no case and yields
         * an empty string.
         */
        private String GenerateExportData() {
            StrBuilder sb = new StrBuilder();
            int i;
            switch (type) {
                case 0:     //csv
                    // The CSV header lists item, quantity, value and warning. Every line, header
                    // included, ends with a separator before CRLF.
                    sb.append(context.getString(R.string.item));
                    sb.append(CSV_SEPARATOR);
                    sb.append(context.getString(R.string.quantita));
                    sb.append(CSV_SEPARATOR);
                    sb.append(context.getString(R.string.value));
                    sb.append(CSV_SEPARATOR);
                    sb.append(context.getString(R.string.stock_warning));
                    sb.append(CSV_SEPARATOR);
                    sb.append("\r\n");
                    for (i = 0; i < documents.size(); i++) {
                        sb.append(documents.get(i).name);
                        sb.append(CSV_SEPARATOR);
                        String quant = "";
                        switch (documents.get(i).unitId) {
                            case 1:
                                quant = getResources().getString(R.string.grammi);
                                break;
                            case 0:
                                quant = getResources().getString(R.string.chili);
                                break;
                            case 2:
                                quant = getResources().getString(R.string.centilitri);
                                break;
                            case 3:
                                quant = getResources().getString(R.string.litri);
                                break;
                            case 4:
                                quant = getResources().getString(R.string.unit);
                                break;
                        }
                        // Quantity keeps plain double text plus the unit label, and value has two
                        // decimals and the currency after a space. Alarm is written without a
                        // unit.
                        sb.append(documents.get(i).quantity + " " + quant);
                        sb.append(CSV_SEPARATOR);
                        sb.append(String.format("%.2f", (documents.get(i).quantity * documents.get(i).unitPrice)) + " " + Utils.getCurrency());
                        sb.append(CSV_SEPARATOR);
                        sb.append(documents.get(i).alarm);
                        sb.append(CSV_SEPARATOR);
                        sb.append("\r\n");
                    }
                    break;
                case 1:     //JSON
                    Gson gson = new Gson();
                    // JSON holds the raw fields, unitId and unitPrice included, with no unit
                    // labels or currency.
                    sb.append(gson.toJson(documents));
                    break;
                case 2:     //XML
                    // Each item becomes one record inside items. The name, quantity and value tag
                    // names come from string resources and so follow the device language; record,
                    // items and stock_warning are fixed.
                    XmlSerializer xmlSerializer = Xml.newSerializer();
                    StringWriter writer = new StringWriter();
                    try {
                        xmlSerializer.setOutput(writer);
                        xmlSerializer.startDocument("UTF-8", true);
                        xmlSerializer.startTag(null, "items");
                        for (i = 0; i < documents.size(); i++) {
                            xmlSerializer.startTag(null, "record");
                            // name
                            xmlSerializer.startTag(null, context.getString(R.string.name));
                            xmlSerializer.text(documents.get(i).name);
                            xmlSerializer.endTag(null, context.getString(R.string.name));

                            String quant = "";
                            switch (documents.get(i).unitId) {
                                case 1:
                                    quant = getResources().getString(R.string.grammi);
                                    break;
                                case 0:
                                    quant = getResources().getString(R.string.chili);
                                    break;
                                case 2:
                                    quant = getResources().getString(R.string.centilitri);
                                    break;
                                case 3:
                                    quant = getResources().getString(R.string.litri);
                                    break;
                                case 4:
                                    quant = getResources().getString(R.string.unit);
                                    break;
                            }

                            // quantity
                            xmlSerializer.startTag(null, context.getString(R.string.quantita));
                            // Quantity and unit label are joined with no space here, unlike in the
                            // CSV and the list.
                            xmlSerializer.text(String.valueOf(documents.get(i).quantity) + quant);
                            xmlSerializer.endTag(null, context.getString(R.string.quantita));
                            // value
                            double valore = (documents.get(i).quantity * documents.get(i).unitPrice);
                            xmlSerializer.startTag(null, context.getString(R.string.value));
                            xmlSerializer.text(String.format("%.2f", valore) + Utils.getCurrency());
                            xmlSerializer.endTag(null, context.getString(R.string.value));
                            // stock_warning
                            xmlSerializer.startTag(null, "stock_warning");
                            xmlSerializer.text(documents.get(i).alarm);
                            xmlSerializer.endTag(null, "stock_warning");
                            xmlSerializer.endTag(null, "record");
                        }
                        xmlSerializer.endTag(null, "items");
                        xmlSerializer.endDocument();
                        xmlSerializer.flush();
                        // The text reaches sb only after the document is complete. An IOException
                        // leaves sb empty, so an empty file is saved.
                        sb.append(writer.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
            }
            return sb.toString();
        }

        /**
         * Writes content with the platform default charset. Returns a path for sharing, or null if
         * nothing shareable was written.
         */
        private String saveFile(String fileName, String content) {
            File finalFile;
            String retPath = null;
            try {
                // exportDir takes priority; uriTree is used only when no path was given.
                if (exportDir != null) {
                    //Use java.io.File
                    finalFile = new File(exportDir, fileName);
                    OutputStream out = new FileOutputStream(finalFile);
                    OutputStreamWriter ow = new OutputStreamWriter(out);
                    ow.append(content);
                    ow.close();
                    out.close();
                    retPath = finalFile.getAbsolutePath();     //used for share
                } else if (uriTree != null) {
                    DocumentFile tree = DocumentFile.fromTreeUri(context, uriTree);
                    if (tree != null) {
                        DocumentFile docFile;
                        Utils.getReportDateTime();
                        // Creates a new document in the picked tree. If the tree is null or
                        // creation fails, an error toast is shown and null is returned.
                        docFile = tree.createFile(exts[type], fileName);
                        if (docFile != null) {
                            Uri uri = docFile.getUri();
                            //create output stream using Content Resolver
                            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "w");
                            OutputStream out = new FileOutputStream(pfd.getFileDescriptor());
                            OutputStreamWriter ow = new OutputStreamWriter(out);
                            ow.append(content);
                            ow.close();
                            out.close();
                            pfd.close();
                            // The share path is resolved only from Android N on; below that,
                            // retPath stays null even after a successful write.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                                retPath = Utils.getPathFromDocumentUri(docFile.getUri(), context);     //used for share
                        } else Utils.errorToast(context, R.string.error);
                    } else Utils.errorToast(context, R.string.error);
                }
            } catch (IOException e) {
                // Any IOException is logged and reported with a toast, and null is returned
                // because retPath was not yet set.
                e.printStackTrace();
                Utils.errorToast(context, R.string.error);
            }
            return retPath;
        }
    }
}
