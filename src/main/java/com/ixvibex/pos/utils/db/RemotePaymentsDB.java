/*
 * SQLite helper for RemotePayments.db, opened on the application context, with a remote_payments
 * table and a remote_tenders table. A fresh install creates both tables in onCreate, while a
 * database still at version 1 gains only remote_tenders in onUpgrade.
 */
package com.ixvibex.pos.utils.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvibex.pos.PosApplication;

public class RemotePaymentsDB extends SQLiteOpenHelper {

	/**
	 * Set to DATABASE_VERSION whenever a helper is constructed.
	 */
	static int versionDB;
	// If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "RemotePayments.db";

    public RemotePaymentsDB() {
        super(PosApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
        versionDB = DATABASE_VERSION;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTableRemotePayments(db);
        createTableRemoteTenders(db);
    }

    private void createTableRemotePayments(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS remote_payments (_id INTEGER PRIMARY KEY AUTOINCREMENT, remote_payment_timestamp INTEGER default 0,remote_payment_type TEXT,remote_payment_pairing_code TEXT,remote_payment_value TEXT,remote_payment_cashpaymentid TEXT,remote_payment_description TEXT,remote_payment_status TEXT,remote_payment_billist_json TEXT);");
    }
    private void createTableRemoteTenders(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS remote_tenders (_id INTEGER PRIMARY KEY AUTOINCREMENT, remote_tender_name TEXT,remote_tender_type TEXT,remote_tender_stan TEXT);");
    }

    /**
     * IF NOT EXISTS keeps this step harmless if the table is already present; upgrades that start
     * at version 2 or later change nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < 2) {
            createTableRemoteTenders(db);
        }
    }

}
