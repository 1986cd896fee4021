/*
 * Keeps per-product daily availability in the product_daily_availability table through the shared
 * Static.dataBase connection. A row holds, in insert order, the product id, the current-day
 * availability, the default availability and a last-modified time in Unix seconds; every write
 * replaces the whole row with INSERT OR REPLACE and then reads it back. A current-day value counts
 * only if it was modified after the newest chiusure timestamp, and older values are reset on read.
 * Single-product operations answer with status 500 and the previously stored state when a write
 * fails.
 */
package com.ixvibex.pos.httpd.rest.api;

import android.database.Cursor;

import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.ixvibex.pos.httpd.rest.dto.ProductDailyAvailabilityDto;
import com.ixvibex.pos.utils.Static;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

class ProductDailyAvailabilityApiImpl implements ProductDailyAvailabilityApi {

    /**
     * Reads the product's existing default so a replaced row keeps it; it carries one ?
     * placeholder, which is why queries that embed it pass the product id twice. With no existing
     * row it yields NULL.
     */
    private static final String DEFAULT_AVAILABILITY_SUB_SELECT_SQL =
            "(SELECT " + "default_daily_availability"
                    + " FROM " + "product_daily_availability"
                    + " WHERE " + "daily_availability_product_id" + " = ?)";

    /**
     * Returns the stored row when no closure exists or it was modified after the latest one;
     * otherwise the current value is reset with the default kept, and the fresh row is returned.
     */
    @Override
    public Response getCurrentDayAvailability(long productId) {
        ProductDailyAvailabilityDto productDailyAvailability = getProductAvailability(productId);

        Long latestChiusuraTimestamp = getLatestClosureTimestamp();

        // If latestChiusuraTimestamp == null, NPE is thrown when comparing Long with long
        // (example: Long == long converts the Long to long first),
        // even if the boolean is evaluated before the >
        if (latestChiusuraTimestamp == null) {
            return formatResponse(productDailyAvailability, true);
        }

        // Example: modified at 200 with the latest closure at 150 is still valid; modified at 100
        // is stale and gets reset.
        if (isCurrentProductAvailabilityStillValid(
                productDailyAvailability.getAvailabilityLastModifiedAt(),
                latestChiusuraTimestamp)
        ) {
            return formatResponse(productDailyAvailability, true);
        }
        else
        {
            ProductDailyAvailabilityDto newProductDailyAvailability =
                    resetAndGetProductDailyAvailability(productId, false);
            // The reset failed, so the stale row is returned with status 500.
            if (newProductDailyAvailability == null) {
                return formatResponse(productDailyAvailability, false);
            }
            return formatResponse(newProductDailyAvailability, true);
        }
    }

    /**
     * Applies the same validity rule to each id and answers with a JSON array in request order; a
     * failed reset falls back to the stored row and the status stays 200.
     */
    @Override
    public Response getCurrentDayAvailabilities(long[] productIds) {
        ArrayList<ProductDailyAvailabilityDto> availabilities = new ArrayList<>();
        for (long productId : productIds) {
            ProductDailyAvailabilityDto productDailyAvailability = getProductAvailability(productId);

            // The latest closure is queried again for every product in the list.
            Long latestChiusuraTimestamp = getLatestClosureTimestamp();
            if (latestChiusuraTimestamp == null) {
                availabilities.add(productDailyAvailability);
            } else {
                if (isCurrentProductAvailabilityStillValid(
                        productDailyAvailability.getAvailabilityLastModifiedAt(),
                        latestChiusuraTimestamp)
                ) {
                    availabilities.add(productDailyAvailability);
                } else {
                    ProductDailyAvailabilityDto newProductDailyAvailability
                            = resetAndGetProductDailyAvailability(productId, false);
                    if (newProductDailyAvailability == null) {
                        availabilities.add(productDailyAvailability);
                    } else {
                        availabilities.add(newProductDailyAvailability);
                    }
                }
            }
        }

        Gson gson = new GsonBuilder().serializeNulls().create();
        return Response.newFixedLengthResponse(
                Status.OK,
                "application/json",
                gson.toJson(availabilities));
    }

    /**
     * Writes the value as the current-day availability, and also as the default when the flag is
     * set; on a failed write the row is re-read and returned with status 500.
     */
    @Override
    public Response setCurrentDayAvailability(
            long productId,
            int productDailyAvailability,
            boolean canOverridePreviousDailyAvailabilityQuantity)
    {
        ProductDailyAvailabilityDto newProductDailyAvailability =
                upsertProductDailyAvailability(
                        productId,
                        productDailyAvailability,
                        canOverridePreviousDailyAvailabilityQuantity);
        if (newProductDailyAvailability == null) {
            return formatResponse(getProductAvailability(productId), false);
        }
        return formatResponse(newProductDailyAvailability, true);
    }

