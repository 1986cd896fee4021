/*
 * Drives the customer line display. Message rows, timeout and flags come from the config_display
 * table. They are shown on the fiscal printer through asynchronous RCHFiscalPrinterComm commands
 * and/or on a PosDisplay, depending on platform checks. A shared Handler reposts a one-second task
 * that either scrolls row2 by advancing startIndex or redraws the date/time row. The
 * CountDownTimer restarts that sliding or redraws the fixed rows when it finishes. On fiscal
 * builds initPrintfSlidingMessage starts a chain of printer commands, each completion arriving in
 * handlePrintFResponse, which ends by calling showMessageLines with the caller's listener.
 */
package com.ixvibex.pos.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.hw.display.DisplayField;
import com.ixvibex.pos.hw.display.PosDisplay;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;

import java.util.ArrayList;

public class LCDDisplay implements PrintFListener {

	/**
	 * Widths are in characters; getLCDDisplayWidth picks one of these from the platform checks.
	 */
	private static final int ABOX_DISPLAY_LENGTH = 16;
	private static final int POS_DISPLAY_LENGTH = 20;
        private static final int VR200_DISPLAY_LENGTH = 20;
        
	Context context;
	PosDisplay posDisplay;
	String row1;
	String row2;
	boolean sliding;
	boolean showDateTime;
	private Handler slideHandler = null;
	
	/**
	 * Milliseconds; the 5000 default holds only until loadData reads a configured timeout.
	 */
	private long lcdInterval = 5000;
	private final long countDownInterval = 1000;
	private LCDDisplayRefreshCountDownTimer lcdTimer;
	
	/**
	 * Created lazily by getInstance; the context passed on later calls is ignored.
	 */
	static LCDDisplay instance;
	
	public static int getLCDDisplayWidth(){
		if(Platform.isWalle8T())
			return POS_DISPLAY_LENGTH;
		else if(Platform.isABOX())
			return ABOX_DISPLAY_LENGTH;
                else if(Platform.isCasioV200()) 
			return VR200_DISPLAY_LENGTH;
		else
			return POS_DISPLAY_LENGTH;
	}
	
	public LCDDisplay(Context ctx){
		sliding = false;
		showDateTime = false;
		context = ctx;
		// loadData must run before the timer is built so the timer uses the configured interval
		// instead of the default.
		loadData();
		lcdTimer = new LCDDisplayRefreshCountDownTimer(lcdInterval, countDownInterval);
		// On other platforms slideHandler and posDisplay stay null, which is why stopTimer and
		// startSlide check slideHandler before use.
		if(Platform.isPOS() || Platform.isCasioV200() || Platform.isCasioV7000() || Platform.isABOXOrWalle()) {
			slideHandler = new Handler();
			posDisplay = PosDisplay.getInstance();
		}
	}
	
	public void loadData() {
		SQLiteDatabase db = Static.dataBase;
		// An empty column array makes Android select every column; only the first row is read.
		Cursor c = db.query("config_display",  new String[]{}, null, null, null, null, null);

		 // With no row in the table, fields keep their previous values.
		 if (c.moveToFirst()) {
			 // The table stores seconds, so a stored 10 becomes 10000 ms.
			 lcdInterval = c.getInt(c.getColumnIndex("config_display_lcd_message_timeout")) * 1000;
			 row1 = c.getString(c.getColumnIndex("config_display_lcd_message_row1"));
			 row2 = c.getString(c.getColumnIndex("config_display_lcd_message_row2"));
			 sliding = c.getInt(c.getColumnIndex("config_display_lcd_message_row2_sliding"))==1;
			 showDateTime = c.getInt(c.getColumnIndex("config_display_lcd_message_row1_datetime"))==1;
		 }
		
		// With the date shown on a fiscal ABOX or Walle, row2 is blanked and sliding forced on so
		// the one-second task keeps refreshing the clock in row1.
		if(Platform.isABOXOrWalle() && Platform.isFiscalVersion() && showDateTime) {
			row2 = "";
			sliding = true;
		}
		
		c.close();
	}
	
	public static LCDDisplay getInstance(Context ctx){
		if(instance==null)
			instance=new LCDDisplay(ctx);
		return instance;
	}
	
	public void startTimer(){
		lcdTimer.start();
	}
	
	public void stopTimer(){
		// Cancels the timer and also drops any pending slide task, so neither fires after
		// stopping.
		lcdTimer.cancel();
		if (slideHandler != null) {
			slideHandler.removeCallbacksAndMessages(null);
		}
	}

