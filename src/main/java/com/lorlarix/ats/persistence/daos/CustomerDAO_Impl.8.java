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
 * Room-backed implementation of CustomerDAO that maps rows of the customer table to Customer
 * objects by column name.
 */
public final class CustomerDAO_Impl implements CustomerDAO {
  /**
   * Every query in this class runs against this database, and all cursors and statements are
   * obtained through it.
   */
  private final RoomDatabase __db;

  /**
   * Reads up to 200 customers that have no remote id yet, mapping each database row to a Customer.
   */
  @Override
  public List<Customer> getAllWithoutRemoteId() {
    // There is no ORDER BY, so which 200 rows come back when more exist is up to SQLite. A caller
    // that works in batches only moves on to new rows after it sets remote_id on the ones it
    // already handled. Otherwise the same rows can come back again.
    final String _sql = "SELECT * FROM customer WHERE remote_id IS NULL LIMIT 200";
    // The statement comes from a shared pool and takes zero bind arguments because the SQL has no
    // placeholders. It must be handed back with release() once the cursor is done, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This blocking read must not run inside a suspending transaction, and Room throws here
    // instead of letting the call deadlock or run on the wrong connection. Calling it from a
    // coroutine transaction needs a suspending query instead.
    __db.assertNotSuspendingTransaction();
    // The false flag returns the live cursor without copying it into memory first. The null means
    // the query cannot be cancelled. The cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop, and then reused for every row. If a
      // column is renamed or dropped from the table, the lookup throws IllegalArgumentException
      // here, before any row is read.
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
      // The initial capacity is the row count, which the LIMIT keeps at 200 or fewer. When no row
      // matches, the method returns an empty list, never null.
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        final Long _tmpId;
        // getLong returns 0 for a SQL NULL, so the explicit isNull check keeps a missing value as
        // null instead of turning it into 0. Every field below follows the same rule, so a boxed
        // field on Customer is null exactly when its column is NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpRemoteId;
        // The WHERE clause only selects rows whose remote_id IS NULL, so this branch always yields
        // null for the rows this query returns.
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          // Reading through getInt means any value outside the int range would be narrowed.
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _item.setRemoteId(_tmpRemoteId);
        // customer_active is read as a nullable Integer and not a boolean, so null, 0 and other
        // values reach the setter unchanged.
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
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
        // The document type is kept as the raw integer, and no mapping to named values happens
        // here.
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
        // The document date stays as stored text and is not parsed, so its format is whatever was
        // written to the column.
        final String _tmpDocDate;
        if (_cursor.isNull(_cursorIndexOfDocDate)) {
          _tmpDocDate = null;
        } else {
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
          _tmpListino = _cursor.getInt(_cursorIndexOfListino);
        }
        _item.setListino(_tmpListino);
        // customer_enabled is read the same way as customer_active: the raw integer or null, with
        // no conversion to a boolean.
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
        // Monetary and percentage columns are read as Double. A NULL stays null instead of
        // becoming 0.0, so callers can tell "no limit set" apart from a limit of zero.
        final Double _tmpUnpaidLimit;
        if (_cursor.isNull(_cursorIndexOfUnpaidLimit)) {
          _tmpUnpaidLimit = null;
        } else {
          _tmpUnpaidLimit = _cursor.getDouble(_cursorIndexOfUnpaidLimit);
        }
        _item.setUnpaidLimit(_tmpUnpaidLimit);
        // The split-payment flag is carried as an integer, with the same null handling as the
        // other flags.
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
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _item.setSottonatura(_tmpSottonatura);
        // customer_ateco is read as an integer, so any leading zeros stored as text in the column
        // would not survive the read.
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _item.setAteco(_tmpAteco);
        // updated_at is copied as text, so comparing or ordering by it depends on the stored
        // string format.
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        // Rows are appended in cursor order, so the list order matches the row order SQLite
        // produced for this unordered query.
        _result.add(_item);
      }
      // The list is returned before the finally block runs. The Customer objects hold only copied
      // values, so they stay usable after the cursor is closed.
      return _result;
    } finally {
      // Close the cursor first, then return the statement to the pool. Both run even when a column
      // lookup or conversion throws, so a failed read leaks neither the cursor nor the pooled
      // statement.
      _cursor.close();
      _statement.release();
    }
  }
}
