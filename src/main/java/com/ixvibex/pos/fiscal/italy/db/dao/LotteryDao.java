/*
 * Room access to the lottery table, where InvioTelematico stores each lottery XML it receives.
 * Rows can be read as entities or as raw cursors, all keyed by the _id column.
 */
package com.ixvibex.pos.fiscal.italy.db.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ixvibex.pos.fiscal.italy.db.entity.Lottery;

import java.util.List;

@Dao
public interface LotteryDao {
	@Insert
	long insert(Lottery cashFlow);

	@Insert
	void insertAll(Lottery... cashFlow);

	@Delete
	void delete(Lottery cashFlow);

	@Update
	int update(Lottery cashFlow);

	@Query("DELETE FROM lottery WHERE _id = :id")
	int deleteById(long id);

	@Query("SELECT * FROM lottery")
	Cursor selectAll();

	@Query("SELECT * FROM lottery WHERE _id = :id")
	Cursor selectById(long id);

	@Query("SELECT * FROM lottery")
	List<Lottery> getAll();

	/**
	 * Returns null when no row has that id.
	 */
	@Query("SELECT * FROM lottery WHERE _id = :cashFlowId")
	Lottery loadById(long cashFlowId);

	@Query("SELECT * FROM lottery WHERE _id IN (:cashFlowIds)")
	List<Lottery> loadAllByIds(long[] cashFlowIds);
}
