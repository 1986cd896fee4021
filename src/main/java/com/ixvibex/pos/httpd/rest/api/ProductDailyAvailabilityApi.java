/*
 * Operations on a product's current-day and default daily availability, each returning a finished
 * HTTP Response so the implementation decides status codes and JSON bodies.
 */
package com.ixvibex.pos.httpd.rest.api;

import com.ixvibex.pos.httpd.NanoHttpd.response.Response;

interface ProductDailyAvailabilityApi {

    Response getCurrentDayAvailability(long productId);

    // /api/products/current-day-availability?productIds=[...]
    Response getCurrentDayAvailabilities(long[] productIds);

    // Also sets the default daily availability if @param canOverridePreviousDailyAvailabilityQuantity is true
    Response setCurrentDayAvailability(
            long productId,
            int productDailyAvailability,
            boolean canOverridePreviousDailyAvailabilityQuantity);

    /**
     * With resetDefaultDailyAvailability false only the current-day value is cleared and the
     * default is kept.
     */
    Response resetCurrentDayAvailability(long productId, boolean resetDefaultDailyAvailability);

    Response subtractAmountFromAvailability(long productId, int amountToSubtract);

    Response addAmountToAvailability(long productId, int amountToAdd);

}
