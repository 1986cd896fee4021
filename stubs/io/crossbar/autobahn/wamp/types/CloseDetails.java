/*
 * Stand-in for autobahn-android's CloseDetails (autobahn is not served by Maven Central): why a
 * WAMP session ended (a WAMP reason URI) and any message with it.
 */
package io.crossbar.autobahn.wamp.types;

public class CloseDetails {

    public final String reason;
    public final String message;

    public CloseDetails(String reason, String message) {
        this.reason = reason;
        this.message = message;
    }
}
