/*
 * Declares how credentials are added to a device context data set. It takes one XLight key, or
 * XNodus entries built from network and key data, from a password with an owner id, or from an
 * encrypted key with algorithm, secret file, key size and rounds.
 */
package com.zalberio.xnodus;

import com.zalberio.xnodus.xnodus.IXNodusKeyData;
import com.zalberio.xnodus.xnodus.IXNodusNetData;
import com.zalberio.xnodus.xnodus.XND_USER_NAME;

public interface IXNodusDeviceContextData {

    void addXLight(byte[] key) throws XndXltException;

    void addXNodus(IXNodusNetData netData, IXNodusKeyData keyData, XND_USER_NAME userName, IXNodusKeyData peerPublicKey, int nCryptoContext) throws XndXltException;

    void addXNodus(IXNodusNetData netData, String password, String ownerId, IXNodusKeyData serverPublicKey, int nCryptoContext) throws XndXltException;

    void addXNodus(String encryptedKey, String password, String algorithm, String secretFile, int keySize, int rounds) throws XndXltException;

    /**
     * Differs from the previous overload only by the trailing padMode argument.
     */
    void addXNodus(String encryptedKey, String password, String algorithm, String secretFile, int keySize, int rounds, int padMode) throws XndXltException;
}
