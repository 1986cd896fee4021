package com.ixvibex.pos.utils.db;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.ixvibex.pos.platform.custom.Customization;

/**
 * onCreate builds the full schema for a new database. Most steps below use plain CREATE TABLE
 * without IF NOT EXISTS, so a second run on the same database fails at the first such table.
 */
public class DBData extends SQLiteOpenHelper {

    //TABLES

    public static void createTableInvoice(SQLiteDatabase db){
        // IF NOT EXISTS lets this method run both from onCreate and on a database that already has
        // the table; a table that already exists is left unchanged, so columns added here never
        // reach it.
        db.execSQL( "CREATE TABLE IF NOT EXISTS invoice " +
                "(_id INTEGER PRIMARY KEY, " +
                "invoice_status INTEGER," +
                "invoice_gyb_request TEXT," +
                "invoice_result TEXT," +
                "invoice_intermediary_error TEXT," +
                "invoice_sdi_error TEXT," +
                "invoice_causale TEXT," +
                "invoice_sdi_delivery_time INTEGER," +
                "invoice_sdi_storage_time INTEGER," +
                "invoice_xml TEXT," +
                "invoice_doc_id INTEGER," +
                "invoice_number TEXT," +
                "invoice_timestamp INTEGER DEFAULT NULL," +
                "invoice_transaction_id INTEGER DEFAULT 0," +
                "invoice_progressivo_invio TEXT," +
                "invoice_recover_code TEXT," +
                "invoice_customer_gyb_code TEXT," +
                "invoice_customer_gyb_id INTEGER," +
                "invoice_customer_destination_code TEXT," +
                "invoice_customer_vat_number TEXT," +
                "invoice_customer_tax_code TEXT," +
                "invoice_customer_denomination TEXT," +
                "invoice_customer_first_name TEXT," +
                "invoice_customer_family_name TEXT," +
                "invoice_customer_address TEXT," +
                "invoice_customer_city TEXT," +
                "invoice_customer_zip_code TEXT," +
                "invoice_customer_province TEXT," +
                "invoice_customer_country TEXT," +
                "invoice_customer_pec TEXT," +
                "invoice_split_payment INTEGER DEFAULT 0," +
                "invoice_doc_type INTEGER DEFAULT 0," +
                "invoice_doc_id_documento TEXT," +
                "invoice_doc_date TEXT," +
                "invoice_doc_codice_commessa_convenzione TEXT," +
                "invoice_doc_codice_cig TEXT," +
                "invoice_doc_codice_cup TEXT," +
                "invoice_rbs_id INTEGER DEFAULT NULL," +
                "invoice_rbs_status TEXT DEFAULT NULL," +
                "invoice_customer_recipient_type INTEGER DEFAULT NULL," +
                "invoice_metadata TEXT DEFAULT NULL," +
                "invoice_payment_date TEXT DEFAULT NULL," +
                "invoice_iban TEXT DEFAULT NULL," +
                "invoice_payment_code TEXT DEFAULT NULL);");
        // The trigger is defined on documenti, not invoice, so it fires when a document row is
        // deleted and removes every invoice row whose invoice_doc_id matches, keeping invoice free
        // of rows that point at a missing document. It is created here, so the cascade only exists
        // on databases where this method has run.
        db.execSQL("CREATE TRIGGER  IF NOT EXISTS cascade_delete_document_invoice BEFORE DELETE ON documenti " +
                "FOR EACH ROW "+
                "BEGIN " +
                "DELETE from invoice WHERE invoice_doc_id= OLD._id; "+
                "END;");
        // A failure to build the index is printed and swallowed, so the table and trigger created
        // above still stand; lookups by invoice_doc_id, including the cascade delete, then fall
        // back to a full scan.
        try {
            db.execSQL("CREATE INDEX IF NOT EXISTS invoice_doc_id ON invoice (invoice_doc_id);");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void createTableVendor(SQLiteDatabase db){
        // Every text column defaults to an empty string and every flag to 0, so a row inserted
        // with no values already has readable fields; vendor_tax_system alone starts as 'RF01'.
        // The table has no _id column, so rows can only be matched on their values or by rowid.
        db.execSQL( "CREATE TABLE IF NOT EXISTS vendor " +
                "(vendor_country TEXT DEFAULT ''," +
                "vendor_tax_code TEXT DEFAULT ''," +
                "vendor_vat_number TEXT DEFAULT ''," +
                "vendor_denomination TEXT DEFAULT ''," +
                "vendor_tax_system TEXT DEFAULT 'RF01'," +
                "vendor_address TEXT DEFAULT ''," +
                "vendor_zip_code TEXT DEFAULT ''," +
                "vendor_city TEXT DEFAULT ''," +
                "vendor_province TEXT DEFAULT ''," +
                "vendor_email TEXT DEFAULT ''," +
                "vendor_pec TEXT DEFAULT ''," +
                "vendor_site_url TEXT DEFAULT ''," +
                "vendor_phone_number TEXT DEFAULT ''," +
                "vendor_rea_ufficio TEXT DEFAULT ''," +
                "vendor_rea_numero TEXT DEFAULT ''," +
                "vendor_rea_capitale TEXT DEFAULT ''," +
                "vendor_rea_socio_unico INTEGER DEFAULT 0," +
                "vendor_rea_stato_liquidazione INTEGER DEFAULT 0," +
                "vendor_geo_description TEXT DEFAULT ''," +
                "vendor_geo_address TEXT DEFAULT ''," +
                "vendor_geo_zip_code TEXT DEFAULT ''," +
                "vendor_geo_city TEXT DEFAULT ''," +
                "vendor_geo_province TEXT DEFAULT ''," +
                "vendor_ti_enabled INTEGER DEFAULT 0," +
                "vendor_ti_denomination TEXT DEFAULT ''," +
                "vendor_ti_country TEXT DEFAULT ''," +
                "vendor_ti_vat_number TEXT DEFAULT ''," +
                "vendor_ti_tax_code TEXT DEFAULT ''," +
                "vendor_ti_title TEXT DEFAULT ''," +
                "vendor_ti_eori_code TEXT DEFAULT ''," +
                "vendor_tr_enabled INTEGER DEFAULT 0," +
                "vendor_tr_country TEXT DEFAULT ''," +
                "vendor_tr_tax_code TEXT DEFAULT '');");
    }

    public static void createTableInvoiceboxTendersAndInvoiceboxTendersIban(SQLiteDatabase db){
        // Tenders and their IBANs are linked by the code text in
        // invoicebox_tenders_iban_tender_code, not by _id, and no foreign key or trigger enforces
        // the link, so deleting a tender leaves its IBAN rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS invoicebox_tenders (_id INTEGER PRIMARY KEY, " +
                "invoicebox_tenders_name TEXT NOT NULL, " +
                "invoicebox_tenders_code TEXT NOT NULL, " +
                "invoicebox_tenders_requires_iban INTEGER DEFAULT 0 ); ");
        // invoicebox_tenders_iban_default is a plain integer flag; nothing here limits how many
        // rows per tender code carry it.
        db.execSQL("CREATE TABLE IF NOT EXISTS invoicebox_tenders_iban (_id INTEGER PRIMARY KEY, " +
                "invoicebox_tenders_iban_tender_code TEXT NOT NULL," +
                "invoicebox_tenders_iban_value TEXT NOT NULL, " +
                "invoicebox_tenders_iban_default INTEGER DEFAULT 0 ); ");
    }

    public static void createTableInvoiceboxPaymentTerms(SQLiteDatabase db){
        // invoicebox_payment_terms_days defaults to 0 when not given, while the label is required
        // and an insert without one fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS invoicebox_payment_terms (_id INTEGER PRIMARY KEY, " +
                "invoicebox_payment_terms_days INTEGER DEFAULT 0, " +
                "invoicebox_payment_terms_label TEXT NOT NULL ); ");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The order is significant: tables must exist before the insert_ and init_ steps that fill
        // them, and the views near the end must come after the tables they read.
        createTableLogtrig(db);
        createTableProductAndBarCode(db);
        createTableFavorites(db, true);
        db.execSQL("CREATE TABLE product_suggested (_id" + autoIncr() +
                "product_suggested_product_id INTEGER, " +
                "product_suggested_price REAL);");
        createTableSoftwareConfigs(db);
        createTableCategory(db);
        createTableCategoryProvision(db);
        createConfigTableCounterForCategory(db);
        createTableVariant(db);
        createTableVAT(db);
        // Default VAT rows are inserted straight after the VAT table is created, before any table
        // that may refer to them.
        insert_vats(db);
        createTableTable(db);
        createTableDeskClient(db);
        createTableConti(db);
        createTableContiBackup(db);
        createTableCustomer(db);
        db.execSQL("CREATE TABLE phase (_id" + autoIncr() +
                "phase_index INTEGER , " +
                "phase_descr TEXT);");
        createTableComanda(db);
        createTableDevice(db);
        // Devices and operators are seeded right after their tables; operator profiles are created
        // first, just before the operator table.
        insert_devices(db);
        createTableOperatorProfiles(db);
        createTableOperator(db);
        insert_operators(db);
        createTablePagamenti(db);
        createTableConfigs(db);
        // Default configuration rows are written before the other config tables are built.
        init_config(db);
        createTableMenuConfigs(db);
        createTableSmartmenu(db);
        createTableTaxesConfigs(db);
        createTableTicketingConfigs(db);
        createTableReportConfigs(db);
        createTableDisplayConfigs(db);
        createTableComandaConfigs(db);
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "message_text TEXT);");
        insert_messages(db);
        db.execSQL("CREATE TABLE translation (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "translation_lang INTEGER," +
                "translation_product_id INTEGER," +
                "translation_product_name TEXT," +
                "translation_product_short_desc TEXT," +
                "translation_product_long_desc TEXT);");
        createTicketTables(db);

