/*
 * Describes one take-away menu product: id, name, category id, two prices, two descriptions, image
 * path, measure unit, scope and an order value, all final and set only by the constructor. The
 * public string constants serve both as the Gson JSON keys and as labels in toString, so renaming
 * one changes the wire format. ProductScope maps each scope to its lower-case text, both for Gson
 * and for lookups through fromValue.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ProductTakeAway {
    /**
     * Printed by toString in place of any null reference field.
     */
    public static final String NULL = "<null>";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String CATEGORY_ID = "category_id";
    public static final String PRICE = "price";
    public static final String LONG_DESCRIPTION = "long_description";
    public static final String SHORT_DESCRIPTION = "short_description";
    public static final String IMAGE_PATH = "image_path";
    public static final String MEASURE_UNIT = "measure_unit";
    public static final String TAKE_AWAY_PRICE = "take_away_price";
    public static final String SCOPE = "scope";
    public static final String ORDER = "order";
    @SerializedName(value = ID)
    @Expose
    private final long id;
    @SerializedName(value = NAME)
    @Expose
    private final String name;
    @SerializedName(value = CATEGORY_ID)
    @Expose
    private final long categoryId;
    /**
     * BigDecimal keeps prices exact; BigDecimal.equals also compares scale, so 1.0 and 1.00 make
     * two otherwise equal products unequal.
     */
    @SerializedName(value = PRICE)
    @Expose
    private final BigDecimal price;
    @SerializedName(value = LONG_DESCRIPTION)
    @Expose
    private final String longDescription;
    @SerializedName(value = SHORT_DESCRIPTION)
    @Expose
    private final String shortDescription;
    @SerializedName(value = IMAGE_PATH)
    @Expose
    private final String imagePath;
    @SerializedName(value = MEASURE_UNIT)
    @Expose
    private final long measureUnit;
    /**
     * A second price kept beside price; either may be null, which toString prints as <null> and
     * equals treats as equal only to another null.
     */
    @SerializedName(value = TAKE_AWAY_PRICE)
    @Expose
    private final BigDecimal takeAwayPrice;
    @SerializedName(value = SCOPE)
    @Expose
    private final ProductScope scope;

    @SerializedName(value = ORDER)
    @Expose
    private final long order;

    /**
     * Stores every argument as given; none is checked, so null names, prices or scope are
     * accepted.
     */
    public ProductTakeAway(long id, String name, long categoryId, BigDecimal price,
                           String longDescription, String shortDescription, String imagePath,
                           long measureUnit, BigDecimal takeAwayPrice, ProductScope scope,
                           long order) {
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
        this.price = price;
        this.longDescription = longDescription;
        this.shortDescription = shortDescription;
        this.imagePath = imagePath;
        this.measureUnit = measureUnit;
        this.takeAwayPrice = takeAwayPrice;
        this.scope = scope;
        this.order = order;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public long getCategoryId() {
        return categoryId;
    }


    public BigDecimal getPrice() {
        return price;
    }


    public String getLongDescription() {
        return longDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }


    public String getImagePath() {
        return imagePath;
    }

    public long getMeasureUnit() {
        return measureUnit;
    }


    public BigDecimal getTakeAwayPrice() {
        return takeAwayPrice;
    }

    public ProductScope getScope() {
        return scope;
    }

    public long getOrder() {
        return order;
    }

    /**
     * Prints each field after the identity hash; some labels are the JSON keys (id, name, price,
     * scope, order) and others the Java names (categoryId, longDescription), and scope appears as
     * its lower-case value because ProductScope.toString returns it.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(ProductTakeAway.class.getName()).append('@')
                .append(Integer.toHexString(System.identityHashCode(this))).append('[');
        builder.append(ID);
        builder.append('=');
        builder.append(((this.id)));
        builder.append(',');
        builder.append(NAME);
        builder.append('=');
        builder.append(((this.name == null) ? NULL : this.name));
        builder.append(',');
        builder.append("categoryId");
        builder.append('=');
        builder.append(((this.categoryId)));
        builder.append(',');
        builder.append(PRICE);
        builder.append('=');
        builder.append(((this.price == null) ? NULL : this.price));
        builder.append(',');
        builder.append("longDescription");
        builder.append('=');
        builder.append(((this.longDescription == null) ? NULL : this.longDescription));
        builder.append(',');
        builder.append("shortDescription");
        builder.append('=');
        builder.append(((this.shortDescription == null) ? NULL : this.shortDescription));
        builder.append(',');
        builder.append("imagePath");
        builder.append('=');
        builder.append(((this.imagePath == null) ? NULL : this.imagePath));
        builder.append(',');
        builder.append("measureUnit");
        builder.append('=');
        builder.append(((this.measureUnit)));
        builder.append(',');
        builder.append("takeAwayPrice");
        builder.append('=');
        builder.append(((this.takeAwayPrice == null) ? NULL : this.takeAwayPrice));
        builder.append(',');
        builder.append(SCOPE);
        builder.append('=');
        builder.append(((this.scope == null) ? NULL : this.scope));
        builder.append(',');
        builder.append(ORDER);
        builder.append('=');
        builder.append(((this.order)));
        builder.append(',');
        // The last field appended leaves a trailing comma, which becomes the closing bracket here.
        if (builder.charAt((builder.length() - 1)) == ',') {
            builder.setCharAt((builder.length() - 1), ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Combines ten fields with the 31 multiplier, folding each long by XOR of its upper and lower
     * halves and counting null references as 0; equals compares the same ten fields.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = ((31 * result) + ((this.longDescription == null) ? 0 : this.longDescription.hashCode()));
        result = ((31 * result) + ((this.price == null) ? 0 : this.price.hashCode()));
        result = ((31 * result) + ((this.imagePath == null) ? 0 : this.imagePath.hashCode()));
        result = ((31 * result) + ((this.scope == null) ? 0 : this.scope.hashCode()));
        result = ((31 * result) + ((this.name == null) ? 0 : this.name.hashCode()));
        result = ((31 * result) + ((int) ((this.measureUnit) ^ ((this.measureUnit) >>> 32))));
        result = ((31 * result) + ((this.takeAwayPrice == null) ? 0 : this.takeAwayPrice.hashCode()));
        result = ((31 * result) + ((int) ((this.id) ^ ((this.id) >>> 32))));
        result = ((31 * result) + ((this.shortDescription == null) ? 0 : this.shortDescription.hashCode()));
        result = ((31 * result) + ((int) ((this.categoryId) ^ ((this.categoryId) >>> 32))));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof ProductTakeAway) == false) {
            return false;
        }
        ProductTakeAway rhs = ((ProductTakeAway) other);
        return ((((((((((Objects.equals(this.longDescription, rhs.longDescription) && Objects.equals(this.price, rhs.price))
                && Objects.equals(this.imagePath, rhs.imagePath)) && Objects.equals(this.scope, rhs.scope))
                && Objects.equals(this.name, rhs.name)) && (this.measureUnit == rhs.measureUnit))
                && Objects.equals(this.takeAwayPrice, rhs.takeAwayPrice)) && (this.id == rhs.id))
                && Objects.equals(this.shortDescription, rhs.shortDescription)) && (this.categoryId == rhs.categoryId)));
    }

    public enum ProductScope {
        @SerializedName(value = "remote")
        REMOTE("remote"),
        @SerializedName(value = "onsite")
        ON_SITE("onsite"),
        @SerializedName(value = "both")
        BOTH("both");
        /**
         * Filled once in the static block, which runs after all three constants exist, mapping
         * each text back to its constant.
         */
        private static final Map<String, ProductScope> CONSTANTS = new HashMap<>();

        static {
            ProductScope[] values = values();
            for (ProductScope productScope : values) {
                CONSTANTS.put(productScope.value, productScope);
            }
        }

        private final String value;

        ProductScope(String s) {
            this.value = s;
        }

        /**
         * Returns the lower-case text rather than the constant name, so string concatenation shows
         * "remote" instead of REMOTE.
         */
        @Override
        public String toString() {
            return this.value;
        }

        public String value() {
            return this.value;
        }

        /**
         * Looks the text up in CONSTANTS: "onsite" returns ON_SITE, while an unknown text such as
         * "ON_SITE", or a null argument, throws IllegalArgumentException carrying that text as its
         * message. Matching is exact and case-sensitive.
         */
        public static ProductScope fromValue(String str) {
            ProductScope scope = CONSTANTS.get(str);
            if (scope == null) {
                throw new IllegalArgumentException(str);
            } else {
                return scope;
            }
        }

    }
}
