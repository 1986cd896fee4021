package com.lorlarix.java.licenseserver.apiclient.DTO;

/**
 * Inherits all properties from BaseResponse
 * Contains error code and message properties
 */
public class ErrorResponseDTO extends BaseResponseDTO {
    /**
     * The error code
     */
    public String code;
    /**
     * The error message
     */
    public String message;
    /**
     * Additional error data (HTTP status code)
     */
    public ErrorData data;
}
