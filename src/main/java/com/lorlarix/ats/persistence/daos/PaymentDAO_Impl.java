/*
 * Persists Payment objects in the SQLite table `pagamenti` through Room and turns its rows back
 * into Payment objects. Writes go through three adapters built once in the constructor: an INSERT
 * OR REPLACE, a DELETE keyed on `_id` and an UPDATE OR ABORT keyed on `_id`, each run inside its
 * own transaction on the shared RoomDatabase. Reads take a pooled RoomSQLiteQuery, bind their
 * arguments and open a cursor. They then resolve all nineteen column indexes by name and copy each
 * column into the matching Payment setter, keeping SQL NULL as Java null. Single-row lookups keep
 * only the first row or return null, list lookups return every matching row, getMaxIndex returns
 * one aggregate value, and softDeleteIfRemoteIdNotPresentIn builds its IN list at run time to set
 * `pagamento_active` to 0.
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

import com.lorlarix.ats.persistence.models.Payment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements PaymentDAO for one RoomDatabase. All its fields are final and set once in the
 * constructor, so each call stands alone and calls affect each other only through the rows they
 * leave in `pagamenti`.
 */
@SuppressWarnings("unchecked")
public final class PaymentDAO_Impl implements PaymentDAO {
  /**
   * Database that every statement in this class runs against. The write methods begin and end
   * their transactions on it, and the read methods open their cursors through it.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll. It owns the INSERT OR REPLACE text and the binding of all
   * nineteen Payment fields. A new column must be added here, in the update adapter with matching
   * positions, and in the column lookups of every read method.
   */
  private final EntityInsertionAdapter<Payment> __insertionAdapterOfPayment;

  /**
   * Used only by delete. It binds just the `_id`, so no other Payment field affects which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<Payment> __deletionAdapterOfPayment;

  /**
   * Used only by update. It binds the nineteen fields and then the `_id` again for the WHERE
   * clause, twenty positions in total.
   */
  private final EntityDeletionOrUpdateAdapter<Payment> __updateAdapterOfPayment;

