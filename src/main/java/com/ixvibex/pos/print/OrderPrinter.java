/*
 * Builds kitchen order tickets (comande) for a bill's ComandaStruct, sends them to the configured
 * printers and tracks which order rows were printed. The constructor resolves a room for real
 * tables and then calls init, which creates the printer set and the empty warning and success
 * lists. print() renders one combined ticket per printer, while printSeparate() renders one ticket
 * per matching item. Both paths collect printed row ids in printedRecords, which
 * setPrintedItemsOnServer later sends to the server, record failures in warnings and record
 * printers that succeeded in printersOK. When enabled, print() also reloads the structure, prints
 * pre-order tickets for later phases and updates the comanda table through Static.updateDB.
 */
package com.ixvibex.pos.print;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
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
 * All print paths share the fields below. progressivoComanda is captured once, and printedRecords
 * only grows, so repeated print calls on one instance keep the ids recorded earlier.
 */
public class OrderPrinter {
 
	/**
	 * The order structure that every method walks. init replaces it, and printPreOrder reloads it
	 * in place through requery.
	 */
	ComandaStruct cs;
	/**
	 * -1 means no room mapping. Any other value is the id of the room whose description matches
	 * the bill's room, and getPrinterRoom uses it to swap each printer for that room's
	 * replacement.
	 */
	private int roomId = -1;
	/**
	 * The printers that print and printSeparate iterate; init creates it.
	 */
	DeviceList printerSet;
	Context ctx = null;

    /**
     * Printed at the foot of the combined ticket only; null leaves that line out.
     */
    String pagerId = null;
    
    /**
     * Appended to the table line after " - ". It is set only when the bill is a real table and
     * more than one room exists.
     */
    String specifyRoom = null;
	/**
	 * Text shown after the order label on each ticket. It is filled by the first
	 * anyToPrintForPhase call that finds a match.
	 */
	String progressivoComanda = "";
	/**
	 * Once this is true, later anyToPrintForPhase calls leave progressivoComanda unchanged, so
	 * every ticket from this instance shows the same number.
	 */
	boolean progressivoComandaAvailable = false;
	
    /**
     * When true, print() also lists items that are not requested for printing. Under the
     * complete-order layout, later phases print at size 0. In print and the pre-order, only phase
     * 1 rows are recorded as printed.
     */
    boolean sendFirstPrintAll = false;
    ComandaLayout comandaLayout = new ComandaLayout();
	/**
	 * Deduplicated by status and printer name through addWarning. Status 3 is used for an
	 * IOException.
	 */
	public ArrayList<PrintWarning> warnings;
	/**
	 * Names of printers that completed at least one ticket, each kept once through addPrinterOK.
	 */
	public ArrayList<String> printersOK;
	/**
	 * Order row ids counted as printed, each stored once. Both print paths and both marking
	 * helpers fill it, setPrintedItemsOnServer sends it, and init does not clear it.
	 */
	public ArrayList<Integer> printedRecords = new ArrayList<Integer>();
	/**
	 * Passed to setItemsAsPrinted; it stays null unless the caller assigns it.
	 */
	public AccountsAPIClient.OnSuccessListener success = null;

    /**
     * Set through setPrintPreOrderRemainingPhases. When true, print() ends by calling
     * printPreOrder(1).
     */
    private boolean printPreOrderRemainingPhases = false;

	/**
	 * Returns true as soon as any item in any phase has a non-null, non-empty menu id. Callers
	 * then leave out every price, subtotal and total line.
	 */
	boolean hasMenu() {
		for (int phaseIndex =0; phaseIndex<this.cs.phases.size(); phaseIndex++) {
	 		ComandaPhase currentPhase = cs.phases.get(phaseIndex);
	 		for (int itemIndex=0; itemIndex<currentPhase.comandaItem.size(); itemIndex++) {
	 			ComandaData.ComandaDataItem item = currentPhase.comandaItem.get(itemIndex).item;
	 			if(item.getMenuId() != null && !item.getMenuId().equals("")) return true;
	 		}
		}
		return false;
	}
	
	/**
	 * With asporto set, the ticket prints the supplied time and a delivery line chosen by
	 * asportoType: 0 selects the shop string and any other value the home string. The address
	 * block needs asportoType 1 and a booking.
	 */
	boolean asporto = false;
    /**
     * When set, the combined and separate tickets add the updatesOrder line under the header.
     */
    boolean update = false;
    int asportoType;
    long time;
    Conto conto;
	/**
	 * -1 selects items of every phase. Any other value restricts counting, item selection and
	 * getLogComanda to items with that phaseId. The constructor sets -1.
	 */
	int phaseId;
	Operator user;
    String orderNotes;
    private TABooking booking;

    public OrderPrinter(Context ctx, Conto conto, ComandaStruct comandaStruct, Operator user,
                        boolean asporto, boolean update, long time, int asportoType, String orderNotes, boolean sendFIrstPrintAll) {
        // Delegates with a null booking, which leaves the delivery address block off every ticket.
        this(ctx, conto, comandaStruct, user, asporto, update, time, asportoType, orderNotes, sendFIrstPrintAll, null);
    }
	public OrderPrinter(Context ctx, Conto conto, ComandaStruct cs, Operator user, boolean asporto, boolean update,
                        long time, int asportoType, String orderNotes, boolean sendFirstPrintAll, TABooking booking) {
		
		this.asporto = asporto;
		this.update = update;
		this.asportoType = asportoType;
		this.time = time;
		this.conto = conto;
		this.ctx = ctx;
        phaseId = -1;
		this.user = user;
        this.orderNotes = orderNotes;
        this.sendFirstPrintAll = sendFirstPrintAll;
        this.booking = booking;
        // Print by room
        RoomList rl = new RoomList();
        // The room lookup runs only for real tables when more than one room is configured. The
        // bill's room description is compared with each room and the last match sets roomId. With
        // no match, roomId stays -1 and printers are used as configured, although specifyRoom is
        // still printed.
        if (conto.isRealTable() && rl.size()> 1) {
	        specifyRoom = new String(conto.getRoomDescription());
	        for(RoomList.Room room : rl.getList()) {
	    		if(room.descrizione.equals(specifyRoom)) roomId = room.id;
	    	}
        }

        // init runs last, so printerSet and the result lists exist before any print call.
        init(cs);
	}




