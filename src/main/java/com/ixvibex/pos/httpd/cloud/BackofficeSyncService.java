/*
 * Runs a background loop that keeps pushing the POS's local data (closures, documents, cash flow,
 * device and floor state) to a configured backoffice server over bearer-token HTTP(S), and pulls
 * back settings, invoice tender configuration and open-document state. onHandleIntent owns the
 * loop: it waits on syncLock (5 s the first time, 90 s after), reloads connection settings from
 * preferences into static fields, fetches a token when none is stored, then runs the sync steps in
 * a fixed order and finishes with customer and catalog sync through external services. Each server
 * step builds its request through getAuthenticatedOauthUrlHttpConnection, which reads the shared
 * static server and token fields, and turns a 401 into OauthException so the loop can refresh the
 * token and retry once. Local rows use cloud_synced-style columns where 0 is pending, 1 sent and 2
 * skipped by markOldData. Status changes go out as local broadcasts, and forceSync and stopService
 * let other components wake or end the loop.
 */
package com.ixvibex.pos.httpd.cloud;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvibex.electronic_invoice.commonapi.ApiServiceProvider;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.fiscal.italy.provider.CashFlowContract;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.PosIdHelper;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.preferences.RbsInvoicePreferencesHelper;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlarix.ats.services.catalog.CatalogService;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.customer.CustomerService;
import com.lorlarix.ats.services.images.ImageService;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;
import com.lorlarix.ats.xstore.service.v1.sync.client.BaseApiClient;

import java.util.TimeZone;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, onHandleIntent runs on the service's single worker thread, and the loop
 * there keeps that thread busy until stopping is set, so later intents queue behind it.
 */
public class BackofficeSyncService extends IntentService {
    /**
     * Cached by getinstance and overwritten by each constructor call, so it refers to the most
     * recently created service object.
     */
    private static BackofficeSyncService instance = null;

    /**
     * Polling period used between passes; the very first wait uses 5 seconds instead.
     */
    private static final long BACKOFFICE_INTERVAL = 90000L; //in millisecondi
    /**
     * Status the pos-data endpoint may return; cloudSyncPosData then clears the IoT-thing-created
     * preference.
     */
    private static final int UNPROCESSABLE_ENTITY = 422;

    /**
     * Paths appended to the base URL from getURL. All data endpoints except cashflow get store_id
     * and pos_id query parameters added, and the token path is opened directly by
     * getOauthAccessToken.
     */
    public static final String backofficePosDataURL = "/api/oauth/v2/pos-data";
    public static final String backofficeChiusureURL = "/api/oauth/chiusure";
    public static final String backofficeDocsURL = "/api/oauth/documenti";
    public static final String backofficeDocsXml7URL = "/api/oauth/v2/documenti";
    public static final String backofficeFloorURL = "/api/oauth/conti-aperti";
    public static final String backofficeCashFlowURL = "/api/oauth/cashflow";
    public static final String oauthAccessTokenURL = "/oauth/token";
    public static final String backofficeOpenDocumentURL = "/api/oauth/open-documents";
    public static final String backofficeInvoiceBoxTendersURL = "/api/oauth/v2/invoicebox/config";

    /**
     * Connection settings shared by all requests. loadParameters refreshes them from preferences
     * on every pass and resetParameters puts back fallback values, so these initializers hold only
     * until the first pass.
     */
    private static String serverProtocol = "http";
    private static String serverAddress = "";
    private static String serverPort = "80";
    private static String oauthClientID = "";
    private static String oauthClientPassword = "";
    private static String oauthGrantType = "client_credentials";
    /**
     * Bearer token added to every request; empty means the loop fetches one before the data steps.
     * A failed refresh stores an empty value in preferences, so the next loadParameters empties
     * this field again and triggers a new fetch.
     */
    private static String oauthAccessToken = "";
    /**
     * Sent as pos_id and store_id query parameters; loadParameters falls back to the Android ID
     * for posId and to an empty string for storeId.
     */
    public static String posId = "";
    public static String storeId = "";

    private final String LOG_TAG = "BackofficeSyncService";
    /**
     * working is set once the loop starts and makes any later intent return at once; stopping ends
     * the loop; sleeping is true while the worker is about to wait or waiting on syncLock, which
     * tells forceSync and stopService how to reach it; forceSync makes the next iteration skip its
     * wait.
     */
    private boolean working = false;
    private boolean stopping = false;
    private boolean sleeping = false;
    private boolean forceSync = false;
    /**
     * When set, the next pass clears the access_token in the BaseApiClient preferences node before
     * syncing.
     */
    public boolean forceRefreshToken=false;

    /**
     * Monitor the loop waits on between passes; forceSync notifies it to start a pass early.
     */
    public final Object syncLock = new Object();

    //Per sincronizzare i documenti aperti ogni 90 secondi
    private Calendar open_documentsCheckTimestamp = null;

    /**
     * Seconds since the epoch of the last markOldData run; static and starting at 0, so the first
     * pass in a process always runs it.
     */
    private static long lastMarkOldData = 0;

    /**
     * Returns the cached service, asking the Injector for one only when no constructor has run
     * yet.
     */
    public static BackofficeSyncService getinstance() {
        if (instance == null) {
            instance = Injector.I().getInstance(BackofficeSyncService.class);
        }
        return instance;
    }

	/**
	 * Registers itself as the shared instance; the name given to super names the IntentService
	 * worker thread.
	 */
	public BackofficeSyncService() {
        super("BackofficeSyncService");
        instance = this;
    }

    /**
     * True once the loop has started, as long as stopService has not been called.
     */
    public boolean isWorking() {
        return working && !stopping;
    }

    /**
     * If the worker is waiting, stopSelf ends the service at once; otherwise the running pass
     * finishes and the loop sees stopping at its next check.
     */
    public void stopService() {
        stopping = true;
        Log.d("DEBUG", "backofficestatus stopService stopping = true");
        if (sleeping) {
            stopSelf();
        }
    }

