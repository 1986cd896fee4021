package com.ixvibex.electronic_invoice.commonapi.utils;

import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.db.PosIdHelper;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the store_id and pos_id query parameters that the back office uses to tell the shop and
 * the terminal apart, the same values the cloud sync sends.
 */
public class StoreAndPosInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		String storeId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_STORE_ID);
		String posId = PosIdHelper.getCurrent();
		if (posId == null)
			posId = Configs.androidID;

		HttpUrl url = chain.request().url().newBuilder()
				.addQueryParameter("store_id", storeId == null ? "" : storeId)
				.addQueryParameter("pos_id", posId == null ? "" : posId)
				.build();
		return chain.proceed(chain.request().newBuilder().url(url).build());
	}
}
