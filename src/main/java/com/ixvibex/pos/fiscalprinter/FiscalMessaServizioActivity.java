/*
 * Shows the screen that asks the operator to put the RT fiscal printer into service, and runs that
 * sequence once they agree. On creation it marks the shared manager as in progress and shows a
 * date/time warning; answering no to that warning declines. Agreeing runs a daily Z report first,
 * unless the printer is already in RT printing mode. It then sends the activation-date command and
 * finally reloads the RT info. Each step starts from the callback of the one before, and the
 * progress dialog stays up until the chain ends or fails.
 */
package com.ixvibex.pos.fiscalprinter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.DateTimeWarningDlg;
import com.ixvibex.pos.daily_closing.DailyClosing;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.ui.components.CustomButton;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.Calendar;

public class FiscalMessaServizioActivity extends Activity implements DailyClosing.ZReportDoneListener, PrintFListener {
	
	/**
	 * Stays null until agree is pressed. It is shared by every callback that needs to close the
	 * dialog.
	 */
	ProgressDialog progress = null;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// While the status is in progress, the polling service does not launch this screen again.
		FiscalMessaServizioManager.getInstance().startMessaServizio();
		setContentView(R.layout.fiscal_messa_servizio_activity);
		// Operators whose closing permission is zero see a message and cannot agree. They can
		// still decline.
		if (PosMainPage.getInstance().getOperator().getChiusuraCassa() == 0) {
			((TextView)findViewById(R.id.no_permission_message)).setVisibility(View.VISIBLE);
			((CustomButton)findViewById(R.id.agree_button)).setVisibility(View.INVISIBLE);
		}
		new DateTimeWarningDlg(this, new DateTimeWarningDlg.DateTimeWarningListener() {			
			@Override
			public void onResponseYes() {}
			
			@Override
			public void onResponseNo() {
				// The "no" answer goes through the same path as the decline button, with no view.
				notAgreeMessaServizio(null);						
			}
		}).show();
	}
	
	protected void onResume() {
		super.onResume();
		// Closes any progress dialog still showing when the screen comes back to the front.
		if(progress != null) {
			progress.cancel();
		}
	}
	
	public void agreeMessaServizio(View button) {
		progress = ProgressDialog.show(this, this.getString(R.string.wait), this.getString(R.string.processing), true);
		// The polling service compares this time with its five-minute ask interval.
		FiscalMessaServizioManager.getInstance().lastRequest = System.currentTimeMillis();
		Operator mOperator = PosMainPage.getInstance().getOperator();
		// close current daily report
		if(!Static.fiscalPrinter.isPrintRT) {
			DailyClosing dailyClose = new DailyClosing(this, mOperator);
			dailyClose.setZReportDoneListener(this);
			dailyClose.doZReport();
		}
		else {
			onZReportDone(null);
		}
	}
	
	public void notAgreeMessaServizio(View button) {
		FiscalMessaServizioManager manager = FiscalMessaServizioManager.getInstance();
		// Declining resets the manager to idle. Five minutes after this timestamp the service
		// opens the screen again.
		manager.lastRequest = System.currentTimeMillis();
		manager.stopMessaServizio();
		finish();
	}
	
	private void reloadFiscalPrinterRTInfo() {
        RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
        // This activity is both the context and the listener, so the result comes back to
        // handlePrintFResponse as GET_RT_INFO_CMD.
        RCHFiscalPrinterComm commClass = new RCHFiscalPrinterComm(this, this, fp);
        commClass.command = RCHFiscalPrinterCommAbstract.GET_RT_INFO_CMD; // reload RT info
        commClass.execute();
	}

	@Override
	public void onZReportDone(ChiusuraData result) {
		RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
		// The activation date sent to the printer is the current moment.
		Calendar startCal = Calendar.getInstance();
		startCal.setTimeInMillis(System.currentTimeMillis());
        RCHFiscalPrinterComm commClass = new RCHFiscalPrinterComm(this, this, fp);
        commClass.command = RCHFiscalPrinterCommAbstract.RT_ACTIVATION_DATE_CMD; // messa in servizio
        commClass.generalPurposeObject1=startCal;
        commClass.execute();
	}

	@Override
	public void onZReportFailure() {
		if(progress != null) {
			progress.cancel();
		}
		Utils.genericAlert(this, this.getString(R.string.caution), this.getString(R.string.error_generic));
	}

	@Override
	public void onBackPressed() {
		// disable back button by empty override
	}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent status) {		
	}

	@Override
	public void fireDirectIOEvent(DirectIOEvent event) {}

	@Override
	public void handlePrintFResponse(int command, Object resp) {
		// A successful activation leads to an RT info reload, and a finished reload closes the
		// screen.
		switch(command) {			
			case RCHFiscalPrinterCommAbstract.RT_ACTIVATION_DATE_CMD: // messa in servizio
				reloadFiscalPrinterRTInfo();
				break;
			case RCHFiscalPrinterCommAbstract.GET_RT_INFO_CMD: // reload RT info
				if(progress != null) progress.cancel();
				finish();
				break;				
		}		
	}

	@Override
	public void handlePrintFErrorResponse(int command, Object resp,
			RCHFiscalPrinterCommAbstract comm) {
		switch(command) {			
			// On failure the progress dialog is closed and the screen stays open.
			case RCHFiscalPrinterCommAbstract.RT_ACTIVATION_DATE_CMD: // messa in servizio
				if(progress != null) progress.cancel();
				Utils.genericAlert(this, this.getString(R.string.caution), this.getString(R.string.error_generic));
				break;
			// A failed reload still closes the screen, because the activation has already
			// succeeded.
			case RCHFiscalPrinterCommAbstract.GET_RT_INFO_CMD: // reload RT info
				if(progress != null) progress.cancel();
				finish();
				break;				
		}		
	}
}
