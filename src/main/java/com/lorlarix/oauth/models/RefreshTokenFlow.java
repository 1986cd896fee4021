/*
 * Builds the form fields of a refresh token grant: grant_type refresh_token plus the token from
 * the constructor.
 */
package com.lorlarix.oauth.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Refresh token grant.
 */
public class RefreshTokenFlow extends AbstractAuthenticationFlow {

  public RefreshTokenFlow(String refreshToken) {
    this.grant_type = "refresh_token";
    this.refresh_token = refreshToken;
  }

  @Override
  public Map<String, String> mapFields() {
    Map<String, String> fields = new HashMap<>();
    fields.put("grant_type", grant_type);
    // No scope or client fields are sent with this grant.
    fields.put("refresh_token", refresh_token);
    return fields;
  }
}
