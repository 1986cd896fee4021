/*
 * Stores and reads VAT group rows of the SQLite table `vat_group` through Room, mapping each row
 * to a Vat object and back. The constructor builds three statement adapters (insert, delete and
 * update) over one shared RoomDatabase. Each write method runs one adapter inside its own
 * transaction. Each read method acquires a RoomSQLiteQuery, runs it through DBUtil.query and
 * copies every column of the cursor into a new Vat. Lookups go by local `_id`, by `remote_id`, by
 * `vat_group_index` or by `vat_group_vatvalue`, and one method lists the rows that still have no
 * remote id.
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

import com.lorlarix.ats.persistence.models.Vat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VatDAO_Impl implements VatDAO {
  // Database shared by all three adapters and every query; its transaction calls bracket each
  // write, and its query path runs each read.
  private final RoomDatabase __db;

  // Binds a Vat into an INSERT OR REPLACE, so inserting a Vat whose `_id` or another unique key
  // already exists replaces that row instead of failing.
  private final EntityInsertionAdapter<Vat> __insertionAdapterOfVat;

  // Deletes by `_id` only; the other fields of the Vat passed in are never bound.
  private final EntityDeletionOrUpdateAdapter<Vat> __deletionAdapterOfVat;

  // Rewrites every column of the row whose `_id` matches the Vat's id; its bind fills seven
  // placeholders.
  private final EntityDeletionOrUpdateAdapter<Vat> __updateAdapterOfVat;

  // The adapters are built once here and reused for every call, each with the SQL from its
  // createQuery. The column lists in those strings must stay in step with the bind indices below.
  public VatDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVat = new EntityInsertionAdapter<Vat>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow this column order: 1 `_id`, 2 `vat_group_index`, 3
        // `remote_id`, 4 `vat_group_vatdescriptor`, 5 `vat_group_vatvalue`, 6 `updated_at`.
        return "INSERT OR REPLACE INTO `vat_group` (`_id`,`vat_group_index`,`remote_id`,`vat_group_vatdescriptor`,`vat_group_vatvalue`,`updated_at`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vat value) {
        // Each nullable field is checked first and binds SQL NULL when null, because unboxing a
        // null Long or Integer would throw a NullPointerException. A Vat with a null id therefore
        // inserts with a NULL `_id`, which leaves the key to the table's own rules.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getIndex() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIndex());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRemoteId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          // Description and updatedAt are bound as text; all other fields are bound as integers.
          stmt.bindString(4, value.getDescription());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getValue());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfVat = new EntityDeletionOrUpdateAdapter<Vat>(__db) {
      @Override
      public String createQuery() {
        // A Vat whose id is null binds NULL here, and `_id = NULL` is never true, so no row is
        // deleted.
        return "DELETE FROM `vat_group` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vat value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfVat = new EntityDeletionOrUpdateAdapter<Vat>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: the six SET values in the same order as the insert, then the `_id`
        // of the WHERE clause. OR REPLACE means that a unique-key clash caused by the new values
        // deletes the clashing row instead of aborting the update.
        return "UPDATE OR REPLACE `vat_group` SET `_id` = ?,`vat_group_index` = ?,`remote_id` = ?,`vat_group_vatdescriptor` = ?,`vat_group_vatvalue` = ?,`updated_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vat value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getIndex() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIndex());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRemoteId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getValue());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUpdatedAt());
        }
        // The id is bound a second time for the WHERE clause, so the row is found by the same id
        // it is set to. For example, a Vat with id 5, index 2 and value 22 binds 5 at slot 1 and
        // at slot 7, and row 5 is rewritten in place. A null id matches nothing, so no row is
        // updated.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
  }

  @Override
  public List<Long> insertAll(final Vat... vat) {
    // Throws when called inside a suspending (coroutine) transaction, which these blocking calls
    // cannot join; every method here starts with this check.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole batch, so all the inserts commit together. If any insert
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back every row of the
    // batch.
    __db.beginTransaction();
    try {
      // Returns one row id per Vat, in argument order; an empty argument list inserts nothing and
      // gives an empty list.
      List<Long> _result = __insertionAdapterOfVat.insertAndReturnIdsList(vat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even on failure so the transaction opened above is always closed; when
      // setTransactionSuccessful was not reached, it ends as a rollback.
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Vat vat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id of the single Vat. Under INSERT OR REPLACE a row that clashes on `_id` is
      // removed first, so the returned id can equal that of the replaced row.
      long _result = __insertionAdapterOfVat.insertAndReturnId(vat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Vat> getAll() {
    // Reads the whole table with no ORDER BY, so the row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM vat_group";
    // Taken from Room's pool of query objects with zero arguments; it must be released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_index");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatdescriptor");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatvalue");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Presized from the row count; an empty table gives an empty list, never null.
      final List<Vat> _result = new ArrayList<Vat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Vat _item;
        _item = new Vat();
        final Long _tmpId;
        // Each column is tested with isNull first, so a NULL cell becomes a null field on the Vat
        // instead of the 0 or other default a cursor getter could return.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _item.setIndex(_tmpIndex);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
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
      // Closing the cursor and releasing the statement back to the pool happen even when the
      // mapping throws; the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Vat get(final long id) {
    // Looks up one row by its local primary key, bound as the only argument.
    final String _sql = "SELECT * FROM vat_group WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_index");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatdescriptor");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatvalue");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Vat _result;
      // No matching row gives null instead of an exception, so callers must check the result.
      if(_cursor.moveToFirst()) {
        _result = new Vat();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _result.setIndex(_tmpIndex);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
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
  public Vat getByRemoteId(final long remoteId) {
    // Finds the row linked to a remote record. If several rows share that remote id, only the
    // first row SQLite returns is mapped.
    final String _sql = "SELECT * FROM vat_group WHERE remote_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_index");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatdescriptor");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatvalue");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Vat _result;
      if(_cursor.moveToFirst()) {
        _result = new Vat();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _result.setIndex(_tmpIndex);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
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
  public List<Vat> getAllWithoutRemoteId() {
    // `IS NULL` is needed here, because `remote_id = NULL` would match no row. The result lists
    // rows not yet tied to a remote record and is empty when all of them are.
    final String _sql = "SELECT * FROM vat_group WHERE remote_id IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_index");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatdescriptor");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatvalue");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<Vat> _result = new ArrayList<Vat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Vat _item;
        _item = new Vat();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _item.setIndex(_tmpIndex);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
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

  /**
   * The VAT group whose index a category carries as its VAT index.
   */
  @Override
  public Vat getByCategoryIndex(final int categoryIndex) {
    // `limit 1` keeps a single row when several groups share an index; with no ORDER BY, SQLite
    // decides which one.
    final String _sql = "SELECT * FROM vat_group WHERE vat_group_index = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryIndex);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_index");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatdescriptor");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatvalue");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Vat _result;
      // Null when no group has this index.
      if(_cursor.moveToFirst()) {
        _result = new Vat();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _result.setIndex(_tmpIndex);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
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
  public Vat getByAliquota(final int vatValue) {
    // `vat_group_index > 0` skips groups whose index is 0, negative or NULL, since `NULL > 0` is
    // not true. Without LIMIT or ORDER BY, several groups with the same rate can match, and only
    // the first row read is returned. For example, rate 22 stored on groups with index 0 and 3
    // returns only the group with index 3.
    final String _sql = "SELECT * FROM vat_group WHERE vat_group_vatvalue = ? AND vat_group_index > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vatValue);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_index");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatdescriptor");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatvalue");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Vat _result;
      // Null when no group with a positive index has this rate.
      if(_cursor.moveToFirst()) {
        _result = new Vat();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _result.setIndex(_tmpIndex);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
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

  /**
   * The index of the first group with one of the rates, 0 when none has any.
   */
  @Override
  public int checkAllVatValueExists(final List<Integer> vats) {
    // The SQL is built at call time because the length of the IN list depends on the list passed
    // in.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT vat_group_index FROM vat_group WHERE vat_group_vatvalue in (");
    final int _inputSize = vats.size();
    // Appends one comma-separated `?` per element, so three rates give `in (?,?,?)`. An empty list
    // gives `in ()`, which SQLite accepts and which matches no row, so the result is 0.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, so the loop below binds each placeholder exactly
    // once, in list order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : vats) {
      // A null rate binds NULL, and `value IN (NULL)` is never true, so null entries match no
      // group.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only column 0 is read, since `vat_group_index` is the only selected column. With no ORDER
      // BY, SQLite decides which matching group comes first.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int update(final Vat vat) {
    // Returns the number of rows changed, which is 0 when no row has the Vat's id; the update
    // commits in its own transaction.
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the Vat into the update statement, runs it and gives the count of affected
      // rows.
      _total +=__updateAdapterOfVat.handle(vat);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Vat vat) {
    // Removes the row with the Vat's id in its own transaction. The count of deleted rows is
    // discarded, so deleting a missing row returns without any sign.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVat.handle(vat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Vat getByVatGroupIndex(final Integer index) {
    // The same query as getByCategoryIndex, but the index is a boxed Integer that may be null.
    final String _sql = "SELECT * FROM vat_group WHERE vat_group_index = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null index binds NULL, and `vat_group_index = NULL` is never true, so a null argument
    // always returns null, even when some group has a NULL index.
    if (index == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, index);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_index");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatdescriptor");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_group_vatvalue");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Vat _result;
      if(_cursor.moveToFirst()) {
        _result = new Vat();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _result.setIndex(_tmpIndex);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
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

  // No type converters are listed because every field maps directly to an INTEGER or TEXT column
  // through the bind and cursor calls above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
