/*
 * Static helpers over the local tables turni, operazioni_borsellino and sintesi_conti, with a few
 * calls routed through ServerAccountsAPIClient. A turni row stays open while turni_chiusura_turno
 * is NULL, and every open-shift query here tests that column. Wallet operations are
 * operazioni_borsellino rows that carry a shift id and one of the four type constants; balances
 * are built by subtracting VERSAMENTO_CASSA and adding every other type. sintesi_conti rows keep
 * ordered totals per conto, shift and client index, and can also carry a document id;
 * getShiftCommissions combines these totals in one of three modes. All local reads and writes go
 * through the shared Static.dataBase.
 */
package com.ixvibex.pos.shifts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.stats.ShiftsReportFragment;
import com.ixvibex.pos.stats.ShiftsReportFragment.OpenConto;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Holds only static members and nested types, so no state lives in the class itself.
 */
public class Shifts {
	
/**
 * Values stored in operazioni_borsellino_tipo. getLastWallet and getRealOpenValue subtract only
 * VERSAMENTO_CASSA and add the other three; getWalletOperationPrint uses the same signs.
 */
public static final int PRELIEVO_CASSA = 0;
public static final int VERSAMENTO_CASSA = 1;
public static final int TRASFERIMENTO_BORSELLINO = 2;
public static final int INCASSO_CONTANTI = 3;

/**
 * Commission modes read from PREF_SHIFTS_COMMISSIONS by getShiftCommissions; a clientServer call
 * forces COMMISSION_ON_ORDERS whatever the preference holds.
 */
public static final int COMMISSION_ON_SERVICE_CHARGE = 0;
public static final int COMMISSION_ON_ORDERS = 1;
public static final int COMMISSION_ON_SALES = 2;

/**
 * Filter sentinels for the recap queries. CONTO_NONE, cast to int, is also written as
 * sintesi_conti_idconto by addDocumentToBillRecap, so it tags real rows in the table. CONTO_ANY
 * only removes the conto filter.
 */
final static long CONTO_NONE = -1 ;
final static long CONTO_ANY = -2 ;
/**
 * SHIFT_NONE makes getBillRecap and getDocumentRecap sum across every shift instead of one.
 */
final static int SHIFT_NONE= -1 ;
final static int SHIFT_ANY = -2 ;

/**
 * Single-method callbacks that the server-backed variants below invoke with their result.
 */
public interface IntegerCallbackInterface { public void onIntReturn(int i); }
public interface DoubleCallbackInterface { public void onDoubleReturn(double d); }
public interface BooleanCallbackInterface { public void onBooleanReturn(boolean b); }
public interface StringCallbackInterface { public void onStringReturn(String s); }
public interface ShiftCallbackInterface { public void onShiftReturn(Shift s); }

/**
 * True only when the POS-group shifts preference equals 1 (a missing value counts as 0) and the
 * VerticalsManager singleton reports "_SHI" active; both conditions must hold.
 */
public static boolean isActivated() 
{
	//VerticalsManager singleton
	if (PosPreferences.Pref.getInteger( PosPreferences.PREFERENCE_GROUP_POS,  PosPreferences.PREF_SHIFTS, 0)==1 
	   && VerticalsManager.getInstance().isActive("_SHI")) {
		return true;
	}
	return false; 
}

//==============================================================================================

static public int openShift (final int shiftOperator, final int openerOperator, final double openValue)
{
	// Looks for an open shift of shiftOperator, so a second open row for the same operator is
	// never inserted by this method.
	Cursor c = Static.dataBase.rawQuery("SELECT _id FROM turni WHERE " +
			"turni_operatore = "+shiftOperator+" AND " +
			"turni_chiusura_turno IS NULL", null);
	// -1 covers both an already open shift and an insert returning -1; otherwise the new row id is
	// narrowed to int.
	int ret = -1; // by default error
	if (!c.moveToFirst()) { // turno non esistente
		ContentValues values = new ContentValues();
		values.put("turni_operatore",shiftOperator);
		values.put("turni_apertura_turno", openerOperator);

		// Start time is stored in seconds since the epoch, not milliseconds.
		values.put("turni_data_inizio",System.currentTimeMillis()/1000);
		values.put("turni_valore_inizio", openValue);

		// insertOrThrow sits outside any try, so a database error propagates to the caller.
		long _id = Static.dataBase.insertOrThrow("turni", null, values);
	    if (_id != -1) 
	    	ret = (int)_id;
	}
	c.close();
    return ret;
}

/**
 * Closing writes the closing operator into turni_chiusura_turno, the column every open-shift query
 * tests for NULL, so afterwards isInShiftOperator turns false and openShift may insert a new row
 * for that operator.
 */
static public int closeShift (final int shiftId, final int closenerOperator, final double closeValue)
{
	Cursor c = Static.dataBase.rawQuery("SELECT _id FROM turni WHERE " +
			"_id = "+shiftId, null);
	// Returns the updated row count: 1 on success, 0 when the id is missing or the update throws
	// (the exception is printed and swallowed).
	int ret = 0; // by default error
	if (c.moveToFirst()) { // turno esistente altrimenti non faccio niente
		ContentValues values = new ContentValues();
		values.put("turni_chiusura_turno", closenerOperator);
		values.put("turni_data_fine",System.currentTimeMillis()/1000);
		values.put("turni_valore_fine", closeValue);
		
		try {
	        ret = Static.dataBase.update("turni", values, "_id = "+shiftId, null);
       } catch (Exception e) {
   		e.printStackTrace();
        }
	}
	c.close();
    return ret;
}

/**
 * Inserts one wallet operation locally and returns its row id, or -1 when the insert fails or
 * throws. operationDate is stored as given; the callback overload below divides it by 1000 before
 * sending.
 */
static public int addWalletOperation (final int operationType, final double value, 
		                              final long operationDate, final int shiftId, final int operatorId)
{
	ContentValues values = new ContentValues();
	values.put("operazioni_borsellino_tipo", operationType);
	values.put("operazioni_borsellino_valore",value);
	values.put("operazioni_borsellino_data",operationDate);
	values.put("operazioni_borsellino_idturno", shiftId);
	values.put("operazioni_borsellino_idoperatore", operatorId);
	int ret = -1;
    try {
        long _id = Static.dataBase.insertOrThrow("operazioni_borsellino", null, values);
        if (_id != -1) 
            ret = (int)_id;
   	} catch (Exception e) {
   		e.printStackTrace();
    }
	return ret;
}

/**
 * Same open-shift test as openShift: a turni row for the operator with no closing operator.
 */
static public boolean isInShiftOperator(final int operatorId)
{
	Cursor c = Static.dataBase.rawQuery("SELECT _id FROM turni WHERE " +
			"turni_operatore = "+operatorId+" AND " +
			"turni_chiusura_turno IS NULL", null);
	boolean ret = false;
	if (c.moveToFirst()) 
		ret = true;
	c.close();
	return ret;	
}

/**
 * Maps the first open turni row of the operator to a Shift, or returns null when none is open. On
 * an open row turni_data_fine, turni_chiusura_turno and turni_valore_fine are NULL, which the
 * Android SQLite cursor reads back as 0.
 */
static public Shift getCurrentShift(final int operatorId)
{
	Shift ret = null;

	Cursor c = Static.dataBase.rawQuery("SELECT * FROM turni WHERE " +
			"turni_operatore = "+operatorId+" AND " +
			"turni_chiusura_turno IS NULL", null);
	if (c.moveToFirst()) {
		ret = new Shift();
		ret.id = c.getInt(c.getColumnIndex("_id"));
		ret.shiftOperator = c.getInt(c.getColumnIndex("turni_operatore"));
		ret.startingTime = c.getLong(c.getColumnIndex("turni_data_inizio"));
		ret.endingTime = c.getLong(c.getColumnIndex("turni_data_fine"));
		ret.openerOperator = c.getInt(c.getColumnIndex("turni_apertura_turno"));
		ret.closenerOperator= c.getInt(c.getColumnIndex("turni_chiusura_turno"));
		ret.openValue = c.getDouble(c.getColumnIndex("turni_valore_inizio"));
		ret.closeValue = c.getDouble(c.getColumnIndex("turni_valore_fine"));
	}
	c.close();
	return ret;
}

/**
 * Lists every open shift of all operators, with operatorName filled from the operator table; the
 * inner join leaves out open shifts whose operator row is missing. An empty list, not null, is
 * returned when none is open.
 */
static public ArrayList<Shift> getCurrentShifts()
{
	ArrayList<Shift> ret = new ArrayList<Shift>();
	Cursor c = Static.dataBase.rawQuery("SELECT turni.*, operator_name FROM turni INNER JOIN operator ON turni.turni_operatore = operator._id WHERE turni_chiusura_turno IS NULL", 
			null);
	while (c.moveToNext()) {
		Shift shift = new Shift();
		shift.id = c.getInt(c.getColumnIndex("_id"));
		shift.shiftOperator = c.getInt(c.getColumnIndex("turni_operatore"));
		shift.startingTime = c.getLong(c.getColumnIndex("turni_data_inizio"));
		shift.endingTime = c.getLong(c.getColumnIndex("turni_data_fine"));
		shift.openerOperator = c.getInt(c.getColumnIndex("turni_apertura_turno"));
		shift.closenerOperator= c.getInt(c.getColumnIndex("turni_chiusura_turno"));
		shift.openValue = c.getDouble(c.getColumnIndex("turni_valore_inizio"));
		shift.closeValue = c.getDouble(c.getColumnIndex("turni_valore_fine"));
		shift.operatorName = c.getString(c.getColumnIndex("operator_name"));
		ret.add(shift);
	}
	c.close();
	return ret;
}


/**
 * Sums operazioni_borsellino_valore of one type within one shift, adding values as stored; 0 when
 * no row matches.
 */
static public double getTotalOperationShift (final int shiftId, int type)
{
	Cursor c = Static.dataBase.rawQuery("SELECT * FROM operazioni_borsellino WHERE " +
			"operazioni_borsellino_idturno = "+shiftId+" AND "+"operazioni_borsellino_tipo = "+type, null);
	double ret = 0;
	if (c.moveToFirst()) {
        do {        	
        	ret += c.getDouble(c.getColumnIndex("operazioni_borsellino_valore"));
		} while (c.moveToNext());
	}
	c.close();

    return ret;
}

/**
 * Each wrapper fixes the type, e.g. getTotalWithdrawShift(7) sums the PRELIEVO_CASSA rows of shift
 * 7.
 */
static public double getTotalWithdrawShift (final int shiftId)
{
	return getTotalOperationShift (shiftId, Shifts.PRELIEVO_CASSA);
}

static public double getTotalDepositShift (final int shiftId)
{
	return getTotalOperationShift (shiftId, Shifts.VERSAMENTO_CASSA);	
}

static public double getTotalPaymentsShift (final int shiftId)
{
	return getTotalOperationShift (shiftId, Shifts.INCASSO_CONTANTI);	
}

static public double getTotalWalletTransfertShift (final int shiftId)
{
	return getTotalOperationShift (shiftId, Shifts.TRASFERIMENTO_BORSELLINO);	
}

static public double getLastWallet(final int operatorId)
{
	// Joins operations to the operator's shifts that have no turni_data_fine, newest shift id
	// first, so the first row names the latest such shift; 0 when there are none.
	double ret = 0;	
	// select the wallet from the last shift
	Cursor c = Static.dataBase.rawQuery("SELECT * FROM operazioni_borsellino INNER JOIN turni ON operazioni_borsellino.operazioni_borsellino_idturno = turni._id WHERE " +
			"turni_operatore = "+operatorId+" AND turni_data_fine IS NULL  ORDER BY operazioni_borsellino_idturno DESC,operazioni_borsellino_data DESC", null);

	if (c.moveToFirst()) {
		// The ORDER BY groups rows by shift, so the loop stops at the first row of an older shift.
		int shiftId = c.getInt(c.getColumnIndex("operazioni_borsellino_idturno"));
        do {
        	// skip the other shifts
        	if (c.getInt(c.getColumnIndex("operazioni_borsellino_idturno")) != shiftId)
        		break;        	
        	// E.g. a withdrawal of 50, a transfer of 20 and a deposit of 30 give 50 + 20 - 30 =
        	// 40.
        	if (c.getInt(c.getColumnIndex("operazioni_borsellino_tipo")) == Shifts.VERSAMENTO_CASSA) 
        		ret -= c.getDouble(c.getColumnIndex("operazioni_borsellino_valore"));
        	else
        		ret += c.getDouble(c.getColumnIndex("operazioni_borsellino_valore"));
		} while (c.moveToNext());
	}
	c.close();
	return ret;
}

//************************************************************************************************************


static public Shift getShift (final int shiftId)
{

	// Same mapping as getCurrentShift but by primary key, so closed shifts are found too; null
	// when no row has that id.
	Cursor c = Static.dataBase.rawQuery("SELECT * FROM turni WHERE _id = "+shiftId, null);
	Shift ret = null;
	if (c.moveToFirst()) {
		ret = new Shift();
		ret.id = c.getInt(c.getColumnIndex("_id"));
		ret.shiftOperator = c.getInt(c.getColumnIndex("turni_operatore"));
		ret.startingTime = c.getLong(c.getColumnIndex("turni_data_inizio"));
		ret.endingTime = c.getLong(c.getColumnIndex("turni_data_fine"));
		ret.openerOperator = c.getInt(c.getColumnIndex("turni_apertura_turno"));
		ret.closenerOperator= c.getInt(c.getColumnIndex("turni_chiusura_turno"));
		ret.openValue = c.getDouble(c.getColumnIndex("turni_valore_inizio"));
		ret.closeValue = c.getDouble(c.getColumnIndex("turni_valore_fine"));
	}

	c.close();
	return ret;
}


/**
 * Plain holder filled by the readers above; times are the seconds values stored in turni, and
 * among the local readers only getCurrentShifts sets operatorName.
 */
static public class Shift
{
	public int id;
	public int shiftOperator;
	public long startingTime;
	public int openerOperator;  //forse null
	public double openValue;
	public long endingTime;
	public int closenerOperator;  //forse null
	public double closeValue;
	public String operatorName = null;
}

/**
 * Keeps one sintesi_conti row per (conto, shift, client index) and adds billTotal to its
 * sintesi_conti_totale_ordinato; the first call for a triple inserts with billTotal as the
 * starting total. E.g. calls with 12.5 then 7.5 for the same triple leave one row holding 20.
 */
static public void updateBillRecap(final long contoId, final int shiftId, final double billTotal, final int clientIndex)
{
    Cursor c = Static.dataBase.rawQuery("SELECT * FROM sintesi_conti WHERE " +
            "sintesi_conti_idconto = "+contoId+" AND "+
            "sintesi_conti_idturno = "+shiftId+" AND "+
            "sintesi_conti_idclient = "+clientIndex, null);
    if (c.moveToFirst()) { // sintesi conto per lo stesso turno
        // read the old total
        double oldTotal = c.getDouble(c.getColumnIndex("sintesi_conti_totale_ordinato"));

        ContentValues values = new ContentValues();
        values.put("sintesi_conti_totale_ordinato",oldTotal + billTotal);
        // Only the first matching row is updated, by its _id.
        Static.dataBase.update("sintesi_conti", values, "_id = "+c.getInt(c.getColumnIndex("_id")), null);
    }
    else
    {
        ContentValues values = new ContentValues();
        values.put("sintesi_conti_totale_ordinato",billTotal);
        values.put("sintesi_conti_idconto", contoId);
        values.put("sintesi_conti_idturno",shiftId);
        values.put("sintesi_conti_idclient",clientIndex);
        try {
            // Insert errors are printed and swallowed here.
            Static.dataBase.insertOrThrow("sintesi_conti", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    c.close();
}

/**
 * Splits on the conto kind. For a real table, customer or take-away conto, the document id is
 * written on the first sintesi_conti row of that conto, whatever its shift or client index, and
 * totals stay as they are. Otherwise a new row is inserted under CONTO_NONE in the operator's open
 * shift, with the document total as ordered amount; when no shift is open nothing is recorded.
 */
static public void addDocumentToBillRecap(final int contoId, final int operatorId, final long docId, final double totale_documento, final int clientIndex)
{
	Conto conto = new Conto(contoId);
	if (conto.isRealTable() || conto.isCustomer() || conto.isTakeAway()) {
		Cursor c = Static.dataBase.rawQuery("SELECT _id FROM sintesi_conti WHERE " +
				"sintesi_conti_idconto = "+conto.contoId, null);
		// On a fresh cursor moveToNext lands on the first row, so at most one row gets the
		// document id.
		if (c.moveToNext())
		{
			ContentValues values = new ContentValues();
			values.put("sintesi_conti_iddocumento", docId);
			Static.dataBase.update("sintesi_conti", values, "_id = "+c.getInt(c.getColumnIndex("_id")), null);
		}
		c.close();
	} else {
		Shift shift = getCurrentShift(operatorId);
		// no open shifts
		if (shift == null)
			return;		
		ContentValues values = new ContentValues();
		values.put("sintesi_conti_idconto", (int) CONTO_NONE);
		values.put("sintesi_conti_idclient",clientIndex);		
		values.put("sintesi_conti_idturno", shift.id);
		values.put("sintesi_conti_iddocumento", docId);
		values.put("sintesi_conti_totale_ordinato",totale_documento);
		Static.dataBase.insertOrThrow("sintesi_conti", null, values);
	}
}

/**
 * A voided document no longer counts in the shift: the recap rows that carry it are removed.
 */
static public void deleteBillRecapFromDocument(long docId)
{
	// Matches across every shift and client index, so no commission sum sees the document
	// afterwards.
	Static.dataBase.delete("sintesi_conti", "sintesi_conti_iddocumento = ?", new String[]{String.valueOf(docId)});
}

static public void deleteBillRecap(long contoId)
{
    // Delegates to the server client with this device's Configs.clientIndex; no local row is
    // touched here.
    new ServerAccountsAPIClient(PosApplication.getInstance()).deleteBillRecap(contoId, Configs.clientIndex);
}

// open value of the shift isn't the real one. adjust it with the operations
// that comunicate wallet changes
static public double getRealOpenValue(final int shiftId)
{
	// get the open date
	Cursor c = Static.dataBase.rawQuery("SELECT turni_data_inizio FROM turni WHERE _id = "+shiftId, null);
	// The open date is read as int seconds; when the shift id is missing it stays 0 and only
	// operations dated at or before 0 are counted.
	int openDate = 0;
	if (c.moveToFirst())
		openDate = c.getInt(c.getColumnIndex("turni_data_inizio"));	
	c.close();

	// get all operations up to the start of the shift
	Cursor operations = Static.dataBase.rawQuery("SELECT * FROM operazioni_borsellino WHERE " +
			"operazioni_borsellino_idturno = "+shiftId+" AND "+"operazioni_borsellino_data <= "+openDate, null);
	double ret = 0;
	if (operations.moveToFirst()) {
        do {        	
        	// Same sign rule as getLastWallet: e.g. a transfer of 100 dated at the opening instant
        	// and an earlier deposit of 30 give 70.
        	if (operations.getInt(operations.getColumnIndex("operazioni_borsellino_tipo")) == Shifts.VERSAMENTO_CASSA)
        		ret -= operations.getDouble(operations.getColumnIndex("operazioni_borsellino_valore"));
        	else
        		ret += operations.getDouble(operations.getColumnIndex("operazioni_borsellino_valore"));
		} while (operations.moveToNext());
	}
	operations.close();
	return ret;
}

/**
 * SHIFT_NONE sums this conto's recap rows over every shift, the denominator used to share a bill
 * between shifts.
 */
static public double getBillRecapForEveryShift(final long contoId, final long clientIndex)
{
	return getBillRecap(contoId, Shifts.SHIFT_NONE, clientIndex);
}

static public double getBillRecapAll(final int shiftId, final long clientIndex)
{
	// CONTO_ANY sums every recap row of the shift for the client, conto rows and CONTO_NONE rows
	// alike.
	return getBillRecap(Shifts.CONTO_ANY, shiftId, clientIndex);
}

static public double getBillRecapForFrontEndAndTakeAway(final int shiftId, final long clientIndex)
{
    // Sums only rows stored under CONTO_NONE, which addDocumentToBillRecap writes for documents
    // without a real table, customer or take-away conto.
    return getBillRecap(Shifts.CONTO_NONE, shiftId, clientIndex);
}

static public double getDocumentRecapForEveryShift(final int docId, final long clientIndex)
{
    // Document total over every shift, the denominator used in COMMISSION_ON_SALES.
    return getDocumentRecap(docId, Shifts.SHIFT_NONE, clientIndex);
}


/**
 * Builds the filter step by step: client index always, conto unless CONTO_ANY, shift unless
 * SHIFT_NONE, then sums sintesi_conti_totale_ordinato; 0 when nothing matches. E.g. (CONTO_ANY, 4,
 * 1) sums every row of shift 4 for client 1.
 */
static public double getBillRecap(final long contoId, final int shiftId, final long clientIndex)
{
	String where = " WHERE sintesi_conti_idclient = "+clientIndex;
	
	if (contoId != Shifts.CONTO_ANY)
		where = where + " AND sintesi_conti_idconto = " + contoId;
	if (shiftId != Shifts.SHIFT_NONE)
		where = where + " AND sintesi_conti_idturno = " + shiftId;
	
    Cursor c = Static.dataBase.rawQuery("SELECT * FROM sintesi_conti" + where, null);
	
	double total = 0;
    while (c.moveToNext())
    	total += c.getDouble(c.getColumnIndex("sintesi_conti_totale_ordinato"));

    c.close();
	return total;
}

/**
 * Same pattern keyed by document: docId -1 removes the document filter and SHIFT_NONE removes the
 * shift filter.
 */
static public double getDocumentRecap(final int docId, final long shiftId, final long clientIndex)
{
    String where = " WHERE sintesi_conti_idclient = "+clientIndex;

    if (docId != -1)
        where = where + " AND sintesi_conti_iddocumento = " + docId;
    if (shiftId != SHIFT_NONE)
        where = where + " AND sintesi_conti_idturno = " + shiftId;

    Cursor c = Static.dataBase.rawQuery("SELECT * FROM sintesi_conti" + where, null);

    double total = 0;
    while (c.moveToNext())
        total += c.getDouble(c.getColumnIndex("sintesi_conti_totale_ordinato"));

    c.close();
    return total;
}

static public ArrayList<Long> getBillList(final int shiftId, final int clientIndex)
{
	ArrayList<Long> ret = new ArrayList<Long>();
	
	String where = " WHERE sintesi_conti_idclient = "+clientIndex;
	where = where + " AND sintesi_conti_idturno = " + shiftId;
		

	// Distinct conto ids of the shift for the client; CONTO_NONE rows are left out because they
	// all share one id and have no conto of their own.
	Cursor c = Static.dataBase.rawQuery("SELECT DISTINCT sintesi_conti_idconto FROM sintesi_conti" + where, null);
	while (c.moveToNext()) {		
		long contoId = c.getLong(c.getColumnIndex("sintesi_conti_idconto")); 
		// exclude the fast bills
		if (contoId != CONTO_NONE)
			ret.add (contoId);
	}
	
	c.close();
	return ret;
}

static public ArrayList<Integer> getDocumentList(final int shiftId, final int clientIndex)
{
    ArrayList<Integer> ret = new ArrayList<Integer>();

    String where = " WHERE sintesi_conti_idclient = "+clientIndex;
    where = where + " AND sintesi_conti_idturno = " + shiftId;


    // Distinct (conto, document) pairs of which only the document id is kept; rows under
    // CONTO_NONE are dropped here too, so those documents reach the sales total only through
    // getBillRecapForFrontEndAndTakeAway.
    Cursor c = Static.dataBase.rawQuery("SELECT DISTINCT sintesi_conti_idconto, sintesi_conti_iddocumento FROM sintesi_conti" + where, null);
    while (c.moveToNext()) {
        int docId = c.getInt(c.getColumnIndex("sintesi_conti_iddocumento"));
        long contoId = c.getLong(c.getColumnIndex("sintesi_conti_idconto"));
        // exclude the fast bills
        if (contoId != CONTO_NONE)
            ret.add (docId);
    }

    c.close();
    return ret;
}


static public double getShiftCommissions(final int shiftId, final int operatorId, final boolean clientServer)
{
    // The operator's percentage is clamped to 0..100 before any mode uses it.
    double commission = OperatorService.INSTANCE.GetOperator(operatorId).getCommission();
    if (commission > 100) commission = 100;
    if (commission < 0) commission = 0;

    // clientIndex is always Configs.clientIndex below, not a parameter; a mode matching no case
    // leaves the result at 0.
    int commissionMode = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_COMMISSIONS);
    double total = 0;
    
    if (clientServer)
    	commissionMode = COMMISSION_ON_ORDERS;

    switch (commissionMode) {
    // Each conto's service charge is split by the share of its ordered total that falls in this
    // shift: charge 10, with 30 ordered in this shift out of 120 overall, adds 2.5. Contos with a
    // zero overall total are skipped, which avoids dividing by zero.
    case COMMISSION_ON_SERVICE_CHARGE:
    	ArrayList<Long> billList = getBillList(shiftId, Configs.clientIndex);
    	double totalServiceCharge = 0;
    	for (long contoId: billList) {
    		double billServiceCharge = getServiceChargeForConto(contoId);
    		// costant is based on the number of service of the customer (bill recap for every shift)
    		double billRecapShift = getBillRecap(contoId, shiftId, Configs.clientIndex);
    		double billRecapForEveryShift = getBillRecapForEveryShift(contoId, Configs.clientIndex);
    		if (billRecapForEveryShift != 0)
    			totalServiceCharge += billServiceCharge * (billRecapShift / billRecapForEveryShift);
    	}
    	// conto fasturni non sono stati inclusi
    	totalServiceCharge += getServiceChargeForShift(CONTO_NONE, shiftId);
    	
    	// The percentage is applied last, e.g. 40 of service charge at 5% gives 2.
    	total = totalServiceCharge* (commission/100);
    	break;
    case COMMISSION_ON_ORDERS :
    	// add the contributions of bills
		total += getBillRecapAll(shiftId, Configs.clientIndex);
		total *= (commission/100);
    	break;
    case COMMISSION_ON_SALES :
        // Each non-voided document total is split by the shift's share of its recap rows (a
        // document of 200 with 50 of 100 recap in this shift counts 100), then the CONTO_NONE
        // total of the shift is added before the percentage.
        double docTotal = 0;
    	for (int docId: getDocumentList(shiftId, Configs.clientIndex))  {
    		double documentTotal = getDocumentAmount(docId);
    		double documentRecapShift = getDocumentRecap(docId, shiftId, Configs.clientIndex);
    		double documentRecapForEveryShift = getDocumentRecapForEveryShift(docId, Configs.clientIndex);
    		if (documentRecapForEveryShift != 0)
                docTotal += documentTotal * (documentRecapShift / documentRecapForEveryShift);
    	}
        double fastAccountsTotal = getBillRecapForFrontEndAndTakeAway(shiftId, Configs.clientIndex);
    	total = (docTotal + fastAccountsTotal) * (commission/100);
    	break;
    }

    return total;
}

/**
 * Total of the document only while doc_storno_reason is 0; voided or missing documents give 0.
 */
private static double getDocumentAmount(int docId) {

    String where = " WHERE _id = "+docId;
    where += " AND doc_storno_reason = 0 ";

    Cursor c = Static.dataBase.rawQuery("SELECT doc_totale  FROM documenti" + where, null);

    double total = 0;
    while (c.moveToNext())
        total += c.getDouble(0);

    c.close();
    return total;
}

/**
 * Sums doc_service_charge of non-voided documents linked from recap rows of the shift, for every
 * conto when contoId is CONTO_ANY and for that conto id otherwise; no client-index filter is
 * applied here.
 */
static public double getServiceChargeForShift(final long contoId, final long shiftId)
{
	String where = " WHERE sintesi_conti.sintesi_conti_idturno = "+shiftId;
	where = where + " AND doc_storno_reason = 0";
    String query = "SELECT doc_service_charge  FROM sintesi_conti INNER JOIN documenti ON documenti._id = sintesi_conti.sintesi_conti_iddocumento";
	if (contoId == CONTO_ANY)
		query = query + where;
	else
		query = query + where + " AND sintesi_conti.sintesi_conti_idconto="+contoId;
		
	Cursor c = Static.dataBase.rawQuery(query, null);

    double total = 0;
    while (c.moveToNext()) 
    	total += c.getDouble(0);

	c.close();
	return total;
}

/**
 * Service charge of the non-voided document the conto points to through conto_doc_id; 0 when there
 * is none or it is voided.
 */
static private double getServiceChargeForConto(long contoId)
{
    String where = " WHERE conti._id = "+contoId;
    where = where + " AND doc_storno_reason = 0";

    String query = "SELECT doc_service_charge  FROM conti INNER JOIN documenti ON conti.conto_doc_id = documenti._id" + where;

    Cursor c = Static.dataBase.rawQuery(query, null);

    double total = 0;
    while (c.moveToNext())
        total += c.getDouble(c.getColumnIndex("doc_service_charge"));

    c.close();
    return total;
}

/**
 * Matches conto_table_id, not _id, so every conti row on that table moves to the operator, closed
 * ones included.
 */
static public void transferBill(int contoid, int operator)
{
	ContentValues values = new ContentValues();
	values.put("conto_operator",operator);
	Static.dataBase.update("conti", values, "conto_table_id = "+contoid, null);
}

/**
 * Builds one printable line per operation of the shift: date, localized label, sign, formatted
 * value. Deposits get a minus and the other three types a plus, matching the wallet sums; an
 * unknown type prints "Unknown " with no sign.
 */
@SuppressLint("SimpleDateFormat")
static public ArrayList<String> getWalletOperationPrint(Context ctx, final int shiftId)
{
	ArrayList<String> retStrings = new ArrayList<String>();
	
	Cursor c = Static.dataBase.rawQuery("SELECT * FROM operazioni_borsellino WHERE operazioni_borsellino_idturno = "+shiftId ,null);
	if (c.moveToFirst()) {
        do {        	
        	// The stored date is handed to format as milliseconds since the epoch.
        	String s = ""+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(c.getLong(c.getColumnIndex("operazioni_borsellino_data")));
        	s += " ";
			switch (c.getInt(c.getColumnIndex("operazioni_borsellino_tipo"))) {
			case Shifts.PRELIEVO_CASSA :
				s += ctx.getString(R.string.prelievo);
				s += " +";
				break;
			case Shifts.VERSAMENTO_CASSA :
				s += ctx.getString(R.string.deposito);
				s += " -";
				break;
			case Shifts.TRASFERIMENTO_BORSELLINO :
				s += ctx.getString(R.string.transfer);
				s += " +";
				break;
			case Shifts.INCASSO_CONTANTI :
				s += ctx.getString(R.string.incassa);
				s += " +";
				break;
			default :
				s += "Unknown ";
			}
			s += Utils.formatPrice(c.getDouble(c.getColumnIndex("operazioni_borsellino_valore")));
			retStrings.add(s);
		} while (c.moveToNext());
	}
	c.close();
	return retStrings;
}


/**
 * Records the operation on the server, sending operationDate divided by 1000. Only after a
 * response carrying an id other than null or -1 does it move cash: PRELIEVO_CASSA calls preleva
 * and VERSAMENTO_CASSA calls deposita on a CashDrawer for the operator, labelled with the wallet
 * string; other types touch no drawer. cb then gets the id. The error handler does nothing, so on
 * failure cb is not called.
 */
static public void addWalletOperation(final int operationType, final double value, final long operationDate, final int shiftId, final int operatorId, final Shifts.IntegerCallbackInterface cb)
{
    new ServerAccountsAPIClient(PosApplication.getInstance()).
		addWalletOperation( (call,rsp) -> {
			Integer walletId = (Integer) rsp.getResponseData();
			if (walletId == null || walletId == -1)
				// error happened on server side, stop everything
				return;
			if (operationType == Shifts.PRELIEVO_CASSA) {
				Operator operator = OperatorService.INSTANCE.GetOperator(operatorId);
				CashDrawer cd = new CashDrawer(PosMainPage.getInstance(), operatorId);
				// The drawer API takes the amount as float, so value is narrowed.
				cd.preleva(operator, (float)value, PosMainPage.getInstance().getString(R.string.wallet), false );
			}
			if (operationType == Shifts.VERSAMENTO_CASSA) {
				Operator operator = OperatorService.INSTANCE.GetOperator(operatorId);
				CashDrawer cd = new CashDrawer(PosMainPage.getInstance(), operatorId);
				cd.deposita(operator, (float)value, PosMainPage.getInstance().getString(R.string.wallet), false);
			}
			// return operation id
			if ( cb != null ) cb.onIntReturn(walletId);
		}, nullError ->
		{
		}, operationType, value, operationDate / 1000, shiftId, operatorId);

}

/**
 * Server-backed lookup: on success the response data, cast to Shift, goes to cb. On error an
 * OK-only alert reports the database as unreachable, unless no main page exists, and cb is not
 * called.
 */
static public void getCurrentShift(final int operatorId, final ShiftCallbackInterface cb)
{
    new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext()).
		    getCurrentShift( (call,rsp) -> {
			    cb.onShiftReturn((Shift) rsp.getResponseData());
		    }, error ->
		    {
			    if (PosMainPage.getInstance() == null)
				    return;
			    AlertDialog.Builder builder = new AlertDialog.Builder(PosMainPage.getInstance());
			    builder.setNeutralButton ( R.string.ok, new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int id) {
					    dialog.dismiss();
				    }
			    });
			    builder.setTitle(R.string.shifts);
			    builder.setMessage(R.string.db_unreachable);
			    builder.create().show();
		    }, operatorId );
}

