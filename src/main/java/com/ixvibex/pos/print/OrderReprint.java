/*
 * Reprints a bill's order on each printer output that has items routed to it. The constructor
 * loads the order structure for the bill and calls init, which creates the printer set and the
 * warning list. print counts the primary-routed items for each output and skips outputs with none.
 * For a disabled output it marks its rows as sent in the comanda table; for every other output it
 * builds and sends one document. Printer errors do not stop the loop: they are gathered as
 * PrintWarning entries, without duplicates, in warnings. The phaseId field, -1 by default, limits
 * the item loops to one phase, or to all phases at -1, except in hasMenu and
 * setComandaAsPrintedAnyway.
 */
package com.ixvibex.pos.print;

import android.content.ContentValues;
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
import java.util.ArrayList;

public class OrderReprint {
	Context ctx = null;
	/**
	 * init replaces progressivoComanda with the cassa string, and anyToPrintForPhase can overwrite
	 * it once, guarded by the flag below.
	 */
	String specifyRoom = null, progressivoComanda = "";
	boolean progressivoComandaAvailable = false;
	ComandaStruct cs;
	int[] dimensioni;
	Conto conto;
	Operator user;
	int phaseId;
	/**
	 * Its flags decide whether prices and header data are printed and which size each kind of line
	 * uses.
	 */
	ComandaLayout cl = new ComandaLayout();
	
