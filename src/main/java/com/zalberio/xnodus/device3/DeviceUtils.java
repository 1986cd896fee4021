package com.zalberio.xnodus.device3;

/**
 * A slot of DeviceContextDataImpl.
 */
public class DeviceUtils {
}
