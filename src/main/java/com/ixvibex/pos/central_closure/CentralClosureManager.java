/*
 * Keeps one process-wide link to the closure server over WAMP and runs this till's side of
 * centralized X and Z closures. subscribeClient (or reset) opens a session to the server node's
 * address on port 8090; on join it subscribes to the abort, lock, local-closure and
 * session-refresh topics. Incoming events drive a lock step, then a build step and a save step for
 * the local closure data, and a print step. Each step answers the server through a remote call.
 * The public do*Report methods start a new central closure. The lock status, the saved application
 * status, the last built closure data and the per-session print subscriptions are kept in fields
 * shared across events, so a build event must come before its save event.
 */
package com.ixvibex.pos.central_closure;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.BackupManager;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.network.NetworkNode;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.central_closure.Request.CentralClosureAbortRequest;
import com.ixvibex.pos.central_closure.Request.CentralClosureRequest;
import com.ixvibex.pos.central_closure.Request.LocalClosureAbortRequest;
import com.ixvibex.pos.central_closure.Request.LocalClosureAbortSyncRequest;
import com.ixvibex.pos.central_closure.Request.LocalClosureLockRequest;
import com.ixvibex.pos.central_closure.Request.LocalClosureLockSyncRequest;
import com.ixvibex.pos.central_closure.Request.LocalClosureRequest;
import com.ixvibex.pos.central_closure.Request.LocalClosureSyncRequest;
import com.ixvibex.pos.central_closure.Request.PrintCentralClosureRequest;
import com.ixvibex.pos.central_closure.Request.SessionRefreshRequest;
import com.ixvibex.pos.central_closure.Request.SyncPrintCentralClosureRequest;
import com.ixvibex.pos.central_closure.Response.CentralClosureAbortResponse;
import com.ixvibex.pos.central_closure.Response.CentralClosureResponse;
import com.ixvibex.pos.central_closure.Response.LocalClosureAbortSyncResponse;
import com.ixvibex.pos.central_closure.Response.LocalClosureLockSyncResponse;
import com.ixvibex.pos.central_closure.Response.LocalClosureSyncResponse;
import com.ixvibex.pos.central_closure.json.CentralClosureRequestJsonSerializer;
import com.ixvibex.pos.central_closure.json.LocalClosureAbortRequestDeserializer;
import com.ixvibex.pos.central_closure.json.LocalClosureAbortSyncResponseDeserializer;
import com.ixvibex.pos.central_closure.json.LocalClosureLockSyncResponseDeserializer;
import com.ixvibex.pos.central_closure.json.PrintCentralClosureRequestJsonDeserializer;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.documents.ChiusuraDataBuilder;
import com.ixvibex.pos.documents.ChiusuraDataCsvReportBuilder;
import com.ixvibex.pos.documents.ChiusuraDataJsonSerializer;
import com.ixvibex.pos.documents.ChiusuraDataManager;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.frontend.CentralClosureConfirmationDialogActivity;
import com.ixvibex.pos.frontend.CentralClosureLockDialogActivity;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSOpenBillsDetails;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.html.HtmlDocument;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import io.crossbar.autobahn.wamp.Client;
import io.crossbar.autobahn.wamp.Session;
import io.crossbar.autobahn.wamp.interfaces.ISession;
import io.crossbar.autobahn.wamp.transports.AndroidWebSocket;
import io.crossbar.autobahn.wamp.types.CallResult;
import io.crossbar.autobahn.wamp.types.CloseDetails;
import io.crossbar.autobahn.wamp.types.EventDetails;
import io.crossbar.autobahn.wamp.types.SessionDetails;
import io.crossbar.autobahn.wamp.types.Subscription;
import io.crossbar.autobahn.wamp.types.TransportOptions;
import io.crossbar.autobahn.websocket.types.WebSocketOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;

public class CentralClosureManager {

    /**
     * Declared before sInstance on purpose: static fields start in textual order, and the
     * constructor logs with this tag, so moving sInstance above it would make the first log call
     * use a null tag.
     */
    private static final String LOG_TAG = CentralClosureManager.class.getSimpleName();

    /**
     * Filled by loadParameters from the server node; it stays as set until reset rebuilds it, and
     * subscribeClient reads it each time it connects.
     */
    private String wampWsUri = "";
    private String wampRealm = "closure_realm";
    /**
     * Prefix of every remote procedure and topic name built below; changing it changes all of them
     * at once.
     */
    private String wampUriPrefix = "it.rch.closure";

    /**
     * This till's network node; node_index fills client_index in every sync call, and
     * node_group_id selects group or client topics in the subscribe methods.
     */
    private NetworkNode myselfNode;

    /**
     * Replaced by a new Session on every subscribeClient; null until the first one, which is why
     * the public entry points check it before calling.
     */
    private Session wampSession;
    /**
     * Print subscriptions keyed by central closure session id; an entry is added only once the
     * subscribe completes and is removed once the unsubscribe completes.
     */
    private HashMap<Integer, Subscription> tmpPrintSubscription = new HashMap<>();
    /**
     * Last lock-flow status reported to the server; the handlers set it to 3, 2, 9 or -1 just
     * before the sync call copies it into the request.
     */
    private int status = 0;
    /**
     * Application status captured by lockPosApplication so unlockPosApplication can restore it.
     */
    private int posApplicationPreviousStatus = 0;

    /**
     * Closure data built by a local-closure build event and reused by the following save event;
     * stays null until the first build, so a save event before any build fails on it.
     */
    private ChiusuraData chiusuraData = null;

    private CentralClosureManager() {
        // Runs while the class is being initialized, because sInstance is created eagerly, so the
        // server node and this node are read from the database on first use of the class.
        loadParameters();
    }

    private static final CentralClosureManager sInstance = new CentralClosureManager();

    private void loadParameters() {
        Log.d(LOG_TAG, "loadParameters");
        NetworkNode serverNode = NetworkConfiguration.getServerFromDB();

        myselfNode = NetworkConfiguration.myself();

        wampWsUri = "ws://" + serverNode.node_address + ":8090";
    }

