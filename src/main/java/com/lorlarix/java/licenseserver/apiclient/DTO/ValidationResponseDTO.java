package com.lorlarix.java.licenseserver.apiclient.DTO;

/**
 * Inherits all properties from BaseResponse
 * Contains additional data property
 */
public class ValidationResponseDTO extends BaseResponseDTO {

    /**
     * Contains the properties timesActivated, timesActivatedMax & remainingActivations
     */
    public ValidationDTO data;

}
