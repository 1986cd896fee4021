/*
 * Builds a semicolon-separated CSV of each document's VAT breakdown in the background, then writes
 * it on the UI thread and offers share actions. The constructor used picks the destination: the
 * String one fixes a timestamped file path, and the Uri one keeps a document tree in which a new
 * file is created. onPostExecute checks the file path first and falls back to the tree. A progress
 * dialog opened in onPreExecute is cancelled once saving ends, whichever branch ran.
 */
package com.ixvibex.pos.stats;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.export.ExportUtils;
import com.ixvibex.pos.utils.taxutils.ImponibileIva;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CFDocsExport extends AsyncTask<Void, Void, Void> {

	private Context context;
	String buffer;
	ProgressDialog progress = null;

	private String outFilePath;
	Uri treeUri;

	DocsFragment.DocumentsData docs;
	VatTable vatTable;

	private char CSV_SEPARATOR = ';';


	/**
	 * outFilePath stays null here, so onPostExecute takes the tree branch.
	 */
	public CFDocsExport(Context context, DocsFragment.DocumentsData docs, Uri path){

		this.context = context;
		this.docs = docs;
		vatTable = new VatTable();
		this.treeUri = path;
	}

	public CFDocsExport(Context context, DocsFragment.DocumentsData docs, String path){

		this.context = context;
		this.docs = docs;
		vatTable = new VatTable();
		String datetime = Utils.getReportDateTime();
		// The name carries the report date-time, so each export gets its own file in the given
		// directory.
		outFilePath = (new File(path, "CF_export_" + datetime + ".csv")).getAbsolutePath();
	}

	@Override
	protected void onPreExecute(){
		progress = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.processing), true);
	}

	@Override
	protected Void doInBackground(Void... params){

		// Stored in the field so onPostExecute, which runs on the UI thread, can write it.
		buffer = formatExportData();
		try{
			// Adds a fixed 500 ms pause before onPostExecute; an interruption is only logged.
			Thread.sleep(500);
		}
		catch(InterruptedException e){
			e.printStackTrace();
		}
		return null;
	}


	@Override
	protected void onPostExecute(Void param){
		if( outFilePath != null) {
			saveFile( outFilePath, buffer);
		}else{
			// Below Android N with only a tree Uri, nothing is written and only the dialog is
			// cancelled.
			if((treeUri != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
				saveFile( treeUri , buffer);
			}
		}

		if( progress != null )
			progress.cancel();
	}


	/**
	 * Emits one header row, then one row for each VAT slice with non-zero net value in each
	 * document, with rows ending in CRLF.
	 */
	private String formatExportData() {

		StringBuilder buffer = new StringBuilder();

		// intestazione fascicolo / csv
		buffer.append(context.getString(R.string.chiusura_fiscale_n));
		buffer.append( CSV_SEPARATOR );
		buffer.append(context.getString(R.string.numero_progressivo));
		buffer.append( CSV_SEPARATOR );
		buffer.append( "Matricola RT");
		buffer.append( CSV_SEPARATOR );
		buffer.append( "P.IVA esercente");
		buffer.append( CSV_SEPARATOR );
		buffer.append( "Cod.Fisc. esercente");
		buffer.append( CSV_SEPARATOR );
		buffer.append( "tipo documento");
		buffer.append( CSV_SEPARATOR );
		buffer.append( context.getString(R.string.data_ora) );
		buffer.append( CSV_SEPARATOR );
		buffer.append( context.getString(R.string.cod_fisc));
		buffer.append( CSV_SEPARATOR );
		buffer.append( "importo");
		buffer.append( CSV_SEPARATOR );
		buffer.append( context.getString(R.string.imponibile) );
		buffer.append( CSV_SEPARATOR );
		buffer.append( context.getString(R.string.vat) );
		buffer.append( CSV_SEPARATOR );
		buffer.append( "aliquota");
		buffer.append( CSV_SEPARATOR );
		buffer.append( "natura" );
		buffer.append( CSV_SEPARATOR );

		buffer.append("\r\n");

		for(int i=0 ; i<docs.items.size(); i++) {

			ImponibileIva[] ripilogo = docs.items.get(i).ripartizione;
			// A fresh Vendor is created for each document, and its vatNumber and taxCode fill the
			// merchant columns of every row of that document.
			Vendor vendor = new Vendor();

			for(int j=0; j<ripilogo.length; j++) {

				// Slices with zero net value are skipped, so a document whose slices are all zero
				// adds no row.
				if(ripilogo[j].netValue != 0) {

					buffer.append(docs.items.get(i).chiusuraIndex);
					buffer.append(CSV_SEPARATOR);
					buffer.append(docs.items.get(i).index);
					buffer.append(CSV_SEPARATOR);
					buffer.append(getMatricolaRT(docs.items.get(i).matricola));
					buffer.append(CSV_SEPARATOR);
					buffer.append(vendor.vatNumber);
					buffer.append(CSV_SEPARATOR);
					buffer.append(vendor.taxCode);
					buffer.append(CSV_SEPARATOR);
					buffer.append("D"); // docs
					buffer.append(CSV_SEPARATOR);
					buffer.append(Utils.getDateTimeString(docs.items.get(i).timestamp));
					buffer.append(CSV_SEPARATOR);
					buffer.append(docs.items.get(i).codFisc);
					buffer.append(CSV_SEPARATOR);
					// The amount column is net plus tax, e.g. net 10.00 and tax 2.20 give 12.20.
					buffer.append(Utils.formatPriceNoCurrency(ripilogo[j].netValue + ripilogo[j].taxValue));
					buffer.append(CSV_SEPARATOR);
					buffer.append(Utils.formatPriceNoCurrency(ripilogo[j].netValue));
					buffer.append(CSV_SEPARATOR);
					buffer.append(Utils.formatPriceNoCurrency(ripilogo[j].taxValue));
					buffer.append(CSV_SEPARATOR);
					buffer.append(Utils.formatPercent(ripilogo[j].vatPercent));
					buffer.append(CSV_SEPARATOR);
					// The nature code is looked up by vatIndex only for zero-rate slices; other
					// rates leave the field empty.
					if( ripilogo[j].vatPercent == 0 )
						buffer.append(vatTable.getVatItemByIndex(ripilogo[j].vatIndex).vatNatura);
					else
						buffer.append("");
					buffer.append("\r\n");

				}
			}

		}

		return buffer.toString();
	}


	/**
	 * Null or empty input gives "". A trimmed id starting with "72" is kept as is. Any other id is
	 * rebuilt as characters 3–4, then "M", then characters 0–1, then the rest from index 5,
	 * dropping index 2. For example, "AB-CD123" becomes "CDMAB123". Such ids need at least five
	 * characters for the substrings.
	 */
	public String getMatricolaRT(String matricola) {

		String id = "";

		if((matricola != null) && (matricola.equals("") == false)) {
			String initId = matricola.trim();

			String prefix = initId.substring(0, 2);
			if(prefix.equals("72")) {
				id = initId;
			}
			else {
				prefix = initId.substring(0, 2);
				String middle = initId.substring(3, 5);
				String rest = initId.substring(5);
				id = middle.concat("M").concat(prefix).concat(rest);
			}

		}

		return id;
	}

	/**
	 * Writes the text with the platform default charset, then opens share actions on the path; an
	 * IOException shows an error toast.
	 */
	private void saveFile( String path, String buffer ){
		try{
			File file = new File( path );
			FileOutputStream fout = new FileOutputStream(file);
			OutputStreamWriter writer = new OutputStreamWriter( fout );
			writer.append( buffer );
			writer.close();
			fout.close();

			if( buffer != null )
				ExportUtils.showShareActions( context, path );
			else
				Utils.errorToast( context, context.getString( R.string.error ) );
		}
		catch( IOException e )
		{
			e.printStackTrace();
			Utils.errorToast( context, R.string.error );
		}
	}

	/**
	 * Creates a new CSV document in the picked tree under a timestamped name. A null tree or a
	 * null created file shows an error toast instead of writing.
	 */
	private void saveFile( Uri path, String buffer ){
		try{
			DocumentFile documentFile = DocumentFile.fromTreeUri(context, path);
			if(documentFile != null) {
				DocumentFile newFile = documentFile.createFile("csv", "CF_export_" + Utils.getReportDateTime() + ".csv");
				if(newFile != null) {
					// Opened in "w" mode; the writer, stream and descriptor are closed in that
					// order so the text is flushed before the descriptor is released.
					ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(newFile.getUri(), "w");
					FileOutputStream fout = new FileOutputStream(pfd.getFileDescriptor());
					OutputStreamWriter writer = new OutputStreamWriter( fout );
					writer.append( buffer );
					writer.close();
					fout.close();
					pfd.close();

					if( buffer != null )
						ExportUtils.showShareActions( context, newFile.getUri() );
					else
						Utils.errorToast( context, context.getString( R.string.error ) );
				}
				else {
					Utils.errorToast( context, R.string.error );
				}
			}
			else
				Utils.errorToast( context, R.string.error );

		}
		catch( IOException e )
		{
			e.printStackTrace();
			Utils.errorToast( context, R.string.error );
		}
	}

}
