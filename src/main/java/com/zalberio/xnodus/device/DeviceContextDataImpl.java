/*
 * Holds the data gathered for a device context: at most one XLight SessionKey and the
 * DeviceServices reference passed in at construction. addXLight stores the key once and
 * getXLightContext reads it back.
 */
package com.zalberio.xnodus.device;

import com.zalberio.xnodus.IXNodusDeviceContextData;
import com.zalberio.xnodus.XndXltException;
import com.zalberio.xnodus.device2.SessionKey;
import com.zalberio.xnodus.device3.DeviceUtils;
import com.zalberio.xnodus.xnodus.IXNodusKeyData;
import com.zalberio.xnodus.xnodus.IXNodusNetData;
import com.zalberio.xnodus.xnodus.XND_USER_NAME;

public class DeviceContextDataImpl implements IXNodusDeviceContextData {

    private SessionKey xLightContext;
    private DeviceUtils[] slots;
    int count = 0;
    DeviceServices transport;

    /**
     * transport can be null, because XNodusDeviceContextDataBuilder passes
     * DeviceHolder.getInstance() straight in before any check.
     */
    public DeviceContextDataImpl(DeviceServices transport) {
        this.transport = transport;
        // The slot array has a fixed capacity of 16, and count starts at 0.
        this.slots = new DeviceUtils[16];
    }

    /**
     * A second call throws code -5 and leaves the first SessionKey in place.
     */
    @Override
    public void addXLight(byte[] key) throws XndXltException {
        // Only one XLight context may be added
        if (xLightContext != null)
            throw new XndXltException(-5);
        xLightContext = new SessionKey(key);
    }

    @Override
    public void addXNodus(IXNodusNetData netData, IXNodusKeyData keyData, XND_USER_NAME userName, IXNodusKeyData peerPublicKey, int nCryptoContext) throws XndXltException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addXNodus(IXNodusNetData netData, String password, String ownerId, IXNodusKeyData serverPublicKey, int nCryptoContext) throws XndXltException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addXNodus(String encryptedKey, String password, String algorithm, String secretFile, int keySize, int rounds) throws XndXltException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addXNodus(String encryptedKey, String password, String algorithm, String secretFile, int keySize, int rounds, int padMode) throws XndXltException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null until addXLight has succeeded once.
     */
    public SessionKey getXLightContext() {
        return xLightContext;
    }
}
