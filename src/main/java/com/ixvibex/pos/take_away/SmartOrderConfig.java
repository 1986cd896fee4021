/*
 * Holds the sync service's credentials, store id and address, and builds URLs from them.
 * getHostnameUrl yields the scheme, host and optional port used for the token call, and getBaseUrl
 * appends the versioned API path used for data calls.
 */
package com.ixvibex.pos.take_away;

import java.util.Locale;

public class SmartOrderConfig {

    private static final String API_VERSION = "v2";
    private static final String API_PATH = "/api/atos/%s";
    private static final String API_BASE_URL_STRING_FORMAT = "://%s";
    private static final String API_BASE_URL_WITH_PORT_STRING_FORMAT = API_BASE_URL_STRING_FORMAT + ":%d";

    private final String clientId;
    private final String sharedSecret;
    private final long storeId;
    private final String hostname;
    private final Integer port;
    private final boolean isEncrypted;

    public SmartOrderConfig(String clientId, String sharedSecret, long storeId, String hostname, Integer port, boolean isEncrypted) {
        this.clientId = clientId;
        this.sharedSecret = sharedSecret;
        this.storeId = storeId;
        this.hostname = hostname;
        this.port = port;
        this.isEncrypted = isEncrypted;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSharedSecret() {
        return sharedSecret;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getHostnameUrl() {
        String protocol = isEncrypted ? "https" : "http";
        String result = String.format(API_BASE_URL_STRING_FORMAT, hostname);
        if (port != null && port > 0) {
            result = String.format(Locale.US, API_BASE_URL_WITH_PORT_STRING_FORMAT, hostname, port);
        }
        return protocol + result;
    }

    /**
     * Fills API_PATH's placeholder with API_VERSION and appends the result to the host URL.
     */
    public String getBaseUrl() {
        String currentVersion = String.format(Locale.US, API_PATH, API_VERSION);
        return getHostnameUrl() + currentVersion;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }
}
