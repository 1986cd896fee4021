/*
 * Immutable holder of the device model, operating system and its version, vendor, app id and
 * version, and brand, all fixed by the constructor.
 */
package com.ralvivel.protocore.active;

/**
 * The device and app that use the SDK, as described to the service.
 */
public class SdkDeviceInfo {
    private final String deviceModel;
    private final String os;
    private final String osVersion;
    private final String vendor;
    private final String appId;
    private final String appVersion;
    private final String brand;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public SdkDeviceInfo(String deviceModel, String os, String osVersion, String vendor, String appId, String appVersion, String brand) {
        this.deviceModel = deviceModel;
        this.os = os;
        this.osVersion = osVersion;
        this.vendor = vendor;
        this.appId = appId;
        this.appVersion = appVersion;
        this.brand = brand;
    }
}