        createTableCollectedTickets(db);
        createTableVenduto(db);
        createTableDocuments(db);
        createTableDocumentsCache(db);
        createTableRelatedDocuments(db);
        createTableContatori(db);
        createTableContatoriBackup(db);
        createTableChiusure(db);
        createPrintFTables(db);
        createTableNetworkConfig(db);
        createTableCopertiConfig(db);

        db.execSQL("CREATE TABLE stock (_id" + autoIncr() +
                "stock_name TEXT, " +
                "stock_unit_id INTEGER, " +
                "stock_quantity REAL, " +
                "stock_alarm REAL);");
        createTableInventoryCache(db);
        db.execSQL("CREATE TABLE package (_id" + autoIncr() +
                "package_descriprion TEXT, " +
                "package_stock_id INTEGER, " +
                "package_unit_quantity INTEGER, " +
                "package_unit_price REAL, " +
                "package_date TEXT, " +
                "package_number INTEGER, " +
                getForeignKey("package_stock_id", "stock") + ");");
        createTablePackageHistory(db);
        createTableDistintaBase(db);
        createTableDistintaBase2(db);
        createTableVersionHistory(db);
        createTableLog(db);
        createTableAttendance(db);
        createTableConnectivity(db);
        createTablePreferences(db);
        createTableLastPrint(db);
        createFactsTables(db);

