/*
 * Administration screen of the point-of-sale app for the local archives: database backup to one or
 * two directories and restore from a chosen file, picking backup and export folders, spreadsheet
 * import and archive export or upload, resets of statistics, counters, bills, journal, drawer and
 * operator time, one-off SQL scripts, and manual catalogue sync with the remote backend. onCreate
 * shows or hides each control according to platform, demo mode, operator id and the catalogue sync
 * flags, then wires each control to a confirmation dialog or a picker. Picker results return
 * through onActivityResult, keyed by the request-code constants. Heavy work runs in AsyncTask
 * subclasses, TaskThread or single-thread executors and posts UI changes back with runOnUiThread.
 * Backup, restore and provisioning reset first ask BackofficeSyncService to stop and act only when
 * a local "service_stopped" broadcast arrives, and backup restarts the service when it ends.
 */
package com.ixvibex.pos.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.sending_block.SendingBlockService;
import com.ixvibex.pos.central_closure.CentralClosureService;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.MessaInServizioService;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.cloud.BackofficeSyncService;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.service.PosService;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.stats.FactPopulator;
import com.ixvibex.pos.stats.TimeAndAttendance;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.POSAlert;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.FixDB;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.task.TaskThread;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.google.gson.Gson;
import com.lorlarix.ats.dto.CatalogDTO;
import com.lorlarix.ats.persistence.legacy.AtecoTools;
import com.lorlarix.ats.persistence.legacy.CategoryTools;
import com.lorlarix.ats.persistence.legacy.CustomerTools;
import com.lorlarix.ats.persistence.legacy.OperatorTools;
import com.lorlarix.ats.persistence.legacy.PaymentTools;
import com.lorlarix.ats.persistence.legacy.ProductTools;
import com.lorlarix.ats.persistence.legacy.VatTools;
import com.lorlarix.ats.persistence.models.Ateco;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Payment;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Vat;
import com.lorlarix.ats.services.archiveupload.ArchiveUploadService;
import com.lorlarix.ats.services.catalog.CatalogService;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.customer.CustomerService;
import com.lorlarix.ats.services.images.ImageService;
import com.lorlarix.ats.services.images.UploadImagesListener;
import com.lorlarix.ats.services.operator.OperatorService;
import com.lorlarix.ats.services.payment.PaymentService;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;
import com.lorlarix.ats.services.vat.AtecoService;
import com.lorlarix.ats.services.vat.VatService;
import com.pellevel.commons.persistence.SimpleSavePref;

import it.rch.integration.RCHIntegration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

/**
 * The launching intent is expected to carry USER_ID, because onCreate and most reset actions read
 * operator.id. Id 0 unlocks the administrator-only parts of the screen. The fields below are
 * shared by the anonymous listeners and by the inner task classes, which reach the activity
 * through them.
 */
public class ArchiveManagement extends Activity {
    private final String LOG_TAG = ArchiveManagement.class.getSimpleName();
    /**
     * Intent extra key holding the id of the operator who opened the screen, read as an int in
     * onCreate.
     */
    public static final String USER_ID = "userId";
    /**
     * Built from the USER_ID extra. Its id gates most sections (0 is treated as the
     * administrator), and its reserved flag reveals the non-fiscal reset button.
     */
    OperatorList.Operator operator;
    /**
     * The activity itself, kept so anonymous listeners and inner tasks can build dialogs and read
     * strings without qualifying the outer instance.
     */
    Context ctx;

    /**
     * Singletons taken in onCreate. importOperators and importCategories write through them
     * instead of plain SQL.
     */
    private OperatorService operatorService;
    private CategoryService categoryService;

    /**
     * Fixed sheet positions of an exported workbook. ImportExcel.doInBackground switches on the
     * sheet index, not the sheet name, so a sheet at the wrong position reaches the wrong
     * importer. Positions without a case (version, tables, rooms) are skipped there.
     */
    public static final int SHEET_REPARTI = 0;
    public static final int SHEET_PRODOTTI = 1;
    public static final int SHEET_VARIANTI = 2;
    public static final int SHEET_PREFERITI = 3;
    public static final int SHEET_CLIENTI = 4;
    public static final int SHEET_OPERATORI = 5;
    public static final int SHEET_TOTALI = 6;
    public static final int SHEET_STAMPANTI = 7;
    public static final int SHEET_BARCODE = 8;
    public static final int SHEET_EMETTITORI = 9;
    public static final int SHEET_TICKETS = 10;
    public static final int SHEET_RETURNABLE = 11;
    public static final int SHEET_MENU = 12;
    public static final int SHEET_TAGS = 13;
    public static final int SHEET_VATS = 14;
    /**
     * The version sheet is found by name but then read at this index, so it must sit at position
     * 15 for the version check to see its cells.
     */
    public static final int SHEET_VERSION = 15;
    public static final int SHEET_TAVOLI = 16;
    public static final int SHEET_ROOMS = 17;
    public static final int SHEET_ATECO = 18;

    /**
     * The sheets of an exported workbook, as keys for the name-based import of
     * ImportExportExcelUtils. index is the sheet position written by ArchiveExport (the SHEET_
     * constants above); sheets that export does not write at a fixed position have -1 and are
     * only found by name.
     */
    public enum ExcelSheetsOrder {
        SHEET_REPARTI(ArchiveManagement.SHEET_REPARTI),
        SHEET_PRODOTTI(ArchiveManagement.SHEET_PRODOTTI),
        SHEET_VARIANTI(ArchiveManagement.SHEET_VARIANTI),
        SHEET_PREFERITI(ArchiveManagement.SHEET_PREFERITI),
        SHEET_CLIENTI(ArchiveManagement.SHEET_CLIENTI),
        SHEET_OPERATORI(ArchiveManagement.SHEET_OPERATORI),
        SHEET_TOTALI(ArchiveManagement.SHEET_TOTALI),
        SHEET_STAMPANTI(ArchiveManagement.SHEET_STAMPANTI),
        SHEET_BARCODE(ArchiveManagement.SHEET_BARCODE),
        SHEET_EMETTITORI(ArchiveManagement.SHEET_EMETTITORI),
        SHEET_TICKETS(ArchiveManagement.SHEET_TICKETS),
        SHEET_RETURNABLE(ArchiveManagement.SHEET_RETURNABLE),
        SHEET_MENU(ArchiveManagement.SHEET_MENU),
        SHEET_TAGS(ArchiveManagement.SHEET_TAGS),
        SHEET_VATS(ArchiveManagement.SHEET_VATS),
        SHEET_VERSION(ArchiveManagement.SHEET_VERSION),
        SHEET_TAVOLI(ArchiveManagement.SHEET_TAVOLI),
        SHEET_ROOMS(ArchiveManagement.SHEET_ROOMS),
        SHEET_ATECO(ArchiveManagement.SHEET_ATECO),
        SHEET_PRODUCT_TAGS(-1),
        SHEET_MENU_TAGS(-1),
        SHEET_OPERATOR_PROFILES(-1);

        public final int index;

        ExcelSheetsOrder(int index) {
            this.index = index;
        }
    }

    /**
     * Request codes for startActivityForResult and the Utils picker helpers. onActivityResult
     * dispatches on them, so each must stay distinct. TXT_REQUEST is used for the spreadsheet
     * import even though only ".xls" files are accepted.
     */
    protected static final int TXT_REQUEST = 1;
    protected static final int DB_REQUEST = 2;
    protected static final int BACKUP_DIR_CFG = 3;
    protected static final int BACKUP_DIR_2_CFG = 4;
    protected static final int EXPORT_DIR_CFG = 5;
    protected static final int UPDATE_SQL = 6;

    /**
     * Held as fields because onActivityResult and the path setters update their labels and icons
     * after a picker returns, long after onCreate.
     */
    private Button configBackup;
    private Button configBackup2;
    private ImageButton configBackup2Clear;
    private Button exportDirConfig;

