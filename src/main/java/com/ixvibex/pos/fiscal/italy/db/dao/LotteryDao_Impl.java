/*
 * Stores and reads `Lottery` objects in the `lottery` table (columns `_id`, `xml`, `synched`,
 * `created_at`) through Room. The constructor builds the insert, delete, update and delete-by-id
 * statements once, and the write methods reuse them. Each write runs in its own transaction: it is
 * opened after `assertNotSuspendingTransaction`, marked successful only if the statement returns
 * normally, and ended in `finally`. Reads either return a raw `Cursor` or turn cursor rows into
 * `Lottery` objects. SQL NULL maps to Java null, and `synched` is stored as the integers 0 and 1.
 */
package com.ixvibex.pos.fiscal.italy.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvibex.pos.fiscal.italy.db.entity.Lottery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LotteryDao_Impl implements LotteryDao {

    /**
     * Database that every adapter, shared statement and query in this class is bound to; all
     * transactions below are opened and closed on it.
     */
    private final RoomDatabase db;
    private final EntityInsertionAdapter<Lottery> insertionAdapterOfLottery;
    /**
     * Matches rows on `_id` only, so every other field of the passed entity is ignored when
     * deleting.
     */
    private final EntityDeletionOrUpdateAdapter<Lottery> deletionAdapterOfLottery;
    /**
     * Overwrites all four columns of the row whose `_id` equals the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<Lottery> updateAdapterOfLottery;
    /**
     * One compiled statement reused across calls; callers must `acquire` it before binding and
     * `release` it afterwards so it can be handed out again.
     */
    private final SharedSQLiteStatement preparedStmtOfDeleteById;

    public LotteryDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfLottery = new EntityInsertionAdapter<Lottery>(db) {
            public String createQuery() {
                // With OR ABORT, a constraint conflict makes the statement throw, so the calling
                // method never reaches `setTransactionSuccessful` and the transaction rolls back.
                return "INSERT OR ABORT INTO `lottery` (`_id`,`xml`,`synched`,`created_at`) VALUES (?,?,?,?)";
            }

            // Placeholders 1 to 4 follow the column order in the query above. Each boxed field is
            // null-checked first, because passing a null `Long` to `bindLong` would throw a
            // NullPointerException on unboxing.
            public void bind(SupportSQLiteStatement stmt, Lottery value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }

                if (value.xml == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.xml);
                }

                final Integer _tmp;
                // A Boolean is stored as an integer: true binds 1, false binds 0 and null binds
                // SQL NULL.
                _tmp = value.synched == null ? null : (value.synched ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }

                if (value.createdAt == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.createdAt);
                }
            }
        };
        this.deletionAdapterOfLottery = new EntityDeletionOrUpdateAdapter<Lottery>(db) {
            public String createQuery() {
                return "DELETE FROM `lottery` WHERE `_id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Lottery value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
            }
        };
        this.updateAdapterOfLottery = new EntityDeletionOrUpdateAdapter<Lottery>(db) {
            public String createQuery() {
                // The fifth placeholder is the WHERE key. The first four set the new column
                // values.
                return "UPDATE OR ABORT `lottery` SET `_id` = ?,`xml` = ?,`synched` = ?,`created_at` = ? WHERE `_id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Lottery value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }

                if (value.xml == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.xml);
                }

                final Integer _tmp;
                _tmp = value.synched == null ? null : (value.synched ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }

                if (value.createdAt == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.createdAt);
                }

                // Placeholder 5 gets the same id as placeholder 1, so `_id` is rewritten to its
                // current value. A null id binds NULL here, and `_id = NULL` matches no row, so
                // nothing is updated.
                if (value.id == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.id);
                }
            }
        };
        this.preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
            public String createQuery() {
                return "DELETE FROM lottery WHERE _id = ?";
            }
        };
    }

    /**
     * Returns the row id that `insertAndReturnId` reports for the new row.
     */
    public long insert(final Lottery cashFlow) {
        // Room throws here if this blocking call is made while a suspending (coroutine)
        // transaction is active on this thread.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        long _insertedId;
        try {
            _insertedId = this.insertionAdapterOfLottery.insertAndReturnId(cashFlow);
            // Reached only if the insert did not throw. Otherwise `endTransaction` in `finally`
            // rolls back instead of committing.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        return _insertedId;
    }

    /**
     * All entities are inserted in one transaction, so a failure on any one undoes those already
     * inserted in the same call. An empty argument list commits an empty transaction.
     */
    public void insertAll(final Lottery... cashFlow) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.insertionAdapterOfLottery.insert(cashFlow);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Discards the affected-row count, so deleting an entity whose id matches no row finishes
     * silently.
     */
    public void delete(final Lottery cashFlow) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.deletionAdapterOfLottery.handle(cashFlow);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Returns the number of rows changed: 1 when the id matches an existing row, 0 when it matches
     * none or is null.
     */
    public int update(final Lottery cashFlow) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        int _updatedRows;
        try {
            _updatedRows = this.updateAdapterOfLottery.handle(cashFlow);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        return _updatedRows;
    }

    public int deleteById(final long id) {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts. Once acquired, it is
        // released in the `finally` below even if the delete throws.
        final SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        this.db.beginTransaction();

        int _deletedRows;
        try {
            // Yields 1 if a row with this id existed and 0 otherwise; that value is passed back to
            // the caller.
            _deletedRows = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDeleteById.release(_stmt);
        }

        return _deletedRows;
    }

    /**
     * Returns a live cursor over every row without mapping it to objects. The caller reads columns
     * by name and must close the cursor.
     */
    public Cursor selectAll() {
        final String _sql = "SELECT * FROM lottery";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return this.db.query(_statement);
    }

    /**
     * Same as `selectAll`, but filtered to one `_id`. An empty cursor means no match, and the
     * caller must close it.
     */
    public Cursor selectById(final long id) {
        final String _sql = "SELECT * FROM lottery WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return this.db.query(_statement);
    }

    /**
     * Maps every row of the table into a new `Lottery`. The list is presized to the cursor's row
     * count, and an empty table gives an empty list.
     */
    public List<Lottery> getAll() {
        final String _sql = "SELECT * FROM lottery";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        // `false` asks Room not to copy the cursor into memory first, and `null` means the query
        // has no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        List<Lottery> _list;
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws at this point rather than while reading a row.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfXml = CursorUtil.getColumnIndexOrThrow(_cursor, "xml");
            int _cursorIndexOfSynched = CursorUtil.getColumnIndexOrThrow(_cursor, "synched");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            List<Lottery> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Lottery _item = new Lottery();
                Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }

                if (_cursor.isNull(_cursorIndexOfXml)) {
                    _item.xml = null;
                } else {
                    _item.xml = _cursor.getString(_cursorIndexOfXml);
                }

                // Reads the stored integer, keeping NULL apart from 0 so a null `synched` comes
                // back as null.
                if (_cursor.isNull(_cursorIndexOfSynched)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSynched);
                }

                // Any nonzero value counts as true: 1 gives true, 0 gives false, 2 gives true, and
                // NULL gives null.
                _item.synched = _tmp == null ? null : (_tmp != 0);
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _item.createdAt = null;
                } else {
                    _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                }

                _result.add(_item);
            }

            _list = _result;
        } finally {
            // Closing the cursor and releasing the statement in `finally` frees both even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }

        return _list;
    }

    /**
     * Returns the `Lottery` with this id, or null when no row matches.
     */
    public Lottery loadById(final long cashFlowId) {
        final String _sql = "SELECT * FROM lottery WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, cashFlowId);
        this.db.assertNotSuspendingTransaction();
        Lottery _result = null;
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfXml = CursorUtil.getColumnIndexOrThrow(_cursor, "xml");
            int _cursorIndexOfSynched = CursorUtil.getColumnIndexOrThrow(_cursor, "synched");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            // Only the first row is read. If the result is empty, `moveToFirst` returns false and
            // `_result` stays null.
            if (_cursor.moveToFirst()) {
                Integer _tmp_1;
                _result = new Lottery();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }

                if (_cursor.isNull(_cursorIndexOfXml)) {
                    _result.xml = null;
                } else {
                    _result.xml = _cursor.getString(_cursorIndexOfXml);
                }

                if (_cursor.isNull(_cursorIndexOfSynched)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSynched);
                }

                _result.synched = _tmp_1 == null ? null : (_tmp_1 != 0);
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _result.createdAt = null;
                } else {
                    _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    /**
     * Builds `SELECT * FROM lottery WHERE _id IN (...)` with one placeholder per id; for example,
     * three ids give `IN (?,?,?)`. A null array throws at `.length`, and an empty array adds no
     * placeholders and binds nothing. The query has no ORDER BY, so the rows returned are not tied
     * to the order of the input ids.
     */
    public List<Lottery> loadAllByIds(final long[] cashFlowIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT");
        _stringBuilder.append(" * FROM ");
        _stringBuilder.append(" lottery ");
        _stringBuilder.append(" WHERE _id IN (");
        int _inputSize = cashFlowIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // The argument count equals the number of ids, because the query has no other
        // placeholders.
        int _argCount = 0 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);

        int _argIndex = 1;
        // Ids are bound to placeholders 1 to n in array order, matching the placeholders appended
        // above.
        for (long _item : cashFlowIds) {
            _statement.bindLong(_argIndex, _item);
            ++_argIndex;
        }

        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        List<Lottery> _list;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfXml = CursorUtil.getColumnIndexOrThrow(_cursor, "xml");
            int _cursorIndexOfSynched = CursorUtil.getColumnIndexOrThrow(_cursor, "synched");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            // Rows are mapped the same way as in `getAll`, including the rule that any nonzero
            // `synched` value is true.
            List<Lottery> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Lottery _item_2 = new Lottery();
                Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item_2.id = null;
                } else {
                    _item_2.id = _cursor.getLong(_cursorIndexOfId);
                }

                if (_cursor.isNull(_cursorIndexOfXml)) {
                    _item_2.xml = null;
                } else {
                    _item_2.xml = _cursor.getString(_cursorIndexOfXml);
                }

                if (_cursor.isNull(_cursorIndexOfSynched)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSynched);
                }

                _item_2.synched = _tmp_1 == null ? null : (_tmp_1 != 0);
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _item_2.createdAt = null;
                } else {
                    _item_2.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                }

                _result.add(_item_2);
            }

            _list = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _list;
    }

    /**
     * Returns an empty list because no type converters are used: the Boolean-to-integer conversion
     * for `synched` is done inline in the binders and row readers above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
