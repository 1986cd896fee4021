package com.zalberio.xnodus.device;

import com.zalberio.xnodus.IXNodusDeviceContext;
import com.zalberio.xnodus.IXNodusDeviceContextData;
import com.zalberio.xnodus.XndXltException;
import com.zalberio.xnodus.device2.DeviceChannel;
import com.zalberio.xnodus.device2.XLightDevice;
import com.zalberio.xnodus.xnodus.IXNodusKeyData;
import com.zalberio.xnodus.xnodus.IXNodusNetData;
import com.zalberio.xnodus.xnodus.XND_USER_NAME;

import java.util.Arrays;

/**
 * Device context of the XLight key in one slot, reached through the DeviceServices of
 * DeviceHolder. XNodus contexts are not supported, as in DeviceContextDataImpl.
 */
public class DeviceContextImpl extends XLightDevice implements IXNodusDeviceContext {

    public DeviceContextImpl(IXNodusNetData netData, IXNodusKeyData keyData, XND_USER_NAME userName,
                             IXNodusKeyData peerPublicKey, int nCryptoContext, int dwFlags) throws XndXltException {
        super(null, 0);
        throw new UnsupportedOperationException();
    }

    public DeviceContextImpl(IXNodusNetData netData, String password, String ownerId,
                             IXNodusKeyData serverPublicKey, int nCryptoContext, int dwFlags) throws XndXltException {
        super(null, 0);
        throw new UnsupportedOperationException();
    }

    public DeviceContextImpl(String encryptedKey, String password, String algorithm, String secretFile,
                             int keySize, int rounds, int padMode) throws XndXltException {
        super(null, 0);
        throw new UnsupportedOperationException();
    }

    public DeviceContextImpl(String privateKey, String password, String authScheme, String encryptedPayload,
                             int tagLength, int keyIterations, int padMode, int flags) throws XndXltException {
        super(null, 0);
        throw new UnsupportedOperationException();
    }

    /**
     * The slot is the crypto context; dc must hold an XLight key (DeviceChannel checks it).
     */
    public DeviceContextImpl(IXNodusDeviceContextData dc, int nCryptoContext, int dwFlags) throws XndXltException {
        super(new DeviceChannel(DeviceHolder.getInstance(), nCryptoContext, dwFlags, dc), nCryptoContext);
    }

    /**
     * The XLight key in slot dwNum, its session key made from pbNonceBase.
     */
    public DeviceContextImpl(int dwNum, byte[] pbNonceBase, int flags) throws XndXltException {
        this(xLightData(pbNonceBase), dwNum, flags);
    }

    private static IXNodusDeviceContextData xLightData(byte[] key) throws XndXltException {
        DeviceContextDataImpl data = new DeviceContextDataImpl(DeviceHolder.getInstance());
        data.addXLight(key);
        return data;
    }

    /**
     * The first slot, counting from 0, whose key has this label; NOT_FOUND once the slots end.
     */
    public static IXNodusDeviceContext findByLabel(byte[] label) throws XndXltException {
        for (int slot = 0; ; slot++) {
            DeviceContextImpl context = new DeviceContextImpl(slot, null, 0);
            if (Arrays.equals(context.get_info().label, label))
                return context;
        }
    }

    /**
     * As findByLabel, for the first label that contains partialName.
     */
    public static IXNodusDeviceContext openByLabel(String partialName) throws XndXltException {
        for (int slot = 0; ; slot++) {
            DeviceContextImpl context = new DeviceContextImpl(slot, null, 0);
            String label = context.get_info().getLabelAsString();
            if (label != null && label.contains(partialName))
                return context;
        }
    }
}
