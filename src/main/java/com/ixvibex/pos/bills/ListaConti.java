/*
 * Loads the bills (conti) of one table, desk client or takeaway booking from the SQLite database
 * into contiList and answers lookups over them. Each constructor sets tableId and reloads through
 * getContiByTable or getContiByTableAndNickname. Both clear the list, pick a query by bill type
 * and turn each row into a Conto with contoFromCursor. Some constructors add one in-memory bill
 * when nothing was found. addNewConto reuses tableId and operatorId to build bills but never
 * appends them to the list.
 */
package com.ixvibex.pos.bills;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.ixvibex.pos.order.Lockable;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class ListaConti {
	/**
	 * Holds the bills of the latest load; each reload clears it first.
	 */
	public ArrayList<Conto> contiList = new ArrayList<Conto>();
	/**
	 * Zero means no table is set, and both addNewConto overloads then return null.
	 */
	int tableId = 0;
	/**
	 * Stays 0 unless a constructor taking an operator sets it; it is passed to every bill built
	 * here.
	 */
	int operatorId;

	public ListaConti() {
	}

	public ListaConti(int id) {
		tableId = id;
		getContiByTable(0, id);
	}
	public ListaConti(int id, int type) {
		tableId = id;
		getContiByTable(type, id);
	}
	public ListaConti(int tableId, boolean first, int operatorId) {
		this.tableId = tableId;
		this.operatorId = operatorId;
		int n = getContiByTable(0, tableId);
		// The fallback bill nicknamed "a" is added only when the lookup found no rows and the
		// caller asked for it.
		if (n==0 && first) {
			// inserisco il primo conto
			Conto c = new Conto(0, tableId, "a", operatorId, Configs.clientIndex,null);
			contiList.add(c);
		}
	}
	public ListaConti(int type, int tableId, boolean first, int operatorId) {
		this.tableId = tableId;
		this.operatorId = operatorId;
		int n = getContiByTable(type, tableId);
		if (n==0 && first) {
			// inserisco il primo conto
			Conto c = new Conto(type,tableId, "a", operatorId, Configs.clientIndex,null);
			contiList.add(c);
		}
	}
	public ListaConti(int type, int tableId, boolean first, int operatorId, String lockedBy, String nickName) {
		this.tableId = tableId;
		this.operatorId = operatorId;
		// This lookup is filtered by nickname, so n counts only bills with that nickname, and the
		// fallback bill takes nickName and lockedBy instead of "a".
		int n = getContiByTableAndNickname(type, tableId, nickName);
		if (n==0 && first) {
			// inserisco il primo conto
			Conto c = new Conto(type,tableId, lockedBy, nickName, operatorId, Configs.clientIndex,null);
			contiList.add(c);
		}
	}

	/**
	 * Returns the number of rows loaded. Type 1 joins desk_client and type 2 joins ta_booking. Any
	 * other value is treated as a table: it joins tavolo and compares the trimmed column against
	 * the id as text.
	 */
	public int getContiByTable(int tipo, int id) {
		tableId = id;
		contiList.clear();
		int i=0;
		String query;
		if(tipo == Conto.CONTO_TYPE_DESK)
			query = "select c.*, d.desk_client_name as table_descr from " +
					"conti_ c, desk_client d where c.conto_type=1 and " +
					"c.conto_table_id=" + id + " and c.conto_table_id=d._id";
		else if(tipo == Conto.CONTO_TYPE_TAKEAWAY)
			query = "select c.*, d.ta_booking_customer_name as table_descr from " +
					"conti c, ta_booking d where c.conto_type=2 and " +
					"c.conto_table_id=" + id + " and c.conto_table_id=d._id";
		else
		query = "select c.*, t.table_descr as table_descr from " +
				"conti_ c, tavolo t where c.conto_type=0 and " +
				"trim(c.conto_table_id)= '"+id+"'"+
				"  and c.conto_table_id=t._id";
		Cursor c = Static.dataBase.rawQuery(query, null);
		while (c.moveToNext()) {

			contiList.add(contoFromCursor(c, tipo));
			i++;
		}
		c.close();
		return i;
	}
	public int getContiByTableAndNickname(int tipo, int id, String nickname) {
		tableId = id;
		contiList.clear();
		int i=0;
		String query;
		if(tipo == Conto.CONTO_TYPE_DESK)
			query = "select c.*, d.desk_client_name as table_descr from " +
					"conti_ c, desk_client d where c.conto_type=1 and " +
					"c.conto_table_id=" + id + " and c.conto_table_id=d._id and c.conto_nickname=?";
		else if(tipo == Conto.CONTO_TYPE_TAKEAWAY)
			query = "select c.*, d.ta_booking_customer_name as table_descr from " +
					"conti c, ta_booking d where c.conto_type=2 and " +
					"c.conto_table_id=" + id + " and c.conto_table_id=d._id and c.conto_nickname=?";
		else
		query = "select c.*, t.table_descr as table_descr from " +
				"conti_ c, tavolo t where c.conto_type=0 and " +
				"trim(c.conto_table_id)= '"+id+"'"+
				"  and c.conto_table_id=t._id and c.conto_nickname=?";
		// The nickname is bound as a parameter. String.valueOf turns a null nickname into the text
		// "null", which then matches only a bill stored with that text.
		Cursor c = Static.dataBase.rawQuery(query, new String[] { String.valueOf(nickname) });
		while (c.moveToNext()) {
			contiList.add(contoFromCursor(c, tipo));
			i++;
		}
		c.close();
		return i;
	}
	
	private Conto contoFromCursor(Cursor c, int type) {
		Conto conto = new Conto();
		// getCount is the row count of the whole query. So when a table has two or more bills,
		// every one of them is marked split below.
		int count = c.getCount();
		conto.contoId = c.getInt(c.getColumnIndex("_id"));
		conto.setTableId(c.getInt(c.getColumnIndex("conto_table_id")));
		conto.setType(c.getInt(c.getColumnIndex("conto_type")));
		conto.setTableDescription(c.getString(c.getColumnIndex("table_descr")));
		conto.nickname = c.getString(c.getColumnIndex("conto_nickname"));
		conto.togo = c.getInt(c.getColumnIndex("conto_togo"))==1;
		conto.preconto = c.getInt(c.getColumnIndex("conto_preconto"))==1;
		conto.comanda_phase = c.getInt(c.getColumnIndex("conto_comanda_phase"));
		conto.comanda_time = c.getInt(c.getColumnIndex("conto_comanda_time"));
		conto.comanda_phase_time = c.getInt(c.getColumnIndex("conto_comanda_phase_time"));
		conto.operatorId = c.getInt(c.getColumnIndex("conto_operator"));
		conto.nPersone = c.getInt(c.getColumnIndex("conto_npersone"));
		conto.contoDocId = c.getLong(c.getColumnIndex("conto_doc_id"));
		conto.inChiusura = c.getInt(c.getColumnIndex("conto_in_chiusura")) == 1;
		conto.setLockerOperatorId(c.getInt(c.getColumnIndex("conto_lock")));
		conto.setLockedBy(c.getString(c.getColumnIndex("conto_locked_by")));

		// Only table bills carry a room. The left join keeps the table row even when it has no
		// room, and column 0 is the room id.
		if(type == 0){
			Cursor cursor = Static.dataBase.query("tavolo t left join room r on t.table_room=r._id",
					new String[]{"r._id as room", "table_descr", "room_descr", "table_locked"},
					"t._id=" + conto.getTableId(),
					null, null, null, null);
			if(cursor.moveToFirst()) {
				conto.setRoomId(cursor.getInt(0));
				conto.setRoomDescription(cursor.getString(cursor.getColumnIndex("room_descr")));
			}
			cursor.close();
		}
		// Item count and total are computed by Conto only after all the fields above are set.
		conto.nItems = conto.calcNumItems();
		conto.totalAmount = conto.calcBillAmount();
		if (count>1) conto.setSplitted(true);
		return conto;
	}

	public int size() {
		return contiList.size();
	}

	public long getIndex(int pos) {
		return contiList.get(pos).contoId;
	}

	public int getComandaPhaseTime(int pos) {
		return contiList.get(pos).comanda_phase_time;
	}

	public int getComandaPhase(int pos) {
		return contiList.get(pos).comanda_phase;
	}

	/**
	 * Null nicknames become empty, so the case-insensitive comparisons in this class never receive
	 * null from here.
	 */
	public String getNickName(int pos) {
		String nick =contiList.get(pos).nickname;
		if (nick == null) {
			nick = "";
		}
		return nick;
	}
	/**
	 * Picks the lowest letter from "a" that no loaded bill uses, ignoring case. With nicks "a" and
	 * "c", i=0 finds "a" taken and i=1 finds "b" free. With "a" and "b", both candidates are
	 * taken, so the loop ends at i=2 and the fallback gives "c". With an empty list the loop does
	 * not run and the nick stays "a".
	 */
	public Conto addNewConto(int type, String lockedBy) {
// crea un nuovo conto con il primo nick libero
		if (tableId==0) return null;
		String nick = "a";
		boolean found = true;
		int i = 0;
		for (; i < size(); i++) {
			nick = "" + (char) (97 + i); // minuscolo
			found = true;
			for (int j = 0; j < size(); j++) {
				// se già trovato
				if (getNickName(j).compareToIgnoreCase(nick) == 0) {
					found = false;
					break;
				}
			}
			if (found == true) {
				break;
			}
		}
		if (!found) {
			nick = "" + (char) (97 + i); // minuscolo
		}
		Conto conto = new Conto(type, tableId, nick, operatorId, Configs.clientIndex,lockedBy);
		// Any bill already present makes the new one a split of the table.
		if (size() > 0)
			conto.setSplitted(true);
		return conto;
	}
	/**
	 * Existing bills match case-insensitively. Only a new bill gets the table description, which
	 * is read from tavolo whatever the type.
	 */
	public Conto addNewConto(int type, String nick, String lockedBy) {
// restituisce il conto con questo nick o ne crea uno nuovo
		if (tableId==0) return null;
		boolean found = false;
		int i = 0;
		for (; i < size(); i++) {
			found = getNickName(i).compareToIgnoreCase(nick) == 0;
			if (found)
				break;
		}

		Conto conto;

		if (found)
			conto = get(i);
		else {
			conto = new Conto(type, tableId, nick, operatorId, Configs.clientIndex,lockedBy);
			conto.setTableDescription(getTableDescr(tableId));
		}

		// The split flag is set whenever the list is non-empty, including on a found bill that is
		// the only one.
		if (size() > 0)
			conto.setSplitted(true);
		return conto;
	}
	public boolean isAnyContoLocked(){
		for(Conto conto : contiList){
			if(conto.isLocked())
				return true;
		}
		return false;
	}
	/**
	 * Returns the locker of the first locked bill in list order, or NO_OPERATOR_LOCK when none is
	 * locked.
	 */
	public int getFirstContoOperatorLockerId(){
		for(Conto conto : contiList){
			if(conto.isLocked())
				return conto.getLockerOperatorId();
		}
		return Lockable.NO_OPERATOR_LOCK;
	}
	@SuppressLint("Range")
	public String getTableDescr(int id) {
		Cursor cursor;
		cursor = Static.dataBase.query("tavolo",
				new String[] { "table_descr" },
				"_id="+id, null, null, null,
				null);
		String descr =null;
		// carica descrizione
		if (cursor.moveToFirst()) {
			descr = cursor.getString(cursor.getColumnIndex("table_descr"));
		}
		cursor.close();
		return descr;
	}

	public Conto get(int i) {
		// Returns null only for an empty list; a bad index on a non-empty list still throws
		// IndexOutOfBoundsException.
		if(size()>0)
			return contiList.get(i);
		else
			return null;
	}
	
	/**
	 * A linear scan returns the first position holding this id, or -1 if none does.
	 */
	public int findContoById(long id) {
		for (int i = 0; i < size(); i++) {
			if (getIndex(i)==id) {
				return i;
			}
		}
		return -1;
	}
	public Conto findContoByNick(String nick) {
		for (int i = 0; i < size(); i++) {
			if (getNickName(i).compareToIgnoreCase(nick) == 0) {
				return get(i);
			}
		}
		return null;
	}
	public int getMaxComandaPhaseTime() {
		// Starting at 0 means an empty list, or one holding only negative values, returns 0.
		int max =0;
		for (int i =0;i<size();i++) {
			if (getComandaPhaseTime(i)>max) max = getComandaPhaseTime(i); 
		}
 		return max;
	}
	public int getMaxComandaPhase() {
		int max =0;
		for (int i =0;i<size();i++) {
			if (getComandaPhase(i)>max) max = getComandaPhase(i); 
		}
 		return max;
	}


	// elimina tutti i conti chiusi
	public static int deleteClosedBills(int compIndex){
		// Removes every conti row with conto_closed above zero for the given client index and
		// returns the result of Static.deleteDBEntry.
		return Static.deleteDBEntry("conti", "conto_closed>0 AND conto_client_index=" + compIndex);
	}

}
