/*
 * Holds a reference to the WebSocketManager_old singleton, fetched at construction.
 */
package com.ixvibex.pos;

public class WebSocketTask {
    WebSocketManager_old webSocketManager;
    public WebSocketTask() {
        webSocketManager = WebSocketManager_old.getInstance();

    }
}
