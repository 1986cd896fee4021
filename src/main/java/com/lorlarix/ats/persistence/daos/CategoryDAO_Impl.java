package com.lorlarix.ats.persistence.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.CategoryUpdate;
import java.util.List;

/**
 * Each write method wraps its adapter call in a transaction. For the varargs methods this means
 * either every element is written or none is: an exception skips setTransactionSuccessful and
 * rolls back the whole batch.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDAO_Impl implements CategoryDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  private final EntityDeletionOrUpdateAdapter<Category> __deletionAdapterOfCategory;

  private final EntityDeletionOrUpdateAdapter<Category> __updateAdapterOfCategory;

  private final EntityDeletionOrUpdateAdapter<CategoryUpdate> __updateAdapterOfCategoryUpdateAsCategory;

  public CategoryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a unique constraint such as `_id` is removed
        // and the new row is written in its place. Every column is overwritten, including with
        // nulls. The 33 placeholders must stay in the same order as this column list, because
        // bind() fills them by position.
        return "INSERT OR REPLACE INTO `category` (`_id`,`remote_id`,`category_is_kiosk`,`category_active`,`category_ateco`,`category_default_color`,`category_default_price`,`category_default_printers`,`category_enabled`,`category_exempted`,`category_father_id`,`category_img_url`,`category_img_md5`,`category_index`,`category_max_price`,`category_name`,`category_open_note`,`category_open_variant`,`category_prod_unit_id`,`category_secondary_default_printers`,`category_secondary_name`,`category_sottonatura`,`category_stats_tag`,`category_ticketing`,`category_type_1`,`category_type_2`,`category_type_3`,`category_vat_index`,`category_vat_index_2`,`category_vat_index_3`,`category_ventilazione_iva`,`category_visible`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final @NonNull Category value) {
        // A null id binds NULL for `_id`. Whether the database then assigns a key depends on the
        // table definition.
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
        if (value.getKiosk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getKiosk());
        }
        if (value.getActive() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getActive());
        }
        if (value.getAteco() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAteco());
        }
        if (value.getDefaultColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDefaultColor());
        }
        if (value.getDefaultPrice() == null) {
          stmt.bindNull(7);
        } else {
          // Prices are bound as REAL, so they are stored with floating-point precision.
          stmt.bindDouble(7, value.getDefaultPrice());
        }
        if (value.getDefaultPrinters() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDefaultPrinters());
        }
        if (value.getEnabled() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getEnabled());
        }
        if (value.getExempted() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getExempted());
        }
        if (value.getFatherId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getFatherId());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImgUrl());
        }
        if (value.getImgMd5() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImgMd5());
        }
        if (value.getIndex() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getIndex());
        }
        if (value.getMaxPrice() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getMaxPrice());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
        if (value.getOpenNote() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getOpenNote());
        }
        if (value.getOpenVariant() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getOpenVariant());
        }
        if (value.getProdUnitId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getProdUnitId());
        }
        if (value.getSecondaryDefaultPrinters() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSecondaryDefaultPrinters());
        }
        if (value.getSecondaryName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSecondaryName());
        }
        if (value.getSottonatura() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSottonatura());
        }
        if (value.getStatsTag() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStatsTag());
        }
        if (value.getTicketing() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getTicketing());
        }
        if (value.getType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getType());
        }
        if (value.getType2() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getType2());
        }
        if (value.getType3() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getType3());
        }
        if (value.getVatIndex() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getVatIndex());
        }
        if (value.getVatIndex2() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getVatIndex2());
        }
        if (value.getVatIndex3() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getVatIndex3());
        }
        if (value.getVentilazioneIva() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getVentilazioneIva());
        }
        if (value.getVisible() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getVisible());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(33);
        } else {
          // updated_at is stored as text exactly as the entity holds it. No format is checked
          // here.
          stmt.bindString(33, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on `_id` only, and every other field of the passed object is ignored.
        // An object with a null id deletes nothing.
        return "DELETE FROM `category` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final @NonNull Category value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception. Inside the
        // caller's transaction, that exception causes a rollback. All 33 columns are written, so a
        // null field clears the stored value rather than leaving it alone.
        return "UPDATE OR ABORT `category` SET `_id` = ?,`remote_id` = ?,`category_is_kiosk` = ?,`category_active` = ?,`category_ateco` = ?,`category_default_color` = ?,`category_default_price` = ?,`category_default_printers` = ?,`category_enabled` = ?,`category_exempted` = ?,`category_father_id` = ?,`category_img_url` = ?,`category_img_md5` = ?,`category_index` = ?,`category_max_price` = ?,`category_name` = ?,`category_open_note` = ?,`category_open_variant` = ?,`category_prod_unit_id` = ?,`category_secondary_default_printers` = ?,`category_secondary_name` = ?,`category_sottonatura` = ?,`category_stats_tag` = ?,`category_ticketing` = ?,`category_type_1` = ?,`category_type_2` = ?,`category_type_3` = ?,`category_vat_index` = ?,`category_vat_index_2` = ?,`category_vat_index_3` = ?,`category_ventilazione_iva` = ?,`category_visible` = ?,`updated_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final @NonNull Category value) {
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
        if (value.getKiosk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getKiosk());
        }
        if (value.getActive() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getActive());
        }
        if (value.getAteco() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAteco());
        }
        if (value.getDefaultColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDefaultColor());
        }
        if (value.getDefaultPrice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getDefaultPrice());
        }
        if (value.getDefaultPrinters() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDefaultPrinters());
        }
        if (value.getEnabled() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getEnabled());
        }
        if (value.getExempted() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getExempted());
        }
        if (value.getFatherId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getFatherId());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImgUrl());
        }
        if (value.getImgMd5() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImgMd5());
        }
        if (value.getIndex() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getIndex());
        }
        if (value.getMaxPrice() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getMaxPrice());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
        if (value.getOpenNote() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getOpenNote());
        }
        if (value.getOpenVariant() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getOpenVariant());
        }
        if (value.getProdUnitId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getProdUnitId());
        }
        if (value.getSecondaryDefaultPrinters() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSecondaryDefaultPrinters());
        }
        if (value.getSecondaryName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSecondaryName());
        }
        if (value.getSottonatura() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSottonatura());
        }
        if (value.getStatsTag() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStatsTag());
        }
        if (value.getTicketing() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getTicketing());
        }
        if (value.getType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getType());
        }
        if (value.getType2() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getType2());
        }
        if (value.getType3() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getType3());
        }
        if (value.getVatIndex() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getVatIndex());
        }
        if (value.getVatIndex2() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getVatIndex2());
        }
        if (value.getVatIndex3() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getVatIndex3());
        }
        if (value.getVentilazioneIva() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getVentilazioneIva());
        }
        if (value.getVisible() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getVisible());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getUpdatedAt());
        }
        // The last placeholder is the WHERE `_id`, bound from the same getter as position 1. The
        // row is located by its current id and `_id` is rewritten to that same value. A null id
        // matches no row, so 0 rows change.
        if (value.getId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getId());
        }
      }
    };
    this.__updateAdapterOfCategoryUpdateAsCategory = new EntityDeletionOrUpdateAdapter<CategoryUpdate>(__db) {
      @Override
      public String createQuery() {
        // Partial update: this column list leaves out `category_prod_unit_id`, so that column
        // keeps its stored value, and every placeholder after `category_open_variant` sits one
        // position lower than in the full update. Adding or moving a column here means renumbering
        // every bind below it.
        return "UPDATE OR ABORT `category` SET `_id` = ?,`remote_id` = ?,`category_is_kiosk` = ?,`category_active` = ?,`category_ateco` = ?,`category_default_color` = ?,`category_default_price` = ?,`category_default_printers` = ?,`category_enabled` = ?,`category_exempted` = ?,`category_father_id` = ?,`category_img_url` = ?,`category_img_md5` = ?,`category_index` = ?,`category_max_price` = ?,`category_name` = ?,`category_open_note` = ?,`category_open_variant` = ?,`category_secondary_default_printers` = ?,`category_secondary_name` = ?,`category_sottonatura` = ?,`category_stats_tag` = ?,`category_ticketing` = ?,`category_type_1` = ?,`category_type_2` = ?,`category_type_3` = ?,`category_vat_index` = ?,`category_vat_index_2` = ?,`category_vat_index_3` = ?,`category_ventilazione_iva` = ?,`category_visible` = ?,`updated_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final @NonNull CategoryUpdate value) {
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
        if (value.getKiosk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getKiosk());
        }
        if (value.getActive() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getActive());
        }
        if (value.getAteco() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAteco());
        }
        if (value.getDefaultColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDefaultColor());
        }
        if (value.getDefaultPrice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getDefaultPrice());
        }
        if (value.getDefaultPrinters() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDefaultPrinters());
        }
        if (value.getEnabled() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getEnabled());
        }
        if (value.getExempted() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getExempted());
        }
        if (value.getFatherId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getFatherId());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImgUrl());
        }
        if (value.getImgMd5() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImgMd5());
        }
        if (value.getIndex() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getIndex());
        }
        if (value.getMaxPrice() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getMaxPrice());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
        if (value.getOpenNote() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getOpenNote());
        }
        if (value.getOpenVariant() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getOpenVariant());
        }
        // From here on, indexes are one lower than in the full update because prod unit id is not
        // bound. For example, secondary default printers is 19 here but 20 there, and the WHERE id
        // is 33 instead of 34.
        if (value.getSecondaryDefaultPrinters() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSecondaryDefaultPrinters());
        }
        if (value.getSecondaryName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSecondaryName());
        }
        if (value.getSottonatura() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSottonatura());
        }
        if (value.getStatsTag() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getStatsTag());
        }
        if (value.getTicketing() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getTicketing());
        }
        if (value.getType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getType());
        }
        if (value.getType2() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getType2());
        }
        if (value.getType3() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getType3());
        }
        if (value.getVatIndex() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getVatIndex());
        }
        if (value.getVatIndex2() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getVatIndex2());
        }
        if (value.getVatIndex3() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getVatIndex3());
        }
        if (value.getVentilazioneIva() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getVentilazioneIva());
        }
        if (value.getVisible() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getVisible());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getUpdatedAt());
        }
        // Binds the WHERE `_id` at 33. A null id gives `_id = NULL`, which never matches in SQL,
        // so the update touches no row and returns 0.
        if (value.getId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getId());
        }
      }
    };
  }

  @Override
  public List<Long> insertAll(final Category... categories) {
    // Blocking calls are refused while a coroutine-suspending transaction is open on this
    // database, because mixing the two would deadlock or escape that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the arguments. An empty array returns an empty list
      // without touching any rows.
      final List<Long> _result = __insertionAdapterOfCategory.insertAndReturnIdsList(categories);
      // Marked successful only after every insert returned. The finally block then commits, or
      // rolls back if anything threw first.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, so the transaction is closed even when the insert throws. Without a prior
      // setTransactionSuccessful, it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Category category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row.
      long _result = __insertionAdapterOfCategory.insertAndReturnId(category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Category category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCategories(final Category... categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes every element inside one transaction. Elements whose id matches no row are skipped
      // silently and do not fail the batch.
      __deletionAdapterOfCategory.handleMultiple(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateCategories(final Category... categories) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The total is the number of rows actually changed. Elements whose id matches no row add 0,
      // so a result lower than the array length means some categories were not found.
      _total += __updateAdapterOfCategory.handleMultiple(categories);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Category category) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 if a row with this id existed, otherwise 0.
      _total += __updateAdapterOfCategory.handle(category);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final CategoryUpdate categoryUpdate) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 if the row was found and updated, otherwise 0. Prod unit id is never changed by
      // this path.
      _total += __updateAdapterOfCategoryUpdateAsCategory.handle(categoryUpdate);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
