package com.lorlarix.java.licenseserver.apiclient.DTO;

/**
 * HTTP status payload carried inside an ErrorResponseDTO; status is a primitive, so it reads 0
 * when absent.
 */
public class ErrorData {
    /**
     * HTTP Status code
     */
    public int status;
}
