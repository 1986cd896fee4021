/*
 * Jackson-mapped business case with a type, a name and a list of gross-and-net amounts per VAT id,
 * written in that order with null properties left out. The type enum pairs each constant with the
 * text used in JSON, for example PFANDRUECKZAHLUNG with "PfandRueckzahlung". fromValue reverses
 * that pairing through a map built when the enum loads.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Geschäftsvorfall of the closing: type, name and the amounts per VAT id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "type",
    "name",
    "amounts_per_vat_id"
})
public class Business_case {

    @JsonProperty("type")
    private Business_case_type type;
    @JsonProperty("name")
    private String name;
    // The list passed to the setter is stored as it is, not copied.
    @JsonProperty("amounts_per_vat_id")
    private List<Vat_amount_gross_and_net> amounts_per_vat_id;

    public Business_case_type getType() {
        return type;
    }

    public void setType(Business_case_type type) {
        this.type = type;
    }

    // A name left null is omitted from the JSON because of NON_NULL.
    public void setName(String name) {
        this.name = name;
    }

    public void setAmounts_per_vat_id(List<Vat_amount_gross_and_net> amounts_per_vat_id) {
        this.amounts_per_vat_id = amounts_per_vat_id;
    }

    /**
     * Geschäftsvorfalltyp (GV_TYP).
     */
    public enum Business_case_type {

        /**
         * The JSON text differs from the constant name in letter case, so name() would not match
         * what Jackson writes or reads; value() and CONSTANTS are used instead.
         */
        ANFANGSBESTAND("Anfangsbestand"),
        UMSATZ("Umsatz"),
        PFAND("Pfand"),
        PFANDRUECKZAHLUNG("PfandRueckzahlung"),
        RABATT("Rabatt"),
        AUFSCHLAG("Aufschlag"),
        ZUSCHUSSECHT("ZuschussEcht"),
        ZUSCHUSSUNECHT("ZuschussUnecht"),
        TRINKGELDAG("TrinkgeldAG"),
        TRINKGELDAN("TrinkgeldAN"),
        EINZWECKGUTSCHEINKAUF("EinzweckgutscheinKauf"),
        EINZWECKGUTSCHEINEINLOESUNG("EinzweckgutscheinEinloesung"),
        MEHRZWECKGUTSCHEINKAUF("MehrzweckgutscheinKauf"),
        MEHRZWECKGUTSCHEINEINLOESUNG("MehrzweckgutscheinEinloesung"),
        FORDERUNGSENTSTEHUNG("Forderungsentstehung"),
        FORDERUNGSAUFLOESUNG("Forderungsaufloesung"),
        ANZAHLUNGSEINSTELLUNG("Anzahlungseinstellung"),
        ANZAHLUNGSAUFLOESUNG("Anzahlungsaufloesung"),
        PRIVATEINLAGE("Privateinlage"),
        PRIVATENTNAHME("Privatentnahme"),
        GELDTRANSIT("Geldtransit"),
        LOHNZAHLUNG("Lohnzahlung"),
        EINZAHLUNG("Einzahlung"),
        AUSZAHLUNG("Auszahlung"),
        DIFFERENZSOLLIST("DifferenzSollIst");
        private final String value;
        /**
         * Keyed by the mixed-case text of each constant, not by its name.
         */
        private final static Map<String, Business_case_type> CONSTANTS = new HashMap<String, Business_case_type>();

        static {
            for (Business_case_type c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        Business_case_type(String value) {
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
        public static Business_case_type fromValue(String value) {
            // The match is exact. "Umsatz" resolves, while "umsatz" and "UMSATZ" both fail and
            // throw.
            Business_case_type constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }
    }
}
