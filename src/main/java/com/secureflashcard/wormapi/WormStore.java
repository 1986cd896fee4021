/*
 * Java handle on a native TSE store: the constructor opens the store at a mount point, and each
 * method passes the stored pointer to one JNI call. Methods returning objects wrap the new native
 * result with ownership set to true, so the caller should close each WormInformation,
 * WormFlashHealthSummary, WormInitialCredentials or incremental response it gets. Export methods
 * hand over a callback's native pointer along with the callback itself, so native code can call
 * back into Java while the export runs. Close, delete and finalize all free the store at most
 * once.
 */
package com.secureflashcard.wormapi;

import java.io.Closeable;

/**
 * Wraps one opened TSE store. The native side keeps one store per mount point, so a new
 * WormStore on the same path sees what an earlier one wrote.
 */
public class WormStore implements Closeable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Used by the public constructor with cMemoryOwn true, so this wrapper frees the native store.
   */
  protected WormStore(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WormStore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and clears the pointer, so close followed by finalize frees the native store only
   * once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WormAPIJNI.delete_WormStore(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void close() {
    delete();
  }

  /**
   * Throws WormException NO_WORM_CARD when mountPoint is not a directory.
   */
  public WormStore(String mountPoint) {
    // new_WormStore runs before the wrapper exists, so when it throws no wrapper is built and
    // nothing is left to free.
    this(WormAPIJNI.new_WormStore(mountPoint), true);
  }

  public WormEntry firstEntry() {
    // Each entry call passes true as the ownership flag of the returned WormEntry.
    return new WormEntry(WormAPIJNI.WormStore_firstEntry(swigCPtr, this), true);
  }

  public WormEntry lastEntry() {
    return new WormEntry(WormAPIJNI.WormStore_lastEntry(swigCPtr, this), true);
  }

  public WormEntry entryForId(long id) {
    return new WormEntry(WormAPIJNI.WormStore_entryForId(swigCPtr, this, id), true);
  }

  public void tse_updateTime(long newTime) {
    // newTime is passed unchanged; the class applies no unit or range check.
    WormAPIJNI.WormStore_tse_updateTime(swigCPtr, this, newTime);
  }

  public void tse_runSelfTest(String clientId) {
    WormAPIJNI.WormStore_tse_runSelfTest(swigCPtr, this, clientId);
  }

  public void tse_registerClient(String clientId) {
    WormAPIJNI.WormStore_tse_registerClient(swigCPtr, this, clientId);
  }

  public void tse_deregisterClient(String clientId) {
    WormAPIJNI.WormStore_tse_deregisterClient(swigCPtr, this, clientId);
  }

  public String[] tse_listRegisteredClients() {
    return WormAPIJNI.WormStore_tse_listRegisteredClients(swigCPtr, this);
  }

  public void tse_disableExportIfCspTestFails() {
    WormAPIJNI.WormStore_tse_disableExportIfCspTestFails(swigCPtr, this);
  }

  public void tse_enableExportIfCspTestFails() {
    WormAPIJNI.WormStore_tse_enableExportIfCspTestFails(swigCPtr, this);
  }

  public void tse_ctss_disable() {
    WormAPIJNI.WormStore_tse_ctss_disable(swigCPtr, this);
  }

  public void tse_ctss_enable() {
    WormAPIJNI.WormStore_tse_ctss_enable(swigCPtr, this);
  }

  public void tse_factoryReset() {
    WormAPIJNI.WormStore_tse_factoryReset(swigCPtr, this);
  }

  public void tse_firmwareUpdate(byte[] firmwareUpdate) {
    WormAPIJNI.WormStore_tse_firmwareUpdate(swigCPtr, this, firmwareUpdate);
  }

  public void tse_decommission() {
    WormAPIJNI.WormStore_tse_decommission(swigCPtr, this);
  }

  public void tse_initialize() {
    WormAPIJNI.WormStore_tse_initialize(swigCPtr, this);
  }

  /**
   * A wrong PIN throws WormAuthenticationFailedException; after three of them the PIN is blocked
   * (WormException AUTHENTICATION_PIN_BLOCKED) until user_unblock.
   */
  public void user_login(WormUserId id, byte[] pin) {
    // Passes the enum's native int, so a null id throws NullPointerException before any native
    // call.
    WormAPIJNI.WormStore_user_login(swigCPtr, this, id.swigValue(), pin);
  }

  public void user_logout(WormUserId id) {
    WormAPIJNI.WormStore_user_logout(swigCPtr, this, id.swigValue());
  }

  public void user_change_puk(byte[] puk, byte[] newPuk) {
    WormAPIJNI.WormStore_user_change_puk(swigCPtr, this, puk, newPuk);
  }

  public void user_change_pin(WormUserId id, byte[] pin, byte[] newPin) {
    WormAPIJNI.WormStore_user_change_pin(swigCPtr, this, id.swigValue(), pin, newPin);
  }

  public void user_unblock(WormUserId id, byte[] puk, byte[] newPin) {
    // Takes the PUK and a replacement PIN, the way out of the blocked state described at
    // user_login.
    WormAPIJNI.WormStore_user_unblock(swigCPtr, this, id.swigValue(), puk, newPin);
  }

  /**
   * The whole store as a TAR, handed to the callback in chunks; a callback that returns non-zero
   * ends the export.
   */
  public void export_tar(WormExportTarCallback callback) {
    // getCPtr gives 0 for a null callback; the callback object is passed too so native code can
    // call its onNewData.
    WormAPIJNI.WormStore_export_tar(swigCPtr, this, WormExportTarCallback.getCPtr(callback), callback);
  }

  public void export_tar_filtered_time(long startDate, long endDate, String clientId, WormExportTarCallback callback) {
    // Same as export_tar, narrowed by a time range and clientId, which pass unchanged to native
    // code.
    WormAPIJNI.WormStore_export_tar_filtered_time(swigCPtr, this, startDate, endDate, clientId, WormExportTarCallback.getCPtr(callback), callback);
  }

  public void export_tar_filtered_transaction(long startTransactionNumber, long endTransactionNumber, String clientId, WormExportTarCallback callback) {
    WormAPIJNI.WormStore_export_tar_filtered_transaction(swigCPtr, this, startTransactionNumber, endTransactionNumber, clientId, WormExportTarCallback.getCPtr(callback), callback);
  }

  public void export_deleteStoredData() {
    WormAPIJNI.WormStore_export_deleteStoredData(swigCPtr, this);
  }

  /**
   * Exports what came after the state of the previous call (null or zeros: from the start).
   */
  public WormExportTarIncrementalResponse export_tar_incremental(byte[] lastState, WormExportTarIncrementalCallback callback) {
    // The returned response owns its native result; call newState on it and keep the bytes for the
    // next call's lastState.
    return new WormExportTarIncrementalResponse(WormAPIJNI.WormStore_export_tar_incremental(swigCPtr, this, lastState, WormExportTarIncrementalCallback.getCPtr(callback), callback), true);
  }

  /**
   * Static: answers without opening a store.
   */
  public static String version() {
    return WormAPIJNI.WormStore_version();
  }

  public static String signatureAlgorithm() {
    return WormAPIJNI.WormStore_signatureAlgorithm();
  }

  public WormInformation info() {
    // Each call creates a new owning WormInformation, so repeated polling should close each one
    // rather than leave it to finalize.
    return new WormInformation(WormAPIJNI.WormStore_info(swigCPtr, this), true);
  }

  public WormFlashHealthSummary flashHealthSummary() {
    return new WormFlashHealthSummary(WormAPIJNI.WormStore_flashHealthSummary(swigCPtr, this), true);
  }

  public byte[] getLogMessageCertificate() {
    return WormAPIJNI.WormStore_getLogMessageCertificate(swigCPtr, this);
  }

  public WormTransactionResponse transaction_start(String clientId, byte[] processData, String processType) {
    // processData and processType go to the native call as given; the response wrapper is created
    // with ownership true.
    return new WormTransactionResponse(WormAPIJNI.WormStore_transaction_start(swigCPtr, this, clientId, processData, processType), true);
  }

  public WormTransactionResponse transaction_update(String clientId, long transactionNumber, byte[] processData, String processType) {
    // transactionNumber picks the transaction to extend, as the one in transaction_finish picks
    // the one to end.
    return new WormTransactionResponse(WormAPIJNI.WormStore_transaction_update(swigCPtr, this, clientId, transactionNumber, processData, processType), true);
  }

  public WormTransactionResponse transaction_finish(String clientId, long transactionNumber, byte[] processData, String processType) {
    return new WormTransactionResponse(WormAPIJNI.WormStore_transaction_finish(swigCPtr, this, clientId, transactionNumber, processData, processType), true);
  }

  public long[] transaction_listStartedTransactions(String clientId) {
    // One overload takes a clientId, and the other has none and goes to a different native entry
    // point.
    return WormAPIJNI.WormStore_transaction_listStartedTransactions__SWIG_0(swigCPtr, this, clientId);
  }

  public long[] transaction_listStartedTransactions() {
    return WormAPIJNI.WormStore_transaction_listStartedTransactions__SWIG_1(swigCPtr, this);
  }

  public WormTransactionResponse transaction_lastResponse() {
    // Wraps the native last response with ownership, like the transaction calls above.
    return new WormTransactionResponse(WormAPIJNI.WormStore_transaction_lastResponse__SWIG_1(swigCPtr, this), true);
  }

  public WormInitialCredentials user_deriveInitialCredentials(byte[] seed) {
    // Returns an owning WormInitialCredentials; close it once the PIN and PUK bytes are read.
    return new WormInitialCredentials(WormAPIJNI.WormStore_user_deriveInitialCredentials(swigCPtr, this, seed), true);
  }
}
