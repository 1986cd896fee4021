/*
 * Holds the buyer of one transaction as a Jackson-mapped bean: callers fill it through setters,
 * and Jackson writes the private annotated fields in the declared order, leaving out any that are
 * still null. The nested Type enum converts between its constants and the strings "Kunde" and
 * "Mitarbeiter" in both directions.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Käufer of a transaction.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "name",
    "type",
    "id",
    "address",
    "vat_id_number"
})
public class Buyer {

    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private Type type;
    @JsonProperty("id")
    private String id;
    @JsonProperty("address")
    private Address_optional address;
    @JsonProperty("vat_id_number")
    private String vat_id_number;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAddress(Address_optional address) {
        this.address = address;
    }

    public void setVat_id_number(String vat_id_number) {
        this.vat_id_number = vat_id_number;
    }

    /**
     * Kundentyp.
     */
    public enum Type {

        KUNDE("Kunde"),
        MITARBEITER("Mitarbeiter");
        private final String value;
        /**
         * Filled in the static block below rather than in the constructor, because the constants
         * are built before this field is initialized; keys are the exact, case-sensitive strings
         * such as "Kunde".
         */
        private final static Map<String, Type> CONSTANTS = new HashMap<String, Type>();

        static {
            for (Type c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        Type(String value) {
            this.value = value;
        }

        @JsonValue
        public String value() {
            return this.value;
        }

        /**
         * Throws IllegalArgumentException for a value that is not one of the constants.
         */
        @JsonCreator
        public static Type fromValue(String value) {
            // An unknown string, the wrong case such as "kunde", or null (HashMap.get returns null
            // for a null key here) all reach the exception, so deserializing a bad type fails
            // instead of yielding null.
            Type constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }
    }
}
