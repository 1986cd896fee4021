package com.zalberio.xnodus.xlight;

/**
 * Decide whenever to enable/disable functionality that was not available in the past for XLight Basic
 */
public class XLightFeaturesInVersionXlightBasic {
    /**
     * Versions are compared as plain ints, so 0x0240 means 2.40 when the high byte is the major
     * number and the low byte the minor.
     */
    public static final int SESSION_KEY_AVAILABLE_MIN_VERSION = 0x0200;
    public static final int TRAP_MIN_VERSION = 0x0240;
    public static final int LOCK2_AVAILABLE_MIN_VERSION = 0x0101;
    public static final int RSA_AVAILABLE_MIN_VERSION = 0x0200;
    public static final int RSA_BOUND_TO_SN_MIN_VERSION = 0x0240;
    public static final int SESSION_AVAILABLE_MIN_VERSION = 0x0230;
    public static final int TIMER_AVAILABLE_MIN_VERSION = 0x0210;
    public static final int DATE_AVAILABLE_MIN_VERSION = 0x0220;
    /**
     * 0xFFFF is above any version given here, so this feature is never turned on for XLight Basic.
     */
    public static final int SD_MEM_AVAILABLE_MIN_VERSION = 0xFFFF;
}
