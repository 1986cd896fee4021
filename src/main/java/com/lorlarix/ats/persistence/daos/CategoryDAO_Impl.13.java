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
 * Room DAO for the category table. Each query maps result rows onto Category through its setters,
 * one column at a time.
 */
public final class CategoryDAO_Impl implements CategoryDAO {
  private final RoomDatabase __db;

  @Override
  public List<Category> getSmartMenuCategories() {
        // A category is returned only when it is active and at least one enabled product in it
        // also appears in smartmenu. DISTINCT in the inner select is not needed for correctness,
        // because IN already ignores duplicates. A category with many matching products still
        // comes back once. A category with none is left out, even if it is active. Each condition
        // is an equality with 1, so a NULL flag never matches.
        final String _sql = "SELECT * FROM category WHERE category_active = 1 AND category._id IN(SELECT DISTINCT product_category FROM product WHERE product_enabled = 1 AND Product._id IN (SELECT Product._id FROM smartmenu))";
        // Passing 0 means the statement has no bound arguments. The acquired query must be
        // released once the cursor is done with it, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws here when the call is made from inside a suspending transaction. This
        // blocking read has to run outside one.
        __db.assertNotSuspendingTransaction();
        // The false flag means no cancellation signal is watched, and the null is the signal
        // passed for it. The query runs to completion once started.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        // Everything after this point must stay inside the try block. Then the cursor and the
        // statement are freed even if a column lookup or a setter throws.
        try {
          // Every column index is looked up by name once, before the loop. If any named column is
          // missing from the category table, this throws IllegalArgumentException and no rows are
          // read. A renamed column must be renamed here as well.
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
          // The list is sized to the row count up front. A query with no matching rows returns an
          // empty list, never null.
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both moves forward and ends the
          // loop after the last row.
          while (_cursor.moveToNext()) {
            final Category _item;
            _item = new Category();
            // Every column is read through an isNull check first. The cursor's getInt and getLong
            // return 0 for NULL, so the check keeps NULL as null rather than turning it into zero.
            // Each field therefore stays a boxed type that may be null.
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              // Read as a long because the row id can exceed the int range. The other integer
              // columns are read with getInt and would lose their high bits if they grew past that
              // range.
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
            // Prices are read as double. Values come back exactly as SQLite stored them, with no
            // rounding to cents.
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
            // The category_type_1 column is mapped to setType, not setType1. It sits alongside
            // type 2 and type 3 below.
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
            // updated_at is read as raw text, in whatever format it was written in.
            _item.setUpdatedAt(_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed first, then the statement is handed back to Room's shared pool.
          // After release the statement must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
}
