/*
 * Callback interface for DirectIO and status events and for coded responses; error responses also
 * pass the comm object.
 */
package com.ixvibex.pos.fiscal.italy;

public interface PrintFListener {
	void fireDirectIOEvent(DirectIOEvent event);
	void fireStatusUpdateEvent(StatusUpdateEvent event);	

	void handlePrintFErrorResponse(int responseCode, Object data, RCHFiscalPrinterCommAbstract comm);
	void handlePrintFResponse(int responseCode, Object data);
}
