/*
 * Holds one in-memory set of master data per table and moves it between the SQLite database,
 * closure snapshots and a ZIP export. Rows with a null Z_NR are the open working set. saveToDB
 * replaces them table by table, and the readFromDB variants load them, or the rows of a given
 * Z_NR, back into the shared fields. Register-keyed tables go through StammKassenList, which
 * groups lists by Z_KASSE_ID. The static methods, export and counting build fresh row objects, so
 * they never touch the loaded fields.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.utils.ExportListener;

import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

public class Stamm {
	
	StammAbschluss stammAbschluss = new StammAbschluss();
	/**
	 * Location and terminal rows are grouped per Z_KASSE_ID, like register rows. The template
	 * instance passed in supplies the table name for deletes.
	 */
	StammKassenList<StammKassen> stammKassen = new StammKassenList<StammKassen>(new StammKassen()); 
	StammKassenList<StammOrte> stammOrte = new StammKassenList<StammOrte>(new StammOrte());
	StammKassenList<StammTerminals> stammTerminals = new StammKassenList<StammTerminals>(new StammTerminals());
	StammTSE stammTSE = new StammTSE();
	ZList<StammUSt> stammUSt = new ZList<StammUSt>(new StammUSt());

    /**
     * Handed to every row object in saveToFile. It stays null until setExportListener is called.
     */
    ExportListener exportListener;

    public void setExportListener(ExportListener exportListener) {
        this.exportListener = exportListener;
    }

    public Stamm() {
		super();
	}

	/**
	 * Deletes and then inserts per table, so the database matches the in-memory sets afterwards.
	 * Call it only after a read or manual fill.
	 */
	public void saveToDB() {
		SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
		// Uses the first key of the register map as the register being saved; the map keeps
		// insertion order. With an empty map the [0] index throws ArrayIndexOutOfBoundsException.
		String z_KASSE_ID = (String)stammKassen.map.keySet().toArray()[0];
		// Register-scoped deletes only remove this register's open rows. For id K1 this builds
		// Z_NR IS NULL AND Z_KASSE_ID='K1'.
		String curZNrCondition = "Z_NR IS NULL AND Z_KASSE_ID=" + quote(z_KASSE_ID);
		// The Abschluss, TSE and USt deletes are not register-scoped, so every open row of those
		// tables is replaced.
		stammAbschluss.deleteFromDB(db, "Z_NR IS NULL");
		stammAbschluss.saveToDB(db);
		stammKassen.deleteFromDB(db, curZNrCondition);
		stammKassen.saveToDB(db);
		stammOrte.deleteFromDB(db, curZNrCondition);
		stammOrte.saveToDB(db);
		// The terminal delete goes through the same Utils.createStammTerminalCondition transform
		// that readFromDB_ applies when it is not reading all terminals.
		curZNrCondition = Utils.createStammTerminalCondition(curZNrCondition);
		stammTerminals.deleteFromDB(db, curZNrCondition);
		stammTerminals.saveToDB(db);
		stammTSE.deleteFromDB(db, "Z_NR IS NULL");
		stammTSE.saveToDB(db);
		stammUSt.deleteFromDB(db, "Z_NR IS NULL");
		stammUSt.saveToDB(db);
	}
	
	public void readFromDB() {
		// A null register id makes the register-keyed lists load every register found in
		// Stamm_Kassen.
		readFromDB(null);
	}
	
	public void readTerminalFromDB(String z_KASSE_ID, String terminalId) {
		// Reloads only the terminal list of one register, filtered by TERMINAL_ID; the other sets
		// keep their data.
		readTerminalFromDB_(z_KASSE_ID, "TERMINAL_ID =" + quote(terminalId), false);
	}

	/**
	 * Wraps the text in single quotes with inner quotes doubled. String.valueOf turns null into
	 * the text null, so a null id becomes 'null'.
	 */
	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public void readAllTerminalsFromDB(String z_KASSE_ID) {
		// The raw null condition reaches the terminal list, which then filters by Z_KASSE_ID
		// alone, so open and closed terminal rows are both read.
		readTerminalFromDB_(z_KASSE_ID, null, true);
	}
	
	/**
	 * curZNr is put into the SQL as is, so it must be a numeric literal: 5 gives Z_NR =5.
	 */
	public void readFromDB(String z_KASSE_ID, String curZNr) {
		readFromDB_(z_KASSE_ID, "Z_NR =" + curZNr, false);
	}
	
	public void readFromDB(String z_KASSE_ID) {
		readFromDB_(z_KASSE_ID, "Z_NR IS NULL", false);
	}
	
	/**
	 * Same as readFromDB(String), but terminals are filtered by the open-row condition instead of
	 * the terminal-specific one.
	 */
	public void readAllFromDB(String z_KASSE_ID) {
		readFromDB_(z_KASSE_ID, "Z_NR IS NULL", true);
	}
	
	/**
	 * All six sets share one condition. The register-keyed lists add their own Z_KASSE_ID filter,
	 * and a null id makes them read each register.
	 */
	public void readFromDB_(String z_KASSE_ID, String curZNrCondition, boolean readAllTerminals) {
		SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
		String interminalCondition = Utils.createStammTerminalCondition(curZNrCondition);
		stammAbschluss.readFromDB(db, curZNrCondition);
		stammKassen.readFromDB(db, StammKassen.class, z_KASSE_ID, curZNrCondition);
		stammOrte.readFromDB(db, StammOrte.class, z_KASSE_ID, curZNrCondition);
		stammTerminals.readFromDB(db, StammTerminals.class, z_KASSE_ID, readAllTerminals? curZNrCondition:interminalCondition);
		stammTSE.readFromDB(db, curZNrCondition);
		stammUSt.readFromDB(db, curZNrCondition, StammUSt.class);
	}
	
	public void readTerminalFromDB_(String z_KASSE_ID, String curZNrCondition, boolean readAllTerminals) {
		SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
		String interminalCondition = Utils.createStammTerminalCondition(curZNrCondition);
		stammTerminals.readFromDB(db, StammTerminals.class, z_KASSE_ID, readAllTerminals? curZNrCondition:interminalCondition);
	}
	
	/**
	 * Creates seven tables, including Stamm_Agenturen, which has no in-memory field here. The
	 * result is always true.
	 */
	public static boolean createDB(SQLiteDatabase db) {
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new StammAbschluss());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new StammOrte());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new StammKassen());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new StammTerminals());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new StammAgenturen());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new StammUSt());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new StammTSE());
		return true;
	}
	
	/**
	 * Register ids come from what is loaded in stammKassen, so read before calling. The TSE set
	 * gets the newest open register id straight from the database instead.
	 */
	public void saveClosureSnapshot(String stammCondition, String stammChildrenCondition, Z closureReport) {
		ArrayList<String> kasses = stammKassen.getZ_KASSE_IDS();
		stammAbschluss.saveClosureSnapshot(stammCondition, stammChildrenCondition, kasses, closureReport);
		stammKassen.saveClosureSnapshot(stammCondition, stammChildrenCondition);
		stammOrte.saveClosureSnapshot(stammCondition, stammChildrenCondition);
		stammTerminals.saveClosureSnapshot(stammCondition, stammChildrenCondition);
		stammTSE.saveClosureSnapshot(stammCondition, stammChildrenCondition, stammKassen.getCurrentZ_Kassen_ID());
		stammUSt.saveClosureSnapshot(stammCondition, stammChildrenCondition, kasses);
	}
	
	/**
	 * Deletes every row, open or closed, of six tables. Stamm_Agenturen keeps its rows.
	 */
	public static void cleanDB() {
		SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
		db.delete(new StammAbschluss().getTableName(), null, null);
		db.delete(new StammKassen().getTableName(), null, null);
		db.delete(new StammOrte().getTableName(), null, null);
		db.delete(new StammTerminals().getTableName(), null, null);
		db.delete(new StammTSE().getTableName(), null, null);
		db.delete(new StammUSt().getTableName(), null, null);
	}

	public StammAbschluss getStammAbschluss() {
		return stammAbschluss;
	}

	public StammKassenList<StammKassen> getStammKassen() {
		return stammKassen;
	}

	public StammKassenList<StammOrte> getStammOrte() {
		return stammOrte;
	}

	public StammKassenList<StammTerminals> getStammTerminals() {
		return stammTerminals;
	}

	public StammTSE getStammTSE() {
		return stammTSE;
	}

	public ZList<StammUSt> getStammUSt() {
		return stammUSt;
	}
	
	/**
	 * Exports seven tables in fixed order, from closing first to agencies last. Each export uses a
	 * fresh row object that carries this listener, and the same condition and filter arrays.
	 */
	public void saveToFile(ZipOutputStream out, String[] condition, String[] tables_signature_filter)
    {
        new StammAbschluss().setExportListener(this.exportListener).saveToFile(out, condition, tables_signature_filter);
		new StammKassen().setExportListener(this.exportListener).saveToFile(out, condition, tables_signature_filter);
		new StammOrte().setExportListener(this.exportListener).saveToFile(out, condition, tables_signature_filter);
		new StammTerminals().setExportListener(this.exportListener).saveToFile(out, condition, tables_signature_filter);
		new StammTSE().setExportListener(this.exportListener).saveToFile(out, condition, tables_signature_filter);
		new StammUSt().setExportListener(this.exportListener).saveToFile(out, condition, tables_signature_filter);
		new StammAgenturen().setExportListener(this.exportListener).saveToFile(out, condition, tables_signature_filter);
	}
	
	/**
	 * Adds up the per-table counts of six tables for the same arguments saveToFile takes.
	 */
	public int getCount(String[] condition, String[] tables_signature_filter) {
		int ret=0;
		ret+=new StammAbschluss().getCount(condition, tables_signature_filter);
		ret+=new StammKassen().getCount(condition, tables_signature_filter);
		ret+=new StammOrte().getCount(condition, tables_signature_filter);
		ret+=new StammTerminals().getCount(condition, tables_signature_filter);
		ret+=new StammTSE().getCount(condition, tables_signature_filter);
		ret+=new StammUSt().getCount(condition, tables_signature_filter);
		return ret;
	}
	
	/**
	 * Matches the open terminal row by register id and serial number. It rewrites only TERMINAL_ID
	 * and TERMINAL_SW_VERSION, then reloads this object's open data for that register.
	 */
	public void updateData(StammTerminals terminal) {
		String z_KASSE_ID = terminal.getZ_KASSE_ID();
		String curZNrCondition = "Z_NR IS NULL AND Z_KASSE_ID=" + quote(z_KASSE_ID)
				+ " AND TERMINAL_SERIENNR ="
				+ quote(terminal.getTERMINAL_SERIENNR());
		ContentValues vals = new ContentValues();
		vals.put("TERMINAL_ID", terminal.getTERMINAL_ID());
		vals.put("TERMINAL_SW_VERSION", terminal.getTERMINAL_SW_VERSION());
		SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
		db.update(new StammTerminals().getTableName(), vals, curZNrCondition, null);
		// Re-reads the changed row and runs updateDB with the same condition, so the row class
		// processes the new values after the raw update.
		new StammTerminals().readFromDB(curZNrCondition).updateDB(curZNrCondition);
		readFromDB(z_KASSE_ID);
	}

	/**
	 * Removes the open terminal row with that register id and serial number, then reloads so the
	 * in-memory lists drop it too.
	 */
	public void deleteData(StammTerminals terminal) {
		String z_KASSE_ID = terminal.getZ_KASSE_ID();
		String curZNrCondition = "Z_NR IS NULL AND Z_KASSE_ID=" + quote(z_KASSE_ID)
				+ " AND TERMINAL_SERIENNR ="
				+ quote(terminal.getTERMINAL_SERIENNR());
		SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
		db.delete(new StammTerminals().getTableName(), curZNrCondition, null);
		readFromDB(z_KASSE_ID);
	}
}
