/*
 * Serves as the client for the GetYourBill service. Retrofit services are built against the
 * address stored in the GYB preferences, and they share one OkHttp client and one call adapter
 * that run network calls on a single-thread executor. A second single-thread executor takes
 * post-processing work. newToken reads the stored refresh token, requests a new pair, writes both
 * tokens back and reports to the listener. onSendInvoiceSuccess returns an Observable that marks
 * the invoice row as accepted once it is subscribed.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.electronic_invoice.ElectronicInvoices;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.ApiInvoiceCreationData;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.GsonBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Client of the GetYourBill service. The till's tokens are kept in the GYB preferences: the access
 * token goes with every call, the refresh token buys a new pair. The service address is the GYB
 * preference get_your_bill_url.
 */
public class GYBComm extends CommonApiComm {
	public static final String PREFERENCE_GET_YOUR_BILL_URL = "get_your_bill_url";
	private static final String DEFAULT_URL = "https://api.getyourbill.example/";

	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static GYBComm instance;

	private final ExecutorService networkingExecutor;
	private final ExecutorService postProcessingExecutor;
	private final RxJavaCallAdapterFactory rxAdapter;
	private final OkHttpClient okHttpClient;

	public static GYBComm getInstance() {
		if (instance == null)
			instance = new GYBComm();
		return instance;
	}

	GYBComm() {
		// With one thread each, network calls run one at a time in submission order, and
		// post-processing runs apart from them.
		networkingExecutor = Executors.newFixedThreadPool(1);
		postProcessingExecutor = Executors.newFixedThreadPool(1);
		// Every Observable from the Retrofit service subscribes on networkingExecutor, so the
		// request itself never runs on the caller's thread.
		rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.from(networkingExecutor));

		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
		// Connecting may take up to 10 s and each read up to 20 s. BASIC logging writes the
		// request and response lines but not the bodies.
		okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.addInterceptor(logging)
				.build();
	}

	/**
	 * Built on each call, so a changed address is used at once.
	 */
	public GYBApiEnpointInterface getService() {
		String baseUrl = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PREFERENCE_GET_YOUR_BILL_URL, DEFAULT_URL);
		// Retrofit rejects a base URL without a trailing slash, so a stored value ending in "api"
		// is used as "api/".
		if (!baseUrl.endsWith("/"))
			baseUrl += "/";
		return new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
				.addCallAdapterFactory(rxAdapter)
				.client(okHttpClient)
				.build()
				.create(GYBApiEnpointInterface.class);
	}

	@Override
	public ApiEndpointProxyService getServiceProxy() {
		// Pairs the common service from the base class with this GYB service.
		return new ApiEndpointProxyService(createCommonService(), getService());
	}

	@Override
	public ExecutorService getNetworkingExecutor() {
		return networkingExecutor;
	}

	@Override
	public ExecutorService getPostProcessingExecutor() {
		return postProcessingExecutor;
	}

	@Override
	public Subscription newToken(Context context, IApiAuthListener listener) {
		// Defaults to showing errors, with the callbacks on the main thread.
		return newToken(context, listener, true);
	}

	/**
	 * Exchanges the stored refresh token for a new token pair and stores it; collectErrors shows
	 * the error too, with the callbacks on the main thread.
	 */
	@Override
	public Subscription newToken(final Context context, final IApiAuthListener listener, final boolean collectErrors) {
		String refreshToken = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
				PosPreferences.PREFERENCE_GET_YOUR_BILL_REFRESH_TOKEN);
		// take(1) keeps the first answer only. Utils.genericAlert needs the main thread when
		// errors are shown, so otherwise the callbacks run on postProcessingExecutor.
		return getService().getTokenpair(new GYBToken(refreshToken))
				.take(1)
				.observeOn(collectErrors ? AndroidSchedulers.mainThread() : Schedulers.from(postProcessingExecutor))
				.subscribe(
						(GYBTokenPair tokenPair) -> {
							// An answer without an access token counts as a failure and leaves the
							// stored tokens untouched. When it succeeds, the refresh token is
							// stored exactly as received.
							if (tokenPair != null && tokenPair.access_token != null) {
								PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
										PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN, tokenPair.access_token);
								PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL,
										PosPreferences.PREFERENCE_GET_YOUR_BILL_REFRESH_TOKEN, tokenPair.refresh_token);
								listener.onOk();
							} else {
								String message = "Error getting token";
								listener.onError(message);
								if (collectErrors && context != null) Utils.genericAlert(context, message);
							}
						},
						(Throwable throwable) -> {
							// Network and HTTP failures reach the listener with the throwable's
							// message.
							listener.onError(throwable.getMessage());
							if (collectErrors && context != null) Utils.genericAlert(context, throwable.getMessage());
						});
	}

	/**
	 * Marks the invoice row as sent, with the transaction it was sent under.
	 */
	@Override
	public Observable onSendInvoiceSuccess(long invoiceId, ApiInvoiceCreationData invoice, Response<?> response) {
		// Nothing runs until subscription. The update then runs on the subscribing thread, emits a
		// single null and completes.
		return Observable.create(emitter -> {
			try {
				SQLiteDatabase db = PosApplication.getInstance().getDBata().getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("invoice_transaction_id", invoice.getTransactionId());
				cv.put("invoice_status", ElectronicInvoices.ElectronicInvoice.STATUS_BACKOFFICE_ACCEPTED);
				// If no row has this _id, nothing changes and success is still emitted.
				db.update("invoice", cv, "_id=?", new String[]{String.valueOf(invoiceId)});
				emitter.onNext(null);
				emitter.onCompleted();
			} catch (Exception e) {
				emitter.onError(e);
			}
		}, Emitter.BackpressureMode.BUFFER);
	}

	/**
	 * null for a null or blank value, so that the field is left out of the request.
	 */
	public static String setValueOrNull(String value) {
		// A value of "  " gives null, while " a " is returned as it is, untrimmed.
		return value == null || value.trim().isEmpty() ? null : value;
	}
}