    /**
     * Tells local listeners the service is gone after the base IntentService teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcastStatus("service_stopped", null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Once working is set, any later intent returns here without starting a second loop.
        if (working)
            return;
        working = true;
        sendBroadcastStatus("service_started", null);
        Log.d("DEBUG", "backofficestatus onhandleintent stopping = " + stopping);
        // Selects the short 5-second first wait.
        boolean firstEver = true;

        // Stays null until a pass reaches its end; while null, customer sync receives null and the
        // RBS tender config is fetched. A pass that leaves early through continue keeps it null.
        String lastSyncDate = null;
        // Counts consecutive passes whose settings are incomplete; cleared only at the end of a
        // full pass.
        int retries = 0;

        while (!stopping) {
            //Si mette in attesa fino al prossimo polling, sveglia se richiesto un sync con forceSync();
            if (!forceSync) {
                synchronized (syncLock) {
                    try {
                        sleeping = true;
                        Log.d(LOG_TAG, "Wait: " + (firstEver ? 5000 : BACKOFFICE_INTERVAL));
                        // wait requires holding syncLock; the timeout is 5,000 ms on the first
                        // pass and 90,000 ms afterwards.
                        syncLock.wait(firstEver ? 5 * 1000 : BACKOFFICE_INTERVAL); // polling ogni 90.000 millisecondi (un minuto e mezzo)
                        firstEver = false;
                    } catch (InterruptedException ignored) {
                        Log.d(LOG_TAG, "Interrupted waiting");
                    }
                }
            } else {
                Log.d(LOG_TAG, "Forced synchronization request");
            }
            // Clearing both flags here means a forceSync that arrived during the previous pass is
            // consumed by this pass.
            forceSync = false;
            sleeping = false;

            if (!stopping) {
                Log.d(LOG_TAG, "running...");
                // Example: with time_now 1,000,000 s the threshold is 913,600 s, so markOldData
                // runs only when its last run is more than 86,400 s (one day) old.
                long time_now = System.currentTimeMillis() / 1000L; // ora in secondi
                if (lastMarkOldData < time_now - 24 * 60 * 60) {
                    Log.d(LOG_TAG, "Inizio markOldData");
                    markOldData();
                    Log.d(LOG_TAG, "Fine markOldData");
                    lastMarkOldData = time_now;
                }

                //Controlla se è stata abilitata la sync per lo store
                if (!isActiveSync()) {
                    // With sync disabled the pass ends here and the loop waits again; settings and
                    // the retry count are left as they are.
                    sendBroadcastStatus("sync_disabled", null);
                    continue;
                }
                // Settings are reloaded on every pass so preference changes take effect without
                // restarting the service.
                loadParameters();
                if (!areParametersOk()) {
                    // se 10 retries non riesce a raccogliere i parametri essenziali passa a Inactive
                    ++retries;
                    // The tenth consecutive failing pass, and each failing pass after it,
                    // broadcasts sync_ko and stores the inactive status; every failing pass skips
                    // the rest of the work.
                    Log.d("cloud_synced_debug", "numero di retries " + retries);
                    if (retries>=10) {
                        sendBroadcastStatus("sync_ko", null);
                        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_STATUS,
                                "inactive");
                        Log.d("cloud_synced_debug", "disattivata sincronizzazione perch\u00e9 uno dei parametri \u00e8 vuoti");
                    }
                    continue;
                }

                sendBroadcastStatus("sync_ok", null);

                // A token is fetched only when none is stored; a 401 during the steps below
                // refreshes it again.
                if (oauthAccessToken.equals("")) {
                    handleOauthAccessToken();
                }

                // Preferences node for BaseApiClient, which holds an access_token separate from
                // oauthAccessToken; it is cleared on request here and checked after the catalog
                // steps.
                Preferences userPrefs = Preferences.userNodeForPackage(BaseApiClient.class);

                if(forceRefreshToken==true) {
                	userPrefs.put("access_token", "");
                    forceRefreshToken=false;
                }

                //Sincronizza solo se riesce ad ottenere tutta una serie di parametri essenziali
                boolean authRetry = false;
                // Runs the server steps at most twice: authRetry flips to true after the first
                // attempt, so an OauthException there refreshes the token and loops once more,
                // while a second OauthException flips it back to false and ends the loop. Success
                // and the other listed exceptions leave through break.
                do {
                    try {
                        // A missing serial or part number does not stop the pass: the values may
                        // be null and are still sent with pos data, but cash flow sync is replaced
                        // by a sync_warning.
                        String serial_number = null;
                        boolean serial_ok = true;
                        try {
                            serial_number = getSerialNumber();
                        } catch (MissingMandatoryPropertyException e) {
                            serial_ok = false;
                        }
                        String part_number = null;
                        try {
                            part_number = getPartNumber();
                        } catch (MissingMandatoryPropertyException e) {
                            serial_ok = false;
                        }

                        // The steps run in this fixed order, and any exception leaves the try, so
                        // every step after the failing one is skipped for this pass.
                        cloudSyncPosData(serial_number, part_number);

                        // Sincronizzazione dati essenziali alla fatturazione elettronica RBS, solo al primo giro
                        if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS && lastSyncDate == null) {
                            cloudSyncInvoiceBoxTenders();
                        }
                        if (Platform.isFiscalVersion() && Platform.isABOXOrWalle()) { // la sincronizzazione dei corrispettivi avviene solo se si tratta di versione fiscale, ABOX o Walle)
                            if (serial_ok)
                                cloudSyncCashFlow();
                            else {
                                sendBroadcastStatus("sync_warning", null);
                            }
                        }
                        cloudSyncChiusure();
                        cloudSyncFloorPlan();
                        // The same list of up to 30 document ids feeds both document uploads.
                        String synced_ids = cloudSyncDocumentsIds();
                        cloudSyncVenduto(synced_ids);
                        cloudSyncVendutoXml7(synced_ids);
                        cloudSyncOpenDocuments();
                        break;
                    } catch (IOException | JSONException | CertificateException |
                            NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
                        // Network, JSON and TLS setup failures end this block for the pass with a
                        // sync_warning; customer and catalog sync below still run.
                        Log.e(LOG_TAG, e.getMessage(), e);
                        sendBroadcastStatus("sync_warning", null);
                        break;
                    } catch (OauthException e) {
                        handleOauthAccessToken();
                    }
                } while (authRetry = !authRetry);

                // Customer and catalog sync run even when the server steps above failed; they go
                // through separate services with their own state.
                cloudSyncCustomer(lastSyncDate);
                cloudSyncCatalogue();
                // Skipped while a manual catalog sync is running. Up to 50 queued image tasks are
                // processed before the pending catalog check.
                if (!CatalogService.INSTANCE.getManualSyncStarted()) {
                    boolean images_synced = processImageTasks();
                    if (CatalogService.INSTANCE.isCatalogSyncPending()) {
                        //Verifica che la sincronizzazione di categorie, prodotti e varianti sia andata a buon fine
                        boolean categories = cloudSyncCategories();
                        boolean item = categories && cloudSyncProducts();
                        boolean variants = false;
                        if (categories && item)
                            variants = cloudSyncVariants();
                        if (categories && item && variants) {
                            cloudCheckSyncCatalogue(true, images_synced);
                        } else {
                            cloudCheckSyncCatalogue(false, images_synced);
                        }
                    }
                    if (CatalogService.INSTANCE.isSyncActive()) {
                        String token = userPrefs.get("access_token", "");
                        // An empty access_token in the BaseApiClient node after the catalog steps
                        // is reported as sync_ko.
                        if (token.equals("")) {
                            sendBroadcastStatus("sync_ko", null);
                        }
                    }
                }

                // The value formatted in UTC becomes lastSyncDate for the next pass's customer
                // sync, and its being non-null marks that a full pass has completed.
                Date currentDate = new Date(System.currentTimeMillis() - 21600000); //ora corrente -6 ore
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ITALY);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                lastSyncDate = sdf.format(currentDate);
                // A full pass clears the failure count, so the ten failures must be consecutive.
                retries = 0;
            } else {
                Log.d(LOG_TAG, "stop is required");
                // Reached when stopService was called during the wait; the service stops and the
                // loop returns.
                stopSelf();
                return;
            }
        }
    }

    private boolean processImageTasks() {
        // Returns what the image service reports for processing up to 50 queued tasks; the result
        // is passed to cloudCheckSyncCatalogue.
        return ImageService.INSTANCE.elaborateQueue(50);
    }

    //restituisce una stringa con l'elenco, separato da virgole, degli ID dei documenti (non sincronizzati) da inviare al cloud
    private String cloudSyncDocumentsIds() {
        // Picks at most 30 unsynced documents, oldest doc_timestamp first; when data signing is
        // on, unsigned documents wait until they carry a signature. Example: ids 12, 15 and 20
        // give "12,15,20", and no rows give an empty string.
        String docsQuery = "select _id from documenti where doc_cloud_synced=0";
        if (Configs.dataSignature())
            docsQuery += " and doc_signature IS NOT NULL";
        docsQuery += " order by doc_timestamp";
        docsQuery += " LIMIT 30";
        Cursor c = Static.dataBase.rawQuery(docsQuery, null);
        int doc_id;
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            if (sb.length() > 0)
                sb.append(",");
            doc_id = c.getInt(c.getColumnIndex("_id"));
            sb.append(doc_id);
        }
        c.close();
        return sb.toString();
    }

    /**
     * Turns a null or whitespace-only serial number, or any exception from Utils, into
     * MissingMandatoryPropertyException, so the caller has one failure case to handle.
     */
    private static String getSerialNumber() throws MissingMandatoryPropertyException {
        String serial_number = null;
        try {
            serial_number = Utils.getSerialNumber();

            if (serial_number == null)
                throw new MissingMandatoryPropertyException();

            if (serial_number.trim().isEmpty())
                throw new MissingMandatoryPropertyException();

        } catch (Exception e) {
            e.printStackTrace();
            throw new MissingMandatoryPropertyException(e);
        }

        return serial_number;
    }

