/*
 * Stores and reads Device rows in the device table of a RoomDatabase. A single insert-or-replace
 * adapter, built in the constructor, handles every write except the bulk delete. To change a
 * stored device, insert it again with the same _id. Each read acquires a pooled query, binds at
 * most one argument and maps each row's fifteen columns by name onto a new Device through its
 * setters. It then closes the cursor and releases the query in a finally block. Lookups by index,
 * id and name return the first match or null; the list reads return all matching rows.
 */
package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDAO_Impl implements DeviceDAO {
  // The adapter and every query use this database for transactions, compiled statements and
  // cursors.
  private final RoomDatabase __db;

  // Created once and used by insert, the only write apart from deleteAllNotIn.
  private final EntityInsertionAdapter<Device> __insertionAdapterOfDevice;

  public DeviceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders are bound by position in the column order listed here, and bind
        // must keep the same order. INSERT OR REPLACE makes an insert with an existing _id replace
        // that row whole, deleting the old row first.
        return "INSERT OR REPLACE INTO `device` (`_id`,`device_index`,`device_enabled`,`device_type`,`device_connection_type`,`device_port`,`device_beep`,`device_printer_width`,`device_printer_char`,`device_baud_rate`,`device_com_port`,`device_name`,`device_address`,`device_secondary_address`,`device_upside_down`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // A null id binds SQL NULL. Every nullable field below follows the same null-or-value
        // rule, so no default value is substituted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // A non-null id is unboxed from Long and bound as a 64-bit integer.
          stmt.bindLong(1, value.getId());
        }
        if (value.getIndex() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIndex());
        }
        // enabled is an Integer in the entity and is stored as a plain integer, not as a boolean.
        if (value.getEnabled() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getEnabled());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          // Type and connection type are opaque integers here; this class does no lookup on them.
          stmt.bindLong(4, value.getType());
        }
        if (value.getConnectionType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getConnectionType());
        }
        if (value.getPort() == null) {
          stmt.bindNull(6);
        } else {
          // The port is bound as an integer with no range check, so any Integer is stored.
          stmt.bindLong(6, value.getPort());
        }
        if (value.getBeep() == null) {
          stmt.bindNull(7);
        } else {
          // beep is an Integer like enabled and binds the same way.
          stmt.bindLong(7, value.getBeep());
        }
        // getWitdh supplies the device_printer_width column.
        if (value.getWitdh() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getWitdh());
        }
        if (value.getChar() == null) {
          stmt.bindNull(9);
        } else {
          // getChar supplies device_printer_char as an integer.
          stmt.bindLong(9, value.getChar());
        }
        if (value.getBaudRate() == null) {
          stmt.bindNull(10);
        } else {
          // Baud rate and COM port go in as integers, exactly as the entity holds them.
          stmt.bindLong(10, value.getBaudRate());
        }
        if (value.getComPort() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getComPort());
        }
        // Name, address and secondary address are the only text columns; all the others bind as
        // integers.
        if (value.getName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(13);
        } else {
          // The address is stored as text exactly as given.
          stmt.bindString(13, value.getAddress());
        }
        if (value.getSecondaryAddress() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSecondaryAddress());
        }
        // upsideDown is stored as an integer, like enabled.
        if (value.getUpsideDown() == null) {
          stmt.bindNull(15);
        } else {
          // Position 15 is the last placeholder in createQuery. A new column has to be added in
          // both places at the same position.
          stmt.bindLong(15, value.getUpsideDown());
        }
      }
    };
  }

  @Override
  public long insert(final Device device) {
    // Checks that this blocking call is not made while a suspending Room transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert runs in its own transaction and returns the rowid of the inserted row. If it
      // throws, setTransactionSuccessful is skipped and endTransaction rolls it back.
      long _result = __insertionAdapterOfDevice.insertAndReturnId(device);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Device getByIndex(final long index) {
    // device_index is compared as given. If several devices share an index, only the first row the
    // cursor returns is mapped.
    final String _sql = "SELECT * FROM device WHERE device_index = ?";
    // A pooled query with one argument slot, released in the finally block after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved by name once. A column missing from the table throws at
      // this point rather than when a value is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "device_index");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enabled");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_connection_type");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "device_port");
      final int _cursorIndexOfBeep = CursorUtil.getColumnIndexOrThrow(_cursor, "device_beep");
      final int _cursorIndexOfWitdh = CursorUtil.getColumnIndexOrThrow(_cursor, "device_printer_width");
      final int _cursorIndexOfChar = CursorUtil.getColumnIndexOrThrow(_cursor, "device_printer_char");
      final int _cursorIndexOfBaudRate = CursorUtil.getColumnIndexOrThrow(_cursor, "device_baud_rate");
      final int _cursorIndexOfComPort = CursorUtil.getColumnIndexOrThrow(_cursor, "device_com_port");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
      final int _cursorIndexOfSecondaryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_secondary_address");
      final int _cursorIndexOfUpsideDown = CursorUtil.getColumnIndexOrThrow(_cursor, "device_upside_down");
      final Device _result;
      // moveToFirst is false when no device has this index, which gives the null result below.
      if(_cursor.moveToFirst()) {
        _result = new Device();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpIndex;
        // A NULL in an integer column becomes a null field rather than 0, here and for every
        // column below.
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _result.setIndex(_tmpIndex);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpConnectionType;
        if (_cursor.isNull(_cursorIndexOfConnectionType)) {
          _tmpConnectionType = null;
        } else {
          _tmpConnectionType = _cursor.getInt(_cursorIndexOfConnectionType);
        }
        _result.setConnectionType(_tmpConnectionType);
        final Integer _tmpPort;
        if (_cursor.isNull(_cursorIndexOfPort)) {
          _tmpPort = null;
        } else {
          _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        }
        _result.setPort(_tmpPort);
        final Integer _tmpBeep;
        if (_cursor.isNull(_cursorIndexOfBeep)) {
          _tmpBeep = null;
        } else {
          _tmpBeep = _cursor.getInt(_cursorIndexOfBeep);
        }
        _result.setBeep(_tmpBeep);
        final Integer _tmpWitdh;
        if (_cursor.isNull(_cursorIndexOfWitdh)) {
          _tmpWitdh = null;
        } else {
          // The printer width is read as an int into the Witdh field.
          _tmpWitdh = _cursor.getInt(_cursorIndexOfWitdh);
        }
        _result.setWitdh(_tmpWitdh);
        final Integer _tmpChar;
        if (_cursor.isNull(_cursorIndexOfChar)) {
          _tmpChar = null;
        } else {
          _tmpChar = _cursor.getInt(_cursorIndexOfChar);
        }
        _result.setChar(_tmpChar);
        final Integer _tmpBaudRate;
        if (_cursor.isNull(_cursorIndexOfBaudRate)) {
          _tmpBaudRate = null;
        } else {
          // The baud rate is read as an int and stored as it is, with no range check.
          _tmpBaudRate = _cursor.getInt(_cursorIndexOfBaudRate);
        }
        _result.setBaudRate(_tmpBaudRate);
        final Integer _tmpComPort;
        if (_cursor.isNull(_cursorIndexOfComPort)) {
          _tmpComPort = null;
        } else {
          // The COM port is read as an int, like the other numeric settings.
          _tmpComPort = _cursor.getInt(_cursorIndexOfComPort);
        }
        _result.setComPort(_tmpComPort);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.setAddress(_tmpAddress);
        final String _tmpSecondaryAddress;
        if (_cursor.isNull(_cursorIndexOfSecondaryAddress)) {
          _tmpSecondaryAddress = null;
        } else {
          // The secondary address stays null when the column is NULL, which is distinct from an
          // empty string.
          _tmpSecondaryAddress = _cursor.getString(_cursorIndexOfSecondaryAddress);
        }
        _result.setSecondaryAddress(_tmpSecondaryAddress);
        final Integer _tmpUpsideDown;
        if (_cursor.isNull(_cursorIndexOfUpsideDown)) {
          _tmpUpsideDown = null;
        } else {
          _tmpUpsideDown = _cursor.getInt(_cursorIndexOfUpsideDown);
        }
        _result.setUpsideDown(_tmpUpsideDown);
      } else {
        // When no row has this index, the caller gets null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Device getById(final long id) {
    // Same mapping as getByIndex but matching on _id; when no row matches, the result is null.
    final String _sql = "SELECT * FROM device WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long, matching the Long key in the entity.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup, mapping and cleanup match getByIndex line for line; only the WHERE clause
      // and its argument differ.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "device_index");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enabled");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_connection_type");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "device_port");
      final int _cursorIndexOfBeep = CursorUtil.getColumnIndexOrThrow(_cursor, "device_beep");
      final int _cursorIndexOfWitdh = CursorUtil.getColumnIndexOrThrow(_cursor, "device_printer_width");
      final int _cursorIndexOfChar = CursorUtil.getColumnIndexOrThrow(_cursor, "device_printer_char");
      final int _cursorIndexOfBaudRate = CursorUtil.getColumnIndexOrThrow(_cursor, "device_baud_rate");
      final int _cursorIndexOfComPort = CursorUtil.getColumnIndexOrThrow(_cursor, "device_com_port");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
      final int _cursorIndexOfSecondaryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_secondary_address");
      final int _cursorIndexOfUpsideDown = CursorUtil.getColumnIndexOrThrow(_cursor, "device_upside_down");
      final Device _result;
      // The row is mapped field by field in the same order as getByIndex, so any change to Device
      // needs the same change in every read method here.
      if(_cursor.moveToFirst()) {
        _result = new Device();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _result.setIndex(_tmpIndex);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpConnectionType;
        if (_cursor.isNull(_cursorIndexOfConnectionType)) {
          _tmpConnectionType = null;
        } else {
          _tmpConnectionType = _cursor.getInt(_cursorIndexOfConnectionType);
        }
        _result.setConnectionType(_tmpConnectionType);
        final Integer _tmpPort;
        if (_cursor.isNull(_cursorIndexOfPort)) {
          _tmpPort = null;
        } else {
          _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        }
        _result.setPort(_tmpPort);
        final Integer _tmpBeep;
        if (_cursor.isNull(_cursorIndexOfBeep)) {
          _tmpBeep = null;
        } else {
          _tmpBeep = _cursor.getInt(_cursorIndexOfBeep);
        }
        _result.setBeep(_tmpBeep);
        final Integer _tmpWitdh;
        if (_cursor.isNull(_cursorIndexOfWitdh)) {
          _tmpWitdh = null;
        } else {
          _tmpWitdh = _cursor.getInt(_cursorIndexOfWitdh);
        }
        _result.setWitdh(_tmpWitdh);
        final Integer _tmpChar;
        if (_cursor.isNull(_cursorIndexOfChar)) {
          _tmpChar = null;
        } else {
          _tmpChar = _cursor.getInt(_cursorIndexOfChar);
        }
        _result.setChar(_tmpChar);
        final Integer _tmpBaudRate;
        if (_cursor.isNull(_cursorIndexOfBaudRate)) {
          _tmpBaudRate = null;
        } else {
          _tmpBaudRate = _cursor.getInt(_cursorIndexOfBaudRate);
        }
        _result.setBaudRate(_tmpBaudRate);
        final Integer _tmpComPort;
        if (_cursor.isNull(_cursorIndexOfComPort)) {
          _tmpComPort = null;
        } else {
          _tmpComPort = _cursor.getInt(_cursorIndexOfComPort);
        }
        _result.setComPort(_tmpComPort);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.setAddress(_tmpAddress);
        final String _tmpSecondaryAddress;
        if (_cursor.isNull(_cursorIndexOfSecondaryAddress)) {
          _tmpSecondaryAddress = null;
        } else {
          _tmpSecondaryAddress = _cursor.getString(_cursorIndexOfSecondaryAddress);
        }
        _result.setSecondaryAddress(_tmpSecondaryAddress);
        final Integer _tmpUpsideDown;
        if (_cursor.isNull(_cursorIndexOfUpsideDown)) {
          _tmpUpsideDown = null;
        } else {
          _tmpUpsideDown = _cursor.getInt(_cursorIndexOfUpsideDown);
        }
        _result.setUpsideDown(_tmpUpsideDown);
      } else {
        // A missing _id yields null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both steps run even if
      // the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Device getByName(final String name) {
    // If several devices share a name, only the first returned row is mapped.
    final String _sql = "SELECT * FROM device WHERE device_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and device_name = NULL is never true. A null name therefore always
    // returns null, even if some device has no name.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The guard runs after binding but before the query touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "device_index");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enabled");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_connection_type");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "device_port");
      final int _cursorIndexOfBeep = CursorUtil.getColumnIndexOrThrow(_cursor, "device_beep");
      final int _cursorIndexOfWitdh = CursorUtil.getColumnIndexOrThrow(_cursor, "device_printer_width");
      final int _cursorIndexOfChar = CursorUtil.getColumnIndexOrThrow(_cursor, "device_printer_char");
      final int _cursorIndexOfBaudRate = CursorUtil.getColumnIndexOrThrow(_cursor, "device_baud_rate");
      final int _cursorIndexOfComPort = CursorUtil.getColumnIndexOrThrow(_cursor, "device_com_port");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
      final int _cursorIndexOfSecondaryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_secondary_address");
      final int _cursorIndexOfUpsideDown = CursorUtil.getColumnIndexOrThrow(_cursor, "device_upside_down");
      final Device _result;
      // moveToFirst is false when no device carries this name.
      if(_cursor.moveToFirst()) {
        _result = new Device();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _result.setIndex(_tmpIndex);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Integer _tmpConnectionType;
        if (_cursor.isNull(_cursorIndexOfConnectionType)) {
          _tmpConnectionType = null;
        } else {
          _tmpConnectionType = _cursor.getInt(_cursorIndexOfConnectionType);
        }
        _result.setConnectionType(_tmpConnectionType);
        final Integer _tmpPort;
        if (_cursor.isNull(_cursorIndexOfPort)) {
          _tmpPort = null;
        } else {
          _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        }
        _result.setPort(_tmpPort);
        final Integer _tmpBeep;
        if (_cursor.isNull(_cursorIndexOfBeep)) {
          _tmpBeep = null;
        } else {
          _tmpBeep = _cursor.getInt(_cursorIndexOfBeep);
        }
        _result.setBeep(_tmpBeep);
        final Integer _tmpWitdh;
        if (_cursor.isNull(_cursorIndexOfWitdh)) {
          _tmpWitdh = null;
        } else {
          _tmpWitdh = _cursor.getInt(_cursorIndexOfWitdh);
        }
        _result.setWitdh(_tmpWitdh);
        final Integer _tmpChar;
        if (_cursor.isNull(_cursorIndexOfChar)) {
          _tmpChar = null;
        } else {
          _tmpChar = _cursor.getInt(_cursorIndexOfChar);
        }
        _result.setChar(_tmpChar);
        final Integer _tmpBaudRate;
        if (_cursor.isNull(_cursorIndexOfBaudRate)) {
          _tmpBaudRate = null;
        } else {
          _tmpBaudRate = _cursor.getInt(_cursorIndexOfBaudRate);
        }
        _result.setBaudRate(_tmpBaudRate);
        final Integer _tmpComPort;
        if (_cursor.isNull(_cursorIndexOfComPort)) {
          _tmpComPort = null;
        } else {
          _tmpComPort = _cursor.getInt(_cursorIndexOfComPort);
        }
        _result.setComPort(_tmpComPort);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          // The matched name is read back from the row rather than copied from the argument.
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.setAddress(_tmpAddress);
        final String _tmpSecondaryAddress;
        if (_cursor.isNull(_cursorIndexOfSecondaryAddress)) {
          _tmpSecondaryAddress = null;
        } else {
          _tmpSecondaryAddress = _cursor.getString(_cursorIndexOfSecondaryAddress);
        }
        _result.setSecondaryAddress(_tmpSecondaryAddress);
        final Integer _tmpUpsideDown;
        if (_cursor.isNull(_cursorIndexOfUpsideDown)) {
          _tmpUpsideDown = null;
        } else {
          _tmpUpsideDown = _cursor.getInt(_cursorIndexOfUpsideDown);
        }
        _result.setUpsideDown(_tmpUpsideDown);
      } else {
        // When no device has this name, or the name is null, the result is null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAllNotIn(final List<Long> idDevices) {
    __db.assertNotSuspendingTransaction();
    // Builds DELETE ... NOT IN with one placeholder per id at call time. For example, ids [1, 4]
    // give NOT IN (?,?), which keeps devices 1 and 4 and deletes every other row.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM device WHERE _id NOT IN (");
    // An empty list gives NOT IN (), which SQLite treats as true for every row, so all devices are
    // deleted.
    final int _inputSize = idDevices.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The built SQL is compiled on each call, because the placeholder count varies with the list.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : idDevices) {
      // A null id binds NULL, and a NOT IN list that holds NULL is never true, so one null element
      // stops every deletion.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Placeholders are 1-based, and the index advances after each bind to stay in line with the
      // list order.
      _argIndex ++;
    }
    // The statement is compiled outside the transaction and executed inside it, so a failed delete
    // is rolled back.
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so callers cannot tell how many devices were
      // removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Device> getAllOrderByIndex() {
    // SQLite sorts NULL before any number in ascending order, so devices without an index come
    // first. Devices with the same index have no guaranteed order among themselves.
    final String _sql = "SELECT * FROM device ORDER BY device_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, outside the loop, rather than for every row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "device_index");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enabled");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_connection_type");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "device_port");
      final int _cursorIndexOfBeep = CursorUtil.getColumnIndexOrThrow(_cursor, "device_beep");
      final int _cursorIndexOfWitdh = CursorUtil.getColumnIndexOrThrow(_cursor, "device_printer_width");
      final int _cursorIndexOfChar = CursorUtil.getColumnIndexOrThrow(_cursor, "device_printer_char");
      final int _cursorIndexOfBaudRate = CursorUtil.getColumnIndexOrThrow(_cursor, "device_baud_rate");
      final int _cursorIndexOfComPort = CursorUtil.getColumnIndexOrThrow(_cursor, "device_com_port");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
      final int _cursorIndexOfSecondaryAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_secondary_address");
      final int _cursorIndexOfUpsideDown = CursorUtil.getColumnIndexOrThrow(_cursor, "device_upside_down");
      // The list is presized from the row count. An empty table yields an empty list, never null.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      // The cursor starts before the first row, so this moveToNext loop visits every row exactly
      // once.
      while(_cursor.moveToNext()) {
        final Device _item;
        _item = new Device();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          // The index that drives the ordering is read as an Integer, so a NULL index stays null
          // in the entity.
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _item.setIndex(_tmpIndex);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Integer _tmpConnectionType;
        if (_cursor.isNull(_cursorIndexOfConnectionType)) {
          _tmpConnectionType = null;
        } else {
          _tmpConnectionType = _cursor.getInt(_cursorIndexOfConnectionType);
        }
        _item.setConnectionType(_tmpConnectionType);
        final Integer _tmpPort;
        if (_cursor.isNull(_cursorIndexOfPort)) {
          _tmpPort = null;
        } else {
          _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        }
        _item.setPort(_tmpPort);
        final Integer _tmpBeep;
        if (_cursor.isNull(_cursorIndexOfBeep)) {
          _tmpBeep = null;
        } else {
          _tmpBeep = _cursor.getInt(_cursorIndexOfBeep);
        }
        _item.setBeep(_tmpBeep);
        final Integer _tmpWitdh;
        if (_cursor.isNull(_cursorIndexOfWitdh)) {
          _tmpWitdh = null;
        } else {
          // As in the single-row reads, the width goes into the Witdh setter.
          _tmpWitdh = _cursor.getInt(_cursorIndexOfWitdh);
        }
        _item.setWitdh(_tmpWitdh);
        final Integer _tmpChar;
        if (_cursor.isNull(_cursorIndexOfChar)) {
          _tmpChar = null;
        } else {
          _tmpChar = _cursor.getInt(_cursorIndexOfChar);
        }
        _item.setChar(_tmpChar);
        final Integer _tmpBaudRate;
        if (_cursor.isNull(_cursorIndexOfBaudRate)) {
          _tmpBaudRate = null;
        } else {
          _tmpBaudRate = _cursor.getInt(_cursorIndexOfBaudRate);
        }
        _item.setBaudRate(_tmpBaudRate);
        final Integer _tmpComPort;
        if (_cursor.isNull(_cursorIndexOfComPort)) {
          _tmpComPort = null;
        } else {
          _tmpComPort = _cursor.getInt(_cursorIndexOfComPort);
        }
        _item.setComPort(_tmpComPort);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.setAddress(_tmpAddress);
        final String _tmpSecondaryAddress;
        if (_cursor.isNull(_cursorIndexOfSecondaryAddress)) {
          _tmpSecondaryAddress = null;
        } else {
          _tmpSecondaryAddress = _cursor.getString(_cursorIndexOfSecondaryAddress);
        }
        _item.setSecondaryAddress(_tmpSecondaryAddress);
        final Integer _tmpUpsideDown;
        if (_cursor.isNull(_cursorIndexOfUpsideDown)) {
          _tmpUpsideDown = null;
        } else {
          _tmpUpsideDown = _cursor.getInt(_cursorIndexOfUpsideDown);
        }
        _item.setUpsideDown(_tmpUpsideDown);
        // Each Device is fully populated before it is added, so the list never holds a half-mapped
        // entry.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllDevicesNames() {
    // Only device_name is selected, so the value always sits at cursor column 0 and needs no
    // lookup by name.
    final String _sql = "SELECT device_name FROM device";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count; an empty table gives an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL name is kept as a null entry and duplicate names are kept too, so the list has
        // exactly one entry per row.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      // Names come back in the order SQLite returns the rows, not sorted by device_index.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converters are listed, because each field binds directly as a long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
