/*
 * Retrofit declarations for the backend's provider-status query and its multipart
 * client-credentials token request.
 */
package com.ixvibex.electronic_invoice.commonapi;

import com.ixvibex.electronic_invoice.commonapi.utils.AccessToken;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface CommonApiEndpointInterface {
	@GET("api/oauth/e-invoice/status")
	Observable<Response<ApiServiceProviderStatus>> getCurrentServiceProvider();

	/**
	 * getAccessToken fills the three text parts with grant type, client id and client password, in
	 * that order.
	 */
	@Multipart
	@POST("oauth/token")
	Call<AccessToken> getAccessToken(
			@Part("grant_type") RequestBody grant_type,
			@Part("client_id") RequestBody type,
			@Part("client_secret") RequestBody ruolo);
}
