/*
 * Room DAO for the cash_flows table: insert an XML record, read one back by id as a raw cursor,
 * and mark records as synchronised either by id or by creation range.
 */
package com.ixvibex.pos.fiscal.italy.db.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ixvibex.pos.fiscal.italy.db.entity.CashFlow;

@Dao
public interface CashFlowDao {
	/**
	 * Returns the new row id.
	 */
	@Insert
	long insert(CashFlow cashFlow);

	/**
	 * The caller owns the returned cursor and must close it. It has no rows when the id does not
	 * exist.
	 */
	@Query("SELECT * FROM cash_flows WHERE _id = :id")
	Cursor selectById(long id);

	/**
	 * Marca con synched i corrispettivi non ancora sincronizzati creati tra createdAtFrom
	 * (compreso) e createdAtTo (escluso).
	 */
	@Query("UPDATE cash_flows SET synched = :synched WHERE synched = 0 AND created_at >= :createdAtFrom AND created_at < :createdAtTo")
	int markOldData(int createdAtFrom, int createdAtTo, int synched);

	/**
	 * Returns the number of rows changed: 0 if no row has the id.
	 */
	@Query("UPDATE cash_flows SET synched = :synched WHERE _id = :id")
	int updateSyncStatusById(long id, boolean synched);
}