    /**
     * Counts bill rows with a single COUNT query and reads column 0 of the first row; if the
     * cursor has no row the result stays 0. The cursor is closed before returning on both paths.
     */
    private int getOpeneTables() {

        String sql = "select count(_id) from conti_ where conto_type=0";
        sql += " or conto_type=1";

        // esclude i conti pending
        sql += " and conto_table_id != " + Conto.PENDING_BILL;

        Cursor cursor = Static.dataBase.rawQuery(sql, null);

        int tables = 0;
        if (cursor.moveToFirst()) {
            tables = cursor.getInt(0);
        }

        cursor.close();
        return tables;
    }

    /**
     * Broadcasts through LocalBroadcastManager, so only receivers registered in this same process
     * get the title and message extras.
     */
    private void sendNotification(String title, String message) {
        Intent myIntent = new Intent("com.ixvibex.pos.central_closure.BROADCAST.MESSAGE")
                .putExtra("com.ixvibex.pos.TITLE", title)
                .putExtra("com.ixvibex.pos.MESSAGE", message);

        LocalBroadcastManager.getInstance(PosApplication.getInstance().getApplicationContext()).sendBroadcast(myIntent);
    }

    private void lockPosApplication() {
        // Saving only when the status is not already 4 keeps a second lock from overwriting the
        // saved value with 4. Example: status 0 → saved 0, set 4; a second call keeps 0 saved.
        if (PosApplication.getInstance().getStatus() != 4) {
            posApplicationPreviousStatus = PosApplication.getInstance().getStatus();
        }
        PosApplication.getInstance().setStatus(4);
    }

    private void unlockPosApplication() {
        // Restores only while the status is still 4, so an unlock without a matching lock, or
        // after something else changed the status, leaves it untouched.
        if (PosApplication.getInstance().getStatus() == 4) {
            PosApplication.getInstance().setStatus(posApplicationPreviousStatus);
        }
    }

