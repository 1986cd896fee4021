package com.lorlarix.oauth;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.lorlarix.oauth.enums.Claims;
import com.lorlarix.oauth.exceptions.AuthOptionsException;
import com.lorlarix.oauth.interfaces.AuthApiInterface;
import com.lorlarix.oauth.models.ClientCredentialsFlow;
import com.lorlarix.oauth.models.PasswordFlow;
import com.lorlarix.oauth.models.RefreshTokenFlow;
import com.lorlarix.oauth.models.TokenResponse;
import com.lorlarix.oauth.models.UserInfo;

import java.io.IOException;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * OAuth client that keeps tokens and claims in system Preferences, so they persist across
 * instances and restarts sharing the same AuthorityUrl.
 */
public class OAuth2Client {

    private static Logger LOGGER = Logger.getLogger(OAuth2Client.class.getName());

    /**
     * Key prefixes; each is combined with AuthorityUrl so several authorities can share one
     * Preferences node without clashing.
     */
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN_";
    private static final String REFRESH_TOKEN = "REFRESH_TOKEN_";
    private static final String EMAIL = "EMAIL_";
    private static final String SUB = "SUB_";

    private static final String ROLES = "ROLES_";
    private final OAuth2Options options;

    // Stores tokens and claims, keyed by authority URL
    private Preferences pref;

    private X509TrustManager trustManager = null;
    private SSLSocketFactory sslSocketFactory = null;

    public OAuth2Client(OAuth2Options options) {
        this.options = options;
        // System node for this package; all clients in the process read and write the same store.
        pref = Preferences.systemNodeForPackage(OAuth2Client.class);
    }

    /**
     * Custom TLS setup is applied to every HTTP client this instance builds.
     */
    public OAuth2Client(OAuth2Options options, SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        this.options = options;
        pref = Preferences.systemNodeForPackage(OAuth2Client.class);
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
    }

    /**
     * Returns the access token if present
     *
     * @return The access token
     */
    public String getAccessToken() {
        // An empty string means no token; isAuthenticated relies on that.
        return pref.get(ACCESS_TOKEN + this.options.AuthorityUrl, "");
    }

    public String[] getRoles() {
        // Roles are stored comma-joined; with none stored, this returns a one-element array
        // holding an empty string, not an empty array.
        return pref.get(ROLES + this.options.AuthorityUrl, "").split(",");
    }

    public String getEmail() {
        return pref.get(EMAIL + this.options.AuthorityUrl, "");
    }

    public String getSub() {
        return pref.get(SUB + this.options.AuthorityUrl, "");
    }

    /**
     * Stores the access token and reads roles, email and subject claims
     *
     * @param accessToken
     */
    private void setAccessToken(String accessToken) {
        // The raw token is stored before parsing, so an unparsable token is still kept while the
        // claim values from the last good token stay in place.
        pref.put(ACCESS_TOKEN + this.options.AuthorityUrl, accessToken);
        try {
            JWT jwt = new JWT(accessToken);
            Claim rolesClaim = jwt.getClaim(Claims.Role);
            Claim emailClaim = jwt.getClaim(Claims.Email);
            Claim sub = jwt.getClaim(Claims.Subject);
            if (rolesClaim != null) {
                String roles;
                // A role claim may be a JSON array or a single string; an empty array falls back
                // to reading it as a string.
                String[] rolesList = rolesClaim.asArray(String.class);
                if (rolesList.length > 0) {
                    roles = String.join(",", rolesList);
                } else {
                    roles = rolesClaim.asString();
                }
                LOGGER.info("roles: " + roles);
                pref.put(ROLES + this.options.AuthorityUrl, roles);
            }
            if (emailClaim != null) {
                LOGGER.info("email: " + emailClaim.asString());
                pref.put(EMAIL + this.options.AuthorityUrl, emailClaim.asString());
            }
            if (sub != null) {
                LOGGER.info("sub: " + sub.asString());
                pref.put(SUB + this.options.AuthorityUrl, sub.asString());
            }
        } catch (Exception e) {
            // Handle token parsing exception
            LOGGER.severe("Token can't be read");
        }
    }

    /**
     * Returns the refresh token if present
     *
     * @return The refresh token
     */
    private String getRefreshToken() {
        return pref.get(REFRESH_TOKEN + this.options.AuthorityUrl, "");
    }

    /**
     * Stores a refresh token
     *
     * @param refreshToken
     */
    private void setRefreshToken(String refreshToken) {
        pref.put(REFRESH_TOKEN + this.options.AuthorityUrl, refreshToken);

    }

    /**
     * Returns the authentication state of the user
     *
     * @return boolean
     */
    public Boolean isAuthenticated() {
        // True whenever any non-empty token is stored; expiry is not checked.
        return !getAccessToken().isEmpty();
    }

