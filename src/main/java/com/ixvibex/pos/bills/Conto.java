/*
 * Models one open bill of a point-of-sale system (table, desk client, take-away or virtual table)
 * and keeps it in step with its row in the "conti" table. A bill is built in one of three ways: as
 * the in-memory pending bill, by loading an existing row by id, or by inserting a new row through
 * init(). Most setters are write-through: they change a field and update the row whose _id is
 * contoId. Item count and total are derived from the order rows in "comanda_", and
 * updateContoStatus() recomputes the bill's delivery flags and the table's split flag from those
 * rows.
 */
package com.ixvibex.pos.bills;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.order.Lockable;
import com.ixvibex.pos.utils.Splitter;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeskClientList;
import com.ixvibex.pos.utils.data.TableList;

import java.io.Serializable;
import java.util.ArrayList;

public class Conto implements Cloneable, Serializable, Lockable {

	private static final long serialVersionUID = -765519011255698643L;
	
	/**
	 * Sentinel id for the bill not yet tied to a stored row; isPending() and the id constructor
	 * compare contoId against it.
	 */
	public static final Integer PENDING_BILL = 999999;
	
	public static final int CONTO_TYPE_TABLE    	= 0;
	public static final int CONTO_TYPE_DESK		  	= 1;
	public static final int CONTO_TYPE_TAKEAWAY   	= 2;
	public static final int CONTO_TYPE_VIRTUAL_TABLE= 3;

    public static final int CREATED_BY_ATOS         = 1;
    public static final int CREATED_BY_WAITER       = 0;
	
	/**
	 * Stays 0 until init() stores the insert result or the id constructor finds the row; every
	 * write-through update filters on this value.
	 */
	public long contoId = 0;		// conto id
	
	public ContoTable tableData = new ContoTable();
	
	public int nPersone = 0;		// numero persone/asporto
	public int nItems = 0;			// numero prodotti
	public double totalAmount = 0;
	public String nickname;
	public String note;
	public String session_id = null;	// session ID
	public String pin = null;
	public boolean togo = false;			// true se contiene comande non ancora inviate
	
	public boolean preconto = false;	// è stato stampato il preconto
	public int comanda_phase = 0;		// status consegna + comande	
	public int comanda_time = 0;		// orario ultima comanda
	public int comanda_phase_time = 0;	// orario ultima consegna
	public boolean partiallyPaid = false;	// contiene piatti pagati (servizio)
	public boolean inChiusura = false;

	public long contoDocId = 0;
	public int operatorId = 0;		// operatore associato 
	public int clientIndex = 0;
	
	public int type = CONTO_TYPE_TABLE;
	
	/**
	 * Holds Lockable.NO_OPERATOR_LOCK while unlocked, which is what isLocked() tests.
	 */
	private int lockerOperatorId = Lockable.NO_OPERATOR_LOCK;
    /**
     * Id string of the device holding the lock, compared with Utils.getAndroidId() when a new bill
     * is created.
     */
    private String lockedBy;

	
	public Conto() {
	}
	
	public Conto(int type, int tableId, String nickname, int operatorId, int clientIndex, String androidId) {
		init(type, tableId, nickname, operatorId, clientIndex, androidId);
	}

	public Conto(int type, int tableId, String session_id, String pin, int operatorId, int clientIndex, String androidId) {
		init(type, tableId, session_id, pin, operatorId, clientIndex, androidId);
	}

