/*
 * Runs an Android service that opens a mutual-TLS MQTT connection once the IoT setup reports its
 * server credentials, then hands the payload of each incoming message to IotService.readMessage.
 * onStartCommand creates the IotService and registers a listener before it calls servicesInit.
 * That listener copies the credentials and posts the connect work to a private HandlerThread. The
 * service is also the client callback: connectComplete subscribes again after automatic
 * reconnects, and messageArrived forwards payloads. Each failure in building credentials,
 * connecting or subscribing shows an error toast with a numeric code and goes through stopMyself,
 * which releases the client, the IotService and the timer before stopping the service.
 */
package com.lorlarix.ats.services.iot;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.common.listeners.ServerConnectedListener;
import it.rch.integration.mqttModule.model.ServerAuthX509;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Timer;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.openssl.PEMKeyPair;
import org.spongycastle.openssl.PEMParser;
import org.spongycastle.openssl.jcajce.JcaPEMKeyConverter;

public class SyncMqttService extends MqttService implements MqttCallbackExtended {

    /**
     * Built from the runtime class's simple name, and also used to name the background
     * HandlerThread.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * These codes are only shown to the user through the sync_service_start_error string, so the
     * toast tells apart the stage that failed: missing topic, unusable credentials, connect
     * failure or subscribe failure.
     */
    private static final int BACKEND_ERROR_IOT_SETUP_API_FAILURE = 462;
    private static final int BACKEND_SERVER_AUTH_CERTS_FAILURE = 571;
    private static final int MQTT_CONNECTION_ERROR = 681;
    private static final int MQTT_SUBSCRIPTION_ERROR = 692;
    /**
     * Set in onCreate; getInstance and isReady read it.
     */
    private static SyncMqttService instance = null;

    // Prefix of the MQTT client id
    private final String clientHandlePrefix = "device-id-";

    // AWS IoT endpoint host name, unless the setting PREF_SYSTEM_IOT_ENDPOINT names another
    private final String SERVER_HOST_NAME = "mqtt-broker.example";
    private final int SERVER_PORT = 8883;  // Default port for MQTT over TLS

    /**
     * A new instance is created by each onStartCommand and set to null by stopMyself; subscribe
     * checks it for null before it touches the client.
     */
    private IotService iotService;
    /**
     * Filled from the IotService credentials in serverConnected. setupConnectOptions builds the
     * TLS socket factory only when this is non-null.
     */
    private ServerAuthX509 serverAuth;
    /**
     * Background looper for the work posted from serverConnected, so certificate parsing and the
     * connect call run off the thread that invoked the listener.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Package-visible, and replaced with a new client, under a new random handle, every time
     * serverConnected runs.
     */
    MqttAndroidClient client;
    public MqttConnectOptions connectOptions;
    private Timer timer = null;

    /**
     * The service lifecycle runs onCreate before onStartCommand, so handler already exists when
     * serverConnected posts to it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handlerThread = new HandlerThread(TAG + "Thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // Right after onCreate the timer is still null, so this call creates a new Timer.
        getCurrentTimerOrANewOne();
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    public static SyncMqttService getInstance() {
        return instance;
    }

    public static boolean isReady() {
        return instance != null;
    }

    /**
     * With timer null a new Timer is created; if one already exists it is cancelled and kept in
     * the field rather than replaced.
     */
    private void getCurrentTimerOrANewOne() {
        if (timer != null) timer.cancel();
        else timer = new Timer();
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Only logs. Automatic reconnect is enabled in setupConnectOptions, so the client retries
        // by itself and connectComplete then runs with reconnect true.
        Log.w(TAG, "Connection was lost", cause);
    }

