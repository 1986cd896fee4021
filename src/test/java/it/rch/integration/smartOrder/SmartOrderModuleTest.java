package it.rch.integration.smartOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import it.rch.integration.mqttModule.TestBroker;
import it.rch.integration.mqttModule.utils.MqttConfig;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.smartorder.OrderingCloudStandIn;

/**
 * Online orders through the smart-order module: its token and IoT setup from the ordering
 * cloud (stand-in), its MQTT link by mutual TLS to the machine's mosquitto, the order on the store's
 * topic handed to the module's listener, then fetched and confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartOrderModuleTest {
    private static final long STORE = 42;
    private static final String ORDER = "{\"remote_id\":7,\"order_type\":\"takeaway\",\"delivery_timestamp\":0,"
            + "\"customer\":{},\"document_type\":\"receipt\",\"payment_type\":\"cash\",\"notes\":\"\",\"delivery_fee\":0}";

    private final String topic = "orders/" + UUID.randomUUID();
    private final Listener listener = new Listener();
    private Application app;
    private OrderingCloudStandIn cloud;
    private SmartOrderModule module;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBroker.bindMqttService(app);
        cloud = new OrderingCloudStandIn(0, "pos-client", "pos-secret", STORE, topic,
                TestBroker.pem("ca.crt"), TestBroker.pem("client.crt"), TestBroker.pem("client.key"));
        cloud.addOrder(ORDER);
    }

    @After
    public void tearDown() throws Exception {
        if (module != null) module.safeUnregister();
        cloud.close();
        TestBroker.publishRetained(topic, "");
    }

    private void start(String secret, String broker, Listener listener) {
        module = new SmartOrderModule.Builder()
                .connection(new MqttConfig("pos-client", secret, STORE, "127.0.0.1", cloud.port(), false, app, broker))
                .build();
        module.registerMqttCallback(listener);
    }

    @Test
    public void anOrderOnTheStoreTopicReachesTheListenerAndIsFetchedAndConfirmed() throws Exception {
        TestBroker.publishRetained(topic, ORDER);
        start("pos-secret", TestBroker.HOST, listener);

        TestBroker.await("the order message", () -> !listener.messages.isEmpty());
        assertEquals(topic, listener.topics.get(0));
        assertEquals(ORDER, listener.messages.get(0));
        assertFalse(module.hasLostConnection());

        module.fetchOrders(null);
        TestBroker.await("the fetched orders", () -> listener.fetched.stream().anyMatch(o -> !o.isEmpty()));
        assertTrue(listener.fetched.stream().filter(o -> !o.isEmpty()).findFirst().get().get(0).contains("\"remote_id\":7"));

        module.confirmOrders(7);
        TestBroker.await("the confirmation", () -> !listener.confirmed.isEmpty());
        assertEquals("7 true", listener.confirmed.get(0));
    }

    @Test
    public void withTheBrokerDownOrdersAreStillFetchedAndWithAWrongSecretNone() throws Exception {
        start("pos-secret", TestBroker.DOWN, listener);
        TestBroker.await("the connection failure", () -> listener.failed);
        assertTrue(module.hasLostConnection());
        module.fetchOrders(null);
        TestBroker.await("the fetched orders", () -> listener.fetched.stream().anyMatch(o -> !o.isEmpty()));
        module.safeUnregister();

        Listener refused = new Listener();
        start("wrong-secret", TestBroker.HOST, refused);
        module.fetchOrders(null);
        TestBroker.await("the fetch answer", () -> !refused.fetched.isEmpty());
        assertTrue(refused.fetched.stream().allMatch(List::isEmpty));
        assertFalse(refused.failed || module.hasLostConnection());
    }

    private static class Listener implements SmartOrderModuleCallback {
        final List<String> topics = new CopyOnWriteArrayList<>();
        final List<String> messages = new CopyOnWriteArrayList<>();
        final List<List<String>> fetched = new CopyOnWriteArrayList<>();
        final List<String> confirmed = new CopyOnWriteArrayList<>();
        volatile boolean failed;

        @Override
        public void smartOrderConnectionFailed(Throwable exception) {
            failed = true;
        }

        @Override
        public void smartOrderConnectionLost(Throwable cause) {
        }

        @Override
        public void smartOrderMessageArrived(String topic, MqttMessage message) {
            topics.add(topic);
            messages.add(new String(message.getPayload(), StandardCharsets.UTF_8));
        }

        @Override
        public void smartOrderFetchOrderResponse(List<String> orders) {
            fetched.add(orders);
        }

        @Override
        public void smartOrderConfirmResult(long id, boolean result) {
            confirmed.add(id + " " + result);
        }
    }
}
