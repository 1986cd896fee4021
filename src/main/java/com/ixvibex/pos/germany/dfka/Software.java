/*
 * Names the cash-register software by brand and version for JSON output. Both are free strings;
 * Jackson writes brand before version and leaves out either one while it is null.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Kassensoftware: brand and version.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "brand",
    "version"
})
public class Software {

    @JsonProperty("brand")
    private String brand;
    @JsonProperty("version")
    private String version;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
