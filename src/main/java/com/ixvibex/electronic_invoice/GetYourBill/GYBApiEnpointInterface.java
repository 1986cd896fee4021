/*
 * Declares the Retrofit endpoints of the GYB service, each returning an RxJava 1 Observable. The
 * two Token calls post credentials and get a GYBTokenPair back. The other calls take an
 * Authorization header value, which GYBSend builds as "Bearer " plus the stored access token.
 * Those calls wrap their body in a retrofit2 Response, so callers can read the HTTP status code;
 * GYBSend does this to retry once after a 401 or 403.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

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
	 * Posts to the same Token path as authenticateInstaller; only the request body type differs.
	 */
	@POST("Token")
	Observable<GYBTokenPair> getTokenpair(@Body GYBToken tokenRequest);

	@POST("Token")
	Observable<GYBTokenPair> authenticateInstaller(@Body GYBInstaller installer);

	/**
	 * Posts the full GYBCashier, with the vendor's registry and address data, to the same path
	 * that registerCashierVendorAlreadyRegistered uses with a device-only body.
	 */
	@POST("Location/Register")
    Observable<Response<GYBTokenPair>> registerCashier(@Body GYBCashier cashier, @Header("Authorization") String authorization);

	@POST("Location/Register")
    Observable<Response<GYBTokenPair>> registerCashierVendorAlreadyRegistered(@Body GYBCashierVendorAlreadyRegistered cashier, @Header("Authorization") String authorization);
	
	@PUT("Location/Dismiss")
    Observable<Response<Object>> resetCashierRegistration(@Header("Authorization") String authorization);
	
	@POST("Location/Check")
    Observable<Response<ApiCustomer>> getCustomer(@Body GYBCustomerCode customerCode, @Header("Authorization") String authorization);
	
	/**
	 * This call alone also sends an x-device-version header next to the Authorization header.
	 */
	@POST("Doc")
    Observable<Response<Object>> sendInvoiceXML(@Body GYBInvoiceXML invoiceXml, @Header("Authorization") String authorization, @Header("x-device-version") String deviceVersion);
	
	@GET("Device/Code")
    Observable<Response<GYBWebCodes>> getWebCodes(@Header("Authorization") String authorization);

	@GET("Doc/RecoverCode/{documentNumber}")
    Observable<Response<GYBRecoverCode>> getRecoverCode(@Path("documentNumber") String documentNumber, @Header("Authorization") String authorization);

	/**
	 * With encoded = false, Retrofit URL-encodes recoverCode before placing it in the path.
	 */
	@GET("Doc/State/{recoverCode}")
    Observable<Response<GYBStatus>> getInvoiceStatus(@Path(value = "recoverCode", encoded = false) String recoverCode, @Header("Authorization") String authorization);

	@GET("Doc/RefreshState/{recoverCode}")
    Observable<Response<GYBStatus>> refreshInvoiceStatus(@Path("recoverCode") String recoverCode, @Header("Authorization") String authorization);

	@POST("Doc/FindDoc")
    Observable<Response<GYBRecoverCode>> findInvoice(@Body GYBInvoiceDetails details, @Header("Authorization") String authorization);

	/**
	 * The int year is placed in the path as its decimal text.
	 */
	@GET("Doc/RetriveDocNumber/{docDateYear}")
    Observable<Response<GYBInvoiceNumber>> getHighestInvoiceNumber(@Path("docDateYear") int docDateYear, @Header("Authorization") String authorization);

	@GET("Doc/RetriveTransactionId")
    Observable<Response<GYBTransactionId>> getLastTransactionId(@Header("Authorization") String authorization);
}
