/*
 * Lists one emitter's unpaid collected meal tickets, grouped by face value, and lets the user
 * print a test summary, issue a summary invoice, or delete the entries. setEmitterData and
 * setOperator are expected before use; without an emitter, LoadSospesi loads nothing. onCreateView
 * picks the printer width, wires the buttons and runs LoadSospesi, which fills tlist, tlistIds and
 * ticketsSum. getCorpoFattura and SaldaSospesi later read that shared state. An invoice goes
 * either to the fiscal printer or to a POS print task, and its success callback starts
 * SaldaSospesi, which marks the listed rows paid under a new payment document and reloads the
 * list.
 */
package com.ixvibex.pos.admin.tickets;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.sync.OperatorList;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class TicketEmitterSospesiPage extends Fragment implements PrintFListener, PrintListener {

	Context ctx;
	View rootView;
	/**
	 * One entry per distinct face value, rebuilt on every LoadSospesi run; the UI rows and the
	 * printed invoice lines both come from it.
	 */
	ArrayList<CollectedTicket> tlist;
	/**
	 * Comma list of the unpaid ticket_collected ids, seeded with "0" so the IN clauses below
	 * always have an element; for rows 5 and 9 it becomes "0,5,9".
	 */
	String tlistIds="0";
	protected Button fatturaButton;
	private Button stampaButton;
	private Button deleteButton;
	private TicketEmitterList.TicketEmitter emitter;
	OperatorList.Operator operator;
	/**
	 * Sum of value times quantity over every unpaid row, including rows whose ticket definition is
	 * no longer found and so are not listed.
	 */
	private float ticketsSum;
	/**
	 * Set by getCorpoFattura to the total after discount and read by SaldaSospesi, so a document
	 * must be built before settlement runs.
	 */
	private float totaleFattura;
	Counters counters = Counters.getInstance();
	private VatTable vatTable = VatTable.C();
	/**
	 * Print width in characters; the constructor's default is replaced in onCreateView.
	 */
	int width;
	
	/**
	 * Builds the class that the Injector maps this page to, so a subclass can stand in, through
	 * its public no-argument constructor. On any reflection failure it prints the stack trace and
	 * returns null.
	 */
	public static TicketEmitterSospesiPage createInstance(){
		Class cls = Injector.I().getActualClass(TicketEmitterSospesiPage.class);
		try {
			return (TicketEmitterSospesiPage) cls.getConstructor().newInstance();
		} 
		catch (NoSuchMethodException e) { e.printStackTrace(); } 
		catch (IllegalAccessException e) { e.printStackTrace(); } 
		catch (java.lang.InstantiationException e) { e.printStackTrace(); } 
		catch (InvocationTargetException e) { e.printStackTrace(); }
		return null;
	}

	public TicketEmitterSospesiPage() {
		width = PrintUtils.getDefaultPrinterWidth() - 1;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_ticket_sospesi, container, false);
		ctx = getActivity();
		
		// Non-fiscal builds use the pre-bill printer's width; fiscal builds ask the fiscal
		// printer.
		if (!Platform.isFiscalVersion()) {
			width = DeviceList.getStampantePreconti(ctx).printerWidth;
		} else {
			width = RCHFiscalPrinter.getInstance().getPrinterWidth();
		}
		
		initUI();
		
		// Loads on the thread pool executor, so the query runs off the UI thread and does not wait
		// behind other serial AsyncTasks.
		LoadSospesi ls = new LoadSospesi();
		ls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
		
		return rootView;
	}
	
	private void initUI() {
		FontUtils.setCustomFont(rootView.findViewById(R.id.ticket_sospesi_root));
		fatturaButton = (Button) rootView.findViewById(R.id.invoice_pending_tickets);
		fatturaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fatturaSospesi();
			}
		});
		stampaButton = (Button) rootView.findViewById(R.id.print_pending_tickets);
		stampaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stampaSospesi();
			}
		});
		deleteButton = (Button) rootView.findViewById(R.id.delete_tickets_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion needs confirmation: only the positive button calls deleteTickets; both
				// buttons close the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(ctx.getString(R.string.cancellazione)+"?")
				.setIcon(R.drawable.warning_black)
				.setTitle(ctx.getString(R.string.cancellazione))
				.setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deleteTickets();
						dialog.cancel();
					}
				})
				.setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
	}
	
	/**
	 * onPreExecute resets the shared list, id string and sum on the UI thread; doInBackground
	 * queries them; onPostExecute builds one row view per entry and toggles the buttons.
	 */
	class LoadSospesi extends AsyncTask<Void, Void, Void> {
		LayoutInflater vi;
		LinearLayout list;

		protected void onPreExecute() {
			tlist = new ArrayList<>();
			tlistIds="0";
			list = (LinearLayout) rootView.findViewById(R.id.ticket_sospesi_list);
			list.removeAllViews();
			ticketsSum = 0f;

			vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		protected Void doInBackground(Void... params) {
			//load the data
			if(emitter != null) {
				// A row counts as unpaid while collected_ticket_payed is 0; SaldaSospesi later
				// writes a timestamp there.
				String query = "select * from ticket_collected where collected_ticket_payed=0 and collected_ticket_id in (select _id from ticket where ticket_emitter_id="+emitter.id+") ";
				SwitchableDB db = SwitchableDB.getInstance();
				// If a remote database cannot connect, nothing is loaded and onPostExecute shows
				// the empty placeholder.
				if (db.isRemote() && !db.connect()) return null;
				Cursor c = db.rawQuery(query, null);
				tlistIds="0";
				while (c.moveToNext()) {
					tlistIds = tlistIds + "," + c.getLong(c.getColumnIndex("_id"));
				}
				c.close();

				// Groups by face value, so the other columns of each entry come from one row of
				// its group. Example: rows of 5.29 with quantities 2, 1 and 3 give quantity 6 and
				// amount 31.74.
				Cursor csum = db.rawQuery("select *, "+
						" sum(collected_ticket_quantity) as quantity, "+
						" sum(collected_ticket_value*collected_ticket_quantity) as amount "+
						" from ticket_collected where _id in ("+tlistIds+") group by collected_ticket_value", null);
				while (csum.moveToNext()) {
					CollectedTicket ticket = new CollectedTicket();
					ticket.id = csum.getInt(csum.getColumnIndex("_id"));
					ticket.ticketId = csum.getInt(csum.getColumnIndex("collected_ticket_id"));
					TicketList.Ticket storedTicket = TicketList.getTicketById(ticket.ticketId);
					if (storedTicket != null) {
						ticket.timestamp = csum.getLong(csum.getColumnIndex("collected_ticket_timestamp"));
						ticket.quantity = csum.getInt(csum.getColumnIndex("quantity"));
						ticket.value = csum.getFloat(csum.getColumnIndex("collected_ticket_value"));
						ticket.description = storedTicket.getDescription();
						tlist.add(ticket);
					}

					ticketsSum += csum.getFloat(csum.getColumnIndex("amount"));
				}
				csum.close();
				if (db.isRemote()) db.disconnect();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			for(int pos=0; pos<tlist.size(); pos++) {
				CollectedTicket ticket = tlist.get(pos);
				View child = vi.inflate(R.layout.ticket_sospesi_list_item,null);

				TextView name = (TextView) child.findViewById(R.id.ticket_name);
				name.setText(ticket.description);
				name.setTypeface(FontUtils.regular);

				TextView price = (TextView) child.findViewById(R.id.ticket_value);
				price.setText(Utils.formatPriceWithCurrency(ticket.value));
				price.setTypeface(FontUtils.light);

				TextView number = (TextView) child.findViewById(R.id.ticket_number);
				number.setText(Integer.toString(ticket.quantity));
				number.setTypeface(FontUtils.bold);

				list.addView(child);
			}

			TextView placeholder = (TextView) rootView.findViewById(R.id.no_ticket_sospesi_text);
			// The invoice, print and delete buttons are shown only when at least one entry was
			// listed; otherwise the placeholder text appears.
			if (tlist.size() == 0) {
				placeholder.setVisibility(View.VISIBLE);
				fatturaButton.setVisibility(View.GONE);
				stampaButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			} else {
				fatturaButton.setVisibility(View.VISIBLE);
				stampaButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				placeholder.setVisibility(View.GONE);
			}

			TextView totale = (TextView) rootView.findViewById(R.id.ticket_sospesi_totale);
			totale.setText(Utils.formatPrice(ticketsSum));
			// Runs last, so an override can change the button visibility set just above.
			onPostExecuteHook();
		}

	}

	/**
	 * By default the invoice button is hidden even when entries exist; a subclass can override
	 * this to keep it.
	 */
	protected void onPostExecuteHook() {
        fatturaButton.setVisibility(View.GONE);
    }
	
	/**
	 * Returns six customer header lines from the emitter; null fields print as empty strings, and
	 * the emitter itself must be set.
	 */
	public ArrayList<String> getDatiCliente() {
		ArrayList<String> intestazione = new ArrayList<>();
		intestazione.add( getEmptyIfNull(ctx.getString(R.string.customer)));
		intestazione.add( getEmptyIfNull(emitter.name) );
		intestazione.add( getEmptyIfNull(emitter.address_street) );
		intestazione.add( getEmptyIfNull(emitter.address_zip) + " " + getEmptyIfNull(emitter.address_city) + " " + getEmptyIfNull(emitter.address_prov));
		intestazione.add( ctx.getString(R.string.p_iva) + " " + getEmptyIfNull(emitter.partita_iva) );
		intestazione.add( ctx.getString(R.string.c_f) + " " + getEmptyIfNull(emitter.codice_fiscale) );
		return intestazione;
	}

	/**
	 * Builds the document: a test or real header, the customer block, one line per entry, an
	 * optional discount and the VAT split. As a side effect it sets totaleFattura. The parameter
	 * hides the field of the same name.
	 */
	public PrintableDocument getCorpoFattura(float ticketsSum, boolean test){

		String intestazione = PrintUtils.getIntestazioneItemsFattura(ctx);
		
		DecimalFormat df;
		
		PrintableDocument doc = new PrintableDocument();
		if(test) doc.addLine(ctx.getString(R.string.header_riepilogativa_1_prova), 10);
		else doc.addLine(ctx.getString(R.string.header_riepilogativa_1), 10);
		doc.addLine(ctx.getString(R.string.header_riepilogativa_2), 10);
		doc.addLine(ctx.getString(R.string.header_riepilogativa_3), 10);
		doc.addSeparator('-');
		ArrayList<String> datiCliente = getDatiCliente();
		doc.addLines(datiCliente);

		doc.addSeparator('-');
		doc.addLine(intestazione);
		doc.addSeparator('-');

		for(int pos=0; pos<tlist.size(); pos++) {
			// Pads the quantity to four characters so descriptions line up: "12" becomes "12  ".
			String prefix = tlist.get(pos).quantity+"";
			while (prefix.length() < 4) prefix = prefix + " ";

			doc.addLine(PrintUtils.getTwoInOneLinePrintable((prefix + " " + tlist.get(pos).description), String.format("%." + Configs.numero_decimali + "f", (tlist.get(pos).quantity * tlist.get(pos).value))));
		}

		float totaleIva;
		
		// Example with a 10 percent discount on 100: the discount line shows 10.00 and the amount
		// carried forward is 90.
		if(emitter.sconto > 0){
			doc.addSeparator('-');
			doc.addLine(PrintUtils.getTwoInOneLinePrintable("SUBT0TALE", Utils.formatPrice(ticketsSum)));
			String sconto = ctx.getString(R.string.discount) + String.format("%."+Configs.numero_decimali+"f",emitter.sconto)+" %";
			float totScontoo = (ticketsSum*emitter.sconto/100);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(sconto, String.format("%.2f", totScontoo)));
			totaleIva = ticketsSum-totScontoo;
		}else{
			totaleIva = ticketsSum;
		}
		
		totaleFattura = totaleIva;

		// The VAT block is formatted with three decimals only when numero_decimali is 3, and
		// otherwise with two.
		String decimali = "0.00";
		if (Configs.numero_decimali == 3) {
			decimali = "0.000";
		}

		df = new DecimalFormat(decimali);

		float totaleImponibile;
		
		// Both branches treat the total as including 10 percent VAT. Example: 110 with vat 0 gives
		// a taxable amount of 100, a VAT share of 10, and a printed total of 110.
		if (emitter.vat == 0) {
			totaleImponibile = totaleIva / 1.1f;
		} else {
			// TODO: if vat is not 10
			totaleImponibile = (float)(totaleIva*0.909);
		}

		float scorporoIva = totaleIva - totaleImponibile;
		// VAT is 10 percent of the taxable amount, and the total line prints taxable plus VAT
		// rather than totaleIva directly.
		float ivaFattura = (totaleImponibile/10f);

		doc.addSeparator('-');
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(Platform.isFiscalVersion()?ctx.getString(R.string.totale_euro):ctx.getString(R.string.total), Utils.formatPrice(totaleImponibile+ivaFattura)));
		doc.addSeparator('-');
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.scorporo_iva), df.format(scorporoIva)));
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.imponibile), df.format(totaleImponibile)));
		doc.addLine(PrintUtils.getTwoInOneLinePrintable("+ " + Configs.commercial_tax_name + " 10%", df.format(ivaFattura)));
		return doc;
	}
	
	/**
	 * Test print of the summary, with no settlement in this method. It does nothing when no
	 * entries are listed. It routes to the fiscal printer when documents go through its firmware,
	 * and to a POS print task with printCode 6 otherwise.
	 */
	private void stampaSospesi(){
		PrintableDocument doc;

		if(tlist == null || tlist.size()==0){
			return;	
		}
		doc = getCorpoFattura(ticketsSum, true);
			
		if (FiscalPrinterOptions.documentsOnPrintf()) {
			RCHFiscalPrinterComm fiscal = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
			fiscal.command = RCHFiscalPrinterCommAbstract.PRINT_DOC_CMD;
			fiscal.descLines = doc.getLines();
			fiscal.execute();
		} else {
			POSPrintBillTask pnsBillTask = new POSPrintBillTask(ctx, 4, 0, this, true);
			pnsBillTask.setPrintableDoc(doc);
			pnsBillTask.printCode = 6;
			pnsBillTask.execute();
		}
	}
	
	/**
	 * Issues the real summary invoice, doing nothing when the list is empty. Fiscal builds send
	 * the lines, the emitter and the undiscounted ticketsSum to the fiscal printer, and
	 * handlePrintFResponse then settles. Other builds print through a POS task numbered with the
	 * current invoice counter.
	 */
	private void fatturaSospesi(){
		PrintableDocument doc;
		
		if(tlist == null || tlist.size()==0){
			return;	
		}
		doc = getCorpoFattura(ticketsSum, false);
		
		if(Platform.isFiscalVersion()){
			RCHFiscalPrinterComm fiscal = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
			fiscal.command = RCHFiscalPrinterCommAbstract.FATTURA_RIEPILOGATIVA_CMD;
			
			ArrayList<String> linesList = doc.getLines();
			fiscal.descLines = linesList;
			fiscal.totale_fattura = ticketsSum;
			fiscal.emitter =  this.emitter;
			fiscal.execute();
		}else{
			// The counter is only read here; completeAfterFatturaDifferita advances it after the
			// print response.
			POSPrintBillTask pnsBillTask = new POSPrintBillTask(ctx, 5, counters.getProgressivoFatture(), this, true);
			pnsBillTask.setPrintableDoc(doc);		
			pnsBillTask.execute();		
		}
	}
	
	/**
	 * Deletes every collected row of this emitter, with no filter on the paid column, behind a
	 * progress dialog, then reloads the list.
	 */
	private void deleteTickets() {
		AsyncTask<Void, Void, Void> at = new AsyncTask<Void, Void, Void>() {
			ProgressDialog progressDialog;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = ProgressDialog.show(ctx, ctx.getString(R.string.wait), ctx.getString(R.string.loading),
						true);
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				SwitchableDB db = SwitchableDB.getInstance();
				if (db.isRemote() && !db.connect()) return null;
				// delete query
				String query = ("collected_ticket_id in (SELECT _id FROM ticket WHERE ticket_emitter_id=" + emitter.id);
				db.delete("ticket_collected", query + ")", null);
				if (db.isConnected()) db.disconnect();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if(progressDialog!=null && progressDialog.isShowing())
					progressDialog.dismiss();
				new LoadSospesi().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
			}

		};
		at.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Saves a payment document with totaleFattura, the current invoice number as text, the listed
	 * entries, the operator's id and the emitter. It then stamps the rows in tlistIds with that
	 * document and the payment time, and finally reloads. The operator must be set before this
	 * runs.
	 */
	class SaldaSospesi extends AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void... params) {

			PaymentDoc doc = PaymentDoc.C();
			doc.setContext(ctx);
			long paymentDocId = doc.saveRecordFatturaBuoni(totaleFattura, Integer.toString(counters.getProgressivoFatture()), tlist, operator.id, emitter);
			// Seconds since the epoch; being non-zero, it removes the rows from the unpaid query.
			long timestamp = System.currentTimeMillis()/1000;
			
			ContentValues cv = new ContentValues();
			cv.put("collected_ticket_doc_id", paymentDocId);
			cv.put("collected_ticket_payed", timestamp);
			SwitchableDB db = SwitchableDB.getInstance();
			if (db.isRemote() && !db.connect()) return null;
			// The update commits only if setTransactionSuccessful is reached; endTransaction in
			// finally always closes the transaction.
			try {
				db.beginTransaction();
				db.update("ticket_collected", cv, "_id in ("+tlistIds+")", null);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			if (db.isRemote()) db.disconnect();
			return null;
		}

		protected void onPostExecute(Void result) {
			// Reloads so the rows just marked paid drop out of the list and the total.
			LoadSospesi ls = new LoadSospesi();
			ls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
		}

	}
		
	/* ***************************** Firmware printf **************************** */

	@Override
	public void fireDirectIOEvent(DirectIOEvent e) { }

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent e) { }

	/**
	 * Starts settlement in the background and advances the invoice counter on the calling thread.
	 */
	public void completeAfterFatturaDifferita(){
		SaldaSospesi ss = new SaldaSospesi();
		ss.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
		
		counters.incrementProgressivoFatture();
	}

	@Override
	public void handlePrintResponse(int printCode, Object data, Object data2) {
		// Only print code 3 starts settlement; every other code is ignored.
		switch(printCode) {
			case 3:
			completeAfterFatturaDifferita();
			default: break;
		}
	}
	
	@Override
	public void handlePrintFResponse(int printCode, Object data) {
		// Only the summary invoice command starts settlement; this path does not advance the
		// invoice counter.
		switch(printCode) {
			case RCHFiscalPrinterCommAbstract.FATTURA_RIEPILOGATIVA_CMD:
			SaldaSospesi ss = new SaldaSospesi();
			ss.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
			break;
		}
	}

	/**
	 * Print errors are ignored here, so the rows stay unpaid and the list is unchanged.
	 */
	@Override
	public void handlePrintErrorResponse(int printCode, Object e, Object data2) { }
	
	@Override
	public void handlePrintFErrorResponse(int printCode, Object e, RCHFiscalPrinterCommAbstract data) { }
	
	/**
	 * Stored for SaldaSospesi, which reads the operator's id when saving the payment document.
	 */
	public void setOperator(OperatorList.Operator operator) {
		this.operator = operator;
	}

	public void setEmitterData(TicketEmitterList.TicketEmitter emitter) {
		this.emitter = emitter;
	}
	
	private String getEmptyIfNull(String value) {
		if (value == null) {
			return("");
		}
		else {
			return(value);
		}
	}

}
