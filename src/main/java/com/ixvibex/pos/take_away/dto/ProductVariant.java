/*
 * Describes one product variant with its id, name, code, price and type, plus the ids of the
 * products and categories it applies to, mapped by Gson under lower-case keys. The two id lists
 * are stored and returned as the very list objects passed to the constructor, so later edits made
 * through them also change what toString, hashCode and equals see.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductVariant {
    public static final String NULL = "<null>";
    /**
     * The constructor replaces this empty list with its argument, which may be null.
     */
    @SerializedName(value = "categories")
    @Expose
    private List<Long> categories = new ArrayList<>();
    @SerializedName(value = "id")
    @Expose
    private final long id;
    @SerializedName(value = "name")
    @Expose
    private final String name;
    @SerializedName(value = "code")
    @Expose
    private final long code;
    /**
     * Compared with BigDecimal.equals, so 2.5 and 2.50 differ.
     */
    @SerializedName(value = "price")
    @Expose
    private final BigDecimal price;
    @SerializedName(value = "type")
    @Expose
    private final long type;
    /**
     * Not final, like categories, but no method here reassigns it after construction.
     */
    @SerializedName(value = "products")
    @Expose
    private List<Long> products;

    /**
     * Assigns each argument directly, with no checks or copies.
     */
    public ProductVariant(long id, String name, long code, BigDecimal price,
                          long type, List<Long> products, List<Long> categories) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.price = price;
        this.type = type;
        this.products = products;
        this.categories = categories;
    }


    public long getId() {
        return id;
    }


    public String getName() {
        return this.name;
    }


    public long getCode() {
        return this.code;
    }


    public BigDecimal getPrice() {
        return this.price;
    }

    public long getType() {
        return this.type;
    }


    public List<Long> getProducts() {
        return this.products;
    }


    public List<Long> getCategories() {
        return this.categories;
    }

    /**
     * Prints both id lists through List.toString, e.g. products=[1, 2], and prints <null> for any
     * absent reference field; the last comma becomes the closing bracket.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(ProductVariant.class.getName()).append('@')
                .append(Integer.toHexString(System.identityHashCode(this))).append('[');
        builder.append("id");
        builder.append('=');
        builder.append(((this.id)));
        builder.append(',');
        builder.append("name");
        builder.append('=');
        builder.append(((this.name == null) ? NULL : this.name));
        builder.append(',');
        builder.append("code");
        builder.append('=');
        builder.append(((this.code)));
        builder.append(',');
        builder.append("price");
        builder.append('=');
        builder.append(((this.price == null) ? NULL : this.price));
        builder.append(',');
        builder.append("type");
        builder.append('=');
        builder.append(((this.type)));
        builder.append(',');
        builder.append("products");
        builder.append('=');
        builder.append(((this.products == null) ? NULL : this.products));
        builder.append(',');
        builder.append("categories");
        builder.append('=');
        builder.append(((this.categories == null) ? NULL : this.categories));
        builder.append(',');
        if (builder.charAt((builder.length() - 1)) == ',') {
            builder.setCharAt((builder.length() - 1), ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Hashes seven fields with the 31 multiplier; list hashes depend on element order, so products
     * [1, 2] and [2, 1] hash as 994 and 1024.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = ((31 * result) + ((int) ((this.code) ^ ((this.code) >>> 32))));
        result = ((31 * result) + ((this.price == null) ? 0 : this.price.hashCode()));
        result = ((31 * result) + ((this.name == null) ? 0 : this.name.hashCode()));
        result = ((31 * result) + ((int) ((this.id) ^ ((this.id) >>> 32))));
        result = ((31 * result) + ((this.categories == null) ? 0 : this.categories.hashCode()));
        result = ((31 * result) + ((int) ((this.type) ^ ((this.type) >>> 32))));
        result = ((31 * result) + ((this.products == null) ? 0 : this.products.hashCode()));
        return result;
    }

    /**
     * Lists match when they are the same object, including both null, or when both are non-null
     * and element-wise equal in the same order, so a null list equals only another null.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof ProductVariant) == false) {
            return false;
        }
        ProductVariant rhs = ((ProductVariant) other);
        return ((((((((this.code == rhs.code) && Objects.equals(this.price, rhs.price)) && Objects.equals(this.price, rhs.price))
                && Objects.equals(this.name, rhs.name)) && (this.id == rhs.id))
                && ((this.categories == rhs.categories) || ((this.categories != null) && this.categories.equals(rhs.categories))))
                && (this.type == rhs.type))
                && ((this.products == rhs.products) || ((this.products != null) && this.products.equals(rhs.products))));
    }

}
