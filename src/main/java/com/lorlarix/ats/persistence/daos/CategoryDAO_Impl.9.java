package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Category;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CategoryDAO_Impl implements CategoryDAO {
    private final RoomDatabase __db;

    @Override
    public List<Category> getAllFathers() {
        // The "category_active = 1" test is strict: a row with active set to NULL, 0 or 2 is left
        // out.
        final String _sql = "SELECT * FROM category WHERE category_active = 1 AND category_father_id = 0";
        // The statement is taken from Room's pool with zero bind arguments because the SQL is
        // fixed. It must be handed back with release() in the finally block, or the pooled object
        // is never reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws here if the call happens on a thread that is suspending a coroutine
        // transaction. That can deadlock, so the check runs before the cursor is opened.
        __db.assertNotSuspendingTransaction();
        // The false flag means the rows are not copied into an in-memory cursor, so the cursor
        // stays backed by the database until it is closed. The null argument means the query
        // cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once, before the loop, rather than once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException if any listed column is
            // missing from the category table. Renaming or dropping a column therefore fails the
            // whole call at this point, before any row is read.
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
            // The capacity comes from the row count, so the list does not grow while the loop
            // fills it. A count of 0 gives an empty list.
            final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
            // Each row becomes a new Category. Every column is copied, even though the WHERE
            // clause already fixes category_active and limits category_father_id.
            while (_cursor.moveToNext()) {
                final Category _item;
                _item = new Category();
                final Long _tmpId;
                // Every column is tested with isNull before it is read. Cursor.getInt, getLong and
                // getDouble return 0 for SQL NULL, so without the test a missing value could not
                // be told apart from a stored 0. The boxed types carry that NULL through to the
                // setters as Java null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    // _id is read as a long, but the other integer columns use getInt. Values
                    // stored outside the int range in those columns would not keep their value.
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
                final Integer _tmpIs_kiosk;
                if (_cursor.isNull(_cursorIndexOfKiosk)) {
                    _tmpIs_kiosk = null;
                } else {
                    _tmpIs_kiosk = _cursor.getInt(_cursorIndexOfKiosk);
                }
                _item.setKiosk(_tmpIs_kiosk);
                final Integer _tmpActive;
                if (_cursor.isNull(_cursorIndexOfActive)) {
                    _tmpActive = null;
                } else {
                    // A non-null value read here is always 1, because of the WHERE clause. The
                    // value is still copied so the returned object is complete.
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
                final Integer _tmpDefault_color;
                if (_cursor.isNull(_cursorIndexOfDefaultColor)) {
                    _tmpDefault_color = null;
                } else {
                    _tmpDefault_color = _cursor.getInt(_cursorIndexOfDefaultColor);
                }
                _item.setDefaultColor(_tmpDefault_color);
                final Double _tmpDefault_price;
                if (_cursor.isNull(_cursorIndexOfDefaultPrice)) {
                    _tmpDefault_price = null;
                } else {
                    // Prices are read as doubles, so amounts held as REAL keep binary
                    // floating-point rounding.
                    _tmpDefault_price = _cursor.getDouble(_cursorIndexOfDefaultPrice);
                }
                _item.setDefaultPrice(_tmpDefault_price);
                final String _tmpDefault_printers;
                if (_cursor.isNull(_cursorIndexOfDefaultPrinters)) {
                    _tmpDefault_printers = null;
                } else {
                    _tmpDefault_printers = _cursor.getString(_cursorIndexOfDefaultPrinters);
                }
                _item.setDefaultPrinters(_tmpDefault_printers);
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
                final Integer _tmpFather_id;
                if (_cursor.isNull(_cursorIndexOfFatherId)) {
                    _tmpFather_id = null;
                } else {
                    // In this method a non-null father id read here is always 0, because of the
                    // WHERE clause. Only NULL is filtered out by SQL, so the null branch cannot be
                    // taken for rows returned by this query.
                    _tmpFather_id = _cursor.getInt(_cursorIndexOfFatherId);
                }
                _item.setFatherId(_tmpFather_id);
                final String _tmpImg_url;
                if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                    _tmpImg_url = null;
                } else {
                    _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
                }
                _item.setImgUrl(_tmpImg_url);
                final String _tmpImg_md5;
                if (_cursor.isNull(_cursorIndexOfImgMd5)) {
                    _tmpImg_md5 = null;
                } else {
                    _tmpImg_md5 = _cursor.getString(_cursorIndexOfImgMd5);
                }
                _item.setImgMd5(_tmpImg_md5);
                final Integer _tmpIndex;
                if (_cursor.isNull(_cursorIndexOfIndex)) {
                    _tmpIndex = null;
                } else {
                    _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                }
                _item.setIndex(_tmpIndex);
                final Double _tmpMax_price;
                if (_cursor.isNull(_cursorIndexOfMaxPrice)) {
                    _tmpMax_price = null;
                } else {
                    _tmpMax_price = _cursor.getDouble(_cursorIndexOfMaxPrice);
                }
                _item.setMaxPrice(_tmpMax_price);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final Integer _tmpOpen_note;
                if (_cursor.isNull(_cursorIndexOfOpenNote)) {
                    _tmpOpen_note = null;
                } else {
                    _tmpOpen_note = _cursor.getInt(_cursorIndexOfOpenNote);
                }
                _item.setOpenNote(_tmpOpen_note);
                final Integer _tmpOpen_variant;
                if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
                    _tmpOpen_variant = null;
                } else {
                    _tmpOpen_variant = _cursor.getInt(_cursorIndexOfOpenVariant);
                }
                _item.setOpenVariant(_tmpOpen_variant);
                final Integer _tmpProd_unit_id;
                if (_cursor.isNull(_cursorIndexOfProdUnitId)) {
                    _tmpProd_unit_id = null;
                } else {
                    _tmpProd_unit_id = _cursor.getInt(_cursorIndexOfProdUnitId);
                }
                _item.setProdUnitId(_tmpProd_unit_id);
                final String _tmpSecondary_default_printers;
                if (_cursor.isNull(_cursorIndexOfSecondaryDefaultPrinters)) {
                    _tmpSecondary_default_printers = null;
                } else {
                    _tmpSecondary_default_printers = _cursor.getString(_cursorIndexOfSecondaryDefaultPrinters);
                }
                _item.setSecondaryDefaultPrinters(_tmpSecondary_default_printers);
                final String _tmpSecondary_name;
                if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
                    _tmpSecondary_name = null;
                } else {
                    _tmpSecondary_name = _cursor.getString(_cursorIndexOfSecondaryName);
                }
                _item.setSecondaryName(_tmpSecondary_name);
                final String _tmpSottonatura;
                if (_cursor.isNull(_cursorIndexOfSottonatura)) {
                    _tmpSottonatura = null;
                } else {
                    _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
                }
                _item.setSottonatura(_tmpSottonatura);
                final String _tmpStats_tag;
                if (_cursor.isNull(_cursorIndexOfStatsTag)) {
                    _tmpStats_tag = null;
                } else {
                    _tmpStats_tag = _cursor.getString(_cursorIndexOfStatsTag);
                }
                _item.setStatsTag(_tmpStats_tag);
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
                final Integer _tmpVat_index;
                if (_cursor.isNull(_cursorIndexOfVatIndex)) {
                    _tmpVat_index = null;
                } else {
                    _tmpVat_index = _cursor.getInt(_cursorIndexOfVatIndex);
                }
                _item.setVatIndex(_tmpVat_index);
                final Integer _tmpVat_index2;
                if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
                    _tmpVat_index2 = null;
                } else {
                    _tmpVat_index2 = _cursor.getInt(_cursorIndexOfVatIndex2);
                }
                _item.setVatIndex2(_tmpVat_index2);
                final Integer _tmpVat_index3;
                if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
                    _tmpVat_index3 = null;
                } else {
                    _tmpVat_index3 = _cursor.getInt(_cursorIndexOfVatIndex3);
                }
                _item.setVatIndex3(_tmpVat_index3);
                final Integer _tmpVentilazione_iva;
                if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
                    _tmpVentilazione_iva = null;
                } else {
                    _tmpVentilazione_iva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
                }
                _item.setVentilazioneIva(_tmpVentilazione_iva);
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
            // The list is fully built and is no longer tied to the cursor, so it stays usable
            // after the cursor is closed in the finally block.
            return _result;
        } finally {
            // The cursor is closed and the statement released on every exit, including when a
            // column lookup or a read throws. The cursor is closed first, while the statement it
            // came from is still held.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Category> getAllChildrens() {
        // The "> 0" test is the counterpart of "= 0" in getAllFathers, and both must change
        // together to keep the split complete. For example, father ids 0, 3 and NULL go to
        // fathers, children and neither list.
        final String _sql = "SELECT * FROM category WHERE category_active = 1 AND category_father_id > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // This column list and the mapping below duplicate the list in getAllFathers. A column
            // added to Category has to be added in both methods, or one list returns objects with
            // that field left unset.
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
            // The capacity comes from the row count. A count of 0 gives an empty list.
            final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Category _item;
                _item = new Category();
                final Long _tmpId;
                // As in getAllFathers, each column is tested with isNull first, so SQL NULL
                // reaches the setter as Java null instead of 0.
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
                final Integer _tmpIs_kiosk;
                if (_cursor.isNull(_cursorIndexOfKiosk)) {
                    _tmpIs_kiosk = null;
                } else {
                    _tmpIs_kiosk = _cursor.getInt(_cursorIndexOfKiosk);
                }
                _item.setKiosk(_tmpIs_kiosk);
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
                final Integer _tmpDefault_color;
                if (_cursor.isNull(_cursorIndexOfDefaultColor)) {
                    _tmpDefault_color = null;
                } else {
                    _tmpDefault_color = _cursor.getInt(_cursorIndexOfDefaultColor);
                }
                _item.setDefaultColor(_tmpDefault_color);
                final Double _tmpDefault_price;
                if (_cursor.isNull(_cursorIndexOfDefaultPrice)) {
                    _tmpDefault_price = null;
                } else {
                    _tmpDefault_price = _cursor.getDouble(_cursorIndexOfDefaultPrice);
                }
                _item.setDefaultPrice(_tmpDefault_price);
                final String _tmpDefault_printers;
                if (_cursor.isNull(_cursorIndexOfDefaultPrinters)) {
                    _tmpDefault_printers = null;
                } else {
                    _tmpDefault_printers = _cursor.getString(_cursorIndexOfDefaultPrinters);
                }
                _item.setDefaultPrinters(_tmpDefault_printers);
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
                final Integer _tmpFather_id;
                if (_cursor.isNull(_cursorIndexOfFatherId)) {
                    _tmpFather_id = null;
                } else {
                    // In this method a non-null father id read here is always greater than 0,
                    // because of the WHERE clause.
                    _tmpFather_id = _cursor.getInt(_cursorIndexOfFatherId);
                }
                _item.setFatherId(_tmpFather_id);
                final String _tmpImg_url;
                if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                    _tmpImg_url = null;
                } else {
                    _tmpImg_url = _cursor.getString(_cursorIndexOfImgUrl);
                }
                _item.setImgUrl(_tmpImg_url);
                final String _tmpImg_md5;
                if (_cursor.isNull(_cursorIndexOfImgMd5)) {
                    _tmpImg_md5 = null;
                } else {
                    _tmpImg_md5 = _cursor.getString(_cursorIndexOfImgMd5);
                }
                _item.setImgMd5(_tmpImg_md5);
                final Integer _tmpIndex;
                if (_cursor.isNull(_cursorIndexOfIndex)) {
                    _tmpIndex = null;
                } else {
                    _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                }
                _item.setIndex(_tmpIndex);
                final Double _tmpMax_price;
                if (_cursor.isNull(_cursorIndexOfMaxPrice)) {
                    _tmpMax_price = null;
                } else {
                    _tmpMax_price = _cursor.getDouble(_cursorIndexOfMaxPrice);
                }
                _item.setMaxPrice(_tmpMax_price);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final Integer _tmpOpen_note;
                if (_cursor.isNull(_cursorIndexOfOpenNote)) {
                    _tmpOpen_note = null;
                } else {
                    _tmpOpen_note = _cursor.getInt(_cursorIndexOfOpenNote);
                }
                _item.setOpenNote(_tmpOpen_note);
                final Integer _tmpOpen_variant;
                if (_cursor.isNull(_cursorIndexOfOpenVariant)) {
                    _tmpOpen_variant = null;
                } else {
                    _tmpOpen_variant = _cursor.getInt(_cursorIndexOfOpenVariant);
                }
                _item.setOpenVariant(_tmpOpen_variant);
                final Integer _tmpProd_unit_id;
                if (_cursor.isNull(_cursorIndexOfProdUnitId)) {
                    _tmpProd_unit_id = null;
                } else {
                    _tmpProd_unit_id = _cursor.getInt(_cursorIndexOfProdUnitId);
                }
                _item.setProdUnitId(_tmpProd_unit_id);
                final String _tmpSecondary_default_printers;
                if (_cursor.isNull(_cursorIndexOfSecondaryDefaultPrinters)) {
                    _tmpSecondary_default_printers = null;
                } else {
                    _tmpSecondary_default_printers = _cursor.getString(_cursorIndexOfSecondaryDefaultPrinters);
                }
                _item.setSecondaryDefaultPrinters(_tmpSecondary_default_printers);
                final String _tmpSecondary_name;
                if (_cursor.isNull(_cursorIndexOfSecondaryName)) {
                    _tmpSecondary_name = null;
                } else {
                    _tmpSecondary_name = _cursor.getString(_cursorIndexOfSecondaryName);
                }
                _item.setSecondaryName(_tmpSecondary_name);
                final String _tmpSottonatura;
                if (_cursor.isNull(_cursorIndexOfSottonatura)) {
                    _tmpSottonatura = null;
                } else {
                    _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
                }
                _item.setSottonatura(_tmpSottonatura);
                final String _tmpStats_tag;
                if (_cursor.isNull(_cursorIndexOfStatsTag)) {
                    _tmpStats_tag = null;
                } else {
                    _tmpStats_tag = _cursor.getString(_cursorIndexOfStatsTag);
                }
                _item.setStatsTag(_tmpStats_tag);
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
                final Integer _tmpVat_index;
                if (_cursor.isNull(_cursorIndexOfVatIndex)) {
                    _tmpVat_index = null;
                } else {
                    _tmpVat_index = _cursor.getInt(_cursorIndexOfVatIndex);
                }
                _item.setVatIndex(_tmpVat_index);
                final Integer _tmpVat_index2;
                if (_cursor.isNull(_cursorIndexOfVatIndex2)) {
                    _tmpVat_index2 = null;
                } else {
                    _tmpVat_index2 = _cursor.getInt(_cursorIndexOfVatIndex2);
                }
                _item.setVatIndex2(_tmpVat_index2);
                final Integer _tmpVat_index3;
                if (_cursor.isNull(_cursorIndexOfVatIndex3)) {
                    _tmpVat_index3 = null;
                } else {
                    _tmpVat_index3 = _cursor.getInt(_cursorIndexOfVatIndex3);
                }
                _item.setVatIndex3(_tmpVat_index3);
                final Integer _tmpVentilazione_iva;
                if (_cursor.isNull(_cursorIndexOfVentilazioneIva)) {
                    _tmpVentilazione_iva = null;
                } else {
                    _tmpVentilazione_iva = _cursor.getInt(_cursorIndexOfVentilazioneIva);
                }
                _item.setVentilazioneIva(_tmpVentilazione_iva);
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
            // As in getAllFathers, this cleanup runs on both normal return and exception.
            _cursor.close();
            _statement.release();
        }
    }
}
