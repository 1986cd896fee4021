/*
 * Describes a reference from a transaction to another cash-register transaction and is written as
 * a subtype of Reference. Jackson writes the fields in the listed order and skips null ones. The
 * nested Type enum turns its constants into their German string values on output, and back into
 * constants on input, through one shared lookup map.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Reference on a transaction of a cash register.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "type",
    "date",
    "cash_register_id",
    "cash_point_closing",
    "id"
})
public class Reference__3 extends Reference {

    @JsonProperty("type")
    private Type type;
    @JsonProperty("date")
    private Date date;
    @JsonProperty("cash_register_id")
    private String cash_register_id;
    // This is a primitive int, so NON_NULL never drops it; when setCash_point_closing is never
    // called, 0 is written.
    @JsonProperty("cash_point_closing")
    private int cash_point_closing;
    @JsonProperty("id")
    private String id;

    public void setType(Type type) {
        this.type = type;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setCash_register_id(String cash_register_id) {
        this.cash_register_id = cash_register_id;
    }

    public void setCash_point_closing(int cash_point_closing) {
        this.cash_point_closing = cash_point_closing;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Referenztyp.
     */
    public enum Type {

        TRANSAKTION("Transaktion"),
        EXTERNERECHNUNG("ExterneRechnung"),
        EXTERNERLIEFERSCHEIN("ExternerLieferschein"),
        EXTERNESONSTIGE("ExterneSonstige");
        private final String value;
        private final static Map<String, Type> CONSTANTS = new HashMap<String, Type>();

        static {
            // The map is filled here, after all constants exist, because the enum constructors run
            // before the static CONSTANTS field is set and so could not add themselves.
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
            // The lookup is exact and case-sensitive: "ExterneRechnung" gives EXTERNERECHNUNG,
            // while "externerechnung" or a null value finds nothing and throws.
            Type constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }
    }
}