  /**
   * Builds the three adapters and runs no SQL. Each adapter keeps a reference to __db and compiles
   * its statement from createQuery when it is used.
   */
  public PaymentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // In this anonymous subclass, createQuery supplies the statement text and bind copies one
    // Payment into it. The adapter calls bind once per entity before executing.
    this.__insertionAdapterOfPayment = new EntityInsertionAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that would break a uniqueness constraint makes SQLite
        // delete the conflicting row and insert this one, so a colliding Payment replaces the
        // stored row instead of throwing. The nineteen columns are listed in the same order as
        // bind positions 1 to 19 below. Reordering one side without the other writes values into
        // the wrong columns.
        return "INSERT OR REPLACE INTO `pagamenti` (`_id`,`pagamento_id`,`remote_id`,`pagamento_descrizione`,`pagamento_abilita_resto`,`pagamento_somma_cassa`,`pagamento_credito`,`pagamento_non_riscosso`,`pagamento_apri_cassetto`,`pagamento_importo_obbligatorio`,`pagamento_buoni_pasto`,`pagamento_procedura`,`pagamento_online`,`pagamento_bancomat`,`pagamento_credit_card`,`pagamento_active`,`pagamento_codice_autorizzativo`,`pagamento_type`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every field is nullable, so each one follows the same pattern: a null getter result
      // becomes bindNull at its position, and anything else is bound by value. The null check
      // comes first because the getters return boxed values, and passing a null one to bindLong
      // would unbox it and throw NullPointerException. Example: a Payment with id null,
      // pagamentoId 3 and description "Cash" binds NULL at 1, 3 at 2 and "Cash" at 4.
      @Override
      public void bind(SupportSQLiteStatement stmt, Payment value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // The same getId value is what the delete and update adapters later bind to find this
          // row again.
          stmt.bindLong(1, value.getId());
        }
        if (value.getPagamentoId() == null) {
          stmt.bindNull(2);
        } else {
          // Integer fields are widened to long for bindLong. The read methods narrow them back
          // with getInt.
          stmt.bindLong(2, value.getPagamentoId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRemoteId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          // Positions 4, 17, 18 and 19 are the only ones bound with bindString; every other
          // position is bound as an integer.
          stmt.bindString(4, value.getDescription());
        }
        if (value.getAbilitaResto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAbilitaResto());
        }
        if (value.getSommaCassa() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSommaCassa());
        }
        if (value.getCredito() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCredito());
        }
        if (value.getNonRiscosso() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getNonRiscosso());
        }
        if (value.getApriCassetto() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getApriCassetto());
        }
        if (value.getImportoObbligatorio() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getImportoObbligatorio());
        }
        if (value.getBuoniPasto() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getBuoniPasto());
        }
        if (value.getProcedura() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getProcedura());
        }
        if (value.getOnline() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getOnline());
        }
        if (value.getBancomat() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getBancomat());
        }
        if (value.getCreditCard() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCreditCard());
        }
        if (value.getActive() == null) {
          stmt.bindNull(16);
        } else {
          // The read methods getAllActive and getByPagamentoId keep a row only when this
          // `pagamento_active` value is exactly 1, and softDeleteIfRemoteIdNotPresentIn overwrites
          // it with 0. Storing null or any other number hides the row from both active queries.
          stmt.bindLong(16, value.getActive());
        }
        if (value.getCodiceAutorizzativo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCodiceAutorizzativo());
        }
        if (value.getType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getType());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(19);
        } else {
          // `updated_at` is stored as whatever string the Payment carries. Nothing in this class
          // sets or compares it.
          stmt.bindString(19, value.getUpdatedAt());
        }
      }
    };
    // The delete adapter calls bind for the entity, runs the statement and returns how many rows
    // it changed.
    this.__deletionAdapterOfPayment = new EntityDeletionOrUpdateAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        // Matches by `_id` alone, so an in-memory Payment whose other fields are stale still
        // deletes the stored row with that `_id`.
        return "DELETE FROM `pagamenti` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment value) {
        // A null id is bound as NULL, and `_id = NULL` is never true in SQL. Such a Payment
        // deletes nothing, and the call returns normally.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // The update adapter uses the same binding as insertion for positions 1 to 19, plus the key at
    // position 20.
    this.__updateAdapterOfPayment = new EntityDeletionOrUpdateAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint violation undoes this statement's changes and throws
        // before update marks its transaction successful, so that transaction rolls back. SET
        // writes `_id` with the same value the WHERE clause matched, so the row keeps its key.
        // Every other column is overwritten, with NULL wherever the Payment field is null.
        return "UPDATE OR ABORT `pagamenti` SET `_id` = ?,`pagamento_id` = ?,`remote_id` = ?,`pagamento_descrizione` = ?,`pagamento_abilita_resto` = ?,`pagamento_somma_cassa` = ?,`pagamento_credito` = ?,`pagamento_non_riscosso` = ?,`pagamento_apri_cassetto` = ?,`pagamento_importo_obbligatorio` = ?,`pagamento_buoni_pasto` = ?,`pagamento_procedura` = ?,`pagamento_online` = ?,`pagamento_bancomat` = ?,`pagamento_credit_card` = ?,`pagamento_active` = ?,`pagamento_codice_autorizzativo` = ?,`pagamento_type` = ?,`updated_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment value) {
        // Positions 1 to 19 repeat the insertion binding, and the SET list above uses the same
        // column order.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPagamentoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPagamentoId());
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
        if (value.getAbilitaResto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAbilitaResto());
        }
        if (value.getSommaCassa() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSommaCassa());
        }
        if (value.getCredito() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCredito());
        }
        if (value.getNonRiscosso() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getNonRiscosso());
        }
        if (value.getApriCassetto() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getApriCassetto());
        }
        if (value.getImportoObbligatorio() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getImportoObbligatorio());
        }
        if (value.getBuoniPasto() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getBuoniPasto());
        }
        if (value.getProcedura() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getProcedura());
        }
        if (value.getOnline() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getOnline());
        }
        if (value.getBancomat() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getBancomat());
        }
        if (value.getCreditCard() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCreditCard());
        }
        if (value.getActive() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getActive());
        }
        if (value.getCodiceAutorizzativo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCodiceAutorizzativo());
        }
        if (value.getType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getType());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUpdatedAt());
        }
        // Position 20 fills the WHERE `_id = ?`. Example: a Payment with id 12 binds 12 at
        // positions 1 and 20, so the row with `_id` 12 is rewritten in place. With id null, both
        // positions are NULL, no row matches and the update reports 0.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getId());
        }
      }
    };
  }

  /**
   * Inserts every given Payment in one transaction and returns one row id per entity, in argument
   * order. Each entity gets the same replace-on-conflict behaviour as insert.
   */
  @Override
  public List<Long> insertAll(final Payment... tender) {
    // This Room guard stops the blocking method from being called inside a suspending transaction;
    // it throws before any SQL runs. The other methods start with the same guard.
    __db.assertNotSuspendingTransaction();
    // One transaction wraps the whole batch. If the third of five inserts throws, the first two
    // are rolled back too, so callers never see a partial batch.
    __db.beginTransaction();
    try {
      // Runs the statement once per Payment, in argument order, and collects the row id each
      // execution returns.
      List<Long> _result = __insertionAdapterOfPayment.insertAndReturnIdsList(tender);
      // Marked successful only after every insert has returned. An exception skips this line, so
      // endTransaction in finally rolls the batch back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure alike, and commits only when setTransactionSuccessful was
      // reached.
      __db.endTransaction();
    }
  }

  /**
   * Single-entity form of insertAll, with the same replace-on-conflict behaviour; it returns the
   * row id of the inserted row.
   */
  @Override
  public long insert(final Payment tender) {
    __db.assertNotSuspendingTransaction();
    // A transaction around one statement still ties the commit to setTransactionSuccessful. If the
    // caller already holds a transaction on this database, this one nests inside it.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPayment.insertAndReturnId(tender);
      __db.setTransactionSuccessful();
      // The id is computed and the transaction marked successful before returning. The commit
      // itself happens in finally, after the return value is fixed.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose `_id` equals the Payment's id. No row count is reported, so to the
   * caller a missing row looks the same as a deleted one.
   */
  @Override
  public void delete(final Payment tender) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id and executes the DELETE. The row count that handle returns is discarded here.
      __deletionAdapterOfPayment.handle(tender);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row with all fields of the given Payment and returns how many rows
   * changed. The result is 0 when no row has that `_id`, including when the id is null.
   */
  @Override
  public int update(final Payment tender) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Starts at 0 and adds the single handle result, so the return value equals that call's row
      // count.
      int _total = 0;
      _total += __updateAdapterOfPayment.handle(tender);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up one row by `_id` and returns it as a Payment, or null when no row has that id.
   * `pagamento_active` is not checked, so inactive rows are returned too.
   */
  @Override
  public Payment get(final long id) {
    // SELECT * pulls every column. Indexes are then looked up by name, so the result does not
    // depend on the table's column order.
    final String _sql = "SELECT * FROM pagamenti WHERE _id = ?";
    // Takes a query object from Room's shared pool, declared for one argument. It must be handed
    // back with release, which happens in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id is a primitive long, so unlike the nullable lookups there is no NULL case to bind.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The false argument tells Room not to copy the cursor into memory first, and null means no
    // cancellation signal. The cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolves every column index once, before any row is read. A column missing from the result
      // throws IllegalArgumentException here, so a mismatch between table and mapping fails before
      // any setter runs.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPagamentoId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_descrizione");
      final int _cursorIndexOfAbilitaResto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_abilita_resto");
      final int _cursorIndexOfSommaCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_somma_cassa");
      final int _cursorIndexOfCredito = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credito");
      final int _cursorIndexOfNonRiscosso = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_non_riscosso");
      final int _cursorIndexOfApriCassetto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_apri_cassetto");
      final int _cursorIndexOfImportoObbligatorio = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_importo_obbligatorio");
      final int _cursorIndexOfBuoniPasto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_buoni_pasto");
      final int _cursorIndexOfProcedura = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_procedura");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_online");
      final int _cursorIndexOfBancomat = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_bancomat");
      final int _cursorIndexOfCreditCard = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credit_card");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_active");
      final int _cursorIndexOfCodiceAutorizzativo = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_codice_autorizzativo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Declared final and assigned on exactly one branch below, so the compiler guarantees a
      // value on every path.
      final Payment _result;
      // moveToFirst is false on an empty result, which yields null. Otherwise only the first row
      // is read.
      if(_cursor.moveToFirst()) {
        // Built empty and filled field by field through setters, one block per column, in the same
        // order as the insertion bind.
        _result = new Payment();
        final Long _tmpId;
        // Android leaves the result of getLong on a NULL column to the cursor implementation.
        // isNull is checked first so a stored NULL stays a Java null instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpPagamentoId;
        if (_cursor.isNull(_cursorIndexOfPagamentoId)) {
          _tmpPagamentoId = null;
        } else {
          // `pagamento_id` is narrowed to int with getInt, matching the Integer field.
          _tmpPagamentoId = _cursor.getInt(_cursorIndexOfPagamentoId);
        }
        _result.setPagamentoId(_tmpPagamentoId);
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
          // Text columns use getString behind the same NULL check, so an empty string and NULL
          // stay distinct in the Payment.
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final Integer _tmpAbilitaResto;
        if (_cursor.isNull(_cursorIndexOfAbilitaResto)) {
          _tmpAbilitaResto = null;
        } else {
          _tmpAbilitaResto = _cursor.getInt(_cursorIndexOfAbilitaResto);
        }
        _result.setAbilitaResto(_tmpAbilitaResto);
        final Integer _tmpSommaCassa;
        if (_cursor.isNull(_cursorIndexOfSommaCassa)) {
          _tmpSommaCassa = null;
        } else {
          _tmpSommaCassa = _cursor.getInt(_cursorIndexOfSommaCassa);
        }
        _result.setSommaCassa(_tmpSommaCassa);
        final Integer _tmpCredito;
        if (_cursor.isNull(_cursorIndexOfCredito)) {
          _tmpCredito = null;
        } else {
          _tmpCredito = _cursor.getInt(_cursorIndexOfCredito);
        }
        _result.setCredito(_tmpCredito);
        final Integer _tmpNonRiscosso;
        if (_cursor.isNull(_cursorIndexOfNonRiscosso)) {
          _tmpNonRiscosso = null;
        } else {
          _tmpNonRiscosso = _cursor.getInt(_cursorIndexOfNonRiscosso);
        }
        _result.setNonRiscosso(_tmpNonRiscosso);
        final Integer _tmpApriCassetto;
        if (_cursor.isNull(_cursorIndexOfApriCassetto)) {
          _tmpApriCassetto = null;
        } else {
          _tmpApriCassetto = _cursor.getInt(_cursorIndexOfApriCassetto);
        }
        _result.setApriCassetto(_tmpApriCassetto);
        final Integer _tmpImportoObbligatorio;
        if (_cursor.isNull(_cursorIndexOfImportoObbligatorio)) {
          _tmpImportoObbligatorio = null;
        } else {
          _tmpImportoObbligatorio = _cursor.getInt(_cursorIndexOfImportoObbligatorio);
        }
        _result.setImportoObbligatorio(_tmpImportoObbligatorio);
        final Integer _tmpBuoniPasto;
        if (_cursor.isNull(_cursorIndexOfBuoniPasto)) {
          _tmpBuoniPasto = null;
        } else {
          _tmpBuoniPasto = _cursor.getInt(_cursorIndexOfBuoniPasto);
        }
        _result.setBuoniPasto(_tmpBuoniPasto);
        final Integer _tmpProcedura;
        if (_cursor.isNull(_cursorIndexOfProcedura)) {
          _tmpProcedura = null;
        } else {
          _tmpProcedura = _cursor.getInt(_cursorIndexOfProcedura);
        }
        _result.setProcedura(_tmpProcedura);
        final Integer _tmpOnline;
        if (_cursor.isNull(_cursorIndexOfOnline)) {
          _tmpOnline = null;
        } else {
          _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        }
        _result.setOnline(_tmpOnline);
        final Integer _tmpBancomat;
        if (_cursor.isNull(_cursorIndexOfBancomat)) {
          _tmpBancomat = null;
        } else {
          _tmpBancomat = _cursor.getInt(_cursorIndexOfBancomat);
        }
        _result.setBancomat(_tmpBancomat);
        final Integer _tmpCreditCard;
        if (_cursor.isNull(_cursorIndexOfCreditCard)) {
          _tmpCreditCard = null;
        } else {
          _tmpCreditCard = _cursor.getInt(_cursorIndexOfCreditCard);
        }
        _result.setCreditCard(_tmpCreditCard);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          // A row written with a null active flag comes back with a null flag here. It does not
          // default to 0 or 1.
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final String _tmpCodiceAutorizzativo;
        if (_cursor.isNull(_cursorIndexOfCodiceAutorizzativo)) {
          _tmpCodiceAutorizzativo = null;
        } else {
          _tmpCodiceAutorizzativo = _cursor.getString(_cursorIndexOfCodiceAutorizzativo);
        }
        _result.setCodiceAutorizzativo(_tmpCodiceAutorizzativo);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // When no row matches, the result is null, not an empty Payment, so callers must check for
        // null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released in finally, so an exception from
      // getColumnIndexOrThrow or a setter still frees both. The released object returns to the
      // pool for reuse by other queries and must not be touched after this.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose `pagamento_id` equals index and whose `pagamento_active` is
   * exactly 1. Inactive rows with that id are ignored, and the result is null when none is active.
   */
  @Override
  public Payment getByPagamentoId(final Integer index) {
    // Both conditions must hold. A row with active 0 or NULL fails the second one.
    final String _sql = "SELECT * FROM pagamenti WHERE pagamento_id = ? and pagamento_active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null index is bound as NULL. `pagamento_id = NULL` is never true, so the method then
    // returns null without matching anything.
    if (index == null) {
      _statement.bindNull(_argIndex);
    } else {
      // This branch runs only for a non-null index. The Integer is unboxed and widened for
      // bindLong.
      _statement.bindLong(_argIndex, index);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each read method resolves the nineteen column names on its own. A schema change must be
      // repeated in every one of them.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPagamentoId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_descrizione");
      final int _cursorIndexOfAbilitaResto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_abilita_resto");
      final int _cursorIndexOfSommaCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_somma_cassa");
      final int _cursorIndexOfCredito = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credito");
      final int _cursorIndexOfNonRiscosso = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_non_riscosso");
      final int _cursorIndexOfApriCassetto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_apri_cassetto");
      final int _cursorIndexOfImportoObbligatorio = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_importo_obbligatorio");
      final int _cursorIndexOfBuoniPasto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_buoni_pasto");
      final int _cursorIndexOfProcedura = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_procedura");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_online");
      final int _cursorIndexOfBancomat = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_bancomat");
      final int _cursorIndexOfCreditCard = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credit_card");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_active");
      final int _cursorIndexOfCodiceAutorizzativo = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_codice_autorizzativo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Payment _result;
      // There is no ORDER BY. If several active rows share this `pagamento_id`, which one comes
      // first is up to SQLite and is not fixed by this code.
      if(_cursor.moveToFirst()) {
        _result = new Payment();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpPagamentoId;
        if (_cursor.isNull(_cursorIndexOfPagamentoId)) {
          _tmpPagamentoId = null;
        } else {
          _tmpPagamentoId = _cursor.getInt(_cursorIndexOfPagamentoId);
        }
        _result.setPagamentoId(_tmpPagamentoId);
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
        final Integer _tmpAbilitaResto;
        if (_cursor.isNull(_cursorIndexOfAbilitaResto)) {
          _tmpAbilitaResto = null;
        } else {
          _tmpAbilitaResto = _cursor.getInt(_cursorIndexOfAbilitaResto);
        }
        _result.setAbilitaResto(_tmpAbilitaResto);
        final Integer _tmpSommaCassa;
        if (_cursor.isNull(_cursorIndexOfSommaCassa)) {
          _tmpSommaCassa = null;
        } else {
          _tmpSommaCassa = _cursor.getInt(_cursorIndexOfSommaCassa);
        }
        _result.setSommaCassa(_tmpSommaCassa);
        final Integer _tmpCredito;
        if (_cursor.isNull(_cursorIndexOfCredito)) {
          _tmpCredito = null;
        } else {
          _tmpCredito = _cursor.getInt(_cursorIndexOfCredito);
        }
        _result.setCredito(_tmpCredito);
        final Integer _tmpNonRiscosso;
        if (_cursor.isNull(_cursorIndexOfNonRiscosso)) {
          _tmpNonRiscosso = null;
        } else {
          _tmpNonRiscosso = _cursor.getInt(_cursorIndexOfNonRiscosso);
        }
        _result.setNonRiscosso(_tmpNonRiscosso);
        final Integer _tmpApriCassetto;
        if (_cursor.isNull(_cursorIndexOfApriCassetto)) {
          _tmpApriCassetto = null;
        } else {
          _tmpApriCassetto = _cursor.getInt(_cursorIndexOfApriCassetto);
        }
        _result.setApriCassetto(_tmpApriCassetto);
        final Integer _tmpImportoObbligatorio;
        if (_cursor.isNull(_cursorIndexOfImportoObbligatorio)) {
          _tmpImportoObbligatorio = null;
        } else {
          _tmpImportoObbligatorio = _cursor.getInt(_cursorIndexOfImportoObbligatorio);
        }
        _result.setImportoObbligatorio(_tmpImportoObbligatorio);
        final Integer _tmpBuoniPasto;
        if (_cursor.isNull(_cursorIndexOfBuoniPasto)) {
          _tmpBuoniPasto = null;
        } else {
          _tmpBuoniPasto = _cursor.getInt(_cursorIndexOfBuoniPasto);
        }
        _result.setBuoniPasto(_tmpBuoniPasto);
        final Integer _tmpProcedura;
        if (_cursor.isNull(_cursorIndexOfProcedura)) {
          _tmpProcedura = null;
        } else {
          _tmpProcedura = _cursor.getInt(_cursorIndexOfProcedura);
        }
        _result.setProcedura(_tmpProcedura);
        final Integer _tmpOnline;
        if (_cursor.isNull(_cursorIndexOfOnline)) {
          _tmpOnline = null;
        } else {
          _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        }
        _result.setOnline(_tmpOnline);
        final Integer _tmpBancomat;
        if (_cursor.isNull(_cursorIndexOfBancomat)) {
          _tmpBancomat = null;
        } else {
          _tmpBancomat = _cursor.getInt(_cursorIndexOfBancomat);
        }
        _result.setBancomat(_tmpBancomat);
        final Integer _tmpCreditCard;
        if (_cursor.isNull(_cursorIndexOfCreditCard)) {
          _tmpCreditCard = null;
        } else {
          _tmpCreditCard = _cursor.getInt(_cursorIndexOfCreditCard);
        }
        _result.setCreditCard(_tmpCreditCard);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final String _tmpCodiceAutorizzativo;
        if (_cursor.isNull(_cursorIndexOfCodiceAutorizzativo)) {
          _tmpCodiceAutorizzativo = null;
        } else {
          _tmpCodiceAutorizzativo = _cursor.getString(_cursorIndexOfCodiceAutorizzativo);
        }
        _result.setCodiceAutorizzativo(_tmpCodiceAutorizzativo);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        // Null when no active row matched.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row with this `remote_id`, active or not. The result is null when no row has
   * it.
   */
  @Override
  public Payment getByRemoteId(final long remoteId) {
    final String _sql = "SELECT * FROM pagamenti WHERE remote_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a long. SQLite compares integer values numerically, so 42L matches a stored 42.
    _statement.bindLong(_argIndex, remoteId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPagamentoId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_descrizione");
      final int _cursorIndexOfAbilitaResto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_abilita_resto");
      final int _cursorIndexOfSommaCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_somma_cassa");
      final int _cursorIndexOfCredito = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credito");
      final int _cursorIndexOfNonRiscosso = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_non_riscosso");
      final int _cursorIndexOfApriCassetto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_apri_cassetto");
      final int _cursorIndexOfImportoObbligatorio = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_importo_obbligatorio");
      final int _cursorIndexOfBuoniPasto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_buoni_pasto");
      final int _cursorIndexOfProcedura = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_procedura");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_online");
      final int _cursorIndexOfBancomat = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_bancomat");
      final int _cursorIndexOfCreditCard = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credit_card");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_active");
      final int _cursorIndexOfCodiceAutorizzativo = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_codice_autorizzativo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Payment _result;
      // As in getByPagamentoId, with no ORDER BY the first of several matching rows is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new Payment();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpPagamentoId;
        if (_cursor.isNull(_cursorIndexOfPagamentoId)) {
          _tmpPagamentoId = null;
        } else {
          _tmpPagamentoId = _cursor.getInt(_cursorIndexOfPagamentoId);
        }
        _result.setPagamentoId(_tmpPagamentoId);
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
        final Integer _tmpAbilitaResto;
        if (_cursor.isNull(_cursorIndexOfAbilitaResto)) {
          _tmpAbilitaResto = null;
        } else {
          _tmpAbilitaResto = _cursor.getInt(_cursorIndexOfAbilitaResto);
        }
        _result.setAbilitaResto(_tmpAbilitaResto);
        final Integer _tmpSommaCassa;
        if (_cursor.isNull(_cursorIndexOfSommaCassa)) {
          _tmpSommaCassa = null;
        } else {
          _tmpSommaCassa = _cursor.getInt(_cursorIndexOfSommaCassa);
        }
        _result.setSommaCassa(_tmpSommaCassa);
        final Integer _tmpCredito;
        if (_cursor.isNull(_cursorIndexOfCredito)) {
          _tmpCredito = null;
        } else {
          _tmpCredito = _cursor.getInt(_cursorIndexOfCredito);
        }
        _result.setCredito(_tmpCredito);
        final Integer _tmpNonRiscosso;
        if (_cursor.isNull(_cursorIndexOfNonRiscosso)) {
          _tmpNonRiscosso = null;
        } else {
          _tmpNonRiscosso = _cursor.getInt(_cursorIndexOfNonRiscosso);
        }
        _result.setNonRiscosso(_tmpNonRiscosso);
        final Integer _tmpApriCassetto;
        if (_cursor.isNull(_cursorIndexOfApriCassetto)) {
          _tmpApriCassetto = null;
        } else {
          _tmpApriCassetto = _cursor.getInt(_cursorIndexOfApriCassetto);
        }
        _result.setApriCassetto(_tmpApriCassetto);
        final Integer _tmpImportoObbligatorio;
        if (_cursor.isNull(_cursorIndexOfImportoObbligatorio)) {
          _tmpImportoObbligatorio = null;
        } else {
          _tmpImportoObbligatorio = _cursor.getInt(_cursorIndexOfImportoObbligatorio);
        }
        _result.setImportoObbligatorio(_tmpImportoObbligatorio);
        final Integer _tmpBuoniPasto;
        if (_cursor.isNull(_cursorIndexOfBuoniPasto)) {
          _tmpBuoniPasto = null;
        } else {
          _tmpBuoniPasto = _cursor.getInt(_cursorIndexOfBuoniPasto);
        }
        _result.setBuoniPasto(_tmpBuoniPasto);
        final Integer _tmpProcedura;
        if (_cursor.isNull(_cursorIndexOfProcedura)) {
          _tmpProcedura = null;
        } else {
          _tmpProcedura = _cursor.getInt(_cursorIndexOfProcedura);
        }
        _result.setProcedura(_tmpProcedura);
        final Integer _tmpOnline;
        if (_cursor.isNull(_cursorIndexOfOnline)) {
          _tmpOnline = null;
        } else {
          _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        }
        _result.setOnline(_tmpOnline);
        final Integer _tmpBancomat;
        if (_cursor.isNull(_cursorIndexOfBancomat)) {
          _tmpBancomat = null;
        } else {
          _tmpBancomat = _cursor.getInt(_cursorIndexOfBancomat);
        }
        _result.setBancomat(_tmpBancomat);
        final Integer _tmpCreditCard;
        if (_cursor.isNull(_cursorIndexOfCreditCard)) {
          _tmpCreditCard = null;
        } else {
          _tmpCreditCard = _cursor.getInt(_cursorIndexOfCreditCard);
        }
        _result.setCreditCard(_tmpCreditCard);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final String _tmpCodiceAutorizzativo;
        if (_cursor.isNull(_cursorIndexOfCodiceAutorizzativo)) {
          _tmpCodiceAutorizzativo = null;
        } else {
          _tmpCodiceAutorizzativo = _cursor.getString(_cursorIndexOfCodiceAutorizzativo);
        }
        _result.setCodiceAutorizzativo(_tmpCodiceAutorizzativo);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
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
   * Returns every row whose `remote_id` is NULL, active or inactive. When there are none, the list
   * is empty rather than null.
   */
  @Override
  public List<Payment> getAllWithoutRemoteId() {
    // IS NULL is required here. `remote_id = NULL` would be unknown for every row and return
    // nothing.
    final String _sql = "SELECT * FROM pagamenti WHERE remote_id IS NULL";
    // The 0 declares a statement with no bound arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPagamentoId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_descrizione");
      final int _cursorIndexOfAbilitaResto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_abilita_resto");
      final int _cursorIndexOfSommaCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_somma_cassa");
      final int _cursorIndexOfCredito = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credito");
      final int _cursorIndexOfNonRiscosso = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_non_riscosso");
      final int _cursorIndexOfApriCassetto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_apri_cassetto");
      final int _cursorIndexOfImportoObbligatorio = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_importo_obbligatorio");
      final int _cursorIndexOfBuoniPasto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_buoni_pasto");
      final int _cursorIndexOfProcedura = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_procedura");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_online");
      final int _cursorIndexOfBancomat = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_bancomat");
      final int _cursorIndexOfCreditCard = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credit_card");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_active");
      final int _cursorIndexOfCodiceAutorizzativo = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_codice_autorizzativo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The list is sized from the cursor's row count up front, so adding the rows never grows it.
      final List<Payment> _result = new ArrayList<Payment>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one. On an
      // empty result the loop body never runs and the empty list is returned.
      while(_cursor.moveToNext()) {
        final Payment _item;
        // A new Payment is created for each row and filled the same way as in get.
        _item = new Payment();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpPagamentoId;
        if (_cursor.isNull(_cursorIndexOfPagamentoId)) {
          _tmpPagamentoId = null;
        } else {
          _tmpPagamentoId = _cursor.getInt(_cursorIndexOfPagamentoId);
        }
        _item.setPagamentoId(_tmpPagamentoId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          // Given the WHERE clause, every row this query returns has NULL here, so this block
          // always takes the null branch.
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
        final Integer _tmpAbilitaResto;
        if (_cursor.isNull(_cursorIndexOfAbilitaResto)) {
          _tmpAbilitaResto = null;
        } else {
          _tmpAbilitaResto = _cursor.getInt(_cursorIndexOfAbilitaResto);
        }
        _item.setAbilitaResto(_tmpAbilitaResto);
        final Integer _tmpSommaCassa;
        if (_cursor.isNull(_cursorIndexOfSommaCassa)) {
          _tmpSommaCassa = null;
        } else {
          _tmpSommaCassa = _cursor.getInt(_cursorIndexOfSommaCassa);
        }
        _item.setSommaCassa(_tmpSommaCassa);
        final Integer _tmpCredito;
        if (_cursor.isNull(_cursorIndexOfCredito)) {
          _tmpCredito = null;
        } else {
          _tmpCredito = _cursor.getInt(_cursorIndexOfCredito);
        }
        _item.setCredito(_tmpCredito);
        final Integer _tmpNonRiscosso;
        if (_cursor.isNull(_cursorIndexOfNonRiscosso)) {
          _tmpNonRiscosso = null;
        } else {
          _tmpNonRiscosso = _cursor.getInt(_cursorIndexOfNonRiscosso);
        }
        _item.setNonRiscosso(_tmpNonRiscosso);
        final Integer _tmpApriCassetto;
        if (_cursor.isNull(_cursorIndexOfApriCassetto)) {
          _tmpApriCassetto = null;
        } else {
          _tmpApriCassetto = _cursor.getInt(_cursorIndexOfApriCassetto);
        }
        _item.setApriCassetto(_tmpApriCassetto);
        final Integer _tmpImportoObbligatorio;
        if (_cursor.isNull(_cursorIndexOfImportoObbligatorio)) {
          _tmpImportoObbligatorio = null;
        } else {
          _tmpImportoObbligatorio = _cursor.getInt(_cursorIndexOfImportoObbligatorio);
        }
        _item.setImportoObbligatorio(_tmpImportoObbligatorio);
        final Integer _tmpBuoniPasto;
        if (_cursor.isNull(_cursorIndexOfBuoniPasto)) {
          _tmpBuoniPasto = null;
        } else {
          _tmpBuoniPasto = _cursor.getInt(_cursorIndexOfBuoniPasto);
        }
        _item.setBuoniPasto(_tmpBuoniPasto);
        final Integer _tmpProcedura;
        if (_cursor.isNull(_cursorIndexOfProcedura)) {
          _tmpProcedura = null;
        } else {
          _tmpProcedura = _cursor.getInt(_cursorIndexOfProcedura);
        }
        _item.setProcedura(_tmpProcedura);
        final Integer _tmpOnline;
        if (_cursor.isNull(_cursorIndexOfOnline)) {
          _tmpOnline = null;
        } else {
          _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        }
        _item.setOnline(_tmpOnline);
        final Integer _tmpBancomat;
        if (_cursor.isNull(_cursorIndexOfBancomat)) {
          _tmpBancomat = null;
        } else {
          _tmpBancomat = _cursor.getInt(_cursorIndexOfBancomat);
        }
        _item.setBancomat(_tmpBancomat);
        final Integer _tmpCreditCard;
        if (_cursor.isNull(_cursorIndexOfCreditCard)) {
          _tmpCreditCard = null;
        } else {
          _tmpCreditCard = _cursor.getInt(_cursorIndexOfCreditCard);
        }
        _item.setCreditCard(_tmpCreditCard);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final String _tmpCodiceAutorizzativo;
        if (_cursor.isNull(_cursorIndexOfCodiceAutorizzativo)) {
          _tmpCodiceAutorizzativo = null;
        } else {
          _tmpCodiceAutorizzativo = _cursor.getString(_cursorIndexOfCodiceAutorizzativo);
        }
        _item.setCodiceAutorizzativo(_tmpCodiceAutorizzativo);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        // Rows are appended in cursor order. With no ORDER BY, that is whatever order SQLite
        // returns.
        _result.add(_item);
      }
      // The returned ArrayList is a snapshot owned by the caller. Later changes to the table do
      // not update it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row in `pagamenti`, including those with `pagamento_active` 0, as a possibly
   * empty list.
   */
  @Override
  public List<Payment> getAll() {
    // With no WHERE, no ORDER BY and no LIMIT, the result covers the whole table in SQLite's own
    // order and grows with the table.
    final String _sql = "SELECT * FROM pagamenti";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPagamentoId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_descrizione");
      final int _cursorIndexOfAbilitaResto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_abilita_resto");
      final int _cursorIndexOfSommaCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_somma_cassa");
      final int _cursorIndexOfCredito = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credito");
      final int _cursorIndexOfNonRiscosso = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_non_riscosso");
      final int _cursorIndexOfApriCassetto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_apri_cassetto");
      final int _cursorIndexOfImportoObbligatorio = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_importo_obbligatorio");
      final int _cursorIndexOfBuoniPasto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_buoni_pasto");
      final int _cursorIndexOfProcedura = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_procedura");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_online");
      final int _cursorIndexOfBancomat = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_bancomat");
      final int _cursorIndexOfCreditCard = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credit_card");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_active");
      final int _cursorIndexOfCodiceAutorizzativo = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_codice_autorizzativo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Presized to the full row count of the table.
      final List<Payment> _result = new ArrayList<Payment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Payment _item;
        _item = new Payment();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpPagamentoId;
        if (_cursor.isNull(_cursorIndexOfPagamentoId)) {
          _tmpPagamentoId = null;
        } else {
          _tmpPagamentoId = _cursor.getInt(_cursorIndexOfPagamentoId);
        }
        _item.setPagamentoId(_tmpPagamentoId);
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
        final Integer _tmpAbilitaResto;
        if (_cursor.isNull(_cursorIndexOfAbilitaResto)) {
          _tmpAbilitaResto = null;
        } else {
          _tmpAbilitaResto = _cursor.getInt(_cursorIndexOfAbilitaResto);
        }
        _item.setAbilitaResto(_tmpAbilitaResto);
        final Integer _tmpSommaCassa;
        if (_cursor.isNull(_cursorIndexOfSommaCassa)) {
          _tmpSommaCassa = null;
        } else {
          _tmpSommaCassa = _cursor.getInt(_cursorIndexOfSommaCassa);
        }
        _item.setSommaCassa(_tmpSommaCassa);
        final Integer _tmpCredito;
        if (_cursor.isNull(_cursorIndexOfCredito)) {
          _tmpCredito = null;
        } else {
          _tmpCredito = _cursor.getInt(_cursorIndexOfCredito);
        }
        _item.setCredito(_tmpCredito);
        final Integer _tmpNonRiscosso;
        if (_cursor.isNull(_cursorIndexOfNonRiscosso)) {
          _tmpNonRiscosso = null;
        } else {
          _tmpNonRiscosso = _cursor.getInt(_cursorIndexOfNonRiscosso);
        }
        _item.setNonRiscosso(_tmpNonRiscosso);
        final Integer _tmpApriCassetto;
        if (_cursor.isNull(_cursorIndexOfApriCassetto)) {
          _tmpApriCassetto = null;
        } else {
          _tmpApriCassetto = _cursor.getInt(_cursorIndexOfApriCassetto);
        }
        _item.setApriCassetto(_tmpApriCassetto);
        final Integer _tmpImportoObbligatorio;
        if (_cursor.isNull(_cursorIndexOfImportoObbligatorio)) {
          _tmpImportoObbligatorio = null;
        } else {
          _tmpImportoObbligatorio = _cursor.getInt(_cursorIndexOfImportoObbligatorio);
        }
        _item.setImportoObbligatorio(_tmpImportoObbligatorio);
        final Integer _tmpBuoniPasto;
        if (_cursor.isNull(_cursorIndexOfBuoniPasto)) {
          _tmpBuoniPasto = null;
        } else {
          _tmpBuoniPasto = _cursor.getInt(_cursorIndexOfBuoniPasto);
        }
        _item.setBuoniPasto(_tmpBuoniPasto);
        final Integer _tmpProcedura;
        if (_cursor.isNull(_cursorIndexOfProcedura)) {
          _tmpProcedura = null;
        } else {
          _tmpProcedura = _cursor.getInt(_cursorIndexOfProcedura);
        }
        _item.setProcedura(_tmpProcedura);
        final Integer _tmpOnline;
        if (_cursor.isNull(_cursorIndexOfOnline)) {
          _tmpOnline = null;
        } else {
          _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        }
        _item.setOnline(_tmpOnline);
        final Integer _tmpBancomat;
        if (_cursor.isNull(_cursorIndexOfBancomat)) {
          _tmpBancomat = null;
        } else {
          _tmpBancomat = _cursor.getInt(_cursorIndexOfBancomat);
        }
        _item.setBancomat(_tmpBancomat);
        final Integer _tmpCreditCard;
        if (_cursor.isNull(_cursorIndexOfCreditCard)) {
          _tmpCreditCard = null;
        } else {
          _tmpCreditCard = _cursor.getInt(_cursorIndexOfCreditCard);
        }
        _item.setCreditCard(_tmpCreditCard);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final String _tmpCodiceAutorizzativo;
        if (_cursor.isNull(_cursorIndexOfCodiceAutorizzativo)) {
          _tmpCodiceAutorizzativo = null;
        } else {
          _tmpCodiceAutorizzativo = _cursor.getString(_cursorIndexOfCodiceAutorizzativo);
        }
        _item.setCodiceAutorizzativo(_tmpCodiceAutorizzativo);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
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
   * Returns only rows whose `pagamento_active` equals 1, so rows that
   * softDeleteIfRemoteIdNotPresentIn set to 0 drop out of it.
   */
  @Override
  public List<Payment> getAllActive() {
    // The comparison is with 1 only. A row stored with active NULL or any other number is
    // excluded, just like one with 0.
    final String _sql = "SELECT * FROM pagamenti WHERE pagamento_active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPagamentoId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_descrizione");
      final int _cursorIndexOfAbilitaResto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_abilita_resto");
      final int _cursorIndexOfSommaCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_somma_cassa");
      final int _cursorIndexOfCredito = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credito");
      final int _cursorIndexOfNonRiscosso = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_non_riscosso");
      final int _cursorIndexOfApriCassetto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_apri_cassetto");
      final int _cursorIndexOfImportoObbligatorio = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_importo_obbligatorio");
      final int _cursorIndexOfBuoniPasto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_buoni_pasto");
      final int _cursorIndexOfProcedura = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_procedura");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_online");
      final int _cursorIndexOfBancomat = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_bancomat");
      final int _cursorIndexOfCreditCard = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credit_card");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_active");
      final int _cursorIndexOfCodiceAutorizzativo = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_codice_autorizzativo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Sized to the number of active rows only, since the count comes from the filtered cursor.
      final List<Payment> _result = new ArrayList<Payment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Payment _item;
        _item = new Payment();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpPagamentoId;
        if (_cursor.isNull(_cursorIndexOfPagamentoId)) {
          _tmpPagamentoId = null;
        } else {
          _tmpPagamentoId = _cursor.getInt(_cursorIndexOfPagamentoId);
        }
        _item.setPagamentoId(_tmpPagamentoId);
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
        final Integer _tmpAbilitaResto;
        if (_cursor.isNull(_cursorIndexOfAbilitaResto)) {
          _tmpAbilitaResto = null;
        } else {
          _tmpAbilitaResto = _cursor.getInt(_cursorIndexOfAbilitaResto);
        }
        _item.setAbilitaResto(_tmpAbilitaResto);
        final Integer _tmpSommaCassa;
        if (_cursor.isNull(_cursorIndexOfSommaCassa)) {
          _tmpSommaCassa = null;
        } else {
          _tmpSommaCassa = _cursor.getInt(_cursorIndexOfSommaCassa);
        }
        _item.setSommaCassa(_tmpSommaCassa);
        final Integer _tmpCredito;
        if (_cursor.isNull(_cursorIndexOfCredito)) {
          _tmpCredito = null;
        } else {
          _tmpCredito = _cursor.getInt(_cursorIndexOfCredito);
        }
        _item.setCredito(_tmpCredito);
        final Integer _tmpNonRiscosso;
        if (_cursor.isNull(_cursorIndexOfNonRiscosso)) {
          _tmpNonRiscosso = null;
        } else {
          _tmpNonRiscosso = _cursor.getInt(_cursorIndexOfNonRiscosso);
        }
        _item.setNonRiscosso(_tmpNonRiscosso);
        final Integer _tmpApriCassetto;
        if (_cursor.isNull(_cursorIndexOfApriCassetto)) {
          _tmpApriCassetto = null;
        } else {
          _tmpApriCassetto = _cursor.getInt(_cursorIndexOfApriCassetto);
        }
        _item.setApriCassetto(_tmpApriCassetto);
        final Integer _tmpImportoObbligatorio;
        if (_cursor.isNull(_cursorIndexOfImportoObbligatorio)) {
          _tmpImportoObbligatorio = null;
        } else {
          _tmpImportoObbligatorio = _cursor.getInt(_cursorIndexOfImportoObbligatorio);
        }
        _item.setImportoObbligatorio(_tmpImportoObbligatorio);
        final Integer _tmpBuoniPasto;
        if (_cursor.isNull(_cursorIndexOfBuoniPasto)) {
          _tmpBuoniPasto = null;
        } else {
          _tmpBuoniPasto = _cursor.getInt(_cursorIndexOfBuoniPasto);
        }
        _item.setBuoniPasto(_tmpBuoniPasto);
        final Integer _tmpProcedura;
        if (_cursor.isNull(_cursorIndexOfProcedura)) {
          _tmpProcedura = null;
        } else {
          _tmpProcedura = _cursor.getInt(_cursorIndexOfProcedura);
        }
        _item.setProcedura(_tmpProcedura);
        final Integer _tmpOnline;
        if (_cursor.isNull(_cursorIndexOfOnline)) {
          _tmpOnline = null;
        } else {
          _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        }
        _item.setOnline(_tmpOnline);
        final Integer _tmpBancomat;
        if (_cursor.isNull(_cursorIndexOfBancomat)) {
          _tmpBancomat = null;
        } else {
          _tmpBancomat = _cursor.getInt(_cursorIndexOfBancomat);
        }
        _item.setBancomat(_tmpBancomat);
        final Integer _tmpCreditCard;
        if (_cursor.isNull(_cursorIndexOfCreditCard)) {
          _tmpCreditCard = null;
        } else {
          _tmpCreditCard = _cursor.getInt(_cursorIndexOfCreditCard);
        }
        _item.setCreditCard(_tmpCreditCard);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          // Given the WHERE clause, every row read here has active 1.
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final String _tmpCodiceAutorizzativo;
        if (_cursor.isNull(_cursorIndexOfCodiceAutorizzativo)) {
          _tmpCodiceAutorizzativo = null;
        } else {
          _tmpCodiceAutorizzativo = _cursor.getString(_cursorIndexOfCodiceAutorizzativo);
        }
        _item.setCodiceAutorizzativo(_tmpCodiceAutorizzativo);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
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
   * Returns the first row whose `pagamento_type` equals the given string, whatever its
   * `pagamento_active`. The result is null when none matches.
   */
  @Override
  public Payment getByType(final String type) {
    // This is plain equality on text, with no LIKE or wildcards, so the string must match the
    // stored value under the column's collation.
    final String _sql = "SELECT * FROM pagamenti WHERE pagamento_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, which never equals anything, so the method returns null.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPagamentoId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_descrizione");
      final int _cursorIndexOfAbilitaResto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_abilita_resto");
      final int _cursorIndexOfSommaCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_somma_cassa");
      final int _cursorIndexOfCredito = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credito");
      final int _cursorIndexOfNonRiscosso = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_non_riscosso");
      final int _cursorIndexOfApriCassetto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_apri_cassetto");
      final int _cursorIndexOfImportoObbligatorio = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_importo_obbligatorio");
      final int _cursorIndexOfBuoniPasto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_buoni_pasto");
      final int _cursorIndexOfProcedura = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_procedura");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_online");
      final int _cursorIndexOfBancomat = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_bancomat");
      final int _cursorIndexOfCreditCard = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credit_card");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_active");
      final int _cursorIndexOfCodiceAutorizzativo = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_codice_autorizzativo");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Payment _result;
      // With no ORDER BY, several rows of one type yield an unspecified one of them.
      if(_cursor.moveToFirst()) {
        _result = new Payment();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpPagamentoId;
        if (_cursor.isNull(_cursorIndexOfPagamentoId)) {
          _tmpPagamentoId = null;
        } else {
          _tmpPagamentoId = _cursor.getInt(_cursorIndexOfPagamentoId);
        }
        _result.setPagamentoId(_tmpPagamentoId);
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
        final Integer _tmpAbilitaResto;
        if (_cursor.isNull(_cursorIndexOfAbilitaResto)) {
          _tmpAbilitaResto = null;
        } else {
          _tmpAbilitaResto = _cursor.getInt(_cursorIndexOfAbilitaResto);
        }
        _result.setAbilitaResto(_tmpAbilitaResto);
        final Integer _tmpSommaCassa;
        if (_cursor.isNull(_cursorIndexOfSommaCassa)) {
          _tmpSommaCassa = null;
        } else {
          _tmpSommaCassa = _cursor.getInt(_cursorIndexOfSommaCassa);
        }
        _result.setSommaCassa(_tmpSommaCassa);
        final Integer _tmpCredito;
        if (_cursor.isNull(_cursorIndexOfCredito)) {
          _tmpCredito = null;
        } else {
          _tmpCredito = _cursor.getInt(_cursorIndexOfCredito);
        }
        _result.setCredito(_tmpCredito);
        final Integer _tmpNonRiscosso;
        if (_cursor.isNull(_cursorIndexOfNonRiscosso)) {
          _tmpNonRiscosso = null;
        } else {
          _tmpNonRiscosso = _cursor.getInt(_cursorIndexOfNonRiscosso);
        }
        _result.setNonRiscosso(_tmpNonRiscosso);
        final Integer _tmpApriCassetto;
        if (_cursor.isNull(_cursorIndexOfApriCassetto)) {
          _tmpApriCassetto = null;
        } else {
          _tmpApriCassetto = _cursor.getInt(_cursorIndexOfApriCassetto);
        }
        _result.setApriCassetto(_tmpApriCassetto);
        final Integer _tmpImportoObbligatorio;
        if (_cursor.isNull(_cursorIndexOfImportoObbligatorio)) {
          _tmpImportoObbligatorio = null;
        } else {
          _tmpImportoObbligatorio = _cursor.getInt(_cursorIndexOfImportoObbligatorio);
        }
        _result.setImportoObbligatorio(_tmpImportoObbligatorio);
        final Integer _tmpBuoniPasto;
        if (_cursor.isNull(_cursorIndexOfBuoniPasto)) {
          _tmpBuoniPasto = null;
        } else {
          _tmpBuoniPasto = _cursor.getInt(_cursorIndexOfBuoniPasto);
        }
        _result.setBuoniPasto(_tmpBuoniPasto);
        final Integer _tmpProcedura;
        if (_cursor.isNull(_cursorIndexOfProcedura)) {
          _tmpProcedura = null;
        } else {
          _tmpProcedura = _cursor.getInt(_cursorIndexOfProcedura);
        }
        _result.setProcedura(_tmpProcedura);
        final Integer _tmpOnline;
        if (_cursor.isNull(_cursorIndexOfOnline)) {
          _tmpOnline = null;
        } else {
          _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        }
        _result.setOnline(_tmpOnline);
        final Integer _tmpBancomat;
        if (_cursor.isNull(_cursorIndexOfBancomat)) {
          _tmpBancomat = null;
        } else {
          _tmpBancomat = _cursor.getInt(_cursorIndexOfBancomat);
        }
        _result.setBancomat(_tmpBancomat);
        final Integer _tmpCreditCard;
        if (_cursor.isNull(_cursorIndexOfCreditCard)) {
          _tmpCreditCard = null;
        } else {
          _tmpCreditCard = _cursor.getInt(_cursorIndexOfCreditCard);
        }
        _result.setCreditCard(_tmpCreditCard);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final String _tmpCodiceAutorizzativo;
        if (_cursor.isNull(_cursorIndexOfCodiceAutorizzativo)) {
          _tmpCodiceAutorizzativo = null;
        } else {
          _tmpCodiceAutorizzativo = _cursor.getString(_cursorIndexOfCodiceAutorizzativo);
        }
        _result.setCodiceAutorizzativo(_tmpCodiceAutorizzativo);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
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
   * Returns the largest `pagamento_id` in the table, or null when there is no value to compare.
   */
  @Override
  public Integer getMaxIndex() {
    // MAX covers all rows, active and inactive, and ignores NULLs. With stored ids 3, 7 and NULL
    // the result is 7.
    final String _sql = "SELECT MAX(pagamento_id) FROM pagamenti";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // An aggregate without GROUP BY yields one row, so this branch is the normal path. The else
      // branch only covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // The single column is NULL when the table is empty or every `pagamento_id` is NULL. That
        // NULL is returned as a Java null, so callers must check for it before doing arithmetic.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          // Read by position 0, since the aggregate column has no mapped name to look up.
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
   * Sets `pagamento_active` to 0 on every row whose `remote_id` is not in the list, and on every
   * row with no `remote_id` at all. Rows whose id is listed keep their current flag; this method
   * never sets it back to 1, and it removes nothing from the table.
   */
  @Override
  public void softDeleteIfRemoteIdNotPresentIn(final List<Long> remoteIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the number of placeholders depends on the list length.
    // This statement therefore cannot be one fixed text like the others.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE pagamenti SET pagamento_active = 0 WHERE remote_id NOT IN (");
    // remoteIds must not be null, since size() is called on it. With an empty list the clause
    // reads NOT IN (), which SQLite accepts and treats as true for every row, so every row is
    // deactivated.
    final int _inputSize = remoteIds.size();
    // Appends one comma-separated `?` per element. For [4, 9, 15] the text becomes `... NOT IN
    // (?,?,?) OR remote_id IS NULL`, which deactivates every row except those with remote_id 4, 9
    // or 15.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // For a row whose `remote_id` is NULL, a NOT IN test over a non-empty list yields NULL, not
    // true. Without this clause, rows that never got a remote id would stay active.
    _stringBuilder.append(") OR remote_id IS NULL");
    final String _sql = _stringBuilder.toString();
    // Compiled on the database before the transaction starts. A list longer than SQLite's
    // host-parameter limit makes this compile step fail before any row changes.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholder positions are 1-based and follow the list's order.
    int _argIndex = 1;
    // Binds the elements in list order. A null element binds NULL, and in SQL a NULL inside NOT IN
    // makes the test NULL rather than true. With a null in the list, rows whose remote_id is set
    // but absent from the list keep their flag.
    for (Long _item : remoteIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution is wrapped in the transaction, so the UPDATE commits as one unit: either
    // all matching rows become inactive or none do.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the changed row count, which this method does not pass on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Lists the type converter classes this DAO depends on. It is empty because every Payment field
   * maps directly to an integer or text column.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList is immutable, so callers cannot add to the returned list.
    return Collections.emptyList();
  }
}
