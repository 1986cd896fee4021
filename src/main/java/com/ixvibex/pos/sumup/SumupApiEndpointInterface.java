/*
 * Retrofit declarations for the SumUp flow: pairing, sending a payment, polling its status and
 * aborting it. Each method takes a full URL through @Url instead of a fixed path. Each returns an
 * RxJava Observable wrapping the raw Response, so callers can check the HTTP status before reading
 * the body.
 */
package com.ixvibex.pos.sumup;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface SumupApiEndpointInterface {

    @POST
    Observable<Response<SumupPairingResponse>> getPairingCode(@Url String url, @Body SumupPairingRequest request);

    @POST
    Observable<Response<SumupPayment>> sendPaymentRequest(@Url String url, @Body SumupSendPaymentRequest request);

    @GET
    Observable<Response<SumupPayment>> checkPaymentStatus(@Url String url);

    @PATCH
    Observable<Response<SumupPayment>> abortPaymentRequest(@Url String url, @Body SumupAbortPaymentRequest request);
}
