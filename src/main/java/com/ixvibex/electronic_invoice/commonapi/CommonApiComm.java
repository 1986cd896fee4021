/*
 * Base for the RBS and GYB backend clients; getInstance picks one from
 * ElectronicInvoiceApiType.getCurrent. The constructor builds shared Gson, an Rx call adapter and
 * two OkHttp clients, one plain and one adding an access token. createRetrofit joins these with a
 * base URL read from preferences on each call. The token interceptor gets its token from
 * getAccessToken, which posts client credentials through the plain client and stores the result in
 * preferences. Subclasses supply executors, token refresh, the endpoint proxy and handling for a
 * successful send.
 */
package com.ixvibex.electronic_invoice.commonapi;

import android.content.Context;

import com.ixvibex.electronic_invoice.GetYourBill.GYBComm;
import com.ixvibex.electronic_invoice.RchBigStore.RbsComm;
import com.ixvibex.electronic_invoice.commonapi.utils.AccessToken;
import com.ixvibex.electronic_invoice.commonapi.utils.AuthTokenInterceptor;
import com.ixvibex.electronic_invoice.commonapi.utils.JsonApiConverterFactory;
import com.ixvibex.electronic_invoice.commonapi.utils.JsonErrorDeserializerInterceptor;
import com.ixvibex.electronic_invoice.commonapi.utils.MissingParameterException;
import com.ixvibex.electronic_invoice.commonapi.utils.StoreAndPosInterceptor;
import com.ixvibex.electronic_invoice.commonapi.utils.XMLHttpRequestHeaderInterceptor;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public abstract class CommonApiComm {

	/**
	 * The switch runs on every call, so a preference change moves later callers to the other
	 * implementation. DISABLED throws UnsupportedOperationException.
	 */
	public static CommonApiComm getInstance() {
		ElectronicInvoiceApiType electronicInvoiceApiType = ElectronicInvoiceApiType.getCurrent();
		switch (electronicInvoiceApiType) {
			case RBS:
				return RbsComm.getInstance();
			case GYB:
				return GYBComm.getInstance();
			case DISABLED:
			default:
				throw ElectronicInvoiceApiType.disabledException();
		}
	}

	public abstract ExecutorService getNetworkingExecutor();

	public abstract ExecutorService getPostProcessingExecutor();

	/**
	 * The force flag is passed explicitly by the three-argument form; ApiSend passes false.
	 */
	public abstract Subscription newToken(final Context context, final IApiAuthListener apiAuthListener);
	public abstract Subscription newToken(final Context context, final IApiAuthListener apiAuthListener, final boolean force);

	/**
	 * Exactly one of the two methods is expected per token request. ApiSend resends on onOk and
	 * skips the invoice on onError.
	 */
	public static abstract class IApiAuthListener {
		public abstract void onOk();

		public abstract void onError(String err);
	}

	public abstract ApiEndpointProxyService getServiceProxy();

	/**
	 * Returns an Observable that ApiSend subscribes to, advancing its queue once it emits.
	 */
	public abstract Observable onSendInvoiceSuccess(long invoiceId, ApiInvoiceCreationData data, Response<?> response);

	/**
	 * The four fields are static, so each construction of any subclass replaces them for all
	 * instances.
	 */
	private static Gson gson;
	private static RxJavaCallAdapterFactory rxAdapter;
	private static OkHttpClient okHttpClient;
	private static OkHttpClient authenticatedOkHttpClient;

	public CommonApiComm() {
		gson = new GsonBuilder().create();
		// Every Retrofit call made through this adapter is subscribed on one shared single-thread
		// pool, so network calls run one after another.
		rxAdapter =
				RxJavaCallAdapterFactory.createWithScheduler(
						Schedulers.from(Executors.newFixedThreadPool(1)));

		okHttpClient = getOkHttpClientBuilder(false, false).build();
		authenticatedOkHttpClient = getOkHttpClientBuilder(false, true).build();
	}

	/**
	 * Throws MissingParameterException when no backoffice address is configured.
	 */
	private Retrofit createRetrofit(boolean authenticated) throws MissingParameterException {
		// The default http BaseUrl
		String endPoint = getBaseUrl();

		GsonConverterFactory gsonFactory = GsonConverterFactory.create(gson);
		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(endPoint)
				.addConverterFactory(new JsonApiConverterFactory(gsonFactory))
				.addCallAdapterFactory(rxAdapter)
				.client(authenticated ? authenticatedOkHttpClient : okHttpClient)
				.build();

		return retrofit;
	}

	public CommonApiEndpointInterface createCommonService() {
		return createCommonService(true);
	}

	/**
	 * Returns null instead of throwing when the base URL is missing.
	 */
	private CommonApiEndpointInterface createCommonService(boolean authenticated) {
		CommonApiEndpointInterface service = null;
		try {
			service = createRetrofit(authenticated).create(CommonApiEndpointInterface.class);
		} catch (MissingParameterException e) {
			return null;
		}
		return service;
	}

	private String getBaseUrl() throws MissingParameterException {
		String protocol = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL);
		if (protocol == null) protocol = "https";

		String address = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS);

		String port = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PORT);
		if (port == null) port = "443";

		if (address == null || address.equals(""))
			throw new MissingParameterException("Missing URL information");

		return protocol + "://" + address + ":" + port;
	}

	/**
	 * Interceptors run in the order added, so store, POS and header data are present before the
	 * token header and logging. The https argument is not read.
	 */
	private OkHttpClient.Builder getOkHttpClientBuilder(boolean https, boolean authenticated) {
		try {
			OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
			okHttpClient.connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

			//somministra store e pos nella request
			okHttpClient.addInterceptor(new StoreAndPosInterceptor());

			//somministra XMLHttpRequest nella request
			okHttpClient.addInterceptor(new XMLHttpRequestHeaderInterceptor());

			//json error deserialization
			okHttpClient.addInterceptor(new JsonErrorDeserializerInterceptor(gson));

			// aggiunge l'header con l'access token per autenticazione.
			if (authenticated) {
				// The token supplier is this instance's getAccessToken, so requests made with the
				// authenticated client fetch credentials through it.
				okHttpClient.addInterceptor(new AuthTokenInterceptor(this::getAccessToken));
			}

			//add logging as last interceptor; headers and bodies carry credentials and tokens, so only basic info is logged
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
			logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
			okHttpClient.addInterceptor(logging);

			return okHttpClient;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs synchronously on the calling thread. A missing client id or password, a missing base
	 * URL or any request failure is printed and ends in null.
	 */
	private AccessToken getAccessToken() {
		try {

			final String clientId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID);
			if (clientId == null) throw new Exception("Missing ouath client ID");

			final String clientPassword = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD);
			if (clientPassword == null) throw new Exception("Missing ouath client password");

			MediaType mediaType = MediaType.parse("text/plain");

			// Uses the unauthenticated client, so the token request does not go back through
			// AuthTokenInterceptor.
			final AccessToken accessToken =
					createCommonService(false).getAccessToken(
							RequestBody.create(mediaType, "client_credentials"),
							RequestBody.create(mediaType, clientId),
							RequestBody.create(mediaType, clientPassword)).
							execute().body();

			// A response without a body leaves the stored token unchanged.
			if (accessToken == null) return null;

			PosPreferences.Pref.
					setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN, accessToken.accessToken);

			return accessToken;
		} catch (final Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
}
