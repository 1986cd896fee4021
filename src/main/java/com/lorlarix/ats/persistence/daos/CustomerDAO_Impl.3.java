package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Customer;

/**
 * Room DAO for the customer table: each query builds its statement, reads the cursor by column
 * name and releases both before returning.
 */
public final class CustomerDAO_Impl implements CustomerDAO {
  private final RoomDatabase __db;

  @Override
  public Customer getByCode(final String code) {
    // LIMIT 1 means that if several rows share a code, one of them is returned and which one is
    // not fixed by any ORDER BY; callers that need a unique match depend on the data keeping codes
    // distinct.
    final String _sql = "SELECT * FROM customer WHERE customer_code = ? LIMIT 1";
    // The pooled statement is sized for exactly one bind argument; adding a placeholder to the SQL
    // means raising this count and binding the new index too.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code is bound as SQL NULL, and "customer_code = NULL" is never true in SQLite, so a
    // null argument always yields no row and the method returns null rather than throwing.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any transaction that can suspend; the check above throws first if the
    // calling thread holds a coroutine-bound transaction, because a blocking read there could
    // deadlock.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is looked up by name before the first row is read, so a renamed or
      // dropped column fails here with an exception even when no row matches, not only when one is
      // mapped.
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
      // The timestamp is read back as text, so its format is whatever was stored; nothing here
      // parses or checks it.
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final Customer _result;
      // Only the first row is mapped; an empty result leaves the result null, which is the "not
      // found" signal for callers.
      if (_cursor.moveToFirst()) {
        _result = new Customer();
        // Each column is checked for SQL NULL before reading because getLong, getInt and getDouble
        // return 0 for NULL; without the check a missing value would reach the entity as 0 instead
        // of null.
        final Long _tmpId;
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
          // getInt narrows the stored integer to 32 bits, so a value outside the int range stored
          // in this column would come back truncated.
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          // The flag columns mapped as Integer keep three states (null, 0, other) because NULL is
          // kept apart from 0 by the check above.
          _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmpActive);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        _result.setFirstName(_tmpFirstName);
        final String _tmpFamilyName;
        if (_cursor.isNull(_cursorIndexOfFamilyName)) {
          _tmpFamilyName = null;
        } else {
          _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
        }
        _result.setFamilyName(_tmpFamilyName);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _result.setCode(_tmpCode);
        final String _tmpCodFisc;
        if (_cursor.isNull(_cursorIndexOfCodFisc)) {
          _tmpCodFisc = null;
        } else {
          _tmpCodFisc = _cursor.getString(_cursorIndexOfCodFisc);
        }
        _result.setCodFisc(_tmpCodFisc);
        final String _tmpPIva;
        if (_cursor.isNull(_cursorIndexOfPIva)) {
          _tmpPIva = null;
        } else {
          _tmpPIva = _cursor.getString(_cursorIndexOfPIva);
        }
        _result.setPIva(_tmpPIva);
        final String _tmpAddressCity;
        if (_cursor.isNull(_cursorIndexOfAddressCity)) {
          _tmpAddressCity = null;
        } else {
          _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
        }
        _result.setAddressCity(_tmpAddressCity);
        final String _tmpDeliveryAddressCity;
        if (_cursor.isNull(_cursorIndexOfDeliveryAddressCity)) {
          _tmpDeliveryAddressCity = null;
        } else {
          _tmpDeliveryAddressCity = _cursor.getString(_cursorIndexOfDeliveryAddressCity);
        }
        _result.setDeliveryAddressCity(_tmpDeliveryAddressCity);
        final String _tmpAddressProv;
        if (_cursor.isNull(_cursorIndexOfAddressProv)) {
          _tmpAddressProv = null;
        } else {
          _tmpAddressProv = _cursor.getString(_cursorIndexOfAddressProv);
        }
        _result.setAddressProv(_tmpAddressProv);
        final String _tmpAddressStreet;
        if (_cursor.isNull(_cursorIndexOfAddressStreet)) {
          _tmpAddressStreet = null;
        } else {
          _tmpAddressStreet = _cursor.getString(_cursorIndexOfAddressStreet);
        }
        _result.setAddressStreet(_tmpAddressStreet);
        final String _tmpDeliveryAddressStreet;
        if (_cursor.isNull(_cursorIndexOfDeliveryAddressStreet)) {
          _tmpDeliveryAddressStreet = null;
        } else {
          _tmpDeliveryAddressStreet = _cursor.getString(_cursorIndexOfDeliveryAddressStreet);
        }
        _result.setDeliveryAddressStreet(_tmpDeliveryAddressStreet);
        final String _tmpAddressZip;
        if (_cursor.isNull(_cursorIndexOfAddressZip)) {
          _tmpAddressZip = null;
        } else {
          _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
        }
        _result.setAddressZip(_tmpAddressZip);
        final String _tmpAddressCountry;
        if (_cursor.isNull(_cursorIndexOfAddressCountry)) {
          _tmpAddressCountry = null;
        } else {
          _tmpAddressCountry = _cursor.getString(_cursorIndexOfAddressCountry);
        }
        _result.setAddressCountry(_tmpAddressCountry);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _result.setPhone(_tmpPhone);
        final String _tmpGybCode;
        if (_cursor.isNull(_cursorIndexOfGybCode)) {
          _tmpGybCode = null;
        } else {
          _tmpGybCode = _cursor.getString(_cursorIndexOfGybCode);
        }
        _result.setGybCode(_tmpGybCode);
        final Integer _tmpGybId;
        if (_cursor.isNull(_cursorIndexOfGybId)) {
          _tmpGybId = null;
        } else {
          _tmpGybId = _cursor.getInt(_cursorIndexOfGybId);
        }
        _result.setGybId(_tmpGybId);
        final String _tmpPec;
        if (_cursor.isNull(_cursorIndexOfPec)) {
          _tmpPec = null;
        } else {
          _tmpPec = _cursor.getString(_cursorIndexOfPec);
        }
        _result.setPec(_tmpPec);
        final String _tmpDestinationCode;
        if (_cursor.isNull(_cursorIndexOfDestinationCode)) {
          _tmpDestinationCode = null;
        } else {
          _tmpDestinationCode = _cursor.getString(_cursorIndexOfDestinationCode);
        }
        _result.setDestinationCode(_tmpDestinationCode);
        final Integer _tmpDocType;
        if (_cursor.isNull(_cursorIndexOfDocType)) {
          _tmpDocType = null;
        } else {
          _tmpDocType = _cursor.getInt(_cursorIndexOfDocType);
        }
        _result.setDocType(_tmpDocType);
        final String _tmpDocIdDocumento;
        if (_cursor.isNull(_cursorIndexOfDocIdDocumento)) {
          _tmpDocIdDocumento = null;
        } else {
          _tmpDocIdDocumento = _cursor.getString(_cursorIndexOfDocIdDocumento);
        }
        _result.setDocIdDocumento(_tmpDocIdDocumento);
        final String _tmpDocDate;
        if (_cursor.isNull(_cursorIndexOfDocDate)) {
          _tmpDocDate = null;
        } else {
          _tmpDocDate = _cursor.getString(_cursorIndexOfDocDate);
        }
        _result.setDocDate(_tmpDocDate);
        final String _tmpDocCodiceCommessaConvenzione;
        if (_cursor.isNull(_cursorIndexOfDocCodiceCommessaConvenzione)) {
          _tmpDocCodiceCommessaConvenzione = null;
        } else {
          _tmpDocCodiceCommessaConvenzione = _cursor.getString(_cursorIndexOfDocCodiceCommessaConvenzione);
        }
        _result.setDocCodiceCommessaConvenzione(_tmpDocCodiceCommessaConvenzione);
        final String _tmpDocCodiceCig;
        if (_cursor.isNull(_cursorIndexOfDocCodiceCig)) {
          _tmpDocCodiceCig = null;
        } else {
          _tmpDocCodiceCig = _cursor.getString(_cursorIndexOfDocCodiceCig);
        }
        _result.setDocCodiceCig(_tmpDocCodiceCig);
        final String _tmpDocCodiceCup;
        if (_cursor.isNull(_cursorIndexOfDocCodiceCup)) {
          _tmpDocCodiceCup = null;
        } else {
          _tmpDocCodiceCup = _cursor.getString(_cursorIndexOfDocCodiceCup);
        }
        _result.setDocCodiceCup(_tmpDocCodiceCup);
        final String _tmpAdditionalLine1;
        if (_cursor.isNull(_cursorIndexOfAdditionalLine1)) {
          _tmpAdditionalLine1 = null;
        } else {
          _tmpAdditionalLine1 = _cursor.getString(_cursorIndexOfAdditionalLine1);
        }
        _result.setAdditionalLine1(_tmpAdditionalLine1);
        final String _tmpAdditionalLine2;
        if (_cursor.isNull(_cursorIndexOfAdditionalLine2)) {
          _tmpAdditionalLine2 = null;
        } else {
          _tmpAdditionalLine2 = _cursor.getString(_cursorIndexOfAdditionalLine2);
        }
        _result.setAdditionalLine2(_tmpAdditionalLine2);
        final String _tmpAdditionalLine3;
        if (_cursor.isNull(_cursorIndexOfAdditionalLine3)) {
          _tmpAdditionalLine3 = null;
        } else {
          _tmpAdditionalLine3 = _cursor.getString(_cursorIndexOfAdditionalLine3);
        }
        _result.setAdditionalLine3(_tmpAdditionalLine3);
        final String _tmpAdditionalLine4;
        if (_cursor.isNull(_cursorIndexOfAdditionalLine4)) {
          _tmpAdditionalLine4 = null;
        } else {
          _tmpAdditionalLine4 = _cursor.getString(_cursorIndexOfAdditionalLine4);
        }
        _result.setAdditionalLine4(_tmpAdditionalLine4);
        final String _tmpAdditionalLine5;
        if (_cursor.isNull(_cursorIndexOfAdditionalLine5)) {
          _tmpAdditionalLine5 = null;
        } else {
          _tmpAdditionalLine5 = _cursor.getString(_cursorIndexOfAdditionalLine5);
        }
        _result.setAdditionalLine5(_tmpAdditionalLine5);
        final Integer _tmpListino;
        if (_cursor.isNull(_cursorIndexOfListino)) {
          _tmpListino = null;
        } else {
          _tmpListino = _cursor.getInt(_cursorIndexOfListino);
        }
        _result.setListino(_tmpListino);
        final Integer _tmpEnabled;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmpEnabled = null;
        } else {
          _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        }
        _result.setEnabled(_tmpEnabled);
        final Integer _tmpVat;
        if (_cursor.isNull(_cursorIndexOfVat)) {
          _tmpVat = null;
        } else {
          _tmpVat = _cursor.getInt(_cursorIndexOfVat);
        }
        _result.setVat(_tmpVat);
        final Double _tmpUnpaidLimit;
        if (_cursor.isNull(_cursorIndexOfUnpaidLimit)) {
          _tmpUnpaidLimit = null;
        } else {
          // Unpaid limit and discount are read as doubles, so any decimal amounts stored in these
          // columns are subject to binary floating-point rounding once loaded.
          _tmpUnpaidLimit = _cursor.getDouble(_cursorIndexOfUnpaidLimit);
        }
        _result.setUnpaidLimit(_tmpUnpaidLimit);
        final Integer _tmpSplitPayment;
        if (_cursor.isNull(_cursorIndexOfSplitPayment)) {
          _tmpSplitPayment = null;
        } else {
          _tmpSplitPayment = _cursor.getInt(_cursorIndexOfSplitPayment);
        }
        _result.setSplitPayment(_tmpSplitPayment);
        final Double _tmpSconto;
        if (_cursor.isNull(_cursorIndexOfSconto)) {
          _tmpSconto = null;
        } else {
          _tmpSconto = _cursor.getDouble(_cursorIndexOfSconto);
        }
        _result.setSconto(_tmpSconto);
        final String _tmpSottonatura;
        if (_cursor.isNull(_cursorIndexOfSottonatura)) {
          _tmpSottonatura = null;
        } else {
          _tmpSottonatura = _cursor.getString(_cursorIndexOfSottonatura);
        }
        _result.setSottonatura(_tmpSottonatura);
        final Integer _tmpAteco;
        if (_cursor.isNull(_cursorIndexOfAteco)) {
          _tmpAteco = null;
        } else {
          _tmpAteco = _cursor.getInt(_cursorIndexOfAteco);
        }
        _result.setAteco(_tmpAteco);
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
      // The statement goes back to the shared pool once released; it must not be used again after
      // this line, and it is released after the cursor that was reading from it.
      _statement.release();
    }
  }

}
