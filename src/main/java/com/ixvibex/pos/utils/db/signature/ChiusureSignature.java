/*
 * Registers how the closure tables take part in row signing, through two static entry points that
 * share no state. initializeSignaturePolicy hands DBData.initializeColumnSignaturePolicy one call
 * per column. Columns of the main chiusure_data table are paired with chiusure_data_signature, and
 * columns of the eleven detail tables are paired with an empty signature name.
 * initializeTableSignaturePolicyLinks then writes one signature_policy_links row per detail table,
 * naming chiusure_data as the owner and the detail column that holds its chiusure_data id. Both
 * methods write through the SQLiteDatabase passed in, so it must be open and writable; nothing
 * here enforces which method runs first.
 */
package com.ixvibex.pos.utils.db.signature;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.utils.db.DBData;

/**
 * Keeps no fields, so each call works only through the database it is given.
 */
public class ChiusureSignature {
    /**
     * Builds the signing column list with one DBData call per column, passed as (db, table,
     * signature column, column). Adding a column to any closure table means adding a line here as
     * well, or that column is left out of whatever policy DBData records. Table and column names
     * are plain strings that go to DBData unchanged, with no check against the schema in this
     * method.
     */
    public static void initializeSignaturePolicy(SQLiteDatabase db){
        // Set chiusure signature policy
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_type");
        // This block registers eighteen chiusure_data columns, from type to
        // nfc_cards_issued_value. chiusure_data_signature is only passed as the target and is
        // never registered as a column itself.
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_timestamp");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_operator_id");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_operator_name");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_fiscal_id");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_synced");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_cloud_synced");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_number");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_header");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_sales_internal");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_sales_external");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_sales");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_grand_total");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_cash_in_drawer");
        // Vouchers and NFC cards each register a count column (_num) and a total column (_value),
        // so both figures are covered together.
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_vouchers_issued_num");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_vouchers_issued_value");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_nfc_cards_issued_num");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data","chiusure_data_signature","chiusure_data_nfc_cards_issued_value");

        // From here on, each call passes an empty string where a signature column would go, so
        // these detail tables get no signature column of their own in this method. Their tie to
        // chiusure_data comes only from the rows written by initializeTableSignaturePolicyLinks.
        // The *_chiusure_data_id columns are also left out of these lists and appear only in those
        // link rows.
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_payments","","chiusure_data_payments_payment_index");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_payments","","chiusure_data_payments_description");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_payments","","chiusure_data_payments_value");

        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_customer_wallet_payments","","chiusure_data_customer_wallet_payments_payment_id");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_customer_wallet_payments","","chiusure_data_customer_wallet_payments_description");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_customer_wallet_payments","","chiusure_data_customer_wallet_payments_value");

        // VAT rows register six columns, more than any other detail table: group, description,
        // vat_index, vat_value, taxable and tax.
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_vats","","chiusure_data_vats_group");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_vats","","chiusure_data_vats_description");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_vats","","chiusure_data_vats_vat_index");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_vats","","chiusure_data_vats_vat_value");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_vats","","chiusure_data_vats_taxable");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_vats","","chiusure_data_vats_tax");

        // The category index and the father category index are both registered, alongside
        // description, quantity and value.
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_categories","","chiusure_data_categories_father_category_index");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_categories","","chiusure_data_categories_category_index");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_categories","","chiusure_data_categories_description");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_categories","","chiusure_data_categories_quantity");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_categories","","chiusure_data_categories_value");

        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_financials","","chiusure_data_financials_type");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_financials","","chiusure_data_financials_description");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_financials","","chiusure_data_financials_value");

        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_products","","chiusure_data_products_category_index");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_products","","chiusure_data_products_product_code");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_products","","chiusure_data_products_description");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_products","","chiusure_data_products_quantity");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_products","","chiusure_data_products_value");

        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_operators","","chiusure_data_operators_group");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_operators","","chiusure_data_operators_operator_id");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_operators","","chiusure_data_operators_name");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_operators","","chiusure_data_operators_quantity");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_operators","","chiusure_data_operators_value");

        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_drawer_movements","","chiusure_data_drawer_movements_operator_id");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_drawer_movements","","chiusure_data_drawer_movements_operator_name");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_drawer_movements","","chiusure_data_drawer_movements_type");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_drawer_movements","","chiusure_data_drawer_movements_description");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_drawer_movements","","chiusure_data_drawer_movements_value");

        // Each of the three cancellation tables registers five columns. The two after-sell tables
        // have the same shape (doc_id, doc_num, description, value, cancellation_reason) and
        // differ only in their prefix, so keep the pair in step when editing either one.
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_before_sell","","chiusure_data_cancellations_before_sell_timestamp");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_before_sell","","chiusure_data_cancellations_before_sell_quantity");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_before_sell","","chiusure_data_cancellations_before_sell_description");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_before_sell","","chiusure_data_cancellations_before_sell_value");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_before_sell","","chiusure_data_cancellations_before_sell_cancellation_reason");

        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_after_sell_docs","","chiusure_data_cancellations_after_sell_docs_doc_id");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_after_sell_docs","","chiusure_data_cancellations_after_sell_docs_doc_num");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_after_sell_docs","","chiusure_data_cancellations_after_sell_docs_description");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_after_sell_docs","","chiusure_data_cancellations_after_sell_docs_value");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_after_sell_docs","","chiusure_data_cancellations_after_sell_docs_cancellation_reason");

        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_after_sell_items","","chiusure_data_cancellations_after_sell_items_doc_id");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_after_sell_items","","chiusure_data_cancellations_after_sell_items_doc_num");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_after_sell_items","","chiusure_data_cancellations_after_sell_items_description");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_after_sell_items","","chiusure_data_cancellations_after_sell_items_value");
        DBData.initializeColumnSignaturePolicy(db,"chiusure_data_cancellations_after_sell_items","","chiusure_data_cancellations_after_sell_items_cancellation_reason");
    }

    /**
     * Writes one signature_policy_links row for each of the eleven detail tables registered above.
     * Each row holds the owning table, always chiusure_data, the detail table, and the column in
     * that table that refers to its chiusure_data row. The same detail tables appear here and in
     * initializeSignaturePolicy, so adding one needs a line in both methods. The row id returned
     * by each insert is not read; SQLiteDatabase.insert returns -1 on failure rather than
     * throwing, so a failed row does not stop the rows after it.
     */
    public static void initializeTableSignaturePolicyLinks(SQLiteDatabase db){
        // One ContentValues is reused for every row. Each block puts the same three keys, inserts,
        // then clears the object so the next block starts from an empty set.
        final ContentValues cv = new ContentValues();
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_payments");
        cv.put("signature_policy_links_column", "chiusure_data_payments_chiusure_data_id");
        // A null nullColumnHack causes no problem here, because cv always holds three values by
        // this point, so the insert never has to write an empty row.
        db.insert("signature_policy_links", null, cv);
        cv.clear();
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_customer_wallet_payments");
        cv.put("signature_policy_links_column", "chiusure_data_customer_wallet_payments_chiusure_data_id");
        db.insert("signature_policy_links", null, cv);
        cv.clear();
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_vats");
        cv.put("signature_policy_links_column", "chiusure_data_vats_chiusure_data_id");
        db.insert("signature_policy_links", null, cv);
        cv.clear();
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_categories");
        cv.put("signature_policy_links_column", "chiusure_data_categories_chiusure_data_id");
        db.insert("signature_policy_links", null, cv);
        cv.clear();
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_financials");
        cv.put("signature_policy_links_column", "chiusure_data_financials_chiusure_data_id");
        db.insert("signature_policy_links", null, cv);
        cv.clear();
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_products");
        cv.put("signature_policy_links_column", "chiusure_data_products_chiusure_data_id");
        db.insert("signature_policy_links", null, cv);
        cv.clear();
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_operators");
        cv.put("signature_policy_links_column", "chiusure_data_operators_chiusure_data_id");
        db.insert("signature_policy_links", null, cv);
        cv.clear();
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_drawer_movements");
        cv.put("signature_policy_links_column", "chiusure_data_drawer_movements_chiusure_data_id");
        db.insert("signature_policy_links", null, cv);
        cv.clear();
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_cancellations_before_sell");
        cv.put("signature_policy_links_column", "chiusure_data_cancellations_before_sell_chiusure_data_id");
        db.insert("signature_policy_links", null, cv);
        cv.clear();
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_cancellations_after_sell_docs");
        cv.put("signature_policy_links_column", "chiusure_data_cancellations_after_sell_docs_chiusure_data_id");
        db.insert("signature_policy_links", null, cv);
        cv.clear();
        // The last link covers the after-sell items table, the same table that closes the column
        // list in initializeSignaturePolicy.
        cv.put("signature_policy_links_table", "chiusure_data");
        cv.put("signature_policy_links_linked_table", "chiusure_data_cancellations_after_sell_items");
        cv.put("signature_policy_links_column", "chiusure_data_cancellations_after_sell_items_chiusure_data_id");
        db.insert("signature_policy_links", null, cv);
        cv.clear();
    }
}
