/*
 * Drives a cash-handling device through its REST API: a Retrofit client adds a Bearer token to
 * each request, and device operations run as chains of asynchronous RxJava calls whose result
 * handlers start the next request. The field currentOperation, set by getCimaStatus, tells the
 * status, content, configuration and threshold handlers which step comes next, so it must stay
 * fixed while a chain runs. Long operations start with one request and are then polled every 300
 * ms until the device reports completed or faulted. Results reach callback fields, often posted to
 * the main looper, and a preferences record of the last payment lets a later login withdraw an
 * amount left by an unfinished payment.
 */
package it.rch.integration.cima;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.rch.integration.R;
import it.rch.integration.cima.callback.CimaDownloadCallback;
import it.rch.integration.cima.callback.CimaEmptyOutCallback;
import it.rch.integration.cima.callback.CimaLoginCallback;
import it.rch.integration.cima.callback.CimaPaymentCallback;
import it.rch.integration.cima.callback.CimaPrintScontrinoCallback;
import it.rch.integration.cima.callback.CimaRefillCallback;
import it.rch.integration.cima.callback.CimaResetCallback;
import it.rch.integration.cima.callback.CimaRitiroCassettoCallback;
import it.rch.integration.cima.callback.CimaStatusCallback;
import it.rch.integration.cima.callback.CimaTABKCallback;
import it.rch.integration.cima.callback.CimaThresholdCallback;
import it.rch.integration.cima.callback.CimaTransferCallback;
import it.rch.integration.cima.callback.CimaTransferKitCallback;
import it.rch.integration.cima.callback.CimaTrasferimentoInterface;
import it.rch.integration.cima.callback.CimaWithdrawCallback;
import it.rch.integration.cima.http.UnsafeHttpClient;
import it.rch.integration.cima.networkModel.CimaBasicResponse;
import it.rch.integration.cima.networkModel.CimaBasicStatus;
import it.rch.integration.cima.networkModel.CimaDispenseModel;
import it.rch.integration.cima.networkModel.CimaLoginModel;
import it.rch.integration.cima.networkModel.CimaStartResponse;
import it.rch.integration.cima.networkModel.cassetteCollection.CimaCassettoStatusResponse;
import it.rch.integration.cima.networkModel.configuration.CimaDeviceConfiguration;
import it.rch.integration.cima.networkModel.content.CimaContentAvailableResponse;
import it.rch.integration.cima.networkModel.content.CimaContentResponse;
import it.rch.integration.cima.networkModel.emptyOut.CimaEmptyOutBody;
import it.rch.integration.cima.networkModel.log.CimaLogResponse;
import it.rch.integration.cima.networkModel.networkEnum.CimaDeviceEnum;
import it.rch.integration.cima.networkModel.networkEnum.CimaNetworkErrorEnum;
import it.rch.integration.cima.networkModel.networkEnum.CimaStatusEnum;
import it.rch.integration.cima.networkModel.networkEnum.ModuleWorkmodeEnum;
import it.rch.integration.cima.networkModel.payment.CimaPaymentModel;
import it.rch.integration.cima.networkModel.payment.CimaPaymentStatusResponse;
import it.rch.integration.cima.networkModel.payment.CimaStopModel;
import it.rch.integration.cima.networkModel.refill.CimaRefillStatusResponse;
import it.rch.integration.cima.networkModel.status.CimaDeviceStatus;
import it.rch.integration.cima.networkModel.threshold.CimaThresholdAlertModel;
import it.rch.integration.cima.networkModel.threshold.CimaThresholdModel;
import it.rch.integration.cima.networkModel.transfer.CimaTransferBody;
import it.rch.integration.cima.networkModel.transferAllButKit.CimaGetTABKResponse;
import it.rch.integration.cima.networkModel.transferAllButKit.CimaTABKStartBody;
import it.rch.integration.cima.ui.CimaAlertDialog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Instances are made with new; the static instance field is replaced only by getInstance, when it
 * is missing or its URL or token differ from the calling object's.
 */
public class Cima {

    private int operatorId;
    /**
     * Supplies the string resources for user messages, the preferences file and the context handed
     * to CimaUtils when the downloaded log is written.
     */
    private Context ctx;


    /**
     * Preference key and values for the last payment: polling stores PENDING with the paid amount
     * on each update, and COMPLETED with 0 once the payment ends, is stopped or its pending amount
     * has started to be withdrawn; the login success path reads them back.
     */
    private static final String CIMA_LAST_PAYMENT_STATUS = "CIMA_LAST_PAYMENT_STATE";
    private static final String CIMA_LAST_PAYMENT_AMOUNT = "CIMA_LAST_PAYMENT_AMOUNT";
    private static final String CIMA_PAYMENT_COMPLETED = "CIMA_PAYMENT_COMPLETED";
    private static final String CIMA_PAYMENT_PENDING = "CIMA_PAYMENT_PENDING";

    /**
     * Private preferences file named by the cima_shared_pref resource; holds the last-payment
     * state and amount written by savePaymentState.
     */
    private SharedPreferences preferences;
    /**
     * Chooses the read timeout in getOkHttpClient: 90 seconds when true, 20 otherwise.
     */
    private Boolean isDebug;

    /**
     * Per-denomination capacities kept as strings; the coin entries are what getMaxCapacityByValue
     * returns as the maximum shown beside each refill list item.
     */
    public static final String CIMA_MAX_CAPACITY_BANKNOTES = "100"; //banconote
    public static final String CIMA_MAX_CAPACITY_SECURITY_POT = "350";
    public static final String CIMA_MAX_CAPACITY_1_CENT = "730";
    public static final String CIMA_MAX_CAPACITY_2_CENT = "650";
    public static final String CIMA_MAX_CAPACITY_5_CENT = "420";
    public static final String CIMA_MAX_CAPACITY_10_CENT = "500";
    public static final String CIMA_MAX_CAPACITY_20_CENT = "320";
    public static final String CIMA_MAX_CAPACITY_50_CENT = "220";
    public static final String CIMA_MAX_CAPACITY_1_EUR = "270";
    public static final String CIMA_MAX_CAPACITY_2_EUR = "200";


    private String cimaBaseUrl;

    /**
     * Single-thread pool wrapped as the scheduler given to
     * RxJavaCallAdapterFactory.createWithScheduler, which subscribes each Retrofit call on it;
     * createRetrofitClient makes a new pair of pools on every call.
     */
    private ExecutorService networkingExecutor;
    private ExecutorService postProcessingExecutor;

    /**
     * Read by HeaderInterceptor at each request to build the Bearer header, and compared by
     * getInstance.
     */
    private String cimaAuthToken;
    /**
     * Created lazily from retrofit by getService and then reused, so once it exists a later
     * createRetrofitClient call does not change the service in use.
     */
    private CimaRequest apiService;
    public Retrofit retrofit;

    /**
     * Callbacks for each operation, set through the setters below; many result handlers call the
     * one for their operation without a null check, so it must be registered before that operation
     * starts. Calls not posted through a Handler run on the thread that delivered the network
     * result.
     */
    public CimaPaymentCallback cimaPaymentCallback;
    public CimaLoginCallback cimaLoginCallback;
    public CimaRefillCallback cimaRefillCallback;
    public CimaRitiroCassettoCallback cimaCassettoCallback;
    public CimaEmptyOutCallback cimaEmptyOutCallback;
    public CimaStatusCallback cimaStatusCallback;
    public CimaTransferCallback cimaTransferCallback;
    public CimaTransferKitCallback cimaTransferKitCallback;
    public CimaThresholdCallback cimaThresholdCallback;
    public CimaResetCallback cimaResetCallback;
    public CimaTABKCallback cimaTABKCallback;
    public CimaDownloadCallback cimaDownloadCallback;
    public CimaWithdrawCallback cimaWithdrawCallback;
    public CimaPrintScontrinoCallback cimaPrintScontrinoCallback;
    public CimaTrasferimentoInterface cimaTrasferimentoInterface;

    /**
     * Last transfer-all-but-kit poll result, stored by onTransferKitUpdate and later handed to
     * onCimaTransferKitSuccess by onDeviceConfigUpdate for DEPOSITO_INCASSATO_BANCONOTE.
     */
    CimaRefillStatusResponse cimaAmountMoved;

