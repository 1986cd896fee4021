package com.zalberio.xnodus.xnodus;

/**
 * Constants for XNodus device abstractions.
 *
 * <p>Contains key sizes, supported module count, default port and device base index.
 */
public class XNodusConst {
    /** Key size in bytes. */
    public static final int KEY_SIZE = 32;

    /** Label buffer size in bytes. */
    public static final int LABEL_SIZE = 64;

    /** Device base index value used by XNodus devices. */
    public static final int XNODUS_DEVICE_BASE_INDEX = 0x10;

    /** Maximum number of modules supported. */
    public static final int MAX_NUM_MODULES = 64;

    /** Password size in bytes. */
    public static final int PASSWORD_SIZE = 32;

    /** Default XNodus network port. */
    public static final int XND_DEFAULT_PORT = 15678;
}
