/*
 * Owns the native information object that WormStore.info returns, and reads each field through the
 * stored pointer with one JNI call per getter. The constructor flag says whether this wrapper
 * frees the native object; close, delete and finalize all end in delete, which frees it at most
 * once and clears the pointer. Read everything needed before close.
 */
package com.secureflashcard.wormapi;

import java.io.Closeable;

/**
 * A snapshot of the TSE's state, taken when WormStore.info() is called.
 */
public class WormInformation implements Closeable {
  /**
   * Address of the native object; 0 once deleted.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; info passes true.
   */
  protected transient boolean swigCMemOwn;

  protected WormInformation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper so native calls can take an absent object.
   */
  protected static long getCPtr(WormInformation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a close running alongside finalize cannot free the native object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WormAPIJNI.delete_WormInformation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void close() {
    delete();
  }

  /**
   * Text values come back as Java strings and binary ones, such as the identifier, serial number
   * and public key below, as byte arrays.
   */
  public String formFactor() {
    return WormAPIJNI.WormInformation_formFactor(swigCPtr, this);
  }

  public long hardwareVersion() {
    return WormAPIJNI.WormInformation_hardwareVersion(swigCPtr, this);
  }

  public long softwareVersion() {
    return WormAPIJNI.WormInformation_softwareVersion(swigCPtr, this);
  }

  public boolean isDevelopmentFirmware() {
    return WormAPIJNI.WormInformation_isDevelopmentFirmware(swigCPtr, this);
  }

  public boolean isDataImportInProgress() {
    return WormAPIJNI.WormInformation_isDataImportInProgress(swigCPtr, this);
  }

  public byte[] customizationIdentifier() {
    return WormAPIJNI.WormInformation_customizationIdentifier(swigCPtr, this);
  }

  public String tseDescription() {
    return WormAPIJNI.WormInformation_tseDescription(swigCPtr, this);
  }

  public byte[] tseSerialNumber() {
    return WormAPIJNI.WormInformation_tseSerialNumber(swigCPtr, this);
  }

  public byte[] tsePublicKey() {
    return WormAPIJNI.WormInformation_tsePublicKey(swigCPtr, this);
  }

  public boolean hasValidTime() {
    return WormAPIJNI.WormInformation_hasValidTime(swigCPtr, this);
  }

  public long certificateExpirationDate() {
    return WormAPIJNI.WormInformation_certificateExpirationDate(swigCPtr, this);
  }

  public long maxUpdateDelay() {
    return WormAPIJNI.WormInformation_maxUpdateDelay(swigCPtr, this);
  }

  public long maxTimeSynchronizationDelay() {
    return WormAPIJNI.WormInformation_maxTimeSynchronizationDelay(swigCPtr, this);
  }

  public long tarExportSize() {
    return WormAPIJNI.WormInformation_tarExportSize(swigCPtr, this);
  }

  public long tarExportSizeInSectors() {
    return WormAPIJNI.WormInformation_tarExportSizeInSectors(swigCPtr, this);
  }

  /**
   * Limit and count of registered clients come from separate calls; compare them before
   * tse_registerClient if a free slot matters.
   */
  public long maxRegisteredClients() {
    return WormAPIJNI.WormInformation_maxRegisteredClients(swigCPtr, this);
  }

  public long registeredClients() {
    return WormAPIJNI.WormInformation_registeredClients(swigCPtr, this);
  }

  public long maxSignatures() {
    return WormAPIJNI.WormInformation_maxSignatures(swigCPtr, this);
  }

  public long remainingSignatures() {
    return WormAPIJNI.WormInformation_remainingSignatures(swigCPtr, this);
  }

  public long createdSignatures() {
    return WormAPIJNI.WormInformation_createdSignatures(swigCPtr, this);
  }

  /**
   * Converts the native int with swigToEnum: 0, 1 and 2 give uninitialized, initialized and
   * decommissioned, and any other value throws IllegalArgumentException.
   */
  public WormInitializationState initializationState() {
    return WormInitializationState.swigToEnum(WormAPIJNI.WormInformation_initializationState(swigCPtr, this));
  }

  public long maxStartedTransactions() {
    return WormAPIJNI.WormInformation_maxStartedTransactions(swigCPtr, this);
  }

  /**
   * Like every getter here, this reads through swigCPtr, so it must run before close.
   */
  public long startedTransactions() {
    return WormAPIJNI.WormInformation_startedTransactions(swigCPtr, this);
  }

  public boolean isCtssInterfaceActive() {
    return WormAPIJNI.WormInformation_isCtssInterfaceActive(swigCPtr, this);
  }

  public boolean isExportEnabledIfCspTestFails() {
    return WormAPIJNI.WormInformation_isExportEnabledIfCspTestFails(swigCPtr, this);
  }

  public long size() {
    return WormAPIJNI.WormInformation_size(swigCPtr, this);
  }

  public long capacity() {
    return WormAPIJNI.WormInformation_capacity(swigCPtr, this);
  }

  public boolean hasPassedSelfTest() {
    return WormAPIJNI.WormInformation_hasPassedSelfTest(swigCPtr, this);
  }

  /**
   * Another long read as is from the native object; the class does no unit conversion.
   */
  public long timeUntilNextSelfTest() {
    return WormAPIJNI.WormInformation_timeUntilNextSelfTest(swigCPtr, this);
  }

  public boolean hasChangedPuk() {
    return WormAPIJNI.WormInformation_hasChangedPuk(swigCPtr, this);
  }

  public boolean hasChangedAdminPin() {
    return WormAPIJNI.WormInformation_hasChangedAdminPin(swigCPtr, this);
  }

  public boolean hasChangedTimeAdminPin() {
    return WormAPIJNI.WormInformation_hasChangedTimeAdminPin(swigCPtr, this);
  }
}
