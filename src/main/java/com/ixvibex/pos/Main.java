/*
 * Drives the point-of-sale launch screen. It shows a splash while a background task opens the
 * database, then checks the install code and the vertical licenses. From there it either opens a
 * licensing or demo activity for a result, or builds the login layout through setLayout and
 * initNormal. On fiscal builds it brings up the fiscal printer through a chain of asynchronous
 * commands whose replies return to handlePrintFResponse or handlePrintFErrorResponse, each reply
 * sending the next command until the PIN keypad is shown. Operators log in by PIN, iButton key or
 * NFC card; enterFrontend launches the sell screen for a result, and onActivityResult logs out and
 * refreshes the pending fiscal data widget, with the static instance, utente, pin and
 * Static.fiscalPrinter shared across these paths.
 */
package com.ixvibex.pos;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.core.utils.ShellUtils;
import com.ixvibex.pos.admin.DownloadDemoDBImages;
import com.ixvibex.pos.admin.InstallDemoDB;
import com.ixvibex.pos.central_closure.CentralClosureService;
import com.ixvibex.pos.daily_closing.DailyClosing;
import com.ixvibex.pos.data.UpdateDevices;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterConnectionParameters;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.MessaInServizioService;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.currencies.CurrencyData;
import com.ixvibex.pos.frontend.currencies.CurrencyExchangeDialog;
import com.ixvibex.pos.frontend.currencies.ExchangeAPI;
import com.ixvibex.pos.frontend.currencies.NewsAPI;
import com.ixvibex.pos.frontend.currencies.RSSNews;
import com.ixvibex.pos.httpd.cloud.BackofficeSyncService;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.twoOrder.TwoOrderDigest;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.hw.display.DisplayField;
import com.ixvibex.pos.hw.display.PosDisplay;
import com.ixvibex.pos.hw.display.RS232LineDisplay;
import com.ixvibex.pos.hw.ibutton.Ibutton;
import com.ixvibex.pos.hw.serial.IbuttonSerial;
import com.ixvibex.pos.hw.usb.IbuttonUSB;
import com.ixvibex.pos.hw.usb.XlightUSB;
import com.ixvibex.pos.modules.InstallApp;
import com.ixvibex.pos.multiuser.MultiUserOptions;
import com.ixvibex.pos.payments.PaymentDocCleanerFactory;
import com.ixvibex.pos.permissions.PermissionsManagementActivity;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.print.TicketingParams;
import com.ixvibex.pos.service.PosService;
import com.ixvibex.pos.service.Server;
import com.ixvibex.pos.stats.TimeAndAttendance;
import com.ixvibex.pos.ui.IButton;
import com.ixvibex.pos.ui.LCDDisplay;
import com.ixvibex.pos.ui.WallpaperSelectionDlg;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.alert.ZReportAlertActivity;
import com.ixvibex.pos.ui.components.POSAlert;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.SntpClient;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.MessagesDialogOnDBUpdate;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.LogToFile;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.varconfig.ConfigurationProperty;
import com.ixvibex.pos.verticals.DemoManagementActivity;
import com.ixvibex.pos.verticals.VerticalsManagementActivity;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.pos.verticals.monolite.LegacyConversionActivity;
import com.ixvibex.pos.wsClient.UPDresponse;
import com.ixvibex.pos.wsClient.Upd;
import com.ixvibex.sync.OperatorList;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.catalog.CatalogService;
import com.lorlarix.ats.services.operator.OperatorService;
import com.pellevel.commons.checkdevices.ATSDeviceType;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class Main
        extends Hilt_Main
        implements PrintFListener, DBData.ProgressListener, Upd.UpdListener {
    /**
     * Set to this activity in onCreate and used by callbacks and dialogs that need a Context.
     */
    Context context;
    /**
     * Stores small flags such as whether this device is a Walle8T and whether it runs as monolite.
     */
    @Inject SimpleSavePref simpleSavePref;
    /**
     * Refreshes the device configuration after checkWall8TAndSetTypeApp switches the application
     * type.
     */
    @Inject UpdateDevices updateDevicesInstance;
    private AlertDialog alert;
    /**
     * Points at whichever loader animation is running: the splash loader while
     * setEarlyProgressAnimation shows it, then the main loader started in init; showPinKeypad
     * stops it.
     */
    private AnimationDrawable frameAnimation;
    private ImageView loader, preinitloader;
    /**
     * The iButton fields serve a key reader that types its code into iButtonInput as keystrokes;
     * they are set up only when neither the USB nor the serial iButton reader is running.
     */
    private IButton iButton;
    private EditText iButtonInput;
    private TextWatcher iButtonTextWatcher;
    /**
     * Animation played on the PIN keypad when showPinKeypad makes it visible.
     */
    private Animation kbdShow;
    /**
     * Saved in onSaveInstanceState only in MODE_NORMAL and restored in onCreate; set by
     * authenticatePin and cleared by logOut.
     */
    private boolean logged_in;
    /**
     * Operator who is logging in; set by the PIN, iButton and NFC paths or loaded by enterFrontend
     * from an id, read by launchPosMainPage and cleared by logOut.
     */
    private Operator utente;
    private PackageInfo pinfo;
    /**
     * Secure settings key read by isNotificationServiceEnabled, and below it the settings action
     * opened from the notification listener prompt.
     */
    private String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    private String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private WhatsappBroadcastReceiver whatsappBroadcastReceiver;
    /**
     * pin holds the digits typed so far, pin_input shows one bullet per digit, and pinKbd is the
     * keypad that stays hidden until showPinKeypad runs.
     */
    TextView pin_input;
    ViewGroup pinKbd;
    String pin = "";

    /**
     * Created only when vertical 9 is active, in init or on return from the sell screen; the
     * multiuser button reads its operator list.
     */
    private MultiUserOptions multiUserOptions;

    /**
     * Set in onCreate and again in onResume, cleared in onDestroy, so getInstance returns null
     * while no Main activity exists.
     */
    static Main instance;

    /** Receipt of a bill closed by the automatic daily closure while the sell screen is not open. */
    public POSPrintBillTask posPrintBillTask;

    /**
     * Source of operator lookups by PIN code, NFC id or numeric id.
     */
    private OperatorService operatorService;
    private Intent serviceIntent = null;

    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult; code 2 is also
     * handled there, for a picture chosen as wallpaper.
     */
    private final int FRONTEND = 0;
    private final int DATETIME_SETTINGS = 1;

    public final int VERTICALS_DEMO_SELECT = 3;

    /**
     * Holds the last percentage passed to updatePrintFInitProgress.
     */
    private int initProgress = 10; // starting point

    /**
     * Handle returned by SANFCExtended.addListenerC in onResume; kept so onPause, onDestroy and a
     * successful card login can remove the same listener.
     */
    String nfcListener = null;

    public int shiftId = -1;

    /**
     * Returns null after logOut and before any login.
     */
    public Operator getOperator() {
        return utente;
    }

    /**
     * Order matters here: super.onCreate fills the injected fields, instance is published before
     * boot code runs, checkWalle8T needs simpleSavePref, and BootAsyncTask moves the database work
     * off the UI thread. Its onPostExecute is posted to the main thread, so it runs only after
     * onCreate returns, when activityResultLauncher is already registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared first; onCreateAfterEarlyInit sets it from the install code check.
        installed = false;
        super.onCreate(savedInstanceState);

        // app started ok
        ConfigurationProperty.getInstance().started = true;

        Log.d("DEBUG", "main started");

        // Both flags start false on each launch so the first pending info reply may send pending
        // RT and lottery data once.
        alreadySentPending = false;
        alreadyCheckedLotteryPending = false;

        // Splash layout shown until setLayout replaces the content view.
        contentViewPreinit();
        FontUtils.loadFonts(this);
        instance = this;
        context = this;
        // After the process is recreated, the saved login flag comes back.
        if (savedInstanceState != null) {
            logged_in = savedInstanceState.getBoolean("logged_in");
        }

        operatorService = OperatorService.INSTANCE;

        Bootstrap.getInstance().preBoot(context);
        // Must follow preBoot and come before the boot task, since it rebuilds the
        // VerticalsManager that later steps read.
        checkWalle8T();
        new BootAsyncTask().execute();

        // The launcher must be registered during onCreate, before the activity starts;
        // checkAndroid10BackupPaths uses it to open PermissionsManagementActivity. A reboot extra
        // of "false" closes the activity and "true" ends the process. Any other value, or no
        // result data at all, resumes the start-up with initAfterLicenseCheck.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (data != null) {
                String rebootParam = data.getStringExtra("reboot");
                if (rebootParam != null && rebootParam.equals("false")) {
                    finish();
                } else if (rebootParam != null && rebootParam.equals("true")) {
                    System.exit(0);
                }
                else {
                    initAfterLicenseCheck();
                }
            }
            else {
                initAfterLicenseCheck();
            }
        });
    }

    private ActivityResultLauncher<Intent> activityResultLauncher;

    private boolean isWallet = false;
    private boolean isMonolite = false;

    /**
     * Compares the device name stored in the density string resource with the Walle8T device name;
     * a match stores walle8T=true and sets Platform.isWalle8t. The VerticalsManager instance is
     * then dropped and requested again with the flag so it reflects this device type.
     */
    private void checkWalle8T() {
        isWallet = false;
        String currentDeviceName = getResources().getString(R.string.density);

        if (ATSDeviceType.WALLE8T.getDevice().equals(currentDeviceName)) {
            simpleSavePref.putValue("walle8T", true);
            isWallet = true;
        } else {
            simpleSavePref.putValue("walle8T", false);
            isWallet = false;
        }

        Platform.isWalle8t = isWallet;

        VerticalsManager.invalidateInstance();
        VerticalsManager.getInstance(isWallet);
    }

    /**
     * Runs right after onCreateAfterEarlyInit, which sets license status 99 when the install code
     * is valid or an Xlight dongle is connected; status 99 is read here as monolite. On a Walle8T
     * in that state config_application is updated with a null selection. Only if at least one row
     * changed does the in-memory type become retail and the devices get refreshed. A Walle8T with
     * any other status just stores walle8tmonolite=false.
     */
    private void checkWall8TAndSetTypeApp() {
        isMonolite = (VerticalsManager.getInstance().getLicenseStatus() == 99) ? true : false;
        if (isMonolite && isWallet) {
            simpleSavePref.putValue("walle8tmonolite", true);
            ContentValues values = new ContentValues();
            values.put("config_application_type", Configs.applicationType);
            int rowsAffected = Static.updateDB("config_application", values, null);
            if (rowsAffected > 0) {
                Configs.applicationType = Configs.APPLICATION_TYPE_RETAIL;
                updateDevicesInstance.updateDevices();
            }

        } else if (isWallet) {
            simpleSavePref.putValue("walle8tmonolite", false);
        }
    }

    /**
     * Chooses the splash logo from the customization layout: layout 0 with sublayout 4 or 2, or
     * layout 1, replace it; other combinations keep the logo set in the layout file.
     */
    protected void contentViewPreinit() {
        setContentView(R.layout.main_preinit);
        ImageView img = (ImageView) findViewById(R.id.preinit_logo);
        if (Customization.getApplLayout() == 0) {
            if (Customization.getApplSubLayout() == 4) {
                img.setImageResource(R.drawable.logotechfivemanager);
            } else if (Customization.getApplSubLayout() == 2) {
                img.setImageResource(R.drawable.logo_mct);
            }
        } else if (Customization.getApplLayout() == 1) {
            img.setImageResource(R.drawable.top_logo_hs);
        }
    }

    /**
     * Database progress callback; it posts the text to the UI thread, so it can be called from the
     * boot worker thread.
     */
    @Override
    public void onProgressUpdated(String text) {
        updateEarlyProgressAnimation(text);
    }

    /**
     * Continues start-up on the UI thread once BootAsyncTask has opened the database. With a
     * readable MAC, the install code and dongle set the license status, receivers and the license
     * check start, and the check's callback leads to initAfterLicenseCheck. Without one, the
     * install panel with a network warning is shown instead.
     */
    private void onCreateAfterEarlyInit() {

        PosApplication.getInstance().setStatus(0);

//		init phase variable check
        instApp = new InstallApp(this,isWallet);
        instStatus = instApp.getMacStatus();
        // ST_MAC_AVAILABLE gates the whole normal path; any other status falls to the else branch
        // at the bottom.
        if (instStatus == InstallApp.ST_MAC_AVAILABLE) {
            installed = instApp.verifyCode();
            if (installed) {
                VerticalsManager.getInstance().setLicenseStatus(99);
                instApp.verifyDemoCode(); // to verify expiration date install option
            }
            // A connected Xlight dongle forces status 99 even when the install code did not
            // verify.
            XlightUSB xlight = XlightUSB.getInstance(Main.getInstance());
            if (xlight != null && xlight.isConnected()) {
                VerticalsManager.getInstance().setLicenseStatus(99);
            }
            // On non-tablets the shutdown broadcast triggers the power-off command in receiver;
            // onDestroy unregisters this registration under the same non-tablet condition.
            if (!Platform.isTablet()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SHUTDOWN);
                registerReceiver(receiver, filter);
            }
            if (Customization.manageCentralClosure) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getApplicationContext().registerReceiver(receiver, filter);
            }
            // Licenses are checked on a single background thread; the callback first makes sure
            // PosService is running and then switches to the UI thread. An empty invalid list goes
            // straight on; otherwise a non-cancelable dialog names each invalid vertical and
            // continues when OK is pressed. In both paths checkAndroid10BackupPaths may return
            // true, meaning the permission screen was launched and activityResultLauncher resumes
            // the flow later.
            Executors.newSingleThreadExecutor().execute(
                    () -> VerticalsManager.getInstance().checkLicenses(invalidList -> {
                        if (PosService.getInstance() == null) {
                            Intent intent = new Intent(Intent.ACTION_MAIN).setClass(context, Injector.I().getActualClass(PosService.class));
                            context.startService(intent);
                        }
                        runOnUiThread(() -> {
                            if (invalidList.size() == 0) {
                                if(checkAndroid10BackupPaths())
                                    return;
                                initAfterLicenseCheck();
                            } else {
                                final CustomAlertDialog licenseWarningDialog = new CustomAlertDialog(context);
                                licenseWarningDialog.setTitle(context.getString(R.string.error));
                                String message = "";
                                // Builds one line per vertical, e.g. a list of two names gives
                                // "first\nsecond\n".
                                for (String verticalName : invalidList) {
                                    message += verticalName + "\n";
                                }
                                licenseWarningDialog.setMessage(message);
                                licenseWarningDialog.setPositiveButton("OK", () -> {
                                    licenseWarningDialog.dismiss();
                                    if (checkAndroid10BackupPaths()) return;
                                    initAfterLicenseCheck();
                                });
                                licenseWarningDialog.setCancelable(false);
                            }
                        });
                    }));
            // Runs on the UI thread while the license check is still in flight, so it does not
            // wait for its result.
            checkPendingLog();

            // Diagnostic timer: first run after 1 s, then every 30 s, logging whether the waiter
            // server is alive and busy and dumping the stack of the first thread named
            // WaiterServer.
            if (Customization.logWaiterServer) {
                Timer timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (Server.getInstance() != null) {
                            if (!Server.getInstance().isAlive())
                                Log.d("ServerDebug", "il server dei garcon si è fermato");
                            if (!Server.getInstance().isFinished())
                                Log.d("ServerDebug", "il server dei garcon è impegnato in una lavorazione di un comando");
                            else
                                Log.d("ServerDebug", "il server dei garcon è in attesa di un nuovo comando");
                        }
                        for (Thread thread : Thread.getAllStackTraces().keySet()) {
                            if (thread.getName().equals("WaiterServer")) {
                                Log.d("ServerDebug", "il server dei garcon è in stato " + thread.getState().name());
                                StringBuilder sb = new StringBuilder();
                                sb.append("Al momento, il server dei garcon è fermo in questo punto:\n");
                                for (StackTraceElement line : thread.getStackTrace()) {
                                    sb.append("Classe : ").append(line.getClassName()).append("\n");
                                    sb.append("File : ").append(line.getFileName()).append("\n");
                                    sb.append("Metodo : ").append(line.getMethodName()).append("\n");
                                    sb.append("Riga : ").append(line.getLineNumber()).append("\n");
                                }
                                Log.d("ServerDebug", sb.toString());
                                break;
                            }
                        }
                    }
                }, 1000, 30000);
            }
        } else {
            // No usable MAC: the install panel replaces normal start-up and working_mode becomes
            // MODE_INSTALL.
            setLayout();
            showWiFiWarning();
        }
    }

    /**
     * From Android 10 on, storage is reached through document tree URIs, so each folder must
     * resolve to a DocumentFile and keep its tree permission; a folder needs access when either
     * check fails. The second backup path is checked only if set. For example, an RT export path
     * that is null or empty leaves exportFoler null and so always asks for access. If any folder
     * needs it, the permission activity is launched and true tells the caller to stop; older
     * releases return false at once.
     */
    private boolean checkAndroid10BackupPaths() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean needAccessToBackupPath1 = false;
            boolean needAccessToBackupPath2 = false;
            boolean needAccessToExport = false;
            boolean needAccessToRTExportPath = false;
            if (Utils.getDocumentFileFromUriString(Utils.getBackupPath(), this) == null) {
                needAccessToBackupPath1 = true;
            }
            if (!needAccessToBackupPath1)
                needAccessToBackupPath1 = !Utils.areTreeUriPermissionsGranted(Utils.getBackupPath(), this);

            if (Utils.getBackupPath2() != null) {
                if (Utils.getDocumentFileFromUriString(Utils.getBackupPath2(), this) == null) {
                    needAccessToBackupPath2 = true;
                }
                if (!needAccessToBackupPath2)
                    needAccessToBackupPath2 = !Utils.areTreeUriPermissionsGranted(Utils.getBackupPath2(), this);
            }
            if (Utils.getDocumentFileFromUriString(Utils.getExportPath(), this) == null) {
                needAccessToExport = true;
            }
            if (!needAccessToExport)
                needAccessToExport = !Utils.areTreeUriPermissionsGranted(Utils.getExportPath(), this);

            String exportPathString = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH, null);
            DocumentFile exportFoler = null;
            if (exportPathString != null && exportPathString.length() > 0)
                exportFoler = Utils.getDocumentFileFromUriString(exportPathString, this);
            if (exportFoler == null)
                needAccessToRTExportPath = true;
            if (!needAccessToRTExportPath && exportPathString != null && exportPathString.length() > 0)
                needAccessToRTExportPath = !Utils.areTreeUriPermissionsGranted(exportPathString, this);

            if (needAccessToBackupPath1 || needAccessToBackupPath2 || needAccessToExport || needAccessToRTExportPath) {
                Intent intent = new Intent(getApplicationContext(), PermissionsManagementActivity.class);
                activityResultLauncher.launch(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the next screen from the vertical license state, tested in this order: demo selection
     * needed, status 0, no active vertical with a status other than 99, status 99, anything else.
     * Status 0 and the last case build the layout and continue to login. The others start an
     * activity with request code VERTICALS_DEMO_SELECT, whose result only acts on code 12.
     */
    private void initAfterLicenseCheck() {
        if (VerticalsManager.getInstance().isVerticalDemoSelectNeeded()) {
            Intent intent = new Intent(context, DemoManagementActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getInstance().startActivityForResult(intent, VERTICALS_DEMO_SELECT);
        } else if (VerticalsManager.getInstance().getLicenseStatus() == 0) {
            setLayout();
            initNormal();
        } else if (VerticalsManager.getInstance().getLicenseStatus() != 99 && VerticalsManager.getInstance().getActiveVertical() == null) {
            Intent intent = new Intent(context, VerticalsManagementActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getInstance().startActivityForResult(intent, VERTICALS_DEMO_SELECT);
        } else if(VerticalsManager.getInstance().getLicenseStatus() == 99) {
            Intent intent = new Intent(context, LegacyConversionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getInstance().startActivityForResult(intent, VERTICALS_DEMO_SELECT);
        } else {
            setLayout();
            initNormal();
        }
    }

    /**
     * A pending log file in the files folder makes this block the backoffice sync, read the file
     * as one JSON string (lines joined with no separator) and write it as an archive-modification
     * log entry. A JSON error, or an empty file for which Gson returns null, returns before the
     * delete. In that case the file is read again on the next start.
     */
    private void checkPendingLog() {
        File pending = new File(getFilesDir(), Utils.PENDING_LOG);
        if(pending.exists()) {
            blockBackofficeSync();

            String ret = "";
            try {
                InputStream inputStream = openFileInput(Utils.PENDING_LOG);
                if ( inputStream != null ) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    while ( (receiveString = bufferedReader.readLine()) != null ) {
                        stringBuilder.append(receiveString);
                    }

                    inputStream.close();
                    ret = stringBuilder.toString();
                }
            }
            catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }

            Gson gson = new Gson();
            LogEntry log;
            try {
                log = gson.fromJson(ret, LogEntry.class);
                log.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
            }catch(JsonSyntaxException jsex) {
                jsex.printStackTrace();
                return;
            }
            if(log == null)
                return;
            new POSLog(log, 1);
        }
        // Deleting a file that does not exist just returns false, so this also runs when there was
        // nothing pending.
        pending.delete();
    }

    /**
     * Stops catalog sync, clears both stored client passwords and marks TAD status inactive, so no
     * sync runs against the restored data until these are set again.
     */
    private void blockBackofficeSync() {
        // in caso si ripristinasse un vecchio db start + recovery db -
        // sincronizzare su 2order un db vecchio
        CatalogService.INSTANCE.setSyncActive(false);
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD, "");
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_STATUS, "inactive");
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_OAUTH_CLIENT_PASSWORD, "");
        Log.d("cloud_synced_debug", "disattivata sincronizzazione perché è stato ripristinato un db");
    }

    public static Main getInstance() {
        return instance;
    }

    /**
     * Reconfigures eth0 through shell commands run in sequence: stop dhcpcd on eth0, set the
     * address with busybox, write a nameserver to resolv.conf and add the default route. Errors
     * are only printed. init calls this on POS platforms running an Android 4.0.x release.
     */
    void setIpAddress(String ip_address, String gw_address) {
        ArrayList<String> cmds = new ArrayList<String>();

        cmds.add("dhcpcd -k eth0 " + ip_address);
        cmds.add("busybox ifconfig eth0 " + ip_address);

        cmds.add("echo 'nameserver 8.8.8.8' >/etc/resolv.conf");
        cmds.add("busybox route add default gw " + gw_address);

        try {
            ShellUtils.runCommandsAndWait(cmds);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * installed is true when the install code verified; instStatus holds the MAC status from
     * InstallApp, and instApp is reused by the EET code dialog.
     */
    boolean installed;
    int instStatus;

    InstallApp instApp;

    /**
     * Entered from initAfterLicenseCheck and after an install code is accepted. With license
     * status 2 the top logo comes from a drawable named "logo" plus the active vertical type in
     * lower case, e.g. type "Retail" looks up "logoretail". getIdentifier returns 0 when no such
     * drawable exists, which leaves the logo as it was.
     */
    public void initNormal() {
        ImageView topLogoImgView = (ImageView) findViewById(R.id.top_logo);
        if (topLogoImgView != null)
            // remove placeholder drawable and allow actual image to occupy full height
            topLogoImgView.setBackgroundResource(0);

        if (VerticalsManager.getInstance().getLicenseStatus() == 2) {
            String iconName = "logo" + VerticalsManager.getInstance().getActiveVertical().getVerticalType().toLowerCase();
            int resourceIdentifier = getResources().getIdentifier(iconName, "drawable", getPackageName());
            if (resourceIdentifier > 0) {
                Drawable resourceDrawable = ContextCompat.getDrawable(context, resourceIdentifier);
                if (resourceDrawable != null && topLogoImgView != null) {
                    topLogoImgView.setImageDrawable(resourceDrawable);
                }
            }
        }
        showInstallPanel(false);
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(savedInstanceState);

        // In install mode nothing is saved, so after a restart logged_in keeps its default false.
        if (working_mode == MODE_NORMAL) {
            savedInstanceState.putBoolean("logged_in", logged_in); // save login state
        }

    }


    /**
     * Removes the listeners onResume added, using the same "MAIN" key for both iButton readers, so
     * a card or key presented while another screen is on top does not log in here.
     */
    @Override
    public void onPause() {
        super.onPause();
        SANFCExtended sanfc = SANFCExtended.getInstance();
        if (sanfc != null) {
            sanfc.removeListenerC(nfcListener);
            nfcListener = null;
        }

        if (Platform.isCasioV200() || Platform.isCasioV7000())
            endIbtn();
        else if (!Platform.isTablet()) {
            // rimoze nel ibutton l'inserimento
            IbuttonSerial.getInstance(context).removeIbuttonInsertedListener("MAIN");
            IbuttonUSB.getInstance(context).removeIbuttonInsertedListener("MAIN");
        }
    }

    /**
     * An intent with EXIT0 set to true ends the whole process rather than just this activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("EXIT0", false) == true)
            System.exit(0);
    }

    /**
     * Runs on every resume from Android 8 on, checking storage, phone state and overlay
     * permissions, plus all-files access from Android 11 on (treated as granted on earlier
     * releases). Any missing one opens PermissionsManagementActivity with a plain start, so no
     * result comes back here.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean permissionStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean permissionPhoneState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            boolean permissionDrawOverlays = Settings.canDrawOverlays(this);
            boolean permissionFullDisk = true;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                permissionFullDisk = Environment.isExternalStorageManager();

            if (!permissionStorage || !permissionPhoneState || !permissionDrawOverlays || !permissionFullDisk) {
                Intent intent = new Intent(getApplicationContext(), PermissionsManagementActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Re-publishes instance, re-checks permissions, keeps the screen on and registers the login
     * inputs again after onPause removed them. The readers are opened only when Configs.iButton is
     * set, but the insertion listeners are registered on every non-Casio, non-tablet device.
     */
    @Override
    public void onResume() {
        super.onResume();

        instance = this;

        checkPermissions();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            // With the keystroke iButton path active, the soft keyboard is hidden on every device
            // except the Walle8T.
            if (!IbuttonUSB.isRunning()  &&  !IbuttonSerial.isRunning()) {
                EditText edt = (EditText) findViewById(R.id.iButtonInput);
                if (edt != null) {
                    if(!isWallet) {
                        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                    }
                }
            }
        }
        catch(Exception ex)  {
            ex.printStackTrace();
        }

        // Malaysian builds switch the process default locale and the base context resources on
        // each resume.
        if(Customization.isMalaysia()) {
            // Set to Malaysian language
            Locale locale = new Locale("ms");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }


        if (Platform.isCasioV200() || Platform.isCasioV7000())
            startIbtn();
        else if (!Platform.isTablet()) {
            if (Configs.iButton) { // the readers the operators present their keys to
                IbuttonSerial.getInstance(context).openConnection();
                IbuttonUSB.getInstance(context).openConnection();
            }
            // The reader reports a negative operator id when the key matches no operator; only ids
            // of 0 or more log in.
            IbuttonSerial.getInstance(context).setIbuttonInsertedListener(new Ibutton.OnIbuttonInsertedListener() {
                @Override
                public void onIbuttonInserted(String code, int luserId) {
                    if (luserId >= 0)
                        enterFrontend(true, luserId);
                }
            }, "MAIN");

            IbuttonUSB.getInstance(context).setIbuttonInsertedListener(new Ibutton.OnIbuttonInsertedListener() {
                @Override
                public void onIbuttonInserted(String code, int luserId) {
                    if (luserId >= 0)
                        enterFrontend(true, luserId);
                }
            }, "MAIN");

            // Swipes are debounced on elapsed real time: after a swipe at 5000 ms, one at 5600 ms
            // is dropped because only 600 ms passed, while one at 6100 ms is handled. A known card
            // removes the listener before login, so a second swipe cannot start another sell
            // screen. An unknown card shows the last six characters of the code.
            nfcListener = SANFCExtended.getInstance().addListenerC(new SANFCExtended.NFCListener() {
                @Override
                public void onCardSwiped(String cardCode) {
                    long currentTime = SystemClock.elapsedRealtime();
                    if (currentTime - lastTime > 1000) {
                        lastTime = currentTime;
                        final String code = cardCode;

                        Main.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SANFCExtended sanfc = SANFCExtended.getInstance();

                                Operator oper = verifyNFCCode(code);
                                if (oper != null) {
                                    sanfc.removeListenerC(nfcListener);
                                    nfcListener = null;
                                    confirmAuthentication(oper);
                                    utente = oper;
                                    // enterFrontend with no id keeps the operator just set in
                                    // utente.
                                    enterFrontend(false);
                                } else {
                                    Utils.customToast(context, "no user found for code: " + code.substring(code.length() - 6), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(int error) {
                }
            });
        }
    }

    /**
     * Releases the NFC listener and reader and the Xlight dongle, unregisters the shutdown
     * receiver under the same non-tablet condition used when registering it, and stops the
     * notification receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;

        SANFCExtended sanfc = SANFCExtended.getInstance();
        if (sanfc != null) {
            if(nfcListener != null) {
                sanfc.removeListenerC(nfcListener);
                nfcListener = null;
            }
            sanfc.close();
        }
        if(XlightUSB.getInstance() != null)
            XlightUSB.getInstance().close();
        if (!Platform.isTablet())
            unregisterReceiver(receiver);
        Bootstrap.getInstance().terminator();
        stopNotificationReceiver();
    }

    /**
     * Builds the login screen once the license path allows it. It first shows reminders and demo
     * notices, installs the demo database in install mode and sets up network and display. Then it
     * runs either the fiscal printer chain, where startPrintF ends by showing the keypad, or an
     * NTP check with the keypad after 2 s. Labels, iButton input, boot hooks, the EET demo dialog,
     * NFC, 2order, currency and news widgets follow.
     */
    protected void init() {
        MessagesDialogOnDBUpdate messagesDialogOnPosAppUpdate = new MessagesDialogOnDBUpdate(context);

        // openDocuments counts documents not yet bound to a closure; the Z report reminder
        // activity opens only when there is at least one and the reminder setting is 1.
        int zReportReminder = DBUtils.getConfigsParameterAsInt("programmazione_printf", "prog_printf_zreport_reminder");
        if (openDocuments() > 0 && zReportReminder == 1) {
            Intent intentAlertActivity = new Intent(context, ZReportAlertActivity.class);
            intentAlertActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intentAlertActivity);
        }

        if (VerticalsManager.getInstance().hasDemoLicense()) {
            final CustomAlertDialog zReportAlert = new CustomAlertDialog(this);
            zReportAlert.setTitle(context.getString(R.string.welcome));
            zReportAlert.setMessage(R.string.demo_login_message);
            zReportAlert.setIcon(R.drawable.info);
            zReportAlert.setCancelable(true);

            zReportAlert.setPositiveButton(getString(R.string.close),
                    new CustomAlertDialog.OnPositiveButtonPressedListener() {
                        @Override
                        public void onPositiveButtonPressed() {
                            zReportAlert.dismiss();
                        }
                    }
            );
        }

        // Outside EET builds the demo mode preference is forced to 0 here, so in the test below
        // only Configs.demo can trigger the demo database install.
        if (!Customization.isEet())
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_MODE, 0);

        // demoAlreadyInstalled stops a second install in the same process when init runs again.
        if ((working_mode == MODE_INSTALL) &&
                ((Configs.demo) ||
                        (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_MODE) == 1 && !demoAlreadyInstalled))) {
            installDemoDB();
            demoAlreadyInstalled = true;
        }

        // From here on login state is saved; showWiFiWarning and the EET code dialog are what set
        // MODE_INSTALL.
        working_mode = MODE_NORMAL;
        // check if demo needs to be closed
        if (Configs.demo && Utils.checkReleaseValidity() == false) {
            closeDemo();
        }

        if (Platform.isPOS()) {
            // Splits the release into numbers, e.g. "4.0.4" gives 4 and 0, which matches 4.0.x and
            // re-applies the address.
            String[] android_release = Build.VERSION.RELEASE.split("\\.");
            if (Integer.parseInt(android_release[0]) == 4 && Integer.parseInt(android_release[1]) < 1) {
                // re-apply the configured ip address on older Android releases
                setIpAddress(DBUtils.getServerAddress(), DBUtils.getGatewayAddress());
            }
        }

        // The loader animation runs until showPinKeypad stops it.
        loader = (ImageView) findViewById(R.id.loader);
        frameAnimation = (AnimationDrawable) loader.getBackground();
        frameAnimation.start();

        if (!TicketingParams.isEnabled()) {
            TicketingParams ticketingParams = new TicketingParams();
            ticketingParams.setEnabled(false);
            ticketingParams.setComandaEnabled(false);
        }

        // The saved wallpaper index chooses the home background through setBackground.
        Integer bgIndex = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_APPEARANCE, PosPreferences.PREF_HOME_BACKGROUND);
        setBackground(bgIndex);

        kbdShow = AnimationUtils.loadAnimation(this, R.anim.inflate);

        pin_input = (TextView) findViewById(R.id.pin_input);
        pin_input.setText("");

        // processing stops a second tap from starting another check while one is in progress;
        // userAuth clears it on failure and onActivityResult clears it when the sell screen
        // returns.
        findViewById(R.id.keyOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (processing == false) {
                    processing = true;
                    userAuth();
                }
            }
        });

        if (Configs.demo) {
            FiscalPrinterOptions.setIntestazioneDefault();
        }

        // On a client of the table server, the server is asked whether this tablet is authorized.
        // Result code 0 carries this client's index; any other code or a failed call shows a
        // communication error toast.
        boolean tableServerActive = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0) == 1;
        if (tableServerActive && !ServerAccountsAPIClient.I_AmTheServer())   //controlla che il tablet che si connette è stato autorizzato sul server
            new ServerAccountsAPIClient(context).checkTableServer((response, result) -> {
                if (result.getCode() == 0)
                    Configs.clientIndex = (Integer) result.getResponseData();
                else
                    Utils.errorToast(context, R.string.communication_error);
            }, response -> Utils.errorToast(context, R.string.communication_error), true);

        // Fiscal builds show the keypad only when the printer chain reaches its init reply, or
        // after the error dialog's ignore button.
        if (Platform.isFiscalVersion()) {
            startPrintF();
        } else {
            checkNTPTime();
            showPinKeypad(2000);
        }

        TextView android_id_text = (TextView) findViewById(R.id.id_label);
        if (android_id_text != null) {
            String android_id_string = "id "
                    + Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            android_id_text.setText(android_id_string);
        }

        // The label reads the version name with " NF " for non-fiscal builds and " DEMO " in demo
        // mode, e.g. both flags give the version followed by " NF  DEMO ".
        TextView versionLabel = (TextView) findViewById(R.id.version_label);
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String str = getString(R.string.version) + "\n" + pinfo.versionName;
        if (!Platform.isFiscalVersion())
            str += " NF ";
        if (Configs.demo || PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_MODE) == 1)
            str += " DEMO ";
        versionLabel.setText(str);

        ViewGroup version_layout = (ViewGroup) findViewById(R.id.version_layout);
        if (version_layout != null) {
            version_layout.setVisibility(View.VISIBLE);
            // A long press writes the device log to a file and then offers to mail it; the ANR
            // traces are appended to logfile.txt right away. Returning false leaves the event
            // unconsumed.
            version_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final LogToFile logToFile = new LogToFile(context);
                    logToFile.setOnCompleteListener(new LogToFile.OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            handleLog(logToFile.getFile());
                        }
                    });
                    logToFile.doLog();
                    try {
                        ShellUtils.runCommandsAndWait(new String[]{"busybox cat /data/anr/traces.txt >>" + Utils.getSDPathForShell() + "/logfile.txt"});
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        }

        // A stored version code lower than the installed package's means the app was upgraded, so
        // the version history table is updated.
        if (Utils.getAppVersionCode() < pinfo.versionCode) {
            DBData.updateVersionHistory(Static.dataBase, true);
        }
        if (Platform.isABOXOrWalle() && !Platform.isFiscalVersion()) {
            // show the app name on the customer display
            PosDisplay display = RS232LineDisplay.create(this);
            if (display != null)
                display.clear();
            ArrayList<DisplayField> lines = new ArrayList<DisplayField>();
            lines.add(new DisplayField(0, Utils.getAppName(this), false, true, true));
            if (display != null)
                display.set(lines);
        } else if (Platform.isPOS()) {
            // show the app name and version on the customer display
            if (DBUtils.getConfigsParameterAsInt("config_display", "config_display_enabled") == 1) {
                PosDisplay display = RS232LineDisplay.create(this);
                if (display != null)
                    display.clear();
                ArrayList<DisplayField> lines = new ArrayList<DisplayField>();
                lines.add(new DisplayField(0, Utils.getAppName(this), false, true, true));
                lines.add(new DisplayField(3, "v." + pinfo.versionName, false, true, false));
                if (display != null)
                    display.set(lines);
            }
        }

        if(!Platform.isFiscalVersion()) {
            showCourtesyMessage();
        }

        // When IButton.searchCode reports 1 for the typed text, verifyCode resolves the operator
        // and the input is cleared whether or not one was found. A found operator hides the
        // keyboard and logs in.
        try {
            if (!IbuttonUSB.isRunning()  &&  !IbuttonSerial.isRunning()) {
                iButtonTextWatcher = new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (iButton.searchCode(s) == 1) {
                            //inserita password text_input -> verifica utenza
                            Operator op = iButton.verifyCode();
                            iButtonInput.setText("");
                            if (op != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(iButtonInput.getWindowToken(), 0);
                                utente = op;
                                enterFrontend(true);
                            }

                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                };
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        // Demo licenses cannot change the wallpaper.
        ImageButton backOptionsBtn = (ImageButton) findViewById(R.id.background_options);
        if (backOptionsBtn != null){
            if(VerticalsManager.getInstance().hasDemoLicense()){
                backOptionsBtn.setVisibility(View.GONE);
            }
            backOptionsBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showBackgroundOptions(v);
                }
            });
        }
        // The input takes focus so the key reader's keystrokes land in it. It stays hidden on the
        // Walle8T, and without Configs.iButton it is hidden and gets no watcher.
        try {
            if (!IbuttonUSB.isRunning()  &&  !IbuttonSerial.isRunning()) {
                iButtonInput = (EditText) findViewById(R.id.iButtonInput);
                if (iButtonInput != null) {
                    if(!isWallet)
                        iButtonInput.setVisibility(View.VISIBLE);

                    iButtonInput.requestFocus();
                    if (Configs.iButton) {
                        iButton = new IButton();
                        iButtonInput.addTextChangedListener(iButtonTextWatcher);
                    } else
                        iButtonInput.setVisibility(View.GONE);

                    iButtonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                Log.d(getClass().getName(), "HAS FOCUS!!!!!!!!!!!!!!!!");
                            } else {
                                Log.d(getClass().getName(), "LOST FOCUS!!!!!!!!!!!!!!!!");

                            }
                        }
                    });
                }
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }


        // Runs after the login screen is set up.
        Bootstrap.getInstance().mainBoot(this);

        // EET builds in demo mode without a verified install code get a dialog to type one. The
        // demo end preference holds seconds, hence the factor 1000 for the displayed date, e.g. a
        // stored value of 100 becomes 100000 ms.
        if (Customization.isEet() && !installed) {
            if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_MODE) == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                Long lexp = Long.valueOf(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_END)) * 1000;
                String sexp = sdf.format(new Date(lexp));
                final CustomAlertDialog installDialog = new CustomAlertDialog(this);
                installDialog.setTitle(R.string.demo_version);
                installDialog.setIcon(R.drawable.warning_red);
                long ldemo = Long.valueOf(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_END));
                if (ldemo > 0) {
                    installDialog.setMessage(getString(R.string.evaluation_expiring_at) + " " + sexp);
                    installDialog.setMessage2(getString(R.string.installation_input_text) + " " + instApp.getMac().toUpperCase());
                }

                // Current time in seconds to compare with the demo end; when both are equal no
                // negative button is added.
                Long ldatee = (System.currentTimeMillis() / 1000);
                installDialog.setHint(R.string.insert_confirmation_code);

                if (ldatee < ldemo) {// demo valida
                    installDialog.setNegativeButton("continue demo trial",
                            new CustomAlertDialog.OnNegativeButtonPressedListener() {
                        @Override
                        public void onNegativeButtonPressed() {
                            installDialog.dismiss();
                        }
                    }
                    );
                } else if (ldatee > ldemo) {// demo scaduta
                    // After expiry the negative button does nothing, so the dialog can only be
                    // left with a valid code.
                    installDialog.setNegativeButton("Demo version expired",
                            new CustomAlertDialog.OnNegativeButtonPressedListener() {
                        @Override
                        public void onNegativeButtonPressed() {
                        }
                    }
                    );
                }

                installDialog.setButtonsReact();
                // A valid code clears the demo preferences and sets MODE_INSTALL before initNormal
                // runs init again. Since demo mode is now 0, the demo database is installed there
                // only when Configs.demo is set.
                installDialog.setPositiveButton(getString(R.string.ok),
                        new CustomAlertDialog.OnPositiveButtonPressedListener() {
                    @Override
                    public void onPositiveButtonPressed() {
                        String code = installDialog.getText();
                        boolean res = false;
                        if (code == null || code.length() == 0) {
                            installDialog.setMessage(R.string.invalid_code);
                        }
                        installDialog.setHint(R.string.insert_confirmation_code);
                        installDialog.getCurrentFocus();
                        res = instApp.authenticate(code);
                        if (res == true) {
                            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_MODE, 0);
                            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_END, "");
                            working_mode = MODE_INSTALL;
                            DBUtils.updateInstallTime();
                            initNormal();
                            installDialog.dismiss();
                            findViewById(R.id.init_section).setVisibility(View.GONE);
                        } else {
                            installDialog.setMessage(R.string.invalid_code);
                            installDialog.setHint(R.string.insert_confirmation_code);
                            installDialog.setButtonsReact();
                        }
                    }
                }
                );

                installDialog.show();
            }
        }

        // Vertical 9 enables the multiuser button shown by showPinKeypad.
        if (VerticalsManager.getInstance().isActive(9)) {
            multiUserOptions = new MultiUserOptions();
        }

        initNFC();
        init2Order();

        getExchangeCurrencyInfo();

        TextSwitcher newsText = (TextSwitcher) findViewById(R.id.news_text);
        // The factory must be set before any text reaches the switcher; each of its two children
        // is a TextView styled here.
        newsText.setFactory(() -> {
            TextView tv = new TextView(Main.this);
            tv.setGravity(Gravity.TOP | Gravity.LEFT);
            tv.setTextColor(Color.parseColor("#284E76"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_text));
            tv.setTypeface(FontUtils.light);
            return tv;
        });
        getAnsaNews();
        if (Configs.whatsapp){
            initNotificationReceiver(this);
        }
    }

    /**
     * Skipped when the layout has no exchange widget; tapping the widget opens the exchange
     * dialog. The icon drawable is mutated before tinting so the color does not spread to other
     * users of the same drawable. The rates for USD and GBP are shown on two lines, e.g. a rate of
     * 1.08 with symbol $ gives "1 € = 1.08 $"; a failed request shows the no-data text, and both
     * callbacks hop to the UI thread.
     */
    private void getExchangeCurrencyInfo() {
        ViewGroup currencyInfoLayout = (ViewGroup) findViewById(R.id.exchange_layout);
        if (currencyInfoLayout == null)
            return;
        currencyInfoLayout.setOnClickListener(view -> {
            CurrencyExchangeDialog ced = new CurrencyExchangeDialog(context, 0, null);
            ced.setOwnerActivity(this);
            ced.show();
        });
        TextView currencyTV = (TextView) currencyInfoLayout.findViewById(R.id.currency_exchange);
        ImageView currencyIconIV = ((ImageView) currencyInfoLayout.findViewById(R.id.currency_icon));
        currencyIconIV.getDrawable().mutate().setColorFilter(getResources().getColor(R.color.md_red_800), PorterDuff.Mode.SRC_ATOP);

        ArrayList<String> series = new ArrayList<>();
        series.add("USD");
        series.add("GBP");
        new ExchangeAPI(context).getExchanges(exchanges ->
                        runOnUiThread(() -> {
                            if (currencyTV != null) {
                                CurrencyData data1 = exchanges.getCurrency(0);
                                CurrencyData data2 = exchanges.getCurrency(1);
                                String text = "";
                                text += "1 € = " + data1.rate + " " + data1.symbol + "\r\n";
                                text += "1 € = " + data2.rate + " " + data2.symbol;
                                currencyTV.setText(text);
                            }
                        }),
                ()-> runOnUiThread(()-> currencyTV.setText(context.getText(R.string.no_data))), series);
    }

    /**
     * Skipped when the layout has no news widget. A fetched feed starts the rotating headlines and
     * makes the widget open the feed's page; an error shows the no-data text.
     */
    private void getAnsaNews() {
        ViewGroup newsLayout = (ViewGroup) findViewById(R.id.news_layout);
        if (newsLayout == null)
            return;
        TextSwitcher newsTV = (TextSwitcher) newsLayout.findViewById(R.id.news_text);
        ImageView newsIconIV = ((ImageView) newsLayout.findViewById(R.id.news_icon));
        newsIconIV.getDrawable().mutate().setColorFilter(Color.parseColor("#284E76"), PorterDuff.Mode.SRC_ATOP);

        new NewsAPI(context).getFeed(new NewsAPI.OnSuccessListener() {
            @Override
            public void onSuccess(RSSNews feed) {
                startNewsSequence(newsTV, feed);
                newsLayout.setOnClickListener(view -> goToNewsLink(feed.htmlLink));
            }
        }, new NewsAPI.OnErrorListener() {
            @Override
            public void onError(NewsAPI.HTTPResponse response) {
                newsTV.setText(context.getText(R.string.no_data));
            }
        });
    }

    private void goToNewsLink(String htmlLink) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(htmlLink)));
    }

    /**
     * The counter and handler sit in one-element arrays so the runnable can change them. The first
     * headline shows after 100 ms and each next one 5 s later. After 200 headlines, about 1000 s,
     * pending posts are removed and the feed is fetched again, which starts a new sequence.
     */
    private void startNewsSequence(TextSwitcher newsTV, RSSNews feed) {
        final int[] cycleCounter = {0};
        Handler[] newsTimerHandler = {new Handler()};
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                newsTV.setText(feed.getNotizia(cycleCounter[0]++).title);
                if (cycleCounter[0] == 200) {
                    newsTimerHandler[0].removeCallbacksAndMessages(null);
                    getAnsaNews();
                } else
                    newsTimerHandler[0].postDelayed(this, 5 * 1000);
            }
        };
        newsTimerHandler[0].postDelayed(runnableCode, 100);
    }

    /**
     * Asks the user to enable the notification listener if this package is not among the enabled
     * ones, then replaces any earlier receiver with a fresh one for the app's broadcast action.
     */
    public void initNotificationReceiver(Context context) {
        if (!isNotificationServiceEnabled()) {
            buildNotificationServiceAlertDialog(context).show();
        }
        stopNotificationReceiver();
        whatsappBroadcastReceiver = new WhatsappBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixvibex.pos");
        registerReceiver(whatsappBroadcastReceiver, intentFilter);
    }

    /**
     * Unregistering a receiver that is not registered throws, which is caught here; the field
     * keeps its value.
     */
    public void stopNotificationReceiver() {
        if (whatsappBroadcastReceiver != null) {
            try {
                unregisterReceiver(whatsappBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private AlertDialog buildNotificationServiceAlertDialog(Context ctx) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setTitle(R.string.notification_listener_service);
        alertDialogBuilder.setMessage(R.string.notification_listener_service_explanation);
        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return (alertDialogBuilder.create());
    }

    /**
     * The setting holds enabled listener components as flattened names joined by colons, e.g.
     * "pkg/.Svc:other/.Svc". Any entry whose package equals this package makes the result true; an
     * empty or missing setting gives false.
     */
    public boolean isNotificationServiceEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Produces the digest as lowercase hex padded to 32 characters: BigInteger drops leading
     * zeros, so a digest whose hex starts with "0f" first comes out 31 long and gets one "0" back
     * in front. Used as the duplicate key for notifications.
     */
    static public String getMD5EncryptedString(String encTarget) {
        MessageDigest mdEnc = null;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Exception while encrypting to md5");
            e.printStackTrace();
        } // Encryption algorithm
        try {
            mdEnc.update(encTarget.getBytes("UTF-8"), 0, encTarget.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String md5 = new BigInteger(1, mdEnc.digest()).toString(16); // Encrypted string
        while (md5.length() < 32) {
            md5 = "0" + md5;
        }
        return md5;
    }

    /**
     * Keys of notifications already printed.
     */
    ArrayList<String> whatsappMessages = new ArrayList<>();

    /**
     * Only notifications from the one package compared here are printed. Each becomes a document
     * with a header, the current date and time, the title and the text, sent to
     * POSPrintUtilityTask.
     */
    private void handleWhatsappNotification(StatusBarNotification sbn) {
        if (sbn.getPackageName().equals("com.whatsapp.w4b")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PrintableDocument PD = new PrintableDocument();
                PD.addLine("MESSAGGIO WHATSAPP", new int[]{10, 13});
                PD.addSeparator();
                PD.addLine(Utils.getDateTimeString(true));
                PD.addBlankLines(1);
                PD.addLine(sbn.getNotification().extras.getCharSequence("android.title").toString(), new int[]{9, 4});
                PD.addSeparator();
                PD.addBlankLines(1);
                PD.addLine(sbn.getNotification().extras.getCharSequence("android.text").toString(), new int[]{9, 4});
                POSPrintUtilityTask pt = new POSPrintUtilityTask(context, 19, null, true);
                pt.printableDoc = PD;
                pt.execute();
            }
        }
    }

    /**
     * Notifications arrive as a parcelable "Notification" extra. The key combines the title with
     * the post time, so the same notification delivered twice, with the same title and time, is
     * printed once.
     */
    public class WhatsappBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            StatusBarNotification sbn = intent.getParcelableExtra("Notification");
            if (sbn != null) {
                String key = getMD5EncryptedString(sbn.getNotification().extras.getCharSequence("android.title") + "" + sbn.getNotification().when);
                if (whatsappMessages.indexOf(key) == -1) {
                    whatsappMessages.add(key);
                    handleWhatsappNotification(sbn);
                }
            }
        }
    }

    /**
     * Reads 2o.txt from the storage path: the first line is the salt and the second the key, and
     * later lines are ignored. Only when both are non-empty is the digest set and 2order enabled.
     * A missing file raises an IOException that is ignored, leaving the setting as it was.
     */
    private void init2Order() {
        File twoOrderFile = new File(Utils.getSDPath() + "/2o.txt");
        try {
            BufferedReader br = new BufferedReader(new FileReader(twoOrderFile));
            String line;
            String solt = null, key = null;
            int lineCount = 0;
            while ((line = br.readLine()) != null) {
                if(lineCount == 0) {
                    solt = line;
                }
                else if(lineCount == 1) {
                    key = line;
                }
                lineCount++;
            }
            if (solt != null && solt.length() > 0 && key != null && key.length() > 0) {
                TwoOrderDigest.getInstance().setDigest(solt, key);
                Configs.twoOrder = true;
            }
            br.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Counts documents whose closure id is 0, meaning they belong to no daily closure yet.
     */
    private int openDocuments() {
        int openDocCount = 0;
        Cursor cursor = Static.dataBase.rawQuery("select count (*) as my_count from documenti where doc_chiusura_id=0", null);
        cursor.moveToFirst();
        openDocCount = cursor.getInt(cursor.getColumnIndex("my_count"));
        cursor.close();
        return openDocCount;
    }

    /**
     * Runs when the sell screen returns result code 11; the constructor shows the progress dialog,
     * so it must be created on the UI thread. In the background the sync, closure and service
     * daemons stop before the database data is reset and reopened, so none of them touches it
     * meanwhile. Afterwards the user must confirm a restart, which clears SwitchableDB and ends
     * the process.
     */
    class RecreateDBTask extends AsyncTask<Void, Void, Integer> {

        ProgressDialog progressDialog;

        RecreateDBTask(Context ctx) {
            progressDialog = ProgressDialog.show(ctx, ctx.getString(R.string.updating_database), ctx.getString(R.string.wait), true);
        }

        @Override
        protected Integer doInBackground(Void... params) {
        	BackofficeSyncService.getinstance().stopService();
            CentralClosureService.getinstance().stopService();
            MessaInServizioService.getinstance().stopService();
        	PosService.getInstance().stopDaemons();
            ((PosApplication)getApplication()).resetDBData();
            Static.dataBase = ((PosApplication) getApplication()).getDBata().getWritableDatabase();
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressDialog.cancel();
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(getString(R.string.administration)).setMessage(getString(R.string.application_restart)).setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    SwitchableDB.getInstance().clear();
                    System.exit(0);
                }
            });
            alert.show();
        }

    }

    /**
     * The thread pool executor keeps the NTP request from waiting behind other AsyncTasks on the
     * default serial executor.
     */
    private void checkNTPTime() {
        new NTPTimeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * now is the NTP time moved forward by the elapsed time since the reply, in milliseconds; it
     * stays 0 when the request fails or times out after 5 s.
     */
    class NTPTimeTask extends AsyncTask<Void, Void, Integer> {
        long now = 0;

        @Override
        protected Integer doInBackground(Void... params) {
            SntpClient sntp = new SntpClient();
            if (sntp.requestTime("pool.ntp.org", 5000)) {
                now = sntp.getNtpTime() + SystemClock.elapsedRealtime() - sntp.getNtpTimeReference();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            //check hour within 5 minutes range
            if (now > 0) {
                // Times are compared in whole minutes: a device at minute 1000 and NTP at 1007
                // gives 1000 < 1002, so the alert opens with the NTP time in seconds. Without an
                // NTP answer only the year is checked.
                long dt = Calendar.getInstance().getTimeInMillis() / 1000 / 60;
                long dt_genuine = (now / 1000) / 60;
                if ((dt > (dt_genuine + 5)) || (dt < (dt_genuine - 5)))
                    setDateTimeAlert(now / 1000);
            } else {
                checkYearDate();
            }
        }
    }

    private void showChangeLog() {
        final Dialog cl = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        cl.setContentView(R.layout.main_info);
        cl.setTitle(R.string.changelog);
        cl.setCancelable(true);
        FontUtils.setCustomFont(cl.findViewById(R.id.changelog_root));
        ViewGroup changelog = (ViewGroup) cl.findViewById(R.id.changelog_list);
        String str = "";
        try {
            BufferedReader buf_cl = new BufferedReader(new InputStreamReader(getAssets().open("changelog")));
            do {
                str = buf_cl.readLine();
                if (str != null && str.length() > 0) {
                    TextView txvw = new TextView(this);
                    txvw.setText(str);
                    txvw.setTypeface(FontUtils.light);
                    changelog.addView(txvw);
                }
            } while (str != null);
            buf_cl.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        cl.show();

        if (Configs.demo) {
            POSAlert alert = new POSAlert(this);
            alert.setIcon(R.drawable.warning_red);
            alert.setText1(getString(R.string.demo_version));
            long demo_end = Utils.getDemoEnd();
            if (demo_end > 0)
                alert.setText2(getString(R.string.evaluation_expiring_at) + " " + Utils.getDateString(demo_end));
            alert.show();
        }
        try {
            if (!IbuttonUSB.isRunning()  &&  !IbuttonSerial.isRunning()) {
                iButtonInput.requestFocus();
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when the layout has no background view; a choice in the wallpaper dialog is
     * applied through setBackground.
     */
    private void showBackgroundOptions(View v){
        ImageView bgImgView = ((ImageView) findViewById(R.id.background));
        if (bgImgView == null)
            return;
        WallpaperSelectionDlg wsd = new WallpaperSelectionDlg(this);
        wsd.setOnImageSelectedListener(new WallpaperSelectionDlg.OnImageSelectedListener() {
            @Override
            public void onImageSelected(int index) {
                setBackground(index);
            }
        });
    }

    /**
     * Index 0 is treated as 1, and -1 means the saved custom wallpaper, falling back to 1 when
     * none is stored. Indexes up to the number of wallpaper images are images and higher ones are
     * solid colors, e.g. with 8 images index 10 selects solidColors[1]. The count is 8 unless the
     * license status differs from 99 and the asset listing succeeds, when it is the number of
     * files in the vertical's wallpaper folder. The index applied is saved.
     */
    private void setBackground(int bgIndex) {
        ImageView bgImgView = ((ImageView) findViewById(R.id.background));
        if (bgImgView == null)
            return;
        if (bgIndex == 0)
            bgIndex = 1;
        if (bgIndex == -1) {    // custom wallpaper
            Bitmap bitmap = WallpaperSelectionDlg.loadCustomWallpaper(context);
            if (bitmap != null) {
                bgImgView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_APPEARANCE, PosPreferences.PREF_HOME_BACKGROUND, bgIndex);
                return;
            } else
                bgIndex = 1;
        }
        int nImages = 8;
        if (VerticalsManager.getInstance().getLicenseStatus() != 99) {
            String backgroundPath = VerticalsManager.getInstance().getWallpaperPath("wallpapers");
            String[] list = null;
            try {
                list = context.getAssets().list(backgroundPath);
                if (list != null)
                    nImages = list.length;
            } catch(IOException ioex) {
                ioex.printStackTrace();
            }
        }
        if (bgIndex <= nImages) {  //image
            Bitmap bitmap = WallpaperSelectionDlg.loadImageFromAssets(context, bgIndex);
            bgImgView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        } else { //color
            bgImgView.setImageDrawable(null);
            bgImgView.setBackgroundColor(Color.parseColor(WallpaperSelectionDlg.solidColors[bgIndex - nImages - 1]));
        }

        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_APPEARANCE, PosPreferences.PREF_HOME_BACKGROUND, bgIndex);
    }

    /**
     * Shows where the log was saved, with a button to mail it.
     */
    private void handleLog(final File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LOG").setMessage("LOG saved in " + file.getAbsolutePath()).setIcon(R.drawable.warning_black).setNegativeButton(R.string.close,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setPositiveButton(getString(R.string.email), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (file != null)
                    sendLogViaMail(file);
            }
        });
        builder.create().show();
    }

    /**
     * The log is shared through the FileProvider authority "<package>.provider" with read
     * permission granted to the receiving app; a recipient is added only when one is configured.
     */
    private void sendLogViaMail(File report) {
        /* Create the Intent */
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822,application/octet-stream");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "POS log");
        if (Configs.email_address != null)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Configs.email_address});
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + ".provider", report));
        startActivity(Intent.createChooser(emailIntent, "send log"));
    }

    /**
     * Set when the multiuser button starts the sell screen, passed to it as an extra and reset in
     * onActivityResult.
     */
    boolean multiUserActivated = false;
    /**
     * Background thread that waits 1 s, then polls every 200 ms until either the database is open
     * or the NFC reader is connected, waits 1 s more and logs. An interrupt ends the polling
     * early.
     */
    private void initNFC() {

        Thread initNFC = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                SANFCExtended nfc = SANFCExtended.getInstance();

                while (Static.dataBase == null && !nfc.isConnected()) {
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                try {
                    sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                Log.d("debug fidelity", "1");
            }
        };

        initNFC.start();
    }

    /**
     * A negative operator id means no operator is bound to the card, which is returned as null.
     */
    private Operator verifyNFCCode(String code) {
    	Operator user = operatorService.GetOperatorsByNfcId(code);
        if(user.getId() >= 0)
        return user;
        else    //utente inesistente
            return null;
    }

    private void startIbtn() {
    }

    private void endIbtn() {
    }

    /**
     * Welcome toast with the operator's name, in a custom layout chosen by the customization
     * layout and centered on the screen.
     */
    private void confirmAuthentication(final Operator utente) {
        int layout_id = R.layout.operator_auth;
        if (Customization.getApplLayout() == 1)
            layout_id = R.layout.operator_auth_ixvibex;
        View v = getLayoutInflater().inflate(layout_id, (ViewGroup) findViewById(R.id.operator_auth_root));
        TextView tv = (TextView) v.findViewById(R.id.auth_text);
        tv.setText(getString(R.string.welcome) + " " + utente.getName());

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        FontUtils.setCustomFont(v.getRootView());
        toast.show();
    }

    boolean demoAlreadyInstalled = false;  // resets to false on every restart

    /**
     * Elapsed real time of the last handled NFC swipe.
     */
    private long lastTime = 0;

    /**
     * OK stops the service when serviceIntent is set and closes the activity.
     */
    private void closeDemo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String message = getString(R.string.evaluation_expired);
        builder.setTitle(Utils.getAppName(this)).setMessage(message).setIcon(R.drawable.warning_black).setNeutralButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (serviceIntent != null) {
                            Main.this.stopService(serviceIntent);
                        }
                        finish();
                    }
                });
        builder.create().show();
    }

    /**
     * When true, the init reply also runs DBData.checkDocFiscalId.
     */
    public boolean checkLicense = false;

    /**
     * Sends the warnings command only when there is no printer object or it is not connected; the
     * reply continues the chain in handlePrintFResponse.
     */
    void checkPrinterWarnings() {
        // controlla che la stampante sia connessa
        if ((Static.fiscalPrinter == null) ||
                (Static.fiscalPrinter != null && !Static.fiscalPrinter.connected)) {
            RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
            fpc.command = RCHFiscalPrinterCommAbstract.WARNINGS_CMD;
            fpc.execute();
        }
    }

    /**
     * Under the same condition, takes the shared printer instance and sends command 13 with header
     * lines (only for demo licenses, otherwise null), courtesy lines and the demo flag.
     */
    void initCashPrinter() {
        // controlla che la stampante sia connessa
        if ((Static.fiscalPrinter == null) ||
                (Static.fiscalPrinter != null && !Static.fiscalPrinter.connected)) {
            Static.fiscalPrinter = RCHFiscalPrinter.getInstance();
            // costruire intestazione
            ArrayList<String> vx = null;
            if (VerticalsManager.getInstance().hasDemoLicense())
                vx = FiscalPrinterOptions.getIntestazioneCassa();
            // messaggio di cortesia
            ArrayList<String> aggiuntiva = FiscalPrinterOptions.getMessaggioCortesia();
            // initializza stampante
            RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
            fpc.command = 13;
            fpc.descLines = vx;
            fpc.addDescLines = aggiuntiva;
            fpc.generalPurposeInt1 = FiscalPrinterOptions.isFiscalPrinterDemoOn();
            fpc.execute();
        }
    }

    // shows the PIN keypad after the given delay
    private void showPinKeypad(int delay) {
        // Returns at once when the keypad is already visible; otherwise the runnable runs on the
        // main looper after the delay. The multiuser button logs in as the first available
        // operator and is shown only when multiuser is on and at least one operator is available.
        pinKbd = (ViewGroup) findViewById(R.id.pin_kbd);
        if (pinKbd.getVisibility() == View.VISIBLE)
                return;
        Handler init = new Handler(Looper.getMainLooper());
        init.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameAnimation.stop();
                loader.setAnimation(null);
                findViewById(R.id.init_section).setVisibility(View.GONE);
                pinKbd.setVisibility(View.VISIBLE);
                if (VerticalsManager.getInstance().isActive(9)){
                    Button multiUserBtn = (Button) findViewById(R.id.enter_multiuser_mode);
                    if (multiUserBtn != null) {
                        multiUserBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.infoToast(context, getString(R.string.please_wait), R.drawable.user_exchange_white, Gravity.CENTER);
                                multiUserActivated = true;
                                int id = multiUserOptions.getAvailableOperators().get(0).id;
                                enterFrontend(false, id);
                            }
                        });
                        if (multiUserOptions.multiUserOn && multiUserOptions.getAvailableOperators().size() > 0)
                            multiUserBtn.setVisibility(View.VISIBLE);
                    }
                }
                pinKbd.startAnimation(kbdShow);
            }
        }, delay);

    }

    /**
     * Swaps between the start-up section and the install panel.
     */
    protected void showInstallPanel(boolean show) {
        if(show) {
            findViewById(R.id.init_section).setVisibility(View.GONE);
            findViewById(R.id.install_panel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.init_section).setVisibility(View.VISIBLE);
            findViewById(R.id.install_panel).setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for keypad views; forwards the view id.
     */
    public void pinKeyPressed(final View v) {
        pinKeyPressed(v.getId());
    }

    /**
     * The GET_DATE_CMD reply compares the printer clock with the device clock.
     */
    private void getPrinterDateTime() {
        RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
        fpc.command = RCHFiscalPrinterCommAbstract.GET_DATE_CMD;
        fpc.execute();
    }

    /**
     * Retries of the default error branch; any successful reply resets it to 0.
     */
    private int fiscalPrinterCommandTry = 0;
    private boolean alreadyCheckedLotteryPending = false;
    private boolean alreadySentPending = false;   //ho inviato l'xml pending ancora OK

    /**
     * Each reply picks the next command, so a normal start runs CLEAR_PRINTER_STATUS, GET_INFO,
     * SET_CHIAVE_REG when the key state is not 'R', WARNINGS, DGFE_STATUS, and then
     * initCashPrinter sending command 13. The INIT_CMD reply marks the printer connected and asks
     * GET_DATE. ABOX and Walle devices go from WARNINGS straight to initCashPrinter. Pending RT
     * data has its own loop of pending info, send and recheck.
     */
    @Override
    public void handlePrintFResponse(int command, Object fiscalPrinterStatus) {
        Log.d("DEBUG", "handlePrintFResponse in main, cmd " + command);
        RCHFiscalPrinterComm fpc;
        fiscalPrinterCommandTry = 0;
        Calendar cal;
        long now, genuine;
        switch (command) {
            case RCHFiscalPrinterCommAbstract.INIT_CMD:    // printer init done
                // Only this reply marks the printer connected, which stops checkPrinterWarnings,
                // initCashPrinter and startPrintF from repeating the set-up.
                Static.fiscalPrinter.connected = true;
                Counters counters = Counters.getInstance();
                counters.setNumeroChiusure(Static.fiscalPrinter.getNumeroChiusure());

                Configs.lotterySupport = Static.fiscalPrinter.lotterySupport;
                Toast.makeText(this, getString(R.string.sistema_inizializzato), Toast.LENGTH_LONG).show();
                if (checkLicense)
                    DBData.checkDocFiscalId(Static.dataBase);
                showPinKeypad(1000);
                //askForSetDateTime
                getPrinterDateTime();
                break;
            case RCHFiscalPrinterCommAbstract.GET_INFO_CMD:     // printer status
                if (Static.fiscalPrinter.printerStatus.stato_chiave == 'R')
                    checkPrinterWarnings();
                else {
                    fpc = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
                    fpc.command = RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG;
                    fpc.execute();
                }
                break;
            // Clocks are compared in minutes with a 5 minute margin, e.g. printer at minute 600
            // and device at 607 is out of range. POS and ABOX devices try to set the system time
            // from the printer first and show the alert only when that fails; others always show
            // it.
            case RCHFiscalPrinterCommAbstract.GET_DATE_CMD:     // printer date and time
                cal = Static.fiscalPrinter.calendar;
                now = Calendar.getInstance().getTimeInMillis() / 1000 / 60;
                genuine = (cal.getTimeInMillis() / 1000) / 60;
                if (Platform.isPOS() || Platform.isABOXOrWalle()) {
                    if ((now > (genuine + 5)) || (now < (genuine - 5))) {
                        if (Utils.setLinuxDatetime(context, cal))
                            Toast.makeText(this, getString(R.string.orario_allineato), Toast.LENGTH_LONG).show();
                        else
                            setDateTimeAlert(cal.getTimeInMillis() / 1000);
                    }
                } else if ((now > (genuine + 5)) || (now < (genuine - 5))) {
                    setDateTimeAlert(cal.getTimeInMillis() / 1000);
                }

                showCourtesyMessage();
                break;

            // Nonzero periodic check or daylight saving change states are shown before the DGFE
            // status is asked.
            case RCHFiscalPrinterCommAbstract.WARNINGS_CMD:    // periodic verification and time change status
                if (Platform.isABOXOrWalle()) {
                    initCashPrinter();
                    break;
                }
                int cambioOrario = RCHFiscalPrinter.getInstance().getCambioOrario();
                int statoVerificaPeriodica = RCHFiscalPrinter.getInstance().getStatoVerificaPeriodica();
                if (statoVerificaPeriodica != 0 || cambioOrario != 0)
                    showFiscalPrinterWarnings(statoVerificaPeriodica, cambioOrario);
                fpc = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
                fpc.command = RCHFiscalPrinterCommAbstract.DGFE_STATUS_CMD;
                fpc.execute();
                break;
            case RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG:
                checkPrinterWarnings();
                break;
            // Runs initCashPrinter whatever the DGFE status; only non-ABOX devices show the DGFE
            // alarm.
            case RCHFiscalPrinterCommAbstract.DGFE_STATUS_CMD:    // DGFE status
                if (!Platform.isABOXOrWalle()) {
                    int status = RCHFiscalPrinter.getInstance().getDGFEStatus();
                    if (status != 0)
                        showDGFEAlarm(status);
                }

                // init cash printer
                initCashPrinter();
                break;
            case RCHFiscalPrinterCommAbstract.CLEAR_PRINTER_STATUS_CMD:    // server started
                fpc = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
                fpc.command = RCHFiscalPrinterCommAbstract.GET_INFO_CMD;
                fpc.execute();
                break;
            // With pending data not yet sent in this run and automatic sending on, the data is
            // sent. Only when that first test fails, because there is no pending data or it was
            // already sent, is pending lottery data checked, once, when lottery is supported.
            // Pending data with automatic sending off does nothing more.
            case RCHFiscalPrinterCommAbstract.RT_GET_PENDING_INFO_CMD:    // pending data and inactivity
                setFiscalPrinterWidget(PRINTF_WIDGET_SET);
                if (Static.fiscalPrinter.periodoInattivita)
                    askZReportAlert();
                if (RCHFiscalPrinter.getInstance().datiPendentiNumero > 0  &&  !alreadySentPending) {
                    if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_AUTOMATIC_PENDING_SEND, 0) == 1)
                        sendPendingXML();
                }
                else if (Configs.lotterySupport && !alreadyCheckedLotteryPending) {
                    RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
                    fpc = new RCHFiscalPrinterComm(this, this, fp, false);
                    fpc.command = RCHFiscalPrinterCommAbstract.RT_GET_PENDING_LOTTERY_INFO_CMD;
                    fpc.execute();
                }
                break;
            // Falls through so both flags end up true after an RT send. The recheck then only
            // refreshes the widget and the inactivity prompt, because both branches of the pending
            // info case are closed.
            case RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD:    // pending RT data sent
                alreadySentPending = true;
            case RCHFiscalPrinterCommAbstract.RT_SEND_LOTTERY_PENDING_XML_CMD:    // pending lottery data sent
                alreadyCheckedLotteryPending = true;
                try {
                    clearRTWidgetProgress();
                    checkPendingRTs();
                }
                catch (Exception ex) {}
                break;

            case RCHFiscalPrinterCommAbstract.RT_GET_PENDING_LOTTERY_INFO_CMD:    // pending lottery data checked
                // Lottery data is sent only from 100 pending documents on, and only when its
                // automatic sending is on.
                if (RCHFiscalPrinter.getInstance().lotteryNumDocPending > 99) {
                    boolean autoSend = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_LOTTERY_AUTOMATIC_PENDING_SEND, 0) == 1;
                    if (autoSend) {
                        setRTWidgetProgress();
                        RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
                        fpc = new RCHFiscalPrinterComm(this, this, fp, false);
                        fpc.command = RCHFiscalPrinterCommAbstract.RT_SEND_LOTTERY_PENDING_XML_CMD;
                        fpc.execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The Z report button runs the daily closing as operator 0; cancel does nothing.
     */
    private void askZReportAlert(){
        final CustomAlertDialog zReportAlert = new CustomAlertDialog(context);
        zReportAlert.setTitle(R.string.warning);
        zReportAlert.setMessage(getString(R.string.rt_inactive_long));
        zReportAlert.setIcon(R.drawable.warning_white);
        zReportAlert.setCancelable(true);
        zReportAlert.setPositiveButton(getString(R.string.chiusura_giornaliera),
                this::requestZReport
        );
        zReportAlert.setNegativeButton(getString(R.string.cancel),
                ()->{}
        );
    }

    /**
     * Uses the PIN typed on the keypad, which must belong to an admin operator before pending data
     * is sent by hand.
     */
    private void checkPinForPending() {
        Operator op = operatorService.GetOperatorByCode(pin);
        if (op == null || !op.getIsAdmin())
            Utils.warningToast(context, R.string.pin_input);
        else {
            sendPendingXML();
        }
    }

    private void sendPendingXML() {
        setRTWidgetProgress();
        RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
        RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(this, this, fp, false);
        fpc.command = RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD;
        fpc.execute();
    }

    /**
     * A missing view throws and is caught, so this does nothing on layouts without the progress
     * label.
     */
    private void clearRTWidgetProgress() {
        try {
            TextView numOfPending = (TextView) findViewById(R.id.pending_progress);
            numOfPending.setText("");
            numOfPending.setVisibility(View.GONE);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setRTWidgetProgress() {
        try {
            TextView numOfPending = (TextView) findViewById(R.id.pending_progress);
            numOfPending.setText("Invio in corso...");
            numOfPending.setVisibility(View.VISIBLE);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Status 2 selects the exhausted message; any other nonzero status selects the running-out
     * one.
     */
    private void showDGFEAlarm(int status){
        final CustomAlertDialog dgfeAlert = new CustomAlertDialog(context);
        dgfeAlert.setTitle(R.string.fiscal_printer);
        String msg = getString(R.string.DGFE_IN_ESAURIMENTO);
        if(status == 2)
            msg = getString(R.string.DGFE_ESAURITO);
        dgfeAlert.setMessage(msg);
        dgfeAlert.setIcon(R.drawable.warning_white);
        dgfeAlert.setCancelable(false);

        dgfeAlert.setPositiveButton(getString(R.string.ok),
                new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
            }
        }
        );

    }

    /**
     * Messages are joined without a separator, e.g. verification 1 and change 2 give both texts
     * back to back.
     */
    private void showFiscalPrinterWarnings(int verificaStatus, int solareLegale) {

        final CustomAlertDialog printerAlert = new CustomAlertDialog(context);
        printerAlert.setTitle(R.string.fiscal_printer);
        String msg = "";
        if(verificaStatus == 1)
            msg += getString(R.string.EFFETTUARE_VERIFICAZIONE_PERIODICA);
        else if(verificaStatus == 2)
            msg += getString(R.string.VERIFICAZIONE_PERIODICA_SCADUTA);
        if(solareLegale == 1)
            msg += getString(R.string.PASSAGGIO_AUTOMATICO_ORA_SOLARE);
        else if(solareLegale == 2)
            msg += getString(R.string.PASSAGGIO_AUTOMATICO_ORA_LEGALE);
        printerAlert.setMessage(msg);
        printerAlert.setIcon(R.drawable.warning_white);
        printerAlert.setCancelable(false);

        printerAlert.setPositiveButton(getString(R.string.ok),
                new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
            }
        }
        );
    }

    /**
     * Builds the printer only when none exists or it is not connected; otherwise it rechecks
     * pending data and shows the keypad at once. The pending XML folder comes from the RT export
     * preference, or, when that is unset, the printer's own folder is saved there. From Android 10
     * on it is a tree URI, before that a plain path. The chain then starts with
     * CLEAR_PRINTER_STATUS on the thread pool.
     */
    private void startPrintF(){
        if ((Static.fiscalPrinter == null) ||
                (Static.fiscalPrinter != null && !Static.fiscalPrinter.connected)) {
            // Connection type and parameters come from the stored printer settings unless the
            // platform branch below overrides them with local values.
            int type = RCHFiscalPrinterRepository.getPrintFType();
            RCHFiscalPrinterConnectionParameters params = RCHFiscalPrinterRepository.getConnectionParameters();
            if (Platform.isABOXOrWalle()) {
                params.connectionType = 6;
                params.ipAddress = "localhost";
                params.ipPort = 8002;
                if (Platform.isWallE() || Platform.isABOX2())
                    type = 2;
                else
                    type = 1;
            } else if (Platform.isAPE3()) {
                params.connectionType = 1;
                params.ipAddress = "localhost";
                params.ipPort = 1034;
                type = 1;
            }
            // The new printer gets the payment document cleaner as its listener for after the
            // printer status is cleared.
            Static.fiscalPrinter = new RCHFiscalPrinter(this, type, params);
            Static.fiscalPrinter.setAfterClearPrinterStatusListerer(PaymentDocCleanerFactory.get());
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS, "www.backoffice.example");
            String rtPendingPath = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (rtPendingPath != null) {
                    Uri uri = Uri.parse(rtPendingPath);
                    Static.fiscalPrinter.printerConnection.setPendingXMLUriDir(uri);
                } else {
                    Uri uri = Static.fiscalPrinter.printerConnection.getPendingXMLUriDir();
                    if (uri != null) {
                        String path = Utils.getPathFromTreeUriString(uri.toString());
                        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH, path);
                    }
                }
            } else {
                if (rtPendingPath != null) {
                    File folder = new File(rtPendingPath);
                    Static.fiscalPrinter.printerConnection.setPendingXMLDir(folder);
                } else {
                    String path = Static.fiscalPrinter.printerConnection.getPendingXMLDir().getPath();
                    PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH, path);
                }
            }

            RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
            fpc.command = RCHFiscalPrinterCommAbstract.CLEAR_PRINTER_STATUS_CMD;
            fpc.generalPurposeObject1 = false; // x ora init false
            fpc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            checkPendingRTs();
            showPinKeypad(0);
        }
    }

    /**
     * A time of 0, as sent by checkYearDate, shows no reference time. On fiscal builds the alert
     * can only be left with OK, which opens the date settings. On return, DATETIME_SETTINGS
     * re-reads the printer date, which shows the alert again while the clocks still differ.
     */
    private void setDateTimeAlert(final long timeInSec){
        final CustomAlertDialog printerAlert = new CustomAlertDialog(context);
        printerAlert.setTitle(R.string.timing);
        String msg = getString(R.string.please_set_time);
        if (timeInSec > 0){
            msg += "\r\n";
            msg += Utils.getDateTimeString(timeInSec);
        }

        printerAlert.setMessage(msg);
        printerAlert.setIcon(R.drawable.warning_white);
        if(!Platform.isFiscalVersion())
            printerAlert.setCancelable(true);
        else
            printerAlert.setCancelable(false);

        printerAlert.setPositiveButton(getString(R.string.ok),
                new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                Intent dateAndTimeSettings = new Intent( android.provider.Settings.ACTION_DATE_SETTINGS);
                instance.startActivityForResult(dateAndTimeSettings, DATETIME_SETTINGS);
            }
        }
        );
        if(!Platform.isFiscalVersion()) {
            printerAlert.setNegativeButton(getString(R.string.cancel),
                    new CustomAlertDialog.OnNegativeButtonPressedListener() {
                        @Override
                        public void onNegativeButtonPressed() {
                        }
                    }
            );
        }

    }

    /**
     * Init-type failures mark the printer disconnected and show the error dialog on the UI thread,
     * and RT sending failures only clear the progress label. Any other command is retried with
     * CLEAR_PRINTER_STATUS: failures 1 to 5 each retry. The sixth failure with no success in
     * between drops the printer and starts over with startPrintF.
     */
    @Override
    public void handlePrintFErrorResponse(int command, Object fiscalPrinterStatus,
            RCHFiscalPrinterCommAbstract fpc_generic) {
        Log.d("DEBUG", "handlePrintFErrorResponse in main, cmd " + command);
        switch (command) {
            case RCHFiscalPrinterCommAbstract.GET_INFO_CMD:
            case RCHFiscalPrinterCommAbstract.INIT_CMD:
            case RCHFiscalPrinterCommAbstract.CLEAR_PRINTER_STATUS_CMD:
                if (Static.fiscalPrinter != null)
                    Static.fiscalPrinter.connected = false;
                runOnUiThread(() -> showPrintfErrorHandling(null));
                break;
            case RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD:
            case RCHFiscalPrinterCommAbstract.RT_GET_PENDING_LOTTERY_INFO_CMD:
            case RCHFiscalPrinterCommAbstract.RT_SEND_LOTTERY_PENDING_XML_CMD:
                try {
                    clearRTWidgetProgress();
                }
                catch (Exception ex) {}
                break;
            default:
                // try to restart server
                if (fiscalPrinterCommandTry < 5) {
                    fiscalPrinterCommandTry++;
                    new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
                    RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
                    fpc.command = RCHFiscalPrinterCommAbstract.CLEAR_PRINTER_STATUS_CMD;
                    fpc.execute();
                }
                else {
                    fiscalPrinterCommandTry = 0;
                    if (Static.fiscalPrinter != null)
                    Static.fiscalPrinter.connected = false;

                    Static.fiscalPrinter = null;
                    startPrintF();
                }
                break;
        }
    }

    /**
     * Ignore shows the keypad without a printer, and retry runs startPrintF again. The widget
     * switches to its error state.
     */
    private void showPrintfErrorHandling(String string) {
        final CustomAlertDialog printerCheck = new CustomAlertDialog(context, 3);
        printerCheck.setTitle(R.string.error);
        printerCheck.setMessage(R.string.printer_not_connected);
        if (string != null && string.length() > 0)
            printerCheck.setMessage(string);
        printerCheck.setIcon(R.drawable.warning_white);
        printerCheck.setCancelable(false);
        printerCheck.setNegativeButton(getString(R.string.ignore),
                new CustomAlertDialog.OnNegativeButtonPressedListener() {
            @Override
            public void onNegativeButtonPressed() {
                showPinKeypad(1000);
            }
        }
        );
        printerCheck.setPositiveButton(getString(R.string.retry),
                new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                startPrintF();
            }
        }
        );
        setFiscalPrinterWidget(PRINTF_WIDGET_ERROR);
    }

    /**
     * On fiscal builds every reply from the sliding message, success or error, rechecks pending RT
     * data.
     */
    private void showCourtesyMessage(){
        if (Platform.isFiscalVersion()) {
            LCDDisplay.getInstance(this).initPrintfSlidingMessage(new PrintFListener() {

                @Override
                public void fireDirectIOEvent(DirectIOEvent ev) {
                }

                @Override
                public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {
                }

                @Override
                public void handlePrintFResponse(int command, Object fiscalPrinterStatus) {
                    checkPendingRTs();
                }

                @Override
                public void handlePrintFErrorResponse(int command, Object fiscalPrinterStatus,
                        RCHFiscalPrinterCommAbstract fpc_generic) {
                    checkPendingRTs();
                }
            });
        }
        else
            LCDDisplay.getInstance(this).showMessageLines(null);
    }

    /**
     * Appends the digit of the pressed key. keyCanc removes the last one, e.g. "12" becomes "1",
     * and does nothing on an empty PIN; any other id only refreshes the display.
     */
    public void pinKeyPressed(int btn_id) {
        if (btn_id == R.id.key0)
            pin = pin + "0";
        else if (btn_id == R.id.key1)
            pin = pin + "1";
        else if (btn_id == R.id.key2)
            pin = pin + "2";
        else if (btn_id == R.id.key3)
            pin = pin + "3";
        else if (btn_id == R.id.key4)
            pin = pin + "4";
        else if (btn_id == R.id.key5)
            pin = pin + "5";
        else if (btn_id == R.id.key6)
            pin = pin + "6";
        else if (btn_id == R.id.key7)
            pin = pin + "7";
        else if (btn_id == R.id.key8)
            pin = pin + "8";
        else if (btn_id == R.id.key9)
            pin = pin + "9";
        else if (btn_id == R.id.keyCanc) {
            if (pin.length() > 0)
                pin = pin.substring(0, pin.length() - 1);
        }
        updatePin();
    }

    boolean processing = false;

    /**
     * On success the sell screen opens with the operator authenticatePin stored. On failure the
     * PIN and display are cleared and processing is released for the next try.
     */
    void userAuth() {
        if (authenticatePin()) {
            confirmAuthentication(utente);
            enterFrontend(false);
        }
        else {
            Utils.errorToast(this, R.string.auth_failed);
            pin_input.setText("");
            pin = "";
            processing = false;
        }
    }

    boolean isLongPress = false;
    int counter = 0;
    int longClickDuration = 4000;

    /**
     * Hidden reset gesture on the top logo: each release counts a tap, and the fifth shows a hint.
     * From then on each press schedules a check 4 s later; if no release has happened since, the
     * operator codes are reset and the counter restarts. Returning true consumes all touches on
     * the logo.
     */
    private void setPasswordResetListener() {
        ImageView logo = (ImageView) findViewById(R.id.top_logo);
        if (logo != null) {
            logo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isLongPress = true;
                        if (counter >= 5) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isLongPress) {
                                        resetPasswords();
                                        counter = 0;
                                    }
                                }
                            }, longClickDuration);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        isLongPress = false;
                        counter++;
                        if (counter == 5) {
                            Utils.customToast(context, "one step from reset....", Toast.LENGTH_LONG);
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Sets the codes of operators 0 and 1 to fixed values and saves them.
     */
    private void resetPasswords() {
        Operator admin = operatorService.GetOperator(0);
        admin.setCode("1234");
        operatorService.UpdateOperator(admin);
        Operator operator = operatorService.GetOperator(1);
        operator.setCode("9999");
        operatorService.UpdateOperator(operator);
        Utils.customToast(this, "password reset", R.drawable.check_round_white, Toast.LENGTH_SHORT);
    }

    /**
     * -1 means keep the operator already in utente.
     */
    private void enterFrontend(boolean ibutton) {
        int par = -1;
        enterFrontend(ibutton, par);
    }

    /**
     * Loads the operator when an id is given, logs the login and records attendance. The iButton
     * watcher is removed so keystrokes typed on the next screen do not reach it; onActivityResult
     * adds it back.
     */
    private void enterFrontend(boolean ibutton, int userId) {
    	if(userId != -1) {
    		Operator op = operatorService.GetOperator(userId);
    		utente = op;
    	}

        LogEntry log = LogEntry.C();
        log.event = LogEntry.LogEvent.EVENT_LOGIN_LOGOUT;
        log.operatorId = utente.getId().intValue();
        log.description = instance.getString(R.string.login_done) + ": " + utente.getName();
        new POSLog(log, 1);

		try {
			// Same guard as when the watcher was attached in init.
			if (Configs.iButton && iButtonInput != null && !IbuttonUSB.isRunning() && !IbuttonSerial.isRunning())
				// rimuovi il listener
				iButtonInput.removeTextChangedListener(iButtonTextWatcher);
		} catch (Exception e) {
			e.printStackTrace();
		}

        TimeAndAttendance.loginRecord(context, utente.getId());
        launchPosMainPage(ibutton);
    }

    /**
     * Status 1 marks the sell screen as running; onCreateAfterEarlyInit and onActivityResult set
     * 0, and the database rebuild sets 2.
     */
    void launchPosMainPage(boolean ibutton) {
        Intent intent = new Intent(this, Injector.I().getActualClass(PosMainPage.class));
        intent.putExtra("userId", utente.getId().intValue());
        intent.putExtra("ibutton", ibutton);
        intent.putExtra("multiUserActivated", multiUserActivated);
        startActivityForResult(intent, FRONTEND);

        PosApplication.getInstance().setStatus(1);
    }

    /**
     * One bullet per digit, e.g. "1234" shows four bullets.
     */
    void updatePin() {
        String spin = "";
        for (int i = 0; i < pin.length(); i++)
            spin += "\u2022";
        pin_input.setText(spin);
    }

    /**
     * An empty PIN fails without a lookup. Otherwise utente is set to whatever the lookup returns,
     * and a null result or the no-user id counts as failure.
     */
    Boolean authenticatePin() {
        if (pin.length() == 0)
            return false;

        Operator user = operatorService.GetOperatorByCode(pin);
        utente = user;
        if((user == null) || (user.getId().intValue() == OperatorList.Operator.ID_NOUSER.intValue())) {
            logged_in = false;
        } else {
            logged_in = true;
        }
        return logged_in;
    }

    void logOut() {
        logged_in = false;
        utente = null;
        pin = "";
        if (pin_input != null)
            pin_input.setText("");
    }

    public static final int MODE_NORMAL = 0;
    static final int MODE_INSTALL = 1;
    public int working_mode = MODE_NORMAL;

    /**
     * Puts the screen in install mode with only the network warning visible; POS and ABOX devices
     * ask for Ethernet instead, and the exit button closes the activity.
     */
    void showWiFiWarning() {
        working_mode = MODE_INSTALL;
        showInstallPanel(true);
        ((LinearLayout) findViewById(R.id.install_section)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.install_wifi_warning_section)).setVisibility(View.VISIBLE);
        if (Platform.isPOS() || Platform.isABOXOrWalle())
            ((TextView) findViewById(R.id.install_warning)).setText(getString(R.string.turn_on_ethernet));
        Button install_exit = (Button) findViewById(R.id.install_exit);
        install_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Asks for the unlock code, showing the MAC. An empty entry just closes the dialog. A valid
     * code marks the install done, clears demo mode and runs initNormal; an invalid one shows the
     * error and clears the field.
     */
    protected void inputUnlockCode(final InstallApp instApp) {
        final TextView progress = (TextView) findViewById(R.id.install_progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        builder.setTitle(getString(R.string.installazione))
                .setMessage(getString(R.string.installation_input_text) + " " + instApp.getMac().toUpperCase())
                .setIcon(R.drawable.lock_black)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String input_code = input.getEditableText().toString();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        dialog.cancel();
                        if (input_code == null || input_code.length() == 0) {
                            return;
                        }
                        progress.setVisibility(View.VISIBLE);
                        progress.setText("Attendere...");
                        if (instApp.authenticate(input_code)) {
                            installed = true;
                            demoAlreadyInstalled = true;
                            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_MODE, 0);
                            DBUtils.updateInstallTime();
                            initNormal();
                        } else {
                            progress.setVisibility(View.VISIBLE);
                            progress.setText(getString(R.string.invalid_code));
                            input.setText("");
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * After the demo database installs, the install time and an install parameter are stored and
     * the image download is offered.
     */
    protected void installDemoDB() {
        InstallDemoDB in = new InstallDemoDB(this);
        in.setCallback(new InstallDemoDB.OnCompleteListener() {
            @Override
            public void OnComplete() {
                DBUtils.updateInstallTime();
                DBUtils.setInstallParameter("version_install_extra1", 1);
                installImagesArchive();
            }
        });
        in.execute();
    }

    /**
     * EET builds show the confirmation before the download runs and give it no callback; others
     * wait for the result, where null means failure.
     */
    protected void installImagesArchive() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.installazione)).setMessage(R.string.download_images).setIcon(R.drawable.ic_action_help)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                final DownloadDemoDBImages dl = new DownloadDemoDBImages(context);
                if (!Customization.isEet()) {
                    dl.setCallback(new DownloadDemoDBImages.OnCompleteListener() {
                        @Override
                        public void OnComplete(String result) {
                            if (result == null)
                                Utils.genericAlert(context, getString(R.string.error));
                            else
                                Utils.genericConfirmation(instance, getString(R.string.save_done),
                                        2, 0);
                        }
                    });
                } else
                    Utils.genericConfirmation(context, getString(R.string.save_done),
                            2, 0);
                dl.execute();
            }
        });
        builder.create().show();
    }

    /**
     * Every return resets the status, the multiuser flag and processing, and re-attaches the
     * iButton watcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode,resultCode,data);
        PosApplication.getInstance().setStatus(0);
        multiUserActivated = false;

        this.processing = false;

        // ibutton
        if (Configs.iButton) {
            try {
                if (!IbuttonUSB.isRunning()  &&  !IbuttonSerial.isRunning()) {
                    if (iButtonInput != null) {
                        iButtonInput.addTextChangedListener(iButtonTextWatcher);
                        iButtonInput.requestFocus();
                    }
                }
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        switch (requestCode) {
            case FRONTEND:
                // RESULT_OK logs out and refreshes the multiuser button from reloaded options;
                // code 10 closes the demo, 11 rebuilds the database and 12 ends the process.
                if (resultCode == RESULT_OK) {
                    logOut();

                    if (VerticalsManager.getInstance().isActive(9)){
                        if (multiUserOptions == null)
                            multiUserOptions = new MultiUserOptions();
                        else
                            multiUserOptions.reload();
                        Button multiUserBtn = (Button) findViewById(R.id.enter_multiuser_mode);
                        if (multiUserBtn != null) {
                            if (multiUserOptions.multiUserOn && multiUserOptions.getAvailableOperators().size() > 0)
                                multiUserBtn.setVisibility(View.VISIBLE);
                            else
                                multiUserBtn.setVisibility(View.GONE);
                        }
                    }
                } else if (resultCode == 10)    // demo expired
                    closeDemo();
                else if (resultCode == 11) {    // recreate database
                    PosApplication.getInstance().setStatus(2);
                    new RecreateDBTask(context).execute();
                } else if (resultCode == 12)    // shutdown
                    System.exit(0);

                // Both flags are set so the recheck after the sell screen only refreshes the
                // widget and sends nothing automatically.
                alreadySentPending = true;
                alreadyCheckedLotteryPending = true;
                checkPendingRTs();

                break;
            case VERTICALS_DEMO_SELECT:
                if (resultCode == 12)
                    System.exit(0);
                break;
            case DATETIME_SETTINGS:
                if (Platform.isFiscalVersion())
                    getPrinterDateTime();
                break;
            // Code 2 returns a picture for the wallpaper: from Android 10 a document URI converted
            // to a path, before that an imageName extra. When saved, it becomes the custom
            // wallpaper, index -1.
            case 2:
                if (resultCode == RESULT_OK) {
                    String imageName;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        imageName = Utils.getPathFromDocumentUri(data.getData(), this);
                    else
                        imageName = data.getStringExtra("imageName");
                    boolean success = WallpaperSelectionDlg.savePictureWallpaper(context, imageName);
                    if (success)
                        setBackground(-1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posted to the UI thread, e.g. 40 shows "40%".
     */
    public void updateProgress(final Integer progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView progressText = (TextView) findViewById(R.id.progress);
                progressText.setText(String.valueOf(progress) + "%");
            }
        });
    }

    /**
     * Unlike updateProgress it does not post to the UI thread, so it must be called there.
     */
    public void setProgressInfo(final String info) {
        TextView progressInfo = (TextView) findViewById(R.id.progress_info);
        progressInfo.setText(info);
    }


    public void updatePrintFInitProgress(Integer integer) {
        initProgress = integer;
        updateProgress(integer);
    }

    /**
     * Null or empty text hides the database update section and stops the animation. Other text
     * shows the section and starts the splash loader, which frameAnimation then points to; the
     * text is set in both cases.
     */
    public void setEarlyProgressAnimation(String infoStr) {
        View layout = findViewById(R.id.db_update_section);
        if (infoStr == null || infoStr.length() <= 0) {
            layout.setVisibility(View.GONE);
            if (frameAnimation != null)
                frameAnimation.stop();
        } else {
            layout.setVisibility(View.VISIBLE);
            preinitloader = (ImageView) findViewById(R.id.dbupdate_loader);
            frameAnimation = (AnimationDrawable) preinitloader.getBackground();
            frameAnimation.start();
        }

        TextView progressInfo = (TextView) findViewById(R.id.db_init_progress);
        progressInfo.setText(infoStr);

    }

    public void updateEarlyProgressAnimation(final String infoStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView progress_init_info = (TextView) findViewById(R.id.db_init_progress);
                progress_init_info.setText(infoStr);
            }
        });
    }

    /**
     * Replaces the content view, so views looked up after this come from the chosen layout.
     */
    protected void customizeLayout() {
        int layout = R.layout.main_rch;
        if (Customization.getApplLayout() == 1)
            layout = R.layout.main_ixvibex;

        setContentView(layout);
    }

    private Button updateButton;

    /**
     * Sets the main layout and its logo. For layout 0, sublayout 2 has its own logo; otherwise the
     * platform picks one and sublayout 4 then replaces it. For layout 1, sublayout 1 hides the
     * logo. It then wires the reset gesture and the update button, sets the widgets to their
     * initial state and starts an update check.
     */
    void setLayout() {

        customizeLayout();

        ImageView topLogoImgView = (ImageView) findViewById(R.id.top_logo);
        if (topLogoImgView != null) {
            if (Customization.getApplLayout() == 0) {
                if (Customization.getApplSubLayout() == 2) {
                    topLogoImgView.setImageResource(R.drawable.top_logo_dynamico);
                } else {
                    if (Platform.isABOXOrWalle()) {
                        topLogoImgView.setImageResource(R.drawable.top_logo_rch);
                    } else if (Platform.isPOS()) {
                        if (Customization.getApplSubLayout() == 3) {
                            topLogoImgView.setImageResource(R.drawable.top_logo_ral);
                        } else
                            topLogoImgView.setImageResource(R.drawable.top_logo_rch);
                    } else {
                        if (Configs.demo)
                            topLogoImgView.setImageResource(R.drawable.top_logo_rch);
                        else if (Platform.isCasioV200() || Platform.isCasioV7000())
                            topLogoImgView.setImageResource(R.drawable.top_logo_rch);
                        else if (Platform.isSunmiT1())
                            topLogoImgView.setImageResource(R.drawable.top_logo_rch);
                        else
                            topLogoImgView.setImageResource(R.drawable.top_logo_rch_pocket);
                    }
                    if (Customization.getApplSubLayout() == 4) {
                        topLogoImgView.setImageResource(R.drawable.top_logo_tech);
                    }
                }
            } else if (Customization.getApplLayout() == 1) {
                if (Customization.getApplSubLayout() == 1) {
                    topLogoImgView.setVisibility(View.GONE);
                }
            }
        }

        setPasswordResetListener();

        updateButton = (Button) findViewById(R.id.updateBtn);
        if (updateButton != null) {
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // With update data, the dialog asks for an operator code and, when
                    // dealer_check is true, a version code; without data, the button only checks
                    // again.
                    if (updResponse != null && updResponse.update_data != null) {
                        //prompt per confermare operazione
                        AlertDialog.Builder updateAlert = new AlertDialog.Builder(Main.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View view = inflater.inflate(R.layout.upd_dialog, null);


                        final EditText versionCodeET = (EditText) view.findViewById(R.id.versionCode);
                        if (updResponse.update_data.dealer_check != null && updResponse.update_data.dealer_check)
                            versionCodeET.setVisibility(View.VISIBLE);
                        else
                            versionCodeET.setVisibility(View.GONE);
                        final EditText userCodeET = (EditText) view.findViewById(R.id.userCode);

                        updateAlert.setView(view)
                                .setPositiveButton(R.string.update_software, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        OperatorList operList = new OperatorList();
                                        operList.populate();

                                        // Accepted when the user code equals the code of operator
                                        // 0 or 1, and either dealer_check is null or false, or the
                                        // version code matches ignoring case. The match is against
                                        // the first six characters of Sig.signatureBase64Encoded
                                        // applied to the first three digits of version_code
                                        // followed by six zeros, e.g. 4567 gives "456000000".
                                        if ((userCodeET.getText().toString().equals(operList.getCode(0)) || userCodeET.getText().toString().equals(operList.getCode(1))) //userCode ok
                                                && (!(updResponse.update_data.dealer_check != null && updResponse.update_data.dealer_check) //dealer_check non richiesto
                                                || (updResponse.update_data.dealer_check != null && updResponse.update_data.dealer_check //versionCode ok
                                                && versionCodeET.getText() != null && versionCodeET.getText().toString().equalsIgnoreCase(Sig.signatureBase64Encoded(("" + updResponse.update_data.version_code).substring(0, 3).concat("000000").getBytes()).substring(0, 6))))) {

                                            final ProgressDialog progDial = new ProgressDialog(Main.this.context);
                                            progDial.setIndeterminate(true);
                                            progDial.setTitle(R.string.software_dowload_proceeding);
                                            progDial.setMessage(Main.this.getString(R.string.wait));
                                            progDial.show();

                                            // The old upd.apk is deleted before downloading. The
                                            // file is installed only when it exists and is signed
                                            // like this app: from Android 10 the Install helper
                                            // handles it, earlier a view intent for the package
                                            // archive.
                                            AsyncTask<URL, Void, File> fileDownload = new AsyncTask<URL, Void, File>() {

                                                @Override
                                                protected File doInBackground(URL... params) {
                                                    File updFile = new File(Utils.getSDPathForShell() + "/upd.apk");
                                                    if (updFile.exists()) {
                                                        updFile.delete();
                                                    }
                                                    downloadFile(params[0], updFile);
                                                    return updFile;
                                                }

                                                @Override
                                                protected void onPostExecute(File file) {
                                                    progDial.dismiss();
                                                    File newUpdFile = new File(Utils.getSDPathForShell() + "/upd.apk");
                                                    if (newUpdFile.exists() && hasSameSigner(newUpdFile)) {
                                                        if (Build.VERSION.SDK_INT >= 29) {
                                                            Install inst = new Install(Main.this);
                                                            inst.startInstallation(newUpdFile);
                                                            return;
                                                        } else {
                                                            Intent installApkIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:/" + file.getAbsolutePath()), "application/vnd.android.package-archive");
                                                            installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            context.startActivity(installApkIntent);
                                                        }
                                                    } else {
                                                        Utils.genericAlert(context, context.getString(R.string.caution), context.getString(R.string.file_download_failed));
                                                    }
                                                }
                                            };
                                            try {
                                                fileDownload.execute(new URL(updResponse.update_data.url));
                                            } catch (MalformedURLException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(Main.this, R.string.invalid_code, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        AlertDialog dia = updateAlert.create();
                        dia.show();
                    } else {
                        Upd.C().check(Main.this);
                    }
                }
            });
            // Fiscal builds always show the button; setUpdWidget also shows it when an update is
            // available.
            if (Platform.isFiscalVersion())
                updateButton.setVisibility(View.VISIBLE);
            else
                updateButton.setVisibility(View.GONE);
        }
        FontUtils.setCustomFont(findViewById(R.id.splash_root));

        setUpdWidget();
        setFiscalPrinterWidget(PRINTF_WIDGET_INIT);

        Upd.C().check(Main.this);
    }

    /**
     * Widget states for setFiscalPrinterWidget.
     */
    private final static int PRINTF_WIDGET_INIT = 0;
    private final static int PRINTF_WIDGET_SET = 1;
    private final static int PRINTF_WIDGET_ERROR = 2;
    /**
     * Updates the pending RT widget and does nothing on layouts without it. Error: tapping the
     * message retries startPrintF and moves the widget to its init look. Set: shows the pending
     * count, which is sent after an admin PIN check when tapped; the refresh button asks again
     * while the printer is connected, and the inactivity label is made visible only here. Init:
     * waiting icon with no actions.
     */
    public void setFiscalPrinterWidget(int status) {
        ViewGroup rtLayoutVG = (ViewGroup) findViewById(R.id.rt_pending_layout);
        if (rtLayoutVG == null)
            return;
        ImageButton refreshIB = (ImageButton) findViewById(R.id.check_pending_rt);
        TextView numOfPending = (TextView) findViewById(R.id.num_of_pending);
        if (status == PRINTF_WIDGET_ERROR) {
            numOfPending.setText(R.string.printer_not_connected);
            numOfPending.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // tapping the message retries the printer initialization
            numOfPending.setOnClickListener(v -> {
                startPrintF();
                numOfPending.setText(R.string.printf_init);
                numOfPending.setOnClickListener(null);
                refreshIB.setImageResource(R.drawable.hourglass_white);
            });
            refreshIB.setImageResource(R.drawable.emoticon_error);
            refreshIB.setOnClickListener(null);
        } else if (status == PRINTF_WIDGET_SET) {
            if (RCHFiscalPrinter.getInstance().datiPendentiNumero > 0) {
                numOfPending.setText(context.getString(R.string.dati_pendenti_numero, RCHFiscalPrinter.getInstance().datiPendentiNumero));
                numOfPending.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning_white, 0, 0, 0);
                numOfPending.setOnClickListener(v -> checkPinForPending());
            } else {
                numOfPending.setText("non ci sono corrispettivi pendenti");
                numOfPending.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_round_white, 0, 0, 0);
                numOfPending.setOnClickListener(null);
            }
            refreshIB.setImageResource(R.drawable.pending_upload);
            refreshIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Static.fiscalPrinter.connected)
                        checkPendingRTs();
                }
            });

            if (Static.fiscalPrinter.periodoInattivita) {
                TextView inact = (TextView) findViewById(R.id.inactivity);
                inact.setVisibility(View.VISIBLE);
                inact.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        if (Static.fiscalPrinter.connected)
                            requestZReport();
                    }
                });
            }
        } else if(status == PRINTF_WIDGET_INIT) {
            numOfPending.setText(R.string.printf_init);
            numOfPending.setOnClickListener(null);
            refreshIB.setImageResource(R.drawable.hourglass_white);
            refreshIB.setOnClickListener(null);
        }
    }

    /**
     * Runs the daily closing as operator 0; on success the inactivity label is hidden and on
     * failure an alert is shown, both on the UI thread.
     */
    private void requestZReport() {
        DailyClosing dailyClosing = new DailyClosing(context, operatorService.GetOperator(0));

        // specifica callback al completamento

        dailyClosing.setZReportDoneListener(new DailyClosing.ZReportDoneListener() {
            @Override
            public void onZReportDone(ChiusuraData data) {
                runOnUiThread(() -> ((TextView) findViewById(R.id.inactivity)).setVisibility(View.GONE));
            }

            @Override
            public void onZReportFailure() {
                runOnUiThread(()-> Utils.genericAlert(context, getString(R.string.caution), getString(R.string.error_generic)));
            }
        });
        dailyClosing.doZReport();
    }

    /**
     * Before setLayout the widget does not exist, so the request is skipped. Otherwise the pending
     * info reply in handlePrintFResponse updates the widget and may send pending data.
     */
    private void checkPendingRTs() {
        TextView numOfPending = (TextView) findViewById(R.id.num_of_pending);
        if (numOfPending == null) {
            Log.d("checkPendingRTs", "layout not yet ready");
            return;
        }

        RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
        RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(context, this, fp);
        fpc.command = RCHFiscalPrinterCommAbstract.RT_GET_PENDING_INFO_CMD;
        fpc.execute();
    }


    /**
     * Compares the signing certificates of the downloaded archive with this package's; an
     * unreadable archive or one without signatures returns false.
     */
    private boolean hasSameSigner(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0)
            return false;
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads exactly the Content-Length bytes into one buffer and writes them to the file. I/O
     * errors are swallowed, so callers test that the file exists.
     */
    private static void downloadFile(URL url, File outputFile) {
        try {
            URLConnection uCon = url.openConnection();
            InputStream is = uCon.getInputStream();

            int contentLength = uCon.getContentLength();
            DataInputStream dis = new DataInputStream(is);
            byte[] buffer = new byte[contentLength];

            dis.readFully(buffer);
            dis.close();

            DataOutputStream fos = new DataOutputStream(new FileOutputStream(outputFile));
            fos.write(buffer);
            fos.flush();
            fos.close();
        } catch (IOException e) {
        }

    }

    UPDresponse updResponse = null;

    /**
     * Listener callback for the update check; stores the response and refreshes the button.
     */
    @Override
    public void onUpdCheckDone(UPDresponse updResp) {
        updResponse = updResp;
        setUpdWidget();
    }

    /**
     * An available update gives a red button with the upgrade text. With no update, fiscal builds
     * show the up-to-date text with a refresh icon, and other builds hide the button.
     */
    void setUpdWidget() {
        if (updResponse != null && updResponse.update_data != null) {
            if (updateButton != null) {
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setText(getResources().getString(R.string.software_upgrade_available));
                updateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_down, 0, 0, 0);
                updateButton.setTextColor(getResources().getColor(R.color.md_red_300));
            }
        } else if (Platform.isFiscalVersion()) {
            if (updateButton != null) {
                updateButton.setText(R.string.software_up_to_date);
                updateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refresh_white, 0, 0, 0);
            }
        } else {
            if (updateButton != null)
                updateButton.setVisibility(View.GONE);
        }
    }

    /**
     * A year below the constant in the code means the clock is unset, and the time alert is shown
     * without a reference time.
     */
    private void checkYearDate(){
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        if (y < 2017){
            setDateTimeAlert(0);
        }
    }

    @Override
    public void fireDirectIOEvent(DirectIOEvent arg0) {
    }

    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent arg0) {
    }

    /**
     * Shared by the shutdown and connectivity registrations; only the shutdown action runs the
     * power-off command.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
                ArrayList<String> cmds = new ArrayList<String>();
                cmds.add("adb shell reboot -p");
                try {
                    ShellUtils.runCommandsAndWait(cmds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Opens the database off the UI thread while the splash shows progress; Main.this is passed to
     * initDBData and implements DBData.ProgressListener. onPostExecute runs onCreateAfterEarlyInit
     * before checkWall8TAndSetTypeApp, since the second reads the license status the first sets.
     */
    class BootAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            setEarlyProgressAnimation(getString(R.string.initializing));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            PosApplication.getInstance().initDBData(Main.this);
            Bootstrap.getInstance().earlyBoot(PosApplication.getInstance());
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            setEarlyProgressAnimation(null);
            onCreateAfterEarlyInit();
            checkWall8TAndSetTypeApp();
        }

    }
}
