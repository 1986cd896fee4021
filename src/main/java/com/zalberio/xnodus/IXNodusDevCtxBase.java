/*
 * Declares the operations of a device context: module challenge and verification, creating and
 * releasing a device context by index, reading the index and context type, and a session lifecycle
 * of open, keep-alive and close.
 */
package com.zalberio.xnodus;

import com.zalberio.xnodus.xnodus.IXNodusKeyData;

public interface IXNodusDevCtxBase {

    byte[] moduleChallenge(
            int nonce,
            byte[] cardId,
            int flags) throws XndXltException;

    IXNodusDeviceContext moduleDeviceContextCreate(int index) throws XndXltException;

    void moduleDeviceContextRelease() throws XndXltException;

    int moduleGetIndex() throws XndXltException;

    void neverUseModuleVerify(
            int moduleId,
            byte[] data,
            byte[] signature,
            int flags,
            byte[] context) throws XndXltException;

    void sessionClose() throws XndXltException;

    void sessionKeepAlive() throws XndXltException;

    void sessionOpen() throws XndXltException;

    /**
     * sessionOpen has four overloads: one with no credential, one with a raw key, one with a
     * password string and one with IXNodusKeyData.
     */
    void sessionOpen(byte[] key) throws XndXltException;

    void sessionOpen(String password) throws XndXltException;

    void sessionOpen(IXNodusKeyData keyData) throws XndXltException;

    /**
     * isSessionOpen and getDeviceIndex are the only members here that declare no XndXltException.
     */
    boolean isSessionOpen();

    int getDeviceContextType() throws XndXltException;

    int getDeviceIndex();
}
