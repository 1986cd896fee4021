/*
 * Holds a return source's numeric code, display label and storno flag, with no setters; ReturnInfo
 * compares instances by reference against the constants in ReturnSources.
 */
package com.ixvibex.pos.frontend;

public class ReturnSource {

    private int code;
    private String label;
    private boolean isStorno;

    public ReturnSource(int code, String label, boolean isStorno) {
        this.code = code;

        this.label = label;

        this.isStorno = isStorno;
    }

    public int getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isStorno() {
        return this.isStorno;
    }
}
