/*
 * Collects each operator that OperatorList.populate loads, copied into the serializable sync
 * Operator type, and rewrites the operator table from that list.
 */
package com.ixvibex.sync;

import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.Serializable;
import java.util.ArrayList;

public class SerialOperatorList implements Serializable {
  private static final long serialVersionUID = 1L;

  ArrayList<com.ixvibex.sync.OperatorList.Operator> operators;

  public SerialOperatorList() {
    operators = new ArrayList<com.ixvibex.sync.OperatorList.Operator>();
    com.ixvibex.sync.OperatorList operatorList = new com.ixvibex.sync.OperatorList();
    operatorList.populate();
    // Each persistence Operator is converted with the copying constructor, so the list holds only
    // the serializable type.
    for (Operator oper : operatorList.oplist)
      operators.add(new com.ixvibex.sync.OperatorList.Operator(oper));
  }

  /**
   * The delete runs inside the transaction, so it is rolled back if an insert fails.
   */
  public void toDB() {
    SQLiteDatabase db = Static.dataBase;

    db.beginTransaction();
    try {
      db.execSQL("DELETE FROM operator");

      for (int i = 0; i < operators.size(); i++) {
        // Inserts happen in list order after the table has been emptied.
        operators.get(i).insertNew();
      }

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
