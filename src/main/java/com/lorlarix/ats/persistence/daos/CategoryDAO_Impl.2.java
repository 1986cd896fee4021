package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Variant;

import java.util.ArrayList;

import models.CategoryWithVariants;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDAO_Impl implements CategoryDAO {
  private final RoomDatabase __db;

  // Loads one category by _id. Returns null when the row is missing or category_active is not 1,
  // so an inactive category looks the same as a missing one to callers.
  @Override
  public Category get(final long id) {
    // Only the first row is read. If more than one row matched, the others would be ignored.
    final String _sql = "SELECT * FROM category WHERE _id = ? AND category_active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room refuses this blocking call inside a suspending transaction, which could otherwise
    // deadlock.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column is looked up by name and throws if absent, so renaming a column in the table
      // without updating these names fails at read time, not silently.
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
      final Category _result;
      // An empty cursor means no active row with this id and leads to a null result.
      if(_cursor.moveToFirst()) {
        _result = new Category();
        final Long _tmpId;
        // Each column is checked for SQL NULL first because getLong and getInt would return 0 for
        // it. That would make a missing value look like a real zero.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpKiosk;
        if (_cursor.isNull(_cursorIndexOfKiosk)) {
          _tmpKiosk = null;
        } else {
          _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
        }
        _result.setKiosk(_tmpKiosk);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
        final Integer _tmpDefaultColor;
        if (_cursor.isNull(_cursorIndexOfDefaultColor)) {
          _tmpDefaultColor = null;
        } else {
          _tmpDefaultColor = _cursor.getInt(_cursorIndexOfDefaultColor);
        }
        _result.setDefaultColor(_tmpDefaultColor);
        // Prices are read as doubles, so they carry the usual floating point rounding.
        final Double _tmpDefaultPrice;
        if (_cursor.isNull(_cursorIndexOfDefaultPrice)) {
          _tmpDefaultPrice = null;
        } else {
          _tmpDefaultPrice = _cursor.getDouble(_cursorIndexOfDefaultPrice);
        }
        _result.setDefaultPrice(_tmpDefaultPrice);
        final String _tmpDefaultPrinters;
        if (_cursor.isNull(_cursorIndexOfDefaultPrinters)) {
          _tmpDefaultPrinters = null;
        } else {
          _tmpDefaultPrinters = _cursor.getString(_cursorIndexOfDefaultPrinters);
        }
        _result.setDefaultPrinters(_tmpDefaultPrinters);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpExempted;
        if (_cursor.isNull(_cursorIndexOfExempted)) {
          _tmpExempted = null;
        } else {
          _tmpExempted = _cursor.getInt(_cursorIndexOfExempted);
        }
        _result.setExempted(_tmpExempted);
        final Integer _tmpFatherId;
        if (_cursor.isNull(_cursorIndexOfFatherId)) {
          _tmpFatherId = null;
        } else {
          _tmpFatherId = _cursor.getInt(_cursorIndexOfFatherId);
        }
        _result.setFatherId(_tmpFatherId);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpImgMd5;
        if (_cursor.isNull(_cursorIndexOfImgMd5)) {
          _tmpImgMd5 = null;
        } else {
          _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
        }
        _result.setImgMd5(_tmpImgMd5);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _result.setIndex(_tmpIndex);
        final Double _tmpMaxPrice;
        if (_cursor.isNull(_cursorIndexOfMaxPrice)) {
          _tmpMaxPrice = null;
        } else {
          _tmpMaxPrice = _cursor.getDouble(_cursorIndexOfMaxPrice);
        }
        _result.setMaxPrice(_tmpMaxPrice);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Integer _tmpOpenNote;
        if (_cursor.isNull(_cursorIndexOfOpenNote)) {
          _tmpOpenNote = null;
        } else {
          _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
        }
        _result.setOpenNote(_tmpOpenNote);
        final Integer _tmpOpenVariant;
        if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
          _tmpOpenVariant = null;
        } else {
          _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
        }
        _result.setOpenVariant(_tmpOpenVariant);
        final Integer _tmpProdUnitId;
        if (_cursor.isNull(_cursorIndexOfProdUnitId)) {
          _tmpProdUnitId = null;
        } else {
          _tmpProdUnitId = _cursor.getInt(_cursorIndexOfProdUnitId);
        }
        _result.setProdUnitId(_tmpProdUnitId);
        final String _tmpSecondaryDefaultPrinters;
        if (_cursor.isNull(_cursorIndexOfSecondaryDefaultPrinters)) {
          _tmpSecondaryDefaultPrinters = null;
        } else {
          _tmpSecondaryDefaultPrinters = _cursor.getString(_cursorIndexOfSecondaryDefaultPrinters);
        }
        _result.setSecondaryDefaultPrinters(_tmpSecondaryDefaultPrinters);
        final String _tmpSecondaryName;
        if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
          _tmpSecondaryName = null;
        } else {
          _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
        }
        _result.setSecondaryName(_tmpSecondaryName);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final String _tmpStatsTag;
        if (_cursor.isNull(_cursorIndexOfStatsTag)) {
          _tmpStatsTag = null;
        } else {
          _tmpStatsTag = _cursor.getString(_cursorIndexOfStatsTag);
        }
        _result.setStatsTag(_tmpStatsTag);
        final Integer _tmpTicketing;
        if (_cursor.isNull(_cursorIndexOfTicketing)) {
          _tmpTicketing = null;
        } else {
          _tmpTicketing = _cursor.getInt(_cursorIndexOfTicketing);
        }
        _result.setTicketing(_tmpTicketing);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpType2;
        if (_cursor.isNull(_cursorIndexOfType2)) {
          _tmpType2 = null;
        } else {
          _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
        }
        _result.setType2(_tmpType2);
        final Integer _tmpType3;
        if (_cursor.isNull(_cursorIndexOfType3)) {
          _tmpType3 = null;
        } else {
          _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
        }
        _result.setType3(_tmpType3);
        final Integer _tmpVatIndex;
        if (_cursor.isNull(_cursorIndexOfVatIndex)) {
          _tmpVatIndex = null;
        } else {
          _tmpVatIndex = _cursor.getInt(_cursorIndexOfVatIndex);
        }
        _result.setVatIndex(_tmpVatIndex);
        final Integer _tmpVatIndex2;
        if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
          _tmpVatIndex2 = null;
        } else {
          _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
        }
        _result.setVatIndex2(_tmpVatIndex2);
        final Integer _tmpVatIndex3;
        if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
          _tmpVatIndex3 = null;
        } else {
          _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
        }
        _result.setVatIndex3(_tmpVatIndex3);
        final Integer _tmpVentilazioneIva;
        if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
          _tmpVentilazioneIva = null;
        } else {
          _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
        }
        _result.setVentilazioneIva(_tmpVentilazioneIva);
        final Integer _tmpVisible;
        if (_cursor.isNull(_cursorIndexOfVisible)) {
          _tmpVisible = null;
        } else {
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
        }
        _result.setVisible(_tmpVisible);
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

  @Override
  public CategoryWithVariants getWithVariants(final long id) {
    // The same filter as get, so an inactive category is never returned here either.
    final String _sql = "SELECT * FROM category WHERE _id = ? AND category_active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Opens a transaction so the category query and the variant query in the relationship fetch
    // see the same data; a write in between could otherwise pair a category with variants it no
    // longer has.
    __db.beginTransaction();
    try {
      // The third argument is true here, unlike in get, because this cursor is read twice: once to
      // collect keys and once to map the row.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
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
        // Maps each category _id to the list that will hold its variants. Only the keys are
        // gathered here, so the related rows can be loaded in one batch instead of one query per
        // category.
        final LongSparseArray<ArrayList<Variant>> _collectionVariants = new LongSparseArray<ArrayList<Variant>>();
        while (_cursor.moveToNext()) {
          // A row with a null _id gets no entry, so no variants are fetched for it and it ends up
          // with an empty list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _key = _cursor.getLong(_cursorIndexOfId);
            // Skips a key already present so a repeated _id keeps a single list.
            if (_collectionVariants.get(_key) == null) {
              _collectionVariants.put(_key, new ArrayList<Variant>());
            }
          }
        }
        // Rewinds to before the first row so the moveToFirst below starts the read again; the
        // key-collecting loop above left the cursor past the last row.
        _cursor.moveToPosition(-1);
        // Fills every list in _collectionVariants with its variants in one pass, before any row is
        // mapped; the keys must already be in the map or their variants are never fetched.
        __fetchRelationshipvariantAscomRchAtsPersistenceModelsVariant(_collectionVariants);
        final CategoryWithVariants _result;
        if(_cursor.moveToFirst()) {
          final Category _tmpCategory;
          // The category is left null only when every mapped column is null. A row with any
          // non-null column, even just updated_at, still yields a Category.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfRemoteId) && _cursor.isNull(_cursorIndexOfKiosk) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfAteco) && _cursor.isNull(_cursorIndexOfDefaultColor) && _cursor.isNull(_cursorIndexOfDefaultPrice) && _cursor.isNull(_cursorIndexOfDefaultPrinters) && _cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfExempted) && _cursor.isNull(_cursorIndexOfFatherId) && _cursor.isNull(_cursorIndexOfImgUrl) && _cursor.isNull(_cursorIndexOfImgMd5) && _cursor.isNull(_cursorIndexOfIndex) && _cursor.isNull(_cursorIndexOfMaxPrice) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOpenNote) && _cursor.isNull(_cursorIndexOfOpenVariant) && _cursor.isNull(_cursorIndexOfProdUnitId) && _cursor.isNull(_cursorIndexOfSecondaryDefaultPrinters) && _cursor.isNull(_cursorIndexOfSecondaryName) && _cursor.isNull(_cursorIndexOfSottonatura) && _cursor.isNull(_cursorIndexOfStatsTag) && _cursor.isNull(_cursorIndexOfTicketing) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfType2) && _cursor.isNull(_cursorIndexOfType3) && _cursor.isNull(_cursorIndexOfVatIndex) && _cursor.isNull(_cursorIndexOfVatIndex2) && _cursor.isNull(_cursorIndexOfVatIndex3) && _cursor.isNull(_cursorIndexOfVentilazioneIva) && _cursor.isNull(_cursorIndexOfVisible) && _cursor.isNull(_cursorIndexOfUpdatedAt)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = new Category();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpCategory.setId(_tmpId);
            final Integer _tmpRemoteId;
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _tmpRemoteId = null;
            } else {
              _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            }
            _tmpCategory.setRemoteId(_tmpRemoteId);
            final Integer _tmpKiosk;
            if (_cursor.isNull(_cursorIndexOfKiosk)) {
              _tmpKiosk = null;
            } else {
              _tmpKiosk = _cursor.getInt(_cursorIndexOfKiosk);
            }
            _tmpCategory.setKiosk(_tmpKiosk);
            final Integer _tmpActive;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmpActive = null;
            } else {
              _tmpActive = _cursor.getInt(_cursorIndexOfActive);
            }
            _tmpCategory.setActive(_tmpActive);
            final Integer _tmpAteco;
            if (_cursor.isNull(_cursorIndexOfAteco)) {
              _tmpAteco = null;
            } else {
              _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
            }
            _tmpCategory.setAteco(_tmpAteco);
            final Integer _tmpDefaultColor;
            if (_cursor.isNull(_cursorIndexOfDefaultColor)) {
              _tmpDefaultColor = null;
            } else {
              _tmpDefaultColor = _cursor.getInt(_cursorIndexOfDefaultColor);
            }
            _tmpCategory.setDefaultColor(_tmpDefaultColor);
            final Double _tmpDefaultPrice;
            if (_cursor.isNull(_cursorIndexOfDefaultPrice)) {
              _tmpDefaultPrice = null;
            } else {
              _tmpDefaultPrice = _cursor.getDouble(_cursorIndexOfDefaultPrice);
            }
            _tmpCategory.setDefaultPrice(_tmpDefaultPrice);
            final String _tmpDefaultPrinters;
            if (_cursor.isNull(_cursorIndexOfDefaultPrinters)) {
              _tmpDefaultPrinters = null;
            } else {
              _tmpDefaultPrinters = _cursor.getString(_cursorIndexOfDefaultPrinters);
            }
            _tmpCategory.setDefaultPrinters(_tmpDefaultPrinters);
            final Integer _tmpEnabled;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmpEnabled = null;
            } else {
              _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
            }
            _tmpCategory.setEnabled(_tmpEnabled);
            final Integer _tmpExempted;
            if (_cursor.isNull(_cursorIndexOfExempted)) {
              _tmpExempted = null;
            } else {
              _tmpExempted = _cursor.getInt(_cursorIndexOfExempted);
            }
            _tmpCategory.setExempted(_tmpExempted);
            final Integer _tmpFatherId;
            if (_cursor.isNull(_cursorIndexOfFatherId)) {
              _tmpFatherId = null;
            } else {
              _tmpFatherId = _cursor.getInt(_cursorIndexOfFatherId);
            }
            _tmpCategory.setFatherId(_tmpFatherId);
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            _tmpCategory.setImgUrl(_tmpImgUrl);
            final String _tmpImgMd5;
            if (_cursor.isNull(_cursorIndexOfImgMd5)) {
              _tmpImgMd5 = null;
            } else {
              _tmpImgMd5 = _cursor.getString(_cursorIndexOfImgMd5);
            }
            _tmpCategory.setImgMd5(_tmpImgMd5);
            final Integer _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
              _tmpIndex = null;
            } else {
              _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            }
            _tmpCategory.setIndex(_tmpIndex);
            final Double _tmpMaxPrice;
            if (_cursor.isNull(_cursorIndexOfMaxPrice)) {
              _tmpMaxPrice = null;
            } else {
              _tmpMaxPrice = _cursor.getDouble(_cursorIndexOfMaxPrice);
            }
            _tmpCategory.setMaxPrice(_tmpMaxPrice);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpCategory.setName(_tmpName);
            final Integer _tmpOpenNote;
            if (_cursor.isNull(_cursorIndexOfOpenNote)) {
              _tmpOpenNote = null;
            } else {
              _tmpOpenNote = _cursor.getInt(_cursorIndexOfOpenNote);
            }
            _tmpCategory.setOpenNote(_tmpOpenNote);
            final Integer _tmpOpenVariant;
            if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
              _tmpOpenVariant = null;
            } else {
              _tmpOpenVariant = _cursor.getInt(_cursorIndexOfOpenVariant);
            }
            _tmpCategory.setOpenVariant(_tmpOpenVariant);
            final Integer _tmpProdUnitId;
            if (_cursor.isNull(_cursorIndexOfProdUnitId)) {
              _tmpProdUnitId = null;
            } else {
              _tmpProdUnitId = _cursor.getInt(_cursorIndexOfProdUnitId);
            }
            _tmpCategory.setProdUnitId(_tmpProdUnitId);
            final String _tmpSecondaryDefaultPrinters;
            if (_cursor.isNull(_cursorIndexOfSecondaryDefaultPrinters)) {
              _tmpSecondaryDefaultPrinters = null;
            } else {
              _tmpSecondaryDefaultPrinters = _cursor.getString(_cursorIndexOfSecondaryDefaultPrinters);
            }
            _tmpCategory.setSecondaryDefaultPrinters(_tmpSecondaryDefaultPrinters);
            final String _tmpSecondaryName;
            if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
              _tmpSecondaryName = null;
            } else {
              _tmpSecondaryName = _cursor.getString(_cursorIndexOfSecondaryName);
            }
            _tmpCategory.setSecondaryName(_tmpSecondaryName);
            final String _tmpSottonatura;
            if (_cursor.isNull(_cursorIndexOfSottonatura)) {
              _tmpSottonatura = null;
            } else {
              _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
            }
            _tmpCategory.setSottonatura(_tmpSottonatura);
            final String _tmpStatsTag;
            if (_cursor.isNull(_cursorIndexOfStatsTag)) {
              _tmpStatsTag = null;
            } else {
              _tmpStatsTag = _cursor.getString(_cursorIndexOfStatsTag);
            }
            _tmpCategory.setStatsTag(_tmpStatsTag);
            final Integer _tmpTicketing;
            if (_cursor.isNull(_cursorIndexOfTicketing)) {
              _tmpTicketing = null;
            } else {
              _tmpTicketing = _cursor.getInt(_cursorIndexOfTicketing);
            }
            _tmpCategory.setTicketing(_tmpTicketing);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _tmpCategory.setType(_tmpType);
            final Integer _tmpType2;
            if (_cursor.isNull(_cursorIndexOfType2)) {
              _tmpType2 = null;
            } else {
              _tmpType2 = _cursor.getInt(_cursorIndexOfType2);
            }
            _tmpCategory.setType2(_tmpType2);
            final Integer _tmpType3;
            if (_cursor.isNull(_cursorIndexOfType3)) {
              _tmpType3 = null;
            } else {
              _tmpType3 = _cursor.getInt(_cursorIndexOfType3);
            }
            _tmpCategory.setType3(_tmpType3);
            final Integer _tmpVatIndex;
            if (_cursor.isNull(_cursorIndexOfVatIndex)) {
              _tmpVatIndex = null;
            } else {
              _tmpVatIndex = _cursor.getInt(_cursorIndexOfVatIndex);
            }
            _tmpCategory.setVatIndex(_tmpVatIndex);
            final Integer _tmpVatIndex2;
            if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
              _tmpVatIndex2 = null;
            } else {
              _tmpVatIndex2 = _cursor.getInt(_cursorIndexOfVatIndex2);
            }
            _tmpCategory.setVatIndex2(_tmpVatIndex2);
            final Integer _tmpVatIndex3;
            if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
              _tmpVatIndex3 = null;
            } else {
              _tmpVatIndex3 = _cursor.getInt(_cursorIndexOfVatIndex3);
            }
            _tmpCategory.setVatIndex3(_tmpVatIndex3);
            final Integer _tmpVentilazioneIva;
            if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
              _tmpVentilazioneIva = null;
            } else {
              _tmpVentilazioneIva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
            }
            _tmpCategory.setVentilazioneIva(_tmpVentilazioneIva);
            final Integer _tmpVisible;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmpVisible = null;
            } else {
              _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
            }
            _tmpCategory.setVisible(_tmpVisible);
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            _tmpCategory.setUpdatedAt(_tmpUpdatedAt);
          }
          ArrayList<Variant> _tmpVariantsCollection = null;
          // Looks up the variants by the same _id used as the key above; a null _id never reaches
          // the map.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            _tmpVariantsCollection = _collectionVariants.get(_tmpKey);
          }
          // Falls back to a fresh empty list so the result never holds a null variant list, even
          // when the _id is null or has no entry.
          if (_tmpVariantsCollection == null) {
            _tmpVariantsCollection = new ArrayList<Variant>();
          }
          // The wrapper is built even when _tmpCategory is null, so callers get a non-null result
          // with a null category whenever a row matched.
          _result = new CategoryWithVariants(_tmpCategory,_tmpVariantsCollection);
        } else {
          // No matching row, meaning no active category with this id, gives null rather than a
          // wrapper.
          _result = null;
        }
        // Marks the transaction as committed only after the category and its variants were both
        // read, so both come from one consistent state of the database.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Always ends the transaction, also on an exception; without setTransactionSuccessful having
      // run it rolls back.
      __db.endTransaction();
    }
  }
}
