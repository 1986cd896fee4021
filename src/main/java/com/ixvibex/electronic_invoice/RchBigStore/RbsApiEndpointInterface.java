/*
 * Retrofit description of the back-office REST API. It covers the client-credentials token
 * request, customer lookup by tax code or VAT number, invoice status lookup, and invoice creation
 * and edit. Each call apart from the token one returns Observable<Response<...>>, so non-2xx
 * replies arrive as a Response to inspect rather than as an error.
 */
package com.ixvibex.electronic_invoice.RchBigStore;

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

  /*
   * Fetch an access token of type "Client Credentials".
   */
  @Multipart
  @POST("oauth/token")
  Call<AccessToken> getAccessToken(
      @Part("grant_type") RequestBody grantType,
      @Part("client_id") RequestBody clientId,
      @Part("client_secret") RequestBody clientSecret
  );

  /**
   * Either query value may be null; Retrofit leaves out query parameters whose value is null.
   */
  @GET("api/oauth/vat-registry")
  @JsonApi
  @EnvelopedResponse
  Observable<Response<ApiCustomer>> getCustomer(
      @Query("tax_code") String tax_code,
      @Query("vat_number") String vat_number);

  /**
   * Looks up by invoice number as text. getInvoiceStatus below uses the numeric server id instead.
   */
  @GET("api/oauth/gyb-invoices/{invoice_number}")
  @JsonApi
  @EnvelopedResponse
  Observable<Response<RbsInvoiceInfo>> getGybInvoiceStatus(
      @Path("invoice_number") String invoiceId);

  @GET("api/oauth/invoices/{id}")
  @JsonApi
  @EnvelopedResponse
  Observable<Response<RbsInvoiceInfo>> getInvoiceStatus(
      @Path("id") Long invoiceId);

  /**
   * The server id in the response body is what later calls use for getInvoiceStatus and
   * editInvoice.
   */
  @POST("api/oauth/invoices")
  @JsonApi
  @EnvelopedResponse
  Observable<Response<RbsCreateInvoiceResponse>> sendInvoice(
      @Body RbsCreateInvoiceRequest request
  );

  /**
   * Sends the same request type as sendInvoice, addressed by the numeric id returned at creation.
   */
  @PATCH("api/oauth/invoices/{id}")
  @JsonApi
  @EnvelopedResponse
  Observable<Response<RbsCreateInvoiceResponse>> editInvoice(
      @Path("id") long invoiceId,
      @Body RbsCreateInvoiceRequest request
  );
}
