package com.lorlarix.java.licenseserver.apiclient.DTO;

/**
 * Inherits all properties from BaseResponse
 * Contains additional data property
 */
public class LicenseKeyResponseDTO extends BaseResponseDTO {

    /**
     * The license record; may be null when success is false.
     */
    public LicenseKeyDTO data;
}
