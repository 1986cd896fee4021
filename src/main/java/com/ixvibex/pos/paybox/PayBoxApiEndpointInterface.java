/*
 * Retrofit endpoints for the PayBox service. Each call takes its full target address through @Url.
 * Each returns an RxJava Observable of a Retrofit Response, so callers can read the HTTP status as
 * well as the parsed body. Status checks use GET, abort uses PATCH, and the other three POST a
 * request object.
 */
package com.ixvibex.pos.paybox;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface PayBoxApiEndpointInterface {

    @GET
    Observable<Response<PayBoxPayment>> checkPaymentStatus(@Url String url);

    @PATCH
    Observable<Response<PayBoxPayment>> abortPaymentRequest(@Url String url, @Body PayBoxAbortPaymentRequest body);

    @POST
    Observable<Response<PayBoxPayment>> sendPaymentRequest(@Url String url, @Body PayBoxSendPaymentRequest body);

    @POST
    Observable<Response<PayBoxPairingResponse>> getPairingCode(@Url String url, @Body PayBoxPairingRequest body);

    /**
     * The payment types come back as a JSON array, so the body type is a list.
     */
    @POST
    Observable<Response<ArrayList<PayBoxPaymentsTypeResponse>>> getPaymentsType(@Url String url, @Body PayBoxPaymentsTypeRequest body);
}
