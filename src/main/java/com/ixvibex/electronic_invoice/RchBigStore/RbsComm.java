/*
 * Connects the POS to the back-office API set in POS preferences. It builds Retrofit services,
 * fetches OAuth client-credentials tokens, and records a successful invoice upload in the local
 * invoice table. The constructor sets up two single-thread executors and two OkHttp clients
 * sharing one Gson. The authenticated client carries an AuthTokenInterceptor given this object as
 * its AccessTokenDelegate. The token request goes through the plain client. getService builds a
 * new Retrofit on each call, so the base URL is re-read from preferences every time. newToken runs
 * getAccessToken on the networking thread and reports the result to a listener.
 */
package com.ixvibex.electronic_invoice.RchBigStore;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.electronic_invoice.ElectronicInvoices;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceCreationData;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.electronic_invoice.commonapi.utils.AccessToken;
import com.ixvibex.electronic_invoice.commonapi.utils.AccessTokenDelegate;
import com.ixvibex.electronic_invoice.commonapi.utils.AuthTokenInterceptor;
import com.ixvibex.electronic_invoice.commonapi.utils.JsonApiConverterFactory;
import com.ixvibex.electronic_invoice.commonapi.utils.JsonErrorDeserializerInterceptor;
import com.ixvibex.electronic_invoice.commonapi.utils.StoreAndPosInterceptor;
import com.ixvibex.electronic_invoice.commonapi.utils.XMLHttpRequestHeaderInterceptor;
import com.ixvibex.pos.PosApplication;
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
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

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

@SuppressWarnings({"unused", "UnnecessaryLambda"})
public class RbsComm extends CommonApiComm implements AccessTokenDelegate {



  // Client without the auth interceptor; the token request uses it.
  private static OkHttpClient okHttpClient;
  // Same chain plus AuthTokenInterceptor, used by getService.
  private static OkHttpClient authenticatedOkHttpClient;
  // Makes Retrofit observables subscribe on the networking executor.
  private static RxJavaCallAdapterFactory rxAdapter;

  // Shared by the Retrofit converter and the JSON error interceptor. It must be set before the
  // client builders run, because the interceptor receives it at build time.
  private static Gson gson;

  // A single thread, so network calls made through rxAdapter run one at a time.
  private ExecutorService networkingExecutor;
  // A single thread for results that newToken delivers off the main thread.
  private ExecutorService postProcessingExecutor;

  private static RbsComm instance;

  // Lazily created; the first call runs the constructor, which resets the static clients and
  // adapter.
  public static RbsComm getInstance() {
    if(instance==null)
      instance = new RbsComm();
    return instance;
  }

