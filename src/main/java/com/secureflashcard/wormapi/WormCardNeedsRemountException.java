/*
 * Signals, with a fixed message and no error code, that the WORM card must be remounted.
 */
package com.secureflashcard.wormapi;

public class WormCardNeedsRemountException extends WormException {
  public WormCardNeedsRemountException() {
    super("WORM card must be remounted");
  }
}
