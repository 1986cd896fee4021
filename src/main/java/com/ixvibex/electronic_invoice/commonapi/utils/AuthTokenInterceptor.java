package com.ixvibex.electronic_invoice.commonapi.utils;

import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored access token as a Bearer authorization. Without a stored token, or when the
 * server answers 401, a new token is fetched through the delegate and the request is sent once
 * more with it.
 */
public class AuthTokenInterceptor implements Interceptor {
	private final AccessTokenDelegate delegate;

	public AuthTokenInterceptor(AccessTokenDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		String token = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN);
		if (token == null || token.isEmpty())
			token = newToken();

		Response response = chain.proceed(authorized(chain.request(), token));
		if (response.code() == 401) {
			String refreshed = newToken();
			if (refreshed != null) {
				response.close();
				response = chain.proceed(authorized(chain.request(), refreshed));
			}
		}
		return response;
	}

	private String newToken() {
		AccessToken accessToken = delegate.getAccessToken();
		return accessToken == null ? null : accessToken.accessToken;
	}

	private static Request authorized(Request request, String token) {
		if (token == null)
			return request;
		return request.newBuilder().header("Authorization", "Bearer " + token).build();
	}
}
