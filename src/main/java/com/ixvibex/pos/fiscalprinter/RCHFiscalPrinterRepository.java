/*
 * Reads the single fiscal-printer settings row (printf_id=1) of parametri_printf through the
 * shared Static.dataBase and returns the printer type, the connection parameters and the printer
 * index. Each method runs its own query and closes its cursor before returning. When the row is
 * missing, each method returns a fixed default instead.
 */
package com.ixvibex.pos.fiscalprinter;

import android.database.Cursor;

import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterConnectionParameters;
import com.ixvibex.pos.utils.Static;

public class RCHFiscalPrinterRepository {
	
	// parametri fiscali - connessione stampante
		public static int getPrintFType() {
			Cursor cursor = Static.dataBase.query("parametri_printf", 
					new String[] { "printf_type" }, 
					"printf_id=1", null, null, null, null);
			int index = -1;
			if(cursor.moveToFirst()) {
				index = cursor.getInt(cursor.getColumnIndex("printf_type"));
			}
			else
				index = 1; // default
			
			cursor.close();
			return index;
		}
		
		public static RCHFiscalPrinterConnectionParameters getConnectionParameters() {
			Cursor cursor = Static.dataBase.query("parametri_printf", 
					new String[] {"printf_connection_type",
							"printf_ip_address",
							"printf_ip_port", 
							"printf_bluetooth_address"}, 
					"printf_id=1", null, null, null, null);
			// Defaults kept when the row is missing: connection type 2, no IP address, port -1 and
			// no Bluetooth address.
			int connType = 2;
			String ip = null;
			int port = -1;
			String btAddr = null;
			if(cursor.moveToFirst()) {
				connType = cursor.getInt(cursor.getColumnIndex("printf_connection_type"));
				// Only types 1 and 7 read an IP address and port, and only type 5 reads a
				// Bluetooth address. Any other type keeps the null and -1 defaults for all three,
				// for example type 2 gives (2, null, -1, null).
				if(connType == 1 || connType == 7) {
					ip = cursor.getString(cursor.getColumnIndex("printf_ip_address"));
					port = cursor.getInt(cursor.getColumnIndex("printf_ip_port"));
				}
				else if (connType == 5) {
					btAddr = cursor.getString(cursor.getColumnIndex("printf_bluetooth_address"));
				}	
			}
			cursor.close();
			return new RCHFiscalPrinterConnectionParameters(connType, ip, port, btAddr);
		}
		
		public static int getFiscalPrinterIndex() {
			Cursor cursor = Static.dataBase.query("parametri_printf", 
					new String[] { "printf_index" }, 
					"printf_id=1", null, null, null, null);
			int index = 0;
			// Column 0 is printf_index, the only column requested; a missing row leaves the index
			// at 0.
			if(cursor.moveToFirst())
				index = cursor.getInt(0);
			cursor.close();
			return index;
		}
}