    /**
     * Same failure handling as setCurrentDayAvailability: the unchanged row is re-read and
     * returned with status 500.
     */
    @Override
    public Response resetCurrentDayAvailability(long productId, boolean resetDefaultDailyAvailability) {
        ProductDailyAvailabilityDto newProductDailyAvailability =
                resetAndGetProductDailyAvailability(productId, resetDefaultDailyAvailability);
        if (newProductDailyAvailability == null) {
            return formatResponse(getProductAvailability(productId), false);
        }
        return formatResponse(newProductDailyAvailability, true);
    }

    @Override
    public Response subtractAmountFromAvailability(long productId, int amountToSubtract) {
        return deltaAmount(productId, amountToSubtract, Operation.SUBTRACTION);
    }

    @Override
    public Response addAmountToAvailability(long productId, int amountToAdd) {
        return deltaAmount(productId, amountToAdd, Operation.ADDITION);
    }

    /**
     * Newest chiusura_timestamp from chiusure, or null when the table is empty; callers must test
     * for null before comparing.
     */
    private Long getLatestClosureTimestamp() {
        // A stock closure is identified by its chiusura_timestamp,
        // so it's the same as looking for the latest one
        String latestChiusuraTimestampColumnAlias = "latest_chiusura_timestamp";
        String queryString = "SELECT "
                + "chiusura_timestamp" + " AS " + latestChiusuraTimestampColumnAlias
                + " FROM " + "chiusure"
                + " ORDER BY" + " " + "chiusura_timestamp" + " DESC"
                + " LIMIT 1;";

        try(Cursor cursor = Static.dataBase.rawQuery(queryString, null)) {
            if (cursor.moveToFirst()) {
                long latestChiusuraTimestamp = cursor.getLong(
                        cursor.getColumnIndex(latestChiusuraTimestampColumnAlias));
                cursor.close();
                return latestChiusuraTimestamp;
            }
            cursor.close();
            return null;
        }
    }

    /**
     * Reads one row by product id; NULL availabilities stay null Integers rather than 0, which
     * deltaAmount relies on to reject updates. With no row a blank DTO for the product is returned
     * instead of null.
     */
    private ProductDailyAvailabilityDto getProductAvailability(long productId) {
        String productIdString = String.valueOf(productId);
        String queryString = "SELECT"
                + " " + "current_day_availability"
                + ", " + "default_daily_availability"
                + ", " + "daily_availability_last_modified_at_timestamp"
                + " FROM " + "product_daily_availability"
                + " WHERE " + "daily_availability_product_id" + " = ?;";
        String[] queryArgs = {productIdString};

        try (Cursor cursor = Static.dataBase.rawQuery(queryString, queryArgs)) {
            if (cursor.moveToFirst()) {
                Integer currentDayAvailability = null;
                int currentDayAvailabilityIndex = cursor.getColumnIndex(
                        "current_day_availability");
                if (!cursor.isNull(currentDayAvailabilityIndex)) {
                    currentDayAvailability = cursor.getInt(currentDayAvailabilityIndex);
                }

                Integer defaultDailyAvailability = null;
                int defaultDailyAvailabilityIndex = cursor.getColumnIndex(
                        "default_daily_availability");
                if (!cursor.isNull(defaultDailyAvailabilityIndex)) {
                    defaultDailyAvailability = cursor.getInt(defaultDailyAvailabilityIndex);
                }

                long productAvailabilityLastModifiedAt = cursor.getLong(
                        cursor.getColumnIndex(
                                "daily_availability_last_modified_at_timestamp"));
                ProductDailyAvailabilityDto productDailyAvailability = new ProductDailyAvailabilityDto(
                        productId,
                        currentDayAvailability,
                        defaultDailyAvailability,
                        productAvailabilityLastModifiedAt);

                cursor.close();
                return productDailyAvailability;
            }
            cursor.close();
            return ProductDailyAvailabilityDto.buildBlank(productId);
        }
    }

    /**
     * Strictly greater: a change stamped in the same second as the closure counts as stale. Both
     * Longs are unboxed, so neither may be null.
     */
    private boolean isCurrentProductAvailabilityStillValid(
            Long productAvailabilityLastModifiedAt,
            Long latestChiusuraTimestamp)
    {
        return productAvailabilityLastModifiedAt > latestChiusuraTimestamp;
    }

