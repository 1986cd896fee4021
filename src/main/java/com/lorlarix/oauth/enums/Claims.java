/*
 * String names of the email, role and subject token claims.
 */
package com.lorlarix.oauth.enums;

public class Claims {
  public static String Email = "email";
  public static String Role = "role";
  public static String Subject = "sub";
}
