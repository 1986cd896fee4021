/*
 * Checks whether this device may migrate its license and, on success, hands off to
 * DeviceLicenses.migrateLicenses. doInBackground runs on a worker thread. It first probes network
 * reachability with a short TCP connect, then POSTs one or two device identifiers over HTTPS to a
 * preference-configured URL, trusting a CA certificate bundled in the assets. The worker sets the
 * shared fields internetConnection and serverResponse. onPostExecute reads them on the UI thread
 * to choose between migrating and one of three error dialogs. Each error dialog's retry button
 * starts a fresh task with the same context and fragment.
 */
package com.ixvibex.pos.admin.licenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

class RemoteCheckMigrateLicenseTask extends DialogAsynkTask {

    /**
     * Set to "ok" on HTTP 201, or to the first line of the error body otherwise. It stays null
     * when no request finishes, including when the network probe fails.
     */
    private String serverResponse;
    private final Context ctx;
    private final DeviceLicensedConfigFragment frg;
    /**
     * Checked first in onPostExecute, so being offline always wins over any server response.
     */
    private boolean internetConnection = false;

    public RemoteCheckMigrateLicenseTask(Context context, DeviceLicensedConfigFragment f) {
        ctx = context;
        frg = f;
        // The context is cast to Activity for init, so callers must pass an Activity.
        init((Activity) ctx, context.getString(R.string.license_migration_title),
            context.getString(R.string.license_check_progress));
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The probe only opens and closes a TCP socket to a fixed public host on port 53,
            // waiting up to 1.5 s. No data is exchanged; success only shows that a route exists.
            int timeoutMs = 1500;
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress("8.8.8.8", 53);
            sock.connect(sockaddr, timeoutMs);
            sock.close();

            internetConnection = true;
        } catch (IOException e) {
            // Any IOException, including a connect timeout, skips both remote calls and leads to
            // the no-internet dialog.
            internetConnection = false;
        }

        if(internetConnection) {
            String androidId = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            String migrationId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ANDROID_ID);

            boolean migrationEnable = false;
            try {
                Date migrationEnableDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse("30/6/2021");
                // The special path is enabled only when the stored id equals one specific value
                // and the current time is before the parsed cutoff. A ParseException leaves it
                // false.
                migrationEnable = migrationEnableDate != null && migrationId.equals("77aa61e7264d6a06") && System.currentTimeMillis() < migrationEnableDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If enabled, only the current device id is sent. Otherwise the stored id is checked
            // first and the device id only if that returned "ok", so the second call's result
            // overwrites serverResponse. Example: stored id gets 201, device id gets 400, and
            // serverResponse becomes that error line.
            if(migrationEnable) {
                callRemoteService(androidId);
            } else {
                callRemoteService(migrationId);
                if ("ok".equals(serverResponse))
                    callRemoteService(androidId);
            }
        }

        return null;
    }

    /**
     * Builds an SSL context that trusts only the bundled certificate, POSTs a JSON:API document
     * carrying the given id, and records the outcome in serverResponse. Each setup stage catches
     * its own exceptions and moves on with whatever it produced.
     */
    private void callRemoteService(String androidId) {
        // Loading CAs from an InputStream
        CertificateFactory cf = null;
        Certificate ca = null;
        try {
            cf = CertificateFactory.getInstance("X.509");

            InputStream caInput = ctx.getAssets().open("ssl/rchbigstore.com.crt");
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
        } catch (CertificateException | IOException e) {
            e.printStackTrace();
        }

        // Creating a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) creates an empty in-memory keystore; entries can only be added
            // after it is loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            e.printStackTrace();
        }

        // Creating a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = null;
        try {
            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The factory is initialised with a keystore holding just the bundled CA, so this
            // connection accepts only server chains that lead to it.
            tmf.init(keyStore);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }

        // Creating an SSLSocketFactory that uses our TrustManager
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        // Tell the URLConnection to use a SocketFactory from our SSLContext
        try {
            // The endpoint comes from preferences, so it can differ per installation.
            String httpsURL = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MIGRATE_LICENSE_CHECK_URL);
            URL url = new URL(httpsURL);
            Log.d("DEBUG", "status " + url);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            // The pinned socket factory must be set before the connection is opened by writing the
            // body.
            urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/vnd.api+json");
            urlConnection.setRequestProperty("Access-Control-Allow-Origin", "*");
            urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            urlConnection.setDoOutput(true);

            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream());
            // The body is a JSON:API resource of type "android-id" with the id under
            // attributes.code.
            String body = "{\"data\": {\"type\": \"android-id\",\"attributes\": {\"code\": \"" + new String(androidId) + "\"}}}";
            Log.d("DEBUG", "body " + body);
            outputStreamWriter.write(body);
            outputStreamWriter.flush();
            outputStreamWriter.close();

            // Only 201 counts as success; any other status, including 200, reads the error stream
            // instead.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == 201)
                serverResponse = "ok";
            else {
                Log.d("DEBUG", "status " + responseCode);
                InputStream inputStream = urlConnection.getErrorStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                // Only the first line of the error body is kept and later shown as a failure.
                serverResponse = in.readLine();
                in.close();
                Log.d("DEBUG", "s " + serverResponse);
            }
            urlConnection.disconnect();
        } catch (IOException e) {
            // On IOException serverResponse keeps its earlier value in this task: null if nothing
            // succeeded, or "ok" left by a first successful call.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if(!internetConnection) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(R.string.device_no_internet)
                    .setTitle(ctx.getString(R.string.error))
                    .setCancelable(false)
                    .setPositiveButton(ctx.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Retry builds a new task instance rather than re-running this one.
                            new RemoteCheckMigrateLicenseTask(ctx, frg).execute();
                        }
                    })
                    .setNegativeButton(ctx.getString(R.string.exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            // terminate() runs right after show(). The alert is not cancelable, so only its
            // buttons close it.
            terminate();
        } else if(serverResponse != null) {
            if(serverResponse.equals("ok")) {
                // Migration starts only once the last remote call has answered 201.
                DeviceLicenses.migrateLicenses(frg);
                terminate();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(R.string.license_migrate_check_ko)
                    .setTitle(ctx.getString(R.string.error))
                    .setCancelable(false)
                    .setPositiveButton(ctx.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            new RemoteCheckMigrateLicenseTask(ctx, frg).execute();
                        }
                    })
                    .setNegativeButton(ctx.getString(R.string.exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                AlertDialog alert = builder.create();
                alert.show();

                terminate();
            }
        } else {
            // A null response with a working connection means no request completed, so a generic
            // I/O error is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(R.string.io_error)
                .setTitle(ctx.getString(R.string.error))
                .setCancelable(false)
                .setPositiveButton(ctx.getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        new RemoteCheckMigrateLicenseTask(ctx, frg).execute();
                    }
                })
                .setNegativeButton(ctx.getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            AlertDialog alert = builder.create();
            alert.show();

            terminate();
        }
    }
}
