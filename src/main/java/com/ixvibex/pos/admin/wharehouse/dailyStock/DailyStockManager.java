/*
 * Wraps a ProductDailyAvailabilityLocal client to read and change a product's availability for the
 * current day. Reads go straight to the client. Increase and decrease first fetch the record and
 * skip the client write when its current-day availability is null, and canUpdateDailyStock uses
 * the same null check to allow any change.
 */
package com.ixvibex.pos.admin.wharehouse.dailyStock;

import com.ixvibex.pos.httpd.rest.dto.ProductDailyAvailabilityDto;

import java.util.List;

public class DailyStockManager {
    private ProductDailyAvailabilityLocal client;

    public DailyStockManager() {
        client = new ProductDailyAvailabilityLocal();
    }

    public interface DailyStockListener<T> {
        void error(DailyStockErrorType errorType);
        void success(T data);
    }

    public enum DailyStockErrorType {
        DAILY_STOCK_EXCEEDED, GENERIC_ERROR;
    }

    public ProductDailyAvailabilityDto getDailyStock(long productId){
        return client.getCurrentDayAvailability(productId);
    }

    public List<ProductDailyAvailabilityDto> getDailyStocks(long[] productIds){
        return client.getCurrentDayAvailabilities(productIds);
    }

    /**
     * Returns true when the stored availability is null; otherwise returns true only if
     * subtracting the change leaves zero or more. For example, availability 5 with change 3 gives
     * 2, which is true, while change 6 gives -1, which is false.
     */
    public boolean canUpdateDailyStock(long productId, int quantityChaneInAssociatedDailyAvailability){
        ProductDailyAvailabilityDto product = getDailyStock(productId);
        if (product.getCurrentDayAvailability() == null) return true;
        return (product.getCurrentDayAvailability() - quantityChaneInAssociatedDailyAvailability) >= 0;
    }

    /**
     * A null quantity resets the product's current-day availability through the client, and any
     * other value sets it to that number.
     */
    public ProductDailyAvailabilityDto editDailyStock(long productId, Integer quantity){
        return (quantity != null)?
                client.setCurrentDayAvailability(productId, quantity, false) :
                client.resetCurrentDayAvailability(productId, false);
    }

    /**
     * Positive changes are added; zero and negative ones go to decreaseDailyStock with the sign
     * flipped, so -3 subtracts 3 and 0 subtracts 0.
     */
    public ProductDailyAvailabilityDto increaseOrDecreaseDailyStock(long productId, int quantityChaneInAssociatedDailyAvailability){
        if (quantityChaneInAssociatedDailyAvailability > 0)
            return increaseDailyStock(productId, quantityChaneInAssociatedDailyAvailability);
        else
            return decreaseDailyStock(productId, (quantityChaneInAssociatedDailyAvailability) * -1);
    }

    public ProductDailyAvailabilityDto decreaseDailyStock(long productId, int amountToSubstractFromDailyStock){
        ProductDailyAvailabilityDto product = getDailyStock(productId);
        // When the availability is null nothing is written, and the fetched record is returned as
        // it is.
        if (product.getCurrentDayAvailability() == null) return product;
        return performDecreaseApi(productId, amountToSubstractFromDailyStock);
    }

    private ProductDailyAvailabilityDto performDecreaseApi(long productId, int amountToSubstractFromDailyStock){
        return client.subtractAmountFromAvailability(productId, amountToSubstractFromDailyStock);
    }

    public ProductDailyAvailabilityDto increaseDailyStock(long productId, int amountToAddToDailyStock){
        ProductDailyAvailabilityDto product = getDailyStock(productId);
        // Uses the same null guard as decreaseDailyStock, so nothing is added to a null
        // availability.
        if (product.getCurrentDayAvailability() == null) return product;
        return performIncreaseApi(productId, amountToAddToDailyStock);
    }

    private ProductDailyAvailabilityDto performIncreaseApi(long productId, int amountToAddToDailyStock){
        return client.addAmountToAvailability(productId, amountToAddToDailyStock);
    }
}
