/*
 * Snapshots rows of the conti_ table into a serializable list and writes such a list back into the
 * conti table. Each constructor runs one query and turns every cursor row into a SerialContiItem
 * by reading its columns by name. The object can then be serialized and replayed elsewhere with
 * toDB. toDB(int) replaces only the rows of one table id and toDB() replaces the whole table. Both
 * run the delete and all inserts in one transaction, so a failed insert leaves the previous rows
 * in place.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

public class SerialConti implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * One conti row copied field by field; the constructor reads the cursor's current row and does
   * not move it, so the caller drives iteration.
   */
  class SerialContiItem implements Serializable {
    private static final long serialVersionUID = 1L;

    int preconto;
    int phase;
    int phase_time;
    int time;
    int togo;
    int tavoloId;
    int nPersone;
    int operatorId;
    String nickname;
    String session_id;
    long id;
    int inChiusura;
    int lockerOperatorId;
    String lockedBy;

    SerialContiItem(Cursor c) {
      id = c.getLong(c.getColumnIndex("_id"));
      tavoloId = c.getInt(c.getColumnIndex("conto_table_id"));
      togo = c.getInt(c.getColumnIndex("conto_togo"));
      time = c.getInt(c.getColumnIndex("conto_comanda_time"));
      phase = c.getInt(c.getColumnIndex("conto_comanda_phase"));
      phase_time = c.getInt(c.getColumnIndex("conto_comanda_phase_time"));
      preconto = c.getInt(c.getColumnIndex("conto_preconto"));
      nickname = c.getString(c.getColumnIndex("conto_nickname"));
      nPersone = c.getInt(c.getColumnIndex("conto_npersone"));
      operatorId = c.getInt(c.getColumnIndex("conto_operator"));
      session_id = c.getString(c.getColumnIndex("conto_session_id"));
      inChiusura = c.getInt(c.getColumnIndex("conto_in_chiusura"));
      lockerOperatorId = c.getInt(c.getColumnIndex("conto_lock"));
      lockedBy = c.getString(c.getColumnIndex("conto_locked_by"));

    }
  }

  ArrayList<SerialContiItem> items;

  public SerialConti() {
    items = new ArrayList<SerialContiItem>();
    // The empty projection makes the query select every column, which the item constructor needs
    // because it looks each one up by name. Only rows with conto_type 0 are kept, in no set order.
    Cursor c = Static.dataBase.query("conti_", new String[] {},
        "conto_type=0", null, null, null, null);
    // moveToFirst returns false on an empty result, leaving items empty.
    if (c.moveToFirst()) {
      do {
        SerialContiItem item = new SerialContiItem(c);
        items.add(item);
      } while (c.moveToNext());
    }
    c.close();
  }

  public SerialConti(int id) {
    items = new ArrayList<SerialContiItem>();
    Cursor c = Static.dataBase.query("conti_", new String[] {},
        "conto_table_id="+id, null, null, null, "_id");
    if (c.moveToFirst()) {
      do {
        SerialContiItem item = new SerialContiItem(c);
        items.add(item);
      } while (c.moveToNext());
    }
    c.close();
  }

  public void toDB(int tableId) {
    // One ContentValues is reused for every row and cleared after each insert so no column carries
    // over to the next row.
    ContentValues values = new ContentValues();
    try {
      Static.dataBase.beginTransaction();

      // The delete is scoped by the tableId argument, while each inserted row keeps its own
      // tavoloId; for a list loaded with SerialConti(5) and written with toDB(5) the two match.
      Static.dataBase.execSQL("DELETE FROM conti where conto_table_id="+tableId);

      for (int i = 0; i < items.size(); i++) {
        SerialContiItem item = items.get(i);

        values.put("_id", item.id);
        values.put("conto_togo", item.togo);
        values.put("conto_comanda_time", item.time);
        values.put("conto_comanda_phase", item.phase);
        values.put("conto_comanda_phase_time", item.phase_time);
        values.put("conto_preconto", item.preconto);
        values.put("conto_table_id", item.tavoloId);
        values.put("conto_nickname", item.nickname);
        values.put("conto_npersone", item.nPersone);
        values.put("conto_operator", item.operatorId);
        values.put("conto_session_id", item.session_id);
        values.put("conto_in_chiusura", item.inChiusura);
        values.put("conto_lock", item.lockerOperatorId);
        values.put("conto_locked_by", item.lockedBy);

        // insertOrThrow raises on a failed insert such as a duplicate _id;
        // setTransactionSuccessful is then skipped and endTransaction rolls back the delete as
        // well.
        Static.dataBase.insertOrThrow("conti", null, values);

        values.clear();
      }

      Static.dataBase.setTransactionSuccessful();
    } finally {
      Static.dataBase.endTransaction();
    }
  }

  public void toDB() {
    ContentValues values = new ContentValues();
    try {
      Static.dataBase.beginTransaction();

      // Clears every conti row, not only the rows with conto_type 0 that the default constructor
      // loads.
      Static.dataBase.execSQL("DELETE FROM conti");

      for (int i = 0; i < items.size(); i++) {
        SerialContiItem item = items.get(i);

        values.put("_id", item.id);
        values.put("conto_togo", item.togo);
        values.put("conto_comanda_time", item.time);
        values.put("conto_comanda_phase", item.phase);
        values.put("conto_comanda_phase_time", item.phase_time);
        values.put("conto_preconto", item.preconto);
        values.put("conto_table_id", item.tavoloId);
        values.put("conto_nickname", item.nickname);
        values.put("conto_npersone", item.nPersone);
        values.put("conto_operator", item.operatorId);
        values.put("conto_session_id", item.session_id);
        values.put("conto_in_chiusura", item.inChiusura);
        values.put("conto_lock", item.lockerOperatorId);
        values.put("conto_locked_by", item.lockedBy);

        Static.dataBase.insertOrThrow("conti", null, values);

        values.clear();
      }

      Static.dataBase.setTransactionSuccessful();
    } finally {
      Static.dataBase.endTransaction();
    }
  }

  /**
   * Throws IndexOutOfBoundsException when items is empty; with the default constructor the last
   * item follows no guaranteed order.
   */
  public long getLastItemId() {
    return items.get(items.size()-1).id;
  }
}
