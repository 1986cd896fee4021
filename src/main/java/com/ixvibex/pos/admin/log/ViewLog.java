/*
 * Lists the log rows of one calendar day, optionally narrowed to one event chosen in a spinner,
 * and opens an export dialog for a range of days. The date picker, the spinner listener and
 * onCreate all call loadLog, which rebuilds the shared entries list from the database and notifies
 * LogAdapter, which reads that same list for every row. onCreate must find the date button and set
 * up the spinner and the list adapter before its own loadLog call, because loadLog reads all
 * three. The last export dialog is kept so that onActivityResult can pass it the directory the
 * chooser returns.
 */
package com.ixvibex.pos.admin.log;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows the rows of the log table of one day, optionally only those of one event, and exports a
 * range of days through LogRangeDialogExportDlg (csv, xml, json).
 */
public class ViewLog extends Activity {

    /**
     * Request code LogRangeDialogExportDlg asks the directory chooser with.
     */
    static final int EXPORT_DIRECTORY_SELECTOR = 11;

    ListView logList;
    Button dateButton;
    Spinner eventSpinner;
    /**
     * The day on screen; only its date matters, since loadLog clears the hour, minute and second
     * of its copy.
     */
    Calendar day = Calendar.getInstance();
    /**
     * Same order as the spinner labels, so a spinner position indexes this list directly.
     */
    ArrayList<LogEntry.LogEvExplained> events;
    /**
     * Shared with LogAdapter: loadLog clears and refills it, then notifies the adapter.
     */
    ArrayList<LogEntry> entries = new ArrayList<LogEntry>();
    /**
     * Null until an export button is pressed; onActivityResult ignores chooser results while it is
     * null.
     */
    LogRangeDialogExportDlg exportDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_log);
        FontUtils.setCustomFont(findViewById(R.id.view_log_root));

        logList = (ListView) findViewById(R.id.view_log_list);
        // Set before the first loadLog, which casts this adapter to BaseAdapter to notify it.
        logList.setAdapter(new LogAdapter());

        dateButton = (Button) findViewById(R.id.view_log_date);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current day; its month is zero-based like Calendar's, so
                // onDateSet can pass it straight to day.set.
                new DatePickerDialog(ViewLog.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        day.set(year, month, dayOfMonth);
                        loadLog();
                    }
                }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The first event of the list is EVENT_UNKNOWN, shown as "all": it sets no filter.
        events = LogEntry.C().getEvents(this);
        ArrayList<String> labels = new ArrayList<String>();
        for (LogEntry.LogEvExplained ev : events)
            labels.add(ev.explanation);
        eventSpinner = (Spinner) findViewById(R.id.view_log_event);
        ArrayAdapter<String> eventsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
        eventsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventSpinner.setAdapter(eventsAdapter);
        eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadLog();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // the position in the format list is the export mode of LogRangeDialogExportDlg
        int[] exportButtons = {R.id.view_log_export_csv, R.id.view_log_export_xml, R.id.view_log_export_json};
        for (int i = 0; i < exportButtons.length; i++) {
            // A final copy for the listener: csv is 0, xml 1, json 2.
            final int mode = i;
            findViewById(exportButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exportDlg = new LogRangeDialogExportDlg(ViewLog.this, mode);
                    // The export range starts from the day being viewed.
                    exportDlg.setStartDate(day);
                    exportDlg.show();
                }
            });
        }

        findViewById(R.id.view_log_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadLog();
    }

    /**
     * Reads the rows of the chosen day (log_timestamp is in seconds), newest first.
     */
    void loadLog() {
        // A clone, so the shown day keeps its own time of day.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) start.clone();
        // The exclusive upper bound is the next midnight; adding a calendar day rolls over month
        // ends (31 January gives 1 February), and across a clock change the span is 23 or 25 hours
        // instead of 86400 seconds.
        end.add(Calendar.DAY_OF_MONTH, 1);
        // Dividing by 1000 also drops the milliseconds the clone kept, so both bounds are whole
        // seconds.
        dateButton.setText(Utils.getDateString(start.getTimeInMillis() / 1000));

        ArrayList<String> args = new ArrayList<String>();
        String where = "log_timestamp>=? AND log_timestamp<?";
        args.add(String.valueOf(start.getTimeInMillis() / 1000));
        args.add(String.valueOf(end.getTimeInMillis() / 1000));
        int selected = eventSpinner.getSelectedItemPosition();
        // Position 0 means no filter; -1, when the spinner has no selection, is also left
        // unfiltered by this test.
        if (selected > 0) {
            where += " AND log_event=?";
            args.add(String.valueOf(LogEntry.C().toInteger(events.get(selected).event)));
        }

        entries.clear();
        // Null columns fetches every column; each is later looked up by name, so column order does
        // not matter.
        Cursor c = Static.dataBase.query("log", null, where, args.toArray(new String[0]), null, null, "log_timestamp DESC");
        while (c.moveToNext()) {
            LogEntry entry = LogEntry.C();
            entry.id = c.getInt(c.getColumnIndex("_id"));
            entry.event = entry.fromInteger(c.getInt(c.getColumnIndex("log_event")));
            entry.timestamp = c.getLong(c.getColumnIndex("log_timestamp"));
            entry.operatorId = c.getInt(c.getColumnIndex("log_operator"));
            entry.tavolo = c.getString(c.getColumnIndex("log_table"));
            entry.description = c.getString(c.getColumnIndex("log_description"));
            // An amount of -1 is left out of the row header by LogAdapter.
            entry.amount = c.getDouble(c.getColumnIndex("log_amount"));
            entry.itemsNum = c.getInt(c.getColumnIndex("log_num_of_items"));
            entry.orderNumber = c.getInt(c.getColumnIndex("log_order_number"));
            entries.add(entry);
        }
        // Closed before the adapter is notified.
        c.close();
        ((BaseAdapter) logList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXPORT_DIRECTORY_SELECTOR && resultCode == RESULT_OK && exportDlg != null) {
            // From API 29 the chooser gives a tree Uri, before that a path in "backupDir".
            if (Build.VERSION.SDK_INT >= 29) {
                // On this branch a result with no intent triggers no export.
                if (data != null)
                    exportDlg.doLogExport(data.getData());
            } else
                exportDlg.doLogExport(data.getStringExtra("backupDir"));
        }
    }

    /**
     * Reads entries directly, so it shows whatever loadLog last loaded; the row id is the table's
     * _id.
     */
    class LogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return entries.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled row is reused; only a missing one is inflated.
            if (row == null)
                row = LayoutInflater.from(ViewLog.this).inflate(android.R.layout.simple_list_item_2, parent, false);
            LogEntry entry = entries.get(position);
            TextView title = (TextView) row.findViewById(android.R.id.text1);
            TextView detail = (TextView) row.findViewById(android.R.id.text2);
            // For operator 3, table "5" and amount -1 the header is the date and time, the
            // operator label with 3, then "5", with no price.
            String header = Utils.getDateTimeString(entry.timestamp) + "  " + getString(R.string.operator) + " " + entry.operatorId;
            if (entry.tavolo != null && entry.tavolo.length() > 0)
                header += "  " + entry.tavolo;
            if (entry.amount != -1)
                header += "  " + Utils.formatPrice(entry.amount);
            title.setText(header);
            title.setTypeface(FontUtils.regular);
            // The description is passed through LogEntry.parse before it is shown.
            detail.setText(LogEntry.parse(entry.description));
            detail.setTypeface(FontUtils.light);
            return row;
        }
    }
}
