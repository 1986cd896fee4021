/*
 * Writes a list of documents to a tab-separated file in a catering folder on external storage,
 * then either offers it through a share chooser or shows a toast with its path. Constructing the
 * object starts a background thread at once, and its run calls save and then, only if a file was
 * created, send or the toast. save leaves its result in exportfile, which run and send read
 * afterwards; null there means nothing was written. The context must be an Activity, as UI work is
 * posted with runOnUiThread.
 */
package com.ixvibex.pos.stats.sodexo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixvibex.pos.R;
import com.ixvibex.pos.stats.DocsFragment;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

class SodexoExport implements Runnable {
    /**
     * Tab goes between columns and also replaces the commas inside each sodexo field, so its
     * sub-values land in their own columns.
     */
    private static String separator = "\t";
    Context context;
    ArrayList<DocsFragment.DocumentsData.DocumentData> data;
    boolean sendMail = false;
    private String sodexoPath;
    private File exportfile;


    SodexoExport(Context context, ArrayList<DocsFragment.DocumentsData.DocumentData> data, boolean sendMail) {
        this.context = context;
        this.data = data;
        this.sendMail = sendMail;
        // The thread starts last, after every field is assigned, because run reads context, data
        // and sendMail from the new thread.
        Thread thread = new Thread(this, "SodexoExport");
        thread.start();
    }

    /**
     * Builds the name from the localized catering label, a dash, the compact date-time from Utils
     * and ".csv", so each export gets a time-stamped name.
     */
    String getFileName() {
        String file = context.getString(R.string.catering) + "-";

        String datetime = Utils.getCompactDateTimeString();

        file += datetime;
        file += ".csv";

        return file;
    }

    void save() {
        // If the folder is absent, mkdirs creates it; if that fails, an error alert is posted to
        // the UI thread and save returns with exportfile still null, so run stops.
        sodexoPath = Utils.getSDPath() + "/" + context.getString(R.string.catering);
        File folder = new File(sodexoPath);
        boolean fileExists = folder.exists();

        if (!fileExists) {
            if (!folder.mkdirs()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.genericAlert(context, context.getString(R.string.error));
                    }
                });
                return;
            }
        }

        String file = getFileName();

        exportfile = new File(sodexoPath, file);


        // If opening the file fails, the export file is cleared and nothing is written.
        PrintWriter out = null;
        try {
            out = new PrintWriter(exportfile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            exportfile = null;
            return;
        }

        StringBuilder sb = new StringBuilder();


        // Ten columns: date and time, total, customer, then seven for the sodexo sub-values in the
        // order the field stores them.
        String header =
                context.getString(R.string.data_ora)
                + separator + context.getString(R.string.total_string)
                + separator + context.getString(R.string.cliente)
                + separator + context.getString(R.string.employee_code)
                + separator + context.getString(R.string.badge_code)
                + separator + context.getString(R.string.company)
                + separator + context.getString(R.string.cost_center)
                + separator + context.getString(R.string.employee_name)
                + separator + context.getString(R.string.employee_surname)
                + separator + context.getString(R.string.badge_read_code);
        sb.append(header + "\n");

        // One line per document. A missing customer leaves that column empty but keeps its
        // separator; a null sodexo field leaves off the last seven columns. Example: field
        // "E1,B2,C3,D4,N5,S6,R7" is written after the customer column as E1, B2 and so on up to
        // R7, separated by tabs.
        for (DocsFragment.DocumentsData.DocumentData o : data) {
            sb.append(Utils.getDateTimeString(o.timestamp));
            sb.append(separator);
            sb.append(o.val);
            sb.append(separator);
            if(o.customer != null)
                sb.append(((DocsFragment.Customers.Customer)o.customer).name);
            sb.append(separator);
            if(o.sodexoField != null)
                sb.append(o.sodexoField.replace(",", separator));
            sb.append("\n");
        }

        out.write(sb.toString());
        out.close();
    }

    void send() {

            /* send */
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/csv");

        if (Configs.email_address != null)
            intent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{Configs.email_address});

        intent.putExtra(Intent.EXTRA_SUBJECT, "Catering POS");
        intent.putExtra(Intent.EXTRA_TEXT, "Export");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The file is passed as a content URI from the FileProvider registered under the package
        // name plus ".provider", with read permission granted to the receiving app.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(exportfile.getAbsolutePath())));
        context.startActivity(Intent.createChooser(intent, "Send eMail.."));
    }

    @Override
    public void run() {

        save();

        if (exportfile == null)
            return;

        // Sharing needs both the caller's flag and the global mail setting; otherwise the user is
        // told where the file was saved.
        if (sendMail && Configs.abilita_invio_mail) {
            send();
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.customToast(context,
                            context.getString(R.string.save_done) + ": " + exportfile.getAbsolutePath(),
                            R.drawable.checkmark_white,
                            Toast.LENGTH_LONG);
                }
            });
        }
    }
}
