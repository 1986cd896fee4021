/*
 * Runs the CashFlowDao operations against the shared Room database. The insert adapter and the two
 * update statements are prepared once in the constructor and reused. Each write checks that it is
 * not inside a suspending transaction, then runs in its own transaction and returns the new id or
 * the changed row count. selectById returns the cursor straight from the query.
 */
package com.ixvibex.pos.fiscal.italy.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixvibex.pos.fiscal.italy.db.entity.CashFlow;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CashFlowDao_Impl implements CashFlowDao {

    private final RoomDatabase db;
    /**
     * Turns a CashFlow's nullable fields into the four bound parameters of the insert.
     */
    private final EntityInsertionAdapter<CashFlow> insertionAdapterOfCashFlow;
    private final SharedSQLiteStatement preparedStmtOfMarkOldData;
    private final SharedSQLiteStatement preparedStmtOfUpdateSyncStatusById;

    public CashFlowDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfCashFlow = new EntityInsertionAdapter<CashFlow>(db) {
            public String createQuery() {
                // OR ABORT: an explicit id that already exists fails with a constraint error, and
                // the transaction in insert rolls back.
                return "INSERT OR ABORT INTO `cash_flows` (`_id`,`xml`,`synched`,`created_at`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, CashFlow value) {
                // A null id binds NULL, so SQLite assigns the next AUTOINCREMENT key.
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
                // The Boolean is stored as 1 or 0, or as NULL when unset. markOldData only matches
                // rows whose value is exactly 0.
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
        this.preparedStmtOfMarkOldData = new SharedSQLiteStatement(db) {
            public String createQuery() {
                // A row whose synched is NULL never matches synched = 0, so it is never marked
                // here.
                return "UPDATE cash_flows SET synched = ? WHERE synched = 0 AND created_at >= ? AND created_at < ?";
            }
        };
        this.preparedStmtOfUpdateSyncStatusById = new SharedSQLiteStatement(db) {
            public String createQuery() {
                return "UPDATE cash_flows SET synched = ? WHERE _id = ?";
            }
        };
    }

    public long insert(final CashFlow cashFlow) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        long _insertedId;
        try {
            _insertedId = this.insertionAdapterOfCashFlow.insertAndReturnId(cashFlow);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        return _insertedId;
    }

    public Cursor selectById(final long id) {
        final String _sql = "SELECT * FROM cash_flows WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The cursor is handed to the caller unread.
        return this.db.query(_statement);
    }

    public int markOldData(final int createdAtFrom, final int createdAtTo, final int synched) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.preparedStmtOfMarkOldData.acquire();
        int _argIndex = 1;
        // The SQL order is synched, from, to, which differs from the method's parameter order. For
        // example, markOldData(100, 200, 1) binds 1, 100 and 200 and marks the unsynchronised rows
        // created from 100 up to 199.
        _stmt.bindLong(_argIndex, synched);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, createdAtFrom);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, createdAtTo);
        this.db.beginTransaction();

        int _updatedRows;
        try {
            _updatedRows = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // The shared statement is released even when the update fails, so the next call can
            // acquire it again.
            this.preparedStmtOfMarkOldData.release(_stmt);
        }

        return _updatedRows;
    }

    public int updateSyncStatusById(final long id, final boolean synched) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateSyncStatusById.acquire();
        int _argIndex = 1;
        // The boolean is bound as 1 or 0, the same encoding the insert uses.
        final int _tmp = synched ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        this.db.beginTransaction();

        int _updatedRows;
        try {
            _updatedRows = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfUpdateSyncStatusById.release(_stmt);
        }

        return _updatedRows;
    }

    public static List<Class<?>> getRequiredConverters() {
        // The entity needs no type converters.
        return Collections.emptyList();
    }
}
