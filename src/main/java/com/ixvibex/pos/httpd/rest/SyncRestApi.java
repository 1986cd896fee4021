package com.ixvibex.pos.httpd.rest;

import android.util.Log;

import com.ixvibex.pos.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SyncRestApi {

    //constructor
    public SyncRestApi() {
        RestApiParams.loadDBAddressAndPort();
    }

    private String getPath() {
        return RestApiParams.serverProtocol + "://" + RestApiParams.serverAddress + ":" + RestApiParams.serverPort;
    }

    public String getBasePath() {
        return getPath() + RestApiParams.baseURL;
    }

    public String getApiPath() {
        return getPath() + RestApiParams.apiURL;
    }

    public RestApiResponse execGet(URL url) throws IOException {
        Log.d(getClass().getName(), "GET " + url.getPath());

        InputStream is = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(RestApiParams.restConnectTimeout);
            conn.setReadTimeout(RestApiParams.restReadTimeout);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf8");
            conn.setRequestProperty("Accept", "application/json");
            conn.connect();
            // getResponseCode sends the request; for a status of 400 or above getInputStream then
            // throws IOException, so only successful bodies reach RestApiResponse.
            int response = conn.getResponseCode();
            Log.d("httpGet", "The response to " + url.getPath() + " is: " + response);
            is = conn.getInputStream();

            String out = Utils.readInputStreamAsString(is);

            return new RestApiResponse(response, out);

        } finally {
            if (is != null) {
                is.close();
            }
        }

    }

    /**
     * A malformed URL or any I/O failure is printed and turned into null, so callers must check
     * for null.
     */
    public String execGet(String path) {

        try {
            RestApiResponse response = execGet(new URL(path));
            if (response != null)
                return response.response;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