	/**
	 * Returns true only when printerSendStatus is 1; ITEM_VENDITA_REPARTO items also need
	 * stampa_vendite_reparto. Every other status gives false.
	 */
	boolean isPrintRequested(ComandaData.ComandaDataItem item) {
		// department sales items are printed only when the layout asks for them
		if(item.type==POSBillItemList.ITEM_VENDITA_REPARTO)
			return comandaLayout.stampa_vendite_reparto && item.printerSendStatus == 1;
		else if(item.printerSendStatus == 1)
			return true;
		else
			return false;
	}

    /**
     * True only for items of type 14, and only when the layout prints prices.
     */
    boolean copertoDaStampare(ComandaData.ComandaDataItem item) {
        if(item.type==14 && comandaLayout.stampa_prezzi) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Replaces the structure and creates a fresh printer set, warnings list and printersOK list.
	 * printedRecords, progressivoComanda and phaseId keep their current values.
	 */
	void init(ComandaStruct cs) {
		this.cs = cs;
		
		printerSet = new DeviceList(3);
		warnings = new ArrayList<PrintWarning>();
		printersOK = new ArrayList<String>();
	}


    // number of primary prints for one printer
    // if phaseId is ALL we have to look for all phases
    int getNumberOfPrimaryPrints(int printer) {
        // Counts requested items of the selected phase that list this printer as a primary one;
        // secondary assignments are not counted. Example: with phaseId -1 and three requested
        // items, two of which hold printer 2 in printerId, the result for printer 2 is 2. print
        // and printSeparate skip a printer whose count is 0, even when anyToPrintForPhase finds a
        // secondary match.
        int count = 0;
        for (int phaseIndex =0; phaseIndex<this.cs.phases.size(); phaseIndex++) {
            ComandaPhase currentPhase = cs.phases.get(phaseIndex);
            for (int itemIndex=0; itemIndex<currentPhase.comandaItem.size(); itemIndex++) {
                ComandaData.ComandaDataItem item = currentPhase.comandaItem.get(itemIndex).item;
                if((phaseId == -1 || item.phaseId == phaseId) && isPrintRequested(item)){
                    if (Utils.arrayIndexOf(item.printerId, printer) != -1) {
                        count ++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Adds the ids of items in the selected phase that have no primary printer to printedRecords.
     * An item counts as having none when printerId is null, empty or starts with 0. comandaIds is
     * a comma-separated list of integers, and each id is added once. A non-numeric entry throws
     * NumberFormatException.
     */
    void setUninitializedAsPrintedForPhase() {
        for (int phaseIndex =0; phaseIndex<this.cs.phases.size(); phaseIndex++) {
            ComandaPhase currentPhase = cs.phases.get(phaseIndex);
            for (int itemIndex = 0; itemIndex < currentPhase.comandaItem.size(); itemIndex++) {
                ComandaData.ComandaDataItem item = currentPhase.comandaItem.get(itemIndex).item;
                //detecting uninitialized printers
                if ((item.phaseId == phaseId || phaseId == -1) && (item.printerId == null || item.printerId.length == 0 || item.printerId[0] == 0)) {
                    String[] tmpArray = item.comandaIds.split(",");
                    for (int idIndex = 0; idIndex<tmpArray.length; idIndex++) {
                        int idComanda = Integer.parseInt(tmpArray[idIndex]);
                        if (printedRecords.indexOf(idComanda) == -1) {
                            printedRecords.add(idComanda);
                        }
                    }
                }
            }
        }
    }

    //if it finds something to be printed on that printer sets it as printed
    //set on all phases
    void setComandaAsPrintedAnyway(int printer) {
        // Used when the target printer is disabled. Only items whose printerId holds exactly this
        // one printer are recorded, regardless of phase, request status or secondary printers. An
        // item listing {2,5} is therefore not recorded for printer 2.
        for (int phaseIndex =0; phaseIndex<this.cs.phases.size(); phaseIndex++) {
            ComandaPhase currentPhase = cs.phases.get(phaseIndex);
            for (int itemIndex=0; itemIndex<currentPhase.comandaItem.size(); itemIndex++) {
                ComandaData.ComandaDataItem item = currentPhase.comandaItem.get(itemIndex).item;
                if (item.printerId != null && item.printerId.length == 1 && printer == item.printerId[0]){
                    String[] tmpArray = item.comandaIds.split(",");
                    for (int idIndex = 0; idIndex<tmpArray.length; idIndex++) {
                        int idComanda = Integer.parseInt(tmpArray[idIndex]);
                        if (printedRecords.indexOf(idComanda) == -1) {
                            printedRecords.add(idComanda);
                        }
                    }

                }
            }
        }
    }

    /**
     * if any it is to print for that phase return true
     * @param printer printer index, checked as primary or secondary printer
     * @return true if at least one item has to be printed on that printer
     */
	boolean anyToPrintForPhase(int printer) {
        for(int phaseIndex=0; phaseIndex<this.cs.phases.size(); phaseIndex++) {
            ComandaPhase currentPhase = cs.phases.get(phaseIndex);
            for(int itemIndex=0; itemIndex<currentPhase.comandaItem.size(); itemIndex++) {
                ComandaData.ComandaDataItem item = currentPhase.comandaItem.get(itemIndex).item;
                if((phaseId == -1 || item.phaseId == this.phaseId) && isPrintRequested(item)) {
                    if(Utils.arrayIndexOf(item.printerId, printer) != -1 || Utils.arrayIndexOf(item.secondaryPrinterId, printer) != -1) {
                        // Side effect: the first match on this instance sets progressivoComanda
                        // from that item's progressivo_text, or to empty when that text is empty.
                        // The flag stops later printers from changing it.
                        if(!progressivoComandaAvailable) {
							if(item.progressivo_text.length() >0)
								progressivoComanda = item.progressivo_text;
							else
								progressivoComanda = "";
                            progressivoComandaAvailable = true;
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Prints one combined ticket per printer with every matching item of the selected phase. Each
     * printer is remapped to its room printer and skipped when disabled. Its ticket is then built,
     * printed, cut and optionally beeped, and only after that are its ids added to printedRecords.
     * A failure becomes a warning, and the loop moves on to the next printer.
     */
    public void print()
    {
        boolean hasMenu = hasMenu();
        ArrayList<Integer> printers = new ArrayList<>();
        
        for (int i = 0; i < printerSet.size(); i++) {
            // Entry i of this list belongs to entry i of printerSet; the loop below relies on that
            // pairing through printers.get(i).
            printers.add(getNumberOfPrimaryPrints(printerSet.get(i).index));
        }
        
        for(int i=0; i<printerSet.size(); i++) {

               DeviceList.Device device = printerSet.get(i);
                
                // Both checks are needed. anyToPrintForPhase also matches secondary printers and
                // sets the order progressive, while the count requires at least one primary item.
                if (anyToPrintForPhase(device.index) && printers.get(i) > 0) {

                    ArrayList<String> jcomandaId = new ArrayList<>();

                    PosPrinter printer = null;

                    // indice della stampante originale, usato quando la stampante viene sostituita da quella della sala
                    int temp_id = -1;

                    if(roomId != -1){
                        temp_id = device.index;
                        // getPrinterRoom falls back to the device with the same id when the room
                        // has no replacement for it.
                        device = getPrinterRoom(roomId, device.id);
                    }

                    // Nothing is printed on a disabled printer. Its single-printer items are still
                    // recorded as printed, under the index of the device after room remapping.
                    if (!device.enabled) {
                        setComandaAsPrintedAnyway(device.index);
                        continue;
                    }

                    try {
                        String tmp;

                        // If opening throws IOException or PrinterStatusException, the rest of
                        // this printer is skipped. printer then stays null, so finally has nothing
                        // to close.
                        printer = PosPrinterUtils.getPosPrinter(ctx, device);

                        // start printing
                        PrintableDocument comanda_ = new PrintableDocument();
                        
                        comanda_.addBlankLines(comandaLayout.numero_spazi_header);

                        comanda_.presetFormat(new int[]{4, 8});

                        // Format code for the header alignment: 10 for center, 11 for right and 9
                        // otherwise. printSeparate and printPreOrder use the same mapping.
                        int align = 9;

                        if (comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_CENTER)
                            align = 10;
                        else if (comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_RIGHT)
                            align = 11;

                        // The header block (date, destination, order number and cash desk name)
                        // prints when the layout asks for header data or the bill is take-away.
                        if (comandaLayout.stampa_dati_intestazione || conto.isTakeAway()) {
                            // Take-away tickets show the supplied time; all others use
                            // getDateTimeString(false).
                            if (asporto)
                                comanda_.addLine(Utils.getDateTimeString(time), new int[]{comandaLayout.dimensione_data_ora, align});
                            else comanda_.addLine(Utils.getDateTimeString(false), new int[]{comandaLayout.dimensione_data_ora, align});

                            tmp = device.name;
                            // A printer with a null or empty name is shown as the uscita label
                            // followed by its index, so index 3 appends " 3".
                            if ((tmp == null) || tmp.length() == 0)
                                tmp = ctx.getString(R.string.uscita) + " " + device.index;

                            comanda_.addLine(tmp, new int[]{comandaLayout.dimensione_stampante_destinazione, align});

                            if (update)
                                comanda_.addLine(ctx.getString(R.string.updatesOrder), 6);

                            // progressivoComanda was set by an anyToPrintForPhase call before this
                            // point, so it holds the first matching item's text or is empty.
                            comanda_.addLine(ctx.getString(R.string.order) + " " + progressivoComanda, new int[]{comandaLayout.dimensione_progressivo, align});
                            if (!comandaLayout.nominativo_cassa.isEmpty())
                                comanda_.addLine(comandaLayout.nominativo_cassa, new int[]{comandaLayout.dimensione_cassa, 8, align});
                        }
                        
                        if (asporto) {
                            // asportoType 0 selects the shop string; any other value selects the
                            // home string.
                            comanda_.addLine(ctx.getString(asportoType == 0 ? R.string.delivery_at_shop : R.string.delivery_at_home));
                        }
                        
                        // Get the data of the table/customer
                        String header_infos;

                        // Customer bills and take-away bills print the customer label with the
                        // table description. Other bills print the table label, plus the room name
                        // when one was resolved.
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

                        // The delivery address wins when either of its parts is non-empty;
                        // otherwise the customer's address is used. The block is left out when
                        // both chosen parts are empty, and an empty part gets no line. Here the
                        // city is printed before the street.
                        if (asporto && asportoType == 1 && booking != null) {
                            String asportoAddressCity = "";
                            String asportoAddressStreet = "";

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

                        // The operator name is cut to 20 characters: a 25-character name keeps its
                        // first 20, and a 12-character name prints whole.
                        int punto = 20;
                        if (user.getName().length() <= 20) {
                            punto = user.getName().length();
                        }

                        subs = user.getName().substring(0, punto);
                        comanda_.addLine(ctx.getString(R.string.operator) + ": " + subs, comandaLayout.dimensione_operatore);

                        // print customers
                        if (conto.nPersone > 0) {
                            // The covers line and its dashed separator appear only when the person
                            // count is positive.
                            comanda_.addLine(PrintUtils.getSeparatorLine('-'), 0);
                            comanda_.addLine(ctx.getString(R.string.customers).toUpperCase() + ": " + conto.nPersone, new int[]{comandaLayout.dimensione_coperti, 9});
                        }

                        comanda_.addBlankLines(1);

                        // The complete-order heading needs sendFirstPrintAll, the layout's
                        // invia_comanda_completa and more than one phase.
                        if (sendFirstPrintAll) {
                            if (comandaLayout.invia_comanda_completa && cs.phases.size() > 1) {
                                comanda_.addLine(ctx.getString(R.string.comanda_completa), new int[]{4, 8, 10});
                                comanda_.addBlankLines(1);
                            }
                        }

                        // Both totals restart for each printer. subTotal sums only this ticket's
                        // price lines, and pezziTotali sums only primary quantities.
                        float subTotal = 0;
                        int pezziTotali = 0;

                        for (int k = 0; k < cs.phases.size(); k++) {
                            ComandaPhase cph = cs.phases.get(k);

                            //add items to category's variable
                            cph.sort();
                            // cph.sort() above reorders the shared phase list in place.
                            // phaseSeparatorDone makes the phase heading print once, before the
                            // first printed item of that phase, so a phase with nothing for this
                            // printer gets no heading.
                            boolean phaseSeparatorDone = false;
                            for (int j = 0; j < cph.comandaItem.size(); j++) {
                                ComandaData cdata = cph.comandaItem.get(j);
                                ComandaData.ComandaDataItem cd = cdata.item;

                                boolean secondaryPrinted = false;

                                boolean primaryPrinted = false;
                                // Matches against both the room printer's index and the configured
                                // index temp_id, so a remapped printer still picks up the items
                                // assigned to the original.
                                if (Utils.arrayIndexOf(cd.printerId, device.index) != -1
                                        || Utils.arrayIndexOf(cd.printerId, temp_id) != -1)
                                    primaryPrinted = true;

                                if (Utils.arrayIndexOf(cd.secondaryPrinterId, device.index) != -1
                                        || Utils.arrayIndexOf(cd.secondaryPrinterId, temp_id) != -1)
                                    secondaryPrinted = true;

                                if (primaryPrinted || secondaryPrinted) {
                                        // Filters run in this order: skip items of another phase
                                        // when one is selected; skip items that are not requested,
                                        // unless sendFirstPrintAll is set; skip printerSendStatus
                                        // 2 in every case.
                                        if(phaseId != -1 && (cd.phaseId != phaseId) )
                                            continue;

                                        if ( !isPrintRequested(cd) && !sendFirstPrintAll )
                                            continue;

                                        if( cd.printerSendStatus == 2 )
                                            continue;

                                        // The heading appears only when the order has more than
                                        // one phase. Under sendFirstPrintAll, a phase 1 item gets
                                        // the heading with format {6,4} plus appendFormat(7);
                                        // otherwise the heading uses format 4.
                                        if (cs.phases.size() > 1 && !phaseSeparatorDone) {
                                            tmp = Static.getPrintablePhaseName(cph.index);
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

                                        // Size for the item line: the layout description size on a
                                        // primary printer, 0 on a secondary one.
                                        if (primaryPrinted)
                                            tmpFormat = comandaLayout.dimensione_descrizione;
                                        else if (secondaryPrinted)
                                            tmpFormat = 0;
                                        else
                                            tmpFormat = 4;

                                        // Under the complete-order layout with sendFirstPrintAll,
                                        // phase 1 primary items keep the description size, while
                                        // later phases and secondary copies drop to 0. Without
                                        // sendFirstPrintAll, the same primary/secondary split is
                                        // applied again for requested items.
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

					// The line is quantity, " x " and description, so 2 and "Pizza" give "2 x
					// Pizza".
					String itemLine = ""+cdata.quantity + " x " + cd.descr; 	      
                                        if (primaryPrinted) {   
                                            // Only primary copies add to the piece count, so each
                                            // item is counted on the printers that list it as
                                            // primary.
                                            pezziTotali += cdata.quantity;
                                        }

                                        // Only ids of primary items are recorded. Under
                                        // sendFirstPrintAll only phase 1 items are recorded, so
                                        // later phases shown on the complete ticket stay
                                        // unrecorded here.
                                        if (primaryPrinted && (!sendFirstPrintAll || cd.phaseId == 1))
                                            jcomandaId.add(cd.comandaIds);

                                            // Prices appear only when the layout prints prices and
                                            // no item in the order has a menu id.
                                            if (comandaLayout.stampa_prezzi && !hasMenu) {
                                                float price = 0;
                                    
                                                // Weighed items cost quantitySold times cost,
                                                // rounded to cents: 0.5 at 7.25 gives 3.625, which
                                                // rounds to 3.63. Other items cost unitaryCost times
                                                // quantity, so 3 at 2.50 gives 7.50.
                                                if (cd.saleMeasure > 0) // se viene venduto in QTA o GR
                                                {
                                                    price = Math.round(cd.quantitySold * cd.cost * 100.0f) / 100.0f;
                                                } else {
                                                    price = cd.unitaryCost * cdata.quantity;
                                                }
                                                subTotal += price;
                                                // getTwoInOneLinePrintable joins the description and
                                                // the formatted price into one printed line.
                                                itemLine = PrintUtils.getTwoInOneLinePrintable(itemLine, Utils.formatPrice(price));
                                            }    
                                        comanda_.addLine(itemLine, new int[]{tmpFormat, 9});

                                        // The secondary description is skipped when it is null,
                                        // empty or the literal text "null".
                                        if (cd.secondaryDescr != null && cd.secondaryDescr.length() > 0 && !cd.secondaryDescr.equals("null")) {
                                            comanda_.addLine("   " + cd.secondaryDescr, comandaLayout.dimensione_descrizione_secondaria);
                                        }

                                        // saleMeasure indexes the sale_measures string array. %.3f
                                        // prints the sold quantity with three decimals, so 0.5
                                        // shows as 0.500 before the measure name. With prices on,
                                        // the cost per measure is appended.
                                        if (cd.saleMeasure > 0) {
                                            String[] saleMeasures = ctx.getResources().getStringArray(R.array.sale_measures);

                                            String measureLine = String.format("   (%.3f %s", cd.quantitySold, saleMeasures[cd.saleMeasure]);

                                            if (comandaLayout.stampa_prezzi && !hasMenu)
                                                measureLine = measureLine + " * " + Utils.formatPriceWithCurrency(cd.cost) + "/" + saleMeasures[cd.saleMeasure];

                                            measureLine = measureLine + ")";
                                            comanda_.addLine(measureLine, tmpFormat);
                                        }

					// Holds the price of the current variant only and is overwritten on each pass.
					float item_price = 0;

                                        for (int v = 0; v < cd.variant.size(); v++) {

                                            ComandaData.ComandaVariantItem var = cd.variant.get(v);
                                            String variantPrefix = "   ";

                                            // For type1 1, type2 0 adds "-" and type2 1 adds "+".
                                            // The variant quantity follows unless
                                            // separate_variants is set or the quantity is 1, so
                                            // quantity 2 without separate_variants gives "   -2 ".
                                            // Any other type1 keeps only the three-space indent.
                                            if (var.type1 == 1) {
                                                if (var.type2 == 0) {
                                                    variantPrefix += "-" + ((comandaLayout.separate_variants || var.quantity == 1) ? "" : var.quantity) + " ";
                                                } else if (var.type2 == 1)
                                                    variantPrefix += "+" + ((comandaLayout.separate_variants || var.quantity == 1) ? "" : var.quantity) + " ";
                                            }   

					    itemLine = variantPrefix + var.descr;

				 if (comandaLayout.stampa_prezzi && !hasMenu) {
                                // The variant price is the variant cost times the item quantity,
                                // added only when it is nonzero: a cost of 0.50 on 3 items adds
                                // 1.50.
                                item_price = var.cost * cdata.quantity;
                                 if (item_price != 0) {

                                    subTotal += item_price;
                                    itemLine = PrintUtils.getTwoInOneLinePrintable(itemLine, Utils.formatPrice(item_price));
                                }
                            } 
					    
                                            comanda_.addLine(itemLine, tmpFormat);

                                            // The variant's second description goes in parentheses
                                            // and is skipped when it is null, empty or "null".
                                            if (var.second_descr != null && var.second_descr.length() > 0 && !var.second_descr.equals("null")) {
                                                comanda_.addLine("       (" + var.second_descr + ")", comandaLayout.dimensione_descrizione_secondaria);
                                            }
                                        }
                                        // Notes use the layout note size on primary printers and
                                        // size 0 on secondary ones.
                                        if (cd.note != null && cd.note.length() > 0) {
                                            tmp = "   " + cd.note;
                                            if (primaryPrinted)
                                                comanda_.addLine(tmp, comandaLayout.dimensione_nota);
                                            else comanda_.addLine(tmp, 0);
                                        }

                                        // When the layout sets an item separator, each printed
                                        // item is followed by a dash separator or a blank line
                                        // when there is one phase. With several phases, only
                                        // requested items get the separator.
                                        if ((comandaLayout.separatore_item > ComandaLayout.ITEM_SEPARATOR_NONE) && ((primaryPrinted) || (secondaryPrinted))) {
                                            if (cs.phases.size() == 1 && j != (cph.comandaItem.size()))
                                                if (comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_DASH)
                                                    comanda_.addSeparator();
                                                else comanda_.addBlankLines(1);

                                            if (cs.phases.size() > 1 && (isPrintRequested(cd) && j != (cph.comandaItem.size())))
                                                if (comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_DASH)
                                                    comanda_.addSeparator();
                                                else comanda_.addBlankLines(1);
                                        }
                                    }                                
                            }                           
                        }


                        // The subtotal covers this ticket's price lines, while the total is
                        // calcBillAmount for the whole bill, so the two can differ.
                        if (comandaLayout.stampa_prezzi && !hasMenu) {
                            comanda_.addBlankLines(1);
                            comanda_.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.subtotale).toUpperCase(), Utils.formatPrice(subTotal)), 4);
                            comanda_.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.total).toUpperCase(), Utils.formatPrice(Double.valueOf(conto.calcBillAmount()))), 4);
                        }
                        
                        if (comandaLayout.stampa_numero_pezzi) {

                            // A dashed line comes before the piece count only when items had no
                            // separator or prices were printed.
                            if (comandaLayout.separatore_item == ComandaLayout.ITEM_SEPARATOR_NONE || comandaLayout.stampa_prezzi == true)
                                comanda_.addLine(PrintUtils.getSeparatorLine('-'), 0);

                            tmp = ctx.getString(R.string.items);

                            comanda_.addLine(pezziTotali + " " + tmp, comandaLayout.dimensione_numero_pezzi);

                        }

                    // Any non-null order notes print, even an empty string, paired with the client
                    // notes label on one line.
                    if (orderNotes != null) {
			    comanda_.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.smart_order_client_notes),orderNotes));
                        }

                        // One blank line comes before the first non-empty extra line; null and
                        // empty entries are skipped.
                        boolean extraLinesStarted = false;
                        for (int k = 0; k < (comandaLayout.righe_addizionali.length); k++) {
                                if (comandaLayout.righe_addizionali[k] != null && (comandaLayout.righe_addizionali[k]).length() > 0) {
                                    if (!extraLinesStarted) {
                                        comanda_.addBlankLines(1);
                                        extraLinesStarted = true;
                                    }
                                    comanda_.addLine(comandaLayout.righe_addizionali[k], 10);
                                }
                        }

                        // The pager line is centred between dashes and uses format {4,10}.
                        if (pagerId != null) {
                            comanda_.addLine("--- " + ctx.getString(R.string.pager).toUpperCase() + ": " + pagerId + " ---", new int[]{4, 10});
			}

                        comanda_.addBlankLines(comandaLayout.numero_spazi_footer);
                        
                        // If print, cut or beep throws, the ids below are not recorded and the
                        // printer is not reported as successful.
                        printer.print(comanda_);
                        printer.cut();

                        if (device.beep) {
                            printer.beep();
                        }
                        
                        // Ids are recorded only after printing returned. Each entry is
                        // comma-separated, so "12,13" adds 12 and 13 unless they are already
                        // present.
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
                        // An IOException is recorded as status 3 for the device name, and a
                        // PrinterStatusException carries its own status.
                        addWarning(new PrintWarning(3, device.name));
                    } catch (PrinterStatusException pse) {
                        addWarning(new PrintWarning(pse.printerStatus, device.name));
                    } finally {
                        // The close runs after success and after failure alike; errors while
                        // closing also become warnings.
                        if (printer != null) {
                            try {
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
      
        // After all printers, items of the selected phase with no primary printer are added to
        // printedRecords.
        setUninitializedAsPrintedForPhase();

        // The pre-order covers the phases after phase 1 and runs only when the caller enabled it.
        if(printPreOrderRemainingPhases)
            printPreOrder(1);
        
    }

    /**
     * Sends printedRecords for this bill to the server with the success listener, passing
     * dataphaseid through unchanged. It is meant to run after print or printSeparate, which fill
     * the list.
     */
    public void setPrintedItemsOnServer(int dataphaseid){

        ServerAccountsAPIClient client = new ServerAccountsAPIClient(ctx);
        client.setItemsAsPrinted(success, null, conto.contoId, printedRecords,dataphaseid);

    }
	
	/**
	 * Prints one ticket per matching item instead of one per printer. Printer gating, room
	 * remapping and disabled-printer handling match print(). Each ticket repeats the full header
	 * before its single item.
	 */
	public void printSeparate() {
		final boolean hasMenu = hasMenu();
		// Computed once. The later check of hasMenu alongside it adds nothing further.
		final boolean stampaPrezzi = comandaLayout.stampa_prezzi && !hasMenu;
		ArrayList<Integer> toPrintCounts = new ArrayList<>();
		for(int i=0;i<printerSet.size();i++)
			toPrintCounts.add(getNumberOfPrimaryPrints(printerSet.get(i).index));
		
		for (int p = 0; p < printerSet.size(); p++) {
			// index of the configured printer when it is mapped to a room printer, else -1
			int printerIndex = -1;
			// totale accumulates across all items on this printer, so each ticket's subtotal is a
			// running sum: items of 4.00 and 3.00 print subtotals of 4.00 and then 7.00.
			float totale = 0;
			DeviceList.Device pr = printerSet.get(p);
			if (!anyToPrintForPhase(pr.index) || toPrintCounts.get(p) <= 0)
				continue;
			ComandaData.ComandaDataItem coid;
			PosPrinter printer = null;
			// Ids accumulate across this printer's tickets. After each successful print, all ids
			// collected so far are added again, and duplicates are filtered out.
			ArrayList<String> recordsToAddIfPrintSucceeds = new ArrayList<String>();
			if(roomId!=-1) {
				printerIndex = pr.index;
				pr = getPrinterRoom(roomId, pr.id);
			}
			if (pr.enabled == false) {
				setComandaAsPrintedAnyway(pr.index);
				continue;
			}
			// try the printing
			try {
				// An exception on any ticket ends this printer's remaining items; ids from tickets
				// already printed stay recorded.
				printer = PosPrinterUtils.getPosPrinter(ctx, pr);	// may throw IOException
				
				// loop on phases, then on items
				for (int k = 0; k < cs.phases.size(); k++) {
					ComandaPhase fase = cs.phases.get(k);
					fase.sort();
					for (int y=0; y < fase.comandaItem.size(); y++) {
						ComandaData cdx = fase.comandaItem.get(y);
						coid = cdx.item;

						{
							// A document is built for every item of every phase; whether it is
							// sent is decided only at the end.
							PrintableDocument pd = new PrintableDocument();
							int nRighe = 0;
							nRighe = comandaLayout.numero_spazi_header;
							// spazi iniziali
							pd.addBlankLines(nRighe);
							// pass preset format to printable document
							pd.presetFormat(new int[]{4, 8});
							// Same alignment mapping as print(): 10 for center, 11 for right and 9
							// otherwise.
							int alignment = (comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_CENTER) ? 10 : ((comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_RIGHT) ? 11 : 9);
							
							{
								// stampa nominativo uscita
								if (comandaLayout.separa_item || conto.isTakeAway()) {
									// Here the header block depends on separa_item, not on the
									// header-data flag that print() uses.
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
									// Customer and take-away bills get the customer label; other
									// bills get the table label with the optional room name.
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
									// The same delivery-or-customer choice as in print(), but the
									// street is printed before the city here.
									boolean hasDelivery = !TextUtils.isEmpty(booking.deliveryAddressCity) || !TextUtils.isEmpty(booking.deliveryAddressStreet);
									String street = hasDelivery ? booking.deliveryAddressStreet : booking.customerAdressStreet;
									String city = hasDelivery ? booking.deliveryAddressCity : booking.customerAdressCity;
									if(!TextUtils.isEmpty(street) || !TextUtils.isEmpty(city)) {
										pd.addLine(ctx.getString(R.string.address));
										if(!TextUtils.isEmpty(street))
											pd.addLine(street);
										if(!TextUtils.isEmpty(city))
											pd.addLine(city);
									}
								}
							}

							// operator
							pd.addBlankLines(1);
							// The operator name is cut to its first 20 characters, as in print().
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
							boolean primaryPrinted = Utils.arrayIndexOf(coid.printerId, pr.index) != -1 || Utils.arrayIndexOf(coid.printerId, printerIndex) != -1;
							boolean secondaryPrinted = Utils.arrayIndexOf(coid.secondaryPrinterId, pr.index) != -1 || Utils.arrayIndexOf(coid.secondaryPrinterId, printerIndex) != -1;

							if (primaryPrinted || secondaryPrinted) {
								// Here sendFirstPrintAll does not widen the selection: the item
								// must be in the selected phase, be requested and have a status
								// other than 2.
								if (phaseId==-1 || coid.phaseId==phaseId) {

									if (isPrintRequested(coid)) {

										if (coid.printerSendStatus != 2) {
											// A separator and a blank line open each item body.
											pd.addSeparator();

											pd.addBlankLines(1);
											// dimensione riga: descrizione per la stampa primaria, 0 per la secondaria
											int riga = primaryPrinted ? comandaLayout.dimensione_descrizione : (secondaryPrinted ? 0 : 2);

											// aggiunge quantità e descrizione articolo
											String descrizione = "" + cdx.quantity + " x " + coid.descr;

											// se stampa un terminale primario
											if (primaryPrinted) {
												// record ids to mark as printed once the print succeeds
												recordsToAddIfPrintSucceeds.add(coid.comandaIds);
											}
											// add price to total
											if (stampaPrezzi) {
												// Same price rule as print(): a weighed item rounds
												// quantitySold times cost to cents, and any other
												// item uses quantity times unitaryCost.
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

											// Measure line built as in print(), with three
											// decimals for the sold quantity.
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
												// The note uses the note size for primary and
												// secondary copies alike, and here it comes before
												// the variants.
												pd.addLine( "   " + coid.note, comandaLayout.dimensione_nota );
											}

											// stampa varianti
											for (int i = 0; i < coid.variant.size(); i++) {
												ComandaData.ComandaVariantItem var = coid.variant.get(i);
												descrizione = "   ";
												if (var.type1 == 1) {
													// The printed variant count is the variant quantity
													// times the item quantity: a quantity of 1 on 3
													// items prints "   -3 ", and 1 on 1 item prints no
													// number.
													int varQuant = var.quantity * cdx.quantity;
													
													if(var.type2 == 0)
														descrizione = "   -"+(comandaLayout.separate_variants || varQuant==1 ? "" : varQuant)+" ";
													else if(var.type2 == 1)
														descrizione = "   +"+(comandaLayout.separate_variants || varQuant==1 ? "" : varQuant)+" ";
												}
												descrizione += var.descr;

												// se ho il prezzo, allineo il testo a destra
												if (stampaPrezzi) {
													// The variant cost times the item quantity is added
													// to the running totale only when it is nonzero.
													float cost = var.cost * cdx.quantity;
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


							// The subtotal shows the printer's running total up to this item, and
							// the total shows the whole bill.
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
							// Extra layout lines follow one blank line; null and empty entries are
							// skipped.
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
							if( coid.printerSendStatus != 2 && (phaseId==-1 || coid.phaseId==phaseId) && isPrintRequested(coid) ) {
								// Sending repeats the body's filters and also needs progressivo
								// above -1 and a non-empty description; otherwise the built
								// document is dropped. Pager, order notes and piece count are not
								// part of these tickets.
								if( coid.progressivo > -1 ) {
									// se stampo
                                    if(!coid.descr.equals("") && (primaryPrinted || secondaryPrinted)) {
                                        // Each ticket is printed and cut separately on the same
                                        // open printer.
                                        printer.print(pd);
                                        printer.cut();

										// beep if enabled
										if ( pr.beep )
											printer.beep();

										// check if record correctly printed and needs adding to the printed records
										for(int i=0;i<recordsToAddIfPrintSucceeds.size();i++) {
											// Entries are comma-separated id lists, parsed with
											// Integer.parseInt and stored once each.
											String[] strings = recordsToAddIfPrintSucceeds.get(i).split(",");
											for(int j=0;j<strings.length;j++)
											{
												int id = Integer.parseInt(strings[j]);
												if(printedRecords.indexOf(id)==-1)
													printedRecords.add(id);
											}
										}
										
										// Every successful ticket reports the printer name, and
										// addPrinterOK keeps it once.
										addPrinterOK(pr.name);
                                    }
								}
							}
						}
					}
				}
			} catch (IOException err) {
				// Same mapping as print(): status 3 for an IOException, otherwise the exception's
				// status.
				addWarning(new PrintWarning(3, pr.name));
			} catch (PrinterStatusException e) {
				addWarning(new PrintWarning(e.printerStatus, pr.name));
			} finally {
				// try to close printer
				if (printer != null) {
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
		
		// Same closing step as print(). printSeparate never runs the pre-order.
		setUninitializedAsPrintedForPhase();
	}

	/** stampa il preconto delle fasi successive a quella indicata */
	private void printPreOrder(int phase_ind_precedente) {
		
		// ricarica la struttura dalla persistenza
		cs.requery(0);

		// scorre le fasi successive a quella indicata (esclusa)
		for (ComandaPhase cp : cs.phases) {

			// print() passes 1, so the pre-order starts at phase 2.
			if (cp.index <= phase_ind_precedente)
				continue;
			
			// A fresh printer list is created for each phase. Room remapping and disabled handling
			// work as in print(), but phaseId and isPrintRequested are not consulted here.
			DeviceList printers = new DeviceList(3);
			
			// hasMenu checks the whole reloaded structure, not just this phase.
			boolean fixedMenuExists = hasMenu(); //se c'è un menù fisso non stampare prezzi singoli

			// calcola il numero di stampe primarie per ciascuna stampante. Poi in base a quello vado ad effettuare la stampa
			ArrayList<Integer> printNumber=new ArrayList<>();
			for (int k=0;k<printers.size(); k++){
				// Counts primary assignments in this phase without looking at send status.
				printNumber.add(getNumberOfPrimaryPrints(cp,printers.get(k).index));
			}
			//Controllo di aver effettivamente qualcosa da stampare sulla stampante
			for (int j=0;j<printers.size(); j++){
				DeviceList.Device printer = printers.get(j);
					// Printing needs an item in this phase with a status other than 2 for the
					// printer, plus at least one primary item in the phase.
					if (isAnythingToPrintForPhase(cp, printer.index)&&printNumber.get(j)>0) {
						
						/** lista degli id comande stampati */
						ArrayList<String> ordersPrinted = new ArrayList<>();
						int ordinalNumber = -1;
						if (roomId != -1) {
							ordinalNumber = printer.index; // index è ordinal number
							printer = getPrinterRoom(roomId, printer.id);
						}
						

						//se la stampante è disabilitata indico le comande come stampate comunque
						if (!printer.enabled) {
							// Disabled printers record their single-printer items through the same
							// helper as print().
							setComandaAsPrintedAnyway(printer.index);
							continue;
						}
						
						// The printer is opened directly as PrinterGP090. Errors here go only to
						// the stack trace, never to warnings, and printersOK is not updated.
						PrinterGP090 printerDevice = null;
						try {
							try {
								printerDevice = new PrinterGP090(ctx, printer);
						
								PrintableDocument pd = new PrintableDocument();
					
								// Intestazione comanda
								pd.addBlankLines(comandaLayout.numero_spazi_header);
								pd.presetFormat(new int[] { 4, 8 });
								int align = 9;
								if (comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_CENTER) {
									align = 10;
								} else if (comandaLayout.allineamento_header == ComandaLayout.ALIGNMENT_RIGHT) {
									align = 11;
								}
					
								// The pre-order always shows the current date, even for take-away.
								pd.addLine(Utils.getDateTimeString(false),
										new int[] { comandaLayout.dimensione_data_ora, align });
								
								String stampante = printer.name;
								if (stampante == null || printer.name.length()==0)
									stampante = ctx.getString(R.string.uscita)+" "+printer.index;
						
								pd.addLine(stampante,
									new int[] { comandaLayout.dimensione_stampante_destinazione, align });
								
								// The preorder label stands in place of the order number line.
								pd.addLine(ctx.getString(R.string.preorder),
										new int[] { comandaLayout.dimensione_progressivo, align });
								String tavolo;
								// The table label and room are used only for bills that are
								// neither customer nor take-away.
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
								// The phase heading appears only when the phase has items. It uses
								// the emphasized form under sendFirstPrintAll when the first item
								// has phaseId 1.
								if (cp.comandaItem.size() > 0) {
									String phase_name = Static.getPrintablePhaseName(cp.index);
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
									// An item prints when it has a primary or secondary match and
									// a status other than 2; request status and phaseId are not
									// checked.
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
											if (primary_print)
												dimensione_descrizione = comandaLayout.dimensione_descrizione;
											else if (secondary_print)
												dimensione_descrizione = 0;
											else
												dimensione_descrizione = 2;
												
												String strToPrint = current_cmdData.quantity + " x "
														+ current_cmdItem.descr;
												// Ids are collected unless sendFirstPrintAll is set
												// and the item is outside phase 1.
												if (!sendFirstPrintAll || current_cmdItem.phaseId == 1){
													ordersPrinted.add(current_cmdItem.comandaIds);
												}
												if (comandaLayout.stampa_prezzi && !fixedMenuExists) {
													double price = 0;
													// A weighed item rounds quantitySold times cost
													// times 100 and divides by 100; any other item uses
													// unitaryCost times quantity.
													if (current_cmdItem.saleMeasure > 0) // vendita a peso
														price = Math.round((current_cmdItem.quantitySold
																* current_cmdItem.cost * 100))
																/ 100f;
													else
														price = current_cmdItem.unitaryCost * current_cmdData.quantity;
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
													// The sign depends on type2. The variant quantity is
													// printed without the item multiplier, followed by a
													// space: quantity 2 gives "   -2 descr", and
													// quantity 1 gives "   -descr".
													if (vi.type1 == 1) {
														if (vi.type2 == 0)
															var_line += "-";
														else if (vi.type2 == 1)
															var_line += "+";
													}
													var_line += (vi.quantity==1?"":(vi.quantity + " "))+vi.descr;
													if (comandaLayout.stampa_prezzi
															&& !fixedMenuExists
															&& vi.cost != 0) {
														// The variant cost is added to the running sum once
														// per variant, without multiplying by the item
														// quantity.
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
													// Inside the item loop, so a ticket with two priced
													// items shows two subtotal and total blocks, the
													// second subtotal including both items.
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
										printerDevice.beep();
									}
									
									if(cp.index == phase_ind_precedente){
										String[] querySplitted;
										for(int i2 = 0; i2 < ordersPrinted.size(); i2++){
											querySplitted = ordersPrinted.get(i2).split(",");
											StringBuilder query = new StringBuilder("(");
											for(int i3 = 0; i3 < querySplitted.length; i3++){
												if(i3 > 0)
													query.append(",");
												query.append(querySplitted[i3]);
											}
											query.append(")");
											ContentValues cv = new ContentValues();
											cv.put("comanda_sent", 2);
											Static.updateDB("comanda", cv, "_id in " + query);
											cv.clear();
										}
									}
							} catch (IOException e) {
								e.printStackTrace();
							} catch (PrinterStatusException e) {
								e.printStackTrace();
							}
						} finally {
							// a fine comanda chiudo la stampa
							if (printerDevice != null) {
								try {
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
			// After each phase, rows of items without a primary printer that still have
			// comanda_sent 1 are set to 2 in the database.
			setUninitializedAsPrintedForPhase(cp);
		}
		
	}

	/**
	 * Looks only at the given phase. Unlike anyToPrintForPhase, it ignores request status and
	 * phaseId and does not touch progressivoComanda.
	 */
	boolean isAnythingToPrintForPhase(ComandaPhase comandaPhase, int prover)
	{
		for (int i = 0; i < comandaPhase.comandaItem.size(); i++) 
		{
    		ComandaData.ComandaDataItem cida = comandaPhase.comandaItem.get(i).item;
    		// items already printed are skipped
    		if(cida.printerSendStatus == 2)
    		{
    			continue;
    		}

			if (	Utils.arrayIndexOf(cida.printerId, prover) != -1 || 
					Utils.arrayIndexOf(cida.secondaryPrinterId, prover) != -1)
        	{
				return true;
        	}
		}
		return false;
	}
	
	// items without a printer are marked as printed in the database
	void setUninitializedAsPrintedForPhase(ComandaPhase comandaPhase)
	{
		// comandaIds is placed directly into the IN list, so "12,13" gives "_id in (12,13) AND
		// comanda_sent=1". Rows with any other comanda_sent are left alone.
		for (int i = 0; i < comandaPhase.comandaItem.size(); i++) 
		{
    		ComandaData.ComandaDataItem cida = comandaPhase.comandaItem.get(i).item;
			
    		if(	cida.printerId == null ||
    			cida.printerId.length == 0 ||
    			cida.printerId[0]==0)
    		{
    			ContentValues row = new ContentValues();
        		row.put("comanda_sent", 2);
        		Static.updateDB("comanda", row, "_id in (" + cida.comandaIds + ") AND comanda_sent=1");	
    		}
    	}    	
	}


    /**
     * Counts items in one phase that list pId as a primary printer, without looking at send
     * status.
     */
    int getNumberOfPrimaryPrints(ComandaPhase comandaPhase, int pId) {
        int number = 0;
        for (int i = 0; i < comandaPhase.comandaItem.size(); i++) {
			ComandaData.ComandaDataItem cida = comandaPhase.comandaItem.get(i).item;

            if (Utils.arrayIndexOf(cida.printerId, pId) != -1) {
                number++;
            }
        }
        return number;
    }

    /**
     * Reads the first device_room row for this room and main device id and loads that device. With
     * no row, it loads the device with pId itself. The cursor is closed in both cases.
     */
    private DeviceList.Device getPrinterRoom(int roomId, int pId)
    {
	    Cursor c = Static.dataBase.rawQuery("select device_room_device_id from device_room where device_room_room_id = " + roomId + " AND device_room_main_device = " + pId , null);				
	    DeviceList.Device pr;
	    if(c.moveToFirst()){
	    	pr = DeviceList.getStampanteById(c.getInt(0));
	    }
	    else{
	    	pr = DeviceList.getStampanteById(pId);
	    }
	    c.close();
	    
	    return pr;
    }

	/**
	 * Two warnings match when their status is equal and their names are equal, with two null names
	 * counting as equal.
	 */
	PrintWarning findWarning(PrintWarning warn)
	{
		for(PrintWarning w : warnings)
			if(w.status ==  warn.status && (w.name == null ? warn.name == null : w.name.equals(warn.name)))
				return w;
		
		return null;
	}
	
	/**
	 * Keeps at most one warning per status and printer name.
	 */
	void addWarning(PrintWarning warn)
	{
		// if not there
		if(findWarning(warn)==null)
		{
			warnings.add(warn);
		}
	}

	/**
	 * Returns the stored name on an exact string match, or null when none is found.
	 */
	String findPrinterOK(String str)
	{
		for(String s : printersOK)
			if(s.equals(str))
				return s;
		
		return null;
	}

	/**
	 * Adds each printer name once, however many tickets that printer completed.
	 */
	void addPrinterOK(String str)
	{
		if(findPrinterOK(str)==null)
		{
			printersOK.add(str);
		}		
	}

	/**
	 * Only takes effect when set before print() is called.
	 */
	public void setPrintPreOrderRemainingPhases(boolean value) {
        this.printPreOrderRemainingPhases = value;
	}
	
	/**
	 * Must be set before print() to appear on the combined ticket.
	 */
	public void setPagerId(String value) {
		pagerId = value;
	}
	
	
	/**
	 * Delegates to the structure with the current phaseId, so -1 covers every phase.
	 */
	public String getLogComanda(){
		return cs.getLogComanda(phaseId);
	}

}