    /**
     * Created by the RestoreDBTask constructor and dismissed by BackofficeStatusReceiver once the
     * database overwrite ends, on success or failure alike.
     */
    ProgressDialog restoreDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_management);

        // Bundle.getInt returns 0 for a missing key, so an extras bundle without USER_ID yields
        // operator 0, which the gates below treat as the administrator.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int userId = extras.getInt(USER_ID);
            operator = new OperatorList.Operator(userId);
        }

        ctx = this;

        FontUtils.setCustomFont(findViewById(R.id.archive_management_root));

        operatorService = OperatorService.INSTANCE;
        categoryService = CategoryService.INSTANCE;

        // Backup does not write directly: backupDB first stops the backoffice sync service and
        // waits for its stop broadcast. Demo mode only shows the not-authorized alert, as the
        // other archive buttons do.
        Button backup = (Button) findViewById(R.id.archive_backup_button);
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Configs.demo) {
                    Utils.notAuthorizedInDemoModeAlert(ctx);
                } else {
                    backupDB();
                }
            }
        });

        Button restore = (Button) findViewById(R.id.archive_restore_button);
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Configs.demo) {
                    Utils.notAuthorizedInDemoModeAlert(ctx);
                } else {
                    restoreDB();
                }
            }
        });

        configBackup = (Button) findViewById(R.id.archive_backup_config);
        configBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Configs.demo) {
                    Utils.notAuthorizedInDemoModeAlert(ctx);
                } else {
                    backupCfg();
                }
            }
        });

        configBackup2 = (Button) findViewById(R.id.archive_backup_2_config);
        configBackup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Configs.demo) {
                    Utils.notAuthorizedInDemoModeAlert(ctx);
                } else {
                    backup2Cfg();
                }
            }
        });

        // Clearing the second backup path takes the same route as choosing one. On scoped storage
        // a null URI stores null and skips any permission persist; otherwise an empty string is
        // stored. Either way the clear button is hidden again.
        configBackup2Clear = findViewById(R.id.archive_backup_2_clear);
        // Android 10 (API 29) and later store backup and export locations as tree-URI strings
        // resolved through DocumentFile; older releases store plain filesystem paths used with
        // File.
        boolean isScopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        configBackup2Clear.setOnClickListener(v -> {
            if (isScopedStorage) {
                setBackupPathFromTreeUri(null, 2);
            } else {
                setBackup2Path("");
            }
        });

        // The label shows a readable path. When nothing is configured it shows the "not set" text
        // with an animated warning icon, so an unconfigured backup is obvious at a glance.
        String backupPath;
        if (isScopedStorage) {
            backupPath = Utils.getBackupPathFromUriString(1);
        } else {
            backupPath = Utils.getBackupPath();
        }
        DocumentFile backupDir = null;
        File backupHandle = null;
        if ((backupPath == null) || (backupPath.length() == 0)) {
            backupPath = ctx.getString(R.string.not_set);
            AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_warning);
            configBackup.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.select_dir), null, anim, null);
            anim.start();
        } else {
            // On scoped storage the raw stored value is a tree URI, so the DocumentFile is
            // resolved from Utils.getBackupPath() while the label uses the converted path. A plain
            // File on that path is the fallback when no DocumentFile is returned.
            if (isScopedStorage) {
                backupDir = Utils.getDocumentFileFromUriString(Utils.getBackupPath(), ctx);
                // falls back to a plain file handle when no document file is available
                if (backupDir == null) {
                    backupHandle = new File(backupPath);
                }
            } else {
                backupHandle = new File(backupPath);
            }

            // && binds tighter than ||: the warning shows when a File handle exists but its path
            // is missing, or, on scoped storage, when there is no DocumentFile or it does not
            // exist. On scoped storage a missing DocumentFile therefore triggers the warning even
            // when the fallback File exists.
            if (backupHandle != null && !backupHandle.exists() ||
                    isScopedStorage && (backupDir == null || !backupDir.exists())) {
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_warning);
                configBackup.setCompoundDrawablesWithIntrinsicBounds(
                        ctx.getResources().getDrawable(R.drawable.select_dir), null, anim, null);
                anim.start();
            }
        }
        configBackup.setText(backupPath);

        // Same resolution for the second backup location. In addition, the clear button is shown
        // only while a second path is configured.
        if (isScopedStorage) {
            backupPath = Utils.getBackupPathFromUriString(2);
        } else {
            backupPath = Utils.getBackupPath2();
        }
        backupDir = null;
        backupHandle = null;
        if ((backupPath == null) || (backupPath.length() == 0)) {
            backupPath = ctx.getString(R.string.not_set);
            AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_warning);
            configBackup2.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.select_dir), null, anim, null);
            anim.start();
            configBackup2Clear.setVisibility(View.GONE);
        } else {
            if (isScopedStorage) {
                backupDir = Utils.getDocumentFileFromUriString(Utils.getBackupPath2(), ctx);
                // falls back to a plain file handle when no document file is available
                if (backupDir == null) {
                    backupHandle = new File(backupPath);
                }
            } else {
                backupHandle = new File(backupPath);
            }
            if (backupHandle != null && !backupHandle.exists() ||
                    isScopedStorage && (backupDir == null || !backupDir.exists())) {
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_warning);
                configBackup2.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.select_dir), null, anim, null);
                anim.start();
            }
            configBackup2Clear.setVisibility(View.VISIBLE);
        }
        configBackup2.setText(backupPath);

        exportDirConfig = findViewById(R.id.export_dir_config);
        exportDirConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Configs.demo) {
                    Utils.notAuthorizedInDemoModeAlert(ctx);
                } else {
                    exportCfg();
                }
            }
        });
        // The export location only gets a label, with no warning icon. On scoped storage the
        // stored tree-URI string is turned into a readable path first.
        String exportPath = Utils.getExportPath();
        if (isScopedStorage) {
            exportPath = Utils.getPathFromTreeUriString(Utils.getExportPath());
        }
        if ((exportPath == null) || (exportPath.length() == 0)) {
            exportPath = ctx.getString(R.string.not_set);
        }
        exportDirConfig.setText(exportPath);

        Button importButton = (Button) findViewById(R.id.archive_import_button);
        // The spreadsheet import is hidden in the Mht customization and whenever provisioning and
        // catalogue sync are both on, so a local import cannot be started while the catalogue is
        // driven by sync.
        if (Customization.isMht() || (CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive())) {
            importButton.setVisibility(View.GONE);
        } else {
            importButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Configs.demo) {
                        Utils.notAuthorizedInDemoModeAlert(ctx);
                    } else {
                        importDatabase();
                    }
                }
            });
        }

        Button export = (Button) findViewById(R.id.archive_export_button);
        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Configs.demo) {
                    Utils.notAuthorizedInDemoModeAlert(ctx);
                } else {
                    exportDatabase();
                }
            }
        });

        // The archive upload export exists only while catalogue sync is active; otherwise its
        // button is removed from the layout.
        Button ats3Export = (Button) findViewById(R.id.archive_ats3_export_button);
        if (CatalogService.INSTANCE.isSyncActive()) {
            ats3Export.setOnClickListener(view -> {
                ats3Export();
            });
        } else {
            ats3Export.setVisibility(View.GONE);
        }

        ViewGroup resetSection = (ViewGroup) findViewById(R.id.reset_section);

        // Disable next part of the UI for operators which aren't administrators (DE/AT-related)
        if (!Customization.isGermaniaOrAustria() || (operator.id == 0)) {
            Button archiveResetStatsButton = (Button)findViewById(R.id.archive_reset_stats_button);
            archiveResetStatsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetStats();
                }
            });
            ViewGroup archiveRebuildGroup = (ViewGroup)findViewById(R.id.archive_rebuild_buttons);
            Button archiveRebuildButton = (Button)findViewById(R.id.archive_rebuild_stats_button);
            // In Mht the rebuild button is hidden. Otherwise its group becomes visible and gets a
            // listener only for operator 0; for other operators the group keeps whatever
            // visibility the layout gives it.
            if (Customization.isMht()){
                archiveRebuildButton.setVisibility(View.GONE);
            } else if (operator.id == 0) {
                archiveRebuildGroup.setVisibility(View.VISIBLE);
                archiveRebuildButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rebuildStats();
                    }
                });
            }
            Button archiveResetNonFiscalButton = (Button)findViewById(R.id.archive_reset_non_fiscal_button);
            archiveResetNonFiscalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cleanUpStats();
                }
            });
            ViewGroup archiveResetGroup = (ViewGroup)findViewById(R.id.archive_reset_buttons);
            Button archiveResetGranTotButon = (Button) findViewById(R.id.archive_reset_grand_total_button);
            Button archiveResetCountersButton = (Button)findViewById(R.id.archive_reset_counters_button);
            Button electronicJournalResetButton = (Button)findViewById(R.id.electronic_journal_reset);
            // Grand total, counter and electronic journal resets need operator 0 on a non-fiscal
            // build. On fiscal builds they are removed for everyone, administrator included.
            if (operator.id == 0 && !Platform.isFiscalVersion()) {
                archiveResetGroup.setVisibility(View.VISIBLE);
                archiveResetGranTotButon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetGranTotale();
                    }
                });
                archiveResetCountersButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetCounters();
                    }
                });
                electronicJournalResetButton.setVisibility(View.VISIBLE);
                electronicJournalResetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetEJ();
                    }
                });
            } else {
                archiveResetGroup.setVisibility(View.GONE);
                electronicJournalResetButton.setVisibility(View.GONE);
            }
            Button contiButton = (Button) findViewById(R.id.archive_reset_conti_button);
            // Bill reset applies only when vertical 1 or 3 is active, and then only for operator
            // ids up to 2. Without those verticals the button is INVISIBLE rather than GONE, so it
            // still takes its space in the layout.
            if (VerticalsManager.getInstance().isActive(1) ||
                    VerticalsManager.getInstance().isActive(3)) {
                if (operator.id <= 2) {
                    contiButton.setVisibility(View.VISIBLE);
                    contiButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetConti();
                        }
                    });
                } else {
                    contiButton.setVisibility(View.GONE);
                }
            } else {
                contiButton.setVisibility(View.INVISIBLE);
            }

            // The non-fiscal cleanup button is forced visible for reserved operators; for the rest
            // it keeps the layout's visibility.
            if (operator.reserved == 1) {
                archiveResetNonFiscalButton.setVisibility(View.VISIBLE);
            }
        } else {
            resetSection.setVisibility(View.GONE);
        }

        TextView serverAddress = (TextView) findViewById(R.id.server_address);
        serverAddress.setText("Acme xStore server");
        final Button serverSyncButton = (Button)findViewById(R.id.server_sync_button);
        final Button serverForceSyncButton = (Button)findViewById(R.id.server_force_sync_button);
        final Button serverUploadImgButton = (Button)findViewById(R.id.server_upload_images_button);
        // Three states for the server buttons. Manual mode (provisioning, manual sync and sync
        // active all true) shows only the sync button. Automatic mode (provisioning and sync
        // active, manual off) offers force sync and image upload. Any other combination hides them
        // all.
        if (!CatalogService.INSTANCE.isProvisioningEnabled() || !CatalogService.INSTANCE.isManualSync() || !CatalogService.INSTANCE.isSyncActive()){
            if (CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()) {
                serverSyncButton.setVisibility(View.INVISIBLE);
                serverForceSyncButton.setVisibility(View.VISIBLE);
                serverUploadImgButton.setVisibility(View.VISIBLE);
                try {
                    // Force sync and image upload need a bound catalogue (id above 0). An
                    // exception while reading the id hides both, like an unbound catalogue.
                    if (CatalogService.INSTANCE.getCatalog_id() > 0){
                        serverForceSyncButton.setVisibility(View.VISIBLE);
                        serverUploadImgButton.setVisibility(View.VISIBLE);
                        // Force sync only rewrites the catalogue bookkeeping: the current
                        // last-update moves to the pending slot, the live last-update becomes
                        // null, and the catalogue id is copied to the pending id. Nothing is
                        // downloaded inside this listener.
                        serverForceSyncButton.setOnClickListener(v ->{
                            CatalogService.INSTANCE.setPending_catalog_last_update(CatalogService.INSTANCE.getCatalog_last_update());
                            CatalogService.INSTANCE.setCatalog_last_update(null);
                            CatalogService.INSTANCE.setPending_catalog_id(CatalogService.INSTANCE.getCatalog_id());
                            Toast.makeText(ctx, R.string.provisioning_force_download_all, Toast.LENGTH_LONG).show();
                        });
                        serverUploadImgButton.setOnClickListener(v -> {

                            CustomAlertDialog dialog = new CustomAlertDialog(ctx);
                            dialog.setTitle(R.string.provisioning_uplaod_images_dialog_title);
                            dialog.setMessage(R.string.provisioning_upload_images_dialog_message);
                            dialog.setPositiveButton("Procedi", () -> {
                               // The upload runs on a TaskThread. UploadImagesDialog posts its own
                               // progress dialog to the UI thread, so it can be built here off the
                               // main thread. ImageService reports back through it, and
                               // onPostExecute hides the confirmation dialog.
                               new TaskThread(){

                                   @Override
                                   public void onPreExecute() {}

                                   @Override
                                   public Object doInBackground() {
                                       UploadImagesDialog d = new UploadImagesDialog(ctx);
                                       ImageService.INSTANCE.UploadImages(d);
                                       return null;
                                   }

                                   @Override
                                   public void onPostExecute(Object result) {
                                      dialog.hide();
                                   }
                               }.execute();

                            });
                            dialog.setNegativeButton("Annulla", () -> dialog.hide());
                            dialog.create();
                            dialog.show();

                        });
                    }
                    else{
                        serverForceSyncButton.setVisibility(View.INVISIBLE);
                        serverUploadImgButton.setVisibility(View.INVISIBLE);
                    }
                }
                catch (Exception e){
                    serverForceSyncButton.setVisibility(View.INVISIBLE);
                    serverUploadImgButton.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                serverSyncButton.setVisibility(View.INVISIBLE);
                serverForceSyncButton.setVisibility(View.INVISIBLE);
                serverUploadImgButton.setVisibility(View.GONE);
            }
        }
        else {
            serverSyncButton.setVisibility(View.VISIBLE);
            serverForceSyncButton.setVisibility(View.INVISIBLE);
            serverUploadImgButton.setVisibility(View.INVISIBLE);
            // PaymentDoc.noOpenDocs is checked once, while onCreate runs. The listener chosen here
            // stays attached even if documents are opened or closed while the screen is showing.
            if (PaymentDoc.noOpenDocs()) {
                serverSyncButton.setOnClickListener(v -> {
                    CustomAlertDialog dialog = new CustomAlertDialog(ctx);
                        dialog.setTitle(R.string.provisioning_manual_dialog_title);
                        dialog.setMessage(R.string.provisioning_manual_dialog_ask_sync);
                        dialog.setPositiveButton("Procedi", () -> {
                            // A separate non-cancelable dialog tracks the sync. Its OK button is
                            // revealed only in a final branch, so the user can close it only after
                            // success or a reported failure.
                            Dialog d = new Dialog(ctx, R.style.CustomAlertDialogTheme);
                            d.setContentView(R.layout.sync_catalog_task);
                            d.setCancelable(false);
                            TextView text = d.findViewById(R.id.sync_catalog_task_title);
                            text.setText(R.string.waiting);
                            TextView syncMessageText = d.findViewById(R.id.sync_catalog_task_message);
                            syncMessageText.setText(R.string.sync_in_progress);
                            // Every progress update from the worker reads the bar through this
                            // WeakReference inside runOnUiThread.
                            WeakReference<ProgressBar> progressBar = new WeakReference<ProgressBar>(d.findViewById(R.id.sync_catalog_task_progress_bar));
                            d.findViewById(R.id.sync_catalog_task_ok_button).setOnClickListener(v1 -> d.dismiss());
                            d.show();
                            dialog.setMessage(R.string.provisioning_manual_dialog_content);
                            // Each click starts its own single-thread executor. The stages run
                            // strictly in sequence on it, and each stage waits for the previous
                            // one's completion flag.
                            Executors.newSingleThreadExecutor().execute(() -> {
                                int catalog_id = 0;
                                // A manual sync already marked as started resumes with the pending
                                // catalogue id. Otherwise a new catalogue is created on the
                                // server, and a null result maps to id 0, which sends control to
                                // the sync_error_first branch.
                                if (CatalogService.INSTANCE.getManualSyncStarted())
                                    catalog_id = CatalogService.INSTANCE.getPending_catalog_id();
                                else {
                                    CatalogDTO catalog = CatalogService.INSTANCE.CreateCatalog();
                                    catalog_id = catalog != null ? catalog.getId() : 0;
                                }
                                // Order: images, categories, products, variants, then SetCatalog
                                // binds the catalogue. A stage runs only if CatalogService reports
                                // the previous one completed, and the bar moves to 25, 50 and 75
                                // between stages.
                                if (catalog_id > 0){
                                    ImageService.INSTANCE.UploadImages(null, catalog_id, 0);
                                    CategoryService.INSTANCE.ManualFirstSync(catalog_id);
                                    if (CatalogService.INSTANCE.isCategorySyncCompleted()){
                                        runOnUiThread(() -> progressBar.get().setProgress(25));
                                        // Product progress fills the 25 to 50 band with integer
                                        // maths: item 3 of 10 gives 3*25/10 = 7, plus 25 = 32, and
                                        // the last item gives 50. The listener is removed right
                                        // after the product stage.
                                        ProductService.INSTANCE.setListener((i, j) -> {
                                            runOnUiThread(() -> progressBar.get().setProgress((i*25)/j+25));
                                            return null;
                                        });
                                        ProductService.INSTANCE.ManualFirstSync(catalog_id);
                                        ProductService.INSTANCE.setListener(null);
                                        if (CatalogService.INSTANCE.isProductSyncCompleted()) {
                                            runOnUiThread(() -> progressBar.get().setProgress(50));
                                            VariantService.INSTANCE.ManualFirstSync(catalog_id);
                                            if (CatalogService.INSTANCE.isVariantSyncCompleted()) {
                                                runOnUiThread(() -> progressBar.get().setProgress(75));
                                                CatalogService.INSTANCE.SetCatalog(catalog_id, null);
                                                runOnUiThread(() -> {
                                                    text.setText(R.string.complete);
                                                    progressBar.get().setVisibility(View.GONE);
                                                    syncMessageText.setText(R.string.sync_ok);
                                                    d.findViewById(R.id.sync_catalog_task_ok_button).setVisibility(View.VISIBLE);
                                                });
                                            }
                                            else{
                                                // Each failure branch names the stage that did not
                                                // complete, hides the bar and reveals the OK button.
                                                // Later stages and the catalogue binding are
                                                // skipped.
                                                runOnUiThread(() -> {
                                                    text.setText(R.string.warning);
                                                    progressBar.get().setVisibility(View.GONE);
                                                    syncMessageText.setText(R.string.sync_error_variants);
                                                    d.findViewById(R.id.sync_catalog_task_ok_button).setVisibility(View.VISIBLE);
                                                });
                                            }
                                        }
                                        else{
                                            runOnUiThread(() -> {
                                                text.setText(R.string.warning);
                                                progressBar.get().setVisibility(View.GONE);
                                                syncMessageText.setText(R.string.sync_error_products);
                                                d.findViewById(R.id.sync_catalog_task_ok_button).setVisibility(View.VISIBLE);
                                            });
                                        }
                                    }
                                    else {
                                        runOnUiThread(() -> {
                                            text.setText(R.string.warning);
                                            progressBar.get().setVisibility(View.GONE);
                                            syncMessageText.setText(R.string.sync_error_categories);
                                            d.findViewById(R.id.sync_catalog_task_ok_button).setVisibility(View.VISIBLE);
                                        });
                                    }
                                }
                                else{
                                    runOnUiThread(() -> {
                                        text.setText(R.string.warning);
                                        progressBar.get().setVisibility(View.GONE);
                                        syncMessageText.setText(R.string.sync_error_first);
                                        d.findViewById(R.id.sync_catalog_task_ok_button).setVisibility(View.VISIBLE);
                                    });
                                }
                            });
                        });
                        dialog.setNegativeButton(ctx.getString(R.string.annulla), dialog::dismiss);
                        dialog.create();
                        dialog.show();
                });
            }
            else {
                // While documents are open, the sync button only explains that a closure is needed
                // first and starts nothing.
                serverSyncButton.setOnClickListener(v -> {
                    CustomAlertDialog dialog = new CustomAlertDialog(ctx);
                    dialog.setTitle(R.string.provisioning_manual_dialog_title);
                    dialog.setMessage(R.string.provisioning_manual_dialog_ask_closure);
                    dialog.setPositiveButton("Ok", dialog::dismiss);
                    dialog.create();
                    dialog.show();
                });
            }
        }

        Button provisioningReset = (Button)findViewById(R.id.provisioning_reset);
        // Provisioning reset is limited to operator 0. Like backup, it stops the sync service and
        // leaves the actual reset to BackofficeProvisioningResetStatusReceiver once the stop
        // broadcast arrives.
        if (operator.id == 0){
            provisioningReset.setVisibility(View.VISIBLE);
            provisioningReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAlertDialog dialog = new CustomAlertDialog(ctx);
                    dialog.setTitle(R.string.provisioning_reset_dialog_title);
                    dialog.setMessage(R.string.provisioning_reset_dialog_message);
                    dialog.setPositiveButton("Procedi", () -> {
                        BackofficeSyncService.getinstance().stopService();
                        IntentFilter intentFilter = new IntentFilter("com.ixvibex.pos.BROADCAST");
                        BackofficeProvisioningResetStatusReceiver statusReceiver = new BackofficeProvisioningResetStatusReceiver();
                        LocalBroadcastManager.getInstance(ctx).registerReceiver(statusReceiver, intentFilter);
                        dialog.dismiss();
                    });
                    dialog.setNegativeButton("Annulla", () -> {
                        dialog.dismiss();
                    });
                    dialog.create();
                    dialog.show();
                }
            });
        }

        if(Configs.odoo) {
            Button odooSyncButton = (Button)findViewById(R.id.odoo_sync_button);
            odooSyncButton.setOnClickListener((new View.OnClickListener() {
                public void onClick(View view) {
                    odooSync();
                }
            }));
        } else {
            findViewById(R.id.odoo_sync_section).setVisibility(View.GONE);
        }

        // The demo image download appears in demo mode, set by the build flag or by the demo
        // preference equal to 1, and only while the install parameter "version_install_extra2" is
        // 0.
        if ((Configs.demo || ((PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_MODE) == 1))) &&
                (DBUtils.getInstallParameter("version_install_extra2") == 0)) {
            Button download_images_button = (Button) findViewById(R.id.download_images_button);
            download_images_button.setVisibility(View.VISIBLE);
            download_images_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    installDemoImageArchive();
                }
            });
        }

        Button cashDrawerReset = (Button) findViewById(R.id.cashdrawer_reset);
        cashDrawerReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCashInDrawer();
            }
        });

        // The target depends on whether shifts are activated: with shifts on, the shift data is
        // reset, otherwise the time-and-attendance history. Both paths use the same confirmation
        // text.
        Button operatorReset = (Button) findViewById(R.id.operator_reset);
        operatorReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Shifts.isActivated()) {
                    resetOperatori();
                } else {
                    resetShifts();
                }
            }
        });

        // SQL scripts can be run only on fiscal builds and only by operator 0; for everyone else
        // the whole section is removed.
        if (Platform.isFiscalVersion() && operator.id == 0) {
            Button updateSqlButton = (Button)findViewById(R.id.update_sql_button);
            updateSqlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateSQL();
                }
            });
        } else {
            findViewById(R.id.update_sql_section).setVisibility(View.GONE);
        }

        // WallE uses side selector buttons that show one section at a time; other platforms keep
        // every section in the layout's own visibility.
        if (Platform.isWallE()) {
            initSideButtons();
        }

        // The two recovery tasks are offered on fiscal builds for operator 0, except on WallE.
        if (!Platform.isWallE()) {
            if (Platform.isFiscalVersion() && operator.id == 0) {
                findViewById(R.id.fix_after_svecchiamento_button).setVisibility(View.VISIBLE);
                ((Button)findViewById(R.id.fix_after_svecchiamento_button)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new RecoverAfterSvecchiamentoTask().execute();
                    }
                });
            } else {
                findViewById(R.id.fix_after_svecchiamento_button).setVisibility(View.GONE);
            }

            if (Platform.isFiscalVersion() && operator.id == 0) {
                findViewById(R.id.fix_fatture_riepilogative_ventilazione_button).setVisibility(View.VISIBLE);
                ((Button)findViewById(R.id.fix_fatture_riepilogative_ventilazione_button)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new RecoverFattureRiepilogativeVentilazioneTask().execute();
                    }
                });
            } else {
                findViewById(R.id.fix_fatture_riepilogative_ventilazione_button).setVisibility(View.GONE);
            }
        }

        // When both of these stored flags are true, both recovery buttons are hidden again,
        // overriding the decision above.
        SimpleSavePref ssPref = new SimpleSavePref();
        ssPref.setup(getApplicationContext());
        boolean isWF = ssPref.getBValue("walle8T", false);
        boolean is8Monolith = ssPref.getBValue("walle8tmonolite", false);
        if (isWF && is8Monolith) {
            findViewById(R.id.fix_after_svecchiamento_button).setVisibility(View.GONE);
            findViewById(R.id.fix_fatture_riepilogative_ventilazione_button).setVisibility(View.GONE);
        }
    }

    /**
     * Side selector buttons, set only on WallE by initSideButtons. prevSelected remembers which
     * one is highlighted so setSelected can grey it out again.
     */
    ImageButton backupSelector;
    ImageButton importExportSelector;
    ImageButton serverSelector;
    ImageButton resetSelector;
    ImageButton sqlSelector;
    /**
     * All selector icons start grey, then the backup section is opened and its button highlighted,
     * so one section is always showing on entry.
     */
    private void initSideButtons() {
        backupSelector = findViewById(R.id.archive_management_backup);
        importExportSelector = findViewById(R.id.archive_management_import_export);
        serverSelector = findViewById(R.id.archive_management_server);
        resetSelector = findViewById(R.id.archive_management_reset);
        sqlSelector = findViewById(R.id.archive_management_sql);

        unselectSideButtons();
        showBackupSection(null);
    }

    public void archiveMngExit(View view) {
        finish();
    }

    /**
     * Each show method hides every section, highlights its selector and reveals one section. The
     * View parameter gives it the signature android:onClick handlers need; showBackupSection is
     * also called directly with null.
     */
    public void showBackupSection(View view) {
        hideAllSections();
        setSelected(backupSelector);
        findViewById(R.id.backup_section).setVisibility(View.VISIBLE);
    }
    public void showExportSection(View view) {
        hideAllSections();
        setSelected(importExportSelector);
        findViewById(R.id.export_section).setVisibility(View.VISIBLE);
    }
    public void showServerSection(View view) {
        hideAllSections();
        setSelected(serverSelector);
        findViewById(R.id.server_sync_section).setVisibility(View.VISIBLE);
    }
    public void showResetSection(View view) {
        hideAllSections();
        setSelected(resetSelector);
        findViewById(R.id.reset_section).setVisibility(View.VISIBLE);
    }
    public void showSqlAdminSection(View view) {
        hideAllSections();
        setSelected(sqlSelector);
        findViewById(R.id.update_sql_section).setVisibility(View.VISIBLE);
    }

    private void hideAllSections() {
        findViewById(R.id.backup_section).setVisibility(View.GONE);
        findViewById(R.id.server_sync_section).setVisibility(View.GONE);
        findViewById(R.id.export_section).setVisibility(View.GONE);
        findViewById(R.id.reset_section).setVisibility(View.GONE);
        findViewById(R.id.update_sql_section).setVisibility(View.GONE);
    }



    /**
     * mutate() gives this view its own drawable state, so the color filter does not spread to
     * other views that load the same drawable resource.
     */
    ImageButton prevSelected = null;
    private void setUnselected(ImageButton button) {
        button.getDrawable().mutate().setColorFilter(
                getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Highlights the given button and greys the one selected before. Selecting the
     * already-highlighted button again only reapplies the red filter.
     */
    private void setSelected(ImageButton button) {
        if ((prevSelected != null) && (button != prevSelected)) {
            setUnselected(prevSelected);
        }
        button.getDrawable().mutate().setColorFilter(
                getResources().getColor(R.color.md_red_500), PorterDuff.Mode.SRC_ATOP);
        prevSelected = button;
    }

    /**
     * Only ImageButton children of the selector are greyed; other child views are left as they
     * are.
     */
    private void unselectSideButtons() {
        ViewGroup selector = findViewById(R.id.archive_management_selector);
        for(int i = 0; i < selector.getChildCount(); ++i) {
            View nextChild = selector.getChildAt(i);
            if (nextChild instanceof ImageButton) {
                ImageButton imgButton = (ImageButton)nextChild;
                setUnselected(imgButton);
            }
        }
    }

    /**
     * The download callback receives a name: null means failure and shows the error alert,
     * anything else shows the saved confirmation.
     */
    protected void installDemoImageArchive() {
        DownloadDemoDBImages installDialog;
        installDialog = new DownloadDemoDBImages(this);
        installDialog.setCallback(new DownloadDemoDBImages.OnCompleteListener() {
                                      @Override
                                      public void OnComplete(String libName) {
                                          if (libName == null)
                                              Utils.genericAlert(ctx, getString(R.string.error));
                                          else
                                              Utils.genericConfirmation(ctx, getString(R.string.save_done), 2, 0);
                                      }
                                  }
        );
        installDialog.execute();
    }

    /**
     * Removes every open bill, order line, variant line, take-away booking and desk client, and
     * unlocks all tables (table_locked -1, table_split 0), all in one transaction. It returns true
     * whenever it returns; a failing statement throws out of here and endTransaction rolls back.
     */
    public static boolean resetBills(){
        try {
            Static.dataBase.beginTransaction();
            Static.dataBase.delete("conti", null, null);
            Static.dataBase.delete("comanda", null, null);
            Static.dataBase.delete("comanda_variant", null, null);
            Static.dataBase.delete("ta_booking", null, null);
            Static.dataBase.delete("desk_client", null, null);
            ContentValues cv = new ContentValues();
            cv.put("table_locked", -1);
            cv.put("table_split", 0);
            Static.dataBase.update("tavolo", cv, null, null);
            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
        return true;
    }

    /**
     * The bill reset is done by the accounts server, not locally. A result code of 0 logs the
     * action, shows a toast and broadcasts MessageEvent(clientIndex, 8) to the other clients; any
     * other code shows an error toast.
     */
    protected void resetConti() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.reset_conti) + "?")
                .setIcon(R.drawable.warning_black)
                .setTitle(ctx.getString(R.string.administration))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new ServerAccountsAPIClient(ctx).resetBills(
                                new AccountsAPIClient.OnSuccessListener() {
                                    @Override
                                    public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                                        if (resData.getCode() == 0){
                                            //log
                                            LogEntry logEntry = LogEntry.C();
                                            logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
                                            logEntry.operatorId = operator.id;
                                            logEntry.description = ctx.getString(R.string.reset_conti);
                                            new POSLog(logEntry, 1);

                                            //notify
                                            Utils.customToast(ctx, getString(R.string.reset_eseguito));
                                            new AccountServerNotification().broadcast(1,
                                                    new MessageEvent(Configs.clientIndex, 8));
                                        }
                                        else{
                                            Utils.errorToast(ctx, R.string.error);
                                        }
                                    }
                                },
                                new AccountsAPIClient.OnErrorListener() {
                                    @Override
                                    public void onError(AccountsAPIClient.HTTPResponse errResponse) {
                                     }
                                });
                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * After confirmation the grand total is reset through Counters; nothing is logged here.
     */
    protected void resetGranTotale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.reset_gran_totale) + "?")
                .setIcon(R.drawable.warning_black)
                .setTitle(ctx.getString(R.string.administration))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Counters.resetGranTotale();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void resetOperatori() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.reset_operator_time) + "?")
                .setIcon(R.drawable.warning_black)
                .setTitle(ctx.getString(R.string.administration))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TimeAndAttendance.resetHistory();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shares the confirmation text of resetOperatori. The operator-reset button picks between the
     * two depending on whether shifts are activated.
     */
    protected void resetShifts() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.reset_operator_time) + "?")
                .setIcon(R.drawable.warning_black)
                .setTitle(ctx.getString(R.string.administration))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Shifts.reset();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void resetCashInDrawer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.reset_cassa) + "?")
                .setIcon(R.drawable.warning_black)
                .setTitle(ctx.getString(R.string.administration))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        emptyCashInDrawer(ctx, operator.id);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Static so other screens can empty the drawer with an explicit operator id. Any exception
     * from CashDrawer is printed and swallowed, so the caller gets no failure signal.
     */
    public static void emptyCashInDrawer(Context ctx, int operatorId) {
        try {
            CashDrawer drawer = new CashDrawer(ctx, operatorId);
            drawer.doEmpty(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void resetCounters() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.reset_contatori) + "?")
                .setIcon(R.drawable.warning_black)
                .setTitle(ctx.getString(R.string.administration))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        Counters.resetContatori(ctx);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    //solo non fiscali
    private void cleanUpStats(){
        new DeleteStatsTask(ctx, true).execute();
    }

    /**
     * Confirmed full reset: deleteStats runs DeleteStatsTask in hard mode, which empties the local
     * sales archives and asks the server to drop its document cache.
     */
    private void resetStats() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.conferma_reset_stats))
                .setIcon(R.drawable.warning_black)
                .setTitle(ctx.getString(R.string.cancellazione))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteStats();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Empties the electronic journal table in its own transaction, then writes an archive-change
     * log entry naming the operator.
     */
    private void resetEJ() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.reset_giornale_elettronico) + "?")
                .setIcon(R.drawable.warning_black)
                .setTitle(ctx.getString(R.string.administration))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        try {
                            Static.dataBase.beginTransaction();
                            Static.dataBase.delete("ej", null, null);
                            Static.dataBase.setTransactionSuccessful();
                        } finally {
                            Static.dataBase.endTransaction();
                        }

                        //log
                        LogEntry logEntry = LogEntry.C();
                        logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
                        logEntry.operatorId = operator.id;
                        logEntry.description = ctx.getString(R.string.reset_giornale_elettronico);
                        new POSLog(logEntry, 1);

                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void rebuildStats() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(ctx.getString(R.string.confirm))
                .setIcon(R.drawable.warning_black)
                .setTitle(ctx.getString(R.string.rebuild_statistiche))
                .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // rebuild statistics
                        new RebuildStatsTask(ArchiveManagement.this).execute();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteStats() {
        new DeleteStatsTask(ctx).execute();
    }

    /**
     * Runs one of two statistics resets off the UI thread behind a non-cancelable spinner. cleanUp
     * selects the selective mode, which touches only document type 4; the default hard mode wipes
     * the local sales archives. Both modes end with a log entry and the same confirmation.
     */
    class DeleteStatsTask extends AsyncTask<Void, Void, Integer> {
        private Context ctx;
        public ProgressDialog progressDialog;
        private boolean cleanUp = false;

        public DeleteStatsTask(Context ctx) {
            super();
            this.ctx = ctx;
        }

        public DeleteStatsTask(Context ctx, boolean cleanUp) {
            super();
            this.ctx = ctx;
            this.cleanUp = cleanUp;
        }

        @Override
        protected void onPreExecute() {
            // With a null context no progress dialog is shown, and onPostExecute skips the
            // dismiss.
            if (ctx != null) {
                progressDialog = new ProgressDialog(ctx);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle(ctx.getString(R.string.reset_statistiche));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(Void... args) {
            if (cleanUp) {
                selectiveReset();
            } else {
                hardReset();
            }
            //log
            LogEntry logEntry = LogEntry.C();
            logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
            logEntry.operatorId = operator.id;
            logEntry.description = ctx.getString(R.string.reset_statistiche);
            new POSLog(logEntry, 1);

            return null;
        }

        /**
         * Removes only documents of type 4 and what depends on them. On a remote database it
         * connects first; if that fails it shows a toast and returns. That toast casts ctx to
         * Activity, so ctx must be one.
         */
        private void selectiveReset() {
            SwitchableDB db = SwitchableDB.getInstance();
            if (db.isRemote()) {
                boolean connected = db.connect();
                if (!connected) {
                    ((Activity)ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.errorToast(ctx, ctx.getString(R.string.db_unreachable));
                        }
                    });
                    return;
                }
            }
            db.beginTransaction();

            try {
                // Sale lines are deleted first because the subquery selecting their documents
                // (type 4 with storno reason 0) needs the documenti rows, which are removed next.
                // Then the sales and document facts of type 4 follow.
                String where = "select _id from documenti where doc_type="
                        + 4 + " AND doc_storno_reason = 0";
                db.execSQL("delete from venduto where venduto_doc_id in (" + where + ")");
                db.execSQL("delete from documenti where doc_type=" + 4);
                db.execSQL("delete from sales_fact where sales_fact_document_type=" + 4);
                db.execSQL("delete from documents_fact where sales_fact_document_type=" + 4);
                db.setTransactionSuccessful();
            } finally {
                // On a remote database the connection opened above is closed here, after commit or
                // rollback alike.
                db.endTransaction();
                if (db.isRemote()) {
                    db.disconnect();
                }
            }
        }

        /**
         * Local archives are emptied first, in one transaction, then the accounts server is asked
         * to delete its document cache for this client (-1L is passed as the first value). Both
         * listeners are empty, so the server outcome is not shown.
         */
        private void hardReset() {
            cleanDataStandAlone();

            Context ctx = PosApplication.getInstance().getApplicationContext();
            ServerAccountsAPIClient accountsClient = new ServerAccountsAPIClient(ctx);
            accountsClient.deleteDocCache(
                    new AccountsAPIClient.OnSuccessListener() {
                        @Override
                        public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                        }
                    },
                    new AccountsAPIClient.OnErrorListener() {
                        @Override
                        public void onError(AccountsAPIClient.HTTPResponse errResponse) {
                        }
                    },
                    -1L,
                    Configs.clientIndex);
        }

        @Override
        protected void onPostExecute(Integer ret) {
            if (progressDialog != null)
                progressDialog.dismiss();
            Utils.genericConfirmation(ctx, ctx.getString(R.string.reset_eseguito), Toast.LENGTH_SHORT, 0);
        }
    }

    /**
     * Backs up the database to location 1 or 2. doInBackground returns a File on legacy storage, a
     * DocumentFile on scoped storage, or null when the target is not writable or the backup fails.
     * onPostExecute shows the name or an error in that location's result line.
     */
    class PerformBackupAsyncTaskAM extends AsyncTask<Integer, Void, Object> {
        ProgressDialog progressDialog;
        Integer backupIndex = 0;
        BackupFinishedInterface backupFinishedInterface = null;

        PerformBackupAsyncTaskAM(BackupFinishedInterface bfi) {
            backupFinishedInterface = bfi;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setTitle(ctx.getString(R.string.backup));
            progressDialog.setMessage(ctx.getString(R.string.wait));
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Integer... backupIndexes) {
            String backupPath = null;
            // Index 1 takes the first backup location; any other value takes the second.
            backupIndex = backupIndexes[0];
            if (backupIndex == 1)
                backupPath = Utils.getBackupPath();
            else
                backupPath = Utils.getBackupPath2();

            DocumentFile backupDocument;
            boolean backupDocumentIsWritable = false;
            boolean isScopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            // On scoped storage the stored tree URI must resolve to an existing, writable
            // directory; on older releases the path only needs to be writable. Otherwise the task
            // returns null and the error is shown.
            if (isScopedStorage) {
                Uri uri = Uri.parse(backupPath);
                backupDocument = DocumentFile.fromTreeUri(ctx, uri);
                if (backupDocument != null && backupDocument.exists() && backupDocument.isDirectory() && backupDocument.canWrite()) {
                    backupDocumentIsWritable = true;
                }
            } else {
                File backupDir = new File(backupPath);
                if (backupDir.canWrite()) {
                    backupDocumentIsWritable = true;
                }
            }
            if (backupDocumentIsWritable) {
                BackupManager backupManager = new BackupManager();
                Object backupDB = null;
                try {
                    // With write-ahead logging, committed changes can sit in the -wal file; the
                    // checkpoint folds them into the main database file before it is copied.
                    Utils.checkpointIfWALEnabled();
                    if (isScopedStorage) {
                        backupDB = backupManager.doSingleBackupFromUri(getApplicationContext(),
                                backupIndex, null, null);
                    } else {
                        backupDB = backupManager.doSingleBackup(getApplicationContext(),
                                backupIndex, null, null);
                    }
                } catch (BackupManager.DestinationDirectoryNotExists destinationDirectoryNotExists) {
                    destinationDirectoryNotExists.printStackTrace();
                }
                return backupDB;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object backupDB) {
            // Index 0 is a placeholder so backupIndex 1 and 2 pick their result views directly.
            int[] ids = {0, R.id.backup_result, R.id.backup_2_result};
            progressDialog.dismiss();
            String error = ctx.getString(R.string.error);
            TextView backupResult = ((TextView)findViewById(ids[backupIndex]));
            if ((backupDB != null) && (backupDB instanceof File)) {
                File backupFile = (File)backupDB;
                String backupName = backupFile.getName();
                backupResult.setVisibility(View.VISIBLE);
                backupResult.setText(backupName);
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_check);
                backupResult.setCompoundDrawablesWithIntrinsicBounds(null, null, anim, null);
                anim.start();
            } else if ((backupDB != null) && (backupDB instanceof DocumentFile)) {
                DocumentFile backupFile = (DocumentFile)backupDB;
                String backupName = backupFile.getName();
                backupResult.setVisibility(View.VISIBLE);
                backupResult.setText(backupName);
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_check);
                backupResult.setCompoundDrawablesWithIntrinsicBounds(null, null, anim, null);
                anim.start();
            } else {
                backupResult.setText(error);
                backupResult.setVisibility(View.VISIBLE);
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_delete);
                backupResult.setCompoundDrawablesWithIntrinsicBounds(null, null, anim, null);
                anim.start();
            }
            // The callback gets false whatever the outcome, so the sync service restart does not
            // depend on the backup succeeding.
            if (backupFinishedInterface != null) {
                backupFinishedInterface.onBackupEnd(false);
            }
        }
    }

    /**
     * Exactly one backup task carries the restart callback. With a second location set, that task
     * gets it; with only the first, the first does; with neither, onBackupEnd(true) runs at once.
     * execute() uses AsyncTask's serial executor, so with two locations the restart follows both
     * backups.
     */
    void startBackupDb(){
        BackupFinishedInterface bfi = null;
        if (TextUtils.isEmpty(Utils.getBackupPath2())) {
            bfi = this::onBackupEnd;
        }
        String backupPath = Utils.getBackupPath();
        if ((backupPath != null) && (backupPath.length() > 0)) {
            new PerformBackupAsyncTaskAM(bfi).execute(1);
        }
        backupPath = Utils.getBackupPath2();
        if ((backupPath != null) && (backupPath.length() > 0)) {
            new PerformBackupAsyncTaskAM(this::onBackupEnd).execute(2);
        }
        if (TextUtils.isEmpty(Utils.getBackupPath()) && TextUtils.isEmpty(Utils.getBackupPath2())) {
            onBackupEnd(true);
        }
    }

    /**
     * Restarts the backoffice sync service that backupDB stopped, only when backoffice support is
     * enabled; the isError value does not change what happens.
     */
    public void onBackupEnd(boolean isError){
        if (Customization.backofficeSupport){
            startService(new Intent(this, Injector.I().getActualClass(BackofficeSyncService.class)));
        }
    }

    /**
     * One-shot listener for the backup: on the "service_stopped" status it unregisters itself, so
     * later broadcasts do not start another backup, and then runs the backups.
     */
    private class BackofficeBackupStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("com.ixvibex.pos.STATUS");
            Log.d(LOG_TAG, "Backoffice status received: " + message );
            if(message.equalsIgnoreCase("service_stopped")){
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this);
                startBackupDb();
            }
        }
    }

    /**
     * The backup is deferred: the sync service is asked to stop, and the receiver starts the copy
     * once the stop is broadcast.
     */
    private void backupDB() {
        BackofficeSyncService.getinstance().stopService();
        IntentFilter intentFilter = new IntentFilter("com.ixvibex.pos.BROADCAST");
        BackofficeBackupStatusReceiver statusReceiver = new BackofficeBackupStatusReceiver();
        LocalBroadcastManager.getInstance(ctx).registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * On the stop broadcast it unregisters itself, then in one transaction clears the
     * manual-sync-started preference, nulls the stored catalogue ids and last-update strings,
     * zeroes the sync error counter, and nulls remote_id on products, categories and variants,
     * which unlinks local rows from server records. Any failure is printed and rolled back.
     */
    private class BackofficeProvisioningResetStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("com.ixvibex.pos.STATUS");
            Log.d(LOG_TAG, "Backoffice status received: " + message );
            if(message.equalsIgnoreCase("service_stopped")){
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this);
                Static.dataBase.beginTransaction();
                try {
                    Static.dataBase.execSQL("delete from preference where preference_name = 'PREF_SYSTEM_MANUAL_SYNC_STARTED'");
                    Static.dataBase.execSQL("update preference " +
                            "set preference_integer = null " +
                            "where preference_name = 'cloud_category_catalogue_id' " +
                            "or preference_name = 'cloud_pending_catalogue_id' " +
                            "or preference_name = 'cloud_product_catalogue_id' " +
                            "or preference_name = 'cloud_variant_catalogue_id' " +
                            "or preference_name = 'cloud_pending_catalogue_last_update' " +
                            "or preference_name = 'cloud_catalogue_id'");
                    Static.dataBase.execSQL("update preference " +
                            "set preference_integer = 0 " +
                            "where preference_name = 'cloud_catalogue_error_last_sync'");
                    Static.dataBase.execSQL("update preference " +
                            "set preference_string = null " +
                            "where preference_name = 'cloud_pending_catalogue_last_update' " +
                            "or preference_name = 'cloud_catalogue_last_update'");
                    Static.dataBase.execSQL("update product " +
                            "set remote_id = null");
                    Static.dataBase.execSQL("update category " +
                            "set remote_id = null");
                    Static.dataBase.execSQL("update variant " +
                            "set remote_id = null");
                    Static.dataBase.setTransactionSuccessful();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    Static.dataBase.endTransaction();
                }
                // The sync service is stopped and started again whether or not the transaction
                // committed.
                context.stopService(new Intent(context, Injector.I().getActualClass(BackofficeSyncService.class)));
                context.startService(new Intent(context, Injector.I().getActualClass(BackofficeSyncService.class)));
            }
        }
    }

    /**
     * Restore step that runs once sync has stopped: it overwrites the live database with the
     * chosen file on a worker thread, then returns to the UI to close the progress dialog.
     */
    private class BackofficeStatusReceiver extends BroadcastReceiver {
        private String dbPath = null;

        private BackofficeStatusReceiver(String dbPath) {
            this.dbPath = dbPath;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("com.ixvibex.pos.STATUS");
            Log.d(LOG_TAG, "Backoffice status received: " + message);
            if (message.equalsIgnoreCase("service_stopped")) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this);
                Executors.newSingleThreadExecutor().execute(() -> {
                    try {
                        // A true result from Utils.overwriteDB leads to the invoice-number prompt
                        // before the restart dialog; false goes straight to the restart dialog.
                        boolean numPrinterResetDoppioni = Utils.overwriteDB(dbPath, getApplicationContext());
                        // This log entry is written as JSON to the private pending-log file, not
                        // through POSLog, right after the database has been replaced.
                        logRipristinoBackup(dbPath);

                        runOnUiThread(() -> {
                            try {
                                if (restoreDialog != null)
                                    restoreDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (numPrinterResetDoppioni) {
                                askInvoiceNumberDialog(ctx);
                            } else {
                                rebootDialog();
                            }
                        });
                    } catch (Exception e) {
                        // On failure only the progress dialog is closed; no restart is offered and
                        // no message is shown.
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            try {
                                if (restoreDialog != null)
                                    restoreDialog.dismiss();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Image upload listener that owns its progress dialog. The constructor posts the dialog
     * creation to the UI thread, so it can be built from a worker. Per-image errors build up in
     * errors, and onFinish decides between success, success with a list of missing images, and a
     * failure message.
     */
    class UploadImagesDialog implements UploadImagesListener {
        ProgressDialog progressDialog;
        Context context;
        String errors = "";

        UploadImagesDialog(Context context){
            this.context = context;
            runOnUiThread(() -> {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("xStore");
                progressDialog.setMessage("Upload immagini in corso...");
                progressDialog.show();
            });
        }

        @Override
        public void onFinish(String message) {
            runOnUiThread(() -> {
                progressDialog.dismiss();
                CustomAlertDialog dialog = new CustomAlertDialog(context);
                // An empty message means the upload finished. Any recorded image errors are then
                // listed under the success title; a non-empty message is shown as a warning
                // instead.
                if (message.equals("")){
                    dialog.setTitle("Sincronizzazione completata");
                    dialog.setMessage(errors.equals("") ? "Immagini caricate con successo" : "Alcuni Prodotti/Categorie referenziano una immagine che non \u00e8 presente su questo dispositivo. Di seguito l'elenco del percorso atteso delle immagini:\n" + errors);
                }
                else{
                    dialog.setTitle("Attenzione");
                    dialog.setMessage(message);
                }
                dialog.setPositiveButton("Ok", null);
                dialog.show();
            });
        }

        @Override
        public void onImageLoadError(String message) {
            errors+=message+"\n";
        }
    }

    /**
     * Restore preparation. The constructor shows restoreDialog, so the task must be created on the
     * UI thread. doInBackground stops the closure service, daemons, smart-order registration and
     * the other services. The overwrite itself waits in BackofficeStatusReceiver for the sync
     * service's stop broadcast.
     */
    class RestoreDBTask extends AsyncTask<Void, Void, Void> {
        String dbPath;

        RestoreDBTask(String dbPath){
            this.dbPath = dbPath;
            restoreDialog = ProgressDialog.show(ctx, ctx.getString(R.string.updating_database),
                    ctx.getString(R.string.wait), true);
        }

        /**
         * Left empty on purpose in effect: the receiver, not this task, dismisses restoreDialog
         * once the overwrite ends.
         */
        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            CentralClosureService.getinstance().stopService();
            PosService.getInstance().stopDaemons();
            if(RCHIntegration.INSTANCE.smartOrder() != null)
                RCHIntegration.INSTANCE.smartOrder().unregister();
            // The receiver is registered before the sync service is told to stop, so it is already
            // listening when the stop broadcast is sent.
            IntentFilter intentFilter = new IntentFilter("com.ixvibex.pos.BROADCAST");
            BackofficeStatusReceiver statusReceiver = new BackofficeStatusReceiver(dbPath);
            LocalBroadcastManager.getInstance(ctx).registerReceiver(statusReceiver, intentFilter);
            BackofficeSyncService.getinstance().stopService();
            MessaInServizioService.getinstance().stopService();
            SendingBlockService.getinstance().stopService();
            return null;
        }
    }

    /**
     * On Android 10 and later the system picker opens at the first backup location. Older releases
     * use MediaSDActivity to search database files under the memory root. Both return with
     * DB_REQUEST.
     */
    private void restoreDB() {
        String restorePath = Utils.getMemoryRootPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String backupDir = Utils.getBackupPath();
            Utils.selectFileDB(backupDir, this, DB_REQUEST);
        } else {
            Intent intent = new Intent(this, MediaSDActivity.class);
            intent.putExtra("action", MediaSDActivity.SEARCH_DB);
            intent.putExtra("searchPath", restorePath);
            startActivityForResult(intent, DB_REQUEST);
        }
    }

    /**
     * Both routes return with BACKUP_DIR_CFG; the legacy browser starts at the SD path and returns
     * a plain path in "backupDir".
     */
    private void backupCfg() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String backupDirUri = Utils.getBackupPath();
            Utils.selectPathDirectory(backupDirUri, this, BACKUP_DIR_CFG);
        } else {
            Intent intent = new Intent(this, MediaSDActivity.class);
            intent.putExtra("action", MediaSDActivity.SEARCH_DIR);
            intent.putExtra("searchPath", Utils.getSDPath());
            startActivityForResult(intent, BACKUP_DIR_CFG);
        }
    }

    /**
     * Same as backupCfg for the second location; the legacy browser starts at the memory root
     * instead of the SD path.
     */
    private void backup2Cfg() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String backupDirUri = Utils.getBackupPath2();
            Utils.selectPathDirectory(backupDirUri, this, BACKUP_DIR_2_CFG);
        } else {
            Intent intent = new Intent(this, MediaSDActivity.class);
            intent.putExtra("action", MediaSDActivity.SEARCH_DIR);
            intent.putExtra("searchPath", Utils.getMemoryRootPath());
            startActivityForResult(intent, BACKUP_DIR_2_CFG);
        }
    }

    /**
     * On Android 10 and later the picker opens at the SD path rather than at the stored export
     * location.
     */
    private void exportCfg() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String exportDirUri = Utils.getSDPath();
            Utils.selectPathDirectory(exportDirUri, this, EXPORT_DIR_CFG);
        } else {
            Intent intent = new Intent(this, MediaSDActivity.class);
            intent.putExtra("action", MediaSDActivity.SEARCH_DIR);
            intent.putExtra("searchPath", Utils.getSDPath());
            startActivityForResult(intent, EXPORT_DIR_CFG);
        }
    }

    /**
     * The script picker has no starting location on scoped storage; the result is handled in the
     * UPDATE_SQL branch of onActivityResult.
     */
    private void updateSQL() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String initialUri = null;
            Utils.selectFileTXT(initialUri, this, UPDATE_SQL);
        } else {
            Intent intent = new Intent(this, MediaSDActivity.class);
            intent.putExtra("action", MediaSDActivity.SEARCH_TXT);
            intent.putExtra("searchPath", Utils.getSDPath());
            startActivityForResult(intent, UPDATE_SQL);
        }
    }

    /**
     * Empties the local sales, closure and wallet tables in one transaction, so a failure leaves
     * them as they were; venduto and documenti go in 10000 row chunks.
     */
    public static void cleanDataStandAlone() {
        try {
            Static.dataBase.beginTransaction();
            deleteFatTable("venduto", "_id");
            deleteFatTable("documenti", "_id");
            Static.dataBase.delete("doc_tax", null, null);
            Static.dataBase.delete("chiusure", null, null);
            Static.dataBase.delete("chiusure_data", null, null);
            Static.dataBase.delete("chiusure_data_payments", null, null);
            Static.dataBase.delete("chiusure_data_customer_wallet_payments", null, null);
            Static.dataBase.delete("chiusure_data_vats", null, null);
            Static.dataBase.delete("chiusure_data_categories", null, null);
            Static.dataBase.delete("chiusure_data_financials", null, null);
            Static.dataBase.delete("chiusure_data_products", null, null);
            Static.dataBase.delete("chiusure_data_operators", null, null);
            Static.dataBase.delete("chiusure_data_drawer_movements", null, null);
            Static.dataBase.delete("chiusure_data_cancellations_before_sell", null, null);
            Static.dataBase.delete("chiusure_data_cancellations_after_sell_docs", null, null);
            Static.dataBase.delete("chiusure_data_cancellations_after_sell_items", null, null);
            Static.dataBase.delete("ticket_collected", null, null);
            Static.dataBase.delete("sales_fact", null, null);
            Static.dataBase.delete("payments_fact", null, null);
            Static.dataBase.delete("documents_fact", null, null);
            Static.dataBase.delete("ta_delivery", null, null);
            Static.dataBase.delete("fidelity_operation", null, null);
            Static.dataBase.delete("cashdrawer_event", null, null);
            Static.dataBase.delete("voucher", null, null);
            Static.dataBase.delete("voucher_tmp", null, null);
            Static.dataBase.delete("sa_trans", null, null);
            Static.dataBase.delete("sa_fidelity_balance_card", null, null);
            // Removing this sqlite_sequence row makes the AUTOINCREMENT ids of
            // sa_fidelity_balance_card start over from 1.
            Static.dataBase.delete("sqlite_sequence", " name = 'sa_fidelity_balance_card'", null);
            Static.dataBase.delete("customer_wallet", null, null);
            Static.dataBase.delete("turni", null, null);
            Static.dataBase.delete("operazioni_borsellino", null, null);
            Static.dataBase.delete("sintesi_conti", null, null);
            Static.dataBase.delete("storno_log", null, null);
            Static.dataBase.delete("prebill", null, null);
            Static.dataBase.delete("prebill_items", null, null);

            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
    }

    /**
     * Deletes the first 10000 ids per pass, then recounts, and stops when the count is 0. For
     * example, 25000 rows take three passes (15000, 5000, 0 left). The id column must identify
     * single rows, and the names are concatenated into SQL, so callers pass constants.
     */
    public static void deleteFatTable(String tableName, String autoincrement_id_colname) {
        // deletes in chunks of 10000 rows until the table is empty

        int numRows = 1;
        while (numRows > 0) {
            String query = "DELETE FROM " + tableName + " WHERE "
                    + autoincrement_id_colname +
                    " in (SELECT " + autoincrement_id_colname + " FROM "
                    + tableName + " LIMIT 10000)";
            // rawQuery only prepares the DELETE; moveToFirst makes the cursor run it.
            Cursor c = Static.dataBase.rawQuery(query, null);
            c.moveToFirst();
            c.close();

            Cursor cur = Static.dataBase.rawQuery("SELECT count(*) FROM "
                    + tableName, null);
            cur.moveToFirst();
            numRows = cur.getInt(0);
            Log.d("deleteFatTable", tableName + " -- rows missing: " + numRows);
            cur.close();
        }
    }

    /**
     * Android 10 and later use the system picker starting at the export location; older releases
     * use MediaSDActivity with no search path. Only ".xls" results are imported.
     */
    public void importDatabase() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String exportDirUri = Utils.getExportPath();
            Utils.selectFileXLS(exportDirUri, this, TXT_REQUEST);
        } else {
            Intent intent = new Intent(this, MediaSDActivity.class);
            intent.putExtra("action", MediaSDActivity.SEARCH_TXT);
            startActivityForResult(intent, TXT_REQUEST);
        }
    }

    /**
     * Imports a spreadsheet workbook into local tables and services. The constructor shows the
     * progress dialog, so it must be created on the UI thread. Most sheet importers drop and
     * recreate their tables, so an import replaces data rather than merging. Sync-backed importers
     * switch sync off while they run and restore the previous flag afterwards.
     */
    class ImportExcel extends AsyncTask<Void, Void, Void> {

        String inputFile = null;
        ProgressDialog progressDialog = null;
        int version = 0;
        boolean platformSupported = true;
        boolean versionSupported = true;
        Context context;
        SwitchableDB switchableDB;

        public ImportExcel(Context context, String inputFile) {
            super();
            this.inputFile = inputFile;
            this.context = context;

            progressDialog = ProgressDialog.show(context, context.getString(R.string.importazione),
                    this.context.getString(R.string.wait), true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            File inputWorkbook = new File(inputFile);
            Workbook w;
            try {
                // Cells are decoded as Cp1252, and the reader's array grow size is 512 KB per
                // step.
                WorkbookSettings setting = new WorkbookSettings();
                setting.setEncoding("Cp1252");
                setting.setArrayGrowSize(512*1024);
                w = Workbook.getWorkbook(inputWorkbook, setting);
                // Get sheets
                int nSh = w.getNumberOfSheets();
                String platform = "";
                List<String> sheets = Arrays.asList(w.getSheetNames());
                // Version cell (0,0) must be a positive integer. Column 2 of row 0 carries the
                // platform when the sheet has at least three columns; otherwise platform stays
                // empty.
                if(sheets.contains("version")) {
                    Sheet sh = w.getSheet(SHEET_VERSION);
                    int ver = Integer.parseInt(sh.getCell(0, 0).getContents());
                    if (ver > 0) version = ver;
                    int nCols = sh.getColumns();
                    if(nCols >= 3)
                        platform = sh.getCell(2, 0).getContents();
                }

                // A workbook without a version sheet keeps version 0 and is rejected before any
                // table is touched.
                if(version <= 0) {
                    versionSupported = false;
                    return null;
                }
                // version check
                int myVersion;
                try {
                    myVersion = PosApplication.getInstance().getPackageManager()
                            .getPackageInfo(PosApplication.getInstance().getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                    myVersion = 0;
                }

                // compare the major version (thousands)
                if(myVersion <= 0 || version / 1000 != myVersion / 1000) {
                    versionSupported = false;
                    return null;
                }
                versionSupported = true;

                // The platform must match exactly only on WallE; other platforms ignore the
                // platform cell.
                if(Platform.isWallE() && !platform.equals(Platform.getPlatform())) {
                    platformSupported = false;
                    return null;
                }

                // Loop sheets
                for (int sheetNo = 0; sheetNo < nSh; sheetNo++) {
                    try {
                        Sheet sh = w.getSheet(sheetNo);
                        switch (sheetNo) {
                            case SHEET_REPARTI:
                                importCategories(sh);
                                break;
                            case SHEET_PRODOTTI:
                                importProducts(sh);
                                break;
                            case SHEET_VARIANTI:
                                importVariants(sh);
                                break;
                            case SHEET_PREFERITI:
                                importFavorites(sh);
                                break;
                            case SHEET_CLIENTI:
                                importCustomers(sh);
                                break;
                            case SHEET_OPERATORI:
                                importOperators(sh);
                                break;
                            case SHEET_TOTALI:
                                importTenders(sh);
                                break;
                            case SHEET_STAMPANTI:
                                importPrinters(sh);
                                break;
                            case SHEET_BARCODE:
                                importBarcodes(sh);
                                break;
                            case SHEET_EMETTITORI:
                                importEmitters(sh);
                                break;
                            case SHEET_TICKETS:
                                importTickets(sh);
                                break;
                            case SHEET_RETURNABLE:
                                importReturnable(sh);
                                break;
                            case SHEET_MENU:
                                importMenu(sh);
                                break;
                            case SHEET_TAGS:
                                importTags(sh);
                                break;
                            case SHEET_VATS:
                                importVAT(sh);
                                break;
                            case SHEET_ATECO:
                                importAteco(sh);
                                break;
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, e.getMessage(), e);
                        break;
                    }
                }

            } catch (BiffException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // rebuild log triggers
            DBData.updateLogTriggers(Static.dataBase);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.cancel();
            // Platform mismatch is reported before version mismatch. The import log and the
            // printer setup run only when both checks passed.
            if(!platformSupported) {
                Utils.genericConfirmation(context, "La versione dell'xls caricato non \u00e8 compatibile con questo dispositivo", 0, 0);
                return;
            } else if(!versionSupported) {
                Utils.genericConfirmation(context, "La versione dell'xls caricato non \u00e8 compatibile con questa versione del software", 0, 0);
                return;
            }
            Utils.genericConfirmation(context, "import ok", 0, 0);
            logImportDB(inputFile);
            initCashPrinter();
        }

        /**
         * Device rows of type 0 are kept, and every other device row and all room links are
         * replaced. Reading starts at column 1, so _id comes from the database. On the base
         * platform only the first row of type 3 is inserted and later ones are skipped.
         */
        private void importPrinters(Sheet sh) {
            String[] fields = new String[]{
                    "_id", "device_index", "device_enabled", "device_name",
                    "device_type", "device_address", "device_port", "device_beep",
                    "device_printer_width", "device_secondary_address"};

            Static.dataBase.execSQL("DELETE FROM device where device_type!=0");
            Static.dataBase.execSQL("DELETE FROM device_room");

            ContentValues cv = new ContentValues();
            boolean mainPrinterCreated = false;
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 1; c < sh.getColumns() && c < fields.length; c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 &&
                            !content.equals("null")) {
                        if (c == 0) {
                            content = Integer.toString(r + 2);
                        }
                        cv.put(fields[c], content);
                    }
                }
                if (cv.size() > 0) {
                    if (Platform.isBase() &&
                            cv.getAsInteger("device_type") == 3) {
                        if (mainPrinterCreated)
                            continue;
                        else
                            mainPrinterCreated = true;
                    }
                    Static.dataBase.insertOrThrow("device", null, cv);
                }
                cv.clear();
            }

            // import associations too
            for (int r = 1; r < sh.getRows(); r++) {
                try {
                    String cont = sh.getCell(1, r).getContents();
                    int mainDeviceId = 0;
                    if (cont != null && cont.length() > 0 && !cont.equals("null")) {
                        // 1 - find main device

                        Cursor c = Static.dataBase.rawQuery(
                                "SELECT _id FROM device WHERE device_index = ? AND device_type = 3",
                                new String[]{cont});
                        if (c.moveToNext())
                            mainDeviceId = c.getInt(0);
                        c.close();

                        // 2 - find rooms
                        String roomDeviceIndexes = sh.getCell(sh.getColumns() - 1, r)
                                .getContents();
                        int roomIndex = 1;
                        for (String room : roomDeviceIndexes.split(",")) {
                            if (!room.equals("")) {
                                c = Static.dataBase
                                        .rawQuery(
                                                "SELECT _id FROM device WHERE device_index = ? AND device_type = 3",
                                                new String[]{room});
                                if (c.moveToNext()) {
                                    cv.put("_id", UUID.randomUUID().toString());
                                    cv.put("device_room_device_id", c.getInt(0));
                                    cv.put("device_room_main_device", mainDeviceId);
                                    cv.put("device_room_room_id", roomIndex);
                                    Static.dataBase.insertOrThrow(
                                            "device_room", null, cv);
                                    cv.clear();
                                    roomIndex++;

                                }
                            }
                        }
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Payments are rebuilt through PaymentService: sync is paused, the service's executor is
         * shut down, the table is dropped and recreated, then each row is created and updated
         * through the service with a null remote id. The previous sync flag is restored at the
         * end.
         */
        private void importTenders(Sheet sh) {
            PaymentService paymentService = PaymentService.INSTANCE;
            String[] fields = new String[]{
                    "pagamento_id",
                    "pagamento_descrizione",
                    "pagamento_apri_cassetto",
                    "pagamento_non_riscosso",
                    "pagamento_credito",
                    "pagamento_abilita_resto",
                    "pagamento_somma_cassa",
                    "pagamento_importo_obbligatorio",
                    "pagamento_buoni_pasto",
                    "pagamento_procedura",
                    "pagamento_codice_autorizzativo",
                    "pagamento_type",
                    "pagamento_active"
            };

            boolean syncActive = CatalogService.INSTANCE.isSyncActive();
            CatalogService.INSTANCE.setSyncActive(false);
            PaymentService.Companion.getTHREAD_POOL_EXECUTOR().shutdownNow();
            Log.d("cloud_synced_debug", "disattivata sincronizzazione perch\u00e9 si sta per importare dei dati da un xls");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS pagamenti");
            DBData.createTablePagamenti(Static.dataBase);
            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 && !content.equals("null")) {
                        cv.put(fields[c], content);
                    }
                }
                // Rows without an active column are imported as active.
                if (cv.size() > 0 && !cv.containsKey("pagamento_active")) {
                    cv.put("pagamento_active", 1);
                }
                Payment payment = null;
                if (cv.size() > 0) {
                    payment = new PaymentTools().fromContentValues(cv);
                    payment.setRemoteId(null);
                    payment = paymentService.CreatePayment(payment, true);
                }
                paymentService.UpdatePayment(payment, true);
                cv.clear();
            }
            CatalogService.INSTANCE.setSyncActive(syncActive);
        }

        /**
         * Every existing operator is deleted first. A row whose id cell is "1" is updated if that
         * id exists, or created otherwise. All other rows go through CreateOperator(item, true).
         */
        private void importOperators(Sheet sh) {
            String[] fields = {"_id", "operator_name", "operator_code", "operator_ibutton_id",
                    "operator_annulla_conto", "operator_cambio_prezzo",
                    "operator_statistiche", "operator_chiusura_cassa", "operator_chiusura_conti",
                    "operator_modifica_archivi", "operator_estratto_conto", "operator_funzioni_cassa",
                    "operator_cambio_quantita", "operator_sconti_maggiorazioni", "operator_resi",
                    "operator_configs", "operator_eliminazione_articoli", "operator_daily_report",
                    "operator_deposito", "operator_prelievo", "operator_riapertura_conto",
                    "operator_ristampa_ultimo_scontrino", "operator_active",
                    "operator_open_turn_operator",
                    "operator_open_turn_everyone",
                    "operator_close_turn_operator",
                    "operator_close_turn_everyone",
                    "operator_deposit_in_pos_operator",
                    "operator_deposit_in_pos_everyone",
                    "operator_withdraw_from_pos_operator",
                    "operator_withdraw_from_pos_everyone",
                    "operator_transfer_bills_operator",
                    "operator_transfer_bills_everyone",
                    "operator_transfer_wallet_operator",
                    "operator_transfer_wallet_everyone",
                    "operator_commission",
                    "operator_own_daily_report",
                    "operator_sa_fidelity_management",
                    "operator_storno_gift",
                    "operator_storno_personal",
                    "operator_storno_broken",
                    "operator_storno_reklamation",
                    "operator_voucher_sell",
                    "operator_voucher_cash",
                    "operator_permetti_cambio_listino",
            };

            List<Operator> operators = operatorService.GetOperators();
            operatorService.DeleteOperatorsMassive(new ArrayList<>(operators));
            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                boolean rowHasExistingOperatorId = false;
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (c == 0 && content.equals("1")) {
                        rowHasExistingOperatorId = true;
                    }
                    if (content != null && content.length() > 0 && !content.equals("null")) {
                        cv.put(fields[c], content);
                    }
                }
                if (cv.size() > 0 && !cv.containsKey("operator_active")) {
                    cv.put("operator_active", 1);
                }
                if (cv.size() > 0) {
                    Operator item = new OperatorTools().fromContentValues(cv);
                    if (rowHasExistingOperatorId) {
                        Operator existingOperator = operatorService.GetOperator(item.getId());
                        if (existingOperator != null) {
                            operatorService.UpdateOperator(item);
                        } else {
                            operatorService.CreateOperator(item);
                        }
                    } else {
                        operatorService.CreateOperator(item, true);
                    }
                }
                cv.clear();

            }
        }

        /**
         * Customers are rebuilt like payments, with sync paused and the table recreated. An empty
         * VAT cell becomes "-1". After creation each customer's code is set to its new id before
         * the update call.
         */
        private void importCustomers(Sheet sh) {
            CustomerService customerService = new CustomerService();
            String[] fields = {
                    "_id", "customer_name", "customer_p_iva",
                    "customer_cod_fisc", "customer_address_city", "customer_address_prov",
                    "customer_address_zip", "customer_address_street", "customer_email", "customer_phone",
                    "customer_additional_line1", "customer_additional_line2", "customer_additional_line3",
                    "customer_sconto",
                    "customer_vat", "customer_listino",
                    "customer_type", "customer_active", "customer_pec", "customer_destination_code",
                    "customer_doc_type",
                    "customer_doc_id_documento", "customer_doc_date",
                    "customer_doc_codice_commessa_convenzione", "customer_doc_codice_cig", "customer_doc_codice_cup",
                    "customer_additional_line4", "customer_additional_line5", "customer_sottonatura",
                    "customer_split_payment", "customer_address_country"
            };

            boolean syncActive = CatalogService.INSTANCE.isSyncActive();
            CatalogService.INSTANCE.setSyncActive(false);
            CustomerService.Companion.getTHREAD_POOL_EXECUTOR().shutdownNow();
            Log.d("cloud_synced_debug", "disattivata sincronizzazione perch\u00e9 si sta per importare dei dati da un xls");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS customer");
            DBData.createTableCustomer(Static.dataBase);
            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 && !content.equals("null")) {
                        cv.put(fields[c], content);
                    } else if(fields[c].equals("customer_vat")) {
                        cv.put(fields[c], "-1");
                    }
                }
                if (cv.size() > 0 && !cv.containsKey("customer_active")) {
                    cv.put("customer_active", 1);
                }
                Customer item = null;
                if (cv.size() > 0) {
                    item = new CustomerTools().fromContentValues(cv);
                    item.setRemoteId(null);
                    item = customerService.CreateCustomer(item, true);
                    item.setCode(item.getId().toString());
                }
                customerService.UpdateCustomer(item, true);
                cv.clear();
            }
            CatalogService.INSTANCE.setSyncActive(syncActive);
        }

        /**
         * Drops both ticket tables, so the tickets sheet, which runs after this one, inserts into
         * the freshly created ticket table.
         */
        private void importEmitters(Sheet sh) {
            String[] fields = new String[]{
                    "_id", "customer_name", "customer_p_iva",
                    "customer_cod_fisc", "customer_address_city", "customer_address_prov",
                    "customer_address_zip", "customer_address_street", "customer_email", "customer_phone",
                    "customer_sconto",
                    "customer_vat", "customer_listino"};

            Static.dataBase.execSQL("DROP TABLE IF EXISTS ticket_emitter");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS ticket");
            DBData.createTicketTables(Static.dataBase);

            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 &&
                            !content.equals("null")) {
                        cv.put(fields[c], content);
                    }
                }
                if (cv.size() > 0)
                    Static.dataBase.insertOrThrow("ticket_emitter", null, cv);
                cv.clear();
            }
        }

        private void importTickets(Sheet sh) {
            String[] fields = new String[]{
                    "_id", "ticket_name", "ticket_emitter_id",
                    "ticket_value", "ticket_notes",};
            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 &&
                            !content.equals("null")) {
                        cv.put(fields[c], content);
                    }
                }
                if (cv.size() > 0)
                    Static.dataBase.insertOrThrow("ticket", null, cv);
                cv.clear();
            }
        }

        /**
         * Column 1 is the product, column 2 the page and column 3 an optional page label. Pages
         * are collected once each in first-seen order: a row with page "2" and no label creates
         * page 2 named "2". A non-numeric page counts as page 0.
         */
        private void importFavorites(Sheet sh) {
            Static.dataBase.execSQL("DROP TABLE IF EXISTS product_favorite");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS favorite_page");
            DBData.createTableFavorites(Static.dataBase, false);
            ArrayList<Integer> idPages = new ArrayList<Integer>();
            ArrayList<String> namePages = new ArrayList<String>();
            ContentValues cv = new ContentValues();

            int nCol = sh.getColumns();
            for (int r = 1; r < sh.getRows(); r++) {
                String content = sh.getCell(1, r).getContents();
                if (content != null && content.length() > 0 &&
                        !content.equals("null")) {
                    cv.put("product_favorite_product_id", content);
                }
                content = sh.getCell(2, r).getContents();
                if (content != null && content.length() > 0 &&
                        !content.equals("null")) {
                    cv.put("product_favorite_page", content);
                }
                int pageId = 0;
                try {
                    pageId = Integer.parseInt(content);
                } catch (NumberFormatException e) {
                    // use 0 as default
                }
                String pageLabel = "";
                if (nCol > 3) {
                    content = sh.getCell(3, r).getContents();
                    if (content != null && content.length() != 0
                            && !content.equals("null")) {
                        pageLabel = content;
                    }
                }
                if (idPages.indexOf(pageId) == -1) {
                    idPages.add(pageId);
                    if (pageLabel.length() == 0)
                        pageLabel = Integer.toString(pageId);
                    namePages.add(pageLabel);
                }

                if (cv.size() > 0)
                    Static.dataBase.insertOrThrow(
                            "product_favorite", null, cv);
                cv.clear();
            }
            // cv is not cleared between pages, but both keys are overwritten on each pass, so each
            // insert carries only the current page.
            for (int i = 0; i < idPages.size(); i++) {
                cv.put("_id", idPages.get(i));
                cv.put("favorite_page_name", namePages.get(i));
                if (cv.size() > 0)
                    Static.dataBase.insertOrThrow(
                            "favorite_page", null, cv);
            }
        }

        /**
         * Column 0 is the product id and each later non-empty cell is one barcode. A row "12 |
         * 800123 | | 800456" yields two barcode rows for product 12. The barcode table is
         * recreated by the products sheet that runs before this one.
         */
        private void importBarcodes(Sheet sh) {
            String[] fields = new String[]{
                    "barcode_product_id", "barcode_code"};
            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (c == 0) {
                        cv.clear();
                        cv.put(fields[c], content);
                    } else {
                        if (content.length() > 0) {
                            cv.put(fields[1], content);
                            Static.dataBase.insertOrThrow(
                                    "barcode", null, cv);
                            cv.remove(fields[1]);
                        }
                    }
                }
            }
        }

        /**
         * Variants and their links are rebuilt. Column 15 lists category ids and column 16 product
         * ids, separated by dashes; "0" and repeats are skipped, so "3-0-5-3" links categories 3
         * and 5. Cost cells always get their comma turned into a dot, even when empty.
         */
        private void importVariants(Sheet sh) {
            String[] fields = new String[]{
                    "_id", "variant_name",
                    "variant_code", "variant_secondary_name",
                    "variant_cost_plus1", "variant_cost_plus2",
                    "variant_cost_plus3", "variant_cost_plus4",
                    "variant_cost_minus1", "variant_cost_minus2",
                    "variant_cost_minus3", "variant_cost_minus4",
                    "variant_type", "variant_color", "variant_is_kiosk",
            };
            Static.dataBase.execSQL("DROP TABLE IF EXISTS variant");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS var_cat");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS var_prod");
            DBData.createTableVariant(Static.dataBase);
            DBData.createTableVarProd(Static.dataBase);
            DBData.createIndexVariants(Static.dataBase);
            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                // Keeps the variant id from column 0 so the link rows can use it after cv has been
                // cleared.
                String varValue = "0";
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (c == 0) {
                        cv.put(fields[c], content);
                        varValue = content;
                    } else if(fields[c].contains("_cost")) {
                        cv.put(fields[c], content.replace(",","."));
                    } else if (content != null && content.length() > 0 &&
                            !content.equals("null")) {
                        cv.put(fields[c], content);
                    }
                }

                if (cv.size() > 0) {
                    Static.dataBase.insertOrThrow(
                            "variant", null, cv);
                    cv.clear();
                    try {
                        String content = sh.getCell(15, r).getContents();
                        if (content != null && content.length() > 0) {
                            String[] vals = content.split("-");
                            ArrayList<String> catVar = new ArrayList<>();
                            for (int v = 0; v < vals.length; v++) {
                                if (!vals[v].equals("0") && catVar.indexOf(vals[v]) == -1) {
                                    cv.put("var_cat_var", varValue);
                                    cv.put("var_cat_cat", vals[v]);
                                    catVar.add(vals[v]);
                                    Static.dataBase.insertOrThrow(
                                            "var_cat", null, cv);
                                }
                                cv.clear();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String content = sh.getCell(16, r).getContents();
                        if (content != null && content.length() > 0) {
                            String[] vals = content.split("-");
                            ArrayList<String> prodVar = new ArrayList<>();
                            for (int v = 0; v < vals.length; v++) {
                                if (!vals[v].equals("0") && prodVar.indexOf(vals[v]) == -1) {
                                    cv.put("var_prod_var", varValue);
                                    cv.put("var_prod_prod", vals[v]);
                                    prodVar.add(vals[v]);
                                    Static.dataBase.insertOrThrow("var_prod", null, cv);
                                }
                                cv.clear();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Products, barcodes and smart menu are dropped and rebuilt while sync is paused. Each row
         * becomes a Product created through ProductService. Afterwards rows with category 0 or an
         * empty name are deleted, so products without a category never survive the import.
         */
        private void importProducts(Sheet sh) {
            ProductService productService = ProductService.INSTANCE;
            String[] fields = new String[]{
                    "_id",
                    "product_name",
                    "product_category",
                    "product_cost1", "product_cost2", "product_cost3", "product_cost4",
                    "product_descr",
                    "product_long_desc",
                    "product_img_url",
                    "product_credits",
                    "product_color",
                    "product_secondary_name",
                    "product_quantity_sale",
                    "product_printers",
                    "product_secondary_printers",
                    "product_code",
                    "product_alternative_name",
                    "product_open_variant",
                    "product_open_size",
                    "product_open_note",
                    "product_cost_takeaway",
                    "product_returnable",
                    "product_t1_name",
                    "product_cost1_t1", "product_cost2_t1", "product_cost3_t1", "product_cost4_t1",
                    "product_t2_name",
                    "product_cost1_t2", "product_cost2_t2", "product_cost3_t2", "product_cost4_t2",
                    "product_t3_name",
                    "product_cost1_t3", "product_cost2_t3", "product_cost3_t3", "product_cost4_t3",
                    "product_t4_name",
                    "product_cost1_t4", "product_cost2_t4", "product_cost3_t4", "product_cost4_t4",
                    "product_t5_name",
                    "product_cost1_t5", "product_cost2_t5", "product_cost3_t5", "product_cost4_t5",
                    "product_t6_name",
                    "product_cost1_t6", "product_cost2_t6", "product_cost3_t6", "product_cost4_t6",
                    "product_vat_index_1",
                    "product_vat_index_2",
                    "product_vat_index_3",
                    "product_active",
                    "smartmenu",
                    "product_sottonatura",
                    "product_ateco",
                    "product_type_1",
                    "product_type_2",
                    "product_type_3",
                    "product_closure_item",
                    "product_ventilazione_iva",
                    "product_immediate_item",
                    "product_price_at_closure",
                    "product_is_kiosk"
            };

            boolean syncActive = CatalogService.INSTANCE.isSyncActive();
            CatalogService.INSTANCE.setSyncActive(false);
            ProductService.Companion.getTHREAD_POOL_EXECUTOR().shutdownNow();
            Log.d("cloud_synced_debug", "disattivata sincronizzazione perch\u00e9 si sta per importare dei dati da un xls");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS product");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS barcode");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS smartmenu");

            DBData.createTableProductAndBarCode(Static.dataBase);
            DBData.createTableSmartmenu(Static.dataBase);

            ContentValues cv = new ContentValues();
            ContentValues smartmenuCv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 &&
                            !content.equals("null")) {
                        // A product code of "0" is not stored. Cost columns get a dot decimal
                        // separator, and a smartmenu cell of "1" records the product id in the
                        // smartmenu table instead of a product column.
                        if(fields[c].equals("product_code")) {
                            if(!content.equals("0"))
                                cv.put(fields[c], content);
                        } else if(fields[c].toLowerCase().contains("product_cost")) {
                            cv.put(fields[c], content.replace(",","."));
                        } else if(fields[c].equals("smartmenu")) {
                            // Column 0 is read earlier in the same row, so cv already holds this
                            // product's _id here.
                            if("1".equals(content)) smartmenuCv.put("product_id",cv.getAsString("_id"));
                        } else
                            cv.put(fields[c], content);
                    }
                }
                if (cv.size() > 0 && !cv.containsKey("product_active")) {
                    cv.put("product_active", 1);
                }
                // A VAT index below 1 is raised to 1, so every product points at a VAT group.
                if(Integer.parseInt(cv.get("product_vat_index_1").toString()) <1){
                    cv.put("product_vat_index_1", 1);
                }
                Product item = null;
                if (cv.size() > 0) {
                    item = new ProductTools().fromContentValues(cv);
                }
                if (smartmenuCv.size() > 0)
                    Static.dataBase.insertOrThrow(
                            "smartmenu", null, smartmenuCv);

                smartmenuCv.clear();
                productService.CreateProduct(item);

                cv.clear();
            }
            Static.deleteDBEntry("product", "product_category=0 OR product_name=''");
            CatalogService.INSTANCE.setSyncActive(syncActive);
        }

        /**
         * Categories and their counter config are dropped and recreated, and each row is created
         * through CategoryService. A non-numeric id throws NumberFormatException, which ends the
         * whole sheet loop at this row.
         */
        private void importCategories(Sheet sh) {
            String[] fields = new String[]{
                    "_id",
                    "category_name",
                    "category_index",
                    "category_vat_index",
                    "category_vat_index_2",
                    "category_vat_index_3",
                    "category_default_price",
                    "category_img_url",
                    "category_max_price",
                    "category_default_printers",
                    "category_secondary_default_printers",
                    "category_father_id",
                    "category_secondary_name",
                    "category_ticketing",
                    "category_active",
                    "category_default_color",
                    "category_exempted",
                    "category_type_1",
                    "category_type_2",
                    "category_type_3",
                    "category_ateco",
                    "category_sottonatura",
                    "category_stats_tag",
                    "category_ventilazione_iva",
                    "category_is_kiosk",
            };

            Static.dataBase.execSQL("DROP TABLE IF EXISTS category");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS config_counter_for_category");
            DBData.createTableCategory(Static.dataBase);
            DBData.createConfigTableCounterForCategory(Static.dataBase);
            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 &&
                            !content.equals("null")) {

                        if(fields[c].equals("category_default_price") || fields[c].equals("category_max_price")){
                            cv.put(fields[c], content.replace(",","."));
                        } else {
                            // the id must be numeric
                            if(fields[c].equals("_id")) {
                                Long.parseLong(content);
                            }
                            cv.put(fields[c], content);
                        }
                    }
                }
                // As for products, a category VAT index below 1 becomes 1.
                if (Integer.parseInt(cv.get("category_vat_index").toString()) < 1) {
                    cv.put("category_vat_index", 1);
                }

                if (cv.size() > 0) {
                    Category item = new CategoryTools().fromContentValues(cv);
                    categoryService.CreateCategory(item);
                }
                cv.clear();
            }
        }

        /**
         * Returnable items are rebuilt row by row with direct inserts. Prices get a dot decimal
         * separator, and a non-numeric id ends the import like for categories.
         */
        private void importReturnable(Sheet sh) {
            String[] fields = new String[]{
                    "_id",
                    "returnable_name",
                    "returnable_secondary_name",
                    "returnable_cost_1",
                    "returnable_cost_2",
                    "returnable_cost_3",
                    "returnable_cost_4",
                    "returnable_code",
                    "returnable_vat",
                    "returnable_color",
                    "returnable_type",
            };

            Static.dataBase.execSQL("DROP TABLE IF EXISTS returnable");
            DBData.createTableReturnable(Static.dataBase);
            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 &&
                            !content.equals("null")) {

                        if(fields[c].equals("returnable_cost_1") || fields[c].equals("returnable_cost_2") || fields[c].equals("returnable_cost_3")|| fields[c].equals("returnable_cost_4")){
                            cv.put(fields[c], content.replace(",","."));
                        } else {
                            // the id must be numeric
                            if(fields[c].equals("_id")) {
                                Integer.parseInt(content);
                            }
                            cv.put(fields[c], content);
                        }
                    }
                }
                if (cv.size() > 0)
                    Static.dataBase.insertOrThrow(
                            "returnable", null, cv);
                cv.clear();
            }
        }

        /**
         * One tag may take several rows: the first row with a new id inserts the tag, a repeated
         * id breaks before the name is read, and an empty id keeps the last one. Each row with a
         * product in column 2 adds a product_tags row whose _id is the sheet row. Rows (5, Drinks,
         * 12) and (5, , 13) give one tag and two links.
         */
        private void importTags(Sheet sh) {
            String[] fields = new String[] {
                    "_id",
                    "tags_name",
            };

            Static.dataBase.execSQL("DROP TABLE IF EXISTS tags");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS product_tags");
            DBData.createTableTags(Static.dataBase);
            DBData.createTableProductTags(Static.dataBase);
            ContentValues cv = new ContentValues();
            ArrayList<String> tags = new ArrayList<>();
            String tagid = "-1";
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 &&
                            !content.equals("null")) {
                        Log.d("debug","tagid " + tagid);
                        if(c==0 && tags.indexOf(content) == -1){
                            tags.add(content);
                            tagid = content;
                        }else if(c==0){
                            break;
                        }
                        cv.put(fields[c], content);
                    }
                }

                if (cv.size() > 0)
                    Static.dataBase.insertOrThrow(
                            "tags", null, cv);
                cv.clear();

                String prodId = sh.getCell(2, r).getContents();
                if (prodId != null && prodId.length() > 0 &&
                        !prodId.equals("null")) {
                            cv.put("_id", r);
                            cv.put("product_tags_product_id", prodId);
                            cv.put("product_tags_tag_id", tagid);
                }

                if (cv.size() > 0)
                    Static.dataBase.insertOrThrow(
                            "product_tags", null, cv);
                cv.clear();
            }
        }

        /**
         * Menus and their tag slots come from grouped rows. A consecutive repeat of the same id
         * breaks early and keeps the position. An id that comes back after another one is not
         * inserted again, and its position counter goes up. For rows A, A, B, A the positions are
         * 0, 0, 0, 1. Column 9 holds the tag and column 10 the optional flag.
         */
        private void importMenu(Sheet sh) {
            String[] fields = new String[] {
                    "_id",
                    "menu_name",
                    "menu_price_1",
                    "menu_price_2",
                    "menu_price_3",
                    "menu_price_4",
                    "menu_vat",
                    "menu_coperto",
                    "menu_stats_tag",
            };

            Static.dataBase.execSQL("DROP TABLE IF EXISTS menu");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS menu_tags");
            DBData.createTableMenu(Static.dataBase);
            DBData.createTableMenuTags(Static.dataBase);
            ContentValues cv = new ContentValues();
            HashMap<String, Integer> menu = new HashMap<>();
            String menuId = "-1";
            for (int r = 1; r < sh.getRows(); r++) {
                boolean menuIdSeenBefore = false;
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 &&
                            !content.equals("null")) {
                        if(c==0){
                            if(!content.equals(menuId)){
                                if (menu.containsKey(content)){
                                    int sub = menu.get(content);
                                    menu.put(content, sub+1);
                                    menuId = content;
                                    menuIdSeenBefore = true;
                                }else{
                                    menu.put(content, 0);
                                    menuId = content;
                                }
                            }else{
                                break;
                            }
                        }
                        cv.put(fields[c], content);
                    }
                }
                if (cv.size() > 0 && !menuIdSeenBefore) {
                    Static.dataBase.insertOrThrow(
                            "menu", null, cv);
                }
                cv.clear();

                String tagId = sh.getCell(9, r).getContents();
                if (tagId != null && tagId.length() > 0 &&
                        !tagId.equals("null")) {
                    cv.put("_id", r);
                    cv.put("menu_tags_menu_id", menuId);
                    cv.put("menu_tags_tag_id", tagId);
                    String optional = sh.getCell(10, r).getContents();
                    cv.put("menu_tags_optional", optional);
                    cv.put("menu_tags_position", menu.get(menuId));
                }

                if (cv.size() > 0)
                    Static.dataBase.insertOrThrow(
                            "menu_tags", null, cv);
                cv.clear();
            }
        }

        /**
         * VAT groups are updated in place through VatService, without dropping the table. A rate
         * is stored in hundredths: "22" becomes 2200 and "22,5" becomes 2250, while an unreadable
         * rate becomes 0.
         */
        private void importVAT(Sheet sh) {
            VatService vatService = VatService.INSTANCE;
            String[] fields = new String[] {
                    "_id",
                    "vat_group_index",
                    "vat_group_vatdescriptor",
                    "vat_group_vatvalue",
            };

            boolean syncActive = CatalogService.INSTANCE.isSyncActive();
            CatalogService.INSTANCE.setSyncActive(false);
            VatService.Companion.getTHREAD_POOL_EXECUTOR().shutdownNow();
            Log.d("cloud_synced_debug", "disattivata sincronizzazione perch\u00e9 si sta per importare dei dati da un xls");

            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 &&
                            !content.equals("null")) {

                        if(fields[c].equals("vat_group_vatvalue")) {
                            float valueFloat = 0;
                            try{
                                valueFloat = Float.valueOf(content.replace(",", "."));
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                            int valueInt = (int)(valueFloat * 100F);
                            cv.put(fields[c], String.valueOf(valueInt));
                        } else {
                            // the index must be numeric
                            if(fields[c].equals("vat_group_index")){
                                Integer.parseInt(content);
                            }
                            cv.put(fields[c], content);
                        }
                    }
                }
                if (cv.size() > 0) {
                    Vat item = new VatTools().fromContentValues(cv);
                    item.setId(cv.getAsLong("_id"));
                    item.setRemoteId(null);
                    vatService.UpdateVat(item, true);
                }
                cv.clear();
            }
            CatalogService.INSTANCE.setSyncActive(syncActive);
        }

        /**
         * Same pattern as payments: ATECO codes are dropped, recreated, created and then updated
         * through AtecoService with sync paused and a null remote id.
         */
        private void importAteco(Sheet sh) {
            AtecoService atecoService = AtecoService.INSTANCE;
            String[] fields = new String[] {
                    "_id",
                    "ateco_code",
                    "ateco_ventilazione_iva"
            };

            boolean syncActive = CatalogService.INSTANCE.isSyncActive();
            CatalogService.INSTANCE.setSyncActive(false);
            AtecoService.Companion.getTHREAD_POOL_EXECUTOR().shutdownNow();
            Log.d("cloud_synced_debug", "disattivata sincronizzazione perch\u00e9 si sta per importare dei dati da un xls");
            Static.dataBase.execSQL("DROP TABLE IF EXISTS ateco");
            DBData.createTableAteco(Static.dataBase);
            ContentValues cv = new ContentValues();
            for (int r = 1; r < sh.getRows(); r++) {
                for (int c = 0; c < fields.length && c < sh.getColumns(); c++) {
                    String content = sh.getCell(c, r).getContents();
                    if (content != null && content.length() > 0 &&
                            !content.equals("null")) {
                        cv.put(fields[c], content);
                    }
                }
                Ateco item = null;
                if (cv.size() > 0) {
                    item = new AtecoTools().fromContentValues(cv);
                    item.setRemoteId(null);
                    item = atecoService.CreateAteco(item, true);
                }
                atecoService.UpdateAteco(item, true);
                cv.clear();
            }
            CatalogService.INSTANCE.setSyncActive(syncActive);
        }

        /**
         * These server helpers all use switchableDB, which only mysqlConnect sets, so it must run
         * first.
         */
        private void insertServerEntries(String table, ContentValues values) {
            try {
                switchableDB.insertOrThrow(table, null, values);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        private void updateServerEntries(String table, ContentValues values, String whereClause) {
            switchableDB.update(table, values, whereClause, null);
        }

        private boolean mysqlConnect() {
            switchableDB = SwitchableDB.getInstance();
            return switchableDB.connect();
        }

        private boolean mysqlDisconnect() {
            return switchableDB.disconnect();
        }

        /**
         * Empties a server table and resets its AUTO_INCREMENT counter (MySQL syntax). For product
         * it also makes product_additional_printer_out nullable.
         */
        private void resetServerTable(String table) {
            switchableDB.delete(table, null, null);

            String query = "ALTER TABLE " + table + " AUTO_INCREMENT=1";
            switchableDB.executeUpdate(query);

            if (table.equalsIgnoreCase("product")) {
                query = "ALTER TABLE product MODIFY product_additional_printer_out INT(5) NULL;";

                switchableDB.executeUpdate(query);
            }
        }
    }

    /**
     * Builds an archive-change entry for the restore and writes it as JSON to the private
     * pending-log file, replacing any earlier content. Write errors are only printed.
     */
    private void logRipristinoBackup(String bkp_path) {
        LogEntry logEntry = LogEntry.C();
        logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
        logEntry.operatorId = operator.id;
        logEntry.description = ctx.getString(R.string.restore_backup) + " " + bkp_path;
        String log = new Gson().toJson(logEntry);
        try {
            FileOutputStream out = ctx.openFileOutput(Utils.PENDING_LOG, Context.MODE_PRIVATE);
            out.write(log.getBytes());
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void logImportDB(String inputFile) {
        LogEntry logEntry = LogEntry.C();
        logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
        logEntry.operatorId = operator.id;
        logEntry.description = ctx.getString(R.string.dbimport) + " " + inputFile;
        new POSLog(logEntry, 1);
    }

    /**
     * Returns the hex MD5 of the text; onActivityResult uses it as the identity of an SQL script.
     * BigInteger drops leading zero digits, so the result is left-padded to 32 characters: a
     * digest whose first byte is 0x0a would otherwise give 31 digits.
     */
    public static String getMD5EncryptedString(String encTarget) {
        MessageDigest mdEnc = null;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Exception while encrypting to md5");
            e.printStackTrace();
        }
        try {
            mdEnc.update(encTarget.getBytes("UTF-8"), 0, encTarget.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String md5 = new BigInteger(1, mdEnc.digest()).toString(16);
        while(md5.length() < 32 ) {
            md5 = "0"+md5;
        }
        return md5;
    }

    protected void odooSync() { }

    /**
     * After an import, the fiscal printer gets command 13 with the stored header and courtesy
     * lines and the printer demo setting.
     */
    private void initCashPrinter() {
        Static.fiscalPrinter = RCHFiscalPrinter.getInstance();
        ArrayList<String> intestazioneCassa = FiscalPrinterOptions.getIntestazioneCassa();
        ArrayList<String> messaggioCortesia = FiscalPrinterOptions.getMessaggioCortesia();

        RCHFiscalPrinterComm communication = new RCHFiscalPrinterComm(this, null, Static.fiscalPrinter);
        communication.command = 13;
        communication.descLines = intestazioneCassa;
        communication.addDescLines = messaggioCortesia;
        communication.generalPurposeInt1 = FiscalPrinterOptions.isFiscalPrinterDemoOn();
        communication.execute();
    }

    /**
     * Non-cancelable restart prompt. OK clears SwitchableDB, sets RESULT_RESTART_CLEAR and
     * finishes this screen.
     */
    private void rebootDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.administration)).
                setMessage(getString(R.string.application_restart)).
                setNeutralButton(getString(R.string.ok), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SwitchableDB.getInstance().clear();
                                if ((getParent() instanceof PosMainPage)
                                        || (getParent() instanceof Archives)) {
                                    // RESULT_RESTART_CLEAR goes to the parent activity when it is
                                    // PosMainPage or Archives, otherwise to this activity.
                                    getParent().setResult(Administration.RESULT_RESTART_CLEAR);
                                } else {
                                    setResult(Administration.RESULT_RESTART_CLEAR);
                                }
                                finish();
                            }
                        });
        builder.show();
    }

    /**
     * Asks for the last invoice number after a restore. An empty entry only shows a warning and
     * leaves the prompt open. A number n stores n + 1, so "41" stores 42, after reopening the
     * writable database handle, and then the restart dialog follows.
     */
    private void askInvoiceNumberDialog(Context ctx){
        CustomAlertDialog cd = new CustomAlertDialog(ctx);
        cd.setCancelable(false);
        cd.showEditText();
        cd.setButtonsReact();
        cd.setIcon(R.drawable.warning_white);
        // This later call wins over the earlier setCancelable(false), so the prompt can be
        // dismissed.
        cd.setCancelable(true);
        cd.setTextInputType(InputType.TYPE_CLASS_NUMBER);
        cd.setMessage(getString(R.string.electronic_invoice_number_request));
        cd.setTitle(getString(R.string.administration));
        cd.setPositiveButton(ctx.getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                String num = cd.getText();
                if (num==null || num.length()==0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.warning)).
                            setMessage(getString(R.string.ana_cannot_be_empty)).
                            setNeutralButton(getString(R.string.ok), new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    });
                    builder.show();
                }
                else{
                    int n = Integer.parseInt(num)+1;
                    Static.dataBase = DBData.C().getWritableDatabase();
                    Counters.getInstance().setProgressivoFatture(n);
                    cd.dismiss();
                    rebootDialog();
                }
            }
        });
        cd.show();
    }

    public void exit(View v) {
        finish();
    }

    /**
     * Picker results arrive here keyed by request code; a result code other than RESULT_OK leaves
     * each branch without action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentValues cv;
        switch (requestCode) {

            case DB_REQUEST: {
                if (resultCode == RESULT_OK) {
                    String dbPath = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        dbPath = Utils.getPathFromDocumentUri(data.getData(), ctx);
                    } else {
                        dbPath = data.getStringExtra("dbName");
                    }
                    Log.d(LOG_TAG, "DB path: " + dbPath);
                    // Submitted to the thread pool rather than the serial executor, so the restore
                    // is not queued behind other AsyncTasks.
                    new RestoreDBTask(dbPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            }
            case TXT_REQUEST: {
                String txtPath = null;
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        txtPath = Utils.getPathFromDocumentUri(data.getData(), ctx);
                    } else {
                        txtPath = data.getStringExtra("fileName");
                    }

                    if (txtPath != null) {
                        // Only files whose name ends in ".xls", in any case, start an import;
                        // other choices are ignored without a message.
                        String extension = txtPath.substring(txtPath.lastIndexOf('.'));
                        if (extension.equalsIgnoreCase(".xls")) {
                            new ImportExcel(this, txtPath).execute();
                        }
                    }
                }
                break;
            }
            case BACKUP_DIR_CFG: {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (data != null) {
                            setBackupPathFromTreeUri(data.getData(), 1);
                        }
                    } else {
                        // Legacy storage stores the plain path directly in config and drops the
                        // warning icon from the label.
                        String dirPath = data.getStringExtra("backupDir");
                        cv = new ContentValues();
                        cv.put("config_backup_dir", dirPath);
                        Static.updateDB("config", cv, null);
                        configBackup.setText(dirPath);
                        configBackup.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.select_dir), null, null, null);
                    }
                }
                break;
            }
            case BACKUP_DIR_2_CFG: {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (data != null) {
                            setBackupPathFromTreeUri(data.getData(), 2);
                        }
                    } else {
                        String dirPath = data.getStringExtra("backupDir");
                        setBackup2Path(dirPath);
                    }
                }
                break;
            }
            case EXPORT_DIR_CFG: {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (data != null) {
                            setExportPathFromTreeUri(data.getData());
                        }
                    } else {
                        String dirPath = data.getStringExtra("backupDir");
                        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
                                PosPreferences.PREF_EXPORT_FOLDER, dirPath);
                        exportDirConfig.setText(dirPath);
                    }
                }
                break;
            }
            case UPDATE_SQL: {
                if (resultCode == RESULT_OK) {
                    String sqlPath = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        sqlPath = Utils.getPathFromDocumentUri(data.getData(), ctx);
                    } else {
                        sqlPath = data.getStringExtra("fileName");
                    }

                    // msg ends as exactly one outcome text: read failures give errors 1 or 2, a
                    // failed statement 3, an already-run script 4, an empty file 5, a wrong
                    // extension 6 and no path 7.
                    String msg = "";
                    if (sqlPath != null) {
                        String extension = sqlPath.substring(sqlPath.lastIndexOf('.'));
                        if (extension.equalsIgnoreCase(".txt")) {
                            // Each file line is kept and followed by "\r", which is later used to
                            // split the text back into one statement per line.
                            StringBuilder sqlQueries = null;
                            try {
                                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(sqlPath)));
                                sqlQueries = new StringBuilder();
                                String line;
                                while ((line = in.readLine()) != null) {
                                    sqlQueries.append(line);
                                    sqlQueries.append("\r");
                                }
                                in.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                msg = ctx.getString(R.string.update_sql_error_1);
                            } catch (IOException e) {
                                e.printStackTrace();
                                msg = ctx.getString(R.string.update_sql_error_2);
                            }
                            if ((sqlQueries != null) && (sqlQueries.length() > 0)) {
                                String sql = sqlQueries.toString();
                                // The checksum of the whole text identifies the script, so the
                                // same file is refused a second time, while any change to its text
                                // makes it new.
                                String updateIdentifier = getMD5EncryptedString(sql);
                                Cursor sqlCheck = Static.dataBase.rawQuery("SELECT _id" +
                                        " FROM used_sql" +
                                        " WHERE used_sql_checksum = '" + updateIdentifier + "'", null);
                                if (!sqlCheck.moveToFirst()) {
                                    try {
                                        Static.dataBase.beginTransaction();
                                        // Every line runs as one statement, so each statement must
                                        // fit on a single line of the file.
                                        String[] queries = sql.split("\\r");
                                        for (String q: queries) {
                                            Static.dataBase.execSQL(q);
                                        }
                                        Static.dataBase.setTransactionSuccessful();
                                        msg = ctx.getString(R.string.update_sql_ok);
                                        //log
                                        LogEntry logEntry = LogEntry.C();
                                        logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
                                        logEntry.operatorId = operator.id;
                                        logEntry.description = ctx.getString(R.string.update_sql)
                                                + " - sql: " + sql;
                                        new POSLog(logEntry, 1);

                                        ContentValues updateIdentifierRecord = new ContentValues();
                                        updateIdentifierRecord.put("used_sql_checksum", updateIdentifier);
                                        // The checksum row is written inside the same transaction,
                                        // so a failed script is rolled back without a record and
                                        // can be run again.
                                        Static.dataBase.insert("used_sql", null, updateIdentifierRecord);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        msg = ctx.getString(R.string.update_sql_error_3);
                                    } finally {
                                        Static.dataBase.endTransaction();
                                    }
                                } else {
                                    msg = ctx.getString(R.string.update_sql_error_4);
                                }
                                sqlCheck.close();
                            } else {
                                if (msg.equals("")) {
                                    msg = ctx.getString(R.string.update_sql_error_5);
                                }
                            }
                        } else {
                            msg = ctx.getString(R.string.update_sql_error_6);
                        }
                    } else {
                        msg = ctx.getString(R.string.update_sql_error_7);
                    }

                    final CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
                    customAlertDialog.setIcon(R.drawable.warning_red);
                    customAlertDialog.setMessage(msg);
                    customAlertDialog.setPositiveButton("ok", new CustomAlertDialog.OnPositiveButtonPressedListener() {
                        @Override
                        public void onPositiveButtonPressed() {
                            customAlertDialog.dismiss();
                        }
                    });
                    customAlertDialog.show();
                }
                break;
            }
        }
    }


    /**
     * Rebuilds the statistics facts off the UI thread, passing the task itself to FactPopulator
     * and moving the horizontal bar in onProgressUpdate. A false result is shown as an
     * unreachable-database error.
     */
    class RebuildStatsTask extends SyncTask<Void, Integer, Boolean> {
        Context ctx;

        RebuildStatsTask(Context ctx) {
            super();
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(ctx.getString(R.string.rebuild_statistiche));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            return FactPopulator.rebuildFacts(this);
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            progressDialog.cancel();
            if (!ret) {
                Utils.errorToast(ArchiveManagement.this, getString(R.string.db_unreachable));
            }
        }

        @Override
        protected void onProgressUpdate(Integer... val) {
            progressDialog.setProgress(val[0]);
        }
    }

    /**
     * Runs FixDB.fixSvecchiamento behind an indeterminate non-cancelable dialog. The three
     * returned counts are shown in order: document VAT, sale-line VAT and document payments.
     */
    private class RecoverAfterSvecchiamentoTask extends AsyncTask<Void, Void, Integer[]> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(ArchiveManagement.this);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setTitle(ArchiveManagement.this.getString(R.string.wait));
            progress.show();
        }

        @Override
        protected Integer[] doInBackground(Void... params) {
            return FixDB.fixSvecchiamento();
        }

        @Override
        protected void onPostExecute(Integer[] result) {
            progress.dismiss();
            Utils.genericAlert1(ArchiveManagement.this, "Dati recuperati."
                    + "\nvat_doc: " + result[0]
                    + "\nvat_ven: " + result[1]
                    + "\npayments_doc: " + result[2]
            );
        }
    }

    /**
     * Same shape as the task above; result[1] counts summary invoices and result[0] unpaid
     * documents.
     */
    private class RecoverFattureRiepilogativeVentilazioneTask extends AsyncTask<Void, Void, Integer[]> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(ArchiveManagement.this);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setTitle(ArchiveManagement.this.getString(R.string.wait));
            progress.show();
        }

        @Override
        protected Integer[] doInBackground(Void... params) {
            return FixDB.fixFattRiepilogativeVentilazione();
        }

        @Override
        protected void onPostExecute(Integer[] result) {
            progress.dismiss();
            Utils.genericAlert1(ArchiveManagement.this, "Fatture riepilogative recuperate: " + result[1]
                    + "\nDocumenti non riscossi recuperati: " + result[0]
            );
        }
    }

    /**
     * Exports the archive with images, then uploads both files from a worker thread. A one-slot
     * array holds the progress dialog because the lambda cannot assign a local variable. A failed
     * export shows the generic error without uploading.
     */
    public void ats3Export() {
        ArchiveExport archiveExport = new ArchiveExport(ArchiveManagement.this, true, true);
        archiveExport.setOnCompleteListener(new ArchiveExport.OnCompleteListener() {
            @Override
            public void onComplete(String msg, File archive, File imageArchive) {
                Executors.newSingleThreadExecutor().execute(() -> {
                    ProgressDialog[] ref = new ProgressDialog[] {null};
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ref[0] = ProgressDialog.show(ctx, ctx.getString(R.string.updating_to_server),
                                    ctx.getString(R.string.wait), true);
                        }
                    });
                    ArchiveUploadService.INSTANCE.initArchiveUploadApiClient();
                    boolean isSuccessful = ArchiveUploadService.INSTANCE.uploadArchiveWithImages(archive, imageArchive);
                    runOnUiThread(() -> {
                        if (ref != null && ref.length > 0 && ref[0].isShowing()) {
                            ref[0].dismiss();
                        }
                        if (isSuccessful) {
                            CustomAlertDialog cd = new CustomAlertDialog(ArchiveManagement.this);
                            cd.setTitle(ctx.getString(R.string.info));
                            cd.setMessage(R.string.upload_ok);
                            cd.setIcon(R.drawable.info);
                            cd.setCancelable(true);
                            cd.setPositiveButton(getString(R.string.close), cd::dismiss);
                            cd.show();
                        } else {
                            POSAlert customAlertDialog = new POSAlert(ArchiveManagement.this);
                            customAlertDialog.setIcon(R.drawable.warning_red);
                            customAlertDialog.setText1(getString(R.string.error_generic));
                            customAlertDialog.show();
                        }
                    });

                });
            }

            @Override
            public void onFail() {
                POSAlert customAlertDialog = new POSAlert(ArchiveManagement.this);
                customAlertDialog.setIcon(R.drawable.warning_red);
                customAlertDialog.setText1(getString(R.string.error_generic));
                customAlertDialog.show();
            }
        });
        archiveExport.execute();
    }


    /**
     * Plain export: the result line shows the export message with a check icon, or the error text
     * with a delete icon.
     */
    public void exportDatabase() {
        ArchiveExport archiveExport = new ArchiveExport(ArchiveManagement.this, true);
        archiveExport.setOnCompleteListener(new ArchiveExport.OnCompleteListener() {
            @Override
            public void onComplete(String msg, File archive, File imageArchive) {
                TextView export = (TextView) findViewById(R.id.export_result);
                export.setVisibility(View.VISIBLE);
                export.setText(msg);
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_check);
                export.setCompoundDrawablesWithIntrinsicBounds(null, null, anim, null);
                anim.start();
            }

            @Override
            public void onFail() {
                TextView export = (TextView) findViewById(R.id.export_result);
                export.setVisibility(View.VISIBLE);
                export.setText(ctx.getText(R.string.error));
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_delete);
                export.setCompoundDrawablesWithIntrinsicBounds(null, null, anim, null);
                anim.start();
            }
        });
        archiveExport.execute();
    }

    /**
     * Same display as exportDatabase, but the export is built with the extra flag that ats3Export
     * also passes.
     */
    public void exportFullDatabase() {
        ArchiveExport archiveExport = new ArchiveExport(ArchiveManagement.this, true, true);
        archiveExport.setOnCompleteListener(new ArchiveExport.OnCompleteListener() {
            @Override
            public void onComplete(String msg, File archive, File imageArchive) {
                TextView export = (TextView) findViewById(R.id.export_result);
                export.setVisibility(View.VISIBLE);
                export.setText(msg);
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_check);
                export.setCompoundDrawablesWithIntrinsicBounds(null, null, anim, null);
                anim.start();
            }

            @Override
            public void onFail() {
                TextView export = (TextView) findViewById(R.id.export_result);
                export.setVisibility(View.VISIBLE);
                export.setText(ctx.getText(R.string.error));
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_delete);
                export.setCompoundDrawablesWithIntrinsicBounds(null, null, anim, null);
                anim.start();
            }
        });
        archiveExport.execute();
    }

    /**
     * Alert with one or two text lines. When fallbackToLocalExport is set, dismissing it starts
     * exportFullDatabase.
     */
    private void showAlert(int messageTxtResId, Integer messageTxt2ResId, boolean fallbackToLocalExport) {
        POSAlert alert = new POSAlert(ArchiveManagement.this);
        alert.setIcon(R.drawable.warning_red);
        alert.setText1(getString(messageTxtResId));
        if (messageTxt2ResId != null) {
            alert.setText2(getString(messageTxt2ResId));
        }
        alert.setOnDismissListener(dialog -> {
            if (fallbackToLocalExport)
                exportFullDatabase();
        });
        alert.show();
    }

    /**
     * Connected means there is an active network reported as connected; with no active network the
     * result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * @param backupIndex
     *          1 or 2, for the first or the second backup dir
     */
    private void setBackupPathFromTreeUri(Uri uri, int backupIndex) {
        String path = null;
        String oldBackupPathUriString = null;
        if (backupIndex == 1) {
            oldBackupPathUriString = Utils.getBackupPath();
            path = uri != null ? Utils.getPathFromTreeUriString(uri.toString()) : null;
        } else if (backupIndex == 2) {
            oldBackupPathUriString = Utils.getBackupPath2();
            path = uri != null ? Utils.getPathFromTreeUriString(uri.toString()) : null;
        }

        if (oldBackupPathUriString != null && uri != null && !(oldBackupPathUriString.equals(uri.toString())) &&
                Utils.areTreeUriPermissionsGranted(oldBackupPathUriString, this)) {
            Utils.releasePermissions(oldBackupPathUriString, this);
        }
        if (uri != null) {
            Utils.persistTreeUriPermissions(uri, this);
        }

        ContentValues cv = new ContentValues();
        if (backupIndex == 1) {
            cv.put("config_backup_dir", uri == null ? null : uri.toString());
            Static.updateDB("config", cv, null);
            configBackup.setText(path);
            configBackup.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.select_dir), null, null, null);
        } else if (backupIndex == 2) {
            cv.put("config_backup_dir_2", uri == null ? null : uri.toString());
            Static.updateDB("config", cv, null);
            configBackup2.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.select_dir), null, null, null);
            if ((uri == null) || (path == null) || (path.length() == 0)) {
                configBackup2Clear.setVisibility(View.GONE);
                configBackup2.setText(ctx.getString(R.string.not_set));
            } else {
                configBackup2Clear.setVisibility(View.VISIBLE);
                configBackup2.setText(path);
            }
        }
    }

    /**
     * The old export folder's grant is released first; the new URI and its readable path are
     * stored only when it is not null.
     */
    private void setExportPathFromTreeUri(Uri uri) {
        String oldExportPath = Utils.getExportPath();
        if (Utils.areTreeUriPermissionsGranted(oldExportPath, this)) {
            Utils.releasePermissions(oldExportPath, this);
        }

        if (uri != null) {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
                    PosPreferences.PREF_EXPORT_FOLDER, uri.toString());
            exportDirConfig.setText(Utils.getPathFromTreeUriString(uri.toString()));
        }
    }


    /**
     * Legacy counterpart of setBackupPathFromTreeUri for the second location: null or an empty
     * path shows "not set" and hides the clear button.
     */
    private void setBackup2Path(String dirPath) {
        ContentValues cv = new ContentValues();
        cv.put("config_backup_dir_2", dirPath);
        Static.updateDB("config", cv, null);
        configBackup2.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.select_dir), null, null, null);
        if ((dirPath == null) || (dirPath.length() == 0)) {
            configBackup2Clear.setVisibility(View.GONE);
            configBackup2.setText(ctx.getString(R.string.not_set));
        } else {
            configBackup2Clear.setVisibility(View.VISIBLE);
            configBackup2.setText(dirPath);
        }
    }

}
