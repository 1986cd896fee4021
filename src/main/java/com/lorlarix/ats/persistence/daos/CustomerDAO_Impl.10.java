package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads customer records from the local database. The query for all active customers
 * maps each row onto a Customer object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerDAO_Impl implements CustomerDAO {
  // Room database this DAO reads from; every query in this class runs against it, and it must be
  // open when getAllActive is called.
  private final RoomDatabase __db;

  // Returns every customer row whose customer_active column equals 1, in the order the database
  // yields them, since the query has no ORDER BY. An empty table or no active rows gives an empty
  // list, never null. Rows with customer_active NULL or any value other than 1 are left out.
  @Override
  public List<Customer> getAllActive() {
    final String _sql = "SELECT * FROM customer WHERE customer_active = 1";
    // The statement is taken from Room's shared pool with zero bind arguments, because the filter
    // value is written into the SQL text. It must be handed back with release() once the cursor is
    // done, which the finally block does on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails fast if called from a suspending transaction's thread in a way Room forbids, before
    // any cursor is opened, so nothing needs closing if this throws.
    __db.assertNotSuspendingTransaction();
    // The false argument means no cancellation signal is attached; the null passes no
    // CancellationSignal, so the query cannot be interrupted once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // Everything from here on runs with an open cursor, so the try guarantees the cursor is closed
    // and the statement released even if a column lookup or a setter throws.
    try {
      // Column positions are resolved once by name before the loop, so the mapping does not depend
      // on the column order of SELECT *. If any of these columns is missing from the table,
      // getColumnIndexOrThrow throws and the method returns no partial list.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_active");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_first_name");
      final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_family_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_type");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
      final int _cursorIndexOfCodFisc = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_cod_fisc");
      final int _cursorIndexOfPIva = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_p_iva");
      final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_address_city");
      final int _cursorIndexOfDeliveryAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_delivery_address_city");
      final int _cursorIndexOfAddressProv = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_address_prov");
      final int _cursorIndexOfAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_address_street");
      final int _cursorIndexOfDeliveryAddressStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_delivery_address_street");
      final int _cursorIndexOfAddressZip = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_address_zip");
      final int _cursorIndexOfAddressCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_address_country");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_email");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
      final int _cursorIndexOfGybCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_gyb_code");
      final int _cursorIndexOfGybId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_gyb_id");
      final int _cursorIndexOfPec = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_pec");
      final int _cursorIndexOfDestinationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_destination_code");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_doc_type");
      final int _cursorIndexOfDocIdDocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_doc_id_documento");
      final int _cursorIndexOfDocDate = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_doc_date");
      final int _cursorIndexOfDocCodiceCommessaConvenzione = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_doc_codice_commessa_convenzione");
      final int _cursorIndexOfDocCodiceCig = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_doc_codice_cig");
      final int _cursorIndexOfDocCodiceCup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_doc_codice_cup");
      final int _cursorIndexOfAdditionalLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_additional_line1");
      final int _cursorIndexOfAdditionalLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_additional_line2");
      final int _cursorIndexOfAdditionalLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_additional_line3");
      final int _cursorIndexOfAdditionalLine4 = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_additional_line4");
      final int _cursorIndexOfAdditionalLine5 = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_additional_line5");
      final int _cursorIndexOfListino = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_listino");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_enabled");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_vat");
      final int _cursorIndexOfUnpaidLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_unpaid_limit");
      final int _cursorIndexOfSplitPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_split_payment");
      final int _cursorIndexOfSconto = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_sconto");
      final int _cursorIndexOfSottonatura = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_sottonatura");
      final int _cursorIndexOfAteco = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_ateco");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Pre-sizing to the row count avoids regrowing the list; getCount may make the cursor count
      // all rows up front, which is an extra pass on large tables.
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty result skips the loop entirely and
      // returns the empty list.
      while(_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        final Long _tmpId;
        // Each column is checked with isNull before reading, because the primitive getters would
        // turn a SQL NULL into 0 or 0.0. Reading into boxed types keeps NULL distinct from a
        // stored zero in the Customer object.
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
          // getInt truncates values that do not fit in 32 bits; remote_id is mapped as Integer, so
          // larger stored numbers would not round-trip.
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          // This column was filtered to 1 by the query, so for rows returned here it is always 1;
          // the null check is kept only to match the uniform per-column pattern.
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _item.setActive(_tmpActive);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirstName(_tmpFirstName);
        final String _tmpFamilyName;
        if (_cursor.isNull(_cursorIndexOfFamilyName)) {
          _tmpFamilyName = null;
        } else {
          _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
        }
        _item.setFamilyName(_tmpFamilyName);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpCodFisc;
        if (_cursor.isNull(_cursorIndexOfCodFisc)) {
          _tmpCodFisc = null;
        } else {
          _tmpCodFisc = _cursor.getString(_cursorIndexOfCodFisc);
        }
        _item.setCodFisc(_tmpCodFisc);
        final String _tmpPIva;
        if (_cursor.isNull(_cursorIndexOfPIva)) {
          _tmpPIva = null;
        } else {
          _tmpPIva = _cursor.getString(_cursorIndexOfPIva);
        }
        _item.setPIva(_tmpPIva);
        final String _tmpAddressCity;
        if (_cursor.isNull(_cursorIndexOfAddressCity)) {
          _tmpAddressCity = null;
        } else {
          _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        }
        _item.setAddressCity(_tmpAddressCity);
        final String _tmpDeliveryAddressCity;
        if (_cursor.isNull(_cursorIndexOfDeliveryAddressCity)) {
          _tmpDeliveryAddressCity = null;
        } else {
          _tmpDeliveryAddressCity = _cursor.getString(_cursorIndexOfDeliveryAddressCity);
        }
        _item.setDeliveryAddressCity(_tmpDeliveryAddressCity);
        final String _tmpAddressProv;
        if (_cursor.isNull(_cursorIndexOfAddressProv)) {
          _tmpAddressProv = null;
        } else {
          _tmpAddressProv = _cursor.getString(_cursorIndexOfAddressProv);
        }
        _item.setAddressProv(_tmpAddressProv);
        final String _tmpAddressStreet;
        if (_cursor.isNull(_cursorIndexOfAddressStreet)) {
          _tmpAddressStreet = null;
        } else {
          _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
        }
        _item.setAddressStreet(_tmpAddressStreet);
        final String _tmpDeliveryAddressStreet;
        if (_cursor.isNull(_cursorIndexOfDeliveryAddressStreet)) {
          _tmpDeliveryAddressStreet = null;
        } else {
          _tmpDeliveryAddressStreet = _cursor.getString(_cursorIndexOfDeliveryAddressStreet);
        }
        _item.setDeliveryAddressStreet(_tmpDeliveryAddressStreet);
        final String _tmpAddressZip;
        if (_cursor.isNull(_cursorIndexOfAddressZip)) {
          _tmpAddressZip = null;
        } else {
          _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
        }
        _item.setAddressZip(_tmpAddressZip);
        final String _tmpAddressCountry;
        if (_cursor.isNull(_cursorIndexOfAddressCountry)) {
          _tmpAddressCountry = null;
        } else {
          _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
        }
        _item.setAddressCountry(_tmpAddressCountry);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final String _tmpGybCode;
        if (_cursor.isNull(_cursorIndexOfGybCode)) {
          _tmpGybCode = null;
        } else {
          _tmpGybCode = _cursor.getString(_cursorIndexOfGybCode);
        }
        _item.setGybCode(_tmpGybCode);
        final Integer _tmpGybId;
        if (_cursor.isNull(_cursorIndexOfGybId)) {
          _tmpGybId = null;
        } else {
          _tmpGybId = _cursor.getInt(_cursorIndexOfGybId);
        }
        _item.setGybId(_tmpGybId);
        final String _tmpPec;
        if (_cursor.isNull(_cursorIndexOfPec)) {
          _tmpPec = null;
        } else {
          _tmpPec = _cursor.getString(_cursorIndexOfPec);
        }
        _item.setPec(_tmpPec);
        final String _tmpDestinationCode;
        if (_cursor.isNull(_cursorIndexOfDestinationCode)) {
          _tmpDestinationCode = null;
        } else {
          _tmpDestinationCode = _cursor.getString(_cursorIndexOfDestinationCode);
        }
        _item.setDestinationCode(_tmpDestinationCode);
        final Integer _tmpDocType;
        if (_cursor.isNull(_cursorIndexOfDocType)) {
          _tmpDocType = null;
        } else {
          _tmpDocType = _cursor.getInt(_cursorIndexOfDocType);
        }
        _item.setDocType(_tmpDocType);
        final String _tmpDocIdDocumento;
        if (_cursor.isNull(_cursorIndexOfDocIdDocumento)) {
          _tmpDocIdDocumento = null;
        } else {
          _tmpDocIdDocumento = _cursor.getString(_cursorIndexOfDocIdDocumento);
        }
        _item.setDocIdDocumento(_tmpDocIdDocumento);
        final String _tmpDocDate;
        if (_cursor.isNull(_cursorIndexOfDocDate)) {
          _tmpDocDate = null;
        } else {
          // The document date is kept as the raw stored string with no parsing, so its format is
          // whatever was written to the table.
          _tmpDocDate = _cursor.getString(_cursorIndexOfDocDate);
        }
        _item.setDocDate(_tmpDocDate);
        final String _tmpDocCodiceCommessaConvenzione;
        if (_cursor.isNull(_cursorIndexOfDocCodiceCommessaConvenzione)) {
          _tmpDocCodiceCommessaConvenzione = null;
        } else {
          _tmpDocCodiceCommessaConvenzione = _cursor.getString(_cursorIndexOfDocCodiceCommessaConvenzione);
        }
        _item.setDocCodiceCommessaConvenzione(_tmpDocCodiceCommessaConvenzione);
        final String _tmpDocCodiceCig;
        if (_cursor.isNull(_cursorIndexOfDocCodiceCig)) {
          _tmpDocCodiceCig = null;
        } else {
          _tmpDocCodiceCig = _cursor.getString(_cursorIndexOfDocCodiceCig);
        }
        _item.setDocCodiceCig(_tmpDocCodiceCig);
        final String _tmpDocCodiceCup;
        if (_cursor.isNull(_cursorIndexOfDocCodiceCup)) {
          _tmpDocCodiceCup = null;
        } else {
          _tmpDocCodiceCup = _cursor.getString(_cursorIndexOfDocCodiceCup);
        }
        _item.setDocCodiceCup(_tmpDocCodiceCup);
        final String _tmpAdditionalLine1;
        if (_cursor.isNull(_cursorIndexOfAdditionalLine1)) {
          _tmpAdditionalLine1 = null;
        } else {
          _tmpAdditionalLine1 = _cursor.getString(_cursorIndexOfAdditionalLine1);
        }
        _item.setAdditionalLine1(_tmpAdditionalLine1);
        final String _tmpAdditionalLine2;
        if (_cursor.isNull(_cursorIndexOfAdditionalLine2)) {
          _tmpAdditionalLine2 = null;
        } else {
          _tmpAdditionalLine2 = _cursor.getString(_cursorIndexOfAdditionalLine2);
        }
        _item.setAdditionalLine2(_tmpAdditionalLine2);
        final String _tmpAdditionalLine3;
        if (_cursor.isNull(_cursorIndexOfAdditionalLine3)) {
          _tmpAdditionalLine3 = null;
        } else {
          _tmpAdditionalLine3 = _cursor.getString(_cursorIndexOfAdditionalLine3);
        }
        _item.setAdditionalLine3(_tmpAdditionalLine3);
        final String _tmpAdditionalLine4;
        if (_cursor.isNull(_cursorIndexOfAdditionalLine4)) {
          _tmpAdditionalLine4 = null;
        } else {
          _tmpAdditionalLine4 = _cursor.getString(_cursorIndexOfAdditionalLine4);
        }
        _item.setAdditionalLine4(_tmpAdditionalLine4);
        final String _tmpAdditionalLine5;
        if (_cursor.isNull(_cursorIndexOfAdditionalLine5)) {
          _tmpAdditionalLine5 = null;
        } else {
          _tmpAdditionalLine5 = _cursor.getString(_cursorIndexOfAdditionalLine5);
        }
        _item.setAdditionalLine5(_tmpAdditionalLine5);
        final Integer _tmpListino;
        if (_cursor.isNull(_cursorIndexOfListino)) {
          _tmpListino = null;
        } else {
          // Listino, enabled and vat are integers read as they are stored; a text value in these
          // columns would be coerced by SQLite's conversion rules rather than rejected.
          _tmpListino = _cursor.getInt(_cursorIndexOfListino);
        }
        _item.setListino(_tmpListino);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _item.setEnabled(_tmpEnabled);
        final Integer _tmpVat;
        if (_cursor.isNull(_cursorIndexOfVat)) {
          _tmpVat = null;
        } else {
          _tmpVat = _cursor.getInt(_cursorIndexOfVat);
        }
        _item.setVat(_tmpVat);
        final Double _tmpUnpaidLimit;
        if (_cursor.isNull(_cursorIndexOfUnpaidLimit)) {
          _tmpUnpaidLimit = null;
        } else {
          // Monetary and percentage style fields such as the unpaid limit and sconto are read as
          // double, so values like 0.1 come back as the nearest binary fraction, not an exact
          // decimal.
          _tmpUnpaidLimit = _cursor.getDouble(_cursorIndexOfUnpaidLimit);
        }
        _item.setUnpaidLimit(_tmpUnpaidLimit);
        final Integer _tmpSplitPayment;
        if (_cursor.isNull(_cursorIndexOfSplitPayment)) {
          _tmpSplitPayment = null;
        } else {
          _tmpSplitPayment = _cursor.getInt(_cursorIndexOfSplitPayment);
        }
        _item.setSplitPayment(_tmpSplitPayment);
        final Double _tmpSconto;
        if (_cursor.isNull(_cursorIndexOfSconto)) {
          _tmpSconto = null;
        } else {
          _tmpSconto = _cursor.getDouble(_cursorIndexOfSconto);
        }
        _item.setSconto(_tmpSconto);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          // Sottonatura is read as text while ateco below is read as an integer; a leading zero in
          // an ateco value stored as a number is not preserved.
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          // updated_at is returned as the stored string with no conversion to a date type.
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        // Each Customer is a new object built from one row; no instance is shared between rows.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor first frees its window; the pooled statement is released after, so it
      // can be reused by later queries.
      _cursor.close();
      _statement.release();
    }
  }
}
