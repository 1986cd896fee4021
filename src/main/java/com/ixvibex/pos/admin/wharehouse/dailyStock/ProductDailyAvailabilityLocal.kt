/*
 * Reads and writes one row per product in the product_daily_availability table through the shared
 * Static.dataBase handle. Each write is an INSERT OR REPLACE that rebuilds the whole row with the
 * current Unix time in seconds, then re-reads it, so callers get back what was stored. If the
 * statement throws, the write returns null. The add and subtract calls read the current value,
 * shift it, and write it back through the same upsert, keeping the stored default.
 */
package com.ixvibex.pos.admin.wharehouse.dailyStock

import android.annotation.SuppressLint
import com.ixvibex.pos.httpd.rest.dto.ProductDailyAvailabilityDto
import com.ixvibex.pos.utils.Static

class ProductDailyAvailabilityLocal {

    enum class Operation {
        ADDITION,
        SUBTRACTION
    }

    fun getCurrentDayAvailability(productId: Long) = getProductAvailability(productId)

    /**
     * Runs one query per id. Ids with no row come back as blank DTOs, so the result has the same
     * length and order as the input.
     */
    fun getCurrentDayAvailabilities(productIds: LongArray) : List<ProductDailyAvailabilityDto> {
        val list = mutableListOf<ProductDailyAvailabilityDto>()
        for (id in productIds) {
            list.add(getProductAvailability(id))
        }

        return list
    }

    /**
     * When setAsDefaultQuantity is false, the existing default is carried over; if no row exists
     * yet, that default becomes NULL.
     */
    fun setCurrentDayAvailability(productId: Long, quantity: Int, setAsDefaultQuantity: Boolean) =
            upsertProductDailyAvailability(productId, quantity, setAsDefaultQuantity)

    /**
     * Clears the current-day value to NULL and either clears or keeps the default.
     */
    fun resetCurrentDayAvailability(productId: Long, resetDefaultQuantity: Boolean) =
            resetAndGetProductDailyAvailability(productId, resetDefaultQuantity)

    fun subtractAmountFromAvailability(productId: Long, amount: Int) =
            deltaAmount(productId, amount, Operation.SUBTRACTION)

    fun addAmountToAvailability(productId: Long, amount: Int) =
            deltaAmount(productId, amount, Operation.ADDITION)

    /**
     * Maps NULL columns to null Ints and, if no row exists, returns
     * ProductDailyAvailabilityDto.buildBlank instead of null, so callers always get a DTO.
     */
    @SuppressLint("Range")
    private fun getProductAvailability(productId: Long) : ProductDailyAvailabilityDto {
        val prodIdStr = productId.toString()

        var dto: ProductDailyAvailabilityDto
        Static.dataBase.rawQuery(
                "SELECT current_day_availability, default_daily_availability, daily_availability_last_modified_at_timestamp FROM product_daily_availability WHERE daily_availability_product_id = ?;",
                arrayOf(prodIdStr)
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                val currentDayAvail = if (!cursor.isNull(cursor.getColumnIndex("current_day_availability"))) cursor.getInt(cursor.getColumnIndex("current_day_availability")) else null
                val defaultDayAvail = if (!cursor.isNull(cursor.getColumnIndex("default_daily_availability"))) cursor.getInt(cursor.getColumnIndex("default_daily_availability")) else null
                val timestamp = cursor.getLong(cursor.getColumnIndex("daily_availability_last_modified_at_timestamp"))

                cursor.close()
                dto = ProductDailyAvailabilityDto(productId, currentDayAvail, defaultDayAvail, timestamp)
            } else {
                cursor.close()
                dto = ProductDailyAvailabilityDto.buildBlank(productId)
            }
        }

