package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.RoomCategory;

import java.util.ArrayList;
import java.util.List;

// Room implementation of the category lookups: filtering categories by room, flags and order,
// and reading a single room-category link.
@SuppressWarnings("all")
public final class CategoryDAO_Impl implements CategoryDAO {
  private final RoomDatabase __db;

  /**
   * Returns the categories linked to roomId, optionally limited to enabled, visible or active
   * ones, in the order named by orderBy. The list is empty, never null, when nothing matches.
   */
  @Override
  public List<Category> getEnableVisibleActiveWithRoomTableByParameters(Integer active,
      Integer enabled, Integer visible, String orderBy, int roomId) {
    // Each CASE filter applies only when its flag is exactly 1; 0, null or any other value makes
    // that branch 1 = 1 and drops the filter. The LEFT JOIN still acts as an inner join, because a
    // category with no room_category row has a null room id and fails the room_category_room_id =
    // ? test.
    final String _sql = "SELECT category.* FROM category \n"
            + "LEFT JOIN room_category ON room_category_category_id = category._id \n"
            + "WHERE (room_category_room_id = ?) \n"
            + "AND \n"
            + "CASE WHEN ? = 1 THEN category_enabled = 1 ELSE 1 = 1 END \n"
            + "AND \n"
            + "CASE WHEN ? = 1 THEN category_visible = 1 ELSE 1 = 1 END \n"
            + "AND \n"
            + "CASE WHEN ? = 1 THEN category_active = 1 ELSE 1 = 1 END \n"
            + " order by case when ? = 'category_name' then category_name end asc, case when ? = 'category_index' then category_index end asc";
    // Six placeholders, bound in SQL order: room id, enabled, visible, active, then the order key
    // twice. The parameter order differs from the method signature (active comes first there), so
    // a change to either must keep this mapping.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roomId);
    _argIndex = 2;
    // A null flag binds SQL NULL, and NULL = 1 is not true, so the filter is skipped just as it is
    // for 0.
    if (enabled == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, enabled);
    }
    _argIndex = 3;
    if (visible == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, visible);
    }
    _argIndex = 4;
    if (active == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, active);
    }
    // The order key is bound to both ORDER BY placeholders. 'category_name' sorts by name and
    // 'category_index' sorts by index; any other value or null makes both CASE expressions null
    // for every row, so the row order is left to SQLite.
    _argIndex = 5;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    _argIndex = 6;
    if (orderBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderBy);
    }
    // Room asserts that this blocking query is not issued from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread. The false argument means no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is looked up by name once, before the loop. A missing column throws here, so a
      // renamed column in the category table breaks every call instead of quietly returning nulls.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfCategoryIsKiosk = CursorUtil.getColumnIndexOrThrow(_cursor, "category_is_kiosk");
      final int _cursorIndexOfCategoryActive = CursorUtil.getColumnIndexOrThrow(_cursor, "category_active");
      final int _cursorIndexOfCategoryAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ateco");
      final int _cursorIndexOfCategoryDefaultColor = CursorUtil.getColumnIndexOrThrow(_cursor, "category_default_color");
      final int _cursorIndexOfCategoryDefaultPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "category_default_price");
      final int _cursorIndexOfCategoryDefaultPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "category_default_printers");
      final int _cursorIndexOfCategoryEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "category_enabled");
      final int _cursorIndexOfCategoryExempted = CursorUtil.getColumnIndexOrThrow(_cursor, "category_exempted");
      final int _cursorIndexOfCategoryFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_father_id");
      final int _cursorIndexOfCategoryImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_img_url");
      final int _cursorIndexOfCategoryImgMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_img_md5");
      final int _cursorIndexOfCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "category_index");
      final int _cursorIndexOfCategoryMaxPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "category_max_price");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfCategoryOpenNote = CursorUtil.getColumnIndexOrThrow(_cursor, "category_open_note");
      final int _cursorIndexOfCategoryOpenVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "category_open_variant");
      final int _cursorIndexOfCategoryProdUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_prod_unit_id");
      final int _cursorIndexOfCategorySecondaryDefaultPrinters = CursorUtil.getColumnIndexOrThrow(_cursor, "category_secondary_default_printers");
      final int _cursorIndexOfCategorySecondaryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_secondary_name");
      final int _cursorIndexOfCategorySottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "category_sottonatura");
      final int _cursorIndexOfCategoryStatsTag = CursorUtil.getColumnIndexOrThrow(_cursor, "category_stats_tag");
      final int _cursorIndexOfCategoryTicketing = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ticketing");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_1");
      final int _cursorIndexOfCategoryType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_2");
      final int _cursorIndexOfCategoryType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type_3");
      final int _cursorIndexOfCategoryVatIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index");
      final int _cursorIndexOfCategoryVatIndex2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_2");
      final int _cursorIndexOfCategoryVatIndex3 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_vat_index_3");
      final int _cursorIndexOfCategoryVentilazioneIva = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ventilazione_iva");
      final int _cursorIndexOfCategoryVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "category_visible");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // The cursor count sizes the list up front. It is only the initial capacity; rows are still
      // added one per loop step.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final Long _tmpId;
        // Every nullable column is tested with isNull before it is read. A plain getInt or getLong
        // would turn SQL NULL into 0, and callers would lose the difference between "unset" and
        // zero.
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
        if (_cursor.isNull(_cursorIndexOfCategoryIsKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfCategoryIsKiosk);
        }
        _item.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfCategoryActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfCategoryActive);
        }
        _item.setActive(_tmpActive);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfCategoryAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfCategoryAteco);
        }
        _item.setAteco(_tmpAteco);
        final Integer _tmpDefaultColor;
        if (_cursor.isNull(_cursorIndexOfCategoryDefaultColor)) {
          _tmpDefaultColor = null;
        } else {
          _tmpDefaultColor = _cursor.getInt(_cursorIndexOfCategoryDefaultColor);
        }
        _item.setDefaultColor(_tmpDefaultColor);
        // Both price columns are read as doubles, so fractional prices keep their decimals.
        final Double _tmpDefaultPrice;
        if (_cursor.isNull(_cursorIndexOfCategoryDefaultPrice)) {
          _tmpDefaultPrice = null;
        } else {
          _tmpDefaultPrice = _cursor.getDouble(_cursorIndexOfCategoryDefaultPrice);
        }
        _item.setDefaultPrice(_tmpDefaultPrice);
        final String _tmpDefaultPrinters;
        if (_cursor.isNull(_cursorIndexOfCategoryDefaultPrinters)) {
          _tmpDefaultPrinters = null;
        } else {
          _tmpDefaultPrinters = _cursor.getString(_cursorIndexOfCategoryDefaultPrinters);
        }
        _item.setDefaultPrinters(_tmpDefaultPrinters);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfCategoryEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfCategoryEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpExempted;
        if (_cursor.isNull(_cursorIndexOfCategoryExempted)) {
          _tmpExempted = null;
        } else {
          _tmpExempted = _cursor.getInt(_cursorIndexOfCategoryExempted);
        }
        _item.setExempted(_tmpExempted);
        final Integer _tmpFatherId;
        if (_cursor.isNull(_cursorIndexOfCategoryFatherId)) {
          _tmpFatherId = null;
        } else {
          _tmpFatherId = _cursor.getInt(_cursorIndexOfCategoryFatherId);
        }
        _item.setFatherId(_tmpFatherId);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfCategoryImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfCategoryImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfCategoryImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfCategoryImgMd5);
        }
        _item.setImgMd5(_tmpImgMd5);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfCategoryIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfCategoryIndex);
        }
        _item.setIndex(_tmpIndex);
        final Double _tmpMaxPrice;
        if (_cursor.isNull(_cursorIndexOfCategoryMaxPrice)) {
          _tmpMaxPrice = null;
        } else {
          _tmpMaxPrice = _cursor.getDouble(_cursorIndexOfCategoryMaxPrice);
        }
        _item.setMaxPrice(_tmpMaxPrice);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        _item.setName(_tmpName);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfCategoryOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfCategoryOpenNote);
        }
        _item.setOpenNote(_tmpOpenNote);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfCategoryOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfCategoryOpenVariant);
        }
        _item.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpProdUnitId;
        if (_cursor.isNull(_cursorIndexOfCategoryProdUnitId)) {
          _tmpProdUnitId = null;
        } else {
          _tmpProdUnitId = _cursor.getInt(_cursorIndexOfCategoryProdUnitId);
        }
        _item.setProdUnitId(_tmpProdUnitId);
        final String _tmpSecondaryDefaultPrinters;
        if (_cursor.isNull(_cursorIndexOfCategorySecondaryDefaultPrinters)) {
          _tmpSecondaryDefaultPrinters = null;
        } else {
          _tmpSecondaryDefaultPrinters = _cursor.getString(_cursorIndexOfCategorySecondaryDefaultPrinters);
        }
        _item.setSecondaryDefaultPrinters(_tmpSecondaryDefaultPrinters);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfCategorySecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfCategorySecondaryName);
        }
        _item.setSecondaryName(_tmpSecondaryName);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfCategorySottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfCategorySottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final String _tmpStatsTag;
        if (_cursor.isNull(_cursorIndexOfCategoryStatsTag)) {
          _tmpStatsTag = null;
        } else {
          _tmpStatsTag = _cursor.getString(_cursorIndexOfCategoryStatsTag);
        }
        _item.setStatsTag(_tmpStatsTag);
        final Integer _tmpTicketing;
        if (_cursor.isNull(_cursorIndexOfCategoryTicketing)) {
          _tmpTicketing = null;
        } else {
          _tmpTicketing = _cursor.getInt(_cursorIndexOfCategoryTicketing);
        }
        _item.setTicketing(_tmpTicketing);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfCategoryType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfCategoryType);
        }
        _item.setType(_tmpType);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfCategoryType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfCategoryType2);
        }
        _item.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfCategoryType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfCategoryType3);
        }
        _item.setType3(_tmpType3);
        final Integer _tmpVatIndex;
        if (_cursor.isNull(_cursorIndexOfCategoryVatIndex)) {
          _tmpVatIndex = null;
        } else {
          _tmpVatIndex = _cursor.getInt(_cursorIndexOfCategoryVatIndex);
        }
        _item.setVatIndex(_tmpVatIndex);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfCategoryVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfCategoryVatIndex2);
        }
        _item.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfCategoryVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfCategoryVatIndex3);
        }
        _item.setVatIndex3(_tmpVatIndex3);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfCategoryVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfCategoryVentilazioneIva);
        }
        _item.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfCategoryVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfCategoryVisible);
        }
        _item.setVisible(_tmpVisible);
        // updated_at is carried over as stored text and is not parsed into a date here.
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
   * Returns the link row for this room and category pair, or null when no such link exists.
   */
  @Override
  public RoomCategory getRoomCategoryByCategoryId(int roomId, int categoryId) {
    final String _sql = "SELECT * FROM room_category WHERE room_category_room_id = ? AND room_category_category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roomId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_category_room_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_category_category_id");
      final RoomCategory _result;
      // Only the first row is read. If duplicate links exist for the pair, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new RoomCategory();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        // The room and category ids are read without a null check. A NULL in either column would
        // come back as 0, not as null.
        _result.setRoomId(_cursor.getInt(_cursorIndexOfRoomId));
        _result.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
