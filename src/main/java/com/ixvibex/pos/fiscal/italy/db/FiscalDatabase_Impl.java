/*
 * Backs FiscalDatabase: it creates and checks the schema and hands out the two DAOs.
 * createOpenHelper gives Room the callbacks that create the cash_flows and lottery tables and
 * validate them on open. The invalidation tracker watches the same two tables. Each DAO is built
 * on first request and then reused.
 */
package com.ixvibex.pos.fiscal.italy.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixvibex.pos.fiscal.italy.db.dao.CashFlowDao;
import com.ixvibex.pos.fiscal.italy.db.dao.CashFlowDao_Impl;
import com.ixvibex.pos.fiscal.italy.db.dao.LotteryDao;
import com.ixvibex.pos.fiscal.italy.db.dao.LotteryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FiscalDatabase_Impl extends FiscalDatabase {
  // Both DAO fields are volatile because the accessors read them without a lock first and only
  // lock to create them.
  private volatile CashFlowDao _cashFlowDao;

  private volatile LotteryDao _lotteryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must match the version in the @Database annotation on
    // FiscalDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables have the same shape. Every column can be null, and _id AUTOINCREMENT assigns
        // the key when an insert binds null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cash_flows` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `xml` TEXT, `synched` INTEGER, `created_at` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lottery` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `xml` TEXT, `synched` INTEGER, `created_at` INTEGER)");
        // Room stores the schema hash in this table. The same hash is passed to RoomOpenHelper
        // below and compared with the stored row when the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b5d09d0dd678a3395b9c5ce53a44c2b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration. Each registered callback is told only after both tables
        // are dropped.
        _db.execSQL("DROP TABLE IF EXISTS `cash_flows`");
        _db.execSQL("DROP TABLE IF EXISTS `lottery`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before any user callback
        // runs, so callbacks can already query through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // This removes Room's full-text sync triggers before a migration; the schema declares no
        // full-text tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected cash_flows layout: _id is primary key position 1, the other columns have
        // position 0, and no column is declared not null.
        final HashMap<String, TableInfo.Column> _columnsCashFlows = new HashMap<String, TableInfo.Column>(4);
        _columnsCashFlows.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashFlows.put("xml", new TableInfo.Column("xml", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashFlows.put("synched", new TableInfo.Column("synched", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCashFlows.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCashFlows = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCashFlows = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCashFlows = new TableInfo("cash_flows", _columnsCashFlows, _foreignKeysCashFlows, _indicesCashFlows);
        final TableInfo _existingCashFlows = TableInfo.read(_db, "cash_flows");
        // TableInfo.equals compares columns, foreign keys and indices. On a mismatch, the result
        // carries both layouts and RoomOpenHelper refuses to open the database.
        if (!_infoCashFlows.equals(_existingCashFlows)) {
          return new RoomOpenHelper.ValidationResult(false, "cash_flows(com.ixvibex.pos.fiscal.italy.db.entity.CashFlow).\n"
                  + " Expected:\n" + _infoCashFlows + "\n"
                  + " Found:\n" + _existingCashFlows);
        }
        // lottery is checked only after cash_flows has passed, so a failure reports only the first
        // table that differs.
        final HashMap<String, TableInfo.Column> _columnsLottery = new HashMap<String, TableInfo.Column>(4);
        _columnsLottery.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLottery.put("xml", new TableInfo.Column("xml", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLottery.put("synched", new TableInfo.Column("synched", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLottery.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLottery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLottery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLottery = new TableInfo("lottery", _columnsLottery, _foreignKeysLottery, _indicesLottery);
        final TableInfo _existingLottery = TableInfo.read(_db, "lottery");
        if (!_infoLottery.equals(_existingLottery)) {
          return new RoomOpenHelper.ValidationResult(false, "lottery(com.ixvibex.pos.fiscal.italy.db.entity.Lottery).\n"
                  + " Expected:\n" + _infoLottery + "\n"
                  + " Found:\n" + _existingLottery);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b5d09d0dd678a3395b9c5ce53a44c2b", "0b5d09d0dd678a3395b9c5ce53a44c2b");
    // The file name comes from the configuration, "fiscal.db" as FiscalDatabase builds it, and the
    // factory in the configuration creates the actual SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Queries that observe either table are notified after writes to it. There are no shadow or
    // view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cash_flows","lottery");
  }

  @Override
  public void clearAllTables() {
    // This must not run on the main thread. Both deletes share one transaction, so either both
    // tables are emptied or neither is.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cash_flows`");
      _db.execSQL("DELETE FROM `lottery`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs even if the deletes failed. VACUUM runs only outside any enclosing
      // transaction, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Both DAOs report an empty converter list.
    _typeConvertersMap.put(CashFlowDao.class, CashFlowDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LotteryDao.class, LotteryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared.
    return Arrays.asList();
  }

  @Override
  public CashFlowDao cashFlowDao() {
    // The lock is taken only on the first calls. The null check inside it ensures racing threads
    // still share one DAO instance.
    if (_cashFlowDao != null) {
      return _cashFlowDao;
    } else {
      synchronized(this) {
        if(_cashFlowDao == null) {
          _cashFlowDao = new CashFlowDao_Impl(this);
        }
        return _cashFlowDao;
      }
    }
  }

  @Override
  public LotteryDao lotteryDao() {
    if (_lotteryDao != null) {
      return _lotteryDao;
    } else {
      synchronized(this) {
        if(_lotteryDao == null) {
          _lotteryDao = new LotteryDao_Impl(this);
        }
        return _lotteryDao;
      }
    }
  }
}
