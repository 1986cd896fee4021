/*
 * Describes one TSE module: numeric id, serial number, signature algorithm, log time format and
 * certificate, written by Jackson in that order with null fields omitted. Two nested enums
 * translate between Java constants and the exact algorithm and time-format strings used in the
 * JSON, each with a static lookup map for reading and value() for writing.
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
 * TSE-Modul: id, serial number, signature algorithm, log time format and certificate.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "serial_number",
    "signature_algorithm",
    "log_time_format",
    "certificate"
})
public class Module {

    // A primitive int, so an unset id is still written as 0.
    @JsonProperty("id")
    private int id;
    @JsonProperty("serial_number")
    private String serial_number;
    @JsonProperty("signature_algorithm")
    private Signature_algorithm signature_algorithm;
    @JsonProperty("log_time_format")
    private Log_time_format log_time_format;
    // Stored and written as the plain string given; nothing here parses or checks the certificate.
    @JsonProperty("certificate")
    private String certificate;

    public void setId(int id) {
        this.id = id;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setSignature_algorithm(Signature_algorithm signature_algorithm) {
        this.signature_algorithm = signature_algorithm;
    }

    public void setLog_time_format(Log_time_format log_time_format) {
        this.log_time_format = log_time_format;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    /**
     * Signaturalgorithmus nach BSI TR-03111.
     */
    public enum Signature_algorithm {

        /**
         * Constant names upper-case the JSON string and replace its hyphens with underscores, so
         * "ecdsa-plain-SHA3-256" is ECDSA_PLAIN_SHA3_256; the two families differ only in ecdsa
         * versus ecsdsa.
         */
        ECDSA_PLAIN_SHA224("ecdsa-plain-SHA224"),
        ECDSA_PLAIN_SHA256("ecdsa-plain-SHA256"),
        ECDSA_PLAIN_SHA384("ecdsa-plain-SHA384"),
        ECDSA_PLAIN_SHA512("ecdsa-plain-SHA512"),
        ECDSA_PLAIN_SHA3_224("ecdsa-plain-SHA3-224"),
        ECDSA_PLAIN_SHA3_256("ecdsa-plain-SHA3-256"),
        ECDSA_PLAIN_SHA3_384("ecdsa-plain-SHA3-384"),
        ECDSA_PLAIN_SHA3_512("ecdsa-plain-SHA3-512"),
        ECSDSA_PLAIN_SHA224("ecsdsa-plain-SHA224"),
        ECSDSA_PLAIN_SHA256("ecsdsa-plain-SHA256"),
        ECSDSA_PLAIN_SHA384("ecsdsa-plain-SHA384"),
        ECSDSA_PLAIN_SHA512("ecsdsa-plain-SHA512"),
        ECSDSA_PLAIN_SHA3_224("ecsdsa-plain-SHA3-224"),
        ECSDSA_PLAIN_SHA3_256("ecsdsa-plain-SHA3-256"),
        ECSDSA_PLAIN_SHA3_384("ecsdsa-plain-SHA3-384"),
        ECSDSA_PLAIN_SHA3_512("ecsdsa-plain-SHA3-512");
        private final String value;
        /**
         * Built in the static block below once all constants exist; keys are the hyphenated
         * strings.
         */
        private final static Map<String, Signature_algorithm> CONSTANTS = new HashMap<String, Signature_algorithm>();

        static {
            for (Signature_algorithm c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        Signature_algorithm(String value) {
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
        public static Signature_algorithm fromValue(String value) {
            // Exact match only: "ecdsa-plain-SHA256" returns ECDSA_PLAIN_SHA256, while the
            // constant name "ECDSA_PLAIN_SHA256" gives null and throws.
            Signature_algorithm constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }
    }

    /**
     * Zeitformat der TSE.
     */
    public enum Log_time_format {

        /**
         * Names are the camel-case strings upper-cased, so "utcTimeWithSeconds" is
         * UTCTIMEWITHSECONDS.
         */
        UNIXTIME("unixTime"),
        UTCTIME("utcTime"),
        UTCTIMEWITHSECONDS("utcTimeWithSeconds"),
        GENERALIZEDTIME("generalizedTime"),
        GENERALIZEDTIMEWITHMILLISECONDS("generalizedTimeWithMilliseconds");
        private final String value;
        /**
         * Keyed by the camel-case strings and filled after construction for the same reason as the
         * algorithm map.
         */
        private final static Map<String, Log_time_format> CONSTANTS = new HashMap<String, Log_time_format>();

        static {
            for (Log_time_format c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        Log_time_format(String value) {
            this.value = value;
        }

        /**
         * Writes the camel-case string, never the constant name.
         */
        @JsonValue
        public String value() {
            return this.value;
        }

        /**
         * Throws IllegalArgumentException for a value that is not one of the constants.
         */
        @JsonCreator
        public static Log_time_format fromValue(String value) {
            // Case matters: "unixTime" resolves, "unixtime" and null do not, and the rejected
            // value becomes the exception message.
            Log_time_format constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }
    }
}
