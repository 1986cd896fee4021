package com.ralvivel.protocore.dh;

/**
 * The values a Diffie-Hellman exchange leaves: master key, sequence and user key id; one shared
 * instance.
 */
public class DHValues {
    private static final DHValues instance = new DHValues();

    private byte[] kMaster;
    private long sequence;
    private long userKeyId;

    public static DHValues getInstance() {
        return instance;
    }

    public byte[] getkMaster() {
        return kMaster;
    }

    public void setkMaster(byte[] kMaster) {
        this.kMaster = kMaster;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getUserKeyId() {
        return userKeyId;
    }

    public void setUserKeyId(long userKeyId) {
        this.userKeyId = userKeyId;
    }
}
