/*
 * Runs the German fiscal startup in two phases. The background phase stores this device's record
 * number, mounts and opens the DSFinV-K database media, and, on the server with a TSE installed,
 * runs the TSE self-test. The foreground phase turns those results into a chain of dialogs that
 * cannot be cancelled. The background phase leaves its results in dsfvMediaStatus, tseFailure,
 * isTSEInitialized and selfTestResult, and the foreground dialogs read them, so
 * earlyBootBackground must run before earlyBootForeground. Many dialog paths either kill the
 * process or continue to checkDSFinV_KMedia. Admin PIN prompts go on only when the operator built
 * from the typed PIN has id 0.
 */
package com.ixvibex.pos.germany;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvibex.pos.Bootstrap;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.StammData;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Comm;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEAdminDialog;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEFlashHealthSummary;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEInfo;
import com.ixvibex.pos.germany.KassensichV.TSE.TSERegistrationDialog;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEUserAdminUnblock;
import com.ixvibex.pos.germany.utils.MediaMonitor_C;
import com.ixvibex.pos.germany.utils.Preference.CleanKassensichvFileRequest;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.hw.scale.ScaleDialog0204;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.hw.CpuInfo;
import com.ixvibex.pos.utils.media_monitor.MediaMonitor;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.secureflashcard.wormapi.WormAuthenticationFailedException;
import com.secureflashcard.wormapi.WormError;
import com.secureflashcard.wormapi.WormException;
import com.secureflashcard.wormapi.WormUserId;

import java.io.File;

public class Bootstrap_C extends Bootstrap {

    // 0 = application DB just created while a DSFinV-K DB already exists on the media
    // 1 = DSFV_DB storage mounted and DB opened
    // 2 = DSFV_DB storage not available
    private int dsfvMediaStatus = 2;

    /**
     * Localized message of an Error thrown by the self-test or the initialization query. Null
     * means none was caught, and the foreground shows an exit-only dialog when it is set.
     */
    private String tseFailure;
    /**
     * Stays false when no self-test ran, that is on a client station or with no TSE installed; the
     * foreground only reads it on the server with a TSE.
     */
    private boolean isTSEInitialized;
    /**
     * The self-test outcome. It is forced to null when the TSE reports it is not initialized, so
     * showDialogCheckTSE takes the registration branch instead of showing a self-test error.
     */
    private WormError selfTestResult;

