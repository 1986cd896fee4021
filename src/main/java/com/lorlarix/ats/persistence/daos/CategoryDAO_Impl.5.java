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
 * Room DAO implementation for categories; the read queries map each cursor row onto a Category.
 */
public final class CategoryDAO_Impl implements CategoryDAO {
  private final RoomDatabase __db;

  @Override
  public List<Category> getEnable() {
    // Only rows with both category_enabled and category_active equal to 1 are returned. A NULL in
    // either column fails the comparison, so such rows are left out and no Category built here
    // ever has a null enabled or active value.
    final String _sql = "SELECT * FROM category WHERE category_enabled = 1 AND category_active = 1";
    // The query has no bind arguments, so the statement is acquired with zero parameters. The
    // finally block gives it back through release() once the rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is a blocking call. The assertion makes it fail fast when it runs inside a suspending
    // transaction, where it would otherwise block the thread that transaction is bound to.
    __db.assertNotSuspendingTransaction();
    // The two trailing arguments are false and null, so no copy of the cursor is made and no
    // cancellation signal is passed. The cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so the row mapping does not depend on
      // the column order that SELECT * returns. If any named column is missing, the call throws
      // before a single row is read, and the finally block still closes the cursor and releases
      // the statement.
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
      // The column category_type_1 feeds setType, which has no suffix, while type_2 and type_3
      // feed setType2 and setType3.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_1");
      final int _cursorIndexOfType_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_2");
      final int _cursorIndexOfType_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_3");
      final int _cursorIndexOfVatIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index");
      final int _cursorIndexOfVatIndex_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_2");
      final int _cursorIndexOfVatIndex_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_3");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ventilazione_iva");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "category_visible");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The list is presized to the cursor's row count. When no row matches, the method returns an
      // empty list and never returns null.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      // moveToNext() starts from before the first row, so every matching row is visited exactly
      // once in cursor order. No ORDER BY is given, so the order is whatever SQLite returns.
      while(_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final Long _tmpId;
        // Each column is checked with isNull before it is read. getInt, getLong or getDouble would
        // turn a NULL into 0 or 0.0, which could not be told apart from a stored zero. Here a NULL
        // column becomes a null boxed value on the Category instead.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // _id is read as a long. Every other integer column here is read with getInt, which
          // keeps only 32 bits of a larger stored value.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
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
        // Prices are read as double, so decimal amounts such as 0.10 are held as the nearest
        // binary floating-point value rather than exactly.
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
        // The maximum price is also read as a double, and a NULL maximum stays null rather than
        // becoming 0.0.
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
        // Despite the _tmpTicketing_1 name, this value comes from category_type_1 and is passed to
        // setType, not setTicketing.
        final Integer _tmpTicketing_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpTicketing_1 = null;
        } else {
          _tmpTicketing_1 = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpTicketing_1);
        // This local holds category_type_2 for setType2, whatever its name suggests.
        final Integer _tmpTicketing_2;
        if (_cursor.isNull(_cursorIndexOfType_2)) {
          _tmpTicketing_2 = null;
        } else {
          _tmpTicketing_2 = _cursor.getInt(_cursorIndexOfType_2);
        }
        _item.setType2(_tmpTicketing_2);
        // This local holds category_type_3 for setType3.
        final Integer _tmpTicketing_3;
        if (_cursor.isNull(_cursorIndexOfType_3)) {
          _tmpTicketing_3 = null;
        } else {
          _tmpTicketing_3 = _cursor.getInt(_cursorIndexOfType_3);
        }
        _item.setType3(_tmpTicketing_3);
        final Integer _tmpVatIndex;
        if (_cursor.isNull(_cursorIndexOfVatIndex)) {
          _tmpVatIndex = null;
        } else {
          _tmpVatIndex = _cursor.getInt(_cursorIndexOfVatIndex);
        }
        _item.setVatIndex(_tmpVatIndex);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex_2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex_2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex_3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex_3);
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
        // updated_at is carried as the raw stored string with no parsing, so its format is
        // whatever was written to the column.
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        // Each row yields a new Category instance, so the objects in the list share no state with
        // each other or with the cursor.
        _result.add(_item);
      }
      // The list is returned from inside the try block, and the finally block still runs
      // afterwards. By the time the caller gets the list, the cursor and the statement have
      // already been released.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, whether the method returned
      // normally or threw during the column lookups or mapping.
      _cursor.close();
      // The acquired query is released exactly once, here. Using _statement after this point is
      // not allowed.
      _statement.release();
    }
  }

  @Override
  public List<Category> getEnableAndVisible() {
    // Unlike getEnable, this query filters on category_visible instead of category_active. A row
    // that is enabled and visible but inactive appears here and not in getEnable, and the reverse
    // holds for an active row that is not visible.
    final String _sql = "SELECT * FROM category WHERE category_enabled = 1 and category_visible = 1";
    // There are no placeholders in the SQL, so the acquired statement takes zero bind arguments.
    // It is released in the finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is a blocking read, and it is rejected inside a suspending transaction for the same
    // reason as in getEnable.
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without being copied and without a cancellation signal. Every exit
    // path, including a thrown exception, goes through the finally block that closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved before iteration, so a renamed or dropped column fails the
      // whole call instead of producing partly filled rows. Renaming a column in the table means
      // updating the string here and in getEnable.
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
      final int _cursorIndexOfType_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_2");
      final int _cursorIndexOfType_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_3");
      final int _cursorIndexOfVatIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index");
      final int _cursorIndexOfVatIndex_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_2");
      final int _cursorIndexOfVatIndex_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_3");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ventilazione_iva");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "category_visible");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The capacity comes from getCount(), so an empty result gives an empty, non-null list.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      // No ORDER BY is given, so callers get rows in the order SQLite produces them and should not
      // rely on any particular sort.
      while(_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final Long _tmpId;
        // A NULL column is kept as a null field instead of being coerced to 0 by the primitive
        // getters. Code that unboxes these getters must handle null for any column other than
        // enabled and visible, which the WHERE clause guarantees to be 1.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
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
        // The value comes from category_type_1 and goes to setType; the local's name does not
        // match its column.
        final Integer _tmpTicketing_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpTicketing_1 = null;
        } else {
          _tmpTicketing_1 = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpTicketing_1);
        final Integer _tmpTicketing_2;
        if (_cursor.isNull(_cursorIndexOfType_2)) {
          _tmpTicketing_2 = null;
        } else {
          _tmpTicketing_2 = _cursor.getInt(_cursorIndexOfType_2);
        }
        _item.setType2(_tmpTicketing_2);
        final Integer _tmpTicketing_3;
        if (_cursor.isNull(_cursorIndexOfType_3)) {
          _tmpTicketing_3 = null;
        } else {
          _tmpTicketing_3 = _cursor.getInt(_cursorIndexOfType_3);
        }
        _item.setType3(_tmpTicketing_3);
        final Integer _tmpVatIndex;
        if (_cursor.isNull(_cursorIndexOfVatIndex)) {
          _tmpVatIndex = null;
        } else {
          _tmpVatIndex = _cursor.getInt(_cursorIndexOfVatIndex);
        }
        _item.setVatIndex(_tmpVatIndex);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex_2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex_2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex_3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex_3);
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
        // A fresh Category is added for each row, so the returned objects do not depend on the
        // cursor once it is closed.
        _result.add(_item);
      }
      // Returning here still runs the finally block, so the caller never holds anything backed by
      // the open cursor.
      return _result;
    } finally {
      // Cleanup runs on every exit path: the cursor is closed first and then the statement is
      // released.
      _cursor.close();
      // After this release the statement must not be touched again within this call.
      _statement.release();
    }
  }
}
