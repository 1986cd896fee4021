/*
 * Lets a screen pick an export folder, then report where a file was saved and optionally share it
 * by email. Folder picking uses Utils.selectPathDirectory on Android 10 (Q) and later and the
 * in-app MediaSDActivity before it, and the result reaches the caller's onActivityResult under the
 * request code it passed. The save dialogs offer a share button only when
 * Configs.abilita_invio_mail is set, and that button builds an ACTION_SEND intent through the
 * matching sendReport overload.
 */
package com.ixvibex.pos.utils.export;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.MediaSDActivity;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;

import java.io.File;

public class ExportUtils {

    /**
     * Request codes that callers pass to selectExportDirectory and match in onActivityResult; each
     * value is distinct.
     */
    public static class Request {
        public static final int DOCUMENTS = 1;
        public static final int DOCUMENTS_CF = 2;
        public static final int ZREPORT = 3;
        public static final int WAREHOUSE = 4;
        public static final int PRINT_REPORT = 5;
        public static final int CLERK_REPORT = 6;
        public static final int SHIFT_REPORT = 7;
        public static final int CUSTOMERS = 8;
        public static final int WAREHOUSE_STOCK = 9;
        public static final int SUMMARY_REPORT = 10;
        public static final int LOG = 11;
    }

    private static Intent getIntent(Context context) {
        Intent getSaveDirIntent = new Intent(context, MediaSDActivity.class);
        // folder selection mode
        getSaveDirIntent.putExtra("action", 4);
        // The picker opens at the configured export path.
        getSaveDirIntent.putExtra("searchPath", Utils.getExportPath());
        return getSaveDirIntent;
    }

    /**
     * The two overloads differ only in whether a Fragment or an Activity receives the result.
     */
    public static void selectExportDirectory(Context context, Fragment fragment, int requestCode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Utils.selectPathDirectory(Utils.getExportPath(), fragment, requestCode);
        } else {
            fragment.startActivityForResult(getIntent(context), requestCode);
        }
    }

    public static void selectExportDirectory(Context context, Activity activity, int requestCode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Utils.selectPathDirectory(Utils.getExportPath(), activity, requestCode);
        } else {
            activity.startActivityForResult(getIntent(context), requestCode);
        }
    }

    public static void showShareActions(Context context, String path) {
        CustomAlertDialog alert = new CustomAlertDialog(context);
        alert.setTitle(context.getString(R.string.save_done));
        alert.setCancelable(true);
        alert.setMessage("File salvato in " + path);
        alert.setIcon(R.drawable.check_round_white);
        // With sharing on, Close is the negative button and Share the positive; with it off, Close
        // takes the positive slot and no Share is offered.
        if (Configs.abilita_invio_mail) {
            alert.setNegativeButton(context.getString(R.string.close),
                    () -> alert.dismiss());
            alert.setPositiveButton(context.getString(R.string.share),
                    () -> sendReport(context, path));
        } else
            alert.setPositiveButton(context.getString(R.string.close),
                    () -> alert.dismiss());
    }

    public static void showShareActions(Context context, Uri file) {
        // The tree Uri is turned into a path only for the message text; Share passes the original
        // Uri on unchanged.
        final String path = Utils.getPathFromTreeUri(file);
        CustomAlertDialog alert = new CustomAlertDialog(context);
        alert.setTitle(context.getString(R.string.save_done));
        alert.setCancelable(true);
        alert.setMessage("File salvato in " + path);
        alert.setIcon(R.drawable.check_round_white);
        if (Configs.abilita_invio_mail) {
            alert.setNegativeButton(context.getString(R.string.close),
                    () -> alert.dismiss());
            alert.setPositiveButton(context.getString(R.string.share),
                    () -> sendReport(context, file));
        } else
            alert.setPositiveButton(context.getString(R.string.close),
                    () -> alert.dismiss());
    }

    static void sendReport(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Both MIME types are joined with a comma into one type string.
        intent.setType("message/rfc822," +
                "application/octet-stream");
        // No recipient is preset when no email address is configured, leaving the user to choose
        // one.
        if (Configs.email_address != null)
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Configs.email_address});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Report from Atos");
        intent.putExtra(Intent.EXTRA_TEXT, "Report in attachment");
        // The read grant lets the chosen mail app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared in the manifest; a file outside its configured paths makes getUriForFile throw
        // IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + ".provider",
                new File(path)));
        context.startActivity(Intent.createChooser(intent, "Send eMail.."));
    }

    static void sendReport(Context context, Uri path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822," +
                "application/octet-stream");
        if (Configs.email_address != null)
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Configs.email_address});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Report from Atos");
        intent.putExtra(Intent.EXTRA_TEXT, "Report in attachment");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // This Uri is attached as given, with no FileProvider conversion.
        intent.putExtra(Intent.EXTRA_STREAM, path);
        context.startActivity(Intent.createChooser(intent, "Send eMail.."));
    }

}
