/*
 * Stand-in for autobahn-android's Subscription (autobahn is not served by Maven Central): one
 * event handler subscribed to a topic; inactive once unsubscribed or the session has ended.
 */
package io.crossbar.autobahn.wamp.types;

import io.crossbar.autobahn.wamp.interfaces.TriConsumer;

import java.util.List;
import java.util.Map;

public class Subscription {

    /** The router's subscription id. */
    public final long subscription;
    public final String topic;
    public final TriConsumer<List<Object>, Map<String, Object>, EventDetails> handler;
    private volatile boolean active = true;

    public Subscription(long subscription, String topic,
                        TriConsumer<List<Object>, Map<String, Object>, EventDetails> handler) {
        this.subscription = subscription;
        this.topic = topic;
        this.handler = handler;
    }

    public boolean isActive() {
        return active;
    }

    public void setInactive() {
        active = false;
    }
}
