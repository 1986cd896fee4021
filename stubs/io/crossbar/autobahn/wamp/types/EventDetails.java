/*
 * Stand-in for autobahn-android's EventDetails (autobahn is not served by Maven Central): the
 * subscription and publication an event came with.
 */
package io.crossbar.autobahn.wamp.types;

public class EventDetails {

    public final Subscription subscription;
    public final long publication;
    public final String topic;

    public EventDetails(Subscription subscription, long publication, String topic) {
        this.subscription = subscription;
        this.publication = publication;
        this.topic = topic;
    }
}
