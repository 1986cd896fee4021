package com.ixvibex.pos.httpd.rest.dto;

/**
 * A product's availability for the current day; a null current-day availability means the product
 * has no daily limit.
 */
public class ProductDailyAvailabilityDto {
	private long productId;
	private Integer currentDayAvailability;
	private Integer defaultDailyAvailability;
	private long availabilityLastModifiedAt;

	public ProductDailyAvailabilityDto(long productId, Integer currentDayAvailability, Integer defaultDailyAvailability, long availabilityLastModifiedAt) {
		this.productId = productId;
		this.currentDayAvailability = currentDayAvailability;
		this.defaultDailyAvailability = defaultDailyAvailability;
		this.availabilityLastModifiedAt = availabilityLastModifiedAt;
	}

	/**
	 * A product with no row in product_daily_availability: no limit, never modified.
	 */
	public static ProductDailyAvailabilityDto buildBlank(long productId) {
		return new ProductDailyAvailabilityDto(productId, null, null, 0);
	}

	public long getProductId() {
		return productId;
	}

	public Integer getCurrentDayAvailability() {
		return currentDayAvailability;
	}

	public long getAvailabilityLastModifiedAt() {
		return availabilityLastModifiedAt;
	}
}
