/*
 * Describes a business location with name, strict address, VAT id number and the cash register
 * used there; Company nests one Location, making this the link from company to register in the
 * output.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Betriebsstätte with its address, VAT id number and the cash register.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "name",
    "address",
    "vat_id_number",
    "cash_register"
})
public class Location {

    @JsonProperty("name")
    private String name;
    @JsonProperty("address")
    private Address_strict address;
    @JsonProperty("vat_id_number")
    private String vat_id_number;
    // Null drops the whole register block, including its currency and VAT definitions, from the
    // JSON.
    @JsonProperty("cash_register")
    private Cash_register cash_register;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(Address_strict address) {
        this.address = address;
    }

    public void setVat_id_number(String vat_id_number) {
        this.vat_id_number = vat_id_number;
    }

    public void setCash_register(Cash_register cash_register) {
        this.cash_register = cash_register;
    }
}