	/**
	 * The pending sentinel is reset in memory and never queried. For any other id, fields are
	 * copied from the "conti" row if it exists; otherwise they keep their defaults, and the
	 * lookups below still run with table id 0.
	 */
	public Conto(long id) {
		if(id == PENDING_BILL) {
			reset();
			return;
		}

		String qry = "select * from conti" +
				" where _id="+id;
		Cursor c = Static.dataBase.rawQuery(qry, null);
		if(c.moveToFirst()) {
			contoId = id;
			setTableId(c.getInt(c.getColumnIndex("conto_table_id")));
			setType(c.getInt(c.getColumnIndex("conto_type")));
			nickname = c.getString(c.getColumnIndex("conto_nickname"));
			nPersone = c.getInt(c.getColumnIndex("conto_npersone"));
			togo = c.getInt(c.getColumnIndex("conto_togo")) == 1;
			preconto = c.getInt(c.getColumnIndex("conto_preconto")) == 1;
			comanda_phase = c.getInt(c.getColumnIndex("conto_comanda_phase"));
			comanda_time = c.getInt(c.getColumnIndex("conto_comanda_time"));
			comanda_phase_time = c.getInt(c.getColumnIndex("conto_comanda_phase_time"));
			operatorId = c.getInt(c.getColumnIndex("conto_operator"));
			clientIndex = c.getInt(c.getColumnIndex("conto_client_index"));
			contoDocId = c.getLong(c.getColumnIndex("conto_doc_id"));
			note = c.getString(c.getColumnIndex("conto_note"));
			session_id = c.getString(c.getColumnIndex("conto_session_id"));
			pin = c.getString(c.getColumnIndex("conto_pin"));
			inChiusura = c.getInt(c.getColumnIndex("conto_in_chiusura")) == 1;
			lockerOperatorId = c.getInt(c.getColumnIndex("conto_lock"));
            lockedBy = c.getString(c.getColumnIndex("conto_locked_by"));
		}
		c.close();
		
		// The description source depends on the type. Desk bills use the client name, take-away
		// bills use the text resource plus the booking counter, and all other types use the table
		// and room join.
		if(isCustomer()) { // conto cliente
			setTableDescription(Static.selectDB("desk_client", 
				"desk_client_name", "_id="+getTableId(), null, null, null));			
		} else if(isTakeAway()) { // conto asporto
			setTableDescription(PosApplication.getInstance().getString(R.string.take_away) + " " +
					Static.selectDB("ta_booking", "ta_booking_counter", "_id="+getTableId(), null, null, null));
		} else { // conto tavolo
			Cursor tableCursor = Static.dataBase.query("tavolo t left join room r on t.table_room=r._id", 
					new String[] {"r._id as room", "table_descr", "room_descr", "table_locked"},
					"t._id="+getTableId(), null, null, null, null);
			if(tableCursor.moveToFirst()) {
				setTableDescription(tableCursor.getString(tableCursor.getColumnIndex("table_descr")));
				// Column 0 is the "r._id as room" alias, the first entry of the projection above.
				setRoomId(tableCursor.getInt(0));
				setRoomDescription(tableCursor.getString(tableCursor.getColumnIndex("room_descr")));
			}
			tableCursor.close();			
		}
		
		// Count and total are computed once at load time. Later changes to the order rows are not
		// reflected until a new Conto is built.
		nItems = calcNumItems();
		totalAmount = calcBillAmount();

		// The bill is marked split when more than one open row (conto_closed=0) of the same type
		// refers to the same table. For example, two open table bills on table 12 give a count of
		// 2.
		String qry2 = "select * from conti" +
				" where conto_table_id="+getTableId() +
				" and conto_closed=0" + 
				" and conto_type="+ getType();
		c = Static.dataBase.rawQuery(qry2, null);
		if(c.getCount() > 1)
			setSplitted(true);
		c.close();
	}

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Fills the fields, resolves the description for table or desk types, and inserts the new row.
     * The locker operator is set to the creating operator, so a fresh bill starts locked by
     * whoever opened it.
     */
    private void init(int type, int tableId, String nickname, int operatorId, int clientIndex, String androidId) {
		this.nickname = nickname;
		setTableId(tableId);
		this.operatorId = operatorId;
        setLockerOperatorId(operatorId);
		this.clientIndex = clientIndex;
		setType(type);
		if(type == CONTO_TYPE_TABLE)
			setTableAndRoomDescription(TableList.getTableAndRoom(tableId)); 		
		else if(type == CONTO_TYPE_DESK)
			setTableDescription(DeskClientList.getNameById(tableId));
        this.lockedBy = androidId;
		// inserimento
		ContentValues cv = new ContentValues();
		cv.put("conto_type", type);
		cv.put("conto_table_id", tableId);
		cv.put("conto_nickname", nickname);
		cv.put("conto_operator", this.operatorId);
		cv.put("conto_client_index", this.clientIndex);
        cv.put("conto_lock", lockerOperatorId);
        cv.put("conto_locked_by", this.lockedBy);
        // The null check has to come first, because calling equals on a null lockedBy would throw.
        // No device, or this device, marks the bill as created by ATOS; any other device marks it
        // as created by a waiter.
        if(androidId == null) { // no locking device
            cv.put("conto_created_by_atos", CREATED_BY_ATOS);
        } else if(this.lockedBy.equals(Utils.getAndroidId())) { // locked by this device
            cv.put("conto_created_by_atos", CREATED_BY_ATOS);
        } else { // locked by another device
            cv.put("conto_created_by_atos", CREATED_BY_WAITER);
        }
		// contoId is assigned only here, after the insert. The WSConto notification below is built
		// from this object, so it sees the new id.
		contoId = Static.insertDB("conti", cv);
		// Only table and desk bills send the locked-table notification. Take-away and
		// virtual-table bills are stored silently.
		if(type == CONTO_TYPE_TABLE || type == CONTO_TYPE_DESK) {
            WSConto wsConto = new WSConto(this);
            wsConto.sendLockedTableNotification();
        }
	}

