/*
 * Builds an order summary slip for one bill and sends it to a POS printer. The constructor picks
 * the room label, and `init` loads the bill's order phases with `requery(0)` and opens the printer
 * connection. `print` walks the phases twice: first `hasMenu` and `anyToPrint` decide whether
 * prices are shown and whether anything is printed. Then every line to print, with its measures,
 * variants and notes, is added to a `PrintableDocument` that goes to the printer. Call
 * `setPrintAll(true)` before `print` to include lines that were already sent.
 */
package com.ixvibex.pos.print;

import android.content.Context;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.order.ComandaData;
import com.ixvibex.pos.order.ComandaPhase;
import com.ixvibex.pos.order.ComandaStruct;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.IOException;

public class OrderRiepilogo {
	ComandaStruct comandaStruct;
	Conto conto = null;
	Context ctx = null;

	PosPrinter posPrinter = null;
	private boolean isPrinterConnected = false;
	/**
	 * Stays null unless the bill is on a real table and the `RoomList` holds more than one room;
	 * when set, the room name is appended to the table line.
	 */
	String specifyRoom = null;
	/**
	 * Starts as the `cassa` string resource; `anyToPrint` either appends "-N" to it or empties it,
	 * and the order header line is printed only while it is non-empty.
	 */
	String progressivoComanda = "";
	ComandaLayout comandaLayout = new ComandaLayout();
	private boolean printAll = false;	
	Operator user;
	DeviceList.Device stampante;

	/**
	 * Builds the whole print state at once, including the printer connection, so
	 * `getPrinterIsConnected` already reflects the connection result right after construction.
	 */
	public OrderRiepilogo(final Context ctx, Conto conto, Operator operator, DeviceList.Device stampante) {
		this.ctx = ctx;
		this.conto = conto;
	    RoomList roomList = new RoomList();
	    if(conto.isRealTable()) {
	    	if(roomList.size() > 1)
	    		specifyRoom = conto.getRoomDescription();
	    }
		user = operator;
		this.stampante = stampante;
		init();
	}

	void init() {
		// The order data must be loaded before `print`, because `hasMenu`, `anyToPrint` and the
		// body loop all read `comandaStruct.phases`.
		comandaStruct = new ComandaStruct(ctx, conto);
		comandaStruct.requery(0);
		progressivoComanda = ctx.getString(R.string.cassa);
		initPosPrinter();
	}

	/**
	 * The connected flag is set only when `getPosPrinter` returns without an `IOException`; on
	 * failure `posPrinter` stays null and `print` builds the document without sending it.
	 */
	private void initPosPrinter() {
		try {
			posPrinter = PosPrinterUtils.getPosPrinter(ctx, stampante);
			isPrinterConnected = true;
		} catch (IOException e) {
			isPrinterConnected = false;
			e.printStackTrace();
		}
	}
	
	/**
	 * A line qualifies only when its type is 0 and its send status is 1; any other type is
	 * rejected before the status is checked.
	 */
	boolean isPrintRequested(ComandaData.ComandaDataItem item) {
		if(item.type != 0)
			return false;
		// send status 1: still to be sent to the printer
		if (item.printerSendStatus == 1)
			return true;
		else 
			return false;
	}
	
