/*
 * Names the three kinds of entry that WormEntry.type reports, numbered 0, 1 and 2 in declaration
 * order.
 */
package com.secureflashcard.wormapi;

public enum WormEntryType {
  WORM_ENTRY_TYPE_TRANSACTION(0),
  WORM_ENTRY_TYPE_SYSTEM_LOG_MESSAGE,
  WORM_ENTRY_TYPE_SE_AUDIT_LOG_MESSAGE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Each value 0 to 2 matches by index. Any other int goes to the scan, finds nothing and throws
   * IllegalArgumentException.
   */
  public static WormEntryType swigToEnum(int swigValue) {
    WormEntryType[] swigValues = WormEntryType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (WormEntryType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + WormEntryType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private WormEntryType() {
    // Constants without an argument take the counter's value and advance it, so the second and
    // third constants become 1 and 2.
    this.swigValue = SwigNext.next++;
  }

  private WormEntryType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private WormEntryType(WormEntryType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