	/**
	 * Variant of init for bills that carry a session id and pin. The pin doubles as the nickname.
	 * Unlike the other init, it does not set the locker operator, so conto_lock receives whatever
	 * lockerOperatorId already holds.
	 */
	public void init(int type, int tableId, String session_id, String pin, int operatorId, int clientIndex, String androidId) {
	    this.nickname = pin;
		this.session_id = session_id;
		this.pin = pin;
		setTableId(tableId);
		this.operatorId = operatorId;
		this.clientIndex = clientIndex;
		setType(type);
		if(type == CONTO_TYPE_TABLE)
			setTableAndRoomDescription(TableList.getTableAndRoom(tableId));
		else if(type == CONTO_TYPE_DESK)
			setTableDescription(DeskClientList.getNameById(tableId));
        this.lockedBy = androidId;
		// inserimento
		ContentValues cv = new ContentValues();
		cv.put("conto_type", type);
		cv.put("conto_table_id", tableId);
		cv.put("conto_nickname", nickname);
		cv.put("conto_operator", this.operatorId);
		cv.put("conto_client_index", this.clientIndex);
		cv.put("conto_session_id", this.session_id);
		cv.put("conto_pin", this.pin);
		cv.put("conto_lock", lockerOperatorId);
		cv.put("conto_locked_by", this.lockedBy);
        if(androidId == null) { // no locking device
            cv.put("conto_created_by_atos", CREATED_BY_ATOS);
        } else if(this.lockedBy.equals(Utils.getAndroidId())) { // locked by this device
            cv.put("conto_created_by_atos", CREATED_BY_ATOS);
        } else { // locked by another device
            cv.put("conto_created_by_atos", CREATED_BY_WAITER);
        }
		contoId = Static.insertDB("conti", cv);
		if(type == CONTO_TYPE_TABLE || type == CONTO_TYPE_DESK) {
            WSConto wsConto = new WSConto(this);
            wsConto.sendLockedTableNotification();
        }
	}

	/**
	 * Looks up the first row with a matching session id and loads it through the id constructor.
	 * It returns null when no row matches.
	 */
	public static Conto getContoBySessionId(String session_id){
		Conto result = null;
		String QRY = "select _id from conti where conto_session_id = ?";
		int id = -1;
		Cursor c = Static.dataBase.rawQuery(QRY, new String[] {String.valueOf(session_id)});
		if(c.moveToFirst()){
			id = c.getInt(c.getColumnIndex("_id"));
		}
		c.close();

		// id stays -1 when the cursor is empty, so only a found row leads to a load.
		if(id > -1){
			result = new Conto(id);
		}
		return result;
	}

	public void setNote(String s){
		note = s;
		ContentValues cv = new ContentValues();
		cv.put("conto_note", note);
		String whereClause = "_id = "+contoId;
		Static.updateDB("conti", cv, whereClause);
	}
	
	/**
	 * A table-type bill counts as a real table only when it is not the pending sentinel. reset()
	 * sets the type to table, so this check is needed to tell the two apart.
	 */
	public boolean isRealTable() {
		return ( !isPending() && getType() == CONTO_TYPE_TABLE );
	}

	public boolean isCustomer() {
		return (getType() == CONTO_TYPE_DESK);
	}

	public boolean isTakeAway() {
		return (getType() == CONTO_TYPE_TAKEAWAY);
	}
	
	public boolean isVirtualTable() {
		return (getType() == CONTO_TYPE_VIRTUAL_TABLE);
	}

	/**
	 * A bill is treated this way whenever it has a non-empty session id, regardless of its type.
	 */
	public  boolean isTad(){
		return (session_id != null && !session_id.equals(""));
	}

	public boolean isPending() {		
		return contoId == PENDING_BILL;
	}

	/**
	 * deallocate the bill 
	 */
	public void reset() {
		// Only the id, type, table id, description and doc id are reset. Counts, totals, nickname,
		// lock and flags keep their previous values.
		contoId = PENDING_BILL;		
		setType(Conto.CONTO_TYPE_TABLE);
		setTableDescription(null);
		setTableId(0);
		contoDocId = 0;
	}
	
	@Override
	public Conto clone() {
		try {
			Conto copy = (Conto) super.clone();
			copy.tableData = (ContoTable) tableData.clone();
			return copy;
		} catch (Exception e) {
			return null;
		}
	}

	public int getNumItems() {
		return nItems;
	}
	
