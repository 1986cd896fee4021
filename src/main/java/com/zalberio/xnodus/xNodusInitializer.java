/*
 * Public entry point that forwards to DeviceHolder's three init paths. Each init call rebuilds the
 * shared DeviceServices. initOnce does its work only until one of its variants completes without
 * throwing, then does nothing.
 */
package com.zalberio.xnodus;

import com.zalberio.xnodus.device.DeviceHolder;
import com.zalberio.xnodus.reflect.ReflectiveLookup;
import com.zalberio.xnodus.reflect.ReflectiveMap;

public class xNodusInitializer {

    /**
     * Only the initOnce methods read or set this flag. A plain init does neither, so a later
     * initOnce still reinitializes after it.
     */
    private static boolean initialized = false;

    public static void init(ReflectiveLookup config) throws XndXltException {
        DeviceHolder.initFromConfig(config);
    }

    public static void init(ReflectiveMap device) throws XndXltException {
        DeviceHolder.initWithDevice(device);
    }

    public static void init(Object context) throws XndXltException {
        DeviceHolder.initFromObject(context);
    }

    public static void initOnce(ReflectiveMap device) throws XndXltException {
        if (!initialized) {
            DeviceHolder.initWithDevice(device);
            // Set only after the DeviceHolder call returns, so if that call throws the flag stays
            // false and the next initOnce tries again.
            initialized = true;
        }
    }

    public static void initOnce(ReflectiveLookup config) throws XndXltException {
        if (!initialized) {
            DeviceHolder.initFromConfig(config);
            initialized = true;
        }
    }

    public static void initOnce(Object context) throws XndXltException {
        if (!initialized) {
            DeviceHolder.initFromObject(context);
            initialized = true;
        }
    }
}
