/*
 * Holds one key array, set at construction or by setKey through ByteUtils.copyOrAllocate with a
 * size of 32.
 */
package com.zalberio.xnodus.device2;

import com.zalberio.xnodus.util.ByteUtils;

public class SessionKey {
    private byte[] key;

    public SessionKey(byte[] value) {
        setKey(value);
    }

    public void setKey(byte[] value) {
        key = ByteUtils.copyOrAllocate(value, 32);
    }
}