static public void updateOperation(final int idOperation, final int newShiftId)
{
	// -1 in either argument is ignored, the value openShift and addWalletOperation return on
	// failure.
	if (idOperation == -1 || newShiftId == -1)
		return;
	ContentValues values = new ContentValues();
	values.put("operazioni_borsellino_idturno",newShiftId);
	Static.dataBase.update("operazioni_borsellino", values, "_id = "+idOperation, null);
}

static public void deleteOperation(final int idOperation)
{
	// Deletes by primary key; a missing id removes nothing.
	Static.dataBase.delete("operazioni_borsellino", "_id = "+idOperation,null);
}

/**
 * Hands every open conto (conto_closed = 0) of one operator to another, one update per row; a
 * negative id in either argument does nothing. Unlike transferBill this matches by operator, not
 * by table.
 */
static public void transferBills(final int operatorOrigin, final int operatorDestination)
{
	if (operatorOrigin < 0 || operatorDestination < 0)
		return;
	Cursor c = Static.dataBase.rawQuery("SELECT _id FROM conti WHERE conto_operator = "+operatorOrigin+
			" AND conto_closed = 0", null);
	if (c.moveToFirst()) {
        do {
	    	ContentValues values = new ContentValues();
	    	values.put("conto_operator",operatorDestination);
			Static.dataBase.update("conti", values, "_id = "+c.getInt(c.getColumnIndex("_id")), null);
		} while (c.moveToNext());
	}	
	c.close();
}

