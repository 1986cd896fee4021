/*
 * Runs a full backup behind a non-cancelable dialog with a progress bar and an abort button, then
 * runs the licence check and sends transactions before reporting back. onPreExecute has to run
 * first, because it creates the BackupManager and the dialog that doInBackground and the abort
 * button rely on. The abort button only sets a stop flag on that manager. Licence errors gathered
 * in the background become an error dialog in onPostExecute, whose OK button requests shutdown.
 * The optional callback is told whether execution should stop.
 */
package com.ixvibex.pos.admin;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.httpd.rest.transaction.SendTransactionsTask;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Task asincrono che esegue il backup completo mostrandone l'avanzamento.
 */

public class PerformBackupAsyncTask extends AsyncTask<Void, Integer, Void> {

    private BackupFinishedInterface backupFinishedCallback = null;
    private Dialog dialog;
    /**
     * Held weakly so the task does not keep the dialog's view alive.
     */
    private WeakReference<ProgressBar> progressBar;
    private BackupManager backupManager;
    /**
     * Held weakly, so get() can return null once the caller's Context has been collected.
     */
    private final WeakReference<Context> context;
    /**
     * Filled by the licence-check callback. A null or empty list means no errors were reported.
     */
    private ArrayList<String> errorsList;

    public PerformBackupAsyncTask(Context context) {
        this.context = new WeakReference<>(context);
    }

    public PerformBackupAsyncTask(Context context, BackupFinishedInterface backupFinishedCallback) {
        this.context = new WeakReference<>(context);
        this.backupFinishedCallback = backupFinishedCallback;
    }

    @Override
    protected void onPreExecute() {
        backupManager = new BackupManager();
        // Built here, on the UI thread, before doInBackground starts.
        dialog = new Dialog(context.get(), R.style.CustomAlertDialogTheme);
        dialog.setContentView(R.layout.perform_backup_async_task);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.backup_async_title))
                .setText(R.string.waiting);
        ((TextView) dialog.findViewById(R.id.backup_async_message))
                .setText(R.string.backup_in_progress);
        progressBar = new WeakReference<>((ProgressBar) dialog.findViewById(R.id.backup_async_progress_bar));
        // Abort does not end the task directly. It flags the manager and shows a
        // cancellation-in-progress note until the backup call returns.
        dialog.findViewById(R.id.backup_async_abort_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backupManager != null) {
                    backupManager.setStopBackup(true);
                }
                dialog.findViewById(R.id.tv_annullamento_in_corso).setVisibility(View.VISIBLE);
            }
        });
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The three steps run in order: backup, then licence check, then sending transactions,
        // each starting after the previous call returns.
        backupManager.doAllBackup(context.get(), null,
                new BackupManager.BackupProgressUpdate() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        PerformBackupAsyncTask.this.onProgressUpdate(progress);
                    }
                });
        VerticalsManager.getInstance().checkLicenses(errors -> {
            errorsList = errors;
        });
        new SendTransactionsTask(context.get()).executeAndWait(60000);
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (progressBar != null)
            progressBar.get().setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        if (dialog != null)
            dialog.dismiss();

        boolean stopExecution = false;
        // Any licence error sets stopExecution, and the dialog's OK button dismisses it and
        // requests shutdown through PosMainPage.
        if (errorsList != null && errorsList.size() != 0) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(context.get());
            customAlertDialog.setTitle(context.get().getString(R.string.error));
            StringBuilder errorsStringBuilder = new StringBuilder();
            for (String error : errorsList) {
                errorsStringBuilder.append(error).append("\n");
            }
            customAlertDialog.setMessage(errorsStringBuilder.toString());
            customAlertDialog.setPositiveButton("OK", new CustomAlertDialog.OnPositiveButtonPressedListener() {
                @Override
                public void onPositiveButtonPressed() {
                    customAlertDialog.dismiss();
                    PosMainPage.getInstance().requestShutdown();
                }
            });
            customAlertDialog.setCancelable(false);
            stopExecution = true;
        }

        // Called last, with true only when licence errors were found. Tasks built with the
        // one-argument constructor skip this call.
        if (backupFinishedCallback != null)
            backupFinishedCallback.onBackupEnd(stopExecution);
    }
}
