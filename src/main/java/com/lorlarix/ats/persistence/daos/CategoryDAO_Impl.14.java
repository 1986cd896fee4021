package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Variant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CategoryDAO_Impl implements CategoryDAO {
    private final RoomDatabase __db;

    @Override
    public List<Category> getAllByName() {
        // The join with vat_group keeps only categories whose category_vat_index matches an
        // existing vat group, so active categories with a dangling or NULL VAT index are left out.
        // Only category columns are projected, so the vat_group columns never reach the cursor.
        final String _sql = "SELECT category.* FROM category, vat_group WHERE category_vat_index = vat_group_index AND category_active = 1 ORDER BY category_name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
                // getCount is only a capacity hint for the list. Every row is added in the loop
                // below.
                final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Category _item;
                    _item = new Category();
                    final Long _tmpId;
                    // Every category column is nullable, so each one is checked with isNull first.
                    // Otherwise getInt, getDouble or getLong would turn a NULL into 0.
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
                // The transaction is marked successful only after every row has been mapped. If
                // mapping throws, endTransaction rolls back.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRemoteIdNotIn(final List<String> remoteIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The explicit "remote_id IS NULL" test is needed because "NULL NOT IN (...)" yields NULL,
        // not true, so those rows would otherwise stay active.
        _stringBuilder.append("UPDATE category SET category_active = 0 WHERE remote_id IS NULL OR remote_id NOT IN(");
        // With an empty list the statement becomes "NOT IN()", which SQLite treats as true, so
        // every category is deactivated. There is no chunking here, so a list longer than the bind
        // limit makes compilation fail.
        final int _inputSize = remoteIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : remoteIds) {
            // A null element is bound as SQL NULL. Inside NOT IN, a NULL makes the test NULL for
            // every unmatched row, so a single null entry stops any row with a non-null remote_id
            // from being deactivated.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding happens before the transaction opens. Only the UPDATE itself is inside the
        // transaction.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void setActive(final List<String> remoteIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The "IS NOT NULL" guard and any null list elements never match, because IN never matches
        // NULL. An empty list matches no rows.
        _stringBuilder.append("UPDATE category SET category_active = 1 WHERE remote_id IS NOT NULL AND remote_id IN(");
        final int _inputSize = remoteIds.size();
        // No chunking is done here either, so a list longer than the bind limit makes statement
        // compilation fail.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : remoteIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * This DAO needs no type converters, so the list is always empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    /**
     * Fills the variant lists in the map, keyed by category id, using the var_cat junction table.
     * The map's lists are changed in place and nothing is returned.
     */
    private void __fetchRelationshipvariantAscomRchAtsPersistenceModelsVariant(
            final LongSparseArray<ArrayList<Variant>> _map) {
        // An empty map returns at once, so no "IN ()" query with zero placeholders is ever built.
        if (_map.isEmpty()) {
            return;
        }
        // Split large key sets into chunks that fit the SQLite bind parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<Variant>> _tmpInnerMap = new LongSparseArray<ArrayList<Variant>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The chunk shares the same list objects as the full map, so variants added
                // through the chunk land in the caller's lists.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipvariantAscomRchAtsPersistenceModelsVariant(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<Variant>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // This flushes the last partial chunk; without it, keys past the final full chunk
            // would get no variants.
            if (_tmpIndex > 0) {
                __fetchRelationshipvariantAscomRchAtsPersistenceModelsVariant(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `variant`.`_id` AS `_id`,`variant`.`remote_id` AS `remote_id`,`variant`.`variant_code` AS `variant_code`,`variant`.`variant_color` AS `variant_color`,`variant`.`variant_cost_minus1` AS `variant_cost_minus1`,`variant`.`variant_cost_minus2` AS `variant_cost_minus2`,`variant`.`variant_cost_minus3` AS `variant_cost_minus3`,`variant`.`variant_cost_minus4` AS `variant_cost_minus4`,`variant`.`variant_cost_plus1` AS `variant_cost_plus1`,`variant`.`variant_cost_plus2` AS `variant_cost_plus2`,`variant`.`variant_cost_plus3` AS `variant_cost_plus3`,`variant`.`variant_cost_plus4` AS `variant_cost_plus4`,`variant`.`variant_name` AS `variant_name`,`variant`.`variant_secondary_name` AS `variant_secondary_name`,`variant`.`variant_type` AS `variant_type`,`variant`.`updated_at` AS `updated_at`,`variant`.`variant_is_kiosk` AS `variant_is_kiosk`,_junction.`var_cat_cat` FROM `var_cat` AS _junction INNER JOIN `variant` ON (_junction.`var_cat_var` = `variant`.`_id`) WHERE _junction.`var_cat_cat` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Every placeholder is a category key; the query has no other arguments.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item = 0; _item < _map.size(); _item++) {
            _stmt.bindLong(_argIndex, _map.keyAt(_item));
            _argIndex++;
        }
        // This runs outside any transaction of its own; consistency with the parent rows depends
        // on the caller's transaction.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // column of _junction.var_cat_cat
            final int _itemKeyIndex = 17;
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfRemoteId = 1;
            final int _cursorIndexOfCode = 2;
            final int _cursorIndexOfColor = 3;
            final int _cursorIndexOfCostMinus1 = 4;
            final int _cursorIndexOfCostMinus2 = 5;
            final int _cursorIndexOfCostMinus3 = 6;
            final int _cursorIndexOfCostMinus4 = 7;
            final int _cursorIndexOfCostPlus1 = 8;
            final int _cursorIndexOfCostPlus2 = 9;
            final int _cursorIndexOfCostPlus3 = 10;
            final int _cursorIndexOfCostPlus4 = 11;
            final int _cursorIndexOfName = 12;
            final int _cursorIndexOfSecondaryName = 13;
            final int _cursorIndexOfType = 14;
            final int _cursorIndexOfUpdatedAt = 15;
            final int _cursorIndexOfIsKiosk = 16;
            while (_cursor.moveToNext()) {
                // A row whose junction key is NULL cannot be matched to a category and is skipped.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                    // Rows are grouped by category key into the lists the caller placed in the
                    // map; a key with no list in the map is ignored, so the caller must
                    // pre-populate an empty list for every category it wants filled.
                    final ArrayList<Variant> _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final Variant _item_1;
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        // Here remote_id is read as Long, whereas the category query reads its
                        // remote_id as Integer.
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
                        // The cost columns are read without a null check; a NULL cost in the table
                        // comes back as 0.0 rather than null.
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
                        final Integer _tmpIsKiosk;
                        if (_cursor.isNull(_cursorIndexOfIsKiosk)) {
                            _tmpIsKiosk = null;
                        } else {
                            _tmpIsKiosk = _cursor.getInt(_cursorIndexOfIsKiosk);
                        }
                        _item_1 = new Variant(_tmpId,_tmpRemoteId,_tmpCode,_tmpColor,_tmpCostMinus1,_tmpCostMinus2,_tmpCostMinus3,_tmpCostMinus4,_tmpCostPlus1,_tmpCostPlus2,_tmpCostPlus3,_tmpCostPlus4,_tmpName,_tmpSecondaryName,_tmpType,_tmpUpdatedAt,_tmpIsKiosk);
                        // A variant linked to several requested categories appears once per
                        // matching junction row, so the same variant can be added to more than one
                        // list.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
