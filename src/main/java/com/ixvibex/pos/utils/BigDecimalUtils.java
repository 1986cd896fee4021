/*
 * Adds or subtracts Double amounts through BigDecimal, first rounding each operand HALF_UP to
 * Configs.numero_decimali places, so that binary floating-point error does not build up across
 * terms.
 */
package com.ixvibex.pos.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtils {

    public static Double sum(Double... doubleList) {
        // A null array sums to 0.0, and null elements are skipped.
        if(doubleList==null) {
            return 0.0;
        }
        BigDecimal result = BigDecimal.ZERO;
        for (Double val : doubleList) {
            if(val!=null) {
                // String.valueOf gives the shortest decimal form, so 0.1 becomes exactly 0.1 and
                // not its binary expansion; with two decimals, 0.125 rounds to 0.13.
                BigDecimal value = new BigDecimal(String.valueOf(val))
                        .setScale(Configs.numero_decimali, RoundingMode.HALF_UP);
                result = result.add(value);
            }
        }

        return result.doubleValue();
    }


    public static Double subtract(Double leftValue, Double rightValue) {
        // If either operand is null the result is 0.0, not the other operand.
        if (leftValue == null) {
            return 0.0;
        }
        if (rightValue == null) {
            return 0.0;
        }

        BigDecimal left = new BigDecimal(String.valueOf(leftValue))
                .setScale(Configs.numero_decimali, RoundingMode.HALF_UP);

        BigDecimal right = new BigDecimal(String.valueOf(rightValue))
                .setScale(Configs.numero_decimali, RoundingMode.HALF_UP);

        BigDecimal result = left.subtract(right);

        return result.doubleValue();

    }

}
