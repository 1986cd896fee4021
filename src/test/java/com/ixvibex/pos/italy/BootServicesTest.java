/*
 * Logs an operator into the Italian app with the back-office IoT preferences already stored, then
 * checks two things. First, that the boot asked the host to start the sending block and the MQTT
 * sync services. Second, that a customer published on the device's topic ends up in the database.
 * A retained message is published before the services run, and the test then waits for the
 * customer row. The finally block clears the retained message from the broker.
 */
package com.ixvibex.pos.italy;

import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_GROUP_POS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.fiscal.sending_block.SendingBlockService;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.preferences.PosPreferences.Pref;
import com.lorlarix.ats.persistence.PosDatabaseAccessor;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.services.iot.SyncMqttService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import it.rch.integration.mqttModule.TestBroker;

/**
 * The services the boot of the Italian app starts once the operator is in: on this fiscal build the
 * sending block of the RT, and next to the back-office sync the catalogue sync over MQTT,
 * which with the IoT setup of the back office in place stores the customer published on its
 * topic (the machine's mosquitto, mutual TLS).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class BootServicesTest {
    /**
     * A random topic per run keeps retained messages from other runs or tests from reaching this
     * device's sync.
     */
    private final String topic = "sync_guests/" + UUID.randomUUID();

    @Test
    public void theBootStartsTheSendingBlockAndTheSyncStoresAPublishedCustomer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the IoT setup as BaseService.checkIot stores it, with the broker's certificates
        Consumer<AppRun> iotSetup = run -> {
            try {
                Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RBS_PROVISIONING, PosPreferences.PREFERENCE_RBS_PROVISIONING_IS_ENABLED, 1);
                Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_STATUS, "active");
                Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID, "pos-client");
                Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD, "pos-secret");
                Pref.setInteger(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_IS_IOT_THING_CREATED, 1);
                Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TOPIC, topic);
                Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CA, TestBroker.pem("ca.crt"));
                Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CERTIFICATE, TestBroker.pem("client.crt"));
                Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_SK_AWS_IOT, TestBroker.pem("client.key"));
                Pref.setString(PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_IOT_ENDPOINT, TestBroker.HOST);
            } catch (Exception e) {
                // Consumer cannot throw checked exceptions. Wrapping the failure in AssertionError
                // makes it fail the test.
                throw new AssertionError(e);
            }
        };
        try (SellScreenLogin login = new SellScreenLogin("italy-boot-services", true, iotSetup)) {
            TestBroker.bindMqttService(app);
            // A retained MQTT message stays on the broker, so a subscriber that connects after
            // this publish still receives it. The id 9002 is the remote id looked up below.
            TestBroker.publishRetained(topic, "{\"id\":9002,\"name\":\"Bianchi snc\",\"first_name\":\"Luca\",\"type\":1,"
                    + "\"updated_at\":\"2024-06-01 09:00:00\"}");

            // the services the boot started, run by the host
            List<String> started = shadowOf(app).getAllStartedServices().stream()
                    .map(i -> i.getComponent().getClassName()).collect(Collectors.toList());
            assertTrue(started.toString(), started.contains(SendingBlockService.class.getName()));
            assertTrue(started.toString(), started.contains(SyncMqttService.class.getName()));
            login.run.runServices();
            // Polls until the sync has stored the customer, as the message arrives asynchronously.
            TestBroker.await("the customer in the catalogue", () -> customer(9002) != null);
            assertEquals("Bianchi snc", customer(9002).getName());
            login.run.log("customer published on the sync topic stored: " + customer(9002).getName());
        } finally {
            // Under MQTT, an empty retained payload deletes the retained message on that topic.
            // This runs even when the test fails.
            TestBroker.publishRetained(topic, "");
        }
    }

    /**
     * Looks up the customer by the id it had in the published JSON, not by the local row id.
     */
    private static Customer customer(long remoteId) {
        return PosDatabaseAccessor.INSTANCE.getDatabase().customerDAO().getByRemoteId(remoteId);
    }
}
