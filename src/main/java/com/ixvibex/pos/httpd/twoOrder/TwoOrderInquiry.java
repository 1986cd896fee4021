/*
 * Background task that pulls pending orders from a remote HTTPS endpoint and confirms them back
 * once ServerAccountsAPIClient.saveTwoOrder reports success. doInBackground runs loadData and
 * hands any body to saveOrders. The saveOrders callback passes the returned ids to confirmOrders,
 * which builds the confirmation body and sends it with confirmData. Both requests build their path
 * from the login held in TwoOrderDigest and answer a 401 challenge with digest credentials, so
 * setDigest must run before execute. Checked exceptions along the way are printed and swallowed,
 * and the task produces no result.
 */
package com.ixvibex.pos.httpd.twoOrder;

import android.content.Context;
import android.os.AsyncTask;

import com.albroco.barebonesdigest.DigestAuthentication;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class TwoOrderInquiry extends AsyncTask<Void, Void, Void> {

    Context context;
    String json = null;

    public TwoOrderInquiry(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            json = loadData();
            // A null body, as loadData returns when the challenge cannot be answered, skips
            // saving, so nothing is confirmed.
            if(json != null)
                saveOrders(json);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    private void saveOrders(String JSONdata) {

        ServerAccountsAPIClient client = new ServerAccountsAPIClient(context);
        client.saveTwoOrder((response, result) -> {
            // Any non-zero result code is shown to the user as an alert with the response text,
            // and no confirmation is sent.
            if(result.getCode() != 0) {
                Utils.genericAlert(context, result.getResponse());
            } else {
                // On success, the response data must be an int array of the order ids to confirm.
                int[] idList = (int[]) result.getResponseData();
                confirmOrders(idList);
            }
        }, error -> {
        }, JSONdata);
    }

    /**
     * Produces a body such as {"confirmed":[5,7]} for ids 5 and 7, or {"confirmed":[]} for an
     * empty array, then posts it. The reply from confirmData is discarded.
     */
    private void confirmOrders(int[] idList) {

        String singleJSON = new Gson().toJson(idList);

        StringBuilder builder = new StringBuilder();
        builder.append("{\"confirmed\":[");
        for (int i = 0; i < idList.length; ++i) {
            if (i > 0)
                builder.append(",");
            builder.append(idList[i]);
        }
        builder.append("]}");

        try {
            confirmData(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * request data from 2Order API
     * @return the response data from 2Order
     * @throws IOException
     * @throws CertificateException
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     * @throws KeyManagementException
     */
    private String loadData() throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

        String login = TwoOrderDigest.getLogin();
        String password = TwoOrderDigest.getPassword();

        URL url = new URL("https://api.2order.it/" + login + "/rch/orders.json");
        HttpURLConnection conn = getHttpsUrlConnection(url);

        // getResponseCode sends the first, unauthenticated request. A 401 reply carries the
        // challenge that DigestAuthentication reads.
        if(conn.getResponseCode() == 401 /* UNAUTHORIZED */) {
            DigestAuthentication auth = DigestAuthentication.fromResponse(conn);
            auth.username(login).password(password);
            // If the challenge cannot be answered with these credentials, null is returned and no
            // second request is made.
            if (!auth.canRespond()) {
                return null;
            }
            // A fresh connection is opened because the first one has already been used. It carries
            // the computed Authorization header for the GET path.
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Authorization", auth.getAuthorizationForRequest("GET", conn.getURL().getPath()));
        }

        conn.setReadTimeout(10000 /* milliseconds */);
        conn.setConnectTimeout(10000 /* milliseconds */);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);

        return Utils.readInputStreamAsString(conn.getInputStream());
    }

    /**
     * Follows the same challenge handling as loadData, but for a POST, then writes the JSON body
     * and returns the server's reply text.
     */
    private String confirmData(String JSONdata) throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

        String login = TwoOrderDigest.getLogin();
        String password = TwoOrderDigest.getPassword();

        URL url = new URL("https://api.2order.it/" + login + "/rch/confirm.json");
        HttpURLConnection conn = getHttpsUrlConnection(url);

        if(conn.getResponseCode() == 401 /* UNAUTHORIZED */) {
            DigestAuthentication auth = DigestAuthentication.fromResponse(conn);
            auth.username(login).password(password);
            if (!auth.canRespond()) {
                return null;
            }
            conn = (HttpURLConnection) url.openConnection();
            // The digest covers the request method, so it is computed for POST to match the method
            // set below.
            conn.setRequestProperty("Authorization", auth.getAuthorizationForRequest("POST", conn.getURL().getPath()));
        }

        conn.setReadTimeout(10000 /* milliseconds */);
        conn.setConnectTimeout(10000 /* milliseconds */);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setDoOutput(true);


        // write payload
        OutputStream os = conn.getOutputStream();
        os.write(JSONdata.getBytes());
        os.flush();
        os.close();

        // capture response from server
        conn.connect();
        String resultJson;
        // Non-200 replies are read from the error stream, since getInputStream throws for 4xx and
        // 5xx statuses.
        if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            resultJson = Utils.readInputStreamAsString(conn.getErrorStream());
        } else {
            resultJson = Utils.readInputStreamAsString(conn.getInputStream());
        }

        return resultJson;
    }

    private HttpsURLConnection getHttpsUrlConnection(URL url) throws IOException {

        // Uses the platform's default certificate validation
        return (HttpsURLConnection) url.openConnection();
    }
}
