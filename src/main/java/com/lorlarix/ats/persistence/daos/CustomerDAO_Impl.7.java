package com.lorlarix.ats.persistence.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlarix.ats.persistence.models.Customer;

/**
 * Implements CustomerDAO over Room: each query binds its arguments into a pooled RoomSQLiteQuery,
 * runs it on the calling thread and maps the cursor by hand, column by column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerDAO_Impl implements CustomerDAO {
  private final RoomDatabase __db;

  /**
   * Looks up a single customer by its VAT number, ignoring case, and reads every column of the
   * row into a Customer object. Returns null when no row matches.
   */
  @Override
  public Customer getByPartitaIVA(final String pIva) {
    // Both sides are passed through upper(), so "it01234567890" and "IT01234567890" match the same
    // row. SQLite's upper() only folds ASCII letters, so non-ASCII characters must match exactly.
    // Because the column is wrapped in a function, an ordinary index on customer_p_iva cannot
    // serve this lookup.
    final String _sql = "SELECT * FROM customer WHERE upper(customer_p_iva) = upper(?)";
    // The statement comes from Room's shared pool and is sized for exactly one bound argument. It
    // must be handed back with release() once the cursor is closed, which the finally block does
    // on every path, including when an exception is thrown.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. upper(NULL) is NULL, and NULL = NULL is not true in
    // SQL, so a null pIva never matches any row and the method returns null.
    if (pIva == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pIva);
    }
    // Room throws here if the call is made from inside a suspending transaction on this thread.
    // Blocking cursor work there could deadlock the transaction's dispatcher.
    __db.assertNotSuspendingTransaction();
    // The third argument, false, means the cursor is not copied into memory. The cursor stays
    // backed by the database until it is closed in the finally block. The final null means no
    // cancellation signal is passed, so the query cannot be aborted once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved by name before any row is read. If the table lacks any of
      // these columns, getColumnIndexOrThrow throws IllegalArgumentException, so a schema that
      // drifts from this list fails on every call, even when no row matches. Column order in the
      // table does not matter, only the names do.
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
      final Customer _result;
      // Only the first row is read. If several customers share the same VAT number under case
      // folding, which one is returned depends on SQLite's row order, not on anything this method
      // chooses.
      if (_cursor.moveToFirst()) {
        _result = new Customer();
        // From here on, each column follows the same rule. SQL NULL is checked with isNull first
        // and becomes Java null. Otherwise the value is read with the getter for its boxed type.
        // Skipping the check would turn a NULL into 0, 0.0 or, for strings, depend on getString,
        // so callers could not tell "unset" from zero.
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
          // getInt narrows the stored value to 32 bits. A remote id above Integer.MAX_VALUE stored
          // as a 64-bit integer would come back truncated, unlike _id, which is read with getLong.
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        _result.setRemoteId(_tmpRemoteId);
        final Integer _tmpActive;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmpActive = null;
        } else {
          // customer_active, along with customer_enabled, customer_split_payment and customer_vat
          // further down, is read as a raw Integer, not a Boolean. Callers must interpret the
          // value themselves, and null is distinct from 0.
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
        // customer_doc_date and updated_at are passed through as text exactly as stored. No
        // parsing or time zone conversion happens here.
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
        // customer_unpaid_limit and customer_sconto are read with getDouble, so a value stored as
        // text or integer is converted by SQLite's cursor rules. The value keeps binary floating
        // point precision, so 0.1 may come back as its nearest double.
        final Double _tmpUnpaidLimit;
        if (_cursor.isNull(_cursorIndexOfUnpaidLimit)) {
          _tmpUnpaidLimit = null;
        } else {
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
      _statement.release();
    }
  }
}