    /**
     * Same checks as getSerialNumber, except the value is not trimmed, so a part number made only
     * of spaces is accepted.
     */
    private static String getPartNumber() throws MissingMandatoryPropertyException {
        String part_number = null;
        try {

            part_number = Utils.getPartNumber();

            if (part_number == null)
                throw new MissingMandatoryPropertyException();

            if (part_number.isEmpty())
                throw new MissingMandatoryPropertyException();

        } catch (Exception e) {
            e.printStackTrace();
            throw new MissingMandatoryPropertyException(e);
        }
        return part_number;
    }

    private void sendBroadcastStatus(String status_code, String message) {
        Log.d(LOG_TAG, "sendBroadcastStatus: " + status_code);
        // The status code travels as the STATUS extra of a local broadcast, so only receivers
        // inside this app get it.
        Intent localIntent = new Intent("com.ixvibex.pos.BROADCAST")
                .putExtra("com.ixvibex.pos.STATUS", status_code);
        LocalBroadcastManager.getInstance(BackofficeSyncService.this).sendBroadcast(localIntent);
    }

    /**
     * Each null read gets a fallback: empty for store, address and OAuth values, https and 443 for
     * protocol and port, and the Android ID for posId.
     */
    private void loadParameters() {
        try {
            storeId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_STORE_ID);
            if (storeId == null)
                storeId = "";

            posId = PosIdHelper.getCurrent();
            if (posId == null)
                posId = Configs.androidID;

            serverProtocol = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL);
            if (serverProtocol == null)
                serverProtocol = "https";