    @Override
    public void earlyBootBackground(Context context) {
        // The base boot work runs first; the German setup below comes after it.
        super.earlyBootBackground(context);

        // The record number is "RCH" followed by the CPU serial. It is written on every boot and
        // read back from config as this device's TSE client id by the self-test, checkTSEClient
        // and client registration.
        String newRCH = "RCH"+CpuInfo.get("Serial");
        DBUtils.setConfigsParameter("config_application", "config_application_record_number", newRCH);

        // Sets dsfvMediaStatus, which checkDSFinV_KMedia reads later in the foreground phase.
        initializeKassensichv(context);

        // Reset here so that a message kept from an earlier run of this method is not shown again.
        tseFailure = null;

        // multiposto
        if(ServerAccountsAPIClient.I_AmTheServer() && TSEHardwareManager.isInstalled()) {
            try {
                // Reads the record number back from config, so it gets the value stored just
                // above.
                selfTestResult = TSEHardwareManager.getInstance().doSelfTest(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));

                // An uninitialized TSE has its self-test result discarded: the foreground then
                // shows the registration dialog rather than a self-test error for the same TSE.
                isTSEInitialized = TSEHardwareManager.getInstance().isInitialized();
                if (!isTSEInitialized)
                    selfTestResult = null;
            }catch (Error e) {
                // Keeping the message instead of rethrowing lets the boot go on;
                // showDialogCheckTSE then offers only an exit.
                tseFailure = e.getLocalizedMessage();
                e.printStackTrace();
            }
        }
    }

    /**
     * Mounts the DSFinV-K media, removes its database file if a clean request is pending, and sets
     * dsfvMediaStatus. The status becomes 0 when the application DB was just created but a
     * DSFinV-K DB file already exists, 1 when the media is mounted and KassensichData opens, and 2
     * otherwise. It runs again in the background after the user picks internal storage.
     */
    void initializeKassensichv (Context context) {

        boolean vEmergencyMediaDetected = ((MediaMonitor_C)MediaMonitor.C(context))
                .mountKassensichMedia(true);

        File fileVEmergency = new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db");
        // The delete happens before the check below, so a pending clean request leaves no file
        // behind. A freshly created application DB then gets status 1 or 2 instead of the reset
        // prompt of status 0.
        if( CleanKassensichvFileRequest.getInstance() != null && fileVEmergency.exists() ){
            fileVEmergency.delete();
        }

        if(PosApplication.getInstance().getDBata().isJustCreated() && new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db").exists()) {
            // fresh application DB but an existing DSFinV-K DB on the media
            dsfvMediaStatus = 0;
        }else{
            if (vEmergencyMediaDetected) {
                KassensichData mKassensichData = KassensichData.getInstance(context);
                if (mKassensichData != null) {
                    // Opening the readable database here makes it get created or opened during
                    // boot; KaV_S_Comm.getInstance sets up that singleton at the same point.
                    mKassensichData.getReadableDatabase();
                    KaV_S_Comm.getInstance();
                    dsfvMediaStatus = 1;
                } else {
                    // The media mounted but KassensichData.getInstance returned null, so the state
                    // is treated the same as having no media.
                    dsfvMediaStatus = 2;
                    Log.e("MEDIA MONITOR", "External storage block device DSFV_DB found and mounted but unable to crete DB");
                }
            }else
                dsfvMediaStatus = 2;
        }
    }

    /**
     * Status 1 shows nothing. Status 2 offers to exit or to fall back to internal storage after an
     * admin PIN. Status 0 offers to exit or to reset the DSFinV-K database after an admin PIN.
     */
    void checkDSFinV_KMedia(Context context){

        if(dsfvMediaStatus == 2) {
            SimpleAlertDialog d = new SimpleAlertDialog(context, context.getString(R.string.dsfinv_k_media_not_available),
                    context.getString(R.string.dsfinv_k_media_not_available_),
                    null,
                    context.getString(R.string.exit_application),
                    (dialog, which) -> Process.killProcess(Process.myPid()),
                    context.getString(R.string.use_internal_storage),
                    (dialog, which) -> {
                        // The PIN view is inflated without a parent because SimpleAlertDialog
                        // receives it as its custom content.
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View view = inflater.inflate(R.layout.admin_pin_dialog, null);

                        final EditText text = (EditText) view.findViewById(R.id.pin);
                        SimpleAlertDialog pinDialog = new SimpleAlertDialog(context, "", "", view,
                                context.getString(R.string.ok),
                                (dialog1, which1) -> {
                                    // A PIN counts as admin only when the Operator built from it
                                    // has id 0; any other id goes to the wrong-PIN branch.
                                    OperatorList.Operator op = new OperatorList.Operator(text.getText().toString());
                                    if (op.id == 0) {
                                        // Stores 0 in the DSFinV_K_external_storage preference
                                        // before initialization re-runs in the task below.
                                        PosPreferences.Pref.setInteger("DSFinV_K", "DSFinV_K_external_storage", 0);

                                        // Re-running initialization and StammData.updateStamm
                                        // happen on a background thread while an indeterminate
                                        // progress dialog blocks the screen. The dialog is built
                                        // when the task object is created on the UI thread, shown
                                        // in onPreExecute and dismissed in onPostExecute.
                                        new AsyncTask<Void, Void, Void>() {

                                            final ProgressDialog progressDialog = new ProgressDialog(context);

                                            @Override
                                            protected Void doInBackground(Void... params) {
                                                // Updates dsfvMediaStatus again with the new
                                                // preference in place.
                                                initializeKassensichv(context);
                                                StammData.updateStamm();
                                                return null;
                                            }

                                            @Override
                                            protected void onPreExecute() {
                                                progressDialog.setMessage(context.getString(R.string.wait));
                                                progressDialog.setIndeterminate(true);
                                                progressDialog.show();
                                            }

                                            @Override
                                            protected void onPostExecute(Void result) {
                                                progressDialog.dismiss();
                                            }

                                        }.execute();
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.wrong_field), Toast.LENGTH_SHORT).show();
                                        // A wrong PIN shows the media dialog again from the start,
                                        // so the user must enter a valid PIN or exit.
                                        checkDSFinV_KMedia(context);
                                    }

                                    // The soft keyboard opened for the PIN field is hidden after
                                    // either branch; the null check covers a missing input
                                    // service.
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null)
                                        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
                                },
                                null, null);
                        pinDialog.setCancelable(false).show();
                    });
            d.setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).show();
        }else if (dsfvMediaStatus == 0){
            SimpleAlertDialog d = new SimpleAlertDialog(context, context.getString(R.string.dsfinv_k_db_reset),
                    context.getString(R.string.dsfinv_k_db_reset_explain),
                    null,
                    context.getString(R.string.dsfinv_k_db_reset),
                    (dialog, which) -> {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View view = inflater.inflate(R.layout.admin_pin_dialog, null);

                        final EditText text = (EditText) view.findViewById(R.id.pin);
                        SimpleAlertDialog pinDialog = new SimpleAlertDialog(context, "", "", view,
                                context.getString(R.string.ok),
                                (dialog1, which1) -> {
                                    OperatorList.Operator op = new OperatorList.Operator(text.getText().toString());
                                    if (op.id == 0) {
                                        // Because of short-circuit evaluation, when deleting the
                                        // DB file fails the journal delete is never attempted and
                                        // the error toast shows at once. When the DB file is
                                        // deleted but no journal file exists, the second delete
                                        // returns false and the toast shows too.
                                        if(!(new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db").delete())
                                                || !(new File("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db-journal").delete())){
                                            Toast.makeText(context, context.getString(R.string.reset_db_kass_error_message)+"/mnt/sdcard/Mounts/KASV_DB/kassensichv.db", Toast.LENGTH_SHORT).show();
                                        }
                                        // The process is killed whether or not the delete worked,
                                        // so the next start runs initializeKassensichv on the
                                        // changed media.
                                        Process.killProcess(Process.myPid());
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.wrong_field), Toast.LENGTH_SHORT).show();
                                        checkDSFinV_KMedia(context);
                                    }

                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null)
                                        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
                                },
                                null, null);
                        pinDialog.setCancelable(false).show();
                    },
                    context.getString(R.string.exit_application),
                    (dialog, which) -> Process.killProcess(Process.myPid()));
            d.setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).show();
        }

    }

    /**
     * Only the server with no TSE gets a warning here; every other case goes straight to the media
     * check. The warning's run button also continues to checkDSFinV_KMedia, so the media check
     * comes after the TSE prompt is answered.
     */
    void checkTSEInstalled(Context context){
        if (ServerAccountsAPIClient.I_AmTheServer() && !TSEHardwareManager.isInstalled()) {
            SimpleAlertDialog d;
            // When the training-mode preference is unset it defaults to 1, so the training-mode
            // title is shown unless the preference holds some other value.
            if (PosPreferences.Pref.getInteger("DSFinV_K", "DSFinV_K_training_mode", 1) == 1)
                d = new SimpleAlertDialog(context, context.getString(R.string.application_training_mode),
                        context.getString(R.string.run_without_tse),
                        null,
                        context.getString(R.string.run_application),
                    (dialog, which) -> checkDSFinV_KMedia(context),
                    context.getString(R.string.exit_application),
                    (dialog, which) -> Process.killProcess(Process.myPid()));
            else
                d = new SimpleAlertDialog(context, context.getString(R.string.tse_not_found),
                        context.getString(R.string.run_without_tse),
                        null,
                        context.getString(R.string.run_application),
                        (dialog, which) -> checkDSFinV_KMedia(context),
                        context.getString(R.string.exit_application),
                        (dialog, which) -> Process.killProcess(Process.myPid()));
            d.setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).show();
        } else
            checkDSFinV_KMedia(context);
    }

    /**
     * Warns when TSE memory is more than 90 percent used, fewer than 10000 signatures remain, or
     * the flash health summary asks for replacement. If none of these hold, nothing is shown.
     */
    void checkTSEHealthAndOccupancy(Context context) {
        TSEInfo tmpTseInfo = TSEHardwareManager.getInstance().getTseInfo();
        TSEFlashHealthSummary tmpTseFlashHealthSummary;

        try {
            tmpTseFlashHealthSummary = TSEHardwareManager.getInstance().getTseFlashHealthSummary();
        } catch (WormException e) {
            e.printStackTrace();
            return;
        }

        if (tmpTseFlashHealthSummary == null)
            return;

        double capacityPercentage;
        int intPercentage;

        // Both operands are cast to double, so the ratio keeps its fraction. For example size 950
        // and capacity 1000 give 0.95, then 95.0, then 95, which is above 90; integer division
        // would give 0. Truncation turns 90.9 percent into 90, which gives no warning.
        capacityPercentage = (double) tmpTseInfo.getSize() / (double) tmpTseInfo.getCapacity();
        capacityPercentage *= 100;
        intPercentage = (int) capacityPercentage;
        long remainingSignatures = tmpTseInfo.getRemainingSignatures();
        boolean needsReplacement = tmpTseFlashHealthSummary.getNeedsReplacement();

        if (intPercentage > 90 || remainingSignatures < 10000 || needsReplacement) {

            // Builds one line per condition that holds, so the message lists exactly the reasons
            // found.
            String messageExtra = "";

            if (intPercentage > 90)
                messageExtra += context.getString(R.string.percentage_memory_occupancy) + " = " + intPercentage + "\n";

            if (remainingSignatures < 10000)
                messageExtra += context.getString(R.string.remaining_signatures) + " = " + remainingSignatures + "\n";

            if (needsReplacement)
                messageExtra += context.getString(R.string.flash_health_check_failed);

            SimpleAlertDialog d;
            // Running on continues to the DSFinV-K media check; exiting kills the process.
            d = new SimpleAlertDialog(context, context.getString(R.string.tse_need_replacement), messageExtra,
                    null,
                    context.getString(R.string.run_application),
                    (dialog, which) -> checkDSFinV_KMedia(context),
                    context.getString(R.string.exit_application),
                    (dialog, which) -> Process.killProcess(Process.myPid()));

            d.setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    /**
     * Returns true only when the list of registered clients holds an entry equal to this device's
     * record number. A null list or no match gives false.
     */
    boolean checkTSEClient() {
        // Prende tutti i clients
        String[] clients = TSEHardwareManager.getInstance().getRegisteredClients(true);
        //Importante verifica che la strato di clients non sia NULL
        if (clients != null)
            for (String client : clients)
                // this device is registered as client
                if (client.equals(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number")))
                    return true;
        return false;
    }

    @Override
    public void earlyBootForeground(Context context) {
        // The foreground phase is only the TSE dialog chain, which reads the state left by
        // earlyBootBackground.
        showDialogCheckTSE(context);
    }

    @Override
    public void mainBoot(Context context) {
        super.mainBoot(context);

        // The new instance is not stored; only its construction is needed here.
        new ScaleDialog0204();
    }

    /**
     * checkTSEInstalled always runs first. On the server with a TSE, the steps below decide in
     * order: a caught library failure, a self-test error, an uninitialized TSE needing
     * registration, admin login, and then either client registration or a time update with a
     * health check.
     */
    private void showDialogCheckTSE(Context context){

        checkTSEInstalled(context);

        // multiposto
        if(ServerAccountsAPIClient.I_AmTheServer() && TSEHardwareManager.isInstalled()) {

            // check for tseLibrary failures
            if(tseFailure != null){
                // The failure dialog offers only an exit. There is no return after it, so the
                // self-test branches below are still evaluated.
                SimpleAlertDialog dialog = new SimpleAlertDialog(
                        context,
                        context.getString(R.string.tse_failure)+" "+tseFailure,
                        context.getString(R.string.retry_after_application_restart),
                        null,
                        context.getString(R.string.exit_application),
                        (dialog1, which) -> Process.killProcess(Process.myPid()),
                        null, null);
                dialog.setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).show();
            }

            // WORM_ERROR_CLIENT_NOT_REGISTERED is not treated as a self-test error: that case
            // falls through to the login and the checkTSEClient registration path.
            if( selfTestResult != null && selfTestResult != WormError.WORM_ERROR_CLIENT_NOT_REGISTERED ) {
                SimpleAlertDialog d = new SimpleAlertDialog(
                        context,
                        context.getString(R.string.tse_error_selftest)+" "+selfTestResult.name(),
                        context.getString(R.string.run_without_tse),
                        null,
                        context.getString(R.string.run_application),
                        (dialog, which) -> checkDSFinV_KMedia(context),
                        context.getString(R.string.exit_application),
                        (dialog, which) -> {
                            Process.killProcess(Process.myPid());
                        });
                d.setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).show();
            }else {
                if(!isTSEInitialized) {
                    // Reached when the TSE is not initialized; the dismiss listener does nothing
                    // after the registration dialog closes.
                    TSERegistrationDialog d = new TSERegistrationDialog(context);
                    d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    d.show();
                }else {
                    // Set only when the admin PIN is blocked. In that case the unblock dialog is
                    // shown and the client registration check below is skipped.
                    boolean authFail = false;
                    try {
                        // The admin login comes before the client check because registering a
                        // client is done with the admin PIN.
                        TSEHardwareManager.getInstance().user_login(WormUserId.WORM_USER_ADMIN.swigValue());
                    } catch (WormAuthenticationFailedException e) {
                        // A plain authentication failure is only printed, and the flow goes on to
                        // the client check.
                        e.printStackTrace();
                    }catch (WormException e){

                        // Only a blocked PIN is handled here; other WormException errors and any
                        // other Exception are dropped, and the flow continues.
                        if(e.error() == WormError.WORM_ERROR_AUTHENTICATION_PIN_BLOCKED) {
                            authFail = true;
                            TSEUserAdminUnblock d = new TSEUserAdminUnblock(context);
                            d.show();
                        }
                    }catch (Exception e) { }


                    if(!authFail && ! checkTSEClient()) {
                        // An unregistered device must be registered before going on. The admin
                        // action checks the PIN and keeps the dialog open with a toast when it is
                        // wrong.
                        final TSEAdminDialog d = new TSEAdminDialog(context, "TSE", context.getString(R.string.client_registration_required));
                        d.setAdminAction(bs -> {
                            //Verifica se Pin è  valido
                            if (!TSEHardwareManager.getInstance().verifyAdminPin(bs))
                                //Verifica se è  admin pin , se non è  admin
                                // mostra mensagem d avvertimento
                                Toast.makeText(context, context.getString(R.string.tse_wrong_pin), Toast.LENGTH_LONG).show();
                            else {
                                //Registra o client usando o ID da applicação
                                TSEHardwareManager.getInstance().tse_registerClient(
                                        DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"), bs);
                                // After registration, the time is set and the health is checked,
                                // the same as on the already-registered path below.
                                TSEHardwareManager.getInstance().updateTime();

                                checkTSEHealthAndOccupancy(context);
                                // fecha o dialog
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                // getWindow can return null, so the keyboard is hidden only when
                                // both the input service and the window exist.
                                if (imm != null && d.getWindow() != null)
                                    imm.hideSoftInputFromWindow(d.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                                d.dismiss();
                            }

                        });
                        d.show();
                    }else {
                        // A registered client skips the dialog and goes straight to the time
                        // update and health check.
                        TSEHardwareManager.getInstance().updateTime();

                        checkTSEHealthAndOccupancy(context);
                    }
                }
            }
        }
    }

}
