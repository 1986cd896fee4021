package com.ixvibex.pos.fiscal.italy;

/**
 * Implementations receive raw bytes and must parse any framing themselves.
 */
public interface RCHFiscalPrinterConnectionListener {
    /**
     * Listener method fired when data is received from the fiscal printer.
     * All data will be in byte format.
     */
    void onReceiveData(byte[] data);
}
