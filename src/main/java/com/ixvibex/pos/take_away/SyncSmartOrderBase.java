/*
 * Base for background tasks that talk to the sync service over HttpURLConnection.
 * SyncSmartOrderData, for one, calls performTokenApi on the worker thread. It then opens its own
 * connection with openUrlConnection and adds setHeaders and setAuthHeader using the returned
 * token. Request and reply bodies are JSON handled by one shared Gson instance that keeps null
 * fields.
 */
package com.ixvibex.pos.take_away;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.pos.take_away.dto.AuthTokenRequest;
import com.ixvibex.pos.take_away.dto.AuthTokenResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

abstract class SyncSmartOrderBase<M, N, O> extends AsyncTask<M, N, O> {

    public static final String APPLICATION_JSON_UTF_8 = "application/json; utf-8";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String ACCEPT = "Accept";
    public static final String CACHE_CONTROL = "Cache-Control";
    public static final String NO_CACHE = "no-cache";
    public static final String CONNECTION = "Connection";
    public static final String KEEP_ALIVE = "keep-alive";
    public static final String AUTHORIZATION = "Authorization";
    public static final String UTF_8 = "UTF-8";
    /**
     * A read may wait up to five minutes and a connect up to twenty seconds before a timeout
     * IOException ends the call.
     */
    public static final int READ_TIMEOUT_IN_MILLIS = 300000;
    protected static final int CONNECT_TIMEOUT_IN_MILLIS = 20000;

    protected final Context context;
    protected final SmartOrderConfig config;
    protected ProgressDialog progress;
    protected String TAG;
    /**
     * serializeNulls writes null fields as explicit JSON nulls instead of dropping them; pretty
     * printing only adds whitespace to bodies.
     */
    protected final Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    SyncSmartOrderBase(Context context, SmartOrderConfig config) {
        this.context = context;
        this.config = config;
    }


    /**
     * Obtains a bearer token with the client-credentials grant, sending the client id, the shared
     * secret and three scopes from config. It returns the access token on a 2xx reply. It returns
     * null for any other status, an empty reply, a network error or malformed JSON, so callers
     * must check for null.
     */
    protected String performTokenApi() {
        final String AUTH_TOKEN_PATH = "/oauth/token";
        try {
            // The token endpoint sits at the host root, not under the versioned base path.
            HttpURLConnection urlConnection = openUrlConnection(new URL(config.getHostnameUrl() + AUTH_TOKEN_PATH), "POST");
            urlConnection.setDoOutput(true);
            setHeaders(urlConnection);
            urlConnection.connect();
            AuthTokenRequest body = new AuthTokenRequest(
                    AuthTokenRequest.GrantTypeRequest.CLIENT_CREDENTIALS,
                    config.getClientId(),
                    config.getSharedSecret(),
                    new ArrayList<AuthTokenRequest.RequestScope>() {
                        {
                            add(AuthTokenRequest.RequestScope.MANAGE_SESSIONS);
                            add(AuthTokenRequest.RequestScope.FETCH_ORDERS);
                            add(AuthTokenRequest.RequestScope.SYNC_POS);
                        }
                    });
            // The Https cast holds because an encrypted config builds an https URL, which
            // openUrlConnection opens as HttpsURLConnection. The stream is closed before the
            // response code is read, which completes the request body.
            try (OutputStream os = config.isEncrypted() ? ((HttpsURLConnection)urlConnection).getOutputStream() : urlConnection.getOutputStream();) {
                byte[] input = gson.toJson(body).getBytes(UTF_8);
                os.write(input, 0, input.length);
            }
            int responseCode = urlConnection.getResponseCode();
            // Any status from 200 to 299 counts as success. Other codes fall through to the null
            // return without reading the error body.
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode <= 299){
                try (InputStream in = config.isEncrypted() ? ((HttpsURLConnection)urlConnection).getInputStream() : urlConnection.getInputStream();) {
                    InputStreamReader reader = new InputStreamReader(in);
                    AuthTokenResponse response = gson.fromJson(reader, AuthTokenResponse.class);
                    if (response != null) {
                        return response.getAccessToken();
                    }
                    Log.e(TAG, "Could not find a JSON response");

                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable to communicate with logon server", e);
        }
        catch (JsonParseException je)
        {
            Log.e(TAG, "Unable to deserialize received JSON", je);
        }
        return null;
    }

    /**
     * Picks the connection type from whether the URL's protocol ends in "s", then sets both
     * timeouts and the HTTP method. It does not connect.
     */
    protected HttpURLConnection openUrlConnection(URL url, final String httpMethod) throws IOException {
        HttpURLConnection urlConnection;
        if(url.getProtocol().endsWith("s")) {
            urlConnection = (HttpsURLConnection) url.openConnection();
        } else {
            urlConnection = (HttpURLConnection) url.openConnection();
        }
        urlConnection.setReadTimeout(READ_TIMEOUT_IN_MILLIS);
        urlConnection.setConnectTimeout(CONNECT_TIMEOUT_IN_MILLIS);
        urlConnection.setRequestMethod(httpMethod);
        return urlConnection;
    }

    /**
     * Prefixes the token with "Bearer ". Like every request property, it must be set before the
     * connection is made.
     */
    protected void setAuthHeader(String token, HttpURLConnection urlConnection) {
        urlConnection.setRequestProperty(AUTHORIZATION, "Bearer " + token);
    }

    /**
     * Marks both the body and the accepted reply as JSON in UTF-8, and asks for no caching and a
     * kept-alive connection.
     */
    protected void setHeaders(HttpURLConnection urlConnection) {
        urlConnection.setRequestProperty(CONTENT_TYPE, APPLICATION_JSON_UTF_8);
        urlConnection.setRequestProperty(ACCEPT, APPLICATION_JSON_UTF_8);
        urlConnection.setRequestProperty(CACHE_CONTROL, NO_CACHE);
        urlConnection.setRequestProperty(CONNECTION, KEEP_ALIVE);
    }
}
