/*
 * Retrofit endpoint definitions for the GetYourBill service, each returning an RxJava Observable.
 * Two posts to Token obtain a GYBTokenPair. The other calls pass the caller's Authorization header
 * string as given, to check customers, register or dismiss the cashier location, send invoice
 * documents and read their state, and fetch recover codes and device codes.
 */
package com.ixvibex.pos.italy.GetYourBill;

import com.ixvibex.electronic_invoice.commonapi.ApiCustomer;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface GYBApiEnpointInterface {
	/**
	 * The Token calls emit the body directly, so with the RxJava adapter a non-2xx reply arrives
	 * as an error; the calls wrapped in Response deliver the status code to onNext instead.
	 */
	@POST("Token")
    Observable<GYBTokenPair> authenticateInstaller (@Body GYBInstaller b);

	@POST("Token")
	Observable<GYBTokenPair> getTokenpair(@Body GYBToken t);

    @POST("Location/Check")
    Observable<Response<ApiCustomer>> getCustomer(@Body GYBCustomerCode customerCode, @Header("Authorization") String auth);

    @POST("Location/Register")
    Observable<Response<GYBTokenPair>> registerCashier(@Body GYBCashier c, @Header("Authorization") String auth);

	@POST("Location/Register")
	Observable<Response<GYBTokenPair>> registerCashierVendorAlreadyRegistered(@Body GYBCashierVendorAlreadyRegistered c, @Header("Authorization") String auth);

    @POST("Doc")
    Observable<Response<Object>> sendInvoiceXML(@Body GYBInvoiceXML doc, @Header("Authorization") String auth, @Header("x-device-version") String deviceVersion);

    /**
     * The value fills the recoverCode placeholder even though the parameter is named
     * documentNumber.
     */
    @GET("Doc/RefreshState/{recoverCode}")
    Observable<Response<GYBStatus>> refreshInvoiceStatus(@Path("recoverCode")String documentNumber, @Header("Authorization") String auth);

    @GET("Doc/State/{recoverCode}")
    Observable<Response<GYBStatus>> getInvoiceStatus(@Path("recoverCode")String documentNumber, @Header("Authorization") String auth);

    @GET("Doc/RecoverCode/{documentNumber}")
    Observable<Response<GYBRecoverCode>> getRecoverCode(@Path("documentNumber")String documentNumber, @Header("Authorization") String auth);

    @GET("Device/Code")
    Observable<Response<GYBWebCodes>> getWebCodes( @Header("Authorization") String auth);

    @PUT("Location/Dismiss")
    Observable<Response<Object>> resetCashierRegistration(@Header("Authorization") String auth);


}
