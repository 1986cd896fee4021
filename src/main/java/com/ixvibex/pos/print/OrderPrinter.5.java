package com.ixvibex.pos.print;

import android.content.ContentValues;
import android.database.Cursor;
import com.ixvibex.pos.order.ComandaData;
import com.ixvibex.pos.order.ComandaPhase;
import com.ixvibex.pos.order.ComandaStruct;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import java.util.ArrayList;

public class OrderPrinter
{
    private boolean printPreOrderRemainingPhases = false;

    ComandaStruct cs;

	int phaseId;

	String pagerId = null;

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

			// A printer counts whether it is an item's primary or its secondary target.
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
		for (int i = 0; i < comandaPhase.comandaItem.size(); i++) 
		{
    		ComandaData.ComandaDataItem cida = comandaPhase.comandaItem.get(i).item;
			
    		// A missing array or a zero first entry both mean the item has no printer assigned.
    		if(	cida.printerId == null ||
    			cida.printerId[0]==0)
    		{
    			ContentValues row = new ContentValues();
        		row.put("comanda_sent", 2);
        		// The condition comanda_sent=1 moves only rows that are still pending to 2, so
        		// rows in any other state stay unchanged.
        		Static.updateDB("comanda", row, "_id in (" + cida.comandaIds + ") AND comanda_sent=1");	
    		}
    	}    	
	}


    int getNumberOfPrimaryPrints(ComandaPhase comandaPhase, int pId) {
        int number = 0;
        for (int i = 0; i < comandaPhase.comandaItem.size(); i++) {
			ComandaData.ComandaDataItem cida = comandaPhase.comandaItem.get(i).item;

            // Only primary targets are counted here; secondary printers are ignored, and printed
            // items are included.
            if (Utils.arrayIndexOf(cida.printerId, pId) != -1) {
                number++;
            }
        }
        return number;
    }

    private DeviceList.Device getPrinterRoom(int roomId, int pId)
    {
	    // A room-specific mapping of the main device takes precedence; with no matching row the
	    // main device itself is returned.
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

	PrintWarning findWarning(PrintWarning warn)
	{
		for(PrintWarning w : warnings)
			if(w.status ==  warn.status && w.name.equals(warn.name))
				return w;
		
		return null;
	}
	
	void addWarning(PrintWarning warn)
	{
		// if not there
		if(findWarning(warn)==null)
		{
			warnings.add(warn);
		}
	}

	String findPrinterOK(String str)
	{
		for(String s : printersOK)
			if(s.equals(str))
				return s;
		
		return null;
	}

	void addPrinterOK(String str)
	{
		// Each printer name is kept once, however many times it succeeds.
		if(findPrinterOK(str)==null)
		{
			printersOK.add(str);
		}		
	}

	public void setPrintPreOrderRemainingPhases(boolean value) {
        this.printPreOrderRemainingPhases = value;
	}
	
	public void setPagerId(String value) {
		pagerId = value;
	}
	
	
	public String getLogComanda(){
		return cs.getLogComanda(phaseId);
	}

	public ArrayList<PrintWarning> warnings;
	public ArrayList<String> printersOK;
    
}