	/**
	 * Returns true at the first item in any phase whose menu id is neither null nor empty,
	 * ignoring phaseId; print then omits variant prices and the totals block.
	 */
	boolean hasMenu() {
		int p,i;
		for(p=0; p<cs.phases.size(); p++) {
			ComandaPhase phase = cs.phases.get(p);
			for(i=0; i<phase.comandaItem.size(); i++) {
				ComandaData citem = phase.comandaItem.get(i);
				ComandaData.ComandaDataItem item = citem.item;
				if(item.getMenuId() != null && !item.getMenuId().equals("")) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * IOExceptions are recorded with status 3, PrinterStatusException with the exception's own
	 * printerStatus, each paired with the output name.
	 */
	public class PrintWarning {
		PrintWarning(int status, String name) {
			this.name = name;
			this.status = status;
		}
		
		public String name;
		public int status;
	};
	public ArrayList<PrintWarning> warnings;
			
	DeviceList printerSet;

	/**
	 * Such items go into an output's document even when they are not routed to that output.
	 */
	boolean copertoDaStampare(ComandaData.ComandaDataItem item) {
		return
				(item.type == 14 && cl.stampa_prezzi);
	}
	
	/**
	 * Two warnings match on equal status and equal name; a null name matches only another null
	 * name.
	 */
	PrintWarning findWarning(PrintWarning w) {
		for(PrintWarning warning : warnings) {
			if(warning.status == w.status && 
					(warning.name == null ? w.name == null : warning.name.equals(w.name))) return warning;
		}
		return null;
	}

	/**
	 * A print failure and a close failure with the same status on the same output therefore
	 * produce one entry.
	 */
	void addWarning(PrintWarning w) {
		if(findWarning(w) == null) {
			warnings.add(w);
		}
	}
	
	/**
	 * Must run before print, since printerSet and warnings are created here; calling it again
	 * discards collected warnings.
	 */
	void init(ComandaStruct comandaStruct) {
		cs = comandaStruct;
		printerSet = new DeviceList(3);
		warnings = new ArrayList<PrintWarning>();
		progressivoComanda = ctx.getString(R.string.cassa);
	}

	public OrderReprint(Context context, Conto conto, Operator user) {
		this.conto = conto;
		ctx = context;
		phaseId = -1;
		
		this.user = user;
		// This local shadows the field; init assigns it to the field.
		ComandaStruct cs = new ComandaStruct(context, conto);
		cs.requery(0);
		RoomList rl = new RoomList();
		// The room suffix is kept only for a real table when RoomList holds more than one entry.
		if(conto.isRealTable() && rl.size()>1)
			specifyRoom = new String(conto.getRoomDescription());	// FIXME string resource
		dimensioni = new int[] {0, 4, 3, 2};
		init(cs);
	}
	
	boolean isPrintRequested(ComandaData.ComandaDataItem cd) {
		return cd.printerSendStatus == 1;
	}

	/**
	 * Returns true at the first in-scope item whose print status is 1 and whose primary or
	 * secondary printers include pId. On that first match it takes progressivoComanda from the
	 * item's progressivo_text, using "" when the text is empty, and sets the flag so later calls
	 * leave it unchanged.
	 */
	boolean anyToPrintForPhase(int pId) {
		for(int i=0; i<cs.phases.size(); i++) {
			ComandaPhase phase = cs.phases.get(i);
			for(int j=0; j<phase.comandaItem.size(); j++) {
				ComandaData citem = phase.comandaItem.get(j);
				ComandaData.ComandaDataItem item = citem.item;
				if((phaseId == -1 || item.phaseId == phaseId) && isPrintRequested(item)
					&& (Utils.arrayIndexOf(item.printerId, pId) != -1
					|| Utils.arrayIndexOf(item.secondaryPrinterId, pId) != -1) ) {
					if(!progressivoComandaAvailable) {
						// FIXME mettere in utils
						if(item.progressivo_text.length() > 0)
							progressivoComanda = item.progressivo_text;
						else // non ho ancora il progressivo monotono
							progressivoComanda = "";
						progressivoComandaAvailable = true;
					}
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Counts in-scope items whose primary printer list holds printerIndex; secondary routing and
	 * print status are ignored, so two primary items and one secondary item on output 2 give 2.
	 */
	int getNumberOfPrimaryPrints(int printerIndex) {
		int totalCount = 0;
		
		for (int p=0; p<cs.phases.size(); p++) {
			ComandaPhase phase = cs.phases.get(p);
			for (int j=0; j<phase.comandaItem.size(); j++) {
				ComandaData citem = phase.comandaItem.get(j);
				ComandaData.ComandaDataItem item = citem.item;
				boolean inc = false;
				if((phaseId == -1 || item.phaseId == phaseId) &&
					Utils.arrayIndexOf(item.printerId, printerIndex) != -1) {
					inc = true;
				}
				if(inc) {
					totalCount++;
				}
			}
		}
		return totalCount;
	}
	
	// pone come stampate le righe con stampante non presente
	void setUninitializedAsPrintedForPhase() {
		for (int p=0; p<cs.phases.size(); p++) {
			ComandaPhase phase = cs.phases.get(p);
			for (int j=0; j<phase.comandaItem.size(); j++) {
				ComandaData citem = phase.comandaItem.get(j);
				ComandaData.ComandaDataItem item = citem.item;
				// Rows with no primary printer (null, empty or first entry 0) go from comanda_sent
				// 1 to 2; rows at any other value are untouched.
				if((phaseId == item.phaseId || phaseId == -1) &&
					(item.printerId == null || item.printerId.length==0 || item.printerId[0] == 0)) {
					ContentValues values = new ContentValues();
					values.put("comanda_sent", 2);
					Static.updateDB("comanda", values, "_id in (" + item.comandaIds + ") AND comanda_sent=1");
				}
			}
		}
	}
	
	// pone come stampate le righe con stampante id presa dai settings
	// se non è abilitata
	void setComandaAsPrintedAnyway(int printerId) {
		for (int p=0; p<cs.phases.size(); p++) {
			ComandaPhase phase = cs.phases.get(p);
			for (int j=0; j<phase.comandaItem.size(); j++) {
				ComandaData citem = phase.comandaItem.get(j);
				ComandaData.ComandaDataItem item = citem.item;				
				// Only items with exactly one primary printer equal to printerId are updated,
				// whatever their phase or current comanda_sent; items also routed elsewhere keep
				// their state.
				if(item.printerId != null && item.printerId.length == 1 && printerId == item.printerId[0]) {
					ContentValues values = new ContentValues();
					values.put("comanda_sent", 2);
					Static.updateDB("comanda", values, "_id in (" + item.comandaIds + ")");
				}
			}
		}
	}
	
	public void print() {
		boolean isMenu = hasMenu();
		
		// make array of primary printer prints number
		ArrayList<Integer> itemsPrinterCopies = new ArrayList<Integer>();
		// The counts are stored at the same index as their device in printerSet.
		for(int i=0; i<printerSet.size(); i++)
			itemsPrinterCopies.add(getNumberOfPrimaryPrints(printerSet.get(i).index));

		for(int i=0; i<printerSet.size(); i++) {
			DeviceList.Device d = printerSet.get(i);
			// An output with only secondary items is skipped entirely.
			if(itemsPrinterCopies.get(i) <= 0) continue;
			if(!d.enabled) {
				setComandaAsPrintedAnyway(d.index);
				continue;
			}			
			PosPrinter posPrinter = null;
			try {
				posPrinter = PosPrinterUtils.getPosPrinter(ctx, d);
				PrintableDocument doc = new PrintableDocument();
				// Without header data only the format preset is applied; otherwise a reprint line
				// with the current date and time and two blank lines come first.
				if(!cl.stampa_dati_intestazione) {
					doc.presetFormat(4);
				}
				else {
					doc.addLine(ctx.getString(R.string.reprint)+" "+Utils.getDateTimeString(false), new int[] { 4, 6 });
					doc.appendFormat(7);
					doc.addBlankLines(2);
					doc.appendFormat(4);
				}
				String destination = ctx.getString(R.string.customer)+" "+conto.getTableDescription();
				if(conto.isRealTable()) {
					destination = ctx.getString(R.string.table)+" "+conto.getTableDescription();
					if(specifyRoom != null)
						destination += " - "+specifyRoom;
				}
				doc.addLine(destination, 2);
				if(cl.stampa_dati_intestazione) {
					String outputName = d.name;
					if(outputName==null || outputName.length()==0) outputName = ctx.getString(R.string.uscita) + " " + d.index;
					doc.addLine(outputName + "", 2);
				} 					
				// The operator name is cut to at most 20 characters, so a 25-character name prints
				// its first 20.
				String header_text = user.getName();
				int len = header_text.length();
				if(len>20) len=20;
				header_text = header_text.substring(0,len);
				doc.addBlankLines(1);
				doc.addLine(header_text);
				doc.addBlankLines(1);
				float total = 0;
				for(int fase=0; fase<cs.phases.size(); fase++) {
					// phase separator is printed only once per phase
					boolean header = true;
					ComandaPhase phase = cs.phases.get(fase);
					for(int j=0; j<phase.comandaItem.size(); j++) {
						ComandaData citem = phase.comandaItem.get(j);
						ComandaData.ComandaDataItem item = citem.item;
						boolean primaryPrintersMatch =	
								Utils.arrayIndexOf(item.printerId, d.index) != -1;
						boolean secondaryPrintersMatch =
								Utils.arrayIndexOf(item.secondaryPrinterId, d.index) != -1;
						boolean print = primaryPrintersMatch || secondaryPrintersMatch || copertoDaStampare(item);
						if(print && (phaseId == -1 || item.phaseId == phaseId)) {
							// The phase separator appears only when the order has more than one
							// phase.
							if(cs.phases.size() > 1 && header) {
								doc.addLine("  ---- P " + phase.index + " ----", 4);
								doc.addBlankLines(1);
								header = false;
							}
							// Primary lines use the configured description size and secondary
							// lines size 0. Lines included only through copertoDaStampare use size
							// 2.
							int basic_size = primaryPrintersMatch ? cl.dimensione_descrizione : (secondaryPrintersMatch ? 0 : 2);
							String theLine = "" + citem.quantity + " x " + item.descr;
							if(cl.stampa_prezzi) {
								// For example, a unit cost of 2.50 and a quantity of 3 give a
								// subtotal of 7.50, which is added to total.
								float subtotal = item.unitaryCost * citem.quantity;
								total += subtotal;
								theLine = PrintUtils.getTwoInOneLinePrintable(theLine, Utils.formatPrice(subtotal));
							}
							doc.addLine(theLine, basic_size);
							// The literal text "null" is treated like a missing secondary
							// description.
							if(item.secondaryDescr != null && item.secondaryDescr.length() > 0 &&
									item.secondaryDescr.equals("null")==false)
								doc.addLine("   " + item.secondaryDescr, cl.dimensione_descrizione_secondaria);
							if(item.saleMeasure > 0) {
								// saleMeasure indexes the sale_measures array, and quantitySold is
								// shown with three decimals.
								String[] saleMeasures = ctx.getResources().getStringArray(R.array.sale_measures);
								doc.addLine(String.format("   (%.3f %s)", item.quantitySold,
										saleMeasures[item.saleMeasure]), basic_size);
							}
							for(int e=0; e<item.variant.size(); e++) {
								ComandaData.ComandaVariantItem variant = item.variant.get(e);
								String preLabel = "   ";
								// A sign is added only when type1 is 1: "-" for type2 0, "+" for
								// type2 1. A quantity of 1 is not shown, so quantity 2 with type2
								// 1 prints "   +2 " before the description.
								if(variant.type1 == 1) {
									if(variant.type2 == 0)
										preLabel += "-";
									else if(variant.type2 == 1)
										preLabel += "+";
								}
								String varDescr = preLabel +
															(variant.quantity == 1 ? "" : (variant.quantity + " ")) +
															variant.descr;
								if(cl.stampa_prezzi && !isMenu && variant.cost!=0) {
									total+=variant.cost;
									varDescr = PrintUtils.getTwoInOneLinePrintable(varDescr, Utils.formatPrice(variant.cost));
								}		
								doc.addLine(varDescr, basic_size);
								if(variant.second_descr != null && variant.second_descr.length() > 0 &&
										variant.second_descr.equals("null")==false)
									doc.addLine("       " + "(" + variant.second_descr + ")", cl.dimensione_descrizione_secondaria);
							}
							if(item.note != null && item.note.length() > 0) {
								if(primaryPrintersMatch)
									doc.addLine("   " + item.note, cl.dimensione_nota);
								else
									doc.addLine("   " + item.note, 0);
							}
						}
					}
				}
				// The subtotal sums only the lines printed on this output, while the total line
				// shows the bill amount from conto, so the two differ when other outputs hold
				// items.
				if(cl.stampa_prezzi && !isMenu) {
					doc.addBlankLines(1);
					doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.subtotale).toUpperCase(), Utils.formatPrice(total)),
								4);
					doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.total).toUpperCase(), Utils.formatPrice(conto.getBillAmount())),
							4);							
				}
				// Cut and the optional beep run only if print returns without an exception.
				posPrinter.print(doc);
				posPrinter.cut();
				if(d.beep) posPrinter.beep();
			} catch (IOException e) {
				addWarning(new PrintWarning(3, d.name));
			} catch (PrinterStatusException e) {
				addWarning(new PrintWarning(e.printerStatus, d.name));
			} finally {
				// Close runs even after a failure; errors raised while closing also become
				// warnings.
				if(posPrinter != null) {
					try {
						posPrinter.close();
					} catch (IOException e) {
						addWarning(new PrintWarning(3, d.name));
					} catch (PrinterStatusException e) {
						addWarning(new PrintWarning(e.printerStatus, d.name));
					}
				}
			}			
		}
		// Runs after all outputs, so rows with no primary printer are marked sent even when no
		// document was printed.
		setUninitializedAsPrintedForPhase();
	}	
}
