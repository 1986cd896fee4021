/*
 * Holds an address for JSON mapping with Jackson, and every field may be missing. Null fields are
 * left out of the output, and the four known keys are written in the order street, postal_code,
 * city, country_code. Any other JSON key is collected by the any-setter into additionalProperties
 * and written back at top level by the any-getter, so unknown keys survive a read-write round
 * trip. The Bean Validation @Size limits check length only when a value is present, since null
 * passes @Size. The country code reuses the enum type nested in Address_strict.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.Size;

@JsonPropertyOrder({
    "street",
    "postal_code",
    "city",
    "country_code"
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Address_optional {

    /**
     * Straßennahme und Hausnummer
     * 
     */
    @JsonProperty("street")
    @Size(min = 1, max = 60)
    private String street;
    /**
     * Postleitzahl
     * 
     */
    @JsonProperty("postal_code")
    @Size(min = 1, max = 10)
    private String postal_code;
    /**
     * Ort/Stadt
     * 
     */
    @JsonProperty("city")
    @Size(min = 1, max = 62)
    private String city;
    /**
     * Ländercode nach ISO 3166 alpha-3
     * 
     */
    @JsonProperty("country_code")
    @JsonPropertyDescription("L\u00e4ndercode nach ISO 3166 alpha-3")
    private Address_strict.Country_code country_code;
    // Marked @JsonIgnore so Jackson does not write it as a nested key; its entries reach JSON only
    // through the any-getter. @Valid asks the validator to cascade into its contents.
    @JsonIgnore
    @Valid
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Straßennahme und Hausnummer
     * 
     */
    @JsonProperty("street")
    public String getStreet() {
        return street;
    }

    /**
     * Straßennahme und Hausnummer
     * 
     */
    @JsonProperty("street")
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Postleitzahl
     * 
     */
    @JsonProperty("postal_code")
    public String getPostal_code() {
        return postal_code;
    }

    /**
     * Postleitzahl
     * 
     */
    @JsonProperty("postal_code")
    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    /**
     * Ort/Stadt
     * 
     */
    @JsonProperty("city")
    public String getCity() {
        return city;
    }

    /**
     * Ort/Stadt
     * 
     */
    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Ländercode nach ISO 3166 alpha-3
     * 
     */
    @JsonProperty("country_code")
    public Address_strict.Country_code getCountry_code() {
        return country_code;
    }

    /**
     * Ländercode nach ISO 3166 alpha-3
     * 
     */
    @JsonProperty("country_code")
    public void setCountry_code(Address_strict.Country_code country_code) {
        this.country_code = country_code;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map rather than a copy, so changes made by the caller change this
        // object and its equality.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key replaces the earlier value, as HashMap.put does.
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Starts with the class name and identity hash, so two equal addresses still print
        // differently.
        sb.append(Address_optional.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        sb.append("street");
        sb.append('=');
        sb.append(((this.street == null)?"<null>":this.street));
        sb.append(',');
        sb.append("postal_code");
        sb.append('=');
        sb.append(((this.postal_code == null)?"<null>":this.postal_code));
        sb.append(',');
        sb.append("city");
        sb.append('=');
        sb.append(((this.city == null)?"<null>":this.city));
        sb.append(',');
        sb.append("country_code");
        sb.append('=');
        sb.append(((this.country_code == null)?"<null>":this.country_code));
        sb.append(',');
        sb.append("additionalProperties");
        sb.append('=');
        sb.append(((this.additionalProperties == null)?"<null>":this.additionalProperties));
        sb.append(',');
        // Each field is followed by a comma, and the last one becomes the closing bracket, giving
        // for example
        // ...[street=<null>,postal_code=12345,city=<null>,country_code=<null>,additionalProperties={}].
        if (sb.charAt((sb.length()- 1)) == ',') {
            sb.setCharAt((sb.length()- 1), ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Combines the same five fields that equals compares, each null counted as 0, with the
        // usual multiply-by-31 step, so equal objects give equal hashes.
        result = ((result* 31)+((this.country_code == null)? 0 :this.country_code.hashCode()));
        result = ((result* 31)+((this.additionalProperties == null)? 0 :this.additionalProperties.hashCode()));
        result = ((result* 31)+((this.postal_code == null)? 0 :this.postal_code.hashCode()));
        result = ((result* 31)+((this.city == null)? 0 :this.city.hashCode()));
        result = ((result* 31)+((this.street == null)? 0 :this.street.hashCode()));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Address_optional) == false) {
            return false;
        }
        Address_optional rhs = ((Address_optional) other);
        // Two values of a field match when both are null or the same reference, or when equals
        // holds on a non-null left value. Additional properties count, so two addresses differing
        // only in unknown keys are unequal.
        return ((((((this.country_code == rhs.country_code)||((this.country_code!= null)&&this.country_code.equals(rhs.country_code)))&&((this.additionalProperties == rhs.additionalProperties)||((this.additionalProperties!= null)&&this.additionalProperties.equals(rhs.additionalProperties))))&&((this.postal_code == rhs.postal_code)||((this.postal_code!= null)&&this.postal_code.equals(rhs.postal_code))))&&((this.city == rhs.city)||((this.city!= null)&&this.city.equals(rhs.city))))&&((this.street == rhs.street)||((this.street!= null)&&this.street.equals(rhs.street))));
    }

}
