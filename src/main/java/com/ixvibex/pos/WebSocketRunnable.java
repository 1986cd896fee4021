/*
 * Runnable whose run body is empty, so executing it has no effect.
 */
package com.ixvibex.pos;

public class WebSocketRunnable implements Runnable {
    @Override
    public void run() {
    }
}