    /**
     * On the first connect reconnect is false, and the subscription is made from the connect
     * listener's onSuccess instead.
     */
    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // the clean session drops the subscription, so an automatic reconnect subscribes again
        if (reconnect) subscribe();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // Only the payload bytes are passed on; the topic is ignored because subscribe registers a
        // single topic.
        iotService.readMessage(message.getPayload());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is kept and returned unchanged once the IotService setup has been
        // started.
        int ris = super.onStartCommand(intent, flags, startId);
        iotService = new IotService();
        iotService.onServerConnected(new ServerConnectedListener() {
            @Override
            public void serverConnected() {

                // Only getCaCertPem, getClientCertPem and getClientSkPem of this object are read
                // later, in setupConnectOptions.
                serverAuth = new ServerAuthX509(
                        iotService.getCa_value(),
                        iotService.getCertificate_value(),
                        iotService.getPk_aws_iot_value(),
                        iotService.getSk_aws_iot_value());

                handler.post(() -> {

                    // Get connectOptions
                    connectOptions = setupConnectOptions();

                    // setupConnectOptions leaves the socket factory unset both when serverAuth is
                    // null and when parsing the credentials throws, so a null factory is the only
                    // sign that TLS could not be prepared.
                    if (connectOptions.getSocketFactory() == null) {
                        // fatal error
                        Utils.errorToast(SyncMqttService.this,
                                getString(R.string.sync_service_start_error, BACKEND_SERVER_AUTH_CERTS_FAILURE));
                        stopMyself();
                        return;
                    }
                    // Build the connection URL
                    String serverUri = composeUri(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
                            PosPreferences.PREF_SYSTEM_IOT_ENDPOINT, SERVER_HOST_NAME), SERVER_PORT, true);
                    // Create a new AWS IoT MQTT Client
                    // A random suffix keeps each client handle unique
                    final String clientHandle = clientHandlePrefix + UUID.randomUUID().toString();

                    client = new MqttAndroidClient(SyncMqttService.this, serverUri, clientHandle);
                    // The callback is set before connect, so connectComplete, messageArrived and
                    // connectionLost are wired before any traffic.
                    client.setCallback(SyncMqttService.this);
                    try {
                        // connect is asynchronous and the listener runs later; an MqttException
                        // thrown by the call itself is handled by the catch below with the same
                        // MQTT_CONNECTION_ERROR code as an asynchronous failure.
                        client.connect(connectOptions, null,
                                new IMqttActionListener() {
                                    @Override
                                    public void onSuccess(IMqttToken asyncActionToken) {
                                        // now subscribe to the topic
                                        if (iotService != null) {
                                            // A successful connect with no topic from setup stops
                                            // the service, rather than leaving it connected but
                                            // subscribed to nothing.
                                            if (iotService.getSync_guests_topic() == null) {
                                                Log.e(TAG, "topic is null. No subscription will be performed!");
                                                Utils.errorToast(SyncMqttService.this,
                                                        getString(R.string.sync_service_start_error, BACKEND_ERROR_IOT_SETUP_API_FAILURE));
                                                stopMyself();
                                            } else {
                                                subscribe();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(IMqttToken asyncActionToken, Throwable e) {
                                        Log.e(TAG, "Fail to connect to Server", e);
                                        Utils.errorToast(SyncMqttService.this,
                                                getString(R.string.sync_service_start_error, MQTT_CONNECTION_ERROR));
                                        stopMyself();
                                    }
                                });
                    } catch (MqttException e) {
                        Log.e(TAG, "MqttException occurred upon client connect", e);
                        Utils.errorToast(SyncMqttService.this,
                                getString(R.string.sync_service_start_error, MQTT_CONNECTION_ERROR));
                        stopMyself();
                    }
                });
            }
        });
        iotService.servicesInit();
        return ris;
    }

    /**
     * Subscribes to the single sync topic at QoS 1, so each message is delivered at least once and
     * messageArrived can see the same message twice. It is called after the first connect succeeds
     * and after every automatic reconnect. Both callbacks read the topic from iotService again
     * rather than reusing the value passed here.
     */
    private void subscribe() {
        if (iotService != null) {
            try {
                client.subscribe(iotService.getSync_guests_topic(), 1, null, new IMqttActionListener() {
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.i(TAG, "Service has correctly subscribed topic " + iotService.getSync_guests_topic());
                    }

                    public void onFailure(IMqttToken asyncActionToken, Throwable e) {
                        Log.i(TAG, "Fail to subscribe " + iotService.getSync_guests_topic());
                        Utils.errorToast(SyncMqttService.this,
                                getString(R.string.sync_service_start_error, MQTT_SUBSCRIPTION_ERROR));
                        stopMyself();
                    }
                });
            } catch (MqttException e) {
                Log.e(TAG, "MqttException occurred upon client subscription", e);
                Utils.errorToast(SyncMqttService.this,
                        getString(R.string.sync_service_start_error, MQTT_SUBSCRIPTION_ERROR));
                stopMyself();
            }
        } else {
            Log.d(TAG, "MqttAndroidClient subscribe not possible, IOTService is null");
        }
    }

