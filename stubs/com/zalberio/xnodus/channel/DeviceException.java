/*
 * Part of the stand-in for the USB HID link to XLight keys (see Device2): a failed link call.
 */
package com.zalberio.xnodus.channel;

public class DeviceException extends Exception {
    public final int code;

    public DeviceException(int code) {
        super("XLight link error " + code);
        this.code = code;
    }
}