	/**
	 * Counts # of active items in this bill
	 * @return number of items
	 */
	public int calcNumItems() {
		// Only order rows of type 0 or 3 are counted, whereas calcBillAmount() adds many more
		// types. The ordering clause has no effect on the count.
		Cursor c = Static.dataBase.query("comanda_", 
				new String[] {"_id"},
				"comanda_conto="+contoId+" AND (comanda_type=0 OR comanda_type=3)", null,
				null, null, "comanda_phase");

		int nItems = c.getCount();
		c.close();
		
		return nItems;
	}
	
	/**
	 * Writes the in-memory nPersone to the row. Callers set the field first and then call this.
	 */
	public void updateCoperti() {
		ContentValues cv = new ContentValues();		
		cv.put("conto_npersone", nPersone);
		String whereClause = "_id = "+contoId;
		Static.updateDB("conti", cv, whereClause);
	}
	
	public void purgeTable() {
		Static.deleteDBEntry("conti", "_id = " + contoId);
		setPreconto(false);
	}
	
	/** 
	 * try to put a lock on this bill
	 * @param idOperator id of the operator requesting the lock
	 * @return true if the lock was stored on the bill
	 */
	public boolean lock(int idOperator, String androidId) {
		return setContoLocked(idOperator, androidId);
	}
	
	@Override
	public int getLockerOperatorId() {
		return lockerOperatorId;
	}
	
	/** 
	 * removes a lock on this bill, available for all operators to be changed
	 * @return true if the lock was removed from the bill
	 */
	@Override
	public boolean unlock() {
		return setContoLocked(Lockable.NO_OPERATOR_LOCK, null);
	}
	
	@Override
	public boolean isLocked() {
		return (lockerOperatorId != Lockable.NO_OPERATOR_LOCK);
	}
	
	public void setLockerOperatorId(int idOperator) {
		lockerOperatorId = idOperator;
	}
	
	/**
	 * Writes both lock columns in one update. The in-memory lockerOperatorId changes only if the
	 * row was updated, so a bill whose row is missing keeps its previous lock state.
	 */
	private boolean setContoLocked(int id, String androidId) {
		ContentValues cv = new ContentValues();		
		cv.put("conto_lock", id);
        cv.put("conto_locked_by", androidId);
		String whereClause = "_id=" + contoId;
		
		int res = Static.updateDB("conti", cv, whereClause);
		if (res == 0) {
			// not changed
			return false;
		} else {
			lockerOperatorId = id;
			return true;
		}
	}

	public void setPreconto(boolean enabled) {
		ContentValues cv = new ContentValues();		
		cv.put("conto_preconto", enabled ? 1 : 0);
		String whereClause = "_id = "+contoId;
		Static.updateDB("conti", cv, whereClause);
	}
	
	/**
	 * Only the row's conto_client_index is written; the clientIndex field is left as it is.
	 */
	public void setClientIndex(int clientIndex) {
		ContentValues cv = new ContentValues();		
		cv.put("conto_client_index", clientIndex);
		String whereClause = "_id = "+contoId;
		Static.updateDB("conti", cv, whereClause);
	}

	/** Sets the delivery phase of the orders and writes it to the bill's row. */
	public void setComandaPhase(int phase) {
		comanda_phase = phase;
		ContentValues cv = new ContentValues();
		cv.put("conto_comanda_phase", phase);
		Static.updateDB("conti", cv, "_id = "+contoId);
	}

	/** Sets the time of the last delivery and writes it to the bill's row. */
	public void setComandaPhaseTime(int time) {
		comanda_phase_time = time;
		ContentValues cv = new ContentValues();
		cv.put("conto_comanda_phase_time", time);
		Static.updateDB("conti", cv, "_id = "+contoId);
	}

	/**
	 * A bill split off for another customer of the table takes over the client index, the
	 * to-send flag and the order phase and phase time of the bill it comes from.
	 */
	public void updateStatusWhenSplitCustomer(int clientIndex, boolean togo, int comandaPhase, int comandaPhaseTime) {
		// Updates the four fields and their columns in a single row update.
		this.clientIndex = clientIndex;
		this.togo = togo;
		comanda_phase = comandaPhase;
		comanda_phase_time = comandaPhaseTime;
		ContentValues cv = new ContentValues();
		cv.put("conto_client_index", clientIndex);
		cv.put("conto_togo", togo ? 1 : 0);
		cv.put("conto_comanda_phase", comandaPhase);
		cv.put("conto_comanda_phase_time", comandaPhaseTime);
		Static.updateDB("conti", cv, "_id = "+contoId);
	}

