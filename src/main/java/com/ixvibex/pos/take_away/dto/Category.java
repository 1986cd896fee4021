/*
 * Holds one category under the Gson keys id, code, name and production_unit, with all fields final
 * and set once in the constructor. toString, hashCode and equals cover the same four fields, so
 * categories with equal values compare equal.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Category {
    @SerializedName(value = "id")
    @Expose
    private final long id;
    @SerializedName(value = "code")
    @Expose
    private final long code;
    @SerializedName(value = "name")
    @Expose
    private final String name;
    /**
     * Boxed so the value can be absent; equals compares it null-safely through Objects.equals.
     */
    @SerializedName(value = "production_unit")
    @Expose
    private final Integer productionUnit;

    public Category(long id, long code, String name, Integer productionUnit) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.productionUnit = productionUnit;
    }

    public long getId() {
        return id;
    }


    public long getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Integer getProductionUnit() {
        return productionUnit;
    }

    /**
     * Prints the class name, identity hash and every field, e.g.
     * ...Category@1b6d3586[id=1,code=10,name=Pizza,productionUnit=2]; a null name prints as
     * <null>, while a null productionUnit goes through append(Object) and prints as null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(Category.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this)))
                .append('[');
        builder.append("id");
        builder.append('=');
        builder.append(((this.id)));
        builder.append(',');
        builder.append("code");
        builder.append('=');
        builder.append(((this.code)));
        builder.append(',');
        builder.append("name");
        builder.append('=');
        builder.append(((this.name == null) ? "<null>" : this.name));
        builder.append(',');
        builder.append("productionUnit");
        builder.append('=');
        builder.append(((this.productionUnit)));
        builder.append(',');
        // Each field ends with a comma, so the last one is turned into the closing bracket instead
        // of leaving "...,]".
        if (builder.charAt((builder.length() - 1)) == ',') {
            builder.setCharAt((builder.length() - 1), ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Folds the fields with the usual 31 multiplier, turning each long into an int by XOR of its
     * upper and lower 32 bits.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = ((31 * result) + ((this.name == null) ? 0 : this.name.hashCode()));
        result = ((31 * result) + ((this.productionUnit == null) ? 0 : ((this.productionUnit) ^ ((this.productionUnit) >>> 32))));
        result = ((31 * result) + ((int) ((this.id) ^ ((this.id) >>> 32))));
        result = ((31 * result) + ((int) ((this.code) ^ ((this.code) >>> 32))));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Category) == false) {
            return false;
        }
        Category rhs = ((Category) other);
        return (((Objects.equals(this.name, rhs.name) && Objects.equals(this.productionUnit, rhs.productionUnit)) && (this.id == rhs.id)) && (this.code == rhs.code));
    }
}
