/*
 * Runs XML-RPC work for the UI off the main thread through AsyncTask and hands results back on the
 * main thread. get() starts a task that builds a cursor over a model with an optional domain and
 * fetches its rows, while connect() starts one that authenticates the shared connection. Both
 * report to the single registered listener: onComplete with the cursor or null, onConnectionDone
 * with the outcome. setProgressDialog arms an optional dialog that each task shows in
 * onPreExecute, and every finished task disarms it again.
 */
package com.ixvibex.pos.httpd.odoo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class OdooApi {

    private boolean showProgress = false;
    private CharSequence label1;
    private CharSequence label2;
    private OnCompleteListener onCompleteListener;
    /**
     * Static and replaced by every constructor call, so tasks show dialogs on the most recently
     * passed context.
     */
    static Context context;

    private static OdooApi instance = null;

    public OdooApi(Context context) {
        OdooApi.context = context;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static OdooApi getInstance(Context context) {
        if (instance == null) {
            instance = new OdooApi(context);
        }
        return instance;
    }

    public static OdooApi getInstance() {
        return instance;
    }

    public void getBills(int posIndex) {

    }

    public void get(String model, List domain) {
        new OdooGetTask(model, domain).execute();
    }

    public void connect() {
        new OdooConnectTask().execute();
    }

    /**
     * Relies on an earlier successful connect() on the shared connection, which sets the object
     * client and uid that the cursor calls use.
     */
    private class OdooGetTask extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog progressDialog;
        OdooConnection.OdooCursor cursor;
        String model;
        List domain;


        public OdooGetTask(String model, List domain) {
            this.model = model;
            this.domain = domain;
        }

        @Override
        protected void onPreExecute() {
            if (showProgress)
                progressDialog = ProgressDialog.show(context, label1, label2, true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            cursor = new OdooConnection.OdooCursor(OdooConnection.getInstance(), model, domain);
            cursor.execute();
            return cursor.execute();
        }

        /**
         * The listener is read when the task ends, not when it starts, so whichever listener is
         * set at that moment gets the result; false hands it null instead of the cursor.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (onCompleteListener != null) {
                if (result) {
                    onCompleteListener.onComplete(cursor);
                } else {
                    onCompleteListener.onComplete(null);
                }
            }
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();
            // Disarms the shared progress setting, so later tasks show no dialog until
            // setProgressDialog is called again.
            resetProgressDialog();
        }
    }

    private class OdooConnectTask extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog progressDialog;
        OdooConnection.OdooCursor cursor;
        String model;

        @Override
        protected void onPreExecute() {
            if (showProgress)
                progressDialog = ProgressDialog.show(context, label1, label2, true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return OdooConnection.getInstance().connect();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (onCompleteListener != null) {
                onCompleteListener.onConnectionDone(result);
            }
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();
            resetProgressDialog();
        }
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void removeOnCompleteListener() {
        this.onCompleteListener = null;
    }

    public interface OnCompleteListener {
        void onComplete(OdooConnection.OdooCursor cursor);

        void onConnectionDone(boolean done);
    }

    /**
     * Arms the dialog for every task whose onPreExecute runs before some task finishes; label1
     * becomes the dialog title and label2 its message.
     */
    public void setProgressDialog(String label1, String label2) {
        this.showProgress = true;
        this.label1 = label1;
        this.label2 = label2;
    }

    public void resetProgressDialog() {
        this.showProgress = false;
        this.label1 = null;
        this.label2 = null;
    }
}