	/**
	 * Gives this (newly created) bill the data of the original one: persons, to-send and
	 * pre-bill flags, order phase and times, note, session and pin; writes them to its row.
	 */
	public void setDatasForConto(Conto original) {
		// Copies fields only; table id, type, operator and lock stay those of this bill.
		// Everything copied is written in one update to this bill's row, so the row must already
		// exist.
		nPersone = original.nPersone;
		togo = original.togo;
		preconto = original.preconto;
		comanda_phase = original.comanda_phase;
		comanda_time = original.comanda_time;
		comanda_phase_time = original.comanda_phase_time;
		note = original.note;
		session_id = original.session_id;
		pin = original.pin;
		ContentValues cv = new ContentValues();
		cv.put("conto_npersone", nPersone);
		cv.put("conto_togo", togo ? 1 : 0);
		cv.put("conto_preconto", preconto ? 1 : 0);
		cv.put("conto_comanda_phase", comanda_phase);
		cv.put("conto_comanda_time", comanda_time);
		cv.put("conto_comanda_phase_time", comanda_phase_time);
		cv.put("conto_note", note);
		cv.put("conto_session_id", session_id);
		cv.put("conto_pin", pin);
		Static.updateDB("conti", cv, "_id = "+contoId);
	}

	/**
	 * Refreshes every bill that ListaConti returns for the table. A bill with no order rows may be
	 * deleted along the way.
	 */
	public static void updateContiTavolo(int tableNumber) {
		ListaConti lci = new ListaConti(tableNumber);
		for(int i=0; i<lci.size(); i++) {
			lci.get(i).updateContoStatus(false);
		}
	}
	/**
	 * Aggiorna lo status dei conti del tavolo del tipo indicato
	 */
	public static void updateContiTavolo(int tableNumber, int type) {
		ListaConti lci = new ListaConti(tableNumber, type);
		for(int i=0; i<lci.size(); i++) {
			lci.get(i).updateContoStatus(false);
		}
	}
	/**
	 * Sblocca i conti di tipo tavolo associati al tavolo
	 */
	public static boolean unlockContiTavolo(int tableNumber) {
		return unlockContiTavolo(tableNumber, CONTO_TYPE_TABLE);
	}
	
	/**
	 * Returns true when the given id differs from this bill's operator.
	 */
	public boolean isTheSameOperator(int operatorId){
		if(operatorId != this.operatorId)
			return true;
		else return false;
	}

	/**
	 * Tries to unlock every bill of the given type on the table, and reports true if at least one
	 * row was actually updated.
	 */
	public static boolean unlockContiTavolo(int tableNumber, int type) {
		ListaConti lci = new ListaConti(tableNumber, type);
		boolean changed = false;
		for(int i=0; i<lci.size(); i++) {
			if(lci.get(i).unlock())
				changed = true;	
		}
		return changed;
	}
	
	/** 
	 * Aggiorna lo status del conto <br>
	 * Cancella i conti senza comande
	 */
	public void updateContoStatus(boolean contoDeleted) {
		Cursor c;
		if(!contoDeleted) {
			String qry = "SELECT count(_id) FROM comanda_ WHERE comanda_conto = "+contoId;
			c = Static.dataBase.rawQuery(qry, null);
			if(c.moveToFirst()) {
				// An empty bill without a pin is deleted, and the table's split flag is recomputed
				// before returning. Bills with a pin are kept even when they have no orders.
				if (c.getInt(0) == 0 && pin == null) {
					purgeTable();
					c.close();
					checkSplit();
					return;
				}
			}
			c.close();
		}

		int consegna = 0;
		// Any order row whose comanda_sent is not 2 makes the to-send flag 1.
		String qry = "SELECT comanda_conto FROM comanda_ WHERE comanda_conto = "+contoId+" AND comanda_sent != 2";
		c = Static.dataBase.rawQuery(qry, null);
		if (c.getCount()>0)
			consegna = 1; // Ci sono comande da inviare in cucina
		c.close();
		
		int statoConsegna = 0;
		int tempoConsegna = 0;
		// The phase and phase time are the maxima over rows with comanda_sent = 2. The aggregate
		// yields a single row; with no such rows, the fields keep the 0 they were initialised to
		// only if the cursor is empty.
		String qry2 = "SELECT  max(comanda_phase), max(comanda_phase_time) FROM comanda_ WHERE comanda_conto = "+contoId+" AND comanda_sent = 2 ORDER BY comanda_phase";
		c = Static.dataBase.rawQuery(qry2, null);
		if (c.getCount()>0) {
			c.moveToLast();
			statoConsegna = c.getInt(0);
			tempoConsegna = c.getInt(1);
		}
		c.close();
		
		checkSplit();
				
		ContentValues cv = new ContentValues();		
		cv.put("conto_togo", consegna);
		cv.put("conto_comanda_phase", statoConsegna);
		cv.put("conto_comanda_phase_time", tempoConsegna);
		// The closing flag comes from isTavoloInChiusura() and is stored as a boolean value.
		cv.put("conto_in_chiusura", isTavoloInChiusura());
		String whereClause = "_id = "+contoId;
		Static.updateDB("conti", cv, whereClause);
		cv.clear();
	}

