/*
 * Holds a grant type and a refresh token as public fields, with no constructor logic.
 */
package com.ixvibex.pos.tad.services.dto;

public class RefreshTokenFlowRequestDTO {
    public String grant_type;
    public String refresh_token;
}
