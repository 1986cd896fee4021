/*
 * Carries out ImageTaskDAO on a RoomDatabase as a small queue. insert adds a task row, getTasks
 * reads up to limit rows by ascending _id and rebuilds ImageTask objects column by column, and
 * delete removes a row by its _id. Writes go through an insertion adapter and a deletion adapter,
 * inside a transaction that commits only after setTransactionSuccessful. The read uses a pooled
 * query whose cursor and statement are freed in finally.
 */
package daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;


import models.ImageTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageTaskDAO_Impl implements ImageTaskDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImageTask> __insertionAdapterOfImageTask;

  private final EntityDeletionOrUpdateAdapter<ImageTask> __deletionAdapterOfImageTask;

  public ImageTaskDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageTask = new EntityInsertionAdapter<ImageTask>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting row throw; the exception leaves the transaction unmarked,
        // so nothing is committed.
        return "INSERT OR ABORT INTO `image_tasks` (`_id`,`img_url`,`md5`,`catalog_id`,`task`,`product_id`,`category_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageTask value) {
        // Each nullable field binds NULL rather than unboxing a null wrapper, which would throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getImg_url() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImg_url());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMd5());
        }
        // catalog_id is a primitive int, so it is always bound and never NULL.
        stmt.bindLong(4, value.getCatalog_id());
        if (value.getTask() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTask());
        }
        if (value.getProduct_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getProduct_id());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCategory_id());
        }
      }
    };
    // Deletes match on _id alone and ignore the task's other fields. A task with a null id binds
    // NULL, which no row equals, so nothing is deleted.
    this.__deletionAdapterOfImageTask = new EntityDeletionOrUpdateAdapter<ImageTask>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `image_tasks` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageTask value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final ImageTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite gave the new row.
      long _result = __insertionAdapterOfImageTask.insertAndReturnId(task);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ImageTask> getTasks(final int limit) {
    final String _sql = "SELECT * FROM image_tasks ORDER BY _id ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite treats a negative LIMIT as no limit, so a limit of -1 returns every task.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so a missing column throws at
      // once instead of on the first row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfImg_url = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfCatalog_id = CursorUtil.getColumnIndexOrThrow(_cursor, "catalog_id");
      final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
      final int _cursorIndexOfProduct_id = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfCategory_id = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      // The list capacity is the cursor's row count, so the list need not grow while rows are
      // added.
      final List<ImageTask> _result = new ArrayList<ImageTask>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageTask _item;
        _item = new ImageTask();
        final Integer _tmpId;
        // Nullable columns are checked with isNull first, since getInt and getLong can't express
        // NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpImg_url;
        if (_cursor.isNull(_cursorIndexOfImg_url)) {
          _tmpImg_url = null;
        } else {
          _tmpImg_url = _cursor.getString(_cursorIndexOfImg_url);
        }
        _item.setImg_url(_tmpImg_url);
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        _item.setMd5(_tmpMd5);
        final int _tmpCatalog_id;
        // catalog_id is read without a null check, matching its primitive setter.
        _tmpCatalog_id = _cursor.getInt(_cursorIndexOfCatalog_id);
        _item.setCatalog_id(_tmpCatalog_id);
        final String _tmpTask;
        if (_cursor.isNull(_cursorIndexOfTask)) {
          _tmpTask = null;
        } else {
          _tmpTask = _cursor.getString(_cursorIndexOfTask);
        }
        _item.setTask(_tmpTask);
        final Long _tmpProduct_id;
        if (_cursor.isNull(_cursorIndexOfProduct_id)) {
          _tmpProduct_id = null;
        } else {
          _tmpProduct_id = _cursor.getLong(_cursorIndexOfProduct_id);
        }
        _item.setProduct_id(_tmpProduct_id);
        final Long _tmpCategory_id;
        if (_cursor.isNull(_cursorIndexOfCategory_id)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _cursor.getLong(_cursorIndexOfCategory_id);
        }
        _item.setCategory_id(_tmpCategory_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final ImageTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one task; the count of removed rows is not passed back to
      // the caller.
      __deletionAdapterOfImageTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed for these columns, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