    /**
     * Retrieves an access token
     *
     * @param passwordFlow The password flow parameters
     * @throws AuthOptionsException Thrown if some options are missing
     * @throws IOException          Thrown if a server or network error occurs
     */
    public void getToken(PasswordFlow passwordFlow) throws AuthOptionsException, IOException {
        // The endpoint is checked before any network call so a missing option fails fast.
        if (this.options.TokenEndpoint == null || this.options.TokenEndpoint.isEmpty()) {
            LOGGER.severe("OAuthOptions.TokenEndpoint is null or empty");
            throw new AuthOptionsException("You need to specify a TokenEndpoint in OAuthOptions");
        }
        LOGGER.info("Getting token for username: " + passwordFlow.username);
        // No bearer token is passed, so the 401 refresh interceptor is not installed for token
        // requests.
        Call<TokenResponse> response = this.HttpClientFactory(AuthApiInterface.class, null, null)
                .getToken(options.TokenEndpoint, passwordFlow.mapFields());
        // Execute call
        Response<TokenResponse> responseObj = response.execute();
        if (responseObj.isSuccessful()) {
            LOGGER.info("GetToken response is successful");
            TokenResponse tokenResponse = responseObj.body();
            // body() is read without a null check on the success path.
            setAccessToken(tokenResponse.access_token);
            LOGGER.info("AccessToken stored");
            setRefreshToken(tokenResponse.refresh_token);
            LOGGER.info("RefreshToken stored");
        } else {
            LOGGER.warning("GetToken response failed with status: " + responseObj.code());
        }
    }

    /**
     * Retrieves an access token
     *
     * @param clientCredentialsFlow The client credentials flow parameters
     * @throws AuthOptionsException Thrown if some options are missing
     * @throws IOException          Thrown if a server or network error occurs
     */
    public void getToken(ClientCredentialsFlow clientCredentialsFlow) throws AuthOptionsException, IOException {
        if (this.options.TokenEndpoint == null || this.options.TokenEndpoint.isEmpty()) {
            LOGGER.severe("OAuthOptions.TokenEndpoint is null or empty");
            throw new AuthOptionsException("You need to specify a TokenEndpoint in OAuthOptions");
        }
        // Client credentials store only the access token; any earlier refresh token is left as it
        // was.
        LOGGER.info("Getting token for username: " + clientCredentialsFlow.username);
        Call<TokenResponse> response = this.HttpClientFactory(AuthApiInterface.class, null, null)
                .getToken(options.TokenEndpoint, clientCredentialsFlow.mapFields());
        // Execute call
        Response<TokenResponse> responseObj = response.execute();
        if (responseObj.isSuccessful()) {
            LOGGER.info("GetToken response is successful");
            TokenResponse tokenResponse = responseObj.body();
            setAccessToken(tokenResponse.access_token);
            LOGGER.info("AccessToken stored");
        } else {
            LOGGER.warning("GetToken response failed with status: " + responseObj.code());
        }
    }

    /**
     * Retrieves UserInfo from authority
     *
     * @return UserInfo object containing all information about the authenticated user or null if request failed
     * @throws AuthOptionsException Thrown if some options are missing
     * @throws IOException          Thrown if a server or network error occurs
     */
    public UserInfo getUserInfo() throws AuthOptionsException, IOException {
        // Allows one retry after a 401, giving the interceptor a chance to refresh the token
        // first.
        return getUserInfo(true);
    }

    /**
     * Retrieves UserInfo from authority
     *
     * @param retryAUthorization Whether to retry once on an unauthorized response
     * @return UserInfo object or null if request failed
     * @throws AuthOptionsException
     */
    private UserInfo getUserInfo(Boolean retryAUthorization) throws AuthOptionsException, IOException {
        if (this.options.UserInfoEndpoint == null || this.options.UserInfoEndpoint.isEmpty()) {
            LOGGER.severe("OAuthOptions.UserInfoEndpoint is null or empty");
            throw new AuthOptionsException("You need to specify a UserInfoEndpoint in OAuthOptions");
        }
        // An unauthenticated state is only logged; the request is still sent with an empty token.
        if (!isAuthenticated())
            LOGGER.severe("User is not authenticated");

        LOGGER.info("Getting User Info for authenticated User");
        // Create Authorization client via factory method
        Call<UserInfo> response = this.HttpClientFactory(AuthApiInterface.class, this.getAccessToken(), this.getRefreshToken())
                .getUserInfo(options.UserInfoEndpoint);
        // Execute information
        Response<UserInfo> responseObj = response.execute();
        if (responseObj.isSuccessful()) {
            LOGGER.info("GetUserInfo response is successful");
            return responseObj.body();
        } else {
            // On an unauthorized response retry once
            if (responseObj.code() == 401 && retryAUthorization) {
                LOGGER.warning("GetUserInfo failed with \"unauthorized\" error. Retry");
                return getUserInfo(false);
            } else {
                LOGGER.warning("GetUserInfo response failed with status: " + responseObj.code());
                return null;
            }
        }
    }

