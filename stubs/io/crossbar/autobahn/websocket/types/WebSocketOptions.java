/*
 * Stand-in for autobahn-android's WebSocketOptions (autobahn is not served by Maven Central):
 * WebSocket settings; only the reconnect interval is set by the project.
 */
package io.crossbar.autobahn.websocket.types;

public class WebSocketOptions {

    private int reconnectInterval;

    /** Milliseconds between reconnection attempts. */
    public void setReconnectInterval(int reconnectInterval) {
        this.reconnectInterval = reconnectInterval;
    }
}