    private void callRequestForCentralClosure(CentralClosureRequest request) {

        // Without a connected session the user is notified and no call is made; the caller gets no
        // other signal of failure.
        if (wampSession == null || !wampSession.isConnected()) {
            Context context = PosApplication.getInstance().getApplicationContext();
            sendNotification(context.getString(R.string.caution), context.getString(R.string.session_not_connected));
            return;
        }

        // The same Gson instance is reused in the callback to parse the response, so the custom
        // serializer is only registered for the request type.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CentralClosureRequest.class, new CentralClosureRequestJsonSerializer())
                .create();

        String data = gson.toJson(request);
        // The request goes as a single positional argument holding a JSON string, not as WAMP
        // keyword arguments.
        CompletableFuture<CallResult> resultFuture = wampSession.call(wampUriPrefix + ".requestForCentralClosure", data);

        // The future returned by handle is dropped; it only logs and notifies on failure.
        // thenAccept below is attached to the original future, so it runs only when the call
        // succeeds.
        resultFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        resultFuture.thenAccept(result -> {
            // TODO controllare validità della risposta
            String jsonRes = result.results.get(0).toString();
            Log.d(LOG_TAG, String.format("requestForCentralClosure result: %s", jsonRes));

            CentralClosureResponse response = gson.fromJson(jsonRes, CentralClosureResponse.class);
            // A non-null error means the server refused the request and its message is shown;
            // otherwise the returned session is used to listen for this closure's print events.
            if (response.error != null) {
                Log.d(LOG_TAG, "Errori nella richiesta di chiusura centralizzata");
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), response.error.message);
            } else {
                CentralClosureSession session = new CentralClosureSession(response);
                Log.d(LOG_TAG, "Inizializzata sessione: " + session.id);
                subscribeForPrintSubscription(session);
            }
        });
    }

    /**
     * Handles events on the print topic of one central session. Action 1 prints the aggregated
     * data and later reports the print result; action 2 ends the session by dropping the print
     * subscription; other actions are ignored. Any exception, including malformed JSON, is caught
     * and logged here, so it does not escape into the WAMP event dispatch.
     */
    private void onCentralClosurePrintPublish(List<Object> args, Map<String, Object> kwargs, EventDetails details) {
        Log.d(LOG_TAG, "onCentralClosurePrintPublish");
        String data = (String) args.get(0);
        Log.d(LOG_TAG, String.format("data: %s", data));

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(PrintCentralClosureRequest.class, new PrintCentralClosureRequestJsonDeserializer());

        Gson gson = builder.create();

        try {
            PrintCentralClosureRequest request = gson.fromJson(data, PrintCentralClosureRequest.class);

            switch (request.action) {
                case 1: {
                    ChiusuraCentralizzataData chiusura_centralizzata_data = request.chiusura_centralizzata_data;
                    // With no aggregated data nothing is printed and no print result is sent to
                    // the server.
                    if (chiusura_centralizzata_data == null)
                        return;

                    Context context = PosApplication.getInstance().getApplicationContext();

                    ChiusuraCentralizzataDataPrintableDocumentBuilder documentBuilder = new ChiusuraCentralizzataDataPrintableDocumentBuilder();
                    PrintableDocument printableDocument;
                    // Type 2 builds and logs the Z report; any other type is treated as X.
                    if (request.type == 2) {
                        printableDocument = documentBuilder.buildZReport(context, chiusura_centralizzata_data);
                        CentralClosureLogger logger = new CentralClosureLogger();
                        logger.logZReport(context, chiusura_centralizzata_data);
                    } else {
                        printableDocument = documentBuilder.buildXReport(context, chiusura_centralizzata_data);
                        CentralClosureLogger logger = new CentralClosureLogger();
                        logger.logXReport(context, chiusura_centralizzata_data);
                    }
                    // The print type comes from the data's own type field, not from request.type:
                    // data type 2 gives 1, any other value gives 2.
                    int printType = (chiusura_centralizzata_data.type == 2) ? 1 : 2;
                    // The listener carries the session id and client index so the result reply can
                    // name this closure and this client.
                    CentralClosurePrintListener centralClosurePrintListener = new CentralClosurePrintListener(request.session_id, request.client_index, chiusura_centralizzata_data);
                    POSPrintUtilityTask pt = new POSPrintUtilityTask(context, printType, centralClosurePrintListener, false);
                    pt.printableDoc = printableDocument;
                    pt.setProgress(false);
                    pt.execute();
                    break;
                }
                case 2: {
                    unsubcribeForPrintSubscription(request.session_id);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs as an on-join listener and subscribes through the session it is given. A node in a
     * group listens on the group topic, otherwise on its own client topic: group 3 →
     * "<prefix>.local.abort.group.3"; no group (-1) and index 5 → "<prefix>.local.abort.client.5".
     */
    private void subscribeForLocalClosureAbort(Session session, SessionDetails details) {
        String uri;
        if (myselfNode.node_group_id != -1) {
            uri = wampUriPrefix + ".local.abort.group." + myselfNode.node_group_id;
        } else {
            uri = wampUriPrefix + ".local.abort.client." + myselfNode.node_index;
        }

        Log.d(LOG_TAG, "subscribeForLocalClosureAbort uri: " + uri);

        CompletableFuture<Subscription> subFuture = session.subscribe(uri, this::onClosureLocalAbortPublish);

        // On failure the user is notified here and the stack trace is printed in whenComplete
        // below; on success only the topic is logged.
        subFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        subFuture.whenComplete((subscription, ex) -> {
            if (ex == null) {
                Log.d(LOG_TAG, "Subscribed to topic " + subscription.topic);
            } else {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Answers a server request to abort a closure. For a Z closure it backs up the database,
     * deletes local closures after the last index the server still accepts for this node, and
     * marks status 11. It then reports back through syncLocalClosureAbort in both cases. Any
     * exception before the call is caught and only printed, so in that case the server gets no
     * reply.
     */
    private void onClosureLocalAbortPublish(List<Object> args, Map<String, Object> kwargs, EventDetails details) {
        String data = (String) args.get(0);
        Log.d(LOG_TAG, String.format("onClosureLocalAbortPublish : %s", data));

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(LocalClosureAbortRequest.class, new LocalClosureAbortRequestDeserializer());
        Gson gson = builder.create();
        try {
            LocalClosureAbortRequest request = gson.fromJson(data, LocalClosureAbortRequest.class);
            // The session object is built from the abort request so its id, type and operator can
            // be used below.
            CentralClosureSession session = new CentralClosureSession(request);

            LocalClosureAbortSyncRequest syncRequest = new LocalClosureAbortSyncRequest();
            syncRequest.client_index = myselfNode.node_index;
            syncRequest.session_id = session.id;

            // Only Z closures remove stored data; for X only the sync reply is sent, with whatever
            // status the request object starts with.
            if (session.type == 2) { //tipo chiusura Z
                // Salvo un backup del database prima di effettuare l'eliminazione delle chiusure locali
                Context context = PosApplication.getInstance().getApplicationContext();
                // The timestamp is taken to the second, so aborts in different seconds write
                // different backup files.
                String filename = "/backup_before_abort_closure_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".db3";
                BackupManager backupMgr = new BackupManager();
                // The backup runs before the delete so the removed closures can still be recovered
                // from the copy.
                backupMgr.doAllBackup(context, filename);

                // Looked up by this node's index; if there is no value the unboxing to int throws,
                // the catch below swallows it, and nothing is deleted or sent.
                int lastValidId = request.last_valid_indexes_for_clients.get(myselfNode.node_index);

                ChiusuraDataManager manager = new ChiusuraDataManager();
                manager.deleteLocalClosureAfterIndex(lastValidId, session.operator_id);

                syncRequest.status = 11;
            }

            // Serialized with the abort-request Gson, whose only adapter is for
            // LocalClosureAbortRequest, so the sync request uses default field mapping.
            String syncRequestJson = gson.toJson(syncRequest);
            Log.d(LOG_TAG, syncRequestJson);

            CompletableFuture<CallResult> resultFuture = wampSession.call(wampUriPrefix + ".syncLocalClosureAbort", syncRequestJson);

            resultFuture.handle((result, ex) -> {
                if (result != null) {
                    return result;
                } else {
                    Log.e(LOG_TAG, ex.getMessage());
                    Context context = PosApplication.getInstance().getApplicationContext();
                    sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                    return ex;
                }
            });

            resultFuture.thenAccept(result -> {
                String jsonRes = (String) result.results.get(0);
                Log.d(LOG_TAG, String.format("syncLocalClosureAbort result: %s", jsonRes));

                GsonBuilder responseGsonBuilder = new GsonBuilder();
                responseGsonBuilder.registerTypeAdapter(LocalClosureLockSyncRequest.class, new LocalClosureAbortSyncResponseDeserializer());
                Gson responseGson = responseGsonBuilder.create();

                LocalClosureAbortSyncResponse response = responseGson.fromJson(jsonRes, LocalClosureAbortSyncResponse.class);

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same topic scheme as the abort subscription: the group topic when node_group_id is not -1,
     * otherwise the client topic for node_index.
     */
    private void subscribeForLocalClosureLock(Session session, SessionDetails details) {
        String uri;
        if (myselfNode.node_group_id != -1) {
            uri = wampUriPrefix + ".local.lock.group." + myselfNode.node_group_id;
        } else {
            uri = wampUriPrefix + ".local.lock.client." + myselfNode.node_index;
        }

        Log.d(LOG_TAG, "subscribeForLocalClosureLock uri: " + uri);

        CompletableFuture<Subscription> subFuture = session.subscribe(uri, this::onClosureLocalLockPublish);

        subFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        subFuture.whenComplete((subscription, ex) -> {
            if (ex == null) {
                Log.d(LOG_TAG, "Subscribed to topic " + subscription.topic);
            } else {
                ex.printStackTrace();
            }
        });

    }

    /**
     * Handles lock and unlock for a central session. Action 1 may first ask the server for open
     * bills, then hands off to syncClosureLocalLock. Action 2 unlocks the application and reports
     * status 9. Unlike the abort handler there is no try/catch, so a parse failure ends the
     * handler before any reply.
     */
    private void onClosureLocalLockPublish(List<Object> args, Map<String, Object> kwargs, EventDetails details) {
        String data = (String) args.get(0);
        Log.d(LOG_TAG, String.format("onClosureLocalLockPublish : %s", data));

        Gson gson = new Gson();
        LocalClosureLockRequest request = gson.fromJson(data, LocalClosureLockRequest.class);
        CentralClosureSession session = new CentralClosureSession(request);

        LocalClosureLockSyncRequest syncRequest = new LocalClosureLockSyncRequest();
        syncRequest.client_index = myselfNode.node_index;
        syncRequest.session_id = session.id;

        switch (request.action) {
            case 1:
                Log.d(LOG_TAG, "Action Lock\n");
                final Context context = PosApplication.getInstance().getApplicationContext();
                // Set to 3 before branching; syncClosureLocalLock may overwrite it with 2 or -1
                // before reporting.
                status = 3;

                // For Z with the table check enabled, the lock reply waits for the open-bills
                // request. A success with code 0 and data gives the count; any other outcome,
                // including the error callback, passes -1, which syncClosureLocalLock reports as
                // an error.
                if (request.type == 2 && Customization.checkTablesOnZ) {
                    // accounts request to server
                    // after response we continue with syncClosureLocalLock.

                    ServerAccountsAPIClient s = new ServerAccountsAPIClient(context);

                    s.getOpenAccountsDetails(new AccountsAPIClient.OnSuccessListener() {
                        @Override
                        public void onSuccess(AccountsAPIClient.HTTPResponse res, ApiResult apiResult) {
                            int openAccountsNum = -1;
                            if (apiResult.getCode() == 0) {
                                WSOpenBillsDetails accounts = (WSOpenBillsDetails) apiResult.getResponseData();
                                if (accounts != null)
                                    openAccountsNum = accounts.count;
                            }
                            syncClosureLocalLock(context, request, syncRequest, session, openAccountsNum);
                        }
                    }, new AccountsAPIClient.OnErrorListener() {
                        @Override
                        public void onError(final AccountsAPIClient.HTTPResponse res) {
                            syncClosureLocalLock(context, request, syncRequest, session, -1);
                        }
                    }, -1, false);

                } else {
                    // The -1 passed here is only read when type is 2 and checkTablesOnZ is set, a
                    // case this branch never sees, so it has no effect.
                    syncClosureLocalLock(context, request, syncRequest, session, -1);
                }

                break;
            // Unlock restores the application first, then tells in-process listeners the session
            // is over, then reports action 2 with status 9.
            case 2: {
                Log.d(LOG_TAG, "Action Unlock\n");
                status = 9;
                unlockPosApplication();

                Intent myIntent = new Intent("com.ixvibex.pos.central_closure.BROADCAST.STATUS").putExtra("com.ixvibex.pos.STATUS", "status_session_finish");
                LocalBroadcastManager.getInstance(PosApplication.getInstance().getApplicationContext()).sendBroadcast(myIntent);

                Log.d(LOG_TAG, "INVIO DATI UNLOCK AL SERVER");
                syncRequest.action = 2;
                syncRequest.status = status;

                String syncRequestJson = gson.toJson(syncRequest);
                Log.d(LOG_TAG, syncRequestJson);

                CompletableFuture<CallResult> resultFuture = wampSession.call(wampUriPrefix + ".syncLocalClosureLock", syncRequestJson);

                // Only thenAccept is attached, so a failed unlock call is not logged or shown to
                // the user.
                resultFuture.thenAccept(result -> {
                    // TODO gestione in caso di KO
                    String jsonRes = (String) result.results.get(0);
                    Log.d(LOG_TAG, String.format("syncLocalClosureLock result: %s", jsonRes));

                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(LocalClosureLockSyncRequest.class, new LocalClosureLockSyncResponseDeserializer());
                    Gson responseGson = builder.create();

                    LocalClosureLockSyncResponse response = responseGson.fromJson(jsonRes, LocalClosureLockSyncResponse.class);
                });
                break;
            }
        }
    }

    /**
     * Decides this node's lock status and reports it with action 1. Z with the table check and a
     * count other than 0 gives status -1 with an error: -1 means the count could not be read; any
     * positive count means open tables. Otherwise a node that did not ask for the closure either
     * asks the user or locks, and the asking node locks at once.
     */
    private void syncClosureLocalLock(final Context context, LocalClosureLockRequest request,
                                      LocalClosureLockSyncRequest syncRequest, CentralClosureSession session, int openAccounts) {

        Gson gson = new Gson();
        // Example: count 2 → "cc_opened_tables"; -1 → "cc_unable_to_check_open_orders"; 0 falls
        // through to the branches below. Neither error branch locks the application.
        if (request.type == 2 && Customization.checkTablesOnZ && openAccounts != 0) {
            if (openAccounts == -1) {
                Log.d(LOG_TAG, "NON È STATO POSSIBILE RECUPERARE IL NUMERO DI TAVOLI APERTI");
                status = -1;
                ResultError error = new ResultError("cc_unable_to_check_open_orders",
                        "Unable to check open tables. Please check connection to server.", "");
                syncRequest.error = error;
            } else {
                Log.d(LOG_TAG, "CI SONO TAVOLI APERTI");
                status = -1;
                ResultError error = new ResultError("cc_opened_tables", "close opened tables", "");
                syncRequest.error = error;
            }
        } else if (request.applicant_client_index != myselfNode.node_index) {
            // BLOCCARE APPLICAZIONE E ATTENDERE RISPOSTA DELLA CONFERMA (ACCETTA/RIFIUTA)
            Log.d(LOG_TAG, "NON SONO IL NODO CHE HA CHIESTO LA CHIUSURA CENTRALIZZATA");

            // Any application status other than 0 shows the confirmation dialog and reports 2;
            // status 0 locks at once and shows the lock dialog with status 3.
            if (PosApplication.getInstance().getStatus() != 0) {
                Log.d(LOG_TAG, "WAITING_FOR_CONFIRMATION");
                status = 2;

                Intent startCentralClosureConfirmationActivityIntent = new Intent(context, CentralClosureConfirmationDialogActivity.class);
                startCentralClosureConfirmationActivityIntent.putExtra("EXTRA_CENTRAL_CLOSURE_SESSION", session);

                // FLAG_CANCEL_CURRENT replaces a pending intent still held for the same request
                // code 0 and intent. FLAG_IMMUTABLE satisfies newer Android versions, which
                // require an explicit mutability flag.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startCentralClosureConfirmationActivityIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(LOG_TAG, "LOCKED");
                status = 3;
                lockPosApplication();

                Intent startCentralClosureLockActivityIntent = new Intent(context, CentralClosureLockDialogActivity.class);
                startCentralClosureLockActivityIntent.putExtra("EXTRA_CENTRAL_CLOSURE_SESSION", session);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startCentralClosureLockActivityIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Log.d(LOG_TAG, "SONO IL NODO CHE HA CHIESTO LA CHIUSURA CENTRALIZZATA");
            status = 3;
            lockPosApplication();
        }

        // Every path ends here, so the server gets a reply for success, waiting and error alike,
        // carrying the status chosen above.
        Log.d(LOG_TAG, "INVIO DATI LOCK AL SERVER");
        syncRequest.action = 1;
        syncRequest.status = status;

        String syncRequestJson = gson.toJson(syncRequest);
        Log.d(LOG_TAG, syncRequestJson);

        CompletableFuture<CallResult> resultFuture = wampSession.call(wampUriPrefix + ".syncLocalClosureLock", syncRequestJson);

        resultFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        resultFuture.thenAccept(result -> {
            // TODO gestione in caso di KO
            String jsonRes = (String) result.results.get(0);
            Log.d(LOG_TAG, String.format("syncLocalClosureLock result: %s", jsonRes));

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(LocalClosureLockSyncRequest.class, new LocalClosureLockSyncResponseDeserializer());
            Gson responseGson = builder.create();

            LocalClosureLockSyncResponse response = responseGson.fromJson(jsonRes, LocalClosureLockSyncResponse.class);
        });
    }

    /**
     * Same group-or-client topic scheme as the lock and abort subscriptions, for the build and
     * save events of the local closure.
     */
    private void subscribeForLocalClosure(Session session, SessionDetails details) {
        String uri;
        if (myselfNode.node_group_id != -1) {
            uri = wampUriPrefix + ".local.group." + myselfNode.node_group_id;
        } else {
            uri = wampUriPrefix + ".local.client." + myselfNode.node_index;
        }

        Log.d(LOG_TAG, "subscribeForLocalClosure uri: " + uri);

        CompletableFuture<Subscription> subFuture = session.subscribe(uri, this::onClosureLocalPublish);

        subFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        subFuture.whenComplete((subscription, ex) -> {
            if (ex == null) {
                Log.d(LOG_TAG, "Subscribed to topic " + subscription.topic);
            } else {
                ex.printStackTrace();
            }
        });

    }

    /**
     * Builds or saves this node's part of a central closure. Action 1 fetches open-bill details
     * for the operator and then builds X or Z data in buildXZData. Action 2 finalizes the data
     * kept from that build, writes the CSV report and log entry, and sends the saved data back.
     */
    private void onClosureLocalPublish(List<Object> args, Map<String, Object> kwargs, EventDetails details) {

        OperatorService operatorService = OperatorService.INSTANCE;

        Log.d(LOG_TAG, "onClosureLocalPublish");
        String data = (String) args.get(0);
        Log.d(LOG_TAG, String.format("data: %s", data));

        LocalClosureRequest request = new Gson().fromJson(data, LocalClosureRequest.class);

        final Context context = PosApplication.getInstance().getApplicationContext();

        final LocalClosureSyncRequest syncRequest = new LocalClosureSyncRequest();
        syncRequest.client_index = myselfNode.node_index;
        syncRequest.session_id = request.session_id;

        // Fetched once and used by both actions for the open-bills query and the log entry.
        final Operator operator = operatorService.GetOperator(request.operator_id);

        switch (request.action) {
            case 1: {// generazione chiusura

                ServerAccountsAPIClient s = new ServerAccountsAPIClient(context);
                // Building waits for the open-bill details; on a non-zero code or a transport
                // error the builder receives null instead of details.
                s.getOpenAccountsDetails(new AccountsAPIClient.OnSuccessListener() {
                    @Override
                    public void onSuccess(AccountsAPIClient.HTTPResponse res, ApiResult apiResult) {
                        WSOpenBillsDetails accs = null;
                        if (apiResult.getCode() == 0) {
                            accs = (WSOpenBillsDetails) apiResult.getResponseData();
                        }
                        buildXZData(context, operator, request, syncRequest, accs);
                    }
                }, new AccountsAPIClient.OnErrorListener() {
                    @Override
                    public void onError(final AccountsAPIClient.HTTPResponse res) {
                        buildXZData(context, operator, request, syncRequest, null);
                    }
                }, operator.getId(), false);
                break;
            }
            case 2: {// salvataggio chiusura
                ChiusuraDataManager manager = new ChiusuraDataManager();

                // chiusuraData must already hold the data built by an earlier action 1 in this
                // process; from the initial null this line throws.
                chiusuraData.synced = 1;
                if (request.type == 2) {
                    // For Z the data is replaced by the value returned from execNoFiscalClosure
                    // before the CSV, the log text and the sync use it.
                    chiusuraData = manager.execNoFiscalClosure(context, chiusuraData);

                    // stampa su file
                    ChiusuraDataCsvReportBuilder csvReportBuilder = new ChiusuraDataCsvReportBuilder();
                    csvReportBuilder.build(context, chiusuraData).save();

                    // logging dell'azione
                    LogEntry entry = LogEntry.createEntry();
                    entry.event = LogEntry.LogEvent.EVENT_Z_REPORT;
                    entry.operatorId = operator.getId();
                    entry.description = context.getString(R.string.chiusura_cassa) + " " + chiusuraData.number;

                    POSLog posLog = new POSLog();
                    posLog.saveLog(entry);
                } else {
                    // stampa su file
                    ChiusuraDataCsvReportBuilder csvReportBuilder = new ChiusuraDataCsvReportBuilder();
                    csvReportBuilder.build(context, chiusuraData).save();

                    // logging dell'azione
                    LogEntry entry = LogEntry.createEntry();
                    entry.event = LogEntry.LogEvent.EVENT_X_REPORT;
                    entry.operatorId = operator.getId();
                    entry.description = context.getString(R.string.lettura_giornaliera) + " " + chiusuraData.number;

                    POSLog posLog = new POSLog();
                    posLog.saveLog(entry);

                    // incremento contatore Letture (Counter Letture)
                    Counters.getInstance().incrementNumeroLetture();
                }

                // The finalized data replaces any earlier data in the request and goes out through
                // syncLocalClosureSave.
                syncRequest.chiusura_data = chiusuraData;
                Log.d(LOG_TAG, "sync saved Local Closure");

                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(ChiusuraData.class, new ChiusuraDataJsonSerializer());
                Gson gson = builder.create();

                String syncRequestJson = gson.toJson(syncRequest);
                Log.d(LOG_TAG, syncRequestJson);

                CompletableFuture<CallResult> resultFuture = wampSession.call(wampUriPrefix + ".syncLocalClosureSave", syncRequestJson);

                resultFuture.thenAccept(result -> {
                    // TODO gestione in caso di errori
                    String jsonRes = (String) result.results.get(0);
                    Log.d(LOG_TAG, String.format("syncLocalClosureSave result: %s", jsonRes));

                    LocalClosureSyncResponse response = gson.fromJson(jsonRes, LocalClosureSyncResponse.class);
                    chiusuraData.synced = 1;
                });

                // Failures of the save call are only logged; unlike the other calls, the user is
                // not notified.
                resultFuture.exceptionally(ex -> {
                    Log.d(LOG_TAG, ex.getMessage());
                    ex.printStackTrace();
                    return null;
                });
                break;
            }
        }
    }

    /**
     * Builds Z data, or X data filtered to one operator when the request names one, and keeps it
     * in chiusuraData for the later save event. It then sends it through syncLocalClosure, where
     * ChiusuraDataJsonSerializer decides its JSON form. The accounts argument may be null when the
     * open-bills lookup failed.
     */
    private void buildXZData(Context context, Operator operator, LocalClosureRequest request,
                             LocalClosureSyncRequest syncRequest, WSOpenBillsDetails accounts) {
        ChiusuraDataBuilder builder = new ChiusuraDataBuilder();
        if (request.type == 2) {
            chiusuraData = builder.buildZData(context, false, operator, accounts);
        } else {
            OperatorService operatorService = OperatorService.INSTANCE;

            Operator operatorFilter = null;
            // A null operator_filter gives a null filter to buildXData; otherwise the operator is
            // looked up again by the id the request carries.
            if (request.operator_filter != null) {
                operatorFilter = operatorService.GetOperator(request.operator_filter.id);
            }
            chiusuraData = builder.buildXData(context, false, operator, operatorFilter, accounts);
        }

        syncRequest.chiusura_data = chiusuraData;
        Log.d(LOG_TAG, "sync Local Closure");

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ChiusuraData.class, new ChiusuraDataJsonSerializer());
        Gson gson = gsonBuilder.create();

        String syncRequestJson = gson.toJson(syncRequest);
        Log.d(LOG_TAG, syncRequestJson);

        CompletableFuture<CallResult> resultFuture = wampSession.call(wampUriPrefix + ".syncLocalClosure", syncRequestJson);

        resultFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        resultFuture.thenAccept(result -> {
            // TODO gestione in caso di errori
            String jsonRes = (String) result.results.get(0);
            Log.d(LOG_TAG, String.format("syncLocalClosure result: %s", jsonRes));

            LocalClosureSyncResponse response = gson.fromJson(jsonRes, LocalClosureSyncResponse.class);

            // Set only after the server has answered the build sync successfully.
            chiusuraData.synced = 1;
        });
    }

    /**
     * A single topic shared by all nodes, not split by group or client.
     */
    private void subscribeForSessionRefresh(Session session, SessionDetails details) {
        String uri = wampUriPrefix + ".sessions.refresh";
        Log.d(LOG_TAG, "subscribeForSessionRefresh uri: " + uri);
        CompletableFuture<Subscription> subFuture = session.subscribe(uri, this::onSessionRefreshPublish);

        subFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        subFuture.whenComplete((subscription, ex) -> {
            if (ex == null) {
                Log.d(LOG_TAG, "Subscribed to topic " + subscription.topic);
            } else {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Tells content observers to requery the group or client lists. Other refresh_type values are
     * ignored, while a null refresh_type makes the string switch throw a NullPointerException.
     */
    private void onSessionRefreshPublish(List<Object> args, Map<String, Object> kwargs, EventDetails details) {
        Log.d(LOG_TAG, "onSessionRefreshPublish");
        String data = (String) args.get(0);
        Gson gson = new Gson();

        SessionRefreshRequest request = gson.fromJson(data, SessionRefreshRequest.class);

        switch (request.refresh_type) {
            case "groups":
                PosApplication.getInstance().getContentResolver().notifyChange(CentralClosureProvider.CONTENT_URI_GROUPS, null, false);
                break;
            case "clients":
                PosApplication.getInstance().getContentResolver().notifyChange(CentralClosureProvider.CONTENT_URI_CLIENTS, null, false);
                break;
        }
    }

    /**
     * Called once the server accepts a central closure request. A session group_id of 0 selects
     * the client topic, which differs from the -1 test used for node groups: group 0 with client 5
     * → "<prefix>.central.print.client.5".
     */
    private void subscribeForPrintSubscription(CentralClosureSession session) {
        Log.d(LOG_TAG, "subscribeForPrintSubscription");
        String uri;
        if (session.group_id != 0) {
            uri = wampUriPrefix + ".central.print.group." + session.group_id;
        } else {
            uri = wampUriPrefix + ".central.print.client." + session.client_index;
        }

        Log.d(LOG_TAG, "subscribeForCentralClosurePrinting uri: " + uri);

        CompletableFuture<Subscription> subFuture = wampSession.subscribe(uri, this::onCentralClosurePrintPublish);

        subFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        subFuture.whenComplete((subscription, ex) -> {
            if (ex == null) {
                Log.d(LOG_TAG, "Subscribed to topic " + subscription.topic);
                // Stored only after the subscribe completes; an end event arriving earlier finds
                // no entry and unsubcribeForPrintSubscription returns without doing anything.
                tmpPrintSubscription.put(session.id, subscription);
            } else {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Ends listening for one session's print events. It does nothing when the session has no
     * stored subscription or the stored one is no longer active, and removes the entry only after
     * the unsubscribe succeeds.
     */
    private void unsubcribeForPrintSubscription(int sessionId) {
        Log.d(LOG_TAG, "unsubscribe print subscription");

        if (tmpPrintSubscription.get(sessionId) == null || !tmpPrintSubscription.get(sessionId).isActive())
            return;

        CompletableFuture<Integer> unsubFuture = wampSession.unsubscribe(tmpPrintSubscription.get(sessionId));

        unsubFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        unsubFuture.whenComplete((subscription, ex) -> {
            if (ex == null) {
                // The completion value here is the Integer result of the unsubscribe, not the
                // Subscription.
                Log.d(LOG_TAG, "Unsubscribed to topic " + subscription);
                tmpPrintSubscription.remove(sessionId);
            } else {
                ex.printStackTrace();
            }
        });
    }

    public static CentralClosureManager getInstance() {
        return sInstance;
    }

    // Richiede il settaggio dei parametri e il subscribe alle topic
    public void reset() {
        Log.d(LOG_TAG, "reset");
        loadParameters();
        subscribeClient();
    }

    // Subscribe alle topic
    public void subscribeClient() {
        Log.d(LOG_TAG, "subscribeClient");
        // A connected previous session is left first, so one client does not keep two live
        // sessions to the realm.
        if (wampSession != null && wampSession.isConnected()) {
            wampSession.leave();
        }

        wampSession = new Session();

        AndroidWebSocket transport = new AndroidWebSocket(wampWsUri);
        Client client = new Client(transport);

        // Setting up WebSocket options
        WebSocketOptions options = new WebSocketOptions();
        options.setReconnectInterval(5000);

        // per ricevere richiesta di abort di una chiusura
        wampSession.addOnJoinListener(this::subscribeForLocalClosureAbort);
        // per ricezione richiesta di lock
        wampSession.addOnJoinListener(this::subscribeForLocalClosureLock);
        // per riceve richiesta di chiusura local
        wampSession.addOnJoinListener(this::subscribeForLocalClosure);
        // per rinfrescare la lista dei gruppi/clienti-ip al momento disponibili
        wampSession.addOnJoinListener(this::subscribeForSessionRefresh);

        wampSession.addOnLeaveListener(new ISession.OnLeaveListener() {
            @Override
            public void onLeave(Session session, CloseDetails details) {
                Log.d(LOG_TAG, "on leave session");
                Context context = PosApplication.getInstance().getApplicationContext();
                // The message text is looked up by resource name; if no such string exists
                // getIdentifier returns 0 and getString throws Resources.NotFoundException inside
                // the listener.
                int strId = context.getResources().getIdentifier("ERROR_STR_SESSION_LOST", "string", context.getPackageName());
                sendNotification(context.getString(R.string.caution), context.getString(strId));
            }
        });

        // Binding the session to the realm and then connecting starts the join that fires the
        // listeners above.
        client.add(wampSession, wampRealm);

        TransportOptions transportOptions = new TransportOptions();
        transportOptions.setAutoPingInterval(10);
        client.connect(transportOptions);
    }

    public boolean sessionIsConnected() {
        return wampSession != null && wampSession.isConnected();
    }

    /**
     * Type 1 requests an X report over a whole group; client_index is left at its default and the
     * operator list restricts the report.
     */
    public void doGroupXReport(int operatorId, int groupId, ArrayList<Operator> operatorFilter) {
        CentralClosureRequest request = new CentralClosureRequest();
        request.type = 1;
        request.operator_id = operatorId;
        request.group_id = groupId;
        request.applicant_client_index = myselfNode.node_index;
        request.header = FiscalPrinterOptions.getIntestazioneCassa();
        request.operators_filter = operatorFilter;
        callRequestForCentralClosure(request);
    }

    /**
     * Type 2 requests a Z report over a whole group; no operator filter is sent.
     */
    public void doGroupZReport(int operatorId, int groupId) {
        CentralClosureRequest request = new CentralClosureRequest();
        request.type = 2;
        request.operator_id = operatorId;
        request.group_id = groupId;
        request.applicant_client_index = myselfNode.node_index;
        request.header = FiscalPrinterOptions.getIntestazioneCassa();
        callRequestForCentralClosure(request);
    }

    /**
     * Same as the group X report, but aimed at one client by index instead of a group.
     */
    public void doClientXReport(int operatorId, int clientIndex, ArrayList<Operator> operatorFilter) {
        CentralClosureRequest request = new CentralClosureRequest();
        request.type = 1;
        request.operator_id = operatorId;
        request.client_index = clientIndex;
        request.applicant_client_index = myselfNode.node_index;
        request.header = FiscalPrinterOptions.getIntestazioneCassa();
        request.operators_filter = operatorFilter;
        callRequestForCentralClosure(request);
    }

    /**
     * Same as the group Z report, but aimed at one client by index.
     */
    public void doClientZReport(int operatorId, int clientIndex) {
        CentralClosureRequest request = new CentralClosureRequest();
        request.type = 2;
        request.operator_id = operatorId;
        request.client_index = clientIndex;
        request.applicant_client_index = myselfNode.node_index;
        request.header = FiscalPrinterOptions.getIntestazioneCassa();
        callRequestForCentralClosure(request);
    }

    /**
     * Sends the user's answer from the confirmation dialog. It returns false only when no
     * connected session exists; true means the call was sent, not that the server accepted it.
     * Accepting locks the application, opens the lock dialog and reports 3; refusing reports -1
     * with "cc_deny_request".
     */
    public boolean sendResultOfCentralClosureConfirmation(CentralClosureSession session, boolean confirmation) {

        if (wampSession == null || !wampSession.isConnected()) {
            Context context = PosApplication.getInstance().getApplicationContext();
            sendNotification(context.getString(R.string.caution), context.getString(R.string.session_not_connected));
            return false;
        }

        // This local variable hides the field, so the status field keeps the value set by
        // syncClosureLocalLock (2) after this reply.
        int status;
        ResultError error = null;
        if (confirmation) {
            status = 3;
            lockPosApplication();

            Context context = PosApplication.getInstance().getApplicationContext();
            Intent startCentralClosureLockActivityIntent = new Intent(context, CentralClosureLockDialogActivity.class);
            startCentralClosureLockActivityIntent.putExtra("EXTRA_CENTRAL_CLOSURE_SESSION", session);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startCentralClosureLockActivityIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else {
            status = -1;
            error = new ResultError("cc_deny_request", "the request has been denied", "");
        }

        LocalClosureLockSyncRequest syncRequest = new LocalClosureLockSyncRequest();
        syncRequest.action = 1;
        syncRequest.client_index = myselfNode.node_index;
        syncRequest.session_id = session.id;
        syncRequest.status = status;
        syncRequest.error = error;

        Gson gson = new Gson();

        String data = gson.toJson(syncRequest);

        CompletableFuture<CallResult> resultFuture = wampSession.call(wampUriPrefix + ".syncLocalClosureLock", data);

        resultFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        resultFuture.thenAccept(result -> {
            // TODO gestione in caso di KO
            String jsonRes = (String) result.results.get(0);
            Log.d(LOG_TAG, String.format("syncLocalClosureLock result: %s", jsonRes));

        });

        return true;
    }

    /**
     * Asks the server to abort a central session; the local deletes happen later, when the abort
     * event comes back through onClosureLocalAbortPublish.
     */
    public void abortCentralClosure(int operatorId, int sessionId) {

        if (wampSession == null || !wampSession.isConnected()) {
            Context context = PosApplication.getInstance().getApplicationContext();
            sendNotification(context.getString(R.string.caution), context.getString(R.string.session_not_connected));
            return;
        }

        CentralClosureAbortRequest request = new CentralClosureAbortRequest();
        request.operator_id = operatorId;
        request.session_id = sessionId;

        Gson gson = new Gson();
        CompletableFuture<CallResult> resultFuture = wampSession.call(wampUriPrefix + ".requestForCentralClosureAbort", gson.toJson(request));

        resultFuture.handle((result, ex) -> {
            if (result != null) {
                return result;
            } else {
                Log.e(LOG_TAG, ex.getMessage());
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                return ex;
            }
        });

        resultFuture.thenAccept(result -> {
            // todo gestione parziale OK e KO?
            String jsonRes = result.results.get(0).toString();
            Log.d(LOG_TAG, String.format("requestForCentralClosureAbort result: %s", jsonRes));

            CentralClosureAbortResponse response = gson.fromJson(jsonRes, CentralClosureAbortResponse.class);
            // Only an error is acted on, by showing its message; a response without error produces
            // no feedback here.
            if (response.error != null) {
                Log.d(LOG_TAG, "Errori nella richiesta di aborto");
                Context context = PosApplication.getInstance().getApplicationContext();
                sendNotification(context.getString(R.string.caution), response.error.message);
            }
        });
    }

    /**
     * Inner class, so it uses the outer wampSession and sendNotification. It turns the print
     * task's outcome into a reply to the server for one central session and client.
     */
    class CentralClosurePrintListener implements PrintListener {

        int sessionId;
        int clientIndex;
        ChiusuraCentralizzataData chiusuraCentralizzataData;

        public CentralClosurePrintListener(int sessionId, int clientIndex, ChiusuraCentralizzataData chiusuraCentralizzataData) {
            this.sessionId = sessionId;
            this.clientIndex = clientIndex;
            this.chiusuraCentralizzataData = chiusuraCentralizzataData;
        }

        @Override
        public void handlePrintResponse(int action, Object data, Object extraData) {
            // Action 1 also saves the HTML report; every action, even if saving fails, is then
            // reported to the server as a success with a null error.
            if (action == 1) {
                try {
                    saveHtmlDocument(chiusuraCentralizzataData);
                } catch (IOException e) {
                    e.printStackTrace();
                    Context context = PosApplication.getInstance().getApplicationContext();
                    sendNotification(context.getString(R.string.caution), "Si è verificato un problema durante la creazione del report html");
                }
            }
            sendResponse(null);
        }

        /**
         * Sends the print result through syncCentalClosurePrintResult, with the procedure name
         * exactly as the server registers it; a null error means success.
         */
        private void sendResponse(ResultError resultError) {
            Log.d(LOG_TAG, "invio response al server dopo la stampa");
            SyncPrintCentralClosureRequest syncRequest = new SyncPrintCentralClosureRequest();

            syncRequest.session_id = this.sessionId;
            syncRequest.client_index = this.clientIndex;
            syncRequest.error = resultError;

            Gson gson = new Gson();
            String data = gson.toJson(syncRequest);
            Log.d(LOG_TAG, data);

            CompletableFuture<CallResult> resultFuture = wampSession.call(wampUriPrefix + ".syncCentalClosurePrintResult", data);

            resultFuture.handle((result, ex) -> {
                if (result != null) {
                    return result;
                } else {
                    Log.e(LOG_TAG, ex.getMessage());
                    Context context = PosApplication.getInstance().getApplicationContext();
                    sendNotification(context.getString(R.string.caution), context.getString(R.string.error_generic));
                    return ex;
                }
            });

            resultFuture.thenAccept(result -> {
                // TODO controllare validità della risposta
                String jsonRes = (String) result.results.get(0);
                Log.d(LOG_TAG, String.format("syncCentalClosurePrintResult result: %s", jsonRes));

            });
        }

        /**
         * A print failure is reported as "cc_print_error" and no HTML report is saved.
         */
        @Override
        public void handlePrintErrorResponse(int errorCode, Object details, Object extraData) {
            sendResponse(new ResultError("cc_print_error", "it was not possible to print", ""));
        }
    }

    /**
     * Writes the HTML form of the aggregated closure to the export directory and broadcasts its
     * absolute path to in-process listeners. If the directory cannot be created the method returns
     * silently without writing or broadcasting.
     */
    private void saveHtmlDocument(ChiusuraCentralizzataData chiusuraCentralizzataData) throws IOException {
        Context context = PosApplication.getInstance().getApplicationContext();
        final File dir = new File(Utils.getExportPath());
        dir.mkdirs();
        if (dir.exists()) {

            com.ixvibex.pos.documents.ChiusuraCentralizzataDataHtmlDocumentBuilder htmlDocumentBuilder = new com.ixvibex.pos.documents.ChiusuraCentralizzataDataHtmlDocumentBuilder();
            HtmlDocument htmlDocument = htmlDocumentBuilder.build(context, chiusuraCentralizzataData);

            // The file name is the upper-cased resource text plus the closure number, with "/"
            // turned to "-", spaces to "_" and ":" removed, and no extension. For example, text
            // "Report n " and number 7 → "REPORT N 7" → "REPORT_N_7".
            String name = context.getString(R.string.chiusura_fiscale_n).toUpperCase() + chiusuraCentralizzataData.number;
            name = name.replace("/", "-").replace(" ", "_").replace(":", "");
            final File file = new File(dir, name);

            FileOutputStream fStream = new FileOutputStream(file);
            OutputStreamWriter outStreamWriter = new OutputStreamWriter(fStream);

            outStreamWriter.append(htmlDocument.getDocument());
            // Closing the writer flushes the buffered text to the file before the path is
            // broadcast.
            outStreamWriter.close();
            fStream.close();

            Intent myIntent = new Intent("com.ixvibex.pos.central_closure.BROADCAST.SEND_REPORT").putExtra("com.ixvibex.pos.REPORT_FILE", file.getAbsolutePath());
            LocalBroadcastManager.getInstance(PosApplication.getInstance().getApplicationContext()).sendBroadcast(myIntent);

        }
    }
}
