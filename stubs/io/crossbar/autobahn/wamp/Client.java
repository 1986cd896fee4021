/*
 * Stand-in for autobahn-android's Client (autobahn is not served by Maven Central): joins a WAMP
 * session to its realm over a transport.
 */
package io.crossbar.autobahn.wamp;

import io.crossbar.autobahn.wamp.transports.AndroidWebSocket;
import io.crossbar.autobahn.wamp.types.TransportOptions;

public class Client {

    private final AndroidWebSocket transport;
    private Session session;
    private String realm;

    public Client(AndroidWebSocket transport) {
        this.transport = transport;
    }

    public Client add(Session session, String realm) {
        this.session = session;
        this.realm = realm;
        return this;
    }

    /** Opens the transport; once open, the session sends HELLO and joins the realm. */
    public void connect(TransportOptions options) {
        final Session session = this.session;
        final String realm = this.realm;
        transport.connect(new AndroidWebSocket.Listener() {
            @Override
            public void onOpen() {
                session.onOpen(transport, realm);
            }

            @Override
            public void onMessage(String text) {
                session.onMessage(text);
            }

            @Override
            public void onClose(String reason) {
                session.onClose(reason);
            }
        }, options);
    }
}
