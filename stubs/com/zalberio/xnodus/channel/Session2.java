/*
 * Part of the stand-in for the USB HID link to XLight keys (see Device2): the key in a slot.
 */
package com.zalberio.xnodus.channel;

public class Session2 {
    public int index;
    public int type;
}
