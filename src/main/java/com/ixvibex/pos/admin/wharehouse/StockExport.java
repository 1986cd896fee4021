/*
 * Exports the stock table, joined with its product links, and the package history table to a
 * two-sheet .xls workbook in the background, then offers the file for sharing. onPreExecute shows
 * a progress dialog and picks the output path: a timestamped file in the export directory, or a
 * temp file when a document tree URI was given. doInBackground builds the workbook with jxl and
 * calls the two sheet writers in order. Each writer connects first when SwitchableDB is remote and
 * disconnects afterwards. onPostExecute closes the dialog and either shares the file directly or,
 * on Android Q and later, copies the temp file into a new document, deletes the temp file and
 * shares the document URI.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.export.ExportUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class StockExport extends AsyncTask<Void, Void, Boolean>{
	
	/**
	 * Sheet positions in the workbook; StockImport reads sheets back by the same indices.
	 */
	private static final int SHEET_STOCK = 0;
	private static final int SHEET_PACKAGE_HISTORY = 1;

	Context context;
	/**
	 * Exactly one of exportDir and treeUri is set, by whichever constructor was used, and it
	 * selects the output branch in onPreExecute and onPostExecute.
	 */
	String exportDir;
	/**
	 * Set in onPreExecute and read in doInBackground and onPostExecute.
	 */
	String outFilePath;
    Uri outFileUri;
    Uri treeUri;
    ProgressDialog progress;
    /**
     * Package-visible so a caller can clear it before execute() to skip the dialog.
     */
    boolean showProgress = true;
    
    StockExport(Context context, String exportDir){
    	this.context = context;

    	this.exportDir = exportDir;
    	outFilePath = null;
    }

	/**
	 * The workbook is first written to a temp file and copied into a document only after it is
	 * complete.
	 */
	StockExport(Context context, Uri treeUri){
    	this.context = context;

    	this.treeUri = treeUri;
    	outFilePath = null;
    }

	@Override
	protected void onPreExecute() {
		// The dialog is indeterminate; onPostExecute cancels it only if it is still showing.
		if(showProgress) progress = ProgressDialog.show(context, context.getString(R.string.wait),
				context.getString(R.string.processing), true);
		
		if(exportDir != null){
			// The pattern gives year, month and day, then hour, minute and second, so exports made
			// in different seconds get distinct names.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String currentDate = sdf.format(new Date());
			outFilePath = new File(exportDir, "stock_"+currentDate+".xls").getAbsolutePath();
		} else if (treeUri != null) {
			try {
				// The temp file goes in the default temp directory, and the checked IOException is
				// rethrown unchecked.
				outFilePath = File.createTempFile("temp_xls", ".xls").getAbsolutePath();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
			// Requires outFilePath from onPreExecute, which is set only when exportDir or treeUri
			// is non-null.
			File outFile = new File(outFilePath);
			WorkbookSettings ws = new WorkbookSettings();
			// The import side reads with the same Cp1252 encoding, so text round-trips between the
			// two.
			ws.setEncoding("Cp1252");
			WritableWorkbook workbook = Workbook.createWorkbook(outFile, ws);
			
			exportSheetStock(workbook);
			exportSheetPackageHistory(workbook);
			
			// Nothing reaches the file until write(), and close() releases it before onPostExecute
			// may copy it.
			workbook.write();
			workbook.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (WriteException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void exportSheetStock(WritableWorkbook workbook) throws WriteException{
    	
    	WritableSheet sheet = workbook.createSheet(context.getString(R.string.stock), SHEET_STOCK);
        Cursor c;
        
        // The left join keeps stock rows that have no distinta_base link; a stock row with several
        // links appears once per link.
        String query = "select s.*, d." + "distinta_base_product_id"+
				" FROM "+"stock"+" s "+
        		"left join "+"distinta_base"+" d "+
        		"on s."+"_id"+"="+"d."+"distinta_base_stock_id";
        
       
        final SwitchableDB dataBase = SwitchableDB.getInstance();
        // A local database needs no connect; if a remote one cannot be reached, the sheet is left
        // empty and the export carries on.
        if (dataBase.isRemote()) {
			if (!dataBase.connect()) {
				/* Show error msg */
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.errorToast(context, R.string.db_unreachable);
					}
				});
				return;
			}
		}
        
        c = dataBase.rawQuery(query, null);
                
        sheet.addCell(new Label(0, 0, "id"));
        sheet.addCell(new Label(1, 0, context.getString(R.string.name)));
        sheet.addCell(new Label(2, 0, context.getString(R.string.unit)));
        sheet.addCell(new Label(3, 0, context.getString(R.string.quantita)));
        sheet.addCell(new Label(4, 0, context.getString(R.string.soglia)));
        sheet.addCell(new Label(5, 0, context.getString(R.string.product)));
      
        // Row 0 holds the headers, so row is incremented before each write and the first record
        // lands in row 1.
        int row = 0;
        while(c.moveToNext()){
        	row++;
        	long id = c.getLong(c.getColumnIndex("_id"));
        	sheet.addCell(new Number(0, row, id));
        	String name = c.getString(c.getColumnIndex("stock_name"));
        	sheet.addCell(new Label(1, row, name));
        	// The unit is written as its numeric id, not as text.
        	int unit = c.getInt(c.getColumnIndex("stock_unit_id"));
        	sheet.addCell(new Number(2, row, unit));
        	int quantity = c.getInt(c.getColumnIndex("stock_quantity"));
        	sheet.addCell(new Number(3, row, quantity));
        	int alarm = c.getInt(c.getColumnIndex("stock_alarm"));
        	sheet.addCell(new Number(4, row, alarm));
        	long product_id = c.getLong(c.getColumnIndex("distinta_base_product_id"));
        	sheet.addCell(new Number(5, row, product_id));

        }
        c.close();
        // Called for local and remote databases alike, after the cursor is closed.
        dataBase.disconnect();
	}
	
	private void exportSheetPackageHistory(WritableWorkbook workbook) throws WriteException{
    	
    	WritableSheet sheet = workbook.createSheet(context.getString(R.string.package_history), SHEET_PACKAGE_HISTORY);
        Cursor c;
              
        final SwitchableDB dataBase = SwitchableDB.getInstance();
        if (dataBase.isRemote()) {
			if (!dataBase.connect()) {
				/* Show error msg */
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.errorToast(context, R.string.db_unreachable);
					}
				});
				return;
			}
		}
        
        // Every package_history row is exported, unfiltered, in the column order of the headers
        // below.
        c = dataBase.rawQuery("select * from " + "package_history", null);
                
        sheet.addCell(new Label(0, 0, "id"));
        sheet.addCell(new Label(1, 0, context.getString(R.string.package_descriprion)));
        sheet.addCell(new Label(2, 0, context.getString(R.string.package_stock_id)));
        sheet.addCell(new Label(3, 0, context.getString(R.string.package_unit_quantity)));
        sheet.addCell(new Label(4, 0, context.getString(R.string.package_unit_price)));
        sheet.addCell(new Label(5, 0, context.getString(R.string.package_date)));
        sheet.addCell(new Label(6, 0, context.getString(R.string.package_number)));
       
        int row = 0;
        while(c.moveToNext()){
        	row++;
        	long id = c.getLong(c.getColumnIndex("_id"));
        	sheet.addCell(new Number(0, row, id));
        	String descr = c.getString(c.getColumnIndex("package_descriprion"));
        	sheet.addCell(new Label(1, row, descr));
        	int stock_id = c.getInt(c.getColumnIndex("package_stock_id"));
        	sheet.addCell(new Number(2, row, stock_id));
        	int unit_quant = c.getInt(c.getColumnIndex("package_unit_quantity"));
        	sheet.addCell(new Number(3, row, unit_quant));
        	// Read as float; jxl Number stores it as a double.
        	float unit_price = c.getFloat(c.getColumnIndex("package_unit_price"));
        	sheet.addCell(new Number(4, row, unit_price));
        	String date = c.getString(c.getColumnIndex("package_date"));
        	sheet.addCell(new Label(5, row, date));
        	int number = c.getInt(c.getColumnIndex("package_number"));
        	sheet.addCell(new Number(6, row, number));

        }
        c.close();
        dataBase.disconnect();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			if (progress != null && progress.isShowing())
				progress.cancel();
			// A false result, or any exception below, which is only logged, ends without sharing.
			if (result){
				if(exportDir != null) {
					ExportUtils.showShareActions(context, outFilePath);
				} else if (treeUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// The destination tree comes from Utils.getExportPath(), not from the treeUri
					// field.
					Uri exportTreeUri = Uri.parse(Utils.getExportPath());
					DocumentFile dx = DocumentFile.fromTreeUri(context, exportTreeUri);
					if (dx != null) {
						DocumentFile dxNew = dx.createFile("xls", "stock_" + Utils.getReportDateTime() + ".xls");
						ParcelFileDescriptor pfd = null;
						FileOutputStream fos = null;
						FileInputStream in = null;
						if (dxNew != null) {
							ContentResolver resolver = context.getContentResolver();
							// The new document is opened in "w" mode, and fos writes through its
							// file descriptor.
							pfd = resolver.openFileDescriptor(dxNew.getUri(), "w");
							fos = new FileOutputStream(pfd.getFileDescriptor());
						}

						if (fos != null) {
							in = new FileInputStream(outFilePath);
							// Copies in 1 KB chunks until read returns -1 at end of file.
							byte[] buf = new byte[1024];
							int len;
							while ((len = in.read(buf)) != -1) {
								fos.write(buf, 0, len);
							}
							in.close();
							fos.flush();
							fos.close();
							pfd.close();
							File fd = new File(outFilePath);
							// The temp file is deleted only after the copy and all three closes
							// have succeeded.
							fd.delete();
							ExportUtils.showShareActions(context, dxNew.getUri());
						}
					} else {
						Utils.genericAlert(context, R.string.export_path_error);
					}
				}
			} else
				Utils.genericAlert(
						context, R.string.export_path_error);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
