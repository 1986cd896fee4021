/*
 * Gives the amount paid with one payment type, with an optional display name; the nested
 * Payment_type_enum maps its constants to the strings written in the type field.
 */
package com.ixvibex.pos.germany.dfka;

import com.ixvibex.pos.germany.KassensichV.DFKA.MultipleOf;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Amount of one payment type of the closing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "type",
    "name",
    "amount"
})
public class Payment_type {

    @JsonProperty("type")
    private Payment_type_enum type;
    // Free text alongside type; null leaves the key out.
    @JsonProperty("name")
    private String name;
    @JsonProperty("amount")
    @MultipleOf("0.01")
    private BigDecimal amount;

    public void setType(Payment_type_enum type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Stores the BigDecimal unchanged, so a negative or unrounded value passes through as is.
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Zahlart (ZAHLART_TYP).
     */
    public enum Payment_type_enum {

        BAR("Bar"),
        UNBAR("Unbar"),
        KEINE("Keine"),
        /**
         * Names drop the mixed case of the JSON strings: "ECKarte" is ECKARTE and
         * "ElZahlungsdienstleister" is ELZAHLUNGSDIENSTLEISTER.
         */
        ECKARTE("ECKarte"),
        KREDITKARTE("Kreditkarte"),
        ELZAHLUNGSDIENSTLEISTER("ElZahlungsdienstleister"),
        GUTHABENKARTE("Guthabenkarte");
        private final String value;
        /**
         * Keys are the exact strings; filled in the static block below because the map does not
         * yet exist while the constants are constructed.
         */
        private final static Map<String, Payment_type_enum> CONSTANTS = new HashMap<String, Payment_type_enum>();

        static {
            for (Payment_type_enum c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        Payment_type_enum(String value) {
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
        public static Payment_type_enum fromValue(String value) {
            // A lookup of "Bar" returns BAR; "bar", "BAR" or null give null and reach the throw,
            // so a payment type outside this set fails deserialization.
            Payment_type_enum constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }
    }
}
