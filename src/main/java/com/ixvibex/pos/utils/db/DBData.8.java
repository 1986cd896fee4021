package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class DBData extends SQLiteOpenHelper {

    public static void createTablesTA(SQLiteDatabase db){

        db.execSQL("CREATE TABLE IF NOT EXISTS ta_time_band (_id INTEGER PRIMARY KEY AUTOINCREMENT,ta_time_band_start INTEGER,ta_time_band_end INTEGER);");

        db.execSQL("CREATE TABLE IF NOT EXISTS ta_booking (_id INTEGER PRIMARY KEY AUTOINCREMENT,ta_booking_customer_id INTEGER," +
                "ta_booking_customer_address_city TEXT,ta_booking_customer_delivery_address_city TEXT,ta_booking_customer_address_street TEXT," +
                "ta_booking_customer_address_province TEXT,ta_booking_customer_address_zip TEXT,ta_booking_customer_address_country TEXT," +
                "ta_booking_customer_codice_desstinatario TEXT,ta_booking_customer_pec TEXT,ta_booking_customer_gyb_code TEXT," +
                "ta_booking_customer_delivery_address_street TEXT,ta_booking_customer_phone TEXT,ta_booking_customer_codice_fiscale TEXT," +
                "ta_booking_customer_partita_iva TEXT,ta_booking_customer_name TEXT,ta_booking_creation_time INTEGER,ta_booking_time INTEGER," +
                "ta_booking_delivery_type INTEGER," +
                "ta_booking_status INTEGER,ta_booking_counter INTEGER,ta_booking_tender_type INTEGER,ta_booking_document_type INTEGER,ta_booking_bill_signature TEXT," +
                "ta_booking_carrier_id INTEGER,ta_order_notes TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS ta_carrier (_id INTEGER PRIMARY KEY AUTOINCREMENT,ta_carrier_name TEXT,ta_carrier_address TEXT," +
                "ta_carrier_phone TEXT);");

        Cursor cur;
        // init time band
        ContentValues args = new ContentValues();
        cur = db.query("ta_time_band", new String[]{
                        "_id", },
                null, null, null, null, null);
        // Default time band is seeded only into an empty table, so re-running this on an existing
        // install keeps the user's bands. The range 0..1440 is one full day counted in minutes, 24
        // * 60 = 1440.
        if( cur.getCount() == 0) {
            args.put("ta_time_band_start",0);
            args.put("ta_time_band_end",1440);

            db.insert("ta_time_band", null, args);
            args.clear();
        }
        cur.close();


        // init carrier
        cur = db.query("ta_carrier", new String[]{
                        "_id", },
                null, null, null, null, null);
        // Default carriers are seeded only when the table has no rows, so renamed or deleted
        // carriers are never recreated when this method runs again. The three inserts share one
        // args object, which is cleared after each insert so that no name carries over into the
        // next row.
        if( cur.getCount() == 0) {

            args.put("ta_carrier_name", "fattorino 1");
            db.insert("ta_carrier", null, args);
            args.clear();

            args.put("ta_carrier_name", "fattorino 2");
            db.insert("ta_carrier", null, args);
            args.clear();

            args.put("ta_carrier_name", "fattorino 3");
            db.insert("ta_carrier", null, args);
            args.clear();
        }
        cur.close();

        // ta_delivery is created before the cascade trigger on ta_carrier, because that trigger's
        // body deletes from this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS ta_delivery (_id INTEGER PRIMARY KEY AUTOINCREMENT,ta_delivery_time INTEGER," +
                "ta_delivery_carrier_id INTEGER,ta_delivery_address_city TEXT," +
                "ta_delivery_address_street TEXT,ta_delivery_quantity INTEGER,ta_delivery_amount FLOAT);");

        // Unlike the seeding above, these preference inserts have no emptiness check. Each call
        // adds the rows again unless the preference table has a constraint that rejects
        // duplicates.
        args.put("preference_name", PosPreferences.PREF_TA_INTERVALS);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", PosPreferences.PREFERENCE_GROUP_TAKE_AWAY);
        args.put("preference_integer", 10);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_TA_BACK);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", PosPreferences.PREFERENCE_GROUP_TAKE_AWAY);
        args.put("preference_integer", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_TA_FORW);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", PosPreferences.PREFERENCE_GROUP_TAKE_AWAY);
        args.put("preference_integer", 12);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_TA_COMANDA_ADVANCE);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", PosPreferences.PREFERENCE_GROUP_TAKE_AWAY);
        args.put("preference_integer", 10);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_TA_IMMEDIATE_PRINT);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", PosPreferences.PREFERENCE_GROUP_TAKE_AWAY);
        args.put("preference_integer", 0);
        db.insert("preference", null, args);
        args.clear();

        // This trigger fires before a prod_unit row is deleted and sets category_prod_unit_id to 0
        // in every category that pointed at that row. After the delete, 0 marks a category with no
        // production unit rather than a dangling id.
        String sql = "CREATE TRIGGER IF NOT EXISTS cascade_update_ta_pu_category BEFORE DELETE ON prod_unit " +
                "FOR EACH ROW BEGIN " + "UPDATE category SET category_prod_unit_id=0 " +
                "WHERE category_prod_unit_id= OLD._id; " + "END;";
        db.execSQL( sql );

        // Deleting a carrier first removes every ta_delivery row with that carrier's id, so
        // deliveries never reference a missing carrier. ta_delivery must exist when this runs,
        // which is why it is created above.
        sql = "CREATE TRIGGER IF NOT EXISTS cascade_delete_carrier_delivery BEFORE DELETE ON ta_carrier " +
                "FOR EACH ROW BEGIN " + "DELETE from ta_delivery " +
                "WHERE ta_delivery_carrier_id= OLD._id; " + "END;";
        db.execSQL( sql );
    }

    public static void createTablesCashDrawer(SQLiteDatabase db){

        // cashdrawer holds a single running state row, with no _id column.
        db.execSQL("CREATE TABLE IF NOT EXISTS cashdrawer ("
                + "cashdrawer_last_record_timestamp" + " INTEGER,"
                + "cashdrawer_amount" + " REAL default 0"
                + ");");

        ContentValues args = new ContentValues();

        // Stores epoch seconds, not milliseconds, so readers must compare it against a value in
        // seconds.
        args.put("cashdrawer_last_record_timestamp", System.currentTimeMillis() / 1000);
        args.put("cashdrawer_amount", 0);
        // This insert is unconditional, so each call adds another state row even when the table
        // already exists.
        db.insert("cashdrawer", null, args);
        args.clear();

        // cashdrawer_event_chiusura_id defaults to 0, so a newly recorded event belongs to no
        // closing until it is assigned one.
        db.execSQL("CREATE TABLE IF NOT EXISTS cashdrawer_event (_id INTEGER PRIMARY KEY,"
                + "cashdrawer_event_id" + " INTEGER,"
                + "cashdrawer_event_timestamp" + " INTEGER,"
                + "cashdrawer_event_chiusura_id" + " INTEGER DEFAULT 0,"
                + "cashdrawer_event_operator" + " INTEGER,"
                + "cashdrawer_event_amount" + " REAL,"
                + "cashdrawer_event_causal" + " TEXT" + ");");
    }

    /**
     * Creates the electronic journal table. Every numeric column defaults to 0, so a row inserted
     * with only ej_line still has numeric values rather than NULLs.
     */
    public static void createTableElectronicJournal(SQLiteDatabase db) {

        // table
        db.execSQL("CREATE TABLE IF NOT EXISTS ej" +
                " (_id INTEGER PRIMARY KEY,"
                + "ej_closing_id" + " INTEGER DEFAULT 0,"
                + "ej_timestamp" + " INTEGER DEFAULT 0,"
                + "ej_doc" + " INTEGER DEFAULT 0,"
                + "ej_record_type" + " INTEGER DEFAULT 0,"
                + "ej_line" + " TEXT" + ");" );
    }

    /**
     * returnable_type defaults to 1 when an insert does not supply it.
     */
    public static void createTableReturnable(SQLiteDatabase db){

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "returnable" + " (_id INTEGER PRIMARY KEY,"
                + "returnable_name" + " TEXT,"
                + "returnable_code" + " INTEGER,"
                + "returnable_secondary_name" + " TEXT,"
                + "returnable_cost_1" + " REAL,"
                + "returnable_cost_2" + " REAL,"
                + "returnable_cost_3" + " REAL,"
                + "returnable_cost_4" + " REAL,"
                + "returnable_vat" + " INTEGER,"
                + "returnable_type" + " INTEGER DEFAULT 1,"
                + "returnable_color" + " INTEGER"
                + ");");
    }

    public static void createTableProductRefill(SQLiteDatabase db){
        // The UNIQUE ON CONFLICT IGNORE rule on product_id means a second insert for the same
        // product is silently dropped. To change an existing count, update the row; inserting
        // again leaves the old row untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS product_refill (product_id INTEGER UNIQUE ON CONFLICT IGNORE, product_count INTEGER DEFAULT 0);");
    }

    /**
     * The table is dropped and rebuilt, so any stored terminal credentials are replaced by the
     * defaults below every time this runs.
     */
    public static void createTableAditechTerminal(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS aditech_terminal");

        db.execSQL("CREATE TABLE IF NOT EXISTS aditech_terminal (_id INTEGER PRIMARY KEY,"
                + "aditech_terminal_number TEXT,"
                + "aditech_terminal_user_name TEXT,"
                + "aditech_terminal_password TEXT,"
                + "aditech_terminal_name TEXT);");

        ContentValues args = new ContentValues();

        // Explicit ids 1..3 must match the range of PREF_ADITECH_TERMINAL set below, min 1 and max
        // 3, so that the preference can select any of these rows.
        args.put("_id", 1);
        args.put("aditech_terminal_password", "");
        args.put("aditech_terminal_user_name", "");
        args.put("aditech_terminal_number", "");
        db.insert("aditech_terminal", null, args);
        args.clear();

        args.put("_id", 2);
        args.put("aditech_terminal_password", "<TERMINAL_2_PASSWORD>");
        args.put("aditech_terminal_user_name", "<TERMINAL_2_USER_NAME>");
        args.put("aditech_terminal_number", "<TERMINAL_2_NUMBER>");
        db.insert("aditech_terminal", null, args);
        args.clear();

        args.put("_id", 3);
        args.put("aditech_terminal_password", "<TERMINAL_3_PASSWORD>");
        args.put("aditech_terminal_user_name", "<TERMINAL_3_USER_NAME>");
        args.put("aditech_terminal_number", "<TERMINAL_3_NUMBER>");
        db.insert("aditech_terminal", null, args);
        args.clear();

        // This preference insert has no existence check, while the terminal table itself is
        // dropped and recreated. Repeated calls therefore add further preference rows unless the
        // preference table rejects duplicates.
        String pref_group = PosPreferences.PREFERENCE_GROUP_ADITECH;
        args.put("preference_name", PosPreferences.PREF_ADITECH_TERMINAL);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        // The range 1..3 matches the three terminal rows inserted above. Adding a terminal row
        // means raising preference_integer_range_max to match.
        args.put("preference_integer_range_min", 1);  // tre terminali
        args.put("preference_integer_range_max", 3);
        // The selected terminal defaults to 3, the last seeded row.
        args.put("preference_integer", 3);
        db.insert("preference", null, args);
        args.clear();
    }



    /**
     * createTableAditechTerminal runs first and drops and reseeds the terminal table, so calling
     * this method resets the terminal credentials as well as adding the preferences below.
     */
    public static void createTablesAditech(SQLiteDatabase db){


        createTableAditechTerminal(db);


        db.execSQL("CREATE TABLE IF NOT EXISTS aditech_credit_co (_id INTEGER PRIMARY KEY,"
                + "aditech_vendor_number TEXT,"
                + "aditech_phone_number TEXT);");

        String pref_group = PosPreferences.PREFERENCE_GROUP_ADITECH;
        ContentValues args = new ContentValues();
        // In these rows preference_type 2 goes with preference_integer and an optional integer
        // range, and preference_type 1 goes with preference_string. Keep type and value column
        // consistent when adding entries.
        args.put("preference_name", PosPreferences.PREF_ADITECH_SRV_TRANSACTION_NUMBER);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_LAST_CHECK_ID_CVV);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        // A range of 0..1 makes this preference an on/off flag, with 0 as the default.
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_DAILY_CHECK_ID_CVV);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_ID_REQUIRED);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_CVV_REQUIRED);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_SELLER_PREFIX);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        // This preference allows the three values 0, 1 and 2 rather than a plain on/off flag.
        args.put("preference_integer_range_max", 2);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_SELLER_NUMBER);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        // Stored as a string, not an integer, so the leading zeros are kept.
        args.put("preference_string", "000000001");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_SELLER_TEL_NUMBER);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "393491234567");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_HEADER_1);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_HEADER_2);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_HEADER_3);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_FOOTER_1);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_FOOTER_2);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_RECEIPT_FOOTER_3);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_ADITECH_BAR_CODE_VARIABLE_TYPE);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();
    }

    public static void createTablesKassatiimi(SQLiteDatabase db){

        String pref_group = PosPreferences.PREFERENCE_GROUP_KASSATIIMI;
        ContentValues args = new ContentValues();
        // The serial port preference is a 0..1 choice, and the pending transactions preference
        // starts as an empty string.
        args.put("preference_name", PosPreferences.PREF_KASSATIIMI_SERIAL_PORT);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 2);
        args.put("preference_group", pref_group);
        args.put("preference_integer", 0);
        args.put("preference_integer_range_min", 0);
        args.put("preference_integer_range_max", 1);
        db.insert("preference", null, args);
        args.clear();

        args.put("preference_name", PosPreferences.PREF_KASSATIIMI_PENDING_TRANSACTIONS);
        args.put("preference_modifiable", 0);
        args.put("preference_type", 1);
        args.put("preference_group", pref_group);
        args.put("preference_string", "");
        db.insert("preference", null, args);
        args.clear();
    }

    /**
     * Unlike the other creators, these statements lack IF NOT EXISTS, so running this on a
     * database that already has these tables throws an SQLException.
     */
    private void createFactsTables(SQLiteDatabase db) {

        // time_slot_of_day_index is the primary key, so each slot index can appear only once.
        db.execSQL("CREATE TABLE time_slot_of_day (time_slot_of_day_index INTEGER PRIMARY KEY, time_slot_of_day_start INTEGER , time_slot_of_day_stop INTEGER , time_slot_of_day_name TEXT);");

        db.execSQL("CREATE TABLE sales_fact (_id INTEGER PRIMARY KEY, sales_fact_client INTEGER, sales_fact_quantity INTEGER, sales_fact_quantity1 INTEGER, sales_fact_frac_quantity REAL default 0, sales_fact_value REAL default 0, sales_fact_value1 REAL default 0, sales_fact_operator INTEGER, sales_fact_document_type INTEGER, sales_fact_reparto INTEGER, sales_fact_product INTEGER, sales_fact_year INTEGER, sales_fact_season INTEGER, sales_fact_month INTEGER, sales_fact_day INTEGER, sales_fact_time_slot INTEGER, sales_fact_season_of_year INTEGER, sales_fact_month_of_year INTEGER, sales_fact_day_of_week INTEGER, sales_fact_time_slot_of_day INTEGER, sales_fact_all INTEGER);");

        db.execSQL("CREATE TABLE documents_fact (_id INTEGER PRIMARY KEY, sales_fact_client INTEGER, sales_fact_quantity INTEGER, sales_fact_quantity1 INTEGER, sales_fact_frac_quantity REAL default 0, sales_fact_value REAL default 0, sales_fact_value1 REAL default 0, sales_fact_operator INTEGER, sales_fact_document_type INTEGER, sales_fact_year INTEGER, sales_fact_season INTEGER, sales_fact_month INTEGER, sales_fact_day INTEGER, sales_fact_time_slot INTEGER, sales_fact_season_of_year INTEGER, sales_fact_month_of_year INTEGER, sales_fact_day_of_week INTEGER, sales_fact_time_slot_of_day INTEGER, sales_fact_all INTEGER);");

        db.execSQL("CREATE TABLE payments_fact (_id INTEGER PRIMARY KEY, sales_fact_client INTEGER, sales_fact_quantity INTEGER, sales_fact_quantity1 INTEGER, sales_fact_frac_quantity REAL default 0, sales_fact_value REAL default 0, sales_fact_value1 REAL default 0, sales_fact_operator INTEGER, sales_fact_payment_type INTEGER, sales_fact_year INTEGER, sales_fact_season INTEGER, sales_fact_month INTEGER, sales_fact_day INTEGER, sales_fact_time_slot INTEGER, sales_fact_season_of_year INTEGER, sales_fact_month_of_year INTEGER, sales_fact_day_of_week INTEGER, sales_fact_time_slot_of_day INTEGER, sales_fact_all INTEGER);");

        // The indexes are created after the three fact tables because each index refers to one of
        // them.
        createFactsIndexes(db);
    }

    private void createFactsIndexes(SQLiteDatabase db) {

        // The unique key is operator, reparto, product, document type and time slot, so each
        // combination can hold only one aggregate row. A second plain insert with the same
        // combination fails.
        db.execSQL("CREATE UNIQUE INDEX sales_fact_index ON " + "sales_fact" + " ("
                + "sales_fact_operator" + ","
                + "sales_fact_reparto" + ","
                + "sales_fact_product" + ","
                + "sales_fact_document_type" + ","
                + "sales_fact_time_slot"
                + " );");

        // documents_fact has no reparto or product columns, so its unique key is operator,
        // document type and time slot.
        db.execSQL("CREATE UNIQUE INDEX document_fact_index ON " + "documents_fact" + " ("
                + "sales_fact_operator" + ","
                + "sales_fact_document_type" + ","
                + "sales_fact_time_slot"
                + " );");

        // payments_fact is keyed by payment type in place of document type.
        db.execSQL("CREATE UNIQUE INDEX document_total_index ON " + "payments_fact" + " ("
                + "sales_fact_operator" + ","
                + "sales_fact_payment_type" + ","
                + "sales_fact_time_slot"
                + " );");

    }


    // inventory cache table
    public void createTableInventoryCache(SQLiteDatabase db){
        // autoIncr() supplies the column type for _id and its trailing separator, because the
        // string that follows starts directly with the next column name.
        db.execSQL("CREATE TABLE stock_cache (_id" + autoIncr() + "stock_id INTEGER NOT NULL, stock_cache_quantity REAL);");
    }


}
