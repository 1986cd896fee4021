/*
 * Stand-in for autobahn-android's SessionDetails (autobahn is not served by Maven Central): the
 * realm and router-assigned id of a joined WAMP session.
 */
package io.crossbar.autobahn.wamp.types;

public class SessionDetails {

    public final String realm;
    public final long sessionID;

    public SessionDetails(String realm, long sessionID) {
        this.realm = realm;
        this.sessionID = sessionID;
    }
}
