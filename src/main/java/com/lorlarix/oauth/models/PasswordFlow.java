/*
 * Builds the form fields of a password grant token request from the username, password and scope
 * given to the constructor, with grant_type fixed to password.
 */
package com.lorlarix.oauth.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource owner password grant.
 */
public class PasswordFlow extends AbstractAuthenticationFlow {

  public PasswordFlow(String username, String password, String scope) {
    this.grant_type = "password";
    this.username = username;
    this.password = password;
    this.scope = scope;
  }

  @Override
  public Map<String, String> mapFields() {
    Map<String, String> fields = new HashMap<>();
    fields.put("grant_type", grant_type);
    fields.put("username", username);
    fields.put("password", password);
    // A null scope, username or password is taken out of the map below instead of being sent.
    fields.put("scope", scope);
    // Retrofit refuses null form fields
    fields.values().removeIf(v -> v == null);
    return fields;
  }
}
