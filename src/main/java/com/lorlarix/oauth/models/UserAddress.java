/*
 * Postal address record whose fields use snake_case key names.
 */
package com.lorlarix.oauth.models;

public class UserAddress {
  public String country;
  public String formatted;
  public String locality;
  public String postal_code;
  public String region;
  public String street_address;
}
