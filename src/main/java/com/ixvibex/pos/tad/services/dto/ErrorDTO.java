package com.ixvibex.pos.tad.services.dto;

/**
 * Concrete, so a JSON mapper can build it for the error field without extra configuration.
 */
public class ErrorDTO {
    public int error_code;
    public String error_mesg;

    @Override
    public String toString() {
        return error_code + " " + error_mesg;
    }
}
