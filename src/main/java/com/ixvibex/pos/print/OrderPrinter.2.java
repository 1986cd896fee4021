package com.ixvibex.pos.print;

import android.content.Context;
import android.text.TextUtils;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.order.ComandaData;
import com.ixvibex.pos.order.ComandaPhase;
import com.ixvibex.pos.order.ComandaStruct;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds and sends one kitchen ticket per configured printer for the current order, records which
 * comanda ids were printed, and can hand them to the server afterwards.
 */
public class OrderPrinter {
    
    /**
     * -1 means no room override; any other value makes each printer be swapped for the room's own
     * printer before printing.
     */
    private int roomId = -1;
    
    Context ctx = null;
    
    DeviceList printerSet;

    int asportoType;
    Conto conto;
    Operator user;
    long time;
    String pagerId = null;
    String specifyRoom = null;
    String orderNotes;
    ComandaStruct cs;
    int phaseId;
    String progressivoComanda = "";
    boolean sendFirstPrintAll = false;
    
    ComandaLayout comandaLayout = new ComandaLayout();	
    
    public ArrayList<Integer> printedRecords = new ArrayList<>();

    public AccountsAPIClient.OnSuccessListener success = null;
    
    private boolean printPreOrderRemainingPhases = false;

    boolean asporto = false;
	boolean update = false;

    private TABooking booking;
    
