/*
 * Wraps one native log entry by its address and forwards each accessor to the matching WormAPIJNI
 * call with that address. The wrapper frees the native entry only when constructed as its owner.
 * delete, close and the finalizer share one release path that runs at most once, so the class
 * works with try-with-resources. After release, every call passes address 0 to native code.
 */
package com.secureflashcard.wormapi;

import java.io.Closeable;

public class WormEntry implements Closeable{
  /**
   * Holds the native address, set to zero once released; getCPtr also returns zero for a null
   * wrapper.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WormEntry(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WormEntry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * This is synchronized and clears the flag before the native free, so a close racing the
   * finalizer, or a second call, frees the entry at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WormAPIJNI.delete_WormEntry(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void close() {
      delete();
  }

  public boolean isValid() {
      return WormAPIJNI.WormEntry_isValid(swigCPtr, this);
  }

  public long id() {
      return WormAPIJNI.WormEntry_id(swigCPtr, this);
  }

  public WormEntryType type() {
      return WormEntryType.swigToEnum(WormAPIJNI.WormEntry_type(swigCPtr, this));
  }

  public long logMessageLength() {
      return WormAPIJNI.WormEntry_logMessageLength(swigCPtr, this);
  }

  public byte[] readLogMessage() {
      return WormAPIJNI.WormEntry_readLogMessage(swigCPtr, this);
  }

  public long processDataLength() {
      return WormAPIJNI.WormEntry_processDataLength(swigCPtr, this);
  }

  public byte[] readProcessData() {
      return WormAPIJNI.WormEntry_readProcessData(swigCPtr, this);
  }

  public void next() {
      WormAPIJNI.WormEntry_next(swigCPtr, this);
  }

}
