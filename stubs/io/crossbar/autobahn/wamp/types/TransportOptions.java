/*
 * Stand-in for autobahn-android's TransportOptions (autobahn is not served by Maven Central):
 * settings of the WAMP transport connection.
 */
package io.crossbar.autobahn.wamp.types;

public class TransportOptions {

    private int autoPingInterval;

    /** Seconds between WebSocket pings that keep the connection alive; 0 sends none. */
    public void setAutoPingInterval(int autoPingInterval) {
        this.autoPingInterval = autoPingInterval;
    }

    public int getAutoPingInterval() {
        return autoPingInterval;
    }
}
