/*
 * Runs a two-stage database backup from an Activity: first to the primary backup path, then to the
 * secondary one. Each stage checks its path, asks the CheckBackupPathListener for approval, and
 * then starts a PerformBackupAsyncTask with index 1 or 2. The task shows a progress dialog, hands
 * the work to BackupManager, and updates the result views for its index. The primary task starts
 * the secondary stage through SecondaryBackupListener. In the Germany customization this happens
 * at once; otherwise it happens when its result dialog is closed.
 */
package com.ixvibex.pos.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.storage.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackupHelper {

    /**
     * The Activity is used for dialogs and strings, and its layout must hold the result TextViews
     * and config Buttons looked up by id here and in onPostExecute.
     */
    private Activity ctx;
    /**
     * When this is null, neither stage gets past path validation: backupDB and secondaryBackup
     * return without starting a task or showing anything.
     */
    private CheckBackupPathListener checkBackupPathListener;

    public BackupHelper(Activity ctx) {
        this.ctx = ctx;
    }

    public void setCheckBackupPathListener(CheckBackupPathListener checkBackupPathListener) {
        this.checkBackupPathListener = checkBackupPathListener;
    }

    /**
     * Returning false from either method stops that stage silently, because the caller returns
     * without any UI feedback.
     */
    public interface CheckBackupPathListener {
        boolean checkBackupPath1(String backupPath);
        boolean checkBackupPath2(String backupPath);
    }

    /**
     * An invalid primary path shows an error and stops, so the secondary stage is not attempted
     * either.
     */
    public void backupDB(BackupCompleteListener backupCompleteListener) {
        String backupPath = Utils.getBackupPath();
        // The path must be non-empty and accepted by StorageUtils.isAllowedToSaveStorage; either
        // failure shows the error icon on backup_result.
        if (TextUtils.isEmpty(backupPath) || !StorageUtils.isAllowedToSaveStorage(backupPath, false)) {
            // errore
            TextView tvResult1 = ctx.findViewById(R.id.backup_result);
            tvResult1.setVisibility(View.VISIBLE);
            tvResult1.setText(ctx.getString(R.string.error));
            AnimationDrawable animation = (AnimationDrawable) ctx.getResources().getDrawable(R.drawable.animated_delete);
            tvResult1.setCompoundDrawablesWithIntrinsicBounds(null, null, animation, null);
            animation.start();
            // The extra toasts appear only on the WallE platform with the France customization.
            // The two conditions are checked separately, so both toasts can appear.
            if (Platform.isWallE() && Customization.isFrance()) {
                if (TextUtils.isEmpty(backupPath)) {
                    Toast.makeText(ctx, ctx.getString(R.string.error_file_path_not_valid), Toast.LENGTH_SHORT).show();
                }
                if (!StorageUtils.isExternalStorage(backupPath)) {
                    Toast.makeText(ctx, ctx.getString(R.string.backup_not_alowed_in_internal_memory), Toast.LENGTH_SHORT).show();
                }
            }
            return;
        } else {
            // A valid path still needs the listener's approval before anything runs.
            if (checkBackupPathListener == null || !checkBackupPathListener.checkBackupPath1(backupPath)) {
                return;
            }
            PerformBackupAsyncTask backupTask = new PerformBackupAsyncTask("Primary Backup");
            backupTask.setBackupCompleteListener(backupCompleteListener);
            // The lambda passes the same completion listener on, so the secondary stage reports to
            // the same caller. It runs from the primary task's onPostExecute.
            backupTask.setSecondaryListener(() -> secondaryBackup(backupCompleteListener));
            // Argument 1 becomes backupIndex, which selects the primary views and is passed to
            // BackupManager.
            backupTask.execute(1);
        }
    }

    /**
     * Unlike the primary stage, this stage checks only that the path is non-empty. It does not
     * call StorageUtils.
     */
    private void secondaryBackup(BackupCompleteListener backupCompleteListener) {
        String backupPath2 = Utils.getBackupPath2();
        if (backupPath2 == null || backupPath2.length() <= 0) {
            // errore
            TextView tvResult2 = ctx.findViewById(R.id.backup_2_result);
            tvResult2.setVisibility(View.VISIBLE);
            tvResult2.setText(ctx.getString(R.string.error));
            AnimationDrawable animation2 = (AnimationDrawable) ctx.getResources().getDrawable(R.drawable.animated_delete);
            tvResult2.setCompoundDrawablesWithIntrinsicBounds(null, null, animation2, null);
            animation2.start();
        } else {
            if (checkBackupPathListener == null || !checkBackupPathListener.checkBackupPath2(backupPath2)) {
                return;
            }
            PerformBackupAsyncTask backupTask2 = new PerformBackupAsyncTask("Secondary Backup");
            backupTask2.setBackupCompleteListener(backupCompleteListener);
            // No secondary listener is set, because onPostExecute calls it only when the index is
            // 1.
            backupTask2.execute(2);
        }
    }


    /**
     * The Integer parameter is the backup index, progress values are percentages, and the result
     * is the backup File, or null on failure.
     */
    public class PerformBackupAsyncTask extends AsyncTask<Integer, Integer, File> {
        /**
         * Valid values are 1 and 2, used directly as indexes into the three-slot arrays in
         * onPostExecute.
         */
        Integer backupIndex = 0;

        ProgressDialog progressDialog;
        SimpleAlertDialog cancelConfirmationDialog;

        /**
         * BackupManager sets these three fields through setResultInfo while the backup runs. A
         * verification error forces the failure path even when a file is returned.
         */
        boolean isBackupVerificationError = false;
        List<String> verificationSummaryFileNames;
        String errorCause = "";
        BackupCompleteListener backupCompleteListener;
        SecondaryBackupListener secondaryBkListener;
        String dialogTitle;

        public PerformBackupAsyncTask(String dialogTitle) {
            this.verificationSummaryFileNames = new ArrayList<>();
            this.dialogTitle = dialogTitle;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ctx);
            // Back presses and outside taps cannot close the dialog; only the Cancel button can
            // stop the task.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setTitle(dialogTitle);
            progressDialog.setMessage(ctx.getString(R.string.wait));
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the shared running flag and requests cancellation, allowing
                    // doInBackground to be interrupted.
                    PosApplication.isBackupRunning = false;
                    PerformBackupAsyncTask.this.cancel(true);
                }
            });
            progressDialog.show();
        }

        @Override
        protected File doInBackground(Integer... params) {
            backupIndex = params[0];

            File path = Environment.getExternalStorageDirectory();
            try {
                File backupDB;
                // If the external storage root cannot be written, or no manager is available, null
                // is returned. errorCause then stays empty, so the failure dialog shows no reason.
                if (path.canWrite()) {
                    BackupManager backupManager = BackupManager.C();
                    if (backupManager != null) {
                        // Registers this task so BackupManager can call updateProgress and
                        // setResultInfo during doSingleBackup.
                        backupManager.setBackupAsyncTask(this);

                        backupDB = backupManager.doSingleBackup(ctx.getApplicationContext(), backupIndex, null);
                        return backupDB;
                    }
                }
            } catch (BackupManager.DestinationDirectoryNotExists e) {
                e.printStackTrace();
                errorCause = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Percentages from updateProgress land on a bar whose maximum is 100.
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(final File backupDB) {
            // Slot 0 is a placeholder so that index 1 maps to the primary views and index 2 to the
            // secondary ones.
            int[] backupTvRes = {0, R.id.backup_result, R.id.backup_2_result};
            int[] backupConfigRes = {0, R.id.archive_backup_config, R.id.archive_backup_2_config};

            String backupResultErr = ctx.getString(R.string.error);

            TextView backupResult = ctx.findViewById(backupTvRes[backupIndex]);

            // Success requires both a returned file and no verification error.
            if (backupDB != null && !isBackupVerificationError) {
                String dbName = backupDB.getName();

                // The Germany customization skips the confirmation dialog and chains to the
                // secondary stage and the completion callback at once.
                if (Customization.isGermania()) {
                    if (backupIndex == 1) {
                        // SECONDARY BACKUP
                        secondaryBkListener.callSecondaryBackup();
                    }
                    if (backupCompleteListener != null)
                        backupCompleteListener.onComplete();
                } else {
                    // Backup completed successfully dialog
                    SimpleAlertDialog okConfirmationDialog = new SimpleAlertDialog(ctx, dialogTitle,
                            "Backup completed.\n"
                                    + (verificationSummaryFileNames.isEmpty() ? "" :
                                    "For result details please check following files:\n" + Utils.joinStrings("\n", verificationSummaryFileNames)),
                            null, "Close", (dialog, which) -> {
                        // When the task is the primary one, Close starts the secondary stage and
                        // then reports completion. The completion listener therefore fires once
                        // for each stage that succeeds.
                        if (backupIndex == 1) {
                            // SECONDARY BACKUP
                            secondaryBkListener.callSecondaryBackup();
                        }
                        if (backupCompleteListener != null)
                            backupCompleteListener.onComplete();
                    }, null, null);
                    // Because the dialog is not cancelable, the chain continues only through the
                    // Close button.
                    okConfirmationDialog.setCancelable(false).show();
                }

                // The result view shows the backup file's name with an animated check.
                backupResult.setVisibility(View.VISIBLE);
                backupResult.setText(dbName);
                AnimationDrawable animation = (AnimationDrawable) ctx.getResources().getDrawable(R.drawable.animated_check);
                backupResult.setCompoundDrawablesWithIntrinsicBounds(null, null, animation, null);
                animation.start();
                // backup config
                Button config = ctx.findViewById(backupConfigRes[backupIndex]);
                Drawable img = ctx.getResources().getDrawable(R.drawable.select_dir);

                // The config button for the same index gets the select_dir icon.
                config.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            } else {
                // Backup exception handling
                SimpleAlertDialog errorConfirmationDialog = new SimpleAlertDialog(ctx, dialogTitle,
                        "Backup failed!\n" +
                                (TextUtils.isEmpty(errorCause) ? "" : "Failure reason:\n'" + errorCause + "'"),
                        null, "Close", (dialog, which) -> {
                    // A failed primary backup still moves on to the secondary stage on Close, but
                    // the completion listener is not called.
                    if (backupIndex == 1) {
                        // SECONDARY BACKUP
                        secondaryBkListener.callSecondaryBackup();
                    }
                }, null, null);
                errorConfirmationDialog.setCancelable(false).setIcon(R.drawable.warning_red).show();

                backupResult.setText(backupResultErr);
                backupResult.setVisibility(View.VISIBLE);
                AnimationDrawable animation = (AnimationDrawable) ctx.getResources().getDrawable(R.drawable.animated_delete);
                backupResult.setCompoundDrawablesWithIntrinsicBounds(null, null, animation, null);
                animation.start();
            }

            // The progress dialog is dismissed only after the result views and dialogs are set up.
            progressDialog.dismiss();

            if (cancelConfirmationDialog != null && cancelConfirmationDialog.getAlertDialog().isShowing()) {
                cancelConfirmationDialog.getAlertDialog().dismiss();
            }
        }

        public void updateProgress(int percent) {
            // Called from the worker thread; publishProgress delivers the value to
            // onProgressUpdate on the UI thread.
            publishProgress(percent);
        }

        /**
         * The description replaces errorCause, while file names are appended, so they add up over
         * repeated calls.
         */
        public void setResultInfo(boolean isBackupVerificationError, String description, List<String> verificationSummaryFileNames) {
            this.isBackupVerificationError = isBackupVerificationError;
            this.errorCause = description;
            this.verificationSummaryFileNames.addAll(verificationSummaryFileNames);
        }

        public void setBackupCompleteListener(BackupCompleteListener backupCompleteListener) {
            this.backupCompleteListener = backupCompleteListener;
        }

        public void setSecondaryListener(SecondaryBackupListener secondaryBkListener) {
            this.secondaryBkListener = secondaryBkListener;
        }
    }

    public interface BackupCompleteListener {
        void onComplete();
    }

    interface SecondaryBackupListener {
        void callSecondaryBackup();
    }

}
