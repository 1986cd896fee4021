package com.secureflashcard.wormapi;

/**
 * Thrown for a wrong PIN or PUK (WORM_ERROR_AUTHENTICATION_FAILED).
 */
public class WormAuthenticationFailedException extends WormException {
  public WormAuthenticationFailedException(int error) {
    super(error);
  }
}
