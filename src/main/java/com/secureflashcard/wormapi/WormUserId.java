/*
 * Maps user roles to the integer codes used on the native side, and swigToEnum turns a code back
 * into its constant.
 */
package com.secureflashcard.wormapi;

public enum WormUserId {
  WORM_USER_UNAUTHENTICATED(0),
  WORM_USER_ADMIN(1),
  WORM_USER_TIME_ADMIN(2);

  public final int swigValue() {
    return swigValue;
  }

  public static WormUserId swigToEnum(int swigValue) {
    WormUserId[] swigValues = WormUserId.class.getEnumConstants();
    // Fast path: use the code as an array index when the codes match positions, so 2 gives
    // WORM_USER_TIME_ADMIN directly; otherwise scan every constant, and throw if none matches.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (WormUserId swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + WormUserId.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private WormUserId() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private WormUserId(int swigValue) {
    this.swigValue = swigValue;
    // Records the next code so that a constant declared without a value continues numbering after
    // this one.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private WormUserId(WormUserId swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