	//messaggi in scorrimento
	int startIndex = 0;
	//estrae la porzione di testo da visualizzare di tutta la stringa disponibile e la visualizza
	public void showSlidingMessageLines() {
		String text = "";
		if(row2 != null && row2.length() > 0) {

			// Resets the scroll position if row2 has become shorter than the saved index.
			if(startIndex >= row2.length())
				startIndex = 0;
			// Example with width 20 and a 25-character row2 at startIndex 10: the window is
			// 10..25, 15 characters padded with 5 spaces, then startIndex becomes 11.
			int stopIndex = startIndex + getLCDDisplayWidth();
			if(stopIndex > row2.length())
				stopIndex = row2.length();

			text = row2.substring(startIndex, stopIndex);
			while (text.length() < getLCDDisplayWidth()) {
				text = text + " ";
			}
			startIndex++;
			// Wraps back to the start once every starting position has been shown.
			if (startIndex == row2.length()) {
				startIndex = 0;
			}
		}
		String firstRow = row1;
		 if(showDateTime) {
						firstRow = Utils.getDateTimeString(false);
			}
		if(Platform.isPOS() || Platform.isCasioV200() || Platform.isCasioV7000() || Platform.isABOXOrWalle())
			showVFDMessageLines(firstRow, text);
	}
        
        /**
         * The parameters shadow the row fields; the display singleton is fetched again each time
         * and nothing is drawn if it is null.
         */
        private void showVFDMessageLines(String row1, String row2){
            posDisplay = PosDisplay.getInstance(); 
            if(posDisplay == null)		
                return;
            posDisplay.clear();
            ArrayList<DisplayField> fields = new ArrayList<DisplayField>();

            fields.add( new DisplayField(0, row1, false, true, true));
            // Row 2 is passed through PrintUtils.getMiddlePrintableSpacesFormatted with the
            // display width before being placed.
            String second_row = PrintUtils.getMiddlePrintableSpacesFormatted(row2, LCDDisplay.getLCDDisplayWidth(), false);
            fields.add( new DisplayField(3, second_row, false, true, false));
            posDisplay.set(fields);
        }
	
