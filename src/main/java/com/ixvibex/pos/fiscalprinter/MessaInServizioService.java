/*
 * Background polling loop that opens the put-into-service screen. Every five seconds it checks the
 * RT printer and ends once the printer is activated, in mode 1 and not out of service, or once
 * stopService is called. While someone is logged in and an activation date is stored, it acts when
 * the printer is registered and activated and today's day number has reached the activation day.
 * In that case it launches the activity if the manager is idle and five minutes have passed since
 * the last answer. The loop keeps the IntentService worker thread busy until it stops.
 */
package com.ixvibex.pos.fiscalprinter;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessaInServizioService extends IntentService {
	
	private final String LOG_TAG = "MessaInServizioService";
	
    /**
     * 5 s = 5000 ms between checks.
     */
    private static final long CHECK_INTERVAL = 1000 * 5; // check printer status interval
    /**
     * 5 min = 300000 ms between prompts.
     */
    private static final long ASK_INTERVAL = 1000 * 60 * 5; // messa in servizio ask interval
    
	/**
	 * Set when the loop starts and reset only on interruption, so later intents to the same
	 * instance return at once.
	 */
	private boolean working = false;
	private boolean stopping = false;
	private boolean sleeping = false;
	
	private static MessaInServizioService instance;
	
	/**
	 * The constructor stores each new instance, so this returns the most recently created one.
	 */
	public static MessaInServizioService getinstance() {
		if (instance == null) {
			instance = new MessaInServizioService();
		}
		return instance;
	}
	
    public MessaInServizioService() {
        super("MessaInServizioService");
        instance = this;
    }

    /**
     * A sleeping loop is stopped at once. Otherwise the loop sees the flag at its next check and
     * stops itself.
     */
    public void stopService() {
    	stopping = true;
    	if (sleeping)
    		stopSelf();
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
		try {	
    		if(working) return;
    		working = true;

    		FiscalMessaServizioManager manager = FiscalMessaServizioManager.getInstance();

            RCHFiscalPrinter printf = RCHFiscalPrinter.getInstance(); 
            while(!stopping){
				sleeping = true;
    			Thread.sleep(CHECK_INTERVAL);
        		sleeping = false;
                if(printf == null) {
            		Log.d(LOG_TAG, "PrintF not initialized (try to get instance)");
                    printf = RCHFiscalPrinter.getInstance();
                    continue;
                }
                // The printer is already serving in RT mode, so there is nothing left to ask.
                if(printf.rtAttivato && (printf.rtMode == 1) && !printf.rtFuoriServizio) {
                    Log.d(LOG_TAG, "is already in RT mode");
                    stopping = true;
                }
            	if(stopping) {
            		stopSelf();
            		break;
            	}
                PosApplication pos = PosApplication.getInstance();
                // 0: not logged in
                if(pos.getStatus() == 0) {
                    Log.d(LOG_TAG, "not logged in ");
                    continue;
                }
                String activationDateString = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RT,
						PosPreferences.PREF_RT_ACTIVATION_DATE, null);
                if(activationDateString == null)
                	continue;
                long currentTimestamp = System.currentTimeMillis();
                Date current = new Date(currentTimestamp);
                // The preference holds epoch milliseconds as text.
                Date activation = new Date(Long.parseLong(activationDateString));

				// yyyyMMdd numbers grow with the calendar day, so c >= a compares whole days and
				// ignores the time of day.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String activationDate = sdf.format(activation);
				String currentDate = sdf.format(current);

				int a = Integer.parseInt(activationDate);
				int c = Integer.parseInt(currentDate);

				if (printf.rtCensito && printf.rtAttivato && (c >= a)) {
                    int managerStatus = manager.getStatus();
                    switch(managerStatus) {
					case FiscalMessaServizioManager.STATUS_IDLE:
						// With lastRequest at 0 this passes at the first check. After an answer at
						// time t the next launch waits until t + 300000.
						if(manager.lastRequest+ASK_INTERVAL <= currentTimestamp) {
							Intent mssIntent = new Intent();
							mssIntent.setClass(this, FiscalMessaServizioActivity.class);
							mssIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.startActivity(mssIntent);
						}
						break;
					// Other statuses leave the screen alone, so it is never launched twice while
					// one is open.
					case FiscalMessaServizioManager.STATUS_IN_PROGRESS:
						break;
					case FiscalMessaServizioManager.STATUS_REQUEST:
						break;
					}
                }
            }
			} catch (InterruptedException e) {
				// Interruption ends the loop and restores the thread's interrupt flag.
				working = false;
				Thread.currentThread().interrupt();
			}
    }
}
