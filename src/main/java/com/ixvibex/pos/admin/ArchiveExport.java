/*
 * Exports the point-of-sale database to an Excel workbook with one sheet per table and, when
 * asked, packs the product image folders into a zip archive, all on an AsyncTask background
 * thread. The constructor fixes timestamped output names. onPreExecute may show a blocking dialog.
 * doInBackground writes every sheet into a temporary .xls in a fixed order, archives the images
 * and then copies the temporary workbook to the export location. onPostExecute reports the outcome
 * to an optional listener. Two pieces of state cross these steps: product_images_folders, handed
 * to the product sheet and later walked by the image archivers, and exportSuccess, set in the
 * background and read on the UI thread.
 */
package com.ixvibex.pos.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.admin.tickets.TicketEmitterList;
import com.ixvibex.pos.admin.tickets.TicketList;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.ImageUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.data.PfandList;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Ateco;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Vat;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.vat.AtecoService;
import com.lorlarix.ats.services.vat.VatService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

/**
 * The task takes no parameters and returns nothing, so every result travels through fields and the
 * listener. As with any AsyncTask, one instance is meant to be executed once, so a new export
 * needs a new object.
 */
public class ArchiveExport extends AsyncTask<Void, Void, Void> {

	/**
	 * Used for string resources and the progress dialog, and on Android 10 and later for the
	 * content resolver that opens the destination document. It is also read from the background
	 * thread by every sheet writer.
	 */
	Context ctx;
	/**
	 * Created only when showProgress is true; onPostExecute checks it for null before cancelling
	 * it.
	 */
	ProgressDialog progress;
	boolean showProgress = false;
	private final String outFileName;
	private final String outImgFileName;
	/**
	 * Plain filesystem destinations, used only on the branch below Android 10. CreateImagesTarGZ
	 * replaces outImgFilePath with a .tar.gz path of its own.
	 */
	private String outFilePath, outImgFilePath;
	/**
	 * Holds folder names that are resolved under Utils.getSDPath(). The list starts empty and is
	 * passed only to the product sheet exporter, so whatever that call adds is exactly what the
	 * image archivers walk.
	 */
	private ArrayList<String> product_images_folders;
	/**
	 * Stays false unless doInBackground finishes its final copy without a caught exception.
	 * onPostExecute uses it to choose between onComplete and onFail.
	 */
	private boolean exportSuccess = false;
	/**
	 * Set only by the three-argument constructor. It gates both the image zip and the contents of
	 * the tables and rooms sheets.
	 */
	private boolean exportImages = false;
	private OnCompleteListener mOnCompleteListener;
	private CategoryService categoryService = CategoryService.INSTANCE;
	/**
	 * Temporary workbook in the platform temp directory. On success it is handed to the listener,
	 * and this class never deletes it.
	 */
	private File tempFileExcel = null;
	/**
	 * Stays null unless CreateImagesZip copies its archive to the destination. The listener
	 * therefore gets null when images were not requested or when the archive step returned early.
	 */
	private File tempFileImageZip = null;

	
	/**
	 * Delegates to the two-argument constructor, which fixes all file names, and then turns on
	 * image export. Without this constructor exportImages keeps its default of false.
	 */
	public ArchiveExport(Context ctx, boolean showProgress, boolean exportImages) {
		this(ctx, showProgress);
		this.exportImages = exportImages;
	}
	
	
	public ArchiveExport(Context ctx, boolean showProgress) {
		this.ctx = ctx;
		this.showProgress = showProgress;
		product_images_folders = new ArrayList<>();
		// Stamp with second resolution in the default time zone. It is computed once, so the
		// workbook and image archive names built below share the same stamp.
		DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date data = new Date();
		String now = df.format(data);

    	// loadVersion already returns a leading underscore, so with versionCode 57 the path ends
    	// in db_<stamp>__57.xls with two underscores. If the package lookup fails, the suffix
    	// collapses to db_<stamp>_.xls. The full path is used only below Android 10.
    	outFilePath = Utils.getExportPath() + "/db_"+now+"_"+loadVersion(ctx)+".xls";
		outImgFilePath = Utils.getExportPath() + "/img_"+now+"_"+loadVersion(ctx)+".zip";
		// The bare names are what the Android 10+ branch passes to DocumentFile.createFile as
		// display names. outFileName is also the name reported to the listener on success.
		outFileName = "db_"+now+"_"+loadVersion(ctx)+".xls";
		outImgFileName = "img_"+now+"_"+loadVersion(ctx)+".zip";

	}
	
