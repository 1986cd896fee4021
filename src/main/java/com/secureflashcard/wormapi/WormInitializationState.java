/*
 * Native initialization states as an enum; each constant keeps its native int, and swigToEnum maps
 * an int back to its constant.
 */
package com.secureflashcard.wormapi;

public enum WormInitializationState {
  WORM_INIT_UNINITIALIZED(0),
  WORM_INIT_INITIALIZED,
  WORM_INIT_DECOMMISSIONED;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the int as an array index first, then searches all constants, and throws
   * IllegalArgumentException for an unknown value such as 5.
   */
  public static WormInitializationState swigToEnum(int swigValue) {
    WormInitializationState[] swigValues = WormInitializationState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (WormInitializationState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + WormInitializationState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private WormInitializationState() {
    // Takes the running counter and advances it: after UNINITIALIZED(0), INITIALIZED gets 1 and
    // DECOMMISSIONED 2.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private WormInitializationState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private WormInitializationState(WormInitializationState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Nested so the enum constructors can use this counter, which they may not do with the enum's
   * own static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
