package it.rch.integration.mqttModule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.spongycastle.openssl.PEMKeyPair;
import org.spongycastle.openssl.PEMParser;
import org.spongycastle.openssl.jcajce.JcaPEMKeyConverter;

/**
 * Test helper: the machine's mosquitto, which .ci/servers starts on 127.0.0.1:8883 with mutual TLS,
 * and the certificates it made; Paho's MqttService bound for MqttAndroidClient under Robolectric; a
 * plain client that publishes as the cloud does.
 */
public final class TestBroker {
    public static final String HOST = "127.0.0.1";
    /** A loopback address where no broker listens. */
    public static final String DOWN = "127.0.0.2";
    private static final String DIR = "/etc/mosquitto/certs/ci/";

    private TestBroker() {
    }

    /** ca.crt, client.crt, client.key; stranger.* is of a CA the broker does not trust. */
    public static String pem(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(DIR + name)), StandardCharsets.US_ASCII);
    }

    /** MqttAndroidClient binds MqttService: Robolectric hands it the binder of a created one. */
    public static void bindMqttService(Application app) {
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent()));
    }

    /** Retained, so a client that subscribes later still gets it; an empty payload clears it. */
    public static void publishRetained(String topic, String payload) throws Exception {
        MqttClient client = new MqttClient("ssl://" + HOST + ":8883", MqttClient.generateClientId(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setSocketFactory(socketFactory());
        client.connect(options);
        client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, true);
        client.disconnect();
        client.close();
    }

    private static SSLSocketFactory socketFactory() throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("ca", cf.generateCertificate(Files.newInputStream(Paths.get(DIR + "ca.crt"))));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        keys.load(null, null);
        try (PEMParser parser = new PEMParser(new FileReader(DIR + "client.key"))) {
            keys.setKeyEntry("client", new JcaPEMKeyConverter().getKeyPair((PEMKeyPair) parser.readObject()).getPrivate(), new char[0],
                    new Certificate[]{cf.generateCertificate(Files.newInputStream(Paths.get(DIR + "client.crt")))});
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, new char[0]);
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    /** Runs the main looper, through which Paho's service answers, until done; fails after 15 s. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
