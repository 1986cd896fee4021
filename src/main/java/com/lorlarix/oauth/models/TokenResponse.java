/*
 * Token endpoint reply, with fields named after its JSON keys.
 */
package com.lorlarix.oauth.models;

public class TokenResponse {
  public String access_token;
  public String id_token;
  public String token_type;
  public String refresh_token;
  public int expires_in; //seconds
}
