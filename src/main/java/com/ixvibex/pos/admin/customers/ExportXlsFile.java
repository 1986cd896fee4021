/*
 * Writes the customer report list to an .xls workbook on a background thread, then offers share
 * actions or shows an error alert. Each SospesiSummaryItem becomes one sheet row, whose first
 * column holds a document number or a document count depending on documentiSingoli. With a
 * directory path the workbook is written straight to a file. With a document tree URI it is
 * written to a temporary file, copied into a new document under the tree, and the temporary file
 * is deleted. onPostExecute decides what to share from whichever of outfile or outputFileUri is
 * still set.
 */
package com.ixvibex.pos.admin.customers;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.export.ExportUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExportXlsFile extends AsyncTask<Void, Void, Void> {
	String exportDir;
	Context context;
	/**
	 * Set true only once the workbook is written and, on the tree path, copied; every failure
	 * branch sets it false.
	 */
	private boolean exportSuccess = false;
	ProgressDialog progress;
	boolean documentiSingoli;
	/**
	 * Non-null only on the tree path, where outfile is a temporary file whose bytes still have to
	 * be copied into the tree.
	 */
	File tempfile;
	File outfile;
	Uri treeUri;
	Uri outputFileUri;
	ArrayList<SospesiReportDialog.SospesiSummaryItem> summaryItemList;
	
	/**
	 * Tree variant: exportDir stays null, so doInBackground writes to a temporary file first.
	 */
	public ExportXlsFile(Context context,
						 boolean documentiSingoli,
						 ArrayList<SospesiReportDialog.SospesiSummaryItem> summaryItemList,
						 Uri treeUri) {
		this.context = context;
		this.documentiSingoli = documentiSingoli;
		this.summaryItemList = summaryItemList;
		this.treeUri = treeUri;
	}

	/**
	 * Directory variant: treeUri stays null, and the workbook is written directly under exportDir.
	 */
	public ExportXlsFile(Context context,
						 boolean documentiSingoli,
						 ArrayList<SospesiReportDialog.SospesiSummaryItem> summaryItemList,
						 String exportDir) {
		this.context = context;
		this.documentiSingoli = documentiSingoli;
		this.summaryItemList = summaryItemList;
		this.exportDir = exportDir;
	}
	
    @Override
    protected void onPreExecute() {
        progress = ProgressDialog.show(context, context.getString(R.string.wait),
        		context.getString(R.string.processing), true);
    }

	@Override
	protected Void doInBackground(Void... voids) {
		// The same name is used for the direct file and for the created document, so two exports
		// differ only by the report date-time text.
		String filename = "report_customers_"+Utils.getReportDateTime()+".xls";
		if(exportDir != null)
			outfile = new File(exportDir, filename);
		else if(treeUri != null) {
			try {
				outfile = File.createTempFile("temp_xls", ".xls");
			} catch (IOException e) {
				e.printStackTrace();
				exportSuccess = false;
				return null;
			}
			tempfile = outfile;
		}
		WorkbookSettings ws = new WorkbookSettings();
		// Cp1252 is the character encoding JExcelAPI applies to the text cells written by
		// saveFile.
		ws.setEncoding("Cp1252");
		WritableWorkbook workbook;
		try {
			workbook = Workbook.createWorkbook(outfile, ws);
			saveFile(workbook);
			// The copy step runs only when a temporary file was created; for a directory export,
			// outfile already is the finished result.
			if(treeUri != null && tempfile != null) {
				DocumentFile tree = DocumentFile.fromTreeUri(context, treeUri);
				FileOutputStream out = null;
				ParcelFileDescriptor pfd = null;
				if(tree != null) {
					DocumentFile file = tree.createFile("xls", filename);
					if(file != null) {
						pfd = context.getContentResolver().openFileDescriptor(file.getUri(), "w");
						out = new FileOutputStream(pfd.getFileDescriptor());
						// Kept so that onPostExecute can share the document after outfile is
						// cleared below.
						outputFileUri = file.getUri();
					}
				}
				if(out != null) {
					FileInputStream inputStream =  new FileInputStream(outfile);
					byte[] buf = new byte[1024];
					int bytesRead;
					while ((bytesRead = inputStream.read(buf)) != -1){
						out.write(buf, 0, bytesRead);
					}
					inputStream.close();
					out.flush();
					out.close();
					pfd.close();
					outfile.delete(); //tempfile is no more needed
					// Clearing outfile makes onPostExecute take the outputFileUri branch instead
					// of sharing a path that was just deleted.
					outfile = null;
				} else {
					exportSuccess = false;
					return null;
				}
			}
			exportSuccess = true;
		} catch (IOException e) {
			exportSuccess = false;
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
			exportSuccess = false;
		}
		return null;
	}

	/**
	 * Row 0 is the header, and item i goes to row i + 1, so three items fill rows 1 to 3. The
	 * workbook is written and closed here, so the caller cannot add to it afterwards.
	 */
	private void saveFile(WritableWorkbook workbook) throws IOException, WriteException {
		WritableSheet ws;
		ws = workbook.createSheet(context.getString(R.string.documents), 0);
		jxl.write.NumberFormat nf = new jxl.write.NumberFormat("#0.00");
		WritableCellFormat money = new WritableCellFormat(nf);

		if(documentiSingoli)
			ws.addCell(new Label(0, 0, context.getString(R.string.numero_progressivo)));
		else
			ws.addCell(new Label(0, 0, context.getString(R.string.quantita)));
		ws.addCell(new Label(1, 0, context.getString(R.string.date)));
		ws.addCell(new Label(2, 0, context.getString(R.string.name)));
		ws.addCell(new Label(3, 0, context.getString(R.string.partita_iva)));
		ws.addCell(new Label(4, 0, context.getString(R.string.total)));
		int row = 0;

		for(int i = 0; i < summaryItemList.size(); ++i) {
			++row;
			SospesiReportDialog.SospesiSummaryItem si = summaryItemList.get(i);
			if(documentiSingoli)
				ws.addCell(new Label(0, row, si.progressivo));
			else
				ws.addCell(new jxl.write.Number(0, row, si.numOfDocs));
			ws.addCell(new Label(1, row, Utils.getLocalizedDateString(si.timestamp * 1000)));
			ws.addCell(new Label(2, row, si.customerName));
			ws.addCell(new Label(3, row, si.customerVatCode));
			// The #0.00 format displays 7.5 as 7.50 while the cell keeps a numeric value.
			ws.addCell(new jxl.write.Number(4, row, si.totalAmount, money));
		}
		workbook.write();
		workbook.close();
	}

    @Override
    protected void onPostExecute(Void result) {
    	try {
	        if (progress != null && progress.isShowing()) {
	        	progress.cancel();
	        }
	        // A direct file takes precedence. A document URI is shared only on API 24 (N) or
	        // later, and on older versions nothing is shown. Without success, the generic error
	        // alert appears instead.
	        if(exportSuccess && outfile != null)
				ExportUtils.showShareActions(context, outfile.getAbsolutePath());
			else if(exportSuccess && outputFileUri != null) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					ExportUtils.showShareActions(context, outputFileUri);
				}
			} else
				Utils.genericAlert(context, context.getString(R.string.error));
		} catch(Exception ignored) {}
    }
}
