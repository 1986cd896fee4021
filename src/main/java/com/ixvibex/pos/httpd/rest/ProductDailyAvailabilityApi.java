package com.ixvibex.pos.httpd.rest;

import com.ixvibex.pos.httpd.rest.dto.ProductDailyAvailabilityDto;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * Retrofit endpoints for per-product daily availability. Each call emits a single result or an
 * error.
 */
interface ProductDailyAvailabilityApi {

    /* GET
       To get current day availability of required product */
    @GET("products/{productId}/current-day-availability")
    Single<ProductDailyAvailabilityDto> getCurrentDayAvailability(@Path("productId") long productId);

    /* GET
       To get current day availabilities of required products */
    @GET("products/current-day-availability")
    Single<List<ProductDailyAvailabilityDto>> getCurrentDayAvailabilities(@Query("productIds") String productsIdsCSV);

    /* POST
       To set current day availability of required product to specified value */
    @POST("products/{productId}/current-day-availability/{quantity}")
    Single<ProductDailyAvailabilityDto> setCurrentDayAvailability(@Path("productId") long productId, @Path("quantity") int quantity);

    /* POST
       To set current day availability AND set default quantity of required product to specified value */
    @POST("products/{productId}/current-day-availability/{quantity}/set-default")
    Single<ProductDailyAvailabilityDto> setCurrentDayAvailabilityAndAssignAsDefaultQuantity(@Path("productId") long productId, @Path("quantity") int quantity);

    /* PUT
       To add a specified quantity to availability of required product */
    @PUT("products/{productId}/current-day-availability/add/{amount}")
    Single<ProductDailyAvailabilityDto> addAmountToCurrentDayAvailability(@Path("productId") long productId, @Path("amount") int amount);

    /* PUT
       To subtract a specified quantity from availability of required product */
    @PUT("products/{productId}/current-day-availability/subtract/{amount}")
    Single<ProductDailyAvailabilityDto> subtractAmountFromCurrentDayAvailability(@Path("productId") long productId, @Path("amount") int amount);

    /* PUT
       To reset current day availability of required product */
    @PUT("products/{productId}/current-day-availability/reset")
    Single<ProductDailyAvailabilityDto> resetCurrentDayAvailability(@Path("productId") long productId);

    /* PUT
       To reset current day availability of required product AND reset default quantity */
    @PUT("products/{productId}/current-day-availability/reset/reset-default")
    Single<ProductDailyAvailabilityDto> resetCurrentDayAvailabilityAndResetDefaultQuantity(@Path("productId") long productId);

}
