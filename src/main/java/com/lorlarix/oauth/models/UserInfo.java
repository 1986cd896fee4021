package com.lorlarix.oauth.models;

import java.util.ArrayList;

/**
 * The user info claims (see enums.Claims); field names match the JSON keys.
 */
public class UserInfo {
  public String sub;
  public String email;
  public ArrayList<String> role;
  public UserAddress address;
}
