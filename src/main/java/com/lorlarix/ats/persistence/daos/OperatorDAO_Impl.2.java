package com.lorlarix.ats.persistence.daos;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.OperatorUpdate;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OperatorDAO_Impl implements OperatorDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Operator> __insertionAdapterOfOperator;

  private final EntityDeletionOrUpdateAdapter<Operator> __deletionAdapterOfOperator;

  private final EntityDeletionOrUpdateAdapter<Operator> __updateAdapterOfOperator;

  private final EntityDeletionOrUpdateAdapter<OperatorUpdate> __updateAdapterOfOperatorUpdateAsOperator;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRemoteId;

  @Override
  public List<Long> insertAll(final Operator... operators) {
    // Fails fast when called from a thread inside a suspending transaction, where a blocking
    // transaction here could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the operators argument; an empty argument yields an
      // empty list.
      List<Long> _result = __insertionAdapterOfOperator.insertAndReturnIdsList(operators);
      // Must come before endTransaction; if the adapter throws, this is skipped and endTransaction
      // rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Operator operator) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOperator.insertAndReturnId(operator);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Operator operator) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOperator.handle(operator);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOperators(final Operator... operators) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOperator.handleMultiple(operators);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateOperators(final Operator... operators) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Sum of rows matched by primary key; operators with no stored row add zero rather than
      // failing.
      _total +=__updateAdapterOfOperator.handleMultiple(operators);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Operator operator) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfOperator.handle(operator);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final OperatorUpdate operator) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Writes only the columns OperatorUpdate carries into the Operator table, leaving other
      // columns as stored.
      _total +=__updateAdapterOfOperatorUpdateAsOperator.handle(operator);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRemoteId(final long operatorId, final long remoteId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls, so it must be released in finally even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemoteId.acquire();
    int _argIndex = 1;
    // Argument 1 is the new remote id and argument 2 selects the row by operator id; swapping them
    // would update the wrong row.
    _stmt.bindLong(_argIndex, remoteId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, operatorId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRemoteId.release(_stmt);
    }
  }
}
