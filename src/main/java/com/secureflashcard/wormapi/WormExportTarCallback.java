/*
 * Java side of a native export callback: the constructor creates the native object and connects it
 * to this instance so native code can call an overridden onNewData, and delete frees the native
 * object once.
 */
package com.secureflashcard.wormapi;

/**
 * Receives the bytes of a TAR export, chunk by chunk.
 * Subclasses override onNewData; a non-zero return ends the export.
 */
public class WormExportTarCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WormExportTarCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WormExportTarCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and clears the pointer, so a later finalize or a second delete frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WormAPIJNI.delete_WormExportTarCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public WormExportTarCallback() {
    this(WormAPIJNI.new_WormExportTarCallback(), true);
    WormAPIJNI.WormExportTarCallback_director_connect(this, swigCPtr, true, true);
  }

  public int onNewData(byte[] chunk) {
    return WormAPIJNI.WormExportTarCallback_onNewData(swigCPtr, this, chunk);
  }
}
