package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Query methods that read category rows into lists of Category objects.
 */
public final class CategoryDAO_Impl implements CategoryDAO {
  private final RoomDatabase __db;

  /**
   * Returns the active categories that have no remote_id yet, with every column copied into a new
   * Category. The list is empty, never null, when nothing matches. It runs synchronously on the
   * calling thread.
   */
  @Override
  public List<Category> getAllWithoutRemoteId() {
    // Only rows with remote_id NULL and category_active exactly 1 are returned. A NULL or 0 in
    // category_active excludes the row. A row that already has a remote_id is never returned,
    // whatever its active flag.
    final String _sql = "SELECT * FROM category WHERE remote_id IS NULL AND category_active = 1";
    // The query has no bind parameters, so it is acquired with zero arguments. The statement comes
    // from a shared pool and must be handed back in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects this blocking read when it is made inside a suspending transaction, so callers
    // in that context must use another path.
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so once started the query cannot be cancelled from outside
    // and runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every index is looked up by column name, and a missing column throws instead of returning
      // -1. Renaming or dropping any of these columns in the category table makes this method fail
      // before any row is read. Because the query uses SELECT *, column order does not matter;
      // only the names do.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "category_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "category_active");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ateco");
      final int _cursorIndexOfDefaultColor = CursorUtil.getColumnIndexOrThrow(_cursor, "category_default_color");
      final int _cursorIndexOfDefaultPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "category_default_price");
      final int _cursorIndexOfDefaultPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "category_default_printers");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "category_enabled");
      final int _cursorIndexOfExempted = CursorUtil.getColumnIndexOrThrow(_cursor, "category_exempted");
      final int _cursorIndexOfFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_father_id");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_img_md5");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "category_index");
      final int _cursorIndexOfMaxPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "category_max_price");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_open_note");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "category_open_variant");
      final int _cursorIndexOfProdUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_prod_unit_id");
      final int _cursorIndexOfSecondaryDefaultPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "category_secondary_default_printers");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_secondary_name");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "category_sottonatura");
      final int _cursorIndexOfStatsTag = CursorUtil.getColumnIndexOrThrow(_cursor, "category_stats_tag");
      final int _cursorIndexOfTicketing = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ticketing");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_3");
      final int _cursorIndexOfVatIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_3");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ventilazione_iva");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "category_visible");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The list is sized from the row count, so an empty cursor produces an empty list and the
      // loop body never runs.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      // One new Category is created per row. Rows are added in cursor order, and this query
      // applies no ORDER BY, so callers must not rely on any particular ordering.
      while (_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final Long _tmpId;
        // NULL is checked before reading because Cursor.getLong returns 0 for a NULL column.
        // Without the check, an absent id would look like a real id of 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        // remote_id is always NULL under this query's WHERE clause, so this branch always stores
        // null. The check is kept so the mapping matches the other method.
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        // This query only returns rows where category_active is 1, so active is never null in this
        // method's results.
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpDefaultColor;
        if (_cursor.isNull(_cursorIndexOfDefaultColor)) {
          _tmpDefaultColor = null;
        } else {
          _tmpDefaultColor = _cursor.getInt(_cursorIndexOfDefaultColor);
        }
        _item.setDefaultColor(_tmpDefaultColor);
        final Double _tmpDefaultPrice;
        // Prices are read as doubles. The NULL check keeps "no default price" distinct from a
        // price of 0.0, which getDouble would otherwise return.
        if (_cursor.isNull(_cursorIndexOfDefaultPrice)) {
          _tmpDefaultPrice = null;
        } else {
          _tmpDefaultPrice = _cursor.getDouble(_cursorIndexOfDefaultPrice);
        }
        _item.setDefaultPrice(_tmpDefaultPrice);
        final String _tmpDefaultPrinters;
        // Printer lists are stored as plain text and passed through unparsed. NULL stays null and
        // is not turned into an empty string.
        if (_cursor.isNull(_cursorIndexOfDefaultPrinters)) {
          _tmpDefaultPrinters = null;
        } else {
          _tmpDefaultPrinters = _cursor.getString(_cursorIndexOfDefaultPrinters);
        }
        _item.setDefaultPrinters(_tmpDefaultPrinters);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpExempted;
        if (_cursor.isNull(_cursorIndexOfExempted)) {
          _tmpExempted = null;
        } else {
          _tmpExempted = _cursor.getInt(_cursorIndexOfExempted);
        }
        _item.setExempted(_tmpExempted);
        final Integer _tmpFatherId;
        // category_father_id is read as an Integer, while _id is read as a Long. A father id
        // outside the int range would not round-trip here.
        if (_cursor.isNull(_cursorIndexOfFatherId)) {
          _tmpFatherId = null;
        } else {
          _tmpFatherId = _cursor.getInt(_cursorIndexOfFatherId);
        }
        _item.setFatherId(_tmpFatherId);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _item.setIndex(_tmpIndex);
        final Double _tmpMaxPrice;
        // As with the default price, a NULL max price stays null and is not read as 0.0.
        if (_cursor.isNull(_cursorIndexOfMaxPrice)) {
          _tmpMaxPrice = null;
        } else {
          _tmpMaxPrice = _cursor.getDouble(_cursorIndexOfMaxPrice);
        }
        _item.setMaxPrice(_tmpMaxPrice);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpProdUnitId;
        if (_cursor.isNull(_cursorIndexOfProdUnitId)) {
          _tmpProdUnitId = null;
        } else {
          _tmpProdUnitId = _cursor.getInt(_cursorIndexOfProdUnitId);
        }
        _item.setProdUnitId(_tmpProdUnitId);
        final String _tmpSecondaryDefaultPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryDefaultPrinters)) {
          _tmpSecondaryDefaultPrinters = null;
        } else {
          _tmpSecondaryDefaultPrinters = _cursor.getString(_cursorIndexOfSecondaryDefaultPrinters);
        }
        _item.setSecondaryDefaultPrinters(_tmpSecondaryDefaultPrinters);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final String _tmpStatsTag;
        if (_cursor.isNull(_cursorIndexOfStatsTag)) {
          _tmpStatsTag = null;
        } else {
          _tmpStatsTag = _cursor.getString(_cursorIndexOfStatsTag);
        }
        _item.setStatsTag(_tmpStatsTag);
        final Integer _tmpTicketing;
        if (_cursor.isNull(_cursorIndexOfTicketing)) {
          _tmpTicketing = null;
        } else {
          _tmpTicketing = _cursor.getInt(_cursorIndexOfTicketing);
        }
        _item.setTicketing(_tmpTicketing);
        final Integer _tmpType;
        // The column category_type_1 fills setType. There is no setType1, so the column name and
        // the setter name differ on purpose.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final Integer _tmpVatIndex;
        // The three VAT indexes map one to one from category_vat_index, category_vat_index_2 and
        // category_vat_index_3. The first column has no numeric suffix.
        if (_cursor.isNull(_cursorIndexOfVatIndex)) {
          _tmpVatIndex = null;
        } else {
          _tmpVatIndex = _cursor.getInt(_cursorIndexOfVatIndex);
        }
        _item.setVatIndex(_tmpVatIndex);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
        final String _tmpUpdatedAt;
        // updated_at is kept as the raw stored string. No date parsing happens here, so its format
        // is whatever the writer stored.
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        // Every field of _item has been set from the row, including nulls, before it is added.
        _result.add(_item);
      }
      // The finally block still runs after this return, so the cursor is closed and the statement
      // released before the caller gets the list.
      return _result;
    } finally {
      // The cursor is closed first, then the statement is released. Both happen even if a column
      // lookup throws, so a schema mismatch does not leak the cursor or the pooled statement.
      _cursor.close();
      // After release the statement may be reused by another query, so it must not be touched
      // again in this method.
      _statement.release();
    }
  }

  /**
   * Returns every category, active or not, whose _id no product row references through
   * product_category. Categories that only have child categories still qualify, since only the
   * product table is checked. The list is empty, never null, when every category has a product.
   */
  @Override
  public List<Category> getAllWithoutProductsAssociated() {
    // The IS NOT NULL filter in the subquery is required. With SQL's three-valued logic, a single
    // NULL product_category in the list makes "_id NOT IN (...)" unknown for every row, and the
    // query would then return no categories at all. Without it, one uncategorised product would
    // hide every empty category.
    final String _sql = "SELECT * FROM category WHERE _id NOT IN (SELECT product_category FROM product WHERE product_category IS NOT NULL)";
    // No bind parameters, so zero arguments. The pooled statement is returned in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the other query: blocking reads are not allowed inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This list must stay identical to the one in getAllWithoutRemoteId. Both methods fill
      // Category the same way, and a column added to the entity has to be added in both places.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "category_is_kiosk");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "category_active");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ateco");
      final int _cursorIndexOfDefaultColor = CursorUtil.getColumnIndexOrThrow(_cursor, "category_default_color");
      final int _cursorIndexOfDefaultPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "category_default_price");
      final int _cursorIndexOfDefaultPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "category_default_printers");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "category_enabled");
      final int _cursorIndexOfExempted = CursorUtil.getColumnIndexOrThrow(_cursor, "category_exempted");
      final int _cursorIndexOfFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_father_id");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_img_url");
      final int _cursorIndexOfImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_img_md5");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "category_index");
      final int _cursorIndexOfMaxPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "category_max_price");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_open_note");
      final int _cursorIndexOfOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "category_open_variant");
      final int _cursorIndexOfProdUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_prod_unit_id");
      final int _cursorIndexOfSecondaryDefaultPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "category_secondary_default_printers");
      final int _cursorIndexOfSecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_secondary_name");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "category_sottonatura");
      final int _cursorIndexOfStatsTag = CursorUtil.getColumnIndexOrThrow(_cursor, "category_stats_tag");
      final int _cursorIndexOfTicketing = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ticketing");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_3");
      final int _cursorIndexOfVatIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_3");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ventilazione_iva");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "category_visible");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // An empty result gives an empty, non-null list.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        // Here remote_id can be NULL or set, because this query does not filter on it.
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        // Unlike the other query, active may be 0, 1 or NULL here.
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpDefaultColor;
        if (_cursor.isNull(_cursorIndexOfDefaultColor)) {
          _tmpDefaultColor = null;
        } else {
          _tmpDefaultColor = _cursor.getInt(_cursorIndexOfDefaultColor);
        }
        _item.setDefaultColor(_tmpDefaultColor);
        final Double _tmpDefaultPrice;
        if (_cursor.isNull(_cursorIndexOfDefaultPrice)) {
          _tmpDefaultPrice = null;
        } else {
          _tmpDefaultPrice = _cursor.getDouble(_cursorIndexOfDefaultPrice);
        }
        _item.setDefaultPrice(_tmpDefaultPrice);
        final String _tmpDefaultPrinters;
        if (_cursor.isNull(_cursorIndexOfDefaultPrinters)) {
          _tmpDefaultPrinters = null;
        } else {
          _tmpDefaultPrinters = _cursor.getString(_cursorIndexOfDefaultPrinters);
        }
        _item.setDefaultPrinters(_tmpDefaultPrinters);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpExempted;
        if (_cursor.isNull(_cursorIndexOfExempted)) {
          _tmpExempted = null;
        } else {
          _tmpExempted = _cursor.getInt(_cursorIndexOfExempted);
        }
        _item.setExempted(_tmpExempted);
        final Integer _tmpFatherId;
        if (_cursor.isNull(_cursorIndexOfFatherId)) {
          _tmpFatherId = null;
        } else {
          _tmpFatherId = _cursor.getInt(_cursorIndexOfFatherId);
        }
        _item.setFatherId(_tmpFatherId);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _item.setIndex(_tmpIndex);
        final Double _tmpMaxPrice;
        if (_cursor.isNull(_cursorIndexOfMaxPrice)) {
          _tmpMaxPrice = null;
        } else {
          _tmpMaxPrice = _cursor.getDouble(_cursorIndexOfMaxPrice);
        }
        _item.setMaxPrice(_tmpMaxPrice);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpProdUnitId;
        if (_cursor.isNull(_cursorIndexOfProdUnitId)) {
          _tmpProdUnitId = null;
        } else {
          _tmpProdUnitId = _cursor.getInt(_cursorIndexOfProdUnitId);
        }
        _item.setProdUnitId(_tmpProdUnitId);
        final String _tmpSecondaryDefaultPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryDefaultPrinters)) {
          _tmpSecondaryDefaultPrinters = null;
        } else {
          _tmpSecondaryDefaultPrinters = _cursor.getString(_cursorIndexOfSecondaryDefaultPrinters);
        }
        _item.setSecondaryDefaultPrinters(_tmpSecondaryDefaultPrinters);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final String _tmpStatsTag;
        if (_cursor.isNull(_cursorIndexOfStatsTag)) {
          _tmpStatsTag = null;
        } else {
          _tmpStatsTag = _cursor.getString(_cursorIndexOfStatsTag);
        }
        _item.setStatsTag(_tmpStatsTag);
        final Integer _tmpTicketing;
        if (_cursor.isNull(_cursorIndexOfTicketing)) {
          _tmpTicketing = null;
        } else {
          _tmpTicketing = _cursor.getInt(_cursorIndexOfTicketing);
        }
        _item.setTicketing(_tmpTicketing);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _item.setType3(_tmpType3);
        final Integer _tmpVatIndex;
        if (_cursor.isNull(_cursorIndexOfVatIndex)) {
          _tmpVatIndex = null;
        } else {
          _tmpVatIndex = _cursor.getInt(_cursorIndexOfVatIndex);
        }
        _item.setVatIndex(_tmpVatIndex);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _item.setVisible(_tmpVisible);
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
      // Same cleanup as the other query: close the cursor, then return the statement to the pool,
      // on both success and failure.
      _cursor.close();
      _statement.release();
    }
  }
}
