package com.ixvibex.pos.hw.block_devices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * The block devices of the device under test (blkid reports none on a build machine): the media
 * plugged in by the test, each a folder with its volume label. Registered for all tests in
 * robolectric.properties, so that they share one sandbox (libWormAPI loads in one class loader).
 */
@Implements(BlkDev.class)
public class ShadowBlkDev {
    private static final Map<String, String> media = new HashMap<>();

    public static void plugIn(String label, String mountpoint) {
        media.put(label, mountpoint);
    }

    @Implementation
    public String getMountpointOfDeviceWithLabel(String label) {
        return media.get(label);
    }

    @Resetter
    public static void reset() {
        media.clear();
    }
}
