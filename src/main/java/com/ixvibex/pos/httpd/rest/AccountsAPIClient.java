/*
 * Sends JSON GET and POST requests and binary downloads to a REST server, then routes each outcome
 * to a success or error listener. Asynchronous calls start an HTTPCall task on the thread pool
 * executor; its background step picks execGet, execPost or execBinaryGet, and onPostExecute hands
 * the response to processResponse on the UI thread, while syncCall does the same work on the
 * caller's thread. processResponse counts only HTTP 200 as success, parses the body with Gson into
 * an ApiResult typed by the supplied class, and then broadcasts any queued commands. Listeners,
 * queued commands and progress dialog settings are per-instance state set by each call, while
 * server address, port and timeouts are static and shared by every client. Subclasses supply the
 * base URL through getPath.
 */
package com.ixvibex.pos.httpd.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.network.NetworkNode;
import com.ixvibex.pos.admin.push_notifications.CommandType;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AccountsAPIClient {
    static final int METHOD_GET = 0;
    static final int METHOD_POST = 1;
    int method = METHOD_GET;
    Context context = null;

    protected static AccountsAPIClient instance;

    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_SUCCESS = "success";

    public static final String FIELD_ERROR = "error";
    public static final String FIELD_STATUS = "status";

    /**
     * Static, so every client shares one target; each constructor and setAddress rewrite it, and
     * getPath in a subclass reads whatever value was written last.
     */
    public static String serverAddress = "127.0.0.1";
    public static int serverPort = 8081;

    /**
     * Commands broadcast after a 200 response; the list starts empty, so nothing is sent until a
     * call passes commands.
     */
    private List<CommandType> commandsToBeSent  = Collections.emptyList();


    /**
     * Connect and read timeouts are in milliseconds, static, and applied by execGet, execBinaryGet
     * and execPost to every request.
     */
    public static int connectTimeout = 5000; //ms
    public static int readTimeout = 30000; //ms

    /**
     * Asynchronous POST: listeners and commands are stored on this instance before the task
     * starts, and processResponse reads them from those fields when the task finishes. On a
     * malformed URL the stack trace is printed and neither listener is called.
     */
    protected void call(String url, String messageBody, Type classtype, OnSuccessListener onSuccessListener, OnErrorListener onErrorListener, CommandType... commands) {
        setOnSuccessListener(onSuccessListener);
        setOnErrorListener(onErrorListener);
        setCommandsToBeSent(commands);
        try {
            //call a POST (call with body)
            new HTTPCall(new URL(url), messageBody, classtype).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous GET counterpart of the POST call above, with the same listener storage and
     * malformed-URL handling.
     */
    protected void call(String url, Type classtype, OnSuccessListener onSuccessListener, OnErrorListener onErrorListener, CommandType... commands) {
        setOnSuccessListener(onSuccessListener);
        setOnErrorListener(onErrorListener);
        setCommandsToBeSent(commands);
        try {
            //call a GET (call with no body)
            new HTTPCall(new URL(url), classtype).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous GET on the calling thread, so it must not run on the Android main thread.
     * Listeners fire before this returns; on an IOException the method returns null and no
     * listener is called.
     */
    protected HTTPResponse syncCall(String url, Type classtype, OnSuccessListener onSuccessListener, OnErrorListener onErrorListener, CommandType... commands) {
        HTTPResponse httpResponse = null;
        setOnSuccessListener(onSuccessListener);
        setOnErrorListener(onErrorListener);
        setCommandsToBeSent(commands);
        try {
            //call a GET (call with no body)
            URL apiUrl = new URL(url);
            httpResponse = execGet(apiUrl);
            processResponse(httpResponse, classtype, apiUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    /**
     * Synchronous POST on the calling thread; it returns null without calling a listener when the
     * URL is malformed or an IOException occurs.
     */
    protected HTTPResponse syncCall(String url, String messageBody, Type classtype, OnSuccessListener onSuccessListener, OnErrorListener onErrorListener, CommandType... commands) {
        HTTPResponse httpResponse = null;
        setOnSuccessListener(onSuccessListener);
        setOnErrorListener(onErrorListener);
        setCommandsToBeSent(commands);
        try {
            //call a POST (call with body)
            URL apiUrl = new URL(url);
            httpResponse = execPost(apiUrl, messageBody);
            processResponse(httpResponse, classtype, apiUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }

        return httpResponse;
    }

    Type getType(final Class<?> rawClass, final Type parameter) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[] { parameter };
            }
            @Override
            public Type getRawType() {
                return rawClass;
            }
            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     * Each task keeps its own method, so concurrent tasks from one client do not overwrite
     * each other's method.
     */
    protected class HTTPCall extends AsyncTask<String, Void, HTTPResponse> {
        URL apiUrl;
        String messageBody;
        Type classtype;
        /**
         * Set only by the multi-file constructor; when non-null, doInBackground downloads each URL
         * to the file path at the same index and ignores apiUrl, binary and method.
         */
        ArrayList<URL> apiUrlList = null;
        ArrayList<String> filePaths = null;
        String filePath;
        private ProgressDialog progressDialog;
        /**
         * When true, a GET writes the response body to filePath instead of returning it as a
         * string.
         */
        private boolean binary=false;
        int method = METHOD_GET;


        public HTTPCall(URL url) {
            apiUrl = url;
            method = METHOD_GET;
        }

        public HTTPCall(URL url, String messageBody) {
            apiUrl = url;
            this.messageBody = messageBody;
            method = METHOD_POST;
        }

        public HTTPCall(URL url, String messageBody, Type classtype) {
            apiUrl = url;
            this.messageBody = messageBody;
            method = METHOD_POST;
            this.classtype = classtype;
        }

        public HTTPCall(URL url, Type classtype) {
            this.classtype = classtype;
            apiUrl = url;
            method = METHOD_GET;
        }

        public HTTPCall(URL url, boolean binary,String filePath) {
            apiUrl = url;
            this.filePath=filePath;
            method = METHOD_GET;
            this.binary=binary;
        }

        /**
         * No method is assigned here, so it keeps the METHOD_GET default; filePaths needs at least
         * as many entries as apiUrlList.
         */
        public HTTPCall(ArrayList<URL> apiUrlList, ArrayList<String> filePaths) {
            this.apiUrlList = apiUrlList;
            this.binary = true;
            this.filePaths = filePaths;
        }

        /**
         * Runs on the UI thread before doInBackground and shows a dialog only after
         * setProgressDialog was called. If showing it throws, progressDialog stays null and
         * onPostExecute skips the cancel.
         */
        @Override
        protected void onPreExecute() {
            if (showProgress) {
                try {
                    progressDialog = ProgressDialog.show(context,
                            label1,
                            label2, true);
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected HTTPResponse doInBackground(String... params) {
            HTTPResponse httpResponse = null;
            try {
                // Each download replaces httpResponse, so the second of two URLs supplies the
                // returned response; an empty list yields 200 "ok", and an IOException on any file
                // ends the loop with a 500.
                if (apiUrlList!=null){
                    httpResponse = new HTTPResponse(200, "ok");
                    for (int i=0; i<apiUrlList.size(); i++){
                        httpResponse = execBinaryGet(apiUrlList.get(i),filePaths.get(i));
                    }
                }else {
                    if (method == METHOD_GET) {
                        if (binary) {
                            httpResponse = execBinaryGet(apiUrl, filePath);
                        } else {
                            httpResponse = execGet(apiUrl);
                        }
                    } else {
                        httpResponse = execPost(apiUrl, messageBody);
                    }
                }

            } catch (IOException e) {
                // I/O failures, timeouts included, become code 500 carrying the exception message,
                // so processResponse sends them to the error listener.
                httpResponse = new HTTPResponse(500, e.getMessage());
                e.printStackTrace();
            }

            return httpResponse;
        }

        @Override
        protected void onPostExecute(HTTPResponse httpResponse) {
            // This runs on the UI thread, so listeners can touch views. apiUrl is null for the
            // multi-file constructor.
            processResponse(httpResponse, classtype, apiUrl);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            } catch (Exception e) {}
            // Clears the dialog settings, so a later call on this client shows a dialog only if
            // setProgressDialog is called again.
            AccountsAPIClient.this.resetProgressDialog();
        }
    }

    /**
     * Shared by the async task and syncCall: it picks a listener by status code and parses the
     * body only on the success path.
     */
    void processResponse(HTTPResponse httpResponse, Type classtype, URL apiUrl) {
        // Only exactly 200 counts as success; a 201 or 204, for instance, goes to the error
        // listener.
        if (httpResponse.httpCode == 200) {
            if (mOnSuccessListener != null) {
                try {
                    Gson gson = new Gson();
                    ApiResult apiResult;
                    // Without a classtype the body is parsed as a raw ApiResult with no payload
                    // type.
                    if(classtype != null) {
                        Type type = getType(ApiResult.class, classtype);
                        apiResult = gson.fromJson(httpResponse.response, type);
                    } else
                        apiResult = gson.fromJson(httpResponse.response, ApiResult.class);
                    Log.d(getClass().getName(), "calling listener " + (apiUrl != null ? apiUrl.getPath() : ""));
                    mOnSuccessListener.onSuccess(httpResponse, apiResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(getClass().getName(), "mOnCompleteListener null");
            }
            // Runs on every 200, even when no success listener is set or parsing failed.
            broadcastCommands();
        } else {
            if (mOnErrorListener != null) {
                try {
                    Log.d(getClass().getName(), "calling error listener " + (apiUrl != null ? apiUrl.getPath() : ""));
                    mOnErrorListener.onError(httpResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(getClass().getName(), "mOnErrorListener null");
            }
        }
    }

    /**
     * Call to the module webserver for a GET (call with no body)
     */
    protected HTTPResponse execGet(URL url) throws IOException {
        // A status of 400 or more is read from the error stream, so a 404 body comes from
        // getErrorStream; when that stream is null the response body stays null.
        InputStream is = null;
        String httpResponseMessage = null;
        int httpCode;

        Log.d(getClass().getName(), "GET " + url.getPath());
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            // Start the query
            conn.connect();
            // getResponseCode has to be called after connect. before fetching InputStream
            httpCode = conn.getResponseCode();
            Log.d("httpGet", "The response to " + url.getPath() + " is: " + httpCode);
            is = httpCode >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();

            if (is != null)
                httpResponseMessage = Utils.readInputStreamAsString(is);
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return new HTTPResponse(httpCode, httpResponseMessage);
    }


    /**
     * Downloads a file to a path under the SD root and returns "ok" on 200 or an empty body
     * otherwise; unlike execGet it sets no JSON headers.
     */
    protected HTTPResponse execBinaryGet(URL url, String localfilepath) throws IOException {
        InputStream is = null;
        HTTPResponse httpResponse;

        try {

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Start the query
            conn.connect();

            // getResponseCode has to be called after connect. before fetching InputStream
            int httpCode = conn.getResponseCode();
            String httpResponseMessage = "";
            // The file is written only on 200; a 404, for example, returns that code with an empty
            // body and leaves no file.
            if (httpCode == 200) {
                is = conn.getInputStream(); // Get the file data
                if (is!=null) {
                    try {
                        writeLocalFile(is, localfilepath);
                    } catch (IllegalStateException e) {
                        // Unwraps the IllegalStateException from writeLocalFile, so the original
                        // I/O cause propagates as an IOException that doInBackground turns into a
                        // 500.
                        throw new IOException(e.getCause());
                    }
                }
                httpResponseMessage="ok";
                httpResponse = new HTTPResponse(httpCode, httpResponseMessage);
            }else {
                httpResponse = new HTTPResponse(httpCode, "");
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return httpResponse;
    }

    /**
     * Copies the stream into a file whose path is relative to Utils.getSDPath(), creating missing
     * parent directories; it also closes the input stream it was given.
     */
    private void writeLocalFile(InputStream is, String filepath) {
        FileOutputStream fileOS = null;

        try {
            int byteRead;
            byte[] buffer = new byte[1024];

            File file = new File(Utils.getSDPath() + "/" + filepath);
            // Cuts the absolute path at its last separator; for filepath "menu/img.png" the parent
            // directory is the SD path plus "/menu", created with its parents before the file
            // opens.
            String dirs = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(File.separator));
            File dir = new File(dirs);
            if (!dir.exists())
                dir.mkdirs();
            // FileOutputStream replaces any existing file at this path.
            fileOS = new FileOutputStream(file);
            // Copy in 1024-byte chunks until read returns -1. Write errors reach the caller as an
            // IOException.
            while ((byteRead = is.read(buffer)) != -1) {
                fileOS.write(buffer, 0, byteRead);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Rethrown unchecked because this method declares no IOException; execBinaryGet
            // converts it back.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileOS != null) {
                    fileOS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Call to the module webserver for a POST (call with body)
     */
    protected HTTPResponse execPost(URL url, String messageBody) throws IOException {
        InputStream is = null;
        String httpResponseMessage = null;
        int httpCode;
        Log.d(getClass().getName(), "POST " + url.getPath());
        // getOutputStream opens the connection itself, so the body is sent before connect(), which
        // then has no further effect.
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // The body is encoded as UTF-8 to match the Content-Type charset; unlike execGet, no
            // Accept header is set.
            writer.write(messageBody);
            writer.flush();
            writer.close();
            os.close();
            // Start the query
            conn.connect();

            // getResponseCode has to be called after connect. before fetching InputStream
            httpCode = conn.getResponseCode();
            Log.d("httpGet", "The response to " + url.getPath() + " is: " + httpCode);
            is = httpCode >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();

            if (is != null)
                httpResponseMessage = Utils.readInputStreamAsString(is);
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return new HTTPResponse(httpCode, httpResponseMessage);
    }

    /**
     * Receives every non-200 response, including the 500 that doInBackground builds from a local
     * IOException.
     */
    public interface OnErrorListener {
        void onError(HTTPResponse httpResponse);
    }

    protected OnErrorListener mOnErrorListener;

    /**
     * Receives the raw response together with the ApiResult parsed from its body.
     */
    public interface OnSuccessListener {
        void onSuccess(HTTPResponse httpResponse, ApiResult apiResult);
    }

    protected OnSuccessListener mOnSuccessListener;

    private void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        mOnSuccessListener = onSuccessListener;
    }

    /**
     * Once removed, a pending task's 200 response still broadcasts commands but calls no success
     * listener.
     */
    public void removeOnSuccessListener() {
        Log.d(getClass().getName(), "removeOnSuccessListener");
        mOnSuccessListener = null;
    }

    private void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    public void removeOnErrorListener() {
        Log.d(getClass().getName(), "removeOnErrorListener");
        mOnErrorListener = null;
    }


    /**
     * Subclasses return the base URL, including scheme, host and port, to which endpoint names are
     * appended.
     */
    abstract String getPath();

    /**
     * A non-static inner class, so each instance needs an enclosing client; code 500 is also used
     * for local I/O failures.
     */
    public class HTTPResponse {
        public int httpCode;
        public String response;

        public HTTPResponse(int httpCode, String response) {
            this.httpCode = httpCode;
            this.response = response;
        }
    }

    public String getServerAddress() {
        return AccountsAPIClient.serverAddress;
    }

    public Integer getServerPort() {
        return AccountsAPIClient.serverPort;
    }

    /**
     * A port that does not parse, such as "80a" or null, falls back to 8081, while the address is
     * stored as given.
     */
    protected void setAddress(String server_address, String server_port) {
        AccountsAPIClient.serverAddress = server_address;
        try {
            AccountsAPIClient.serverPort = Integer.parseInt(server_port);
        } catch (NumberFormatException e) {
            AccountsAPIClient.serverPort = 8081;
        }
    }

    /**
     * *****************************
     * GUI progress dialog settings
     * *****************************
     */
    protected boolean showProgress = false;
    /**
     * label1 is the dialog title and label2 its message, read by onPreExecute.
     */
    protected CharSequence label1;
    protected CharSequence label2;

    public void setProgressDialog(String title, String message) {
        showProgress = true;
        label1 = title;
        label2 = message;
    }

    /**
     * Resource ids are resolved through context immediately, so context must be non-null.
     */
    public void setProgressDialog(int title, int message) {
        showProgress = true;
        label1 = context.getString(title);
        label2 = context.getString(message);
    }

    public void setProgressDialog() {
        setProgressDialog(context.getString(R.string.wait), "");
    }

    /**
     * reset to default no progress dialog
     */
    private void resetProgressDialog() {
        showProgress = false;
        label1 = null;
        label2 = null;
    }



    public AccountsAPIClient(Context context) {
        this.context = context;
        Integer defaultCredentialsEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0);
        Boolean defaultAuthEnabledBool;
        if (defaultCredentialsEnabled == 1)
            defaultAuthEnabledBool = true;
        else
            defaultAuthEnabledBool =  false;
        if (defaultAuthEnabledBool) {

            NetworkNode node = NetworkConfiguration.getServerFromDB();
            this.setAddress(node.node_address, node.node_port);
        } else {
            //module webserver default port
            AccountsAPIClient.serverAddress = "127.0.0.1";
            AccountsAPIClient.serverPort = 8081;
        }
    }

    /**
     * An empty argument list keeps whatever list was set before; otherwise the list becomes a
     * fixed-size view over the given array.
     */
    public void setCommandsToBeSent(CommandType... commands) {
            if(commands.length > 0)
               this.commandsToBeSent =  Arrays.asList(commands);


    }

    private void broadcastCommands() {
        if (commandsToBeSent.isEmpty()) return;


        // The queued commands go to the application's push notification manager as an array.
        CommandType[] commands = commandsToBeSent.toArray(new CommandType[0]);
        PosApplication.getInstance().getPushNotificationManager().broadcastCommands(commands);


    }


}
