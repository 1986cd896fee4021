/*
 * Exports the log table for a user-chosen date range as CSV, XML or JSON, chosen by the
 * constructor's type as an index into exts. Pressing OK only asks ExportUtils to pick a target.
 * The export begins when one of the doLogExport overloads stores a filesystem directory or a
 * document-tree Uri and starts DoLogExport. That task reads the rows and formats them off the UI
 * thread, then saveFile writes the text on the UI thread and shows the path with share actions.
 * startInterval, endInterval, exportDir and treeUri are shared state between the dialog and the
 * task.
 */
package com.ixvibex.pos.admin.log;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.export.ExportUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

public class LogRangeDialogExportDlg extends Dialog {

    private String exportDir;
    DateRangeSelector rangeSelector;
    TextView outputText;
    /**
     * Indexed by exportMode for the header text, the file extension and the createFile type
     * argument, so exportMode must be 0, 1 or 2.
     */
    String[] exts = {"csv", "xml", "json"};
    Calendar startInterval;
    Calendar endInterval;
    private int exportMode;
    private Uri treeUri;
    /**
     * Fields within each CSV row are separated by semicolons.
     */
    private char CSV_SEPARATOR = ';';
    private Activity activity;

    public LogRangeDialogExportDlg(Activity activity, int type) {
        super(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.activity = activity;
        this.exportMode = type;
        setContentView(R.layout.export_dialog);
        setCancelable(true);
        FontUtils.setCustomFont(findViewById(R.id.export_dialog_root));
        findViewById(R.id.export_dialog_close)
            .setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     dismiss();
                 }
            });
        findViewById(R.id.export_dialog_ok)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exportDialogPressed();
                }
            });
        outputText = (TextView) findViewById(R.id.export_dialog_output);
        rangeSelector = (DateRangeSelector) findViewById(R.id.export_dialog_range);
        TextView headerText = (TextView) findViewById(R.id.export_dialog_header);
        // A type outside 0–2 throws ArrayIndexOutOfBoundsException here while the dialog is being
        // built.
        headerText.setText(this.activity.getString(R.string.export)+" "+exts[this.exportMode]);
    }

    void exportDialogPressed() {
        outputText.setText("");
        outputText.setVisibility(android.view.View.GONE);
        // Request code 11 is passed along. Nothing is exported until a doLogExport overload is
        // called with the chosen target.
        ExportUtils.selectExportDirectory(this.activity, this.activity, 11);
    }

    public void setStartDate(Calendar day) {
        startInterval = Calendar.getInstance();
        // The time is copied into a new Calendar so the caller's object is not changed.
        // Milliseconds are not reset: a day at 14:30:12.345 gives start 00:00:00.345 and end
        // 23:59:59.345.
        startInterval.setTimeInMillis(day.getTimeInMillis());
        startInterval.set(Calendar.HOUR_OF_DAY, 0);
        startInterval.set(Calendar.MINUTE, 0);
        startInterval.set(Calendar.SECOND, 0);

        // end calendar defaults to same day
        endInterval = Calendar.getInstance();
        endInterval.setTimeInMillis(day.getTimeInMillis());
        endInterval.set(Calendar.HOUR_OF_DAY, 23);
        endInterval.set(Calendar.MINUTE, 59);
        endInterval.set(Calendar.SECOND, 59);

        rangeSelector.setStartDateTimestamp(startInterval.getTimeInMillis());
        rangeSelector.setEndDateTimestamp(endInterval.getTimeInMillis());
    }

    public class DoLogExport extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress = null;
        long downLimit, upLimit;
        String filename;
        String buffer;

        public DoLogExport()
        {
            // The selector is read when the task is constructed, on the calling thread, and
            // overwrites the dialog's intervals. The limits are converted to whole seconds by
            // integer division, for example 86400999 ms becomes 86400 s.
            startInterval = rangeSelector.getStartDateTime();
            endInterval = rangeSelector.getEndDateTime();
            downLimit = startInterval.getTimeInMillis()/1000;
            upLimit = endInterval.getTimeInMillis()/1000;
        }

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(activity, activity.getString(R.string.wait),
                    activity.getString(R.string.processing), true);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            ArrayList<LogEntry> log = readLogs(downLimit, upLimit);
            // The file name combines both range dates and the format extension, for example
            // export_<start>_<end>.csv.
            filename = "export_" + Utils.getSimpleDateString(startInterval) + "_" +
                Utils.getSimpleDateString(endInterval) + "." + exts[exportMode];
            buffer = formatExportData(log, exportMode);

            try{
                // Fixed one-second pause before returning. An interrupt is only logged and the
                // export continues.
                Thread.sleep(1000);
            }
            catch( InterruptedException e ){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the UI thread, so saveFile may update outputText. The progress dialog is
            // closed only after the write attempt.
            saveFile(filename, buffer);
            if( progress != null ){
                progress.cancel();
            }
        }
    }

    /**
     * Only exportDir is set here. saveFile checks exportDir before treeUri, so a directory set
     * once on this dialog is used for later exports too.
     */
    void doLogExport(String directory) {
        this.exportDir = directory;
        (new LogRangeDialogExportDlg.DoLogExport()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only treeUri is set here. It is used only while exportDir is still null.
     */
    void doLogExport(Uri uri) {
        this.treeUri = uri;
        (new LogRangeDialogExportDlg.DoLogExport()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns an empty string for a type outside 0–2 or when XML serialisation fails.
     */
    private String formatExportData(ArrayList<LogEntry> logs, int type) {
        StringBuilder outputBuffer = new StringBuilder();

        switch (type) {
            case 0: // CSV
                for (int i=0; i<logs.size(); i++) {
                    outputBuffer.append(logs.get(i).id);
                    outputBuffer.append(CSV_SEPARATOR);
                    outputBuffer.append(logs.get(i).event);
                    outputBuffer.append(CSV_SEPARATOR);
                    // The description is wrapped in double quotes so separators inside the parsed
                    // text stay within one field.
                    outputBuffer.append("\"");
                    outputBuffer.append(LogEntry.parse(logs.get(i).description));
                    outputBuffer.append("\"");
                    outputBuffer.append(CSV_SEPARATOR);
                    outputBuffer.append(Utils.getDateTimeString(logs.get(i).timestamp));
                    outputBuffer.append(CSV_SEPARATOR);
                    outputBuffer.append(logs.get(i).operatorId);
                    outputBuffer.append(CSV_SEPARATOR);
                    // Sentinel values (null table, orderNumber 0, itemsNum -1, amount -1) become
                    // empty fields. Every row therefore keeps eleven fields and ten separators.
                    if( logs.get(i).tavolo != null )
                        outputBuffer.append(logs.get(i).tavolo);
                    else
                        outputBuffer.append("");
                    outputBuffer.append(CSV_SEPARATOR);
                    if( logs.get(i).orderNumber != 0 )
                        outputBuffer.append(logs.get(i).orderNumber);
                    else
                        outputBuffer.append("");
                    outputBuffer.append(CSV_SEPARATOR);
                    if( logs.get(i).itemsNum != -1 )
                        outputBuffer.append(logs.get(i).itemsNum);
                    else
                        outputBuffer.append("");
                    outputBuffer.append(CSV_SEPARATOR);
                    if( logs.get(i).amount != -1 )
                        outputBuffer.append(Utils.formatPrice(logs.get(i).amount));
                    else
                        outputBuffer.append("");
                    outputBuffer.append(CSV_SEPARATOR);
                    outputBuffer.append(logs.get(i).training);
                    outputBuffer.append(CSV_SEPARATOR);
                    outputBuffer.append(logs.get(i).signature);
                    // Rows end with CRLF, and no header row is written.
                    outputBuffer.append("\r\n");
                }
                break;
            case 1: { // XML
                try {
                    XmlSerializer xmlSerializer = Xml.newSerializer();
                    StringWriter writer = new StringWriter();
                    xmlSerializer.setOutput(writer);

                    // The declaration is UTF-8 with standalone="yes".
                    xmlSerializer.startDocument("UTF-8", true);
                    for (int i = 0; i < logs.size(); i++) {
                        xmlSerializer.startTag(null, "record");

                        xmlSerializer.startTag(null, "id");
                        xmlSerializer.text(String.valueOf(logs.get(i).id));
                        xmlSerializer.endTag(null, "id");

                        xmlSerializer.startTag(null, "event");
                        xmlSerializer.text(String.valueOf(logs.get(i).event));
                        xmlSerializer.endTag(null, "event");

                        // These element names come from string resources, so the tags depend on
                        // the device language.
                        xmlSerializer.startTag(null, activity.getString(R.string.description));
                        xmlSerializer.text(String.valueOf(LogEntry.parse(logs.get(i).description)));
                        xmlSerializer.endTag(null, activity.getString(R.string.description));

                        xmlSerializer.startTag(null, activity.getString(R.string.data_ora));
                        xmlSerializer.text(Utils.getDateTimeString(logs.get(i).timestamp));
                        xmlSerializer.endTag(null, activity.getString(R.string.data_ora));

                        xmlSerializer.startTag(null, activity.getString(R.string.operator));
                        xmlSerializer.text(String.valueOf(logs.get(i).operatorId));
                        xmlSerializer.endTag(null, activity.getString(R.string.operator));

                        // Optional elements are omitted instead of left empty. Amount is written
                        // before item count here, while CSV has item count first.
                        if (logs.get(i).tavolo != null) {
                            xmlSerializer.startTag(null, activity.getString(R.string.table));
                            xmlSerializer.text(String.valueOf(logs.get(i).tavolo));
                            xmlSerializer.endTag(null, activity.getString(R.string.table));
                        }

                        if (logs.get(i).orderNumber != 0) {
                            xmlSerializer.startTag(null, activity.getString(R.string.numero_progressivo));
                            xmlSerializer.text(String.valueOf(logs.get(i).orderNumber));
                            xmlSerializer.endTag(null, activity.getString(R.string.numero_progressivo));
                        }

                        if (logs.get(i).amount != -1) {
                            xmlSerializer.startTag(null, activity.getString(R.string.order));
                            xmlSerializer.text(Utils.formatPrice(logs.get(i).amount));
                            xmlSerializer.endTag(null, activity.getString(R.string.order));
                        }

                        if (logs.get(i).itemsNum != -1) {
                            xmlSerializer.startTag(null, activity.getString(R.string.items));
                            xmlSerializer.text(String.valueOf(logs.get(i).itemsNum));
                            xmlSerializer.endTag(null, activity.getString(R.string.items));
                        }

                        xmlSerializer.startTag(null, "training");
                        xmlSerializer.text(String.valueOf(logs.get(i).training));
                        xmlSerializer.endTag(null, "training");

                        xmlSerializer.startTag(null, "signature");
                        xmlSerializer.text(String.valueOf(logs.get(i).signature));
                        xmlSerializer.endTag(null, "signature");

                        xmlSerializer.endTag(null, "record");
                    }
                    xmlSerializer.endDocument();
                    xmlSerializer.flush();
                    // The text is appended only after the document completes, so an IOException
                    // yields an empty string rather than partial XML.
                    outputBuffer.append(writer.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: { // JSON
                Gson gson = new Gson();
                // Gson serialises the raw LogEntry fields, so the description is not passed
                // through LogEntry.parse, the timestamp is not formatted and sentinel values
                // appear as is.
                String json = gson.toJson(logs);
                outputBuffer.append(json);
                break;
            }
        }

        return outputBuffer.toString();
    }

    private ArrayList<LogEntry> readLogs(long downLimit, long upLimit) {
        ArrayList<LogEntry> result = new ArrayList<LogEntry>();
        // The range is half-open in seconds. With upLimit taken from 23:59:59, rows stamped in
        // that final second are excluded. Both bounds are longs, so concatenating them into the
        // SQL needs no quoting.
        String selectLog = "select * from log where (log_timestamp>=" + downLimit;
        selectLog += " and log_timestamp<" + upLimit + ")";

        Cursor data = Static.dataBase.rawQuery(selectLog, null);

        while (data.moveToNext()) {
            LogEntry entry = LogEntry.createEntry();
            entry.id = data.getInt(data.getColumnIndex("_id"));
            // The stored integer is mapped to an event through fromInteger on a throwaway entry.
            entry.event = LogEntry.createEntry().fromInteger(data.getInt(data.getColumnIndex("log_event")));
            entry.tavolo = data.getString(data.getColumnIndex("log_table"));
            entry.timestamp = data.getLong(data.getColumnIndex("log_timestamp"));
            entry.operatorId = data.getInt(data.getColumnIndex("log_operator"));
            entry.description = data.getString(data.getColumnIndex("log_description"));
            entry.signature = data.getString(data.getColumnIndex("log_signature"));
            // Only the value 1 means training; any other value maps to false.
            entry.training = data.getInt(data.getColumnIndex("log_training")) == 1;
            entry.itemsNum = data.getInt(data.getColumnIndex("log_num_of_items"));
            entry.amount = data.getDouble(data.getColumnIndex("log_amount"));
            // Rounds to two decimals, for example 3.14159 × 100 = 314.159, rounded to 314, giving
            // 3.14.
            entry.amount = Math.round(entry.amount * 100.0)/100.0;
            entry.orderNumber = data.getInt(data.getColumnIndex("log_order_number"));
            result.add(entry);
        }

        // The cursor is closed once every row has been copied into entries.
        data.close();

        return result;
    }

    private void saveFile(String filename, String buffer) {
        File file;
        String path = "";

        try {
            if (this.exportDir != null) {
                // The plain-directory branch writes with the platform default charset and shows
                // the absolute path.
                file = new File(this.exportDir, filename);
                OutputStream fos = new FileOutputStream(file);
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                osw.append(buffer);
                osw.close();
                fos.close();
                path=file.getAbsolutePath();
                outputText.setVisibility(android.view.View.VISIBLE);
                outputText.setText(path);
                // Share actions get the file path here but the document Uri in the tree branch.
                ExportUtils.showShareActions(this.activity, path);
            }
            else if (this.treeUri != null) {
                DocumentFile pickedDir = DocumentFile.fromTreeUri(this.activity, this.treeUri);
                if (pickedDir != null) {
                    // The extension goes in the type argument and the full file name as the
                    // display name.
                    DocumentFile newFile = pickedDir.createFile(exts[this.exportMode], filename);
                    if (newFile != null) {
                        ParcelFileDescriptor pfd = this.activity.getContentResolver().openFileDescriptor(newFile.getUri(), "w");
                        // Writes through a descriptor opened in "w" mode, then closes the writer,
                        // stream and descriptor in that order.
                        FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                        OutputStreamWriter osw = new OutputStreamWriter(fos);
                        osw.append(buffer);
                        osw.close();
                        fos.close();
                        pfd.close();
                        // Below API 24 the file is still written, but no path is shown and no
                        // share actions are offered.
                        if (Build.VERSION.SDK_INT >= 24) {
                            path = Utils.getPathFromDocumentUri(newFile.getUri(), this.activity);
                            outputText.setVisibility(android.view.View.VISIBLE);
                            outputText.setText(path);
                            ExportUtils.showShareActions(this.activity, newFile.getUri());
                        }
                    }
                    else Utils.errorToast(this.activity, R.string.error);
                }
                else Utils.errorToast(this.activity, R.string.error);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any write failure in either branch ends in the same generic error toast.
            Utils.errorToast(this.activity, R.string.error);
        }
    }
}
