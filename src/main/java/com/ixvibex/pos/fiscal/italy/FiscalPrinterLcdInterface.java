/*
 * Callback interface that receives a display message as a byte array.
 */
package com.ixvibex.pos.fiscal.italy;

public interface FiscalPrinterLcdInterface {
    void showLcdMsg(byte[] msg); 
}
