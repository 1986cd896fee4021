/*
 * Holds the head of one transaction: its type, storno flag, number, start and end times, user,
 * buyer, references, allocation groups, id and closing register. Jackson writes these in the
 * listed order and omits null fields, but storno and number are primitives and always appear. The
 * nested Transaction_type enum converts between its constants and type strings such as "Beleg" or
 * "AVTraining".
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kopf of a transaction.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "type",
    "storno",
    "number",
    "timestamp_start",
    "timestamp_end",
    "name",
    "user",
    "buyer",
    "references",
    "allocation_groups",
    "id",
    "closing_cash_register"
})
public class Head__1 {

    @JsonProperty("type")
    private Transaction_type type;
    // A primitive boolean, so an unset head is written with storno false rather than leaving the
    // key out.
    @JsonProperty("storno")
    private boolean storno;
    // Always written as well; 0 when setNumber was never called.
    @JsonProperty("number")
    private int number;
    @JsonProperty("timestamp_start")
    private Date timestamp_start;
    // timestamp_start and timestamp_end are set separately; nothing here checks that the end is
    // not before the start.
    @JsonProperty("timestamp_end")
    private Date timestamp_end;
    @JsonProperty("name")
    private String name;
    @JsonProperty("user")
    private User user;
    @JsonProperty("buyer")
    private Buyer buyer;
    @JsonProperty("references")
    private List<Reference> references;
    // Plain strings serialized as a JSON array; null omits the key, an empty list writes [].
    @JsonProperty("allocation_groups")
    private List<String> allocation_groups;
    @JsonProperty("id")
    private String id;
    @JsonProperty("closing_cash_register")
    private Closing_cash_register__1 closing_cash_register;

    public void setType(Transaction_type type) {
        this.type = type;
    }

    public void setStorno(boolean storno) {
        this.storno = storno;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTimestamp_start(Date timestamp_start) {
        this.timestamp_start = timestamp_start;
    }

    public void setTimestamp_end(Date timestamp_end) {
        this.timestamp_end = timestamp_end;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setBuyer(Buyer buyer) {
        this.buyer = buyer;
    }

    public void setReferences(List<Reference> references) {
        this.references = references;
    }

    public void setAllocation_groups(List<String> allocation_groups) {
        this.allocation_groups = allocation_groups;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClosing_cash_register(Closing_cash_register__1 closing_cash_register) {
        this.closing_cash_register = closing_cash_register;
    }

    /**
     * Vorgangstyp (BON_TYP).
     */
    public enum Transaction_type {

        /**
         * Constant names are the upper-cased JSON strings, so "AVTraining" maps to AVTRAINING;
         * only fromValue, not Enum.valueOf, accepts the JSON form.
         */
        BELEG("Beleg"),
        AVTRANSFER("AVTransfer"),
        AVBESTELLUNG("AVBestellung"),
        AVTRAINING("AVTraining"),
        AVBELEGSTORNO("AVBelegstorno"),
        AVBELEGABBRUCH("AVBelegabbruch"),
        AVSACHBEZUG("AVSachbezug"),
        AVSONSTIGE("AVSonstige"),
        AVRECHNUNG("AVRechnung");
        private final String value;
        /**
         * Filled after all constants exist, keyed by their exact mixed-case strings.
         */
        private final static Map<String, Transaction_type> CONSTANTS = new HashMap<String, Transaction_type>();

        static {
            for (Transaction_type c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        Transaction_type(String value) {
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
        public static Transaction_type fromValue(String value) {
            // Case-sensitive: "Beleg" returns BELEG, while "BELEG" and "beleg" give null and reach
            // the throw below.
            Transaction_type constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }
    }
}
