/*
 * Environment URL prefixes; PROD has no subdomain, only the scheme.
 */
package com.ralvivel.protocore;

public enum EndpointConfigEnum {

    STAGING("https://staging."),
    TEST("https://test."),
    PROD("https://");

    String value;

    EndpointConfigEnum(String value) {

        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
