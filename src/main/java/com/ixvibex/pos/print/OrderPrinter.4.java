package com.ixvibex.pos.print;

import android.content.ContentValues;
import android.content.Context;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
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

public class OrderPrinter {
	Context ctx = null;
	ComandaStruct cs;
	ComandaLayout comandaLayout = new ComandaLayout();
	Conto conto;
	Operator user;
	private int roomId = -1;
	String specifyRoom = null;
	boolean sendFirstPrintAll = false;

	/** stampa il preconto delle fasi successive a quella indicata */
	private void printPreOrder(int phase_ind_precedente) {
		
		// ricarica la struttura dalla persistenza
		cs.requery(0);

		// scorre le fasi successive a quella indicata (esclusa)
		for (ComandaPhase cp : cs.phases) {

			// Only phases strictly after the given index are printed; the given phase and earlier
			// ones are skipped.
			if (cp.index <= phase_ind_precedente)
				continue;
			
			DeviceList printers = new DeviceList(3);
			
			// This is evaluated once per phase, and it suppresses every price, subtotal and total
			// on the slip.
			boolean fixedMenuExists = hasMenu(); //se c'è un menù fisso non stampare prezzi singoli

			// calcola il numero di stampe primarie per ciascuna stampante. Poi in base a quello vado ad effettuare la stampa
			ArrayList<Integer> printNumber=new ArrayList<>();
			// Counts are collected before the printing loop, in the same order as printers, so
			// printNumber.get(j) stays tied to the j-th device even after printer is reassigned
			// below.
			for (int k=0;k<printers.size(); k++){
				printNumber.add(getNumberOfPrimaryPrints(cp,printers.get(k).index));
			}
			//Controllo di aver effettivamente qualcosa da stampare sulla stampante
			for (int j=0;j<printers.size(); j++){
				DeviceList.Device printer = printers.get(j);
					// A printer gets a slip only when the phase has something for it and its
					// primary print count is above zero.
					if (isAnythingToPrintForPhase(cp, printer.index)&&printNumber.get(j)>0) {
						
						/** lista degli id comande stampati */
						ArrayList<String> ordersPrinted = new ArrayList<>();
						// This stays -1 when no room is set, and -1 is never a printer index, so
						// only printer.index is matched in that case.
						int ordinalNumber = -1;
						if (roomId != -1) {
							// The original index is kept before printer is replaced by the room
							// printer, so items can still be matched against either number.
							ordinalNumber = printer.index; // index è ordinal number
							printer = getPrinterRoom(roomId, printer.id);
						}
						

						//se la stampante è disabilitata indico le comande come stampate comunque
						if (!printer.enabled) {
							// The items are still marked as printed, so a disabled printer does
							// not keep them pending. The continue comes before the try, so there
							// is no device to close.
							setComandaAsPrintedAnyway(printer.index);
							continue;
						}
						
						// This starts as null so the finally block closes only a device that was
						// actually opened.
						PrinterGP090 printerDevice = null;
						try {
							try {
								printerDevice = new PrinterGP090(ctx, printer);
						
								PrintableDocument pd = new PrintableDocument();
					
								// Intestazione comanda
								pd.addBlankLines(comandaLayout.numero_spazi_header);
								pd.presetFormat(new int[] { 4, 8 });
								int align = 9;
								if (comandaLayout.allineamento_header == 1) {
									align = 10;
								} else if (comandaLayout.allineamento_header == 2) {
									align = 11;
								}
					
								pd.addLine(Utils.getDateTimeString(false),
										new int[] { comandaLayout.dimensione_data_ora, align });
								
								String stampante = printer.name;
								// When the printer has no name, the slip uses the label plus the
								// index, for example "<uscita> 3".
								if (stampante == null || printer.name.length()==0)
									stampante = ctx.getString(R.string.uscita)+" "+printer.index;
						
								pd.addLine(stampante,
									new int[] { comandaLayout.dimensione_stampante_destinazione, align });
								
								pd.addLine(ctx.getString(R.string.preorder),
										new int[] { comandaLayout.dimensione_progressivo, align });
								String tavolo;
								if (!conto.isCustomer() && !conto.isTakeAway()) {
									tavolo = ctx.getString(R.string.table) + " "
											+ conto.getTableDescription();
									if (specifyRoom != null) {
										tavolo += " - " + specifyRoom;
									}
								} else
									tavolo = ctx.getString(R.string.customer) + " "
											+ conto.getTableDescription();
								pd.addLine(
										tavolo,
										new int[] { comandaLayout.dimensione_tavolo,
												8, align });
								pd.addBlankLines(1);
								//stampa informazioni operatore
								int max_len=20;
								// The operator name is cut to at most 20 characters; a
								// 25-character name prints only its first 20.
								int op_len = user.getName().length();
								if(op_len>max_len)
									op_len=max_len;
								pd.addLine(ctx.getString(R.string.operator)+": "+user.getName().substring(0, op_len), comandaLayout.dimensione_operatore);
								// stampa coperti
								if (conto.nPersone > 0) {
									pd.addLine(
											PrintUtils.getSeparatorLine('-'),
											0);
									pd.addLine(
											ctx.getString(R.string.customers)
													.toUpperCase()
													+ ": " + conto.nPersone,
											new int[] {
													comandaLayout.dimensione_coperti,
													9 });
								}
					
								// linea intestazione prodotti comanda
								pd.addBlankLines(1);
								if (cp.comandaItem.size() > 0) {
									String phase_name = Static.getPrintablePhaseName(cp.index);
									// Only the first item of the phase decides the heading style
									// when sendFirstPrintAll is set.
									if(sendFirstPrintAll && cp.comandaItem.get(0).item.phaseId == 1)
									{
										pd.addLine(phase_name, new int[] { 6, 4 });
										pd.appendFormat(7);
									}else
										pd.addLine(phase_name, 4);
									pd.addBlankLines(1);
								}
					
								// stampa di ogni prodotto consumato
								float toPrint = 0;
									for (int i = 0; i < cp.comandaItem.size(); i++) {
										ComandaData current_cmdData = cp.comandaItem.get(i);
										ComandaData.ComandaDataItem current_cmdItem = current_cmdData.item;
										boolean primary_print = Utils.arrayIndexOf(
												current_cmdItem.printerId,
												printer.index) != -1
												|| Utils.arrayIndexOf(
														current_cmdItem.printerId,
														ordinalNumber) != -1;
										boolean secondary_print = Utils.arrayIndexOf(
												current_cmdItem.secondaryPrinterId,
												printer.index) != -1
												|| Utils.arrayIndexOf(
														current_cmdItem.secondaryPrinterId,
														ordinalNumber) != -1;
										// controllo su printSendStatus
										if ((primary_print || secondary_print)
												&& current_cmdItem.printerSendStatus != 2) {
											int dimensione_descrizione;
											// Primary lines use the layout size, and
											// secondary-only lines use size 0.
											if (primary_print)
												dimensione_descrizione = comandaLayout.dimensione_descrizione;
											else if (secondary_print)
												dimensione_descrizione = 0;
											else
												dimensione_descrizione = 2;
												
												String strToPrint = current_cmdData.quantity + " x "
														+ current_cmdItem.descr;
												// When sendFirstPrintAll is set, only phase 1 items
												// are recorded as printed.
												if (!sendFirstPrintAll || current_cmdItem.phaseId == 1){
													ordersPrinted.add(current_cmdItem.comandaIds);
												}
												if (comandaLayout.stampa_prezzi && !fixedMenuExists) {
													double price = 0;
													// Weight sales are rounded to cents. For example,
													// 0.355 × 12.00 = 4.26 gives 426 / 100 = 4.26.
													if (current_cmdItem.saleMeasure > 0) // vendita a peso
														price = Math.round((current_cmdItem.quantitySold
																* current_cmdItem.cost * 100))
																/ 100f;
													else
														price = current_cmdItem.unitaryCost * current_cmdData.quantity;
													// toPrint is never reset inside the item loop, so
													// each subtotal covers every product and variant
													// printed so far on this slip.
													toPrint += price;
													strToPrint = PrintUtils.getTwoInOneLinePrintable(
															strToPrint, Utils.formatPrice(Double.valueOf(price)));
												}
												pd.addLine(strToPrint, dimensione_descrizione);
					
												// descrizione secondaria
												if (current_cmdItem.secondaryDescr != null
														&& current_cmdItem.secondaryDescr.length() > 0
														&& !current_cmdItem.secondaryDescr
																.equals("null"))
													pd.addLine("   "
															+ current_cmdItem.secondaryDescr,
															comandaLayout.dimensione_descrizione_secondaria);
												if (current_cmdItem.saleMeasure > 0) // vendita a peso
												{
													String[] saleMeasuresStr = ctx.getResources()
															.getStringArray(R.array.sale_measures);
													String stauts = String.format("   (%.3f %s",
															current_cmdItem.quantitySold,
															saleMeasuresStr[current_cmdItem.saleMeasure]);
													if (comandaLayout.stampa_prezzi
															&& !fixedMenuExists) {
														stauts += " * "
																+ Utils.formatPriceWithCurrency(Float
																		.valueOf(current_cmdItem.cost))
																+ "/"
																+ saleMeasuresStr
																		[current_cmdItem.saleMeasure];
													}
													stauts += ")";
													pd.addLine(stauts,
															dimensione_descrizione);
												}
												if (current_cmdItem.note != null
														&& current_cmdItem.note.length() > 0)
													pd.addLine("   " + current_cmdItem.note,
															comandaLayout.dimensione_nota);
					
												// stampa varianti
												for (int i2 = 0; i2 < current_cmdItem.variant
														.size(); i2++) {
													ComandaData.ComandaVariantItem vi = current_cmdItem.variant
															.get(i2);
													String var_line = "   ";
													if (vi.type1 == 1) {
														if (vi.type2 == 0)
															var_line += "-";
														else if (vi.type2 == 1)
															var_line += "+";
													}
													// A quantity of 1 is not printed; for example, "2 "
													// is prepended only when the quantity is 2 or more.
													var_line += (vi.quantity==1?"":(vi.quantity + " "))+vi.descr;
													if (comandaLayout.stampa_prezzi
															&& !fixedMenuExists
															&& vi.cost != 0) {
														// The variant cost is added as it is, without
														// multiplying by the variant or product quantity.
														toPrint += vi.cost;
														var_line = PrintUtils
																.getTwoInOneLinePrintable(
																		var_line,
																		Utils.formatPrice(Double
																				.valueOf(vi.cost)));
													}
					
													pd.addLine(var_line,
															dimensione_descrizione);
					
													// stampa descrizione seconda della
													// variante
													if (vi.second_descr != null
															&& vi.second_descr.length() > 0
															&& !vi.second_descr.equals("null"))
													pd.addLine(
																"       (" + vi.second_descr + ")",
																comandaLayout.dimensione_descrizione_secondaria);
												}

												// subtotale e totale conto dopo il prodotto
												if (comandaLayout.stampa_prezzi && !fixedMenuExists) {
													// The subtotal and the whole bill total are repeated
													// after every product, not once at the end.
													pd.addBlankLines(1);
													pd.addLine(PrintUtils.getTwoInOneLinePrintable(
															ctx.getString(R.string.subtotale).toUpperCase(),
															Utils.formatPrice(toPrint)),
															4);
									
													pd.addLine(
															PrintUtils.getTwoInOneLinePrintable(ctx
																	.getString(R.string.total).toUpperCase(),
																	Utils.formatPrice(Double.valueOf(conto
																			.calcBillAmount()))),
															4);
												}
										}
									}
									pd.addBlankLines(1);
									pd.addSeparator();
									pd.addBlankLines(1);

									// righe addizionali, precedute da una riga vuota
									boolean blankAdded = false;
									for (int i = 0; i < comandaLayout.righe_addizionali.length; i++) {
										if (comandaLayout.righe_addizionali[i] != null
												&& comandaLayout.righe_addizionali[i].length() > 0) {
											// Exactly one blank line goes before the first
											// non-empty additional line; empty or null entries add
											// nothing.
											if (!blankAdded) {
												pd.addBlankLines(1);
												blankAdded = true;
											}
											pd.addLine(comandaLayout.righe_addizionali[i], 10);
										}
									}
									pd.addBlankLines(comandaLayout.numero_spazi_footer);

									// print & cut
									printerDevice.print(pd);
									printerDevice.cut();
									
									// cicalino, se abilitato per la stampante
									if (printer.beep) {
										// The beep sounds only after a successful print and cut.
										printerDevice.beep();
									}
									
									if(cp.index == phase_ind_precedente){
										String[] querySplitted;
										for(int i2 = 0; i2 < ordersPrinted.size(); i2++){
											// comandaIds holds a comma-separated id list, which is
											// rebuilt as "(a,b,c)" for the SQL IN clause.
											querySplitted = ordersPrinted.get(i2).split(",");
											StringBuilder query = new StringBuilder("(");
											for(int i3 = 0; i3 < querySplitted.length; i3++){
												if(i3 > 0)
													query.append(",");
												query.append(querySplitted[i3]);
											}
											query.append(")");
											ContentValues cv = new ContentValues();
											// Status 2 matches the printerSendStatus value that
											// the item loop skips.
											cv.put("comanda_sent", 2);
											Static.updateDB("comanda", cv, "_id in " + query);
											cv.clear();
										}
									}
							} catch (IOException e) {
								// Print errors are only logged, and the loop moves on to the next
								// printer.
								e.printStackTrace();
							} catch (PrinterStatusException e) {
								e.printStackTrace();
							}
						} finally {
							// a fine comanda chiudo la stampa
							if (printerDevice != null) {
								try {
									// The device is closed whether printing succeeded or failed.
									printerDevice.close();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (PrinterStatusException e) {
									e.printStackTrace();
								}
							}
						}
					}
			}
			// This runs after every printer has been handled, once for each phase that passed the
			// index filter.
			setUninitializedAsPrintedForPhase(cp);
		}
		
	}

}
