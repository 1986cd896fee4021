/*
 * Callback contract through which the printer connection delivers command results, errors,
 * multi-line DirectIO data and status changes.
 */
package com.ixvibex.pos.fiscalprinter;

import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;

public interface PrintFListener {

    void handlePrintFResponse(int command, Object Data);

    void handlePrintFErrorResponse(int command, Object Data, RCHFiscalPrinterComm cmdCaller);

    void fireDirectIOEvent(DirectIOEvent event);

    void fireStatusUpdateEvent(StatusUpdateEvent event);
}