	/**
	 * Counts type-0 rows in "conti_" for this bill's table id and sets tavolo.table_split to 1
	 * when there are at least two, else 0. Example: bills "A" and "B" on table 7 give 2, so table
	 * 7 is flagged as split.
	 */
	private void checkSplit() {
		String qry = "SELECT count(conto_table_id) as count" +
				" FROM conti_" +
				" WHERE conto_type=0" +
				" AND conto_table_id=" + getTableId();
		Cursor c = Static.dataBase.rawQuery(qry, null);
		boolean split = false;
		if(c.moveToFirst() && c.getInt(c.getColumnIndex("count")) > 1) 
			split = true;
		c.close();
		
		ContentValues cv = new ContentValues();		
		cv.put("table_split", split ? 1 : 0);
		String whereClause = "_id = "+ getTableId();
		Static.updateDB("tavolo", cv, whereClause);
	}
	
	/**
	 * True as soon as one sent order row (comanda_sent = 2) of this bill references a product with
	 * product_closure_item = 1.
	 */
	private boolean isTavoloInChiusura() {
		String qry = "SELECT count(*) FROM comanda_, product as p WHERE comanda_conto = "+contoId+" AND comanda_product = p._id AND "+
					" p.product_closure_item = 1" +
					" AND comanda_sent = 2 ";
		Cursor c = Static.dataBase.rawQuery(qry, null);
		boolean result = false;
		if(c.moveToFirst()) {
			if (c.getInt(0)>0) {
				result = true;
			}
		}
		c.close();
		return result;
	}

	public int getTableId() {
		return tableData.tableId;
	}

	public int getRoomId() {
		return tableData.roomId;
	}
	
	public void setTableId(int tableId) {
		tableData.tableId = tableId;
	}
	