            serverAddress = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS);
            if (serverAddress == null)
                serverAddress = "";

            serverPort = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PORT);
            if (serverPort == null)
                serverPort = "443";

            oauthClientID = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID);
            if (oauthClientID == null)
                oauthClientID = "";

            oauthClientPassword = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD);
            if (oauthClientPassword == null)
                oauthClientPassword = "";

            oauthAccessToken = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN);
            if (oauthAccessToken == null)
                oauthAccessToken = "";

        } catch (IllegalStateException er_state) {
            // If the preference store throws IllegalStateException, all fields go back to
            // defaults, which makes areParametersOk fail for this pass.
            resetParameters();
        }
    }

    /**
     * Restores the fallback values, including oauthGrantType, which no other method changes.
     */
    private void resetParameters() {
        storeId = "";
        posId = "";
        serverProtocol = "https";
        serverAddress = "";
        serverPort = "443";
        oauthGrantType = "client_credentials";
        oauthClientID = "";
        oauthClientPassword = "";
        oauthAccessToken = "";
    }


    private boolean areParametersOk() {
        // Protocol and port are not checked because loadParameters and resetParameters always give
        // them a value.
        if (storeId.isEmpty() || posId.isEmpty() || serverAddress.isEmpty() ||
                oauthClientID.isEmpty() || oauthClientPassword.isEmpty()) {
            Log.e(LOG_TAG, "Non tutti i parametri necessari alla sincronizzazione sono stati configurati");
            return false;
        }

        return true;
    }

    private boolean isActiveSync() {
        // Sync counts as active exactly when the catalog service says so; the loop checks this
        // before loading settings.
        return CatalogService.INSTANCE.isSyncActive();
    }

    private void markOldData() {
        //Imposta cloud_synced = 2 (no sync) per tutti i record non ancora sincronizzati e di oltre un mese fa

        Calendar oldDate = Calendar.getInstance();
        // The cutoff is local midnight 31 days back. Example: at 14:35 on 20 March the cutoff is
        // 00:00 on 17 February, converted to seconds to compare with the stored timestamps. Rows
        // set to 2 drop out of every query that selects cloud_synced = 0.
        oldDate.add(Calendar.DAY_OF_MONTH, -31);
        oldDate.set(Calendar.MILLISECOND, 0);
        oldDate.set(Calendar.SECOND, 0);
        oldDate.set(Calendar.MINUTE, 0);
        oldDate.set(Calendar.HOUR_OF_DAY, 0);

        long old_timestamp_seconds = oldDate.getTimeInMillis() / 1000L;

        //chiusure
        String sql_chiusure = "UPDATE " + "chiusure" + " SET " + "chiusura_cloud_synced" + "=2" + " WHERE " +
                "chiusura_cloud_synced" + "=0" + " AND " + "chiusura_timestamp" + "< " + "'" + old_timestamp_seconds + "'";

        Static.dataBase.execSQL(sql_chiusure);
        //chiusure_data
        String sql_chiusure_data = "UPDATE " + "chiusure_data" + " SET " + "chiusure_data_cloud_synced" + "=2" + " WHERE " +
                "chiusure_data_cloud_synced" + "=0" + " AND " + "chiusure_data_timestamp" + "< " + "'" + old_timestamp_seconds + "'";

        Static.dataBase.execSQL(sql_chiusure_data);
        //documenti
        String sql_documenti = "UPDATE " + "documenti" + " SET " + "doc_cloud_synced" + "=2" + " WHERE " +
                "doc_cloud_synced" + "=0" + " AND " + "doc_timestamp" + "< " + "'" + old_timestamp_seconds + "'";

        Static.dataBase.execSQL(sql_documenti);

        // The cash flow records sit behind a content provider; when it is absent, update throws
        // IllegalArgumentException, which is logged and ignored.
        if (Platform.isABOXOrWalle()) {
            ContentResolver provider = getContentResolver();
            ContentValues values = new ContentValues();
            values.put("synched", 2);

            String selection = "synched" + "= ? AND " + "created_at" + "<?";
            // The cutoff is bound as a string argument for the created_at comparison.
            String[] selectionArgs = {"0", "" + old_timestamp_seconds};

            try {
                provider.update(CashFlowContract.CONTENT_URI, values, selection, selectionArgs);
            } catch (IllegalArgumentException e) {
                Log.e(LOG_TAG, "Content provider " + CashFlowContract.CONTENT_URI.getHost() + CashFlowContract.CONTENT_URI.getPath() + " not found");
            }
        }
    }


    /**
     * Posts all closures returned by SyncChiusureUtils in one payload, then marks as sent only the
     * indexes the server lists in synced_indexes, so rows the server does not list stay pending
     * for the next pass.
     */
    private void cloudSyncChiusure() throws OauthException, IOException, JSONException, CertificateException,
            NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            // crea il json delle chiusure
            JsonArray chiusure = SyncChiusureUtils.getChiusureJson();

            // se non ci sono chiusure valide esci dal metodo
            if (chiusure.size() == 0)
                return;

            // crea il json payload con le chiusure
            JsonObject payload = new JsonObject();
            payload.add("chiusure", chiusure);

            // crea la connessione
            urlConnection = getAuthenticatedOauthUrlHttpConnection(getChiusurePostURL(), "POST", payload.toString());

            // se non riesci a creare la connessione esci dal metodo
            if (urlConnection == null)
                return;

            // invia la connessione
            Log.d(LOG_TAG, "cloudSyncChiusure response code: " + urlConnection.getResponseCode());

            // se l'autorizzazione non è valida genera l'eccezione
            if (urlConnection.getResponseCode() == 401)
                throw new OauthException("401 Unauthorized");


            // recupera la risposta
            StringBuffer buffer = new StringBuffer();
            // getInputStream throws for error statuses such as 404 or 500, which reaches the main
            // loop as IOException and a sync_warning.
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }

            // se la risposta e' vuota esci dal metodo
            if (buffer.length() == 0)
                return;

            // se la risposta e' valida mostrala nel debug
            String chiusureStr = buffer.toString();
            Log.d(LOG_TAG, "cloudSyncChiusure response: " + chiusureStr);

            JSONObject chiusureJson = new JSONObject(chiusureStr);
            // getString throws JSONException when synced_indexes is absent, which the loop reports
            // as sync_warning.
            String synced_indexes = chiusureJson.getString("synced_indexes");

            // se ci sono chiusure sincronizzate imposta nel database
            if (synced_indexes != null && synced_indexes.length() > 0)
                setChiusureSynced(synced_indexes);
        } finally {
            // chiudi la comunicazione
            if (urlConnection != null)
                urlConnection.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }
    }

    /**
     * Marks the listed closures and their chiusure_data rows of type 2 as sent; if any listed
     * index is not a number, nothing is marked.
     */
    private void setChiusureSynced(String indexes) {
        String ids = toIdList(indexes);
        if (ids == null)
            return;

        ContentValues chiusureValues = new ContentValues();
        chiusureValues.put("chiusura_cloud_synced", 1);
        Static.updateDB("chiusure", chiusureValues, "chiusura_index" + " in (" + ids + ")");

        ContentValues chiusuredataValues = new ContentValues();
        chiusuredataValues.put("chiusure_data_cloud_synced", 1);
        Static.updateDB("chiusure_data", chiusuredataValues, "chiusure_data_index" + " IN (" + ids + ") AND " + "chiusure_data_type" + "=2");
    }

    /**
     * Normalizes a comma-separated id list before it is joined into an SQL IN clause. Blank
     * entries are skipped, integers are reprinted through Long, other numbers through Double, and
     * any entry that is not a finite number makes the whole result null. Example: " 12, 7 ,,3"
     * gives "12,7,3", "4.5" gives "4.5", "12,abc" gives null, and an empty or all-blank input also
     * gives null.
     */
    private static String toIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String token : ids.split(",")) {
            String id = token.trim();
            if (id.isEmpty())
                continue;
            String value;
            try {
                value = String.valueOf(Long.parseLong(id));
            } catch (NumberFormatException e) {
                try {
                    double d = Double.parseDouble(id);
                    if (Double.isNaN(d) || Double.isInfinite(d))
                        return null;
                    value = String.valueOf(d);
                } catch (NumberFormatException e2) {
                    return null;
                }
            }
            if (sb.length() > 0)
                sb.append(",");
            sb.append(value);
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    private void cloudSyncCustomer(String lastSyncDate) {
        // A new CustomerService is built on every pass; lastSyncDate is null on the first full
        // pass.
        CustomerService cs = new CustomerService();
        cs.servicesInit();
        cs.SyncCustomers(lastSyncDate);
    }


    private void cloudSyncCatalogue() {
        CatalogService.INSTANCE.SyncCatalog();
    }

    private void cloudCheckSyncCatalogue(boolean completed, boolean images_ok) {
        // Completion is reported only when the catalog service says it can complete a sync.
        if (CatalogService.INSTANCE.CanCompleteSync())
            CatalogService.INSTANCE.SyncCompleted(completed, images_ok);
    }

    private boolean cloudSyncCategories() {
        // Local changes are pushed before remote ones are pulled, and only the pull result counts
        // as success; products and variants follow the same pattern.
        CategoryService.INSTANCE.SyncLocalChanges();
        return CategoryService.INSTANCE.SyncRemoteChanges();
    }

    private boolean cloudSyncProducts() {
        ProductService.INSTANCE.SyncLocalChanges();
        return ProductService.INSTANCE.SyncRemoteChanges();
    }

    private boolean cloudSyncVariants() {
        VariantService.INSTANCE.SyncLocalChanges();
        return VariantService.INSTANCE.SyncRemoteChanges();
    }

    /**
     * Sends the documents built from the id list together with the VAT and payment lists in one
     * POST and marks as sent only the ids the server returns in synced_ids. An empty document
     * array, a missing server address or an empty reply end the call without changes.
     */
    private void cloudSyncVenduto(String synced_ids) throws OauthException, IOException, JSONException,
            CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

        //Appoggiandomi al valore di cloud_synced controllo quali sono i documenti non ancora inviati
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            JsonArray docs = SyncVendutoUtils.getNewDocumentsJson(synced_ids);

            if (docs.size() == 0)
                return;

            // ricavo l'elenco di tutte le aliquote/tipi esenzione IVA utilizzate nei documenti
            JsonArray vat = SyncVatsUtils.getVatsJson();
            // ricavo i pagamenti comuni ad ogni documento
            JsonArray payments = SyncPagamentiUtils.getPagamentiJson();

            JsonObject doc_payload = new JsonObject();
            doc_payload.add("pagamenti", payments);
            doc_payload.add("vats", vat);
            doc_payload.add("documenti", docs);
            urlConnection = getAuthenticatedOauthUrlHttpConnection(getDocsPostURL(), "POST", doc_payload.toString());
            if (urlConnection == null)
                return;

            Log.d(LOG_TAG, "cloudSyncVenduto response code: " + urlConnection.getResponseCode());
            if (urlConnection.getResponseCode() == 401) {
                throw new OauthException("401 Unauthorized");
            }

            StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }
            if (buffer.length() == 0) {
                return;
            }
            String docStr = buffer.toString();
            JSONObject docJson = new JSONObject(docStr);
            String synced_doc_ids = null;
            // A missing or JSON-null synced_ids leaves every document pending.
            if(!docJson.isNull("synced_ids"))
                synced_doc_ids = docJson.getString("synced_ids");
            if (synced_doc_ids != null && synced_doc_ids.length() > 0) {
                setVendutoSynced(synced_doc_ids);
            }
            Log.d(LOG_TAG, "cloudSyncVenduto response: " + docStr);

        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }
    }


    // METODO COMUNE AD XML7
    private void cloudSyncVendutoXml7(String synced_ids) throws OauthException, IOException, JSONException,
            CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

        //Appoggiandomi al valore di cloud_synced controllo quali sono i documenti non ancora inviati
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            // Same flow as cloudSyncVenduto, but builds the documents and VAT list in the XML7
            // form and posts to the v2 documenti endpoint; both receive the same id list and mark
            // confirmed ids through setVendutoSynced.
            JsonArray docs = SyncVendutoUtils.getNewDocumentsXml7Json(synced_ids);

            if (docs.size() == 0)
                return;

            // ricavo l'elenco di tutte le aliquote/tipi esenzione IVA utilizzate nei documenti
            JsonArray vat = SyncVatsUtils.getVatsXml7Json();
            // ricavo i pagamenti comuni ad ogni documento
            JsonArray payments = SyncPagamentiUtils.getPagamentiJson();

            JsonObject doc_payload = new JsonObject();
            doc_payload.add("pagamenti", payments);
            doc_payload.add("vats", vat);
            doc_payload.add("documenti", docs);
            urlConnection = getAuthenticatedOauthUrlHttpConnection(getDocsXml7PostURL(), "POST", doc_payload.toString());
            if (urlConnection == null)
                return;

            Log.d(LOG_TAG, "cloudSyncVenduto response code: " + urlConnection.getResponseCode());
            if (urlConnection.getResponseCode() == 401) {
                throw new OauthException("401 Unauthorized");
            }

            StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }
            if (buffer.length() == 0) {
                return;
            }
            String docStr = buffer.toString();
            JSONObject docJson = new JSONObject(docStr);
            String synced_doc_ids = null;
            if(!docJson.isNull("synced_ids"))
                synced_doc_ids = docJson.getString("synced_ids");
            Log.d("cloud_synced_debug", "syncedIds =  " + synced_doc_ids + " classe backofficesyncservice riga 776");
            if (synced_doc_ids != null && synced_doc_ids.length() > 0) {
                setVendutoSynced(synced_doc_ids);
            }
            Log.d(LOG_TAG, "cloudSyncVenduto response: " + docStr);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }
    }
    // FINE METODO COMUNE AD XML7

    private void setVendutoSynced(String docsIds) {
        // Sets doc_cloud_synced to 1 for the ids the server confirmed; a list with any non-numeric
        // entry marks nothing.
        String ids = toIdList(docsIds);
        if (ids == null)
            return;
        ContentValues values = new ContentValues();
        values.put("doc_cloud_synced", 1);
        Static.updateDB("documenti", values, "_id in (" + ids + ")");
        Log.d("cloud_synced_debug", "documenti messi a cloud_synced =  " + docsIds + " classe backofficesyncservice riga 801");
    }


    /**
     * PUTs the device description, with serial and part numbers that may be null, and records
     * whether the server accepted the device: 422 clears the IoT flag, and 200 sets it only when
     * both numbers differ from the Utils defaults. The parsed reply then goes to
     * cloudSyncPosDataResponseHook.
     */
    private void cloudSyncPosData(String serial_number, String part_number) throws OauthException, IOException,
            CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            JsonObject posData = SyncPosDataUtils.getPosDataJson(serial_number, part_number);

            urlConnection = getAuthenticatedOauthUrlHttpConnection(getPosDataPostURL(), "PUT", posData.toString());
            if (urlConnection == null)
                return;

            int responseCode = urlConnection.getResponseCode();

            Log.d(LOG_TAG, "cloudSyncPosData response code: " + responseCode);
            if (urlConnection.getResponseCode() == 401)
                throw new OauthException("401 Unauthorized");
            if (urlConnection.getResponseCode() == UNPROCESSABLE_ENTITY)
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_IS_IOT_THING_CREATED, 0);
            else if (urlConnection.getResponseCode() == 200
                    && !Utils.getSerialNumber().equals(Utils.DEFAULT_SERIAL_NUMBER)
                    && !Utils.getPartNumber().equals(Utils.DEFAULT_PART_NUMBER))
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_IS_IOT_THING_CREATED, 1);

            StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null)
                buffer.append(line + "\n");

            // An empty reply becomes an empty string, which Gson parses to null, so the hook is
            // skipped.
            String response = (buffer.length() > 0) ? buffer.toString() : "";

            Log.d(LOG_TAG, "cloudSyncPosData response: " + response);

            CloudSyncPosDataResponse responseObj;
            try {
                Gson gson = new Gson();
                // The reply class is resolved through the Injector, so a subclass can be bound; a
                // reply that fails to parse is logged and the method returns without failing the
                // pass.
                responseObj = gson.fromJson(response, Injector.I().getActualClass(CloudSyncPosDataResponse.class));
            } catch (Exception e) {
                Log.e("PosData", "Cannot parse response from pos-data", e);
                return;
            }
            if (responseObj == null)
                return;
            cloudSyncPosDataResponseHook(responseObj);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }
    }

    /**
     * Applies the server's invoice and provisioning settings. With RBS enabled, the invoice
     * vertical is activated if needed, the enabled flags are set, and the credit count is stored
     * and broadcast; when RBS was enabled and no longer is, only the RBS enabled flag is cleared.
     * Provisioning changes only when the reply includes it. Protected so subclasses can extend the
     * handling.
     */
    protected void cloudSyncPosDataResponseHook(CloudSyncPosDataResponse responseObj) {
        boolean wasRbsEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,
                PosPreferences.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED) != 0;
        // An absent electronicInvoice section counts as disabled.
        boolean isRbsEnabled = responseObj.electronicInvoice != null &&
                ApiServiceProvider.getById(responseObj.electronicInvoice.status) == ApiServiceProvider.RBS_ENABLED;
        if (isRbsEnabled) { // Se la fatturazione elettronica e' abilitata
            if (!VerticalsManager.getInstance().isActive("_FAT")) { // e la vertical _FAT non e' abilitata
                VerticalsManager.getInstance().activateInvoiceBase(); // abilito la vertical _FAT
            }
            if (!wasRbsEnabled) { // se prima la fatturazione elettronica era disabilitata la abilito
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,
                        PosPreferences.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED, 1);
            }
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREFERENCE_FATT_EL_ENABLE, 1);
            RbsInvoicePreferencesHelper.getInstance().setCloudCredits(responseObj.electronicInvoice.credits); // aggiorno localmente il credito
            CreditsChangeReceiver.broadcast(this, RbsInvoicePreferencesHelper.getInstance() // invio il broadcast per l'aggiornamento della UI
                    .getEstimatedRemainingCredits());
        } else if (wasRbsEnabled) { // se prima la fatturazione era abilitata la disabilito
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,
                    PosPreferences.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED, 0);
        }
        if (responseObj.provisioning != null) {
            CatalogService.INSTANCE.setProvisioningEnabled(responseObj.provisioning.status.equals("enabled"));
        }
    }


    /**
     * PUTs the current open-bills summary from WebServices; the reply is only logged.
     */
    private void cloudSyncFloorPlan() throws OauthException, FileNotFoundException, IOException,
            CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            String floorPlan = WebServices.writeJsonBillsSummary();
            urlConnection = getAuthenticatedOauthUrlHttpConnection(getFloorPostURL(), "PUT", floorPlan);
            if (urlConnection == null)
                return;

            Log.d(LOG_TAG, "cloudSyncFloorPlan response code: " + urlConnection.getResponseCode());
            if (urlConnection.getResponseCode() == 401) {
                throw new OauthException("401 Unauthorized");
            }

            StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }
            String floorPlanStr = "";
            if (buffer.length() > 0) {
                floorPlanStr = buffer.toString();
            }

            Log.d(LOG_TAG, "cloudSyncFloorPlan response: " + floorPlanStr);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }
    }

    /**
     * Sends up to 10 pending cash flow records, lowest _id first, one POST per record, with the
     * stored XML as the body and without the store and pos query parameters.
     */
    private void cloudSyncCashFlow() throws OauthException, FileNotFoundException, IOException, JSONException,
            CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        HttpURLConnection urlConnection = null;
        Cursor c = null;
        BufferedReader reader = null;

        try {
            ContentResolver provider = getContentResolver();
            String[] projection = {"*"};
            String selection = "synched" + "=?";
            String[] selectionArgs = {"0"};
            // The limit is carried in the sort-order string because this query form has no limit
            // argument.
            String orderBy = "_id" + " LIMIT 10";

            c = provider.query(CashFlowContract.CONTENT_URI, projection, selection, selectionArgs, orderBy);

            if (c == null)
                return;

            Log.d(LOG_TAG, "num corrispettivi da sincronizzare: " + c.getCount());
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex("_id"));
                String xml = c.getString(c.getColumnIndex("xml"));
                urlConnection = getAuthenticatedOauthUrlHttpConnection(getCashFlowPostURL(), "POST", xml, false);
                if (urlConnection == null)
                    return;

                Log.d(LOG_TAG, "cloudSyncCashFlow response code: " + urlConnection.getResponseCode());
                if (urlConnection.getResponseCode() == 401)
                    throw new OauthException("401 Unauthorized");

                StringBuffer buffer = new StringBuffer();
                // Non-200 replies are read from the error stream so their body can still be
                // logged.
                if (urlConnection.getResponseCode() == 200) // OK
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                else
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                // An empty body returns at once, leaving this record and the rest of the batch
                // pending.
                if (buffer.length() == 0) {
                    return;
                }
                String err = buffer.toString();
                // Both success and duplicate mark the row as sent, so a record the server already
                // holds is not sent again; any other status leaves it for the next pass.
                if (urlConnection.getResponseCode() == 200 || // OK
                        urlConnection.getResponseCode() == 409) { // DUPLICATE
                    setCashFlowSynced(id);
                }
                Log.d(LOG_TAG, "cloudSyncCashFlow response: " + err);
            }
        } finally {
            if (c != null && !c.isClosed())
                c.close();
            if (urlConnection != null)
                urlConnection.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }
    }

    /**
     * Tries the update by id URI first; a provider that throws UnsupportedOperationException for
     * that form gets the selection-based update instead. Returns the updated row count.
     */
    private int setCashFlowSynced(long id) {
        try {
            return setCashFlowSyncedNew(id);
        } catch (UnsupportedOperationException e) {
            return setCashFlowSyncedLegacy(id);
        }
    }

    /**
     * Reads created_at for the row, then updates it through a selection with three bound arguments
     * in which _id picks the row.
     */
    private int setCashFlowSyncedLegacy(long id) {
        // Appena letto, aggiorna il database imposta synched = 1
        ContentValues values = new ContentValues();
        values.put("synched", 1);

        String selection = "_id" + "=?";
        String[] selectionArgs = {String.valueOf(id)};

        String colCreatedAt = "created_at";
        String[] projection = {colCreatedAt};

        Cursor c = getContentResolver().query(CashFlowContract.CONTENT_URI, projection, selection, selectionArgs, null);

        int createdAt = 0;
        if (c != null && c.moveToFirst()) {
            createdAt = c.getInt(c.getColumnIndex(colCreatedAt));
            c.close();
        }

        String selectionRow = "? IS NOT NULL AND ? IS NOT NULL AND _id = ?";
        String[] selectionArgsRow = {String.valueOf(0), String.valueOf(createdAt + 1), String.valueOf(id)};

        return getContentResolver().update(CashFlowContract.CONTENT_URI, values, selectionRow, selectionArgsRow);
    }

    /**
     * Targets the single row by appending its id to the content URI.
     */
    private int setCashFlowSyncedNew(long id) {
        // Appena letto, aggiorna il database imposta synched = 1
        ContentValues values = new ContentValues();
        values.put("synched", true);
        Uri uri = ContentUris.withAppendedId(CashFlowContract.CONTENT_URI, id);
        return getContentResolver().update(uri, values, null, null);
    }


    /**
     * Builds a new TLS context on each call from the three certificates in the app assets, so only
     * servers whose chains lead to one of them are accepted, not those trusted by the system
     * store. The current oauthAccessToken is added as a bearer header, and getOauthAccessToken
     * uses this too, so the token request carries that header as well.
     */
    private HttpsURLConnection getHttpsUrlConnection(URL url) throws IOException, KeyStoreException, CertificateException,
            NoSuchAlgorithmException, KeyManagementException {
        HttpsURLConnection urlConnection = null;
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput = getApplicationContext().getAssets().open("ssl/rchbigstore.com.crt");
        InputStream caInput2 = getApplicationContext().getAssets().open("ssl/bigstore.rch.crt");
        InputStream caInput3 = getApplicationContext().getAssets().open("ssl/backoffice2.app.crt");

        Certificate ca = null, ca2 = null, ca3 = null;

        try {
            ca = cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }

        try {
            ca2 = cf.generateCertificate(caInput2);
        } finally {
            caInput2.close();
        }

        try {
            ca3 = cf.generateCertificate(caInput3);
        } finally {
            caInput3.close();
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        keyStore.setCertificateEntry("ca_development", ca2);
        keyStore.setCertificateEntry("ca_development_2", ca3);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);

        urlConnection = (HttpsURLConnection) url.openConnection();
        // Tell the URLConnection to use a SocketFactory from our SSLContext
        urlConnection.setSSLSocketFactory(context.getSocketFactory());

        //Add oauth access token
        urlConnection.setRequestProperty("Authorization", "Bearer " + oauthAccessToken);
        urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

        // Chiude la connessione dopo ogni richiesta
        urlConnection.setRequestProperty("Connection", "close");

        return urlConnection;
    }


    /**
     * Returns true when no check has run yet or the last one is more than 90 seconds old. Example:
     * after a check at 10:00:00, the next pass checks again once the clock passes 10:01:30.
     */
    private boolean shouldCheckOpenDocuments() {

        // Interrogo il server solo una volta ogni qualche secondo
        if (open_documentsCheckTimestamp == null)
            return true;

        Calendar now = Calendar.getInstance();
        now.add(Calendar.SECOND, -90);     // Ultimo check non più vecchio di 90 secondi

        return open_documentsCheckTimestamp.before(now);
    }

    // Merge documenti open-table
    private void cloudSyncOpenDocuments() throws OauthException, IOException, JSONException, CertificateException,
            NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

        // Pulls the server's lists of open goods-and-services and follow-invoice document ids and
        // sets the doc_type of already-sent documents to match: listed ones get 15 or 5, unlisted
        // ones 18 or 19.
        if (!shouldCheckOpenDocuments())
            return;

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        urlConnection = getAuthenticatedOauthUrlHttpConnection(getOpenDocumentsURL(), "GET", null);
        if (urlConnection == null)
            return;

        try {

            int responseCode = urlConnection.getResponseCode();

            Log.d(LOG_TAG, "cloudSyncOpenDocuments response code: " + responseCode);
            if (urlConnection.getResponseCode() == 401)
                throw new OauthException("401 Unauthorized");

            // An error reply with a body becomes an IOException carrying that body, which the main
            // loop reports as sync_warning.
            if (responseCode >= 400) {
                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                    sb.append("\n");
                }

                if (sb.length() > 0) {
                    String errorResponse = sb.toString();
                    Log.e(LOG_TAG, "cloudSyncOpenDocuments errorResponse: " + errorResponse);
                    throw new IOException(errorResponse);
                }
            }

            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
                sb.append("\n");
            }
            String response = (sb.length() > 0) ? sb.toString() : "";

            Log.d(LOG_TAG, "cloudSyncOpenDocuments response: " + response);

            Gson gson = new Gson();
            CloudSyncOpenDocsResponse openDocsResponse;
            try {
                openDocsResponse =
                        gson.fromJson(response, Injector.I().getActualClass(CloudSyncOpenDocsResponse.class));
            } catch (JsonParseException e) {
                throw new IOException("Invalid open-documents response", e);
            }
            if (openDocsResponse == null)
                throw new IOException("Empty open-documents response");

            ArrayList<String> goodsAndServicesList = new ArrayList<String>();
            ArrayList<String> followInvoiceList = new ArrayList<String>();

            // Each id is checked through toIdList before it is joined into the IN clauses; one bad
            // id rejects the whole reply before any row changes.
            for (int i = 0; i < openDocsResponse.goodsAndServices.size(); i++) {
                String id = toIdList(String.valueOf(openDocsResponse.goodsAndServices.get(i)));
                if (id == null)
                    throw new IOException("Invalid document id in open-documents response");
                goodsAndServicesList.add(id);
            }

            for (int i = 0; i < openDocsResponse.followInvoice.size(); i++) {
                String id = toIdList(String.valueOf(openDocsResponse.followInvoice.get(i)));
                if (id == null)
                    throw new IOException("Invalid document id in open-documents response");
                followInvoiceList.add(id);
            }

            // Merge documenti open-table
            try {
                // All four updates share one transaction; any exception skips
                // setTransactionSuccessful, so endTransaction rolls them all back and the error is
                // only printed.
                Static.dataBase.beginTransaction();

                //Sblocco tutti i documenti cloud_synced = 1 tranne quelli con "_id" in "goodsAndServices"
                ContentValues values = new ContentValues();

                final String syncedIds = TextUtils.join(",", goodsAndServicesList);
                // With an empty goodsAndServices list the NOT IN part is dropped, so every sent
                // type-15 document becomes 18. Example: the list [7, 9] turns sent type-15
                // documents other than 7 and 9 into 18 and returns 7 and 9 from 18 to 15.
                final String whereClause = "doc_cloud_synced = 1 AND doc_type = 15"
                        + (goodsAndServicesList.size() > 0 ? " AND _id NOT IN (" + syncedIds + ")" : "");

                //documenti non presenti in goodsAndServices: doc_type 15 -> 18
                values.put("doc_type", 18);
                Static.dataBase.update("documenti", values, whereClause, null);

                //documenti presenti in goodsAndServices: doc_type 18 -> 15
                values.put("doc_type", 15);
                if(goodsAndServicesList.size()>0) {
                    Static.dataBase.update("documenti", values,
                            "doc_cloud_synced = 1 AND doc_type = 18 AND _id IN (" + syncedIds + ")", null);
                }

                final String followInvoiceIds = TextUtils.join(",", followInvoiceList);
                // Same swap for follow-invoice documents between types 5 and 19; an empty list
                // turns every sent type-5 document into 19.
                final String followInvoiceWhereClause = "doc_cloud_synced = 1 AND doc_type = 5"
                        + (followInvoiceList.size() > 0 ? " AND _id NOT IN (" + followInvoiceIds + ")" : "");

                //documenti non presenti in followInvoice: doc_type 5 -> 19
                values.put("doc_type", 19);
                Static.dataBase.update("documenti", values, followInvoiceWhereClause, null);

                //documenti presenti in followInvoice: doc_type 19 -> 5
                values.put("doc_type", 5);
                if(followInvoiceList.size()>0) {
                    Static.dataBase.update("documenti", values,
                            "doc_cloud_synced = 1 AND doc_type = 19 AND _id IN (" + followInvoiceIds + ")", null);
                }

                Static.dataBase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Static.dataBase.endTransaction();
            }

        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }
        // Aggiornamento del Timestamp di check locale
        open_documentsCheckTimestamp = Calendar.getInstance();
    }


    /**
     * The local tenders, IBAN and payment term tables are replaced wholesale by the server
     * configuration. Each table is deleted before it is refilled, inside one transaction that is
     * rolled back when the response cannot be applied.
     */
    private void cloudSyncInvoiceBoxTenders() throws OauthException, IOException, JSONException, CertificateException,
            NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            urlConnection = getAuthenticatedOauthUrlHttpConnection(getInvoiceBoxTendersURL(), "GET", null);
            if (urlConnection == null)
                return;

            // Called only on the first full pass while RBS is the current invoice API.
            Log.d(LOG_TAG, "cloudSyncInvoiceBoxTenders response code: " + urlConnection.getResponseCode());
            if (urlConnection.getResponseCode() == 401)
                throw new OauthException("401 Unauthorized");

            StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }

            if (buffer.length() == 0)
                return;

            String response = buffer.toString();
            Log.d(LOG_TAG, "cloudSyncInvoiceBoxTenders response: " + response);

            Gson gson = new Gson();
            Static.dataBase.beginTransaction();
            try {
                // A reply missing the expected lists fails with a RuntimeException inside the
                // transaction; insertOrThrow raises SQLException, also a RuntimeException, for any
                // row it cannot write.
                CloudSyncInvoiceBoxTendersResponse resp =
                        gson.fromJson(response, CloudSyncInvoiceBoxTendersResponse.class);

                ArrayList<InvoiceBoxPaymentTerm> paymentTerms = resp.getPaymentTermPresets();
                Static.dataBase.delete("invoicebox_payment_terms", null, null);
                ContentValues values = new ContentValues();
                for (InvoiceBoxPaymentTerm i : paymentTerms) {
                    values.put("invoicebox_payment_terms_days", i.getDays());
                    values.put("invoicebox_payment_terms_label", i.getLabel());
                    Static.dataBase.insertOrThrow("invoicebox_payment_terms", null, values);
                    values.clear();
                }
                values.clear();

                Static.dataBase.delete("invoicebox_tenders", null, null);
                Static.dataBase.delete("invoicebox_tenders_iban", null, null);
                for (InvoiceBoxTender t : resp.getPaymentMethods()) {
                    values.put("invoicebox_tenders_code", t.getCode());
                    values.put("invoicebox_tenders_name", t.getLabel());
                    values.put("invoicebox_tenders_requires_iban", t.getIbanRequired());
                    Static.dataBase.insertOrThrow("invoicebox_tenders", null, values);
                    values.clear();
                    if (t.getIbanRequired()) {
                        ArrayList<InvoiceBoxIBAN> ibanList = t.getBankAccounts();
                        // IBAN rows are written only for tenders that require one and list
                        // accounts, each keyed by the tender code.
                        if (ibanList != null)
                            for (InvoiceBoxIBAN i : ibanList) {
                                values.put("invoicebox_tenders_iban_tender_code", t.getCode());
                                values.put("invoicebox_tenders_iban_default", i.getDefault());
                                values.put("invoicebox_tenders_iban_value", i.getIban());
                                Static.dataBase.insertOrThrow("invoicebox_tenders_iban", null, values);
                                values.clear();
                            }
                    }
                    values.clear();
                }
                Static.dataBase.setTransactionSuccessful();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Cannot apply invoicebox config", e);
            } finally {
                Static.dataBase.endTransaction();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }
    }

    /**
     * Plain HTTP form: the same bearer and X-Requested-With headers, but no custom TLS and no
     * Connection: close header.
     */
    private HttpURLConnection getHttpUrlConnection(URL url) throws IOException {
        HttpURLConnection urlConnection = null;

        urlConnection = (HttpURLConnection) url.openConnection();

        //Add oauth access token
        urlConnection.setRequestProperty("Authorization", "Bearer " + oauthAccessToken);
        urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

        return urlConnection;
    }

    private HttpURLConnection getAuthenticatedOauthUrlHttpConnection(String urlStr, String method, String payload)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
        return getAuthenticatedOauthUrlHttpConnection(urlStr, method, payload, true);
    }

    /**
     * Returns null only when urlStr is null, which the URL getters produce when no server address
     * is set. A non-null payload is written and its writer closed here; callers then read
     * getResponseCode, which completes the exchange.
     */
    private HttpURLConnection getAuthenticatedOauthUrlHttpConnection(String urlStr, String method, String payload, boolean addQueryParameters)
            throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {
        HttpURLConnection urlConnection;

        if (urlStr == null) {
            Log.i(LOG_TAG, "url non valido");
            return null;
        }

        Uri buildUri = Uri.parse(urlStr);

        // Example: .../api/oauth/chiusure with store 5 and pos A1 becomes
        // .../api/oauth/chiusure?store_id=5&pos_id=A1.
        if (addQueryParameters)
            buildUri = buildUri.buildUpon()
                    .appendQueryParameter("store_id", storeId)
                    .appendQueryParameter("pos_id", posId)
                    .build();

        URL url = new URL(buildUri.toString());

        // Only whether the token is set is logged, never its value.
        Log.d(LOG_TAG, "OAuth access token: " + (TextUtils.isEmpty(oauthAccessToken) ? "<empty>" : "<set>"));
        Log.d(LOG_TAG, "url: " + url.getPath());


        if (payload != null) {
            // Long payloads are logged in 4000-character pieces. Example: 9000 characters gives
            // number_of_chunk 2 and three pieces, 0-4000, 4000-8000 and 8000-9000, the last taken
            // by the open-ended substring.
            if (payload.length() > 4000) {
                int number_of_chunk = payload.length() / 4000;

                for (int i = 0; i <= number_of_chunk; i++) {
                    if ((i + 1) * 4000 >= payload.length())
                        Log.v(LOG_TAG, "chunk " + i + " of " + number_of_chunk + ":" + payload.substring(i * 4000));
                    else
                        Log.v(LOG_TAG, "chunk " + i + " of " + number_of_chunk + ":" + payload.substring(i * 4000, (i + 1) * 4000));
                }
            } else {
                Log.d(LOG_TAG, "payload: " + payload);
            }
        }

        // Only the exact value "https" (also the default when none is set) selects TLS with the
        // bundled certificates. Every other protocol string, such as "http", goes through the plain
        // connection.
        if (serverProtocol.equals("https"))
            urlConnection = getHttpsUrlConnection(url);
        else
            urlConnection = getHttpUrlConnection(url);

        urlConnection.setRequestMethod(method);

        // Output must be enabled before getOutputStream is requested below; GET requests skip it.
        if (!method.equalsIgnoreCase("GET"))
            urlConnection.setDoOutput(true);

        urlConnection.setDoInput(true);
        if (payload != null) {
            BufferedWriter wr;
            wr = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            wr.write(payload);
            wr.flush();
            wr.close();
        }

        return urlConnection;
    }

    /**
     * Stores a new token in the field and in preferences. Auth, TLS and JSON failures blank the
     * stored token and broadcast sync_ko; IO failures and IllegalStateException leave both field
     * and preference as they were. Returns the token, or null on failure, and the loop ignores the
     * result.
     */
    private String handleOauthAccessToken() {
        try {
            oauthAccessToken = getOauthAccessToken();
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN, oauthAccessToken);
            return oauthAccessToken;
        } catch (OauthException | CertificateException | NoSuchAlgorithmException |
                KeyStoreException | KeyManagementException | JSONException e) {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN, "");
            sendBroadcastStatus("sync_ko", null);
            Log.e(LOG_TAG, e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException exx) {
        }

        return null;
    }

    /**
     * Posts grant_type, client_id and client_secret as a URL-encoded query string in the body,
     * with one-second connect and read timeouts, and returns the access_token from the JSON reply.
     */
    private String getOauthAccessToken() throws OauthException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException, JSONException {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        String access_token = "";

        try {
            Log.d(LOG_TAG, "Recupero access token");

            URL url = new URL(getOauthAccessTokenURL());
            if (serverProtocol.equals("https"))
                urlConnection = getHttpsUrlConnection(url);
            else
                urlConnection = getHttpUrlConnection(url);

            urlConnection.setReadTimeout(1000);//milliseconds
            urlConnection.setConnectTimeout(1000);//milliseconds
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("grant_type", oauthGrantType)
                    .appendQueryParameter("client_id", oauthClientID)
                    .appendQueryParameter("client_secret", oauthClientPassword);


            String query = builder.build().getEncodedQuery();
            BufferedWriter wr;
            wr = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            wr.write(query);
            wr.flush();
            wr.close();

            //check if there is data
            try {
                if (urlConnection.getResponseCode() != 200) {
                    Log.d(LOG_TAG, "Http response code: " + urlConnection.getResponseCode());
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            StringBuffer buffer = new StringBuffer();
            // getInputStream throws IOException for error statuses, so the non-200 check below
            // catches the remaining non-200 codes that still deliver a body.
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }

            if (urlConnection.getResponseCode() != 200) {
                throw new OauthException("Http response code: " + urlConnection.getResponseCode());
            }

            if (buffer.length() == 0) {
                throw new OauthException("No response data");
            }

            String accessTokenJson = buffer.toString();

            Log.d(LOG_TAG, "AccessToken json received, length: " + accessTokenJson.length());

            access_token = getAccessTokenFromJson(accessTokenJson);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "Error closing stream", e);
                }
            }
        }

        return access_token;
    }

    private String getAccessTokenFromJson(String responseJsonStr) throws JSONException {
        // getString throws JSONException when the reply has no access_token.
        JSONObject response = new JSONObject(responseJsonStr);
        return response.getString("access_token");
    }

    private String getURL() {
        if (serverAddress.equals(""))
            return null;
        return serverProtocol + "://" + serverAddress + ":" + serverPort;
    }

    private String getChiusurePostURL() {
        String base = getURL();
        if (base == null)
            return null;
        return base + backofficeChiusureURL;
    }

    private String getDocsPostURL() {
        String base = getURL();
        if (base == null)
            return null;
        return base + backofficeDocsURL;
    }

    private String getDocsXml7PostURL() {
        String base = getURL();
        if (base == null)
            return null;
        return base + backofficeDocsXml7URL;
    }

    private String getPosDataPostURL() {
        String base = getURL();
        if (base == null)
            return null;
        return base + backofficePosDataURL;
    }

    private String getFloorPostURL() {
        String base = getURL();
        if (base == null)
            return null;
        return base + backofficeFloorURL;
    }

    private String getCashFlowPostURL() {
        String base = getURL();
        if (base == null)
            return null;
        return base + backofficeCashFlowURL;
    }

    private String getOpenDocumentsURL() {
        String base = getURL();
        if (base == null)
            return null;

        return base + backofficeOpenDocumentURL;
    }

    private String getInvoiceBoxTendersURL() {
        String base = getURL();
        if (base == null)
            return null;

        return base + backofficeInvoiceBoxTendersURL;
    }

    private String getOauthAccessTokenURL() {
        String base = getURL();
        if (base == null)
            return null;

        return base + oauthAccessTokenURL;
    }


    /**
     * Either way one extra pass starts without the usual wait: a waiting loop is woken by notify,
     * and a running pass leaves forceSync set so the next iteration skips its wait.
     */
    public void forceSync() {
        Log.d(LOG_TAG, "force sync");
        if (sleeping) {
            synchronized (syncLock) {
                Log.d(LOG_TAG, "Force sync with notify");
                syncLock.notify();
            }
        } else {
            // l'applicazione sta già eseguendo la funzione di sync quindi si procede proseguendo con la sync
            Log.d(LOG_TAG, "Force sync with forceSync flag");
            forceSync = true;
        }
    }
}
