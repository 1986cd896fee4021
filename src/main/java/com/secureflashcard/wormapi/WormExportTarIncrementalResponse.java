/*
 * Owns a native incremental export result: close or delete frees it once, finalize frees it if
 * neither ran, and newState reads the state bytes through the native pointer.
 */
package com.secureflashcard.wormapi;

import java.io.Closeable;

/**
 * Result of an incremental export; newState is the state to hand to the next one.
 */
public class WormExportTarIncrementalResponse implements Closeable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WormExportTarIncrementalResponse(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WormExportTarIncrementalResponse obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper frees; a non-owning one just forgets the pointer.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WormAPIJNI.delete_WormExportTarIncrementalResponse(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void close() {
    delete();
  }

  /**
   * Read this before close, since close clears the pointer this call passes to native code.
   */
  public byte[] newState() {
    return WormAPIJNI.WormExportTarIncrementalResponse_newState(swigCPtr, this);
  }
}