public static void checkBillRecap(final int operatorId, final Conto conto) 
{
    // Asks the server client to update the recap for this conto and operator under this device's
    // client index; nothing local changes here.
    new ServerAccountsAPIClient(PosApplication.getInstance()).
    	updateBillRecap(conto.contoId, operatorId, Configs.clientIndex);
}

public static int getNumOfOpenedBills(int operatorId)
{
	int ret = 0;
    // Counts conti_ rows of the operator; 0 if the query yields no row.
    String query = "SELECT count(_id) FROM conti_ WHERE conto_operator = "+operatorId;
	Cursor c = Static.dataBase.rawQuery(query, null);
	if (c.moveToFirst()) {
		ret = c.getInt(0);
	}
	c.close();
	
	
	return ret;
}

public static ArrayList<OpenConto> getOperatorOpenList(int operatorId)
{
	ArrayList<OpenConto> ret = new ArrayList<OpenConto>();
    // For each conti_ id of the operator, a Conto is loaded to fill the OpenConto name and amount,
    // so each row costs one Conto load.
    String query = "SELECT _id FROM conti_ WHERE conto_operator = "+operatorId;
	Cursor c = Static.dataBase.rawQuery(query, null);
	while (c.moveToNext()) {
		long contoId = c.getLong(0);
		Conto conto = new Conto(contoId);
		OpenConto openConto = new ShiftsReportFragment.OpenConto();
		openConto.name = conto.getNomeConto();
		openConto.amount = conto.getBillAmount();
		ret.add(openConto);
	}
	c.close();
	return ret;
}

