package com.ixvibex.pos.utils;

/**
 * Discounts given in percent one after the other.
 */
public class Discount {

	/**
	 * The share of the price that several percentages remove together, each applied to what the
	 * previous ones left: 10 and 20 give 0.28 (1 - 0.9 * 0.8).
	 */
	public static double MultipleDiscount(double[] percentages) {
		double left = 1;
		for (double p : percentages)
			left *= 1 - p / 100d;
		return 1 - left;
	}
}
