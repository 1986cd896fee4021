/*
 * Opens the SQLite database that holds the fiscal export tables through one shared helper
 * instance. On first creation it hands table creation to the receipt, master-data and closing
 * modules. On upgrade it runs the schema steps for each version the stored file is behind: a
 * master-data column rename, then receipt-id indexes.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonReferenzen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonkopf;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfAbrKreis;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfZahlarten;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonpos;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposPreisfindung;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposZusatzinfo;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammAbschluss;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.TSETransaktionen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;

import java.util.ArrayList;

public class KassensichData extends SQLiteOpenHelper {
									
	public static final int DSFV_MEDIA_STATUS_SHOULD_RESET_DB = 0;
	public static final int DSFV_MEDIA_STATUS_OK = 1;
	public static final int DSFV_MEDIA_STATUS_KO = 2;
		
	public static final String DATABASE_NAME = "kassensichv.db";
	protected static final int DATABASE_VERSION = 3;

	int status;
	
	static KassensichData instance;
	public int getStatus() {
		return status;
	}
	
	/**
	 * Creates the helper on the first call and returns that same object on every later call.
	 */
	public static KassensichData getInstance(Context context) {
		if(instance == null) {
			instance = new KassensichData();
		}
		return instance;
	}
	
	/**
	 * Returns only what the context overload created, so that overload has to run first; before
	 * then this returns null.
	 */
	public static KassensichData getInstance() {
		
		return instance;
	}

	/**
	 * Passes a full file path as the database name, so the platform opens or creates the file at
	 * that location, with schema version 3.
	 */
	public KassensichData() {    
		super(PosApplication.getInstance(), "/mnt/sdcard/Mounts/KASV_DB/kassensichv.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		Bon.createDB(database);
		Stamm.createDB(database);
		Z.createDB(database);
	}

	/**
	 * Steps are cumulative. A file at version 1 gets the column rename and then the indexes, and a
	 * file at version 2 gets only the indexes, because each check compares against the stored old
	 * version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
		if(oldVersion<2)
			renameColUStID(database);
		if(oldVersion <3) {
			// Adds an index on BON_ID to each receipt header and line table, so lookups of all
			// rows for one receipt can use it.
			Utils.createIndexBON_ID(database, new Bonkopf());
			Utils.createIndexBON_ID(database, new BonkopfAbrKreis());
			Utils.createIndexBON_ID(database, new BonkopfUSt());
			Utils.createIndexBON_ID(database, new BonkopfZahlarten());
			Utils.createIndexBON_ID(database, new BonReferenzen());
			Utils.createIndexBON_ID(database, new TSETransaktionen());
			Utils.createIndexBON_ID(database, new Bonpos());
			Utils.createIndexBON_ID(database, new BonposUSt());
			Utils.createIndexBON_ID(database, new BonposPreisfindung());
			Utils.createIndexBON_ID(database, new BonposZusatzinfo());
		}
	}

	private void renameColUStID(SQLiteDatabase database) {	
		// In each pair, the first name is the column read from the old table and the second is the
		// current schema column, so Utils.renameColsTable fills USTID from the old UStID while
		// rebuilding the table.
		ArrayList<String[]> arrList = new ArrayList<String[]>();
		String[] colsrn = {"UStID", "USTID"};
		arrList.add(colsrn);
		Utils.renameColsTable(database,
				new StammAbschluss(), arrList);
	}
	 
}
