/*
 * Stores, removes and lists rows of the `sync` table through Room, each row keyed by a table name
 * and an id, with an action stored as the text CREATE, UPDATE or DELETE. The constructor builds
 * one insert adapter and one delete adapter, and each write runs inside its own transaction. Reads
 * bind a table name, walk a cursor and rebuild Sync objects. Two private helpers turn the Actions
 * enum into its stored text and back, so an action written by insert reads back as the same
 * constant through get.
 */
package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Actions;
import com.lorlarix.ats.persistence.models.Sync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncDAO_Impl implements SyncDAO {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Sync> __insertionAdapterOfSync;

    private final EntityDeletionOrUpdateAdapter<Sync> __deletionAdapterOfSync;

    public SyncDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSync = new EntityInsertionAdapter<Sync>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing one on a unique constraint
                // overwrite it instead of failing the insert.
                return "INSERT OR REPLACE INTO `sync` (`table_name`,`id`,`action`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Sync value) {
                // A null table name is bound as SQL NULL, while the id is a primitive long and is
                // always bound as a number.
                if (value.getTable() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTable());
                }
                stmt.bindLong(2, value.getId());
                if (value.getAction() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, __Actions_enumToString(value.getAction()));
                }
            }
        };
        this.__deletionAdapterOfSync = new EntityDeletionOrUpdateAdapter<Sync>(__db) {
            @Override
            public String createQuery() {
                // Only table name and id are matched, so the stored action does not affect which
                // row is removed; with a null table name, `= NULL` is never true in SQL and
                // nothing is deleted.
                return "DELETE FROM `sync` WHERE `table_name` = ? AND `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Sync value) {
                if (value.getTable() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTable());
                }
                stmt.bindLong(2, value.getId());
            }
        };
    }

    @Override
    public long insert(final Sync item) {
        // Room's guard that rejects a blocking call made while a suspending transaction is open on
        // the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId yields the SQLite row id of the row written.
            final long _result = __insertionAdapterOfSync.insertAndReturnId(item);
            // Marking success before endTransaction commits the write; if the insert throws, the
            // finally block ends the transaction unmarked and it rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Sync item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfSync.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Sync> get(final String tableName) {
        final String _sql = "SELECT * FROM sync WHERE table_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As with delete, a null name compares with `= NULL`, matches no rows and yields an empty
        // list.
        if (tableName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tableName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if the column is absent from the result, so a schema mismatch
            // fails here rather than yielding wrong data.
            final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(_cursor, "table_name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
            final List<Sync> _result = new ArrayList<Sync>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Sync _item;
                _item = new Sync();
                final String _tmpTable;
                if (_cursor.isNull(_cursorIndexOfTable)) {
                    _tmpTable = null;
                } else {
                    _tmpTable = _cursor.getString(_cursorIndexOfTable);
                }
                _item.setTable(_tmpTable);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Actions _tmpAction;
                final String _tmp;
                // The action column is read without an isNull check; a NULL value comes back as
                // null and the converter maps it to a null action.
                _tmp = _cursor.getString(_cursorIndexOfAction);
                // Unknown text throws IllegalArgumentException and aborts the whole read, but the
                // finally block still closes the cursor and releases the statement.
                _tmpAction = __Actions_stringToEnum(_tmp);
                _item.setAction(_tmpAction);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing returns the query object to Room's shared pool, so it must not be touched
            // afterwards.
            _statement.release();
        }
    }

    // No external type converters are needed because Actions is converted by the helpers below.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // For example, Actions.UPDATE becomes "UPDATE"; any constant not listed here throws instead of
    // being stored.
    private String __Actions_enumToString(final Actions _value) {
        if (_value == null) {
            return null;
        } else {switch (_value) {
            case CREATE: return "CREATE";
            case UPDATE: return "UPDATE";
            case DELETE: return "DELETE";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }}
    }

    // Matching is exact and case-sensitive, so "update" would throw rather than map to
    // Actions.UPDATE.
    private Actions __Actions_stringToEnum(final String _value) {
        if (_value == null) {
            return null;
        } else {switch (_value) {
            case "CREATE": return Actions.CREATE;
            case "UPDATE": return Actions.UPDATE;
            case "DELETE": return Actions.DELETE;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }}
    }
}