public static ArrayList<String> getOpenTables(int operatorId)
{
	ArrayList<String> ret = new ArrayList<String>();
	// Entries read "tableId_tableDescr roomDescr", ordered by room then table, from the operator's
	// open conti; DISTINCT merges several open conti on one table, and the inner joins leave out
	// conti with no table or room row.
	Cursor c = Static.dataBase.rawQuery("SELECT DISTINCT conto_table_id, table_descr, room_descr FROM conti INNER JOIN tavolo " +
			"ON conti.conto_table_id = tavolo._id INNER JOIN room ON tavolo.table_room = room._id " +
			"WHERE conto_operator = "+operatorId+" AND conto_closed = 0 ORDER BY room._id, tavolo._id", null);
	if (c.moveToFirst()) {
        do {
			int table_id = c.getInt(c.getColumnIndex("conto_table_id"));
			String table_descr = c.getString(c.getColumnIndex("table_descr"));
			String room_descr = c.getString(c.getColumnIndex("room_descr"));
			ret.add(table_id+"_"+table_descr+" "+room_descr);
		} while (c.moveToNext());
	}	
	c.close();
	return ret;	
}

public static void reset()
{
    // Delegates the shift reset to the server client; no local table is touched here.
    new ServerAccountsAPIClient(PosApplication.getInstance()).resetShifts();
}

static public String[] getShiftCommissionsStrings (final int id, final int shiftOperator, final boolean clientserver)
{
  	// Returns {operator id, name, commission} as strings, pre-filled with empty strings; the
  	// commission is the raw double text, e.g. "12.5".
  	String[] ret = new String[3];
  	ret[0] =""; ret[1] =""; ret[2] ="";
  	Operator operator = OperatorService.INSTANCE.GetOperator(shiftOperator);
      	String operatorName = operator.getName();
        int operatorId = operator.getId();
  	double shiftCommissions = getShiftCommissions(id, operatorId, clientserver);

  	ret[0] =""+operatorId;
  	ret[1] =operatorName;
  	ret[2] =""+shiftCommissions;

  	return ret;
}

public static ArrayList<Operator> getFreeOperators()
{
	// Keeps operators that have an id, are not in an open shift and may use shifts; each candidate
	// costs one isInShiftOperator query.
	ArrayList<Operator> ret = new ArrayList<Operator>();

    OperatorList operator_list = new OperatorList();
    operator_list.populate();
	for (Operator op : operator_list.oplist)
		if (op.getId() != null && !isInShiftOperator(op.getId()) && op.getCanUseShifts())
			ret.add(op);

	return ret;
}

}
