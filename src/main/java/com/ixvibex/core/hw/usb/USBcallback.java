package com.ixvibex.core.hw.usb;

/**
 * Interfaccia usata per notificare le risposte ai thread.
 * 
 */

public interface USBcallback {

    /**
     * Callback for USB device init results and detachment.
     */
    void onInitSuccess(String message);
    void onInitFailed(String message);

    void onDeviceDetached(String message);
}
