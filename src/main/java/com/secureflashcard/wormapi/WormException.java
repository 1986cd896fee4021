/*
 * Carries either a native error code or a plain message, with -1 marking that there is no code.
 * With no code, getMessage returns the plain text and error() throws IllegalArgumentException.
 */
package com.secureflashcard.wormapi;

public class WormException extends RuntimeException {
  private int error = -1;

  public WormException(int error) {
    this.error = error;
  }

  public WormException(String message) {
    super(message);
  }

  public WormError error() {
    return WormError.swigToEnum(error);
  }

  @Override
  public String getMessage() {
    // With a code, the message is the constant's name: code 4 gives "WormException:
    // WORM_ERROR_TIMEOUT". A code with no WormError constant makes this throw
    // IllegalArgumentException.
    if (error != -1)
      return "WormException: " + error().toString();
    else
      return super.getMessage();
  }
}
