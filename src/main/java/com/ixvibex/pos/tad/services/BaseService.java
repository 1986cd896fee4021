package com.ixvibex.pos.tad.services;

import android.content.Context;

import com.ixvibex.pos.utils.preferences.PosPreferences;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the ordering-service clients: it builds the Retrofit client on the service's base URL,
 * sending the stored OAuth access token; a 401 asks the service for a new token (RefreshToken).
 */
public abstract class BaseService {

    protected Context context;

    public BaseService(Context context) {
        this.context = context;
    }

    abstract String tadBaseUrl();

    abstract void RefreshToken();

    abstract void GetToken();

    <T> T HttpClientFactory(Class<T> service) {
        return HttpClientFactory(service, false);
    }

    /**
     * tokenRequest: the client of the token call itself, which sends no token and asks for none.
     */
    <T> T HttpClientFactory(Class<T> service, boolean tokenRequest) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (!tokenRequest) {
            builder.addInterceptor(chain -> {
                String token = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_OAUTH_ACCESS_TOKEN);
                Request.Builder request = chain.request().newBuilder();
                if (token != null && !token.isEmpty())
                    request.header("Authorization", "Bearer " + token);
                return chain.proceed(request.build());
            });
            // The request is not repeated here: the callers retry once themselves after a 401.
            builder.authenticator((route, response) -> {
                RefreshToken();
                return null;
            });
        }
        return new Retrofit.Builder()
                .baseUrl(tadBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build()
                .create(service);
    }
}
