/*
 * Retrofit declaration of the cash device's REST calls, each returning an RxJava Observable that
 * makes the request when subscribed, with paths relative to the Retrofit base URL. The payment and
 * withdrawal calls share the same body and reply types, and both status calls return
 * CimaPaymentStatusResponse, so the caller tells the two flows apart only by which method it
 * calls.
 */
package com.ixvibex.pos.utils.cima;

import com.ixvibex.pos.utils.cima.network.CimaDeviceStatus;
import com.ixvibex.pos.utils.cima.network.CimaPaymentModel;
import com.ixvibex.pos.utils.cima.network.CimaPaymentStatusResponse;
import com.ixvibex.pos.utils.cima.network.CimaStartPaymentResponse;
import com.ixvibex.pos.utils.cima.network.CimaStopModel;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface CimaRequest {

    @GET("api/v1/Status")
    Observable<CimaDeviceStatus> getDeviceStatus();

    @POST("api/v1/Auth/login")
    Observable<CimaLoginResponse> login(
            @Body CimaLoginModel body
    );

    @POST("api/v1/operation/Payment/start")
    Observable<CimaStartPaymentResponse> startPayment(
            @Body CimaPaymentModel body
    );

    @POST("api/v1/operation/Withdrawal/startByCurrencyAmount")
    Observable<CimaStartPaymentResponse> startWithdrawal(
            @Body CimaPaymentModel body
    );

    @GET("api/v1/operation/Payment/status")
    Observable<CimaPaymentStatusResponse> getPaymentStatus();

    @GET("api/v1/operation/Withdrawal/status")
    Observable<CimaPaymentStatusResponse> getWithdrawalStatus();

    /**
     * CimaBasicResponse here is the one in this same package, because the network one is not
     * imported, and the body's rollback flag decides how the flow ends.
     */
    @POST("api/v1/operation/Payment/end")
    Observable<CimaBasicResponse> stopPaymentFlow(@Body CimaStopModel body);
}
