/*
 * Shows the per-table results of an XML export check and lets the user pick the Z reports
 * (closings) to build files from. getAllParameters takes one parameter per table and passes each
 * through docBuild, which turns its markers into Doc rows and adds one Resoconto summary row. The
 * Docs rows go to one of three lists, chosen by the table name's prefix, and the summary rows go
 * to a fourth list. A filter checkbox switches the three lists between all rows and only rows
 * whose signature flag is false. In Z report mode, printOnDisplay opens ZReportSelectorDialog; it
 * loads closings through documentsQuery on a background task and hands the checked indexes to the
 * host activity's createZFiles. The host context is cast to Docs throughout, and onCreateView must
 * run before any other method because it creates the views and adapters they use.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ExportXmlFragment extends Fragment {

    /**
     * Holds the list last passed to getAllParameters.
     */
    public ArrayList<ExportXmlOptionsFragment.Parameter> parameters;
    /**
     * Holds one summary row per parameter. It is cleared at the start of getAllParameters and
     * filled by docBuild, and ResocontoAdapter keeps a reference to this same list.
     */
    public ArrayList<Resoconto> resocontoArrayList;
    Context ctx;
    /**
     * The three grid adapters are created once and reused; each call to setItems only swaps the
     * Doc list they show.
     */
    GridAdapter docListAdapter;
    GridAdapter logListAdapter;
    GridAdapter chiusuraListAdapter;
    ResocontoAdapter resocontoAdapter;
    View layout;
    /**
     * These are the header cells of the documents, log and closings lists. Each one shows the
     * description of the first Doc in its list.
     */
    TextView celln, celll, cellc;
    public ListView docList;
    /**
     * These are the four header cells of the summary list. Their text comes from string resources
     * once there is at least one summary row.
     */
    TextView cellfile, cellcount, cellsign, cellMissing;
    public ListView logList;
    public ListView resocontoList;
    public ListView chiusuraList;
    CheckBox checkBoxFilter;
    /**
     * Running sum of the signs values from every docBuild call. It is reset to zero only in
     * onCreateView, so it keeps growing across repeated getAllParameters calls.
     */
    int firme;
    ExportXmlFragment my;
    /**
     * These are millisecond bounds from setParams. documentsQuery divides them by 1000 in from/to
     * mode, and they must be set before that mode is queried, because unboxing a null would throw.
     */
    Long start, end;
    Calendar lastStartDate, lastEndDate;
    /**
     * These are range flags from setParams. documentsQuery tests always, then today, then fromTo,
     * so when more than one is true the first one in that order wins.
     */
    boolean today, fromTo, always;
    /**
     * Holds the report items the user checked on the last OK. The background load sets it to null
     * each time the selector dialog loads.
     */
    ArrayList<ZReportSelectorDialog.ZReportItem> zReportItems;
    /**
     * Holds the checked Z indexes as strings, in list order, as passed to createZFiles. The OK
     * handler replaces it with a new list each time.
     */
    ArrayList<String> ZReportIndexes = new ArrayList<String>();


    /**
     * Inflates the page, adds a header row from resoconto_row to each of the four header layouts,
     * and creates the adapters. The three document lists use only the first cell of their header
     * row; the summary list uses four cells.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = inflater.inflate(R.layout.export_xml, container, false);
        // ctx must be set before the adapters below are built, because the GridAdapter and
        // ResocontoAdapter constructors read ctx to get their inflater.
        ctx = getActivity();
        my = this;
        docList = (ListView) layout.findViewById(R.id.docView);
        LinearLayout docHeaderLayout = (LinearLayout) layout.findViewById(R.id.docHeader);
        // Each header layout needs its own freshly inflated row, because a view can be added to
        // only one parent.
        View headerRow = inflater.inflate(R.layout.resoconto_row, container, false);
        celln = (TextView) headerRow.findViewById(R.id.cell1);
        celln.setGravity(Gravity.LEFT);
        docHeaderLayout.addView(headerRow);
        logList = (ListView) layout.findViewById(R.id.logView);
        LinearLayout logHeaderLayout = (LinearLayout) layout.findViewById(R.id.logHeader);
        headerRow = inflater.inflate(R.layout.resoconto_row, container, false);
        celll = (TextView) headerRow.findViewById(R.id.cell1);
        celll.setGravity(Gravity.LEFT);
        logHeaderLayout.addView(headerRow);
        chiusuraList = (ListView) layout.findViewById(R.id.chiusuraView);
        LinearLayout chiusuraHeaderLayout = (LinearLayout) layout.findViewById(R.id.chiusuraHeader);
        headerRow = inflater.inflate(R.layout.resoconto_row, container, false);
        cellc = (TextView) headerRow.findViewById(R.id.cell1);
        cellc.setGravity(Gravity.LEFT);
        chiusuraHeaderLayout.addView(headerRow);
        resocontoList = (ListView) layout.findViewById(R.id.resocontoView);
        LinearLayout resocontoHeaderLayout = (LinearLayout) layout.findViewById(R.id.resocontoHeader);
        headerRow = inflater.inflate(R.layout.resoconto_row, container, false);
        cellfile = (TextView) headerRow.findViewById(R.id.cell1);
        cellcount = (TextView) headerRow.findViewById(R.id.cell2);
        cellsign = (TextView) headerRow.findViewById(R.id.cell3);
        cellMissing = (TextView) headerRow.findViewById(R.id.cell4);
        resocontoHeaderLayout.addView(headerRow);
        resocontoArrayList = new ArrayList<>();
        docListAdapter = new GridAdapter();
        logListAdapter = new GridAdapter();
        chiusuraListAdapter = new GridAdapter();
        resocontoAdapter = new ResocontoAdapter();
        firme = 0;
        checkBoxFilter = (CheckBox) layout.findViewById(R.id.checkBoxFilter);
        // Toggling the filter only notifies the adapters. getCount and getView read the checkbox
        // state on every call, so this notification alone switches between all rows and rows whose
        // signature flag is false.
        checkBoxFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                docListAdapter.notifyDataSetChanged();
                logListAdapter.notifyDataSetChanged();
                chiusuraListAdapter.notifyDataSetChanged();
            }
        });

        return layout;
    }

    /**
     * Adds one summary row of (url, number of markers, signs, missingRecordCount) and returns one
     * Doc per marker, each described by url. For example, three markers with signs 1 and missing 0
     * give the summary row (url, 3, 1, 0) and three Docs. It also replaces the fragment's ctx with
     * the given context.
     */
    public ArrayList<Doc> docBuild(String url, String table, ArrayList<ExportXmlOptionsFragment.Parameter.tableMarker> tableMarkerArrayList, int signs, int missingRecordCount, Context ctx) {
        this.ctx = ctx;
        ArrayList<Doc> docs = new ArrayList<>();
        Doc doc;
        Resoconto res = new Resoconto();
        res.setAll(url, tableMarkerArrayList.size(), signs, missingRecordCount);
        // Updates the running total of signs before the summary row is stored.
        firme += signs;
        resocontoArrayList.add(res);
        for (int i = 0; i < tableMarkerArrayList.size(); i++) {
            doc = new Doc();
            doc.id = tableMarkerArrayList.get(i).getId();
            doc.setSignature(tableMarkerArrayList.get(i).isFirma());
            doc.setDescrizione(url);
            doc.setMissing(tableMarkerArrayList.get(i).isMissing());
            docs.add(doc);
        }
        return docs;
    }

    /**
     * Stores the range flags and bounds that documentsQuery reads later, so it must be called
     * before the selector dialog loads its closings.
     */
    public void setParams(boolean bAlways, boolean bToday, boolean bFromTo, Long startDate, Long endDate) {
        always = bAlways;
        today = bToday;
        fromTo = bFromTo;
        start = startDate;
        end = endDate;
    }

    /**
     * Asks the host activity, cast to Docs, whether open-document mode is on. A context that is
     * not a Docs makes the cast throw.
     */
    public boolean isOpenDocument() {
        return ((Docs) ctx).openDocuments();
    }

    public boolean isZReportMode() {
        return ((Docs) ctx).ZReports();
    }

    /**
     * Stores the two calendars and opens the Z report selector only in Z report mode. The query
     * itself uses start and end from setParams, not these calendars.
     */
    public void printOnDisplay(Calendar startDate, Calendar endDate) {
        lastStartDate = startDate;
        lastEndDate = endDate;
        if (isZReportMode()) {
            ZReportSelectorDialog dialog = new ZReportSelectorDialog(this);
            // Back and outside touches do not close the dialog, so it ends only through OK or
            // Cancel.
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "");
        }
    }

    /**
     * Detaches every list from its adapter, so nothing stale stays on screen while the lists are
     * rebuilt.
     */
    public void initLists() {
        docList.setAdapter(null);
        logList.setAdapter(null);
        chiusuraList.setAdapter(null);
        resocontoList.setAdapter(null);
    }

    /**
     * Rebuilds every list from the given parameters. The three document lists start hidden, and
     * each one is shown only when a parameter's table name starts with its prefix and yields at
     * least one visible row. For example, tables "documenti", "log" and "other" show the documents
     * and log lists, while "other" adds only a summary row. If two tables share a prefix, the
     * later one replaces the earlier one's rows, but both keep their summary rows.
     */
    public void getAllParameters(ArrayList<ExportXmlOptionsFragment.Parameter> parameters) {
        initLists();
        resocontoArrayList.clear();
        this.parameters = parameters;
        celln.setVisibility(View.GONE);
        docList.setVisibility(View.GONE);
        logList.setVisibility(View.GONE);
        celll.setVisibility(View.GONE);
        chiusuraList.setVisibility(View.GONE);
        cellc.setVisibility(View.GONE);
        for (int j = 0; j < parameters.size(); j++) {//percorre ogni tabella
            String url = parameters.get(j).getUrl();
            ArrayList<ExportXmlOptionsFragment.Parameter.tableMarker> tableMarkerArrayList = parameters.get(j).getTableMarkerArrayList();
            int signs = parameters.get(j).getSigns();
            int missingRecordCount = parameters.get(j).getMissingRecordCount();
            // Passes the fragment's own ctx, so docBuild leaves the context unchanged here.
            ArrayList<Doc> docs = docBuild(url, parameters.get(j).getTable(), tableMarkerArrayList, signs, missingRecordCount, ctx);
//controlla se la tabella è documenti,log,chiusure
            if (parameters.get(j).getTable().startsWith("documenti")) {
                docListAdapter.setItems(docs);
                // isEmpty depends on getCount, which counts only rows with a false signature flag
                // while the filter is checked. So with the filter on and every signature flag
                // true, this list stays hidden.
                if (!docListAdapter.isEmpty()) {
                    celln.setVisibility(View.VISIBLE);
                    docList.setVisibility(View.VISIBLE);
                    docList.setAdapter(docListAdapter);
                    // The header shows the url of the parameter that filled this list, because
                    // docBuild uses it as every Doc's description.
                    celln.setText(docListAdapter.docs.get(0).getDescrizione());
                }
            } else if (parameters.get(j).getTable().startsWith("log")) {
                logListAdapter.setItems(docs);
                if (!logListAdapter.isEmpty()) {
                    logList.setVisibility(View.VISIBLE);
                    celll.setVisibility(View.VISIBLE);
                    celll.setText(logListAdapter.docs.get(0).getDescrizione());
                    logList.setAdapter(logListAdapter);
                }
            } else if (parameters.get(j).getTable().startsWith("chiusure")) {
                chiusuraListAdapter.setItems(docs);
                if (!chiusuraListAdapter.isEmpty()) {
                    chiusuraList.setVisibility(View.VISIBLE);
                    cellc.setVisibility(View.VISIBLE);
                    cellc.setText(chiusuraListAdapter.docs.get(0).getDescrizione());
                    chiusuraList.setAdapter(chiusuraListAdapter);
                }
            }
        }
        // The summary list is hidden and then shown again only when at least one parameter was
        // processed.
        resocontoAdapter.setItems(resocontoArrayList);
        cellfile.setVisibility(View.GONE);
        cellcount.setVisibility(View.GONE);
        cellsign.setVisibility(View.GONE);
        cellMissing.setVisibility(View.GONE);
        resocontoList.setVisibility(View.GONE);
        if (!resocontoAdapter.isEmpty()) {
            cellfile.setText(ctx.getString(R.string.file_name));
            cellfile.setVisibility(View.VISIBLE);
            cellcount.setText(ctx.getString(R.string.record_number));
            cellcount.setVisibility(View.VISIBLE);
            cellsign.setText(ctx.getString(R.string.signature_invalid));
            cellsign.setVisibility(View.VISIBLE);
            cellMissing.setText(ctx.getString(R.string.record_missing));
            cellMissing.setVisibility(View.VISIBLE);
            resocontoList.setVisibility(View.VISIBLE);
            resocontoList.setAdapter(resocontoAdapter);
        }
    }

    /**
     * In open-document mode only the documents list and its header are shown. Otherwise all three
     * lists and their headers are made visible, whatever rows they hold.
     */
    public void setVisibility() {
        if (isOpenDocument()) {
            docList.setVisibility(View.VISIBLE);
            logList.setVisibility(View.GONE);
            chiusuraList.setVisibility(View.GONE);
            cellc.setVisibility(View.GONE);
            celll.setVisibility(View.GONE);
            celln.setVisibility(View.VISIBLE);
        } else if (isZReportMode()) {
            docList.setVisibility(View.VISIBLE);
            logList.setVisibility(View.VISIBLE);
            chiusuraList.setVisibility(View.VISIBLE);
            cellc.setVisibility(View.VISIBLE);
            celll.setVisibility(View.VISIBLE);
            celln.setVisibility(View.VISIBLE);
        } else {
            docList.setVisibility(View.VISIBLE);
            logList.setVisibility(View.VISIBLE);
            chiusuraList.setVisibility(View.VISIBLE);
            cellc.setVisibility(View.VISIBLE);
            celll.setVisibility(View.VISIBLE);
            celln.setVisibility(View.VISIBLE);
        }
    }

    public ArrayList<String> getZReportIndexes() {
        return ZReportIndexes;
    }

    /**
     * Builds a distinct select of chiusura_index (column 0) and chiusura_timestamp (column 1) from
     * chiusure, ordered by index. The background load reads the columns in that order. Timestamps
     * are compared in seconds.
     */
    Cursor documentsQuery() {
        String sql = "select distinct ";
        String sql_index = "chiusura_index" + ","
                + "chiusura_timestamp";
        String sql_filter = "";
        String sql_order = " order by chiusura_index";
        if (isZReportMode() && always) { //SE HO LE CHIUSURE DI SEMPRE
            sql_filter = " from chiusure";
        } else if (isZReportMode() && today) {//SE HO LE CHIUSURE DI OGGI
            // The day window keeps the seconds and milliseconds of the current time. Called at
            // 14:35:27, for example, it runs from 00:00:27 to 23:59:27 of the same day.
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            date.setHours(0);
            date.setMinutes(0);
            // Converts milliseconds to seconds to match the units of chiusura_timestamp.
            long day_begin_ts = date.getTime() / 1000;
            date.setHours(23);
            date.setMinutes(59);
            sql_filter = " from chiusure where"
                    + " chiusura_timestamp<=" + (date.getTime() / 1000)
                    + " and chiusura_timestamp>=" + day_begin_ts;
        } else if (isZReportMode() && fromTo) {//SE HO LE CHIUSURE FRA 2 DATE METTIAMO GLI ESTREMI
            // Both bounds are inclusive and are converted from milliseconds to seconds, so
            // 86,400,000 becomes 86,400.
            sql_filter = " from chiusure where"
                    + " chiusura_timestamp<=" + (end / 1000)
                    + " and chiusura_timestamp>=" + (start / 1000);
        } else {
            // Outside Z report mode, or when no range flag is set, every part is blanked, so the
            // combined query text is empty.
            sql_index = sql_filter = sql_order = "";
            sql = "";
        }
        // With always set, this gives "select distinct chiusura_index,chiusura_timestamp from
        // chiusure order by chiusura_index".
        sql = sql + sql_index + sql_filter + sql_order;
        return Static.dataBase.rawQuery(sql, null);
    }

    /**
     * A dialog listing closings with checkboxes. It reaches the export page only through the
     * reference given to its constructor, and it reads that page's range flags and writes that
     * page's selection lists.
     */
    public static class ZReportSelectorDialog extends DialogFragment {
        ExportXmlFragment exportFragment;
        CheckBox selectAllCheckBox;
        View rootView;
        ListView listView;
        ZReportAdapter adapter;

        /**
         * A public no-argument constructor lets the system re-create the dialog. That leaves
         * exportFragment null, which onCreate handles.
         */
        public ZReportSelectorDialog() {
        }

        ZReportSelectorDialog(ExportXmlFragment exportFragment) {
            this.exportFragment = exportFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Rebuilt by the system (e.g. a rotation) without its export page: it closes, before
            // its dialog is built.
            if (exportFragment == null) {
                setShowsDialog(false);
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The view is inflated before the builder is set up, because the select-all box and
            // the list are looked up in it further down.
            rootView = getActivity().getLayoutInflater().inflate(R.layout.zreport_selector_dlg, null);
            builder.setView(rootView)
                    // Add action buttons
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // zReportItems is replaced with the checked items, and ZReportIndexes
                            // with their indexes, so an earlier confirmation leaves none behind.
                            exportFragment.zReportItems = new ArrayList<ZReportItem>();
                            exportFragment.ZReportIndexes = new ArrayList<String>();
                            // If OK is pressed before loading finishes, reports is still null, so
                            // nothing is selected and the warning path below runs.
                            if (adapter != null && adapter.reports != null)
                            for (ZReportItem zReportItem : adapter.reports) {
                                if (zReportItem.checked) {
                                    exportFragment.zReportItems.add(zReportItem);
                                    exportFragment.ZReportIndexes.add(String.valueOf(zReportItem.getZReportIndex()));//aggiungi le z selezionate
                                }
                            }
                            try {
                                if (exportFragment.getZReportIndexes().size() > 0) {//controlla che ci sia almeno una z list
                                    ((Docs) exportFragment.ctx).createZFiles(exportFragment.ZReportIndexes);
                                } else {
                                    new AlertDialog.Builder(exportFragment.getActivity())//se non ci sono LZ creo un popup di errore
                                            .setTitle(R.string.caution)
                                            .setMessage(R.string.no_z_report)
                                            .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Closing the warning resets the lists' visibility
                                                    // for the current mode.
                                                    exportFragment.setVisibility();
                                                }
                                            })
                                            .show();
                                }
                            } catch (Exception e) {
                                // Failures from createZFiles are only printed; the dialog is
                                // already closing.
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog. ZReportIndexes keeps any earlier
                        // confirmed selection, while zReportItems was already set to null when
                        // loading started.
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.selectAllCheckBox);
            // Starting checked matches ZReportItem, whose constructor marks every item as checked.
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setTypeface(FontUtils.light);
            selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The adapter is created after this listener is attached, and its report list
                    // fills in the background, so the null checks cover a toggle made before that.
                    // The loaded list takes the box state when loading finishes.
                    if (adapter != null && adapter.reports != null) {
                        adapter.setCheckedAll(b);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            try {
                listView = (ListView) rootView.findViewById(R.id.zReportlistView);
                // Building the adapter starts the background load. If this throws, adapter stays
                // null, and the select-all and OK handlers skip the item loop.
                adapter = new ZReportAdapter(listView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return builder.create();
        }

        /**
         * Shows the loaded closings. reports stays null until the background load finishes, and
         * getCount reports zero until then.
         */
        class ZReportAdapter extends BaseAdapter {
            ArrayList<ZReportItem> reports;
            ListView listView;

            ZReportAdapter(ListView listView) {
                this.listView = listView;
                new ZReportAsyncTask(getActivity(), this).execute(); // load and display to listView
            }

            /**
             * Matches items by Z index, not by list position. The query is distinct on the index
             * and timestamp pair, so every item sharing an index is toggled together.
             */
            void setChecked(int index, boolean val) {
                for (ZReportItem zReportItem : reports)
                    if (zReportItem.index == index)
                        zReportItem.checked = val;
            }

            /**
             * Requires reports to be non-null; callers check this first.
             */
            void setCheckedAll(boolean val) {
                for (ZReportItem zReportItem : reports)
                    zReportItem.checked = val;
            }

            @Override
            public int getCount() {
                return reports == null ? 0 : reports.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            /**
             * Inflates a new row on every call without reusing convertView. The checkbox's view id
             * is set to the Z index so that its listener can find the item again.
             */
            @Override
            public View getView(final int position, View view, ViewGroup viewGroup) {
                LinearLayout rootView = (LinearLayout) ((LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.zreport_selector_list_item, null);
                CheckBox cb = (CheckBox) rootView.findViewById(R.id.checkBox);
                // Converts the stored seconds to milliseconds for Date; for example, 86,400
                // becomes 86,400,000.
                Long timestamp_long = Long.valueOf(reports.get(position).timestamp * 1000L);
                Date date = new Date(timestamp_long);
                DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                cb.setText(reports.get(position).index + " - " + dateFormat.format(date));
                cb.setId(reports.get(position).index);
                // The saved state is applied before the listener is attached, so restoring it does
                // not call setChecked.
                cb.setChecked(reports.get(position).checked);
                cb.setTypeface(FontUtils.light);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // adapter here is the dialog's field, which is the same instance that
                        // shows these rows.
                        adapter.setChecked(compoundButton.getId(), b);
                    }
                });
                return rootView;
            }

            /**
             * Fills the adapter's reports on a background thread. While it runs, a progress dialog
             * from the base class is shown with the wait and computing-statistics strings.
             */
            private class ZReportAsyncTask extends DialogAsynkTask {
                Cursor cursor;
                ZReportAdapter adapter;
                ArrayList<ZReportItem> loaded;

                ZReportAsyncTask(Activity actyvity, ZReportAdapter adapter) {
                    myActivity = actyvity;
                    this.adapter = adapter;
                }

                protected void onPreExecute() {
                    // set progress dialog title and message
                    init(myActivity, myActivity.getResources().getString(R.string.wait), myActivity.getResources().getString(R.string.computing_statistics));
                }

                protected Void doInBackground(Void... param) {
                    // Clears the previous selection before reloading. The list is built on this
                    // background thread and handed to reports and the list view in onPostExecute.
                    exportFragment.zReportItems = null;
                    // The query is built here and reads the export page's range flags, so
                    // setParams must have been called first.
                    cursor = exportFragment.documentsQuery();
                    loaded = new ArrayList<ZReportItem>();
                    // Reads the index from column 0 and the timestamp from column 1, following the
                    // select order in documentsQuery.
                    while (cursor.moveToNext()) {
                        loaded.add(new ZReportItem(cursor.getInt(0), cursor.getLong(1)));
                    }
                    cursor.close();
                    return null;
                }

                /**
                 * Runs on the UI thread. reports is assigned only now, so getCount never sees a
                 * half-filled list. Each item's check state then follows the select-all box, so
                 * unchecking the box during loading leaves every item unchecked.
                 */
                protected void onPostExecute(Void param) {
                    progressDialog.dismiss();
                    reports = loaded;
                    adapter.setCheckedAll(selectAllCheckBox.isChecked());
                    // Attaching the adapter only after loading is what makes the rows appear.
                    listView.setAdapter(adapter);
                }

            }//ZREPORT ASYNC TASK

        }//ZREPORT ADAPTER

        /**
         * Holds one closing row; each item starts checked.
         */
        class ZReportItem {
            int index;
            long timestamp;
            boolean checked;

            ZReportItem(int index, long timestamp) {
                this.index = index;
                this.timestamp = timestamp;
                checked = true;
            }

            public int getZReportIndex() {
                return index;
            }
        }//ZRepoetITEM
    }//ZREPORT FRAGMENT

    /**
     * Shows one summary row per table. setItems must run before isEmpty is called or the adapter
     * is attached, because getCount reads resoconti without a null check.
     */
    class ResocontoAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<Resoconto> resoconti;

        public ResocontoAdapter() {
            // Reads ctx, so this adapter can be built only after onCreateView has set it.
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Stores a reference to the caller's list rather than a copy, so later clear and add calls
         * on resocontoArrayList show up here.
         */
        public void setItems(ArrayList<Resoconto> resoconti) {
            this.resoconti = resoconti;
        }

        @Override
        public int getCount() {
            return resoconti.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row through the ViewHolder stored in its tag, and applies the text and
         * styling again on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // inflate it
                convertView = inflater.inflate(R.layout.resoconto_row, null);
                // get viewholder and cache it
                holder = new ViewHolder();
                holder.file = (TextView) convertView.findViewById(R.id.cell1);
                holder.conto = (TextView) convertView.findViewById(R.id.cell2);
                holder.signature = (TextView) convertView.findViewById(R.id.cell3);
                holder.missingRecord = (TextView) convertView.findViewById(R.id.cell4);
                convertView.setTag(holder);
            } else
                // get viewholder
                holder = (ViewHolder) convertView.getTag();
            // set everything
            try {
                holder.file.setText(resoconti.get(position).getFileName());
                holder.file.setBackgroundResource(R.drawable.right_side_border);
                holder.file.setGravity(Gravity.CENTER);
                holder.file.setPadding(8, 4, 8, 4);
                holder.conto.setText(String.valueOf(resoconti.get(position).getCount()));
                holder.conto.setBackgroundResource(R.drawable.right_side_border);
                holder.conto.setGravity(Gravity.CENTER);
                holder.conto.setPadding(8, 4, 8, 4);
                holder.signature.setText(String.valueOf(resoconti.get(position).getSigCount()));
                holder.signature.setBackgroundResource(R.drawable.right_side_border);
                holder.signature.setGravity(Gravity.CENTER);
                holder.signature.setPadding(8, 4, 8, 4);
                holder.missingRecord.setText(String.valueOf(resoconti.get(position).getMissingRecordCount()));
                holder.missingRecord.setBackgroundResource(R.drawable.right_side_border);
                holder.missingRecord.setGravity(Gravity.CENTER);
                holder.missingRecord.setPadding(8, 4, 8, 4);
            } catch (Exception e) {
                // An exception is only printed, and the row may be left partly filled.
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            // actually it's ViewHolder pattern (avoid findViewById)
            TextView file;
            TextView conto;
            TextView signature;
            TextView missingRecord;
        }

    }

    /**
     * Shows Doc rows in one of two modes, chosen by the fragment's filter checkbox: all rows, or
     * only rows whose signature flag is false, with filtered positions mapped back to indexes in
     * docs.
     */
    class GridAdapter extends BaseAdapter {
        LayoutInflater inflater;

        ArrayList<Doc> docs;

        public GridAdapter() {
            super();
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Counts the Docs whose signature flag is false, including those marked missing.
         */
        int countFailed() {
            int count = 0;
            for (Doc doc : docs) {
                if (!doc.getSignature())
                    count++;
            }
            return count;
        }

        /**
         * Maps a position in the filtered view to an index in docs. With signature flags [true,
         * false, true, false], idx 1 returns 3. It returns -1 when idx is not less than the number
         * of false flags.
         */
        int getFailedDocIndex(int idx) {
            int count = 0, index = 0;
            for (Doc doc : docs) {
                if (!doc.getSignature()) {
                    if (idx == count) {
                        return index;
                    }
                    count++;
                }
                index++;
            }
            return -1;
        }

        public ArrayList<Doc> setItems(ArrayList<Doc> docs) {
            return this.docs = docs;
        }

        @Override
        public int getCount() {
            // Requires setItems to have been called, since docs is read without a null check.
            return checkBoxFilter.isChecked() ? countFailed() : docs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (checkBoxFilter.isChecked()) {
                // The position is remapped before any access, so every read below uses the index
                // in docs.
                position = getFailedDocIndex(position);
            }
            if (convertView == null) {
//inflate it
                convertView = inflater.inflate(R.layout.xml_export_row, null);
//get viewholder and cache it
                holder = new ViewHolder();
                holder.cell1 = (TextView) convertView.findViewById(R.id.cell1);
                holder.check = (TextView) convertView.findViewById(R.id.cell3);
                convertView.setTag(holder);
            } else
//get viewholder
                holder = (ViewHolder) convertView.getTag();
//set everything
            try {
                holder.cell1.setText(String.valueOf(docs.get(position).getId()));
                holder.cell1.setBackgroundResource(R.drawable.right_side_border);
                holder.cell1.setGravity(Gravity.CENTER);
                holder.cell1.setPadding(8, 4, 8, 4);
                // A true signature flag shows a green check. Otherwise a missing record shows a
                // black mark, and any other row shows a red mark.
                if (docs.get(position).getSignature())
                    holder.check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_round_green, 0, 0, 0);//icon before text
                else
                    if (docs.get(position).getMissing())
                        holder.check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_round_black, 0, 0, 0);
                else
                        holder.check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_round_red, 0, 0, 0);
                holder.check.setGravity(Gravity.CENTER);
                holder.check.setBackgroundResource(R.drawable.right_side_border);
                holder.check.setPadding(8, 4, 8, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
// actually it's ViewHolder pattern (avoid findViewById)
            TextView cell1;
            TextView check;
        }
    }

    /**
     * Holds one summary row for a table: file name, record count, signs count and missing-record
     * count. setAll sets all four at once.
     */
    public class Resoconto {
        int count;
        String fileName;
        int sigCount;
        int missingRecordCount;
        public int getCount(){return count;}
        public void setCount(int count){this.count=count;}
        public int getMissingRecordCount(){return missingRecordCount;}
        public void setMissingRecordCount(int count){this.missingRecordCount = count;}
        public int getSigCount(){return sigCount;}
        public void setSigCount(int sig){this.sigCount = sig;}
        public String getFileName(){return fileName;}
        public void setFileName(String fileName){this.fileName = fileName;}
        public void setAll(String fileName, int count, int sigCount, int missingRecordCount){this.fileName=fileName;this.count=count;this.sigCount=sigCount; this.missingRecordCount = missingRecordCount;}
    }

    /**
     * Holds one row of the grid. id is a long but setId takes an int, and docBuild assigns id
     * directly. missing is false unless it is set.
     */
    public class Doc {
        long id;
        String descrizione;
        boolean signature;
        boolean missing = false;
        public long getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        public String getDescrizione() {
            return descrizione;
        }
        public void setDescrizione(String descrizione) {
            this.descrizione = descrizione;
        }
        public boolean getSignature(){return signature;}
        public void setSignature(boolean signature){this.signature=signature;}
        public void setMissing(boolean missing){this.missing=missing;}
        public boolean getMissing(){return missing;}
    }

}
