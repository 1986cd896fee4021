package com.ixvibex.pos.admin.fiscal.sending_block;

import android.app.IntentService;
import android.content.Intent;

import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;

/**
 * Background loop that, about every 30 seconds, sends command 77 to the fiscal printer while the
 * current time is inside a stored range, and then waits for the printer's reply.
 */
public class SendingBlockService extends IntentService implements PrintFListener {

	private static SendingBlockService instance;

    private boolean working = false;
    
    private boolean stopping = false;
    private boolean sleeping = false;

    private final long CountDownInterval = 5000;
    private final long InactivityInterval = 30000;

    Object syncToken = new Object();
    private boolean replied = false; // set under syncToken by the handlePrintF callbacks
	
    public SendingBlockService() {
        super("SendingBlockService");
        instance = this;
    }

    /**
     * Returns the last instance built. The constructor sets instance, so the one created by the
     * system replaces any earlier one.
     */
    public static SendingBlockService getinstance() {
    	if (instance == null)
    		instance = new SendingBlockService();
    	return instance;
    }
    
    /**
     * If the loop is in the middle of a request it ends only after that reply arrives and the
     * current sleep finishes.
     */
    public void stopService() {
    	stopping = true;
    	// if the service is resting, stop now
    	if(sleeping)
    		stopSelf();
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        // only one polling loop should be active at a time
        if(working)
            return;        
        working = true;

        long counter = 0;

        while(!stopping) {
            // counter advances 5000 per pass and resets at 30000, so the check runs on every sixth
            // pass. The test uses ==, so the intervals must keep 30000 an exact multiple of 5000.
            counter += CountDownInterval;
            // 30 sec
            if (counter == InactivityInterval) {
                counter = 0;
                
                if(SendingBlockHelper.isInTimeRangeOfSendingBlock() && !isPrinterBusy()) {
                	
                	// The command runs asynchronously, and one of the handlePrintF callbacks sets
                	// replied and wakes the wait below. A reply that comes before the wait starts
                	// is seen through replied, so the loop does not wait for it.
                	replied = false;
                	sendBlockSendingToPrinter();
                	synchronized (syncToken) { // lock with sendBlockSendingToPrinter
                        try {
                            while (!replied)
                                syncToken.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }                    
            }
            // stopService reads this flag to decide whether it can stop the service right away.
            sleeping = true;
            try {
                Thread.sleep(CountDownInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sleeping = false;
        }
    }
    
    private boolean isPrinterBusy() {
    	RCHFiscalPrinter fPrinter=RCHFiscalPrinter.getInstance();
    	return fPrinter.getRCHFiscalPrinterConnection().isPrinterBusy();
    }
    
    void sendBlockSendingToPrinter() {
        RCHFiscalPrinter fPrinter = RCHFiscalPrinter.getInstance();
        RCHFiscalPrinterComm f = new RCHFiscalPrinterComm(this.getApplicationContext(), this, fPrinter);
        f.command = RCHFiscalPrinterCommAbstract.RT_BLOCK_SENDING_CMD;
        f.execute();
    }

	@Override
	public void fireDirectIOEvent(DirectIOEvent arg0) {}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent arg0) {}

	/**
	 * The same notify runs on success and on error, so the loop always moves on to the next
	 * period.
	 */
	@Override
	public void handlePrintFResponse(int command, Object data) {
		synchronized(syncToken) { //call from sendBlockSendingToPrinter
			replied = true;
			syncToken.notify();
		}
	}

	@Override
	public void handlePrintFErrorResponse(int command, Object data, RCHFiscalPrinterCommAbstract cmd) {
		synchronized(syncToken) { //call from sendBlockSendingToPrinter
			replied = true;
			syncToken.notify();
		}
	}
}
