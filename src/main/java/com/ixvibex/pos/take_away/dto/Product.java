/*
 * Immutable product record of a take-away catalogue, shaped for Gson. Every field carries @Expose
 * and a @SerializedName whose JSON key comes from the string constants at the end of the class.
 * The nested ProductScope enum maps its constants to lowercase JSON strings the same way. All
 * state is set once in the constructor and read through getters. equals and hashCode cover the
 * same ten fields, so products with identical values are interchangeable as map keys or set
 * members, and toString prints every field with a placeholder for null references.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("unused")
public class Product {

    /**
     * Printed by toString in place of any null reference field, so a null name shows as
     * name=<null>.
     */
    public static final String NULL = "<null>";

    @Expose
    @SerializedName(value = ID)
    private final long id;

    @Expose
    @SerializedName(value = NAME)
    private final String name;

    @Expose
    @SerializedName(value = CATEGORY_ID)
    private final long categoryId;

    /**
     * Compared with BigDecimal.equals in equals, so scale counts: a price of 2.5 and one of 2.50
     * make two products unequal.
     */
    @Expose
    @SerializedName(value = PRICE)
    private final BigDecimal price;

    @Expose
    @SerializedName(value = LONG_DESCRIPTION)
    private final String longDescription;

    @Expose
    @SerializedName(value = SHORT_DESCRIPTION)
    private final String shortDescription;

    @Expose
    @SerializedName(value = IMAGE_PATH)
    private final String imagePath;

    @Expose
    @SerializedName(value = MEASURE_UNIT)
    private final long measureUnit;

    @Expose
    @SerializedName(value = TAKE_AWAY_PRICE)
    private final BigDecimal takeAwayPrice;

    @Expose
    @SerializedName(value = SCOPE)
    private final ProductScope scope;

    /**
     * No argument is checked; reference fields may be null, and toString, hashCode and equals all
     * handle that.
     */
    public Product(long id,
                   String name,
                   long categoryId,
                   BigDecimal price,
                   String longDescription,
                   String shortDescription,
                   String imagePath,
                   long measureUnit,
                   BigDecimal takeAwayPrice,
                   ProductScope scope) {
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

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Starts with the class name and identity hash in hex, like Object.toString, so two equal
        // products still print differently.
        builder.append(Product.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        builder.append("id");
        builder.append('=');
        builder.append(((this.id)));
        builder.append(',');
        builder.append("name");
        builder.append('=');
        builder.append(((this.name == null) ? NULL : this.name));
        builder.append(',');
        builder.append("categoryId");
        builder.append('=');
        builder.append(((this.categoryId)));
        builder.append(',');
        builder.append("price");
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
        builder.append("scope");
        builder.append('=');
        // Prints through ProductScope.toString, so the JSON string such as "onsite" appears rather
        // than the constant name.
        builder.append(((this.scope == null) ? NULL : this.scope));
        builder.append(',');
        // The last field appended is always followed by a comma, so that comma is swapped for the
        // closing bracket, giving e.g. "...,scope=remote]".
        if (builder.charAt((builder.length() - 1)) == ',') {
            builder.setCharAt((builder.length() - 1), ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over exactly the fields equals compares; null references
        // contribute 0.
        int result = 1;
        result = ((result * 31) + ((this.longDescription == null) ? 0 : this.longDescription.hashCode()));
        result = ((result * 31) + ((this.price == null) ? 0 : this.price.hashCode()));
        result = ((result * 31) + ((this.imagePath == null) ? 0 : this.imagePath.hashCode()));
        result = ((result * 31) + ((this.scope == null) ? 0 : this.scope.hashCode()));
        result = ((result * 31) + ((this.name == null) ? 0 : this.name.hashCode()));
        // Folds the 64-bit long into an int by xoring its high and low halves, the same result as
        // Long.hashCode.
        result = ((result * 31) + ((int) (this.measureUnit ^ (this.measureUnit >>> 32))));
        result = ((result * 31) + ((this.takeAwayPrice == null) ? 0 : this.takeAwayPrice.hashCode()));
        result = ((result * 31) + ((int) (this.id ^ (this.id >>> 32))));
        result = ((result * 31) + ((this.shortDescription == null) ? 0 : this.shortDescription.hashCode()));
        result = ((result * 31) + ((int) (this.categoryId ^ (this.categoryId >>> 32))));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if ((other instanceof Product) == false) {
            return false;
        }
        Product rhs = ((Product) other);
        // Primitives are compared with == and references with Objects.equals, which treats two
        // nulls as equal; the field order matches hashCode.
        return (((((((((Objects.equals(this.longDescription, rhs.longDescription) && Objects.equals(this.price, rhs.price)) && Objects.equals(this.imagePath, rhs.imagePath)) && Objects.equals(this.scope, rhs.scope)) && Objects.equals(this.name, rhs.name)) && (this.measureUnit == rhs.measureUnit)) && Objects.equals(this.takeAwayPrice, rhs.takeAwayPrice)) && (this.id == rhs.id)) && Objects.equals(this.shortDescription, rhs.shortDescription)) && (this.categoryId == rhs.categoryId));
    }

    @SuppressWarnings("SpellCheckingInspection")
    public enum ProductScope {

        @SerializedName("remote")
        REMOTE("remote"),
        @SerializedName("onsite")
        ON_SITE("onsite"),
        @SerializedName("both")
        BOTH("both");

        /**
         * Filled by the static block after all constants exist; keys are the JSON strings, so
         * fromValue("onsite") returns ON_SITE.
         */
        private final static Map<String, ProductScope> CONSTANTS = new HashMap<>();
        private final String value;

        ProductScope(String value) {
            this.value = value;
        }

        /**
         * Returns the JSON string, so concatenation and Product.toString show "onsite" rather than
         * "ON_SITE".
         */
        public String toString() {
            return this.value;
        }

        public String value() {
            return this.value;
        }

        /**
         * Lookup is exact and case-sensitive: "Remote" or null finds no entry and throws
         * IllegalArgumentException carrying the given value as its message.
         */
        public static ProductScope fromValue(String value) {
            ProductScope constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

        static {
            for (ProductScope c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

    }

    /**
     * Compile-time constants, so they can serve as annotation values above even though declared
     * afterward; other code can reuse them as JSON keys.
     */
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

}
