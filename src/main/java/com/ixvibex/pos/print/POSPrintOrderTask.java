/*
 * Prints kitchen order slips for a bill on a background task, then builds printer warning dialogs
 * once it finishes. doInBackground obtains the order number, from the public field or from the
 * server, and passes control to printOrder. printOrder appends the till name and picks the
 * referenced document label. It then prints an optional summary slip on the summary printer,
 * followed by one slip per configured output device that is the primary target of at least one
 * item. Print and close failures are collected as deduplicated warnings, and onPostExecute turns
 * each into a dialog with a retry action that starts a fresh task.
 */
package com.ixvibex.pos.print;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ProgressiveNumber;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.IOException;
import java.util.ArrayList;

public class POSPrintOrderTask extends DialogAsynkTask {

	/**
	 * Must be an Activity: the constructor casts it to Activity for the progress dialog, so any
	 * other Context throws ClassCastException.
	 */
	Context ctx;
    POSBillItemList billList;
    int status = 0;
    private String progressivoScontrino;
    private int docType = 0;
    /**
     * Callers may set this before execution to skip the server request. Once printOrder runs it
     * also carries the till name suffix, so it is not a bare number afterwards.
     */
    public String progressivoComanda = "";
    String pagerId = null;
    String tableOrCustomerName = null;
    Operator operator;
    /**
     * Layout options read throughout printing: header data, alignment, font sizes, prices, item
     * separators, piece count, extra footer lines and header/footer spacing.
     */
    ComandaLayout comandaLayout = new ComandaLayout();

    /**
     * Output devices iterated by print; each device's index is matched against the printer index
     * arrays of the bill items.
     */
    DeviceList printerSet;
        
    /**
     * One problem to report, pairing a status code with a printer name. Codes 1 and 2 come from
     * PrinterStatusException; 3 is used for I/O failures and for the server connection error.
     */
    public class PrintWarning
    {
    	public String name;
        public int status;
    	
    	PrintWarning(int status, String name) {
    		this.name = name;
    		this.status = status;
    	}
    }
    
    /**
     * Filled during doInBackground and read in onPostExecute; addWarning keeps it free of
     * duplicates.
     */
    public ArrayList<PrintWarning> warnings;

    /**
     * @param docType - tipo di documento da segnalare come riferimento alla comanda
     * @param dragList - array di items e varianti
     */
    public POSPrintOrderTask(Context ctx, int docType, String progressivoDoc, String pagerId, String customerName, POSBillItemList dragList, Operator op) {
    	this.ctx = ctx;
        this.operator = op;
        this.billList = dragList;
        this.progressivoScontrino = progressivoDoc;
        this.pagerId = pagerId;
        this.tableOrCustomerName = customerName;
        this.docType = docType;
        // The wait and sending-order messages are handed to init before the background work
        // starts.
        init((Activity) ctx, ctx.getString(R.string.wait), ctx.getString(R.string.sending_order));
        printerSet = new DeviceList(3);
        // Starts empty for each task, so a retried task collects its own warnings.
        warnings = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void ...params) {
		// When a progressive is already set the order prints at once; otherwise it is fetched from
		// the server and printing happens only inside the success callback, so when no number comes
		// (error answer, no answer or timeout) nothing is printed and a warning offers the retry.
		if(progressivoComanda != null && progressivoComanda.length() != 0)
			printOrder();
		else {
			ServerAccountsAPIClient client = new ServerAccountsAPIClient(ctx);
			// richiede il progressivo comanda al server e stampa alla risposta
			client.getProgressivoComanda((response, result) -> {
										// The success response is expected to carry a
										// ProgressiveNumber. Its int becomes the order number text
										// before printing, so the header shows the server's value.
										int comanda = ((ProgressiveNumber) result.getResponseData()).getProgressive();
										progressivoComanda = Integer.toString(comanda);
										printOrder();
									},
									(response) -> Log.d("POSPrintOrderTask", "onError"),
									2, false);
			if (progressivoComanda == null || progressivoComanda.length() == 0)
				addWarning(new PrintWarning(3, ctx.getString(R.string.ERRORE_DI_CONNESSIONE_CON_IL_SERVER)));
		}
    	return null;
    }
    
