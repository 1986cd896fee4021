/*
 * Role names as strings, each value spelled exactly like its field name.
 */
package com.lorlarix.oauth.enums;

public class Roles {
  public static String Administrators = "Administrators";
  public static String Customers = "Customers";
  public static String Dealers = "Dealers";
  public static String Guests = "Guests";
  public static String Technicians = "Technicians";
}
