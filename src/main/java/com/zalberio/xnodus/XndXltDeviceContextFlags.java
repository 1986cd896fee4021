/*
 * Bit flags for device contexts; each is a distinct power of two, so they combine with bitwise OR.
 */
package com.zalberio.xnodus;

public class XndXltDeviceContextFlags {
    public static final int AUTO_OPEN = 0x1;
    public static final int MANUAL_KEEP_ALIVE = 0x2;
    public static final int AUTO_REOPEN_SESSION = 0x4;
    public static final int MULTI_INSTANCE = 0x8;
    public static final int XND_XLT_DEVCTX_FLAG_XLIGHT_NO_AUTO_CLOSE_SESSION = 0x10;
}