	/**
	 * Returns an underscore followed by this package's versionCode, so callers can append it
	 * directly. When the package manager throws NameNotFoundException, the trace is printed and
	 * the empty string is returned, leaving names valid but unversioned.
	 */
	String loadVersion(Context context) {
		String version = "";
		try {
			version = "_" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	@Override
	protected void onPreExecute() {
		if(showProgress)
			progress = ProgressDialog.show(ctx, ctx.getString(R.string.wait),
                ctx.getString(R.string.processing), true);
	}
 
	@Override
	protected Void doInBackground(Void... arg0) {
		try{
			// On Android 10 and later, Utils.getExportPath() is parsed as a storage-access tree
			// URI rather than a directory path. If no DocumentFile can be built from it, the
			// export stops before any work is done.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Uri treeUri = Uri.parse(Utils.getExportPath());
				DocumentFile pickedDir = DocumentFile.fromTreeUri(ctx, treeUri);
				if (pickedDir == null) {
					exportSuccess = false;
					return null;
				}
			}

			ParcelFileDescriptor parcelFileDescriptor = null;
			FileOutputStream fileOutputStream = null;

			// The workbook is first written to a temp file. jxl is told to put its own scratch
			// file in that same directory, so the destination is touched only after the workbook
			// is complete.
			tempFileExcel = File.createTempFile("temp_xls", ".xls");
			File tempDir = tempFileExcel.getParentFile();

			WorkbookSettings ws = new WorkbookSettings();
			// Cp1252 is passed to jxl as the encoding setting for the workbook.
			ws.setEncoding("Cp1252");
			ws.setUseTemporaryFileDuringWrite(true);
			ws.setTemporaryFileDuringWriteDirectory(tempDir);
			WritableWorkbook wb = Workbook.createWorkbook(tempFileExcel, ws);

			// Sheets are created in this order, each at the index given by its ArchiveManagement
			// constant. exportSheetProdotti must run before CreateImagesZip, because it is the
			// only place product_images_folders is passed on.
			exportSheetAteco(wb);

			exportSheetCategorie(wb);
			
			exportSheetProdotti(wb);
			
			exportSheetVarianti(wb);
			
			exportSheetPreferiti(wb);
			
			exportSheetClienti(wb);
			
			exportSheetOperatori(wb);
			
			exportSheetTotali(wb);
			
			exportSheetStampanti(wb);
			
			exportSheetBarcodes(wb);

			exportSheetEmitters(wb);

			exportSheetTickets(wb);

			exportSheetReturnable(wb);

			exportSheetMenu(wb);

			exportSheetTags(wb);

			exportSheetVATs(wb);

			exportSheetVersion(wb);

			// The tables and rooms sheets are always created but are filled only when exportImages
			// is true, so a data-only export carries them empty.
			exportSheetTavoli(wb,exportImages);

			exportSheetRooms(wb, exportImages);

			// write serialises the whole workbook into tempFileExcel, and close releases jxl's
			// resources. A WriteException from either call lands in the catch below.
			wb.write();
			wb.close();

			// zip image folder
			if (exportImages) {
				// Runs before the workbook copy. Failures while building the archive are caught
				// inside CreateImagesZip, so they do not change the outcome reported here;
				// tempFileImageZip simply stays null.
				CreateImagesZip();
			}

			// The tree URI is resolved again for the copy. If createFile returns null, no stream
			// is opened, and the null check below ends the method with exportSuccess still false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Uri treeUri = Uri.parse(Utils.getExportPath());
				DocumentFile pickedDir = DocumentFile.fromTreeUri(ctx, treeUri);
				if (pickedDir != null) {
					DocumentFile file = pickedDir.createFile("xls", outFileName);
					if (file != null) {
						// The ParcelFileDescriptor is kept so it can be closed after the
						// FileOutputStream built on its descriptor.
						parcelFileDescriptor = ctx.getContentResolver().openFileDescriptor(file.getUri(), "w");
						fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
					}
				}
			} else {
				// Below Android 10 the destination is the plain path computed in the constructor,
				// and opening it creates or truncates that file.
				File backupDB = new File(outFilePath);
				fileOutputStream = new FileOutputStream(backupDB);
			}

			if (fileOutputStream == null) {
				exportSuccess = false;
				return null;
			}

			//copy temp file
			FileInputStream inStream = new FileInputStream(tempFileExcel);
			// Copies in 1024-byte chunks. read returns -1 only at end of file, so every partial
			// chunk read before that is still written out.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, length);
			}
			inStream.close();

			fileOutputStream.flush();
			fileOutputStream.close();
			if (parcelFileDescriptor != null) {
				parcelFileDescriptor.close();
			}

        	// Reached only after the full copy and the closes succeed. Every earlier return path
        	// leaves the flag false.
        	exportSuccess = true;

		}catch (IOException | WriteException | IllegalArgumentException e) {
			exportSuccess = false;
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Loads every ATECO record through AtecoService after servicesInit, then writes id, code and
	 * the Ventilazione IVA value as numbers. The header row is written only when at least one
	 * record exists, so an empty table produces a blank sheet.
	 */
	void exportSheetAteco(WritableWorkbook wb) throws WriteException {
		//proprietà CAMPI TABELLA ATECO
		WritableSheet sheetAteco = wb.createSheet(ctx.getString(R.string.ateco_codes), ArchiveManagement.SHEET_ATECO);
		//lettura codici ateco
		AtecoService atecoService = AtecoService.INSTANCE;
		atecoService.servicesInit();
		List<Ateco> Atecos = atecoService.GetAtecos();
		if (Atecos.size() > 0) {
			int i = 0;
			Label label1 = new Label(0, i, "id");
			sheetAteco.addCell(label1);
			Label label2 = new Label(1, i, ctx.getString(R.string.ateco_code));
			sheetAteco.addCell(label2);
			Label label3 = new Label(2, i, "Ventilazione IVA");
			sheetAteco.addCell(label3);
			for (Ateco i_Atecos : Atecos) {
				// i is incremented before each record, so data starts at row 1 below the header:
				// the third record lands on row 3.
				i++;
				final Number id = new Number(0, i, i_Atecos.getId());
				sheetAteco.addCell(id);
				final Number code = new Number(1, i, i_Atecos.getCode());
				sheetAteco.addCell(code);
				// A null ventilazione value is written as 0, so every data row has a numeric cell
				// in column 2.
				final Number ventilazione_iva = new jxl.write.Number(2, i, i_Atecos.getVentilazioneIva() == null ? 0 : i_Atecos.getVentilazioneIva());
				sheetAteco.addCell(ventilazione_iva);
			}
		}
	}

	/**
	 * Creates the rooms sheet. It writes a header and one row per room from a raw query on
	 * Static.dataBase, but only when exportImages is true and the room table has rows.
	 */
	void exportSheetRooms(WritableWorkbook wb, boolean exportImages) throws WriteException {
		//proprietà CAMPI TABELLA SALE
		WritableSheet sheetRooms = wb.createSheet(ctx.getString(R.string.rooms), ArchiveManagement.SHEET_ROOMS);

		if (exportImages){
			String query = "select * from room";
			Cursor c = Static.dataBase.rawQuery(query, null);
			if (c.moveToFirst()) {
				int i = 0;
				Label label1 = new Label(0, i, "id");
				sheetRooms.addCell(label1);
				Label label2 = new Label(1, i, ctx.getString(R.string.description));
				sheetRooms.addCell(label2);
				Label label3 = new Label(2, i, ctx.getString(R.string.color));
				// The pos id header is added only in client-server mode, and no data cells are
				// written under it.
				if (Configs.clientserver) {
					label2 = new Label(3, i, ctx.getString(R.string.pos_id));
					sheetRooms.addCell(label2);
				}

				Label l;
				// Rows are visited by absolute position, so the earlier moveToFirst serves only as
				// the non-empty check.
				for(int j = 0; j < c.getCount(); j++){
					c.moveToPosition(j);
					String language = Locale.getDefault().getLanguage();
					String country = String.valueOf(Resources.getSystem().getConfiguration().locale);

					i += 1;
					//colonna id
					long room_id = c.getLong(c.getColumnIndex("_id"));
					Number n = new Number(0, i, room_id);
					sheetRooms.addCell(n);

					l = new Label(1, i, c.getString(c.getColumnIndex("room_descr")));
					sheetRooms.addCell(l);

					n = new Number(2, i, (c.getInt(c.getColumnIndex("room_color"))));
				}
			}
			// The cursor is closed whether or not it had rows.
			c.close();
		}

	}

	/**
	 * Writes the table sheet with id, description, locked, split, seats and room columns; all are
	 * numeric except the description. Like the rooms sheet, it is filled only when exportImages is
	 * true and the tavolo table has rows.
	 */
	void exportSheetTavoli(WritableWorkbook wb, boolean exportImages) throws WriteException {
		//proprietà CAMPI TABELLA TAVOLI
		WritableSheet sheetTavoli = wb.createSheet(ctx.getString(R.string.tables), ArchiveManagement.SHEET_TAVOLI);

		if (exportImages){
			String query = "select * from tavolo";
			Cursor c = Static.dataBase.rawQuery(query, null);
			if (c.moveToFirst()) {
				int i = 0;
				Label label1 = new Label(0, i, "id");
				sheetTavoli.addCell(label1);
				Label label2 = new Label(1, i, ctx.getString(R.string.description));
				sheetTavoli.addCell(label2);
				Label label3 = new Label(2, i, ctx.getString(R.string.locked));
				sheetTavoli.addCell(label3);
				Label label4 = new Label(3, i, ctx.getString(R.string.split));
				sheetTavoli.addCell(label4);
				Label label5 = new Label(4, i, ctx.getString(R.string.seats));
				sheetTavoli.addCell(label5);
				Label label6 = new Label(5, i, ctx.getString(R.string.sala));
				sheetTavoli.addCell(label6);
				// In client-server mode a pos id header goes to column 6, but no data rows fill
				// it.
				if (Configs.clientserver) {
					Label postId = new Label(6, i, ctx.getString(R.string.pos_id));
					sheetTavoli.addCell(postId);
				}

				Label l;
				for(int j = 0; j < c.getCount(); j++){
					c.moveToPosition(j);
					String language = Locale.getDefault().getLanguage();
					String country = String.valueOf(Resources.getSystem().getConfiguration().locale);

					i += 1;
					//colonna id
					long room_id = c.getLong(c.getColumnIndex("_id"));
					Number n = new Number(0, i, room_id);
					sheetTavoli.addCell(n);

					l = new Label(1, i, c.getString(c.getColumnIndex("table_descr")));
					sheetTavoli.addCell(l);

					n = new Number(2, i, (c.getInt(c.getColumnIndex("table_locked"))));
					sheetTavoli.addCell(n);

					n = new Number(3, i, (c.getInt(c.getColumnIndex("table_split"))));
					sheetTavoli.addCell(n);

					n = new Number(4, i, (c.getInt(c.getColumnIndex("table_seats"))));
					sheetTavoli.addCell(n);

					n = new Number(5, i, (c.getInt(c.getColumnIndex("table_room"))));
					sheetTavoli.addCell(n);
				}
			}
			c.close();
		}

	}

	/**
	 * Reads every category through the shared CategoryService instance and writes 25 columns per
	 * category, columns 0 to 24, in the header order.
	 */
	void exportSheetCategorie(WritableWorkbook wb) throws WriteException {
		//proprietà CAMPI TABELLA CATEGORIE
		WritableSheet sheetCategorie = wb.createSheet(ctx.getString(R.string.categories), ArchiveManagement.SHEET_REPARTI);

		//lettura categorie + campi
		List<Category> categories;

		categories = categoryService.GetCategories();

		// The header cells are written inside this loop, so the header row exists only when there
		// is at least one category. Each pass writes the same row-0 cells again.
		for (Category category : categories) {
			Label label1 = new Label(0, 0, "id");
			sheetCategorie.addCell(label1);
			Label label2 = new Label(1, 0, ctx.getString(R.string.description));
			sheetCategorie.addCell(label2);
			Label label3 = new Label(2, 0, ctx.getString(R.string.indice_reparto));
			sheetCategorie.addCell(label3);
			Label label4 = new Label(3, 0, ctx.getString(R.string.vat1));
			sheetCategorie.addCell(label4);
			Label label5 = new Label(4, 0, ctx.getString(R.string.vat2));
			sheetCategorie.addCell(label5);
			Label label6 = new Label(5, 0, ctx.getString(R.string.vat3));
			sheetCategorie.addCell(label6);
			Label label7 = new Label(6, 0, ctx.getString(R.string.default_price));
			sheetCategorie.addCell(label7);
			Label label8 = new Label(7, 0, ctx.getString(R.string.img_url));
			sheetCategorie.addCell(label8);
			Label label9 = new Label(8, 0, ctx.getString(R.string.prezzo_max));
			sheetCategorie.addCell(label9);
			Label label10 = new Label(9, 0, ctx.getString(R.string.uscita_default));
			sheetCategorie.addCell(label10);
			Label label11 = new Label(10, 0, ctx.getString(R.string.uscita_default_secondaria));
			sheetCategorie.addCell(label11);
			Label label12 = new Label(11, 0, ctx.getString(R.string.father_category));
			sheetCategorie.addCell(label12);
			Label label13 = new Label(12, 0, ctx.getString(R.string.descrizione_secondaria));
			sheetCategorie.addCell(label13);
			Label label14 = new Label(13, 0, ctx.getString(R.string.ticketing));
			sheetCategorie.addCell(label14);
			Label label15 = new Label(14, 0, ctx.getString(R.string.active_));
			sheetCategorie.addCell(label15);
			Label label16 = new Label(15, 0, ctx.getString(R.string.color));
			sheetCategorie.addCell(label16);
			Label label17 = new Label(16, 0, ctx.getString(R.string.categoria_esonerata_dalla_stampa));
			sheetCategorie.addCell(label17);
			Label label18 = new Label(17, 0, "tipologia di prodotto 1");
			sheetCategorie.addCell(label18);
			Label label19 = new Label(18, 0, "tipologia di prodotto 2");
			sheetCategorie.addCell(label19);
			Label label20 = new Label(19, 0, "tipologia di prodotto 3");
			sheetCategorie.addCell(label20);
			Label label21 = new Label(20, 0, ctx.getString(R.string.ateco_code));
			sheetCategorie.addCell(label21);
			Label label22 = new Label(21, 0, "sottonatura");
			sheetCategorie.addCell(label22);
			Label label23 = new Label(22, 0, "etichetta per statistiche");
			sheetCategorie.addCell(label23);
			Label label24 = new Label(23, 0, ctx.getString(R.string.ventilazione_iva));
			sheetCategorie.addCell(label24);
			Label label25 = new Label(24, 0, ctx.getString(R.string.category_kiosk));
			sheetCategorie.addCell(label25);
		}

		// Data rows start at 1, and i advances once per category, so row n holds categories.get(n
		// - 1).
		int i = 0;
		for (int j = 0; j < categories.size(); j++) {

			Category category = categories.get(j);

			String language = Locale.getDefault().getLanguage();
			String country = String.valueOf(Resources.getSystem().getConfiguration().locale);

			i += 1;

			//colonna id
			final long id = category.getId();
			final Number number1 = new Number(0, i, id);
			sheetCategorie.addCell(number1);

			final Label label1 = new Label(1, i, category.getName());
			sheetCategorie.addCell(label1);


			final Number number2 = new Number(2, i, category.getIndex());
			sheetCategorie.addCell(number2);
			Number number3 = new Number(3, i, category.getVatIndex());
			sheetCategorie.addCell(number3);
			final Number number4 = new Number(4, i, category.getVatIndex2());
			sheetCategorie.addCell(number4);
			final Number number5 = new Number(5, i, category.getVatIndex3());
			sheetCategorie.addCell(number5);
			// A null default price is written as 0.0.
			final Number number6 = new Number(6, i, category.getDefaultPrice() == null ? 0.0 : category.getDefaultPrice());
			sheetCategorie.addCell(number6);
			String image_url = category.getImgUrl();
			// A null URL, an empty string and the literal text "null" all export as an empty
			// string, so the image URL column never carries the word null.
			if (image_url == null || image_url.equals("null") || image_url.length() == 0) {
				image_url = "";
			}
			final Label label2 = new Label(7, i, image_url);
			sheetCategorie.addCell(label2);
			final Number number7 = new Number(8, i, category.getMaxPrice());
			sheetCategorie.addCell(number7);
			final Label label3 = new Label(9, i, category.getDefaultPrinters());
			sheetCategorie.addCell(label3);
			final Label label4 = new Label(10, i, category.getSecondaryDefaultPrinters());
			sheetCategorie.addCell(label4);
			final Number number8 = new Number(11, i, category.getFatherId());
			sheetCategorie.addCell(number8);
			final Label label5 = new Label(12, i, category.getSecondaryName());
			sheetCategorie.addCell(label5);
			final Number number9 = new Number(13, i, category.getTicketing());
			sheetCategorie.addCell(number9);
			final Number number10 = new Number(14, i, category.getActive());
			sheetCategorie.addCell(number10);
			final Number number11 = new Number(15, i, category.getDefaultColor());
			sheetCategorie.addCell(number11);
			final Number number12 = new Number(16, i, category.getExempted());
			sheetCategorie.addCell(number12);
			final Number number13 = new Number(17, i, category.getType());
			sheetCategorie.addCell(number13);
			final Number number14 = new Number(18, i, category.getType2());
			sheetCategorie.addCell(number14);
			final Number number15 = new Number(19, i, category.getType3());
			sheetCategorie.addCell(number15);
			final Number number16 = new Number(20, i, category.getAteco());
			sheetCategorie.addCell(number16);
			final Label label6 = new Label(21, i, category.getSottonatura());
			sheetCategorie.addCell(label6);
			final Label label7 = new Label(22, i, category.getStatsTag());
			sheetCategorie.addCell(label7);
			// Ventilazione IVA is written here as text, from toString of the stored value, and as
			// an empty string when the value is null.
			final Label label8 = new Label(23, i, category.getVentilazioneIva() != null ? category.getVentilazioneIva().toString() : "");
			sheetCategorie.addCell(label8);
			// A null kiosk value becomes 0, and the boxed value is cast to double for the numeric
			// cell.
			final Number number17 = new Number(24, i, (double) (category.getKiosk() != null ? category.getKiosk() : 0));
			sheetCategorie.addCell(number17);
		}
	}

	/**
	 * Delegates the product sheet to ArchiveExportProducts and passes the shared
	 * product_images_folders list. That list is the only way folder names reach the image
	 * archivers.
	 */
	void exportSheetProdotti(WritableWorkbook wb) throws WriteException {
		ArchiveExportProducts.Companion.exportSheetProdotti(ctx, wb, product_images_folders);
	}
	
	void exportSheetClienti(WritableWorkbook wb) throws WriteException {
		// VatTable.create() runs before the customer list is populated and before
		// TaxUtils.getVATDescription() supplies the column 14 header.
		VatTable.create();
    	final CustomerList list = new CustomerList(ctx);
        list.populate(false);

		//proprietà CAMPI TABELLA CLIENTI
        WritableSheet sheetClienti = wb.createSheet(ctx.getString(R.string.customers), ArchiveManagement.SHEET_CLIENTI);
		final Label label1 = new Label(0, 0, "id");
		sheetClienti.addCell(label1);
		final Label label2 = new Label(1, 0, ctx.getString(R.string.name));
		sheetClienti.addCell(label2);
		final Label label3 = new Label(2, 0, ctx.getString(R.string.partita_iva));
		sheetClienti.addCell(label3);
		final Label label4 = new Label(3, 0, ctx.getString(R.string.cod_fisc));
		sheetClienti.addCell(label4);
		final Label label5 = new Label(4, 0, ctx.getString(R.string.address_city));
		sheetClienti.addCell(label5);
		final Label label6 = new Label(5, 0, ctx.getString(R.string.address_prov));
		sheetClienti.addCell(label6);
		final Label label7 = new Label(6, 0, ctx.getString(R.string.address_zip));
		sheetClienti.addCell(label7);
		final Label label8 = new Label(7, 0, ctx.getString(R.string.address));
		sheetClienti.addCell(label8);
		final Label label9 = new Label(8, 0, ctx.getString(R.string.email));
		sheetClienti.addCell(label9);
		final Label label10 = new Label(9, 0, ctx.getString(R.string.phone));
		sheetClienti.addCell(label10);
		final Label label11 = new Label(10, 0, ctx.getString(R.string.additional_line) + " 1");
		sheetClienti.addCell(label11);
		final Label label12 = new Label(11, 0, ctx.getString(R.string.additional_line) + " 2");
		sheetClienti.addCell(label12);
		final Label label13 = new Label(12, 0, ctx.getString(R.string.additional_line) + " 3");
		sheetClienti.addCell(label13);
		final Label label14 = new Label(13, 0, ctx.getString(R.string.discount) + "%");
		sheetClienti.addCell(label14);
		final Label label15 = new Label(14, 0, TaxUtils.getVATDescription());
		sheetClienti.addCell(label15);
		final Label label16 = new Label(15, 0, ctx.getString(R.string.listino));
		sheetClienti.addCell(label16);
		final Label label17 = new Label(16, 0, ctx.getString(R.string.privato) + "/" + ctx.getString(R.string.business));
		sheetClienti.addCell(label17);
		final Label label18 = new Label(17, 0, ctx.getString(R.string.active_));
		sheetClienti.addCell(label18);
		final Label pecLabel = new Label(18, 0, ctx.getString(R.string.pec));
		sheetClienti.addCell(pecLabel);
		final Label destinatarioCodeLabel = new Label(19, 0, ctx.getString(R.string.destinatario_code));
		sheetClienti.addCell(destinatarioCodeLabel);
		final Label docTypeLabel = new Label(20, 0, ctx.getString(R.string.doc_type));
		sheetClienti.addCell(docTypeLabel);
		final Label docIdLabel = new Label(21, 0, ctx.getString(R.string.doc_id));
		sheetClienti.addCell(docIdLabel);
		final Label docDateLabel = new Label(22, 0, ctx.getString(R.string.doc_date));
		sheetClienti.addCell(docDateLabel);
		final Label docCommessaLabel = new Label(23, 0, ctx.getString(R.string.codice_commessa_convenzione));
		sheetClienti.addCell(docCommessaLabel);
		final Label docCigLabel = new Label(24, 0, ctx.getString(R.string.codice_cig));
		sheetClienti.addCell(docCigLabel);
		final Label docCupLabel = new Label(25, 0, ctx.getString(R.string.codice_cup));
		sheetClienti.addCell(docCupLabel);

		final Label addLine4Lbl = new Label(26, 0, ctx.getString(R.string.additional_line) + " 4");
		sheetClienti.addCell(addLine4Lbl);
		final Label addLine5Lbl = new Label(27, 0, ctx.getString(R.string.additional_line) + " 5");
		sheetClienti.addCell(addLine5Lbl);
		final Label sottonaturaLbl = new Label(28, 0, ctx.getString(R.string.sottonatura));
		sheetClienti.addCell(sottonaturaLbl);
		final Label splitPaymentLbl = new Label(29, 0, ctx.getString(R.string.split));
		sheetClienti.addCell(splitPaymentLbl);
		final Label countryLbl = new Label(30, 0, ctx.getString(R.string.country));
		sheetClienti.addCell(countryLbl);

		// s is the sheet row, always one ahead of the list index j, because row 0 holds the
		// header.
		int s = 0;
		for(int j=0; j<list.size(); j++) {
			s += 1;
			final Number number1 = new Number(0, s, list.getId(j));
			sheetClienti.addCell(number1);
			final Label label19 = new Label(1, s, list.getName(j));
			sheetClienti.addCell(label19);
			final Label label20 = new Label(2, s, list.getPartitaIva(j));
			sheetClienti.addCell(label20);
			final Label label21 = new Label(3, s, list.getCodiceFiscale(j));
			sheetClienti.addCell(label21);
			final Label label22 = new Label(4, s, list.getItem(j).getAddressCity());
			sheetClienti.addCell(label22);
			final Label label23 = new Label(5, s, list.getItem(j).getAddressProv());
			sheetClienti.addCell(label23);
			final Label label24 = new Label(6, s, list.getItem(j).getAddressZip());
			sheetClienti.addCell(label24);
			final Label label25 = new Label(7, s, list.getItem(j).getAddressStreet());
			sheetClienti.addCell(label25);
			final Label label26 = new Label(8, s, list.getItem(j).getEmail());
			sheetClienti.addCell(label26);
			final Label label27 = new Label(9, s, list.getItem(j).getPhone());
			sheetClienti.addCell(label27);
			final Label label28 = new Label(10, s, list.getItem(j).getAdditionalLine1());
			sheetClienti.addCell(label28);
			final Label label29 = new Label(11, s, list.getItem(j).getAdditionalLine2());
			sheetClienti.addCell(label29);
			final Label label30 = new Label(12, s, list.getItem(j).getAdditionalLine3());
			sheetClienti.addCell(label30);
			// Nullable numeric fields fall back to 0, so each numeric cell can always be built:
			// discount here, and likewise VAT, listino, type, active and doc type below.
			final Number number2 = new Number(13, s, list.getItem(j).getSconto() == null? 0 : list.getItem(j).getSconto());
			sheetClienti.addCell(number2);
			final Number number3 = new Number(14, s, list.getItem(j).getVat() == null? 0 : list.getItem(j).getVat());
			sheetClienti.addCell(number3);

			Number numberListino = new Number(15, s, list.getItem(j).getListino() == null? 0 : list.getItem(j).getListino());
			sheetClienti.addCell(numberListino);

			Number numberPrivatoBusiness = new Number(16, s, list.getItem(j).getType() == null? 0 : list.getItem(j).getType());
			sheetClienti.addCell(numberPrivatoBusiness);

			final Number numberActive = new Number(17, s,  list.getItem(j).getActive() == null? 0.0: list.getItem(j).getActive());
			sheetClienti.addCell(numberActive);

			final Label pecLbl = new Label(18, s, list.getItem(j).getPec());
			sheetClienti.addCell(pecLbl);
			final Label codeDest = new Label(19, s, list.getItem(j).getDestinationCode());
			sheetClienti.addCell(codeDest);
			final Number docTypeN = new Number(20, s, list.getItem(j).getDocType() == null? 0.0: list.getItem(j).getDocType());
			sheetClienti.addCell(docTypeN);
			final Label docIdN = new Label(21, s, list.getItem(j).getDocIdDocumento());
			sheetClienti.addCell(docIdN);
			final Label docData = new Label(22, s, list.getItem(j).getDocDate());
			sheetClienti.addCell(docData);
			final Label docComessa = new Label(23, s, list.getItem(j).getDocCodiceCommessaConvenzione());
			sheetClienti.addCell(docComessa);
			final Label docCig = new Label(24, s, list.getItem(j).getDocCodiceCig());
			sheetClienti.addCell(docCig);
			final Label docCup = new Label(25, s, list.getItem(j).getDocCodiceCup());
			sheetClienti.addCell(docCup);

			final Label addLine4 = new Label(26, s, list.getItem(j).getAdditionalLine4());
			sheetClienti.addCell(addLine4);

			final Label addLine5 = new Label(27, s, list.getItem(j).getAdditionalLine5());
			sheetClienti.addCell(addLine5);

			final Label sottonatura = new Label(28, s, list.getItem(j).getSottonatura());
			sheetClienti.addCell(sottonatura);

			// Only a stored value of exactly 1 becomes TRUE; null, 0 or any other number exports
			// as FALSE. This column uses a jxl boolean cell rather than a 0/1 number.
			boolean bSplit = list.getItem(j).getSplitPayment() !=null && list.getItem(j).getSplitPayment() == 1 ? true: false;
			final jxl.write.Boolean splitPayment = new jxl.write.Boolean(29, s, bSplit);
			sheetClienti.addCell(splitPayment);

			final Label country = new Label(30, s, list.getItem(j).getAddressCountry());
			sheetClienti.addCell(country);
		}
	}

	/**
	 * Populates a TicketEmitterList and writes one row per emitter with identity, address,
	 * contact, discount and VAT. Text fields come from public fields of each list entry.
	 */
	void exportSheetEmitters(WritableWorkbook wb) throws WriteException {
    	final TicketEmitterList list = new TicketEmitterList();
        list.populate();
        //proprietà CAMPI TABLELLA EMITTERS
        WritableSheet sheetEmitters = wb.createSheet(ctx.getString(R.string.emitters), ArchiveManagement.SHEET_EMETTITORI);
		final Label label1 = new Label(0, 0, "id");
		sheetEmitters.addCell(label1);
		final Label label2 = new Label(1, 0, ctx.getString(R.string.name));
		sheetEmitters.addCell(label2);
		final Label label3 = new Label(2, 0, ctx.getString(R.string.partita_iva));
		sheetEmitters.addCell(label3);
		final Label label4 = new Label(3, 0, ctx.getString(R.string.cod_fisc));
		sheetEmitters.addCell(label4);
		final Label label5 = new Label(4, 0, ctx.getString(R.string.address_city));
		sheetEmitters.addCell(label5);
		final Label label6 = new Label(5, 0, ctx.getString(R.string.address_prov));
		sheetEmitters.addCell(label6);
		final Label label7 = new Label(6, 0, ctx.getString(R.string.address_zip));
		sheetEmitters.addCell(label7);
		final Label label8 = new Label(7, 0, ctx.getString(R.string.address));
		sheetEmitters.addCell(label8);
		final Label label9 = new Label(8, 0, ctx.getString(R.string.email));
		sheetEmitters.addCell(label9);
		final Label label10 = new Label(9, 0, ctx.getString(R.string.phone));
		sheetEmitters.addCell(label10);
		final Label label11 = new Label(10, 0, ctx.getString(R.string.discount) + "%");
		sheetEmitters.addCell(label11);
		final Label label12 = new Label(11, 0, ctx.getString(R.string.scorporo_iva_91));
		sheetEmitters.addCell(label12);

		// s is the sheet row and runs one ahead of j, so the first emitter lands on row 1.
		int s = 0;
		for(int j=0; j<list.size(); j++) {
			s += 1;
			final Number number1 = new Number(0, s, list.getId(j));
			sheetEmitters.addCell(number1);
			final Label label13 = new Label(1, s, list.get(j).name);
			sheetEmitters.addCell(label13);
			final Label label14 = new Label(2, s, list.get(j).partita_iva);
			sheetEmitters.addCell(label14);
			final Label label15 = new Label(3, s, list.get(j).codice_fiscale);
			sheetEmitters.addCell(label15);
			final Label label16 = new Label(4, s, list.get(j).address_city);
			sheetEmitters.addCell(label16);
			final Label label17 = new Label(5, s, list.get(j).address_prov);
			sheetEmitters.addCell(label17);
			final Label label18 = new Label(6, s, list.get(j).address_zip);
			sheetEmitters.addCell(label18);
			final Label label19 = new Label(7, s, list.get(j).address_street);
			sheetEmitters.addCell(label19);
			final Label label20 = new Label(8, s, list.get(j).email);
			sheetEmitters.addCell(label20);
			final Label label21 = new Label(9, s, list.get(j).phone);
			sheetEmitters.addCell(label21);
			final Number number2 = new Number(10, s, list.get(j).sconto);
			sheetEmitters.addCell(number2);
			final Number number3 = new Number(11, s, list.get(j).vat);
			sheetEmitters.addCell(number3);
		}
	}

	/**
	 * Writes one row per ticket from a TicketList used straight after construction: id,
	 * description, emitter id, formatted value and notes.
	 */
	void exportSheetTickets(WritableWorkbook wb) throws WriteException {
    	final TicketList list = new TicketList();
        //proprietà CAMPI TABLELLA TICKETS
        WritableSheet sheetTickets = wb.createSheet(ctx.getString(R.string.tickets), ArchiveManagement.SHEET_TICKETS);
		final Label label1 = new Label(0, 0, "id");
		sheetTickets.addCell(label1);
		final Label label2 = new Label(1, 0, ctx.getString(R.string.name));
		sheetTickets.addCell(label2);
		final Label label3 = new Label(2, 0, ctx.getString(R.string.emitter));
		sheetTickets.addCell(label3);
		final Label label4 = new Label(3, 0, ctx.getString(R.string.value));
		sheetTickets.addCell(label4);
		final Label label5 = new Label(4, 0, ctx.getString(R.string.notes));
		sheetTickets.addCell(label5);
		DecimalFormat df;
		// The ticket value is written as text with exactly Configs.numero_decimali fraction
		// digits. With two decimals, 3.5 becomes "3.50" and 7 becomes "7.00".
		df = (DecimalFormat) DecimalFormat.getInstance();
		df.setMinimumFractionDigits(Configs.numero_decimali);
		df.setMaximumFractionDigits(Configs.numero_decimali);
		{

			// The symbols start from the default locale and only the decimal separator is forced
			// to '.', so the point is used whatever the device language. Grouping still follows
			// the default locale.
			DecimalFormatSymbols sym = new DecimalFormatSymbols();
			sym.setDecimalSeparator('.');
			df.setDecimalFormatSymbols(sym);
		}
		int s = 0;
		for(int j=0; j<list.size(); j++) {
			s += 1;
			final Number number1 = new Number(0, s, list.getId(j));
			sheetTickets.addCell(number1);
			final Label label6 = new Label(1, s, list.getTicketDescription(j));
			sheetTickets.addCell(label6);
			// The emitter id is written as a number, matching the id column of the emitters sheet
			// written just before.
			final Number number2 = new Number(2, s, list.getEmitterId(j));
			sheetTickets.addCell(number2);
			final Label label7 = new Label(3, s, df.format(list.getTicketValue(j)));
			sheetTickets.addCell(label7);
			final Label label8 = new Label(4, s, list.getTicketNotes(j));
			sheetTickets.addCell(label8);
		}
	}

	/**
	 * Joins each product_favorite row to its favorite_page. The left join keeps favorites whose
	 * page row is missing, and for those the page name read from the cursor is null.
	 */
	void exportSheetPreferiti(WritableWorkbook wb) throws WriteException {
		//proprietà CAMPI TABELLA PREFERITI
		WritableSheet sheetPreferiti = wb.createSheet(ctx.getString(R.string.favorites), ArchiveManagement.SHEET_PREFERITI);
		final Label label1 = new Label(0, 0, "id");
		sheetPreferiti.addCell(label1);
		final Label label2 = new Label(1, 0, ctx.getString(R.string.product));
		sheetPreferiti.addCell(label2);
		final Label label3 = new Label(2, 0, ctx.getString(R.string.pagina));
		sheetPreferiti.addCell(label3);
		final Label label4 = new Label(3, 0, ctx.getString(R.string.name));
		sheetPreferiti.addCell(label4);
		String query = "select * from product_favorite f " +
				" left join favorite_page p" +
				"  on f.product_favorite_page=p._id";
		Cursor cursor = Static.dataBase.rawQuery(query, null);
		int k = 0;
		// k is pre-incremented, so the first favorite goes to row 1 and the loop writes one row
		// per joined result row.
		while(cursor.moveToNext()) {
			k += 1;
			final Number number1 = new Number(0, k, cursor.getInt(cursor.getColumnIndex("_id")));
			sheetPreferiti.addCell(number1);
			final Number number2 = new Number(1, k, cursor.getInt(cursor.getColumnIndex("product_favorite_product_id")));
			sheetPreferiti.addCell(number2);
			final Number number3 = new Number(2, k, cursor.getInt(cursor.getColumnIndex("product_favorite_page")));
			sheetPreferiti.addCell(number3);
			final Label label5 = new Label(3, k, cursor.getString(cursor.getColumnIndex("favorite_page_name")));
			sheetPreferiti.addCell(label5);
		}
		cursor.close();
	}
	
	/**
	 * Loads variants with populate(1). Each variant gets id, description, code, secondary
	 * description, four plus costs, four minus costs, type, color, kiosk flag and two association
	 * lists.
	 */
	void exportSheetVarianti(WritableWorkbook wb) throws WriteException {
		//proprietà CAMPI TABELLA VARIANTI
		WritableSheet sheetVarianti = wb.createSheet(ctx.getString(R.string.variants), ArchiveManagement.SHEET_VARIANTI);
		final VariantList list = new VariantList();
    	list.populate(1);
		//intestazione
        final Label label1 = new Label(0, 0, "id");
        sheetVarianti.addCell(label1);
        final Label label2 = new Label(1, 0, ctx.getString(R.string.description));
        sheetVarianti.addCell(label2);
        final Label label3 = new Label(2, 0, ctx.getString(R.string.code));
        sheetVarianti.addCell(label3);
        final Label label4 = new Label(3, 0, ctx.getString(R.string.descrizione_secondaria));
        sheetVarianti.addCell(label4);
        final Label label5 = new Label(4, 0, ctx.getString(R.string.cost) + "+ " + ctx.getString(R.string.listino1));
        sheetVarianti.addCell(label5);
        final Label label6 = new Label(5, 0, ctx.getString(R.string.cost) + "+ " + ctx.getString(R.string.listino2));
        sheetVarianti.addCell(label6);
        final Label label7 = new Label(6, 0, ctx.getString(R.string.cost) + "+ " + ctx.getString(R.string.listino3));
        sheetVarianti.addCell(label7);
        final Label label8 = new Label(7, 0, ctx.getString(R.string.cost) + "+ " + ctx.getString(R.string.listino4));
        sheetVarianti.addCell(label8);
        final Label label9 = new Label(8, 0, ctx.getString(R.string.cost) + "- " + ctx.getString(R.string.listino1));
        sheetVarianti.addCell(label9);
        final Label label10 = new Label(9, 0, ctx.getString(R.string.cost) + "- " + ctx.getString(R.string.listino2));
        sheetVarianti.addCell(label10);
        final Label label11 = new Label(10, 0, ctx.getString(R.string.cost) + "- " + ctx.getString(R.string.listino3));
        sheetVarianti.addCell(label11);
        final Label label12 = new Label(11, 0, ctx.getString(R.string.cost) + "- " + ctx.getString(R.string.listino4));
        sheetVarianti.addCell(label12);
        final Label label13 = new Label(12, 0, ctx.getString(R.string.type) + " (tipo (1 = +/- 2 = "+ ctx.getString(R.string.modify) +"))");
        sheetVarianti.addCell(label13);
        final Label label14 = new Label(13, 0, ctx.getString(R.string.color));
        sheetVarianti.addCell(label14);
        final Label label15 = new Label(14, 0, ctx.getString(R.string.variant_kiosk));
        sheetVarianti.addCell(label15);
        final Label label16 = new Label(15, 0, ctx.getString(R.string.lista_associazioni_reparti));
        sheetVarianti.addCell(label16);
        final Label label17 = new Label(16, 0, ctx.getString(R.string.lista_associazioni_prodotti));
        sheetVarianti.addCell(label17);


		// Row k holds list index k - 1, so the first variant sits on row 1 under the header. An
		// empty list leaves only the header.
		if (list.size() > 0){
			String s ="";
			String ss = "";
			int k = 0;
			while(k < list.size()) {
				k += 1;
				final Number number1 = new Number(0, k, list.getId(k-1));
				sheetVarianti.addCell(number1);
				
				final Label label_description = new Label(1, k, list.getDescription(k-1));
				sheetVarianti.addCell(label_description);
				
				final Number code = new Number(2, k, list.getCode(k-1));
				sheetVarianti.addCell(code);

				// A null secondary description becomes an empty string.
				s = list.getsecondaryDescription(k-1);
				if (s == null) {
				    s = "";
                }
				final Label strSecondaryDescription = new Label(3, k, s);
				sheetVarianti.addCell(strSecondaryDescription);
				
				// getCostPlus and getCostMinus return arrays read at indexes 0 to 3, one per price
				// list. They match the four listino headers in columns 4 to 7 and 8 to 11.
				final Number number2 = new Number(4, k, list.getCostPlus(k-1)[0]);
				sheetVarianti.addCell(number2);
				
				final Number number3 = new Number(5, k, list.getCostPlus(k-1)[1]);
				sheetVarianti.addCell(number3);
				
				final Number number4 = new Number(6, k, list.getCostPlus(k-1)[2]);
				sheetVarianti.addCell(number4);
				
				final Number number5 = new Number(7, k, list.getCostPlus(k-1)[3]);
				sheetVarianti.addCell(number5);
				
				final Number number6 = new Number(8, k, list.getCostMinus(k-1)[0]);
				sheetVarianti.addCell(number6);
				
				final Number number7 = new Number(9, k, list.getCostMinus(k-1)[1]);
				sheetVarianti.addCell(number7);
				
				final Number number8 = new Number(10, k, list.getCostMinus(k-1)[2]);
				sheetVarianti.addCell(number8);
				
				final Number number9 = new Number(11, k, list.getCostMinus(k-1)[3]);
				sheetVarianti.addCell(number9);
				
				final Number number10 = new Number(12, k, list.getVariantType(k-1));
				sheetVarianti.addCell(number10);

				final Number color = new Number(13, k, list.getColor(k-1));
				sheetVarianti.addCell(color);

				// A null kiosk flag is written as 0.
				Integer is_kiosk = list.isKiosk(k - 1);
                final Number kiosk = new Number(14, k, is_kiosk != null ? is_kiosk: 0);
                sheetVarianti.addCell(kiosk);

				// Associated category entries are joined with '-': a list [3, 7, 9] becomes
				// "3-7-9", and an empty list becomes an empty string.
				List<?> lista_associazioni = list.getCategoryAssociation(k - 1);
				s = "";
				for( int j= 0; j < lista_associazioni.size(); j++){
					if(j > 0) {
						s = s + "-";
					}
					s = s + lista_associazioni.get(j);

				}
				final Label strListaAssociazioniReparti = new Label(15, k, s);
				sheetVarianti.addCell(strListaAssociazioniReparti);

				// Associated products are joined the same way, with '-' placed only between items,
				// never before the first.
				List<?> lista_prodotti_associati = list.getProductAssociation(k - 1);
				ss = "";
				for( int j= 0; j < lista_prodotti_associati.size(); j++){
					if(j > 0) {
						ss = ss + "-";
					}
					ss = ss + lista_prodotti_associati.get(j);

				}
				final Label strListaReparti = new Label(16, k, ss);
				sheetVarianti.addCell(strListaReparti);
			}
		}
	}
	
	/**
	 * Writes 45 columns per operator, columns 0 to 44: id, name, code, iButton id and a run of
	 * numeric permission values, in the same order as the header row.
	 */
	private void exportSheetOperatori(WritableWorkbook wb) throws WriteException {
		//proprietà CAMPI TABELLA OPERATORI
		final OperatorList list = new OperatorList();
		list.populate(false);
        WritableSheet sheetOperatori = wb.createSheet(ctx.getString(R.string.operators), ArchiveManagement.SHEET_OPERATORI);
		final Label strId = new Label(0, 0, "id");
		sheetOperatori.addCell(strId);
		final Label strNome = new Label(1, 0, ctx.getString(R.string.name));
		sheetOperatori.addCell(strNome);
		final Label strCodice = new Label(2, 0, ctx.getString(R.string.operator_code));
		sheetOperatori.addCell(strCodice);
		final Label ibutton = new Label(3, 0, ctx.getString(R.string.operator_ibutton_code));
		sheetOperatori.addCell(ibutton);
		final Label annulla = new Label(4, 0, ctx.getString(R.string.annulla_conto));
		sheetOperatori.addCell(annulla);
		final Label cambio_prezzo = new Label(5, 0, ctx.getString(R.string.cambio_prezzo));
		sheetOperatori.addCell(cambio_prezzo);
		final Label stats = new Label(6, 0, ctx.getString(R.string.statistiche));
		sheetOperatori.addCell(stats);
		final Label close = new Label(7, 0, ctx.getString(R.string.chiusura_cassa));
		sheetOperatori.addCell(close);
		final Label close_account = new Label(8, 0, ctx.getString(R.string.chiusura_conti));
		sheetOperatori.addCell(close_account);
		final Label edit_db = new Label(9, 0, ctx.getString(R.string.modifica_archivi));
		sheetOperatori.addCell(edit_db);
		final Label extract = new Label(10, 0, ctx.getString(R.string.preconto));
		sheetOperatori.addCell(extract);
		final Label funzioni_cassa = new Label(11, 0, ctx.getString(R.string.funzioni_cassa));
		sheetOperatori.addCell(funzioni_cassa);
		final Label change_quantity = new Label(12, 0, ctx.getString(R.string.quantita));
		sheetOperatori.addCell(change_quantity);
		final Label discounts = new Label(13, 0, ctx.getString(R.string.sconti));
		sheetOperatori.addCell(discounts);
		final Label resi = new Label(14, 0, ctx.getString(R.string.resi));
		sheetOperatori.addCell(resi);
		final Label configs = new Label(15, 0, ctx.getString(R.string.configs));
		sheetOperatori.addCell(configs);
		final Label del_article = new Label(16, 0, ctx.getString(R.string.cancellazione));
		sheetOperatori.addCell(del_article);
		final Label daily_report = new Label(17, 0, ctx.getString(R.string.lettura_giornaliera));
		sheetOperatori.addCell(daily_report);
		final Label deposito = new Label(18, 0, ctx.getString(R.string.deposito));
		sheetOperatori.addCell(deposito);
		final Label prelievo = new Label(19, 0, ctx.getString(R.string.prelievo));
		sheetOperatori.addCell(prelievo);
		final Label riapertura = new Label(20, 0, ctx.getString(R.string.riapertura_conto));
		sheetOperatori.addCell(riapertura);
		final Label reprint_receipt = new Label(21, 0, ctx.getString(R.string.ristampa_scontrino));
		sheetOperatori.addCell(reprint_receipt);

		final Label activeLabel = new Label(22, 0, ctx.getString(R.string.active_));
		sheetOperatori.addCell(activeLabel);


        final Label openTurnOperatorLabel = new Label(23, 0, ctx.getString(R.string.open_turn_operator));
        sheetOperatori.addCell(openTurnOperatorLabel);

        final Label openTurnEveryoneLabel = new Label(24, 0, ctx.getString(R.string.open_turn_everyone));
        sheetOperatori.addCell(openTurnEveryoneLabel);

        final Label closeTurnOperatorLabel = new Label(25, 0, ctx.getString(R.string.close_turn_operator));
        sheetOperatori.addCell(closeTurnOperatorLabel);

        final Label closeTurnEveryoneLabel = new Label(26, 0, ctx.getString(R.string.close_turn_everyone));
        sheetOperatori.addCell(closeTurnEveryoneLabel);


		final Label depositInPosOperatorLbl = new Label(27, 0, ctx.getString(R.string.deposit_in_pos_operator));
		sheetOperatori.addCell(depositInPosOperatorLbl);
		final Label depositInPosEveryoneLbl = new Label(28, 0, ctx.getString(R.string.deposit_in_pos_everyone));
		sheetOperatori.addCell(depositInPosEveryoneLbl);
		final Label withdrawFromPosOperatorLbl = new Label(29, 0, ctx.getString(R.string.withdraw_from_pos_operator));
		sheetOperatori.addCell(withdrawFromPosOperatorLbl);
		final Label withdrawFromPosEveryoneLbl = new Label(30, 0, ctx.getString(R.string.withdraw_from_pos_everyone));
		sheetOperatori.addCell(withdrawFromPosEveryoneLbl);
		final Label transferBillsOperatorLbl = new Label(31, 0, ctx.getString(R.string.transfer_bills_operator));
		sheetOperatori.addCell(transferBillsOperatorLbl);
		final Label transferBillsEveryoneLbl = new Label(32, 0, ctx.getString(R.string.transfer_bills_everyone));
		sheetOperatori.addCell(transferBillsEveryoneLbl);
		final Label transferWalletOperatorLbl = new Label(33, 0, ctx.getString(R.string.transfer_wallet_operator));
		sheetOperatori.addCell(transferWalletOperatorLbl);
		final Label transferWalletEveryoneLbl = new Label(34, 0, ctx.getString(R.string.transfer_wallet_everyone));
		sheetOperatori.addCell(transferWalletEveryoneLbl);
		final Label commissionLbl = new Label(35, 0, ctx.getString(R.string.provvigione));
		sheetOperatori.addCell(commissionLbl);

        final Label ownDailyReportLbl = new Label(36, 0, ctx.getString(R.string.allow_daily_report_operator));
        sheetOperatori.addCell(ownDailyReportLbl);

        final Label saFidelityManagementLbl = new Label(37, 0, ctx.getString(R.string.user_sa_permission));
        sheetOperatori.addCell(saFidelityManagementLbl);

		final Label stornoGiftLbl = new Label(38, 0, ctx.getString(R.string.gift));
		sheetOperatori.addCell(stornoGiftLbl);

		final Label stornoPersonalLbl = new Label(39, 0, ctx.getString(R.string.personal));
		sheetOperatori.addCell(stornoPersonalLbl);

		final Label stornoBrokenLbl = new Label(40, 0, ctx.getString(R.string.broken));
		sheetOperatori.addCell(stornoBrokenLbl);

		final Label stornoReclamationLbl = new Label(41, 0, ctx.getString(R.string.complaint));
		sheetOperatori.addCell(stornoReclamationLbl);

		final Label voucherSellLbl = new Label(42, 0, ctx.getString(R.string.allow_voucher_sell));
		sheetOperatori.addCell(voucherSellLbl);

		final Label voucherCashLbl = new Label(43, 0, ctx.getString(R.string.allow_voucher_cash));
		sheetOperatori.addCell(voucherCashLbl);

		final Label changeTableLbl = new Label(44, 0, ctx.getString(R.string.permetti_cambio_listino));
		sheetOperatori.addCell(changeTableLbl);


		// row counts only the operators that are written, so skipped ids leave no blank rows. With
		// ids 0, 1, 2 and 5, ids 1 and 5 land on rows 1 and 2.
		int row = 0;
		for (int i = 0; i < list.size(); i++) {
			// gli operatori con id 0 e 2 non vengono esportati
			if( list.getId(i) != 0 && list.getId(i) != 2) {
				row += 1;
				final Number a_id = new Number(0, row, list.getId(i));
				sheetOperatori.addCell(a_id);

				final Label a_name = new Label(1, row, list.get(i).getName());
				sheetOperatori.addCell(a_name);

				final Label a_code = new Label(2, row, list.get(i).getCode());
				sheetOperatori.addCell(a_code);

				// A null or empty iButton id is written as an empty string.
				String iButtonId = "";
				if(list.get(i).getIButtonId() != null && list.get(i).getIButtonId().length() > 0 ) {
					iButtonId = list.get(i).getIButtonId();
				}
				final Label strIbutton = new Label(3, row, iButtonId);
				sheetOperatori.addCell(strIbutton);
				
				final Number annulla_conto = new Number(4, row, list.get(i).getAnnullaConto());
				sheetOperatori.addCell(annulla_conto);

				final Number cambio_prezzo_value = new Number(5, row, list.get(i).getCambioPrezzo());
				sheetOperatori.addCell(cambio_prezzo_value);

				final Number statistiche = new Number(6, row, list.get(i).getStatistiche());
				sheetOperatori.addCell(statistiche);

				final Number close_pos = new Number(7, row, list.get(i).getChiusuraCassa());
				sheetOperatori.addCell(close_pos);

				final Number close_acc = new Number(8, row, list.get(i).getChiusuraConti());
				sheetOperatori.addCell(close_acc);

				final Number edit_db_value = new Number(9, row, list.get(i).getModificaArchivi());
				sheetOperatori.addCell(edit_db_value);

				final Number extract_value = new Number(10, row, list.get(i).getEstrattoConto());
				sheetOperatori.addCell(extract_value);
				
				final Number funzioni_cassa_value = new Number(11, row, list.get(i).getFunzioniCassa());
				sheetOperatori.addCell(funzioni_cassa_value);

				final Number change_quantity_value = new Number(12, row, list.get(i).getCambioQuantita());
				sheetOperatori.addCell(change_quantity_value);

				final Number discounts_value = new Number(13, row, list.get(i).getScontiMaggiorazioni());
				sheetOperatori.addCell(discounts_value);

				final Number resi_value = new Number(14, row, list.get(i).getResi());
				sheetOperatori.addCell(resi_value);
				
				final Number configs_value = new Number(15, row, list.get(i).getConfigurazioni());
				sheetOperatori.addCell(configs_value);
				
				final Number del_article_value = new Number(16, row, list.get(i).getEliminazioneArticoli());
				sheetOperatori.addCell(del_article_value);
				
				final Number daily_report_value = new Number(17, row, list.get(i).getDailyReport());
				sheetOperatori.addCell(daily_report_value);
				
				final Number deposito_value = new Number(18, row, list.get(i).getDeposito());
				sheetOperatori.addCell(deposito_value);

				final Number prelievo_value = new Number(19, row, list.get(i).getPrelievo());
				sheetOperatori.addCell(prelievo_value);
				
				final Number riapertura_value = new Number(20, row, list.get(i).getRiaperturaConto());
				sheetOperatori.addCell(riapertura_value);
				
				final Number reprint_receipt_value = new Number(21, row, list.get(i).getRistampaUltimoScontrino());
				sheetOperatori.addCell(reprint_receipt_value);

				// Active is reduced to 0 or 1: a value of 1 stays 1 and any other value becomes 0.
				// If reading it throws, the exception is logged and 0 is kept.
				int intBListAttivo = 0;
				try {
					intBListAttivo = list.get(i).getActive();
					if (intBListAttivo != 1) {
						intBListAttivo = 0;
					}
				} catch (Exception e) {
					Log.d("Archive Management", e.getMessage());
				}

				final Number activeNumber = new Number(22, row, intBListAttivo);
				sheetOperatori.addCell(activeNumber);

                final Number openTurnOperatorNumber = new Number(23, row, list.get(i).getOpenTurnOperator());
                sheetOperatori.addCell(openTurnOperatorNumber);

                final Number openTurnEveryoneNumber = new Number(24, row, list.get(i).getOpenTurnEveryone());
                sheetOperatori.addCell(openTurnEveryoneNumber);

                final Number closeTurnOperatorNumber = new Number(25, row, list.get(i).getCloseTurnOperator());
                sheetOperatori.addCell(closeTurnOperatorNumber);

                final Number closeTurnEveryoneNumber = new Number(26, row, list.get(i).getCloseTurnEveryone());
                sheetOperatori.addCell(closeTurnEveryoneNumber);

				final Number depositIOperatorNumber = new Number(27, row, list.get(i).getDepositInPosOperator());
				sheetOperatori.addCell(depositIOperatorNumber);

                final Number depositIEveryoneNumber = new Number(28, row, list.get(i).getDepositInPosOfEveryone());
                sheetOperatori.addCell(depositIEveryoneNumber);

                final Number withdrawFromPosOperatorNumber = new Number(29, row, list.get(i).getWithdrawFromPosOperator());
                sheetOperatori.addCell(withdrawFromPosOperatorNumber);

                final Number withdrawFromPosEveryoneNumber = new Number(30, row, list.get(i).getWithdrawFromPosEveryone());
                sheetOperatori.addCell(withdrawFromPosEveryoneNumber);

                final Number transferBillsOperatorNumber = new Number(31, row, list.get(i).getTransferBillsOperator());
                sheetOperatori.addCell(transferBillsOperatorNumber);

                final Number transferBillsEveryoneNumber = new Number(32, row, list.get(i).getTransferBillsEveryone());
                sheetOperatori.addCell(transferBillsEveryoneNumber);

                final Number transferWalletOperatorNumber = new Number(33, row, list.get(i).getTransferWalletOperator());
                sheetOperatori.addCell(transferWalletOperatorNumber);

                final Number transferWalletEveryoneNumber = new Number(34, row, list.get(i).getTransferWalletEveryone());
                sheetOperatori.addCell(transferWalletEveryoneNumber);

                final Number commissionNumber = new Number(35, row, list.get(i).getCommission());
                sheetOperatori.addCell(commissionNumber);

                final Number ownDailyReportNumber = new Number(36, row, list.get(i).getOwnDailyReport());
                sheetOperatori.addCell(ownDailyReportNumber);

                final Number saFidelityManagementNumber = new Number(37, row, list.get(i).getSaFidelityManagement());
                sheetOperatori.addCell(saFidelityManagementNumber);

				final Number stornoGiftNumber = new Number(38, row, list.get(i).getStornoGift());
				sheetOperatori.addCell(stornoGiftNumber);

				final Number stornoPersonalNumber = new Number(39, row, list.get(i).getStornoPersonal());
				sheetOperatori.addCell(stornoPersonalNumber);

				final Number stornoBrokenNumber = new Number(40, row, list.get(i).getStornoBroken());
				sheetOperatori.addCell(stornoBrokenNumber);

				final Number stornoReclamationNumber = new Number(41, row, list.get(i).getStornoReclamation());
				sheetOperatori.addCell(stornoReclamationNumber);

				final Number voucherSellNumber = new Number(42, row, list.get(i).getVoucherSell());
				sheetOperatori.addCell(voucherSellNumber);

				final Number voucherCashNumber = new Number(43, row, list.get(i).getVoucherCash());
				sheetOperatori.addCell(voucherCashNumber);

				final Number changeTableNumber = new Number(44, row, list.get(i).getCambioListino());
				sheetOperatori.addCell(changeTableNumber);
			}
		}
	}
	
	/**
	 * Loads the tender table with loadTenderTable(true, false). It writes one row for each tender
	 * with a positive payment index, with its boolean settings written as 1 or 0.
	 */
	private void exportSheetTotali(WritableWorkbook wb) throws WriteException {
		final TenderTable list = new TenderTable();
		list.loadTenderTable(true, false);
        //proprietà CAMPI TABELLA // VOCI DI PAGAMENTO / TOTALI
        WritableSheet sheetTotali = wb.createSheet(ctx.getString(R.string.totals), ArchiveManagement.SHEET_TOTALI);
		final Label strId = new Label(0, 0, "index");
		sheetTotali.addCell(strId);
		final Label strNome = new Label(1, 0, ctx.getString(R.string.description));
		sheetTotali.addCell(strNome);
		final Label strApriCassetto = new Label(2, 0, ctx.getString(R.string.abilita_apertura_cassetto));
		sheetTotali.addCell(strApriCassetto);
		final Label strOmaggiNonRiscossi = new Label(3, 0, ctx.getString(R.string.non_riscosso));
		sheetTotali.addCell(strOmaggiNonRiscossi);
		final Label strCarteCredito = new Label(4, 0, ctx.getString(R.string.credit));
		sheetTotali.addCell(strCarteCredito);
		final Label strAbilitaResto = new Label(5, 0, ctx.getString(R.string.calcolo_resto));
		sheetTotali.addCell(strAbilitaResto);
		final Label strSommaCassa = new Label(6, 0, ctx.getString(R.string.somma_a_cassa));
		sheetTotali.addCell(strSommaCassa);
		final Label strImportoObbligatorio = new Label(7, 0, ctx.getString(R.string.importo_obbligatorio));
		sheetTotali.addCell(strImportoObbligatorio);
		final Label strBuoniPasto = new Label(8, 0, ctx.getString(R.string.buoni_pasto));
		sheetTotali.addCell(strBuoniPasto);
		final Label strPaymentProcedure = new Label(9, 0, ctx.getString(R.string.type));
		sheetTotali.addCell(strPaymentProcedure);
		final Label strElectronicPaymentCode = new Label(10, 0, ctx.getString(R.string.electronic_payment_code));
		sheetTotali.addCell(strElectronicPaymentCode);
		final Label strType = new Label(11, 0, ctx.getString(R.string.type) + " PayBox");
		sheetTotali.addCell(strType);
        final Label strActive = new Label(12, 0, ctx.getString(R.string.active_));
        sheetTotali.addCell(strActive);


		// i_lista advances for every tender, including skipped ones with a payment index of 0 or
		// less, so each skipped tender leaves a blank row. With indexes 0, 1 and 2, the data sits
		// on rows 2 and 3 and row 1 stays empty.
		int i_lista = 0;
		int i_gc = 0;
		for (int i = 0; i < list.size(); i++) {
			i_lista += 1;
			if(list.getPaymentIndex(i) > 0) {
				TenderItem t = list.getTender(i);
				// The not-collected kind is reduced to one code by priority: beni 1, servizi 2,
				// fattura 3, ssn 4, sconto_pagare 5, otherwise 0. If several flags are true, the
				// first in this order wins.
				i_gc = 0;
				if( t.non_riscosso_beni ) i_gc = 1;
				else if( t.non_riscosso_servizi ) i_gc =2;
				else if( t.non_riscosso_fattura ) i_gc =3;
				else if( t.non_riscosso_ssn ) i_gc =4;
				else if( t.sconto_pagare ) i_gc =5;
				
				final Number number1 = new Number(0, i_lista, list.getPaymentIndex(i));
				sheetTotali.addCell(number1);
				final Label strName = new Label(1, i_lista, t.paymentDescription);
				sheetTotali.addCell(strName);
				final Number apriCassetto = new Number(2, i_lista, t.apri_cassetto ? 1 : 0);
				sheetTotali.addCell(apriCassetto);
				final Number omaggi = new Number(3, i_lista, i_gc);
				sheetTotali.addCell(omaggi);
				// Credit card and bancomat tenders share this column, so either one exports as 1.
				final Number number2 = new Number(4, i_lista, (t.isCreditCard() || t.isBancomat()) ? 1 : 0);
				sheetTotali.addCell(number2);
				final Number abilita_resto = new Number(5, i_lista, t.abilita_resto ? 1 : 0);
				sheetTotali.addCell(abilita_resto);
				final Number somma_cassa = new Number(6, i_lista, t.somma_cassa ? 1 : 0);
				sheetTotali.addCell(somma_cassa);
				final Number importo_obbligatorio = new Number(7, i_lista, t.importo_obbligatorio ? 1 : 0);
				sheetTotali.addCell(importo_obbligatorio);
				final Number buoni_pasto = new Number(8, i_lista, t.buoni_pasto ? 1 : 0);
				sheetTotali.addCell(buoni_pasto);
				final Number paymentProcedure = new Number(9, i_lista, t.paymentProcedure);
				sheetTotali.addCell(paymentProcedure);
				final Label electronicPaymentCode = new Label(10, i_lista, t.electronicPaymentCode);
				sheetTotali.addCell(electronicPaymentCode);
				final Label type = new Label(11, i_lista, t.type);
				sheetTotali.addCell(type);
                final Number active = new Number(12, i_lista, t.active ? 1 : 0);
                sheetTotali.addCell(active);
			}
		}
	}
	
	/**
	 * Writes one row per device in DeviceList. Column 10 holds the device_index values of devices
	 * linked to that device through device_room.
	 */
	private void exportSheetStampanti(WritableWorkbook wb) throws WriteException {
		
		//proprietà CAMPI TABELLA STAMPANTI
        final DeviceList list = new DeviceList();
        WritableSheet sheetStampanti = wb.createSheet(ctx.getString(R.string.printers), ArchiveManagement.SHEET_STAMPANTI);
		final Label strId = new Label(0, 0, "id");
		sheetStampanti.addCell(strId);
		final Label strPosition = new Label(1, 0, "index");
		sheetStampanti.addCell(strPosition);
		final Label strEnabled = new Label(2, 0, ctx.getString(R.string.enabled));
		sheetStampanti.addCell(strEnabled);
		final Label strName = new Label(3, 0, ctx.getString(R.string.name));
		sheetStampanti.addCell(strName);
		final Label strType = new Label(4, 0, ctx.getString(R.string.type));
		sheetStampanti.addCell(strType);
		final Label strAddress = new Label(5, 0, ctx.getString(R.string.ip_address));
		sheetStampanti.addCell(strAddress);
		final Label strPort = new Label(6, 0, ctx.getString(R.string.ip_port));
		sheetStampanti.addCell(strPort);
		final Label strBeep = new Label(7, 0, ctx.getString(R.string.printer_beep));
		sheetStampanti.addCell(strBeep);
        final Label strSize = new Label(8, 0, ctx.getString(R.string.larghezza));
        sheetStampanti.addCell(strSize);


        final Label strSecondaryPrinter = new Label(9, 0, ctx.getString(R.string.stampante_comanda_backup));
        sheetStampanti.addCell(strSecondaryPrinter);

        final Label strVirtualPrinters = new Label(10, 0, ctx.getString(R.string.stampanti_virtuali));
        sheetStampanti.addCell(strVirtualPrinters);

		// i_lista tracks the sheet row and advances for every device, so device i lands on row i +
		// 1.
		int i_lista = 0;
		for (int i = 0; i < list.size(); i++) {
			i_lista ++;
			final Number number1 = new Number(0, i_lista, list.getId(i));
			sheetStampanti.addCell(number1);
			final Number postition = new Number(1, i_lista, list.getIndex(i));
			sheetStampanti.addCell(postition);
			final Number enabled = new Number(2, i_lista, list.isEnabled(i)? 1 : 0);
			sheetStampanti.addCell(enabled);
			final Label name = new Label(3, i_lista, list.getName(i));
			sheetStampanti.addCell(name);
			final Number number2 = new Number(4, i_lista, list.getType(i));
			sheetStampanti.addCell(number2);
			final Label address = new Label(5, i_lista, list.getAddress(i));
			sheetStampanti.addCell(address);
			final Number port = new Number(6, i_lista, list.getPort(i));
			sheetStampanti.addCell(port);
			final Number beep = new Number(7, i_lista, list.isBeepEnabled(i)? 1 : 0);
			sheetStampanti.addCell(beep);
            final Number size = new Number(8, i_lista, list.getPrinterWidth(i));
            sheetStampanti.addCell(size);

            final Label secondaryAddress = new Label(9, i_lista, list.getSecondaryAddress(i));
            sheetStampanti.addCell(secondaryAddress);

            // Collects the device_index of every device_room entry whose main device is this
            // printer, joined through device._id and ordered by room id. The printer id is
            // concatenated into the SQL as a number.
            String str = "SELECT device_index" +
                            " FROM device_room" +
                            " INNER JOIN device ON device_room.device_room_device_id = device._id" +
                            " WHERE device_room_main_device = " + list.getId(i) +
                            " ORDER BY device_room_room_id" ;

            Cursor cursor = Static.dataBase.rawQuery(str, null);
            String values = "";
            while(cursor.moveToNext()) {
                values = values + cursor.getInt(0) + ",";
            }
            cursor.close();
            // The trailing comma is removed, so indexes 3 and 5 export as "3,5". When nothing
            // matches, column 10 gets no cell for that printer.
            if (!values.equals("")){
                values = values.substring(0, values.length() - 1);
                final Label virtualPrinters = new Label(10, i_lista, values);
                sheetStampanti.addCell(virtualPrinters);
            }
		}
	}
	
	/**
	 * Writes one row per product: the first barcode met goes in column 1 and further barcodes in
	 * the following columns. The headers alt1 to alt9 label columns 2 to 10.
	 */
	private void exportSheetBarcodes(WritableWorkbook wb) throws WriteException {
		WritableSheet sheet = wb.createSheet(ctx.getString(R.string.barcodes), ArchiveManagement.SHEET_BARCODE);
		sheet.addCell(new Label(0, 0, "product id"));
		sheet.addCell(new Label(1, 0, ctx.getString(R.string.barcode)));
		int col = 2;
		for (int i = 1; i < 10; i++, col++) {
			sheet.addCell(new Label(col, 0, "alt"+i));
		}
		// Rows are ordered by _id and then product id. Grouping compares each product id only with
		// the previous row, so a product's barcodes share a row only while they are consecutive in
		// this order.
		Cursor c = Static.dataBase.rawQuery("select * from barcode order by _id, barcode_product_id", null);
		long last_pid = 0;
		int row = 0;
		while (c.moveToNext()) {
			Label l;
			Number n;

			// The product id is read with getInt and widened to long for the comparison with
			// last_pid.
			long pid = c.getInt(c.getColumnIndex("barcode_product_id"));
			// A new product id opens a new row and resets col to 2 for that product's alternates.
			// Barcodes A, B and C for product 8 in a row give A in column 1 and B, C in columns 2
			// and 3.
			if (pid != last_pid) {
				row++;
				n = new Number(0, row, pid);
				sheet.addCell(n);
				l = new Label(1, row, c.getString(c.getColumnIndex("barcode_code")));
				sheet.addCell(l);
				last_pid = pid;
				col = 2;
			} else {
				// codici alternativi dello stesso prodotto nelle colonne successive
				l = new Label(col, row, c.getString(c.getColumnIndex("barcode_code")));
				sheet.addCell(l);
				col++;
			}
		}
		c.close();
	}
	/**
	 * Exports the returnable items loaded by populate(1) under the fixed sheet name "vuoti": id,
	 * name, secondary name, four prices, code, VAT index and color.
	 */
	void exportSheetReturnable(WritableWorkbook wb) throws WriteException {
    	final PfandList list = new PfandList();
		list.populate(1);
        //proprietà CAMPI TABLELLA PFAND
        WritableSheet sheetReturnable = wb.createSheet("vuoti", ArchiveManagement.SHEET_RETURNABLE);
		final Label label1 = new Label(0, 0, "id");
		sheetReturnable.addCell(label1);
		final Label label2 = new Label(1, 0, ctx.getString(R.string.name));
		sheetReturnable.addCell(label2);
		final Label label3 = new Label(2, 0, ctx.getString(R.string.descrizione_secondaria));
		sheetReturnable.addCell(label3);
		final Label label6 = new Label(3, 0, ctx.getString(R.string.price1));
		sheetReturnable.addCell(label6);
        final Label label7 = new Label(4, 0, ctx.getString(R.string.price2));
        sheetReturnable.addCell(label7);
        final Label label8 = new Label(5, 0, ctx.getString(R.string.price3));
        sheetReturnable.addCell(label8);
        final Label label9 = new Label(6, 0, ctx.getString(R.string.price4));
        sheetReturnable.addCell(label9);
        final Label label10 = new Label(7, 0, ctx.getString(R.string.code));
        sheetReturnable.addCell(label10);
        final Label label11 = new Label(8, 0, ctx.getString(R.string.vat));
        sheetReturnable.addCell(label11);
        final Label label12 = new Label(9, 0, ctx.getString(R.string.color));
        sheetReturnable.addCell(label12);


        // Data rows start at 1; with an empty list only the header row is written.
        if (list.size() > 0) {
			int i_lista = 0;
			for (int j = 0; j < list.size(); j++) {
				i_lista += 1;
				final Number number1 = new Number(0, i_lista, list.pfands.get(j).id);
				sheetReturnable.addCell(number1);
				final Label label13 = new Label(1, i_lista, list.pfands.get(j).name);
				sheetReturnable.addCell(label13);
				final Label label4 = new Label(2, i_lista, list.pfands.get(j).secondaryName);
				sheetReturnable.addCell(label4);
				final Number number2 = new Number(3, i_lista, list.pfands.get(j).cost1);
				sheetReturnable.addCell(number2);
                final Number number3 = new Number(4, i_lista, list.pfands.get(j).cost2);
                sheetReturnable.addCell(number3);
                final Number number4 = new Number(5, i_lista, list.pfands.get(j).cost3);
                sheetReturnable.addCell(number4);
                final Number number5 = new Number(6, i_lista, list.pfands.get(j).cost4);
                sheetReturnable.addCell(number5);
                final Number number6 = new Number(7, i_lista, list.pfands.get(j).code);
                sheetReturnable.addCell(number6);
                final Number number7 = new Number(8, i_lista, list.pfands.get(j).vatIndex);
                sheetReturnable.addCell(number7);

                final Number color = new Number(9, i_lista, list.pfands.get(j).color);
                sheetReturnable.addCell(color);

			}
		}
	}

	/**
	 * Exports menus not marked deleted, one row per menu and tag pair produced by the left outer
	 * join. A menu without tags still gets one row, with no tag values.
	 */
	void exportSheetMenu(WritableWorkbook wb) throws WriteException {
        //proprietà CAMPI TABLELLA MENU
        WritableSheet sheet = wb.createSheet("menu", ArchiveManagement.SHEET_MENU);
        Label l;
        Number n;
        l = new Label(0, 0, "id");
        sheet.addCell(l);
        l = new Label(1, 0, ctx.getString(R.string.name));
        sheet.addCell(l);
        l = new Label(2, 0, ctx.getString(R.string.price1));
        sheet.addCell(l);
        l = new Label(3, 0, ctx.getString(R.string.price2));
        sheet.addCell(l);
        l = new Label(4, 0, ctx.getString(R.string.price3));
        sheet.addCell(l);
        l = new Label(5, 0, ctx.getString(R.string.price4));
        sheet.addCell(l);
        l = new Label(6, 0, ctx.getString(R.string.vat));
        sheet.addCell(l);
        l = new Label(7, 0, ctx.getString(R.string.menu_coperto));
        sheet.addCell(l);
        l = new Label(8, 0, ctx.getString(R.string.stats_tag));
        sheet.addCell(l);
        l = new Label(9, 0, ctx.getString(R.string.tags));
        sheet.addCell(l);
        l = new Label(10, 0, ctx.getString(R.string.optional));
        sheet.addCell(l);
        // The result is ordered by menu_tags_position alone, so rows of the same menu need not be
        // adjacent in the sheet.
        String query = "SELECT menu._id AS id, menu_name, menu_price_1, menu_price_2, menu_price_3, menu_price_4, menu_vat, menu_coperto, menu_stats_tag, menu_tags_optional, menu_tags_tag_id " +
                "FROM menu " +
                "LEFT OUTER JOIN menu_tags ON menu._id = menu_tags.menu_tags_menu_id " +
                "WHERE menu_deleted = 0 " +
                "ORDER BY menu_tags_position";
        Cursor c = Static.dataBase.rawQuery(query, null);
        int row = 0;
        while (c.moveToNext()) {
            row++;
            // The menu id is aliased as id in the query and written as a text label, not as a
            // number.
            l = new Label(0, row, c.getString(c.getColumnIndex("id")));
            sheet.addCell(l);
            l = new Label(1, row, c.getString(c.getColumnIndex("menu_name")));
            sheet.addCell(l);
            // Prices, VAT and coperto are read with getInt, so they reach the sheet as whole
            // numbers.
            n = new Number(2, row, c.getInt(c.getColumnIndex("menu_price_1")));
            sheet.addCell(n);
            n = new Number(3, row, c.getInt(c.getColumnIndex("menu_price_2")));
            sheet.addCell(n);
            n = new Number(4, row, c.getInt(c.getColumnIndex("menu_price_3")));
            sheet.addCell(n);
            n = new Number(5, row, c.getInt(c.getColumnIndex("menu_price_4")));
            sheet.addCell(n);
            n = new Number(6, row, c.getInt(c.getColumnIndex("menu_vat")));
            sheet.addCell(n);
            n = new Number(7, row, c.getInt(c.getColumnIndex("menu_coperto")));
            sheet.addCell(n);
            l = new Label(8, row, c.getString(c.getColumnIndex("menu_stats_tag")));
            sheet.addCell(l);
            l = new Label(9, row, c.getString(c.getColumnIndex("menu_tags_tag_id")));
            sheet.addCell(l);
            n = new Number(10, row, c.getInt(c.getColumnIndex("menu_tags_optional")));
            sheet.addCell(n);
        }
        c.close();
    }

	/**
	 * The inner join emits one row per tag and product link. A tag linked to three products
	 * appears three times, and a tag with no products does not appear at all.
	 */
	void exportSheetTags(WritableWorkbook wb) throws WriteException {
		WritableSheet sheet = wb.createSheet("tags", ArchiveManagement.SHEET_TAGS);
		Label l;
		l = new Label(0, 0, "id");
		sheet.addCell(l);
		l = new Label(1, 0, ctx.getString(R.string.name));
		sheet.addCell(l);
		l = new Label(2, 0, ctx.getString(R.string.products));
		sheet.addCell(l);
		String query = "select * from tags " +
				"INNER JOIN product_tags " +
				"ON tags._id = product_tags.product_tags_tag_id";
		Cursor c = Static.dataBase.rawQuery(query, null);
		int row = 0;
		while (c.moveToNext()) {
			row++;
			// All three columns, including the numeric ids, are written as text labels.
			l = new Label(0, row, c.getString(c.getColumnIndex("product_tags_tag_id")));
			sheet.addCell(l);
			l = new Label(1, row, c.getString(c.getColumnIndex("tags_name")));
			sheet.addCell(l);
			l = new Label(2, row, c.getString(c.getColumnIndex("product_tags_product_id")));
			sheet.addCell(l);
		}
		c.close();
	}

	/**
	 * Writes every VAT from VatService after servicesInit, with the id as text. The value column
	 * is the stored value divided by 100 in integer arithmetic, so a stored 2200 exports as 22,
	 * and any remainder below 100 is dropped.
	 */
	void exportSheetVATs(WritableWorkbook wb) throws WriteException {
		WritableSheet sheet = wb.createSheet("vat", ArchiveManagement.SHEET_VATS);
		Label l;
		Number n;
		l = new Label(0, 0, "id");
		sheet.addCell(l);
		l = new Label(1, 0, "index");
		sheet.addCell(l);
		l = new Label(2, 0, ctx.getString(R.string.description));
		sheet.addCell(l);
		l = new Label(3, 0, ctx.getString(R.string.value));
		sheet.addCell(l);
		VatService vatService = VatService.INSTANCE;
		vatService.servicesInit();
		int row = 0;
		for (Vat vat : vatService.GetVats()) {
			row++;
			l = new Label(0, row, ""+vat.getId());
			sheet.addCell(l);
			n = new Number(1, row, vat.getIndex());
			sheet.addCell(n);
			l = new Label(2, row, vat.getDescription());
			sheet.addCell(l);
			n = new Number(3, row, vat.getValue().intValue() / 100);
			sheet.addCell(n);
		}
	}

	/**
	 * Writes a single row with no header. Column 0 holds the app versionCode, or 0 if the package
	 * lookup fails; column 1 the value of Static.dataBase.getVersion(); column 2 the
	 * Platform.getPlatform() string.
	 */
	void exportSheetVersion(WritableWorkbook wb) throws WriteException {
		WritableSheet sheet = wb.createSheet("version", ArchiveManagement.SHEET_VERSION);
		int version = 0;
		try {
			version = PosApplication.getInstance().getPackageManager().getPackageInfo(PosApplication.getInstance().getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		final Number number1 = new Number(0, 0, version);
		sheet.addCell(number1);
		final Number number2 = new Number(1, 0, Static.dataBase.getVersion());
		sheet.addCell(number2);
		final Label label = new Label(2, 0, Platform.getPlatform());
		sheet.addCell(label);
	}
	
	/**
	 * Builds a gzip-compressed tar holding the exported workbook and every product image folder,
	 * writes it to a temp file, then copies that to the export location. The copy follows the same
	 * pattern doInBackground uses for the workbook.
	 */
	public void CreateImagesTarGZ(Context context) throws FileNotFoundException, IOException {
		String sdcard = Utils.getSDPath();
		DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date data = new Date();
		String now = df.format(data);
		// Here loadVersion's leading underscore is the only separator, giving
		// img_<stamp>_57.tar.gz for versionCode 57. This path has its own timestamp, separate from
		// the constructor's.
		outImgFilePath = Utils.getExportPath() + "/img_"+now+loadVersion(context)+".tar.gz";

		File tempFile = File.createTempFile("temp_archive", ".tar.gz");
		FileOutputStream fos = null;
		BufferedOutputStream bufferedOutputStream = null;
		GzipCompressorOutputStream gzipCompressorOutputStream = null;
		TarArchiveOutputStream tarArchiveOutputStream = null;

		// The streams nest as file, buffer, gzip and tar. finish writes the tar end-of-archive
		// records before close. A failure while building the archive is printed and ends the
		// method before anything is copied, leaving the temp file in place.
		try {
			fos = new FileOutputStream(tempFile);
			bufferedOutputStream = new BufferedOutputStream(fos);
			gzipCompressorOutputStream = new GzipCompressorOutputStream(bufferedOutputStream);
			tarArchiveOutputStream = new TarArchiveOutputStream(gzipCompressorOutputStream);

			// The workbook entry goes first, read from outFilePath with an empty base, so it sits
			// at the archive root.
			addExcelToTarGz(tarArchiveOutputStream, "");
			for (String folder : product_images_folders) {
				addFileToTarGz(tarArchiveOutputStream, sdcard+"/"+folder, "");
			}

			tarArchiveOutputStream.finish();
			tarArchiveOutputStream.close();
			gzipCompressorOutputStream.close();
			bufferedOutputStream.close();
			fos.close();

		} catch (IOException ioe) {
			ioe.printStackTrace();
			return;
		}

		ParcelFileDescriptor parcelFileDescriptor = null;
		FileOutputStream fileOutputStream = null;
		// On Android 10 and later the destination document is created in the picked tree under the
		// name outImgFileName. Below that, the plain outImgFilePath set above is opened.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Uri treeUri = Uri.parse(Utils.getExportPath());
			DocumentFile pickedDir = DocumentFile.fromTreeUri(ctx, treeUri);
			if (pickedDir != null) {
				DocumentFile file = pickedDir.createFile("tar.gz", outImgFileName);
				if (file != null) {
					parcelFileDescriptor = ctx.getContentResolver().openFileDescriptor(file.getUri(), "w");
					fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
				}
			}
		} else {
			File backupDB = new File(outImgFilePath);
			fileOutputStream = new FileOutputStream(backupDB);
		}

		if (fileOutputStream == null) {
			return;
		}

		//copy temp file
		FileInputStream inStream = new FileInputStream(tempFile);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = inStream.read(buffer)) != -1) {
			fileOutputStream.write(buffer, 0, length);
		}
		inStream.close();

		fileOutputStream.flush();
		fileOutputStream.close();
		// The descriptor is closed on the same SDK condition that opened it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			parcelFileDescriptor.close();
		}

