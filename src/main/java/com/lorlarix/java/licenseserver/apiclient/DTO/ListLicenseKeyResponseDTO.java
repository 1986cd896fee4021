package com.lorlarix.java.licenseserver.apiclient.DTO;

import java.util.ArrayList;

/**
 * Response for the license listing call; data holds every license returned.
 */
public class ListLicenseKeyResponseDTO extends BaseResponseDTO {

    /**
     * Contains a list of LicenseKey objects
     */
    public ArrayList<LicenseKeyDTO> data;
}
