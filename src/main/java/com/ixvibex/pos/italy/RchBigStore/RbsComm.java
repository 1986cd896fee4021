/*
 * Talks to the cloud back-office invoice service by building Retrofit services over two OkHttp
 * clients, one with the auth interceptor and one without. It also fetches OAuth client-credential
 * tokens and records a successful invoice send in the local invoice table. Requests made through
 * the services run on a single-thread networking executor, so they go out one after another. Gson,
 * the clients and the call adapter are static fields set by the constructor, so the constructor
 * must finish before any service is created. The base URL and credentials are read from POS
 * preferences each time they are used.
 */
package com.ixvibex.pos.italy.RchBigStore;

import android.content.ContentValues;
import android.content.Context;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceCreationData;
import com.ixvibex.electronic_invoice.RchBigStore.RbsApiEndpointInterface;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.electronic_invoice.commonapi.utils.AccessToken;
import com.ixvibex.electronic_invoice.commonapi.utils.AccessTokenDelegate;
import com.ixvibex.electronic_invoice.commonapi.utils.AuthTokenInterceptor;
import com.ixvibex.electronic_invoice.commonapi.utils.JsonApiConverterFactory;
import com.ixvibex.electronic_invoice.commonapi.utils.JsonErrorDeserializerInterceptor;
import com.ixvibex.electronic_invoice.commonapi.utils.StoreAndPosInterceptor;
import com.ixvibex.electronic_invoice.commonapi.utils.XMLHttpRequestHeaderInterceptor;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RbsComm extends CommonApiComm implements AccessTokenDelegate {

    /**
     * These four statics are set by the constructor and read by createRetrofit and the client
     * builder. Creating a new instance overwrites them.
     */
    private static Gson gson;
    private static OkHttpClient okHttpClient;
    private static OkHttpClient authenticatedOkHttpClient;
    private static RxJavaCallAdapterFactory rxAdapter;
    private static RbsComm instance = null;

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static RbsComm getInstance() {
        if (instance == null)
            instance = new RbsComm();
        return instance;
    }

    private ExecutorService postProcessingExecutor;
    private ExecutorService networkingExecutor;

    RbsComm() {
        super();
        // Gson must exist before the client builders run, because the JSON error interceptor is
        // handed this instance.
        gson = new GsonBuilder()
                .create();
        networkingExecutor = Executors.newFixedThreadPool(1);  // only 1 thread allows serialized queue processing (one after other)
        postProcessingExecutor = Executors.newFixedThreadPool(1);

        // Every Observable returned by a service subscribes on the networking executor. Callers
        // can therefore subscribe from the main thread without the HTTP call blocking it.
        rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.from(networkingExecutor));
        // The plain client is used only by the token request in getAccessToken; getService always
        // uses the authenticated client.
        OkHttpClient.Builder builder = getOkHttpClientBuilder(false, false);
        okHttpClient = builder.build();
        OkHttpClient.Builder authBuilder = getOkHttpClientBuilder(false, true);
        authenticatedOkHttpClient = authBuilder.build();
    }

    /**
     * Builds a fresh Retrofit on every call, so a changed base URL in preferences applies to the
     * next service without a restart. The UnsupportedOperationException from getBaseUrl propagates
     * out of here.
     */
    private Retrofit createRetrofit(boolean isAuthenticated) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(
                        new JsonApiConverterFactory(GsonConverterFactory.create(gson)))
                .addCallAdapterFactory(rxAdapter)
                .client((isAuthenticated) ? authenticatedOkHttpClient : okHttpClient)
                .build();
    }

    public RbsApiEndpointInterface getService() {
        return createService(true);
    }

    public ApiEndpointProxyService getServiceProxy() {
        return new ApiEndpointProxyService(createCommonService(), getService());
    }

    public ExecutorService getPostProcessingExecutor() {
        return postProcessingExecutor;
    }

    public ExecutorService getNetworkingExecutor() {
        return networkingExecutor;
    }

    private RbsApiEndpointInterface createService(boolean isAuthenticated) {
        return createRetrofit(isAuthenticated).create(RbsApiEndpointInterface.class);
    }

    private String getBaseUrl() {
        String protocol = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL);
        if (protocol == null)
            protocol = "https";
        final String url = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS);
        String port = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PORT);
        if (port == null)
            port = "443";

        if (url == null || url.equals(""))
            throw new UnsupportedOperationException("Missing URL information");

        return protocol + "://" + url + ":" + port;
    }

    @SuppressWarnings("SameParameterValue")
    private OkHttpClient.Builder getOkHttpClientBuilder(boolean logIt, boolean withAuthenticationHeaders) {

        OkHttpClient.Builder builder;
        try {
            builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            builder.addInterceptor(new StoreAndPosInterceptor());
            builder.addInterceptor(new XMLHttpRequestHeaderInterceptor());
            builder.addInterceptor(new JsonErrorDeserializerInterceptor(gson));

            // Left off the client that fetches the token, so obtaining a token never passes
            // through the auth interceptor.
            if (withAuthenticationHeaders)
                builder.addInterceptor(new AuthTokenInterceptor(this));

            // request lines only: bodies and headers carry client secrets and tokens
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return builder;
    }

    /**
     * Runs the blocking token fetch on the networking executor, queued behind any pending
     * requests. A failed fetch arrives as a null item, not as an error, because getAccessToken
     * returns null instead of throwing.
     */
    private Observable<AccessToken> getAccessTokenAsync() {
        return Observable.fromCallable(this::getAccessToken)
                .subscribeOn(Schedulers.from(networkingExecutor));
    }

    /**
     * Requests a token with the client_credentials grant, sending the client id and password as
     * text/plain parts over the unauthenticated client. It blocks on execute(), so it must not run
     * on the Android main thread. Missing credentials, network errors and any non-2xx reply all
     * end in null; Retrofit gives a null body for non-2xx replies.
     */
    @Override
    public AccessToken getAccessToken() {
        try {
            String clientId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID);
            if (clientId == null) {
                throw new Exception("Missing ouath client ID");
            }

            String clientPassword = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD);
            if (clientPassword == null) {
                throw new Exception("Missing ouath client password");
            }

            MediaType textPlainMediaType = MediaType.parse("text/plain");

            Call<AccessToken> tokenCall = createService(false).getAccessToken(
                    RequestBody.create(textPlainMediaType, "client_credentials"),
                    RequestBody.create(textPlainMediaType, clientId),
                    RequestBody.create(textPlainMediaType, clientPassword));
            retrofit2.Response<AccessToken> response = tokenCall.execute();

            AccessToken at = response.body();

            if (at == null) {   // no token available!
                return null;
            }

            // Only a token that was actually received overwrites the stored one; a failed fetch
            // leaves the previous value in place.
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN, at.accessToken);
            return at;

        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Defaults to delivering the result on the main thread, where an alert can be shown.
     */
    @Override
    public Subscription newToken(Context ctx, IApiAuthListener listener) {
        return newToken(ctx, listener, true);
    }

    /**
     * Starts an asynchronous token fetch and reports the outcome to the listener; the returned
     * Subscription lets the caller cancel delivery. With acquireOnMainThread false, the listener
     * runs on the post-processing executor and no alert is shown.
     */
    public Subscription newToken(Context ctx, IApiAuthListener listener, boolean acquireOnMainThread) {
        return getAccessTokenAsync()
                .take(1)
                .observeOn(acquireOnMainThread ? AndroidSchedulers.mainThread() : Schedulers.from(postProcessingExecutor))
                .subscribe(at -> {
                    if (at != null) {
                        listener.onOk();
                    } else {
                        listener.onError("Error getting token");
                        if (acquireOnMainThread && ctx != null)    // remember ctx may be null if this method is called from background thread
                            Utils.genericAlert(ctx, "Error getting token");
                    }
                }, t -> {
                    // Only an HttpException produces a message: its error body text first, then
                    // its message, then the throwable's message. Any other throwable, or an
                    // IOException while reading the body, leaves errorMsg null, so the listener
                    // receives null.
                    String errorMsg = null;
                    if (t instanceof HttpException) {
                        HttpException error = (HttpException) t;
                        try {
                            if (error.response() != null && error.response().errorBody() != null) {
                                // string() reads and consumes the body, so it can be read only
                                // once.
                                errorMsg = error.response().errorBody().string();
                            }
                            if (errorMsg == null)
                                errorMsg = error.message() != null ? error.message() : t.getMessage();

                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    listener.onError(errorMsg);
                    // The alert shows the throwable's own message, which can differ from what the
                    // listener received.
                    if (acquireOnMainThread && ctx != null)
                        Utils.genericAlert(ctx, t.getMessage());
                });
    }

    /**
     * Records a successful send for local invoice row id. It sets status 2 and transaction id 0,
     * and stores the remote id and status taken from the response. Nothing runs until the
     * Observable is subscribed. A null or wrongly typed body, or a database failure, is emitted as
     * an error, and completion is then signalled on both paths.
     */
    @Override
    public Observable onSendInvoiceSuccess(long id, ApiInvoiceCreationData apiInvoiceCreationData, Response<?> response) {
        return Observable.create(emitter -> {
            try {
                RbsCreateInvoiceResponse createdInvoice = (RbsCreateInvoiceResponse) response.body();
                if (createdInvoice == null) {
                    // nothing to store without a response body
                    throw new IllegalArgumentException("Server returned invalid response (createdInvoice object is null)");
                }

                // save result to DB
                ContentValues cv = new ContentValues();
                cv.put("invoice_transaction_id", 0);
                cv.put("invoice_status", 2);   // SUCCESSFUL!
                cv.put("invoice_rbs_id", createdInvoice.getId());
                cv.put("invoice_rbs_status", createdInvoice.getInvoiceStatus());
                // id is a long, so the concatenated where clause holds only digits. If no row has
                // that id, nothing changes and no error is raised.
                PosApplication.getInstance().getDBata().getWritableDatabase()
                        .update("invoice", cv, "_id=" + id, null);

                // Emits a single null item as the success signal, so subscribers must accept null.
                emitter.onNext(null);

            } catch (Exception e) {
                emitter.onError(e);
            } finally {
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