		// The temp archive is deleted only when the copy has completed; the early returns above
		// leave it on disk.
		tempFile.delete();
	}

	/**
	 * Builds the image zip in a temp file from every folder in product_images_folders, then copies
	 * it to the export location. On success it keeps the temp file in tempFileImageZip for the
	 * listener.
	 */
	public void CreateImagesZip() throws IOException {
		String sdcard = Utils.getSDPath();

		File tempFile = File.createTempFile("temp_archive", ".zip");
		FileOutputStream fos = null;
		BufferedOutputStream bufferedOutputStream = null;
		ZipOutputStream zipOutputStream = null;

		try {
			fos = new FileOutputStream(tempFile);
			bufferedOutputStream = new BufferedOutputStream(fos);
			zipOutputStream = new ZipOutputStream(bufferedOutputStream);

			// Each folder is resolved under Utils.getSDPath() and added with an empty base, so
			// entry names start with the folder's last path segment.
			for (String folder : product_images_folders) {
				addFileToZip(zipOutputStream, sdcard + "/" + folder, "");
			}

			zipOutputStream.finish();
			zipOutputStream.close();
			bufferedOutputStream.close();
			fos.close();

		} catch (IOException ioe) {
			// An archive build failure is printed and the method returns, so tempFileImageZip
			// stays null and doInBackground carries on with the workbook copy.
			ioe.printStackTrace();
			return;
		}

		ParcelFileDescriptor parcelFileDescriptor = null;
		FileOutputStream fileOutputStream = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Uri treeUri = Uri.parse(Utils.getExportPath());
			DocumentFile pickedDir = DocumentFile.fromTreeUri(ctx, treeUri);
			if (pickedDir != null) {
				// The zip document is created in the same picked tree as the workbook, under the
				// name outImgFileName.
				DocumentFile file = pickedDir.createFile("zip", outImgFileName);
				if (file != null) {
					parcelFileDescriptor = ctx.getContentResolver().openFileDescriptor(file.getUri(), "w");
					fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
				}
			}
		} else {
			File destFile = new File(outImgFilePath);
			fileOutputStream = new FileOutputStream(destFile);
		}

		// If no destination stream was opened, the method returns without setting
		// tempFileImageZip.
		if (fileOutputStream == null) {
			return;
		}

		//copy temp file
		FileInputStream inStream = new FileInputStream(tempFile);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = inStream.read(buffer)) != -1) {
			fileOutputStream.write(buffer, 0, length);
		}
		inStream.close();

		fileOutputStream.flush();
		fileOutputStream.close();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			parcelFileDescriptor.close();
		}

		// The temp archive is published for onPostExecute only at this point, and it is not
		// deleted here.
		tempFileImageZip = tempFile;
	}
	
	/**
	 * Adds the file at outFilePath to the tar under base plus its file name. TarArchiveEntry reads
	 * the size from the file when the entry is built, so the entry header describes the file as it
	 * is at this moment.
	 */
	private void addExcelToTarGz(TarArchiveOutputStream tOut, String base) throws IOException {
		File f = new File(outFilePath);
		System.out.println(f.exists());

		String entryName = base + f.getName();
		TarArchiveEntry tarEntry = new TarArchiveEntry(
				f, entryName);
		tOut.putArchiveEntry(tarEntry);

		if (f.isFile()) {
			FileInputStream in = new FileInputStream(f);
			try {
				int count;
				// The copy uses a one-byte buffer, so it loops once per byte of the workbook.
				byte data[] = new byte[1];
				while ((count = in.read(data)) > 0) {
					tOut.write(data, 0, count);
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			tOut.closeArchiveEntry();
		}
	}
	
	/**
	 * Recursively adds a folder tree. Directories recurse with entryName plus '/' as the new base.
	 * Each regular file is decoded, re-encoded as JPEG at quality 80 into a scratch file, and
	 * stored under its original name.
	 */
	private void addFileToTarGz(TarArchiveOutputStream tOut, String path, String base) throws IOException {
		File f = new File(path);
		System.out.println(f.exists());

		String entryName = base + f.getName();
		if (f.isFile()) {
			try {
				// One scratch file under the export path is reused for every image. The
				// FileOutputStream truncates it on each pass before new JPEG bytes are written.
				File tempFile = new File(Utils.getExportPath()+"temp.jpg");
				tempFile.createNewFile();
				FileOutputStream	fOut = new FileOutputStream(tempFile);
				ImageUtils.getInstant().getCompressedBitmap(f.getPath()).compress(Bitmap.CompressFormat.JPEG, 80, fOut);

				fOut.close();

				// The tar entry is built only after fOut is closed, because TarArchiveEntry takes
				// the entry size from the scratch file when it is created; an earlier build would
				// record a stale size.
				TarArchiveEntry tarEntry = new TarArchiveEntry(
						tempFile, entryName);
				tOut.putArchiveEntry(tarEntry);
				FileInputStream in = new FileInputStream(tempFile);
				int count;
				byte data[] = new byte[1024];
				while ((count = in.read(data)) > 0) {
					tOut.write(data, 0, count);
					tOut.flush();
				}
				in.close();
				tOut.closeArchiveEntry();

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// listFiles returns null when the path is not a directory or cannot be listed, and
			// that case is treated as having no children.
			File[] children = f.listFiles();
			if (children != null) {
				for (File child : children) {
					System.out.println(child.getName());
					addFileToTarGz(tOut, child.getAbsolutePath(), entryName + "/");
				}
			}
		}
	}
	
	/**
	 * Recursive zip counterpart of addFileToTarGz. Entry names keep the folder structure: folder
	 * imgs holding a.png gives entry imgs/a.png, whose bytes are the JPEG re-encoding at quality
	 * 80.
	 */
	private void addFileToZip(ZipOutputStream zOut, String path, String base) {
		File f = new File(path);
		String entryName = base + f.getName();

		if (f.isFile()) {
			try {
				// Each image gets its own temp file from File.createTempFile, unlike the tar path,
				// which reuses one scratch file.
				File tempFile = File.createTempFile("jpg", "temp.jpg");
				FileOutputStream	fOut = new FileOutputStream(tempFile);

				ImageUtils.getInstant().getCompressedBitmap(f.getPath()).compress(Bitmap.CompressFormat.JPEG, 80, fOut);

				fOut.close();
				FileInputStream in = new FileInputStream(tempFile);
				// The entry is opened only after the JPEG is fully written, so an image that fails
				// to decode throws before any entry exists and is left out of the archive.
				zOut.putNextEntry(new ZipEntry(entryName));
				// transfer bytes from the file to the ZIP file
				int count;
				byte data[] = new byte[1024];
				while ((count = in.read(data)) > 0) {
					zOut.write(data, 0, count);
					zOut.flush();
				}
				in.close();
				zOut.closeEntry();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			File[] children = f.listFiles();
			if (children != null) {
				for (File child : children) {
					addFileToZip(zOut, child.getAbsolutePath(), entryName + "/");
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			if(progress!=null&&progress.isShowing()) {
				progress.cancel();
			}
			if (exportSuccess) {
				if (mOnCompleteListener != null) {
					// onComplete receives the display file name, the temp workbook and the temp
					// image zip, not the copies written to the export location. The zip is null
					// when images were skipped or their archive step returned early.
					mOnCompleteListener.onComplete(outFileName, tempFileExcel, tempFileImageZip);
				}
			} else {
				if (mOnCompleteListener != null) {
					mOnCompleteListener.onFail();
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Must be called before the task finishes, because onPostExecute reads the field once. A task
	 * without a listener completes silently.
	 */
	public void setOnCompleteListener(OnCompleteListener onCompleteListener)
	{
		mOnCompleteListener = onCompleteListener;
	}
	/**
	 * Result callback for one export run: onComplete follows a full workbook copy, onFail every
	 * other outcome, and the two never both fire for the same run.
	 */
	public interface OnCompleteListener {
		public abstract void onComplete(String fileName, File file, File imgFile);
		public abstract void onFail();
	}
}
