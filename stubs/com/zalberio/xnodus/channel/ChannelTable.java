/*
 * Part of the stand-in for the USB HID link to XLight keys (see Device2): the bytes kept per slot,
 * each slot with its lock. No key, so no slot keeps bytes.
 */
package com.zalberio.xnodus.channel;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class ChannelTable {
    private final ConcurrentHashMap<Integer, ReentrantLock> locks = new ConcurrentHashMap<>();

    public void lock(int slot) {
        locks.computeIfAbsent(slot, s -> new ReentrantLock()).lock();
    }

    public void unlock(int slot) {
        locks.get(slot).unlock();
    }

    public byte[] getBytes(int slot) {
        return null;
    }
}
