/*
 * Stores and reads Ateco rows in the ateco table of a RoomDatabase. The constructor builds three
 * statement adapters: insert-or-replace, delete by _id and update by _id. The write methods reuse
 * these adapters, and each write runs in its own transaction on __db that commits only if the
 * statement completes. Each read acquires a pooled query, binds its argument and maps every
 * matching row column by column onto a new Ateco. It then closes the cursor and releases the query
 * in a finally block. Nullable columns map to null fields in both directions, so a NULL in the
 * table never becomes 0.
 */
package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Ateco;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AtecoDAO_Impl implements AtecoDAO {
  // The adapters and every query go through this one database for transactions, compiled
  // statements and cursors.
  private final RoomDatabase __db;

  // Created once in the constructor and shared by insert and insertAll.
  private final EntityInsertionAdapter<Ateco> __insertionAdapterOfAteco;

  private final EntityDeletionOrUpdateAdapter<Ateco> __deletionAdapterOfAteco;

  private final EntityDeletionOrUpdateAdapter<Ateco> __updateAdapterOfAteco;

  public AtecoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a new row whose key clashes with an existing one replaces that row
    // instead of failing. The five placeholders are bound in the column order listed here, so the
    // bind method below must keep the same order.
    this.__insertionAdapterOfAteco = new EntityInsertionAdapter<Ateco>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ateco` (`_id`,`remote_id`,`ateco_ventilazione_iva`,`ateco_code`,`updated_at`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ateco value) {
        // A null id binds SQL NULL; otherwise the Long is unboxed and bound as an integer. Every
        // nullable field below follows the same null-or-value pattern.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getVentilazioneIva() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVentilazioneIva());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCode());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(5);
        } else {
          // updated_at is stored as text exactly as the entity holds it; no date parsing happens
          // here.
          stmt.bindString(5, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfAteco = new EntityDeletionOrUpdateAdapter<Ateco>(__db) {
      @Override
      public String createQuery() {
        // Only the key matters for deletion. An entity with a null id binds NULL, and _id = NULL
        // matches no row, so nothing is deleted.
        return "DELETE FROM `ateco` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ateco value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAteco = new EntityDeletionOrUpdateAdapter<Ateco>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 5 set the columns and placeholder 6 selects the row. Both take getId,
        // so the key itself never changes. OR REPLACE drops any other row that the new values
        // would collide with on a unique constraint.
        return "UPDATE OR REPLACE `ateco` SET `_id` = ?,`remote_id` = ?,`ateco_ventilazione_iva` = ?,`ateco_code` = ?,`updated_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ateco value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getVentilazioneIva() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVentilazioneIva());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCode());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdatedAt());
        }
        // The WHERE key comes from the same entity, so an Ateco with a null id updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  @Override
  public List<Long> insertAll(final Ateco... ateco) {
    // Guards against running this blocking call while a suspending Room transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All inserts share one transaction. If any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole batch. The returned list holds one row id
      // per entity in argument order, so three entities give three ids.
      List<Long> _result = __insertionAdapterOfAteco.insertAndReturnIdsList(ateco);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Ateco ateco) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted or replacing row.
      long _result = __insertionAdapterOfAteco.insertAndReturnId(ateco);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Ateco> getAll() {
    // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
    final String _sql = "SELECT * FROM ateco";
    // The query is taken from a shared pool with zero argument slots. It must be released after
    // the cursor is closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop. A missing column throws here instead
      // of silently reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "ateco_ventilazione_iva");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ateco_code");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The list is presized from the row count. An empty table returns an empty list, never null.
      final List<Ateco> _result = new ArrayList<Ateco>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ateco _item;
        _item = new Ateco();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          // remote_id is read as an int to match the entity's Integer field.
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          // A NULL updated_at stays null rather than becoming an empty string.
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Ateco get(final long id) {
    // get, getByAtecoCode and getByRemoteId share this single-row shape: the first matching row is
    // mapped, and no match returns null.
    final String _sql = "SELECT * FROM ateco WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "ateco_ventilazione_iva");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ateco_code");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Ateco _result;
      // moveToFirst is false when nothing matches, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        _result = new Ateco();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Ateco getByAtecoCode(final Integer code) {
    // If several rows share a code, only the first row the cursor returns is mapped.
    final String _sql = "SELECT * FROM ateco WHERE ateco_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL, and ateco_code = NULL is never true in SQL, so a null code always
    // returns null.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "ateco_ventilazione_iva");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ateco_code");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Ateco _result;
      if(_cursor.moveToFirst()) {
        _result = new Ateco();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int update(final Ateco ateco) {
    __db.assertNotSuspendingTransaction();
    // handle returns the number of rows changed: 1 when a row with this _id exists, 0 when none
    // does.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfAteco.handle(ateco);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Ateco ateco) {
    __db.assertNotSuspendingTransaction();
    // The delete runs in its own transaction, so a failing delete leaves the table unchanged.
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so deleting a row that does not exist
      // passes silently.
      __deletionAdapterOfAteco.handle(ateco);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Ateco getByRemoteId(final long remoteId) {
    // remoteId is bound as a long, while the column is mapped back through getInt.
    final String _sql = "SELECT * FROM ateco WHERE remote_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "ateco_ventilazione_iva");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ateco_code");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Ateco _result;
      // As in get, only the first match counts if several rows carry the same remote id.
      if(_cursor.moveToFirst()) {
        _result = new Ateco();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Ateco> getAllWithoutRemoteId() {
    // IS NULL is required here because remote_id = NULL would match nothing.
    final String _sql = "SELECT * FROM ateco WHERE remote_id IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "ateco_ventilazione_iva");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ateco_code");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Each returned Ateco has a null remote id, because the query selects only those rows.
      final List<Ateco> _result = new ArrayList<Ateco>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ateco _item;
        _item = new Ateco();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAllNotIn(final List<Integer> codiceAteco) {
    __db.assertNotSuspendingTransaction();
    // The NOT IN list is built at call time with one placeholder per element, so the SQL changes
    // with the list size. For example, codes [10, 20, 30] give NOT IN (?,?,?), and rows with any
    // other code are deleted.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ateco WHERE ateco_code NOT IN (");
    // An empty list yields NOT IN (), which SQLite treats as true for every row, so the whole
    // table is emptied.
    final int _inputSize = codiceAteco.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : codiceAteco) {
      // A null element binds NULL. NOT IN with a NULL in its list is never true, so in that case
      // no row is deleted.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is compiled before the transaction but executed inside it, so the delete
    // commits only when it completes.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The list is empty because every column maps to a long, int or String with no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