    public void print()
    {
        boolean hasMenu = hasMenu();
        ArrayList<Integer> printers = new ArrayList<>();
        
        // Primary-print counts are collected for every printer first, so the list index matches
        // printerSet and the second loop can read the count for the same position.
        for (int i = 0; i < printerSet.size(); i++) {
            printers.add(getNumberOfPrimaryPrints(printerSet.get(i).index));
        }
        
        for(int i=0; i<printerSet.size(); i++) {

               DeviceList.Device device = printerSet.get(i);
                
                // A printer is skipped when it has nothing for this phase or no item names it as
                // primary destination, so a ticket never goes out with only secondary lines.
                if (anyToPrintForPhase(device.index) && printers.get(i) > 0) {

                    ArrayList<String> jcomandaId = new ArrayList<>();

                    PosPrinter printer = null;

                    // indice della stampante originale, usato quando la stampante viene sostituita da quella della sala
                    int temp_id = -1;

                    // After the swap, device.index is the room printer's index, so the original
                    // index is kept in temp_id and items routed to either one still land on this
                    // ticket.
                    if(roomId != -1){
                        temp_id = device.index;
                        device = getPrinterRoom(roomId, device.id);
                    }

                    // A disabled printer is still marked as printed, so its items do not stay
                    // pending and come back on the next run.
                    if (!device.enabled) {
                        setComandaAsPrintedAnyway(device.index);
                        continue;
                    }

                    try {
                        String tmp;

                        // Printer is assigned inside the try so the finally block can close it
                        // even when building or sending the ticket fails.
                        printer = PosPrinterUtils.getPosPrinter(ctx, device);

                        // start printing
                        PrintableDocument comanda_ = new PrintableDocument();
                        
                        comanda_.addBlankLines(comandaLayout.numero_spazi_header);

                        comanda_.presetFormat(new int[]{4, 8});

                        int align = 9;

                        if (comandaLayout.allineamento_header == 1)
                            align = 10;
                        else if (comandaLayout.allineamento_header == 2)
                            align = 11;

                        // Take-away bills always get the header block, whatever the layout setting
                        // says.
                        if (comandaLayout.stampa_dati_intestazione || conto.isTakeAway()) {
                            // Take-away orders show the stored order time, while table orders show
                            // the current time.
                            if (asporto)
                                comanda_.addLine(Utils.getDateTimeString(time), new int[]{comandaLayout.dimensione_data_ora, align});
                            else comanda_.addLine(Utils.getDateTimeString(false), new int[]{comandaLayout.dimensione_data_ora, align});

                            tmp = device.name;
                            // Unnamed printers fall back to the output label followed by their
                            // index, so the header line is never empty.
                            if ((tmp == null) || tmp.length() == 0)
                                tmp = ctx.getString(R.string.uscita) + " " + device.index;

                            comanda_.addLine(tmp, new int[]{comandaLayout.dimensione_stampante_destinazione, align});

                            if (update)
                                comanda_.addLine(ctx.getString(R.string.updatesOrder), 6);

                            comanda_.addLine(ctx.getString(R.string.order) + " " + progressivoComanda, new int[]{comandaLayout.dimensione_progressivo, align});
                            if (!comandaLayout.nominativo_cassa.isEmpty())
                                comanda_.addLine(comandaLayout.nominativo_cassa, new int[]{comandaLayout.dimensione_cassa, 8, align});
                        }
                        
                        if (asporto) {
                            comanda_.addLine(ctx.getString(asportoType == 0 ? R.string.delivery_at_shop : R.string.delivery_at_home));
                        }
                        
                        // Get the data of the table/customer
                        String header_infos;

                        // Both customer bills and take-away bills are labelled as customer; only
                        // table bills get the table label and the optional room name.
                        if (conto.isCustomer())
                            header_infos = ctx.getString(R.string.customer) + " " + conto.getTableDescription();
                        else {
                            if(!conto.isTakeAway()) {
                                header_infos = ctx.getString(R.string.table) + " " + conto.getTableDescription();
                                if(specifyRoom != null)
                                    header_infos += " - " + specifyRoom;
                            }
                            else header_infos = ctx.getString(R.string.customer) + " " + conto.getTableDescription();
                        }

                        comanda_.addLine(header_infos, new int[]{comandaLayout.dimensione_tavolo, 8, align});

                        // The address block applies only to home delivery (asportoType 1) with a
                        // booking attached.
                        if (asporto && asportoType == 1 && booking != null) {
                            String asportoAddressCity = "";
                            String asportoAddressStreet = "";

                            // The delivery address wins whenever it has a city or a street; only
                            // when both are empty is the customer's own address used. The two
                            // fields are never mixed between sources.
                            if(!TextUtils.isEmpty(booking.deliveryAddressCity) || !TextUtils.isEmpty(booking.deliveryAddressStreet)){
                                asportoAddressCity = booking.deliveryAddressCity;
                                asportoAddressStreet = booking.deliveryAddressStreet;
                            }else{
                                asportoAddressCity = booking.customerAdressCity;
                                asportoAddressStreet = booking.customerAdressStreet;
                            }

                            if(!TextUtils.isEmpty(asportoAddressCity) || !TextUtils.isEmpty(asportoAddressStreet)) {
                                comanda_.addLine(ctx.getString(R.string.address));
                                if (!TextUtils.isEmpty(asportoAddressCity))
                                    comanda_.addLine(asportoAddressCity);
                                if (!TextUtils.isEmpty(asportoAddressStreet))
                                    comanda_.addLine(asportoAddressStreet);
                            }
                        }

                        comanda_.addBlankLines(1);

                        // print sales operator
                        String subs = "";

                        // The operator name is cut to at most 20 characters; shorter names are
                        // printed whole, so substring never goes past the end.
                        int punto = 20;
                        if (user.getName().length() <= 20) {
                            punto = user.getName().length();
                        }

                        subs = user.getName().substring(0, punto);
                        comanda_.addLine(ctx.getString(R.string.operator) + ": " + subs, comandaLayout.dimensione_operatore);

                        // print customers
                        if (conto.nPersone > 0) {
                            comanda_.addLine(PrintUtils.getSeparatorLine('-'), 0);
                            comanda_.addLine(ctx.getString(R.string.customers).toUpperCase() + ": " + conto.nPersone, new int[]{comandaLayout.dimensione_coperti, 9});
                        }

                        comanda_.addBlankLines(1);

                        if (sendFirstPrintAll) {
                            // The full-order banner is shown only when everything is sent on the
                            // first print and the order has more than one phase.
                            if (comandaLayout.invia_comanda_completa && cs.phases.size() > 1) {
                                comanda_.addLine(ctx.getString(R.string.comanda_completa), new int[]{4, 8, 10});
                                comanda_.addBlankLines(1);
                            }
                        }

                        float subTotal = 0;
                        int pezziTotali = 0;

                        for (int k = 0; k < cs.phases.size(); k++) {
                            ComandaPhase cph = cs.phases.get(k);

                            //add items to category's variable
                            cph.sort();
                            boolean phaseSeparatorDone = false;
                            for (int j = 0; j < cph.comandaItem.size(); j++) {
                                ComandaData cdata = cph.comandaItem.get(j);
                                ComandaData.ComandaDataItem cd = cdata.item;

                                boolean secondaryPrinted = false;

                                boolean primaryPrinted = false;
                                // Both the current index and temp_id are checked, so an item
                                // routed to the printer that was replaced by the room printer is
                                // still printed here.
                                if (Utils.arrayIndexOf(cd.printerId, device.index) != -1
                                        || Utils.arrayIndexOf(cd.printerId, temp_id) != -1)
                                    primaryPrinted = true;

                                if (Utils.arrayIndexOf(cd.secondaryPrinterId, device.index) != -1
                                        || Utils.arrayIndexOf(cd.secondaryPrinterId, temp_id) != -1)
                                    secondaryPrinted = true;

                                if (primaryPrinted || secondaryPrinted) {
                                        // When a single phase is requested, items from any other
                                        // phase are left out.
                                        if(phaseId != -1 && (cd.phaseId != phaseId) )
                                            continue;

                                        // Items already printed are left out, unless the first
                                        // send prints the whole order.
                                        if ( !isPrintRequested(cd) && !sendFirstPrintAll )
                                            continue;

                                        if( cd.printerSendStatus == 2 )
                                            continue;

                                        // The phase heading is written once per phase, just before
                                        // its first printed item, and only on orders with several
                                        // phases, so phases with nothing for this printer get no
                                        // heading.
                                        if (cs.phases.size() > 1 && !phaseSeparatorDone) {
                                            tmp = Static.getPrintablePhaseName(cph.index);
                                            // On a full first send, phase 1 heading gets an extra
                                            // format, marking it apart from the later phases
                                            // listed only for reference.
                                            if(sendFirstPrintAll && cd.phaseId==1){
                                                comanda_.addLine(tmp, new int[]{6, 4});
                                                comanda_.appendFormat(7);
                                            }else{
                                                comanda_.addLine(tmp, 4);
                                            }

                                            comanda_.addBlankLines(1);
                                            phaseSeparatorDone = true;
                                        }

                                        int tmpFormat;

                                        // Primary lines use the layout description size and
                                        // secondary lines use format 0.
                                        if (primaryPrinted)
                                            tmpFormat = comandaLayout.dimensione_descrizione;
                                        else if (secondaryPrinted)
                                            tmpFormat = 0;
                                        else
                                            tmpFormat = 4;

                                        // With the full order enabled on the first send, only
                                        // phase 1 items keep the primary size; later phases drop
                                        // to format 0 even on their primary printer.
                                        if (comandaLayout.invia_comanda_completa) {
                                            if (sendFirstPrintAll) {
                                                if (cd.phaseId == 1 && primaryPrinted)
                                                    tmpFormat = comandaLayout.dimensione_descrizione;
                                                else if (cd.phaseId > 1 || secondaryPrinted)
                                                    tmpFormat = 0;
                                            } else {
                                                if (isPrintRequested(cd) && primaryPrinted)
                                                    tmpFormat = comandaLayout.dimensione_descrizione;
                                                if (isPrintRequested(cd) && secondaryPrinted)
                                                    tmpFormat = 0;
                                            }
                                        }

					String k1 = ""+cdata.quantity + " x " + cd.descr; 	      
                                        if (primaryPrinted) {   
                                            // The piece count sums quantities of primary lines
                                            // only, so copies sent to a secondary printer do not
                                            // raise the total.
                                            pezziTotali += cdata.quantity;
                                        }

                                        // Only primary lines of the phase actually being sent are
                                        // recorded as printed; reference lines from later phases
                                        // on a full first send stay pending.
                                        if (primaryPrinted && (!sendFirstPrintAll || cd.phaseId == 1))
                                            jcomandaId.add(cd.comandaIds);

                                            if (comandaLayout.stampa_prezzi && !hasMenu) {
                                                float price = 0;
                                    
                                                // Items sold by measure are priced from sold
                                                // quantity times unit cost, rounded to cents, e.g.
                                                // 0.355 x 12.00 = 4.26; other items use unit cost
                                                // times count.
                                                if (cd.saleMeasure > 0) // se viene venduto in QTA o GR
                                                {
                                                    price = Math.round(cd.quantitySold * cd.cost * 100.0f) / 100.0f;
                                                } else {
                                                    price = cd.unitaryCost * cdata.quantity;
                                                }
                                                subTotal += price;
                                                k1 = PrintUtils.getTwoInOneLinePrintable(k1, Utils.formatPrice(price));
                                            }    
                                        comanda_.addLine(k1, new int[]{tmpFormat, 9});

                                        // The literal text "null" is also treated as no secondary
                                        // description.
                                        if (cd.secondaryDescr != null && cd.secondaryDescr.length() > 0 && !cd.secondaryDescr.equals("null")) {
                                            comanda_.addLine("   " + cd.secondaryDescr, comandaLayout.dimensione_descrizione_secondaria);
                                        }

                                        if (cd.saleMeasure > 0) {
                                            String[] saleMeasures = ctx.getResources().getStringArray(R.array.sale_measures);

                                            String tmp2 = String.format("   (%.3f %s", cd.quantitySold, saleMeasures[cd.saleMeasure]);

                                            if (comandaLayout.stampa_prezzi && !hasMenu)
                                                tmp2 = tmp2 + " * " + Utils.formatPriceWithCurrency(cd.cost) + "/" + saleMeasures[cd.saleMeasure];

                                            tmp2 = tmp2 + ")";
                                            comanda_.addLine(tmp2, tmpFormat);
                                        }

					float item_price = 0;

                                        for (int v = 0; v < cd.variant.size(); v++) {

                                            ComandaData.ComandaVariantItem var = cd.variant.get(v);
                                            String tmp1 = "   ";

                                            if (var.type1 == 1) {
                                                if (var.type2 == 0) {
                                                    // A quantity is shown next to the removal or
                                                    // addition sign only when it is not 1 and variants
                                                    // are not printed separately, e.g. "-2 onion" versus
                                                    // "- onion".
                                                    tmp1 += "-" + ((comandaLayout.separate_variants || var.quantity == 1) ? "" : var.quantity) + " ";
                                                } else if (var.type2 == 1)
                                                    tmp1 += "+" + ((comandaLayout.separate_variants || var.quantity == 1) ? "" : var.quantity) + " ";
                                            }   

					    k1 = tmp1 + var.descr;

				 if (comandaLayout.stampa_prezzi && !hasMenu) {
                                // Variant price is multiplied by the item quantity, and zero-cost
                                // variants get no price column.
                                item_price = var.cost * cdata.quantity;
                                 if (item_price != 0) {

                                    subTotal += item_price;
                                    k1 = PrintUtils.getTwoInOneLinePrintable(k1, Utils.formatPrice(item_price));
                                }
                            } 
					    
                                            comanda_.addLine(k1, tmpFormat);

                                            if (var.second_descr != null && var.second_descr.length() > 0 && !var.second_descr.equals("null")) {
                                                comanda_.addLine("       (" + var.second_descr + ")", comandaLayout.dimensione_descrizione_secondaria);
                                            }
                                        }
                                        if (cd.note != null && cd.note.length() > 0) {
                                            tmp = "   " + cd.note;
                                            // Notes keep the layout note size on the primary
                                            // printer and use format 0 on secondary printers.
                                            if (primaryPrinted)
                                                comanda_.addLine(tmp, comandaLayout.dimensione_nota);
                                            else comanda_.addLine(tmp, 0);
                                        }

                                        if ((comandaLayout.separatore_item > 0) && ((primaryPrinted) || (secondaryPrinted))) {
                                            if (cs.phases.size() == 1 && j != (cph.comandaItem.size()))
                                                if (comandaLayout.separatore_item == 1)
                                                    comanda_.addSeparator();
                                                else comanda_.addBlankLines(1);

                                            if (cs.phases.size() > 1 && (isPrintRequested(cd) && j != (cph.comandaItem.size())))
                                                if (comandaLayout.separatore_item == 1)
                                                    comanda_.addSeparator();
                                                else comanda_.addBlankLines(1);
                                        }
                                    }                                
                            }                           
                        }


                        if (comandaLayout.stampa_prezzi && !hasMenu) {
                            comanda_.addBlankLines(1);
                            comanda_.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.subtotale).toUpperCase(), Utils.formatPrice(subTotal)), 4);
                            // Subtotal covers only the lines on this ticket, while the total is
                            // the amount of the whole bill, so on a ticket split across printers
                            // the two can differ.
                            comanda_.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.total).toUpperCase(), Utils.formatPrice(Double.valueOf(conto.calcBillAmount()))), 4);
                        }
                        
                        if (comandaLayout.stampa_numero_pezzi) {

                            // A dashed line is added above the piece count only when items have no
                            // separators of their own or prices were printed.
                            if (comandaLayout.separatore_item == 0 || comandaLayout.stampa_prezzi == true)
                                comanda_.addLine(PrintUtils.getSeparatorLine('-'), 0);

                            tmp = ctx.getString(R.string.items);

                            comanda_.addLine(pezziTotali + " " + tmp, comandaLayout.dimensione_numero_pezzi);

                        }

                    if (orderNotes != null) {
			    comanda_.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.smart_order_client_notes),orderNotes));
                        }

                        boolean extraLinesStarted = false;
                        for (int k = 0; k < (comandaLayout.righe_addizionali.length); k++) {
                                if (comandaLayout.righe_addizionali[k] != null && (comandaLayout.righe_addizionali[k]).length() > 0) {
                                    // One blank line comes before the first non-empty extra line
                                    // only; empty entries add nothing.
                                    if (!extraLinesStarted) {
                                        comanda_.addBlankLines(1);
                                        extraLinesStarted = true;
                                    }
                                    comanda_.addLine(comandaLayout.righe_addizionali[k], 10);
                                }
                        }

                        if (pagerId != null) {
                            comanda_.addLine("--- " + ctx.getString(R.string.pager).toUpperCase() + ": " + pagerId + " ---", new int[]{4, 10});
			}

                        comanda_.addBlankLines(comandaLayout.numero_spazi_footer);
                        
                        printer.print(comanda_);
                        printer.cut();

                        if (device.beep) {
                            printer.beep();
                        }
                        
                        // Each recorded entry can hold several ids joined by commas; each one is
                        // parsed and added to printedRecords only once, even across printers. A
                        // non-numeric part would throw NumberFormatException out of print.
                        for (int i1 = 0; i1 < jcomandaId.size(); i1++) {
                            String[] id = jcomandaId.get(i1).split(",");

                            for (int j1 = 0; j1 < id.length; j1++) {
                                int val = Integer.parseInt(id[j1]);

                                if (printedRecords.indexOf(val) == -1) // se l'identifcativio della comanda non è già stata inserita
                                    printedRecords.add(val);// Aggiungi l'id della comanda alla lista di stampate
                            }

                        }

                        // ok, all finished
                        addPrinterOK(device.name);

                    } catch (IOException ie) {
                        // I/O failures are reported as warning status 3, while printer status
                        // errors pass on their own status code.
                        addWarning(new PrintWarning(3, device.name));
                    } catch (PrinterStatusException pse) {
                        addWarning(new PrintWarning(pse.printerStatus, device.name));
                    } finally {
                        if (printer != null) {
                            try {
                                // Errors while closing are reported like printing errors, so one
                                // printer's failure does not stop the loop over the others.
                                printer.close();
                            } catch (IOException ie) {
                            addWarning(new PrintWarning(3, device.name));
                            } catch (PrinterStatusException pse) {
                            addWarning(new PrintWarning(pse.printerStatus, device.name));
                        }
                        }
                    }
                }

        }
      
        // Runs after all printers are done, so items that no printer handled for this phase are
        // also marked as printed.
        setUninitializedAsPrintedForPhase();

        // When set, pre-order printing then runs starting from phase 1.
        if(printPreOrderRemainingPhases)
            printPreOrder(1);
        
    }

    /**
     * Sends the collected printedRecords for this bill and phase to the server; the result goes to
     * the success listener.
     */
    public void setPrintedItemsOnServer(int dataphaseid){

        ServerAccountsAPIClient client = new ServerAccountsAPIClient(ctx);
        client.setItemsAsPrinted(success, null, conto.contoId, printedRecords,dataphaseid);

    }
     
}