    private void printOrder()
    {
    	// aggiunta nome cassa alla comanda
		progressivoComanda += " (" + comandaLayout.nominativo_cassa + ")";
    	
    	// Only docType 1 selects the invoice label; 0, 3, 4, 15 and any unlisted value keep the
    	// receipt label set here.
    	String documentoRiferito = ctx.getString(R.string.scontrino);
		switch(docType)
		{
			case 4: {
				documentoRiferito = ctx.getString(R.string.scontrino);
				break;
			}
			case 3: {
				documentoRiferito = ctx.getString(R.string.scontrino);
				break;
			}		
			case 15: {
				documentoRiferito = ctx.getString(R.string.scontrino);
				break;
			}		
			case 0: {
				documentoRiferito = ctx.getString(R.string.scontrino);
				break;
			}
			case 1: {
				documentoRiferito = ctx.getString(R.string.fattura);
				break;
			}
		}

		// Both slips are built while holding the bill list's monitor, so other code synchronizing
		// on the same list waits until both are done. The summary, when its printer exists and is
		// enabled, always comes before the per-device slips.
		synchronized (billList) {			
			DeviceList.Device summary = DeviceList.getStampanteRiepiloghi();
			if(summary != null && summary.enabled) 
				printRiepilogo(documentoRiferito, summary);
			print(documentoRiferito);

		}
    }

    /**
     * Counts bill lines, not quantities, whose primary printers include printerIndex, skipping
     * ITEM_RESO lines. For example, three lines routed to printer 2, one of them ITEM_RESO, give
     * 2.
     */
    int getNumberOfPrimaryPrints(int printerIndex)
    {
    	int count = 0;
    	POSBillItem i;
    	for(int num = 0; num < billList.size(); num++) {
    		i = billList.get(num);
    		if(i.itemType == POSBillItemList.ITEM_RESO)
    			continue;
    		int[] primaryPrinters = i.getPrimaryPrinters();
       		if(Utils.arrayIndexOf(primaryPrinters, printerIndex) != -1)
    			count++;
    	}
    	return count;
    }
    