    /**
     * Replaces the row with a NULL current-day value, the current time, and a default that is
     * either NULL or carried over through the sub-select; returns the re-read row, or null if the
     * statement throws.
     */
    private ProductDailyAvailabilityDto resetAndGetProductDailyAvailability(
            long productId,
            boolean resetProductDefaultDailyAvailability)
    {
        String productIdString = String.valueOf(productId);

        String[] queryArgs = new String[] { productIdString, productIdString };
        String valueForDefaultDailyAvailability;
        // se resetProductDefaultDailyAvailability è true,
        // la quantità di default è impostata a null e i
        // queryArgs hanno un solo argomento (l'ID del prodotto)
        // perchè la query di update non conterrà una
        // chiamata a DEFAULT_AVAILABILITY_SUB_SELECT_SQL
        if (resetProductDefaultDailyAvailability)
        {
            queryArgs = new String[] { productIdString };
            valueForDefaultDailyAvailability = "NULL"; // null
        } else {
            // queryArgs sono impostati con 2 argomenti
            // (ID del prodotto, perchè la chiamata a DEFAULT_AVAILABILITY_SUB_SELECT_SQL è
            // contenuta nella query di update)
            valueForDefaultDailyAvailability = DEFAULT_AVAILABILITY_SUB_SELECT_SQL;
        }

        // Example keeping the default for product 7: VALUES (?, NULL, (SELECT
        // default_daily_availability ... = ?), now) with args {"7", "7"}; strftime('%s', 'now')
        // gives Unix seconds.
        String replaceQuery = "INSERT OR REPLACE INTO"
                + " \n" + "product_daily_availability"
                + " VALUES (\n"
                        + " ?, NULL, " + valueForDefaultDailyAvailability + ", (SELECT strftime('%s', 'now'))\n"
                + ");";
        try {
            Static.dataBase.execSQL(replaceQuery, queryArgs);
        } catch (Exception ex) {
            return null;
        }
        return getProductAvailability(productId);
    }

    /**
     * Replaces the row with the given current-day value and the current time; the default becomes
     * the same value when the flag is set, otherwise the old default is carried over. Returns the
     * re-read row, or null if the statement throws.
     */
    private ProductDailyAvailabilityDto upsertProductDailyAvailability(
            long productId,
            int productDailyAvailability,
            boolean setAsDefaultProductDailyAvailability)
    {
        String productIdString = String.valueOf(productId);

        String productDailyAvailabilityString = String.valueOf(productDailyAvailability);
        // Example: product 7, value 12, flag true gives VALUES (?,12, 12, now) with args {"7"};
        // flag false gives VALUES (?,12, (sub-select), now) with args {"7", "7"}.
        String valueForDefaultDailyAvailability = setAsDefaultProductDailyAvailability
                ? productDailyAvailabilityString
                : DEFAULT_AVAILABILITY_SUB_SELECT_SQL;

        String[] queryArgs = setAsDefaultProductDailyAvailability
                ? new String[] { productIdString }
                : new String[] { productIdString, productIdString };

        // The value is an int, so the text spliced into the SQL holds only digits and an optional
        // minus sign.
        String replaceQuery = "INSERT OR REPLACE INTO"
                + " \n" + "product_daily_availability"
                + " VALUES (\n"
                        + " ?," + productDailyAvailabilityString + ", " + valueForDefaultDailyAvailability + ", (SELECT strftime('%s', 'now'))\n"
                + ");";

        try {
            Static.dataBase.execSQL(replaceQuery, queryArgs);
        } catch (Exception ex) {
            return null;
        }
        return getProductAvailability(productId);
    }

    /**
     * A failed operation still sends the DTO as its body, only with status 500 instead of 200.
     */
    private Response formatResponse(ProductDailyAvailabilityDto productDailyAvailability, boolean isSuccess) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return Response.newFixedLengthResponse(
                isSuccess ? Status.OK : Status.INTERNAL_ERROR,
                "application/json",
                gson.toJson(productDailyAvailability));
    }

    enum Operation {
        ADDITION,
        SUBTRACTION
    }

    /**
     * Reads the current row, refuses when it has no current-day value, applies the delta and
     * writes the result as the new current-day value with the default unchanged.
     */
    private Response deltaAmount(long productId, int deltaAmount, Operation operation) {
        ProductDailyAvailabilityDto currentProductAvailability = getProductAvailability(productId);

        if (!isAmountAllowed(
                operation,
                currentProductAvailability.getCurrentDayAvailability(),
                deltaAmount))
        {
            return formatResponse(
                    currentProductAvailability,
                    false);
        }

        // Unboxing is safe here because isAmountAllowed rejected a null value. Example: current
        // 10, subtract 3 stores 7; add 5 stores 15.
        int positiveDeltaAmount = currentProductAvailability.getCurrentDayAvailability();
        if (operation == Operation.SUBTRACTION) {
            positiveDeltaAmount -= deltaAmount;
        } else if (operation == Operation.ADDITION) {
            positiveDeltaAmount += deltaAmount;
        }

        // Pass false as `setAsDefaultProductDailyAvailability` (third argument)
        // so setting this value as the current day availability won't affect the default quantity
        ProductDailyAvailabilityDto newProductAvailability =
                upsertProductDailyAvailability(
                        productId,
                        positiveDeltaAmount,
                        false);

        // On a failed write the row as read before the change goes back with status 500.
        if (newProductAvailability == null) {
            return formatResponse(currentProductAvailability, false);
        }
        return formatResponse(newProductAvailability, true);
    }

    /**
     * Allows the change only when a current-day value exists; operation and testAmount are not
     * consulted.
     */
    private boolean isAmountAllowed(Operation operation, Integer currentDailyAvailablityQuantity, int testAmount) {
        return currentDailyAvailablityQuantity != null;
    }

}
