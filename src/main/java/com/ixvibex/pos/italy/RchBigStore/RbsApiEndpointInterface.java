/*
 * Declares the Retrofit calls that RbsComm resolves against its configured base URL: send, read
 * and patch an invoice, read one by invoice number, look up a customer, and fetch an OAuth token.
 * Every call except the token one returns an Observable of Response. The RxJava adapter emits that
 * Response even for error status codes, so callers must check isSuccessful().
 */
package com.ixvibex.pos.italy.RchBigStore;

import com.ixvibex.electronic_invoice.commonapi.ApiCustomer;
import com.ixvibex.electronic_invoice.commonapi.utils.AccessToken;
import com.ixvibex.electronic_invoice.commonapi.utils.EnvelopedResponse;
import com.ixvibex.electronic_invoice.commonapi.utils.JsonApi;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RbsApiEndpointInterface {
    @EnvelopedResponse
    @JsonApi
    @POST("api/oauth/invoices")
    Observable<Response<RbsCreateInvoiceResponse>> sendInvoice(@Body RbsCreateInvoiceRequest invoice);

    /**
     * A null id makes Retrofit reject the call, because path values must not be null.
     */
    @EnvelopedResponse
    @JsonApi
    @GET("api/oauth/invoices/{id}")
    Observable<Response<RbsInvoiceInfo>> getInvoiceStatus(@Path("id") Long id);

    /**
     * Takes a primitive id, unlike getInvoiceStatus, so a null id cannot be passed here.
     */
    @EnvelopedResponse
    @JsonApi
    @PATCH("api/oauth/invoices/{id}")
    Observable<Response<RbsCreateInvoiceResponse>> editInvoice(@Path("id") long id, @Body RbsCreateInvoiceRequest invoice);

    /**
     * Sent as a multipart form with three parts. It is the one call outside the api/ prefix, and
     * it returns a Call that is meant for a blocking execute().
     */
    @Multipart
    @POST("oauth/token")
    Call<AccessToken> getAccessToken(@Part("grant_type") RequestBody grantType,
                                     @Part("client_id") RequestBody clientId,
                                     @Part("client_secret") RequestBody clientSecret);


    @EnvelopedResponse
    @JsonApi
    @GET("api/oauth/gyb-invoices/{invoice_number}")
    Observable<Response<RbsInvoiceInfo>> getGybInvoiceStatus(@Path("invoice_number") String invoiceNumber);

    /**
     * Retrofit drops a query parameter whose value is null, so a caller can leave out either
     * identifier.
     */
    @EnvelopedResponse
    @JsonApi
    @GET("api/oauth/vat-registry")
    Observable<Response<ApiCustomer>> getCustomer(@Query("tax_code") String taxCode, @Query("vat_number") String vatNumber);
}
