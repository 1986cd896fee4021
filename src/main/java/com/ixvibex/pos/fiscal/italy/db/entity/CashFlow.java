/*
 * Room entity for the cash_flows table, one row per received corrispettivi XML. fromContentValues
 * turns values keyed by the CashFlowContract column names into an entity, and InvioTelematico
 * creates rows directly with synched set to false.
 */
package com.ixvibex.pos.fiscal.italy.db.entity;

import android.content.ContentValues;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ixvibex.pos.fiscal.italy.provider.CashFlowContract;

/**
 * Un XML dei corrispettivi ricevuto dalla stampante, da sincronizzare con il back office;
 * createdAt e' in secondi.
 */
@Entity(tableName = "cash_flows")
public class CashFlow {
	@PrimaryKey(autoGenerate = true)
	@ColumnInfo(name = "_id")
	public Long id;

	@ColumnInfo(name = "xml")
	public String xml;

	@ColumnInfo(name = "synched")
	public Boolean synched;

	@ColumnInfo(name = "created_at")
	public Long createdAt;

	/**
	 * Copies only the keys that are present, so any missing column stays null. A null id lets
	 * Room's autoGenerate assign a new key on insert.
	 */
	public static CashFlow fromContentValues(ContentValues values) {
		CashFlow cashFlow = new CashFlow();
		if (values.containsKey(CashFlowContract.CashFlowColumns._ID))
			cashFlow.id = values.getAsLong(CashFlowContract.CashFlowColumns._ID);
		if (values.containsKey(CashFlowContract.CashFlowColumns.XML))
			cashFlow.xml = values.getAsString(CashFlowContract.CashFlowColumns.XML);
		if (values.containsKey(CashFlowContract.CashFlowColumns.SYNCHED))
			cashFlow.synched = values.getAsBoolean(CashFlowContract.CashFlowColumns.SYNCHED);
		if (values.containsKey(CashFlowContract.CashFlowColumns.CREATED_AT))
			cashFlow.createdAt = values.getAsLong(CashFlowContract.CashFlowColumns.CREATED_AT);
		return cashFlow;
	}
}
