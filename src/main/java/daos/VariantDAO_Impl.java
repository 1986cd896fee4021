/*
 * Maps the variant table and its two link tables, var_prod and var_cat, onto Java calls over one
 * RoomDatabase. Writes go through adapters and shared statements built once in the constructor.
 * Each write opens its own transaction, marks it successful only after its statement has run, and
 * ends it in a finally block, so an exception rolls the write back. Reads bind their arguments
 * into a pooled query and map each row into a Variant. They close the cursor and release the query
 * in finally blocks. getWithCategoriesAndProducts reads its cursor twice: the first pass collects
 * variant ids, batched junction queries then fill Category and Product lists for those ids, and
 * the second pass builds the result around those same lists.
 */
package daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.persistence.models.VariantWithCategoriesAndProducts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The object holds no state besides the database and the helpers built in the constructor, and all
 * of these are final, so every call shares them. Each write method wraps its statement in a
 * transaction of its own. The read methods run their queries without opening one, so several reads
 * stay consistent with one another only if the caller puts them inside its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VariantDAO_Impl implements VariantDAO {
  // Every statement, query and transaction here goes through this database. The adapters and
  // shared statements below are tied to it when they are built, so its schema must hold the
  // variant, var_prod, var_cat, category and product tables named in the SQL of this class.
  private final RoomDatabase __db;

  // Writes whole Variant rows with INSERT OR REPLACE. insert and insertAll use it and pass on the
  // row ids it reports.
  private final EntityInsertionAdapter<Variant> __insertionAdapterOfVariant;

  // Deletes one variant row matched only on its _id. The other fields of the Variant passed in
  // play no part in choosing the row.
  private final EntityDeletionOrUpdateAdapter<Variant> __deletionAdapterOfVariant;

  // Rewrites all seventeen columns of the variant row whose _id matches. update uses it and
  // returns the count of rows it changed.
  private final EntityDeletionOrUpdateAdapter<Variant> __updateAdapterOfVariant;

  // Adds one variant-to-product link row in var_prod. Because the statement is shared, the same
  // compiled statement can be reused across calls instead of being built again each time.
  private final SharedSQLiteStatement __preparedStmtOfInsertVariantProduct;

  // Counterpart of the var_prod insert for var_cat: it links a variant to a category, with the
  // variant id bound first.
  private final SharedSQLiteStatement __preparedStmtOfInsertVariantCategory;

  // Removes every var_prod link of one variant, whatever product each link points to.
  private final SharedSQLiteStatement __preparedStmtOfDeleteVariantProduct;

  // Removes every var_cat link of one variant, whatever category each link points to.
  private final SharedSQLiteStatement __preparedStmtOfDeleteVariantCategory;

  // Removes only the var_prod link between one variant and one product. The variant's links to
  // other products stay in place.
  private final SharedSQLiteStatement __preparedStmtOfDeleteVariantProductByProduct;

  // Removes only the var_cat link between one variant and one category. The variant's links to
  // other categories stay in place.
  private final SharedSQLiteStatement __preparedStmtOfDeleteVariantCategoryByCategory;

  // Builds every adapter and shared statement against the given database. Each anonymous subclass
  // supplies only its SQL text and, for the adapters, how the fields of a Variant fill the
  // placeholders. No rows are read or written until one of the methods below is called.
  public VariantDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are filled by position, so the bind order here must match the column list in
    // createQuery exactly. Index 1 is _id, 2 is remote_id, and so on up to 17 for
    // variant_is_kiosk. Adding a column means adding it to the SQL, to this bind method and to the
    // update adapter's bind.
    this.__insertionAdapterOfVariant = new EntityInsertionAdapter<Variant>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deals with a new row that breaks a uniqueness rule of the table, such as an
        // _id already in use. The existing row is removed and the new one is written in its place,
        // so inserting a Variant that already carries an id overwrites that row instead of
        // failing. There are seventeen placeholders, one per column, in the order bind fills them.
        return "INSERT OR REPLACE INTO `variant` (`_id`,`remote_id`,`variant_code`,`variant_color`,`variant_cost_minus1`,`variant_cost_minus2`,`variant_cost_minus3`,`variant_cost_minus4`,`variant_cost_plus1`,`variant_cost_plus2`,`variant_cost_plus3`,`variant_cost_plus4`,`variant_name`,`variant_secondary_name`,`variant_type`,`updated_at`,`variant_is_kiosk`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Variant value) {
        // Boxed fields are checked for null and bound as SQL NULL, because bindLong takes a
        // primitive long and would throw when unboxing a null. With a null id, the table's own key
        // rules decide the row id of the new row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          // remote_id follows the same null check: a Variant that has never been given one is
          // stored with NULL. getAllWithoutRemoteId selects such rows, and deleteRemoteIdNotIn
          // removes them.
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          // The code is bound as a long even though reads return it as an Integer. The column
          // therefore holds an integer, which is what getByCode and getMaxCode compare against.
          stmt.bindLong(3, value.getCode());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getColor());
        }
        // The eight cost fields are bound with no null check, unlike the fields around them, so
        // this adapter always writes a number into these columns. If any getter returned a null
        // boxed value, the unboxing would throw before anything was written.
        stmt.bindDouble(5, value.getCostMinus1());
        stmt.bindDouble(6, value.getCostMinus2());
        stmt.bindDouble(7, value.getCostMinus3());
        stmt.bindDouble(8, value.getCostMinus4());
        stmt.bindDouble(9, value.getCostPlus1());
        stmt.bindDouble(10, value.getCostPlus2());
        stmt.bindDouble(11, value.getCostPlus3());
        stmt.bindDouble(12, value.getCostPlus4());
        // name and secondary name are text columns bound with bindString. A null field stays NULL
        // in the table; it is not turned into an empty string.
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        if (value.getSecondaryName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSecondaryName());
        }
        if (value.getType() == null) {
          stmt.bindNull(15);
        } else {
          // variant_type is bound as an integer. This is the value the category and product join
          // queries compare against their tipo argument.
          stmt.bindLong(15, value.getType());
        }
        // updated_at is stored as text exactly as the getter returns it. No date parsing or
        // formatting happens here, so the stored format is whatever callers put into the Variant.
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUpdatedAt());
        }
        // The kiosk value is an integer column, bound as a long as the last of the seventeen
        // placeholders. A null leaves the column NULL, and the read methods turn that back into a
        // null Integer.
        if (value.getKiosk() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getKiosk());
        }
      }
    };
    // Follows the same null-aware binding as the insertion adapter, but fills only the single key
    // placeholder.
    this.__deletionAdapterOfVariant = new EntityDeletionOrUpdateAdapter<Variant>(__db) {
      @Override
      public String createQuery() {
        // Because the match is on _id alone, the row removed is the one whose key equals the
        // Variant's id, even if the row's other columns no longer agree with the object the caller
        // holds.
        return "DELETE FROM `variant` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Variant value) {
        // With a null id the clause becomes _id = NULL, which SQL never treats as true. Nothing is
        // deleted and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Binds eighteen values: the seventeen SET columns, in the same order as the insert, then the
    // id again for the WHERE clause.
    this.__updateAdapterOfVariant = new EntityDeletionOrUpdateAdapter<Variant>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation, such as changing a unique value to one already
        // taken, cancels this statement and raises an error instead of replacing another row. _id
        // appears in both SET and WHERE and both are bound from the same getter, so the key is
        // written back unchanged.
        return "UPDATE OR ABORT `variant` SET `_id` = ?,`remote_id` = ?,`variant_code` = ?,`variant_color` = ?,`variant_cost_minus1` = ?,`variant_cost_minus2` = ?,`variant_cost_minus3` = ?,`variant_cost_minus4` = ?,`variant_cost_plus1` = ?,`variant_cost_plus2` = ?,`variant_cost_plus3` = ?,`variant_cost_plus4` = ?,`variant_name` = ?,`variant_secondary_name` = ?,`variant_type` = ?,`updated_at` = ?,`variant_is_kiosk` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Variant value) {
        // The SET values from index 1 to 17 are bound exactly as in the insertion adapter. A field
        // the insert writes as NULL is also written as NULL here, so update cannot leave a column
        // at its old value by passing null.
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
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCode());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getColor());
        }
        stmt.bindDouble(5, value.getCostMinus1());
        stmt.bindDouble(6, value.getCostMinus2());
        stmt.bindDouble(7, value.getCostMinus3());
        stmt.bindDouble(8, value.getCostMinus4());
        stmt.bindDouble(9, value.getCostPlus1());
        stmt.bindDouble(10, value.getCostPlus2());
        stmt.bindDouble(11, value.getCostPlus3());
        stmt.bindDouble(12, value.getCostPlus4());
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        if (value.getSecondaryName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSecondaryName());
        }
        if (value.getType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getType());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUpdatedAt());
        }
        if (value.getKiosk() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getKiosk());
        }
        // Placeholder 18 is the WHERE key. With a null id no row matches and the update counts
        // zero changes. For id 42, both index 1 and index 18 receive 42, so row 42 is rewritten in
        // place.
        if (value.getId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getId());
        }
      }
    };
    // Each shared statement below returns fixed SQL text. Callers bind the values after acquire,
    // so the same compiled statement serves any variant, product or category id.
    this.__preparedStmtOfInsertVariantProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Whether a repeated pair adds a second row or replaces the first depends on the
        // uniqueness rules of var_prod. OR REPLACE only changes what happens when such a rule is
        // hit: the conflict becomes an overwrite instead of an error.
        final String _query = "INSERT OR REPLACE INTO var_prod(var_prod_var, var_prod_prod) VALUES(?,?)";
        return _query;
      }
    };
    this.__preparedStmtOfInsertVariantCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same pattern for var_cat. The first placeholder is the variant id and the second is the
        // category id, matching the bind order in insertVariantCategory.
        final String _query = "INSERT OR REPLACE INTO var_cat(var_cat_var, var_cat_cat) VALUES(?,?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVariantProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, the variant id. A single statement deletes all of that variant's
        // product links, and it deletes nothing if the variant has none.
        final String _query = "DELETE FROM var_prod WHERE var_prod_var = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVariantCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Category counterpart of the statement above: it clears all var_cat rows for one variant
        // id in one statement.
        final String _query = "DELETE FROM var_cat WHERE var_cat_var = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVariantProductByProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders, variant first and product second. Swapping the arguments at a call
        // site would match a different pair, or none at all, without raising any error.
        final String _query = "DELETE FROM var_prod WHERE var_prod_var = ? AND var_prod_prod = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVariantCategoryByCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders, variant first and category second, bound in that order by
        // deleteVariantCategoryByCategory.
        final String _query = "DELETE FROM var_cat WHERE var_cat_var = ? AND var_cat_cat = ?";
        return _query;
      }
    };
  }

  // Inserts every given Variant inside one transaction. Either all rows are written, or, if any
  // insert throws, the whole batch is rolled back. The returned list holds one row id per
  // argument, in argument order. An empty array still opens and commits a transaction and returns
  // an empty list.
  @Override
  public List<Long> insertAll(final Variant... variant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the adapter's INSERT OR REPLACE once for each element through the same compiled
      // statement and collects each reported row id.
      List<Long> _result = __insertionAdapterOfVariant.insertAndReturnIdsList(variant);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when an insert throws. setTransactionSuccessful was not reached in that case, so
      // ending the transaction rolls back every row this call had already written.
      __db.endTransaction();
    }
  }

  // Single-row form of insertAll. It returns the row id the database reports for the written row;
  // when OR REPLACE overwrote an existing row, that is the id of the replacement row.
  @Override
  public long insert(final Variant variant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is captured inside the try. The finally block commits the transaction before the
      // value actually reaches the caller.
      long _result = __insertionAdapterOfVariant.insertAndReturnId(variant);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose _id equals the variant's id. Other fields are ignored, and a Variant
  // with no id, or one whose row is already gone, deletes nothing. This method issues no delete
  // against var_prod or var_cat, so any links for the id are left to the link delete methods.
  @Override
  public void delete(final Variant variant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but this method drops it, so callers cannot
      // tell from here whether a row was removed.
      __deletionAdapterOfVariant.handle(variant);
      __db.setTransactionSuccessful();
    } finally {
      // Reached on both success and failure. Without setTransactionSuccessful, which is skipped
      // when handle throws, the delete is rolled back.
      __db.endTransaction();
    }
  }

  // Returns how many rows the UPDATE changed: 1 when a row with the variant's id exists, and 0
  // when none does or the id is null. The counter starts at zero and handle's count is added to
  // it, so the value reflects only this call.
  @Override
  public int update(final Variant variant) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // A constraint failure under OR ABORT throws out of handle. That skips
      // setTransactionSuccessful, so the finally block rolls the update back and the exception
      // reaches the caller.
      _total +=__updateAdapterOfVariant.handle(variant);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Links variantId to productId in var_prod. The ids are not checked against the variant or
  // product tables here, so any rule tying them to existing rows has to come from the schema.
  @Override
  public void insertVariantProduct(final long variantId, final long productId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement when no other call holds it, and a new one
    // otherwise. Every path must reach release below so the shared statement becomes available
    // again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertVariantProduct.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, variantId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, productId);
    // The arguments are bound before the transaction opens. Binding only fills placeholders on the
    // statement and touches no table, so doing it before beginTransaction does not change what
    // gets written.
    __db.beginTransaction();
    try {
      // executeInsert returns the new row id, which this method discards; callers get no
      // confirmation beyond the absence of an exception.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Called after endTransaction, and also when executeInsert threw, so the statement goes back
      // for reuse only once its work has been committed or rolled back.
      __preparedStmtOfInsertVariantProduct.release(_stmt);
    }
  }

  // Category form of insertVariantProduct: the same acquire, bind, transaction and release
  // sequence against var_cat, with the variant id in the first placeholder and the category id in
  // the second.
  @Override
  public void insertVariantCategory(final long variantId, final long categoryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertVariantCategory.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, variantId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, categoryId);
    __db.beginTransaction();
    try {
      // As with the product link, the returned row id is ignored, and a thrown error leaves no
      // link behind because the transaction is not marked successful.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertVariantCategory.release(_stmt);
    }
  }

  // Clears all product links of one variant. For variantId 7, every var_prod row whose
  // var_prod_var is 7 is removed, while the product rows themselves stay.
  @Override
  public void deleteVariantProduct(final long variantId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVariantProduct.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, variantId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many link rows were removed, but the count is not passed
      // back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVariantProduct.release(_stmt);
    }
  }

  // Clears all category links of one variant and leaves the category rows in place. A variant with
  // no links results in zero deletions and no error.
  @Override
  public void deleteVariantCategory(final long variantId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVariantCategory.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, variantId);
    __db.beginTransaction();
    try {
      // Even a delete of a single statement runs in a transaction here. If the delete throws, the
      // finally block rolls it back before the statement is released.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVariantCategory.release(_stmt);
    }
  }

  // Deletes only the var_prod row that pairs variantId with productId. For variant 7 and product
  // 3, the links 7→4 and 8→3 are left alone.
  @Override
  public void deleteVariantProductByProduct(final long variantId, final long productId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVariantProductByProduct.acquire();
    int _argIndex = 1;
    // The bind order follows the SQL: the variant id goes to index 1 and the product id to index
    // 2.
    _stmt.bindLong(_argIndex, variantId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVariantProductByProduct.release(_stmt);
    }
  }

  // Deletes only the var_cat row that pairs variantId with categoryId, following the same acquire,
  // bind, transaction and release order as the other link deletes.
  @Override
  public void deleteVariantCategoryByCategory(final long variantId, final long categoryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVariantCategoryByCategory.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, variantId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, categoryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVariantCategoryByCategory.release(_stmt);
    }
  }

  // Looks up one variant by its _id and returns null when no row has that id. The query object,
  // the cursor and the column indexes are all local. Both the cursor and the query are released in
  // the finally block, whether the mapping succeeds or throws.
  @Override
  public Variant get(final long id) {
    final String _sql = "SELECT * FROM variant WHERE _id = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. It is given back
    // with release in the finally block, and it must not be used after that, because the pool may
    // hand it to another query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id goes into placeholder 1, the only one in the SQL; acquire was sized for exactly that
    // one argument.
    _statement.bindLong(_argIndex, id);
    // Room's guard against running this blocking call while a suspending transaction is active on
    // the database. It throws instead of running the query.
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil.query not to copy the cursor, and null means there is no cancellation
    // signal, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read. getColumnIndexOrThrow
      // throws when a column is missing, so a schema that renamed or dropped a variant column
      // fails here instead of producing wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      final Variant _result;
      // Only the first row is mapped, and any further rows would be ignored. An empty result
      // leaves moveToFirst false, and the method then returns null.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // A stored _id is read as a long and boxed into a Long, so the returned Variant carries
          // the same id that the delete and update adapters bind.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        // The cost columns are read without an isNull check, so a NULL stored in one of them comes
        // back from the cursor as a number, not as null. The Variant constructor takes them as
        // plain doubles.
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        // The constructor arguments follow the column order of the insert: id, remote id, code,
        // color, the four minus and four plus costs, name, secondary name, type, updated_at and
        // kiosk. If either the order or the constructor changes, the other must change with it.
        _result = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. Both run even when mapping throws, so
      // neither is left open by an error.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the variant with the given id together with its linked categories and products, or
  // null when no row matches. It reads the cursor twice. The first pass gathers variant ids as
  // keys for the link lookups. After those lists have been filled, the second pass builds the
  // result from the first row.
  @Override
  public VariantWithCategoriesAndProducts getWithCategoriesAndProducts(final long id) {
    final String _sql = "SELECT * FROM variant WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Unlike the plain lookups, this passes true for the copy flag of DBUtil.query. The cursor is
    // rewound and read again below, so it has to support moving back before its first row.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      // Two maps keyed by variant id, one for categories and one for products. Each value is the
      // list that will end up inside the result, so the relation fetches below fill these same
      // list objects instead of returning new ones.
      final LongSparseArray<ArrayList<Category>> _collectionCategory = new LongSparseArray<ArrayList<Category>>();
      final LongSparseArray<ArrayList<Product>> _collectionProduct = new LongSparseArray<ArrayList<Product>>();
      // First pass: for every row with a non-null _id, make sure both maps hold a list for that
      // id. When the query for id 5 finds its row, each map ends up with the single entry 5 →
      // empty list.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Category> _tmpCategoryCollection = _collectionCategory.get(_tmpKey);
          // get returns null for a key not yet seen, so the list is created only once per id. If a
          // row repeated an id, the list already stored would be kept.
          if (_tmpCategoryCollection == null) {
            _tmpCategoryCollection = new ArrayList<Category>();
            _collectionCategory.put(_tmpKey, _tmpCategoryCollection);
          }
        }
        // Same step for the product map. It is a separate map so that category and product lists
        // never mix.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Product> _tmpProductCollection = _collectionProduct.get(_tmpKey_1);
          if (_tmpProductCollection == null) {
            _tmpProductCollection = new ArrayList<Product>();
            _collectionProduct.put(_tmpKey_1, _tmpProductCollection);
          }
        }
      }
      // Rewinds to before the first row, so that moveToFirst below starts the second pass from the
      // top.
      _cursor.moveToPosition(-1);
      // Both fetches run before any Variant is built. They append the linked Category and Product
      // objects to the lists already stored in the maps. With empty maps, as when no row matched,
      // they return without querying.
      __fetchRelationshipcategoryAscomRchAtsPersistenceModelsCategory(_collectionCategory);
      __fetchRelationshipproductAscomRchAtsPersistenceModelsProduct(_collectionProduct);
      final VariantWithCategoriesAndProducts _result;
      // Second pass: only the first row becomes the result. If the query found nothing, this is
      // false and the method returns null without ever having queried the link tables.
      if (_cursor.moveToFirst()) {
        final Variant _tmpVariant;
        // The Variant is set to null only when every one of the seventeen columns is NULL, so a
        // row with at least one value always yields a Variant. In the all-NULL case the wrapper is
        // still built, around a null Variant.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfRemoteId) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfCostMinus1) && _cursor.isNull(_cursorIndexOfCostMinus2) && _cursor.isNull(_cursorIndexOfCostMinus3) && _cursor.isNull(_cursorIndexOfCostMinus4) && _cursor.isNull(_cursorIndexOfCostPlus1) && _cursor.isNull(_cursorIndexOfCostPlus2) && _cursor.isNull(_cursorIndexOfCostPlus3) && _cursor.isNull(_cursorIndexOfCostPlus4) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSecondaryName) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpVariant = null;
        } else {
          // The column reads below repeat the mapping of get, including the unchecked cost reads.
          // A Variant built here has the same fields as one that get returns for the same id.
          final Long _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
          }
          final Long _tmpRemoteId;
          if (_cursor.isNull(_cursorIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
          }
          final Integer _tmpCode;
          if (_cursor.isNull(_cursorIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _cursor.getInt(_cursorIndexOfCode);
          }
          final Integer _tmpColor;
          if (_cursor.isNull(_cursorIndexOfColor)) {
            _tmpColor = null;
          } else {
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
          }
          final double _tmpCostMinus1;
          _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
          final double _tmpCostMinus2;
          _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
          final double _tmpCostMinus3;
          _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
          final double _tmpCostMinus4;
          _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
          final double _tmpCostPlus1;
          _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
          final double _tmpCostPlus2;
          _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
          final double _tmpCostPlus3;
          _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
          final double _tmpCostPlus4;
          _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpSecondaryName;
          if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
            _tmpSecondaryName = null;
          } else {
            _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
          }
          final Integer _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getInt(_cursorIndexOfType);
          }
          final String _tmpUpdatedAt;
          if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
          }
          final Integer _tmpKiosk;
          if (_cursor.isNull(_cursorIndexOfKiosk)) {
            _tmpKiosk = null;
          } else {
            _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
          }
          _tmpVariant = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
        }
        // Looks the category list up again by the row's id; it is the same list object the fetch
        // filled. A NULL _id skips the lookup and falls through to an empty list.
        ArrayList<Category> _tmpCategoriesCollection = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpCategoriesCollection = _collectionCategory.get(_tmpKey_2);
        }
        // A missing map entry becomes a new empty list, so the wrapper never receives a null
        // category list and callers can iterate it without a null check.
        if (_tmpCategoriesCollection == null) {
          _tmpCategoriesCollection = new ArrayList<Category>();
        }
        ArrayList<Product> _tmpProductsCollection = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpProductsCollection = _collectionProduct.get(_tmpKey_3);
        }
        // Same empty-list fallback for products, looked up with the same _id value, so a variant
        // linked to no product still gets an empty, non-null list.
        if (_tmpProductsCollection == null) {
          _tmpProductsCollection = new ArrayList<Product>();
        }
        // The wrapper is built from the Variant, or null, and the two lists. For variant 5 linked
        // to categories 2 and 9 and to no product, it holds a two-element category list and an
        // empty product list.
        _result = new VariantWithCategoriesAndProducts(_tmpVariant,_tmpCategoriesCollection,_tmpProductsCollection);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Only the cursor and the pooled query of the main lookup are closed here. The relation
      // fetches close their own cursors before this point.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a variant whose variant_code equals code, or null when none has it. If several rows
  // share a code, only the first row the cursor yields is returned, and the query has no ORDER BY
  // to decide which one that is.
  @Override
  public Variant getByCode(final int code) {
    final String _sql = "SELECT * FROM variant WHERE variant_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int code is widened to a long for binding and compared against the integer column as
    // written by the adapters.
    _statement.bindLong(_argIndex, code);
    __db.assertNotSuspendingTransaction();
    // Like get, this maps all seventeen columns by name, so the returned object is complete, not
    // just the code.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      final Variant _result;
      // A false moveToFirst means no variant carries the code, and the caller receives null. A
      // missing code is not treated as an error.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a variant whose variant_color equals color, or null. As with getByCode, when several
  // rows share a color there is no guaranteed choice of which one comes back.
  @Override
  public Variant getByColor(final int color) {
    final String _sql = "SELECT * FROM variant WHERE variant_color = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The color is bound as an integer, matching how the adapters store it with bindLong.
    _statement.bindLong(_argIndex, color);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      final Variant _result;
      // Only the first matching row is mapped; any other rows with the same color stay unread in
      // the cursor until it is closed.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Matches on both _id and variant_code, so it returns the variant only when the row with that id
  // also carries that code. A row with id 10 and code 300 is found for (10, 300), but (10, 301)
  // returns null.
  @Override
  public Variant getByIdAndCode(final long id, final int code) {
    final String _sql = "SELECT * FROM variant WHERE _id = ? AND variant_code = ?";
    // The pooled query is sized for two arguments, bound in the order they appear in the SQL: id
    // at index 1 and code at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, code);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      final Variant _result;
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the variant that carries a given remote_id, or returns null. A NULL remote_id never
  // equals a bound value, so rows that have not yet been given one can never be found through this
  // method; getAllWithoutRemoteId covers those.
  @Override
  public Variant getByRemoteId(final long remoteId) {
    final String _sql = "SELECT * FROM variant WHERE remote_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The remote id is bound as a long, matching the Long that the adapters write into remote_id.
    _statement.bindLong(_argIndex, remoteId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      final Variant _result;
      // If two rows share a remote_id, only the first row the cursor yields is returned.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every variant whose remote_id is NULL, in the order SQLite returns them. The result is a
  // new list that is empty, not null, when there are none.
  @Override
  public List<Variant> getAllWithoutRemoteId() {
    // IS NULL is needed here because remote_id = NULL would match no row at all.
    final String _sql = "SELECT * FROM variant WHERE remote_id IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      // The list is sized to the cursor's row count up front, so it does not have to grow while
      // rows are added.
      final List<Variant> _result = new ArrayList<Variant>(_cursor.getCount());
      // moveToNext starts from before the first row, so the loop visits every row exactly once and
      // does not run at all for an empty result.
      while(_cursor.moveToNext()) {
        final Variant _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
        // Each row yields its own Variant object, so changing one element of the returned list
        // does not affect the others or the table.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the whole variant table into memory at once, one Variant per row, with no filter and no
  // ORDER BY, so the row order is whatever SQLite produces.
  @Override
  public List<Variant> getAll() {
    final String _sql = "SELECT * FROM variant";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      // The capacity equals the row count, so on a large table the full list is allocated before
      // mapping starts.
      final List<Variant> _result = new ArrayList<Variant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Variant _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed even if building one of the Variant objects throws; in that case the
      // partial list is discarded with the exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists all variants sorted by name, ignoring case. Rows with NULL names come first, because
  // SQLite orders NULL before any value in ascending order.
  @Override
  public List<Variant> getAllOrderedByName() {
    // NOCASE folds only ASCII letters, so 'apple' and 'Apple' sort together, while letters outside
    // ASCII compare by their stored bytes.
    final String _sql = "SELECT * FROM variant ORDER BY variant_name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      final List<Variant> _result = new ArrayList<Variant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Variant _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        // Rows with equal names under NOCASE have no further sort key, so their relative order is
        // not fixed.
        _item = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists all variants ordered by variant_color, ascending. Rows whose color is NULL come first.
  @Override
  public List<Variant> getAllOrderedByColor() {
    // A collation only affects comparisons between text values. Colors written as integers through
    // this class therefore sort numerically, and NOCASE does not change their order.
    final String _sql = "SELECT * FROM variant ORDER BY variant_color COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      final List<Variant> _result = new ArrayList<Variant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Variant _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        // Building the Variant objects follows the same column order as the other list reads; only
        // the ORDER BY differs.
        _item = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists all variants ordered by variant_code, ascending. Codes 12, 3 and 150 stored as integers
  // come back as 3, 12, 150, and a variant without a code comes first.
  @Override
  public List<Variant> getAllOrderedByCode() {
    // COLLATE NOCASE only changes how text values compare, so codes written as integers through
    // this class still sort numerically.
    final String _sql = "SELECT * FROM variant ORDER BY variant_code COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      final List<Variant> _result = new ArrayList<Variant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Variant _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the variants linked to a category through var_cat that also have the given
  // variant_type, ordered by name descending, with NULL names last. A variant linked to that
  // category by two var_cat rows would appear twice, because the join yields one row per link.
  @Override
  public List<Variant> getVariantByCategoryAndTypeOrderedByName(final int category, final int tipo) {
    // The join widens each row with the columns of var_cat. The mapping below looks up only
    // variant columns by name, so the extra link columns are fetched and ignored. No collation is
    // given, so this sort is case-sensitive, unlike getAllOrderedByName.
    final String _sql = "SELECT * FROM variant INNER JOIN var_cat ON variant._id = var_cat.var_cat_var WHERE var_cat.var_cat_cat = ? AND variant.variant_type = ? ORDER BY variant.variant_name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // category is bound first and tipo second, matching the order of the placeholders in the WHERE
    // clause.
    _statement.bindLong(_argIndex, category);
    _argIndex = 2;
    _statement.bindLong(_argIndex, tipo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Lookup by name works despite the join because none of the var_cat columns shares a name
      // with a variant column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      // An empty join, whether for an unknown category, a category with no links or a type no
      // linked variant has, yields an empty list, not null.
      final List<Variant> _result = new ArrayList<Variant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Variant _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Product counterpart of the category query: the variants linked to a product through var_prod
  // that have the given variant_type, ordered by name descending.
  @Override
  public List<Variant> getVariantByProductAndTypeOrderedByName(final int product, final int tipo) {
    // Here the product argument is an int, while the filtered query below takes it as a long; both
    // are bound with bindLong.
    final String _sql = "SELECT * FROM variant INNER JOIN var_prod ON variant._id = var_prod.var_prod_var WHERE var_prod.var_prod_prod = ? AND variant.variant_type = ? ORDER BY variant.variant_name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, product);
    _argIndex = 2;
    _statement.bindLong(_argIndex, tipo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      // Each joined row becomes one Variant, so a variant that is linked to the same product more
      // than once is listed more than once.
      final List<Variant> _result = new ArrayList<Variant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Variant _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Filters the variants linked to a product and of a given type by a substring of their name,
  // then sorts them by the column named in orderby. orderby is compared as a value and never
  // pasted into the SQL. Only the three names handled in the ORDER BY change the order; any other
  // string, or null, leaves all three sort keys NULL and the order unspecified.
  @Override
  public List<Variant> getVariantByProductAndTypeFilteredByNameOrderedBy(final long product,
      final int tipo, final String like, final String orderby) {
    // like is wrapped as '%' || like || '%', so 'ros' matches any name containing ros, and
    // SQLite's LIKE ignores case for ASCII letters by default. A null like makes the whole pattern
    // NULL, so LIKE is never true and the list is empty. Each CASE yields a sort key only when
    // orderby equals its column name. For 'variant_code', the first and third keys are NULL for
    // every row and the rows sort by code.
    final String _sql = "SELECT * FROM variant INNER JOIN var_prod ON variant._id = var_prod.var_prod_var WHERE var_prod.var_prod_prod = ? AND variant.variant_type = ? AND variant.variant_name LIKE '%' || ? || '%' ORDER BY case when ? = 'variant_name' then variant_name end COLLATE NOCASE, case when ? = 'variant_code' then variant_code end COLLATE NOCASE, case when ? = 'variant_color' then variant_color end COLLATE NOCASE ";
    // Six arguments: product, tipo, like, and then orderby three times, once for each CASE
    // expression, since each plain ? in the SQL is a separate slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, product);
    _argIndex = 2;
    _statement.bindLong(_argIndex, tipo);
    _argIndex = 3;
    // Characters such as % and _ inside like are not escaped, so they act as wildcards within the
    // pattern instead of matching themselves.
    if (like == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, like);
    }
    // The same orderby value fills slots 4, 5 and 6. For 'variant_name', only the first CASE
    // compares true and produces name keys, so rows are sorted by name without regard to ASCII
    // case.
    _argIndex = 4;
    if (orderby == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderby);
    }
    _argIndex = 5;
    if (orderby == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderby);
    }
    _argIndex = 6;
    if (orderby == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderby);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_code");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_color");
      final int _cursorIndexOfCostMinus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus1");
      final int _cursorIndexOfCostMinus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus2");
      final int _cursorIndexOfCostMinus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus3");
      final int _cursorIndexOfCostMinus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_minus4");
      final int _cursorIndexOfCostPlus1 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus1");
      final int _cursorIndexOfCostPlus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus2");
      final int _cursorIndexOfCostPlus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus3");
      final int _cursorIndexOfCostPlus4 = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_cost_plus4");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_name");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_secondary_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_type");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "variant_is_kiosk");
      // The column lookup and mapping match the other list reads, so the join's var_prod columns
      // are present in the cursor but never read.
      final List<Variant> _result = new ArrayList<Variant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Variant _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getLong(_cursorIndexOfRemoteId);
        }
        final Integer _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final double _tmpCostMinus1;
        _tmpCostMinus1 = _cursor.getDouble(_cursorIndexOfCostMinus1);
        final double _tmpCostMinus2;
        _tmpCostMinus2 = _cursor.getDouble(_cursorIndexOfCostMinus2);
        final double _tmpCostMinus3;
        _tmpCostMinus3 = _cursor.getDouble(_cursorIndexOfCostMinus3);
        final double _tmpCostMinus4;
        _tmpCostMinus4 = _cursor.getDouble(_cursorIndexOfCostMinus4);
        final double _tmpCostPlus1;
        _tmpCostPlus1 = _cursor.getDouble(_cursorIndexOfCostPlus1);
        final double _tmpCostPlus2;
        _tmpCostPlus2 = _cursor.getDouble(_cursorIndexOfCostPlus2);
        final double _tmpCostPlus3;
        _tmpCostPlus3 = _cursor.getDouble(_cursorIndexOfCostPlus3);
        final double _tmpCostPlus4;
        _tmpCostPlus4 = _cursor.getDouble(_cursorIndexOfCostPlus4);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpKiosk);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the highest variant_code strictly below 99000; a code of 99000 or more never affects
  // the result. With codes 5, 120 and 99001 stored, the answer is 120.
  @Override
  public int getMaxCode() {
    // MAX is an aggregate, so the query yields exactly one row even when no code qualifies. In
    // that case the row's value is NULL; the row is not absent.
    final String _sql = "SELECT MAX(variant_code) FROM variant WHERE variant_code < 99000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch would run only if the cursor had no row at all, which the single aggregate
      // row does not allow for this query.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // Column 0 is the MAX value. It is read with getInt and no isNull check, so the NULL
        // produced when no code is below 99000 reaches the caller as whatever integer the cursor
        // returns for NULL, not as a distinct missing value.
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

  // Deletes every variant whose remote_id is NULL or does not appear in ids, keeping only the rows
  // whose remote_id is listed. The statement text is built for each call because the number of
  // placeholders depends on the list size.
  @Override
  public void deleteRemoteIdNotIn(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IS NULL test is needed because NOT IN never yields true for a NULL remote_id; without
    // it, rows with no remote id would survive.
    _stringBuilder.append("DELETE FROM variant WHERE remote_id IS NULL OR remote_id NOT IN(");
    final int _inputSize = ids.size();
    // Appends one ? per list element, separated by commas, so three ids give NOT IN(?,?,?). An
    // empty list gives NOT IN(), which SQLite accepts and treats as true, so every row is deleted.
    // The list is not split into batches, so its size must stay within the database's limit on
    // bound parameters.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled directly on the database instead of through a shared statement,
    // since its SQL text changes with each list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound as strings, one per placeholder, in list order. A null element makes NOT IN
    // yield NULL instead of true for every remote_id not otherwise listed, so those rows are kept
    // and only rows with a NULL remote_id are deleted.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      // The index advances once per element, including null elements, so the placeholder count
      // from appendPlaceholders and the number of bindings always agree.
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // The delete runs inside its own transaction, so a failure leaves the table as it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The empty list reports that these queries need no type converters; every column maps directly
  // to a long, int, double or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the category lists in _map, keyed by variant id, by reading var_cat joined to category
  // for all keys in one query, or in several queries when there are more than 999 keys. It returns
  // nothing: results land in the list objects already held as map values, which the caller also
  // uses elsewhere.
  private void __fetchRelationshipcategoryAscomRchAtsPersistenceModelsCategory(
      final LongSparseArray<ArrayList<Category>> _map) {
    // With no keys there is nothing to look up. Returning early also avoids building an IN clause
    // with no placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // more than 999 keys: split into batches of 999 and fetch each recursively
    if (_map.size() > 999) {
      // Keys are copied into sub-maps of at most 999 entries, and each sub-map is fetched by a
      // recursive call that then takes the single-query path. For 2,500 keys that means calls with
      // 999, 999 and 502 keys. The values are the same list objects, so rows found for a sub-map
      // land in the caller's lists. The cap keeps each query within 999 bound parameters, the
      // default limit of older SQLite builds.
      LongSparseArray<ArrayList<Category>> _tmpInnerMap = new LongSparseArray<ArrayList<Category>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // keyAt and valueAt walk the outer map by position. LongSparseArray keeps its keys sorted,
        // so each batch covers a contiguous range of keys.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is fetched at once and replaced with a new empty map; reusing the old map
        // would send its keys again with the next batch.
        if (_tmpIndex == 999) {
          __fetchRelationshipcategoryAscomRchAtsPersistenceModelsCategory(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Category>>(999);
          _tmpIndex = 0;
        }
      }
      // Fetches the last, partial batch. When the key count is an exact multiple of 999, the
      // counter is zero here and no empty query is made.
      if (_tmpIndex > 0) {
        __fetchRelationshipcategoryAscomRchAtsPersistenceModelsCategory(_tmpInnerMap);
      }
      // This return skips the single-query path below, which would otherwise build one oversized
      // IN list for all the keys.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Every category column is selected with an explicit alias and in a fixed order, with the
    // junction's var_cat_var last, because the reading code below uses hard-coded positions, not
    // names. Adding, removing or reordering a column in this list requires shifting those
    // positions to match.
    _stringBuilder.append("SELECT `category`.`_id` AS `_id`,`category`.`remote_id` AS `remote_id`,`category`.`category_is_kiosk` AS `category_is_kiosk`,`category`.`category_active` AS `category_active`,`category`.`category_ateco` AS `category_ateco`,`category`.`category_default_color` AS `category_default_color`,`category`.`category_default_price` AS `category_default_price`,`category`.`category_default_printers` AS `category_default_printers`,`category`.`category_enabled` AS `category_enabled`,`category`.`category_exempted` AS `category_exempted`,`category`.`category_father_id` AS `category_father_id`,`category`.`category_img_url` AS `category_img_url`,`category`.`category_img_md5` AS `category_img_md5`,`category`.`category_index` AS `category_index`,`category`.`category_max_price` AS `category_max_price`,`category`.`category_name` AS `category_name`,`category`.`category_open_note` AS `category_open_note`,`category`.`category_open_variant` AS `category_open_variant`,`category`.`category_prod_unit_id` AS `category_prod_unit_id`,`category`.`category_secondary_default_printers` AS `category_secondary_default_printers`,`category`.`category_secondary_name` AS `category_secondary_name`,`category`.`category_sottonatura` AS `category_sottonatura`,`category`.`category_stats_tag` AS `category_stats_tag`,`category`.`category_ticketing` AS `category_ticketing`,`category`.`category_type_1` AS `category_type_1`,`category`.`category_type_2` AS `category_type_2`,`category`.`category_type_3` AS `category_type_3`,`category`.`category_vat_index` AS `category_vat_index`,`category`.`category_vat_index_2` AS `category_vat_index_2`,`category`.`category_vat_index_3` AS `category_vat_index_3`,`category`.`category_ventilazione_iva` AS `category_ventilazione_iva`,`category`.`category_visible` AS `category_visible`,`category`.`updated_at` AS `updated_at`,_junction.`var_cat_var` FROM `var_cat` AS _junction INNER JOIN `category` ON (_junction.`var_cat_cat` = `category`.`_id`) WHERE _junction.`var_cat_var` IN (");
    final int _inputSize = _map.size();
    // At most 999 placeholders are appended here, since larger maps were split above.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per key and nothing else; the 0 + stands for the count of fixed arguments, of
    // which this query has none.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's own order, one long per placeholder starting at index 1. The
    // order does not matter to IN, but every key must get a slot.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Each result row pairs one linked category with the variant id it is linked from. A category
    // linked to two variants in the key set appears in two rows and becomes two separate Category
    // objects.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Position 33 is the var_cat_var column, appended after the thirty-three category columns at
      // 0 through 32. It tells which variant's list the row belongs to.
      final int _itemKeyIndex = 33;
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfRemoteId = 1;
      final int _cursorIndexOfKiosk = 2;
      final int _cursorIndexOfActive = 3;
      final int _cursorIndexOfAteco = 4;
      final int _cursorIndexOfDefaultColor = 5;
      final int _cursorIndexOfDefaultPrice = 6;
      final int _cursorIndexOfDefaultPrinters = 7;
      final int _cursorIndexOfEnabled = 8;
      final int _cursorIndexOfExempted = 9;
      final int _cursorIndexOfFatherId = 10;
      final int _cursorIndexOfImgUrl = 11;
      final int _cursorIndexOfImgMd5 = 12;
      final int _cursorIndexOfIndex = 13;
      final int _cursorIndexOfMaxPrice = 14;
      final int _cursorIndexOfName = 15;
      final int _cursorIndexOfOpenNote = 16;
      final int _cursorIndexOfOpenVariant = 17;
      final int _cursorIndexOfProdUnitId = 18;
      final int _cursorIndexOfSecondaryDefaultPrinters = 19;
      final int _cursorIndexOfSecondaryName = 20;
      final int _cursorIndexOfSottonatura = 21;
      final int _cursorIndexOfStatsTag = 22;
      final int _cursorIndexOfTicketing = 23;
      final int _cursorIndexOfType = 24;
      final int _cursorIndexOfType2 = 25;
      final int _cursorIndexOfType3 = 26;
      final int _cursorIndexOfVatIndex = 27;
      final int _cursorIndexOfVatIndex2 = 28;
      final int _cursorIndexOfVatIndex3 = 29;
      final int _cursorIndexOfVentilazioneIva = 30;
      final int _cursorIndexOfVisible = 31;
      final int _cursorIndexOfUpdatedAt = 32;
      // Rows whose link key is NULL are skipped, since there is no variant list to put them in.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Looking the list up by the linked variant id routes each category to the right
          // variant. The null check skips any row whose key is not in this map, since such a row
          // has no list to receive it.
          final ArrayList<Category> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Category _item_1;
            // Category is built through its no-argument constructor and then filled field by field
            // through setters, unlike Variant, which is built in a single constructor call with
            // all its values.
            _item_1 = new Category();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId);
            final Integer _tmpRemoteId;
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _tmpRemoteId = null;
            } else {
              _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            }
            _item_1.setRemoteId(_tmpRemoteId);
            final Integer _tmpKiosk;
            if (_cursor.isNull(_cursorIndexOfKiosk)) {
              _tmpKiosk = null;
            } else {
              _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
            }
            _item_1.setKiosk(_tmpKiosk);
            final Integer _tmpActive;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmpActive = null;
            } else {
              _tmpActive = _cursor.getInt(_cursorIndexOfActive);
            }
            _item_1.setActive(_tmpActive);
            final Integer _tmpAteco;
            if (_cursor.isNull(_cursorIndexOfAteco)) {
              _tmpAteco = null;
            } else {
              _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
            }
            _item_1.setAteco(_tmpAteco);
            final Integer _tmpDefaultColor;
            if (_cursor.isNull(_cursorIndexOfDefaultColor)) {
              _tmpDefaultColor = null;
            } else {
              _tmpDefaultColor = _cursor.getInt(_cursorIndexOfDefaultColor);
            }
            _item_1.setDefaultColor(_tmpDefaultColor);
            // Nullable numeric columns such as the default price are read as a boxed Double after
            // an isNull check, so a missing price stays null instead of becoming a number.
            final Double _tmpDefaultPrice;
            if (_cursor.isNull(_cursorIndexOfDefaultPrice)) {
              _tmpDefaultPrice = null;
            } else {
              _tmpDefaultPrice = _cursor.getDouble(_cursorIndexOfDefaultPrice);
            }
            _item_1.setDefaultPrice(_tmpDefaultPrice);
            final String _tmpDefaultPrinters;
            if (_cursor.isNull(_cursorIndexOfDefaultPrinters)) {
              _tmpDefaultPrinters = null;
            } else {
              _tmpDefaultPrinters = _cursor.getString(_cursorIndexOfDefaultPrinters);
            }
            _item_1.setDefaultPrinters(_tmpDefaultPrinters);
            final Integer _tmpEnabled;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmpEnabled = null;
            } else {
              _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
            }
            _item_1.setEnabled(_tmpEnabled);
            final Integer _tmpExempted;
            if (_cursor.isNull(_cursorIndexOfExempted)) {
              _tmpExempted = null;
            } else {
              _tmpExempted = _cursor.getInt(_cursorIndexOfExempted);
            }
            _item_1.setExempted(_tmpExempted);
            final Integer _tmpFatherId;
            if (_cursor.isNull(_cursorIndexOfFatherId)) {
              _tmpFatherId = null;
            } else {
              _tmpFatherId = _cursor.getInt(_cursorIndexOfFatherId);
            }
            _item_1.setFatherId(_tmpFatherId);
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            _item_1.setImgUrl(_tmpImgUrl);
            final String _tmpImgMd5;
            if (_cursor.isNull(_cursorIndexOfImgMd5)) {
              _tmpImgMd5 = null;
            } else {
              _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
            }
            _item_1.setImgMd5(_tmpImgMd5);
            final Integer _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
              _tmpIndex = null;
            } else {
              _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            }
            _item_1.setIndex(_tmpIndex);
            final Double _tmpMaxPrice;
            if (_cursor.isNull(_cursorIndexOfMaxPrice)) {
              _tmpMaxPrice = null;
            } else {
              _tmpMaxPrice = _cursor.getDouble(_cursorIndexOfMaxPrice);
            }
            _item_1.setMaxPrice(_tmpMaxPrice);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item_1.setName(_tmpName);
            final Integer _tmpOpenNote;
            if (_cursor.isNull(_cursorIndexOfOpenNote)) {
              _tmpOpenNote = null;
            } else {
              _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
            }
            _item_1.setOpenNote(_tmpOpenNote);
            final Integer _tmpOpenVariant;
            if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
              _tmpOpenVariant = null;
            } else {
              _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
            }
            _item_1.setOpenVariant(_tmpOpenVariant);
            final Integer _tmpProdUnitId;
            if (_cursor.isNull(_cursorIndexOfProdUnitId)) {
              _tmpProdUnitId = null;
            } else {
              _tmpProdUnitId = _cursor.getInt(_cursorIndexOfProdUnitId);
            }
            _item_1.setProdUnitId(_tmpProdUnitId);
            final String _tmpSecondaryDefaultPrinters;
            if (_cursor.isNull(_cursorIndexOfSecondaryDefaultPrinters)) {
              _tmpSecondaryDefaultPrinters = null;
            } else {
              _tmpSecondaryDefaultPrinters = _cursor.getString(_cursorIndexOfSecondaryDefaultPrinters);
            }
            _item_1.setSecondaryDefaultPrinters(_tmpSecondaryDefaultPrinters);
            final String _tmpSecondaryName;
            if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
              _tmpSecondaryName = null;
            } else {
              _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
            }
            _item_1.setSecondaryName(_tmpSecondaryName);
            final String _tmpSottonatura;
            if (_cursor.isNull(_cursorIndexOfSottonatura)) {
              _tmpSottonatura = null;
            } else {
              _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
            }
            _item_1.setSottonatura(_tmpSottonatura);
            final String _tmpStatsTag;
            if (_cursor.isNull(_cursorIndexOfStatsTag)) {
              _tmpStatsTag = null;
            } else {
              _tmpStatsTag = _cursor.getString(_cursorIndexOfStatsTag);
            }
            _item_1.setStatsTag(_tmpStatsTag);
            final Integer _tmpTicketing;
            if (_cursor.isNull(_cursorIndexOfTicketing)) {
              _tmpTicketing = null;
            } else {
              _tmpTicketing = _cursor.getInt(_cursorIndexOfTicketing);
            }
            _item_1.setTicketing(_tmpTicketing);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
            final Integer _tmpType2;
            if (_cursor.isNull(_cursorIndexOfType2)) {
              _tmpType2 = null;
            } else {
              _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
            }
            _item_1.setType2(_tmpType2);
            final Integer _tmpType3;
            if (_cursor.isNull(_cursorIndexOfType3)) {
              _tmpType3 = null;
            } else {
              _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
            }
            _item_1.setType3(_tmpType3);
            final Integer _tmpVatIndex;
            if (_cursor.isNull(_cursorIndexOfVatIndex)) {
              _tmpVatIndex = null;
            } else {
              _tmpVatIndex = _cursor.getInt(_cursorIndexOfVatIndex);
            }
            _item_1.setVatIndex(_tmpVatIndex);
            final Integer _tmpVatIndex2;
            if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
              _tmpVatIndex2 = null;
            } else {
              _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
            }
            _item_1.setVatIndex2(_tmpVatIndex2);
            final Integer _tmpVatIndex3;
            if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
              _tmpVatIndex3 = null;
            } else {
              _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
            }
            _item_1.setVatIndex3(_tmpVatIndex3);
            final Integer _tmpVentilazioneIva;
            if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
              _tmpVentilazioneIva = null;
            } else {
              _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
            }
            _item_1.setVentilazioneIva(_tmpVentilazioneIva);
            final Integer _tmpVisible;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmpVisible = null;
            } else {
              _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
            }
            _item_1.setVisible(_tmpVisible);
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            _item_1.setUpdatedAt(_tmpUpdatedAt);
            // The finished category is appended to the shared list, so it shows up in the
            // VariantWithCategoriesAndProducts later built from that same list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Only the cursor is closed here. The filled lists stay in the map for the caller to read.
      _cursor.close();
    }
  }

  // Product counterpart of the category fetch: it fills each variant id's Product list from
  // var_prod joined to product, with the same early return for an empty map and the same 999-key
  // batching.
  private void __fetchRelationshipproductAscomRchAtsPersistenceModelsProduct(
      final LongSparseArray<ArrayList<Product>> _map) {
    // With an empty map the query is skipped entirely, as for categories, so a lookup that found
    // no variant costs no further query.
    if (_map.isEmpty()) {
      return;
    }
    // more than 999 keys: split into batches of 999 and fetch each recursively
    if (_map.size() > 999) {
      // Same batching as the category fetch. For 1,000 keys this makes one call with 999 keys and
      // one with a single key.
      LongSparseArray<ArrayList<Product>> _tmpInnerMap = new LongSparseArray<ArrayList<Product>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipproductAscomRchAtsPersistenceModelsProduct(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Product>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipproductAscomRchAtsPersistenceModelsProduct(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Seventy-nine product columns occupy positions 0 through 78 in this fixed order, and the
    // junction's var_prod_var is appended as position 79. The positional reads below depend on
    // that order, so the list and those positions must change together.
    _stringBuilder.append("SELECT `product`.`_id` AS `_id`,`product`.`remote_id` AS `remote_id`,`product`.`product_is_kiosk` AS `product_is_kiosk`,`product`.`product_active` AS `product_active`,`product`.`product_happy_hour_only` AS `product_happy_hour_only`,`product`.`product_code` AS `product_code`,`product`.`product_name` AS `product_name`,`product`.`product_descr` AS `product_descr`,`product`.`product_long_desc` AS `product_long_desc`,`product`.`product_img_url` AS `product_img_url`,`product`.`product_img_md5` AS `product_img_md5`,`product`.`product_category` AS `product_category`,`product`.`product_vat_index_1` AS `product_vat_index_1`,`product`.`product_vat_index_2` AS `product_vat_index_2`,`product`.`product_vat_index_3` AS `product_vat_index_3`,`product`.`product_cost1` AS `product_cost1`,`product`.`product_cost2` AS `product_cost2`,`product`.`product_cost3` AS `product_cost3`,`product`.`product_cost4` AS `product_cost4`,`product`.`product_cost_takeaway` AS `product_cost_takeaway`,`product`.`product_availability` AS `product_availability`,`product`.`product_printer_out` AS `product_printer_out`,`product`.`product_secondary_printer_out` AS `product_secondary_printer_out`,`product`.`product_additional_printer_out` AS `product_additional_printer_out`,`product`.`product_printers` AS `product_printers`,`product`.`product_secondary_printers` AS `product_secondary_printers`,`product`.`product_color` AS `product_color`,`product`.`product_credits` AS `product_credits`,`product`.`product_enabled` AS `product_enabled`,`product`.`product_visible` AS `product_visible`,`product`.`product_open_variant` AS `product_open_variant`,`product`.`product_open_size` AS `product_open_size`,`product`.`product_open_note` AS `product_open_note`,`product`.`product_secondary_name` AS `product_secondary_name`,`product`.`product_alternative_name` AS `product_alternative_name`,`product`.`product_quantity_sale` AS `product_quantity_sale`,`product`.`product_t1_name` AS `product_t1_name`,`product`.`product_cost1_t1` AS `product_cost1_t1`,`product`.`product_cost2_t1` AS `product_cost2_t1`,`product`.`product_cost3_t1` AS `product_cost3_t1`,`product`.`product_cost4_t1` AS `product_cost4_t1`,`product`.`product_t2_name` AS `product_t2_name`,`product`.`product_cost1_t2` AS `product_cost1_t2`,`product`.`product_cost2_t2` AS `product_cost2_t2`,`product`.`product_cost3_t2` AS `product_cost3_t2`,`product`.`product_cost4_t2` AS `product_cost4_t2`,`product`.`product_t3_name` AS `product_t3_name`,`product`.`product_cost1_t3` AS `product_cost1_t3`,`product`.`product_cost2_t3` AS `product_cost2_t3`,`product`.`product_cost3_t3` AS `product_cost3_t3`,`product`.`product_cost4_t3` AS `product_cost4_t3`,`product`.`product_t4_name` AS `product_t4_name`,`product`.`product_cost1_t4` AS `product_cost1_t4`,`product`.`product_cost2_t4` AS `product_cost2_t4`,`product`.`product_cost3_t4` AS `product_cost3_t4`,`product`.`product_cost4_t4` AS `product_cost4_t4`,`product`.`product_t5_name` AS `product_t5_name`,`product`.`product_cost1_t5` AS `product_cost1_t5`,`product`.`product_cost2_t5` AS `product_cost2_t5`,`product`.`product_cost3_t5` AS `product_cost3_t5`,`product`.`product_cost4_t5` AS `product_cost4_t5`,`product`.`product_t6_name` AS `product_t6_name`,`product`.`product_cost1_t6` AS `product_cost1_t6`,`product`.`product_cost2_t6` AS `product_cost2_t6`,`product`.`product_cost3_t6` AS `product_cost3_t6`,`product`.`product_cost4_t6` AS `product_cost4_t6`,`product`.`product_returnable` AS `product_returnable`,`product`.`product_is_bundle` AS `product_is_bundle`,`product`.`product_type_1` AS `product_type_1`,`product`.`product_type_2` AS `product_type_2`,`product`.`product_type_3` AS `product_type_3`,`product`.`product_sottonatura` AS `product_sottonatura`,`product`.`product_ateco` AS `product_ateco`,`product`.`product_badge_required` AS `product_badge_required`,`product`.`product_ventilazione_iva` AS `product_ventilazione_iva`,`product`.`product_closure_item` AS `product_closure_item`,`product`.`product_immediate_item` AS `product_immediate_item`,`product`.`product_price_at_closure` AS `product_price_at_closure`,`product`.`updated_at` AS `updated_at`,_junction.`var_prod_var` FROM `var_prod` AS _junction INNER JOIN `product` ON (_junction.`var_prod_prod` = `product`.`_id`) WHERE _junction.`var_prod_var` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      // Each key is bound as a long, in the map's sorted key order, to the placeholder matching
      // its position.
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Position of var_prod_var, the variant id each row's product is linked from; it is the last
      // column of the SELECT list above.
      final int _itemKeyIndex = 79;
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfRemoteId = 1;
      final int _cursorIndexOfKiosk = 2;
      final int _cursorIndexOfActive = 3;
      final int _cursorIndexOfHappyHourOnly = 4;
      final int _cursorIndexOfCode = 5;
      final int _cursorIndexOfName = 6;
      final int _cursorIndexOfDescription = 7;
      final int _cursorIndexOfLongDesc = 8;
      final int _cursorIndexOfImgUrl = 9;
      final int _cursorIndexOfImgMd5 = 10;
      final int _cursorIndexOfCategory = 11;
      final int _cursorIndexOfVatIndex1 = 12;
      final int _cursorIndexOfVatIndex2 = 13;
      final int _cursorIndexOfVatIndex3 = 14;
      final int _cursorIndexOfCost1 = 15;
      final int _cursorIndexOfCost2 = 16;
      final int _cursorIndexOfCost3 = 17;
      final int _cursorIndexOfCost4 = 18;
      final int _cursorIndexOfCostTakeAway = 19;
      final int _cursorIndexOfAvailability = 20;
      final int _cursorIndexOfPrinterOut = 21;
      final int _cursorIndexOfSecondaryPrinterOut = 22;
      final int _cursorIndexOfAdditionalPrinterOut = 23;
      final int _cursorIndexOfPrinters = 24;
      final int _cursorIndexOfSecondaryPrinters = 25;
      final int _cursorIndexOfColor = 26;
      final int _cursorIndexOfCredits = 27;
      final int _cursorIndexOfEnabled = 28;
      final int _cursorIndexOfVisible = 29;
      final int _cursorIndexOfOpenVariant = 30;
      final int _cursorIndexOfOpenSize = 31;
      final int _cursorIndexOfOpenNote = 32;
      final int _cursorIndexOfSecondaryName = 33;
      final int _cursorIndexOfAlternativeName = 34;
      final int _cursorIndexOfQuantitySale = 35;
      final int _cursorIndexOfT1Name = 36;
      final int _cursorIndexOfCost1T1 = 37;
      final int _cursorIndexOfCost2T1 = 38;
      final int _cursorIndexOfCost3T1 = 39;
      final int _cursorIndexOfCost4T1 = 40;
      final int _cursorIndexOfT2Name = 41;
      final int _cursorIndexOfCost1T2 = 42;
      final int _cursorIndexOfCost2T2 = 43;
      final int _cursorIndexOfCost3T2 = 44;
      final int _cursorIndexOfCost4T2 = 45;
      final int _cursorIndexOfT3Name = 46;
      final int _cursorIndexOfCost1T3 = 47;
      final int _cursorIndexOfCost2T3 = 48;
      final int _cursorIndexOfCost3T3 = 49;
      final int _cursorIndexOfCost4T3 = 50;
      final int _cursorIndexOfT4Name = 51;
      final int _cursorIndexOfCost1T4 = 52;
      final int _cursorIndexOfCost2T4 = 53;
      final int _cursorIndexOfCost3T4 = 54;
      final int _cursorIndexOfCost4T4 = 55;
      final int _cursorIndexOfT5Name = 56;
      final int _cursorIndexOfCost1T5 = 57;
      final int _cursorIndexOfCost2T5 = 58;
      final int _cursorIndexOfCost3T5 = 59;
      final int _cursorIndexOfCost4T5 = 60;
      final int _cursorIndexOfT6Name = 61;
      final int _cursorIndexOfCost1T6 = 62;
      final int _cursorIndexOfCost2T6 = 63;
      final int _cursorIndexOfCost3T6 = 64;
      final int _cursorIndexOfCost4T6 = 65;
      final int _cursorIndexOfReturnable = 66;
      final int _cursorIndexOfIsBundle = 67;
      final int _cursorIndexOfType1 = 68;
      final int _cursorIndexOfType2 = 69;
      final int _cursorIndexOfType3 = 70;
      final int _cursorIndexOfSottonatura = 71;
      final int _cursorIndexOfAteco = 72;
      final int _cursorIndexOfBadgeRequired = 73;
      final int _cursorIndexOfVentilazioneIva = 74;
      final int _cursorIndexOfClosureItem = 75;
      final int _cursorIndexOfImmediateItem = 76;
      final int _cursorIndexOfPriceAtClosure = 77;
      final int _cursorIndexOfUpdatedAt = 78;
      // Each row becomes one Product appended to the list of its linked variant. Rows whose link
      // key is NULL or absent from the map are skipped.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Product> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Product _item_1;
            // Products are filled through setters after a no-argument constructor. Every column is
            // checked with isNull first, so NULL values stay null in the object.
            _item_1 = new Product();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId);
            final Integer _tmpRemoteId;
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _tmpRemoteId = null;
            } else {
              _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            }
            _item_1.setRemoteId(_tmpRemoteId);
            final Integer _tmpKiosk;
            if (_cursor.isNull(_cursorIndexOfKiosk)) {
              _tmpKiosk = null;
            } else {
              _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
            }
            _item_1.setKiosk(_tmpKiosk);
            final Integer _tmpActive;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmpActive = null;
            } else {
              _tmpActive = _cursor.getInt(_cursorIndexOfActive);
            }
            _item_1.setActive(_tmpActive);
            final Integer _tmpHappyHourOnly;
            if (_cursor.isNull(_cursorIndexOfHappyHourOnly)) {
              _tmpHappyHourOnly = null;
            } else {
              _tmpHappyHourOnly = _cursor.getInt(_cursorIndexOfHappyHourOnly);
            }
            _item_1.setHappyHourOnly(_tmpHappyHourOnly);
            final Integer _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            }
            _item_1.setCode(_tmpCode);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item_1.setName(_tmpName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item_1.setDescription(_tmpDescription);
            final String _tmpLongDesc;
            if (_cursor.isNull(_cursorIndexOfLongDesc)) {
              _tmpLongDesc = null;
            } else {
              _tmpLongDesc = _cursor.getString(_cursorIndexOfLongDesc);
            }
            _item_1.setLongDesc(_tmpLongDesc);
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            _item_1.setImgUrl(_tmpImgUrl);
            final String _tmpImgMd5;
            if (_cursor.isNull(_cursorIndexOfImgMd5)) {
              _tmpImgMd5 = null;
            } else {
              _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
            }
            _item_1.setImgMd5(_tmpImgMd5);
            final Integer _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            }
            _item_1.setCategory(_tmpCategory);
            final Integer _tmpVatIndex1;
            if (_cursor.isNull(_cursorIndexOfVatIndex1)) {
              _tmpVatIndex1 = null;
            } else {
              _tmpVatIndex1 = _cursor.getInt(_cursorIndexOfVatIndex1);
            }
            _item_1.setVatIndex1(_tmpVatIndex1);
            final Integer _tmpVatIndex2;
            if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
              _tmpVatIndex2 = null;
            } else {
              _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
            }
            _item_1.setVatIndex2(_tmpVatIndex2);
            final Integer _tmpVatIndex3;
            if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
              _tmpVatIndex3 = null;
            } else {
              _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
            }
            _item_1.setVatIndex3(_tmpVatIndex3);
            // Prices here are boxed Doubles, unlike the primitive costs of Variant, so a product
            // with no cost1 keeps null instead of a number.
            final Double _tmpCost1;
            if (_cursor.isNull(_cursorIndexOfCost1)) {
              _tmpCost1 = null;
            } else {
              _tmpCost1 = _cursor.getDouble(_cursorIndexOfCost1);
            }
            _item_1.setCost1(_tmpCost1);
            final Double _tmpCost2;
            if (_cursor.isNull(_cursorIndexOfCost2)) {
              _tmpCost2 = null;
            } else {
              _tmpCost2 = _cursor.getDouble(_cursorIndexOfCost2);
            }
            _item_1.setCost2(_tmpCost2);
            final Double _tmpCost3;
            if (_cursor.isNull(_cursorIndexOfCost3)) {
              _tmpCost3 = null;
            } else {
              _tmpCost3 = _cursor.getDouble(_cursorIndexOfCost3);
            }
            _item_1.setCost3(_tmpCost3);
            final Double _tmpCost4;
            if (_cursor.isNull(_cursorIndexOfCost4)) {
              _tmpCost4 = null;
            } else {
              _tmpCost4 = _cursor.getDouble(_cursorIndexOfCost4);
            }
            _item_1.setCost4(_tmpCost4);
            final Double _tmpCostTakeAway;
            if (_cursor.isNull(_cursorIndexOfCostTakeAway)) {
              _tmpCostTakeAway = null;
            } else {
              _tmpCostTakeAway = _cursor.getDouble(_cursorIndexOfCostTakeAway);
            }
            _item_1.setCostTakeAway(_tmpCostTakeAway);
            final Integer _tmpAvailability;
            if (_cursor.isNull(_cursorIndexOfAvailability)) {
              _tmpAvailability = null;
            } else {
              _tmpAvailability = _cursor.getInt(_cursorIndexOfAvailability);
            }
            _item_1.setAvailability(_tmpAvailability);
            final Integer _tmpPrinterOut;
            if (_cursor.isNull(_cursorIndexOfPrinterOut)) {
              _tmpPrinterOut = null;
            } else {
              _tmpPrinterOut = _cursor.getInt(_cursorIndexOfPrinterOut);
            }
            _item_1.setPrinterOut(_tmpPrinterOut);
            final Integer _tmpSecondaryPrinterOut;
            if (_cursor.isNull(_cursorIndexOfSecondaryPrinterOut)) {
              _tmpSecondaryPrinterOut = null;
            } else {
              _tmpSecondaryPrinterOut = _cursor.getInt(_cursorIndexOfSecondaryPrinterOut);
            }
            _item_1.setSecondaryPrinterOut(_tmpSecondaryPrinterOut);
            final Integer _tmpAdditionalPrinterOut;
            if (_cursor.isNull(_cursorIndexOfAdditionalPrinterOut)) {
              _tmpAdditionalPrinterOut = null;
            } else {
              _tmpAdditionalPrinterOut = _cursor.getInt(_cursorIndexOfAdditionalPrinterOut);
            }
            _item_1.setAdditionalPrinterOut(_tmpAdditionalPrinterOut);
            final String _tmpPrinters;
            if (_cursor.isNull(_cursorIndexOfPrinters)) {
              _tmpPrinters = null;
            } else {
              _tmpPrinters = _cursor.getString(_cursorIndexOfPrinters);
            }
            _item_1.setPrinters(_tmpPrinters);
            final String _tmpSecondaryPrinters;
            if (_cursor.isNull(_cursorIndexOfSecondaryPrinters)) {
              _tmpSecondaryPrinters = null;
            } else {
              _tmpSecondaryPrinters = _cursor.getString(_cursorIndexOfSecondaryPrinters);
            }
            _item_1.setSecondaryPrinters(_tmpSecondaryPrinters);
            final Integer _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            }
            _item_1.setColor(_tmpColor);
            final Integer _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getInt(_cursorIndexOfCredits);
            }
            _item_1.setCredits(_tmpCredits);
            final Integer _tmpEnabled;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmpEnabled = null;
            } else {
              _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
            }
            _item_1.setEnabled(_tmpEnabled);
            final Integer _tmpVisible;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmpVisible = null;
            } else {
              _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
            }
            _item_1.setVisible(_tmpVisible);
            final Integer _tmpOpenVariant;
            if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
              _tmpOpenVariant = null;
            } else {
              _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
            }
            _item_1.setOpenVariant(_tmpOpenVariant);
            final Integer _tmpOpenSize;
            if (_cursor.isNull(_cursorIndexOfOpenSize)) {
              _tmpOpenSize = null;
            } else {
              _tmpOpenSize = _cursor.getInt(_cursorIndexOfOpenSize);
            }
            _item_1.setOpenSize(_tmpOpenSize);
            final Integer _tmpOpenNote;
            if (_cursor.isNull(_cursorIndexOfOpenNote)) {
              _tmpOpenNote = null;
            } else {
              _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
            }
            _item_1.setOpenNote(_tmpOpenNote);
            final String _tmpSecondaryName;
            if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
              _tmpSecondaryName = null;
            } else {
              _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
            }
            _item_1.setSecondaryName(_tmpSecondaryName);
            final String _tmpAlternativeName;
            if (_cursor.isNull(_cursorIndexOfAlternativeName)) {
              _tmpAlternativeName = null;
            } else {
              _tmpAlternativeName = _cursor.getString(_cursorIndexOfAlternativeName);
            }
            _item_1.setAlternativeName(_tmpAlternativeName);
            final Integer _tmpQuantitySale;
            if (_cursor.isNull(_cursorIndexOfQuantitySale)) {
              _tmpQuantitySale = null;
            } else {
              _tmpQuantitySale = _cursor.getInt(_cursorIndexOfQuantitySale);
            }
            _item_1.setQuantitySale(_tmpQuantitySale);
            // The t1 to t6 groups each consist of a name followed by four costs, at positions 36
            // through 65, five positions per group.
            final String _tmpT1Name;
            if (_cursor.isNull(_cursorIndexOfT1Name)) {
              _tmpT1Name = null;
            } else {
              _tmpT1Name = _cursor.getString(_cursorIndexOfT1Name);
            }
            _item_1.setT1Name(_tmpT1Name);
            final Double _tmpCost1T1;
            if (_cursor.isNull(_cursorIndexOfCost1T1)) {
              _tmpCost1T1 = null;
            } else {
              _tmpCost1T1 = _cursor.getDouble(_cursorIndexOfCost1T1);
            }
            _item_1.setCost1T1(_tmpCost1T1);
            final Double _tmpCost2T1;
            if (_cursor.isNull(_cursorIndexOfCost2T1)) {
              _tmpCost2T1 = null;
            } else {
              _tmpCost2T1 = _cursor.getDouble(_cursorIndexOfCost2T1);
            }
            _item_1.setCost2T1(_tmpCost2T1);
            final Double _tmpCost3T1;
            if (_cursor.isNull(_cursorIndexOfCost3T1)) {
              _tmpCost3T1 = null;
            } else {
              _tmpCost3T1 = _cursor.getDouble(_cursorIndexOfCost3T1);
            }
            _item_1.setCost3T1(_tmpCost3T1);
            final Double _tmpCost4T1;
            if (_cursor.isNull(_cursorIndexOfCost4T1)) {
              _tmpCost4T1 = null;
            } else {
              _tmpCost4T1 = _cursor.getDouble(_cursorIndexOfCost4T1);
            }
            _item_1.setCost4T1(_tmpCost4T1);
            final String _tmpT2Name;
            if (_cursor.isNull(_cursorIndexOfT2Name)) {
              _tmpT2Name = null;
            } else {
              _tmpT2Name = _cursor.getString(_cursorIndexOfT2Name);
            }
            _item_1.setT2Name(_tmpT2Name);
            final Double _tmpCost1T2;
            if (_cursor.isNull(_cursorIndexOfCost1T2)) {
              _tmpCost1T2 = null;
            } else {
              _tmpCost1T2 = _cursor.getDouble(_cursorIndexOfCost1T2);
            }
            _item_1.setCost1T2(_tmpCost1T2);
            final Double _tmpCost2T2;
            if (_cursor.isNull(_cursorIndexOfCost2T2)) {
              _tmpCost2T2 = null;
            } else {
              _tmpCost2T2 = _cursor.getDouble(_cursorIndexOfCost2T2);
            }
            _item_1.setCost2T2(_tmpCost2T2);
            final Double _tmpCost3T2;
            if (_cursor.isNull(_cursorIndexOfCost3T2)) {
              _tmpCost3T2 = null;
            } else {
              _tmpCost3T2 = _cursor.getDouble(_cursorIndexOfCost3T2);
            }
            _item_1.setCost3T2(_tmpCost3T2);
            final Double _tmpCost4T2;
            if (_cursor.isNull(_cursorIndexOfCost4T2)) {
              _tmpCost4T2 = null;
            } else {
              _tmpCost4T2 = _cursor.getDouble(_cursorIndexOfCost4T2);
            }
            _item_1.setCost4T2(_tmpCost4T2);
            final String _tmpT3Name;
            if (_cursor.isNull(_cursorIndexOfT3Name)) {
              _tmpT3Name = null;
            } else {
              _tmpT3Name = _cursor.getString(_cursorIndexOfT3Name);
            }
            _item_1.setT3Name(_tmpT3Name);
            final Double _tmpCost1T3;
            if (_cursor.isNull(_cursorIndexOfCost1T3)) {
              _tmpCost1T3 = null;
            } else {
              _tmpCost1T3 = _cursor.getDouble(_cursorIndexOfCost1T3);
            }
            _item_1.setCost1T3(_tmpCost1T3);
            final Double _tmpCost2T3;
            if (_cursor.isNull(_cursorIndexOfCost2T3)) {
              _tmpCost2T3 = null;
            } else {
              _tmpCost2T3 = _cursor.getDouble(_cursorIndexOfCost2T3);
            }
            _item_1.setCost2T3(_tmpCost2T3);
            final Double _tmpCost3T3;
            if (_cursor.isNull(_cursorIndexOfCost3T3)) {
              _tmpCost3T3 = null;
            } else {
              _tmpCost3T3 = _cursor.getDouble(_cursorIndexOfCost3T3);
            }
            _item_1.setCost3T3(_tmpCost3T3);
            final Double _tmpCost4T3;
            if (_cursor.isNull(_cursorIndexOfCost4T3)) {
              _tmpCost4T3 = null;
            } else {
              _tmpCost4T3 = _cursor.getDouble(_cursorIndexOfCost4T3);
            }
            _item_1.setCost4T3(_tmpCost4T3);
            final String _tmpT4Name;
            if (_cursor.isNull(_cursorIndexOfT4Name)) {
              _tmpT4Name = null;
            } else {
              _tmpT4Name = _cursor.getString(_cursorIndexOfT4Name);
            }
            _item_1.setT4Name(_tmpT4Name);
            final Double _tmpCost1T4;
            if (_cursor.isNull(_cursorIndexOfCost1T4)) {
              _tmpCost1T4 = null;
            } else {
              _tmpCost1T4 = _cursor.getDouble(_cursorIndexOfCost1T4);
            }
            _item_1.setCost1T4(_tmpCost1T4);
            final Double _tmpCost2T4;
            if (_cursor.isNull(_cursorIndexOfCost2T4)) {
              _tmpCost2T4 = null;
            } else {
              _tmpCost2T4 = _cursor.getDouble(_cursorIndexOfCost2T4);
            }
            _item_1.setCost2T4(_tmpCost2T4);
            final Double _tmpCost3T4;
            if (_cursor.isNull(_cursorIndexOfCost3T4)) {
              _tmpCost3T4 = null;
            } else {
              _tmpCost3T4 = _cursor.getDouble(_cursorIndexOfCost3T4);
            }
            _item_1.setCost3T4(_tmpCost3T4);
            final Double _tmpCost4T4;
            if (_cursor.isNull(_cursorIndexOfCost4T4)) {
              _tmpCost4T4 = null;
            } else {
              _tmpCost4T4 = _cursor.getDouble(_cursorIndexOfCost4T4);
            }
            _item_1.setCost4T4(_tmpCost4T4);
            final String _tmpT5Name;
            if (_cursor.isNull(_cursorIndexOfT5Name)) {
              _tmpT5Name = null;
            } else {
              _tmpT5Name = _cursor.getString(_cursorIndexOfT5Name);
            }
            _item_1.setT5Name(_tmpT5Name);
            final Double _tmpCost1T5;
            if (_cursor.isNull(_cursorIndexOfCost1T5)) {
              _tmpCost1T5 = null;
            } else {
              _tmpCost1T5 = _cursor.getDouble(_cursorIndexOfCost1T5);
            }
            _item_1.setCost1T5(_tmpCost1T5);
            final Double _tmpCost2T5;
            if (_cursor.isNull(_cursorIndexOfCost2T5)) {
              _tmpCost2T5 = null;
            } else {
              _tmpCost2T5 = _cursor.getDouble(_cursorIndexOfCost2T5);
            }
            _item_1.setCost2T5(_tmpCost2T5);
            final Double _tmpCost3T5;
            if (_cursor.isNull(_cursorIndexOfCost3T5)) {
              _tmpCost3T5 = null;
            } else {
              _tmpCost3T5 = _cursor.getDouble(_cursorIndexOfCost3T5);
            }
            _item_1.setCost3T5(_tmpCost3T5);
            final Double _tmpCost4T5;
            if (_cursor.isNull(_cursorIndexOfCost4T5)) {
              _tmpCost4T5 = null;
            } else {
              _tmpCost4T5 = _cursor.getDouble(_cursorIndexOfCost4T5);
            }
            _item_1.setCost4T5(_tmpCost4T5);
            final String _tmpT6Name;
            if (_cursor.isNull(_cursorIndexOfT6Name)) {
              _tmpT6Name = null;
            } else {
              _tmpT6Name = _cursor.getString(_cursorIndexOfT6Name);
            }
            _item_1.setT6Name(_tmpT6Name);
            final Double _tmpCost1T6;
            if (_cursor.isNull(_cursorIndexOfCost1T6)) {
              _tmpCost1T6 = null;
            } else {
              _tmpCost1T6 = _cursor.getDouble(_cursorIndexOfCost1T6);
            }
            _item_1.setCost1T6(_tmpCost1T6);
            final Double _tmpCost2T6;
            if (_cursor.isNull(_cursorIndexOfCost2T6)) {
              _tmpCost2T6 = null;
            } else {
              _tmpCost2T6 = _cursor.getDouble(_cursorIndexOfCost2T6);
            }
            _item_1.setCost2T6(_tmpCost2T6);
            final Double _tmpCost3T6;
            if (_cursor.isNull(_cursorIndexOfCost3T6)) {
              _tmpCost3T6 = null;
            } else {
              _tmpCost3T6 = _cursor.getDouble(_cursorIndexOfCost3T6);
            }
            _item_1.setCost3T6(_tmpCost3T6);
            final Double _tmpCost4T6;
            if (_cursor.isNull(_cursorIndexOfCost4T6)) {
              _tmpCost4T6 = null;
            } else {
              _tmpCost4T6 = _cursor.getDouble(_cursorIndexOfCost4T6);
            }
            _item_1.setCost4T6(_tmpCost4T6);
            final Integer _tmpReturnable;
            if (_cursor.isNull(_cursorIndexOfReturnable)) {
              _tmpReturnable = null;
            } else {
              _tmpReturnable = _cursor.getInt(_cursorIndexOfReturnable);
            }
            _item_1.setReturnable(_tmpReturnable);
            // The is_bundle column at position 67 is read into setIsBundle; as with the other
            // flags, NULL stays null.
            final Integer _tmpBundle;
            if (_cursor.isNull(_cursorIndexOfIsBundle)) {
              _tmpBundle = null;
            } else {
              _tmpBundle = _cursor.getInt(_cursorIndexOfIsBundle);
            }
            _item_1.setIsBundle(_tmpBundle);
            final Integer _tmpType1;
            if (_cursor.isNull(_cursorIndexOfType1)) {
              _tmpType1 = null;
            } else {
              _tmpType1 = _cursor.getInt(_cursorIndexOfType1);
            }
            _item_1.setType1(_tmpType1);
            final Integer _tmpType2;
            if (_cursor.isNull(_cursorIndexOfType2)) {
              _tmpType2 = null;
            } else {
              _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
            }
            _item_1.setType2(_tmpType2);
            final Integer _tmpType3;
            if (_cursor.isNull(_cursorIndexOfType3)) {
              _tmpType3 = null;
            } else {
              _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
            }
            _item_1.setType3(_tmpType3);
            final String _tmpSottonatura;
            if (_cursor.isNull(_cursorIndexOfSottonatura)) {
              _tmpSottonatura = null;
            } else {
              _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
            }
            _item_1.setSottonatura(_tmpSottonatura);
            final Integer _tmpAteco;
            if (_cursor.isNull(_cursorIndexOfAteco)) {
              _tmpAteco = null;
            } else {
              _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
            }
            _item_1.setAteco(_tmpAteco);
            final Integer _tmpBadgeRequired;
            if (_cursor.isNull(_cursorIndexOfBadgeRequired)) {
              _tmpBadgeRequired = null;
            } else {
              _tmpBadgeRequired = _cursor.getInt(_cursorIndexOfBadgeRequired);
            }
            _item_1.setBadgeRequired(_tmpBadgeRequired);
            final Integer _tmpVentilazioneIva;
            if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
              _tmpVentilazioneIva = null;
            } else {
              _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
            }
            _item_1.setVentilazioneIva(_tmpVentilazioneIva);
            final Integer _tmpClosureItem;
            if (_cursor.isNull(_cursorIndexOfClosureItem)) {
              _tmpClosureItem = null;
            } else {
              _tmpClosureItem = _cursor.getInt(_cursorIndexOfClosureItem);
            }
            _item_1.setClosureItem(_tmpClosureItem);
            final Integer _tmpImmediateItem;
            if (_cursor.isNull(_cursorIndexOfImmediateItem)) {
              _tmpImmediateItem = null;
            } else {
              _tmpImmediateItem = _cursor.getInt(_cursorIndexOfImmediateItem);
            }
            _item_1.setImmediateItem(_tmpImmediateItem);
            final Integer _tmpPriceAtClosure;
            if (_cursor.isNull(_cursorIndexOfPriceAtClosure)) {
              _tmpPriceAtClosure = null;
            } else {
              _tmpPriceAtClosure = _cursor.getInt(_cursorIndexOfPriceAtClosure);
            }
            _item_1.setPriceAtClosure(_tmpPriceAtClosure);
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            _item_1.setUpdatedAt(_tmpUpdatedAt);
            // Appending to the shared list is the only effect of each row; the method returns
            // nothing.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even if building a Product throws. In that case the lists hold only
      // the products appended before the failure.
      _cursor.close();
    }
  }
}