    /**
     * Signs out a user
     * @throws AuthOptionsException
     */
    public void logout() throws AuthOptionsException {
        if (this.options.LogOutEndpoint == null || this.options.LogOutEndpoint.isEmpty()) {
            LOGGER.severe("OAuthOptions.LogOutEndpoint is null or empty");
            throw new AuthOptionsException("You need to specify a LogOutEndpoint in OAuthOptions");
        }
        // is user authenticated?
        if (!isAuthenticated()) {
           LOGGER.severe("User is not authenticated");
           return;
        }

        LOGGER.info("Logout authenticated User");
        Call<Object> response = this.HttpClientFactory(AuthApiInterface.class, this.getAccessToken(), null)
                .logout(options.LogOutEndpoint);
        // Network failure is swallowed so the local tokens are cleared regardless of the server
        // result.
        try {
            // Execute information
            Response<Object> responseObj = response.execute();
            if (responseObj.isSuccessful())
                LOGGER.info("Logout successful");
            else
                LOGGER.warning("Logout failed with status: " + responseObj.code());
        } catch (IOException e) {
            LOGGER.warning("Logout connection closed");
        }

        // Remove access and refresh tokens and stored claims
        setAccessToken("");
        setRefreshToken("");
        pref.remove(ROLES + this.options.AuthorityUrl);
        pref.remove(EMAIL + this.options.AuthorityUrl);
        pref.remove(SUB + this.options.AuthorityUrl);

    }

    /**
     * Retrieves an authorization code URL
     */
    public void Authorize() throws Exception {
        throw new Exception("Not implemented");
    }

    /**
     * Requests a new access token with the refresh token and stores it
     *
     * @param refreshTokenFlow The refresh token flow parameters
     * @throws AuthOptionsException Thrown if some options are missing
     * @throws IOException          Thrown if a server or network error occurs
     */
    public void RefreshToken(RefreshTokenFlow refreshTokenFlow) throws AuthOptionsException, IOException {
        if (this.options.TokenEndpoint == null || this.options.TokenEndpoint.isEmpty()) {
            LOGGER.severe("OAuthOptions.TokenEndpoint is null or empty");
            throw new AuthOptionsException("You need to specify a TokenEndpoint in OAuthOptions");
        }
        LOGGER.info("Getting token for username: " + refreshTokenFlow.username);
        Call<TokenResponse> response = this.HttpClientFactory(AuthApiInterface.class, null, null)
                .getToken(options.TokenEndpoint, refreshTokenFlow.mapFields());
        // Execute call
        Response<TokenResponse> responseObj = response.execute();
        // On success the access token is replaced; the refresh token is replaced only when a new one is returned.
        if (responseObj.isSuccessful()) {
            LOGGER.info("GetToken response is successful");
            TokenResponse tokenResponse = responseObj.body();
            setAccessToken(tokenResponse.access_token);
            LOGGER.info("AccessToken stored");
            if (tokenResponse.refresh_token != null) {
                setRefreshToken(tokenResponse.refresh_token);
                LOGGER.info("RefreshToken stored");
            }
        } else {
            // A failed refresh drops the refresh token, so later 401s cannot retry with it.
            setRefreshToken("");
            LOGGER.info("RefreshToken removed");
            LOGGER.warning("GetToken response failed with status: " + responseObj.code());
        }
    }

    /**
     * Creates an HTTP client
     *
     * @param clazz              Class definition of the interface
     * @param authorizationToken Access token (JWT)
     * @param refreshToken       Refresh token
     * @param <T>                Generic type
     * @return T of the provided class
     */
    protected <T> T HttpClientFactory(Class<T> clazz, final String authorizationToken, final String refreshToken) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (sslSocketFactory != null) {
            if (trustManager != null) {
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            } else {
                // Without a trust manager this falls back to the single-argument OkHttp overload.
                builder.sslSocketFactory(sslSocketFactory);
            }
        }

        OkHttpClient client;
        // A null token means no Authorization header and no 401 handling.
        if (authorizationToken == null) {
            client = builder.build();
        } else {
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .addHeader("Authorization", "Bearer " + authorizationToken).build();
                    okhttp3.Response response = chain.proceed(request);
                    // On 401 the stored token is cleared and a refresh runs synchronously inside
                    // the interceptor, but the original 401 response is still returned; callers
                    // must retry themselves.
                    if (response.code() == 401) {
                        LOGGER.warning("Request is not Authorized");
                        setAccessToken("");
                        LOGGER.info("AccessToken removed");
                        // If a refresh token is existing, then do refresh token
                        if (refreshToken != null) {
                            LOGGER.warning("Triggering RefreshToken()");
                            try {
                                RefreshToken(new RefreshTokenFlow(refreshToken));
                            } catch (AuthOptionsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return response;
                }
            });
            client = builder.build();
        }

        // Create & Return retrofit
        return new Retrofit.Builder().baseUrl(options.AuthorityUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(clazz);
    }
}
