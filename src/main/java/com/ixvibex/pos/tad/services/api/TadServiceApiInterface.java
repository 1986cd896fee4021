/*
 * Declares the remote HTTP calls used for take-away ordering: getting an OAuth token, opening,
 * closing and polling an ordering session, and fetching new orders for a store. Each method
 * returns a Retrofit Call that the caller must execute or enqueue, because invoking the method
 * alone sends nothing.
 */
package com.ixvibex.pos.tad.services.api;

import com.ixvibex.pos.tad.TAD_schema;
import com.ixvibex.pos.tad.services.dto.AuthTokenResponseDTO;
import com.ixvibex.pos.tad.services.dto.GetOrderingSessionStatusResponseDTO;
import com.ixvibex.pos.tad.services.dto.OpenOrderingSessionRequestDTO;
import com.ixvibex.pos.tad.services.dto.OpenOrderingSessionResponseDTO;
import com.ixvibex.pos.tad.services.dto.PasswordFlowRequestDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TadServiceApiInterface {

    /**
     * The leading slash in every path makes Retrofit resolve it against the base URL's host,
     * dropping any path part of the base URL.
     */
    @Headers("Accept: application/json")
    @POST("/oauth/token")
    Call<AuthTokenResponseDTO> getToken(@Body PasswordFlowRequestDTO loginRequest);
    @Headers("Accept: application/json")
    @POST("/api/atos/v1/ordering-session")
    Call<OpenOrderingSessionResponseDTO> sessionStart(@Body OpenOrderingSessionRequestDTO sessionRequest);
    @Headers("Accept: application/json")
    @PATCH("/api/atos/v1/ordering-session/{session_id}")
    Call<Object> sessionStop(@Path("session_id") String sessionId);
    @GET("/api/atos/v1/ordering-session/{session_id}")
    @Headers("Accept: application/json")
    Call<GetOrderingSessionStatusResponseDTO> sessionStatus(@Path("session_id") String sessionId);
    @GET("/api/atos/v1/fetch-orders/{store_id}")
    @Headers("Accept: application/json")
    Call<TAD_schema> getNewOrders(@Path("store_id") String storeId);

}
