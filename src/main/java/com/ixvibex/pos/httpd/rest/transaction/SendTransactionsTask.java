/*
 * Each run posts the whole pending log, then deletes only the ids the server confirms; the result
 * is that count, and 0 on every failure path. The log file is shared with TransactionUtils, whose
 * synchronized methods are the only way this class reads or changes it. onPreExecute and
 * onPostExecute do nothing.
 */
package com.ixvibex.pos.httpd.rest.transaction;

import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.httpd.rest.transaction.obj.LogResponseObj;
import com.ixvibex.pos.httpd.rest.transaction.obj.LogTransactionObj;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.task.TaskThread;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the logged transactions to the back office (its address, protocol and port settings) as
 * one LogTransactionObj, and drops from the log those it answers with status "ok". Without a back
 * office address nothing is sent and the log is kept.
 */
public class SendTransactionsTask extends TaskThread {

    public static final String TRANSACTIONS_PATH = "/api/oauth/transactions";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;

    public SendTransactionsTask(Context context) {
        this.context = context;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Object doInBackground() {
        // readTransactions always gives a data array, empty when the file is missing or
        // unreadable, so the length check needs no null test.
        LogTransactionObj log = TransactionUtils.readTransactions(context);
        String url = getUrl();
        if (log.data.length == 0 || url == null)
            return 0;

        Gson gson = new Gson();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(gson.toJson(log), JSON))
                .build();
        // Try-with-resources closes the response. Any network or parse exception lands in the
        // catch below, which leaves the log untouched so the next run sends the same entries
        // again.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.d("SendTransactionsTask", "transactions not sent: " + response.code());
                return 0;
            }
            // An empty or "null" body parses to null, which leaves sent empty, so nothing is
            // removed.
            LogResponseObj[] results = gson.fromJson(response.body().string(), LogResponseObj[].class);
            List<String> sent = new ArrayList<>();
            if (results != null) {
                for (LogResponseObj result : results) {
                    // Status is compared ignoring case, so "OK" also counts. Entries with any
                    // other status, or missing from the answer, stay logged and are resent next
                    // time.
                    if ("ok".equalsIgnoreCase(result.status))
                        sent.add(result.transaction_id);
                }
            }
            // removeTransactions rereads the file, so a transaction appended by writeTransaction
            // while the request was in flight is kept, not overwritten.
            TransactionUtils.removeTransactions(context, sent);
            return sent.size();
        } catch (Exception e) {
            Log.d("SendTransactionsTask", "transactions not sent: " + e);
            return 0;
        }
    }

    @Override
    public void onPostExecute(Object result) {
    }

    String getUrl() {
        String address = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS);
        if (address == null || address.isEmpty())
            return null;
        String protocol = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL);
        String port = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PORT);
        return (protocol == null ? "http" : protocol) + "://" + address + ":" + (port == null ? "80" : port) + TRANSACTIONS_PATH;
    }
}
