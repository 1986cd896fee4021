/*
 * Start and stop contract that PosService calls on every registered background component.
 */
package com.ixvibex.pos.service;

public interface PosDaemon {
    void startDaemon();
    void stopDaemon();
}
