/*
 * Stand-in for the USB HID link to XLight keys (the licence dongle, a device that can't be had
 * here): it finds no key, so every slot lookup and report fails with DeviceException NOT_FOUND.
 */
package com.zalberio.xnodus.channel;

public class Device2 {
    private static final int NOT_FOUND = -1;

    private final ChannelTable channels = new ChannelTable();

    public ChannelTable getChannels() {
        return channels;
    }

    /** The AES key of the link. */
    public byte[] getCipher() {
        return new byte[16];
    }

    public int[] getKeyWords() {
        return new int[4];
    }

    public Session2 findFilter(int slot) throws DeviceException {
        throw new DeviceException(NOT_FOUND);
    }

    public byte[] readReport(int slot, byte[] report, int responseLength, int firstTimeout, int secondTimeout) throws DeviceException {
        throw new DeviceException(NOT_FOUND);
    }
}
