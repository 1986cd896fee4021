package com.lorlarix.java.licenseserver.apiclient.DTO;

/**
 * Activation counters for one license, returned by the validate call.
 */
public class ValidationDTO {

    /**
     * Times this license has already been activated
     */
    public int timesActivated;

    /**
     * Maximum number of times the license can be activated
     */
    public int timesActivatedMax;

    /**
     * Remaining number of times this license can be activated
     */
    public int remainingActivations;
}
