/*
 * Table of a room with its layout and open bills, loaded from the database by table id and used as
 * the unit of lock and update notifications. The Lockable methods scan the bills: the table counts
 * as locked if any bill is locked, and lockBill and unlockBill act on one bill picked by id.
 * Notifications broadcast this object itself.
 */
package com.ixvibex.pos.httpd.rest.data;

import android.database.Cursor;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.order.Lockable;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class WSRoomTable implements Lockable{
	public int id;
	public int tableSeats;
	public String descr;
	public boolean tableSplit = false;
	public ArrayList<Conto> listaConti = new ArrayList<Conto>();
	
	// layout
	public float posX;
	public float posY;
	public float width;
	public float height;
	public float rotation;
	public int shape;
	
	public WSRoomTable(){}
	
	// get single table content
	public WSRoomTable(int tableId){
		// Yields one row per bill of type 0 on the table, or a single row with a null bill id when
		// there is none; the left joins keep the table either way.
		String q = "select tc.*  "
				+ "from (select c.*, c._id as cid, t.*, t._id as tid, count(o._id) as q from tavolo t "
				+ "left join conti_ c on (t._id=c.conto_table_id and c.conto_type=0) "
				+ "left join comanda_ o on c._id=o.comanda_conto "
				+ "group by tid, cid) tc "
				+ "where tid="+tableId;
		Cursor c = Static.dataBase.rawQuery(q, null);
		while (c.moveToNext() ) 		{
			parseData(c);
		}
		c.close();
	}
		
	/**
	 * Called once per row: table and layout fields are overwritten with the same values each time,
	 * while a bill is added only when cid is above 0, and a null cid reads as 0.
	 */
	public void parseData(Cursor c){
		id = c.getInt(c.getColumnIndex("tid"));
		tableSeats = c.getInt(c.getColumnIndex("table_seats"));
		descr	 = c.getString(c.getColumnIndex("table_descr"));
		tableSplit = (c.getInt(c.getColumnIndex("table_split"))!=0);
		long tavoloContoId = c.getLong(c.getColumnIndex("cid"));
		if (tavoloContoId > 0) {
			Conto conto = new Conto(tavoloContoId);
			listaConti.add(conto);
		}
		posX = c.getFloat(c.getColumnIndex("table_pos_x"));
		posY = c.getFloat(c.getColumnIndex("table_pos_y"));
		width = c.getFloat(c.getColumnIndex("table_width"));
		height = c.getFloat(c.getColumnIndex("table_height"));
		rotation = c.getFloat(c.getColumnIndex("table_rotation"));
		shape = c.getInt(c.getColumnIndex("table_shape"));
	}
	
	/**
	 * Reads the first bill, so listaConti must not be empty.
	 */
	public int getOperatorId(){
		return listaConti.get(0).operatorId;
	}
	
	public String getTableDescription(){
		return listaConti.get(0).getNomeConto();
	}
	
	/**
	 * Starts at 0, so an empty list or only non-positive times give 0.
	 */
	public long getMaxComandaPhaseTime() {
		int maxValue = 0;
		for (int i=0; i < listaConti.size(); i++) {
			if( listaConti.get(i).comanda_phase_time > maxValue )
				maxValue = listaConti.get(i).comanda_phase_time;
		}
		return maxValue;
	}

	public void notifyUpdate() {
		MessageEvent msg = new MessageEvent(0, 21, this);
		new AccountServerNotification().broadcast(1, msg);
	}
	public void sendLockedTableNotification() {
		new AccountServerNotification().broadcast(1, new MessageEvent(Configs.clientIndex, 1, this));
	}
	public void sendUnlockedTableNotification() {
		new AccountServerNotification().broadcast(1, new MessageEvent(Configs.clientIndex, 2, this));
	}

	@Override
	public int getLockerOperatorId() {
		// No break: with several locked bills the last one in list order wins.
		int operatorId = NO_OPERATOR_LOCK;
		for (Conto conto : listaConti) {
			if ( conto.isLocked() )
				operatorId = conto.getLockerOperatorId();
		}
		return operatorId;
	}

	@Override
	public boolean unlock() {
		// Unlocks only the first locked bill and returns its result.
		for (Conto conto : listaConti) {
			if ( conto.isLocked() )
				return conto.unlock();
		}
		return false;
	}
	@Override
	public boolean isLocked() {
		for (Conto conto : listaConti) {
			if ( conto.isLocked() )
				return true;
		}
		return false;
	}

	public boolean lockBill(long contoId, int operatorId, String lockedBy ) {
		for (Conto conto : listaConti) {
			if ( conto.contoId == contoId ) {
				return conto.lock(operatorId, lockedBy);
			}
		}
		return false;
	}
	public boolean unlockBill(long contoId, int operatorId) {
		for (Conto conto : listaConti) {
			// Unlocks only when the requesting operator holds the lock; otherwise false.
			if ( conto.contoId == contoId && conto.getLockerOperatorId() == operatorId ) {
				return conto.unlock();
			}
		}
		return false;
	}
}
