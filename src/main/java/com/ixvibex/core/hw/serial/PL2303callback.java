/*
 * Listener for serial events: the init outcome, device detach, and changes on the CTS, RI, DSR and
 * DCD lines.
 */
package com.ixvibex.core.hw.serial;

public interface PL2303callback {
    void onInitSuccess(String message);
    void onInitFailed(String message);

    void onDeviceDetached(String message);

    void onCTS(boolean state);
    void onRI(boolean state);
    void onDSR(boolean state);
    void onDCD(boolean state);
}
