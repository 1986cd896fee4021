/*
 * Creates a new IXNodusDeviceContextData over DeviceHolder's shared DeviceServices, which is null
 * until one of DeviceHolder's init methods has run.
 */
package com.zalberio.xnodus;

import com.zalberio.xnodus.device.DeviceContextDataImpl;
import com.zalberio.xnodus.device.DeviceHolder;

public class XNodusDeviceContextDataBuilder {

    public static IXNodusDeviceContextData build() {
        return new DeviceContextDataImpl(DeviceHolder.getInstance());
    }

}
