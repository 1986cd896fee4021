/*
 * Maps one order line through Gson, and the fields keep the JSON key names. Every field is a boxed
 * type or a reference, so a key missing from the JSON reads as null instead of a default value.
 */
package com.ixvibex.pos.tad;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One ordered product: quantity, course, notes and the variants added (quantity above 0) or
 * removed (below 0).
 */
public class Order_line {

    public enum Line_course {
        /**
         * The JSON sends the course in lowercase, and the annotation maps it to the enum constant.
         * An unknown string leaves line_course null.
         */
        @SerializedName("first") FIRST,
        @SerializedName("second") SECOND,
        @SerializedName("third") THIRD,
        @SerializedName("fourth") FOURTH
    }

    public static class Variant {
        private Long variant_id;
        /**
         * Positive adds a variant and negative removes it, as in the class comment. Null if the
         * key is absent.
         */
        private Integer variant_quantity;

        public Long getVariant_id() {
            return variant_id;
        }

        public Integer getVariant_quantity() {
            return variant_quantity;
        }
    }

    private Long product_id;
    private Double product_quantity;
    private Line_course line_course;
    private String notes;
    /**
     * Null, not an empty list, when the JSON has no variants key.
     */
    private List<Variant> variants;

    public Long getProduct_id() {
        return product_id;
    }

    public Double getProduct_quantity() {
        return product_quantity;
    }

    public Line_course getLine_course() {
        return line_course;
    }

    public String getNotes() {
        return notes;
    }

    public List<Variant> getVariants() {
        return variants;
    }
}
