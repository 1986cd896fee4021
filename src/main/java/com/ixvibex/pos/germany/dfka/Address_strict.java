/*
 * Jackson-mapped address whose four properties are written in the order street, postal code, city,
 * country code, leaving out any that are null. The javax.validation annotations set non-null rules
 * and length ranges that a validator checks; the setters store whatever they get. The country code
 * is an enum written as its three-letter text through value() and read back through fromValue,
 * which looks the text up in a map built once when the enum loads.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * JSON address whose fields are all required, unlike Address_optional; its country code enum is
 * the one both addresses use.
 */
@JsonPropertyOrder({
    "street",
    "postal_code",
    "city",
    "country_code"
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Address_strict {

    /**
     * Straßennahme und Hausnummer
     * 
     */
    @JsonProperty("street")
    @Size(min = 1, max = 60)
    @NotNull
    private String street;
    /**
     * Postleitzahl
     * 
     */
    @JsonProperty("postal_code")
    @Size(min = 1, max = 10)
    @NotNull
    private String postal_code;
    /**
     * Ort/Stadt
     * 
     */
    @JsonProperty("city")
    @Size(min = 1, max = 62)
    @NotNull
    private String city;
    /**
     * Ländercode nach ISO 3166 alpha-3
     * 
     */
    @JsonProperty("country_code")
    @JsonPropertyDescription("L\u00e4ndercode nach ISO 3166 alpha-3")
    @NotNull
    private Address_strict.Country_code country_code;

    // No length check here: a 61-character street is stored, and only a validator checking @Size
    // with maximum 60 would reject it.
    public void setStreet(String street) {
        this.street = street;
    }

    // Kept as a String, so leading zeros such as "01067" survive. Only a validator enforces the 1
    // to 10 character range.
    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    // As with street, the 1 to 62 character limit is left to a validator.
    public void setCity(String city) {
        this.city = city;
    }

    // A null is accepted here, but it would fail @NotNull on validation, and because of NON_NULL
    // it would be left out of the JSON.
    public void setCountry_code(Address_strict.Country_code country_code) {
        this.country_code = country_code;
    }

    /**
     * Ländercode nach ISO 3166 alpha-3
     * 
     */
    public enum Country_code {

        /**
         * Each constant's value equals its own name, so value() and name() give the same text.
         * This list holds the only codes fromValue can resolve.
         */
        ABW("ABW"), AFG("AFG"), AGO("AGO"), AIA("AIA"), ALA("ALA"), ALB("ALB"), AND("AND"),
        ARE("ARE"), ARG("ARG"), ARM("ARM"), ASM("ASM"), ATA("ATA"), ATF("ATF"), ATG("ATG"),
        AUS("AUS"), AUT("AUT"), AZE("AZE"), BDI("BDI"), BEL("BEL"), BEN("BEN"), BES("BES"),
        BFA("BFA"), BGD("BGD"), BGR("BGR"), BHR("BHR"), BHS("BHS"), BIH("BIH"), BLM("BLM"),
        BLR("BLR"), BLZ("BLZ"), BMU("BMU"), BOL("BOL"), BRA("BRA"), BRB("BRB"), BRN("BRN"),
        BTN("BTN"), BVT("BVT"), BWA("BWA"), CAF("CAF"), CAN("CAN"), CCK("CCK"), CHE("CHE"),
        CHL("CHL"), CHN("CHN"), CIV("CIV"), CMR("CMR"), COD("COD"), COG("COG"), COK("COK"),
        COL("COL"), COM("COM"), CPV("CPV"), CRI("CRI"), CUB("CUB"), CUW("CUW"), CXR("CXR"),
        CYM("CYM"), CYP("CYP"), CZE("CZE"), DEU("DEU"), DJI("DJI"), DMA("DMA"), DNK("DNK"),
        DOM("DOM"), DZA("DZA"), ECU("ECU"), EGY("EGY"), ERI("ERI"), ESH("ESH"), ESP("ESP"),
        EST("EST"), ETH("ETH"), FIN("FIN"), FJI("FJI"), FLK("FLK"), FRA("FRA"), FRO("FRO"),
        FSM("FSM"), GAB("GAB"), GBR("GBR"), GEO("GEO"), GGY("GGY"), GHA("GHA"), GIB("GIB"),
        GIN("GIN"), GLP("GLP"), GMB("GMB"), GNB("GNB"), GNQ("GNQ"), GRC("GRC"), GRD("GRD"),
        GRL("GRL"), GTM("GTM"), GUF("GUF"), GUM("GUM"), GUY("GUY"), HKG("HKG"), HMD("HMD"),
        HND("HND"), HRV("HRV"), HTI("HTI"), HUN("HUN"), IDN("IDN"), IMN("IMN"), IND("IND"),
        IOT("IOT"), IRL("IRL"), IRN("IRN"), IRQ("IRQ"), ISL("ISL"), ISR("ISR"), ITA("ITA"),
        JAM("JAM"), JEY("JEY"), JOR("JOR"), JPN("JPN"), KAZ("KAZ"), KEN("KEN"), KGZ("KGZ"),
        KHM("KHM"), KIR("KIR"), KNA("KNA"), KOR("KOR"), KWT("KWT"), LAO("LAO"), LBN("LBN"),
        LBR("LBR"), LBY("LBY"), LCA("LCA"), LIE("LIE"), LKA("LKA"), LSO("LSO"), LTU("LTU"),
        LUX("LUX"), LVA("LVA"), MAC("MAC"), MAF("MAF"), MAR("MAR"), MCO("MCO"), MDA("MDA"),
        MDG("MDG"), MDV("MDV"), MEX("MEX"), MHL("MHL"), MKD("MKD"), MLI("MLI"), MLT("MLT"),
        MMR("MMR"), MNE("MNE"), MNG("MNG"), MNP("MNP"), MOZ("MOZ"), MRT("MRT"), MSR("MSR"),
        MTQ("MTQ"), MUS("MUS"), MWI("MWI"), MYS("MYS"), MYT("MYT"), NAM("NAM"), NCL("NCL"),
        NER("NER"), NFK("NFK"), NGA("NGA"), NIC("NIC"), NIU("NIU"), NLD("NLD"), NOR("NOR"),
        NPL("NPL"), NRU("NRU"), NZL("NZL"), OMN("OMN"), PAK("PAK"), PAN("PAN"), PCN("PCN"),
        PER("PER"), PHL("PHL"), PLW("PLW"), PNG("PNG"), POL("POL"), PRI("PRI"), PRK("PRK"),
        PRT("PRT"), PRY("PRY"), PSE("PSE"), PYF("PYF"), QAT("QAT"), REU("REU"), ROU("ROU"),
        RUS("RUS"), RWA("RWA"), SAU("SAU"), SDN("SDN"), SEN("SEN"), SGP("SGP"), SGS("SGS"),
        SHN("SHN"), SJM("SJM"), SLB("SLB"), SLE("SLE"), SLV("SLV"), SMR("SMR"), SOM("SOM"),
        SPM("SPM"), SRB("SRB"), SSD("SSD"), STP("STP"), SUR("SUR"), SVK("SVK"), SVN("SVN"),
        SWE("SWE"), SWZ("SWZ"), SXM("SXM"), SYC("SYC"), SYR("SYR"), TCA("TCA"), TCD("TCD"),
        TGO("TGO"), THA("THA"), TJK("TJK"), TKL("TKL"), TKM("TKM"), TLS("TLS"), TON("TON"),
        TTO("TTO"), TUN("TUN"), TUR("TUR"), TUV("TUV"), TWN("TWN"), TZA("TZA"), UGA("UGA"),
        UKR("UKR"), UMI("UMI"), URY("URY"), USA("USA"), UZB("UZB"), VAT("VAT"), VCT("VCT"),
        VEN("VEN"), VGB("VGB"), VIR("VIR"), VNM("VNM"), VUT("VUT"), WLF("WLF"), WSM("WSM"),
        YEM("YEM"), ZAF("ZAF"), ZMB("ZMB"), ZWE("ZWE");
        private final String value;
        /**
         * Keyed by each constant's value text and filled once in the static block below.
         */
        private final static Map<String, Address_strict.Country_code> CONSTANTS = new HashMap<String, Address_strict.Country_code>();

        static {
            // Since every value is distinct, no entry overwrites another, so the map ends up with
            // one entry per constant.
            for (Address_strict.Country_code c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        /**
         * An enum constructor cannot use the non-constant static CONSTANTS map, so the map is
         * filled in the static block instead.
         */
        Country_code(String value) {
            this.value = value;
        }

        @JsonValue
        public String value() {
            return this.value;
        }

        /**
         * Throws IllegalArgumentException for a value that is not an ISO 3166 alpha-3 code.
         */
        @JsonCreator
        public static Address_strict.Country_code fromValue(String value) {
            // The lookup is exact and case-sensitive: "deu" finds nothing, and neither does a null
            // value, so both throw.
            Address_strict.Country_code constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }
    }
}