    /**
     * Amount due, set by the caller before initCimaPayment and sent by startPayment;
     * cimaAmountPaid is reset there and raised by onPaymentPollingUpdate when the device reports a
     * larger deposit total.
     */
    public double cimaAmountToBePayed = 0;
    public double cimaAmountPaid = 0;
    /**
     * Set by onStopPaymentCompleted; while true, a completed payment status does not trigger
     * cimaPaymentCompleted. initCimaPayment clears both payment flags.
     */
    public boolean cimaPaymentCanceled = false;
    public boolean cimaPaymentCanceledWithImportHold = false;
    /**
     * Set once endRefill succeeds; from then on refill polls post the canceled message instead of
     * counts. startPollingRefill clears it.
     */
    public boolean cimaRefillCanceled = false;
    /**
     * Set after the single retry of a login that returned no token with userMandatory, so a second
     * empty token reports failure instead of retrying again.
     */
    boolean cimaLoggedTwice = false;
    /**
     * Lets the UI end cassette-collection polling: takeUntil checks it on each poll result, and
     * onRitiroCassettoPollingUpdate stops posting step messages while it is true.
     * startRitiroCassetta clears it.
     */
    public boolean stopPollingRitiroCassetta = false;
    /**
     * Main-looper handler for cassette-collection messages; assigned by getInstance or created
     * lazily in onRitiroCassettoPollingUpdate.
     */
    private Handler handler;
    /**
     * Text passed to onCimaWithdrawSuccess; built by the three-argument startWithdraw and kept
     * until the next such call, so a withdrawal started by startWithdrawFromPaymentFlow reports
     * the last note built.
     */
    private String cimaWithdrawNote = "";

    /**
     * Shared instance replaced by getInstance; getCimaInstance returns it, and it is null until
     * getInstance has run.
     */
    public static Cima instance;
    /**
     * Latest responses cached by their fetch handlers for later steps; for example
     * setStockIndexForContentAvailable needs cimaContentAvailable, cimaContent and
     * currentDeviceConfiguration all loaded first.
     */
    public CimaContentAvailableResponse cimaContentAvailable;
    public CimaDeviceStatus cimaDeviceStatus;
    public CimaContentResponse cimaContent;
    /**
     * Operation the running chain belongs to; onStatusUpdate switches on its ordinal, and the
     * content, configuration and threshold handlers compare it to choose their next request.
     */
    public CimaOperationEnum currentOperation;
    public List<CimaThresholdModel> currentThreshold;
    public List<CimaThresholdAlertModel> currentThresholdAlert;
    public List<CimaDeviceConfiguration> currentDeviceConfiguration;


    /**
     * Two-decimal formatter using the default locale; its output is both the refill list label and
     * the key looked up in getMaxCapacityByValue.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Refill bookkeeping keyed by denomination value: the initial map holds quantities when the
     * list is first built, the live map holds initial plus counted so far, and refilledContentMap
     * holds the last count the device reported. startRefill and stopCimaRefill clear all three.
     */
    private HashMap<Double, Integer> refillInitialContentAvailableMap = new HashMap<>();
    private HashMap<Double, Integer> refillLiveContentAvailableMap = new HashMap<>();
    private HashMap<Double, Integer> refilledContentMap = new HashMap<>();






    /**
     * Stores the settings, opens the preferences file and builds the Retrofit client at once,
     * while the service proxy waits for the first getService call; ctx and cimaBaseUrl must be
     * non-null because both are dereferenced here.
     */
    public Cima(String cimaBaseUrl, String cimaAuthToken, Boolean isDebug, int operatorId, Context ctx){
        this.cimaAuthToken = cimaAuthToken;
        this.isDebug = isDebug;
        this.ctx = ctx;

        if(!cimaBaseUrl.isEmpty()){
            this.cimaBaseUrl = cimaBaseUrl;
        }else{
            this.cimaBaseUrl = "";
        }
        this.operatorId = operatorId;
        preferences = ctx.getSharedPreferences(ctx.getString(R.string.cima_shared_pref), Context.MODE_PRIVATE);

        createRetrofitClient(cimaBaseUrl);

    }

    public static Cima getCimaInstance() {
        return instance;
    }

    /**
     * Replaces the static instance when none exists or when its base URL or token differ from this
     * object's, copying this object's settings into the new one, and returns the static instance;
     * the main-looper handler is assigned on this object on every call.
     */
    public Cima getInstance(){
        handler = new Handler(Looper.getMainLooper());
        if(instance == null || !instance.cimaBaseUrl.equals(cimaBaseUrl) || !Objects.equals(instance.cimaAuthToken, cimaAuthToken)){
            instance = new Cima(cimaBaseUrl, cimaAuthToken, isDebug, operatorId, ctx);
        }

        return instance;
    }

    ////// CIMA REGISTER CALLBACKS ///////////
    public void setCimaPaymentCallback(CimaPaymentCallback cimaPaymentCallback){
        this.cimaPaymentCallback = cimaPaymentCallback;
    }

    public void setCimaLoginCallback(CimaLoginCallback cimaLoginCallback){
        this.cimaLoginCallback = cimaLoginCallback;
    }

    public void setCimaRefillCallback(CimaRefillCallback cimaRefillCallback){
        this.cimaRefillCallback = cimaRefillCallback;
    }

    public void setCimaRitiroCassettoCallback(CimaRitiroCassettoCallback cimaCassettoSetGetCallback){
        this.cimaCassettoCallback = cimaCassettoSetGetCallback;
    }

    public void setCimaStatusCallback(CimaStatusCallback cimaStatusCallback){
        this.cimaStatusCallback = cimaStatusCallback;
    }

    public void setCimaTransferCallback(CimaTransferCallback cimaTransferCallback){
        this.cimaTransferCallback = cimaTransferCallback;
    }
    public void setCimaTransferimentoCallback(CimaTrasferimentoInterface cimaTrasferimentoInterface){
        this.cimaTrasferimentoInterface = cimaTrasferimentoInterface;
    }

    public void setCimaEmptyOutCallback(CimaEmptyOutCallback cimaEmptyOutCallback){
        this.cimaEmptyOutCallback = cimaEmptyOutCallback;
    }

    public void setCimaThresholdCallback(CimaThresholdCallback cimaThresholdCallback){
        this.cimaThresholdCallback = cimaThresholdCallback;
    }

    public void setCimaResetCallback(CimaResetCallback cimaResetCallback){
        this.cimaResetCallback = cimaResetCallback;
    }

    public void setCimaTransferKitCallback(CimaTransferKitCallback cimaTransferKitCallback){
        this.cimaTransferKitCallback = cimaTransferKitCallback;
    }
    public void setCimaTABKback(CimaTABKCallback cimaTABKCallback){
        this.cimaTABKCallback = cimaTABKCallback;
    }
    public void setCimaDownloadCallback(CimaDownloadCallback cimaDownloadCallback){
        this.cimaDownloadCallback = cimaDownloadCallback;
    }

    public void setCimaWithdrawCallback(CimaWithdrawCallback cimaWithdrawCallback){
        this.cimaWithdrawCallback = cimaWithdrawCallback;
    }

    public void setCimaPrintScontrinoCallback(CimaPrintScontrinoCallback cimaPrintScontrinoCallback){
        this.cimaPrintScontrinoCallback = cimaPrintScontrinoCallback;
    }

    public void setTrasferMap(HashMap<String, Integer> mappa){

    }