        // Seed data for categories, tables, phases, statistics and payment types is added only
        // after all the tables it goes into exist.
        insert_default_categories(db);
        insert_tables(db);
        insert_phases(db);
        DBData.update_statistic_fixed_tables(db);
        insert_payment_types(db);
        createBookingTables(db);
        insert_timetable(db);
        insert_booking_provider(db);
        createFidelityTables(db);
        createTableProdUnit(db);
        createTablesTA(db);
        createTablesCashDrawer(db);
        // Tables for these two customizations are created only when the customization is active at
        // first creation; turning one on later does not add them through this path.
        if(Customization.isAdytech())
            createTablesAditech(db);
        if(Customization.isKassatiimi())
            createTablesKassatiimi(db);
        createTableElectronicJournal(db);
        createTableEET(db);
        createTableVoucher(db);
        createTableVoucherTmp(db);

        // Views are created after the comanda, storno, conto and sales tables they select from.
        createComandaView(db);
        createStornoView(db);
        createContoView(db);
        createSalesFactView(db);
        createTableSignaturePolicy(db);
        // The signature policy table is filled right after it is created, and its links are added
        // next.
        initializeTableSignaturePolicy(db);
        initializeTableSignaturePolicyLinks(db);

        createTableReturnable(db);
        createTableProductRefill(db);
        createTableSAFidelityBalanceCard(db);
        createTableSATrans(db);
        createTableSABlackList(db);
        createSalesCampaignTables(db);
        createCustomerWalletTable(db);
        createTableDeviceRoom(db);
        createTableCustomStat(db);
        createTableMenu(db);

        createTableTags(db);
        createTableProductTags(db);
        createTableMenuTags(db);
        createTableLicensedDevices(db);
        createTableTotalLicenses(db);
        createTableUsedLicenses(db);
        createTableVarProd(db);
        createIndexVariants(db);
        createActiveViews(db);
        createViewChiusure(db);
        createMultiuserTables(db);
        db.execSQL("CREATE TABLE note (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "note_text TEXT);");
        createTableTurni(db);
        createTableOperazioniBorsellino(db);
        createTableSintesiConti(db);
        createTableHappyHour(db);
        // The invoice table is created after documenti, which its delete trigger is attached to.
        createTableInvoice(db);
        createTableVendor(db);
        createTablePrebill(db);
        createTablePrebillItems(db);
        createTableStornoLog(db);
        createTableNetworkGroupsConfig(db);
        createTableChiusureData(db);
        // The version history entry is written near the end, after nearly all of the schema is in
        // place.
        updateVersionHistory(db, false);
        createTableMessages(db);
        createTableWSMessages(db);
        createTableUsedSQL(db);
        createTableVatDoc(db);
        createTableVatVen(db);
        createTableAteco(db);
        createTablePagamentiDoc(db);
        createTableAcconti(db);
        createTableBuoniMonouso(db);
        createTableVerticalLicenses(db);
        createDocView(db);
        createVendutoView(db);
        updateLogTriggers(db);
        createTableConfigBlockSendingRange(db);
        // The name shows this table may be skipped; whatever the helper decides, the steps after
        // it do not depend on it.
        maybeCreateTableCanteenBadgeAssociations(db);

        // create sync tables
        createSyncTables(db);

        // create image task table
        createImageTaskTable(db);

        createTableRoomCategory(db);
        createIndexRoomCategory(db);
        createTriggersRoomCategory(db);
        setupDailyAvailability(db);
        createTableSmartOrderConfirm(db);
        createTableInvoiceboxTendersAndInvoiceboxTendersIban(db);
        createTableInvoiceboxPaymentTerms(db);
    }
}
