/*
 * Maps each native WORM error code to a named constant. Constants without an argument take the
 * previous value plus one, so the codes follow declaration order from each explicit value that
 * restarts the count. Two constants copy another's value as aliases. swigToEnum turns a raw code
 * back into a constant, and WormException uses it to name the code it carries.
 */
package com.secureflashcard.wormapi;

public enum WormError {
  WORM_ERROR_NOERROR,
  WORM_ERROR_INVALID_PARAMETER,
  WORM_ERROR_NO_WORM_CARD,
  /** Generic error */
  WORM_ERROR_IO,
  /** Command execution timeout */
  WORM_ERROR_TIMEOUT,
  WORM_ERROR_OUTOFMEM,
  /** The response from the card was not in the expected format */
  WORM_ERROR_INVALID_RESPONSE,
  WORM_ERROR_STORE_FULL_INTERNAL,
  WORM_ERROR_RESPONSE_MISSING,
  WORM_ERROR_EXPORT_NOT_INITIALIZED,
  WORM_ERROR_EXPORT_FAILED,
  WORM_ERROR_INCREMENTAL_EXPORT_INVALID_STATE,
  WORM_ERROR_INCREMENTAL_EXPORT_NO_DATA,
  WORM_ERROR_POWER_CYCLE_DETECTED,
  WORM_ERROR_FIRMWARE_UPDATE_NOT_APPLIED,
  WORM_ERROR_THREAD_START_FAILED,
  /**
   * Numbering restarts here: FROM_CARD_FIRST is 0x1000, UNKNOWN 0x1001 and NO_TIME_SET 0x1002. The
   * next explicit value jumps to 0x1004, so 0x1003 has no constant. Inserting a constant would
   * shift every code after it up to the next explicit value.
   */
  WORM_ERROR_FROM_CARD_FIRST(0x1000),
  WORM_ERROR_UNKNOWN,
  WORM_ERROR_NO_TIME_SET,
  WORM_ERROR_NO_TRANSACTION_IN_PROGRESS(0x1004),
  WORM_ERROR_INVALID_CMD_SYNTAX,
  /**
   * This alias takes INVALID_CMD_SYNTAX's value 0x1005 and resets the counter, so
   * NOT_ENOUGH_DATA_WRITTEN becomes 0x1006.
   */
  WORM_ERROR_WRONG_LENGTH(WORM_ERROR_INVALID_CMD_SYNTAX),
  WORM_ERROR_NOT_ENOUGH_DATA_WRITTEN,
  WORM_ERROR_TSE_INVALID_PARAMETER,
  WORM_ERROR_TRANSACTION_NOT_STARTED,
  WORM_ERROR_MAX_PARALLEL_TRANSACTIONS,
  WORM_ERROR_CERTIFICATE_EXPIRED,
  WORM_ERROR_NO_LAST_TRANSACTION(0x100C),
  WORM_ERROR_CMD_NOT_ALLOWED,
  WORM_ERROR_TRANSACTION_SIGNATURES_EXCEEDED,
  WORM_ERROR_NOT_AUTHORIZED,
  WORM_ERROR_MAX_REGISTERED_CLIENTS_REACHED,
  WORM_ERROR_CLIENT_NOT_REGISTERED,
  WORM_ERROR_EXPORT_UNACKNOWLEDGED_DATA,
  WORM_ERROR_CLIENT_HAS_UNFINISHED_TRANSACTIONS,
  WORM_ERROR_TSE_HAS_UNFINISHED_TRANSACTIONS,
  WORM_ERROR_TSE_NO_RESPONSE_TO_FETCH,
  WORM_ERROR_NOT_ALLOWED_EXPORT_IN_PROGRESS,
  WORM_ERROR_STORE_FULL,
  WORM_ERROR_WRONG_STATE_NEEDS_PUK_CHANGE(0x1050),
  WORM_ERROR_WRONG_STATE_NEEDS_PIN_CHANGE,
  WORM_ERROR_WRONG_STATE_NEEDS_ACTIVE_CTSS(0x1053),
  /**
   * A second alias, sharing 0x1053; NEEDS_SELF_TEST then follows as 0x1054.
   */
  WORM_ERROR_WRONG_STATE_NEEDS_ACTIVE_ERS(WORM_ERROR_WRONG_STATE_NEEDS_ACTIVE_CTSS),
  WORM_ERROR_WRONG_STATE_NEEDS_SELF_TEST,
  WORM_ERROR_WRONG_STATE_NEEDS_SELF_TEST_PASSED,
  WORM_ERROR_FWU_INTEGRITY_FAILURE(0x1061),
  WORM_ERROR_FWU_DECRYPTION_FAILURE,
  WORM_ERROR_FWU_WRONG_FORMAT(0x1064),
  WORM_ERROR_FWU_INTERNAL_ERROR,
  WORM_ERROR_FWU_DOWNGRADE_PROHIBITED(0x1067),
  WORM_ERROR_TSE_ALREADY_INITIALIZED(0x10FD),
  WORM_ERROR_TSE_DECOMMISSIONED,
  WORM_ERROR_TSE_NOT_INITIALIZED,
  WORM_ERROR_AUTHENTICATION_FAILED,
  WORM_ERROR_AUTHENTICATION_PIN_BLOCKED(0x1201),
  WORM_ERROR_AUTHENTICATION_USER_NOT_LOGGED_IN,
  WORM_ERROR_SELF_TEST_FAILED_FW(0x1300),
  WORM_ERROR_SELF_TEST_FAILED_CSP(0x1310),
  WORM_ERROR_SELF_TEST_FAILED_RNG(0x1320),
  WORM_ERROR_FWU_BASE_FW_ERROR(0x1400),
  WORM_ERROR_FWU_FWEXT_ERROR(0x1500),
  WORM_ERROR_FWU_CSP_ERROR(0x1600),
  WORM_ERROR_EXPORT_NONE_IN_PROGRESS(0x2001),
  WORM_ERROR_EXPORT_RETRY,
  WORM_ERROR_EXPORT_NO_DATA_AVAILABLE,
  WORM_ERROR_CMD_NOT_FOUND(0xf000),
  /** Signature error */
  WORM_ERROR_SIG_ERROR(0xff00),
  WORM_ERROR_FROM_CARD_LAST(0xffff);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Only codes 0 to 15, from NOERROR to THREAD_START_FAILED, equal their position and resolve by
   * index. Every other code fails the bounds or equality test and falls to the scan.
   */
  public static WormError swigToEnum(int swigValue) {
    WormError[] swigValues = WormError.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // The scan returns the first match in declaration order, so 0x1005 yields INVALID_CMD_SYNTAX
    // and 0x1053 yields NEEDS_ACTIVE_CTSS; the two aliases are never returned. A code with no
    // constant, such as 0x1003 or -1, ends in IllegalArgumentException.
    for (WormError swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + WormError.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private WormError() {
    this.swigValue = SwigNext.next++;
  }

  private WormError(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private WormError(WormError swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
