package com.secureflashcard.wormapi;

/**
 * Receives the bytes of an incremental TAR export with how many of the total are done.
 * Subclasses override onNewData; a non-zero return ends the export.
 */
public class WormExportTarIncrementalCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WormExportTarIncrementalCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WormExportTarIncrementalCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WormAPIJNI.delete_WormExportTarIncrementalCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public WormExportTarIncrementalCallback() {
    this(WormAPIJNI.new_WormExportTarIncrementalCallback(), true);
    WormAPIJNI.WormExportTarIncrementalCallback_director_connect(this, swigCPtr, true, true);
  }

  public int onNewData(byte[] chunk, long processedBytes, long totalBytes) {
    return WormAPIJNI.WormExportTarIncrementalCallback_onNewData(swigCPtr, this, chunk, processedBytes, totalBytes);
  }
}
