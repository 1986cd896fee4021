/*
 * Declares the cash recycler's REST calls for Retrofit. Each method returns an RxJava 1 Observable
 * that sends its HTTP request when subscribed. Most operations come as a pair: a POST to .../start
 * answers a CimaStartResponse, and the matching GET to .../status reads how the operation is
 * going. Payment, refill and cassette collection also have a closing or release POST. Login,
 * status, configuration, content and threshold reads stand alone.
 */
package it.rch.integration.cima;

import it.rch.integration.cima.networkModel.CimaBasicResponse;
import it.rch.integration.cima.networkModel.CimaBasicStatus;
import it.rch.integration.cima.networkModel.CimaLoginModel;
import it.rch.integration.cima.networkModel.CimaStartResponse;
import it.rch.integration.cima.networkModel.cassetteCollection.CimaCassettoStatusResponse;
import it.rch.integration.cima.networkModel.configuration.CimaDeviceConfiguration;
import it.rch.integration.cima.networkModel.content.CimaContentAvailableResponse;
import it.rch.integration.cima.networkModel.content.CimaContentResponse;
import it.rch.integration.cima.networkModel.emptyOut.CimaEmptyOutBody;
import it.rch.integration.cima.networkModel.log.CimaLogResponse;
import it.rch.integration.cima.networkModel.payment.CimaPaymentModel;
import it.rch.integration.cima.networkModel.payment.CimaPaymentStatusResponse;
import it.rch.integration.cima.networkModel.payment.CimaStopModel;
import it.rch.integration.cima.networkModel.refill.CimaRefillStatusResponse;
import it.rch.integration.cima.networkModel.status.CimaDeviceStatus;
import it.rch.integration.cima.networkModel.threshold.CimaThresholdAlertModel;
import it.rch.integration.cima.networkModel.threshold.CimaThresholdModel;
import it.rch.integration.cima.networkModel.transfer.CimaTransferBody;
import it.rch.integration.cima.networkModel.transferAllButKit.CimaGetTABKResponse;
import it.rch.integration.cima.networkModel.transferAllButKit.CimaTABKStartBody;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

import rx.Observable;

/**
 * The cash recycler's REST endpoints, relative to its base URL (https://<ip>/). Each operation is
 * started, then its status is polled until it is completed or faulted.
 */
public interface CimaRequest {

    /**
     * The answer type is nested in the same CimaLoginModel class that is sent as the body.
     */
    @POST("api/v1/Auth/login")
    Observable<CimaLoginModel.CimaLoginResponse> login(@Body CimaLoginModel body);

    /**
     * Answers a single status object, while the configuration call below answers a list.
     */
    @GET("api/v1/Status")
    Observable<CimaDeviceStatus> getDeviceStatus();

    @GET("api/v1/Configuration/modules")
    Observable<List<CimaDeviceConfiguration>> getDeviceInfoConfiguration();

    /**
     * Content and available content are separate endpoints with separate response types.
     */
    @GET("api/v1/Content")
    Observable<CimaContentResponse> getContent();

    @GET("api/v1/Content/available")
    Observable<CimaContentAvailableResponse> getContentAvailable();

    /**
     * Both threshold calls answer lists: the configured thresholds, and the alerts.
     */
    @GET("api/v1/Threshold")
    Observable<List<CimaThresholdModel>> getThresholds();

    @GET("api/v1/Threshold/alerts")
    Observable<List<CimaThresholdAlertModel>> getThresholdAlerts();

    /**
     * Payment and withdrawal send the same CimaPaymentModel body, and both status calls answer
     * CimaPaymentStatusResponse, so one status parser serves both flows.
     */
    @POST("api/v1/operation/Payment/start")
    Observable<CimaStartResponse> startPayment(@Body CimaPaymentModel body);

    @GET("api/v1/operation/Payment/status")
    Observable<CimaPaymentStatusResponse> getPaymentStatus();

    /**
     * The rollback flag in the body picks how the payment ends.
     */
    @POST("api/v1/operation/Payment/end")
    Observable<CimaBasicResponse> stopPaymentFlow(@Body CimaStopModel body);

    @POST("api/v1/operation/Withdrawal/startByCurrencyAmount")
    Observable<CimaStartResponse> startWithdrawal(@Body CimaPaymentModel body);

    @GET("api/v1/operation/Withdrawal/status")
    Observable<CimaPaymentStatusResponse> getWithdrawalStatus();

    /**
     * Refill starts with no body and is closed by endRefill.
     */
    @POST("api/v1/operation/Refill/start")
    Observable<CimaStartResponse> startRefill();

    @GET("api/v1/operation/Refill/status")
    Observable<CimaRefillStatusResponse> getRefillStatus();

    @POST("api/v1/operation/Refill/end")
    Observable<CimaBasicResponse> endRefill();

    @POST("api/v1/operation/CassetteCollection/start")
    Observable<CimaStartResponse> startCassetteCollection();

    /**
     * Cassette collection has its own status type, unlike empty-out, transfer-all-but-kit and
     * transfer, which all reuse CimaRefillStatusResponse.
     */
    @GET("api/v1/operation/CassetteCollection/status")
    Observable<CimaCassettoStatusResponse> getCassetteCollectionStatus();

    @POST("api/v1/operation/CassetteCollection/releaseHook")
    Observable<CimaBasicResponse> releaseCassetto();

    /**
     * The CimaEmptyOutBody body carries what to empty out.
     */
    @POST("api/v1/operation/EmptyOut/start")
    Observable<CimaStartResponse> startEmptyOut(@Body CimaEmptyOutBody body);

    @GET("api/v1/operation/EmptyOut/status")
    Observable<CimaRefillStatusResponse> getEmptyOutStatus();

    @POST("api/v1/operation/Reset/start")
    Observable<CimaStartResponse> startReset();

    /**
     * Reset status is read as the plain CimaBasicStatus.
     */
    @GET("api/v1/operation/Reset/status")
    Observable<CimaBasicStatus> getResetStatus();

    /**
     * Read and write use the same CimaGetTABKResponse type, so a configuration that was read can
     * be edited and posted back.
     */
    @GET("api/v1/TransferAllButKit/configuration")
    Observable<CimaGetTABKResponse> getTABK();

    @POST("api/v1/TransferAllButKit/configuration")
    Observable<CimaBasicResponse> setTABKConfiguration(@Body CimaGetTABKResponse body);

    @POST("api/v1/operation/TransferAllButKit/start")
    Observable<CimaStartResponse> startTABK(@Body CimaTABKStartBody body);

    @GET("api/v1/operation/TransferAllButKit/status")
    Observable<CimaRefillStatusResponse> getStatusTABK();

    @POST("api/v1/operation/Transfer/start")
    Observable<CimaStartResponse> startTransfer(@Body CimaTransferBody body);

    @GET("api/v1/operation/Transfer/status")
    Observable<CimaRefillStatusResponse> getTransferStatus();

    /**
     * The device log of the period in the body, as a file.
     */
    @Streaming
    @POST("api/v1/Log/download")
    Observable<ResponseBody> startDownloadLog(@Body CimaLogResponse body);
}
