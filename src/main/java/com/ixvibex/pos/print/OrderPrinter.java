package com.ixvibex.pos.print;
import android.content.Context;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.order.ComandaData;
import com.ixvibex.pos.order.ComandaPhase;
import com.ixvibex.pos.order.ComandaStruct;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Operator;
import java.util.ArrayList;

public class OrderPrinter {
 
	ComandaStruct cs;
	private int roomId = -1;
	DeviceList printerSet;
	Context ctx = null;

    String pagerId = null;
    
    String specifyRoom = null;
	String progressivoComanda = "";
	boolean progressivoComandaAvailable = false;
	
    boolean sendFirstPrintAll = false;
    ComandaLayout comandaLayout = new ComandaLayout();
	public ArrayList<PrintWarning> warnings;
	public ArrayList<String> printersOK;
	public ArrayList<Integer> printedRecords = new ArrayList<Integer>();
	public AccountsAPIClient.OnSuccessListener success = null;

    private boolean printPreOrderRemainingPhases = false;

	boolean hasMenu() {
		for (int phaseIndex =0; phaseIndex<this.cs.phases.size(); phaseIndex++) {
	 		ComandaPhase currentPhase = cs.phases.get(phaseIndex);
	 		for (int itemIndex=0; itemIndex<currentPhase.comandaItem.size(); itemIndex++) {
	 			ComandaData.ComandaDataItem item = currentPhase.comandaItem.get(itemIndex).item;
	 			// A menu is detected from any item with a non-empty menu id, in any phase.
	 			if(item.getMenuId() != null && !item.getMenuId().equals("")) return true;
	 		}
		}
		return false;
	}
	
	boolean asporto = false;
    boolean update = false;
    int asportoType;
    long time;
    Conto conto;
	int phaseId;
	Operator user;
    String orderNotes;
    private TABooking booking;

    public OrderPrinter(Context ctx, Conto conto, ComandaStruct comandaStruct, Operator user,
                        boolean asporto, boolean update, long time, int asportoType, String orderNotes, boolean sendFIrstPrintAll) {
        // With no booking passed, booking is null.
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
        // The room is resolved only for a real table when more than one room exists, so roomId
        // stays -1 otherwise.
        if (conto.isRealTable() && rl.size()> 1) {
	        specifyRoom = new String(conto.getRoomDescription());
	        for(RoomList.Room room : rl.getList()) {
	    		// Rooms are matched by description; if several share it, the last one in the list
	    		// wins.
	    		if(room.descrizione.equals(specifyRoom)) roomId = room.id;
	    	}
        }

        // init replaces the printer set, warnings and OK-printer lists, so calling it again
        // discards earlier results.
        init(cs);
	}




	boolean isPrintRequested(ComandaData.ComandaDataItem item) {
		// department sales items are printed only when the layout asks for them
		if(item.type==3)
			return comandaLayout.stampa_vendite_reparto && item.printerSendStatus == 1;
		else if(item.printerSendStatus == 1)
			return true;
		else
			return false;
	}

    boolean copertoDaStampare(ComandaData.ComandaDataItem item) {
        // Type 14 items are printed only when the layout prints prices.
        if(item.type==14 && comandaLayout.stampa_prezzi) {
            return true;
        } else {
            return false;
        }
    }

	void init(ComandaStruct cs) {
		this.cs = cs;
		
		printerSet = new DeviceList(3);
		warnings = new ArrayList<PrintWarning>();
		printersOK = new ArrayList<String>();
	}


    // number of primary prints for one printer
    // if phaseId is ALL we have to look for all phases
    int getNumberOfPrimaryPrints(int printer) {
        int count = 0;
        for (int phaseIndex =0; phaseIndex<this.cs.phases.size(); phaseIndex++) {
            ComandaPhase currentPhase = cs.phases.get(phaseIndex);
            for (int itemIndex=0; itemIndex<currentPhase.comandaItem.size(); itemIndex++) {
                ComandaData.ComandaDataItem item = currentPhase.comandaItem.get(itemIndex).item;
                // phaseId of -1 means every phase; the constructor starts it at -1.
                if((phaseId == -1 || item.phaseId == phaseId) && isPrintRequested(item)){
                    // Only the primary printer list is checked; secondary printers are not
                    // counted.
                    if (Utils.arrayIndexOf(item.printerId, printer) != -1) {
                        count ++;
                    }
                }
            }
        }
        return count;
    }

    void setUninitializedAsPrintedForPhase() {
        for (int phaseIndex =0; phaseIndex<this.cs.phases.size(); phaseIndex++) {
            ComandaPhase currentPhase = cs.phases.get(phaseIndex);
            for (int itemIndex = 0; itemIndex < currentPhase.comandaItem.size(); itemIndex++) {
                ComandaData.ComandaDataItem item = currentPhase.comandaItem.get(itemIndex).item;
                //detecting uninitialized printers
                if ((item.phaseId == phaseId || phaseId == -1) && (item.printerId == null || item.printerId.length == 0 || item.printerId[0] == 0)) {
                    // comandaIds is a comma-separated list such as "12,15", which yields records
                    // 12 and 15; an empty or non-numeric entry makes parseInt throw.
                    String[] tmpArray = item.comandaIds.split(",");
                    for (int idIndex = 0; idIndex<tmpArray.length; idIndex++) {
                        int idComanda = Integer.parseInt(tmpArray[idIndex]);
                        // printedRecords keeps each record id once even when several items share
                        // it.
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
        for (int phaseIndex =0; phaseIndex<this.cs.phases.size(); phaseIndex++) {
            ComandaPhase currentPhase = cs.phases.get(phaseIndex);
            for (int itemIndex=0; itemIndex<currentPhase.comandaItem.size(); itemIndex++) {
                ComandaData.ComandaDataItem item = currentPhase.comandaItem.get(itemIndex).item;
                // Unlike the counting methods, this ignores phaseId and the print-requested
                // status, and matches only items whose sole printer is this one.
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
                    // Unlike getNumberOfPrimaryPrints, a match on the secondary printer list also
                    // counts here.
                    if(Utils.arrayIndexOf(item.printerId, printer) != -1 || Utils.arrayIndexOf(item.secondaryPrinterId, printer) != -1) {
                        // The progressive text is taken from the first matching item only; later
                        // calls reuse it until progressivoComandaAvailable is reset.
                        if(!progressivoComandaAvailable) {
							if(item.progressivo_text.length() >0)
								progressivoComanda = item.progressivo_text;
							else
								progressivoComanda = "";
                            progressivoComandaAvailable = true;
                        }
                        // Returns on the first match, so the rest of the items are not scanned.
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
