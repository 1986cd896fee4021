/*
 * Reads rows of the pagamenti table through Room and turns each row into a PaymentModel. Both
 * query methods build their SQL at call time, because the number of pagamento_active values in the
 * IN list depends on the caller's array. Each method binds every value as a parameter, runs the
 * query on the shared __db, and maps columns to constructor arguments, keeping SQL NULL as Java
 * null. getAllPaymentMethods returns every matching row, while getPaymentByIndex adds a
 * pagamento_id condition and returns only the first match or null. Each method closes its cursor
 * and releases its pooled statement before returning, even when reading fails.
 */
package com.ixvibex.pos.db.daos;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.ixvibex.pos.db.models.PaymentModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements PaymentDao with blocking queries that run on the calling thread. It holds no state
 * beyond the database handle, so one instance can serve any number of calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PaymentDao_Impl implements PaymentDao {
  // The database every query in this class runs against. It is set once in the constructor and
  // never replaced.
  private final RoomDatabase __db;

  // Takes the RoomDatabase that both queries use; nothing is read from it until a query method is
  // called.
  public PaymentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns each pagamenti row whose pagamento_active equals any value in activatedFilters. The
  // query has no ORDER BY, so the list follows whatever order SQLite yields. A null array throws
  // NullPointerException when its length is read.
  @Override
  public List<PaymentModel> getAllPaymentMethods(final int[] activatedFilters) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is assembled piece by piece because the length of the IN list is known only at call
    // time.
    _stringBuilder.append("SELECT * FROM pagamenti WHERE pagamento_active IN (");
    final int _inputSize = activatedFilters.length;
    // Writes one comma-separated ? per filter, so the placeholder count always equals the number
    // of values bound below; for filters {0, 1} the SQL becomes SELECT * FROM pagamenti WHERE
    // pagamento_active IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // With an empty array the clause is IN (), which SQLite accepts as an empty set, so no row
    // matches and the method returns an empty list.
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters come before the list, so the count is just the array length; acquire
    // uses it to size the statement's argument slots.
    final int _argCount = 0 + _inputSize;
    // Takes a statement from Room's shared pool; it must be handed back with release, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite numbers parameters from 1, so the first filter goes to slot 1 and each later one to
    // the next slot, in the same order as the placeholders.
    int _argIndex = 1;
    for (int _item : activatedFilters) {
      // Values are bound, not pasted into the SQL text, so the text depends only on how many
      // filters there are.
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Room rejects this blocking query if a suspending transaction is in progress, and it does so
    // before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal; the loop below
    // reads the rows from this cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // All cursor reads sit inside try, so the cursor and statement are freed even if a column
    // lookup or a constructor throws.
    try {
      // Column positions are resolved once, before the row loop. If the result lacks any named
      // column, getColumnIndexOrThrow throws and no row is read. Extra columns returned by SELECT
      // * are ignored.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPagamentoId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_id");
      final int _cursorIndexOfPagamentoDescrizione = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_descrizione");
      final int _cursorIndexOfPagamentoAbilitaResto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_abilita_resto");
      final int _cursorIndexOfPagamentoSommaCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_somma_cassa");
      final int _cursorIndexOfPagamentoCredito = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credito");
      final int _cursorIndexOfPagamentoNonRiscosso = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_non_riscosso");
      final int _cursorIndexOfPagamentoApriCassetto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_apri_cassetto");
      final int _cursorIndexOfPagamentoImportoObbligatorio = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_importo_obbligatorio");
      final int _cursorIndexOfPagamentoBuoniPasto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_buoni_pasto");
      final int _cursorIndexOfPagamentoProcedura = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_procedura");
      final int _cursorIndexOfPagamentoActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_active");
      final int _cursorIndexOfPaymentFixedDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_fixed_discount");
      final int _cursorIndexOfPaymentFixedDiscountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_fixed_discount_amount");
      final int _cursorIndexOfPagamentoType = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_type");
      final int _cursorIndexOfPagamentoTips = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_tips");
      final int _cursorIndexOfPagamentoQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_quantity");
      final int _cursorIndexOfPagamentoClosingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_closing_id");
      final int _cursorIndexOfPagamentoClosingTips = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_closing_tips");
      final int _cursorIndexOfPagamentoClosingQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_closing_quantity");
      // Sized to the row count so adding each row never has to grow the list.
      final List<PaymentModel> _result = new ArrayList<PaymentModel>(_cursor.getCount());
      // The cursor starts before the first row, so each pass reads one row and the loop stops
      // after the last one; zero rows skip the loop entirely.
      while (_cursor.moveToNext()) {
        final PaymentModel _item_1;
        final Integer _tmpId;
        // Every column is checked with isNull first, because getInt would turn SQL NULL into 0;
        // keeping null lets callers tell an unset value from a stored 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpPagamentoId;
        if (_cursor.isNull(_cursorIndexOfPagamentoId)) {
          _tmpPagamentoId = null;
        } else {
          _tmpPagamentoId = _cursor.getInt(_cursorIndexOfPagamentoId);
        }
        final String _tmpPagamentoDescrizione;
        if (_cursor.isNull(_cursorIndexOfPagamentoDescrizione)) {
          _tmpPagamentoDescrizione = null;
        } else {
          _tmpPagamentoDescrizione = _cursor.getString(_cursorIndexOfPagamentoDescrizione);
        }
        final Integer _tmpPagamentoAbilitaResto;
        if (_cursor.isNull(_cursorIndexOfPagamentoAbilitaResto)) {
          _tmpPagamentoAbilitaResto = null;
        } else {
          _tmpPagamentoAbilitaResto = _cursor.getInt(_cursorIndexOfPagamentoAbilitaResto);
        }
        final Integer _tmpPagamentoSommaCassa;
        if (_cursor.isNull(_cursorIndexOfPagamentoSommaCassa)) {
          _tmpPagamentoSommaCassa = null;
        } else {
          _tmpPagamentoSommaCassa = _cursor.getInt(_cursorIndexOfPagamentoSommaCassa);
        }
        final Integer _tmpPagamentoCredito;
        if (_cursor.isNull(_cursorIndexOfPagamentoCredito)) {
          _tmpPagamentoCredito = null;
        } else {
          _tmpPagamentoCredito = _cursor.getInt(_cursorIndexOfPagamentoCredito);
        }
        final Integer _tmpPagamentoNonRiscosso;
        if (_cursor.isNull(_cursorIndexOfPagamentoNonRiscosso)) {
          _tmpPagamentoNonRiscosso = null;
        } else {
          _tmpPagamentoNonRiscosso = _cursor.getInt(_cursorIndexOfPagamentoNonRiscosso);
        }
        final Integer _tmpPagamentoApriCassetto;
        if (_cursor.isNull(_cursorIndexOfPagamentoApriCassetto)) {
          _tmpPagamentoApriCassetto = null;
        } else {
          _tmpPagamentoApriCassetto = _cursor.getInt(_cursorIndexOfPagamentoApriCassetto);
        }
        final Integer _tmpPagamentoImportoObbligatorio;
        if (_cursor.isNull(_cursorIndexOfPagamentoImportoObbligatorio)) {
          _tmpPagamentoImportoObbligatorio = null;
        } else {
          _tmpPagamentoImportoObbligatorio = _cursor.getInt(_cursorIndexOfPagamentoImportoObbligatorio);
        }
        final Integer _tmpPagamentoBuoniPasto;
        if (_cursor.isNull(_cursorIndexOfPagamentoBuoniPasto)) {
          _tmpPagamentoBuoniPasto = null;
        } else {
          _tmpPagamentoBuoniPasto = _cursor.getInt(_cursorIndexOfPagamentoBuoniPasto);
        }
        final Integer _tmpPagamentoProcedura;
        if (_cursor.isNull(_cursorIndexOfPagamentoProcedura)) {
          _tmpPagamentoProcedura = null;
        } else {
          _tmpPagamentoProcedura = _cursor.getInt(_cursorIndexOfPagamentoProcedura);
        }
        final Integer _tmpPagamentoActive;
        if (_cursor.isNull(_cursorIndexOfPagamentoActive)) {
          _tmpPagamentoActive = null;
        } else {
          _tmpPagamentoActive = _cursor.getInt(_cursorIndexOfPagamentoActive);
        }
        final Integer _tmpPaymentFixedDiscount;
        if (_cursor.isNull(_cursorIndexOfPaymentFixedDiscount)) {
          _tmpPaymentFixedDiscount = null;
        } else {
          _tmpPaymentFixedDiscount = _cursor.getInt(_cursorIndexOfPaymentFixedDiscount);
        }
        // The fixed discount amount is the only column read as a Double, so fractional amounts
        // keep their decimals.
        final Double _tmpPaymentFixedDiscountAmount;
        if (_cursor.isNull(_cursorIndexOfPaymentFixedDiscountAmount)) {
          _tmpPaymentFixedDiscountAmount = null;
        } else {
          _tmpPaymentFixedDiscountAmount = _cursor.getDouble(_cursorIndexOfPaymentFixedDiscountAmount);
        }
        final Integer _tmpPagamentoType;
        if (_cursor.isNull(_cursorIndexOfPagamentoType)) {
          _tmpPagamentoType = null;
        } else {
          _tmpPagamentoType = _cursor.getInt(_cursorIndexOfPagamentoType);
        }
        final Integer _tmpPagamentoTips;
        if (_cursor.isNull(_cursorIndexOfPagamentoTips)) {
          _tmpPagamentoTips = null;
        } else {
          _tmpPagamentoTips = _cursor.getInt(_cursorIndexOfPagamentoTips);
        }
        final Integer _tmpPagamentoQuantity;
        if (_cursor.isNull(_cursorIndexOfPagamentoQuantity)) {
          _tmpPagamentoQuantity = null;
        } else {
          _tmpPagamentoQuantity = _cursor.getInt(_cursorIndexOfPagamentoQuantity);
        }
        final Integer _tmpPagamentoClosingId;
        if (_cursor.isNull(_cursorIndexOfPagamentoClosingId)) {
          _tmpPagamentoClosingId = null;
        } else {
          _tmpPagamentoClosingId = _cursor.getInt(_cursorIndexOfPagamentoClosingId);
        }
        final Integer _tmpPagamentoClosingTips;
        if (_cursor.isNull(_cursorIndexOfPagamentoClosingTips)) {
          _tmpPagamentoClosingTips = null;
        } else {
          _tmpPagamentoClosingTips = _cursor.getInt(_cursorIndexOfPagamentoClosingTips);
        }
        final Integer _tmpPagamentoClosingQuantity;
        if (_cursor.isNull(_cursorIndexOfPagamentoClosingQuantity)) {
          _tmpPagamentoClosingQuantity = null;
        } else {
          _tmpPagamentoClosingQuantity = _cursor.getInt(_cursorIndexOfPagamentoClosingQuantity);
        }
        // Arguments are positional and must follow PaymentModel's constructor order; swapping two
        // Integer columns would still compile but would put values in the wrong fields.
        _item_1 = new PaymentModel(_tmpId,_tmpPagamentoId,_tmpPagamentoDescrizione,_tmpPagamentoAbilitaResto,_tmpPagamentoSommaCassa,_tmpPagamentoCredito,_tmpPagamentoNonRiscosso,_tmpPagamentoApriCassetto,_tmpPagamentoImportoObbligatorio,_tmpPagamentoBuoniPasto,_tmpPagamentoProcedura,_tmpPagamentoActive,_tmpPaymentFixedDiscount,_tmpPaymentFixedDiscountAmount,_tmpPagamentoType,_tmpPagamentoTips,_tmpPagamentoQuantity,_tmpPagamentoClosingId,_tmpPagamentoClosingTips,_tmpPagamentoClosingQuantity);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // This runs on both normal return and exception. Release hands the statement back to the
      // pool so a later acquire can reuse it; after that it must not be touched.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the row whose pagamento_id equals paymentIndex and whose pagamento_active is in
  // activatedFilter, and returns null when none matches. If several rows match, only the first one
  // SQLite returns is mapped and the rest are ignored.
  @Override
  public PaymentModel getPaymentByIndex(final int paymentIndex, final int[] activatedFilter) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM pagamenti WHERE pagamento_id = ");
    // The id placeholder comes first, so it takes parameter slot 1 and moves the filter values to
    // slot 2 and onward.
    _stringBuilder.append("?");
    _stringBuilder.append(" AND pagamento_active IN (");
    final int _inputSize = activatedFilter.length;
    // An empty filter array yields IN (), so no row matches and the method returns null whatever
    // paymentIndex is.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One fixed parameter plus one per filter; for example, paymentIndex 3 with filters {1} gives
    // 2 slots and SQL ending in pagamento_id = ? AND pagamento_active IN (?).
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, paymentIndex);
    // Filters start at slot 2 because slot 1 already holds paymentIndex; in the example above,
    // slot 1 gets 3 and slot 2 gets 1.
    _argIndex = 2;
    for (int _item : activatedFilter) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This is the same column set that getAllPaymentMethods reads, because both queries select
      // every column of pagamenti.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPagamentoId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_id");
      final int _cursorIndexOfPagamentoDescrizione = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_descrizione");
      final int _cursorIndexOfPagamentoAbilitaResto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_abilita_resto");
      final int _cursorIndexOfPagamentoSommaCassa = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_somma_cassa");
      final int _cursorIndexOfPagamentoCredito = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_credito");
      final int _cursorIndexOfPagamentoNonRiscosso = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_non_riscosso");
      final int _cursorIndexOfPagamentoApriCassetto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_apri_cassetto");
      final int _cursorIndexOfPagamentoImportoObbligatorio = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_importo_obbligatorio");
      final int _cursorIndexOfPagamentoBuoniPasto = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_buoni_pasto");
      final int _cursorIndexOfPagamentoProcedura = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_procedura");
      final int _cursorIndexOfPagamentoActive = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_active");
      final int _cursorIndexOfPaymentFixedDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_fixed_discount");
      final int _cursorIndexOfPaymentFixedDiscountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_fixed_discount_amount");
      final int _cursorIndexOfPagamentoType = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_type");
      final int _cursorIndexOfPagamentoTips = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_tips");
      final int _cursorIndexOfPagamentoQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_quantity");
      final int _cursorIndexOfPagamentoClosingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_closing_id");
      final int _cursorIndexOfPagamentoClosingTips = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_closing_tips");
      final int _cursorIndexOfPagamentoClosingQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "pagamento_closing_quantity");
      final PaymentModel _result;
      // moveToFirst is false on an empty result, which takes the null branch instead of reading a
      // row.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpPagamentoId;
        if (_cursor.isNull(_cursorIndexOfPagamentoId)) {
          _tmpPagamentoId = null;
        } else {
          _tmpPagamentoId = _cursor.getInt(_cursorIndexOfPagamentoId);
        }
        final String _tmpPagamentoDescrizione;
        if (_cursor.isNull(_cursorIndexOfPagamentoDescrizione)) {
          _tmpPagamentoDescrizione = null;
        } else {
          _tmpPagamentoDescrizione = _cursor.getString(_cursorIndexOfPagamentoDescrizione);
        }
        final Integer _tmpPagamentoAbilitaResto;
        if (_cursor.isNull(_cursorIndexOfPagamentoAbilitaResto)) {
          _tmpPagamentoAbilitaResto = null;
        } else {
          _tmpPagamentoAbilitaResto = _cursor.getInt(_cursorIndexOfPagamentoAbilitaResto);
        }
        final Integer _tmpPagamentoSommaCassa;
        if (_cursor.isNull(_cursorIndexOfPagamentoSommaCassa)) {
          _tmpPagamentoSommaCassa = null;
        } else {
          _tmpPagamentoSommaCassa = _cursor.getInt(_cursorIndexOfPagamentoSommaCassa);
        }
        final Integer _tmpPagamentoCredito;
        if (_cursor.isNull(_cursorIndexOfPagamentoCredito)) {
          _tmpPagamentoCredito = null;
        } else {
          _tmpPagamentoCredito = _cursor.getInt(_cursorIndexOfPagamentoCredito);
        }
        final Integer _tmpPagamentoNonRiscosso;
        if (_cursor.isNull(_cursorIndexOfPagamentoNonRiscosso)) {
          _tmpPagamentoNonRiscosso = null;
        } else {
          _tmpPagamentoNonRiscosso = _cursor.getInt(_cursorIndexOfPagamentoNonRiscosso);
        }
        final Integer _tmpPagamentoApriCassetto;
        if (_cursor.isNull(_cursorIndexOfPagamentoApriCassetto)) {
          _tmpPagamentoApriCassetto = null;
        } else {
          _tmpPagamentoApriCassetto = _cursor.getInt(_cursorIndexOfPagamentoApriCassetto);
        }
        final Integer _tmpPagamentoImportoObbligatorio;
        if (_cursor.isNull(_cursorIndexOfPagamentoImportoObbligatorio)) {
          _tmpPagamentoImportoObbligatorio = null;
        } else {
          _tmpPagamentoImportoObbligatorio = _cursor.getInt(_cursorIndexOfPagamentoImportoObbligatorio);
        }
        final Integer _tmpPagamentoBuoniPasto;
        if (_cursor.isNull(_cursorIndexOfPagamentoBuoniPasto)) {
          _tmpPagamentoBuoniPasto = null;
        } else {
          _tmpPagamentoBuoniPasto = _cursor.getInt(_cursorIndexOfPagamentoBuoniPasto);
        }
        final Integer _tmpPagamentoProcedura;
        if (_cursor.isNull(_cursorIndexOfPagamentoProcedura)) {
          _tmpPagamentoProcedura = null;
        } else {
          _tmpPagamentoProcedura = _cursor.getInt(_cursorIndexOfPagamentoProcedura);
        }
        final Integer _tmpPagamentoActive;
        if (_cursor.isNull(_cursorIndexOfPagamentoActive)) {
          _tmpPagamentoActive = null;
        } else {
          _tmpPagamentoActive = _cursor.getInt(_cursorIndexOfPagamentoActive);
        }
        final Integer _tmpPaymentFixedDiscount;
        if (_cursor.isNull(_cursorIndexOfPaymentFixedDiscount)) {
          _tmpPaymentFixedDiscount = null;
        } else {
          _tmpPaymentFixedDiscount = _cursor.getInt(_cursorIndexOfPaymentFixedDiscount);
        }
        final Double _tmpPaymentFixedDiscountAmount;
        if (_cursor.isNull(_cursorIndexOfPaymentFixedDiscountAmount)) {
          _tmpPaymentFixedDiscountAmount = null;
        } else {
          _tmpPaymentFixedDiscountAmount = _cursor.getDouble(_cursorIndexOfPaymentFixedDiscountAmount);
        }
        final Integer _tmpPagamentoType;
        if (_cursor.isNull(_cursorIndexOfPagamentoType)) {
          _tmpPagamentoType = null;
        } else {
          _tmpPagamentoType = _cursor.getInt(_cursorIndexOfPagamentoType);
        }
        final Integer _tmpPagamentoTips;
        if (_cursor.isNull(_cursorIndexOfPagamentoTips)) {
          _tmpPagamentoTips = null;
        } else {
          _tmpPagamentoTips = _cursor.getInt(_cursorIndexOfPagamentoTips);
        }
        final Integer _tmpPagamentoQuantity;
        if (_cursor.isNull(_cursorIndexOfPagamentoQuantity)) {
          _tmpPagamentoQuantity = null;
        } else {
          _tmpPagamentoQuantity = _cursor.getInt(_cursorIndexOfPagamentoQuantity);
        }
        final Integer _tmpPagamentoClosingId;
        if (_cursor.isNull(_cursorIndexOfPagamentoClosingId)) {
          _tmpPagamentoClosingId = null;
        } else {
          _tmpPagamentoClosingId = _cursor.getInt(_cursorIndexOfPagamentoClosingId);
        }
        final Integer _tmpPagamentoClosingTips;
        if (_cursor.isNull(_cursorIndexOfPagamentoClosingTips)) {
          _tmpPagamentoClosingTips = null;
        } else {
          _tmpPagamentoClosingTips = _cursor.getInt(_cursorIndexOfPagamentoClosingTips);
        }
        final Integer _tmpPagamentoClosingQuantity;
        if (_cursor.isNull(_cursorIndexOfPagamentoClosingQuantity)) {
          _tmpPagamentoClosingQuantity = null;
        } else {
          _tmpPagamentoClosingQuantity = _cursor.getInt(_cursorIndexOfPagamentoClosingQuantity);
        }
        // Uses the same positional mapping as getAllPaymentMethods, so the argument order must
        // match PaymentModel's constructor.
        _result = new PaymentModel(_tmpId,_tmpPagamentoId,_tmpPagamentoDescrizione,_tmpPagamentoAbilitaResto,_tmpPagamentoSommaCassa,_tmpPagamentoCredito,_tmpPagamentoNonRiscosso,_tmpPagamentoApriCassetto,_tmpPagamentoImportoObbligatorio,_tmpPagamentoBuoniPasto,_tmpPagamentoProcedura,_tmpPagamentoActive,_tmpPaymentFixedDiscount,_tmpPaymentFixedDiscountAmount,_tmpPagamentoType,_tmpPagamentoTips,_tmpPagamentoQuantity,_tmpPagamentoClosingId,_tmpPagamentoClosingTips,_tmpPagamentoClosingQuantity);
      } else {
        // Callers must handle null here; no exception signals a missing or filtered-out payment.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that neither query needs a Room type converter, since every column maps directly to
  // Integer, Double or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