    /**
     * Steps in order: interrupt the handler thread, disconnect only if the client is still
     * connected, dispose and drop the IotService, cancel the timer, then stopSelf. It runs from
     * every failure path and again from onDestroy. On a second run the isConnected and null checks
     * skip the disconnect and the dispose.
     */
    private void stopMyself() {
        try {
            handlerThread.interrupt();
        } catch (Exception e) {
            Log.e(TAG, "Could not stop handlerThread " + handlerThread, e);
        }
        if (client != null && client.isConnected()) {
            try {
                client.disconnect();
            } catch (MqttException e) {
                Log.e(TAG, "Could not disconnect client ", e);
            }
        }
        if (iotService != null) {
            iotService.dispose();
            iotService = null;
        }
        if (timer != null) timer.cancel();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the same teardown that the failure paths use.
        super.onDestroy();
        stopMyself();
    }

    /**
     * Every exception raised while the socket factory is built is only logged, so the returned
     * options simply lack a factory; onStartCommand's posted task checks for that.
     */
    private MqttConnectOptions setupConnectOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        options.setCleanSession(true); // no session state is kept between connections
        // Set the auth options to the MQTT client
        if (serverAuth != null) {
            // build the TLS socket factory from the server credentials
            try {
                options.setSocketFactory(getSocketFactory(serverAuth.getCaCertPem(), serverAuth.getClientCertPem(), serverAuth.getClientSkPem()));
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
        return options;
    }

    /**
     * Builds a TLS 1.2 context that trusts only the given CA and presents the client certificate
     * and key for mutual authentication. The Spongy Castle provider, registered as SC, is inserted
     * at top priority only when it is absent, so repeated calls do not add it again.
     */
    private SSLSocketFactory getSocketFactory(final String caCrtFile, final String crtFile, final String keyFile) throws Exception {

        if (Security.getProvider("SC") == null) {
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }

        // Generate and load CA certificate
        ByteArrayInputStream bis_ca = new ByteArrayInputStream(caCrtFile.getBytes());
        BufferedInputStream bs_ca = new BufferedInputStream(bis_ca);
        CertificateFactory cf = CertificateFactory.getInstance("X.509", "SC");
        X509Certificate caCert = null;
        // Reads certificates until the stream is empty; when the PEM text holds several
        // certificates, only the last one parsed is kept as caCert.
        while (bs_ca.available() > 0) {
            caCert = (X509Certificate) cf.generateCertificate(bs_ca);
        }

        // Generate and load Client Certificate
        InputStream certInput = new ByteArrayInputStream(crtFile.getBytes());
        X509Certificate cert = null;
        // Uses the same loop, so only the last certificate in crtFile becomes the client
        // certificate.
        while (certInput.available() > 0) {
            cert = (X509Certificate) cf.generateCertificate(certInput);
        }

        InputStream keyIS = new ByteArrayInputStream(keyFile.getBytes());
        PEMParser pemParser = new PEMParser(new BufferedReader(new InputStreamReader(keyIS)));
        // readObject returns the first PEM object. The cast below accepts only a key-pair block,
        // and any other object type makes it throw to the caller.
        Object object = pemParser.readObject();
        JcaPEMKeyConverter converter = new JcaPEMKeyConverter().setProvider("SC");
        java.security.KeyPair key = converter.getKeyPair((PEMKeyPair) object);
        pemParser.close();

        // CA certificate is used to authenticate server
        KeyStore caKs = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) starts an empty in-memory store, which must happen before entries can
        // be set.
        caKs.load(null, null);
        caKs.setCertificateEntry("ca-certificate", caCert);
        TrustManagerFactory tmf = TrustManagerFactory
                .getInstance("X509");
        tmf.init(caKs);

        // client key and certificates are sent to server so it can authenticate
        // us
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        ks.setCertificateEntry("certificate", cert);
        // The key entry has a null password and a one-element chain holding only the client
        // certificate; kmf.init reads it back with the same null password.
        ks.setKeyEntry("private-key", key.getPrivate(), null,
                new java.security.cert.Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory
                .getDefaultAlgorithm());
        kmf.init(ks, null);

        // finally, create SSL socket factory
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    private String composeUri(String serverHostName, int port, boolean isSslConnection) {
        if (isSslConnection){
            return "ssl://" + serverHostName + ":" + port;
        } else {
            return "tcp://" + serverHostName + ":" + port;
        }
    }

}
