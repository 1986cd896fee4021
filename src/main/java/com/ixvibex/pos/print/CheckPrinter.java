package com.ixvibex.pos.print;

import android.content.Context;
import android.database.Cursor;

import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.sync.SerialComanda;

import java.io.IOException;
import java.util.ArrayList;

public class CheckPrinter {

		public class PrintWarning {
			public String name;
			public int status;
			PrintWarning(int status, String name) {
				this.name = name;
				this.status = status;
			}
		}

		// stato finale dopo il check
		public ArrayList<PrintWarning> warnings;

		private final Context ctx;
		
		public CheckPrinter(Context ctx) {
			this.ctx = ctx;
			warnings = new ArrayList<CheckPrinter.PrintWarning>();
		}

		/**
		 * controlla gli stati di stampa dagli ID memorizzati nella comanda
		 * si ferma alla prima stampante che genera un warning
		 */
		public void check(SerialComanda comanda) {
		
			
			// Warnings from an earlier check are dropped first, so the list reflects only this
			// comanda's printers.
			warnings.clear();
			
			ArrayList<Integer> printers = comanda.getPrinters();
			PrinterGP090 printer = null;
			
			// usa la stampante associata al tavolo della comanda
			RoomList rooms = new RoomList();
			// Stays -1 when there is at most one room or no room name matches the table; then each
			// printer is used as listed in the comanda.
			int roomId = -1;
			if(rooms.size() > 1) {
				String tableRoom = rooms.getNameByTableId(comanda.conto.getTableId());
				for(RoomList.Room r: rooms.getList()) {
					// If several rooms share the table's name, the last match wins because the
					// loop does not break.
					if(r.descrizione.equals(tableRoom)) {
						roomId = r.id;
					}
				}
			}
				
			for(Integer id : printers) {
				DeviceList.Device printerDevice = DeviceList.getStampanteComandaByIndex(id);
				// Reset for each printer so the finally block never closes a printer opened in an
				// earlier iteration.
				printer = null;
				// se l'utenza fa uso delle stampanti per tavolo associa la stampante relativa a quel tavolo
				if(roomId!=-1)
					printerDevice = getPrinterRoom(roomId, printerDevice.id);

				if(printerDevice.enabled) {
					
					try {
						
						// prova ad aprire la connessione
						printer = new PrinterGP090(ctx, printerDevice);
						// verifica lo stato
						if(!printer.checkStatus()) {
							// se errore crea e memorizza un warning
							addWarning(new PrintWarning(3, printerDevice.name));
						}
					} catch (IOException e) {
						// A failure to open the connection counts as the same status 3 as a failed
						// status check.
						addWarning(new PrintWarning(3, printerDevice.name));
					} finally {
						// Close can itself report a fault: a disconnect becomes status 3, while a
						// blocking fault keeps the status carried by the exception.
						if(printer != null) {
							try {
								printer.close();
							} catch (IOException e) {
								// stampante disconnessa
								addWarning(new PrintWarning(3, printerDevice.name));
							} catch (PrinterStatusException e) {
								// avaria bloccante
								addWarning(new PrintWarning(e.printerStatus, printerDevice.name));
							}
						}
					}
					// The list was cleared at the start, so any entry here comes from this printer
					// and stops the scan.
					if(warnings.size()>0) {
						// è sufficiente trovare una stampante in errore, e sveglio l'operatore
						break;
					}
				}
			}
		}
		
		public void checkBill() {

			// On these platforms no check is made and the warnings from the previous run are left
			// in place.
			if(Platform.isABOXOrWalle()) {
				return;
			}

			warnings.clear();
			
			DeviceList.Device printerDevice = DeviceList.getStampantePreconti(ctx);
			PrinterGP090 printer = null;
			
			try {
			
				// prova ad aprire la connessione
				printer = new PrinterGP090(ctx, printerDevice);
				// verifica lo stato
				if(!printer.checkStatus()) {
					// se errore crea e memorizza un warning
					addWarning(new PrintWarning(3, printerDevice.name));
				}
			} catch (IOException e) {
				addWarning(new PrintWarning(3, printerDevice.name));
			} finally {
				if(printer != null) {
					try {
						printer.close();
					} catch (IOException e) {
						// stampante disconnessa
						addWarning(new PrintWarning(3, printerDevice.name));
					} catch (PrinterStatusException e) {
						// avaria bloccante
						addWarning(new PrintWarning(e.printerStatus, printerDevice.name));
					}
				}
			}
		}
		
	    // traduce l'id della stampante origine nell'id della stampante destinazione per il tavolo della comanda.
	    private DeviceList.Device getPrinterRoom(int id_room, int id_printer_origin) {
	    	
	    	// Looks up the printer mapped to the origin printer for this room; with no row the
	    	// origin printer is used unchanged.
	    	Cursor c = Static.dataBase.rawQuery("select device_room_device_id from device_room where device_room_room_id = " +
	    			id_room + " AND device_room_main_device = " + id_printer_origin, null);
	    	DeviceList.Device dd;
	    	if(c.moveToFirst())
	    		dd = DeviceList.getStampanteById(c.getInt(0));
	    	else
	    		dd = DeviceList.getStampanteById(id_printer_origin);

	    	c.close();

	    	return dd;
	    }

		// aggiunge un warning solo se non è già duplicato
		private void addWarning(PrintWarning warn) {
			// A warning counts as a duplicate only when both its status and its printer name match
			// one already stored.
			PrintWarning arrayWarn = findWarning(warn);
			if(arrayWarn == null) {
				warnings.add(warn);
			}
		}
		
		// ritorna il warning se lo trova o null
		private PrintWarning findWarning(PrintWarning warn) {
			for(PrintWarning w : warnings) {
				if(w.status == warn.status && (w.name == null ? warn.name == null : w.name.equals(warn.name))) {
					return w;
				}
			}
			return null;
		}
}
