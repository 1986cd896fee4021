/*
 * Shows a stored daily closure (Z report) as an on-screen preview, reprints it, and exports it as
 * an HTML file. printOnDisplay stores the chosen closure and calls loadZReport, which rebuilds the
 * shared zreportDoc that both the preview and PrintTask read. Printing runs on a background task
 * that sends the lines either to the fiscal printer or to the configured document printer, then
 * writes a log entry. Printer errors come back through the printErrorStatus field and are shown as
 * deduplicated dialogs. Export asks for a destination with request code 3, and onActivityResult
 * then starts HtmlExport, which builds the page in the background and writes the file in
 * onPostExecute.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataData;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataHtmlDocumentBuilder;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.print.PosPrinterUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.print.PrinterEditText;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ChiusureList;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.export.ExportUtils;
import com.ixvibex.pos.utils.html.HtmlDocument;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class ZReportsFragment extends Fragment {

	Context ctx;
	private ChiusuraCentralizzataData chiusuraCentralizzataData;
	private ChiusureList.Chiusura chiusura;
	/**
	 * Set from the fiscal printer width or from the document printer device, and left at 0 if
	 * neither applies; the preview does not read it.
	 */
	int lineWidth;
	/**
	 * Assigned in onCreateView and read later by PrintTask and printZReport. When true, no
	 * PosPrinter is opened and lines go to the fiscal printer.
	 */
	boolean documentsOnPrintf = false;
	TextView tv, tvr;
	ZReportsFragment fragment;
	View layout;
	/**
	 * Rebuilt by loadZReport and read by the preview, by printOnPrinter's emptiness check and by
	 * printZReport.
	 */
	private PrintableDocument zreportDoc;
	/**
	 * -1 means no error. printZReport sets it to 3 on an IOException, or to the status carried by
	 * a PrinterStatusException. PrintTask resets it before each print and checks it afterwards.
	 */
	private int printErrorStatus = -1;

	public ZReportsFragment() {
		zreportDoc = new PrintableDocument();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = inflater.inflate(R.layout.prints, container, false);
		ctx = getActivity();
		fragment = this;

		tv = (TextView)layout.findViewById(R.id.print_preview_text);
		tvr = (TextView)layout.findViewById(R.id.print_preview_text_r);

		// The assignment inside the condition stores the option in the field as well as testing
		// it.
		if (documentsOnPrintf = FiscalPrinterOptions.documentsOnPrintf()) {
			// leggi la lunghezza della carta dalla stampante fiscale...
			lineWidth = RCHFiscalPrinter.getInstance().getPrinterWidth();
		} else {
			DeviceList.Device d = DeviceList.getStampanteDocumenti(ctx);
			if (d != null) {
				lineWidth = d.printerWidth;
			}
		}

		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	public void printOnDisplay(ChiusureList.Chiusura chiusura) {
		this.chiusura = chiusura;
        // The host activity must be a Docs, or the cast throws.
        Docs activity = (Docs)getActivity();

		PrinterEditText output = null;
		try {
			tv.setVisibility(View.VISIBLE);
			tvr.setVisibility(View.VISIBLE);
			output = new PrinterEditText(activity, tv, tvr);
			// The preview always uses 48 columns, regardless of lineWidth.
			output.setLineWidth(48);
			output.clear();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The report is still loaded when the preview could not be created, so printOnPrinter can
		// still print it.
		loadZReport();

		if (output != null) {
			output.print(zreportDoc);
		}
	}

	public void printOnPrinter() {
		// Nothing is printed until printOnDisplay has loaded a closure into zreportDoc.
		if (zreportDoc.getLines().size() > 0) {
			new PrintTask(getActivity()).execute(); 
		}
	}
	
		/**
		 * Requires chiusura to be set. The document is cleared first so that repeated calls do not
		 * append twice, and it is headed by the "copy" label, the title with the closure index,
		 * and the date and time.
		 */
		public void loadZReport() {
		zreportDoc.clear();
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(chiusura.timestamp * 1000L);
		String titolo = ctx.getString(R.string.chiusura_giornaliera).toUpperCase();
		titolo +=" "+chiusura.index;

		zreportDoc.addLine(ctx.getString(R.string.copia).toUpperCase(), new int[]{4, 10});
		zreportDoc.addBlankLines(1);
		zreportDoc.addLine(titolo, new int[]{0, 10});
		zreportDoc.addLine(Utils.getDateTimeString(chiusura.timestamp), new int[]{0, 10});
		zreportDoc.addBlankLines(1);
		ArrayList<String> lines = chiusura.getLines();
		for (int i=0; i<lines.size(); i++) {
			String line = lines.get(i);
			line = line.replace("GRAN TOTALE", "GRAN T0TALE");
			zreportDoc.addLine(line, 0);
		}
	}

	public void exportZReport() {
		// The 3 passed here is the request code that onActivityResult matches.
		if(chiusuraCentralizzataData != null || chiusura != null){
			ExportUtils.selectExportDirectory(ctx, fragment, 3);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				// From Android 10 the picker returns a tree Uri in the result data; earlier
				// versions pass a directory path in the "backupDir" extra.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
					if(data != null) {
						Uri uri = data.getData();
						HtmlExport htmlExport = new HtmlExport(uri);
						htmlExport.execute();
					}
				} else {
					String filePath = data.getStringExtra("backupDir");
					HtmlExport htmlExport = new HtmlExport(filePath);
					htmlExport.execute();
				}
			}
		}
	}

	
	/**
	 * Prints off the UI thread behind a wait dialog. Warnings collected in the background are only
	 * shown in onPostExecute, after the dialog is closed.
	 */
	private class PrintTask extends DialogAsynkTask {
		Activity ctx = null;
		ArrayList<PrintWarning> warnings;
		
		public PrintTask(Activity context) {
			ctx = context;
			init(ctx,
					ctx.getResources().getString(R.string.wait),
					ctx.getResources().getString(R.string.printing));
			warnings = new ArrayList<>();
		}

		@Override
		protected Void doInBackground(Void... param) {
			DeviceList.Device printDevice;
			printDevice = DeviceList.getStampanteDocumenti(ctx);

			// With no document printer configured, nothing is printed and no warning appears, even
			// when documents go to the fiscal printer.
			if(printDevice != null) {
				try {
					if(chiusuraCentralizzataData != null || chiusura != null) {
						PosPrinter pp = null;
						if (!documentsOnPrintf) { // no con stampante fiscale su porta seriale
							pp = PosPrinterUtils.getPosPrinter(ctx, printDevice);
						}
						// The field is shared with the outer fragment, so it is reset so that a
						// stale error from an earlier print is not reported again.
						printErrorStatus = -1;
						printZReport(pp);
						if (printErrorStatus >= 0) {
							addWarning(new PrintWarning(printErrorStatus, printDevice.name));
						}

					}
				} catch (IOException e) {
					// status 3: printer not connected
					addWarning(new PrintWarning(3, printDevice.name));
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			terminate();
			doWarning();
		}

		/**
		 * Shows one dialog per stored warning: status 3 reads as not connected, 1 as open, 2 as
		 * without paper, and any other status adds no text after the printer name.
		 */
		int doWarning() {
			int size = 0;
			for(int i=0; i<warnings.size(); i++) {
				int status = warnings.get(i).status;
				String name = warnings.get(i).name;
				size++;

				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

				// 2. Chain together various setter methods to set the dialog characteristics
				String message=(status==3?ctx.getString(R.string.not_connected):
					(status==1?ctx.getString(R.string.open):
						(status==2?ctx.getString(R.string.without_paper):"")));

				builder.setMessage(ctx.getString(R.string.printer)+" "+
						name+" "+message)
				.setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				// 3. Get the AlertDialog from create()
				AlertDialog dialog = builder.create();

				dialog.show();
			}
			return size;
		}

		PrintWarning findWarning(PrintWarning param){
			for(PrintWarning p:warnings) {
				if(p.status==param.status &&
						p.name.equals(param.name))
					return p;
			}
			return null;
		}

		/**
		 * Warnings are deduplicated by status and printer name, so two status-3 failures on the
		 * same printer give a single dialog.
		 */
		void addWarning(PrintWarning param) {
			if(findWarning(param)==null)
				warnings.add(param);
		}
		class PrintWarning{
			String name;
			int status;
			PrintWarning(int status, String name) {
				this.name = name;
				this.status = status;
			}			
		}
	}

	/**
	 * Builds a new document so that zreportDoc stays unchanged. The till heading is prepended only
	 * when not printing on the fiscal printer and centralized data is present with an empty
	 * header. The first heading line gets its own style only when it is non-empty.
	 */
	private void printZReport(PosPrinter pp) {
		PrintableDocument doc = new PrintableDocument();

		if (!documentsOnPrintf) {
			if (chiusuraCentralizzataData != null && (chiusuraCentralizzataData.header == null || chiusuraCentralizzataData.header.size() == 0)) {
				ArrayList<String> intestazione = FiscalPrinterOptions.getIntestazioneCassa();

				for (int k = 0; k < intestazione.size(); k++) {
					if (intestazione.get(k).length() > 0) {
						if(k == 0) {
							doc.addLine(intestazione.get(k), new int[]{4, 10});
						} else  {
							doc.addLine(intestazione.get(k), new int[]{10, 0});
						}
					}
				}
				doc.addBlankLines(1);
			}
		}

		// The stored report lines follow any heading.
		doc.addDoc(zreportDoc);

		if (documentsOnPrintf) {
			printOnFiscal(doc);
		} else {
			try {
				// The order is logo, forced print, body, cut, close. A failure at any step skips
				// the rest and the log entry.
				if (Configs.stampaLogo()) {
					pp.logo();
					pp.print(PosPrinter.StForcePrint);
				}
				pp.print(doc);

				pp.cut();

				pp.close();

			} catch (IOException e) {
				e.printStackTrace();
				// 3 matches the "not connected" status that PrintTask turns into a warning.
				printErrorStatus = 3;
				return;
			} catch (PrinterStatusException e) {
				e.printStackTrace();
				printErrorStatus = e.printerStatus;
				return;
			}
		}

		// The reprint is logged once the print has been sent, and it always reads
		// chiusura.index, even when centralized data is set.
		LogEntry entry = LogEntry.createEntry();
		entry.event = LogEntry.LogEvent.EVENT_Z_REPORT;
		entry.operatorId = PosMainPage.getInstance().user.getId();
		entry.description = getString(R.string.reprint) + " " + getString(R.string.chiusura_cassa) + " " + chiusura.index;
		POSLog posLog = new POSLog();
		posLog.saveLog(entry);
	}

	/**
	 * The fiscal print runs on the thread-pool executor, so printZReport goes on to log the
	 * reprint without waiting for it, and its outcome never reaches printErrorStatus.
	 */
	void printOnFiscal(PrintableDocument posIntestazioneCassa) {
		ArrayList<String> desc = posIntestazioneCassa.getLines();
		RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(ctx, Static.fiscalPrinter);
		comm.command = RCHFiscalPrinterCommAbstract.PRINT_DOC_CMD;
		comm.descLines = desc;
		comm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The constants are printer escape tags embedded in closure lines. parseString uses them to
	 * split each line into a label and a value.
	 */
	public class HtmlExport extends AsyncTask<Void, Void, Void> {

		public static final String alignement_center = "<ESC^97^1>";
		public static final String alignement_left = "<ESC^97^0>";
		public static final String alignement_right = "<ESC^97^2>";

		public static final String StNormal = "<ESC^33^0>";

		HtmlDocument htmlDocument = new HtmlDocument();
		String fileName;
		String exportDir;
		Uri uriTree;

		public HtmlExport(String exportDir) {
			this.exportDir = exportDir;
		}
		public HtmlExport(Uri uriTree) {
			this.uriTree = uriTree;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			if(chiusuraCentralizzataData != null) {
				ChiusuraCentralizzataDataHtmlDocumentBuilder htmlDocumentBuilder = new ChiusuraCentralizzataDataHtmlDocumentBuilder();
				htmlDocument = htmlDocumentBuilder.build(ctx, chiusuraCentralizzataData);

				Calendar date = Calendar.getInstance();
				date.setTimeInMillis(chiusuraCentralizzataData.timestamp * 1000L);
				String titolo = ctx.getString(R.string.chiusura_giornaliera).toUpperCase() + " ";
				String title;
				// A group_id above -1 names the file after the group, otherwise after the client
				// index. Because titolo already ends with a space, the title contains two spaces
				// there.
				if (chiusuraCentralizzataData.group_id > -1) {
					title = titolo + " " + chiusuraCentralizzataData.group_name;
				} else {
					title = titolo + " " + chiusuraCentralizzataData.client_index;
				}
				title += " " + chiusuraCentralizzataData.index;
				fileName = title;

				// The spaces, slashes and colons in this name are replaced later in saveFile.
				fileName += "_" + Utils.getDateTimeString(chiusuraCentralizzataData.timestamp) + ".html";
			} else {
				Calendar date = Calendar.getInstance();
				date.setTimeInMillis(chiusura.timestamp * 1000L);
				String titolo = ctx.getString(R.string.chiusura_giornaliera).toUpperCase();
				titolo += " " + chiusura.index;

				fileName = titolo + "_" + Utils.getDateTimeString(chiusura.timestamp) + ".html";
				htmlDocument.openDiv("width: 60%");
				htmlDocument.addHeader1(titolo);
				htmlDocument.addLine(Utils.getDateTimeString(chiusura.timestamp));
				htmlDocument.addLineFeed(2);
				htmlDocument.closeDiv();
				zreportDoc.addBlankLines(1);
				ArrayList<String> lines = chiusura.getLines();
				htmlDocument.openDiv("width: 60%");
				htmlDocument.openTable("width: 100%");
				// Each closure line becomes one table row holding the label and the value from
				// parseString.
				for (int i = 0; i < lines.size(); i++) {
					String line = lines.get(i);
					//getting labels and values
					HashMap<Integer, String> values = parseString(line);
					//adding to html document structured
					htmlDocument.startRow();
					htmlDocument.addCell(values.get(0));
					htmlDocument.addCell(values.get(1));
					htmlDocument.endRow();
				}
				htmlDocument.closeTable();
				htmlDocument.closeDiv();
				htmlDocument.closeDocument();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// The file is written here on the main thread, once doInBackground has finished the
			// document.
			saveFile();
		}

		/**
		 * Returns key 0 as the label and key 1 as the value. For a line not starting with
		 * StNormal, such as "Cash<ESC^97^2>12,00", the label is the text before the first "<"
		 * ("Cash") and the value is everything after the first ">" ("12,00"). Lines that match no
		 * branch keep their full text as the label, with an empty value.
		 */
		public HashMap<Integer, String> parseString(String line) {

			String value = "";
			HashMap<Integer, String> m = new HashMap<>();
			// For normal-font lines, a further alignment tag or leading "<" that is not handled
			// gives an empty label. Otherwise the text is taken from after the first ">" up to,
			// but not including, the final character.
			if (line.startsWith(StNormal)) {//Font normal
				line = StringUtils.substringAfter(line, StNormal);
				if (line.startsWith("<")) {
					if (line.startsWith(alignement_left)) {
						line = StringUtils.substringAfter(line, alignement_left);
						if (line.startsWith("<")) {
							if (line.startsWith(alignement_center)) {
								line = StringUtils.substringAfter(line, alignement_center);
								if (line.startsWith("<")) {
									line = "";
								} else {
									line = line.substring(line.indexOf(">") + 1, line.length() - 1);
									value = " ";
								}
							} else {
								line = "";
							}
						}else {
							line = line.substring(line.indexOf(">") + 1, line.length() - 1);
							value = " ";
						}
					} else {
						line = "";
					}
				} else {
					// For untagged text after the font tag, the value is a single space, so the
					// whole line becomes the label.
					if(line.contains("<") || line.contains(">")) {
						value = line.substring(line.indexOf(">") + 1, line.length() - 1);
						line = line.substring(0, line.indexOf("<"));
					}else {
						value = " ";
					}
				}
			} else {//getting value
				if (!line.startsWith("<") && (line.contains(alignement_right) || !line.equals(" ")) && line.contains("<")) {
					value = line.substring(line.indexOf(">") + 1, line.length());
					line = line.substring(0, line.indexOf("<"));
				}
			}

			m.put(0, line);
			m.put(1, value);
			return m;
		}

		private void saveFile() {
			try {
				// Makes the title usable as a file name: "a/b c:d" becomes "a-b_cd".
				fileName = fileName.replace("/", "-").replace(" ", "_")
						.replace(":", "");
				// The path is set before Android 10 and the tree Uri from Android 10 on, so only
				// one branch runs per export.
				if (exportDir != null) {
					File file = new File(exportDir, fileName);
					OutputStream fOut = new FileOutputStream(file);
					OutputStreamWriter out = new OutputStreamWriter(fOut);
					out.append((htmlDocument.getDocument()));
					out.close();
					fOut.close();

					ExportUtils.showShareActions(ctx, file.getAbsolutePath());
				} else if (uriTree != null) {
					// The file is created through the Storage Access Framework with the "html"
					// type. Sharing is offered only on Android 7 and later.
					DocumentFile f = DocumentFile.fromTreeUri(ctx, uriTree);
					if (f != null) {
						Utils.getReportDateTime();
						DocumentFile newFile = f.createFile("html", fileName);
						if (newFile != null) {
							ParcelFileDescriptor pfd = ctx.getContentResolver().
									openFileDescriptor(newFile.getUri(), "w");
							FileOutputStream fileOutputStream =
									new FileOutputStream(pfd.getFileDescriptor());
							OutputStreamWriter out = new OutputStreamWriter(fileOutputStream);
							out.append((htmlDocument.getDocument()));
							out.close();
							fileOutputStream.close();
							pfd.close();

							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
								Uri uri = newFile.getUri();
								ExportUtils.showShareActions(ctx, uri);
							}

						} else {
							Utils.errorToast(ctx, R.string.error);
						}
					} else {
						Utils.errorToast(ctx, R.string.error);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				Utils.errorToast(ctx, R.string.error);
			}
		}
	}
}
