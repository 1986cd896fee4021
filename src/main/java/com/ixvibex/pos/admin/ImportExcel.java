/*
 * Reads a spreadsheet workbook with jxl and rebuilds the point-of-sale tables from it on a
 * background thread. Each sheet can also be copied into a remote server database when
 * client-server mode is on. The constructor shows a progress dialog. doInBackground checks the
 * version sheet and, for Switzerland, the language cell, then opens one local transaction and
 * passes every sheet in workbook order to ImportExportExcelUtils.importFromSheet, which calls back
 * through the listener into the per-table import methods. onPostExecute closes the dialog and
 * shows one message chosen from the support flags set during the background work; only on success
 * does it sync with the server and write a log entry. The shared state is switchableDB, set by
 * mysqlConnect and used by every server write, and isWrongImportXlsWithProductSheet, computed
 * before the sheets are imported and read by importProducts.
 */
package com.ixvibex.pos.admin;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.operators.OperatorProfiles;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.ImportExportExcelUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.sync.OperatorList;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

public class ImportExcel extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Identifies who runs the import. The value 0 makes checkVersion skip the version sheet, and
	 * the value is written into the log entry built by logImportDB.
	 */
	private final int operatorID;
	/**
	 * Held weakly, but every use calls get() with no null check, so the Context must stay alive
	 * until onPostExecute has run.
	 */
	WeakReference<Context> context;
	ProgressDialog progressDialog;
	/**
	 * Server connection. It is null until mysqlConnect runs inside doInBackground, and every use
	 * is guarded by Static.Configs.clientserver, which is the same condition that triggers the
	 * connect.
	 */
	SwitchableDB switchableDB;
	String inputFile;
	/**
	 * Build number from cell (0,0) of the version sheet. It stays 0 when the sheet is missing or
	 * the number is not positive, and isVersionSupported then fails.
	 */
	long version = 0;
	/**
	 * Platform name from cell (2,0) of the version sheet. It is compared case-insensitively with
	 * Platform.getPlatform().
	 */
	String platform = "";
	boolean platformSupported = true;
	/**
	 * Starts true and is overwritten by checkVersion through isVersionSupported(true). When false,
	 * onPostExecute shows the software-version message.
	 */
	boolean versionSupported = true;
	/**
	 * Cleared only on the Switzerland path, when the language cell of the version sheet differs
	 * from the device language.
	 */
	boolean languageSupported=true;
	/**
	 * Language code from cell (3,0) of the version sheet, compared case-insensitively with
	 * Locale.getDefault().getLanguage().
	 */
	String lang = "";
	/**
	 * Set inside the transaction before any sheet is imported. importProducts reads it to drop the
	 * last column of the product sheet.
	 */
	boolean isWrongImportXlsWithProductSheet = false;
	/**
	 * The progress dialog is shown here, at construction time, so the context must be able to show
	 * a dialog before execute() is called.
	 */
	public ImportExcel(Context context, String inputFile, int operatorID) {
		super();
		this.inputFile = inputFile;
		this.context = new WeakReference(context);
		progressDialog = ProgressDialog.show(this.context.get(), this.context.get().getString(R.string.importazione), 
				this.context.get().getString(R.string.wait), true);
		this.operatorID = operatorID;
	}
	
	// return true if this excel is currently supported
	// and cache the value of if local os is still supported
	private boolean checkVersion(Workbook w) {
		// files imported by operator 0 skip the version check
		if (operatorID == 0)
			return true;
		
		// The version sheet is found by a localized resource string, so its name must match the
		// text of R.string.txt_version in the device language.
		List<String> sheetNames = Arrays.asList(w.getSheetNames());
		String version_sheet_var=context.get().getString(R.string.txt_version);

		if (sheetNames.contains(version_sheet_var)) {
			Sheet sheet = w.getSheet(version_sheet_var);
			if (sheet != null) {
				// A cell that is not numeric throws NumberFormatException. doInBackground catches
				// only BiffException and IOException, so the exception leaves doInBackground. This
				// local variable shadows the field, which is assigned only when the value is
				// positive.
				long version = Long.parseLong(sheet.getCell(0,0).getContents());
				if (version > 0)
					this.version = version;
				// Column 1 of the version row is not read here; the platform is in column 2 and
				// the language in column 3.
				if(sheet.getColumns() >= 3)
					this.platform = sheet.getCell(2,0).getContents();
				if(sheet.getColumns() >= 4)
					this.lang=sheet.getCell(3,0).getContents();
			}
		}
		// If the workbook has no version sheet, version stays 0 and this call sets
		// versionSupported to false, so the import stops before any table is touched.
		return isVersionSupported(true);
	}
	
	/**
	 * Accepts the workbook when four things hold: the package versionCode can be read, both build
	 * numbers have the same thousands part, the platform names match and the languages match.
	 * Passing false only returns the answer and leaves the versionSupported field alone.
	 */
	private boolean isVersionSupported(boolean setVersionSupported) {
		// check compatibility of excel with software version
		// we allow same major version (divide by 1000)  - so smaller changes not affecting DB are allowed
		// and MANDATORY same platform (we don't have x y z platform custom package naming, so just check platform name)
		if (version > 0) {
			long pkg_version = 0;
			try {
				PackageInfo pkgInfo = PosApplication.getInstance().getPackageManager()
						.getPackageInfo(PosApplication.getInstance().getPackageName(), 0);
				// If the package lookup fails, pkg_version stays 0 and the first condition below
				// rejects the workbook.
				pkg_version = pkgInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Integer division keeps the thousands part. For example, a workbook built as 25003
			// and an app at 25917 both give 25 and match, while 26001 against 25917 gives 26
			// against 25 and fails.
			if (pkg_version > 0
					&& ((version / 1000) == (pkg_version / 1000))
					&& Platform.getPlatform().equalsIgnoreCase(platform)
					&& lang.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				if (setVersionSupported)
					versionSupported = true;
				return true;
			} else {
				if (setVersionSupported)
					versionSupported = false;
			}
		} else {
			if (setVersionSupported)
				versionSupported = false;
		}
		return false;
	}

	/**
	 * Looks only at the last sheet, and only if it is the localized version sheet. It reads column
	 * 1 as the platform cell, unlike checkVersion, which uses column 2.
	 */
	private boolean isWrongImportXlsWithProductSheet(Workbook w) {
		int sheetIndex = w.getNumberOfSheets() - 1;
		Sheet sheetVersion = w.getSheet(sheetIndex);
		if (sheetVersion == null) return false;
		if (!sheetVersion.getName().equalsIgnoreCase(context.get().getString(R.string.txt_version))) return false;

		long version = 0;
		try {
			// Keeps only the thousands part of the build number. A cell that cannot be parsed
			// leaves 0, which fails the comparison below.
			version = Long.parseLong(sheetVersion.getCell(0,0).getContents()) / 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String platform = sheetVersion.getCell(1,0).getContents();

		boolean isProblematicVersion  = version == 413010;
		boolean isProblematicPlatform = platform.equals("726");
		boolean isMissingLabelLastColumnInProductSheet = isMissingLabelLastColumnInProductSheet(w);

		// All three conditions must hold: one specific thousands value, one specific platform cell
		// text, and a product sheet whose last header cell is empty.
		return isProblematicVersion && isProblematicPlatform && isMissingLabelLastColumnInProductSheet;
	}

	/**
	 * Checks every sheet whose name equals the localized product string, ignoring case, and
	 * returns true when any of them has an empty header in its last column.
	 */
	private boolean isMissingLabelLastColumnInProductSheet(Workbook w) {
		for (int sheetIndex = 0; sheetIndex < w.getNumberOfSheets(); sheetIndex++) {
			String sheet_name = w.getSheet(sheetIndex).getName();
			if (sheet_name.equalsIgnoreCase(context.get().getString(R.string.product))) {
				Sheet sheet = w.getSheet(sheetIndex);
				int numCol = sheet.getColumns();
				String lastColumnLabel = sheet.getCell(numCol - 1, 0).getContents();
				if (TextUtils.isEmpty(lastColumnLabel)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected Void doInBackground(Void... params) {

		// The log daemon is stopped before any table changes and stays stopped for the whole
		// import. On the success path, onPostExecute only calls LogDB.getInstance() again.
		LogDB.getInstance().stopDaemon();
		
		File inputWorkbook = new File(inputFile);
		Workbook w;
		WorkbookSettings ws = new WorkbookSettings();
		// Text cells are decoded as Windows-1252 instead of the jxl default encoding.
		ws.setEncoding("Cp1252");
		// larger array grow size for big workbooks
		ws.setArrayGrowSize(512 * 1024);
		try {
			w = Workbook.getWorkbook(inputWorkbook, ws);
			int numSheets = w.getNumberOfSheets();
			// check version, while excel compatibility is determined
			// machine version support should be determined also now
			if (!checkVersion(w))
				return null;
			// This repeats the language test for Switzerland. It matters most when operatorID is
			// 0, because checkVersion then never reads the language cell.
			if(Customization.isSwitzerland()){
				String language = getLanguageFromExcel(w);
				// getLanguageFromExcel returns "" rather than null when the cell is missing. That
				// case returns with no flag cleared, so onPostExecute takes its success branch
				// even though nothing was imported.
				if (language == null || TextUtils.isEmpty(language))
					return null;
				else if(!language.equalsIgnoreCase(Locale.getDefault().getLanguage()))
				{
					languageSupported=false;
					return null;
				}
			}

			// All local writes share one transaction. A runtime exception from any insertOrThrow
			// skips setTransactionSuccessful, and endTransaction in the finally block then rolls
			// back every table.
			try {
				Static.dataBase.beginTransaction();
				// The boolean result of mysqlConnect is ignored; the call is made so that
				// switchableDB is set before the sheet methods write to it.
				if (Static.Configs.clientserver)
					mysqlConnect();

				// This local variable shadows the field. For operator 0, checkVersion returned
				// true without reading the sheet, so version is 0 here and this passes false to
				// importFromSheet while the field stays true.
				boolean versionSupported = isVersionSupported(false);
				// Must be computed before the loop, because importProducts reads the field while
				// its sheet is being imported.
				this.isWrongImportXlsWithProductSheet = isWrongImportXlsWithProductSheet(w);
				for (int i = 0; i < numSheets; i++) {
					// Sheets are handled in workbook order, and that order matters. importEmitters
					// recreates the ticket table and importProducts recreates the barcode table,
					// so the ticket and barcode sheets must come after them or their rows are
					// dropped.
					ImportExportExcelUtils.importFromSheet(w.getSheet(i), importExcelSheetListener, versionSupported);
				}
				if (Static.Configs.clientserver)
					mysqlDisconnect();
				Static.dataBase.setTransactionSuccessful();
			}
			finally {
				Static.dataBase.endTransaction();
			}
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Adds the report operator if it is missing. It is needed because importOperators deletes
		// rows with _id above 2 and importOperatorProfiles deletes every operator with _id above
		// 0.
		if (!OperatorList.hasReportOperator())
			OperatorList.addReportOperator(Static.getDataBase());
		// Most import methods drop and recreate their tables, and SQLite drops a table's triggers
		// along with it, so the log triggers are installed again here.
		DBData.updateLogTriggers(Static.dataBase);
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// The flags are tested in a fixed order and only the first false one produces a message.
		// All paths use the context, so it must still be alive.
		progressDialog.cancel();
		 // display a message
		if (!platformSupported)
			Utils.genericConfirmation(context.get(), context.get().getString(R.string.xls_is_not_compatible_with_device), 0, 1);
		else if (!versionSupported)
			Utils.genericConfirmation(context.get(), context.get().getString(R.string.xls_is_not_compatible_with_software_version), 0, 1);
		else if (!languageSupported)
			Utils.genericConfirmation(context.get(), context.get().getString(R.string.xls_is_not_compatible_with_software_language), 0, 1);
		else {
			// The success branch is taken whenever no flag was cleared, which includes every path
			// that returned without importing.
			Utils.genericConfirmation(context.get(), "import ok", 0, 0);
			LogDB.getInstance();

            if (Static.Configs.clientserver)
                serverSync();
            // The log entry records the full path given to the constructor, not only the file
            // name.
            logImportDB(inputFile);
        }
	}
	
	/**
	 * Returns "" when the version sheet is missing or has fewer than four columns; otherwise it
	 * returns the text of cell (3,0).
	 */
	private String getLanguageFromExcel(Workbook w) {
		List<String> sheetNames = Arrays.asList(w.getSheetNames());
		String version_sheet_var=context.get().getString(R.string.txt_version);
		if (sheetNames.contains(version_sheet_var)) {
			Sheet sheet = w.getSheet(version_sheet_var);
			if ((sheet != null) && (sheet.getColumns() >= 4)) {
				return sheet.getCell(3,0).getContents();
			}
		}
		return "";
	}

	private void serverSync() {
        // Runs a DBSynchronization with the live context after a successful import in
        // client-server mode.
        new DBSynchronization(context.get(), false, true ).performSync(true);
	}
	
	private void logImportDB( String fileName) {
		// Records the import as an EVENT_MODIFY_ARCHIVES event for operatorID. The description is
		// the localized dbimport label followed by the input path.
		LogEntry log = LogEntry.C();
		log.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		log.operatorId = operatorID;
		log.description = context.get().getString(R.string.dbimport) + " " +fileName;
		new POSLog(log , 1);	
	}
	
	/**
	 * Field initializers run during construction, so this listener exists before doInBackground
	 * passes it to importFromSheet. Each callback forwards the raw jxl Sheet to the matching
	 * private import method.
	 */
	private final ImportExportExcelUtils.Listener importExcelSheetListener = new ImportExportExcelUtils.Listener() {
		public void imptCategories(Sheet sheet) { importCategories(sheet); }
		public void imptProducts(Sheet sheet) { importProducts(sheet); }
		public void imptVariants(Sheet sheet) { importVariants(sheet); }
		public void imptFavorites(Sheet sheet) { importFavorites(sheet); }
		public void imptCustomers(Sheet sheet) { importCustomers(sheet); }
		public void imptOperators(Sheet sheet) { importOperators(sheet); }
		public void imptTenders(Sheet sheet) { importTenders(sheet); }
		public void imptPrinters(Sheet sheet) { importPrinters(sheet); }
		public void imptBarcodes(Sheet sheet) { importBarcodes(sheet); }
		public void imptEmitters(Sheet sheet) { importEmitters(sheet); }
		public void imptTickets(Sheet sheet) { importTickets(sheet); }
		public void imptReturnable(Sheet sheet) { importReturnable(sheet); }
		public void imptMenus(Sheet sheet) { importMenus(sheet); }
		public void imptTags(Sheet sheet) { importTags(sheet); }
		public void imptVAT(Sheet sheet) { importVAT(sheet); }
		public void imptProductTags(Sheet sheet) { importProductTags(sheet); }
		public void imptMenuTags(Sheet sheet) { importMenuTags(sheet); }
		public void imptOperatorProfiles(Sheet sheet) { importOperatorProfiles(sheet); }
	};


	/**
	 * Device import with two passes: first the devices from the sheet, then their room links. The
	 * second pass runs after every device row is inserted, so lookups by device_index can find
	 * devices listed on later rows.
	 */
	private void importPrinters(Sheet sheet) {
		String[] tabItem = new String[10];
		tabItem[0] = "_id";
		tabItem[1] = "device_index";
		tabItem[2] = "device_enabled";
		tabItem[3] = "device_name";
		tabItem[4] = "device_type";
		tabItem[5] = "device_address";
		tabItem[6] = "device_port";
		tabItem[7] = "device_beep";
		tabItem[8] = "device_printer_width";
		tabItem[9] = "device_secondary_address";

		// Locally, devices of type 0 survive and every device_room row is removed. On the server
		// only device rows other than type 0 are deleted here.
		Static.dataBase.execSQL("DELETE FROM device where device_type != 0");
		Static.dataBase.execSQL("DELETE FROM device_room");

		if (Static.Configs.clientserver)
			switchableDB.execSQL("DELETE FROM device where device_type != 0");

		ContentValues values = new ContentValues();
		int i =1, j=0;
		boolean baseFound = false;
		for(i=1; i<sheet.getRows(); i++) {
		    // Column 0 (_id) is read only in client-server mode, where local and server rows need
		    // the same id; otherwise the loop starts at column 1 and the local database assigns
		    // _id.
		    for(j= Static.Configs.clientserver?0:1; j<tabItem.length && j<sheet.getColumns() ; j++) {
		    	Cell cell = sheet.getCell(j, i);
				String value = cell.getContents();
		    	// Blank cells and the literal text "null" are skipped, so the column takes its
		    	// table default.
		    	if (value!=null && value.length()>0 && !value.equals("null")) {
                    // The cell's own id is replaced by the sheet row plus 2, whatever the cell
                    // holds. For example, sheet row 1 becomes _id 3 and row 5 becomes _id 7.
                    if(j==0)value= Integer.toString(i+2);
		    		values.put(tabItem[j], value);
                }
			}
			if (values.size() > 0) {
				// only one device of type 3 is kept on base platforms
				if (Platform.isBase() && (values.getAsInteger("device_type").intValue() == 3)) {
					if (baseFound) {
						values.clear();
						continue;
					} else
						baseFound = true;
				}
				Static.dataBase.insertOrThrow("device", null, values);

				if (Static.Configs.clientserver)
					insertServerEntries("device", values);
			}
			values.clear();
		}

		// import rooms
		for(i=1; i<sheet.getRows(); i++) {
			// Any failure on a row is printed and the next row continues, so one bad room list
			// does not end the device import.
			try {
				String device_index_main_device = sheet.getCell(1, i).getContents();
				if (device_index_main_device != null && device_index_main_device.length() > 0 && !device_index_main_device.equals("null")) {
					Cursor c;
					int localId, serverId = 0;

					if (Static.Configs.clientserver) {
						// The main device is looked up with device_type = 3. A row whose device is
						// another type leaves serverId at 0.
						c = switchableDB.rawQuery( "SELECT _id FROM device WHERE device_index = ? AND device_type = 3", new String[]{device_index_main_device});
						if (c.moveToNext()) {
							serverId = c.getInt(0);
						}
						c.close();

						// String.split never returns null and returns one element for an empty
						// cell, so the guard below always passes; empty pieces are filtered by the
						// equals("") test.
						String[] tabMainDevices = sheet.getCell(sheet.getColumns()-1, i).getContents().split(",");

						if (tabMainDevices != null && tabMainDevices.length>0) {
							// Room numbers advance only when a listed device is found. For
							// example, "4,9,12" where 9 is missing gives room 1 for device 4 and
							// room 2 for device 12.
							int n_room = 1;
							for (String main_device_index : tabMainDevices) {
								if (!main_device_index.equals("")) {
									c = switchableDB.rawQuery( "SELECT _id FROM device WHERE device_index = ? AND device_type = 3", new String[]{main_device_index});
									if (c.moveToNext()) {
										// device_room rows get a random UUID string as their key
										// instead of a database-assigned id.
										values.put("_id", UUID.randomUUID().toString());
										values.put("device_room_device_id", c.getInt(0));
										values.put("device_room_main_device", serverId);
										values.put("device_room_room_id", n_room);
										switchableDB.insertOrThrow("device_room", null, values);
										values.clear();
										n_room++;
									}
									c.close();
								}
							}
						}
					}
					// falls back to the server id when the local lookup finds nothing
					localId = serverId;

					// The same main-device lookup and room loop as above, run against the local
					// database so that local and server ids can differ.
					c = Static.dataBase.rawQuery( "SELECT _id FROM device WHERE device_index = ? AND device_type = 3", new String[]{device_index_main_device});
					if (c.moveToNext()) {
						localId = c.getInt(0);
					}
					c.close();

					String[] tabMainDevices = sheet.getCell(sheet.getColumns()-1, i).getContents().split(",");

					if (tabMainDevices != null && tabMainDevices.length>0) {
						int n_room = 1;
						for (String main_device_index : tabMainDevices) {
							if (!main_device_index.equals("")) {
							c = Static.dataBase.rawQuery( "SELECT _id FROM device WHERE device_index = ? AND device_type = 3", new String[]{main_device_index});
							if (c.moveToNext()) {
								values.put("_id", UUID.randomUUID().toString());
								values.put("device_room_device_id", c.getInt(0));
								values.put("device_room_main_device", localId);
								values.put("device_room_room_id", n_room);
								Static.dataBase.insertOrThrow("device_room", null, values);
								values.clear();
								n_room++;
							}
						}
					}
					}
					c.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Tender import that rebuilds pagamenti from scratch. Local rows come from the DBData schema
	 * and server rows follow resetServerTable.
	 */
	private void importTenders(Sheet sheet) {
		String[] tabItem = new String[11];
		tabItem[0] = "pagamento_id";
		tabItem[1] = "pagamento_descrizione";
		tabItem[2] = "pagamento_apri_cassetto";
		tabItem[3] = "pagamento_non_riscosso";
		tabItem[4] = "pagamento_credito";
		tabItem[5] = "pagamento_abilita_resto";
		tabItem[6] = "pagamento_somma_cassa";
		tabItem[7] = "pagamento_importo_obbligatorio";
		tabItem[8] = "pagamento_buoni_pasto";
		tabItem[9] = "pagamento_procedura";
		tabItem[10] = "pagamento_active";
		Static.dataBase.execSQL("DROP TABLE IF EXISTS pagamenti");
		DBData.createTablePagamenti(Static.dataBase);
		
		if (Static.Configs.clientserver)
			resetServerTable("pagamenti");
		
		ContentValues values = new ContentValues();
		int i, j;
		for(i=1; i<sheet.getRows(); i++) {
			// Holds every cell in range, blank ones included, so the WallE filter below can
			// compare flags that were not put into values.
			Map<String, String> localValues = new HashMap<String, String>();
			for(j=0;j<tabItem.length && j<sheet.getColumns();j++) {
				// if not empty, save value to tabItem
				Cell cell = sheet.getCell(j, i);
				String value = cell.getContents();
		    	if (value!=null && value.length()>0 && !value.equals("null")) {
		    		values.put(tabItem[j], value);
                }
                localValues.put(tabItem[j],value);
        	}
			if( Platform.isWallE() ){
				// On WallE, a sheet with fewer than nine columns leaves some keys unset here, so
				// get returns null and equalsIgnoreCase throws.
				if( localValues.get("pagamento_non_riscosso").equalsIgnoreCase("1") ){
					// Rows flagged as not collected or as meal vouchers are dropped on WallE.
					// values is cleared before continue because the end-of-loop clear is skipped.
					values.clear();
					continue;
				}else if( localValues.get("pagamento_buoni_pasto").equalsIgnoreCase("1") ){
					values.clear();
					continue;
				}else{
					// Also dropped on WallE: tenders whose drawer, credit, change, cash-sum and
					// mandatory-amount flags are all "0".
					if( (localValues.get("pagamento_apri_cassetto").equalsIgnoreCase("0"))
						&& (localValues.get("pagamento_credito").equalsIgnoreCase("0"))
						&& (localValues.get("pagamento_abilita_resto").equalsIgnoreCase("0"))
						&& (localValues.get("pagamento_somma_cassa").equalsIgnoreCase("0"))
						&& (localValues.get("pagamento_importo_obbligatorio").equalsIgnoreCase("0"))){
						values.clear();
						continue;
					}
				}
			}

			// After this put, values always holds at least one key, so every row that gets here is
			// inserted, including a blank row with only the default.
			if (!values.containsKey("pagamento_active"))
				values.put("pagamento_active", 1);

			if (values.size() > 0) {

				long id = Static.dataBase.insertOrThrow("pagamenti", null, values);
				// For Switzerland on WallE, pagamento_id is set to the row id that insertOrThrow
				// returned. After this, values holds only pagamento_id, and that is what
				// insertServerEntries receives.
				if(Customization.isSwitzerland()){
					if(Platform.isWallE()){
						values.clear();
						values.put("pagamento_id",id);
						Static.updateDB("pagamenti", values, "_id = "+id);
					}
				}

				if (Static.Configs.clientserver)
					insertServerEntries("pagamenti", values);
			}
			values.clear();
		}
	}

	private void importOperators(Sheet sheet) {
		// tabItem maps each sheet column to an operator column by position, from column 0 to
		// column 48.
		String[] tabItem = new String[49]; // ultimo indice massimo incrementando nel DB
		tabItem[0] = "_id";
		tabItem[1] = "operator_name";
		tabItem[2] = "operator_code";
		tabItem[3] = "operator_ibutton_id";
		
		tabItem[4] = "operator_annulla_conto";
		tabItem[5] = "operator_cambio_prezzo";
		tabItem[6] = "operator_statistiche";
		tabItem[7] = "operator_chiusura_cassa";
		tabItem[8] = "operator_chiusura_conti";
		tabItem[9] = "operator_modifica_archivi";
		tabItem[10] = "operator_estratto_conto";
		tabItem[11] = "operator_funzioni_cassa";
		tabItem[12] = "operator_cambio_quantita";
		tabItem[13] = "operator_sconti_maggiorazioni";
		tabItem[14] = "operator_resi";
		tabItem[15] = "operator_configs";
		tabItem[16] = "operator_eliminazione_articoli";
		tabItem[17] = "operator_daily_report";
		tabItem[18] = "operator_deposito";
		tabItem[19] = "operator_prelievo";
		tabItem[20] = "operator_riapertura_conto";
		tabItem[21] = "operator_ristampa_ultimo_scontrino";
		tabItem[22] = "operator_active";
		tabItem[23] = "operator_open_turn_operator";
		tabItem[24] = "operator_open_turn_everyone";
		tabItem[25] = "operator_close_turn_operator";
		tabItem[26] = "operator_close_turn_everyone";
		tabItem[27] = "operator_deposit_in_pos_operator";
		tabItem[28] = "operator_deposit_in_pos_everyone";
		tabItem[29] = "operator_withdraw_from_pos_operator";
		tabItem[30] = "operator_withdraw_from_pos_everyone";

		tabItem[31] = "operator_transfer_bills_operator";
		tabItem[32] = "operator_transfer_bills_everyone";
		tabItem[33] = "operator_transfer_wallet_operator";
		tabItem[34] = "operator_transfer_wallet_everyone";
		tabItem[35] = "operator_commission";
		tabItem[36] = "operator_own_daily_report";
		tabItem[37] = "operator_sa_fidelity_management";
		tabItem[38] = "operator_storno_gift";
		tabItem[39] = "operator_storno_personal";
		tabItem[40] = "operator_storno_broken";
		tabItem[41] = "operator_storno_reklamation";
		tabItem[42] = "operator_voucher_sell";
		tabItem[43] = "operator_voucher_cash";
		tabItem[44] = "operator_permetti_cambio_listino";
		tabItem[45] = "operator_move_table";
		tabItem[46] = "operator_gobd_tse_export";
		tabItem[47] = "operator_empty_the_cash_drawer";
		tabItem[48] = "operator_enable_training_mode";

		// Operators 1 and 2 are kept locally and on the server; every other operator is replaced
		// by the sheet's rows.
		Static.dataBase.delete("operator", "_id>2", null);
		if (Static.Configs.clientserver)
			switchableDB.delete("operator", "_id>2", null);
		ContentValues values = new ContentValues();
		int row, column;
		for(row=1; row<sheet.getRows(); row++) {
			int currentOperator = 0;
			for(column=0; column<tabItem.length && column<sheet.getColumns(); column++) {
				String value = sheet.getCell(column, row).getContents();
				// A row whose id cell is exactly "1" is marked to update the existing operator 1
				// instead of inserting a new row.
				if (column == 0) {
					if (value.equals("1"))
						currentOperator = 1;
				}
				if (value!=null && value.length()>0 && !value.equals("null"))
					values.put(tabItem[column], value);
			}

			// values is never empty after this default, so every row is written.
			if (!values.containsKey("operator_active"))
				values.put("operator_active", 1);

			if (values.size() > 0) {
				if (currentOperator == 1) {
					// update returns the number of rows changed, and 0 means operator 1 does not
					// exist yet, so the row is inserted instead.
					if (Static.dataBase.update("operator", values, "_id=1", null) == 0)
						Static.dataBase.insertOrThrow("operator", null, values);
				} else
					Static.dataBase.insertOrThrow("operator", null, values);

				if (Static.Configs.clientserver)
					insertServerEntries("operator", values);
			}
			values.clear();
		}
	}

	private void importCustomers(Sheet sheet) {
		// Used only to check whether an imported VAT percentage exists in the device's VAT table.
		VatTable vatTable = new VatTable();

		String[] tabItem = new String[31];
		tabItem[0] = "_id";
		tabItem[1] = "customer_name";
		tabItem[2] = "customer_p_iva";
		tabItem[3] = "customer_cod_fisc";
		tabItem[4] = "customer_address_city";
		tabItem[5] = "customer_address_prov";
		tabItem[6] = "customer_address_zip";
		tabItem[7] = "customer_address_street";
		tabItem[8] = "customer_email";
		tabItem[9] = "customer_phone";
		tabItem[10] = "customer_additional_line1";
		tabItem[11] = "customer_additional_line2";
		tabItem[12] = "customer_additional_line3";
		tabItem[13] = "customer_additional_line4";
		tabItem[14] = "customer_additional_line5";
		tabItem[15] = "customer_sconto";
		tabItem[16] = "customer_vat";
		tabItem[17] = "customer_vat_index";
		tabItem[18] = "customer_listino";
		tabItem[19] = "customer_type";
		tabItem[20] = "customer_active";
		tabItem[21] = "customer_pec";
		tabItem[22] = "customer_destination_code";
		tabItem[23] = "customer_doc_type";
		tabItem[24] = "customer_doc_id_documento";
		tabItem[25] = "customer_doc_date";
		tabItem[26] = "customer_doc_codice_commessa_convenzione";
		tabItem[27] = "customer_doc_codice_cig";
		tabItem[28] = "customer_doc_codice_cup";
		tabItem[29] = "customer_address_country";
		tabItem[30] = "customer_operator_enable";
		
		// The customer table is dropped and recreated, so customer ids and codes come only from
		// this sheet.
		Static.getDataBase().execSQL("DROP TABLE IF EXISTS customer");
		DBData.createTableCustomer(Static.dataBase);

		if (Static.Configs.clientserver)
			resetServerTable("customer");

		ContentValues values = new ContentValues();
		int i, j;
		for(i=1; i<sheet.getRows(); i++) {
			for(j=0;j<tabItem.length && j<sheet.getColumns();j++) {
		    	String value = sheet.getCell(j, i).getContents();
		    	if (value!=null && value.length()>0 && !value.equals("null")){
                    // A nonzero VAT value with no matching entry (findVATIndexByValue returns 0)
                    // becomes "0", and so does any text that is not a number. For example, "22"
                    // with no 22 entry is stored as "0".
                    if (tabItem[j].equals("customer_vat"))
                        try {
                            float vat_value = Float.parseFloat(value);
                            if (vat_value != 0)
                                if (vatTable.findVATIndexByValue(vat_value) == 0)
                                    value = "0";
                        } catch (NumberFormatException ex) {
                            value = "0";
                        }
                    // In the German customization, a VAT index of 0 or one that cannot be parsed
                    // is stored as "-1".
                    if (tabItem[j].equals("customer_vat_index") && Customization.isGermania()){
                        try{
                            int vatIndex_value = Integer.parseInt(value);
                            if(vatIndex_value == 0)
                                value = "-1";
                        } catch(NumberFormatException ex){
                            value = "-1";
                        }
                    }
                    values.put(tabItem[j], value);
                }
			}

			if (!values.containsKey("customer_active"))
				values.put("customer_active", 1);

			// new customer entry: set the customer_operator_enable field equals to customer_type field
			values.put("customer_operator_enable", values.getAsInteger("customer_type"));

			// The server copy is taken before values is cleared, so it carries all imported
			// columns; customer_code is added to it below.
			ContentValues values_server = new ContentValues(values);

			long id = 0;
			if (values.size() > 0)
				id = Static.dataBase.insertOrThrow("customer", null, values);

			// customer_code is set to the new local row id. For example, a row inserted as id 17
			// gets customer_code 17 both locally and on the server.
			values.clear();
			values.put("customer_code", id);
			values_server.put("customer_code", id);
			Static.dataBase.update("customer", values, "_id="+id, null);
			values.clear();

			if (Static.Configs.clientserver)
				insertServerEntries("customer", values_server);
		}
	}

	private void importEmitters(Sheet sheet) {
		String[] tabItem = new String[14];
		tabItem[0] = "_id";
		tabItem[1] = "customer_name";
		tabItem[2] = "customer_p_iva";
		tabItem[3] = "customer_cod_fisc";
		tabItem[4] = "customer_address_city";
		tabItem[5] = "customer_address_prov";
		tabItem[6] = "customer_address_zip";
		tabItem[7] = "customer_address_street";
		tabItem[8] = "customer_email";
		tabItem[9] = "customer_phone";
		tabItem[10] = "customer_sconto";
		tabItem[11] = "customer_vat";
		tabItem[12] = "customer_vat_index";
		tabItem[13] = "customer_listino";

		// The ticket table is dropped together with ticket_emitter, which is why importTickets,
		// which clears nothing, gets a fresh table only when this sheet comes before the ticket
		// sheet.
		Static.dataBase.execSQL("DROP TABLE IF EXISTS ticket_emitter");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS ticket");
		DBData.createTicketTables(Static.dataBase);

		if (Static.Configs.clientserver) {
			resetServerTable("ticket_emitter");
			resetServerTable("ticket");
		}

		ContentValues values = new ContentValues();

		int i, j;
		for (i=1; i < sheet.getRows(); i++)
		{
			for (j=0; j < tabItem.length && j < sheet.getColumns(); j++)
			{
				String value = sheet.getCell(j, i).getContents();
				if (value != null && value.length() > 0 && !value.equals("null"))
					values.put(tabItem[j], value);
			}
			if (values.size() > 0)
				Static.dataBase.insertOrThrow("ticket_emitter", null, values);

			if (Static.Configs.clientserver)
				insertServerEntries("ticket_emitter", values);
			values.clear();
		}
	}

	/**
	 * Appends rows to the ticket table without clearing it first. The table is fresh only when
	 * importEmitters has run earlier in the same import.
	 */
	private void importTickets(Sheet sheet) {
		String[] tabItem = new String[6];
		tabItem[0] = "_id";
		tabItem[1] = "ticket_name";
		tabItem[2] = "ticket_emitter_id";
		tabItem[3] = "ticket_value";
		tabItem[4] = "ticket_notes";
		tabItem[5] = "ticket_deleted";

		ContentValues values = new ContentValues();

		int i, j;
		for (i=1; i < sheet.getRows(); i++)
		{
			for (j=0; j < tabItem.length && j < sheet.getColumns(); j++)
			{
				String value = sheet.getCell(j, i).getContents();
				if (value != null && value.length() > 0 && !value.equals("null"))
					values.put(tabItem[j], value);
			}
			if (values.size() > 0)
				Static.dataBase.insertOrThrow("ticket", null, values);

			if (Static.Configs.clientserver)
				insertServerEntries("ticket", values);
			values.clear();
		}
	}

	private void importFavorites(Sheet sheet) {
		
		// Favorites are rebuilt locally only; this method does no server writes.
		Static.dataBase.execSQL("DROP TABLE IF EXISTS product_favorite");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS favorite_page");

		DBData.createTableFavorites(Static.dataBase, false);

		ArrayList<Integer> pages = new ArrayList<Integer>();
		ArrayList<String> names = new ArrayList<String>();

		ContentValues values = new ContentValues();
		int i;
		int size = sheet.getColumns();
		for(i=1;i<sheet.getRows();i++) {
			// Fixed positions: column 1 is the product id, column 2 the page number and column 3,
			// when present, the page name.
			String value = sheet.getCell(1, i).getContents();
	    	if (value!=null && value.length()>0 && !value.equals("null")){
				values.put("product_favorite_product_id", value);
			}
	    	String valuePage = sheet.getCell(2, i).getContents();
	    	if (valuePage!=null && valuePage.length()>0 && !valuePage.equals("null")){
	    		values.put("product_favorite_page", valuePage);
			}
	    	int pageIndex=0;
	    	// A page cell that is missing or not a number counts as page 0.
	    	try{
	    		pageIndex = Integer.parseInt(valuePage); 
	    	}
	    	catch (NumberFormatException e){
	    	}
	    	
	    	String pageName="";
	    	if(size>3){
	    		String tempPageName = sheet.getCell(3, i).getContents();
	    		if(tempPageName!=null && tempPageName.length()!=0 && !tempPageName.equals("null"))
	    			pageName = tempPageName;
	    	}
	    	
	    	// pageIndex is autoboxed, so indexOf compares Integer values. Pages are collected in
	    	// first-seen order, and a page takes its name from the first row that mentions it.
	    	int index_page = pages.indexOf(pageIndex); 

	    	if(index_page==-1){
	    		pages.add(pageIndex);
	    		// A page with no name is labeled with its number. For example, page 3 with a blank
	    		// name cell gets the name "3".
	    		if(pageName.length()==0)pageName=Integer.toString(pageIndex); 
	    		names.add(pageName);
	    	}
	    	
	    	if (values.size() > 0)
				Static.dataBase.insertOrThrow("product_favorite", null, values);
			values.clear();
		}
		
		// One favorite_page row is written per distinct page, using the page number as _id. The
		// keys are overwritten on each pass, so no clear is needed.
		for (i=0; i<pages.size(); i++){
	    	values.put("_id", pages.get(i));
	    	values.put("favorite_page_name", names.get(i));
			if (values.size() > 0)
				Static.dataBase.insertOrThrow("favorite_page", null, values);
		}
	}

	/**
	 * The barcode table is not cleared here; importProducts drops and recreates it. The sheet must
	 * follow the product sheet, or these rows are lost.
	 */
	private void importBarcodes(Sheet sheet) {
		
		ContentValues values = new ContentValues();
		int i, j;
		for(i=1; i<sheet.getRows(); i++) {
			for(j=0; j<sheet.getColumns(); j++) {
		    	String value = sheet.getCell(j, i).getContents();
		    	// Column 0 starts a new row with its product id, and each following non-empty
		    	// column becomes one barcode row. For example, a row 12 | 800123 | | 800456
		    	// inserts two barcodes for product 12.
		    	if (j == 0) {
		    		values.clear();
		    		values.put("barcode_product_id", value);
				}
				else if (value.length() > 0)
				{
					values.put("barcode_code", value);
					Static.dataBase.insertOrThrow("barcode", null, values);

					if (Static.Configs.clientserver)
						insertServerEntries("barcode", values);

					// Only the code is removed, so the product id stays for the next column of the
					// same row.
					values.remove("barcode_code");
				}
			}
		}
	}


	private void importVariants(Sheet sheet) {

		String[] tabItem = new String[14];
		tabItem[0] = "_id";
		tabItem[1] = "variant_name";
		tabItem[2] = "variant_code";
		tabItem[3] = "variant_secondary_name";
		tabItem[4] = "variant_cost_plus1";
		tabItem[5] = "variant_cost_plus2";
		tabItem[6] = "variant_cost_plus3";
		tabItem[7] = "variant_cost_plus4";
		tabItem[8] = "variant_cost_minus1";
		tabItem[9] = "variant_cost_minus2";
		tabItem[10] = "variant_cost_minus3";
		tabItem[11] = "variant_cost_minus4";
		tabItem[12] = "variant_type";
		tabItem[13] = "variant_color";

		Static.dataBase.execSQL("DROP TABLE IF EXISTS variant");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS var_cat");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS var_prod");

		// Variants and their links to categories and products are rebuilt from scratch, locally
		// and on the server.
		DBData.createTableVariant(Static.dataBase);
		DBData.createTableVarProd(Static.dataBase);
		DBData.createIndexVariants(Static.dataBase);

		if (Static.Configs.clientserver) {
			resetServerTable("variant");
			resetServerTable("var_cat");
			resetServerTable("var_prod");
		}

		ContentValues values = new ContentValues();
		String var_id = "0";
		int i, j;
		for (i=1; i< sheet.getRows(); i++)
		{
			for(j=0;j<tabItem.length && j<sheet.getColumns();j++) {
				String value = sheet.getCell(j, i).getContents();
				// _id is always put, even when blank, so values is never empty and every row is
				// inserted. var_id keeps the id for the link rows below.
				if (j==0) {
					values.put("_id", value);
					var_id = value;
				} else if (tabItem[j].contains("_cost"))
					values.put(tabItem[j], value.replace(",", "."));
				else if (value!=null && value.length()>0 && !value.equals("null"))
					values.put(tabItem[j], value);
			}
			if(values.size()>0) {
				Static.dataBase.insertOrThrow("variant", null, values);

				if (Static.Configs.clientserver)
					insertServerEntries("variant", values);

				values.clear();
				String var_cat_value = "0";
				try {
					// Column 14 lists dash-separated category ids. For example, "3-0-5-3" links
					// the variant to categories 3 and 5; "0" and repeated ids are skipped. A
					// missing column or any other failure is printed and the product links are
					// still tried.
					var_cat_value = sheet.getCell(14, i).getContents();
					if (var_cat_value!=null && var_cat_value.length()>0) {
						String [] arr_var_cat_value = var_cat_value.split("-");

						ArrayList<String> category_arr = new ArrayList<>();
						// loop the array of categories inserted in the excel sheet
						for (int p=0; p < arr_var_cat_value.length; p++){
							if (!arr_var_cat_value[p].equals("0") && category_arr.indexOf(arr_var_cat_value[p]) == -1){
								values.put("var_cat_var",var_id);
								values.put("var_cat_cat",arr_var_cat_value[p]);
								category_arr.add(arr_var_cat_value[p]);

								Static.dataBase.insertOrThrow("var_cat", null, values);

								if (Static.Configs.clientserver)
									insertServerEntries("var_cat", values);
							}
							values.clear();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				String var_prod_value = "0";
				try {
					// Column 15 lists the variant's product ids in the same dash-separated form,
					// with the same rules for "0" and repeats.
					var_prod_value = sheet.getCell(15, i).getContents();
					if (var_prod_value!=null && var_prod_value.length()>0) {
						String [] arr_var_prod_value = var_prod_value.split("-");

						ArrayList<String> product_arr = new ArrayList<>();
						// loop the array of products inserted in the excel sheet
						for (int p=0; p < arr_var_prod_value.length; p++){
							if (!arr_var_prod_value[p].equals("0") && product_arr.indexOf(arr_var_prod_value[p]) == -1){
								values.put("var_prod_var",var_id);
								values.put("var_prod_prod",arr_var_prod_value[p]);
								product_arr.add(arr_var_prod_value[p]);

								Static.dataBase.insertOrThrow("var_prod", null, values);

								if (Static.Configs.clientserver)
									insertServerEntries("var_prod", values);
							}
							values.clear();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	
	private void importProducts(Sheet sheet) {
		String[] tabItem = new String[58];
		tabItem[0] = "_id";
		tabItem[1] = "product_name";
		tabItem[2] = "product_category";
		tabItem[3] = "product_cost1";
		tabItem[4] = "product_cost2";
		tabItem[5] = "product_cost3";
		tabItem[6] = "product_cost4";
		tabItem[7] = "product_descr";
		tabItem[8] = "product_long_desc";
		tabItem[9] = "product_img_url";
		tabItem[10] = "product_credits";
		tabItem[11] = "product_color";
		tabItem[12] = "product_secondary_name";
		tabItem[13] = "product_quantity_sale";
		tabItem[14] = "product_printers";
		tabItem[15] = "product_secondary_printers";
		tabItem[16] = "product_code";
		tabItem[17] = "product_alternative_name";
		tabItem[18] = "product_open_variant";
		tabItem[19] = "product_open_size";
		tabItem[20] = "product_cost_takeaway";
		tabItem[21] = "product_returnable";
		tabItem[22] = "product_t1_name";
		tabItem[23] = "product_cost1_t1";
		tabItem[24] = "product_cost2_t1";
		tabItem[25] = "product_cost3_t1";
		tabItem[26] = "product_cost4_t1";
		tabItem[27] = "product_t2_name";
		tabItem[28] = "product_cost1_t2";
		tabItem[29] = "product_cost2_t2";
		tabItem[30] = "product_cost3_t2";
		tabItem[31] = "product_cost4_t2";
		tabItem[32] = "product_t3_name";
		tabItem[33] = "product_cost1_t3";
		tabItem[34] = "product_cost2_t3";
		tabItem[35] = "product_cost3_t3";
		tabItem[36] = "product_cost4_t3";
		tabItem[37] = "product_t4_name";
		tabItem[38] = "product_cost1_t4";
		tabItem[39] = "product_cost2_t4";
		tabItem[40] = "product_cost3_t4";
		tabItem[41] = "product_cost4_t4";
		tabItem[42] = "product_t5_name";
		tabItem[43] = "product_cost1_t5";
		tabItem[44] = "product_cost2_t5";
		tabItem[45] = "product_cost3_t5";
		tabItem[46] = "product_cost4_t5";
		tabItem[47] = "product_t6_name";
		tabItem[48] = "product_cost1_t6";
		tabItem[49] = "product_cost2_t6";
		tabItem[50] = "product_cost3_t6";
		tabItem[51] = "product_cost4_t6";
		tabItem[52] = "product_vat_index_1";
		tabItem[53] = "product_vat_index_2";
		tabItem[54] = "product_vat_index_3";
		tabItem[55] = "product_active";
		tabItem[56] = "product_is_bundle";
		tabItem[57] = "product_enabled";

		if(Platform.isWallE()) {
			// On WallE, the column list is replaced by the array Utils.append returns for the
			// extra product_open_note name.
			tabItem = Utils.append(tabItem, "product_open_note");
		}

		// Dropping barcode here empties it before the barcode sheet is read, so product ids and
		// barcodes come from the same workbook only when the product sheet comes first.
		Static.dataBase.execSQL("DROP TABLE IF EXISTS product");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS barcode");

		DBData.createTableProductAndBarCode(Static.dataBase);

		if (Static.Configs.clientserver) {
			resetServerTable("product");
			resetServerTable("barcode");
		}

		ContentValues values = new ContentValues();
		int i, j;

		// pkey is not reset between rows, so it holds the last non-empty product_code cell seen so
		// far and decides whether a row gets an automatic code.
		String pkey = "0";
		
		for(i=1; i < sheet.getRows(); i++) {
			// exclude the unlabeled last column of faulty exports
			int numCol = sheet.getColumns();
			// When the flag is set, the last column is ignored for every row.
			if(isWrongImportXlsWithProductSheet)
				numCol--;
			for(j=0; j < tabItem.length && j < numCol; j++) {
		    	String value = sheet.getCell(j, i).getContents();
		    	if (value!=null && value.length()>0 && !value.equals("null")){
		    		if(tabItem[j].equals("product_code")){
		    			// A code of "0" is not stored, but pkey still becomes "0", so the row gets
		    			// its row id as code below.
		    			if(!value.equals("0"))
                            values.put(tabItem[j], value);
		    			pkey = value;
		    		}else
					if(tabItem[j].toLowerCase().contains("product_cost"))
						values.put(tabItem[j], value.replace(",", "."));
					else if(tabItem[j].toLowerCase().contains("product_vat_index")) {
						// A negative VAT index becomes 1, and 0 also becomes 1 unless
						// Customization.vatIndexZeroEnabled is set. A cell that is not numeric
						// throws NumberFormatException from this method.
						if (Integer.parseInt(value) < 0)
							values.put(tabItem[j], 1);
						else if (Integer.parseInt(value) == 0 && !Customization.vatIndexZeroEnabled)
							values.put(tabItem[j], 1);
						else
							values.put(tabItem[j], value);
					}else
						values.put(tabItem[j], value);
				}
			}


			long id = 0;

			if(!values.containsKey("product_active"))
				values.put("product_active",1);

			if (values.size() > 0)
				id = Static.dataBase.insertOrThrow("product", null, values);

			// The server copy is taken after the local insert, so it holds the imported columns
			// plus product_code when an automatic code is added.
			ContentValues values_server = new ContentValues(values);

			values.clear();
			// An automatic code equals the new row id. For example, row id 42 gets product_code
			// 42.
			if(pkey.equals("0")){
				values.put("product_code", id);
				values_server.put("product_code",id);
				Static.dataBase.update("product", values, "_id="+id, null);
				values.clear();
			}

			if (Static.Configs.clientserver)
				insertServerEntries("product", values_server);
			values_server.clear();
		}

		// After all rows are in, local products with category 0 or an empty name are deleted.
		Static.deleteDBEntry("product", "product_category=0 OR product_name=''");
	}
	
private void importCategories(Sheet sheet) {
		
	    String[] tabItem = new String[16];
		tabItem[0] = "_id";
		tabItem[1] = "category_name"; 
		tabItem[2] = "category_index"; 
		tabItem[3] = "category_vat_index";
		tabItem[4] = "category_vat_index_2";
		tabItem[5] = "category_vat_index_3";
		tabItem[6] = "category_default_price";
		tabItem[7] = "category_img_url"; 
		tabItem[8] = "category_max_price";
		tabItem[9] = "category_default_printers"; 
		tabItem[10] = "category_secondary_default_printers"; 
		tabItem[11] = "category_father_id";
		tabItem[12] = "category_secondary_name";
		tabItem[13] = "category_ticketing";
		tabItem[14] = "category_active";
		tabItem[15] = "category_default_color";

		// These localized header labels follow the same order as tabItem. A column whose row-0
		// header matches one of them goes to that field wherever it sits in the sheet; other
		// columns use their position.
		List<String> keysToInsert = Arrays.asList(
				"id",
				context.get().getString(R.string.description),
				context.get().getString(R.string.indice_reparto),
				context.get().getString(R.string.vat1),
				context.get().getString(R.string.vat2),
				context.get().getString(R.string.vat3),
				context.get().getString(R.string.default_price),
				context.get().getString(R.string.img_url),
				context.get().getString(R.string.prezzo_max),
				context.get().getString(R.string.uscita_default),
				context.get().getString(R.string.uscita_default_secondaria),
				context.get().getString(R.string.father_category),
				context.get().getString(R.string.descrizione_secondaria),
				context.get().getString(R.string.ticketing),
				context.get().getString(R.string.active_),
				context.get().getString(R.string.color));

		Static.dataBase.execSQL("DROP TABLE IF EXISTS category");
		DBData.createTableCategory(Static.dataBase);

		if (Static.Configs.clientserver)
			resetServerTable("category");

		long id = 0;
		ContentValues values = new ContentValues();
		for (int row = 1; row < sheet.getRows(); row++) {
			for (int column = 0; column < tabItem.length && column < sheet.getColumns(); column++) {
				// For example, a header "id" maps to _id, and a column headed with the localized
				// description label maps to category_name even if it is not column 1.
				int keyToInsertIndex = keysToInsert.indexOf(sheet.getCell(column, 0).getContents());
				Cell cell = sheet.getCell(column, row);
				String value = cell.getContents();
				// The else belongs to the inner header test, so blank and "null" cells are skipped
				// on both paths.
				if (value!=null && value.length()>0 && !value.equals("null"))
					if (keyToInsertIndex > -1 && keyToInsertIndex < tabItem.length) {
						// Values from recognized headers only have commas changed to dots; the VAT
						// clamp and the id capture below apply only to columns whose headers are
						// not recognized.
						String columnValue = value.replace(",", ".");
						values.put(tabItem[keyToInsertIndex], columnValue);
					}
					else {
						if (tabItem[column].equals("category_default_price") || tabItem[column].equals("category_max_price"))
							values.put(tabItem[column], value.replace(",", "."));
						else if (tabItem[column].toLowerCase().contains("category_vat_index")) {
							// The same VAT index rule as for products: negative values, and 0
							// unless zero is enabled, are stored as 1.
							if (Integer.parseInt(value) < 0)
								values.put(tabItem[column], 1);
							else if (Integer.parseInt(value) == 0 && !Customization.vatIndexZeroEnabled)
								values.put(tabItem[column], 1);
							else
								values.put(tabItem[column], value);
						} else {
							if (tabItem[column].equals("_id"))
								id = Long.parseLong(value);
							values.put(tabItem[column], value);
						}
					}
			}

			if (!values.containsKey("category_active"))
				values.put("category_active",1);

			if (values.size() > 0)
				Static.dataBase.insertOrThrow("category", null, values);

			if (Static.Configs.clientserver) {
				insertServerEntries("category", values);
                // In client-server mode, the last column holds semicolon-separated client ids. For
                // example, "4;9" replaces the category's provisions with two rows, client 4 and
                // client 9, each with the category id last captured from the _id column.
                Cell cell = sheet.getCell(sheet.getColumns() - 1, row);
                if (cell != null) {
                    String listini_default = cell.getContents();
                    if (listini_default != null && listini_default.length() > 0 && !listini_default.equals("null")) {
                        Static.deleteDBEntry("category_provision", "category_id=" + id);
                        ContentValues values_listini = new ContentValues();
                        String[] arr_listini_default = listini_default.split(";");
                        for (int i = 0; i < arr_listini_default.length; i++) {
                            values_listini.put("client_id", arr_listini_default[i]);
                            values_listini.put("category_id", id);
                            Static.dataBase.insertOrThrow("category_provision", null, values_listini);
                            insertServerEntries("category_provision", values_listini);
                            values_listini.clear();
                        }
                    }
                }
			}
			values.clear();
		}
	}

	private void importReturnable(Sheet sheet) {

		// Returnable items are rebuilt locally by drop and create. Server rows are only inserted,
		// because this method does not reset the server table.
		String[] tabItem = new String[11];
		tabItem[0] = "_id";
		tabItem[1] = "returnable_name";
		tabItem[2] = "returnable_secondary_name";
		tabItem[3] = "returnable_cost_1";
		tabItem[4] = "returnable_cost_2";
		tabItem[5] = "returnable_cost_3";
		tabItem[6] = "returnable_cost_4";
		tabItem[7] = "returnable_code";
		tabItem[8] = "returnable_vat";
		tabItem[9] = "returnable_color";
		tabItem[10] = "returnable_type";

		Static.dataBase.execSQL("DROP TABLE IF EXISTS returnable");

		DBData.createTableReturnable(Static.dataBase);

		ContentValues values = new ContentValues();
		int i, j;
		for(i=1; i<sheet.getRows(); i++) {
			for(j=0;j<tabItem.length && j<sheet.getColumns();j++) {
				String value = sheet.getCell(j, i).getContents();
				if (value!=null && value.length()>0 && !value.equals("null")) {
					// The four cost columns have commas changed to dots, so "0,25" becomes "0.25".
					if(tabItem[j].equals("returnable_cost_1") || tabItem[j].equals("returnable_cost_2") || tabItem[j].equals("returnable_cost_3") || tabItem[j].equals("returnable_cost_4"))
						values.put(tabItem[j], value.replace(",", "."));
					else {
						if (tabItem[j].equals("_id"))
							Integer.parseInt(value);
						values.put(tabItem[j], value);
					}
				}
			}
			if (values.size() > 0) {
				Static.dataBase.insertOrThrow("returnable", null, values);

				if (Static.Configs.clientserver)
					insertServerEntries("returnable", values);
			}
			values.clear();
		}
	}

	private void importVAT(Sheet sheet) {

		String[] tabItem = new String[4];
		tabItem[0] = "_id";
		tabItem[1] = "vat_group_index";
		tabItem[2] = "vat_group_vatdescriptor";
		tabItem[3] = "vat_group_vatvalue";

		Static.dataBase.execSQL("DROP TABLE IF EXISTS vat_group");

		DBData.createTableVAT(Static.dataBase);

		if (Static.Configs.clientserver)
			resetServerTable("vat_group");

		ContentValues values = new ContentValues();
		for (int row = 1; row < sheet.getRows(); row++) {
			for(int column=0; column<tabItem.length && column<sheet.getColumns(); column++) {
				String value = sheet.getCell(column, row).getContents();
				if (value!=null && value.length()>0 && !value.equals("null")) {
					if(tabItem[column].equals("vat_group_vatvalue")) {
						float vat_value = 0;
						try {
							// Commas are accepted as decimal marks. Text that cannot be parsed is
							// printed and stored as 0.
							vat_value = Float.valueOf(value.replace(",", "."));
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						// The rate is stored in hundredths and truncated toward zero. For example,
						// "22" becomes 2200 and "10,5" becomes 1050.
						int percent = (int)(vat_value * 100);
						values.put(tabItem[column], String.valueOf(percent));
					}
					else {
						if (tabItem[column].equals("_id"))
							Integer.parseInt(value);
						values.put(tabItem[column], value);
					}
				}
			}
			if (values.size() > 0) {
				Static.dataBase.insertOrThrow("vat_group", null, values);

				if (Static.Configs.clientserver)
					insertServerEntries("vat_group", values);
			}
			values.clear();
		}
	}

	private void importTags(Sheet sheet) {

		// Tags are rebuilt locally; the server table is not reset before the inserts.
		Static.dataBase.execSQL("DROP TABLE IF EXISTS tags");

		DBData.createTableTags(Static.dataBase);

		ContentValues values = new ContentValues();

		String[] tabItem = new String[2];
		tabItem[0] = "_id";
		tabItem[1] = "tags_name";

		int i,j;
		for(i=1; i<sheet.getRows(); i++) {
			for(j=0;j<tabItem.length && j<sheet.getColumns();j++) {
				String value = sheet.getCell(j, i).getContents();
				Log.d("import Tags ",value);
				// _id comes from the sheet row number, not the cell. For example, row 1 becomes
				// tag 1, so tag ids depend on row order.
				if (tabItem[j].equals("_id")) {
					values.put(tabItem[j], i);
				}
				if (tabItem[j].equals("tags_name"))
					values.put(tabItem[j], value);
			}
			if (values.size() > 0) {
				Static.dataBase.insertOrThrow("tags", null, values);

				if (Static.Configs.clientserver)
					insertServerEntries("tags", values);
			}
			values.clear();
		}
	}

	/**
	 * Product-to-tag links are rebuilt. Column 1 is the product id, column 2 the tag id, and _id
	 * is the row number.
	 */
	private void importProductTags(Sheet sheet) {

		Static.dataBase.execSQL("DROP TABLE IF EXISTS product_tags");

		DBData.createTableProductTags(Static.dataBase);

		ContentValues values = new ContentValues();

		String[] tabItem = new String[3];
		tabItem[0] = "_id";
		tabItem[1] = "product_tags_product_id";
		tabItem[2] = "product_tags_tag_id";

		int i,j;
		for(i=1; i<sheet.getRows(); i++) {
			for(j=0;j<tabItem.length && j<sheet.getColumns();j++) {
				String value = sheet.getCell(j, i).getContents();
				Log.d("importProductTags ",value);
				// Because _id is always put, any row with at least one column is inserted, even
				// with blank ids.
				if (tabItem[j].equals("_id")) {
					values.put(tabItem[j], i);
				}
				if (tabItem[j].equals("product_tags_product_id"))
					values.put(tabItem[j], value);

				if (tabItem[j].equals("product_tags_tag_id"))
					values.put(tabItem[j], value);
			}
			if (values.size() > 0) {
				Static.dataBase.insertOrThrow("product_tags", null, values);

				if (Static.Configs.clientserver)
					insertServerEntries("product_tags", values);
			}
			values.clear();
		}
	}

	/**
	 * Menu-to-tag links are rebuilt from columns 1 to 4 in fixed order. _id is again the sheet row
	 * number.
	 */
	private void importMenuTags(Sheet sheet) {

		Static.dataBase.execSQL("DROP TABLE IF EXISTS menu_tags");

		DBData.createTableMenuTags(Static.dataBase);

		ContentValues values = new ContentValues();

		String[] tabItem = new String[5];
		tabItem[0] = "_id";
		tabItem[1] = "menu_tags_menu_id";
		tabItem[2] = "menu_tags_tag_id";
		tabItem[3] = "menu_tags_position";
		tabItem[4] = "menu_tags_optional";

		int i,j;
		for(i=1; i<sheet.getRows(); i++) {
			for(j=0;j<tabItem.length && j<sheet.getColumns();j++) {
				String value = sheet.getCell(j, i).getContents();
				Log.d("importMenuTags ",value);

				if (tabItem[j].equals("_id"))
					values.put(tabItem[j], i);
				if (tabItem[j].equals("menu_tags_menu_id"))
					values.put(tabItem[j], value);
				if (tabItem[j].equals("menu_tags_tag_id"))
					values.put(tabItem[j], value);
				if (tabItem[j].equals("menu_tags_position"))
					values.put(tabItem[j], value);
				if (tabItem[j].equals("menu_tags_optional"))
					values.put(tabItem[j], value);
			}
			if (values.size() > 0) {
				Static.dataBase.insertOrThrow("menu_tags", null, values);

				if (Static.Configs.clientserver)
					insertServerEntries("menu_tags", values);
			}
			values.clear();
		}
	}

	/**
	 * Menus are rebuilt locally. Every listed column must be present and well formed, because the
	 * parses below are not caught.
	 */
	private void importMenus(Sheet sheet) {

		String[] tabItem = new String[10];
		tabItem[0] = "_id";
		tabItem[1] = "menu_name";
		tabItem[2] = "menu_price_1";
		tabItem[3] = "menu_price_2";
		tabItem[4] = "menu_price_3";
		tabItem[5] = "menu_price_4";
		tabItem[6] = "menu_vat";
		tabItem[7] = "menu_coperto";
		tabItem[8] = "menu_deleted";
		tabItem[9] = "menu_id";

		Static.dataBase.execSQL("DROP TABLE IF EXISTS menu");

		DBData.createTableMenu(Static.dataBase);

		ContentValues values = new ContentValues();
		int i, j;
		for(i=1; i<sheet.getRows(); i++) {
			for(j=0;j<tabItem.length && j<sheet.getColumns();j++) {
				String value = sheet.getCell(j, i).getContents();
				Log.d("importMenus ", value);

				if (tabItem[j].equals("menu_price_1") || tabItem[j].equals("menu_price_2") ||
						tabItem[j].equals("menu_price_3") || tabItem[j].equals("menu_price_4") ) {
					// Float.parseFloat rejects blank cells and comma decimals, so prices must use
					// a dot, for example "12.50". Otherwise NumberFormatException ends the method.
					float fvalue = Float.parseFloat(value);
					values.put(tabItem[j], fvalue);
				} else if (tabItem[j].equals("menu_vat") || tabItem[j].equals("menu_coperto") || tabItem[j].equals("menu_id")) {
					// VAT, cover charge and menu_id must be whole numbers; blank cells throw here.
					int ivalue = Integer.parseInt(value);
					values.put(tabItem[j], ivalue);
				} else if(tabItem[j].equals("menu_deleted")) {
					// Every imported menu is stored as not deleted, whatever the cell holds.
					values.put(tabItem[j], 0);
				} else{
					if(tabItem[j].equals("menu_id")) {
						try{
							value = sheet.getCell(j+1, i).getContents();
							values.put(tabItem[j], value);
						}
						catch (ArrayIndexOutOfBoundsException ex){
							values.put(tabItem[j], i);
						}
					}
					else
						values.put(tabItem[j], value);
				}
			}
			if (values.size() > 0) {
				Static.dataBase.insertOrThrow("menu", null, values);

				if (Static.Configs.clientserver)
					insertServerEntries("menu", values);
			}
			values.clear();
		}
	}

    /**
     * Rebuilds operators from their profiles. Unlike importOperators, it deletes every profile and
     * every operator with an id above 0, locally and on the server.
     */
    private void importOperatorProfiles(final Sheet sheet) {

        Static.dataBase.delete("operator_profile", "profile_operator_id>0", null);
        if (Static.Configs.clientserver)
            switchableDB.delete("operator_profile", "profile_operator_id>0", null);

        Static.dataBase.delete("operator", "_id>0", null);
        if (Static.Configs.clientserver)
            switchableDB.delete("operator", "_id>0", null);

        ContentValues values = new ContentValues();
        ContentValues operator_values = new ContentValues();

        // Columns are read by position. In France a sixth column, named by the localized
        // training-mode string, holds the training flag.
        String[] arr_profiles = new String[] {"profile_operator_id", "profile_index", "operator_name", "operator_code", "operator_active"};

        if (Customization.isFrance()) {
            arr_profiles = new String[]{"profile_operator_id", "profile_index", "operator_name", "operator_code", "operator_active", context.get().getString(R.string.enable_training_mode)};
        }

        int i, j;
        for (i = 1; i < sheet.getRows(); i++) {
            String currentName = "";
            String currentCode = "";
            // Defaults when a cell is missing or not numeric: operator id 1, profile index 0,
            // active 1, training 0.
            int currentIndex = 0, currentActive = 1, currentTraining = 0, currentOperatorID = 1;
            for (j = 0; j < arr_profiles.length && j < sheet.getColumns(); j++) {
                String value = sheet.getCell(j, i).getContents();
                Log.d("importOperatorProfiles ", value);
                if (arr_profiles[j].equals("profile_operator_id")) {
                    values.put(arr_profiles[j], value);
                    try {
                        currentOperatorID = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                if (arr_profiles[j].equals("profile_index")) {
                    values.put(arr_profiles[j], value);
                    try {
                        currentIndex = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                if (arr_profiles[j].equals("operator_name"))
                    currentName = value;
                if (arr_profiles[j].equals("operator_code"))
                    currentCode = value;
                if (arr_profiles[j].equals("operator_active")) {
                    try {
                        currentActive = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                if (arr_profiles[j].equals(context.get().getString(R.string.enable_training_mode)) && Customization.isFrance()) {
                    try {
                        currentTraining = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // The operator row is built for every sheet row, even when the existence check below
            // then skips it.
            operator_values = updateOperator(currentIndex, currentOperatorID, currentName, currentCode, currentActive, currentTraining);
            boolean operatorIDExist = DBUtils.checkProfileOperatorIDExistence(currentOperatorID);
            // When checkProfileOperatorIDExistence returns true, the row is written to neither
            // table.
            if (values.size() > 0 && !operatorIDExist) {
                Static.dataBase.insertOrThrow("operator_profile", null, values);
                if (Static.Configs.clientserver)
                    insertServerEntries("operator_profile", values);
            }
            values.clear();
            if (operator_values.size() > 0 && !operatorIDExist) {
                // Insert failures on the operator table are printed and the next row continues,
                // unlike the profile insert above.
                try {
                    Static.dataBase.insertOrThrow("operator", null, operator_values);
                    if (Static.Configs.clientserver)
                        insertServerEntries("operator", operator_values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            operator_values.clear();
        }
    }

    /**
     * Builds the operator row from the values collected for one profile row, then passes it
     * through OperatorProfiles.updateOperatorPermission with the profile index. The ContentValues
     * it returns is what gets inserted.
     */
    private ContentValues updateOperator(final int currentIndex, final int currentOperatorID, final String currentName, final String currentCode, final int currentActive, final int currentTraining) {
        ContentValues values = new ContentValues();
        values.put("_id", currentOperatorID);
        values.put("operator_name", currentName);
        values.put("operator_code", currentCode);
        values.put("operator_active", currentActive);
        values.put("operator_enable_training_mode", currentTraining);
        return OperatorProfiles.updateOperatorPermission(values, currentIndex, "", 0.0);
	}

	/**
	 * Only the checked java.sql.SQLException is caught and printed. Runtime exceptions from the
	 * server insert still leave the calling import method.
	 */
	private void insertServerEntries(String table_name, ContentValues values) {
		try {
			switchableDB.insertOrThrow(table_name, null, values);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private boolean mysqlConnect() {
		// Stores the SwitchableDB singleton in the field that every server write uses.
		switchableDB = SwitchableDB.getInstance();
		return switchableDB.connect();
	}

	private boolean mysqlDisconnect() {
		return switchableDB.disconnect();
	}

	/**
	 * Delete all record in 'table_name' and
	 * reset autoincrement property setting autoincrement id to 1
	 */
	private void resetServerTable(String table_name) {
		switchableDB.delete(table_name, null, null);
		// Uses the MySQL AUTO_INCREMENT syntax, so server ids start again at 1 after the delete.
		String autoincrementReset = "ALTER TABLE "+ table_name + " AUTO_INCREMENT=1";
		switchableDB.executeUpdate(autoincrementReset);

		// importProducts' column list does not include product_additional_printer_out, so imported
		// server product rows leave it unset; this makes the column accept NULL.
		if (table_name.equalsIgnoreCase("product"))
			switchableDB.executeUpdate("ALTER TABLE product MODIFY product_additional_printer_out INT(5) NULL;");
	}
}
