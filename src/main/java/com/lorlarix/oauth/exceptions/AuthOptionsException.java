/*
 * Checked exception that carries only a message string.
 */
package com.lorlarix.oauth.exceptions;

public class AuthOptionsException extends Exception {
  public AuthOptionsException(String error) {
    super(error);
  }
}
