package com.zalberio.xnodus.device;

import com.zalberio.xnodus.channel.Device2;
import com.zalberio.xnodus.reflect.ReflectiveMap;

/**
 * The USB service and the link to the XLight keys on it.
 */
public class DeviceServices {
    private final ReflectiveMap usb;
    private final Device2 link;

    public DeviceServices(ReflectiveMap usb) {
        this.usb = usb;
        this.link = new Device2();
    }

    public Device2 getLogService() {
        return link;
    }
}