        return dto
    }

    /**
     * Both branches bind the product id first; keeping the default adds a second binding for the
     * sub-select, which is why the argument arrays differ in length.
     */
    private fun resetAndGetProductDailyAvailability(productId: Long, resetDefaultQuantity: Boolean): ProductDailyAvailabilityDto? {
        val prodIdStr = productId.toString()

        val defaultQuantityStatement: String
        val argsForPrepared: Array<String>
        if (resetDefaultQuantity) {
            defaultQuantityStatement = "NULL"
            argsForPrepared = arrayOf(prodIdStr)
        } else {
            defaultQuantityStatement =
                "(SELECT default_daily_availability FROM product_daily_availability " +
                "WHERE daily_availability_product_id = ?)"

            argsForPrepared = arrayOf(prodIdStr, prodIdStr)
        }

        // Values are positional (product id, current, default, timestamp), so the statement
        // depends on the table's column order. The sub-select is evaluated before the row is
        // replaced, which lets it read the old default.
        val statement =
            "INSERT OR REPLACE INTO \n" +
            "            product_daily_availability VALUES (\n" +
            "             ?, NULL, $defaultQuantityStatement, " +
            "(SELECT strftime('%s', 'now'))\n" +
            "            );"

        try {
            // Any SQL failure is swallowed and reported only as a null result.
            Static.dataBase.execSQL(statement, argsForPrepared)
        } catch (e: Exception) { return null }

        return getProductAvailability(productId)
    }

    /**
     * The quantity is written into the SQL as a literal, and only the product id is bound. For
     * example, id 42, quantity 5 and setAsDefaultQuantity false bind ["42","42"] and store (42, 5,
     * previous default, now).
     */
    private fun upsertProductDailyAvailability(
            productId: Long,
            quantity: Int,
            setAsDefaultQuantity: Boolean
    ): ProductDailyAvailabilityDto? {
        val prodIdStr = productId.toString()
        val quantityStr = quantity.toString()

        val defaultQuantityStatement =
            if (setAsDefaultQuantity) quantityStr
            else "(SELECT default_daily_availability FROM product_daily_availability " +
                    "WHERE daily_availability_product_id = ?)"

        val argsForPrepared =
            if (setAsDefaultQuantity) arrayOf(prodIdStr)
            else arrayOf(prodIdStr, prodIdStr)

        val statement =
        "INSERT OR REPLACE INTO \n" +
        "            product_daily_availability VALUES (\n" +
        "             ?,$quantityStr, $defaultQuantityStatement, " +
        "(SELECT strftime('%s', 'now'))\n" +
        "            );"

        try {
            Static.dataBase.execSQL(statement, argsForPrepared)
        } catch (e: Exception) { return null }

        return getProductAvailability(productId)
    }

    /**
     * For example, current 10 minus 3 upserts 7 and keeps the default. A null current value skips
     * the write and returns the DTO as read. There is no lower bound, so 10 minus 15 stores -5.
     */
    private fun deltaAmount(
            productId: Long,
            amount: Int,
            operation: Operation
    ): ProductDailyAvailabilityDto? {
        var updatedProductAvailability: ProductDailyAvailabilityDto?
        val currentProductAvailability = getProductAvailability(productId)

        updatedProductAvailability =
        if (isAmountAllowed(operation, currentProductAvailability.currentDayAvailability, amount)) {
            var newAmount = currentProductAvailability.currentDayAvailability

            if (operation == Operation.SUBTRACTION) newAmount = currentProductAvailability.currentDayAvailability!! - amount
            else if (operation == Operation.ADDITION) newAmount = currentProductAvailability.currentDayAvailability!! + amount

            upsertProductDailyAvailability(
                    productId,
                    newAmount!!,
                    false
            )
        } else { currentProductAvailability }

        return updatedProductAvailability
    }

    /**
     * Only a null current amount blocks the change; the operation and offset do not affect the
     * result.
     */
    private fun isAmountAllowed(
            operation: Operation,
            currentAmount: Int?,
            offsetAmount: Int
    ) = currentAmount != null

    private fun isCurrentProductAvailabilityStillValid(
            productAvailabilityLastModifiedAt: Long,
            latestClosureTimestamp: Long
    ) = (productAvailabilityLastModifiedAt > latestClosureTimestamp)

    companion object {
        private const val DEFAULT_AVAILABILITY_SUB_SELECT_SQL =
            "(SELECT default_daily_availability FROM product_daily_availability WHERE daily_availability_product_id = ?)"
    }
}
