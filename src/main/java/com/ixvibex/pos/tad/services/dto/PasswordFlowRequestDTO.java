/*
 * Request body for getToken. The constructor stores username as client_id and password as
 * client_secret, and fixes the grant type and a space-separated list of three scopes.
 */
package com.ixvibex.pos.tad.services.dto;

public class PasswordFlowRequestDTO {
    public String grant_type;
    public String client_id;
    public String client_secret;
    public String scope;

    public PasswordFlowRequestDTO(String username, String password) {
        this.client_id = username;
        this.client_secret = password;
        this.grant_type = "client_credentials";
        this.scope = "sync-pos fetch-orders manage-sessions";
    }
}