	public void setRoomId(int roomId) {
		tableData.roomId = roomId;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * A split real table shows the table description followed by the nickname, for example "12/B".
	 * Any other bill shows the bare description.
	 */
	public String getTableDescription() {
		if(isSplitted() && isRealTable())
			return tableData.tableDescr+"/"+nickname;
		return tableData.tableDescr;
	}

	public void setTableDescription(String tableDescr) {
		tableData.tableDescr = tableDescr;
	}

	/**
	 * Takes the table description, room id and room description from one TableList lookup.
	 */
	public void setTableAndRoomDescription(TableList.TableAndRoom tableAndRoom) {
		tableData.tableDescr = tableAndRoom.tableDesc;
		tableData.roomId = tableAndRoom.roomId;
		tableData.roomDescr = tableAndRoom.roomDesc;
	}

	public String getRoomDescription() {
		return tableData.roomDescr;
	}

	public void setRoomDescription(String roomDescr) {
		tableData.roomDescr = roomDescr;
	}

	public boolean isSplitted() {
		return tableData.split;
	}
	
	public void setSplitted(boolean split) {
		tableData.split = split;
	}
	
	/**
	 * Cancella i prodotti da inviare/stampare sul conto attuale
	 */
	public void cleanAccount() {
		// Deletes every "comanda" row of this bill, whatever its sent state.
		Static.deleteDBEntry("comanda", "comanda_conto="+contoId);
	}

	/**
	 * Cancella i prodotti da inviare/stampare sul Pending Conto
	 */
	public static void cleanPending() {
		// The same deletion for rows attached to the pending sentinel id.
		Static.deleteDBEntry("comanda", "comanda_conto="+PENDING_BILL);
	}

	/**
	 * rende non stampabile tutti i prodotti sul conto
	 */
	public void setItemsAsPrinted() {
		// Only rows still at comanda_sent = 0 move to 2 and are marked saved. Their phase time
		// becomes the current epoch time in seconds, truncated to int.
		ContentValues cv = new ContentValues();		
		cv.put("comanda_sent", 2);
		cv.put("comanda_saved", 1);
		int time = (int)(System.currentTimeMillis()/1000);
		cv.put("comanda_phase_time", time);
		String whereClause = "comanda_conto = "+contoId+" AND comanda_sent = 0";
		Static.updateDB("comanda", cv, whereClause);		
	}
	
	/**
	 * Sets comanda_sent to 1 on every row of the bill, including rows already at 2.
	 */
	public void setItemsAsToBePrinted() {
		ContentValues cv = new ContentValues();		
		cv.put("comanda_sent", 1);
	
		String whereClause = "comanda_conto = "+contoId;
		Static.updateDB("comanda", cv, whereClause);		
	}
	
	/**
	 * Returns the total cached at load time, not a fresh calculation.
	 */
	public double getBillAmount() {
		return totalAmount;
	}

	public double calcBillAmount() {	
		return calcBillAmount(false);
	}
	
	/**
	 * Calcola il totale del conto. I menu' sono contati una volta sola
	 * indipendentemente quanti prodotti del menu' sono presenti sul conto
	 */
	private double calcBillAmount(boolean escludiScontiMaggiorazioni) {
		String qry = "select * from comanda_ where comanda_conto = " + contoId;
		float prdAmount = 0;
		float varianteImporto = 0;
		// lista degli id di tutte le comande del conto, per leggerne le varianti
		ArrayList<Integer> maggSconti = new ArrayList<Integer>();

		// serve per evitare di contare più volte lo stesso Menu', in quanto può contenere più di un prodotto
		ArrayList<String> idMenuContati = new ArrayList<String>();
		String idMenuString;
		
		Cursor c = Static.dataBase.rawQuery(qry, null);
		while(c.moveToNext()) {
			maggSconti.add(c.getInt(c.getColumnIndex("_id")));
			float itemPrice = c.getFloat(c.getColumnIndex("comanda_cost"));

            // The fractional-sale field is split on '|'. The first field acts as a multiplier and
            // the second as a flag; the price is scaled and rounded to cents only when that flag
            // is nonzero. Example: a cost of 3.00 with "0.333|1" gives round(99.9)/100 = 1.00.
            String sMultiple = c.getString(c.getColumnIndex("comanda_fractional_sale"));
			float multiple = 1.0f;
			int permutation = 0;
			if (sMultiple != null) {
				String s[] = sMultiple.split("\\|");
				Splitter frac = new Splitter(s);
				multiple = frac.getFloat(0, 1);
				permutation = frac.getInt(1, 0);
			}
			if (permutation != 0)
				itemPrice = Math.round(itemPrice * multiple * 100f) / 100f;
			
			idMenuString = c.getString(c.getColumnIndex("comanda_menu_id"));
			// The first row of a menu adds that menu's price from the column chosen by
			// comanda_listino: values 1 to 4 select menu_price_1 to menu_price_4, and anything
			// else falls back to menu_price_1. Later rows of the same menu add nothing, and the
			// continue statement skips the type switch for all menu rows.
			if(idMenuString != null && idMenuString.length() != 0) {
				if(!idMenuContati.contains(idMenuString)) {
					idMenuContati.add(idMenuString);
					String idMenu = c.getString(c.getColumnIndex("comanda_menu_type"));
					int listino = c.getInt(c.getColumnIndex("comanda_listino"));
					String qryMenu = "select * from menu where _id = '"+idMenu+"'";
					Cursor cMenu = Static.dataBase.rawQuery(qryMenu, null);
					float price = 0;
					while(cMenu.moveToNext()) {
						if (listino == 1)
							price = cMenu.getFloat(cMenu.getColumnIndex("menu_price_1"));
						else if (listino == 2)
							price = cMenu.getFloat(cMenu.getColumnIndex("menu_price_2"));
						else if (listino == 3)
							price = cMenu.getFloat(cMenu.getColumnIndex("menu_price_3"));
						else if (listino == 4)
							price = cMenu.getFloat(cMenu.getColumnIndex("menu_price_4"));
						else
							price = cMenu.getFloat(cMenu.getColumnIndex("menu_price_1"));
					}
					cMenu.close();
					prdAmount += price;
				}
				continue;
			}
			
			// The listed type codes add the cost. Codes 5, 11 and 17 add it, and code 7 subtracts
			// it, only when sign adjustments are not excluded. Codes 8 and 10 always subtract, and
			// every other code is ignored. Example: items of 10 and 5 plus a type-8 row of 2 give
			// 13.
			switch(c.getInt(c.getColumnIndex("comanda_type"))) {
			case 0:
			case 3:
			case 12:
			case 14:
			case 18:
			case 19:
			case 20:
			case 21:
			case 23:
			case 24:
				prdAmount += itemPrice;
				break;
			case 5:
			case 11:
			case 17:
				if(!escludiScontiMaggiorazioni)
					prdAmount += itemPrice;
				break;
			case 7:
				if(!escludiScontiMaggiorazioni)
					prdAmount -= itemPrice;
				break;
			case 8:
			case 10:
				prdAmount -= itemPrice;
				break;		
			}
		}
		c.close();
		
		// Aggiungi il costo delle varianti
		String qry2 = "select * from comanda_variant where comanda_variant_comanda in(";
		for(int i=0; i<maggSconti.size(); i++) {
			if (i>0)
				qry2 = qry2 + "," + maggSconti.get(i); 
			else
				qry2 = qry2 + maggSconti.get(i);
		}
		qry2 = qry2 + ")";
		Cursor variantCursor = Static.dataBase.rawQuery(qry2, null);
		while(variantCursor.moveToNext()) {
			int type = variantCursor.getInt(variantCursor.getColumnIndex("comanda_variant_type"));
			float price = variantCursor.getFloat(variantCursor.getColumnIndex("comanda_variant_cost"));
			// Variant types 1 and 2 add their cost, type 0 subtracts it, and other types are
			// ignored. Continuing the example, a type-1 variant of 0.50 turns 13 into 13.50.
			switch(type){
			case 1:
			case 2:
				varianteImporto += price;
				break;
			case 0: 
				varianteImporto -= price;
			}
		}
		variantCursor.close();
		prdAmount += varianteImporto;
		
		return prdAmount;
	}

	/**
	 * The room is appended only for table bills when more than one room exists. The pending bill
	 * always shows "frontend", yet the person count is still appended, as in "frontend (4 "
	 * followed by the coperti text and ")".
	 */
	public String getTavoloLogString(Context context) {
		String s = "";
		RoomList rl = new RoomList();
		s = getTableDescription();
		if (getType() == Conto.CONTO_TYPE_TABLE && rl.size() > 1){
			String r = getRoomDescription();
			if (r != null)
				s += " - " + r; 
		}
		if(isPending())
			s = "frontend";
		if (nPersone > 0){
			s += " " + "(" + nPersone +" "+ context.getString(R.string.coperti) +")";
		}
		return s;
	}

	/**
	 * Same room rule as the log string, but it also applies to virtual tables and has no pending
	 * or person-count handling.
	 */
	public String getNomeConto() {
		String nomeConto = getTableDescription();
		if(getType() == Conto.CONTO_TYPE_TABLE || getType() == Conto.CONTO_TYPE_VIRTUAL_TABLE) {
			RoomList rl = new RoomList();
			if(rl.size()>1) {
				String r = getRoomDescription();
				if (r != null)
				nomeConto += " - " + r; 
			}
		}
		return nomeConto;
	} 
	
	public void setPartiallyPaid() {
		partiallyPaid = true;
	}
	
	/**
	 * Writes only the row; the contoDocId field keeps its value.
	 */
	public void setDocId(long docId) {
		ContentValues cv = new ContentValues();		
		cv.put("conto_doc_id", docId);
		String whereClause = "_id="+ contoId;
		Static.updateDB("conti", cv, whereClause);
	}
	
	/**
	 * @return true if the bill row was updated
	 */
	public boolean setClosed(int docId) {
		ContentValues cv = new ContentValues();		
		cv.put("conto_closed", docId);
		String whereClause = "_id="+ contoId;
		return Static.updateDB("conti", cv, whereClause) > 0;
	}
	
	/**
	 * Clears both the closed marker and the doc id, which makes the row count as open again for
	 * the split check.
	 */
	public void reopen() {
		ContentValues cv = new ContentValues();		
		cv.put("conto_closed", 0);
		cv.put("conto_doc_id", 0); 
		String whereClause = "_id="+ contoId;
		Static.updateDB("conti", cv, whereClause);
	}
	
	/**
	 * Uses the cached count and total, for example "3 PZ." followed by CRLF and the formatted
	 * price with currency.
	 */
	public String getQuantityAndAmount() {
		return nItems+" PZ.\r\n"+Utils.formatPriceWithCurrency(totalAmount);
	}

	public String getQuantity() {
		return nItems+" PZ.";
	}
	public String getAmount() {
		return Utils.formatPrice(totalAmount);
	}
	
	/**
	 * An inner, non-static class, so a clone of it keeps the original Conto as its enclosing
	 * instance. None of its members uses that reference.
	 */
	public class ContoTable implements Serializable, Cloneable {
		private static final long serialVersionUID = 1L;

		public int tableId = 0;				// id corretto sia per i tav normali sia per i plus
		public String tableDescr = null;
		public int roomId = 0;
		public String roomDescr = null;
		public boolean split = false;
		public int lockedBy = -1;
		
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}		
	}

    public String getLockedBy() {
        return lockedBy;
    }

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    /**
     * A busy table overrides everything else. Otherwise the later checks win: to-send or served,
     * then closing, then pre-bill printed. For example, togo and preconto both true give
     * prebill_printed.
     */
    public String getContoStateString(Context context, boolean occupato) {
        String state = "";

        if(occupato) {
            state = context.getString(R.string.occupato);
        } else {
            if (togo)
                state = context.getString(R.string.togo);
            else
                state = context.getString(R.string.served);

            if (inChiusura) {
                state = context.getString(R.string.in_chiusura);
            }

            if (preconto) {
                state = context.getString(R.string.prebill_printed);
            }
        }

        return state;
    }
}
