/*
 * Carries out BarcodeDAO on a RoomDatabase. Inserts go through an insertion adapter that binds one
 * Barcode per row, the delete reuses one shared prepared statement, and the read builds a pooled
 * query and walks its cursor. Both writes run inside a transaction that commits only once
 * setTransactionSuccessful is reached. Every method first asserts that it isn't called inside a
 * suspending transaction.
 */
package daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Barcode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BarcodeDAO_Impl implements BarcodeDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Barcode> __insertionAdapterOfBarcode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByProductId;

  public BarcodeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBarcode = new EntityInsertionAdapter<Barcode>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `barcode` (`_id`,`barcode_product_id`,`barcode_code`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Barcode value) {
        // Null fields are bound as SQL NULL, because passing a null Long to bindLong would throw
        // on unboxing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProductId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
      }
    };
    // One compiled DELETE is shared: acquire hands it out and release returns it, so each acquire
    // needs the release in the finally below.
    this.__preparedStmtOfDeleteAllByProductId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM barcode WHERE barcode_product_id = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<Barcode> barcodes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of each barcode in list order. An exception skips
      // setTransactionSuccessful, so endTransaction rolls the whole batch back.
      List<Long> _result = __insertionAdapterOfBarcode.insertAndReturnIdsList(barcodes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllByProductId(final long productId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByProductId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByProductId.release(_stmt);
    }
  }

  @Override
  public List<String> getByProductId(final long productId) {
    final String _sql = "SELECT barcode_code FROM barcode WHERE barcode_product_id = ?";
    // The 1 is the number of bind arguments; the query object comes from a pool and goes back with
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL code is kept as a null entry, so the list has one element per matching row.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally keeps the cursor and the pooled query from leaking when
      // reading fails.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
