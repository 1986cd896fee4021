/*
 * Wraps a native transaction response, which the object reaches only through a stored pointer.
 * Each accessor passes that pointer to a WormAPIJNI native call to read the log time, serial
 * number, signature counter, signature or transaction number. Native memory is released through
 * delete(), which close() and finalize() both call, and only if this object owns it.
 */
package com.secureflashcard.wormapi;

import java.io.Closeable;

public class WormTransactionResponse implements Closeable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WormTransactionResponse(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper.
   */
  protected static long getCPtr(WormTransactionResponse obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the pointer makes repeated delete() calls do nothing, and clearing the ownership
    // flag first ensures the native free runs at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WormAPIJNI.delete_WormTransactionResponse(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void close() {
    delete();
  }

  public long logTime() {
    return WormAPIJNI.WormTransactionResponse_logTime(swigCPtr, this);
  }

  public byte[] serialNumber() {
    return WormAPIJNI.WormTransactionResponse_serialNumber(swigCPtr, this);
  }

  public long signatureCounter() {
    return WormAPIJNI.WormTransactionResponse_signatureCounter(swigCPtr, this);
  }

  public byte[] signature() {
    return WormAPIJNI.WormTransactionResponse_signature(swigCPtr, this);
  }

  public long transactionNumber() {
    return WormAPIJNI.WormTransactionResponse_transactionNumber(swigCPtr, this);
  }
}
