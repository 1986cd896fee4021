package com.ixvibex.pos.print;
import android.content.Context;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.order.ComandaData;
import com.ixvibex.pos.order.ComandaPhase;
import com.ixvibex.pos.order.ComandaStruct;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.IOException;
import java.util.ArrayList;

public class OrderPrinter {
	private int roomId = -1;
	
	Context ctx = null;

	int phaseId;
	String specifyRoom = null;
	String progressivoComanda = "";
	DeviceList printerSet;
	ComandaStruct cs;
	ComandaLayout comandaLayout = new ComandaLayout();
	public ArrayList<Integer> printedRecords = new ArrayList<>();
	Conto conto;
	
	boolean asporto = false;
	int asportoType;
	boolean update = false;
	long time;
	Operator user;
	private TABooking booking;
	
	/**
	 * Prints one ticket per order item for each output device, instead of one ticket per device.
	 * Records are added to printedRecords only after the print call for that ticket returns
	 * without an exception.
	 */
	public void printSeparate() {
		final boolean hasMenu = hasMenu();
		final boolean stampaPrezzi = comandaLayout.stampa_prezzi && !hasMenu;
		ArrayList<Integer> toPrintCounts = new ArrayList<>();
		for(int i=0;i<printerSet.size();i++)
			toPrintCounts.add(getNumberOfPrimaryPrints(printerSet.get(i).index));
		
		for (int p = 0; p < printerSet.size(); p++) {
			// index of the configured printer when it is mapped to a room printer, else -1
			int printerIndex = -1;
			float totale = 0;
			DeviceList.Device pr = printerSet.get(p);
			// An output is skipped when it has nothing for this phase or its primary print count
			// is zero or less. The counts are worked out for every output before any printing
			// starts.
			if (!anyToPrintForPhase(pr.index) || toPrintCounts.get(p) <= 0)
				continue;
			ComandaData.ComandaDataItem coid;
			PosPrinter printer = null;
			ArrayList<String> recordsToAddIfPrintSucceeds = new ArrayList<String>();
			// With a room set, the configured output is swapped for the room's printer, and the
			// original index is kept in printerIndex. Items are then matched against either index.
			if(roomId!=-1) {
				printerIndex = pr.index;
				pr = getPrinterRoom(roomId, pr.id);
			}
			// On a disabled printer the items are still marked as printed and nothing is sent, so
			// they are not queued again.
			if (pr.enabled == false) {
				setComandaAsPrintedAnyway(pr.index);
				continue;
			}
			// try the printing
			try {
				printer = PosPrinterUtils.getPosPrinter(ctx, pr);	// may throw IOException
				
				// loop on phases, then on items
				for (int k = 0; k < cs.phases.size(); k++) {
					ComandaPhase fase = cs.phases.get(k);
					fase.sort();
					for (int y=0; y < fase.comandaItem.size(); y++) {
						ComandaData cdx = fase.comandaItem.get(y);
						coid = cdx.item;

						{
							PrintableDocument pd = new PrintableDocument();
							int nRighe = 0;
							nRighe = comandaLayout.numero_spazi_header;
							// spazi iniziali
							pd.addBlankLines(nRighe);
							// pass preset format to printable document
							pd.presetFormat(new int[]{4, 8});
							// Header setting 1 maps to alignment 10, 2 maps to 11, and any other
							// value maps to 9.
							int alignment = (comandaLayout.allineamento_header == 1) ? 10 : ((comandaLayout.allineamento_header == 2) ? 11 : 9);
							
							{
								// stampa nominativo uscita
								if (comandaLayout.separa_item || conto.isTakeAway()) {
									String text;
									if (pr.name != null && pr.name.length() != 0)
										text = pr.name;
									else
										text = ctx.getString(R.string.uscita) + " " + pr.index;
										
									if (asporto)
										pd.addLine(Utils.getDateTimeString(time), comandaLayout.dimensione_data_ora, alignment);
									else {
										pd.addLine(Utils.getDateTimeString(false), comandaLayout.dimensione_data_ora, alignment);
									}
									pd.addLine(text, comandaLayout.dimensione_stampante_destinazione, alignment);

									if(update) {
										pd.addLine(ctx.getString(R.string.updatesOrder), 6);
									}
									
									// stampa numero comanda (o Comanda)
									pd.addLine(ctx.getString(R.string.order) + " " +
                                            progressivoComanda,
											comandaLayout.dimensione_progressivo, alignment);

									if ( !comandaLayout.nominativo_cassa.isEmpty()) {
										pd.addLine(
                                                comandaLayout.nominativo_cassa,
                                                comandaLayout.dimensione_cassa, 8, alignment);
									}
								}

								if(asporto) {
									pd.addLine(ctx.getString((asportoType == 0) ? R.string.delivery_at_shop : R.string.delivery_at_home));
								}
								
								// print table name / customer name
								if ( conto.isCustomer() || conto.isTakeAway() ) {
									pd.addLine(ctx.getString(R.string.customer) + " " + conto.getTableDescription(), comandaLayout.dimensione_tavolo, 8, alignment);
								}
								else {
									String tableDescription = ctx.getString(R.string.table) + " " + conto.getTableDescription();
									if(specifyRoom!=null)
										tableDescription+=" - "+specifyRoom;
									pd.addLine(tableDescription, comandaLayout.dimensione_tavolo, 8, alignment);
								}
								
								//TAKE AWAY ADDRESS
								if(asporto && asportoType==1 && booking!=null) {
									pd.addLine(ctx.getString(R.string.address));
									pd.addLine(booking.deliveryAddressStreet);
									pd.addLine(booking.deliveryAddressCity);
								}
							}

							// operator
							pd.addBlankLines(1);
							// The operator name is cut to at most 20 characters. A 25-character
							// name keeps its first 20.
							pd.addLine( ctx.getString(R.string.operator) + ": " +
											user.getName().substring(0, user.getName().length() > 20 ? 20 : user.getName().length()),
									comandaLayout.dimensione_operatore );

							// print number of customers if more than 0
							if ( conto.nPersone > 0 ) {
								pd.addLine( PrintUtils.getSeparatorLine('-'), 0 );
								pd.addLine( ctx.getString(R.string.customers).toUpperCase() + ": " + conto.nPersone,
										comandaLayout.dimensione_coperti, 9 );
							}

							pd.addBlankLines(1);
							// stampa singolo articolo nella comanda
							boolean p1 = Utils.arrayIndexOf(coid.printerId, pr.index) != -1 || Utils.arrayIndexOf(coid.printerId, printerIndex) != -1;
							boolean p2 = Utils.arrayIndexOf(coid.secondaryPrinterId, pr.index) != -1 || Utils.arrayIndexOf(coid.secondaryPrinterId, printerIndex) != -1;

							if (p1 || p2) {
								if (phaseId==-1 || coid.phaseId==phaseId) {

									if (isPrintRequested(coid)) {

										// Items with send status 2 get no body. The same check
										// further down also skips the print call.
										if (coid.printerSendStatus != 2) {
											pd.addSeparator();

											pd.addBlankLines(1);
											// dimensione riga: descrizione per la stampa primaria, 0 per la secondaria
											int riga = p1 ? comandaLayout.dimensione_descrizione : (p2 ? 0 : 2);

											// aggiunge quantità e descrizione articolo
											String descrizione = "" + cdx.quantity + " x " + coid.descr;

											// se stampa un terminale primario
											if (p1) {
												// record ids to mark as printed once the print succeeds
												recordsToAddIfPrintSucceeds.add(coid.comandaIds);
											}
											// add price to total
											if (stampaPrezzi) {
												// Weighed items use quantitySold times cost, rounded
												// to cents. For example, 0.333 × 4.50 = 1.4985,
												// which becomes 1.50. Other items use quantity times
												// unitaryCost.
												float subtotale = 0;
												if(coid.saleMeasure>0)
													subtotale = Math.round(coid.quantitySold*coid.cost * 100.0f)/100.0f;
												else
													subtotale = cdx.quantity*coid.unitaryCost;
												totale+=subtotale;
												descrizione = PrintUtils.getTwoInOneLinePrintable(descrizione, Utils.formatPrice(subtotale));
											}

											pd.addLine(descrizione, riga);

											// stampa secondaryDescr
											if (coid.secondaryDescr != null && coid.secondaryDescr.length() > 0 && !coid.secondaryDescr.equals("null") ) {
												pd.addLine("   " + coid.secondaryDescr, comandaLayout.dimensione_descrizione_secondaria);
											}

											if(coid.saleMeasure>0) {
												String[] pmlist = ctx.getResources().getStringArray(R.array.sale_measures);
												String pm = String.format("   (%.3f %s", coid.quantitySold, pmlist[coid.saleMeasure]);
												
												if(comandaLayout.stampa_prezzi && !hasMenu)
													pm+=" * "+Utils.formatPriceWithCurrency(coid.cost)+"/"+pmlist[coid.saleMeasure];

												pm+=")";
												pd.addLine(pm, riga);
											}
											
											// stampa note
											if ((coid.note != null) && ( coid.note.length() > 0 )) {
												pd.addLine( "   " + coid.note, comandaLayout.dimensione_nota );
											}

											// stampa varianti
											for (int i = 0; i < coid.variant.size(); i++) {
												ComandaData.ComandaVariantItem var = coid.variant.get(i);
												descrizione = "   ";
												if (var.type1 == 1) {
													// The variant quantity is scaled by the item
													// quantity, so 2 units with a ×2 variant print as
													// "+4". A count of 1 prints no number, and neither
													// does the separate_variants setting.
													int varQuant = var.quantity * cdx.quantity;
													
													if(var.type2 == 0)
														descrizione = "   -"+(comandaLayout.separate_variants || varQuant==1 ? "" : varQuant)+" ";
													else if(var.type2 == 1)
														descrizione = "   +"+(comandaLayout.separate_variants || varQuant==1 ? "" : varQuant)+" ";
												}
												descrizione += var.descr;

												// se ho il prezzo, allineo il testo a destra
												if (stampaPrezzi) {
													float cost = var.cost * cdx.quantity;
													// Variants with zero cost add nothing to the total
													// and keep the plain text.
													if(cost!=0) {
														totale+=cost;
														descrizione = PrintUtils.getTwoInOneLinePrintable(descrizione, Utils.formatPrice(cost));
													}
												}

												pd.addLine(descrizione, riga);
												if (var.second_descr != null && var.second_descr.length() > 0 && !var.second_descr.equals("null"))
													pd.addLine("       (" + var.second_descr + ")", comandaLayout.dimensione_descrizione_secondaria);
											}
										}
									}
								}
							}


							// totale holds only this single item's lines, while the total line is
							// the whole bill from calcBillAmount.
							if (stampaPrezzi && !hasMenu) {
								pd.addBlankLines(1);
								// faccio sottototale
								pd.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.subtotale).toUpperCase(), Utils.formatPrice(totale)), 4);
								
								double total = conto.calcBillAmount();
								// stampo totale
								pd.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.total).toUpperCase(), Utils.formatPrice(total)), 4);
							}

