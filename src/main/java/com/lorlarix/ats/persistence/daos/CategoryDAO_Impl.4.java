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
 * Room generates this raw-cursor mapping; the suppressed warnings cover the deprecated cursor and
 * statement helpers it calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDAO_Impl implements CategoryDAO {
  // Only reads go through this handle here. Every method borrows a pooled statement and a cursor
  // from it and hands both back before returning.
  private final RoomDatabase __db;

  // Returns the active children of one parent, each fully mapped into a Category, in whatever
  // order SQLite yields them, since the query has no ORDER BY.
  @Override
  public List<Category> getByFatherId(final int fathetId) {
    // Only rows with category_active equal to exactly 1 match. Rows holding NULL, 0 or any other
    // number are left out, so a caller never sees an inactive child from this method.
    final String _sql = "SELECT * FROM category WHERE category_father_id = ? AND category_active = 1";
    // The statement comes from a shared pool sized for one bind argument. It must be released in
    // the finally block, or the pool keeps growing instead of reusing entries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind indexes start at 1, not 0. This is the first and only placeholder.
    int _argIndex = 1;
    // The int is widened to a long for binding, so every int value fits without loss. For example,
    // 7 binds as 7L and matches a stored 7.
    _statement.bindLong(_argIndex, fathetId);
    // Fails fast when called from a thread holding a suspending transaction, where a blocking
    // query could stall that transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument skips Room's cursor copy, so the cursor stays live until closed below.
    // The null argument means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per query, not once per row. A renamed or dropped
      // column throws here, before any row is read, rather than returning a half-filled object.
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
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_3");
      final int _cursorIndexOfVatIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_3");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ventilazione_iva");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "category_visible");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Sizing the list from getCount avoids regrowth. With no matching rows the list is empty,
      // never null.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      // Each step advances one row. A fresh Category is built per row, so no two list entries
      // share state.
      while(_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final Long _tmpId;
        // Every column is read through a nullable wrapper with an explicit isNull check. A raw
        // getLong or getInt would turn SQL NULL into 0, which a caller could not tell apart from a
        // stored zero.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // The _id column is read as a long, but remote_id and the other integer columns below
          // are read with getInt. A stored value beyond the int range would be narrowed on read.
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
          // This column is always 1 here because the WHERE clause filters on it, yet it is still
          // mapped so the object matches a full-row read.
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
          // Prices are read as double, not exact decimals. For example, a stored 0.1 comes back as
          // the nearest binary double.
          _tmpDefaultPrice = _cursor.getDouble(_cursorIndexOfDefaultPrice);
        }
        _item.setDefaultPrice(_tmpDefaultPrice);
        final String _tmpDefaultPrinters;
        if (_cursor.isNull(_cursorIndexOfDefaultPrinters)) {
          _tmpDefaultPrinters = null;
        } else {
          // The printer lists come back as raw strings. Any structure inside them is left for the
          // caller to parse.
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
          // This column holds the value bound above, except that it is read back as an int.
          _tmpFatherId = _cursor.getInt(_cursorIndexOfFatherId);
        }
        _item.setFatherId(_tmpFatherId);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          // The image URL and its md5 are copied as stored. Nothing here checks that they match.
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
          // This field is read as text, unlike the integer-coded columns around it.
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
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType = null;
        } else {
          // The column category_type_1 maps to setType, not setType1. Renaming either side must
          // keep this pairing.
          _tmpType = _cursor.getInt(_cursorIndexOfType1);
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
          // The update time stays a string. No date parsing or time zone conversion happens here.
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        // Rows are appended in cursor order, so the list order follows the database's scan order.
        _result.add(_item);
      }
      // The list is returned before the finally block runs, so the caller receives plain objects
      // with no link to the closed cursor.
      return _result;
    } finally {
      // The cursor is closed first and the statement released second, on both success and
      // exception. A throw from the column lookups above still frees both.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds its statement, binds the argument and maps rows exactly as getByFatherId does, with the
  // same SQL text and the same column set.
  @Override
  public List<Category> getByAteco(final int ateco) {
    // The SQL text is identical to the one above, so both methods share the same filter and result
    // shape.
    final String _sql = "SELECT * FROM category WHERE category_father_id = ? AND category_active = 1";
    // This also takes a one-argument statement from the shared pool, so it must be released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to a long and bound to the single placeholder at index 1.
    _statement.bindLong(_argIndex, ateco);
    // Blocks use from a thread inside a suspending transaction, as in getByFatherId.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and the query has no cancellation signal, so the cursor must be
    // closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws here, before any Category is built.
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
      final int _cursorIndexOfType1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_1");
      final int _cursorIndexOfType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_2");
      final int _cursorIndexOfType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_3");
      final int _cursorIndexOfVatIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index");
      final int _cursorIndexOfVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_2");
      final int _cursorIndexOfVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_3");
      final int _cursorIndexOfVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ventilazione_iva");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "category_visible");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The list is empty, never null, when no rows match.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final Long _tmpId;
        // A NULL in any column becomes a null field, never a zero, false or empty string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // Only _id is read as a long. The other integer columns use getInt and are narrowed if a
          // stored value exceeds the int range.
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
          // Both price columns are read as double, with binary rounding.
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
        if (_cursor.isNull(_cursorIndexOfType1)) {
          _tmpType = null;
        } else {
          // The category_type_1 column feeds setType, mirroring getByFatherId.
          _tmpType = _cursor.getInt(_cursorIndexOfType1);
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
      // The cursor and the statement are freed on every path, including a throw during column
      // lookup or row mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
