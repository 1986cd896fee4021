/*
 * Exports the menu to an .xls workbook in the app's export directory on a background thread, with
 * an optional blocking progress dialog. The constructor fixes the output path once, so
 * onPostExecute reports the same file that doInBackground wrote. doInBackground creates the
 * workbook. It fills sheet 0 with categories read by raw SQL and sheet 1 with active products from
 * ProductService, then writes and closes the workbook. exportSuccess is set only when all of that
 * completes. onPostExecute uses that flag, and whether a progress dialog exists, to choose between
 * an OK dialog, a confirmation and an error alert.
 */
package com.ixvibex.pos.admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class MenuArchiveExport extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Set only by onPreExecute when showProgress is true. onPostExecute uses its presence to
	 * decide which kind of result message to show.
	 */
	ProgressDialog progress;
	boolean showProgress = false;
	/**
	 * Written on the background thread in doInBackground and read in onPostExecute after that
	 * method has returned.
	 */
	private boolean exportSuccess = false;
	Context ctx;
	private String outFilePath;
		
	public MenuArchiveExport(Context c, boolean progress) {
		this.ctx = c;		
		this.showProgress = progress;
		
		// The file name joins the timestamp and the version suffix. For example, pattern
		// yyyyMMdd_HHmmss with versionCode 57 gives menu_<timestamp>_57.xls.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String now = sdf.format(new Date());        	
		outFilePath = Utils.getExportPath() +"/menu_"+now+loadVersion(c)+".xls";
	}
	
	/**
	 * Returns an underscore plus the app's versionCode, or an empty string when the package lookup
	 * fails, in which case the file name has no version part.
	 */
	String loadVersion(Context ctx) {
		String version = "";    		
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			version = "_" + pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}    	    
		return version;
	}
	
	@Override
    protected void onPreExecute() {
		// The dialog is indeterminate and stays up until onPostExecute cancels it.
		if (showProgress) {
			progress = ProgressDialog.show(ctx, ctx.getString(R.string.wait),
					ctx.getString(R.string.processing), true);
		}
		
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		// Create a new workbook
		WritableWorkbook workbook;
		// The export directory also receives jxl's temporary file during the write, so it has to
		// exist before the workbook is created.
		File dir = new File(Utils.getExportPath());
		if(!dir.exists()) {
			dir.mkdir();
		}
		File outFile = new File(outFilePath);
        try {
            WorkbookSettings wb = new WorkbookSettings();
            // Cp1252 is the character encoding jxl uses for the workbook's text.
            wb.setEncoding("Cp1252");
            // With this set, jxl buffers cell data in a temporary file in dir instead of memory
            // until write() is called.
            wb.setUseTemporaryFileDuringWrite(true);
            wb.setTemporaryFileDuringWriteDirectory(dir);
			
			workbook = Workbook.createWorkbook(outFile, wb);
			
			// Categories are added first so they take sheet index 0 and products take index 1. An
			// exception from either skips write() and close() and leaves exportSuccess false.
			exportSheetCategorie(workbook);
			exportSheetProdotti(workbook);

            workbook.write();
            workbook.close();
            // Reached only after both write and close have returned.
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
	
	void exportSheetCategorie(WritableWorkbook workbook) throws WriteException {		
		// Create a new sheet
		WritableSheet excelSheet = workbook.createSheet(ctx.getString(R.string.categories), 0);
		
		// Every row of category_ is read. Columns are looked up by name, so their order in the
		// table does not matter.
		Cursor categorie = Static.dataBase.rawQuery("select * from category_", null);
		// If the table is empty, no header is written and the categories sheet stays blank.
		if(categorie.moveToFirst()) {
			Label label;
			
			label = new Label(0, 0, "id");
			excelSheet.addCell(label);
			label = new Label(1, 0, ctx.getString(R.string.description));				
			excelSheet.addCell(label);		
			label = new Label(2, 0, ctx.getString(R.string.indice_reparto));
			excelSheet.addCell(label);	
			label = new Label(3, 0, ctx.getString(R.string.vat1));
			excelSheet.addCell(label);	
			label = new Label(4, 0, ctx.getString(R.string.img_url));
			excelSheet.addCell(label);	
			label = new Label(5, 0, ctx.getString(R.string.father_category));
			excelSheet.addCell(label);	
			label = new Label(6, 0, ctx.getString(R.string.descrizione_secondaria));
			excelSheet.addCell(label);	
			
			// Row 0 holds the header. i is incremented before each record is written, so record j
			// lands on row j+1.
			int i = 0;			
			for(int j=0; j<categorie.getCount(); j++) {
				categorie.moveToPosition(j);
				String l = Locale.getDefault().getLanguage();
				String sisLocale = String.valueOf(Resources.getSystem().getConfiguration().locale);
								
				++i;
				
				long indice = categorie.getLong(categorie.getColumnIndex("_id"));		
				excelSheet.addCell(new jxl.write.Number(0, i, indice)); //id
				excelSheet.addCell(new Label(1, i, categorie.getString(categorie.getColumnIndex("category_name")))); //descrizione
				excelSheet.addCell(new jxl.write.Number(2, i, categorie.getInt(categorie.getColumnIndex("category_index")))); //indice reparto
				excelSheet.addCell(new jxl.write.Number(3, i, categorie.getInt(categorie.getColumnIndex("category_vat_index")))); //vat 1
				
				// url immagine gruppo
				String url = categorie.getString(categorie.getColumnIndex("category_img_url"));
				// A URL that is null, the literal text null, or empty is written as an empty
				// label.
				if(url == null || url.equals("null") || url.length()==0) {
					url = "";
				}
				
				excelSheet.addCell(new Label(4, i, url)); //url immagine
				excelSheet.addCell(new jxl.write.Number(5, i, categorie.getInt(categorie.getColumnIndex("category_father_id")))); //categoria parent
				excelSheet.addCell(new Label(6, i, categorie.getString(categorie.getColumnIndex("category_secondary_name")))); //descrizione secondaria
				
			}
		}
		categorie.close();
	}
	
	void exportSheetProdotti(WritableWorkbook workbook) throws WriteException {
		// Create a new sheet
		WritableSheet excelSheet = workbook.createSheet(ctx.getString(R.string.products), 1);
		
		// servicesInit is called before GetActiveProducts on every export.
		ProductService productService = ProductService.INSTANCE;
		productService.servicesInit();
		List<Product> products = productService.GetActiveProducts();
		
		// Unlike the categories sheet, this header row is written even when there are no active
		// products.
		Label label;
		
		// create header
		label = new Label(0, 0, "id"); 
		excelSheet.addCell(label);
		label = new Label(1, 0, ctx.getString(R.string.product));
		excelSheet.addCell(label);
		label = new Label(2, 0, ctx.getString(R.string.reparto));
		excelSheet.addCell(label);		
		label = new Label(3, 0, ctx.getString(R.string.listino1));
		excelSheet.addCell(label);		
		label = new Label(4, 0, ctx.getString(R.string.short_description));
		excelSheet.addCell(label);		
		label = new Label(5, 0, ctx.getString(R.string.long_description));
		excelSheet.addCell(label);	
		label = new Label(6, 0, ctx.getString(R.string.img_url));
		excelSheet.addCell(label);			
		// Columns 7 to 18 alternate a name and its first price for six variants t1 to t6, so
		// variant k uses columns 5+2k and 6+2k. For example, t1 uses columns 7 and 8, and t6 uses
		// 17 and 18.
		label = new Label(7, 0, ctx.getString(R.string.description)+" t1");
		excelSheet.addCell(label);			
		label = new Label(8, 0, ctx.getString(R.string.listino1)+" t1"); 
		excelSheet.addCell(label);			
		label = new Label(9, 0, ctx.getString(R.string.description)+" t2");
		excelSheet.addCell(label);			
		label = new Label(10, 0, ctx.getString(R.string.listino1)+" t2");
		excelSheet.addCell(label);			
		label = new Label(11, 0, ctx.getString(R.string.description)+" t3"); 
		excelSheet.addCell(label);			
		label = new Label(12, 0, ctx.getString(R.string.listino1)+" t3");
		excelSheet.addCell(label);			
		label = new Label(13, 0, ctx.getString(R.string.description)+" t4"); 
		excelSheet.addCell(label);			
		label = new Label(14, 0, ctx.getString(R.string.listino1)+" t4");
		excelSheet.addCell(label);			
		label = new Label(15, 0, ctx.getString(R.string.description)+" t5");
		excelSheet.addCell(label);			
		label = new Label(16, 0, ctx.getString(R.string.listino1)+" t5");
		excelSheet.addCell(label);			
		label = new Label(17, 0, ctx.getString(R.string.description)+" t6");
		excelSheet.addCell(label);			
		label = new Label(18, 0, ctx.getString(R.string.listino1)+" t6");
		excelSheet.addCell(label);			
		label = new Label(19, 0, ctx.getString(R.string.vat1));
		excelSheet.addCell(label);			
				
		int i = 0;
		double d;
		for (Product p : products) {
			++i;			
			
			excelSheet.addCell(new jxl.write.Number(0, i, p.getId())); //id
			excelSheet.addCell(new Label(1, i, p.getName())); //descrizione
			excelSheet.addCell(new jxl.write.Number(2, i, p.getCategory())); //reparto
			// Each nullable price falls back to 0.00. A product with no cost1 therefore gets 0 in
			// the listino column rather than an empty cell.
			d = 0.00;
			if(p.getCost1() != null) {
				d = p.getCost1();
			}
			excelSheet.addCell(new jxl.write.Number(3, i, d)); //listino 1
			excelSheet.addCell(new Label(4, i, p.getDescription())); //descrizione breve
			excelSheet.addCell(new Label(5, i, p.getLongDesc())); //descrizione lunga
			
			// url immagine prodotto
			String url = p.getImgUrl();
			if(url == null || url.equals("null") || url.length()==0) {
				url = "";
			}
			
			excelSheet.addCell(new Label(6, i, url)); //url immagine
			excelSheet.addCell(new Label(7, i, p.getT1Name())); //descrizione t1 
			d = 0.00;
			if(p.getCost1T1() != null) {
				d = p.getCost1T1();
			}
			excelSheet.addCell(new jxl.write.Number(8, i, d)); //listino 1 t1
			excelSheet.addCell(new Label(9, i, p.getT2Name())); //descrizione t2
			d = 0.00;
			if(p.getCost1T2() != null) {
				d = p.getCost1T2();
			}
			excelSheet.addCell(new jxl.write.Number(10, i, d)); //listino 1 t2
			excelSheet.addCell(new Label(11, i, p.getT3Name())); //descrizione t3
			d = 0.00;
			if(p.getCost1T3() != null) {
				d = p.getCost1T3();
			}
			excelSheet.addCell(new jxl.write.Number(12, i, d)); //listino 1 t3
			excelSheet.addCell(new Label(13, i, p.getT4Name())); //descrizione t4
			d = 0.00;
			if(p.getCost1T4() != null) {
				d = p.getCost1T4();
			}
			excelSheet.addCell(new jxl.write.Number(14, i, d)); //listino 1 t4
			excelSheet.addCell(new Label(15, i, p.getT5Name())); //descrizione t5
			d = 0.00;
			if(p.getCost1T5() != null) {
				d = p.getCost1T5();
			}
			excelSheet.addCell(new jxl.write.Number(16, i, d)); //listino 1 t5
			excelSheet.addCell(new Label(17, i, p.getT6Name())); //descrizione t6
			d = 0.00;
			if(p.getCost1T6() != null) {
				d = p.getCost1T6();
			}
			excelSheet.addCell(new jxl.write.Number(18, i, d)); //listino 1 t6
			// A missing VAT index is exported as 1, not 0.
			int indice = 1;
			if(p.getVatIndex1() != null) {
				indice = p.getVatIndex1();
			}
			excelSheet.addCell(new jxl.write.Number(19, i, indice));
		}
	}

	@Override
	protected void onPostExecute(Void result) {

		// Any exception raised while showing the result is caught and dropped, so the task then
		// ends without a message.
		try {
			// When a progress dialog is showing, it is cancelled and an AlertDialog shows the
			// saved path, or a generic error alert appears instead.
			if (progress != null && progress.isShowing()) {
				progress.cancel();			
					
				if(exportSuccess) {
					new AlertDialog.Builder(ctx)
			    		.setIcon(R.drawable.info_black)
			    		.setTitle(" ")
			    		.setMessage(ctx.getString(R.string.save_done)+": "+outFilePath)
			    		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog,int which) {
			    				dialog.dismiss();
			    			}
			    	}).show();
				}
				else {
					Utils.genericAlert(ctx, ctx.getString(R.string.error));
				}
			}
			else {	
				if(exportSuccess) {
					// Without a progress dialog, the result is reported through the Utils helpers
					// instead.
					Utils.genericConfirmation(ctx, ctx.getString(R.string.export)+": "+outFilePath, 2, 0);
				}
				else {
					Utils.genericAlert(ctx, ctx.getString(R.string.error));
				}
			}
		} catch (Exception e) {

		}
	}
}
