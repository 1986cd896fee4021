package com.lorlarix.java.licenseserver.apiclient.DTO;

/**
 * Contains all properties that are shared by all responses
 */
public class BaseResponseDTO {
    /**
     * Determines whether the request was successful
     */
    public Boolean success;
}
