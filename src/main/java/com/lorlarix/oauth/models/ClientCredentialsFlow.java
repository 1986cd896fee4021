package com.lorlarix.oauth.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Client credentials grant: client_id, client_secret and scope are set on the fields.
 */
public class ClientCredentialsFlow extends AbstractAuthenticationFlow {

  public ClientCredentialsFlow() {
    this.grant_type = "client_credentials";
  }

  @Override
  public Map<String, String> mapFields() {
    Map<String, String> fields = new HashMap<>();
    fields.put("grant_type", grant_type);
    fields.put("client_id", client_id);
    fields.put("client_secret", client_secret);
    fields.put("scope", scope);
    // Retrofit refuses null form fields
    fields.values().removeIf(v -> v == null);
    return fields;
  }
}
