package com.ixvibex.pos.tad.services.dto;

/**
 * Abstract, so a JSON mapper cannot build it without extra configuration for the error field.
 */
public abstract class ErrorDTO {
    public int error_code;
    public String error_mesg;

    @Override
    public String toString() {
        return error_code + " " + error_mesg;
    }
}
