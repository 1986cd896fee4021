/*
 * Global mutable endpoint state, where BASE_URL is the prefix plus a fixed path.
 */
package com.ralvivel.protocore;

public class ProtoCoreEndpointsConfig {

  public static EndpointConfigEnum CONFIG = EndpointConfigEnum.PROD;

  private final static String URL = "authservices.ralvivel.com/spot/";
  public static String BASE_URL = CONFIG.getValue() + URL;

  public static void set(EndpointConfigEnum cfg) {
    CONFIG = cfg;
    // BASE_URL is rebuilt here because changing CONFIG alone would leave it stale.
    BASE_URL = CONFIG.getValue() + URL;
  }
}
