/*
 * Runs SyncMqttService under Robolectric against a local MQTT broker that requires mutual TLS.
 * setUp binds Paho's MqttService and writes the settings the service is started with: provisioning
 * and back-office flags, topic, CA, client certificate and key, and broker host. Each test
 * publishes a retained guest as JSON on a topic unique to the run, starts the service, then pumps
 * the main looper until the guest shows up in the customer table. tearDown destroys the service
 * and clears the retained message.
 */
package com.lorlarix.ats.services.iot;

import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_GROUP_POS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.preferences.PosPreferences.Pref;
import com.lorlarix.ats.persistence.PosDatabaseAccessor;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.UUID;

import it.rch.integration.mqttModule.TestBroker;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Catalogue sync over MQTT: SyncMqttService with the IoT credentials the back office handed
 * out (stored in the settings), connected by mutual TLS to the machine's mosquitto, applies the
 * guest published on its topic to the catalogue database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication.class)
public class SyncMqttServiceTest {
    /**
     * The random suffix keeps retained messages from other runs or tests off this topic.
     */
    private final String topic = "sync_guests/" + UUID.randomUUID();
    private ServiceController<SyncMqttService> service;

    @Before
    public void setUp() throws Exception {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        // This has to happen before any service start, because the Android MQTT client binds
        // MqttService and only gets a binder for a component registered like this.
        TestBroker.bindMqttService(app);
        Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RBS_PROVISIONING, PosPreferences.PREFERENCE_RBS_PROVISIONING_IS_ENABLED, 1);
        Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_STATUS, "active");
        Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL, "http");
        Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS, "127.0.0.1");
        Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID, "pos-client");
        Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD, "pos-secret");
        Pref.setInteger(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_IS_IOT_THING_CREATED, 1);
        Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TOPIC, topic);
        Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CA, TestBroker.pem("ca.crt"));
        // This is the trusted client pair on the reachable host, and tests needing another pair or
        // host call credentials again before starting the service.
        credentials("client", TestBroker.HOST);
    }

    private void credentials(String name, String broker) throws Exception {
        Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CERTIFICATE, TestBroker.pem(name + ".crt"));
        Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_SK_AWS_IOT, TestBroker.pem(name + ".key"));
        Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_IOT_ENDPOINT, broker);
    }

    @After
    public void tearDown() throws Exception {
        // The field is null when a test has already destroyed its own service.
        if (service != null) service.destroy();
        // An empty retained payload removes the retained message, so the next test's subscription
        // gets nothing stale.
        TestBroker.publishRetained(topic, "");
    }

    private Customer guest(long remoteId) {
        return PosDatabaseAccessor.INSTANCE.getDatabase().customerDAO().getByRemoteId(remoteId);
    }

    @Test
    public void aGuestPublishedOnTheTopicIsStoredInTheCatalogue() throws Exception {
        // The message is retained before the service exists, so the broker delivers it as soon as
        // the service subscribes.
        TestBroker.publishRetained(topic, "{\"id\":9001,\"name\":\"Rossi srl\",\"first_name\":\"Anna\",\"type\":1,"
                + "\"updated_at\":\"2024-05-01 10:00:00\"}");
        service = Robolectric.buildService(SyncMqttService.class).create().startCommand(0, 1);

        // Paho's service answers through the main looper, so the row can only appear while await
        // idles that looper.
        TestBroker.await("the guest in the catalogue", () -> guest(9001) != null);
        assertEquals("Rossi srl", guest(9001).getName());
        assertEquals("Anna", guest(9001).getFirstName());
    }

    @Test
    public void aGuestPublishedAfterTheBrokerDroppedTheConnectionIsStoredOnceTheServiceReconnects() throws Exception {
        TestBroker.publishRetained(topic, "{\"id\":9101,\"name\":\"Verdi spa\",\"first_name\":\"Marco\",\"type\":1,"
                + "\"updated_at\":\"2024-05-01 10:00:00\"}");
        service = Robolectric.buildService(SyncMqttService.class).create().startCommand(0, 1);
        TestBroker.await("the guest in the catalogue", () -> guest(9101) != null);

        // a client connecting with the service's client id makes the broker drop the service's connection
        MqttConnectOptions options = new MqttConnectOptions();
        // The service's own socket factory is reused, so this second client passes mutual TLS with
        // the same certificate.
        options.setSocketFactory(service.get().connectOptions.getSocketFactory());
        // MQTT allows one session per client id, so connecting with the service's id makes the
        // broker drop the service's connection.
        MqttClient twin = new MqttClient("ssl://" + TestBroker.HOST + ":8883", service.get().client.getClientId(), new MemoryPersistence());
        twin.connect(options);
        twin.disconnect();
        twin.close();

        // This guest is published after the drop, so it can be stored only if the service
        // reconnects and subscribes again.
        TestBroker.publishRetained(topic, "{\"id\":9102,\"name\":\"Bianchi snc\",\"first_name\":\"Luca\",\"type\":1,"
                + "\"updated_at\":\"2024-05-01 11:00:00\"}");
        TestBroker.await("the guest published after the drop in the catalogue", () -> guest(9102) != null);
        assertEquals("Bianchi snc", guest(9102).getName());
    }

    @Test
    public void aBrokerDownOrACertificateItRefusesStopsTheServiceWithError681() throws Exception {
        // Both cases must end in the same toast: a trusted certificate on an address where nothing
        // listens, and an untrusted certificate on the real host.
        for (String[] setting : new String[][]{{"client", TestBroker.DOWN}, {"stranger", TestBroker.HOST}}) {
            credentials(setting[0], setting[1]);
            // The toast count is taken before the start, so the wait is for a new toast and not
            // one left by the previous case.
            int toasts = ShadowToast.shownToastCount();
            service = Robolectric.buildService(SyncMqttService.class).create().startCommand(0, 1);
            TestBroker.await("the error toast", () -> ShadowToast.shownToastCount() > toasts);
            ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
            // The text is read from the last child of the toast's view.
            assertEquals("Sync service start error 681", ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString());
            service.destroy();
        }
        // Each case destroyed its own service, so the field is cleared to keep tearDown from
        // destroying the last one twice.
        service = null;
    }

    @Test
    public void aBrokerDownMakesTheServiceStopItself() throws Exception {
        credentials("client", TestBroker.DOWN);
        service = Robolectric.buildService(SyncMqttService.class).create().startCommand(0, 1);
        // isStoppedBySelf is true only when the service stopped itself, not when the test
        // destroyed it.
        TestBroker.await("the service stopping itself", () -> shadowOf(service.get()).isStoppedBySelf());
    }
}
