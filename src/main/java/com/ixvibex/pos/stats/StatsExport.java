/*
 * Writes a statistics grid to a semicolon-separated CSV file on a background thread, then either
 * offers the file through a send chooser or shows a toast with its path. Each constructor stores
 * its inputs and at once starts a thread that runs run(), which calls save() and then, only if
 * saved is true, send() or the toast. The target is a plain directory path or a storage-access
 * tree Uri, and save() records the created file in exportfile or exportdocfile, which send() and
 * the toast read later. Error dialogs and the toast are posted to the UI thread by casting context
 * to Activity, so the context passed in must be an Activity.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class StatsExport implements Runnable {

    Context context;
    Sales.StatData data;
    /**
     * The constructors set either this tree Uri or statsPath, never both; save() checks statsPath
     * first.
     */
    private Uri statsTreeUri;
    private int statType;
    private String statsPath;
    /**
     * Set by save(); at most one of exportdocfile and exportfile ends up non-null, and it selects
     * both the output stream and the attachment Uri.
     */
    private DocumentFile exportdocfile;
    private File exportfile;
    boolean sendMail = false;
    /**
     * Becomes true only after the whole grid has been written and every stream closed; run() does
     * nothing more while it is false.
     */
    private boolean saved = false;

    /**
     * All fields are assigned before the thread starts, so run() sees them; callers need no
     * further call to trigger the export.
     */
    StatsExport(Context ctx, Sales.StatData data, int exporttype, boolean sendbymail, String path) {
        this.context = ctx;
        this.data = data;
        this.sendMail = sendbymail;
        this.statType = exporttype;
        this.statsPath = path;
        new Thread(this, "StatsExport").start();
    }

    StatsExport(Context ctx, Sales.StatData data, int exporttype, boolean sendbymail, Uri path) {
        this.context = ctx;
        this.data = data;
        this.sendMail = sendbymail;
        this.statType = exporttype;
        this.statsTreeUri = path;
        new Thread(this, "StatsExport").start();
    }

    /**
     * Name is "stats-" + saved nickname + "-" + compact date-time + "-" + the label at index
     * statType of sell_stat_types + ".csv", so statType must be a valid index into that array.
     */
    String getStatsFileName() {
        String[] dialog_array = context.getResources().getStringArray(R.array.sell_stat_types);
        return "stats-" + PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NICNAME) + "-" + Utils.getCompactDateTimeString() + "-" + dialog_array[statType] + ".csv";
    }

    /**
     * Called from the worker thread, so the alert is posted to the activity's UI thread.
     */
    private void showError() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.genericAlert(context, context.getString(R.string.error));
            }
        });
    }

    void save() {
        String fileName = getStatsFileName();

        if (statsPath != null) {
            File stats_dir = new File(statsPath);
            if (!stats_dir.exists()) {
                // If the directory cannot be created, an error is shown and nothing is written,
                // leaving saved false.
                if (!stats_dir.mkdirs()) {
                    showError();
                    return;
                }
            }
            exportfile = new File(statsPath, fileName);
        } else if (statsTreeUri != null) {
            DocumentFile pickedDir = DocumentFile.fromTreeUri(context, statsTreeUri);
            // The picked tree must resolve to an existing, writable directory, otherwise the
            // export stops with an error.
            if (pickedDir == null || pickedDir.exists() == false || pickedDir.isDirectory() == false || pickedDir.canWrite() == false) {
                showError();
                return;
            }
            // createFile returns null when the provider cannot create the file; exportdocfile then
            // stays null and the write step below returns without writing.
            exportdocfile = pickedDir.createFile("csv", fileName);
        }
        int cols = 0;
        ParcelFileDescriptor pfd = null;
        try {
            FileOutputStream fos = null;
            // With no target file at all, the method returns and saved stays false, so run()
            // neither sends nor shows a toast.
            if (exportfile != null) {
                fos = new FileOutputStream(exportfile);
            } else if (exportdocfile != null) {
                // The descriptor is kept in pfd so it can be closed after the streams.
                pfd = context.getContentResolver().
                        openFileDescriptor(exportdocfile.getUri(), "w");
                fos = new FileOutputStream(pfd.getFileDescriptor());
            } else
                return;
            // Autoflushing UTF-8 stream over whichever FileOutputStream was opened.
            PrintStream ps = new PrintStream(fos, true, "UTF-8");
            // The leading separator leaves the top-left cell empty, above the column of row
            // labels.
            ps.print(";");
            cols = data.headersX.items.size();
            int i = 0;
            // Example: headers A and B give ";A;B\n", or ";A;A;B;B\n" when factType is 2 so that
            // quantity and value each get a column.
            for (Sales.StatData.GridHeader cHeader : data.headersX.items) {
                ps.print(cHeader.name);
                // value and quantity: each column header is written twice
                if (data.factType == 2)
                    ps.print(";" + cHeader.name);
                // The line ends after the last header; with no X headers only ";" is written and
                // no newline.
                if (i == cols - 1)
                    ps.print("\n");
                else
                    ps.print(";");
                i++;
            }

            int rowindex = 0;
            // One line per Y header: its label, then one cell per column, read from fract,
            // quantity and value at [x][rowindex].
            for (Sales.StatData.GridHeader rHeader : data.headersY.items) {
                ps.print(rHeader.name + ";");
                for (int x = 0; x < cols; x++) {
                    String qty = "";
                    // A positive fractional amount is printed with one decimal (1.25 gives "1.3");
                    // otherwise the quantity is truncated to an int (3.0 gives "3").
                    if (data.fract[x][rowindex] > 0) {
                        qty = String.format("%.1f", data.fract[x][rowindex]);
                    } else {
                        qty = String.format("%d", (int) data.quantity[x][rowindex]);
                    }
                    // Both numbers use String.format with the default locale, so the decimal mark
                    // follows the device locale.
                    String val = String.format("%.2f", data.value[x][rowindex]);
                    // factType 0 keeps only the quantity, 1 only the value, any other value writes
                    // both; with qty "3" and val "4.50" the cell is "3;4.50".
                    switch (data.factType) {
                        case 0:
                            break;
                        case 1:
                            qty = val;
                            break;
                        default:
                            qty = qty + ";" + val;
                            break;

                    }
                    ps.print(qty + (x == cols - 1 ? "\n" : ";"));
                }
                rowindex++;
            }
            // Closed in order print stream, file stream, then the document descriptor; saved is
            // set only once all three succeed.
            ps.close();
            fos.close();
            if (pfd != null)
                pfd.close();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showError();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ACTION_SEND intent for text/csv, adding a recipient only when
     * Configs.email_address is set.
     */
    void send() {

        Intent sendIntent;
        sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/csv");
        if (Configs.email_address != null)
            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{Configs.email_address});
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Statistics report from POS");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Statistics in attachment");
        // Lets the app chosen from the chooser read the attached Uri.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (exportfile != null) {
            // A plain file is exposed through the FileProvider whose authority is the package name
            // plus ".provider"; a document file already has a content Uri.
            sendIntent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider", new File(exportfile.getAbsolutePath())));
        } else if (exportdocfile != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, exportdocfile.getUri());
        }

        context.startActivity(Intent.createChooser(sendIntent, "Send eMail.."));
    }

    /**
     * Runs on the worker thread: save(), then send() when both sendMail and
     * Configs.abilita_invio_mail are true, otherwise a confirmation toast.
     */
    @Override
    public void run() {
        save();
        if (!saved)
            return;
        if (sendMail && Configs.abilita_invio_mail) {
            send();
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String exfilepath = "";
                    if (exportfile != null) {
                        exfilepath = exportfile.getAbsolutePath();
                    } else if (exportdocfile != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        exfilepath = Utils.getPathFromDocumentUri(exportdocfile.getUri(), context);
                    }
                    Utils.customToast(context, context.getString(R.string.save_done) + ": " + exfilepath, R.drawable.checkmark_white, Toast.LENGTH_LONG);
                }
            });
        }
    }
}
