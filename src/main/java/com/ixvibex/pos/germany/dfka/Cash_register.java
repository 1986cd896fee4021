/*
 * Describes the register itself: identity strings, base currency, software and its VAT
 * definitions, for Jackson to write in the listed order with null fields left out. The nested
 * Currency enum maps each constant to a code string identical to its name, and
 * Cash_amounts_by_currency uses it for its currency code as well. No getters are declared, so
 * values leave the object through Jackson's field access.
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
 * Kasse: identity, base currency, software and the VAT definitions it uses.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "brand",
    "model",
    "serial_number",
    "base_currency_code",
    "software",
    "vat_definitions"
})
public class Cash_register {

    @JsonProperty("id")
    private String id;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("model")
    private String model;
    @JsonProperty("serial_number")
    private String serial_number;
    // Serialized through Currency.value(), so EUR is written as the string "EUR".
    @JsonProperty("base_currency_code")
    private Currency base_currency_code;
    @JsonProperty("software")
    private Software software;
    // Null leaves the key out entirely; an empty list is still written as [].
    @JsonProperty("vat_definitions")
    private List<Vat_definition> vat_definitions;

    public void setId(String id) {
        this.id = id;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setBase_currency_code(Currency base_currency_code) {
        this.base_currency_code = base_currency_code;
    }

    public void setSoftware(Software software) {
        this.software = software;
    }

    // Stores the list reference without copying, so the caller keeps control of its contents.
    public void setVat_definitions(List<Vat_definition> vat_definitions) {
        this.vat_definitions = vat_definitions;
    }

    /**
     * Währungscode nach ISO 4217.
     */
    public enum Currency {

        /**
         * Each constant's name and string value are the same code; fromValue and value() work on
         * the value string, not on name(), even though the two coincide here.
         */
        ADP("ADP"), AED("AED"), AFA("AFA"), AFN("AFN"), ALL("ALL"), AMD("AMD"), ANG("ANG"),
        AOA("AOA"), ARS("ARS"), ATS("ATS"), AUD("AUD"), AWG("AWG"), AYM("AYM"), AZM("AZM"),
        AZN("AZN"), BAM("BAM"), BBD("BBD"), BDT("BDT"), BEF("BEF"), BGL("BGL"), BGN("BGN"),
        BHD("BHD"), BIF("BIF"), BMD("BMD"), BND("BND"), BOB("BOB"), BOV("BOV"), BRL("BRL"),
        BSD("BSD"), BTN("BTN"), BWP("BWP"), BYB("BYB"), BYN("BYN"), BYR("BYR"), BZD("BZD"),
        CAD("CAD"), CDF("CDF"), CHE("CHE"), CHF("CHF"), CHW("CHW"), CLF("CLF"), CLP("CLP"),
        CNY("CNY"), COP("COP"), COU("COU"), CRC("CRC"), CSD("CSD"), CUC("CUC"), CUP("CUP"),
        CVE("CVE"), CYP("CYP"), CZK("CZK"), DEM("DEM"), DJF("DJF"), DKK("DKK"), DOP("DOP"),
        DZD("DZD"), EEK("EEK"), EGP("EGP"), ERN("ERN"), ESP("ESP"), ETB("ETB"), EUR("EUR"),
        FIM("FIM"), FJD("FJD"), FKP("FKP"), FRF("FRF"), GBP("GBP"), GEL("GEL"), GHC("GHC"),
        GHS("GHS"), GIP("GIP"), GMD("GMD"), GNF("GNF"), GRD("GRD"), GTQ("GTQ"), GWP("GWP"),
        GYD("GYD"), HKD("HKD"), HNL("HNL"), HRK("HRK"), HTG("HTG"), HUF("HUF"), IDR("IDR"),
        IEP("IEP"), ILS("ILS"), INR("INR"), IQD("IQD"), IRR("IRR"), ISK("ISK"), ITL("ITL"),
        JMD("JMD"), JOD("JOD"), JPY("JPY"), KES("KES"), KGS("KGS"), KHR("KHR"), KMF("KMF"),
        KPW("KPW"), KRW("KRW"), KWD("KWD"), KYD("KYD"), KZT("KZT"), LAK("LAK"), LBP("LBP"),
        LKR("LKR"), LRD("LRD"), LSL("LSL"), LTL("LTL"), LUF("LUF"), LVL("LVL"), LYD("LYD"),
        MAD("MAD"), MDL("MDL"), MGA("MGA"), MGF("MGF"), MKD("MKD"), MMK("MMK"), MNT("MNT"),
        MOP("MOP"), MRO("MRO"), MRU("MRU"), MTL("MTL"), MUR("MUR"), MVR("MVR"), MWK("MWK"),
        MXN("MXN"), MXV("MXV"), MYR("MYR"), MZM("MZM"), MZN("MZN"), NAD("NAD"), NGN("NGN"),
        NIO("NIO"), NLG("NLG"), NOK("NOK"), NPR("NPR"), NZD("NZD"), OMR("OMR"), PAB("PAB"),
        PEN("PEN"), PGK("PGK"), PHP("PHP"), PKR("PKR"), PLN("PLN"), PTE("PTE"), PYG("PYG"),
        QAR("QAR"), ROL("ROL"), RON("RON"), RSD("RSD"), RUB("RUB"), RUR("RUR"), RWF("RWF"),
        SAR("SAR"), SBD("SBD"), SCR("SCR"), SDD("SDD"), SDG("SDG"), SEK("SEK"), SGD("SGD"),
        SHP("SHP"), SIT("SIT"), SKK("SKK"), SLE("SLE"), SLL("SLL"), SOS("SOS"), SRD("SRD"),
        SRG("SRG"), SSP("SSP"), STD("STD"), STN("STN"), SVC("SVC"), SYP("SYP"), SZL("SZL"),
        THB("THB"), TJS("TJS"), TMM("TMM"), TMT("TMT"), TND("TND"), TOP("TOP"), TPE("TPE"),
        TRL("TRL"), TRY("TRY"), TTD("TTD"), TWD("TWD"), TZS("TZS"), UAH("UAH"), UGX("UGX"),
        USD("USD"), USN("USN"), USS("USS"), UYI("UYI"), UYU("UYU"), UZS("UZS"), VEB("VEB"),
        VED("VED"), VEF("VEF"), VES("VES"), VND("VND"), VUV("VUV"), WST("WST"), XAF("XAF"),
        XAG("XAG"), XAU("XAU"), XBA("XBA"), XBB("XBB"), XBC("XBC"), XBD("XBD"), XCD("XCD"),
        XCG("XCG"), XDR("XDR"), XFO("XFO"), XFU("XFU"), XOF("XOF"), XPD("XPD"), XPF("XPF"),
        XPT("XPT"), XSU("XSU"), XTS("XTS"), XUA("XUA"), XXX("XXX"), YER("YER"), YUM("YUM"),
        ZAR("ZAR"), ZMK("ZMK"), ZMW("ZMW"), ZWD("ZWD"), ZWG("ZWG"), ZWL("ZWL"), ZWN("ZWN"),
        ZWR("ZWR");
        /**
         * The code written to and read from JSON; never null, since every constant passes a
         * literal.
         */
        private final String value;
        /**
         * Lookup table from code to constant, built once when the enum class initializes; the
         * static block must come after this declaration because enum constants are constructed
         * before any other static field is assigned.
         */
        private final static Map<String, Currency> CONSTANTS = new HashMap<String, Currency>();

        static {
            // Every constant is registered; because all codes differ, no put overwrites an earlier
            // entry and the map holds one entry per constant.
            for (Currency c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        Currency(String value) {
            this.value = value;
        }

        /**
         * Marks this as the form Jackson writes, so a constant serializes as a bare string such as
         * "CHF".
         */
        @JsonValue
        public String value() {
            return this.value;
        }

        /**
         * Throws IllegalArgumentException for a value that is not one of the constants.
         */
        @JsonCreator
        public static Currency fromValue(String value) {
            // The match is exact: "EUR" returns EUR, while "eur", " EUR" or an unlisted code give
            // null here.
            Currency constant = CONSTANTS.get(value);
            // Null input also lands here, since the map has no null key; the message is the
            // offending string, and deserialization of that field fails.
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }
    }
}
