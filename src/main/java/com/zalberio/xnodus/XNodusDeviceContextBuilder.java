/*
 * Static factory methods that hand their arguments unchanged to a DeviceContextImpl constructor or
 * static lookup and return the result as an IXNodusDeviceContext. The overloads cover network plus
 * key data, network plus password, encrypted-key settings with or without a flags value, a
 * prebuilt IXNodusDeviceContextData, label lookups, and an XLight built from a number and a nonce
 * base. No state is kept between calls, so each call yields whatever DeviceContextImpl produces
 * for those arguments.
 */
package com.zalberio.xnodus;

import com.zalberio.xnodus.device.DeviceContextImpl;
import com.zalberio.xnodus.xnodus.IXNodusKeyData;
import com.zalberio.xnodus.xnodus.IXNodusNetData;
import com.zalberio.xnodus.xnodus.XND_USER_NAME;

public class XNodusDeviceContextBuilder {

    public static IXNodusDeviceContext build(
      IXNodusNetData netData,
      IXNodusKeyData keyData,
      XND_USER_NAME userName,
      IXNodusKeyData peerPublicKey,
      int nCryptoContext,
      int dwFlags) throws XndXltException {

    return new DeviceContextImpl(
      netData, 
      keyData, 
      userName, 
      peerPublicKey, 
      nCryptoContext, 
      dwFlags);
   }

   public static IXNodusDeviceContext build(
      IXNodusNetData netData,
      String password,
      String ownerId,
      IXNodusKeyData serverPublicKey,
      int nCryptoContext,
      int dwFlags) throws XndXltException {

      return new DeviceContextImpl(
      netData, 
      password, 
      ownerId, 
      serverPublicKey, 
      nCryptoContext, 
      dwFlags);
   }

   public static IXNodusDeviceContext build(
      String encryptedKey,
      String password,
      String algorithm,
      String secretFile,
      int keySize,
      int rounds,
      int padMode) throws XndXltException {

      return new DeviceContextImpl(
      encryptedKey,
      password,
      algorithm,
      secretFile,
      keySize,
      rounds,
      padMode
    );
   }

   /**
    * Takes the same leading seven arguments as the previous overload plus a trailing flags int,
    * and selects the eight-argument DeviceContextImpl constructor.
    */
   public static IXNodusDeviceContext build(
      String privateKey,
      String password,
      String authScheme,
      String encryptedPayload,
      int tagLength,
      int keyIterations,
      int padMode,
      int flags) throws XndXltException {

      return new DeviceContextImpl(
      privateKey, 
      password, 
      authScheme, 
      encryptedPayload, 
      tagLength, 
      keyIterations, 
      padMode,
      flags);
   }

   /**
    * Accepts a data object such as one returned by XNodusDeviceContextDataBuilder.build() after
    * its add methods have filled it.
    */
   public static IXNodusDeviceContext build(
       IXNodusDeviceContextData dc,
       int nCryptoContext,
       int dwFlags) throws XndXltException {
      
      return new DeviceContextImpl(
           dc,
           nCryptoContext,
           dwFlags
      );
   }

    /**
     * A byte array goes to DeviceContextImpl.findByLabel; the String overload below goes to
     * openByLabel instead.
     */
    public static IXNodusDeviceContext createWithXLightLocate(byte[] encryptedKey) throws XndXltException {
        return DeviceContextImpl.findByLabel(encryptedKey);
    }

    public static IXNodusDeviceContext createWithXLightLocate(String partialName) throws XndXltException {
        return DeviceContextImpl.openByLabel(partialName);
    }

    /**
     * The number, nonce base and flags go straight to the three-argument DeviceContextImpl
     * constructor.
     */
    public static IXNodusDeviceContext buildXLight(int dwNum, byte[] pbNonceBase, int flags) throws XndXltException {
        return new DeviceContextImpl(dwNum, pbNonceBase, flags);
    }

}