	/**
	 * Stops at the first line that qualifies and takes its progressive number for the header. For
	 * example, with progressivo 7 the text becomes the `cassa` string plus "-7", while 0 clears it
	 * so no order number is printed. It returns false when no line in any phase qualifies.
	 */
	boolean anyToPrint() {
		for(int i = 0; i < comandaStruct.phases.size(); i++) {
			ComandaPhase p = comandaStruct.phases.get(i);
			for(int j = 0; j < p.comandaItem.size(); j++) {
				ComandaData ci = p.comandaItem.get(j);
				ComandaData.ComandaDataItem item = ci.item;
				if(isPrintRequested(item)) {
					if(item.progressivo > 0)
						progressivoComanda += "-" + item.progressivo;
					else
						progressivoComanda = "";
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true as soon as any line in any phase has a non-null, non-empty menu id; `print`
	 * then hides every price and the totals.
	 */
	boolean hasMenu() {
		for(int i = 0; i < comandaStruct.phases.size(); i++) {
			ComandaPhase p = comandaStruct.phases.get(i);
			for(int j = 0; j < p.comandaItem.size(); j++) {
				ComandaData ci = p.comandaItem.get(j);
				ComandaData.ComandaDataItem item = ci.item;
				if (item.getMenuId() != null && !item.getMenuId().equals(""))
					return true;
			}
		}
		return false;
	}

	public void print() {
		boolean hasMenu = hasMenu();
		
		try {
			// Nothing is printed, and the `finally` block still closes the printer, when no line
			// is pending and `printAll` is off.
			if(!anyToPrint() && !printAll)
				return;
			PrintableDocument printableDocument = new PrintableDocument();

			printableDocument.addBlankLines(comandaLayout.numero_spazi_header);
			int header_size;
			// The header size is 10 for centre alignment, 11 for right alignment and 9 for
			// anything else; it is passed as the second value in the header lines' `int[]`
			// formats.
			if(comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_CENTER)
				header_size = 10;
			else if(comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_RIGHT)
				header_size = 11;
			else
				header_size = 9;
			if(comandaLayout.stampa_dati_intestazione) {
				printableDocument.addLine(ctx.getString(R.string.riepilogo), new int[] {4, header_size, 6});
				printableDocument.addLine(Utils.getDateTimeString(false), new int[] {comandaLayout.dimensione_data_ora, header_size, 8});
				if (progressivoComanda.length() > 0)
					printableDocument.addLine(ctx.getString(R.string.order) + " " + progressivoComanda, new int[] {comandaLayout.dimensione_progressivo, header_size});
			}
			String customer = ctx.getString(R.string.customer) + " " + conto.getTableDescription();
		    if(conto.isRealTable()) {
				customer = ctx.getString(R.string.table) + " " + conto.getTableDescription();
				if(specifyRoom != null)
					customer += " (" + specifyRoom + ")";
			}
			printableDocument.addLine(customer, new int[] {comandaLayout.dimensione_tavolo, header_size});
			printableDocument.addBlankLines(1);
			// Caps the operator name at 20 characters. A 25-character name prints only its first
			// 20, and a shorter name is printed whole.
			int len = user.getName().length();
			if (len > 20) len = 20;
			printableDocument.addLine(ctx.getString(R.string.operator)
					+ ": " + user.getName().substring(0, len),
					comandaLayout.dimensione_operatore);
			
			// The dashed separator and the covers line appear only when the bill has at least one
			// person.
			if(conto.nPersone > 0) {
				printableDocument.addLine(PrintUtils.getSeparatorLine('-'), 0);
				printableDocument.addLine(ctx.getString(R.string.customers).toUpperCase()
						+ ": " + conto.nPersone,
						new int[] {comandaLayout.dimensione_coperti, 9});
			}
			printableDocument.addBlankLines(1);			

		    float total = 0;
			for(int i = 0; i < comandaStruct.phases.size(); i++) {
				ComandaPhase p = comandaStruct.phases.get(i);
				
				boolean phaseHeaderPrinted = false;
				for(int j = 0; j < p.comandaItem.size(); j++) {
					ComandaData ci = p.comandaItem.get(j);
					ComandaData.ComandaDataItem item = ci.item;
					if(isPrintRequested(item) || printAll) {
						// A phase title is printed once per phase, just before that phase's first
						// printed line, and only when the order has more than one phase.
						if(comandaStruct.phases.size() > 1) {
							if(phaseHeaderPrinted == false) {
								printableDocument.addLine(Static.getPrintablePhaseName(p.index), 4);				
								printableDocument.addBlankLines(1);			
								phaseHeaderPrinted = true;
							}				
						}
						int descr_size = comandaLayout.dimensione_descrizione;
						String line = "" + ci.quantity + " x " + item.descr;
						// Prices are added to the lines and to `total` only when the layout asks
						// for prices and no line carries a menu id.
						if(comandaLayout.stampa_prezzi && !hasMenu) {
							float a = 0;
							// Items sold by measure are priced from the sold quantity and rounded
							// to cents: 0.35 × 12.90 = 4.515, which becomes 451.5 and is rounded
							// to 452, giving 4.52. Other items use unit cost times quantity, so
							// 3.50 × 2 gives 7.00.
							if(item.saleMeasure > 0)
								a = Math.round(item.quantitySold * item.cost * 100) / ((float)100);
							else
								a = item.unitaryCost * ci.quantity;
							total += a;
							line = PrintUtils.getTwoInOneLinePrintable(line, Utils.formatPrice(a));
						}						
						printableDocument.addLine(line, descr_size);
						// Skips a secondary description that is null, empty or the literal text
						// "null".
						if (item.secondaryDescr != null && item.secondaryDescr.length() > 0 && !item.secondaryDescr.equals("null")) {
							printableDocument.addLine("   " + item.secondaryDescr, comandaLayout.dimensione_descrizione_secondaria);
						}
						
						if(item.saleMeasure > 0) {
							String[] measures = ctx.getResources().getStringArray(R.array.sale_measures);
							// The measure name is looked up in the `sale_measures` array at index
							// `saleMeasure`, and the quantity is shown with three decimals, for
							// example "   (0.350 kg".
							line = String.format("   (%.3f %s", item.quantitySold, measures[item.saleMeasure]);
							if(comandaLayout.stampa_prezzi && !hasMenu) 
								line += " * " + Utils.formatPriceWithCurrency(item.cost) + "/" + measures[item.saleMeasure] ; 
							line += ")";
							printableDocument.addLine(line, descr_size);					
						}
						for(int k = 0; k < item.variant.size(); k++) {
							ComandaData.ComandaVariantItem v = item.variant.get(k);
							
							line = "      ";
							// A variant gets a "-" prefix when type1 is 1 and type2 is 0, and a
							// "+" prefix when type1 is 1 and type2 is 1; in every other case it
							// gets only indentation.
							if(v.type1 == 1) {
								if(v.type2 == 0)				
									line = "      -";
								else if(v.type2 == 1)				
									line = "      +";
							}
							// A quantity of 1 is omitted; any other quantity is written before the
							// description followed by a space, for example "2 ".
							line += (v.quantity == 1) ? "" : ("" + v.quantity) + " ";
							line += v.descr;
							if (comandaLayout.stampa_prezzi && !hasMenu) {
								float varcost = v.cost;
								// Variants with zero cost get no price column and add nothing to
								// the subtotal.
								if (varcost != 0) {
									total += varcost;
									line = PrintUtils.getTwoInOneLinePrintable(line, Utils.formatPrice(varcost));
								}
							}
							printableDocument.addLine(line, descr_size);
							if (v.second_descr != null && v.second_descr.length() > 0  && !v.second_descr.equals("null")) {
								printableDocument.addLine("       (" + v.second_descr + ")", comandaLayout.dimensione_descrizione_secondaria);
							}
						}
						if (item.note != null && item.note.length() > 0)							
							printableDocument.addLine("      " + item.note, comandaLayout.dimensione_nota);
					}
					
					// The separator is added after every line of the phase, including lines that
					// were skipped as not pending.
					if(comandaLayout.separatore_item > ComandaLayout.ITEM_SEPARATOR_NONE) {
						if(comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_DASH)
							printableDocument.addSeparator();
						else
							printableDocument.addBlankLines(1);
					}
				}
			}
			// The subtotal is the sum of the lines printed here, while the total line shows the
			// whole bill amount from `conto.getBillAmount()`.
			if(comandaLayout.stampa_prezzi && !hasMenu) {
				printableDocument.addBlankLines(1);
				String subtotLine = PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.subtotale).toUpperCase(), Utils.formatPrice(total));
				printableDocument.addLine(subtotLine, 4);
				String totLine = PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.total).toUpperCase(), Utils.formatPrice(conto.getBillAmount()));
				printableDocument.addLine(totLine, 4);
			}
			printableDocument.addBlankLines(comandaLayout.numero_spazi_footer);

			// The document goes to the printer only when the connection succeeded; it is then cut,
			// and a beep follows if the device is set to beep.
			if (isPrinterConnected){
				posPrinter.print(printableDocument);
				posPrinter.cut();
				if (stampante.beep)
					posPrinter.beep();
			}

		} catch (IOException e) {
		} catch (PrinterStatusException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit path, including the early return, and closes the printer whenever
			// one was obtained.
			try {
				if (posPrinter != null)
					posPrinter.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (PrinterStatusException e1) {
				e1.printStackTrace();
			}
		}		
	}

	public boolean getPrinterIsConnected() {
		return isPrinterConnected;
	}

	/**
	 * When true, `print` includes every line whatever its send status and prints even when
	 * `anyToPrint` finds nothing pending.
	 */
	public void setPrintAll(boolean printAll) {
		this.printAll = printAll;
	}
}
