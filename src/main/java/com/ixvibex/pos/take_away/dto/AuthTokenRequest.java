/*
 * Builds the body of a token request from enum choices: the constructor turns the grant type and
 * each scope into their string values, so the stored fields hold only JSON-ready strings under the
 * OAuth 2.0 client-credentials names grant_type, client_id, client_secret and scope. Every field
 * is final, so the request never changes once built.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AuthTokenRequest {
    @SerializedName(value = "grant_type")
    @Expose
    private final String clientCredentials;
    @SerializedName(value = "client_id")
    @Expose
    private final String clientId;
    @SerializedName(value = "client_secret")
    @Expose
    private final String clientSecret;
    @SerializedName(value = "scope")
    @Expose
    private final List<String> scopes;


    public AuthTokenRequest(GrantTypeRequest clientCredentials, String clientId, String clientSecret,
                            ArrayList<RequestScope> scopes) {
        this.clientCredentials = clientCredentials.getValue();
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scopes = getStringScopes(scopes);
    }

    public String getClientCredentials() {
        return clientCredentials;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public List<String> getScopes() {
        return scopes;
    }

    /**
     * Maps each scope to its value in list order, e.g. [SYNC_POS, MANAGE_SESSIONS] gives
     * ["sync-pos", "manage-sessions"]; duplicates are kept, an empty list gives an empty list, and
     * a null list throws NullPointerException in the loop.
     */
    private List<String> getStringScopes(ArrayList<RequestScope> scopes) {
        List<String> strScopes = new ArrayList<>();

        for (RequestScope requestScope : scopes) {
            strScopes.add(requestScope.getValue());
        }

        return strScopes;
    }

    public enum GrantTypeRequest {
        CLIENT_CREDENTIALS("client_credentials");

        private final String value;

        GrantTypeRequest(String def) {
            this.value = def;
        }

        public String getValue() {
            return value;
        }
    }

    public enum RequestScope {
        SYNC_POS("sync-pos"),
        FETCH_ORDERS("fetch-orders"),
        MANAGE_SESSIONS("manage-sessions");

        private final String value;

        RequestScope(String def) {
            this.value = def;
        }

        public String getValue() {
            return value;
        }
    }
}
