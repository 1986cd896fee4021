/*
 * Retrofit declarations for the token, user-info and logout requests; each endpoint path is
 * inserted as-is into the base URL without further encoding, so callers pass ready-made relative
 * paths.
 */
package com.lorlarix.oauth.interfaces;

import com.lorlarix.oauth.models.TokenResponse;
import com.lorlarix.oauth.models.UserInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthApiInterface {

  /**
   * Sends the map entries as form-urlencoded body fields and parses the JSON reply into
   * TokenResponse.
   */
  @FormUrlEncoded
  @POST("{tokenEndpoint}")
  @Headers({"Accept: application/json", "Cache-Control: no-cache"})
  public Call<TokenResponse> getToken(
      @Path(value = "tokenEndpoint", encoded = true) String tokenEndpoint, @FieldMap Map<String, String> formParams);

  @GET("{userInfoEndpoint}")
  @Headers({"Accept: application/json", "Cache-Control: no-cache"})
  public Call<UserInfo> getUserInfo(@Path(value = "userInfoEndpoint", encoded = true) String userInfoEndpoint);

  /**
   * The reply type is Object, so any JSON shape is accepted.
   */
  @GET("{logoutEndpoint}")
  @Headers({"Accept: application/json", "Cache-Control: no-cache"})
  public Call<Object> logout(@Path(value = "logoutEndpoint", encoded = true) String logoutEndpoint);

}
