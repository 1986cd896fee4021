package com.zalberio.xnodus.xnodus;

/**
 * XNodus key data descriptor.
 *
 * <p>Provides key type and info type descriptors.
 */
public interface IXNodusKeyData {
    /** Returns the key type. */
    int getKeyType();

    /** Returns the info type. */
    int getInfoType();
}