    /**
     * Builds and sends one slip per device. Every failure is turned into a warning, so one broken
     * printer does not stop the later devices.
     */
    private void print(String documentoRiferito)
    {
    	// cicla le eventuali diverse stampanti
    	int i;
    	
		// calcola prima quali sono le stampanti che dovranno stampare qualcosa
		ArrayList<Integer> l = new ArrayList<Integer>();
    	// Primary counts are computed for all devices first. A device that is only a secondary
    	// target for every item prints nothing.
    	for(i = 0; i < printerSet.size(); i++)
			l.add(getNumberOfPrimaryPrints(printerSet.get(i).index));
		
		for(i = 0; i < printerSet.size(); i++) {
			DeviceList.Device device = printerSet.get(i);
			// solo se si deve stampare qualcosa e la stampante è abilitata
			if( l.get(i) <= 0 || device.enabled == false)
				continue;
			PosPrinter printer = null;
			try {
				int j = 0;
				int intestionAlignment;
				printer = PosPrinterUtils.getPosPrinter(ctx, device);
				PrintableDocument doc = new PrintableDocument();
				doc.addBlankLines(comandaLayout.numero_spazi_header);
				doc.presetFormat(new int[]{4, 8, 9});
				// allineamento header
				intestionAlignment = 9;
				// Header alignment code starts at 9 and becomes 10 for ALIGNMENT_CENTER or 11 for
				// ALIGNMENT_RIGHT. It is reused for the date, destination, order and table lines.
				if(comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_CENTER) intestionAlignment = 10;
				else if(comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_RIGHT) intestionAlignment = 11;
				if(comandaLayout.stampa_dati_intestazione)
				{
					doc.addLine(Utils.getDateTimeString(false), new int[]{comandaLayout.dimensione_data_ora, intestionAlignment});
					String printerName = device.name;
					// An unnamed device is labelled with the output word plus its index, e.g.
					// index 2 becomes that word followed by " 2".
					if( printerName == null || printerName.length() == 0 )
						printerName = ctx.getString(R.string.uscita) + " " + device.index;
					doc.addLine(printerName, new int[]{comandaLayout.dimensione_stampante_destinazione, intestionAlignment});
					doc.addLine(ctx.getString(R.string.order) + " " + progressivoComanda, new int[]{comandaLayout.dimensione_progressivo, intestionAlignment});
				}
				// The reference and tallon lines appear only when a document number was given.
				// Tallons are limited to items whose primary printers include this device.
				if (progressivoScontrino != null)
				{
					doc.addLine("REF. " + documentoRiferito + " " + progressivoScontrino, 0);
					String tallons = getTallons(device.index);
					if(tallons.length() > 0)
						doc.addLine(ctx.getString(R.string.tallon).toUpperCase() + " " + tallons, 4);
					doc.addBlankLines(1);
				}
				if(tableOrCustomerName != null)
                    doc.addLine(tableOrCustomerName, new int[]{comandaLayout.dimensione_tavolo, 8, intestionAlignment});
				
				// nome operatore
				j = operator.getName().length();
				// Operator names are cut to 20 characters, e.g. a 25-character name prints only
				// its first 20.
				if(j > 20)
					j = 20;
				doc.addLine(ctx.getString(R.string.operator)+ ": " + operator.getName().substring(0, j), comandaLayout.dimensione_operatore);

				doc.addBlankLines(1);
				
				// Per-slip accumulators: totalPriceOrder sums the line and variant costs shown on
				// this slip, and printedItems sums quantities of primary lines only.
				float totalPriceOrder = 0;
		        int printedItems = 0;
				for(j=0; j < billList.size(); j++) {
					POSBillItem item = billList.get(j);
					int[] primaryPrinters = item.getPrimaryPrinters();
					int[] secondaryPrinters = item.getSecondaryPrinters();
					int itemType = item.itemType;
					// Flags are 1 when this device appears in the item's primary or secondary
					// list. ITEM_RESO lines are excluded from both, so they never print here.
					int stampanti_primarie = 0;
					// tutti tranne i rows di sezione
					if( itemType != POSBillItemList.ITEM_RESO && Utils.arrayIndexOf(primaryPrinters, device.index) != -1 )
						stampanti_primarie = 1;
					int stampanti_secondarie = 0;
					if(item.itemType != POSBillItemList.ITEM_RESO && Utils.arrayIndexOf(secondaryPrinters, device.index) != -1)
						stampanti_secondarie = 1;
					// se l'item è destinato alla stampante corrente
					if(stampanti_primarie != 0 || stampanti_secondarie != 0)
					{
						// Primary lines use the configured description size; secondary-only lines
						// use size 0, so the copy sent to a secondary printer looks different.
						int itemSize = 0;
						if(stampanti_primarie != 0)
							itemSize=comandaLayout.dimensione_descrizione;
						else if(stampanti_secondarie != 0)
							itemSize=0;
						else
							itemSize=4;

						String itemName = "";

						// calcola il nome descrizione
						itemName += item.itemQuantity;
						itemName += " x ";
						itemName += item.itemName;

						// Only primary lines add to the piece count, so a slip that also shows
						// secondary items reports fewer pieces than lines.
						if(stampanti_primarie != 0)
						{
		                    printedItems += item.itemQuantity;
						}
						if(comandaLayout.stampa_prezzi)
						{
                            // Line cost is unit price times quantity, e.g. 2.50 x 3 gives 7.50,
                            // shown right-aligned on the same line as the description.
                            float cost = item.getItemPrice()*item.itemQuantity;
                            totalPriceOrder += cost;
                            itemName = PrintUtils.getTwoInOneLinePrintable(itemName, Utils.formatPrice(cost));
						}
						doc.addLine(itemName, itemSize);

                        // descrizione secondaria
                        if (item.getSecondaryName() != null && item.getSecondaryName().length() > 0 && !item.getSecondaryName().equalsIgnoreCase("null")) {
                            itemName = "   " + item.getSecondaryName();
                            doc.addLine(itemName, comandaLayout.dimensione_descrizione_secondaria);
                        }

						// se è una vendita a quantità indetermineta (float)
		                if(item.itemSaleMeasure > 0) {
							// A positive sale measure indexes the sale_measures array and prints
							// the sold amount with three decimals, e.g. 1.250 plus that unit name.
							String[] sale_measures = ctx.getResources().getStringArray(R.array.sale_measures);
		                    itemName = String.format("   (%.3f %s)", item.itemQuantitySold, sale_measures[item.itemSaleMeasure]);
		                	doc.addLine(itemName, itemSize);
		                }

						// dettaglio: varianti
						for(int k = 0; k < item.variantList.size(); k++)
						{
							String itemVariants = "   ";
							// Variant type 0 gets a minus sign and type 1 a plus; other types get
							// no sign.
							if(item.variantList.getType(k) == 0)
								itemVariants += "-";
							else if(item.variantList.getType(k) == 1)
								itemVariants += "+";
							// Quantity 1 is omitted, so only multiples show a count, e.g. "+2 "
							// before the description.
							itemVariants += (item.variantList.getQuantity(k) == 1)? "" : item.variantList.getQuantity(k) + " ";
							itemVariants += item.variantList.getDescription(k);
							if(comandaLayout.stampa_prezzi)
							{
								float cost = item.variantList.getCost(k)*item.itemQuantity;
								// Variant cost scales by the item quantity. Zero-cost variants add
								// nothing and print without a price column.
								if(cost != 0)
                                {
                                    totalPriceOrder += cost;
                                    itemVariants = PrintUtils.getTwoInOneLinePrintable(itemVariants, Utils.formatPrice(cost));
                                }
							}
		                    doc.addLine(itemVariants, itemSize);
		                    // descrizione secondaria
		                    if(item.variantList.getSecondaryDescription(k) != null && item.variantList.getSecondaryDescription(k).length() > 0 && !item.variantList.getSecondaryDescription(k).equals("null"))
		                    {
		                    	String secName = "       (" + item.variantList.getSecondaryDescription(k) + ")";
			                    doc.addLine(secName, comandaLayout.dimensione_descrizione_secondaria);
		                    }
						}
		                // nota varianti
		                if(item.itemNote != null && item.itemNote.length() > 0) {
		                    String note = "   " + item.itemNote;
	                        if(stampanti_primarie != 0)
	                            doc.addLine(note, comandaLayout.dimensione_nota);
	                        else
	                            doc.addLine(note, 0);
			            }
						// Any separator mode above NONE adds something after each printed item: a
						// dash line for ITEM_SEPARATOR_DASH, otherwise a blank line.
						if( comandaLayout.separatore_item > ComandaLayout.ITEM_SEPARATOR_NONE && (stampanti_primarie!=0 || stampanti_secondarie!=0) )
						{
							if(comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_DASH)
								doc.addSeparator();
							else
								doc.addBlankLines(1);
						}
					}
				} // end for


                // prezzo
				if(comandaLayout.stampa_prezzi)
                {
                    doc.addBlankLines(1);
				String totalString = ctx.getString(R.string.total).toUpperCase();
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(totalString,
																Utils.formatPrice(totalPriceOrder)),
							4);
                }
				if(comandaLayout.stampa_numero_pezzi)
				{
					// A dash line precedes the piece count only when items were not already
					// separated or a total was printed above.
					if(comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_NONE || comandaLayout.stampa_prezzi)
						doc.addLine(PrintUtils.getSeparatorLine('-'), 0);
			        String itemString = Integer.toString(printedItems) + " ";
					itemString += ctx.getString(R.string.items);
					doc.addLine(itemString, comandaLayout.dimensione_numero_pezzi);
				}
				if(pagerId != null)
				{
					String pagerString = "--- " + ctx.getString(R.string.pager).toUpperCase() + ": " + pagerId + " ---";
					doc.addLine(pagerString, new int[]{4, 10});
				}
				// Ensures exactly one blank line before the first non-empty extra footer line,
				// however many follow.
				boolean blankLineAdded = false;
				for(j=0; j < comandaLayout.righe_addizionali.length; j++)
				{
					// se una delle righe non è vuota
					if(comandaLayout.righe_addizionali[j] != null && comandaLayout.righe_addizionali[j].length() > 0) {
						if (!blankLineAdded) {
							doc.addBlankLines(1);
							blankLineAdded = true;
						}
						doc.addLine(comandaLayout.righe_addizionali[j], 10);
					}
				}
				doc.addBlankLines(comandaLayout.numero_spazi_footer);
				// Cut and the optional beep are sent only after the whole slip printed without an
				// exception.
				printer.print(doc);
                printer.cut();
                if(device.beep) {
                    printer.beep();
                }

            } catch (IOException e) {
                // error
                addWarning(new PrintWarning(3, device.name));
            } catch (PrinterStatusException e) {
                addWarning(new PrintWarning(e.printerStatus, device.name));
            } finally {
                // The printer is closed even after a failure. Close errors become warnings too,
                // and addWarning drops one identical to a print error already recorded.
                if (printer != null)
                    try {
                        printer.close();
                    } catch (IOException e) {
                        addWarning(new PrintWarning(3, device.name));
                    } catch (PrinterStatusException e) {
                        addWarning(new PrintWarning(e.printerStatus, device.name));
                    }
            }
        }
	}

	/**
	 * Builds one summary slip covering every standard article in the bill, whatever printers they
	 * are routed to. Nothing is printed if the bill has no ITEM_ARTICOLO_STANDARD line.
	 */
	private void printRiepilogo(String docRif, DeviceList.Device device)
	{		
        boolean presents = false;
        for(int i=0; i < billList.size(); i++)
            if(billList.getType(i) == POSBillItemList.ITEM_ARTICOLO_STANDARD)
                presents = true;
        if(!presents) return;

			PosPrinter printer = null;
			try {
				int j = 0;
				printer = PosPrinterUtils.getPosPrinter(ctx, device);
                PrintableDocument doc = new PrintableDocument();
        		doc.presetFormat(4);

		        if(comandaLayout.stampa_dati_intestazione)
		        {
		        	// allineamento header
		        	if(comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_CENTER) doc.presetFormat(10);
		        	else if(comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_RIGHT) doc.presetFormat(11);
		        	doc.addLine(Utils.getDateTimeString(false));
		        	doc.addLine(ctx.getString(R.string.riepilogo), 6);
					doc.appendFormat(7);

	        		doc.addLine(ctx.getString(R.string.order) + " " + progressivoComanda, 0);
		        	doc.addLine("REF. " + docRif + " " + progressivoScontrino, 0);

	        		// Uses the overload without a printer index, so the summary lists tallons of
	        		// all items.
	        		String tallons = getTallons();
	        		if(tallons.length() > 0)
	        			doc.addLine(ctx.getString(R.string.tallon).toUpperCase() + " " + tallons, 4);
		        }
		        doc.addBlankLines(1);

			// nome operatore
			int operatorNameLen = operator.getName().length();
			if(operatorNameLen > 20)
				operatorNameLen = 20;
			doc.addLine(operator.getName().substring(0, operatorNameLen));
			doc.addBlankLines(1);
			
			float totalPriceOrder = 0;
	        int printedItems = 0;
			for(j=0; j < billList.size(); j++) {
				POSBillItem item = billList.get(j);
				// Only standard article lines are summarized, all at size 4. Unlike the per-device
				// slip, notes are printed before the variants.
				int type = item.itemType;
				// solo le righe di vendita
				if(type != POSBillItemList.ITEM_ARTICOLO_STANDARD)
					continue;
		        {
		            int itemSize = 4;
		            String itemName = "";
					itemName += item.itemQuantity;
		            itemName += " x ";
					itemName += item.itemName;
		            printedItems += item.itemQuantity;
		            if(comandaLayout.stampa_prezzi)
		            {
		            	float cost = item.getItemPrice()*item.itemQuantity;
		            	totalPriceOrder += cost;
		            	itemName = PrintUtils.getTwoInOneLinePrintable(itemName, Utils.formatPrice(cost));
		            }
		            doc.addLine(itemName, itemSize);

	                // descrizione secondaria
	                if (item.getSecondaryName() != null && item.getSecondaryName().length() > 0 && !item.getSecondaryName().equalsIgnoreCase("null")) {
	                    itemName = "   " + item.getSecondaryName();
	                    doc.addLine(itemName, itemSize);
	                }

                    // se è una vendita a quantità indetermineta (float)
	                if(item.itemSaleMeasure > 0) {
						String[] sale_measures = ctx.getResources().getStringArray(R.array.sale_measures);
		                itemName = String.format("   (%.3f %s)", item.itemQuantitySold, sale_measures[item.itemSaleMeasure]);
	                	doc.addLine(itemName, itemSize);
	                }
	                // nota varianti
	                if(item.itemNote != null && item.itemNote.length() > 0) {
						doc.addLine("   " + item.itemNote, 4);
		            }
		            // dettaglio: varianti
					for(int k = 0; k < item.variantList.size(); k++)
					{
						String itemVariants = "   ";
						if(item.variantList.getType(k) == 0)
							itemVariants += "-";
						else if(item.variantList.getType(k) == 1)
							itemVariants += "+";
						itemVariants += (item.variantList.getQuantity(k) == 1)? "" : item.variantList.getQuantity(k) + " ";
						itemVariants += item.variantList.getDescription(k);
						if(comandaLayout.stampa_prezzi)
						{
							float cost = item.variantList.getCost(k)*item.itemQuantity;
							if(cost != 0)
							{
								totalPriceOrder += cost;
								itemVariants = PrintUtils.getTwoInOneLinePrintable(itemVariants, Utils.formatPrice(cost));
							}
						}
	                    doc.addLine(itemVariants, itemSize);
	                    // descrizione secondaria
	                    if(item.variantList.getSecondaryDescription(k) != null && item.variantList.getSecondaryDescription(k).length() > 0 && !item.variantList.getSecondaryDescription(k).equals("null"))
	                    {
	                    	String secName = "       (" + item.variantList.getSecondaryDescription(k) + ")";
		                    doc.addLine(secName, itemSize);
	                    }
					}
				}
			} // end for

        	if(comandaLayout.stampa_prezzi)
        	{
        	doc.addBlankLines(1);
				String totalString = ctx.getString(R.string.total).toUpperCase();
        	doc.addLine(PrintUtils.getTwoInOneLinePrintable(totalString,
                                                              Utils.formatPrice(totalPriceOrder)),
						4);
        	}

			// The summary always ends with a dash line and the piece count, regardless of the
			// layout's piece-count option.
			doc.addLine(PrintUtils.getSeparatorLine('-'), 0);

				String itemString = "" + printedItems + " ";
				itemString += ctx.getString(R.string.items);
				doc.addLine(itemString, 3);
			printer.print(doc);
			printer.cut();
			if(device.beep)
				printer.beep();

    } catch (IOException e) {
        // error
        addWarning(new PrintWarning(3, device.name));
    } catch (PrinterStatusException e) {
        addWarning(new PrintWarning(e.printerStatus, device.name));
    } finally {
    	if( printer != null )
    		try {
				printer.close();
			} catch (IOException e) {
				addWarning(new PrintWarning(3, device.name));
			} catch (PrinterStatusException e) {
				addWarning(new PrintWarning(e.printerStatus, device.name));
			}
    } 
}

    /**
     * Joins distinct tallon numbers from items whose primary printers include printerIndex, in
     * first-seen order. Items [3,5] and [5,7] give "3 - 5 - 7"; with no matches the result is
     * empty.
     */
    private String getTallons(int printerIndex) {
        ArrayList<Integer> tList = new ArrayList<>();
        String tallons = "";
        for(POSBillItem item: billList.blist) {
            if(Utils.arrayIndexOf(item.getPrimaryPrinters(), printerIndex) != -1) {
                for (int s = 0; s < item.itemTallons.size(); s++) {
                    int tallon = item.itemTallons.get(s);
                    if (tList.indexOf(tallon) == -1) {
                        // A separator is added before any tallon that is not the very first one
                        // written.
                        if (s > 0 || tallons.length() > 0)
                            tallons += " - ";
                        tallons += tallon;
                        tList.add(tallon);
                    }
                }
            }
        }
        return tallons;
    }

    /**
     * Same distinct, first-seen joining as the indexed overload, but over every item in the bill.
     */
    private String getTallons() {
        ArrayList<Integer> tList = new ArrayList<>();
        String tallons = "";
        for(POSBillItem item: billList.blist) {
            for (int s = 0; s < item.itemTallons.size(); s++) {
                int tallon = item.itemTallons.get(s);
                if (tList.indexOf(tallon) == -1) {
                    if (s > 0 || tallons.length() > 0)
                        tallons += " - ";
                    tallons += tallon;
                    tList.add(tallon);
                }
            }
        }
        return tallons;
    }

	@Override
	protected void onPostExecute(Void result) {
		// Called first, before any warning dialog is created.
		terminate();
		
        // printer warning handler
    	for(int pw = 0; pw < warnings.size(); pw++)
    	{
    		int err = warnings.get(pw).status;
    		String printerName = warnings.get(pw).name;
    		String printerWarning = "";
	        // Maps the status to text: 3 not connected, 1 open, 2 without paper. Any other code
	        // leaves the warning text empty, so the message holds only the printer name.
	        switch(err) {
	            case 3 : {
	            	printerWarning = ctx.getString(R.string.not_connected);
	            	break;
	            }
	            case 1 : {
	            	printerWarning = ctx.getString(R.string.open);
	            	break;
	            }
	            case 2 : {
	            	printerWarning = ctx.getString(R.string.without_paper);
	            	break;
	            }
	    	}
	    	try {
	    		// Builds one dialog per collected warning. Any exception while building it is
	    		// printed and the loop moves on to the next warning.
	    		CustomAlertDialog ask = new CustomAlertDialog(ctx);
	    		ask.setMessage(ctx.getString(R.string.printer)+ " "+printerName+ " "+printerWarning);
	    		ask.setIcon(R.drawable.warning_white);
	    		ask.setCancelable(true);
	    		
	        	ask.setPositiveButton(ctx.getString(R.string.close), () -> {
	        				});
				ask.setNegativeButton(ctx.getString(R.string.retry), () -> {
					// The retry task reuses the same bill, document and operator, but its order
					// number field starts empty. It therefore requests a new number from the
					// server and prints all devices again.
					POSPrintOrderTask task = new POSPrintOrderTask(ctx, docType, progressivoScontrino, pagerId, tableOrCustomerName, billList, operator);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				});
	    	} catch (Exception e) {
	            e.printStackTrace();
	        }			
    	}
		
	}
	
	/**
	 * Matches on both status and name, with null names equal only to null, and returns the first
	 * match or null.
	 */
	PrintWarning findWarning(PrintWarning w) {
		for (PrintWarning warn : warnings)
			if(warn.status == w.status && (warn.name == null ? w.name == null : warn.name.equals(w.name)))
				return warn;
		return null;
	}
    
	/**
	 * Keeps only one entry per status and printer pair, so repeated failures on the same printer
	 * show one dialog.
	 */
	void addWarning(PrintWarning w) {
		if(findWarning(w) == null)
			warnings.add(w);
	}
}