    /**
     * Builds a fresh pair of single-thread executors and a Retrofit instance on the client from
     * getOkHttpClient; any exception is caught and ignored, leaving retrofit as it was, which is
     * null on the first build.
     */
    public void createRetrofitClient(String baseUrl) {
        try {
            Gson gson = new GsonBuilder()
                    .create();
            networkingExecutor = Executors.newFixedThreadPool(1);
            postProcessingExecutor = Executors.newFixedThreadPool(1);

            RxJavaCallAdapterFactory factory = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.from(networkingExecutor));

            if(baseUrl.isEmpty()){
                baseUrl = "NULL";
            }

            String BASE_URL = "https://" + baseUrl;

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(factory)
                    .client(getOkHttpClient())
                    .build();
        } catch (Exception e) {
        }
    }

    /**
     * Creates the CimaRequest proxy on first use and reuses it afterwards; retrofit must have been
     * built successfully before this runs.
     */
    public CimaRequest getService() {
        if (apiService == null) {
            apiService = retrofit.create(CimaRequest.class);
        }

        return apiService;
    }

    /**
     * Adds an Authorization Bearer header from the current cimaAuthToken to every outgoing
     * request, leaving the rest of the request unchanged.
     */
    private class HeaderInterceptor implements Interceptor {

        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.addHeader("Authorization", "Bearer " + cimaAuthToken);

            Request customHeaderRequest = requestBuilder.build();
            return chain.proceed(customHeaderRequest);
        }
    }

    /**
     * Starts from the builder of UnsafeHttpClient.Companion.getUnsafeOkHttpClient, then sets a 10
     * s connect timeout, the read timeout chosen by isDebug, full body logging and the header
     * interceptor. Application interceptors run in the order added, so the logger sees each
     * request before the Authorization header is added. Any exception is rethrown wrapped in a
     * RuntimeException.
     */
    private OkHttpClient getOkHttpClient() {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = UnsafeHttpClient.Companion.getUnsafeOkHttpClient();

            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(isDebug ? (90) : 20, TimeUnit.SECONDS);
            builder.addInterceptor(interceptor);
            builder.addInterceptor(new HeaderInterceptor());

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills the given format resource with three two-decimal amounts in order: due, paid, due
     * again. With 12.5 due and 5 paid the arguments are 12.50, 5.00 and 12.50, with the decimal
     * separator of the default locale.
     */
    public String getStartingMessage(int format) {
        return String.format(ctx.getString(format), new DecimalFormat("0.00").format(cimaAmountToBePayed), new DecimalFormat("0.00").format(cimaAmountPaid), new DecimalFormat("0.00").format(cimaAmountToBePayed));
    }


    /////// ============================ LOGIN FLOW =========================================

    public void loginToCima(){
        // Logs in with a fixed app id and a user name made of TestUser- plus the current Date's
        // toString; the response goes to onLoginCimaSuccess and any error to handleCimaLoginError.
        getService().login(new CimaLoginModel("devAppId", "TestUser-" + Calendar.getInstance().getTime()))
                .subscribeOn(Schedulers.io())
                .map(cimaLoginResponse -> cimaLoginResponse)
                .subscribe(this::onLoginCimaSuccess, this::handleCimaLoginError);
    }

    /**
     * Logs the error and posts the login failure text to the login callback on the main looper, if
     * one is registered.
     */
    private void handleCimaLoginError(Throwable throwable){
        Log.e("CIMA", "ERROR -> " + throwable.getMessage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if(cimaLoginCallback != null){
                    cimaLoginCallback.onCimaLoginFailure(ctx.getString(R.string.cima_login_error));
                }
            }
        });
    }

    /**
     * Without a token, a first userMandatory error triggers one retry and an empty token after
     * that retry reports failure; any other error on the first attempt reports nothing. With a
     * token, success is posted and, if the stored payment state is not COMPLETED, a withdrawal of
     * the stored amount is started so money taken by an interrupted payment is dispensed.
     */
    private void onLoginCimaSuccess(CimaLoginModel.CimaLoginResponse cimaLoginResponse){
        if(cimaLoginResponse.token == null || cimaLoginResponse.token.isEmpty()){
            if(cimaLoggedTwice){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        cimaLoginCallback.onCimaLoginFailure(ctx.getString(R.string.cima_login_error));
                    }
                });
            }
            if(cimaLoginResponse.errorDescription == CimaNetworkErrorEnum.userMandatory && !cimaLoggedTwice){
                loginToCima();
                cimaLoggedTwice = true;
            }
        }else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    cimaLoginCallback.onCimaLoginSuccess(cimaLoginResponse.token);
                }
            });

            // A pending record means the previous payment never reached a terminal status or a
            // successful stop.
            if(!Objects.equals(getLastPaymentState(), CIMA_PAYMENT_COMPLETED)){
                // The stored float is widened to double; a saved 7.5 starts a 7.50 EUR withdrawal.
                getService().startWithdrawal(new CimaPaymentModel("EUR", (double) getLastPaymentAmount()))
                        .subscribeOn(Schedulers.io())
                        .map(cimaStartResponse -> cimaStartResponse)
                        .subscribe(this::onWithdrawlStarted, this::handleCimaError);
            }

        }

    }

    /**
     * Marks the pending payment as settled once the withdrawal has started, so the next login does
     * not withdraw it again.
     */
    private void onWithdrawlStarted(CimaStartResponse cimaStartResponse){
        savePaymentState(CIMA_PAYMENT_COMPLETED, 0);
    }
    ///////////// ======================== PAYMENT FLOW ===============================

    public void initCimaPayment(){
        // Resets the paid total and both cancel flags, refreshes the customer message, then checks
        // device status; the status handler starts the payment only when the device allows it.
        // cimaAmountToBePayed must already be set.
        cimaPaymentCanceled = false;
        cimaPaymentCanceledWithImportHold = false;
        cimaAmountPaid = 0;
        updateClientMessage();
        getCimaStatus(CimaOperationEnum.PAYMENT);
    }


    /// ------ STATUS ----------

    public void getCimaStatus(CimaOperationEnum call){
        // Stored before the request because onStatusUpdate and every later handler of the chain
        // branch on it.
        currentOperation = call;
        getService().getDeviceStatus()
                .subscribeOn(Schedulers.io())
                .map(cimaDeviceStatus -> cimaDeviceStatus)
                .subscribe(this::onStatusUpdate, this::handleCimaError);
    }

    /**
     * Receives the device status and, for the operation being run, either starts the next step or
     * reports why the device cannot do it. Callbacks here are called directly on the delivering
     * thread, not posted. Adding, removing or reordering CimaOperationEnum constants shifts the
     * ordinals these cases match.
     */
    private void onStatusUpdate(CimaDeviceStatus cimaDeviceStatus){
        // cases are CimaOperationEnum ordinals
        switch (currentOperation.ordinal()){
            // This branch stores the status and moves on to threshold alerts without checking
            // availability; the stored status is what onDeviceConfigUpdate later reports for
            // STATO.
            case 17:
                this.cimaDeviceStatus = cimaDeviceStatus;
                getThresholdAlert();
                break;
            // Each remaining branch requires its availability flag to be executable and the global
            // status not busy; otherwise the mapped status text is shown, so a busy device yields
            // the busy text followed by a line with its code.
            case 2:
                if(cimaDeviceStatus.operationsAvailability.refill == CimaDeviceStatus.OperationsAvailabilityEnum.executable && cimaDeviceStatus.deviceStatus.globalStatus != CimaDeviceEnum.busy){
                    // Refill first needs the available content, which onContentAvailableUpdate
                    // then uses to start the refill.
                    getContentAvailable();
                }else{
                    cimaStatusCallback.showCimaStatusError(handleCimaErrorMessage(cimaDeviceStatus.deviceStatus.globalStatus));
                }
                break;
            case 1:
                if(cimaDeviceStatus.operationsAvailability.payment == CimaDeviceStatus.OperationsAvailabilityEnum.executable && cimaDeviceStatus.deviceStatus.globalStatus != CimaDeviceEnum.busy) {
                    startPayment();
                }else{
                    // Payment failures go to the payment callback; the other branches report
                    // through cimaStatusCallback.
                    cimaPaymentCallback.showCimaStatusError(handleCimaErrorMessage(cimaDeviceStatus.deviceStatus.globalStatus));
                }
                break;
            case 11:
                if(cimaDeviceStatus.operationsAvailability.cassetteCollection == CimaDeviceStatus.OperationsAvailabilityEnum.executable && cimaDeviceStatus.deviceStatus.globalStatus != CimaDeviceEnum.busy){
                    startRitiroCassetta();
                }else{
                    cimaStatusCallback.showCimaStatusError(handleCimaErrorMessage(cimaDeviceStatus.deviceStatus.globalStatus));
                }
                break;
            case 27:
                if(cimaDeviceStatus.operationsAvailability.withdrawal == CimaDeviceStatus.OperationsAvailabilityEnum.executable && cimaDeviceStatus.deviceStatus.globalStatus != CimaDeviceEnum.busy){
                    // Only asks the UI for an amount; the withdrawal request itself is sent by the
                    // three-argument startWithdraw.
                    startWithdraw(true);
                }else{
                    cimaStatusCallback.showCimaStatusError(handleCimaErrorMessage(cimaDeviceStatus.deviceStatus.globalStatus));
                }
                break;
            case 10:
                if(cimaDeviceStatus.operationsAvailability.emptyOut == CimaDeviceStatus.OperationsAvailabilityEnum.executable && cimaDeviceStatus.deviceStatus.globalStatus != CimaDeviceEnum.busy){
                    // Empty-out and transfer both begin by loading content; onContentUpdate picks
                    // the next step from currentOperation.
                    getContent();
                }else{
                    cimaStatusCallback.showCimaStatusError(handleCimaErrorMessage(cimaDeviceStatus.deviceStatus.globalStatus));
                }
                break;
            case 21:
                if(cimaDeviceStatus.operationsAvailability.reset== CimaDeviceStatus.OperationsAvailabilityEnum.executable && cimaDeviceStatus.deviceStatus.globalStatus != CimaDeviceEnum.busy){
                    startReset();
                }else{
                    cimaStatusCallback.showCimaStatusError(handleCimaErrorMessage(cimaDeviceStatus.deviceStatus.globalStatus));
                }
                break;
            case 12:
                if(cimaDeviceStatus.operationsAvailability.transferAllButKit == CimaDeviceStatus.OperationsAvailabilityEnum.executable && cimaDeviceStatus.deviceStatus.globalStatus != CimaDeviceEnum.busy){
                    // Signals readiness only; the transfer itself starts when
                    // transferAllButKitPost is called.
                    cimaTransferKitCallback.onCimaTransferKitUpdate(true);
                }else{
                    cimaStatusCallback.showCimaStatusError(handleCimaErrorMessage(cimaDeviceStatus.deviceStatus.globalStatus));
                }
                break;
            case 8:
                if(cimaDeviceStatus.operationsAvailability.transfer == CimaDeviceStatus.OperationsAvailabilityEnum.executable && cimaDeviceStatus.deviceStatus.globalStatus != CimaDeviceEnum.busy){
                    getContent();
                }else{
                    cimaStatusCallback.showCimaStatusError(handleCimaErrorMessage(cimaDeviceStatus.deviceStatus.globalStatus));
                }
                break;
            // Any other ordinal does nothing, so the chain stops here.
            default:
                break;
        }
    }



    //// --------- DEVICE CONFIG ---------
    public void getDeviceConfig(){
        // Fetches the module configuration; onDeviceConfigUpdate stores it and continues according
        // to currentOperation.
        getService().getDeviceInfoConfiguration()
                .subscribeOn(Schedulers.io())
                .map(cimaDeviceConfigurations -> cimaDeviceConfigurations)
                .subscribe(this::onDeviceConfigUpdate, this::handleCimaError);
    }

    /**
     * Final step of several chains: SVUOTAMENTO and DEPOSITO_LIBERO_IN_CASSETTA compute stock
     * indexes from the cached content before showing their screens, STATO reports the cached
     * status, and DEPOSITO_INCASSATO_BANCONOTE reports the last transfer result. Any other
     * operation only stores the configuration.
     */
    private void onDeviceConfigUpdate(List<CimaDeviceConfiguration> cimaDeviceConfigurations) {
        currentDeviceConfiguration = cimaDeviceConfigurations;
        if (currentOperation == CimaOperationEnum.SVUOTAMENTO) {
            setStockIndexForContentAvailable();
            // showEmptyOutStockSelector computes the stock indexes again before posting the
            // selector.
            showEmptyOutStockSelector();
        } else if (currentOperation == CimaOperationEnum.DEPOSITO_LIBERO_IN_CASSETTA) {
            setStockIndexForContentAvailable();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cimaTrasferimentoInterface.setLists();
                }
            });
        } else if (currentOperation == CimaOperationEnum.STATO) {
            cimaStatusCallback.onCimaStatusUpdate(cimaDeviceStatus);
        }else if (currentOperation == CimaOperationEnum.DEPOSITO_INCASSATO_BANCONOTE){
            cimaTransferKitCallback.onCimaTransferKitSuccess(cimaAmountMoved);
        }
    }



    //// -------- CONTENT -----------
    public void getContent(){
        // Loads the device content; onContentUpdate caches it and continues for SVUOTAMENTO,
        // STATO, DEPOSITO_LIBERO_IN_CASSETTA and DEPOSITO_INCASSATO_BANCONOTE.
        getService().getContent()
                .subscribeOn(Schedulers.io())
                .map(cimaContentResponse -> cimaContentResponse)
                .subscribe(this::onContentUpdate, this::handleCimaError);
    }

    /**
     * Loads the available content; onContentAvailableUpdate caches it and picks the next step.
     */
    public void getContentAvailable(){
        getService().getContentAvailable()
                .subscribeOn(Schedulers.io())
                .map(cimaContentResponse -> cimaContentResponse)
                .subscribe(this::onContentAvailableUpdate, this::handleCimaError);
    }

    private void onContentUpdate(CimaContentResponse cimaContentResponse){
        cimaContent = cimaContentResponse;
        // These operations need both content snapshots, so the available content is loaded next,
        // while DEPOSITO_INCASSATO_BANCONOTE goes straight to the configuration.
        if(currentOperation == CimaOperationEnum.SVUOTAMENTO || currentOperation == CimaOperationEnum.STATO || currentOperation == CimaOperationEnum.DEPOSITO_LIBERO_IN_CASSETTA) {
            getContentAvailable();
        }else if(currentOperation == CimaOperationEnum.DEPOSITO_INCASSATO_BANCONOTE) {
            getDeviceConfig();
        }
    }

    /**
     * Routes STATO, DEPOSITO_LIBERO_IN_CASSETTA and SVUOTAMENTO to the configuration fetch, REFILL
     * to startRefill, and VISUALIZZA_SOGLIE_AVVISO or PAYMENT to the threshold alerts; PAYMENT
     * arrives here after its payment reached a terminal status.
     */
    private void onContentAvailableUpdate(CimaContentAvailableResponse cimaContentResponse){
        cimaContentAvailable = cimaContentResponse;
        if(currentOperation == CimaOperationEnum.STATO){
            getDeviceConfig();
        }else if(currentOperation == CimaOperationEnum.DEPOSITO_LIBERO_IN_CASSETTA || currentOperation == CimaOperationEnum.SVUOTAMENTO){
            getDeviceConfig();
        }else if(currentOperation == CimaOperationEnum.REFILL){
            startRefill();
        }else if(currentOperation == CimaOperationEnum.VISUALIZZA_SOGLIE_AVVISO || currentOperation == CimaOperationEnum.PAYMENT){
            getThresholdAlert();
        }
    }

    /**
     * Passes both content lists and the configuration to CimaUtils.setStockIndex; all three cached
     * fields must have been loaded by the earlier steps of the chain.
     */
    private void setStockIndexForContentAvailable(){
        CimaUtils.INSTANCE.setStockIndex(cimaContentAvailable.deviceContent, cimaContent.deviceContent, currentDeviceConfiguration);
    }

    public CimaContentAvailableResponse getCimaContentAvailble(){
        return cimaContentAvailable;
    }

    // --------- PAYMENT ------------

    public void startPayment(){
        // Shows the starting message, then opens a payment for the due amount in EUR; only the
        // transaction id reaches onPaymentUpdate.
        cimaPaymentCallback.showCimaStartingPaymentMessage(getStartingMessage(R.string.cima_payment_dialog_format));
        getService().startPayment(new CimaPaymentModel("EUR", cimaAmountToBePayed))
                .subscribeOn(Schedulers.io())
                .map(cimaTransactionResponse -> cimaTransactionResponse.transactionId)
                .subscribe(this::onPaymentUpdate, this::handleCimaError);
    }


    ////// ----- PAYMENT POLLING -------
    public void startPollingPayment(){
        // The same Retrofit observable is resubscribed on each tick, and each subscription sends a
        // new status request.
        Observable statusResponse = getService().getPaymentStatus();

        // Ticks every 300 ms; takeUntil passes the first completed or faulted status to the
        // subscriber and then ends the stream, which stops the timer.
        Observable.interval(300, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override public Observable<?> call(Long aLong) {
                        return statusResponse;
                    }
                })
                .takeUntil(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object it) {
                        CimaPaymentStatusResponse res = (CimaPaymentStatusResponse) it;
                        return (res.status == CimaStatusEnum.completed || res.status == CimaStatusEnum.faulted);
                    }
                })
                .subscribe(this::onPaymentPollingUpdate, this::handleCimaPollingPaymentError);
    }

    /**
     * Asks the device to stop the payment with the caller's rollback choice; success marks the
     * payment canceled and settled.
     */
    public void stopCimaPayment(boolean rollback){
        getService().stopPaymentFlow(new CimaStopModel(rollback))
                .subscribeOn(Schedulers.io())
                .map(cimaPaymentStatusResponse -> cimaPaymentStatusResponse)
                .subscribe(this::onStopPaymentCompleted, this::handleCimaError);
    }

    /**
     * An error ends the polling stream and shows the generic payment error directly on the
     * delivering thread.
     */
    public void handleCimaPollingPaymentError(Throwable throwable){
        cimaPaymentCallback.showCimaError(ctx.getString(R.string.cima_payment_error));
    }

    /**
     * Forwards each status, sums depositTotal into the paid figure and saves it as pending, so an
     * interrupted app leaves a record that the login success path acts on. Deposits of 5.00 and
     * 2.50 give 7.50, and a later smaller sum never lowers cimaAmountPaid.
     */
    public void onPaymentPollingUpdate(Object item){
        CimaPaymentStatusResponse res = (CimaPaymentStatusResponse) item;

        cimaPaymentCallback.onPaymentPollingUpdate(res);

        double partialImportPayed = 0;
        for(CimaPaymentModel cimaPaymentModel : res.depositTotal){
            partialImportPayed = partialImportPayed + cimaPaymentModel.amount;
        }
        if(partialImportPayed > cimaAmountPaid){
            cimaAmountPaid = partialImportPayed;
        }

        updateClientMessage();
        savePaymentState(CIMA_PAYMENT_PENDING, (float) cimaAmountPaid);
        // A completion after a successful stop request is not reported as a payment.
        if(res.status == CimaStatusEnum.completed && !cimaPaymentCanceled){
            cimaPaymentCallback.cimaPaymentCompleted(cimaAmountPaid);
        }else if(res.status == CimaStatusEnum.faulted){
            cimaPaymentCallback.cimaPaymentFailed(res);
        }

        // On either terminal status the record is cleared and the available content reloaded,
        // which leads to the threshold-alert check for PAYMENT.
        if(res.status == CimaStatusEnum.completed || res.status == CimaStatusEnum.faulted) {
            savePaymentState(CIMA_PAYMENT_COMPLETED, 0);

            getContentAvailable();

        }

    }

    private void onStopPaymentCompleted(CimaBasicResponse cimaPaymentStatusResponse){
        cimaPaymentCanceled = true;
        savePaymentState(CIMA_PAYMENT_COMPLETED, 0);
    }


    /**
     * A zero transaction id means the payment did not open, and the callback receives a null
     * message.
     */
    private void onPaymentUpdate(Integer transactionId){
        if(transactionId != 0){
            startPollingPayment();
        }else{
            cimaPaymentCallback.showCimaError(null);
        }
    }

    /** The errorDescription of the server's error reply, or the generic payment error when there is none. */
    private String cimaErrorMessage(Throwable throwable){
        String errorDescription = null;
        try {
            // A non-HTTP error fails the cast and a body without a string errorDescription fails
            // the lookup; both fall through to the generic message.
            JSONObject jObjError = new JSONObject(((HttpException) throwable).response().errorBody().string());
            errorDescription = (String) jObjError.get("errorDescription");
        } catch (Exception e) {

        }
        return errorDescription != null ? errorDescription : ctx.getString(R.string.cima_payment_error);
    }

    /**
     * Shared error handler: logs, reads the server message before posting, then shows it through
     * the first registered callback among payment, status and login.
     */
    private void handleCimaError(Throwable throwable){
        Log.e("CIMA", "ERROR -> " + throwable.getMessage());

        final String message = cimaErrorMessage(throwable);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if(cimaPaymentCallback != null){
                    cimaPaymentCallback.showCimaError(message);
                }else if(cimaStatusCallback != null){
                    cimaStatusCallback.showCimaStatusError(message);
                }else if(cimaLoginCallback != null){
                    cimaLoginCallback.onCimaLoginFailure(message);
                }
            }
        });
    }

    /**
     * Posts a refresh of the customer message to the main looper; the payment callback must be
     * registered.
     */
    private void updateClientMessage(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaPaymentCallback.updateClientMessage();
            }
        });
    }

    /**
     * Builds the text for a failed status code: the generic text with the code, or for
     * requestedDispensationNotAvailable the change-not-available text with the amount to two
     * decimals, so 3.2 becomes 3.20.
     */
    public String handleCimaErrorMessage(CimaStatusEnum errorCode, double amount){
        String errorDescription = String.format(ctx.getString(R.string.cima_payment_error_with_code), errorCode.toString());
        if(errorCode == CimaStatusEnum.requestedDispensationNotAvailable){
            errorDescription = String.format(ctx.getString(R.string.cima_payment_error_resto_not_available), new DecimalFormat("0.00").format(amount));
        }
        return errorDescription;
    }

    /**
     * Maps the global device status to its text, falling back to the generic payment error, then
     * appends a line with the status; offline gives the offline text, a newline and the code line
     * filled with the enum's toString.
     */
    private String handleCimaErrorMessage(CimaDeviceEnum errorCode){
        String errorDescription = ctx.getString(R.string.cima_payment_error);
        if(errorCode == CimaDeviceEnum.ko){
            errorDescription = ctx.getString(R.string.cima_device_error_ko);
        }else if(errorCode == CimaDeviceEnum.partiallyWorking){
            errorDescription = ctx.getString(R.string.cima_device_error_partiallyWorking);
        }else if(errorCode == CimaDeviceEnum.busy){
            errorDescription = ctx.getString(R.string.cima_device_error_busy);
        }else if(errorCode == CimaDeviceEnum.offline){
            errorDescription = ctx.getString(R.string.cima_device_error_offline);
        }else if(errorCode == CimaDeviceEnum.warning){
            errorDescription = ctx.getString(R.string.cima_device_error_warning);
        }else if(errorCode == CimaDeviceEnum.warningCIT){
            errorDescription = ctx.getString(R.string.cima_device_error_warningCIT);
        }else if(errorCode == CimaDeviceEnum.technicalInterventionRequired){
            errorDescription = ctx.getString(R.string.cima_device_error_technicalInterventionRequired);
        }
        errorDescription += "\n" +String.format(ctx.getString(R.string.cima_payment_code_placeholder), errorCode.toString());
        return errorDescription;
    }

    ///////// ------ REFILL --------///////

    private List<CimaAlertDialog.RefillItem> getContentAvailableRefillList(){

        // The maps are filled from cimaContentAvailable only when the live map is empty, which
        // after a clear is the first call, so later calls show the live quantities.
        if(refillLiveContentAvailableMap.isEmpty()){
            for(CimaContentAvailableResponse.CimaContentModel item : cimaContentAvailable.deviceContent){
                refillLiveContentAvailableMap.put(item.denomination.value, item.quantity);
                refillInitialContentAvailableMap.put(item.denomination.value , item.quantity);
            }
        }

        // TreeMap orders the items by ascending denomination.
        TreeMap<Double, Integer> orderedRefillLiveContentAvailableMap = new TreeMap<Double, Integer>(refillLiveContentAvailableMap);

        List<CimaAlertDialog.RefillItem> itemList = new ArrayList<>();
        for (Map.Entry<Double, Integer> entry : orderedRefillLiveContentAvailableMap.entrySet()){
            // The label is the formatted value plus the euro sign, and the same formatted string
            // is the capacity key, so capacities match only where the default locale uses a comma;
            // any other string gets 100.
            itemList.add(new CimaAlertDialog.RefillItem(df.format(entry.getKey()) + " €", entry.getValue(), getMaxCapacityByValue(df.format(entry.getKey()))));
        }

        return itemList;
    }

    public void startRefill(){
        // Clears the refill maps, posts a zero-amount message with the list rebuilt from
        // cimaContentAvailable, then starts the refill; polling begins once the start request
        // returns.
        final String msg = String.format(ctx.getString(R.string.cima_payment_refill_msg), df.format(0), df.format(0));
        refillInitialContentAvailableMap.clear();
        refillLiveContentAvailableMap.clear();
        refilledContentMap.clear();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaRefillCallback.onCimaRefillUpdate(msg, getContentAvailableRefillList());
            }
        });

        getService().startRefill()
                .subscribeOn(Schedulers.io())
                .map(cimaTransactionResponse -> cimaTransactionResponse.transactionId)
                .subscribe(this::onStartRefill, this::handleCimaError);
    }


    /**
     * The transaction id is not checked, so polling starts on any successful start response.
     */
    private void onStartRefill(Integer transactionId){
        startPollingRefill();

    }

    ////// ----- REFILL POLLING -------
    public void startPollingRefill(){
        // Clears the cancel flag so a previous stop does not hide the new counts.
        cimaRefillCanceled =  false;
        Observable statusResponse = getService().getRefillStatus();

        Observable.interval(300, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override public Observable<?> call(Long aLong) {
                        return statusResponse;
                    }
                })
                .takeUntil(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object it) {
                        CimaRefillStatusResponse res = (CimaRefillStatusResponse) it;
                        return (res.status == CimaStatusEnum.completed || res.status == CimaStatusEnum.faulted);
                    }
                })
                .subscribe(this::onRefillPollingUpdate, this::handleCimaPollingRefillError);
    }

    private void handleCimaPollingRefillError(Throwable throwable){
        cimaRefillCallback.onCimaRefillError();
    }

    private void onRefillPollingUpdate(Object item){
        CimaRefillStatusResponse res = (CimaRefillStatusResponse) item;
        // After endRefill succeeds, each remaining poll shows the canceled message with an empty
        // list.
        if(cimaRefillCanceled){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    cimaRefillCallback.onCimaRefillUpdate(ctx.getString(R.string.cima_payment_operation_canceled), new ArrayList<>());
                }
            });
        }else {

            DecimalFormat df = new DecimalFormat("0.00");
            String msg = "";
            double importCaricato = 0.0;
            // Builds one line per counted denomination and the total loaded; 4 pieces of 0.50 and
            // 2 of 1.00 give a total of 4.00.
            if (res.counting != null) {
                for( CimaDispenseModel payment : res.counting) {
                    msg += String.format("%s € (%d pz.)\n", df.format(payment.denomination.value), payment.quantity);
                    importCaricato += payment.denomination.value * payment.quantity;
                    //AGGIORNO IL MAPP PER LA LISTA

                    if(!(refilledContentMap.containsKey(payment.denomination.value) && refilledContentMap.get(payment.denomination.value) == payment.quantity)) {
                        // The live quantity is the initial quantity plus the count so far, so 40
                        // initial and 3 counted gives 43; it is rewritten only when that
                        // denomination's count changed since the previous poll.
                        refillLiveContentAvailableMap.put(payment.denomination.value, refillInitialContentAvailableMap.get(payment.denomination.value)+payment.quantity);
                    }

                    // Remembers this count for the comparison on the next poll.
                    refilledContentMap.put(payment.denomination.value, payment.quantity);
                }
            }
            final String countingMsg = String.format(ctx.getString(R.string.cima_payment_refill_msg), msg, df.format(importCaricato));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    cimaRefillCallback.onCimaRefillUpdate(countingMsg, getContentAvailableRefillList());
                }
            });
        }

        // Success is reported directly on the delivering thread, also after a cancel.
        if(res.status == CimaStatusEnum.completed) {
            cimaRefillCallback.onCimaRefillSuccess();
        }
    }


    public void stopCimaRefill(){
        // Clears the refill maps before asking the device to end the refill; polling keeps running
        // until the device reports completed or faulted.
        refillLiveContentAvailableMap.clear();
        refillInitialContentAvailableMap.clear();
        refilledContentMap.clear();

        getService().endRefill()
                .subscribeOn(Schedulers.io())
                .map(cimaPaymentStatusResponse -> cimaPaymentStatusResponse)
                .subscribe(this::onStopRefillCompleted, this::handleCimaError);
    }

    private void onStopRefillCompleted(CimaBasicResponse cimaPaymentStatusResponse){
        cimaRefillCanceled = true;
    }
    /////////////// =============================================== RITIRO CASSETTA ==============================================

    public void startRitiroCassetta(){
        // Clears the stop flag, starts the collection and begins polling once the start response
        // arrives.
        stopPollingRitiroCassetta = false;
        getService().startCassetteCollection()
                .subscribeOn(Schedulers.io())
                .map(cimaPaymentStatusResponse -> cimaPaymentStatusResponse)
                .subscribe(this::onStartRitiroCassetta, this::handleCimaError);
    }

    private void onStartRitiroCassetta(CimaStartResponse cimaStartResponse){
        startPollingRitiroCassetta();
    }

    ///// -------- RITIRO CASSETTO POLLING --------

    private void startPollingRitiroCassetta(){
        // Polls collection status every 300 ms until it completes, faults or
        // stopPollingRitiroCassetta is set; the result that meets the condition is still
        // delivered.
        Observable statusResponse = getService().getCassetteCollectionStatus();

        Observable.interval(300, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override public Observable<?> call(Long aLong) {
                        return statusResponse;
                    }
                })
                .takeUntil(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object it) {
                        CimaCassettoStatusResponse res = (CimaCassettoStatusResponse) it;
                        return (res.status == CimaStatusEnum.completed || res.status == CimaStatusEnum.faulted || stopPollingRitiroCassetta);
                    }
                })
                .subscribe(this::onRitiroCassettoPollingUpdate, this::handleCimaPollingRitiroCassettoError);
    }

    private void handleCimaPollingRitiroCassettoError(Throwable throwable){
        cimaCassettoCallback.onCimaRitiroError();
    }

    /**
     * Turns each collection step into an instruction posted to the UI and requests the hook
     * release when the device asks for it; steps not listed produce no message. Completion and
     * fault are reported directly, also after a stop.
     */
    private void onRitiroCassettoPollingUpdate(Object item) {
        CimaCassettoStatusResponse res = (CimaCassettoStatusResponse) item;

        // getInstance may not have run on this object, so the handler is created here when
        // missing.
        if(handler == null){
            handler = new Handler(Looper.getMainLooper());
        }

        if(!stopPollingRitiroCassetta) {

            switch (res.cassetteCollectionStatus) {
                case askCassetteHookRelease:
                   // The release response and its error are ignored; later polls show the
                   // following step.
                   releaseCassettoHook();
                      break;
                case waitingCassetteRemoval:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cimaCassettoCallback.onCimaRitiroUpdate(ctx.getString(R.string.cima_payment_ritiro_cassetto_remove_cassetto));
                        }
                    });
                    break;
                case insertCassetteAndCloseCover:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cimaCassettoCallback.onCimaRitiroUpdate(ctx.getString(R.string.cima_payment_ritiro_cassetto_insert_cassett));
                        }
                    });
                    break;
                case waitingCoverOpen:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cimaCassettoCallback.onCimaRitiroUpdate(ctx.getString(R.string.cima_payment_ritiro_cassetto_open_cover));
                        }
                    });
                    break;
            }
        }

        if (res.status == CimaStatusEnum.completed) {
            cimaCassettoCallback.onCimaRitiroSuccess();
        } else if (res.status == CimaStatusEnum.faulted) {
            cimaCassettoCallback.onCimaRitiroError();
        }

    }

    /////////////// ASK CASSETTO HOOK RELEASE ////////////////////
     private void releaseCassettoHook(){
         getService().releaseCassetto()
                 .subscribeOn(Schedulers.io())
                 .map(cimaPaymentStatusResponse -> cimaPaymentStatusResponse)
                 .subscribe(this::onHookReleased, this::handleCimaHookError);
     }

     // ---- HOOK RELEASED ------
    private void onHookReleased(CimaBasicResponse basicResponse){

    }

    private void handleCimaHookError(Throwable t){

    }

    /////////////// =============================================== EMPTY OUT ==============================================

    public void showEmptyOutStockSelector(){
        // Recomputes stock indexes, then posts the selector prompt with the flag true, while
        // onEmptyOutStarted later posts the progress text with false.
        setStockIndexForContentAvailable();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaEmptyOutCallback.onCimaEmptyOutUpdate(ctx.getString(R.string.cima_emptyout_popup_msg), true);
            }
        });
    }

    public void startEmptyOut(List<Integer> indexes){
        // Empties the stocks whose indexes the caller chose; once started, onEmptyOutStarted posts
        // progress and polls until a terminal status.
        getService().startEmptyOut(new CimaEmptyOutBody(indexes))
                .subscribeOn(Schedulers.io())
                .map(cimaPaymentStatusResponse -> cimaPaymentStatusResponse)
                .subscribe(this::onEmptyOutStarted, this::handleCimaError);
    }

    public void startTransferAllButKit(){
        // Fetches the module configuration apart from currentDeviceConfiguration and hands the
        // unfit modules to the transfer-kit callback, without consulting currentOperation.
        getService().getDeviceInfoConfiguration()
                .subscribeOn(Schedulers.io())
                .map(cimaDeviceConfigurations -> cimaDeviceConfigurations)
                .subscribe(this::onTransferAllButKitStarted, this::handleCimaError);

    }

    private void onTransferAllButKitStarted(List<CimaDeviceConfiguration> deviceConfiguration){
        final List<CimaDeviceConfiguration> unfitModules = new ArrayList<>();
        for(CimaDeviceConfiguration conf : deviceConfiguration){
            if(conf.workmode == ModuleWorkmodeEnum.unfit){
                unfitModules.add(conf);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaTransferKitCallback.onCimaTransferKitStart(unfitModules);
            }
        });

    }

    private void onEmptyOutStarted(CimaStartResponse cimaStartResponse){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaEmptyOutCallback.onCimaEmptyOutUpdate(ctx.getString(R.string.cima_empty_out_progress), false);
            }
        });

        // Empty-out status is parsed as a refill status response, and only its status field is
        // read.
        Observable statusResponse = getService().getEmptyOutStatus();

        Observable.interval(300, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override public Observable<?> call(Long aLong) {
                        return statusResponse;
                    }
                })
                .takeUntil(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object it) {
                        CimaRefillStatusResponse res = (CimaRefillStatusResponse) it;
                        return (res.status == CimaStatusEnum.completed || res.status == CimaStatusEnum.faulted);
                    }
                })
                .subscribe(this::onEmptyOutUpdate, this::handleCimaPollingEmptyOutError);
    }

    private void handleCimaPollingEmptyOutError(Throwable throwable){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaEmptyOutCallback.onCimaEmptyOutError();
            }
        });
    }

    /**
     * Terminal statuses are reported directly, not posted; intermediate statuses are ignored.
     */
    private void onEmptyOutUpdate(Object item){
        CimaRefillStatusResponse res = (CimaRefillStatusResponse) item;
        if(res.status == CimaStatusEnum.completed) {
            cimaEmptyOutCallback.onCimaEmptyOutSuccess();
        }else if(res.status == CimaStatusEnum.faulted){
            cimaEmptyOutCallback.onCimaEmptyOutError();
        }
    }

    /////////////// =============================================== VISUALIZZA SOGLIE / VISUALIZZA SOGLIE AVVISO ==============================================

    public void getThresholdAlert(){
        // Fetches threshold alerts; what follows depends on currentOperation.
        getService().getThresholdAlerts()
                .subscribeOn(Schedulers.io())
                .map(cimaThresholdAlertModels -> cimaThresholdAlertModels)
                .subscribe(this::onThresholdAlertUpdate, this::handleCimaError);

    }

    public void getThreshold(){
        // Only caches the thresholds in currentThreshold; no callback is called.
        getService().getThresholds()
                .subscribeOn(Schedulers.io())
                .map(cimaThresholdModels -> cimaThresholdModels)
                .subscribe(this::onThresholdUpdate, this::handleCimaError);
    }

    private void onThresholdUpdate(List<CimaThresholdModel> thresholds){
        currentThreshold = thresholds;
    }

    private void onThresholdAlertUpdate(final List<CimaThresholdAlertModel> alerts){
        // VISUALIZZA_SOGLIE_AVVISO always shows the alerts and PAYMENT only when some exist; both
        // pass the cached available content, so cimaContentAvailable must already be loaded.
        if(currentOperation == CimaOperationEnum.VISUALIZZA_SOGLIE_AVVISO || (currentOperation == CimaOperationEnum.PAYMENT && !alerts.isEmpty())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    cimaThresholdCallback.onCimaThresholdUpdate(alerts, cimaContentAvailable.deviceContent);
                }
            });

        }else if(currentOperation == CimaOperationEnum.STATO){
            // For STATO the alerts are cached and the chain continues through content, available
            // content and configuration before the status callback fires.
            currentThresholdAlert = alerts;
            getContent();
        }
    }

    /////////////// =============================================== RESET ==============================================

    public void startReset(){
        // Starts a device reset; onStartResetUpdate posts progress and polls until completed or
        // faulted.
        getService().startReset()
                .subscribeOn(Schedulers.io())
                .map(cimaStartResponse -> cimaStartResponse)
                .subscribe(this::onStartResetUpdate, this::handleCimaError);
    }

    private void onStartResetUpdate(CimaStartResponse cimaStartResponse){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaResetCallback.onCimaResetUpdate(ctx.getString(R.string.cima_reset_progress));
            }
        });

        Observable statusResponse = getService().getResetStatus();

        Observable.interval(300, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override public Observable<?> call(Long aLong) {
                        return statusResponse;
                    }
                })
                .takeUntil(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object it) {
                        CimaBasicStatus res = (CimaBasicStatus) it;
                        return (res.status == CimaStatusEnum.completed || res.status == CimaStatusEnum.faulted);
                    }
                })
                .subscribe(this::onResetStatusUpdate, this::handleResetStatusError);
    }

    private void handleResetStatusError(Throwable t){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaResetCallback.onCimaResetError();
            }
        });
    }
    private void onResetStatusUpdate(Object item){
        CimaBasicStatus res = (CimaBasicStatus) item;
        if(res.status == CimaStatusEnum.completed) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    cimaResetCallback.onCimaResetSuccess();
                }
            });
        }else if(res.status == CimaStatusEnum.faulted){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    cimaResetCallback.onCimaResetError();
                }
            });
        }
    }



    /////////////// =============================================== TRANSFER ALL BUT KIT ==============================================

    public void transferAllButKitPost(int bdsi){
        // Sends the banknote destination stock index chosen by the caller; polling starts when the
        // start response arrives.
        CimaTABKStartBody startBkBody = new CimaTABKStartBody();
        startBkBody.banknoteDestinationStockIndex = bdsi;

        getService().startTABK(startBkBody)
                .subscribeOn(Schedulers.io())
                .map(cimaStartResponse -> cimaStartResponse)
                .subscribe(this::onStartTransferKitPolling, this::handleCimaError);
    }

    /**
     * Posts update with false, unlike the true sent by onStatusUpdate, then polls the
     * transfer-all-but-kit status every 300 ms.
     */
    private void onStartTransferKitPolling(CimaStartResponse cimaStartResponse){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaTransferKitCallback.onCimaTransferKitUpdate(false);
            }
        });

        Observable statusResponse = getService().getStatusTABK();

        Observable.interval(300, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override public Observable<?> call(Long aLong) {
                        return statusResponse;
                    }
                })
                .takeUntil(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object it) {
                        CimaRefillStatusResponse res = (CimaRefillStatusResponse) it;
                        return (res.status == CimaStatusEnum.completed || res.status == CimaStatusEnum.faulted);
                    }
                })
                .subscribe(this::onTransferKitUpdate, this::handleTransferKitStatusError);
    }

    private void handleTransferKitStatusError(Throwable t){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaTransferKitCallback.onCimaTransferKitError();
            }
        });
    }

    private void onTransferKitUpdate(Object item){
        // Every poll result is kept in cimaAmountMoved, so it holds the final one once polling
        // ends.
        cimaAmountMoved = (CimaRefillStatusResponse) item;
        if(cimaAmountMoved.status == CimaStatusEnum.completed) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    // Success passes null; the moved amounts are reported through
                    // onDeviceConfigUpdate when the DEPOSITO_INCASSATO_BANCONOTE chain runs.
                    cimaTransferKitCallback.onCimaTransferKitSuccess(null);
                }
            });
        }else if(cimaAmountMoved.status == CimaStatusEnum.faulted){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    cimaTransferKitCallback.onCimaTransferKitError();
                }
            });
        }
    }

    /////////////// =============================================== TRANSFER ALL BUT KIT CONFIGURATION ==============================================

    public void getTABK(){
        // Reads the transfer-all-but-kit configuration and posts it to the TABK callback.
        getService().getTABK()
                .subscribeOn(Schedulers.io())
                .map(cimaGetTABKResponse -> cimaGetTABKResponse)
                .subscribe(this::onGetTOBKResponse, this::handleCimaError);
    }

    private void onGetTOBKResponse(final CimaGetTABKResponse cimaGetTABKResponse){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaTABKCallback.onGetCimaTABK(cimaGetTABKResponse);
            }
        });
    }



    /**
     * Sends an edited configuration back; the basic response is posted to the same callback.
     */
    public void setTABKConfiguration(CimaGetTABKResponse config){
        getService().setTABKConfiguration(config)
                .subscribeOn(Schedulers.io())
                .map(cimaBasicResponse -> cimaBasicResponse)
                .subscribe(this::setTABKConfigurationResponse, this::handleCimaError);
    }

    public void setTABKConfigurationResponse(CimaBasicResponse res){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaTABKCallback.onSetCimaTABK(res);
            }
        });
    }

    /**
     * Starts a transfer with the caller's body; onStartTransferUpdate posts progress and polls its
     * status.
     */
    public void  startTransfer(CimaTransferBody cimaTransferBody){
        getService().startTransfer(cimaTransferBody)
                .subscribeOn(Schedulers.io())
                .map(cimaStartResponse -> cimaStartResponse)
                .subscribe(this::onStartTransferUpdate, this::handleCimaError);

    }

    public void onStartTransferUpdate(CimaStartResponse cimaStartResponse){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaTransferCallback.onCimaTransferUpdate(ctx.getString(R.string.cima_transfer_progress));
            }
        });

        Observable statusResponse = getService().getTransferStatus();
        Observable.interval(300, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override public Observable<?> call(Long aLong) {
                        return statusResponse;
                    }
                })
                .takeUntil(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object it) {
                        CimaRefillStatusResponse res = (CimaRefillStatusResponse) it;
                        return (res.status == CimaStatusEnum.completed || res.status == CimaStatusEnum.faulted);
                    }
                })
                .subscribe(this::onTransferStatusUpdate, this::handleTransferStatusError);
    }

    private void handleTransferStatusError(Throwable t){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaTransferCallback.onCimaTransferError();
            }
        });
    }

    /**
     * A completed response, with its counts, goes to the success callback and a faulted one to the
     * error callback; other statuses are ignored.
     */
    private void onTransferStatusUpdate(Object item){
        final CimaRefillStatusResponse res = (CimaRefillStatusResponse) item;
        if(res.status == CimaStatusEnum.completed) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    cimaTransferCallback.onCimaTransferSuccess(res);
                }
            });

        }else if(res.status == CimaStatusEnum.faulted){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    cimaTransferCallback.onCimaTransferError();
                }
            });
        }
    }


    //// ------------------ WITHDRAW -------------------------------

    public void startWithdrawFromPaymentFlow(final double amount){
        // Withdraws the given amount without building a note; start errors go only to the payment
        // callback, and the polling is shared with startWithdraw.
        getService().startWithdrawal(new CimaPaymentModel("EUR", amount))
                .subscribeOn(Schedulers.io())
                .map(cimaStartResponse -> cimaStartResponse)
                .subscribe(this::startWithdrawPolling, this::handleCimaWithdrawFromPaymentError);
    }

    /**
     * Reads the server message before posting and shows it only when a payment callback is
     * registered.
     */
    private void handleCimaWithdrawFromPaymentError(Throwable throwable){
        final String message = cimaErrorMessage(throwable);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if(cimaPaymentCallback != null){
                    cimaPaymentCallback.showCimaError(message);
                }
            }
        });
    }


    /**
     * With needsAmount true only the UI input is requested, so the default amount and note are not
     * used.
     */
    public void startWithdraw(final Boolean needsAmount){
        startWithdraw(needsAmount, 0, "");
    }

    /**
     * With needsAmount false, fills the default note text with the amount to two decimals, appends
     * the caller's note after a blank line when it is non-empty, then starts the withdrawal. An
     * amount of 20 with note test gives the default text with 20.00, two newlines and test.
     */
    public void startWithdraw(final Boolean needsAmount, final double amount, String note){
        if(needsAmount) {
            cimaWithdrawCallback.onCimaWithdrawShowInput();
        }else{

            cimaWithdrawNote = String.format(ctx.getString(R.string.cima_withdraw_note_default),  new DecimalFormat("0.00").format(amount));

            if(!note.equals("")){
                cimaWithdrawNote = cimaWithdrawNote + "\n\n" + note;
            }

            getService().startWithdrawal(new CimaPaymentModel("EUR", amount))
                    .subscribeOn(Schedulers.io())
                    .map(cimaStartResponse -> cimaStartResponse)
                    .subscribe(this::startWithdrawPolling, this::handleCimaError);
        }
    }

    /**
     * Posts progress, then polls withdrawal status every 300 ms until completed or faulted; each
     * UI call here checks for a registered withdraw callback.
     */
    private void startWithdrawPolling(CimaStartResponse cimaContentResponse) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if(cimaWithdrawCallback != null) {
                    cimaWithdrawCallback.onCimaWithdrawUpdate(ctx.getString(R.string.cima_withdraw_progress));
                }
            }
        });

        Observable statusResponse = getService().getWithdrawalStatus();

        Observable.interval(300, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override
                    public Observable<?> call(Long aLong) {
                        return statusResponse;
                    }
                })
                .takeUntil(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object it) {
                        CimaPaymentStatusResponse res = (CimaPaymentStatusResponse) it;

                        return (res.status == CimaStatusEnum.completed || res.status == CimaStatusEnum.faulted);
                    }
                })
                .subscribe(this::onWithdrawUpdate, this::handleWithdrawStatusError);

    }

    private void handleWithdrawStatusError(Throwable t){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if(cimaWithdrawCallback != null) {
                    cimaWithdrawCallback.onCimaWithdrawError();
                }
            }
        });
    }

    /**
     * Success carries the current cimaWithdrawNote; statuses other than completed and faulted are
     * ignored.
     */
    private void onWithdrawUpdate(Object item){
        final CimaPaymentStatusResponse res = (CimaPaymentStatusResponse) item;
        if(res.status == CimaStatusEnum.completed) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(cimaWithdrawCallback != null) {
                        cimaWithdrawCallback.onCimaWithdrawSuccess(cimaWithdrawNote);
                    }
                }
            });
        }else if(res.status == CimaStatusEnum.faulted){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    if(cimaWithdrawCallback != null) {
                        cimaWithdrawCallback.onCimaWithdrawError();
                    }
                }
            });
        }

    }


    /////        ---  LOG ---- //////

    public void downloadLog(){
        // Posts progress, then requests the log with endaDate set to seven days before now;
        // onDownloadedLog writes the returned body to disk.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                cimaDownloadCallback.onCimaDownloadUpdate(ctx.getString(R.string.download_progress));
            }
        });

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -7); //backwards

        // The pattern's locale is fixed to Italy, so the formatted digits do not depend on the
        // device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'", Locale.ITALY);

        final CimaLogResponse logRequest = new CimaLogResponse();
        logRequest.endaDate = sdf.format(cal.getTime());

        getService().startDownloadLog(logRequest)
                .subscribeOn(Schedulers.io())
                .map(cimaStartResponse -> cimaStartResponse)
                .subscribe(this::onDownloadedLog, this::handleCimaError);
    }

    /**
     * Expects the raw response body; a failed write or any exception, including a failed cast,
     * reports an error, and the callbacks run directly, not posted.
     */
    private void onDownloadedLog(Object item){
        try {
            ResponseBody body = (ResponseBody) item;
            boolean writtenToDisk = CimaUtils.INSTANCE.writeResponseBodyToDisk(ctx , body);
            if(writtenToDisk) {
                cimaDownloadCallback.onCimaDownloadSuccess();
            }else {
                cimaDownloadCallback.onCimaDownloadError();
            }
        } catch (Exception e){
            cimaDownloadCallback.onCimaDownloadError();
            e.printStackTrace();
        }
    }

