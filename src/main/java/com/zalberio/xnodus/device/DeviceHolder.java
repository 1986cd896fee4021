/*
 * Keeps one process-wide DeviceServices in a static field. It is built from a ReflectiveMap of the
 * "usb" entry, looked up either in a configuration or in an object wrapped for lookup. Each
 * successful init call replaces the previous instance, and getInstance returns null before the
 * first one.
 */
package com.zalberio.xnodus.device;

import com.zalberio.xnodus.XndXltException;
import com.zalberio.xnodus.reflect.ReflectiveLookup;
import com.zalberio.xnodus.reflect.ReflectiveMap;

public class DeviceHolder {

    private static DeviceServices instance;

    public static DeviceServices getInstance() {
        return instance;
    }

    public static void initFromConfig(ReflectiveLookup config) throws XndXltException {
        if (config == null) {
            // A null config fails with code -2 before the current instance is touched.
            throw new XndXltException(-2);
        }
        // Resolve the USB service from the configuration
        initWithDevice(ReflectiveMap.wrap(config.lookup("usb")));
    }

    public static void initWithDevice(ReflectiveMap device) throws XndXltException {
        instance = new DeviceServices(device);
    }

    public static void initFromObject(Object context) throws XndXltException {
        if (context == null) {
            throw new XndXltException(-2);
        }
        ReflectiveLookup lookup = ReflectiveLookup.wrap(context);
        // Here the argument was non-null but could not be wrapped, so it gets code -5, while a
        // null argument gets -2.
        if (lookup == null) {
            throw new XndXltException(-5);
        }
        initWithDevice(ReflectiveMap.wrap(lookup.lookup("usb")));
    }
}
