/*
 * Reads the vat_group table through Room and turns its rows into VatGroupModel objects.
 * getAllVatGroups returns every row, and getVatGroupByIndex binds one vat_group_index value and
 * returns the first match or null. Both use fixed SQL, resolve column positions once, keep SQL
 * NULL as Java null, and close the cursor and release the pooled statement in a finally block.
 */
package com.ixvibex.pos.db.daos;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvibex.pos.db.models.VatGroupModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VatGroupDao_Impl implements VatGroupDao {
  // The database both queries run against, set once in the constructor.
  private final RoomDatabase __db;

  public VatGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns every vat_group row. The query has no ORDER BY, so the list follows SQLite's row
  // order, and an empty table yields an empty list.
  @Override
  public List<VatGroupModel> getAllVatGroups() {
    final String _sql = "SELECT * FROM vat_group";
    // The SQL has no placeholders, so acquire is given zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfVatGroupIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_index");
      final int _cursorIndexOfVatGroupVatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatvalue");
      final int _cursorIndexOfVatGroupVatdescriptor = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatdescriptor");
      final List<VatGroupModel> _result = new ArrayList<VatGroupModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VatGroupModel _item;
        final Integer _tmpId;
        // isNull is checked before getInt so a NULL column stays null rather than becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpVatGroupIndex;
        if (_cursor.isNull(_cursorIndexOfVatGroupIndex)) {
          _tmpVatGroupIndex = null;
        } else {
          _tmpVatGroupIndex = _cursor.getInt(_cursorIndexOfVatGroupIndex);
        }
        final Integer _tmpVatGroupVatvalue;
        if (_cursor.isNull(_cursorIndexOfVatGroupVatvalue)) {
          _tmpVatGroupVatvalue = null;
        } else {
          _tmpVatGroupVatvalue = _cursor.getInt(_cursorIndexOfVatGroupVatvalue);
        }
        final String _tmpVatGroupVatdescriptor;
        if (_cursor.isNull(_cursorIndexOfVatGroupVatdescriptor)) {
          _tmpVatGroupVatdescriptor = null;
        } else {
          _tmpVatGroupVatdescriptor = _cursor.getString(_cursorIndexOfVatGroupVatdescriptor);
        }
        // Arguments are positional and must match VatGroupModel's constructor order.
        _item = new VatGroupModel(_tmpId,_tmpVatGroupIndex,_tmpVatGroupVatvalue,_tmpVatGroupVatdescriptor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VatGroupModel getVatGroupByIndex(final int index) {
    final String _sql = "SELECT * FROM vat_group WHERE vat_group_index = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is slot 1, since SQLite numbers parameters from 1.
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfVatGroupIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_index");
      final int _cursorIndexOfVatGroupVatvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatvalue");
      final int _cursorIndexOfVatGroupVatdescriptor = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatdescriptor");
      final VatGroupModel _result;
      // An empty result makes moveToFirst false, which leads to the null branch.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpVatGroupIndex;
        if (_cursor.isNull(_cursorIndexOfVatGroupIndex)) {
          _tmpVatGroupIndex = null;
        } else {
          _tmpVatGroupIndex = _cursor.getInt(_cursorIndexOfVatGroupIndex);
        }
        final Integer _tmpVatGroupVatvalue;
        if (_cursor.isNull(_cursorIndexOfVatGroupVatvalue)) {
          _tmpVatGroupVatvalue = null;
        } else {
          _tmpVatGroupVatvalue = _cursor.getInt(_cursorIndexOfVatGroupVatvalue);
        }
        final String _tmpVatGroupVatdescriptor;
        if (_cursor.isNull(_cursorIndexOfVatGroupVatdescriptor)) {
          _tmpVatGroupVatdescriptor = null;
        } else {
          _tmpVatGroupVatdescriptor = _cursor.getString(_cursorIndexOfVatGroupVatdescriptor);
        }
        _result = new VatGroupModel(_tmpId,_tmpVatGroupIndex,_tmpVatGroupVatvalue,_tmpVatGroupVatdescriptor);
      } else {
        // Callers must check for null, because a missing index is not reported by an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no Room type converter is needed, because every column maps directly to Integer
  // or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
