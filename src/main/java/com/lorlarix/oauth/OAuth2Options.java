package com.lorlarix.oauth;

/**
 * Endpoint settings for OAuth2Client; endpoints are paths resolved against AuthorityUrl.
 */
public class OAuth2Options {

    /**
     * Base Url
     */
    public String AuthorityUrl = "";

    /**
     * The relative path to the token endpoint
     * e.g. /api/auth/token
     */
    public String TokenEndpoint = null;

    /**
     * The relative path to the authorization code / implicit endpoint
     * e.g. /connect/authorize
     * e.g. /oauth/v2/authorize
     */
    public String AuthorizationEndpoint = null;

    /**
     * The relative path to the user info endpoint
     * e.g. /api/auth/userinfo
     */
    public String UserInfoEndpoint = null;

    /**
     * The relative path to the signout endpoint
     * e.g. /api/auth/signout
     */
    public String LogOutEndpoint = null;

    /**
     * The options
     * @param AuthorityUrl The website base Url
     * @param TokenEndpoint The token endpoint e.g. /connect/token
     * @param AuthorizationEndpoint The authorization endpoint e.g. /connect/authorize
     * @param UserInfoEndpoint The UserInfo endpoint e.g. /connect/userinfo
     * @param LogOutEndpoint The LogOut endpoint e.g. /connect/end_session
     */
    public OAuth2Options(String AuthorityUrl, String TokenEndpoint, String AuthorizationEndpoint, String UserInfoEndpoint, String LogOutEndpoint) {
        // At least one of the token or authorization endpoints must be non-empty, or construction
        // fails; the other endpoints may stay null and are checked only when used.
        if ((TokenEndpoint == null || TokenEndpoint.isEmpty()) &&
                (AuthorizationEndpoint == null || AuthorizationEndpoint.isEmpty()))
            throw new IllegalArgumentException("At least tokenEndpoint or authorizationEnpoint must be not null nor empty");
        this.AuthorityUrl = AuthorityUrl;
        this.TokenEndpoint = TokenEndpoint;
        this.AuthorizationEndpoint = AuthorizationEndpoint;
        this.UserInfoEndpoint = UserInfoEndpoint;
        this.LogOutEndpoint = LogOutEndpoint;
    }
}
