/*
 * Declares the native entry points of the WORM library and loads the libraries that implement
 * them. Each instance operation takes the native address of its object as a long, plus the Java
 * wrapper object itself. Calls that produce an object hand back a raw address for a wrapper class
 * to adopt, and the delete_ calls free one. Native code reaches back into Java only through the
 * two SwigDirector methods, which forward export data to a Java callback object. The class is
 * package-private, so only code in this package can call it.
 */
package com.secureflashcard.wormapi;

class WormAPIJNI {
  static {
    // The static block runs once, when the class is first initialized. loadLibrary maps each name
    // to a platform file such as libWormAPI.so. If either library is missing, it throws
    // UnsatisfiedLinkError, the class fails to initialize, and every later use throws
    // NoClassDefFoundError.
    System.loadLibrary("WormAPI");
    System.loadLibrary("WormAPIJni");
    // This must come after both loads, because it is itself a native method and can only be linked
    // once the libraries are loaded.
    swig_module_init();
  }

  /**
   * WormEntry.delete calls this at most once per wrapper, guarded by its ownership flag and by
   * zeroing the stored address.
   */
  public final static native void delete_WormEntry(long jarg1);
  /**
   * In the instance calls, the first argument is the native address and the second is the Java
   * wrapper. Passing the wrapper keeps it reachable for the whole call, so its finalizer cannot
   * free the native object while native code still uses it.
   */
  public final static native boolean WormEntry_isValid(long jarg1, WormEntry jarg1_);
  public final static native long WormEntry_id(long jarg1, WormEntry jarg1_);
  public final static native int WormEntry_type(long jarg1, WormEntry jarg1_);
  public final static native long WormEntry_logMessageLength(long jarg1, WormEntry jarg1_);
  public final static native byte[] WormEntry_readLogMessage(long jarg1, WormEntry jarg1_);
  public final static native long WormEntry_processDataLength(long jarg1, WormEntry jarg1_);
  public final static native byte[] WormEntry_readProcessData(long jarg1, WormEntry jarg1_);
  /**
   * This returns no new address, so whatever it changes lands on the native entry that the same
   * WormEntry wrapper already holds.
   */
  public final static native void WormEntry_next(long jarg1, WormEntry jarg1_);
  public final static native void delete_WormStore(long jarg1);
  /**
   * Builds a native store from one string and returns its address as a long; delete_WormStore
   * takes that same address to free it.
   */
  public final static native long new_WormStore(String jarg1);
  /**
   * firstEntry, lastEntry and entryForId return raw entry addresses. WormEntry's protected
   * constructor takes such an address together with a flag saying whether the wrapper must free
   * it.
   */
  public final static native long WormStore_firstEntry(long jarg1, WormStore jarg1_);
  public final static native long WormStore_lastEntry(long jarg1, WormStore jarg1_);
  public final static native long WormStore_entryForId(long jarg1, WormStore jarg1_, long jarg2);
  public final static native void WormStore_tse_setup(long jarg1, WormStore jarg1_, byte[] jarg2, byte[] jarg3, byte[] jarg4, byte[] jarg5, String jarg6);
  public final static native void WormStore_tse_updateTime(long jarg1, WormStore jarg1_, long jarg2);
  public final static native void WormStore_tse_runSelfTest(long jarg1, WormStore jarg1_, String jarg2);
  public final static native void WormStore_tse_registerClient(long jarg1, WormStore jarg1_, String jarg2);
  public final static native void WormStore_tse_deregisterClient(long jarg1, WormStore jarg1_, String jarg2);
  /**
   * The client list comes back directly as a Java String array rather than as a native address, so
   * no wrapper or delete call is involved.
   */
  public final static native String[] WormStore_tse_listRegisteredClients(long jarg1, WormStore jarg1_);
  public final static native void WormStore_tse_disableExportIfCspTestFails(long jarg1, WormStore jarg1_);
  public final static native void WormStore_tse_enableExportIfCspTestFails(long jarg1, WormStore jarg1_);
  public final static native void WormStore_tse_ctss_disable(long jarg1, WormStore jarg1_);
  public final static native void WormStore_tse_ctss_enable(long jarg1, WormStore jarg1_);
  public final static native void WormStore_tse_factoryReset(long jarg1, WormStore jarg1_);
  public final static native void WormStore_tse_firmwareUpdate(long jarg1, WormStore jarg1_, byte[] jarg2);
  public final static native void WormStore_tse_decommission(long jarg1, WormStore jarg1_);
  public final static native void WormStore_tse_initialize(long jarg1, WormStore jarg1_);
  public final static native void WormStore_user_login(long jarg1, WormStore jarg1_, int jarg2, byte[] jarg3);
  public final static native void WormStore_user_logout(long jarg1, WormStore jarg1_, int jarg2);
  public final static native void WormStore_user_change_puk(long jarg1, WormStore jarg1_, byte[] jarg2, byte[] jarg3);
  public final static native void WormStore_user_change_pin(long jarg1, WormStore jarg1_, int jarg2, byte[] jarg3, byte[] jarg4);
  public final static native void WormStore_user_unblock(long jarg1, WormStore jarg1_, int jarg2, byte[] jarg3, byte[] jarg4);
  /**
   * The export produces no return value. Its output goes to the given callback object, and the
   * native side reaches a Java override through SwigDirector_WormExportTarCallback_onNewData.
   */
  public final static native void WormStore_export_tar(long jarg1, WormStore jarg1_, long jarg2, WormExportTarCallback object);
  /**
   * The time- and transaction-filtered exports share one shape: two longs, a string and another
   * long, then the callback that receives the data.
   */
  public final static native void WormStore_export_tar_filtered_time(long jarg1, WormStore jarg1_, long jarg2, long jarg3, String jarg4, long jarg5, WormExportTarCallback callback);
  public final static native void WormStore_export_tar_filtered_transaction(long jarg1, WormStore jarg1_, long jarg2, long jarg3, String jarg4, long jarg5, WormExportTarCallback callback);
  public final static native void WormStore_export_deleteStoredData(long jarg1, WormStore jarg1_);
  /**
   * Unlike the full export this returns a long. The WormExportTarIncrementalResponse_* accessors
   * below read objects of that kind from such a value.
   */
  public final static native long WormStore_export_tar_incremental(long jarg1, WormStore jarg1_, byte[] jarg2, long jarg3, WormExportTarIncrementalCallback object);
  /**
   * version, signatureAlgorithm, logTimeFormat and errorToString take no store address, so they
   * need no WormStore instance, only the loaded libraries. Their results come back as Java
   * strings.
   */
  public final static native String WormStore_version();
  public final static native String WormStore_signatureAlgorithm();
  public final static native String WormStore_logTimeFormat();
  public final static native String errorToString(int jarg1);
  /**
   * info and flashHealthSummary return addresses read through the WormInformation_* and
   * WormFlashHealthSummary_* accessors below. Those addresses are released by the matching delete_
   * functions.
   */
  public final static native long WormStore_info(long jarg1, WormStore jarg1_);
  public final static native long WormStore_flashHealthSummary(long jarg1, WormStore jarg1_);
  public final static native byte[] WormStore_getLogMessageCertificate(long jarg1, WormStore jarg1_);
  /**
   * Each transaction call returns a long that the WormTransactionResponse_* accessors below read
   * from; delete_WormTransactionResponse releases it.
   */
  public final static native long WormStore_transaction_start(long jarg1, WormStore jarg1_, String jarg2, byte[] jarg3, String jarg4);
  public final static native long WormStore_transaction_update(long jarg1, WormStore jarg1_, String jarg2, long jarg3, byte[] jarg4, String jarg5);
  public final static native long WormStore_transaction_finish(long jarg1, WormStore jarg1_, String jarg2, long jarg3, byte[] jarg4, String jarg5);
  /**
   * One overloaded native method becomes two entry points: the first takes an extra String and the
   * second omits it. Both return a Java long array directly.
   */
  public final static native long[] WormStore_transaction_listStartedTransactions__SWIG_0(long jarg1, WormStore jarg1_, String jarg2);
  public final static native long[] WormStore_transaction_listStartedTransactions__SWIG_1(long jarg1, WormStore jarg1_);
  /**
   * The same pairing applies here, with and without the String argument. The result is a long of
   * the kind the WormTransactionResponse_* accessors read.
   */
  public final static native long WormStore_transaction_lastResponse__SWIG_0(long jarg1, WormStore jarg1_, String jarg2);
  public final static native long WormStore_transaction_lastResponse__SWIG_1(long jarg1, WormStore jarg1_);
  /**
   * The result is read by the WormInitialCredentials_* accessors and released by
   * delete_WormInitialCredentials.
   */
  public final static native long WormStore_user_deriveInitialCredentials(long jarg1, WormStore jarg1_, byte[] jarg2);
  public final static native void delete_WormInformation(long jarg1);
  /**
   * This returns nothing, and the WormInformation_* calls after it read from the same address, so
   * the object is filled in place rather than replaced.
   */
  public final static native void WormInformation_read(long jarg1, WormInformation jarg1_);
  public final static native String WormInformation_formFactor(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_hardwareVersion(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_softwareVersion(long jarg1, WormInformation jarg1_);
  public final static native boolean WormInformation_isDevelopmentFirmware(long jarg1, WormInformation jarg1_);
  public final static native boolean WormInformation_isDataImportInProgress(long jarg1, WormInformation jarg1_);
  public final static native byte[] WormInformation_customizationIdentifier(long jarg1, WormInformation jarg1_);
  public final static native String WormInformation_tseDescription(long jarg1, WormInformation jarg1_);
  public final static native byte[] WormInformation_tseSerialNumber(long jarg1, WormInformation jarg1_);
  public final static native byte[] WormInformation_tsePublicKey(long jarg1, WormInformation jarg1_);
  public final static native boolean WormInformation_hasValidTime(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_certificateExpirationDate(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_maxUpdateDelay(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_maxTimeSynchronizationDelay(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_tarExportSize(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_tarExportSizeInSectors(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_maxRegisteredClients(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_registeredClients(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_maxSignatures(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_remainingSignatures(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_createdSignatures(long jarg1, WormInformation jarg1_);
  public final static native int WormInformation_initializationState(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_maxStartedTransactions(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_startedTransactions(long jarg1, WormInformation jarg1_);
  public final static native boolean WormInformation_isCtssInterfaceActive(long jarg1, WormInformation jarg1_);
  public final static native boolean WormInformation_isExportEnabledIfCspTestFails(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_size(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_capacity(long jarg1, WormInformation jarg1_);
  public final static native boolean WormInformation_hasPassedSelfTest(long jarg1, WormInformation jarg1_);
  public final static native long WormInformation_timeUntilNextSelfTest(long jarg1, WormInformation jarg1_);
  public final static native boolean WormInformation_hasChangedPuk(long jarg1, WormInformation jarg1_);
  public final static native boolean WormInformation_hasChangedAdminPin(long jarg1, WormInformation jarg1_);
  public final static native boolean WormInformation_hasChangedTimeAdminPin(long jarg1, WormInformation jarg1_);
  public final static native boolean WormFlashHealthSummary_needsReplacement(long jarg1, WormFlashHealthSummary jarg1_);
  public final static native short WormFlashHealthSummary_percentageRemainingSpareBlocks(long jarg1, WormFlashHealthSummary jarg1_);
  public final static native short WormFlashHealthSummary_percentageRemainingEraseCounts(long jarg1, WormFlashHealthSummary jarg1_);
  public final static native short WormFlashHealthSummary_percentageRemainingTenYearsDataRetention(long jarg1, WormFlashHealthSummary jarg1_);
  public final static native long WormFlashHealthSummary_uncorrectableEccErrors(long jarg1, WormFlashHealthSummary jarg1_);
  public final static native void delete_WormFlashHealthSummary(long jarg1);
  public final static native long WormTransactionResponse_logTime(long jarg1, WormTransactionResponse jarg1_);
  public final static native byte[] WormTransactionResponse_serialNumber(long jarg1, WormTransactionResponse jarg1_);
  public final static native long WormTransactionResponse_signatureCounter(long jarg1, WormTransactionResponse jarg1_);
  public final static native byte[] WormTransactionResponse_signature(long jarg1, WormTransactionResponse jarg1_);
  public final static native long WormTransactionResponse_transactionNumber(long jarg1, WormTransactionResponse jarg1_);
  public final static native void delete_WormTransactionResponse(long jarg1);
  public final static native long WormExportTarIncrementalResponse_firstSignatureCounter(long jarg1, WormExportTarIncrementalResponse jarg1_);
  public final static native long WormExportTarIncrementalResponse_lastSignatureCounter(long jarg1, WormExportTarIncrementalResponse jarg1_);
  public final static native byte[] WormExportTarIncrementalResponse_newState(long jarg1, WormExportTarIncrementalResponse jarg1_);
  public final static native void delete_WormExportTarIncrementalResponse(long jarg1);
  public final static native void delete_WormInitialCredentials(long jarg1);
  public final static native byte[] WormInitialCredentials_adminPin(long jarg1, WormInitialCredentials jarg1_);
  public final static native byte[] WormInitialCredentials_adminPuk(long jarg1, WormInitialCredentials jarg1_);
  public final static native byte[] WormInitialCredentials_timeAdminPin(long jarg1, WormInitialCredentials jarg1_);
  /**
   * new_ creates the native half of an export callback, and delete_ frees it. The *_onNewData
   * entry takes that address plus the wrapper, like the other instance calls.
   */
  public final static native long new_WormExportTarCallback();
  public final static native void delete_WormExportTarCallback(long jarg1);
  public final static native int WormExportTarCallback_onNewData(long jarg1, WormExportTarCallback jarg1_, byte[] jarg2);
  /**
   * director_connect ties a Java callback object to its native half so that native calls to
   * onNewData reach Java. mem_own says whether Java frees the native half, and weak_global whether
   * the native side holds the Java object only weakly.
   */
  public final static native void WormExportTarCallback_director_connect(WormExportTarCallback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * This moves the duty to free the native callback between Java and native code: true hands it to
   * Java, false gives it up.
   */
  public final static native void WormExportTarCallback_change_ownership(WormExportTarCallback obj, long cptr, boolean take_or_release);
  public final static native long new_WormExportTarIncrementalCallback();
  public final static native void delete_WormExportTarIncrementalCallback(long jarg1);
  /**
   * The incremental variant passes two longs alongside the data bytes, and it returns an int like
   * the plain callback.
   */
  public final static native int WormExportTarIncrementalCallback_onNewData(long jarg1, WormExportTarIncrementalCallback jarg1_, byte[] jarg2, long jarg3, long jarg4);
  public final static native void WormExportTarIncrementalCallback_director_connect(WormExportTarIncrementalCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void WormExportTarIncrementalCallback_change_ownership(WormExportTarIncrementalCallback obj, long cptr, boolean take_or_release);

  /**
   * Native code calls this static method through JNI when export data reaches a callback backed by
   * Java. It dispatches to the Java object's onNewData, so a subclass override runs, and its int
   * result goes back to the native caller unchanged.
   */
  public static int SwigDirector_WormExportTarCallback_onNewData(WormExportTarCallback self, byte[] jarg1) {
    return self.onNewData(jarg1);
  }
  /**
   * This does the same dispatch for the incremental callback, passing both long arguments through
   * as they came.
   */
  public static int SwigDirector_WormExportTarIncrementalCallback_onNewData(WormExportTarIncrementalCallback self, byte[] jarg1, long jarg2, long jarg3) {
    return self.onNewData(jarg1, jarg2, jarg3);
  }

  /**
   * Private, so only the static block above calls it, once, after both libraries have loaded.
   */
  private final static native void swig_module_init();
}
