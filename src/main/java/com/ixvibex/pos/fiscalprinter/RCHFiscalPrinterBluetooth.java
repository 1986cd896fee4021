/*
 * Bluetooth connection to the fiscal printer that rereads its address from the stored
 * printf_bluetooth_address setting.
 */
package com.ixvibex.pos.fiscalprinter;

import android.content.Context;

import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterBluetoothConnection;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterConnectionParameters;

public class RCHFiscalPrinterBluetooth extends RCHFiscalPrinterBluetoothConnection{
	
	public RCHFiscalPrinterBluetooth(Context context, RCHFiscalPrinterConnectionParameters connParameters) {
		super(context, connParameters);
	}
	
	@Override
	public void reloadAddress() {
		// Null when the settings table is empty or the column holds no value.
		address = FiscalPrinterOptions.getPrintfParameter("printf_bluetooth_address");
	}
}
