/*
 * Prints the fidelity card summary either on the document printer or, when configured, as a
 * non-fiscal document on the fiscal printer. print builds a PrintableDocument with a title, a
 * separator, and three lines plus a blank per card, then runs PrintTask, which shows a progress
 * dialog, looks up the document printer and calls doPrint in the background. doPrint puts the
 * register header in front unless documents go to the fiscal printer. It then either passes the
 * non-empty lines to an RCHFiscalPrinterComm task or sends the logo, document and cut to the
 * PosPrinter. IO failures in the task become warnings, de-duplicated by status and printer name,
 * and are shown as alert dialogs once the task ends.
 */
package com.ixvibex.pos.admin.fidelity.summary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.print.PosPrinterUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FidelitySummaryPrint {
	
	public static void print(Activity context, ArrayList<FidelityCard> cards, HashMap<Integer, String> customers) {
		// A null activity or an empty card list prints nothing and starts no task.
		if (context==null || cards.size()==0)
			return;
		
		PrintableDocument doc = new PrintableDocument();
		
		String codeStr = context.getString(R.string.code);
		String customerStr = context.getString(R.string.customer);
		String creditStr = context.getString(R.string.credit);

		doc.addBlankLines(1);
		doc.addLine(context.getString(R.string.summary).toUpperCase(), 4);
		doc.addSeparator();
		
		for (FidelityCard card : cards) {
			doc.addLine(codeStr + ": " + card.getShortCode(), 0);
			doc.addLine(customerStr + ": " + customers.get(card.getCustomerId()), 0);
			doc.addLine(creditStr + ": " + Utils.formatPrice((float)card.getCredit()), 0);
			doc.addBlankLines(1);
		}
		
		//stampa
		PrintTask task = new PrintTask(context, doc);
		task.execute();
	}
	
	/* call printer
	 * 
	 */
	public static boolean doPrint( Context ctx, PosPrinter printer, PrintableDocument wholeDoc) throws IOException {
		PrintableDocument doc = new PrintableDocument();
		// This one setting picks both whether the header is added and which printer path is taken.
		boolean on_fiscal =   FiscalPrinterOptions.documentsOnPrintf();
		
		if (!on_fiscal) {
			ArrayList<String> intestazione = FiscalPrinterOptions.getIntestazioneCassa();
			for (int i = 0; i < intestazione.size(); i++) {
				// Empty header lines are skipped; the line at index 0 gets its own style values,
				// different from the rest.
				if (intestazione.get(i).length() > 0) {
					if (i==0)
						doc.addLine(intestazione.get(i), new int[] { 4, 10 });
					else
						doc.addLine(intestazione.get(i), new int[] { 10, 0 });
				}
			}
			doc.addBlankLines(2);
		}
		
		doc.addDoc(wholeDoc);
		
		if (on_fiscal) {
			// On this path the printer argument is not used.
			printOnFiscal(ctx,doc);
		} else {
			try {
				if( Configs.stampaLogo() ) {
					printer.logo();
					printer.print(PosPrinter.StForcePrint);
				}
				printer.print(doc);
				printer.cut();
				// IO and printer-status errors in this block are only logged, so the method still
				// returns true; an IOException from printOnFiscal is not caught and reaches the
				// caller.
				printer.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (PrinterStatusException e) {
				e.printStackTrace();
			}
			
		}
		return true;	
	}
	
	// stampa su fiscale di un documento non fiscale
	private static void printOnFiscal(Context ctx, PrintableDocument doc) throws IOException 	{
		// prendo le righe del documento 
		ArrayList<String> lines = doc.getLines();
		// le copio eliminando le righe vuote
		ArrayList<String> printerLines = new ArrayList<>();
		for (int i = 0; i < lines.size(); i++) {
			String s = lines.get(i);
			if (s.length() > 0) {
				// Any line containing the total label has that label replaced by the totale_euro
				// string.
				if (s.contains(ctx.getString(R.string.total))) {
					s = s.replace(new String ( ctx.getString(R.string.total)), new String( ctx.getString(R.string.totale_euro) ));
				}
				printerLines.add(s);
			}
		}
		RCHFiscalPrinterComm task = new RCHFiscalPrinterComm(ctx, Static.fiscalPrinter);
		task.command = RCHFiscalPrinterCommAbstract.PRINT_DOC_CMD;
		task.descLines = printerLines;
		// The fiscal task runs on the thread pool, so this method returns before the document is
		// printed.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}	

	static private class PrintTask  extends DialogAsynkTask
	{
		ProgressDialog progress;
		Activity activity = null;
		ArrayList<PrintWarning> warnings ;
		PrintableDocument document;
		
		public PrintTask(Activity activity, PrintableDocument d) {		
			super();
			this.activity = activity;	
			this.document = d;
			init(activity, activity.getResources().getString(R.string.wait),
					activity.getResources().getString(R.string.printing));
			
			warnings = new ArrayList<PrintWarning>();
		}

		@Override
		protected void onPreExecute() 
		{
			progress = ProgressDialog.show(activity, activity.getString(R.string.wait),
					activity.getString(R.string.printing), true);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			// When this lookup returns null, nothing is printed and no warning is added.
			DeviceList.Device stampante = DeviceList.getStampanteDocumenti(activity);		
			
			try 
			{
				FiscalPrinterOptions.documentsOnPrintf();
				if (stampante != null) {
					
						PosPrinter printer = PosPrinterUtils.getPosPrinter(activity,  stampante);

						doPrint( activity,  printer,  document);
				} 
			} 						

			catch (IOException e) 
			{
				// 3: printer not connected
				addWarning(new PrintWarning(3, stampante.name));
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			try 
			{
				// Any exception from closing the progress dialog is swallowed so that terminate
				// and the warnings still run.
				if (progress != null)
					progress.cancel();
			} 
			catch (java.lang.Exception ex) {}
			terminate();
			doWarning();
		}
		
		int doWarning() 
		{
			int res = 0;
			// Each stored warning opens its own alert; res counts how many were shown.
			for (int i = 0; i< warnings.size(); i++)
			{
				int code = warnings.get(i).status;
				String name = warnings.get(i).name;
				res++;
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				String  msg = "";	
				
				// Status 3 maps to the not_connected text, 1 to open and 2 to without_paper; any
				// other status leaves the message empty after the printer name.
				if			(code == 3) 	msg =  activity.getString(R.string.not_connected);
				else if 	(code == 1)   	msg =  activity.getString(R.string.open );
				else if 	(code == 2) 	msg =  activity.getString(R.string.without_paper);
				alert.setMessage( activity.getString(R.string.printer) +" "+name+" "+msg)
				.setNeutralButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() 
							{
					
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
							});
				AlertDialog alertD = alert.create();
				alertD.show();
			} 
			
			return res;
		}
		
		PrintWarning findWarning(PrintWarning PW) 
		{
			Iterator <PrintWarning> warning = warnings.iterator();
			while (warning.hasNext()) 
			{
				PrintWarning ww =  warning.next();
				// Two warnings match when both status and printer name are equal.
				if ((ww.status ==  PW.status)&&(ww.name.equals(PW.name)))
					return ww;
			}
			return null;
		}
		
		class PrintWarning 
		{
			String name;
			int status;
			
			PrintWarning(int status, String name) 
			{
				this.name = name;
				this.status = status;
			}
		}

		void addWarning(PrintWarning PW) 
		{
			// A warning equal to one already stored is dropped, so each printer and status pair is
			// reported once.
			if (findWarning (PW) == null) 
			{
				warnings.add(PW);
			}
		}
	}	
}
