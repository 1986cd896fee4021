/*
 * Keeps a running cash-in-drawer total and a ledger of drawer events in the local database.
 * Deposits and withdrawals start from doDeposito or doPrelievo, which show a CashDrawerDialog and,
 * when the dismissed dialog holds a valid positive amount, call deposita or preleva. Each of these
 * inserts a cashdrawer_event row, changes the single total through updateCashTable, can print a
 * slip, writes a POSLog entry and then passes the stored total to the OnCompleteListener. doEmpty
 * sets the total to zero, and the static helpers let document payments add cash and let a closing
 * stamp its number on pending events.
 */
package com.ixvibex.pos.frontend;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class CashDrawer implements PrintListener, PrintFListener {
	private final Context context;
	/**
	 * Event codes stored in cashdrawer_event_id; getOperations and the fragment's row renderer
	 * switch on them, and printReceipt turns the deposit code into its own printer command.
	 */
	public final static int CASH_EVT_DEPOSIT = 1;
	public final static int CASH_EVT_WITHDRAWAL = 2;
	public final static int CASH_EVT_EMPTY = 3;
	/**
	 * Written as cashdrawer_event_operator on every deposit, withdrawal and empty event; it is set
	 * by the constructor, and incassaCashSaved passes -1.
	 */
	private long operatorId = 0;
	
	/**
	 * Receives the drawer total read back from the database after a deposit or withdrawal, or 0.0
	 * after an empty.
	 */
	public interface OnCompleteListener{
        public void onComplete(double total);
    }
	
	/**
	 * One ledger row as filled by getOperations; operationChiusuraId stays 0 until
	 * setNumeroChiusura stamps the event.
	 */
	public class CashDrawerOperation {
		int operationType;
		double operationAmount;
		String operationCausal;
		long operationTimestamp;
		int operationChiusuraId;
		OperatorList.Operator operator;
	}
	
    /**
     * Optional: every operation checks it for null, so without it the work still runs but nothing
     * is notified.
     */
    private OnCompleteListener mOnCompleteListener;
    
	public CashDrawer (Context context, long operatorId) {
		this.context = context;
		this.operatorId = operatorId;
	}
	
	/**
	 * Only the dismiss listener acts, so closing the dialog without a valid entry leaves the
	 * drawer untouched.
	 */
	public void doDeposito(final Operator operator) {
        final CashDrawerDialog numericInputDialog = new CashDrawerDialog(context, Configs.modo_tastierini_numerici);

		numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {	        
	        @Override
	        public void onDismiss(DialogInterface dialog) {
	        	if (numericInputDialog.isValid()) {
	        		String causal = numericInputDialog.getCausal();
		        	double value;	// euro
		            // In integer keypad mode the entry is in minor units: with numero_decimali 2,
		            // an entry of 1250 becomes 12.5.
		            if (Configs.modo_tastierini_numerici == 1) {
		            	value = (float)(numericInputDialog.getIntValue() / Math.pow(10, Configs.numero_decimali));
		            } 
		            else {
		            	value = numericInputDialog.getFloatValue();
		            }
		            // Zero or negative amounts are rejected with a toast; when
		            // Customization.isGermaniaOrAustria() holds, a blank or whitespace-only causal
		            // is rejected as well.
		            if (value<=0)
		            	Toast.makeText(context, context.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
		            else if (Customization.isGermaniaOrAustria() && causal.trim().equals(""))
		            	Toast.makeText(context, context.getString(R.string.mandatory_causal), Toast.LENGTH_LONG).show();
		            else
		            	deposita(operator, value, causal, true);
	        	}
	        }
	    });		
	    numericInputDialog.show();
	}
	
	/**
	 * Same flow as doDeposito but it ends in preleva; the amount is held as a float here because
	 * preleva takes a float.
	 */
	public void doPrelievo(final Operator operator) {
        final CashDrawerDialog numericInputDialog = new CashDrawerDialog(context, Configs.modo_tastierini_numerici);

		numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {	        
	        @Override
	        public void onDismiss(DialogInterface dialog) {
	        	if (numericInputDialog.isValid()) {
	        		String causal = numericInputDialog.getCausal();
		        	float value;	// euro
		            if (Configs.modo_tastierini_numerici == 1) {
		            	value = (float)(numericInputDialog.getIntValue() / Math.pow(10, Configs.numero_decimali));
		            }
		            else {
		            	value = numericInputDialog.getFloatValue();
		            }
		            if (value<=0)
		            	Toast.makeText(context, context.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
		            else if (Customization.isGermaniaOrAustria() && causal.trim().equals(""))
		            	Toast.makeText(context, context.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
		            else
		            	preleva(operator, value, causal, true);	
	        	}
	        }
	    });		
	    numericInputDialog.show();
	}
	
	/**
	 * Records a withdrawal in this order: ledger row, lower total, optional slip, log entry,
	 * listener callback, so both stored amounts are written before any printing starts.
	 */
	public void preleva(Operator operator, float value, String causal, boolean print) {
		// Whole seconds since the epoch; the same value goes into the event row and into the
		// cashdrawer row.
		long d = System.currentTimeMillis() / 1000;		// epoc
		ContentValues values = new ContentValues();
		values.put("cashdrawer_event_timestamp", d);
		values.put("cashdrawer_event_id", CASH_EVT_WITHDRAWAL);
		// Rounds to cents, e.g. 12.3456 × 100 = 1234.56, which rounds to 1235 and gives 12.35;
		// updateCashTable below receives the unrounded value.
		values.put("cashdrawer_event_amount", Math.round(value*100) / 100.0);	// round: 2 decimal places
		// The ledger gets the operatorId given to the constructor, while the log entry below uses
		// operator.getId().
		values.put("cashdrawer_event_operator", operatorId);
		values.put("cashdrawer_event_causal", causal);
		Static.insertDB("cashdrawer_event", values);
		// Negated so that the shared read-add-write lowers the total: 100.00 in the drawer minus a
		// 30.00 withdrawal leaves 70.00.
		updateCashTable(-1f*value, d);
		if (print) printReceipt(CASH_EVT_WITHDRAWAL, value, causal);
		
		String prelievor = context.getString(R.string.prelievo);
		String pr_desc = prelievor;
		// The causal is appended only when it differs, ignoring case, from the withdrawal label,
		// so a causal equal to the label is not repeated in the log description.
		if(!prelievor.equalsIgnoreCase(causal)) pr_desc += " - " + causal;

		LogEntry le = LogEntry.createEntry();
		le.event = LogEntry.LogEvent.EVENT_DRAWER;
		le.operatorId = operator.getId();
		le.description = pr_desc;
		le.amount = value;
		new POSLog(le, 1);

		// The total is read back from the cashdrawer table rather than computed here, so the
		// listener sees exactly what was stored.
		if(mOnCompleteListener != null){
            //getting total
            double total = getTotalAmount();
            //doing an callback to send the total to another activity(user defined)
            mOnCompleteListener.onComplete(total);
        }
	}
	
	/**
	 * Mirror of preleva for deposits: it uses CASH_EVT_DEPOSIT and adds the value to the total
	 * instead of subtracting it.
	 */
	public void deposita(Operator operator, double value, String causal, boolean print) {
		long d = System.currentTimeMillis() / 1000;		// epoc
		ContentValues values = new ContentValues();
		values.put("cashdrawer_event_timestamp", d);
		values.put("cashdrawer_event_id", CASH_EVT_DEPOSIT);
		values.put("cashdrawer_event_amount", Math.round(value*100) / 100.0);	// round: 2 decimal places
		values.put("cashdrawer_event_operator", operatorId);
		values.put("cashdrawer_event_causal", causal);
		Static.insertDB("cashdrawer_event", values);
		updateCashTable(value, d);
		if (print) printReceipt(CASH_EVT_DEPOSIT, value, causal);

		String deposito = context.getString(R.string.deposito);
		String de_desc = deposito;
		if(!deposito.equalsIgnoreCase(causal)) de_desc += " - " + causal;

		LogEntry le = LogEntry.createEntry();
		le.event = LogEntry.LogEvent.EVENT_DRAWER;
		le.operatorId = operator.getId();
		le.description = de_desc;
		le.amount = value;
		new POSLog(le, 1);

		if(mOnCompleteListener != null){
            //getting total
            double total = getTotalAmount();
            //doing an callback to send the total to another activity (user defined)
            mOnCompleteListener.onComplete(total);
        }
	}
	
	/**
	 * Aggiunge il valore passato alla cassa
	 * @param value euro
	 */
	public void incassa(double value) {
		// Adds cash to the total without a ledger row, log entry or listener callback; context is
		// not used, which is why incassaCashSaved can build the drawer with a null context.
		long d = System.currentTimeMillis() / 1000;		// epoc
		updateCashTable(value, d);
	}
	
	/**
	 * Salva l'importo in contanti di un documento
	 */
	public static void saveCashToIncrement(long id, double incasso) {
		// Stores a document's cash part so that incassaCashSaved can later add it to the drawer;
		// this call leaves the drawer total unchanged.
		ContentValues values = new ContentValues();
		values.put("doc_pagamento_cash", incasso);
		Static.updateDB("documenti", values, "_id=" + id);
	}

    /**
     * Aggiorno la cassa con l'importo in contanti salvato per il documento.
     * @param docId
     */
    public static void incassaCashSaved(long docId) {
        // A missing document leaves payment at 0 and docType at -1, so nothing is added.
        double payment = 0;
        int docType = -1;
        Cursor c = Static.dataBase.rawQuery("SELECT doc_pagamento_cash,doc_type FROM documenti WHERE _id = " + docId, null);
        if (c.moveToFirst()) {
            payment = c.getDouble(c.getColumnIndex("doc_pagamento_cash"));
            docType = c.getInt(c.getColumnIndex("doc_type"));
        }
        c.close();
        // documenti di tipo 4 e importi nulli non aggiornano la cassa
        if(docType != PaymentDocCore.DOC_PRECONTO
                && payment != 0)
            new CashDrawer(null, -1).incassa(payment);
    }

	
	/**
	 * Fiscal builds send the amount to the fiscal printer; other builds compose a text slip with
	 * the configured header, the event type, an optional causal, the amount and the date-time, and
	 * hand it to the print task.
	 */
	private void printReceipt(int command, double value, String causal) {
		if (Platform.isFiscalVersion())
		{
			// A deposit becomes printer command 23 and any other command, here only a withdrawal,
			// becomes 24.
			if (command == CASH_EVT_DEPOSIT)	command = 23;
			else	command = 24;
			RCHFiscalPrinterComm rcpc = new RCHFiscalPrinterComm(context, this, Static.fiscalPrinter);
			rcpc.command = command;
			// The printer gets integer cents: 12.5 becomes 1250.
			rcpc.contante = Math.round(value * 100);
			rcpc.execute();
		}
		else
		{
			PrintableDocument printable = new PrintableDocument();
			ArrayList<String> intestazioneCassa = FiscalPrinterOptions.getIntestazioneCassa();
			for (int i = 0; i < intestazioneCassa.size(); i++) {
				String row = intestazioneCassa.get(i);
				// Blank header rows are skipped, and only index 0 gets the first format, so if row
				// 0 is blank no row receives it.
				if (row.length() > 0) {
					if (i == 0)
						printable.addLine(intestazioneCassa.get(i), new int[] { 4, 10 });
					else
						printable.addLine(intestazioneCassa.get(i), new int[] { 10, 0 });
				}
			}
			printable.addBlankLines(2);

			String prelievor = context.getString(R.string.prelievo);
			String type = (command == CASH_EVT_DEPOSIT ? context.getString(R.string.deposito) : prelievor)
					.toUpperCase();
			printable.addLine(type, new int[] { 4, 10 });
			printable.addBlankLines(1);

			// The causal block is framed by separators and printed only when the causal is
			// non-null and non-empty.
			if(causal != null && causal.length() > 0){
				printable.addSeparator();
				printable.addLine(causal, 4);
				printable.addSeparator();
				printable.addBlankLines(1);
			}

			printable.addLine(Utils.formatPriceWithCurrency(value), new int[]{4, 11});
            printable.appendFormat(9);
			printable.addBlankLines(1);
			printable.addLine(Utils.getDateTimeString(false), 0);

			POSPrintUtilityTask printHandler = new POSPrintUtilityTask(context, 14, this, false);
			printHandler.printableDoc = printable;
			printHandler.execute();
		}
	}
	
	/**
	 * Read-add-write of the single drawer total: a missing row counts as 0, and the update passes
	 * no where clause.
	 */
	private static void updateCashTable(double value, long d) {
		Cursor c = Static.dataBase.query("cashdrawer", new String[] {"cashdrawer_amount"}, null, null, null, null, null);
		double total = c.moveToFirst() ? c.getDouble(0) : 0;
		c.close();
				
		ContentValues values = new ContentValues();
		values.put("cashdrawer_last_record_timestamp", d);
		values.put("cashdrawer_amount", total + value);
		Static.updateDB("cashdrawer", values, null);
	}
	
	/**
	 * Returns the amount in the first cashdrawer row, or 0 when the table is empty; the fragment
	 * calls this to show the current drawer total.
	 */
	public static double getTotalAmount() {
		Cursor c = Static.dataBase.query("cashdrawer", new String[] {"cashdrawer_amount"}, null, null, null, null, null);
		double total = c.moveToFirst() ? c.getDouble(0) : 0;
		c.close();
		return total;
	}
	
	/**
	 * Sets the drawer total to 0; with open true it first writes a CASH_EVT_EMPTY ledger row
	 * holding the amount that was in the drawer.
	 */
	public void doEmpty(boolean open) {
		ContentValues values = new ContentValues();
		long d = System.currentTimeMillis() / 1000;		// epoc
		// Rounded to cents for the log entry only; the ledger row below stores the unrounded
		// total, read again from the table.
		double totale = Math.round(getTotalAmount()*100) /100.0;
		if (open) {
			Cursor c = Static.dataBase.query("cashdrawer", new String[] {"cashdrawer_amount"}, null, null, null, null, null);
			double total = c.moveToFirst() ? c.getDouble(0) : 0;
			c.close();
			values.put("cashdrawer_event_timestamp", d);
			values.put("cashdrawer_event_id", CASH_EVT_EMPTY);
			values.put("cashdrawer_event_amount", total);
			values.put("cashdrawer_event_operator", operatorId);
			Static.insertDB("cashdrawer_event", values);
			// Clearing is needed because the same ContentValues is reused for the cashdrawer
			// update, and otherwise the event columns would be sent to that table too.
			values.clear();
		}
		values.put("cashdrawer_last_record_timestamp", d);
		values.put("cashdrawer_amount", 0);
		Static.updateDB("cashdrawer", values, null);

		LogEntry le = LogEntry.createEntry();
		le.event = LogEntry.LogEvent.EVENT_DRAWER;
		// The log entry carries operator 0, not this drawer's operatorId.
		le.operatorId = 0;
		le.description = open?context.getString(R.string.empty) + " " + context.getString(R.string.open_drawer):context.getString(R.string.svuota_cassa);
		le.amount = totale;
		new POSLog(le, 1);
        if(mOnCompleteListener != null){
            // After an empty the listener gets 0.0 directly instead of re-reading the table.
            mOnCompleteListener.onComplete(0.0);
        }
	}
	
	/**
	 * Stamps a closing number on the events matching where; events stamped with a non-zero number
	 * no longer appear in getOperations(true), which selects only chiusura id 0.
	 */
	public static void setNumeroChiusura(int chiusuraNumber, String where) {
		ContentValues values = new ContentValues();
		values.put("cashdrawer_event_chiusura_id", chiusuraNumber);
		Static.updateDB("cashdrawer_event", values, where);
	}
	
	// Setter
    public void setOnCompleteListener(OnCompleteListener listener)
    {
        this.mOnCompleteListener = listener;
    }

	/**
	 * Returns events newest first: true limits them to events not yet stamped by
	 * setNumeroChiusura, and false returns every event. The array is sized from the cursor count,
	 * so an empty result gives a zero-length array.
	 */
	public CashDrawerOperation[] getOperations(boolean currentOperations) {
		String where = currentOperations ? "cashdrawer_event_chiusura_id=0" : "";
		Cursor c = Static.dataBase.query("cashdrawer_event", null, where, null, null, null, "cashdrawer_event_timestamp DESC");
		CashDrawerOperation[] operations = new CashDrawerOperation[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			CashDrawerOperation o = new CashDrawerOperation();
			o.operationType = c.getInt(c.getColumnIndex("cashdrawer_event_id"));
			o.operator = new OperatorList.Operator(c.getInt(c.getColumnIndex("cashdrawer_event_operator")));
			o.operationAmount = c.getDouble(c.getColumnIndex("cashdrawer_event_amount"));
			o.operationTimestamp = c.getLong(c.getColumnIndex("cashdrawer_event_timestamp"));
			o.operationChiusuraId = c.getInt(c.getColumnIndex("cashdrawer_event_chiusura_id"));
			o.operationCausal = c.getString(c.getColumnIndex("cashdrawer_event_causal"));
			operations[i] = o;
			i++;
		}
		c.close();
		return operations;
	}

	/**
	 * Interface PrintListener
	 */
	@Override
	public void handlePrintResponse(int source, Object result, Object params) {

	}

	/**
	 * Print results are ignored; the ledger and total are written before printReceipt is called,
	 * so a failed print leaves them as stored.
	 */
	@Override
	public void handlePrintErrorResponse(int source, Object result, Object params) {
	}

	/**
	 * Interface PrintFListener
	 */
	@Override
	public void handlePrintFResponse(int command, Object result) {

	}

	/**
	 * Fiscal printer responses and status or direct-IO events are ignored in the same way.
	 */
	@Override
	public void handlePrintFErrorResponse(int command, Object result, RCHFiscalPrinterCommAbstract fp) {

	}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent event) {
	}

	@Override
	public void fireDirectIOEvent(DirectIOEvent event) {

	}
}