  // Order matters: gson first for the error interceptor, then the executor that rxAdapter wraps,
  // then the clients.
  RbsComm() {

    gson = new GsonBuilder().create();

    this.networkingExecutor = Executors.newFixedThreadPool(1);
    this.postProcessingExecutor = Executors.newFixedThreadPool(1);
    rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.from(networkingExecutor));
    okHttpClient = getOkHttpClientBuilder(false, false).build();
    authenticatedOkHttpClient = getOkHttpClientBuilder(false, true).build();
  }
  /*
   * Create the Retrofit service.
   */
  private Retrofit createRetrofit(boolean authenticated) {
    // Throws UnsupportedOperationException when no address is configured, so creating a service
    // fails before any request.
    String baseUrl = getBaseUrl();
    GsonConverterFactory gson_factory = GsonConverterFactory.create(gson);
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(new JsonApiConverterFactory(gson_factory))
        .addCallAdapterFactory(rxAdapter)
        .client(authenticated ? authenticatedOkHttpClient : okHttpClient)
        .build();
  }

  // Builds a new Retrofit each call, so a changed address, protocol or port applies to the next
  // service.
  public RbsApiEndpointInterface getService() {
    return createService(true /* authenticated */);
  }

  @Override
  public ApiEndpointProxyService getServiceProxy() {
    // Pairs the shared endpoint service from CommonApiComm with this API's authenticated service.
    return new ApiEndpointProxyService(this.createCommonService(), this.getService());
  }

  @Override
  public ExecutorService getPostProcessingExecutor() {
    return this.postProcessingExecutor;
  }

  @Override
  public ExecutorService getNetworkingExecutor() {
    return this.networkingExecutor;
  }

  // createService(false) is used only for the token call, so fetching a token never goes through
  // the token interceptor.
  private RbsApiEndpointInterface createService(boolean authenticated) {
    return createRetrofit(authenticated).create(RbsApiEndpointInterface.class);
  }

  /*
   * Get the API base URL from the preferences.
   */
  private String getBaseUrl() {
    // Missing protocol means https and missing port means 443; a missing or empty address throws.
    String protocol = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
        PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL);
    if (protocol == null) { // default setting
      protocol = "https";
    }

    String address = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
        PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS);

    String port = PosPreferences.Pref.getString(
        PosPreferences.PREFERENCE_GROUP_POS,
        PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PORT);
    if (port == null) {
      port = "443";
    }

    if (address == null || address.equals("")) {
      throw new UnsupportedOperationException("Missing URL information");
    }

    return protocol + "://" + address + ":" + port;
  }

  private OkHttpClient.Builder getOkHttpClientBuilder(boolean ignoreTlsErrors, boolean authenticated) {
    try {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();

      // Connection attempts time out after 10 s and reads after 20 s.
      builder
          .connectTimeout(10, TimeUnit.SECONDS)
          .readTimeout(20, TimeUnit.SECONDS)
          .build();

      // Application interceptors run in the order added, so store/POS and header interceptors act
      // before the error and auth ones.
      builder.addInterceptor(new StoreAndPosInterceptor());
      builder.addInterceptor(new XMLHttpRequestHeaderInterceptor());
      builder.addInterceptor(new JsonErrorDeserializerInterceptor(gson));

      // Kept off the plain client so the token request cannot call back into getAccessToken.
      if (authenticated) {
        builder.addInterceptor(new AuthTokenInterceptor(this));
      }

      // Logging is done towards the end of the chain, meaning it takes all other
      // interceptors as well, which is good.
      HttpLoggingInterceptor loggingFilter = new HttpLoggingInterceptor();
      // BASIC logs only the request line and the response status and size, not headers or bodies.
      loggingFilter.setLevel(HttpLoggingInterceptor.Level.BASIC);
      builder.addInterceptor(loggingFilter);

      return builder;
    } catch (Exception ex) {
      // Any builder failure becomes an unchecked exception, so the constructor fails outright.
      throw new RuntimeException(ex);
    }
  }

  // fromCallable delays the blocking fetch until subscription and runs it on the networking
  // thread. Since getAccessToken catches everything, failures come out as a null item, not an
  // error.
  private Observable<AccessToken> getAccessTokenAsync() {
    return Observable.fromCallable(this::getAccessToken)
        .subscribeOn(Schedulers.from(networkingExecutor));
  }

  // Blocking token fetch, also the AccessTokenDelegate method. It reads the client ID and
  // password, posts them as multipart form parts, and saves the returned access token string in
  // preferences. Missing credentials, network errors or a reply with no body all give null after
  // the stack trace is printed.
  @Override
  public AccessToken getAccessToken()
  {
    AccessToken accessToken;

    try {
      // Fetch the client ID from the preferences.
      String clientId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
          PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID);
      // Thrown into the catch below, so a missing ID ends as a null return.
      if (clientId == null) {
        throw new Exception("Missing ouath client ID");
      }

      // Fetch the client password from the preferences.
      String clientPassword = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
          PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD);
      if (clientPassword == null) {
        throw new Exception("Missing ouath client password");
      }

      // Each form part is sent as text/plain with the raw value.
      MediaType mediaType = MediaType.parse("text/plain");
      // execute() blocks the calling thread until the reply or a timeout.
      Response<AccessToken> tokenResponse =
          createService(false).getAccessToken(
              RequestBody.create(mediaType, "client_credentials"),
              RequestBody.create(mediaType, clientId),
              RequestBody.create(mediaType, clientPassword))
              .execute();
      // Retrofit gives a null body for non-2xx replies, which ends here as a null return.
      accessToken = tokenResponse.body();

      if (accessToken == null) {
        return null;
      }

      // Saved only when a token came back, so a failed fetch keeps the previous stored value.
      PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,
          PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN,
          accessToken.accessToken);
    } catch (Throwable throwable) {
      accessToken = null;
      throwable.printStackTrace();
    }

    return accessToken;
  }

  // Shows alerts on failure by default.
  @Override
  public Subscription newToken(Context context, IApiAuthListener listener) {
    return this.newToken(context, listener, true);
  }

  @Override
  public Subscription newToken(final Context context, final IApiAuthListener listener, boolean collectErrors) {
    // take(1) ends the subscription after the single token result. With collectErrors, results
    // come on the main thread so genericAlert can show UI; otherwise they come on the
    // post-processing thread.
    return this.getAccessTokenAsync()
        .take(1)
        .observeOn(collectErrors ? AndroidSchedulers.mainThread() : Schedulers.from(postProcessingExecutor))
        .subscribe(
            (AccessToken accessToken) -> {
              if (accessToken != null) {
                listener.onOk();
              } else {
                // A null token means the fetch failed inside getAccessToken; the listener gets
                // this fixed message.
                String message = "Error getting token";
                listener.onError(message);
                if (collectErrors && context != null) Utils.genericAlert(context, message);
              }
            },
            (Throwable throwable) -> {
              // Only HttpException gets a message. Any other throwable reaches the listener with
              // null, while the alert uses throwable.getMessage().
              String errorMessage = null;

              if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;

                try {
                  if (httpException.response() != null) {
                    ResponseBody responseBody = httpException.response().errorBody();
                    if (responseBody != null) {
                      // The error body is read from the response once here, as the preferred
                      // message.
                      errorMessage = responseBody.string();
                    }
                  }

                  // Falls back to the HTTP status message, then the exception message, when the
                  // body was missing.
                  if (errorMessage == null) {
                    // Alternative strategy
                    errorMessage = httpException.message() != null ? httpException.message() : throwable.getMessage();
                  }

                } catch (IOException e) {
                  // If reading the body fails, errorMessage stays null for the listener.
                  e.printStackTrace();
                }
              }

              listener.onError(errorMessage);
              if (collectErrors && context != null) Utils.genericAlert(context, throwable.getMessage());

            });
  }

  // Deferred work that runs on subscription. It updates local invoice row invoiceId with status
  // accepted, the server id and server status, and sets invoice_transaction_id back to 0. It then
  // emits one null item.
  @Override
  public Observable onSendInvoiceSuccess(long invoiceId, ApiInvoiceCreationData invoice, Response<?> invoiceCreationResponse) {
    return Observable.create(emitter -> {
      try {
        // The cast assumes the response came from sendInvoice or editInvoice.
        RbsCreateInvoiceResponse createdInvoice = (RbsCreateInvoiceResponse) invoiceCreationResponse.body();
        if (createdInvoice == null) {
          // A missing body goes to the emitter as an error, and the row is left untouched.
          throw new IllegalArgumentException("Server returned invalid response (createdInvoice object is null)");
        }

        PosApplication app = PosApplication.getInstance();
        SQLiteDatabase db = app.getDBata().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("invoice_transaction_id", 0);
        cv.put("invoice_status", ElectronicInvoices.ElectronicInvoice.STATUS_BACKOFFICE_ACCEPTED);
        cv.put("invoice_rbs_id", createdInvoice.getId());
        cv.put("invoice_rbs_status", createdInvoice.getInvoiceStatus());
        // Matches the row by _id, with the long id joined into the where clause.
        db.update("invoice", cv, "_id=" + invoiceId, null);

        emitter.onNext(null);
      } catch (Exception e) {
        emitter.onError(e);
      } finally {
        emitter.onCompleted();
      }
    }, Emitter.BackpressureMode.BUFFER);
  }
}
