package com.lorlarix.ats.persistence.daos;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlarix.ats.persistence.models.Customer;

/*
 * Room DAO implementation for the customer table. The constructor builds the
 * insert, delete and update adapters and keeps them in the fields below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerDAO_Impl implements CustomerDAO {
  // The database these adapters were built against. Each adapter compiles its statement against
  // this instance, so they must not be used with another database.
  private final RoomDatabase __db;

  // Writes one Customer row per call using the insert-or-replace statement below.
  private final EntityInsertionAdapter<Customer> __insertionAdapterOfCustomer;

  // Removes rows by primary key only.
  private final EntityDeletionOrUpdateAdapter<Customer> __deletionAdapterOfCustomer;

  // Rewrites every column of the row whose `_id` matches the Customer's id.
  private final EntityDeletionOrUpdateAdapter<Customer> __updateAdapterOfCustomer;

  // All three adapters are created once here and reused for every call, so their query strings and
  // bind code run for each entity they process.
  public CustomerDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomer = new EntityInsertionAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 43 placeholders are matched by position. Adding, removing or
        // reordering a column means changing this list and the bind indexes in bind() together, or
        // values land in the wrong columns. OR REPLACE means a row that conflicts on a unique or
        // primary key is removed and the new row is written in its place, so an insert can also
        // act as an overwrite.
        return "INSERT OR REPLACE INTO `customer` (`_id`,`remote_id`,`customer_active`,`customer_name`,`customer_first_name`,`customer_family_name`,`customer_type`,`customer_code`,`customer_cod_fisc`,`customer_p_iva`,`customer_address_city`,`customer_delivery_address_city`,`customer_address_prov`,`customer_address_street`,`customer_delivery_address_street`,`customer_address_zip`,`customer_address_country`,`customer_email`,`customer_phone`,`customer_gyb_code`,`customer_gyb_id`,`customer_pec`,`customer_destination_code`,`customer_doc_type`,`customer_doc_id_documento`,`customer_doc_date`,`customer_doc_codice_commessa_convenzione`,`customer_doc_codice_cig`,`customer_doc_codice_cup`,`customer_additional_line1`,`customer_additional_line2`,`customer_additional_line3`,`customer_additional_line4`,`customer_additional_line5`,`customer_listino`,`customer_enabled`,`customer_vat`,`customer_unpaid_limit`,`customer_split_payment`,`customer_sconto`,`customer_sottonatura`,`customer_ateco`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        // Every nullable getter is checked before binding. A null becomes SQL NULL rather than a
        // default such as 0 or an empty string, so readers of this table must expect NULL in any
        // column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // Integer-valued getters are widened to long for bindLong, so they hold their exact
          // value.
          stmt.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRemoteId());
        }
        if (value.getActive() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getActive());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstName());
        }
        if (value.getFamilyName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFamilyName());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        if (value.getCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCode());
        }
        if (value.getCodFisc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCodFisc());
        }
        if (value.getPIva() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPIva());
        }
        if (value.getAddressCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddressCity());
        }
        if (value.getDeliveryAddressCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeliveryAddressCity());
        }
        if (value.getAddressProv() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAddressProv());
        }
        if (value.getAddressStreet() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddressStreet());
        }
        if (value.getDeliveryAddressStreet() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDeliveryAddressStreet());
        }
        if (value.getAddressZip() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAddressZip());
        }
        if (value.getAddressCountry() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAddressCountry());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEmail());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPhone());
        }
        if (value.getGybCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getGybCode());
        }
        if (value.getGybId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getGybId());
        }
        if (value.getPec() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPec());
        }
        if (value.getDestinationCode() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDestinationCode());
        }
        if (value.getDocType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getDocType());
        }
        if (value.getDocIdDocumento() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDocIdDocumento());
        }
        if (value.getDocDate() == null) {
          stmt.bindNull(26);
        } else {
          // The document date is bound as text as well, with the same string-comparison effect.
          stmt.bindString(26, value.getDocDate());
        }
        if (value.getDocCodiceCommessaConvenzione() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getDocCodiceCommessaConvenzione());
        }
        if (value.getDocCodiceCig() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getDocCodiceCig());
        }
        if (value.getDocCodiceCup() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getDocCodiceCup());
        }
        if (value.getAdditionalLine1() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAdditionalLine1());
        }
        if (value.getAdditionalLine2() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getAdditionalLine2());
        }
        if (value.getAdditionalLine3() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAdditionalLine3());
        }
        if (value.getAdditionalLine4() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAdditionalLine4());
        }
        if (value.getAdditionalLine5() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getAdditionalLine5());
        }
        if (value.getListino() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getListino());
        }
        if (value.getEnabled() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getEnabled());
        }
        if (value.getVat() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getVat());
        }
        // The unpaid limit is bound as a REAL through bindDouble, unlike the integer fields bound
        // through bindLong. Changing its getter to an integer type would also require changing
        // this call.
        if (value.getUnpaidLimit() == null) {
          stmt.bindNull(38);
        } else {
          // The boxed value is unboxed only after the null check above, so a null limit never
          // throws here.
          stmt.bindDouble(38, value.getUnpaidLimit());
        }
        if (value.getSplitPayment() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getSplitPayment());
        }
        // The discount is stored as a REAL, the same as the unpaid limit.
        if (value.getSconto() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getSconto());
        }
        if (value.getSottonatura() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getSottonatura());
        }
        if (value.getAteco() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getAteco());
        }
        // The update time is bound as text, so ordering it in SQL compares strings rather than
        // numbers.
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getUpdatedAt());
        }
      }
    };
    // The deletion and update adapters share one base type; only the query and the binding differ.
    this.__deletionAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only on `_id`; the other fields of the passed Customer are ignored.
        return "DELETE FROM `customer` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        // A null id binds NULL, and `_id = NULL` never matches in SQL, so deleting a Customer
        // without an id removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the 43 insert columns in the same order, and a 44th placeholder
        // feeds the WHERE clause. Both are filled from getId(), so `_id` is rewritten with the
        // value it already has and the row key never changes. OR ABORT means a constraint
        // violation stops this statement and undoes its changes, but earlier statements in the
        // same transaction stay.
        return "UPDATE OR ABORT `customer` SET `_id` = ?,`remote_id` = ?,`customer_active` = ?,`customer_name` = ?,`customer_first_name` = ?,`customer_family_name` = ?,`customer_type` = ?,`customer_code` = ?,`customer_cod_fisc` = ?,`customer_p_iva` = ?,`customer_address_city` = ?,`customer_delivery_address_city` = ?,`customer_address_prov` = ?,`customer_address_street` = ?,`customer_delivery_address_street` = ?,`customer_address_zip` = ?,`customer_address_country` = ?,`customer_email` = ?,`customer_phone` = ?,`customer_gyb_code` = ?,`customer_gyb_id` = ?,`customer_pec` = ?,`customer_destination_code` = ?,`customer_doc_type` = ?,`customer_doc_id_documento` = ?,`customer_doc_date` = ?,`customer_doc_codice_commessa_convenzione` = ?,`customer_doc_codice_cig` = ?,`customer_doc_codice_cup` = ?,`customer_additional_line1` = ?,`customer_additional_line2` = ?,`customer_additional_line3` = ?,`customer_additional_line4` = ?,`customer_additional_line5` = ?,`customer_listino` = ?,`customer_enabled` = ?,`customer_vat` = ?,`customer_unpaid_limit` = ?,`customer_split_payment` = ?,`customer_sconto` = ?,`customer_sottonatura` = ?,`customer_ateco` = ?,`updated_at` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        // Indexes 1 to 43 here follow the same order as the insert adapter's bind(); keep the two
        // methods in step when a column changes.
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
        if (value.getActive() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getActive());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstName());
        }
        if (value.getFamilyName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFamilyName());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        if (value.getCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCode());
        }
        if (value.getCodFisc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCodFisc());
        }
        if (value.getPIva() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPIva());
        }
        if (value.getAddressCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddressCity());
        }
        if (value.getDeliveryAddressCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeliveryAddressCity());
        }
        if (value.getAddressProv() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAddressProv());
        }
        if (value.getAddressStreet() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAddressStreet());
        }
        if (value.getDeliveryAddressStreet() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDeliveryAddressStreet());
        }
        if (value.getAddressZip() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAddressZip());
        }
        if (value.getAddressCountry() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAddressCountry());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEmail());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPhone());
        }
        if (value.getGybCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getGybCode());
        }
        if (value.getGybId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getGybId());
        }
        if (value.getPec() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPec());
        }
        if (value.getDestinationCode() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDestinationCode());
        }
        if (value.getDocType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getDocType());
        }
        if (value.getDocIdDocumento() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDocIdDocumento());
        }
        if (value.getDocDate() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getDocDate());
        }
        if (value.getDocCodiceCommessaConvenzione() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getDocCodiceCommessaConvenzione());
        }
        if (value.getDocCodiceCig() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getDocCodiceCig());
        }
        if (value.getDocCodiceCup() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getDocCodiceCup());
        }
        if (value.getAdditionalLine1() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAdditionalLine1());
        }
        if (value.getAdditionalLine2() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getAdditionalLine2());
        }
        if (value.getAdditionalLine3() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAdditionalLine3());
        }
        if (value.getAdditionalLine4() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAdditionalLine4());
        }
        if (value.getAdditionalLine5() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getAdditionalLine5());
        }
        if (value.getListino() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getListino());
        }
        if (value.getEnabled() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getEnabled());
        }
        if (value.getVat() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getVat());
        }
        if (value.getUnpaidLimit() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getUnpaidLimit());
        }
        if (value.getSplitPayment() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getSplitPayment());
        }
        if (value.getSconto() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getSconto());
        }
        if (value.getSottonatura() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getSottonatura());
        }
        if (value.getAteco() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getAteco());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getUpdatedAt());
        }
        // Placeholder 44 is the WHERE key. A null id binds NULL, and `_id = NULL` is never true in
        // SQL, so the update changes no rows.
        if (value.getId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, value.getId());
        }
      }
    };
  }
}