							pd.addBlankLines(1);

							pd.addSeparator();

							pd.addBlankLines(1);

							// one blank line before the first additional line
							boolean rigaVuotaAggiunta = false;
							for (int i=0; i<comandaLayout.righe_addizionali.length; i++) {
								if (comandaLayout.righe_addizionali[i] != null && comandaLayout.righe_addizionali[i].length() > 0) {
									if (!rigaVuotaAggiunta) {
										pd.addBlankLines(1);
										rigaVuotaAggiunta = true;
									}
									pd.addLine(comandaLayout.righe_addizionali[i], 10);
								}
							}

							// stampa alimentazione carta a fondo pagina
							pd.addBlankLines(comandaLayout.numero_spazi_footer);

							// print to printer
							if( coid.printerSendStatus != 2 ) {
								// Items with a negative progressivo build a document but never
								// send it.
								if( coid.progressivo > -1 ) {
									// se stampo
                                    if(!coid.descr.equals("") && (p1 || p2)) {
                                        // If print throws, the code jumps to the catch blocks, so
                                        // this item's ids are never added and it stays unprinted.
                                        printer.print(pd);
                                        printer.cut();

										// beep if enabled
										if ( pr.beep )
											printer.beep();

										// check if record correctly printed and needs adding to the printed records
										for(int i=0;i<recordsToAddIfPrintSucceeds.size();i++) {
											// comandaIds is a comma-separated list of ints, and
											// duplicates are skipped. A non-numeric part throws
											// NumberFormatException, which is not caught here.
											String[] strings = recordsToAddIfPrintSucceeds.get(i).split(",");
											for(int j=0;j<strings.length;j++)
											{
												int id = Integer.parseInt(strings[j]);
												if(printedRecords.indexOf(id)==-1)
													printedRecords.add(id);
											}
										}
										
										addPrinterOK(pr.name);
                                    }
								}
							}
						}
					}
				}
			} catch (IOException err) {
				// I/O failures are reported with warning code 3. Printer status errors carry their
				// own status code.
				addWarning(new PrintWarning(3, pr.name));
			} catch (PrinterStatusException e) {
				addWarning(new PrintWarning(e.printerStatus, pr.name));
			} finally {
				// try to close printer
				if (printer != null) {
					// Closing can fail too, and it gets the same warning mapping as printing.
					try {
						printer.close();
					} catch (IOException e) {
						addWarning(new PrintWarning(3, pr.name));
					} catch (PrinterStatusException e) {
						addWarning(new PrintWarning(e.printerStatus, pr.name));
					}
				}
			}
		}
		
		// This runs once after every output has been handled, even when some of them failed.
		setUninitializedAsPrintedForPhase();
	}

}
