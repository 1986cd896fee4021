/*
 * Runs one HTTP request on an AsyncTask background thread and passes the outcome to a registered
 * ResultHandler on the UI thread. The constructor you use sets the request: a POST with a text
 * body, a GET read as text, or a GET decoded into a Bitmap. Basic credentials are added only on
 * the two GET paths. doInBackground picks one of three private request methods, which store the
 * status code in responseCode and the body in result, and onPostExecute then wraps both in a
 * POSHttpResponse. The handler must be set before execute runs, or nothing is delivered.
 */
package com.ixvibex.pos.httpd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.pos.utils.Utils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.net.util.Base64;

public class POSHttpClient extends AsyncTask<String, Void, String> {
    public static final int REQUEST_TYPE_GET = 0;
    public static final int REQUEST_TYPE_POST = 1;

    /**
     * Called once per task on the UI thread, after the request has finished or failed.
     */
    public interface ResultHandler {
        public void handler(POSHttpResponse httpResponse);
    }

    /**
     * response holds a String for text requests and a Bitmap for image requests. It is null when
     * the request threw an IOException.
     */
    public class POSHttpResponse {
        public int code;
        public Object response;

        public POSHttpResponse(int code, Object response) {
            this.code = code;
            this.response = response;
        }
    }

    private ResultHandler mResultHandler;

    HttpURLConnection urlConnection;
    String ipAddress = null;
    String content = null;

    /**
     * Cleared when the request throws an IOException, and true otherwise.
     */
    boolean connectedToPeer = true;
    /**
     * Stays 0 if the request failed before a status line was read, so the handler then sees code
     * 0.
     */
    private int responseCode;
    private Object result;

    private int requestType = REQUEST_TYPE_GET;
    private String reqUrl = null;
    private String credentials = null;
    /**
     * Only checked for GET requests; a POST task ignores it.
     */
    private boolean imgGet = false;

    /**
     * The only constructor that can select POST. content becomes the request body, and credentials
     * stay null.
     */
    public POSHttpClient(int requestType, String content, String reqUrl) {
        this.requestType = requestType;
        this.content = content;
        this.reqUrl = reqUrl;
    }

    public POSHttpClient(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public POSHttpClient(String reqUrl, String credentials) {
        this.reqUrl = reqUrl;
        this.credentials = credentials;
    }

    public POSHttpClient(String reqUrl, boolean isImgGet) {
        this.reqUrl = reqUrl;
        this.imgGet = isImgGet;
    }

    public POSHttpClient(String reqUrl, boolean isImgGet, String credentials) {
        this.reqUrl = reqUrl;
        this.imgGet = isImgGet;
        this.credentials = credentials;
    }

    /**
     * The varargs passed to execute are ignored. URL, body and mode all come from fields set by
     * the constructor.
     */
    @Override
    protected String doInBackground(String... strings) {
        try {
            result = null;
            if(requestType == REQUEST_TYPE_GET) {
                if(imgGet)
                    result = httpImageGet(reqUrl);
                else
                    result = httpGet(reqUrl);
            }
            else
                result = httpPost(reqUrl,content);
        } catch (IOException e) {
            // On failure result stays null, while responseCode keeps whatever the request set
            // before throwing. Exceptions other than IOException are not caught here.
            e.printStackTrace();
            connectedToPeer = false;
        }
        // Always null, because the outcome travels through the responseCode and result fields
        // instead of the return value.
        return null;
    }

    /**
     * If no handler is set, the result is dropped.
     */
    @Override
    protected void onPostExecute(String aVoid) {
        if(mResultHandler != null)
            mResultHandler.handler(new POSHttpResponse(responseCode,result));
    }

    /**
     * Sends postContent as UTF-8 without credentials and returns the body as a string. For status
     * codes of 400 or above, HttpURLConnection.getInputStream throws. The error body is then not
     * returned, and the IOException reaches doInBackground after responseCode was already set.
     */
    private String httpPost(String myurl, String postContent) throws IOException {
        InputStream responseStream = null;

        URL url = new URL(myurl);

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            // Each timeout is 5000 ms. Expiry throws SocketTimeoutException, an IOException, which
            // ends as a null result.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(postContent);

            // The body must be flushed and the streams closed before the response is requested, or
            // it may not be sent.
            writer.flush();
            writer.close();
            os.close();

            urlConnection.connect();
            responseCode = urlConnection.getResponseCode();
            responseStream = urlConnection.getInputStream();
            return Utils.readInputStreamAsString(responseStream);

        }finally {
            if(responseStream != null)
                responseStream.close();
        }
    }

    /**
     * Returns the body as text for any status, using the input stream for 200 and the error stream
     * otherwise. A 404 page therefore reaches the handler as a string together with code 404.
     */
    private String httpGet(String myurl) throws IOException {
        InputStream responseStream = null;
        String response = null;
        URL url = new URL(myurl);

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            if(credentials != null){
                // Base64 with a line length of 0 emits no line breaks, so the header value stays
                // on one line. The bytes come from the platform default charset.
                String encoding = new String(new Base64(0).encode(credentials.getBytes()));
                encoding = "Basic " + encoding;
                urlConnection.setRequestProperty("Authorization", encoding);
            }

            urlConnection.connect();
            responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseStream = urlConnection.getInputStream();
                response = Utils.readInputStreamAsString(responseStream);
            }
            else {
                responseStream = urlConnection.getErrorStream();
                response = Utils.readInputStreamAsString(responseStream);
            }

            return response;

        }finally {
            if(responseStream != null)
                responseStream.close();
        }
    }

    /**
     * Uses a local connection rather than the urlConnection field. Returns null when the status is
     * not 200 or when BitmapFactory cannot decode the stream.
     */
    private Bitmap httpImageGet(String url) throws IOException {
        Bitmap bitmap = null;
        InputStream in = null;
        URL url_connection = new URL(url);

        try{
            HttpURLConnection connection = (HttpURLConnection) url_connection
                    .openConnection();

            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            if(credentials != null){
                String encoding = new String(new Base64(0).encode(credentials.getBytes()));
                encoding = "Basic " + encoding;
                connection.setRequestProperty("Authorization", encoding);
            }

            connection.connect();
            responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();

                if(in != null)
                    bitmap = BitmapFactory.decodeStream(in);
            } else {
                // Non-200 responses are only logged with their status message; the body is not
                // read.
                String error = connection.getResponseMessage();
                Log.d("HTTP", error);
            }
        } finally {
            if (in != null)
                in.close();
        }
        return bitmap;
    }

    /**
     * Must be called before execute, since onPostExecute reads this field once.
     */
    public void setResultHandler(ResultHandler handler) {
        mResultHandler = handler;
    }
}
