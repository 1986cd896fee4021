package com.zalberio.xnodus.xlight;

/**
 * Decide whenever to enable/disable functionality that was not available in the past for XLight SD
 */
public class XLightFeaturesInVersionXlightSD {
    public static final int SESSION_KEY_AVAILABLE_MIN_VERSION = 0x100;
    /**
     * 0xFFFF marks features the SD model does not offer at any version.
     */
    public static final int TRAP_MIN_VERSION = 0xFFFF;
    public static final int LOCK2_AVAILABLE_MIN_VERSION = 0x100;
    public static final int RSA_AVAILABLE_MIN_VERSION = 0x100;
    public static final int RSA_BOUND_TO_SN_MIN_VERSION = 0xFFFF;
    /**
     * Sessions need at least 0x105 here, while session keys need only 0x100.
     */
    public static final int SESSION_AVAILABLE_MIN_VERSION = 0x105;
    public static final int TIMER_AVAILABLE_MIN_VERSION = 0xFFFF;
    public static final int DATE_AVAILABLE_MIN_VERSION = 0xFFFF;
    public static final int SD_MEM_AVAILABLE_MIN_VERSION = 0x100;
}
