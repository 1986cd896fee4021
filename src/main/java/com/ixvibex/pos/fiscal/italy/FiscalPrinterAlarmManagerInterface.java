/*
 * Callback interface that receives an alarm message as a byte array.
 */
package com.ixvibex.pos.fiscal.italy;

public interface FiscalPrinterAlarmManagerInterface {
    void showAlarm(byte[] msg); 
}
