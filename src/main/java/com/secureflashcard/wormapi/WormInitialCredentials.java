/*
 * Owns the native result of user_deriveInitialCredentials; the three getters each return one
 * credential as a byte array, and close, delete or finalize frees the native object once.
 */
package com.secureflashcard.wormapi;

import java.io.Closeable;

/**
 * The factory PUK and PINs that WormStore.user_deriveInitialCredentials derives from a seed.
 */
public class WormInitialCredentials implements Closeable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WormInitialCredentials(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WormInitialCredentials obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owning, and clears the pointer either way so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WormAPIJNI.delete_WormInitialCredentials(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void close() {
    delete();
  }

  /**
   * Read the credentials before close, since close clears the pointer these getters pass on.
   */
  public byte[] adminPin() {
    return WormAPIJNI.WormInitialCredentials_adminPin(swigCPtr, this);
  }

  public byte[] adminPuk() {
    return WormAPIJNI.WormInitialCredentials_adminPuk(swigCPtr, this);
  }

  public byte[] timeAdminPin() {
    return WormAPIJNI.WormInitialCredentials_timeAdminPin(swigCPtr, this);
  }
}
