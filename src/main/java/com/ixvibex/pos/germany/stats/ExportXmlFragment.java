/*
 * Displays the outcome of a data export as record grids and a summary table, and lets the user
 * choose Z reports (closures) for file creation. The host activity calls getAllParameters, which
 * turns each export parameter into Doc rows through docBuild, sends the rows to the documents, log
 * or closures grid by table-name prefix, and collects one summary entry per parameter for the
 * summary table. In Z report mode, printOnDisplay opens ZReportSelectorDialog, which loads
 * closures in the background through documentsQuery, using the filters stored by setParams, and on
 * OK passes the ticked indexes to the host's createZFiles. The filter checkbox makes every grid
 * adapter show only rows whose signature failed. ctx is the host activity and is cast to one of
 * three host types, so it must be set before any adapter is built or any mode is queried.
 */
package com.ixvibex.pos.germany.stats;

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

import androidx.appcompat.view.ContextThemeWrapper;

import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.frontend.ExportGoBDAndTSEActivity;
import com.ixvibex.pos.pojo.ExportDataInfo;
import com.ixvibex.pos.stats.WalleDocs;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBLocalization;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExportXmlFragment extends Fragment {
    public ListView docList;
    public ListView logList;
    public ListView chiusuraList;
    View layout;
    Context ctx;
    GridAdapter docGridAdapter;
    GridAdapter logGridAdapter;
    GridAdapter chiusuraGridAdapter;
    ResocontoAdapter resocontoAdapter;

    public ListView resocontoList;
    TextView celln;
    TextView celll;
    TextView cellc;
    TextView cellfile;
    TextView cellcount;
    TextView cellsign;
    TextView cellMissing;

    /**
     * One summary entry per parameter, appended by docBuild; getAllParameters clears it before
     * each run and hands this same list to the summary adapter.
     */
    public ArrayList<ExportDataInfo> resocontoArrayList;
    CheckBox checkBoxFilter;
    /**
     * Running total of signature counts added by each docBuild call; it is reset only in
     * onCreateView, so it keeps adding up across repeated getAllParameters runs.
     */
    int firme;
    ExportXmlFragment my;

    /**
     * Period filters stored by setParams; documentsQuery tests always, then today, then fromTo,
     * and the first true one decides the query.
     */
    boolean always;
    boolean today;
    boolean fromTo;
    /**
     * Treated as milliseconds: documentsQuery divides them by 1000 to compare with the closure
     * timestamps, which are in seconds.
     */
    Long start;
    Long end;

    public ArrayList<ExportXmlOptionsFragment.Parameter> parameters;

    private LinearLayout mLinearReportContent;

    /**
     * Set to null when the selector starts loading and rebuilt from the ticked items when OK is
     * pressed.
     */
    ArrayList<ZReportSelectorDialog.ZReportItem> zReportItems;

    Calendar lastStartDate;
    Calendar lastEndDate;

    /**
     * One grid row: the record id, the parameter name it came from, whether its signature is
     * valid, and whether a record with a failed signature is marked missing, which picks a black
     * rather than a red icon.
     */
    public class Doc {
        long id;
        String descrizione;
        boolean signature;
        boolean missing = false;

        public long getId() {
            return id;
        }
        /**
         * The int argument is widened to the long id.
         */
        public void setId(int i) {
            this.id = i;
        }
        public String getDescrizione() {
            return descrizione;
        }
        public void setDescrizione(String s) {
            this.descrizione = s;
        }
        public boolean getSignature() {
            return signature;
        }
        public void setSignature(boolean b) {
            this.signature = b;
        }

        public void setMissing(boolean b) {
            this.missing = b;
        }

        public boolean getMissing() {
            return this.missing;
        }
    }

    /**
     * Ticked closure indexes as strings, passed on to the host's createZFiles.
     */
    ArrayList<String> ZReportIndexes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = inflater.inflate(R.layout.export_xml, container, false);
        // ctx must be set here, before the adapters below are built, because their inflater fields
        // read it when they are created.
        ctx = getActivity();
        my = this;

        docList = (ListView) layout.findViewById(R.id.docView);
        LinearLayout docHeaderLayout = (LinearLayout) layout.findViewById(R.id.docHeader);
        // Each header is a resoconto_row inflated without attaching it and then added by hand; the
        // three record grids use only cell1 of it, as a title.
        View docHeaderRow = inflater.inflate(R.layout.resoconto_row, container, false);
        celln = (TextView) docHeaderRow.findViewById(R.id.cell1);
        celln.setGravity(Gravity.LEFT);
        docHeaderLayout.addView(docHeaderRow);

        logList = (ListView) layout.findViewById(R.id.logView);
        LinearLayout logHeaderLayout = (LinearLayout) layout.findViewById(R.id.logHeader);
        View logHeaderRow = inflater.inflate(R.layout.resoconto_row, container, false);
        celll = (TextView) logHeaderRow.findViewById(R.id.cell1);
        celll.setGravity(Gravity.LEFT);
        logHeaderLayout.addView(logHeaderRow);

        chiusuraList = (ListView) layout.findViewById(R.id.chiusuraView);
        LinearLayout chiusuraHeaderLayout = (LinearLayout) layout.findViewById(R.id.chiusuraHeader);
        View chiusuraHeaderRow = inflater.inflate(R.layout.resoconto_row, container, false);
        cellc = (TextView) chiusuraHeaderRow.findViewById(R.id.cell1);
        cellc.setGravity(Gravity.LEFT);
        chiusuraHeaderLayout.addView(chiusuraHeaderRow);

        // The summary header uses all four cells: file or table name, record count, invalid
        // signatures and missing records.
        resocontoList = (ListView) layout.findViewById(R.id.resocontoView);
        LinearLayout resocontoHeaderLayout = (LinearLayout) layout.findViewById(R.id.resocontoHeader);
        View resocontoHeaderRow = inflater.inflate(R.layout.resoconto_row, container, false);
        cellfile = (TextView) resocontoHeaderRow.findViewById(R.id.cell1);
        cellcount = (TextView) resocontoHeaderRow.findViewById(R.id.cell2);
        cellsign = (TextView) resocontoHeaderRow.findViewById(R.id.cell3);
        cellMissing = (TextView) resocontoHeaderRow.findViewById(R.id.cell4);

        resocontoHeaderLayout.addView(resocontoHeaderRow);

        resocontoArrayList = new ArrayList<>();
        // Built after ctx is set; each adapter takes its LayoutInflater from ctx in a field
        // initializer.
        docGridAdapter = new GridAdapter();
        logGridAdapter = new GridAdapter();
        chiusuraGridAdapter = new GridAdapter();
        resocontoAdapter = new ResocontoAdapter();
        firme = 0;

        mLinearReportContent = layout.findViewById(R.id.linear_report_content);
        // Must follow the lookups of the summary header cells, resocontoList and
        // mLinearReportContent, since all of them are hidden here.
        hideAllReportContent();


        checkBoxFilter = (CheckBox) layout.findViewById(R.id.checkBoxFilter);
        // Only a redraw is needed: getCount and getView read the checkbox on every call, so the
        // grids switch between all rows and failed rows at once.
        checkBoxFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                docGridAdapter.notifyDataSetChanged();
                logGridAdapter.notifyDataSetChanged();
                chiusuraGridAdapter.notifyDataSetChanged();
            }
        });

        return layout;
    }

    /**
     * Adds one summary entry holding the name, the marker count and the parameter's sign and
     * missing counts, then maps each marker to a Doc labelled with the name; for example three
     * markers give a record count of 3 and three Docs. It also replaces ctx with the context it is
     * given.
     */
    public ArrayList<Doc> docBuild(String nome, String table, ArrayList<ExportXmlOptionsFragment.Parameter.tableMarker> arrayList, int firme, int saltati, Context mainActivity) {
        ctx = mainActivity;
        ArrayList<Doc> docs = new ArrayList<>();
        ExportDataInfo exportDataInfo = new ExportDataInfo();
        exportDataInfo.setAll(nome, arrayList.size(), firme, saltati);
        this.firme += firme;
        resocontoArrayList.add(exportDataInfo);
        for (int i = 0; i < arrayList.size(); i++) {
            Doc d = new Doc();
            d.id = arrayList.get(i).getId();
            d.signature = arrayList.get(i).isFirma();
            d.descrizione = nome;
            d.missing = arrayList.get(i).isMissing();
            docs.add(d);
        }
        return docs;
    }

    /**
     * Must be called before documentsQuery runs, since that query reads these fields.
     */
    public void setParams(boolean always, boolean today, boolean fromTo, Long start, Long end) {
        this.always = always;
        this.today = today;
        this.fromTo = fromTo;
        this.start = start;
        this.end = end;
    }

    /**
     * Asks the host whether only open documents are shown; any host that is neither of the first
     * two types is cast to Docs_C, so a different host type throws ClassCastException.
     */
    public boolean isOpenDocument() {
        if(ctx instanceof ExportGoBDAndTSEActivity) {
            return ((ExportGoBDAndTSEActivity)ctx).openDocuments();
        }
        else if(ctx instanceof WalleDocs) {
           return ((WalleDocs)ctx).openDocuments();
        }
        else {
            return ((Docs_C)ctx).openDocuments();
        }
    }

    /**
     * Same host dispatch as isOpenDocument, asking whether Z reports are being exported.
     */
    public boolean isZReportMode() {
        if(ctx instanceof ExportGoBDAndTSEActivity) {
            return ((ExportGoBDAndTSEActivity)ctx).ZReports();
        }
        else if(ctx instanceof WalleDocs) {
            return ((WalleDocs)ctx).ZReports();
        }
        else {
            return ((Docs_C)ctx).ZReports();
        }
    }

    /**
     * Keeps the dates and, only in Z report mode, shows the selector; setCancelable(false) means
     * it closes only through OK or Cancel.
     */
    public void printOnDisplay(Calendar startDate, Calendar endDate) {
        lastStartDate = startDate;
        lastEndDate = endDate;
        if (isZReportMode()) {
            ZReportSelectorDialog mZReportSelectorDialog = new ZReportSelectorDialog(this);
            mZReportSelectorDialog.setCancelable(false);
            mZReportSelectorDialog.show(getFragmentManager(),"");
        }
    }

    /**
     * Detaches every adapter so no list shows rows from an earlier run until new data is attached.
     */
    public void initLists() {
        docList.setAdapter(null);
        logList.setAdapter(null);
        chiusuraList.setAdapter(null);
        resocontoList.setAdapter(null);
    }

    /**
     * Rebuilds the whole display from the export parameters. A table name starting with documenti,
     * log or chiusure fills that grid; any other table only adds its summary row. If two
     * parameters share a prefix, the later one replaces the grid's rows and title.
     */
    public void getAllParameters(ArrayList<ExportXmlOptionsFragment.Parameter> parameter) {
        initLists();
        resocontoArrayList.clear();
        parameters = parameter;
        // The three grids start hidden, so a section that no parameter fills stays hidden.
        celln.setVisibility(View.GONE);
        docList.setVisibility(View.GONE);
        logList.setVisibility(View.GONE);
        celll.setVisibility(View.GONE);
        chiusuraList.setVisibility(View.GONE);
        cellc.setVisibility(View.GONE);
        for (int i = 0; i < parameter.size(); i++) {
            String nome = parameter.get(i).getUrl();
            ArrayList<ExportXmlOptionsFragment.Parameter.tableMarker> arrayList = parameter.get(i).getTableMarkerArrayList();
            int firme = parameter.get(i).getSigns();
            int saltati = parameter.get(i).getMissingRecordCount();
            ArrayList<Doc> docs = docBuild(nome, parameter.get(i).getTable(), arrayList, firme, saltati, ctx);
            if (parameter.get(i).getTable().startsWith("documenti")) {
                docGridAdapter.setItems(docs);
                if (!docGridAdapter.isEmpty()){
                    celln.setVisibility(View.VISIBLE);
                    docList.setVisibility(View.VISIBLE);
                    docList.setAdapter(docGridAdapter);
                    // The title is the first Doc's description, which docBuild set to this
                    // parameter's url.
                    celln.setText(docGridAdapter.docs.get(0).getDescrizione());
                }
            } else if (parameter.get(i).getTable().startsWith("log")) {
                logGridAdapter.setItems(docs);
                if (!logGridAdapter.isEmpty()){
                    logList.setVisibility(View.VISIBLE);
                    celll.setVisibility(View.VISIBLE);
                    celll.setText(logGridAdapter.docs.get(0).getDescrizione());
                    logList.setAdapter(logGridAdapter);
                }
            } else if (parameter.get(i).getTable().startsWith("chiusure")) {
                chiusuraGridAdapter.setItems(docs);
                if (!chiusuraGridAdapter.isEmpty()){
                    chiusuraList.setVisibility(View.VISIBLE);
                    cellc.setVisibility(View.VISIBLE);
                    cellc.setText(chiusuraGridAdapter.docs.get(0).getDescrizione());
                    chiusuraList.setAdapter(chiusuraGridAdapter);
                }
            }
        }
        resocontoAdapter.setItems(resocontoArrayList);

        // The summary is hidden first and shown again only when at least one parameter produced an
        // entry.
        hideAllReportContent();
        if (!resocontoAdapter.isEmpty()){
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

            mLinearReportContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a ready summary list without touching the grids, with a table-name column title; an
     * empty list leaves the summary's visibility as it was.
     */
    public void showArchiveResult(List<ExportDataInfo> list) {
        resocontoAdapter.setItems(list);
        if (!resocontoAdapter.isEmpty()) {
            cellfile.setText(ctx.getString(R.string.table_name));
            cellfile.setVisibility(View.VISIBLE);

            cellcount.setText(ctx.getString(R.string.record_number));
            cellcount.setVisibility(View.VISIBLE);

            cellsign.setText(ctx.getString(R.string.signature_invalid));
            cellsign.setVisibility(View.VISIBLE);

            cellMissing.setText(ctx.getString(R.string.record_missing));
            cellMissing.setVisibility(View.VISIBLE);

            resocontoList.setVisibility(View.VISIBLE);
            resocontoList.setAdapter(resocontoAdapter);

            mLinearReportContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In open-document mode only the documents grid and its title are shown; in both other modes
     * all three grids and titles are shown.
     */
    public void setVisibility() {
        if(isOpenDocument()) {
            docList.setVisibility(View.VISIBLE);
            logList.setVisibility(View.GONE);
            chiusuraList.setVisibility(View.GONE);
            cellc.setVisibility(View.GONE);
            celll.setVisibility(View.GONE);
            celln.setVisibility(View.VISIBLE);
        }
        else if (isZReportMode()) {
            docList.setVisibility(View.VISIBLE);
            logList.setVisibility(View.VISIBLE);
            chiusuraList.setVisibility(View.VISIBLE);
            cellc.setVisibility(View.VISIBLE);
            celll.setVisibility(View.VISIBLE);
            celln.setVisibility(View.VISIBLE);
        }
        else {
            docList.setVisibility(View.VISIBLE);
            logList.setVisibility(View.VISIBLE);
            chiusuraList.setVisibility(View.VISIBLE);
            cellc.setVisibility(View.VISIBLE);
            celll.setVisibility(View.VISIBLE);
            celln.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows for one record grid; with the filter ticked, positions count only Docs whose signature
     * is false, missing ones included.
     */
    class GridAdapter extends BaseAdapter {

        ArrayList<ExportXmlFragment.Doc> docs;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int countFailed() {
            int i = 0;
            for (ExportXmlFragment.Doc d : docs) {
                if (!d.getSignature()) {
                    i++;
                }
            }
            return i;
        }

        /**
         * Maps the i-th failed Doc to its place in docs, or -1 when there are fewer failures; for
         * signatures [true, false, true, false], i = 0 gives 1 and i = 1 gives 3.
         */
        int getFailedDocIndex(int i) {
            int r = 0;
            int c = 0;
            for (ExportXmlFragment.Doc d : docs) {
                if (!d.getSignature()) {
                    if (i == r) {
                        return c;
                    }
                    r++;
                }
                c++;
            }
            return -1;
        }

        /**
         * Keeps the caller's list itself rather than a copy; it must be set before the adapter is
         * attached, as getCount reads it.
         */
        public ArrayList<ExportXmlFragment.Doc> setItems(ArrayList<Doc> docs) {
            this.docs = docs;
            return docs;
        }

        @Override
        public int getCount() {
            if (checkBoxFilter.isChecked())
                return countFailed();
            return docs.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // With the filter on, the visible position is turned into an index into the full docs
            // list.
            if (checkBoxFilter.isChecked())
                position = getFailedDocIndex(position);

            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so its cells are not
            // looked up again.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.xml_export_row, null);
                holder = new ViewHolder();

                holder.cell1 = (TextView)convertView.findViewById(R.id.cell1);
                holder.check = (TextView)convertView.findViewById(R.id.cell3);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A -1 position from the remap makes docs.get throw; the exception is printed and the
            // row is returned unchanged.
            try {
                holder.cell1.setText(String.valueOf(docs.get(position).getId()));
                holder.cell1.setBackgroundResource(R.drawable.right_side_border);
                holder.cell1.setGravity(Gravity.CENTER);
                holder.cell1.setPadding(8, 4, 8, 4);

                // Green check for a valid signature; for a failed one, black when the record is
                // marked missing and red otherwise.
                if(docs.get(position).getSignature()) {
                    holder.check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_round_green, 0, 0, 0);
                } else {
                    if (docs.get(position).getMissing()) {
                        holder.check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_round_black, 0, 0, 0);
                    } else {
                        holder.check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_round_red, 0, 0, 0);
                    }
                }
                holder.check.setGravity(Gravity.CENTER);
                holder.check.setBackgroundResource(R.drawable.right_side_border);
                holder.check.setPadding(8, 4, 8, 4);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView cell1;
            TextView check;
        }

    }


    /**
     * Rows of the summary table, one per ExportDataInfo.
     */
    public class ResocontoAdapter extends BaseAdapter {

        List<ExportDataInfo> resoconti;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ResocontoAdapter() {
        }

        public void setItems(List<ExportDataInfo> resoconti) {
            this.resoconti = resoconti;
        }

        @Override
        public int getCount() {
            return resoconti.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.resoconto_row, null);
                holder = new ViewHolder();

                holder.file = (TextView)convertView.findViewById(R.id.cell1);
                holder.conto = (TextView)convertView.findViewById(R.id.cell2);
                holder.signature = (TextView)convertView.findViewById(R.id.cell3);
                holder.missingRecord = (TextView)convertView.findViewById(R.id.cell4);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Shows the localized name of the entry, falling back to the raw name.
                holder.file.setText(DBLocalization.getInstance().getLocalizedNameWithDefault(resoconti.get(position).getName(),resoconti.get(position).getName()));
                holder.file.setBackgroundResource(R.drawable.right_side_border);
                holder.file.setGravity(Gravity.CENTER);
                holder.file.setPadding(4,4,4,4);

                holder.conto.setText(String.valueOf(resoconti.get(position).getNumRecord()));
                holder.conto.setBackgroundResource(R.drawable.right_side_border);
                holder.conto.setGravity(Gravity.CENTER);
                holder.conto.setPadding(8,4,8,4);

                holder.signature.setText(String.valueOf(resoconti.get(position).getSignInvalid()));
                holder.signature.setBackgroundResource(R.drawable.right_side_border);
                holder.signature.setGravity(Gravity.CENTER);
                holder.signature.setPadding(8,4,8,4);

                holder.missingRecord.setText(String.valueOf(resoconti.get(position).getMissingRecord()));
                holder.missingRecord.setBackgroundResource(R.drawable.right_side_border);
                holder.missingRecord.setGravity(Gravity.CENTER);
                holder.missingRecord.setPadding(8,4,8,4);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView file;
            TextView conto;
            TextView signature;
            TextView missingRecord;
        }

    }

    /**
     * Hides the summary header cells, the summary list and its container together.
     */
    private void hideAllReportContent() {
        cellfile.setVisibility(View.GONE);
        cellcount.setVisibility(View.GONE);
        cellsign.setVisibility(View.GONE);
        cellMissing.setVisibility(View.GONE);
        resocontoList.setVisibility(View.GONE);

        mLinearReportContent.setVisibility(View.GONE);
    }

    /**
     * Keeps a direct reference to the fragment it serves; the public no-argument constructor, used
     * when the system recreates the dialog, leaves that reference null.
     */
    public static class ZReportSelectorDialog extends DialogFragment {
        ExportXmlFragment exportFragment;
        View rootView;
        ZReportAdapter adapter;
        ListView listView;
        CheckBox selectAllCheckBox;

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

        /**
         * index and timestamp come from columns 0 and 1 of documentsQuery, the timestamp in
         * seconds; getZReportIndex and getIndex both return index.
         */
        class ZReportItem {
            long timestamp;
            int index;
            boolean checked;

            ZReportItem(int index, long timestamp) {
                this.index = index;
                this.timestamp = timestamp;
                this.checked = true;
            }

            public int getZReportIndex() {
                return index;
            }

            public int getIndex() {
                return index;
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog is themed through a ContextThemeWrapper around the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth));

            LayoutInflater inflater = getActivity().getLayoutInflater();
            rootView = inflater.inflate(R.layout.zreport_selector_dlg, null);
            builder.setView(rootView)
                    // Add action buttons
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // zReportItems is rebuilt from the ticked entries. Their indexes
                            // replace those left in ZReportIndexes by an earlier run.
                            exportFragment.zReportItems = new ArrayList<>();
                            exportFragment.ZReportIndexes = new ArrayList<>();
                            for (ZReportItem item : adapter.reports) {
                                if (item.checked) {
                                    exportFragment.zReportItems.add(item);
                                    // The index is stored as text in ZReportIndexes.
                                    exportFragment.ZReportIndexes.add(String.valueOf(item.getZReportIndex()));
                                }
                            }
                            try {
                                // The host is chosen by the dialog's activity type, but the cast
                                // is applied to exportFragment.ctx; with nothing ticked an alert
                                // is shown instead, and its OK button calls setVisibility.
                                if (exportFragment.getZReportIndexes().size() > 0) {
                                    if (getActivity() instanceof ExportGoBDAndTSEActivity) {
                                        ((ExportGoBDAndTSEActivity)exportFragment.ctx).createZFiles(exportFragment.getZReportIndexes());
                                    }
                                    else if (getActivity() instanceof WalleDocs) {
                                        ((WalleDocs)exportFragment.ctx).createZFiles(exportFragment.getZReportIndexes());
                                    }
                                    else {
                                        ((Docs_C)exportFragment.ctx).createZFiles(exportFragment.getZReportIndexes());
                                    }
                                } else{
                                    new SimpleAlertDialog(getActivity(), getString(R.string.caution), getString(R.string.no_z_report), null, getString(R.string.ok), (dialog1, which) -> exportFragment.setVisibility(), null, null).show();
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // do nothing
                        }
                    });

            selectAllCheckBox = rootView.findViewById(R.id.selectAllCheckBox);
            // Ticked before the listener is attached, so this does not fire setCheckedAll.
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setTypeface(FontUtils.light);
            selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The adapter is created further down, and creation can fail inside the try
                    // block, so toggling checks for it first.
                    if (adapter != null) {
                        adapter.setCheckedAll(b);
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            try {
                listView = (ListView) rootView.findViewById(R.id.zReportlistView);
                // The constructor starts the background load at once; the list gets its adapter
                // only when that load finishes.
                adapter = new ZReportAdapter(listView);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return builder.create();
        }

        class ZReportAdapter extends BaseAdapter {

            ArrayList<ZReportItem> reports;
            ListView listView;

            ZReportAdapter(ListView lv) {
                this.listView = lv;
                ZReportAsyncTask zReportAsyncTask = new ZReportAsyncTask(getActivity(), ZReportAdapter.this);
                zReportAsyncTask.execute();
            }

            @Override
            public int getCount() {
                // reports stays null until the background load assigns it, so the list counts as
                // empty until then.
                return (reports == null) ? 0 : reports.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a new row; convertView is not reused, so every row gets a
                // fresh checkbox and listener.
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout templayout = (LinearLayout) inflater.inflate(R.layout.zreport_xml_selector_list_item, null);

                CheckBox c = (CheckBox) templayout.findViewById(R.id.checkBox);

                // Seconds become milliseconds for Date; a stored 60 becomes 60000.
                long timestamp = reports.get(position).timestamp * 1000;
                Date date = new Date(timestamp);
                DateFormat dateTimeFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                // Label is the closure index, a dash, and the date and time in the locale's short
                // format.
                String res = reports.get(position).index + " - " + dateTimeFormat.format(date);
                c.setText(res);

                // The checkbox id is set to the closure index so the listener can find its item
                // again through setChecked.
                c.setId(reports.get(position).index);
                c.setChecked(reports.get(position).checked);
                c.setTypeface(FontUtils.light);
                c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        adapter.setChecked(compoundButton.getId(), b);
                    }
                });

                return templayout;
            }

            /**
             * Updates every item with that index, so items sharing an index change together.
             */
            void setChecked(int id, boolean b) {
                for (ZReportItem i : reports) {
                    if (i.index == id)
                        i.checked = b;
                }
            }

            void setCheckedAll(boolean b) {
                for (ZReportItem i : reports) {
                    i.checked = b;
                }
            }

            /**
             * Loads the closure list off the UI thread behind a progress dialog; myActivity and
             * progressDialog belong to DialogAsynkTask.
             */
            private class ZReportAsyncTask extends DialogAsynkTask {
                ZReportAdapter adapter;
                Cursor cursor;

                ZReportAsyncTask(Activity activity, ZReportAdapter adapter) {
                    this.myActivity = activity;
                    this.adapter = adapter;
                }

                @Override
                protected void onPreExecute() {
                    init(myActivity, myActivity.getResources().getString(R.string.wait),
                            myActivity.getResources().getString(R.string.computing_statistics));
                }

                @Override
                protected Void doInBackground(Void... nothing) {
                    // Clears the earlier selection and assigns the enclosing adapter's reports
                    // list from the background thread.
                    exportFragment.zReportItems = null;
                    cursor = exportFragment.documentsQuery();
                    reports = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        // Column 0 is chiusura_index and column 1 chiusura_timestamp, in the order
                        // of the select list.
                        ZReportItem z = new ZReportItem(cursor.getInt(0), cursor.getLong(1));
                        reports.add(z);
                    }

                    cursor.close();
                    return null;
                }

                @Override
                protected void onPostExecute(Void vVoid) {
                    // The adapter is attached only after reports is filled, so the list draws the
                    // loaded items.
                    progressDialog.dismiss();
                    listView.setAdapter(adapter);
                }

            }
        }
    }

    // Z reports of the selected period; outside Z report mode the query stays empty
    Cursor documentsQuery() {
        String orderBy = "";
        String listFields = "";
        String where = "";
        String queryString = "";
        // Each branch selects distinct closure indexes and timestamps ordered by index; always
        // reads the whole chiusure table.
        if (isZReportMode() && always) {
            listFields = "chiusura_index,chiusura_timestamp";
            where = " from chiusure";
            orderBy = " order by chiusura_index";

        } else if (isZReportMode() && today) {
            listFields = "chiusura_index,chiusura_timestamp";
            Date d = new Date();
            d.setTime(System.currentTimeMillis());
            where = " from chiusure where chiusura_timestamp<=" + getTodayEnd(d) + " and chiusura_timestamp>=" + getTodayStart(d);
            orderBy = " order by chiusura_index";

        } else if (isZReportMode() && fromTo) {
            listFields = "chiusura_index,chiusura_timestamp";
            // Equal start and end are replaced by today's bounds in milliseconds, and the fields
            // keep these new values for later queries.
            if(end.equals(start))
            {
                Date d = new Date();
                d.setTime(System.currentTimeMillis());
                end = getTodayEnd(d) * 1000;
                start = getTodayStart(d) * 1000;
            }
            where = " from chiusure where chiusura_timestamp<=" + end / 1000 + " and chiusura_timestamp>=" + start / 1000;
            orderBy = " order by chiusura_index";
        }
        if (!listFields.isEmpty()) {
            queryString = "select distinct " + listFields + where + orderBy;
        }
        // The query runs on the shared database in Static.
        return Static.dataBase.rawQuery(queryString, null);
    }

    /**
     * Sets the Date to 23:59 local time in place, leaving seconds and milliseconds as they were,
     * and returns epoch seconds.
     */
    long getTodayEnd(Date d) {
        d.setHours(23);
        d.setMinutes(59);
        return d.getTime() / 1000;
    }

    /**
     * Sets the Date to 00:00 local time in place, leaving seconds and milliseconds as they were,
     * and returns epoch seconds.
     */
    long getTodayStart(Date d) {
        d.setHours(0);
        d.setMinutes(0);
        return d.getTime() / 1000;
    }

    /**
     * This list holds the indexes ticked at the last OK press in the selector dialog.
     */
    public ArrayList<String> getZReportIndexes() {
        // Returns the live list, which the OK handler replaces with a new one on each press.
        return ZReportIndexes;
    }
}
