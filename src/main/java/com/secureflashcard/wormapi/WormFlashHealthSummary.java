/*
 * Owns a native flash health summary from WormStore.flashHealthSummary; each getter reads one
 * figure from it through the stored pointer, and close, delete or finalize frees it once.
 */
package com.secureflashcard.wormapi;

import java.io.Closeable;

/**
 * Wear of the TSE's flash memory.
 */
public class WormFlashHealthSummary implements Closeable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WormFlashHealthSummary(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WormFlashHealthSummary obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    // Does nothing if close already ran, since delete then finds the pointer cleared.
    delete();
  }

  public synchronized void delete() {
    // A cleared pointer means already freed, so repeated close calls do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WormAPIJNI.delete_WormFlashHealthSummary(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void close() {
    delete();
  }

  /**
   * Needs an open summary: close sets the pointer passed here to 0.
   */
  public boolean needsReplacement() {
    return WormAPIJNI.WormFlashHealthSummary_needsReplacement(swigCPtr, this);
  }

  public short percentageRemainingSpareBlocks() {
    return WormAPIJNI.WormFlashHealthSummary_percentageRemainingSpareBlocks(swigCPtr, this);
  }

  public short percentageRemainingEraseCounts() {
    return WormAPIJNI.WormFlashHealthSummary_percentageRemainingEraseCounts(swigCPtr, this);
  }

  public short percentageRemainingTenYearsDataRetention() {
    return WormAPIJNI.WormFlashHealthSummary_percentageRemainingTenYearsDataRetention(swigCPtr, this);
  }

  /**
   * Returned as a long count rather than a percentage like the getters above.
   */
  public long uncorrectableEccErrors() {
    return WormAPIJNI.WormFlashHealthSummary_uncorrectableEccErrors(swigCPtr, this);
  }
}
