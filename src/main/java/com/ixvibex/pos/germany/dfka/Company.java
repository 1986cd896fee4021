/*
 * Describes the company for the closing head: name, address, tax and VAT numbers, and a Location
 * that in turn carries the cash register, so register data sits nested under company.location in
 * the output.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unternehmen: name, address, tax and VAT numbers and its location.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "name",
    "address",
    "tax_number",
    "vat_id_number",
    "location"
})
public class Company {

    @JsonProperty("name")
    private String name;
    // Uses Address_strict, where Buyer uses Address_optional for its address.
    @JsonProperty("address")
    private Address_strict address;
    @JsonProperty("tax_number")
    private String tax_number;
    @JsonProperty("vat_id_number")
    private String vat_id_number;
    @JsonProperty("location")
    private Location location;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(Address_strict address) {
        this.address = address;
    }

    public void setTax_number(String tax_number) {
        this.tax_number = tax_number;
    }

    // tax_number and vat_id_number are separate strings; either may be left null and is then
    // omitted.
    public void setVat_id_number(String vat_id_number) {
        this.vat_id_number = vat_id_number;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
