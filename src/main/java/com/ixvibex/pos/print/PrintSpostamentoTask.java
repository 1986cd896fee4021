/*
 * Prints a short slip naming the operator and the source and destination tables on each enabled
 * printer whose address is valid and not yet printed to, then reports failures in a dialog. The
 * constructor's SpostamentoPrinter assigns printerSet and an empty warning list. onPreExecute
 * shows progress, doInBackground runs print off the UI thread, and onPostExecute closes progress
 * and calls doWarning, so warnings are read only after every printer was tried.
 */
package com.ixvibex.pos.print;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Html;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class PrintSpostamentoTask extends AsyncTask <Void, Void, Void> {
	String tableFrom, tableTo;
	Context context;
	ProgressDialog progress;
	SpostamentoPrinter spostamentoPrinter;
	DeviceList printerSet;
	Operator user;
	
	public PrintSpostamentoTask(String from, String to, Context ctx, Operator usr) {
		tableFrom = null; tableTo = null;
		tableFrom = from; tableTo = to;
		context = ctx;
		spostamentoPrinter = new SpostamentoPrinter(ctx, from, to);
		user = usr;
	}

	@Override
	protected void onPreExecute() {
		try {
			// If showing fails, progress stays null and the exception is swallowed.
			progress = ProgressDialog.show(
				context, 
				context.getString(R.string.wait), 
				context.getString(R.string.printing), 
				true);
		} catch (Exception e) {
		}
	}


	@Override
	protected Void doInBackground(Void... params) {
		spostamentoPrinter.print();
		return null;
	}

	/**
	 * Builds one line per collected warning, joined by the line break Html.fromHtml makes from the
	 * break tag, and shows a single alert only when a warning exists; a status other than 1, 2 or
	 * 3 leaves the description blank. The returned count can exceed the number of printers when
	 * one printer failed with two statuses.
	 */
	int doWarning() {
		String message = "";
		int nprinters = 0;
		for (int i = 0; i < spostamentoPrinter.warnings.size(); i++) {

			int st = spostamentoPrinter.warnings.get(i).status;			
			String name = spostamentoPrinter.warnings.get(i).name;
			nprinters++;

			// 3 = not connected, 1 = open, 2 = out of paper
			String stdesc = "";
			if (st == 3) stdesc = context.getString(R.string.not_connected);
			else if (st == 1) stdesc = context.getString(R.string.open);
			else if (st == 2) stdesc = context.getString(R.string.without_paper);

			if (!message.equals("")) {
        		message += Html.fromHtml("<br/>");
        	}

			message += context.getString(R.string.printer)+" "+name+" "+stdesc;
		}

		if (!message.equals("")) {


		    /* build the alert dialog */

		    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    builder.setMessage(message)
		           .setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                    dialog.cancel();
		               }
		           });

		    AlertDialog alert = builder.create();
		    alert.show();
	    }
		return nprinters;
	}
	

	@Override
	protected void onPostExecute(Void param) {
		try {
			progress.dismiss();
		} catch (Exception e) {
		}

		try {
			doWarning();
		} catch (Exception e) {}
	}
	
	
	private class SpostamentoPrinter{
		String from = null;
		String to = null;
		Context ctx = null;

		ArrayList<PrintWarning> warnings;

		SpostamentoPrinter(Context ctx,String fromTable, String toTable) {
			this.from = fromTable;
			this.to = toTable;
			this.ctx = ctx;
			init();
		}

		void init() {
			// Assigns the enclosing task's printerSet, not a field of this helper.
			printerSet = new DeviceList(3);
			warnings = new ArrayList<PrintWarning>();
		}

		boolean isNewAddress(String address, ArrayList<String> printerUsed) {
			if (printerUsed.indexOf(address) == -1) return true;			
			return false;
		}

		void print() {
			if (printerSet.size() < 1) return;

			// Holds addresses that already printed successfully. An address is added only after
			// print, cut and beep succeed, so if two devices share an address and the first fails,
			// the second still tries it, while after a success it is skipped.
			ArrayList<String> printerUsed = new ArrayList<String>();	
			for (int i=0; i<printerSet.size(); i++) {
				DeviceList.Device pe = printerSet.get(i);
				String sep = PrintUtils.getSeparatorLine('-');

				if (pe.enabled && Utils.isAddressValid(pe.address) && isNewAddress(pe.address, printerUsed)) {

					PosPrinter p = null;
					try {
						p = PosPrinterUtils.getPosPrinter(context, pe);
						
						PrintableDocument doc = new PrintableDocument();

						doc.addLine(ctx.getString(R.string.message)+" "+
								Utils.getDateTimeString(false), new int[] { 4, 6 });
						
						doc.appendFormat(7);
						doc.appendFormat(0);
						doc.addLine( sep );
						
						// The operator name is cut to at most 20 characters, e.g. a 25-character
						// name prints only its first 20.
						int maxLen = 20;
						int len = PrintSpostamentoTask.this.user.getName().length();
						if(len > maxLen)
							len = maxLen;
						doc.addLine(ctx.getString(
								R.string.operator) + ": " + 
								PrintSpostamentoTask.this.user.getName().substring(0, len) );
						doc.addBlankLines( 1 );
						// Replaces a null source with the bill label on the helper's own field, so
						// later printers in the loop reuse that label.
						if (from==null) from = ctx.getString(R.string.bill);

							doc.addLine(from+" "+
									ctx.getString(R.string.spostato), 
									2);
							doc.addLine("in "+to, 
									2);

						p.print(doc);
						p.cut();
						if (pe.beep)
							p.beep();

						printerUsed.add(pe.address);
						
					} catch (IOException e) {
						// An I/O failure is recorded as status 3, which doWarning shows as not
						// connected.
						addWarning(new PrintWarning(3, pe.name));
					} catch (PrinterStatusException e) {
						addWarning(new PrintWarning(e.printerStatus, pe.name));
					} finally {
						// Closing runs even after a failure, and its errors also go through
						// addWarning, so a close failure with the same status and name as an
						// earlier one adds nothing.
						try {
							if (p != null) {
								p.close();
							}
						} catch (IOException e) {
							addWarning(new PrintWarning(3, pe.name));
						} catch (PrinterStatusException e) {
							addWarning(new PrintWarning(e.printerStatus, pe.name));
						}
					}
				}
			}
		}

		/**
		 * Inside SpostamentoPrinter this nested class is what PrintWarning refers to, not the
		 * package-level class of the same name.
		 */
		class PrintWarning {
			public PrintWarning(int status, String name) {
				this.name = name;
				this.status = status;
			}
			String name;
			int status;
		}

		PrintWarning findWarning(PrintWarning w) {
			Iterator i = warnings.iterator();
			while (i.hasNext()) {
				PrintWarning aux = (PrintWarning) i.next();
				if (aux.status == w.status && (aux.name == null ? w.name == null : aux.name.equals(w.name)))
					return aux;
			}
			return null;
		}

		void addWarning(PrintWarning w) {
			if (findWarning(w) == null)
				warnings.add(w);
		}
	}
}
