package com.ixvibex.pos.wsClient;

import com.ixvibex.pos.utils.preferences.PosPreferences;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * Client of the update and messages web service. Its base URL is the setting "ws_address" (with
 * the final "/" the relative paths of WSApiEndpointInterface need).
 */
public class WSComm {

	public static final String PREF_WS_ADDRESS = "ws_address";
	public static final String DEFAULT_WS_ADDRESS = "https://ws.example/";

	private static WSComm instance = null;

	public static WSComm getInstance() {
		if (instance == null)
			instance = new WSComm();
		return instance;
	}

	/**
	 * A new Retrofit is built per call, so a changed address takes effect without restart.
	 */
	public WSApiEndpointInterface getService() {
		return new Retrofit.Builder()
				.baseUrl(getBaseUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
				.build()
				.create(WSApiEndpointInterface.class);
	}

	String getBaseUrl() {
		String url = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PREF_WS_ADDRESS, DEFAULT_WS_ADDRESS);
		return url.endsWith("/") ? url : url + "/";
	}
}
