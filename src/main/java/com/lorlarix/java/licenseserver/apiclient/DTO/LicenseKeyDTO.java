package com.lorlarix.java.licenseserver.apiclient.DTO;

import java.util.Date;

/**
 * One license record as returned by the license API; the int fields read 0 and the others null
 * when a property is missing.
 */
public class LicenseKeyDTO {

    /**
     * The ID of the license
     */
    public int id;

    /**
     * The license key
     */
    public String licenseKey;

    /**
     * The ID of the order set via API
     */
    public int orderId;

    /**
     * The ID of the product set via API
     */
    public int productId;

    /**
     * Status of the license key
     */
    public int status;

    /**
     * Times this license has already been activated
     */
    public int timesActivated;

    /**
     * Maximum number of times the license can be activated
     */
    public int timesActivatedMax;

    /**
     * Number of days this license is valid.
     */
    public int validFor;

    /**
     * Created at datetime
     */
    public Date createdAt;

    /**
     * Updated at datetime
     */
    public Date updatedAt;

    /**
     * Expires at datetime
     */
    public Date expiresAt;

    /**
     * Main product number
     */
    public String partNumber;

    /**
     * Serial number
     */
    public String serialNumber;

    /**
     * Android id that should associate this license key
     */
    public String androidId;

    /**
     * Cognito user id
     */
    public String cognitoUserId;

    /**
     * The activation code
     */
    public String activationCode;

    /**
     * The source of the license key
     */
    public int source;

    /**
     * User ID used to create license key
     */
    public int createdBy;

    /**
     * User ID last used to update the license
     */
    public int updatedBy;

    /**
     * User ID to which the license was sold
     */
    public int userId;
}