	private void showMessageLines(String row1, String row2, PrintFListener listener) {
		
		// With date/time enabled, row1 becomes the current date, and on ABOX or Walle row2 too;
		// startSlide then keeps it refreshed each second.
		if(showDateTime) {
			row1 = Utils.getDateTimeString(false);
			if(Platform.isABOXOrWalle()) {
				row2 = Utils.getDateTimeString(false);
			}
			
			startSlide();
		}
		
		
		// When both rows are empty nothing is sent, but the listener still gets command 0 so a
		// caller's chain continues.
		if((row1 != null && row1.length() != 0) || (row2 != null && row2.length() != 0))
		{
			// The printer command runs on the thread pool; its outcome returns through listener.
			if(Platform.isFiscalVersion()) {
				RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
				comm.command = RCHFiscalPrinterCommAbstract.PRINT_ON_DISPLAY_CMD;
				comm.displayLine1 = row1;
				comm.displayLine2 = row2;
				comm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			if(Platform.isPOS() || Platform.isABOXOrWalle())
				showVFDMessageLines(row1, row2);
		} else {
			if(listener != null)
			listener.handlePrintFResponse(0, null);
		}
		
	}
	
	/**
	 * Unlike the private showMessageLines, this applies no date/time override, informs no listener
	 * and always tries the PosDisplay path.
	 */
	public void directShowMessageLines(String row1, String row2) {
		if((row1 != null && row1.length() != 0) || (row2 != null && row2.length() != 0))
		{
			if(Platform.isFiscalVersion()) {
				RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(context , null, Static.fiscalPrinter);
				comm.command = RCHFiscalPrinterCommAbstract.PRINT_ON_DISPLAY_CMD;
				
				comm.displayLine1 = row1;
				comm.displayLine2 = row2;
				comm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			showVFDMessageLines(row1, row2);
		}
	}
	
	public void showMessageLines(PrintFListener listener) {
		if(sliding){
			// Prepends one space per display column so the text scrolls in from the right; with
			// width 20, "SALE" becomes 24 characters. The row2 field itself changes until loadData
			// re-reads it.
			if(Platform.isPOS() || Platform.isABOXOrWalle()) {
				for(int i = 0; i < getLCDDisplayWidth(); i++)
					row2 = " " + row2;
			}
			startSlide();
			// Sliding sends no printer command here, so the listener is answered at once with
			// command 0.
			if(listener	!= null)
				listener.handlePrintFResponse(0, null);
		}
		else {
			stopSlide();
			showMessageLines(row1, row2, listener);
		}
	}
        
	private PrintFListener externalListener = null;
	public void initPrintfSlidingMessage(PrintFListener listener) {
		loadData();
		externalListener = listener;
		if(!Platform.isFiscalVersion()) {
			showMessageLines(null);
			return;
		}
		
		// Fiscal sliding chain: SET_ADS_MSG_CMD with row2, then setPrintFAutomaticTime, then
		// showMessageLines(externalListener), each step started from handlePrintFResponse.
		if(sliding) {
				// initialize the sliding with row 2
				RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(context, this, Static.fiscalPrinter);
				comm.command = RCHFiscalPrinterCommAbstract.SET_ADS_MSG_CMD;
	
				comm.displayLine1 = row2;
		
				comm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			// Without sliding the automatic time is set to 0 first; its response then triggers
			// showMessageLines.
			RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(context, this, Static.fiscalPrinter);
			comm.command = RCHFiscalPrinterCommAbstract.SET_AUTOMATIC_TIME_DISPLAY_CMD;
			comm.generalPurposeInt1 = 0;
			comm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
	}
		
	@Override
	public void fireDirectIOEvent(DirectIOEvent ev) {
		
	}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent e) {
		
	}

	@Override
	public void handlePrintFResponse(int command, Object response) {
		if (command == RCHFiscalPrinterCommAbstract.SET_ADS_MSG_CMD) {
			setPrintFAutomaticTime();
		}
		else if(command == RCHFiscalPrinterCommAbstract.SET_AUTOMATIC_TIME_DISPLAY_CMD)
			showMessageLines(externalListener);
		
		
	}

	public void setPrintFAutomaticTime() {
		RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(context, this, Static.fiscalPrinter);
		comm.command = RCHFiscalPrinterCommAbstract.SET_AUTOMATIC_TIME_DISPLAY_CMD;
		// Sends 30 while sliding and 0 otherwise.
		if(sliding)
			comm.generalPurposeInt1 = 30;
		else
			comm.generalPurposeInt1 = 0;
		comm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void handlePrintFErrorResponse(int command, Object response, RCHFiscalPrinterCommAbstract printFisalPrinterComm) {
		// Errors are forwarded only when this display was built with the Main activity as context.
		if (context instanceof Main)
			Main.getInstance().handlePrintFErrorResponse(command, response, printFisalPrinterComm);
	}
	
	public void setTimeout(int timeout) {
		lcdInterval = timeout * 1000;
		// A new timer is built because a CountDownTimer's duration is fixed at construction; call
		// this before startTimer.
		lcdTimer = new LCDDisplayRefreshCountDownTimer(lcdInterval, countDownInterval);
	}
	

	public class LCDDisplayRefreshCountDownTimer extends CountDownTimer{			
		public LCDDisplayRefreshCountDownTimer(long millisInFuture,	long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if(sliding)
				startSlide();
			else showMessageLines(row1, row2, null);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	
	public void startSlide() {
		// Sliding starts only if the display is enabled in config, or on a non-fiscal ABOX/Walle,
		// or on a Casio V200.
		if(DBUtils.getConfigsParameterAsInt("config_display", "config_display_enabled")==1 || 
			(Platform.isABOXOrWalle() && 
			!Platform.isFiscalVersion()) || Platform.isCasioV200()) {
			startIndex = 0;
			if(slideHandler != null) {
				slideHandler.removeCallbacksAndMessages(null);
				// Any pending run is removed first so only one self-reposting chain exists; the
				// first frame comes after one second.
				slideHandler.postDelayed(mUpdateLinesTask, 1000);
			}
		}
	}
	
	public void stopSlide(){
		startIndex = 0;
		if (slideHandler != null) {
			slideHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Reposts itself every second until stopSlide or stopTimer clears the handler's queue.
	 */
	private Runnable mUpdateLinesTask = new Runnable() {
		public void run() {
			if (sliding)
				showSlidingMessageLines();
			else if(Platform.isABOXOrWalle() && showDateTime){
				//aggiornamento data ora non in sliding
				showMessageLines(row1, row2, null);
			}
			if(slideHandler != null) {
				slideHandler.postDelayed(mUpdateLinesTask, 1000);
			}
		}
	};
}
