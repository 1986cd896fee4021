/*
 * Stand-in for autobahn-android's ISession (autobahn is not served by Maven Central): the
 * listeners told when a WAMP session joins its realm and when it leaves.
 */
package io.crossbar.autobahn.wamp.interfaces;

import io.crossbar.autobahn.wamp.Session;
import io.crossbar.autobahn.wamp.types.CloseDetails;
import io.crossbar.autobahn.wamp.types.SessionDetails;

public interface ISession {

    interface OnJoinListener {
        void onJoin(Session session, SessionDetails details);
    }

    interface OnLeaveListener {
        void onLeave(Session session, CloseDetails details);
    }
}
