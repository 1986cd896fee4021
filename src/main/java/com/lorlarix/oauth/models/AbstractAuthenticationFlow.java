/*
 * Holds OAuth and OpenID request parameters as public fields whose snake_case names match the wire
 * parameter names; subclasses turn them into a string map, the same type getToken takes as form
 * fields.
 */
package com.lorlarix.oauth.models;

import java.util.ArrayList;
import java.util.Map;

public abstract class AbstractAuthenticationFlow {
  public String grant_type;
  public String scope;
  public ArrayList<String> resource;
  public String access_token;
  public String refresh_token;
  public String device_code;
  public String code;
  public long max_age;
  public String nonce;
  public String code_challenge;
  public String code_challenge_method;
  public String code_verifier;
  public String redirect_uri;
  public String id_token_hint;
  public String login_hint;
  public String acr_values;
  public String prompt;
  public String display;
  public String client_id;
  public String client_secret;
  public String client_assertion_type;
  public String client_assertion;
  public String assertion;
  public String username;
  public String password;
  public ArrayList<String> audiences;
  public String claims_locales;
  public String post_logout_redirect_uri;
  public String user_code;
  public String token; //TODO lookup specs doc
  public String token_type_hint; //TODO lookup specs doc
  public String identity_provider;

  /**
   * Each subclass decides which fields go into the map; the two list fields and the long max_age
   * must be turned into strings here.
   */
  public abstract Map<String, String> mapFields();

}