//// ---- -------- FLOW HELPERS ------------------- ////

    public void savePaymentState(String paymentState, float amount){
        // Writes state and amount in two separate asynchronous edits; readers in the same process
        // see both values immediately.
        preferences.edit().putString(CIMA_LAST_PAYMENT_STATUS,  paymentState).apply();
        preferences.edit().putFloat(CIMA_LAST_PAYMENT_AMOUNT, amount).apply();
    }

    /**
     * A missing value counts as completed, so nothing is withdrawn before any payment has been
     * recorded.
     */
    public String getLastPaymentState(){
        return preferences.getString(CIMA_LAST_PAYMENT_STATUS, CIMA_PAYMENT_COMPLETED);
    }

    /**
     * A missing amount reads as 0.
     */
    public float getLastPaymentAmount(){
        return preferences.getFloat(CIMA_LAST_PAYMENT_AMOUNT, 0);
    }

 ///    Refill Helper  /////
    static public String getMaxCapacityByValue(String amount){

        // Keys use a comma decimal separator as df produces under such a locale, so 0.2 formatted
        // as 0,20 maps to the 20-cent capacity; unmatched strings, banknote values included, get
        // 100.
        switch (amount){
            case "0,01":
                return CIMA_MAX_CAPACITY_1_CENT;
            case "0,02":
                return CIMA_MAX_CAPACITY_2_CENT;
            case "0,05":
                return CIMA_MAX_CAPACITY_5_CENT;
            case "0,10":
                return CIMA_MAX_CAPACITY_10_CENT;
            case "0,20":
                return CIMA_MAX_CAPACITY_20_CENT;
            case "0,50":
                return CIMA_MAX_CAPACITY_50_CENT;
            case "1,00":
                return CIMA_MAX_CAPACITY_1_EUR;
            case "2,00":
                return CIMA_MAX_CAPACITY_2_EUR;
            default:
                return "100";
        }
    }

    /// print scontrino //////

    public void printCustomScontrino(String printScontrino){
        // Forwards the text to the print callback on the caller's thread; the callback must be
        // registered.
        cimaPrintScontrinoCallback.printScontrinoFromCimaAction(printScontrino);

    }


}
