/*
 * Room database holding the two tables of XML received from the printer, served through one DAO
 * per table.
 */
package com.ixvibex.pos.fiscal.italy.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixvibex.pos.fiscal.italy.db.dao.CashFlowDao;
import com.ixvibex.pos.fiscal.italy.db.dao.LotteryDao;
import com.ixvibex.pos.fiscal.italy.db.entity.CashFlow;
import com.ixvibex.pos.fiscal.italy.db.entity.Lottery;

/**
 * Database degli XML ricevuti dalla stampante RT: corrispettivi (cash_flows) e lotteria.
 */
@Database(entities = {CashFlow.class, Lottery.class}, version = 1, exportSchema = false)
public abstract class FiscalDatabase extends RoomDatabase {
	// volatile so the double-checked locking in getInstance publishes a fully built instance.
	private static volatile FiscalDatabase instance;

	public abstract CashFlowDao cashFlowDao();

	public abstract LotteryDao lotteryDao();

	public static FiscalDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (FiscalDatabase.class) {
				if (instance == null)
					instance = Room.databaseBuilder(context.getApplicationContext(), FiscalDatabase.class, "fiscal.db").build();
			}
		}
		return instance;
	}
}
