/*
 * Collects, as constants of one interface, the string names of database tables, views and columns,
 * plus a few integer codes. Extending Android's BaseColumns adds the _ID and _COUNT names, so any
 * class that implements DBConstants reads every name here, and those two, without a qualifier. The
 * interface has no methods and holds no state. Each field is a compile-time constant, which Java
 * copies into every class that reads it, so a changed value takes effect only in classes compiled
 * again. Many column values begin with a table constant's value, as "voucher_code" does with
 * TABLE_VOUCHER's "voucher".
 */
package com.ixvibex.pos.utils.db;

import android.provider.BaseColumns;

/**
 * Fields of an interface are implicitly public, static and final, so the mixed modifier orders
 * used below, "public final static" and "public static final", declare the same kind of field.
 * BaseColumns contributes _ID with value "_id" and _COUNT with value "_count"; a name added here
 * keeps clear of those two strings to stay distinct from them.
 */
public interface DBConstants extends BaseColumns {

    /**
     * The table's own value is "tavolo" while the column values that follow begin with "table_",
     * so no column name can be built from the table value; code must use each constant as written.
     */
    public final static String TABLE_TABLE = "tavolo";
    public final static String TABLE_DESCR = "table_descr";
    public final static String TABLE_SHAPE = "table_shape";
    public final static String TABLE_HEIGHT = "table_height";
    public final static String TABLE_WIDTH = "table_width";
    /**
     * Position takes two columns, one per axis, beside TABLE_HEIGHT and TABLE_WIDTH; reading where
     * a row sits and how large it is means naming four separate columns.
     */
    public final static String TABLE_POS_X = "table_pos_x";
    public final static String TABLE_POS_Y = "table_pos_y";
    /**
     * Its value "table_room" carries the same "table_" prefix as its neighbours, unlike the
     * joined-pair table values "device_room" and "room_category" declared elsewhere.
     */
    public final static String TABLE_ROOM_OF_TABLE = "table_room";
    /**
     * ROOM_BG_IMAGE and ROOM_COLOR are declared among the "table_" columns, yet their values start
     * with "room_", the value of TABLE_ROOM, as ROOM_DESCR's does; grouping in the source does not
     * follow the prefix, so search by value when tracing a column.
     */
    public final static String ROOM_BG_IMAGE = "room_bg_image";
    public final static String TABLE_SEATS = "table_seats";
    public final static String ROOM_COLOR = "room_color";
    public final static String TABLE_LOCKED = "table_locked";
    // room join tables
    public final static String TABLE_ROOM = "room";
    /**
     * The value "device_room" joins TABLE_DEVICE's "device" and TABLE_ROOM's "room" with an
     * underscore, and its three columns DEVICE_ROOM_ROOM_ID, DEVICE_ROOM_DEVICE_ID and
     * DEVICE_ROOM_MAIN_DEVICE repeat "device_room_" in front of their own words.
     */
    public final static String TABLE_DEVICE_ROOM = "device_room";
    public final static String TABLE_DEVICE = "device";
    /**
     * Its columns, TIME_SLOT_OF_DAY_INDEX through TIME_SLOT_OF_DAY_STOP, are declared further
     * down. Their values begin with "time_slot_", as do TIME_SLOT_INDEX, TIME_SLOT_NAME and the
     * date columns of the TIME_SLOT_ set, so a prefix match on "time_slot_" alone catches both
     * sets.
     */
    public final static String TABLE_TIME_SLOT_OF_DAY = "time_slot_of_day";
    /**
     * HAPPY_HOUR_NAME, HAPPY_HOUR_START, HAPPY_HOUR_END and HAPPY_HOUR_WEEK_MASK repeat this value
     * as prefix. The campaign tables in the middle of the interface use "hh_" instead, so the two
     * families share no column value.
     */
    public final static String TABLE_HAPPY_HOUR = "happy_hour";
	/**
	 * The "doc_tax" columns are DOC_TAX_DOC_ID and seven numbered ones, all extending the table
	 * value with an underscore; that string shares its leading "doc_" with the DOC_ columns of
	 * TABLE_DOCUMENTI, so a match on "doc_" alone picks up both.
	 */
	public final static String TABLE_DOC_TAX = "doc_tax";
	/**
	 * Its column constants are the TICKET_EMITTER_ group below; TICKET_EMITTER_ID is the only one
	 * whose value begins with this table's value.
	 */
	public final static String TABLE_TICKET_EMITTER = "ticket_emitter";
	/**
	 * FAVORITE_PAGE_NAME follows this table's prefix, while PRODUCT_FAVORITE_PAGE and
	 * PRODUCT_FAVORITE_PRODUCT_ID follow "product_favorite", the value of TABLE_PRODUCT_FAVORITE
	 * declared much further down.
	 */
	public final static String TABLE_FAVORITE_PAGE = "favorite_page";
    /**
     * Its two columns, PRINT_INDEX and PRINT_ROW, begin with "print_" rather than "last_print_",
     * so they cannot be found from the table's value.
     */
    public final static String TABLE_LAST_PRINT = "last_print";

    // table-specific fields
    public final static String ROOM_DESCR = "room_descr";
    /**
     * Two pairs of constants begin with "room_category_": these _INDEX ones and
     * ROOM_CATEGORY_ROOM_ID with ROOM_CATEGORY_CATEGORY_ID near the end. They are four distinct
     * strings, and nothing in the interface ties one pair to the other.
     */
    public final static String ROOM_CATEGORY_ROOM_INDEX = "room_category_room_index";
    public final static String ROOM_CATEGORY_CATEGORY_INDEX = "room_category_category_index";
    /**
     * Prefixing both id columns with "device_room_" keeps them distinct from the "_id" string that
     * BaseColumns supplies as _ID.
     */
    public final static String DEVICE_ROOM_ROOM_ID = "device_room_room_id";
    public final static String DEVICE_ROOM_DEVICE_ID = "device_room_device_id";
    public final static String DEVICE_ROOM_MAIN_DEVICE = "device_room_main_device";
    /**
     * Every DEVICE_ value is "device_" plus the rest of the constant name in lower case, e.g.
     * DEVICE_BAUD_RATE is "device_baud_rate"; a new device column keeps that rule if its value is
     * built the same way.
     */
    public final static String DEVICE_NAME = "device_name";
    public final static String DEVICE_ENABLED = "device_enabled";
    public final static String DEVICE_TYPE = "device_type";
    public final static String DEVICE_CONNECTION_TYPE = "device_connection_type";
    public final static String DEVICE_ADDRESS = "device_address";
    public final static String DEVICE_PORT = "device_port";
    public final static String DEVICE_INDEX = "device_index";
    /**
     * Address and port, and com port and baud rate, are separate columns of the same device group,
     * beside DEVICE_CONNECTION_TYPE; the constants alone do not say which pair a given connection
     * type reads.
     */
    public final static String DEVICE_COM_PORT = "device_com_port";
    public final static String DEVICE_BAUD_RATE = "device_baud_rate";
    public final static String DEVICE_BEEP = "device_beep";
    public final static String DEVICE_PRINTER_WIDTH = "device_printer_width";
    public final static String DEVICE_PRINTER_CHAR = "device_printer_char";
    public final static String DEVICE_SECONDARY_ADDRESS = "device_secondary_address";
    public final static String DEVICE_UPSIDE_DOWN = "device_upside_down";
    /**
     * These weekly columns belong by prefix to TABLE_WEEKLY_TIMETABLE, declared near the end; Java
     * accepts constants in any order here because none of them refers to another. The day of the
     * week is one column, with one flag column for each of the two slots, launch and dinner.
     */
    public final static String WEEKLY_TIMETABLE_DAY_OF_WEEK = "weekly_timetable_day_of_week";
    public final static String WEEKLY_TIMETABLE_LAUNCH_FLAG = "weekly_timetable_launch_flag";
    public final static String WEEKLY_TIMETABLE_DINNER_FLAG = "weekly_timetable_dinner_flag";
    /**
     * An exception date is split across three columns, year, month and day, so matching one date
     * means comparing all three together.
     */
    public final static String EXCEPTIONS_TIMETABLE_YEAR = "exceptions_timetable_year";
    public final static String EXCEPTIONS_TIMETABLE_MONTH = "exceptions_timetable_month";
    public final static String EXCEPTIONS_TIMETABLE_DAY = "exceptions_timetable_day";
    public final static String EXCEPTIONS_TIMETABLE_LAUNCH_FLAG = "exceptions_timetable_launch_flag";
    public final static String EXCEPTIONS_TIMETABLE_DINNER_FLAG = "exceptions_timetable_dinner_flag";
    // external providers holders - to store info about capacity and so on
    public final static String EXCEPTIONS_TIMETABLE_EXTERNAL_PROVIDER_LAUNCH_BLOCKED = "exceptions_timetable_external_provider_launch_blocked";
    /**
     * The four external-provider columns pair a blocked column and a seats column with each of the
     * two slots used above, launch and dinner, so each exception row can hold one blocked/seats
     * pair per slot.
     */
    public final static String EXCEPTIONS_TIMETABLE_EXTERNAL_PROVIDER_LAUNCH_SEATS = "exceptions_timetable_external_provider_launch_seats";
    public final static String EXCEPTIONS_TIMETABLE_EXTERNAL_PROVIDER_DINNER_BLOCKED = "exceptions_timetable_external_provider_dinner_blocked";
    public final static String EXCEPTIONS_TIMETABLE_EXTERNAL_PROVIDER_DINNER_SEATS = "exceptions_timetable_external_provider_dinner_seats";

    /**
     * All four HAPPY_HOUR_ values begin with the table value "happy_hour" plus an underscore.
     */
    public final static String HAPPY_HOUR_NAME = "happy_hour_name";
    public final static String HAPPY_HOUR_START = "happy_hour_start";
    public final static String HAPPY_HOUR_END = "happy_hour_end";
    public final static String HAPPY_HOUR_WEEK_MASK = "happy_hour_week_mask";

	public final static String DOC_TAX_DOC_ID = "doc_tax_doc_id";
	/**
	 * The seven numbered columns use an underscore before the digit, so a name built in a loop is
	 * "doc_tax_" + n, giving "doc_tax_4" for n = 4. The DOC_PAGAMENTO_n and DOC_IVAn values
	 * further down put the digit directly after the word, so the same loop cannot serve both.
	 */
	public final static String DOC_TAX_1 = "doc_tax_1";
	public final static String DOC_TAX_2 = "doc_tax_2";
	public final static String DOC_TAX_3 = "doc_tax_3";
	public final static String DOC_TAX_4 = "doc_tax_4";
	public final static String DOC_TAX_5 = "doc_tax_5";
	public final static String DOC_TAX_6 = "doc_tax_6";
	public final static String DOC_TAX_7 = "doc_tax_7";

	public final static String TICKET_EMITTER_ID = "ticket_emitter_id";
	/**
	 * From here to TICKET_EMITTER_SCONTO the values begin with "customer_" rather than with the
	 * table's "ticket_emitter"; only the string reaches the database, so it is the string that
	 * must match the stored column.
	 */
	public final static String TICKET_EMITTER_NAME = "customer_name";
	public final static String TICKET_EMITTER_P_IVA = "customer_p_iva";
	public final static String TICKET_EMITTER_COD_FISC = "customer_cod_fisc";
	public final static String TICKET_EMITTER_VAT = "customer_vat";
	public final static String TICKET_EMITTER_ADDRESS_STREET = "customer_address_street";
	public final static String TICKET_EMITTER_ADDRESS_CITY = "customer_address_city";
	public final static String TICKET_EMITTER_ADDRESS_PROV = "customer_address_prov";
	public final static String TICKET_EMITTER_ADDRESS_ZIP = "customer_address_zip";
	public final static String TICKET_EMITTER_EMAIL = "customer_email";
	public final static String TICKET_EMITTER_PHONE = "customer_phone";
	public final static String TICKET_EMITTER_SCONTO = "customer_sconto";

	/**
	 * Both output columns begin with "category_", the value of TABLE_CATEGORY plus an underscore;
	 * the secondary one differs only by "secondary_" inserted after that prefix.
	 */
	public final static String CATEGORY_DEFAULT_OUTPUT = "category_default_output";
	public final static String CATEGORY_SECONDARY_DEFAULT_OUTPUT = "category_secondary_default_output";

	/**
	 * PRODUCT_FAVORITE_PAGE and PRODUCT_FAVORITE_PRODUCT_ID share the prefix "product_favorite_";
	 * since TABLE_PRODUCT is "product", a match on "product_" alone also takes in these and the
	 * other "product_" names.
	 */
	public final static String PRODUCT_FAVORITE_PAGE = "product_favorite_page";
	public final static String PRODUCT_FAVORITE_PRODUCT_ID = "product_favorite_product_id";
	public final static String FAVORITE_PAGE_NAME = "favorite_page_name";

    /**
     * The TIME_SLOT_ set holds an index, a name and a date split into year, month and day;
     * TIME_DAY_OF_WEEK in the same set drops "slot" from its value, so it does not start with
     * "time_slot_".
     */
    public final static String TIME_SLOT_INDEX = "time_slot_index";
    public final static String TIME_SLOT_NAME = "time_slot_name";
    public final static String TIME_SLOT_YEAR = "time_slot_year";
    public final static String TIME_SLOT_MONTH = "time_slot_month";
    public final static String TIME_SLOT_DAY = "time_slot_day";
    public final static String TIME_DAY_OF_WEEK = "time_day_of_week";

    /**
     * The time-of-day set has an index and a name like the set above, plus start and stop columns;
     * "stop" here and "end" in TIME_END are different words, so the two sets never share a column
     * name for that bound.
     */
    public final static String TIME_SLOT_OF_DAY_INDEX = "time_slot_of_day_index";
    public final static String TIME_SLOT_OF_DAY_NAME = "time_slot_of_day_name";
    public final static String TIME_SLOT_OF_DAY_START = "time_slot_of_day_start";
    public final static String TIME_SLOT_OF_DAY_STOP = "time_slot_of_day_stop";

    /**
     * TIME_SLOT_ID begins with "time_slot_" like the two sets above, while TIME_START and TIME_END
     * begin only with "time_", so a prefix match on "time_slot_" finds the id but not its start
     * and end.
     */
    public final static String TIME_SLOT_ID = "time_slot_id";
    public final static String TIME_START = "time_start";
    public final static String TIME_END = "time_end";

	// table
	public final static String TABLE_CATEGORY = "category";
	/**
	 * The TABLE_ constants from here name further tables; a table's value and its column prefix
	 * sometimes match, as "comanda" with the COMANDA_ columns, and sometimes not, as
	 * TABLE_DOCUMENTI "documenti" with DOC_, TABLE_PAGAMENTI "pagamenti" with PAY_, and
	 * TABLE_CONTI "conti" with CONTO_.
	 */
	public final static String TABLE_PRODUCT = "product";
	public final static String TABLE_VARIANT = "variant";
	public final static String TABLE_VAT_GROUP = "vat_group";
	public final static String TABLE_OPERATOR = "operator";
	public final static String TABLE_OPERATOR_PROFILE = "operator_profile";
	public final static String TABLE_TRANSLATION = "translation";
	/**
	 * Several names begin with "chiusure": this table, VIEW_CHIUSURE,
	 * TABLE_CHIUSURE_CENTRALIZZATE_DATA and TABLE_CHIUSURE_DATA with its eleven child tables. The
	 * columns of this table use the singular "chiusura_", so the table value is not their prefix.
	 */
	public final static String TABLE_CHIUSURE = "chiusure";
	public final static String TABLE_VAT_VEN = "vat_ven";
	public final static String TABLE_VAT_DOC = "vat_doc";
	/**
	 * Its columns are the VENDUTO_ group, whose values all begin with "venduto_"; that group
	 * shares many suffixes, such as "descrizione", "quantita" and "reparto", with the STORNO_,
	 * PREBILL_ITEMS_ and STORNO_LOG_ groups.
	 */
	public final static String TABLE_VENDUTO = "venduto";
	public final static String TABLE_CONTI = "conti";
	public final static String TABLE_PAGAMENTI = "pagamenti";
	public final static String TABLE_STORNO = "storno";
	/**
	 * TABLE_DOCUMENTI's columns are the DOC_ constants, declared in two blocks below, whose values
	 * start with "doc_"; that prefix is shared by the "doc_tax" columns and by
	 * DOC_ADDITIONAL_DATA, so the prefix alone does not prove a column belongs here.
	 */
	public final static String TABLE_DOCUMENTI = "documenti";
	/**
	 * documents_fact and payments_fact, with TABLE_SALES_FACT "sales_fact" further down, are the
	 * three table values here that end in "_fact".
	 */
	public final static String TABLE_DOCUMENTS_FACT = "documents_fact";
	public final static String TABLE_PAYMENTS_FACT = "payments_fact";
	/**
	 * CHIUSURA_CHIUSURA_CENTRALIZZATA_ID and DOC_CHIUSURA_CENTRALIZZATA_ID carry the singular
	 * "centralizzata" in their values, while this table value uses the plural; searching on the
	 * shared stem "centralizzat" finds all three.
	 */
	public final static String TABLE_CHIUSURE_CENTRALIZZATE_DATA = "chiusure_centralizzate_data";
	public final static String TABLE_SYNC = "sync";
	/**
	 * COMANDA_ columns further down start with "comanda_", as do the COMANDA_VARIANT_ columns of
	 * TABLE_COMANDA_VARIANT, so "comanda_variant_" is the longer prefix to test first when telling
	 * the two apart by name.
	 */
	public final static String TABLE_COMANDA = "comanda";
	public final static String TABLE_PHASE = "phase";
	/**
	 * Every CASHDRAWER_EVENT_ value also begins with "cashdrawer_", so code that tells cashdrawer
	 * columns from cashdrawer_event columns by prefix has to test "cashdrawer_event_" before
	 * "cashdrawer_".
	 */
	public final static String TABLE_CASHDRAWER = "cashdrawer";
	public final static String TABLE_CASHDRAWER_EVENT = "cashdrawer_event";
	public final static String TABLE_NOTE = "note";
	public final static String TABLE_TAGS = "tags";
	public final static String TABLE_MENU = "menu";
	public final static String TABLE_MENU_TAGS = "menu_tags";
	public final static String TABLE_PREFERENCE = "preference";
	public final static String TABLE_VENDOR = "vendor";
    /**
     * The three message tables differ by small changes, "message", "messages" and "ws_messages"; a
     * one-letter slip between the first two silently addresses the other table, which the
     * constants avoid where literal strings would not.
     */
    public final static String TABLE_MESSAGE = "message";
    public final static String TABLE_MESSAGES = "messages";
    public final static String TABLE_WS_MESSAGES = "ws_messages";
	/**
	 * TABLE_PREBILL and TABLE_PREBILL_ITEMS are declared together; PREBILL_ITEMS_PREBILL_ID
	 * carries the first table's value inside its own, "prebill_items_prebill_id".
	 */
	public final static String TABLE_PREBILL = "prebill";
	public final static String TABLE_PREBILL_ITEMS = "prebill_items";
	/**
	 * Every _OLD table follows one rule: the value is a table value plus "_old", e.g. "vat_group"
	 * becomes "vat_group_old", and likewise for customer, category, product, operator, pagamenti
	 * and ateco.
	 */
	public final static String TABLE_VAT_GROUP_OLD = "vat_group_old";
	public final static String TABLE_VOUCHER = "voucher";
	/**
	 * voucher_tmp is TABLE_VOUCHER's value plus "_tmp"; the VOUCHER_ column values begin with
	 * "voucher_", which is also how this table's own value begins.
	 */
	public final static String TABLE_VOUCHER_TMP = "voucher_tmp";
	// tavoli
    public final static String TABLE_ROTATION = "table_rotation";
    /**
     * TABLE_ROTATION and TABLE_SPLIT have values starting with "table_", so neither their constant
     * names nor their values set them apart from "tavolo" columns such as "table_descr".
     */
    public final static String TABLE_SPLIT = "table_split";
	// room join tables
	public final static String TABLE_ROOM_CATEGORY = "room_category";
	/**
	 * Four table values here begin with "customer": this one, "customer_old",
	 * "customer_duplicates" and "customer_wallet".
	 */
	public final static String TABLE_CUSTOMER = "customer";
	public final static String TABLE_CUSTOMER_OLD = "customer_old";
	public final static String TABLE_CATEGORY_OLD = "category_old";
	public final static String TABLE_PRODUCT_OLD = "product_old";
	/**
	 * Its columns are the DOC_CACHE_ group near the end, each "doc_cache_" plus a suffix; the
	 * table value "documenti_cache" and the column prefix differ, in the same way
	 * TABLE_DOCUMENTI's columns use "doc_".
	 */
	public final static String TABLE_DOCUMENTI_CACHE = "documenti_cache";
	public final static String TABLE_OPERATOR_OLD = "operator_old";
	/**
	 * conti_backup is TABLE_CONTI's value plus "_backup"; TABLE_CONTATORI_BACKUP further down
	 * follows the same rule with "contatori".
	 */
	public final static String TABLE_CONTI_BACKUP = "conti_backup";
	public final static String TABLE_PAGAMENTI_OLD = "pagamenti_old";

	/**
	 * The three multi-operator tables share the prefix "multi_operators_", while their columns
	 * further down carry short unprefixed values such as "enabled" and "prelievo"; a query joining
	 * these with any table that has a column of the same name must qualify it with the table name.
	 */
	public final static String TABLE_MULTI_OPERATORS_ENABLED_USERS = "multi_operators_enabled_users";
	public final static String TABLE_MULTI_OPERATORS_OPTIONS = "multi_operators_options";
	public final static String TABLE_MULTI_OPERATORS_PERMISSIONS = "multi_operators_permissions";

	// vista in snapshot rapido
	public final static String VIEW_CATEGORY = "category_";
	/**
	 * Each VIEW_ value from VIEW_CATEGORY to VIEW_SALES_FACT is a TABLE_ value followed by "_",
	 * e.g. "product" becomes "product_". If such a value is placed in a SQL LIKE pattern, the
	 * trailing "_" there matches any single character, not only an underscore.
	 */
	public final static String VIEW_PRODUCT = "product_";
	public final static String VIEW_OPERATOR = "operator_";
	public final static String VIEW_CHIUSURE = "chiusure_";

	public final static String VIEW_COMANDA = "comanda_";

	public final static String VIEW_CONTI = "conti_";
	public final static String VIEW_PAGAMENTI = "pagamenti_";
	public final static String VIEW_DOCUMENTI = "documenti_";
	public final static String VIEW_STORNO = "storno_";
	public final static String VIEW_VENDUTO = "venduto_";
	public final static String VIEW_SALES_FACT = "sales_fact_";

	/**
	 * VIEW_PAY has no trailing underscore, and its value "pay" is the start of the PAY_ column
	 * values such as "pay_amount"; it equals no TABLE_ value.
	 */
	public final static String VIEW_PAY = "pay";

	/**
	 * TABLE_RETURNABLE and TABLE_BARCODE have their columns further down, RETURNABLE_ and
	 * BARCODE_, each value being the table value plus "_" plus the column word, e.g.
	 * "barcode_code".
	 */
	public final static String TABLE_RETURNABLE = "returnable";
	public final static String TABLE_BARCODE = "barcode";
	/**
	 * Six table values here begin with "fidelity_", from card to operation; their column groups
	 * use the prefixes CARD_, POINTS_, AWARD_ and FIDELITY_OPERATION_, and of these only
	 * FIDELITY_OPERATION_ repeats its table value.
	 */
	public final static String TABLE_FIDELITY_CARD = "fidelity_card";
	public final static String TABLE_FIDELITY_PROFILE = "fidelity_profile";
	public final static String TABLE_FIDELITY_POINTS = "fidelity_points";
	public final static String TABLE_FIDELITY_DISCOUNT = "fidelity_discount";
	public final static String TABLE_FIDELITY_AWARD = "fidelity_award";
	public final static String TABLE_FIDELITY_OPERATION  = "fidelity_operation";
    /**
     * customer_duplicates extends TABLE_CUSTOMER's value with a suffix, as the _old copy does.
     */
    public final static String TABLE_CUSTOMER_DUPLICATES = "customer_duplicates";
    
    /**
     * The three SA tables take the prefix "sa_"; their columns use "sa_balance_card_",
     * "sa_black_list_" and "sa_trans_", so the balance-card columns do not repeat the word
     * "fidelity" that appears in this table value.
     */
    public final static String TABLE_SA_FIDELITY_BALANCE_CARD = "sa_fidelity_balance_card";
    public final static String TABLE_SA_BLACK_LIST = "sa_black_list";
    public final static String TABLE_SA_TRANS = "sa_trans";
    
    /**
     * The eleven tables after this one extend its value: each is "chiusure_data_" plus a word, and
     * each matching column block near the end has one column ending in "_chiusure_data_id", e.g.
     * "chiusure_data_vats_chiusure_data_id" for the vats table.
     */
    public final static String TABLE_CHIUSURE_DATA = "chiusure_data";
    public final static String TABLE_CHIUSURE_DATA_DRAWER_MOVEMENTS = "chiusure_data_drawer_movements";
    public final static String TABLE_CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_DOCS = "chiusure_data_cancellations_after_sell_docs";
    public final static String TABLE_CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_ITEMS = "chiusure_data_cancellations_after_sell_items";
    public final static String TABLE_CHIUSURE_DATA_CANCELLATIONS_BEFORE_SELL = "chiusure_data_cancellations_before_sell";
    public final static String TABLE_CHIUSURE_DATA_VATS = "chiusure_data_vats";
    public final static String TABLE_CHIUSURE_DATA_OPERATORS = "chiusure_data_operators";
    public final static String TABLE_CHIUSURE_DATA_CATEGORIES = "chiusure_data_categories";
    public final static String TABLE_CHIUSURE_DATA_PRODUCTS = "chiusure_data_products";
    public final static String TABLE_CHIUSURE_DATA_FINANCIALS = "chiusure_data_financials";
    public final static String TABLE_CHIUSURE_DATA_PAYMENTS = "chiusure_data_payments";
    public final static String TABLE_CHIUSURE_DATA_CUSTOMER_WALLET_PAYMENTS = "chiusure_data_customer_wallet_payments";
    /**
     * The table value is "ticket_collected" while its columns further down begin with
     * "collected_ticket_", the same two words in the other order; neither string is a prefix of
     * the other.
     */
    public final static String TABLE_COLLECTED_TICKET = "ticket_collected";
    /**
     * Its two columns near the end have the bare values "category_id" and "client_id", with no
     * table prefix, so a join with another table holding a column of the same name must qualify
     * both.
     */
    public final static String TABLE_CATEGORY_PROVISION = "category_provision";
    public final static String TABLE_TICKET = "ticket";
    
    /**
     * TABLE_LOG "log" prefixes the LOG_ columns near the end; TABLE_LOGTRIG "logtrig" also starts
     * with "log", but its columns begin with "logtrig_", so "log_" with its underscore matches
     * only the LOG_ group.
     */
    public final static String TABLE_LOG = "log";
    
	// happy hour campaigns
    public final static String TABLE_HH_CAMPAIGN = "hh_campaign";
    /**
     * The campaign family uses three tables, "hh_campaign", "hh_categories" and "hh_products", and
     * its column constants below are listed in alphabetical order of name; the HH_CATEGORY_ and
     * HH_PRODUCT_ columns use the singular "hh_category_" and "hh_product_", not the plural table
     * values.
     */
    public final static String TABLE_HH_CATEGORIES = "hh_categories";
    public final static String TABLE_HH_PRODUCTS = "hh_products";
    public static final String HH_CAMPAIGN_DESCRIPTION = "hh_campaign_description";
    public static final String HH_CAMPAIGN_DISCOUNT = "hh_campaign_discount";
    public static final String HH_CAMPAIGN_DISCOUNT_ON_LIST_PRICE = "hh_campaign_discount_on_list_price";
    public static final String HH_CAMPAIGN_FIXED_PRICE = "hh_campaign_fixed_price";
    public static final String HH_CAMPAIGN_HH_ID = "hh_campaign_hh_id";
    public static final String HH_CAMPAIGN_PRICE = "hh_campaign_price";
    public static final String HH_CAMPAIGN_PRICE_LIST = "hh_campaign_price_list";
    /**
     * Six price columns, T1 to T6, sit beside HH_CAMPAIGN_PRICE and HH_CAMPAIGN_PRICE_LIST; column
     * n is "hh_campaign_price_t" + n, giving "hh_campaign_price_t3" for n = 3.
     * DISTINTA_BASE_QUANTITY_T1 to T6 use the same six-step suffix.
     */
    public static final String HH_CAMPAIGN_PRICE_T1 = "hh_campaign_price_t1";
    public static final String HH_CAMPAIGN_PRICE_T2 = "hh_campaign_price_t2";
    public static final String HH_CAMPAIGN_PRICE_T3 = "hh_campaign_price_t3";
    public static final String HH_CAMPAIGN_PRICE_T4 = "hh_campaign_price_t4";
    public static final String HH_CAMPAIGN_PRICE_T5 = "hh_campaign_price_t5";
    public static final String HH_CAMPAIGN_PRICE_T6 = "hh_campaign_price_t6";
    public static final String HH_CATEGORY_CAMPAIGN_ID = "hh_category_campaign_id";
    public static final String HH_CATEGORY_ID = "hh_category_id";
    public static final String HH_PRODUCT_CAMPAIGN_ID = "hh_product_campaign_id";
    public static final String HH_PRODUCT_ID = "hh_product_id";

	// t_operator_profile
	public static final String PROFILE_INDEX = "profile_index";
	/**
	 * Both profile columns begin with "profile_", which is not the table value "operator_profile";
	 * search by the column string, not the table name.
	 */
	public static final String PROFILE_OPERATOR_ID = "profile_operator_id";

    // t_translation
    public static final String TRANSLATION_LANG = "translation_lang";
    /**
     * Each translation column starts with "translation_"; the product columns add "product_"
     * before name, long and short description, while TRANSLATION_LANG stands apart without it.
     */
    public static final String TRANSLATION_PRODUCT_ID = "translation_product_id";
    public static final String TRANSLATION_PRODUCT_NAME = "translation_product_name";
    public static final String TRANSLATION_PRODUCT_LONG_DESC = "translation_product_long_desc";
    public static final String TRANSLATION_PRODUCT_SHORT_DESC = "translation_product_short_desc";

	/**
	 * DOC_ADDITIONAL_DATA starts with "doc_" like the TABLE_DOCUMENTI columns but is declared away
	 * from both DOC_ blocks.
	 */
	public static final String DOC_ADDITIONAL_DATA = "doc_additional_data";
	
	// t_chiusure
    public static final String CHIUSURA_INDEX = "chiusura_index";
    /**
     * CHIUSURA_ values begin with the singular "chiusura_", and CHIUSURA_CHIUSURA_CENTRALIZZATA_ID
     * repeats the word, giving "chiusura_chiusura_centralizzata_id".
     */
    public static final String CHIUSURA_TIMESTAMP = "chiusura_timestamp";
    public static final String CHIUSURA_ROW = "chiusura_row";
    public static final String CHIUSURA_OPERATOR_ID = "chiusura_operator_id";
    public static final String CHIUSURA_FISCAL_ID = "chiusura_fiscal_id";
    public static final String CHIUSURA_SIGNATURE = "chiusura_signature";
	/**
	 * CHIUSURA_SYNCED and CHIUSURA_CLOUD_SYNCED are two separate columns; the same pair of
	 * endings, "_synced" and "_cloud_synced", recurs for documents and for chiusure_data rows, so
	 * each of these row kinds keeps both apart.
	 */
	public static final String CHIUSURA_SYNCED = "chiusura_synced";
    public static final String CHIUSURA_CHIUSURA_CENTRALIZZATA_ID = "chiusura_chiusura_centralizzata_id";
    public static final String CHIUSURA_CLOUD_SYNCED = "chiusura_cloud_synced";
    /**
     * A column ending in "_client_index" is declared for chiusura, conto, documents, fidelity
     * operations, chiusure_data, the document cache and collected tickets; the values differ per
     * table, e.g. "chiusura_client_index" here and "doc_client_index" for documents.
     */
    public static final String CHIUSURA_CLIENT_INDEX = "chiusura_client_index";
	
	// t_vat_doc
    public static final String VAT_DOC_ROW_ID = "vat_doc_row_id";
    /**
     * VAT_DOC_ and VAT_VEN_ hold the same eight suffixes in the same order, row_id, index, rate,
     * natura, gross, ateco, product_type and sottonatura, so a column can be built as prefix plus
     * suffix, e.g. "vat_ven_" + "rate" gives "vat_ven_rate".
     */
    public static final String VAT_DOC_INDEX = "vat_doc_index";
    public static final String VAT_DOC_RATE = "vat_doc_rate";
    public static final String VAT_DOC_NATURA = "vat_doc_natura";
    public static final String VAT_DOC_GROSS = "vat_doc_gross";
	public static final String VAT_DOC_ATECO = "vat_doc_ateco";
	public static final String VAT_DOC_PRODUCT_TYPE = "vat_doc_product_type";
	public static final String VAT_DOC_SOTTONATURA = "vat_doc_sottonatura";
	
	// t_vat_ven
    public static final String VAT_VEN_ROW_ID = "vat_ven_row_id";
    /**
     * Each value here equals its VAT_DOC_ counterpart with "doc" replaced by "ven"; a change to
     * one list leaves the two out of step unless the other is changed the same way.
     */
    public static final String VAT_VEN_INDEX = "vat_ven_index";
    public static final String VAT_VEN_RATE = "vat_ven_rate";
    public static final String VAT_VEN_NATURA = "vat_ven_natura";
    public static final String VAT_VEN_GROSS = "vat_ven_gross";
	public static final String VAT_VEN_ATECO = "vat_ven_ateco";
	public static final String VAT_VEN_PRODUCT_TYPE = "vat_ven_product_type";
	public static final String VAT_VEN_SOTTONATURA = "vat_ven_sottonatura";
	
	// t_venduto
    public static final String VENDUTO_ROW_ID = "venduto_row_id";
    /**
     * The VENDUTO_ group has twenty-four columns, each "venduto_" plus the rest of the constant
     * name in lower case, e.g. VENDUTO_LIST_PRICE is "venduto_list_price".
     */
    public static final String VENDUTO_DOC_ID = "venduto_doc_id";
    public static final String VENDUTO_PRODUCT_ID = "venduto_product_id";
    public static final String VENDUTO_DESCRIZIONE = "venduto_descrizione";
    public static final String VENDUTO_VARIANTE = "venduto_variante";
    public static final String VENDUTO_QUANTITA = "venduto_quantita";
    public static final String VENDUTO_FRAZIONARIO = "venduto_frazionario";
    public static final String VENDUTO_MISURA = "venduto_misura";
    public static final String VENDUTO_REPARTO = "venduto_reparto";
    public static final String VENDUTO_IVA_ESENTE = "venduto_iva_esente";
    public static final String VENDUTO_ALIQUOTA_IVA = "venduto_aliquota_iva";
    public static final String VENDUTO_COST = "venduto_cost";
    public static final String VENDUTO_LIST_PRICE = "venduto_list_price";
    public static final String VENDUTO_OPERATOR_ID = "venduto_operator_id";
    /**
     * VENDUTO_STORNO_REASON, VENDUTO_STORNO_NOTE and VENDUTO_STORNO_TYPE keep "storno_" after the
     * table prefix, so they do not collide with the STORNO_ group, whose values begin with
     * "storno_" directly, such as "storno_reason".
     */
    public static final String VENDUTO_STORNO_REASON = "venduto_storno_reason";
    public static final String VENDUTO_STORNO_NOTE = "venduto_storno_note";
    public static final String VENDUTO_NOTE = "venduto_note";
    public static final String VENDUTO_TYPE = "venduto_type";
	public static final String VENDUTO_NATURA = "venduto_natura";
	public static final String VENDUTO_RIFERIMENTO_NORMATIVO = "venduto_riferimento_normativo";
    public static final String VENDUTO_STORNO_TYPE = "venduto_storno_type";
    public static final String VENDUTO_TIMESTAMP = "venduto_timestamp";
    public static final String VENDUTO_SIZE_ID = "venduto_size_id";
    public static final String VENDUTO_FREE_OF_CHARGE = "venduto_free_of_charge";
    
	// t_prebill
    public static final String PREBILL_COUNTER = "prebill_counter";
    /**
     * The six PREBILL_ values start with "prebill_", which is also the start of every
     * PREBILL_ITEMS_ value, so test "prebill_items_" first when assigning a column name to one of
     * the two tables by prefix.
     */
    public static final String PREBILL_OPERATOR = "prebill_operator";
    public static final String PREBILL_TABLE = "prebill_table";
    public static final String PREBILL_VALUE = "prebill_value";
    public static final String PREBILL_SIGNATURE = "prebill_signature";
    public static final String PREBILL_TIMESTAMP = "prebill_timestamp";
	
	// t_prebill_items
    public static final String PREBILL_ITEMS_PREBILL_ID = "prebill_items_prebill_id";
    /**
     * Eleven of the twelve PREBILL_ITEMS_ suffixes, from product_id to size_id, also appear among
     * the VENDUTO_ columns; the one suffix not found there is prebill_id.
     */
    public static final String PREBILL_ITEMS_PRODUCT_ID = "prebill_items_product_id";
    public static final String PREBILL_ITEMS_DESCRIZIONE = "prebill_items_descrizione";
    public static final String PREBILL_ITEMS_QUANTITA = "prebill_items_quantita";
    public static final String PREBILL_ITEMS_COST = "prebill_items_cost";
    public static final String PREBILL_ITEMS_MISURA = "prebill_items_misura";
    public static final String PREBILL_ITEMS_REPARTO = "prebill_items_reparto";
    public static final String PREBILL_ITEMS_FRAZIONARIO = "prebill_items_frazionario";
    public static final String PREBILL_ITEMS_OPERATOR_ID = "prebill_items_operator_id";
    public static final String PREBILL_ITEMS_TYPE = "prebill_items_type";
    public static final String PREBILL_ITEMS_TIMESTAMP = "prebill_items_timestamp";
    public static final String PREBILL_ITEMS_SIZE_ID = "prebill_items_size_id";
    
	// t_storno
    public static final String STORNO_DOC_ID = "storno_doc_id";
    /**
     * Fourteen of the fifteen STORNO_ suffixes also appear in the VENDUTO_ group; the exception is
     * the reason column, "storno_reason" here against "venduto_storno_reason" there.
     */
    public static final String STORNO_PRODUCT_ID = "storno_product_id";
    public static final String STORNO_DESCRIZIONE = "storno_descrizione";
    public static final String STORNO_QUANTITA = "storno_quantita";
    public static final String STORNO_FRAZIONARIO = "storno_frazionario";
    public static final String STORNO_MISURA = "storno_misura";
    public static final String STORNO_REPARTO = "storno_reparto";
    public static final String STORNO_IVA_ESENTE = "storno_iva_esente";
    public static final String STORNO_ALIQUOTA_IVA = "storno_aliquota_iva";
	public static final String STORNO_COST = "storno_cost";
	public static final String STORNO_LIST_PRICE = "storno_list_price";
    public static final String STORNO_OPERATOR_ID = "storno_operator_id";
    public static final String STORNO_REASON = "storno_reason";
    public static final String STORNO_TYPE = "storno_type";
    public static final String STORNO_TIMESTAMP = "storno_timestamp";
	
	// t_documenti
    public static final String DOC_ID_CARRIER = "doc_id_carrier";
    /**
     * The DOC_ columns are declared in two blocks under the same heading; DOC_PROGRESSIVO_2 here
     * and DOC_PROGRESSIVO in the second block are different strings, "doc_progressivo_2" and
     * "doc_progressivo", the first beginning with the second.
     */
    public static final String DOC_PROGRESSIVO_2 = "doc_progressivo_2";
    public static final String DOC_TABLE = "doc_table";
    public static final String DOC_LOCATION = "doc_location";
    public static final String DOC_CUSTOMER_JSON = "doc_customer_json";
    /**
     * DOC_PAGAMENTO_CASH and DOC_PAGAMENTO_SECONDA_VALUTA put an underscore after "pagamento",
     * unlike the numbered payment columns in the second block, so "doc_pagamento_" begins only
     * these two.
     */
    public static final String DOC_PAGAMENTO_CASH = "doc_pagamento_cash";
    public static final String DOC_PAGAMENTO_SECONDA_VALUTA = "doc_pagamento_seconda_valuta";
	public static final String DOC_RIEPILOGATIVA_ID = "doc_riepilogativa_id";
    
	// t_related_documents
    public static final String TABLE_RELATED_DOCUMENTS = "related_documents";
    /**
     * TABLE_RELATED_DOCUMENTS is declared inside its own column block; the REL_DOC_ columns
     * shorten the table value to "rel_doc_" and each add a "doc_" word, e.g. "rel_doc_doc_number".
     */
    public static final String REL_DOC_DOC_ID = "rel_doc_doc_id";
    public static final String REL_DOC_DOC_NUMBER = "rel_doc_doc_number";
    public static final String REL_DOC_DOC_TIMESTAMP = "rel_doc_doc_timestamp";
    
	// t_pagamenti
    public static final String PAY_DOC_ID = "pay_doc_id";
    /**
     * PAY_ values begin with "pay_", matching VIEW_PAY rather than TABLE_PAGAMENTI's "pagamenti";
     * PAY_DOC_ID and PAY_CHIUSURA_ID carry the words of the DOC_ and CHIUSURA_ prefixes in their
     * names.
     */
    public static final String PAY_CHIUSURA_ID = "pay_chiusura_id";
    public static final String PAY_TYPE = "pay_type";
    public static final String PAY_AMOUNT = "pay_amount";
    public static final String PAY_DESCRIPTION = "pay_description";
    public static final String PAY_TIMESTAMP = "pay_timestamp";
    
	// t_conti
    public static final String CONTO_DOC_ID = "conto_doc_id";
    /**
     * CONTO_ values use the singular "conto_" while TABLE_CONTI is "conti", so a prefix built from
     * the table value will not find them; the group has twenty-one columns, each "conto_" plus the
     * rest of the constant name in lower case.
     */
    public static final String CONTO_TABLE_ID = "conto_table_id";
    public static final String CONTO_NPERSONE = "conto_npersone";
    public static final String CONTO_PRECONTO = "conto_preconto";
    public static final String CONTO_NOTE = "conto_note";
    public static final String CONTO_PIN = "conto_pin";
    public static final String CONTO_COMANDA_PHASE = "conto_comanda_phase";
    public static final String CONTO_OPERATOR = "conto_operator";
    public static final String CONTO_TYPE = "conto_type";
	/**
	 * CONTO_LOCK and CONTO_LOCKED_BY are two columns; "conto_lock" is a prefix of
	 * "conto_locked_by", so a LIKE 'conto_lock%' match returns both.
	 */
	public static final String CONTO_LOCK = "conto_lock";
	public static final String CONTO_CLOSED = "conto_closed";
	public static final String CONTO_IN_CHIUSURA = "conto_in_chiusura";
	public static final String CONTO_TOGO = "conto_togo";
	public static final String CONTO_NICKNAME = "conto_nickname";
	public static final String CONTO_LOCKED_BY = "conto_locked_by";
	public static final String CONTO_CREATED_BY_ATOS = "conto_created_by_atos";
	public static final String CONTO_SESSION_ID = "conto_session_id";
	public static final String CONTO_COMANDA_TIME = "conto_comanda_time";
	public static final String CONTO_STATUS = "conto_status";
	public static final String CONTO_CLIENT_INDEX = "conto_client_index";
	public static final String CONTO_COMANDA_PHASE_TIME = "conto_comanda_phase_time";
	
	// t_documenti
    public static final String DOC_PROGRESSIVO = "doc_progressivo";
    /**
     * Values in this block do not always mirror the constant name: DOC_PAGAMENTO_1 is
     * "doc_pagamento1", with no underscore before the digit, while DOC_IVA1_PERC is
     * "doc_iva1_perc".
     */
    public static final String DOC_TIMESTAMP = "doc_timestamp";
    public static final String DOC_TYPE = "doc_type";
	public static final String DOC_FISCAL_CONFIRMED = "doc_fiscal_confirmed";
    public static final String DOC_FISCAL_ID = "doc_fiscal_id";
    public static final String DOC_OPERATOR_ID = "doc_operator_id";
    public static final String DOC_CHIUSURA_ID = "doc_chiusura_id";
    public static final String DOC_CHIUSURA_CENTRALIZZATA_ID = "doc_chiusura_centralizzata_id";
    public static final String DOC_CF = "doc_cf";
    /**
     * Ten numbered payment columns: the value is "doc_pagamento" + n with no underscore before n,
     * so column 10 is "doc_pagamento10". A loop from 1 to 10 over this pattern covers the whole
     * set; DOC_PAGAMENTO_CASH and DOC_PAGAMENTO_SECONDA_VALUTA sit outside it.
     */
    public static final String DOC_PAGAMENTO_1 = "doc_pagamento1";
    public static final String DOC_PAGAMENTO_2 = "doc_pagamento2";
    public static final String DOC_PAGAMENTO_3 = "doc_pagamento3";
    public static final String DOC_PAGAMENTO_4 = "doc_pagamento4";
    public static final String DOC_PAGAMENTO_5 = "doc_pagamento5";
    public static final String DOC_PAGAMENTO_6 = "doc_pagamento6";
	public static final String DOC_PAGAMENTO_7 = "doc_pagamento7";
	public static final String DOC_PAGAMENTO_8 = "doc_pagamento8";
	public static final String DOC_PAGAMENTO_9 = "doc_pagamento9";
	public static final String DOC_PAGAMENTO_10 = "doc_pagamento10";
	/**
	 * Twelve numbered columns, "doc_iva1" to "doc_iva12", follow the same no-underscore rule, with
	 * DOC_IVA_ESENTE outside the numbering.
	 */
	public static final String DOC_IVA1 = "doc_iva1";
	public static final String DOC_IVA2 = "doc_iva2";
	public static final String DOC_IVA3 = "doc_iva3";
	public static final String DOC_IVA4 = "doc_iva4";
	public static final String DOC_IVA5 = "doc_iva5";
	public static final String DOC_IVA6 = "doc_iva6";
	public static final String DOC_IVA7 = "doc_iva7";
	public static final String DOC_IVA8 = "doc_iva8";
	public static final String DOC_IVA9 = "doc_iva9";
	public static final String DOC_IVA10 = "doc_iva10";
	public static final String DOC_IVA11 = "doc_iva11";
	public static final String DOC_IVA12 = "doc_iva12";
	/**
	 * Slots 1 to 7 each have a "_perc" companion and slots 8 to 12 each an "_rn" companion; no
	 * slot has both, and DOC_IVA_ESENTE has an "_rn" one. For slot n the companion is "doc_iva" +
	 * n + "_perc" when n is at most 7, else "doc_iva" + n + "_rn", e.g. "doc_iva9_rn".
	 */
	public static final String DOC_IVA1_PERC = "doc_iva1_perc";
	public static final String DOC_IVA2_PERC = "doc_iva2_perc";
	public static final String DOC_IVA3_PERC = "doc_iva3_perc";
	public static final String DOC_IVA4_PERC = "doc_iva4_perc";
	public static final String DOC_IVA5_PERC = "doc_iva5_perc";
	public static final String DOC_IVA6_PERC = "doc_iva6_perc";
	public static final String DOC_IVA7_PERC = "doc_iva7_perc";
	public static final String DOC_IVA8_RN = "doc_iva8_rn";
	public static final String DOC_IVA9_RN = "doc_iva9_rn";
	public static final String DOC_IVA10_RN = "doc_iva10_rn";
	public static final String DOC_IVA11_RN = "doc_iva11_rn";
	public static final String DOC_IVA12_RN = "doc_iva12_rn";
	public static final String DOC_IVA_ESENTE = "doc_iva_esente";
	public static final String DOC_IVA_ESENTE_RN = "doc_iva_esente_rn";
	/**
	 * DOC_STORNO_REASON and DOC_STORNO_NOTE share their suffixes with VENDUTO_STORNO_REASON and
	 * VENDUTO_STORNO_NOTE; the document-level and row-level strings differ only in the leading
	 * word.
	 */
	public static final String DOC_STORNO_REASON = "doc_storno_reason";
	public static final String DOC_STORNO_NOTE = "doc_storno_note";
	public static final String DOC_ID_CLIENTE = "doc_id_cliente";
	public static final String DOC_RESO_TYPE = "doc_reso_type";
	public static final String DOC_RESO_DOC = "doc_reso_doc";
	public static final String DOC_RESI = "doc_resi";
	public static final String DOC_LOTTERIA = "doc_lotteria";
	public static final String DOC_SCONTI = "doc_sconti";
	public static final String DOC_MAGGIORAZIONI = "doc_maggiorazioni";
	public static final String DOC_ABBUONI = "doc_abbuoni";
	public static final String DOC_NON_RISCOSSI = "doc_non_riscossi";
	public static final String DOC_BUONI_PASTO = "doc_buoni_pasto";
	public static final String DOC_VOUCHERS = "doc_vouchers";
	public static final String DOC_SPLIT_PAYMENT = "doc_split_payment";

	/**
	 * DOC_SYNCED and DOC_CLOUD_SYNCED are two separate columns, as for chiusura rows, and
	 * DOC_SIGNATURE is one of several "_signature" columns spread across the groups here.
	 */
	public static final String DOC_TOTALE = "doc_totale";
	public static final String DOC_CLOUD_SYNCED = "doc_cloud_synced";
	public static final String DOC_CLIENT_INDEX = "doc_client_index";
	public static final String DOC_SIGNATURE = "doc_signature";
	public static final String DOC_TRAINING = "doc_training";
	public static final String DOC_NFC = "doc_nfc";
	public static final String DOC_TX_ID = "doc_tx_id";
	public static final String DOC_SYNCED = "doc_synced";
	public static final String DOC_EXPORTED_SMB = "doc_exported_smb";
	public static final String DOC_EXTERNAL_ID = "doc_external_id";
	public static final String DOC_SERVICE_CHARGE = "doc_service_charge";

    // discount
    public static final String DISCOUNT_CATEGORY_ID = "discount_category_id";
    /**
     * The three discount columns start with "discount_"; the profile-id and category-id pair has
     * the same two-id shape as POINTS_PROFILE_ID and POINTS_CATEGORY_ID near the end, under
     * "points_".
     */
    public static final String DISCOUNT_PROFILE_ID = "discount_profile_id";
    public static final String DISCOUNT_PERC = "discount_perc";

    // messages
    public static final String MES_TITLE = "mes_title";
    /**
     * MES_TITLE and MES_MESSAGE begin with "mes_", which is not the start of any of the three
     * message table values, while MESSAGE_TEXT near the end uses "message_".
     */
    public static final String MES_MESSAGE = "mes_message";

    // t_config
    public static final String CONFIG_SETUP = "config_setup";
    /**
     * CONFIG_SETUP, CONFIG_CHECK and the two backup directory names start with "config_", as
     * TABLE_CONFIG "config" near the end and the other CONFIG_ values do; only the declared
     * grouping tells which config table a name sits with.
     */
    public static final String CONFIG_CHECK = "config_check";
    public static final String CONFIG_BACKUP_DIR = "config_backup_dir";
    public static final String CONFIG_BACKUP_DIR_2 = "config_backup_dir_2";
    /**
     * TABLE_CONFIG_APPLICATION "config_application" is the prefix of the CONFIG_APPLICATION_
     * columns that follow, each that prefix plus "_" plus a word.
     */
    public static final String TABLE_CONFIG_APPLICATION = "config_application";
    public static final String CONFIG_APPLICATION_TYPE = "config_application_type";
    public static final String CONFIG_APPLICATION_PRODUCT_COLUMNS = "config_application_product_columns";
    public static final String CONFIG_APPLICATION_CLIENTSERVER = "config_application_clientserver";
    public static final String CONFIG_APPLICATION_RECORD_NUMBER = "config_application_record_number";
    public static final String CONFIG_APPLICATION_TABLE_COLUMNS = "config_application_table_columns";
	public static final String CONFIG_APPLICATION_TA_COLUMNS = "config_application_ta_columns";
	public static final String CONFIG_APPLICATION_COMANDA_COLUMNS = "config_application_comanda_columns";
	public static final String CONFIG_APPLICATION_DESK_COLUMNS = "config_application_desk_columns";
	public static final String CONFIG_APPLICATION_HW_MODEL = "config_application_hw_model";
	public static final String CONFIG_CURRENCY = "config_currency";
    public static final String CONFIG_EXCHANGE_RATE = "config_exchange_rate";
    public static final String CONFIG_SECOND_CURRENCY = "config_second_currency";
	public static final String CONFIG_ENABLE_SOUND = "config_enable_sound";
    public static final String CONFIG_LISTINO = "config_listino";
    public static final String CONFIG_FLAT_PRICELIST = "config_flat_pricelist";
    public static final String CONFIG_LOGOUT_CHIUSURA_CONTO = "config_logout_chiusura_conto";
    public static final String CONFIG_MODO_TASTIERA = "config_modo_tastiera";
    public static final String CONFIG_STAMPA_INTEST_PRECONTO = "config_stampa_intest_preconto";
    public static final String CONFIG_STAMPA_DIVISIONE_PER_COPERTO = "config_stampa_divisione_per_coperto";
    public static final String CONFIG_MOSTRA_PREFERITI = "config_mostra_preferiti";
    public static final String CONFIG_MOSTRA_IMMAGINI_PREFERITI = "config_mostra_immagini_preferiti";
    public static final String CONFIG_MOSTRA_IMMAGINI_CATEGORIE = "config_mostra_immagini_categorie";
    public static final String CONFIG_MOSTRA_IMMAGINI_PRODOTTI = "config_mostra_immagini_prodotti";
    public static final String CONFIG_MOSTRA_COLORI_PRODOTTI = "config_mostra_colori_prodotti";
    public static final String CONFIG_MOSTRA_PAGAMENTI_COMANDA = "config_mostra_pagamenti_comanda";
    public static final String CONFIG_STAMPA_NON_FISCALI = "config_stampa_non_fiscali";
    public static final String CONFIG_RISTAMPA_AUTOMATICA = "config_ristampa_automatica";
	/**
	 * The value here, "config_num_reprint_last_doc", is not the constant name in lower case; code
	 * and SQL that refer to this setting must use the string exactly.
	 */
	public static final String CONFIG_NUMERO_RISTAMPE_ULTIMO_SCONTRINO = "config_num_reprint_last_doc";
	public static final String CONFIG_FATTURA_ESTESA = "config_fattura_estesa";
    public static final String CONFIG_STAMPA_LOGO = "config_stampa_logo";
    /**
     * The ordering names follow two patterns: PRODOTTI, VARIANTI, BUONI_PASTO and CATEGORIE map to
     * "config_ordine_..." while COMANDA and PREFERITI map to "config_ordinamento_...", so none of
     * these strings can be derived from the constant name alone.
     */
    public static final String CONFIG_ORDINAMENTO_PRODOTTI = "config_ordine_prodotti";
	public static final String CONFIG_ORDINAMENTO_VARIANTI = "config_ordine_varianti";
	public static final String CONFIG_ORDINAMENTO_BUONI_PASTO = "config_ordine_buoni_pasto";
	public static final String CONFIG_ORDINAMENTO_CATEGORIE = "config_ordine_categorie";
    public static final String CONFIG_ORDINAMENTO_COMANDA = "config_ordinamento_comanda";
	public static final String CONFIG_ORDINAMENTO_PREFERITI = "config_ordinamento_preferiti";
	public static final String CONFIG_TASTIERINO_PREZZO_QUANTITA = "config_tastierino_prezzo_quantita";
    public static final String CONFIG_ENABLE_PI_CHECK = "config_enable_pi_check";
	public static final String CONFIG_ENABLE_CF_CHECK = "config_enable_cf_check";
    public static final String CONFIG_CLOSE_TABLE_SINGLE_CLICK = "config_close_table_single_click";
    public static final String CONFIG_ORDER_SINGLE_CLICK = "config_order_single_click";
    public static final String CONFIG_TOTAL_SINGLE_CLICK = "config_total_single_click";
    public static final String CONFIG_SHOW_CART_BEFORE_CLOSING = "config_show_cart_before_closing";
    public static final String CONFIG_ABILITA_APERTURA_CASSETTO = "config_abilita_apertura_cassetto";
    public static final String CONFIG_ABILITA_INVIO_MAIL = "config_abilita_invio_mail";
    public static final String CONFIG_BITMAP_PRINT = "config_bitmap_print";
    public static final String CONFIG_VOUCHER_BITMAP_PRINT = "config_voucher_bitmap_print";
    public static final String CONFIG_RESTRICT_TABLES = "config_restrict_tables";

	// report
	public static final String TABLE_CONFIG_REPORT = "config_report";
	// valori possibili:
	public static final String CONFIG_REPORT_ON_X = "config_report_on_x"; // Lettura X se fatto durante il turno
	/**
	 * Every report option value is "config_report_" plus the rest of the constant name in lower
	 * case, e.g. CONFIG_REPORT_BUONI_PASTO is "config_report_buoni_pasto", so all of them share
	 * the TABLE_CONFIG_REPORT value as prefix.
	 */
	public static final String CONFIG_REPORT_ON_Z = "config_report_on_z"; // Lettura Z se fatto durante il turno
	public static final String CONFIG_REPORT_IVA = "config_report_iva";  // Dettaglio IVA
	public static final String CONFIG_REPORT_FINANZIARI = "config_report_finanziari"; // Dettaglio Finaziari
	public static final String CONFIG_REPORT_CATEGORIE = "config_report_categorie"; // Andamento per categorie
	public static final String CONFIG_REPORT_PRODOTTI = "config_report_prodotti"; // Dettaglio prodotti
	public static final String CONFIG_REPORT_OPERATORI = "config_report_operatori"; // Andamento per operatore
	public static final String CONFIG_REPORT_CORRISPETTIVI = "config_report_corrispettivi"; // Dettaglio corrispettivi
	public static final String CONFIG_REPORT_BUONI_PASTO = "config_report_buoni_pasto"; // Dettaglio buoni pasto
	public static final String CONFIG_REPORT_CANCELLAZIONI = "config_report_cancellazioni"; // Dettaglio cancellazioni
	public static final String CONFIG_REPORT_OMAGGI = "config_report_omaggi"; // Dettaglio omaggi
	public static final String CONFIG_REPORT_CASSA = "config_report_cassa"; // Dettaglio cassa
	public static final String CONFIG_REPORT_CONTI_APERTI = "config_report_conti_aperti"; // Stampa conti aperti
	public static final String CONFIG_REPORT_ACCONTI = "config_report_acconti"; // Stampa acconti
	public static final String CONFIG_REPORT_BUONI_MONOUSO = "config_report_buoni_monouso"; // Stampa buoni monouso
    public static final String CONFIG_REPORT_SERVICE_CHARGE = "config_report_service_charge"; // Sezione riepilogo service charge

	// comanda
	public static final String TABLE_CONFIG_COMANDA = "config_comanda";
	// valori possibili:
	public static final String CONFIG_COMANDA_PRINT_PRICES = "config_comanda_print_prices"; // stampa prezzi
	/**
	 * Most comanda options begin with "config_comanda_", but the two font sizes and the
	 * progressive-number size use "config_font_" and "config_progressive_", and
	 * CONFIG_TICKETING_COMANDA_FRONTEND is "config_comanda_frontend"; match these by exact value,
	 * not by prefix.
	 */
	public static final String CONFIG_COMANDA_PRINT_NUM_ITEMS = "config_comanda_print_num_items"; // stampa numero di prodotti
	public static final String CONFIG_COMANDA_PRINT_DEPT_SALES = "config_comanda_print_dept_sales"; // stampa totale incassato
    public static final String CONFIG_COMANDA_PRINT_HEADER = "config_comanda_print_header"; // stampa header comanda
    public static final String CONFIG_COMANDA_HEADER_SPACES = "config_comanda_header_spaces"; // numero di spazi tra intestazioni
    public static final String CONFIG_COMANDA_ITEM_SEPARATOR = "config_comanda_item_separator"; // tipo di separatore per i prodotti nella comanda
    public static final String CONFIG_COMANDA_PRINT_WHOLE = "config_comanda_print_whole"; // stampa la comanda intera
	public static final String CONFIG_COMANDA_HEADER_ALIGMENT = "config_comanda_header_alignment";
	public static final String CONFIG_COMANDA_DRAWER_NAME = "config_comanda_drawer_name";
	public static final String CONFIG_TICKETING_COMANDA_FRONTEND = "config_comanda_frontend";
	public static final String CONFIG_COMANDA_FOOTER_SPACES = "config_comanda_footer_spaces";
	public static final String CONFIG_COMANDA_FONT_TABLE_SIZE = "config_font_table_size";
	public static final String CONFIG_COMANDA_FONT_DRAWER_SIZE = "config_font_drawer_size";
	public static final String CONFIG_COMANDA_PROGRESSIVE_NUMBER_SIZE = "config_progressive_number_size";
    public static final String CONFIG_COMANDA_ITEM_SEPARATI = "config_comanda_item_separati";
    public static final String CONFIG_COMANDA_VARIANT_SEPARATE = "config_comanda_variant_separate";
    public static final String CONFIG_COMANDA_DESCRIPTION_SIZE = "config_comanda_description_size";
    public static final String CONFIG_COMANDA_SECONDARY_DESCRIPTION_SIZE = "config_comanda_secondary_description_size";
    public static final String CONFIG_COMANDA_DATE_TIME_SIZE = "config_comanda_date_time_size";
    public static final String CONFIG_COMANDA_NOTE_SIZE = "config_comanda_note_size";
    /**
     * Five additional lines use an underscore before the digit, "config_comanda_additional_line_"
     * + n, giving "config_comanda_additional_line_2" for n = 2; the ticketing set uses the same
     * form with "config_ticketing_".
     */
    public static final String CONFIG_COMANDA_ADDITIONAL_LINE_1 = "config_comanda_additional_line_1";
    public static final String CONFIG_COMANDA_ADDITIONAL_LINE_2 = "config_comanda_additional_line_2";
    public static final String CONFIG_COMANDA_ADDITIONAL_LINE_3 = "config_comanda_additional_line_3";
    public static final String CONFIG_COMANDA_ADDITIONAL_LINE_4 = "config_comanda_additional_line_4";
    public static final String CONFIG_COMANDA_ADDITIONAL_LINE_5 = "config_comanda_additional_line_5";

    /**
     * TABLE_CONFIG_TICKETING "config_ticketing" is the prefix of the CONFIG_TICKETING_ options
     * after it, while CONFIG_TICKETING_COMANDA_FRONTEND, declared in the comanda block, uses
     * "config_comanda_".
     */
    public static final String TABLE_CONFIG_TICKETING = "config_ticketing";
	// valori possibili:
	public static final String CONFIG_TICKETING_PRINT_PRICES = "config_ticketing_print_prices"; // stampa prezzi
    public static final String CONFIG_TICKETING_PRINT_DATETIME = "config_ticketing_print_datetime"; // stampa ora/data
    public static final String CONFIG_TICKETING_PRINT_HEADER = "config_ticketing_print_header"; // stampa header tallon
	public static final String CONFIG_TICKETING_HEADER_SPACES = "config_ticketing_header_spaces"; // number of spaces between headers
	public static final String CONFIG_TICKETING_HEADER_SEPARATOR = "config_ticketing_header_separator"; // header separator
	public static final String CONFIG_TICKETING_PRINT_OPERATOR = "config_ticketing_print_operator"; // stampa l'operatore
    public static final String CONFIG_TICKETING_PRINTER = "config_ticketing_printer"; // name of selected printer in case of multiple configured printers
	public static final String CONFIG_TICKETING_TALLON_MODE = "config_ticketing_tallon_mode"; // tallon mode (single or multiple)
    public static final String CONFIG_TICKETING_FOOTER_SPACES = "config_ticketing_footer_spaces"; // number of footer spaces
    public static final String CONFIG_TICKETING_FOOTER_SEPARATOR = "config_ticketing_footer_separator"; // footer separator
    public static final String CONFIG_TICKETING_AREA_RITIRO_INFO = "config_ticketing_area_ritiro_info"; // area ritiro info
    public static final String CONFIG_TICKETING_LOCAL = "config_ticketing_local"; // if printer is situated in the local area
	public static final String CONFIG_TICKETING_ON = "config_ticketing_on"; // is ticketing to be used?
	public static final String CONFIG_TICKETING_PAGER = "config_ticketing_pager"; // should enumerate pagers on each ticket?
	public static final String CONFIG_TICKETING_ADDITIONAL_LINE_1 = "config_ticketing_additional_line_1";
	public static final String CONFIG_TICKETING_ADDITIONAL_LINE_2 = "config_ticketing_additional_line_2";
	public static final String CONFIG_TICKETING_ADDITIONAL_LINE_3 = "config_ticketing_additional_line_3";
	public static final String CONFIG_TICKETING_ADDITIONAL_LINE_4 = "config_ticketing_additional_line_4";
	public static final String CONFIG_TICKETING_ADDITIONAL_LINE_5 = "config_ticketing_additional_line_5";
	public static final String CONFIG_TICKETING_DESCRIPTION_ALIGMENT = "config_ticketing_description_alignment";
	public static final String CONFIG_TICKETING_PRINT_DEPT_ON_FOOTER = "config_ticketing_print_dept_on_footer";
	public static final String CONFIG_TICKETING_DESCRIPTION_SIZE = "config_ticketing_description_size";
	// menu
	public static final String TABLE_CONFIG_MENU = "config_menu";
	// valori possibili:
	public static final String CONFIG_MENU_STAMPA_PREZZI = "config_menu_stampa_prezzi"; // stampa prezzi
	/**
	 * The menu options begin with "config_menu_", the TABLE_CONFIG_MENU value; background mode,
	 * colour and image are three separate columns rather than one combined setting.
	 */
	public static final String CONFIG_MENU_MOSTRA_MENU_DEL_GIORNO = "config_menu_mostra_menu_del_giorno"; // mostra i menu del giorno nella pagina principale
	public static final String CONFIG_MENU_BGND_MODE = "config_menu_bgnd_mode"; // mostra immagine di sfondo o no
	public static final String CONFIG_MENU_BGND_COLOR = "config_menu_bgnd_color"; // colore di sfondo se non in modalità immagine
	public static final String CONFIG_MENU_BGND_IMAGE = "config_menu_bgnd_image"; // file immagine di sfondo
	public static final String CONFIG_MENU_MOSTRA_THUMBNAILS = "config_menu_mostra_thumbnails"; // mostra thumbnails dei piatti
    public static final String CONFIG_MENU_PRINTMENU_RATIO = "config_menu_printmenu_ratio";
	public static final String CONFIG_MENU_USE_PAGINATION = "config_menu_use_pagination";

	/**
	 * These print options start with "config_stampa_" but are declared after the menu block;
	 * CONFIG_STAMPA_DESCRIZIONE_SECONDARIA is shortened to "config_stampa_desc_secondaria", so its
	 * value is not the constant name in lower case.
	 */
	public static final String CONFIG_STAMPA_GRAN_TOTALE = "config_stampa_gran_totale"; // stampa gran totale
	public static final String CONFIG_STAMPA_PREZZO_UNITARIO = "config_stampa_prezzo_unitario"; // stampa prezzo unitario
	public static final String CONFIG_STAMPA_SCORPORO = "config_stampa_scorporo"; // stampa prezzo netto e iva
    public static final String CONFIG_STAMPA_DESCRITTORE_IVA = "config_stampa_descrittore_iva"; // stampa descrittore iva
    public static final String CONFIG_STAMPA_DESCRIZIONE_SECONDARIA = "config_stampa_desc_secondaria"; // stampa descrizione secondaria
    public static final String CONFIG_STAMPA_CALCOLO_MANCIA = "config_stampa_calcolo_mancia";
    public static final String CONFIG_STAMPA_NOTE_SCONTRINO = "config_stampa_note_scontrino"; // stampa note sullo scontrino
    public static final String CONFIG_STAMPA_PROVENIENZA_SCONTRINO = "config_stampa_provenienza_scontrino";
	public static final String CONFIG_STAMPA_RITIRO_SCONTRINO = "config_stampa_ritiro_scontrino";
	public static final String CONFIG_STAMPA_VARIANTI_ZERO = "config_stampa_varianti_zero"; // stampa varianti a prezzo zero

    public static final String CONFIG_SVUOTA_CASSA_DOPO_CHIUSURA = "config_svuota_cassa_dopo_chiusura";

	/**
	 * CONFIG_LISTINO "config_listino" is a prefix of "config_listino_tavoli", and
	 * "config_ripristina_listino" is a prefix of "config_ripristina_listino_tavolo", so a prefix
	 * lookup for the shorter name of each pair also returns the longer.
	 */
	public static final String CONFIG_LISTINO_TAVOLI = "config_listino_tavoli"; // id del listino da usare per i conti a tavolo
	public static final String CONFIG_RIPRISTINA_LISTINO = "config_ripristina_listino"; // flag per ripristinare il listino
	public static final String CONFIG_RIPRISTINA_LISTINO_TAVOLO = "config_ripristina_listino_tavolo"; // flag per ripristinare il listino del tavolo

	// connectivity
	public static final String TABLE_CONNECTIVITY = "connectivity";
	/**
	 * The connectivity column "gateway_address" has no table prefix; it is the only CONNECTIVITY_
	 * constant declared.
	 */
	public static final String CONNECTIVITY_GATEWAY_ADDRESS = "gateway_address";

	/**
	 * TABLE_CONFIG_DISPLAY "config_display" prefixes the CONFIG_DISPLAY_ names near the end of the
	 * interface.
	 */
	public static final String TABLE_CONFIG_DISPLAY = "config_display";

    /**
     * The range takes four columns, start hour, start minute, end hour and end minute, so a time
     * such as 22:30 occupies two of them, 22 and 30; the column prefix "cbsr_" is not the table
     * value.
     */
    public static final String TABLE_CONFIG_BLOCK_SENDING_RANGE = "config_block_sending_range";
    public static final String CBSR_START_HOUR = "cbsr_start_hour";
    public static final String CBSR_START_MIN = "cbsr_start_min";
    public static final String CBSR_END_HOUR = "cbsr_end_hour";
    public static final String CBSR_END_MIN = "cbsr_end_min";

	public static final String CONFIG_EMAIL_ADDRESS = "config_email_address";

    /**
     * Although named TABLE_..., the _ID and _NUMBER constants hold column-style values,
     * "config_counter_category_id" and "config_counter_number", neither of which begins with the
     * table value "config_counter_for_category".
     */
    public static final String TABLE_CONFIG_COUNTER_FOR_CATEGORY = "config_counter_for_category";
    public static final String TABLE_CONFIG_COUNTER_FOR_CATEGORY_ID = "config_counter_category_id";
    public static final String TABLE_CONFIG_COUNTER_FOR_CATEGORY_NUMBER = "config_counter_number";

    // taxes
    public static final String TABLE_CONFIG_TAXES = "config_taxes";
    /**
     * Every tax option is "config_taxes_" plus the rest of its name in lower case; the five
     * service-charge settings share the longer prefix "config_taxes_service_charge_".
     */
    public static final String CONFIG_TAXES_APPLY_TAX_INVOICE = "config_taxes_apply_tax_invoice";
    public static final String CONFIG_TAXES_EXCLUDED_TAX_LABEL = "config_taxes_excluded_tax_label";
    public static final String CONFIG_TAXES_SERVICE_CHARGE_AUTOMATIC = "config_taxes_service_charge_automatic";
    public static final String CONFIG_TAXES_SERVICE_CHARGE_INCLUDE_VAT_FREE = "config_taxes_service_charge_include_vat_free";
    public static final String CONFIG_TAXES_SERVICE_CHARGE_LABEL = "config_taxes_service_charge_label";
    public static final String CONFIG_TAXES_SERVICE_CHARGE_RATE = "config_taxes_service_charge_rate";
    public static final String CONFIG_TAXES_SERVICE_CHARGE_TAXABLE = "config_taxes_service_charge_taxable";
    public static final String CONFIG_TAXES_VAT_EXCLUSIVE = "config_taxes_vat_exclusive";

	// table: EET
	public static final String TABLE_EET = "eet";
	/**
	 * The EET columns all begin with "eet_"; three VAT slots each have a base and an amount
	 * column, built as "eet_vat" + n + "_base" or "_amount", giving "eet_vat2_amount" for n = 2.
	 * The free and total amounts use the values "eet_vat_free" and "eet_total", not their constant
	 * names in lower case.
	 */
	public static final String EET_FIK = "eet_fik";
	public static final String EET_TRY_AGAIN = "eet_try_again";
	public static final String EET_UUID = "eet_uuid";
	public static final String EET_VAT1_BASE = "eet_vat1_base";
	public static final String EET_VAT1_AMOUNT = "eet_vat1_amount";
	public static final String EET_VAT2_BASE = "eet_vat2_base";
	public static final String EET_VAT2_AMOUNT = "eet_vat2_amount";
	public static final String EET_VAT3_BASE = "eet_vat3_base";
	public static final String EET_VAT3_AMOUNT = "eet_vat3_amount";
	public static final String EET_VAT_FREE_AMOUNT = "eet_vat_free";
	public static final String EET_TOTAL_AMOUNT = "eet_total";
	public static final String EET_SERIAL_NUMBER = "eet_serial_number";
	public static final String EET_TIME_OF_SALE = "eet_time_of_sale";
	public static final String EET_RESULT_CODE = "eet_result_code";
	public static final String EET_WARNING_CODE = "eet_warning_code";
	public static final String EET_TIME_OF_SENDING = "eet_time_of_sending";
	public static final String EET_TIME_OF_ANSWER = "eet_time_of_answer";
	public static final String EET_BKP = "eet_bkp";
	public static final String EET_PKP = "eet_pkp";

    // table: BARCODE
    public static final String BARCODE_PRODUCT_ID = "barcode_product_id";
    /**
     * BARCODE_PRODUCT_ID and BARCODE_CODE both start with "barcode_"; the product id column ends
     * in "product_id", one of several "_product_id" columns declared across the interface.
     */
    public static final String BARCODE_CODE = "barcode_code";

    // table: RETURNABLE
    public static final String RETURNABLE_CODE = "returnable_code";
    /**
     * RETURNABLE_ columns are "returnable_" plus the rest of the name in lower case; the four cost
     * columns put an underscore before the digit, "returnable_cost_" + n, so n = 3 gives
     * "returnable_cost_3".
     */
    public static final String RETURNABLE_TYPE = "returnable_type";
    public static final String RETURNABLE_NAME = "returnable_name";
    public static final String RETURNABLE_SECONDARY_NAME = "returnable_secondary_name";
    public static final String RETURNABLE_VAT = "returnable_vat";
    public static final String RETURNABLE_COLOR = "returnable_color";
    public static final String RETURNABLE_COST_1 = "returnable_cost_1";
    public static final String RETURNABLE_COST_2 = "returnable_cost_2";
    public static final String RETURNABLE_COST_3 = "returnable_cost_3";
    public static final String RETURNABLE_COST_4 = "returnable_cost_4";

	// table: PROD_UNIT
	public static final String TABLE_PROD_UNIT = "prod_unit";
	/**
	 * The three PROD_UNIT_ columns begin with "prod_unit_", the TABLE_PROD_UNIT value plus an
	 * underscore.
	 */
	public static final String PROD_UNIT_PRODUCT = "prod_unit_product";
	public static final String PROD_UNIT_NAME = "prod_unit_name";
	public static final String PROD_UNIT_CAPACITY = "prod_unit_capacity";

	// table: LOGTRIG
	public static final String TABLE_LOGTRIG = "logtrig";
	/**
	 * LOGTRIG_ columns all begin with "logtrig_"; LOGTRIG_FIELDS_BEFORE and LOGTRIG_FIELDS_AFTER
	 * are two separate columns beside the timestamp, table, change type and identifier columns.
	 */
	public static final String LOGTRIG_TIMESTAMP = "logtrig_timestamp";
	public static final String LOGTRIG_TABLE = "logtrig_table";
	public static final String LOGTRIG_CHANGE_TYPE = "logtrig_change_type";
	public static final String LOGTRIG_IDENTIFIER = "logtrig_identifier";
	public static final String LOGTRIG_FIELDS_BEFORE = "logtrig_fields_before";
	public static final String LOGTRIG_FIELDS_AFTER = "logtrig_fields_after";

	// table: PARAMETRI_PRINTF
	public static final String TABLE_PARAMETRI_PRINTF = "parametri_printf";
	public static final String PARAMETRI_PRINTF_ID = "printf_id";
	public static final String PARAMETRI_PRINTF_TYPE = "printf_type";
	public static final String PARAMETRI_PRINTF_INDEX = "printf_index";
	public static final String PARAMETRI_PRINTF_DESCRIPTION = "printf_description";
	public static final String PARAMETRI_PRINTF_INTESTAZIONE_RIGA_1 = "printf_intestazione_riga_1";
	public static final String PARAMETRI_PRINTF_INTESTAZIONE_RIGA_2 = "printf_intestazione_riga_2";
	public static final String PARAMETRI_PRINTF_INTESTAZIONE_RIGA_3 = "printf_intestazione_riga_3";
	public static final String PARAMETRI_PRINTF_INTESTAZIONE_RIGA_4 = "printf_intestazione_riga_4";
	public static final String PARAMETRI_PRINTF_INTESTAZIONE_RIGA_5 = "printf_intestazione_riga_5";
	public static final String PARAMETRI_PRINTF_INTESTAZIONE_RIGA_6 = "printf_intestazione_riga_6";
	public static final String PARAMETRI_PRINTF_INTESTAZIONE_RIGA_7 = "printf_intestazione_riga_7";
	public static final String PARAMETRI_PRINTF_INTESTAZIONE_RIGA_8 = "printf_intestazione_riga_8";
	public static final String PARAMETRI_PRINTF_INTESTAZIONE_RIGA_9 = "printf_intestazione_riga_9";
	public static final String PARAMETRI_PRINTF_CONNECTION_TYPE = "printf_connection_type";
	public static final String PARAMETRI_PRINTF_BLUETOOTH_NAME = "printf_bluetooth_name";
	public static final String PARAMETRI_PRINTF_BLUETOOTH_ADDRESS = "printf_bluetooth_address";
	public static final String PARAMETRI_PRINTF_IP_ADDRESS = "printf_ip_address";
	public static final String PARAMETRI_PRINTF_IP_PORT = "printf_ip_port";
	public static final String PARAMETRI_PRINTF_DEMO = "printf_demo";
	public static final String PARAMETRI_PRINTF_RIGA_CORTESIA_1 = "printf_riga_cortesia_1";
	public static final String PARAMETRI_PRINTF_RIGA_CORTESIA_2 = "printf_riga_cortesia_2";
	public static final String PARAMETRI_PRINTF_RIGA_CORTESIA_3 = "printf_riga_cortesia_3";
	public static final String PARAMETRI_PRINTF_RIGA_CORTESIA_4 = "printf_riga_cortesia_4";
	public static final String PARAMETRI_PRINTF_RIGA_CORTESIA_5 = "printf_riga_cortesia_5";
	public static final String PARAMETRI_PRINTF_RIGA_CORTESIA_6 = "printf_riga_cortesia_6";
	public static final String PARAMETRI_PRINTF_RIGA_CORTESIA_7 = "printf_riga_cortesia_7";
	public static final String PARAMETRI_PRINTF_RIGA_CORTESIA_8 = "printf_riga_cortesia_8";
	public static final String PARAMETRI_PRINTF_RIGA_CORTESIA_9 = "printf_riga_cortesia_9";
	public static final String PARAMETRI_PRINTF_RIGA_CORTESIA_10 = "printf_riga_cortesia_10";
	public static final String PARAMETRI_PRINTF_DOCUMENTI = "printf_documenti";
	public static final String PARAMETRI_PRINTF_PRECONTI = "printf_preconti";
	public static final String PARAMETRI_PRINTF_LIMIT = "printf_limit";
	public static final String PARAMETRI_PRINTF_OPEN_DRAWER_IN_ADVANCE = "printf_open_drawer_in_advance";

	/**
	 * Four type codes, 1 to 4, in the order string, integer, float and bool, the same order as the
	 * four value columns PREFERENCE_STRING to PREFERENCE_BOOL declared below; 0 is not among the
	 * codes.
	 */
	public final static int PREFERENCE_TYPE_STRING = 1;
	public final static int PREFERENCE_TYPE_INTEGER = 2;
	public final static int PREFERENCE_TYPE_FLOAT = 3;
	public final static int PREFERENCE_TYPE_BOOL = 4;

	// table: PREFERENCE
	public static final String PREFERENCE_NAME = "preference_name";
	/**
	 * Only the integer and float value columns have _RANGE_MIN and _RANGE_MAX companions; string
	 * and bool have none. Each value is "preference_" plus the rest of the constant name in lower
	 * case, e.g. "preference_float_range_max".
	 */
	public static final String PREFERENCE_GROUP = "preference_group";
	public static final String PREFERENCE_TYPE = "preference_type";
	public static final String PREFERENCE_STRING = "preference_string";
	public static final String PREFERENCE_INTEGER = "preference_integer";
	public static final String PREFERENCE_FLOAT = "preference_float";
	public static final String PREFERENCE_BOOL = "preference_bool";
	public static final String PREFERENCE_MODIFIABLE = "preference_modifiable";
	public static final String PREFERENCE_INTEGER_RANGE_MIN = "preference_integer_range_min";
	public static final String PREFERENCE_INTEGER_RANGE_MAX = "preference_integer_range_max";
	public static final String PREFERENCE_FLOAT_RANGE_MIN = "preference_float_range_min";
	public static final String PREFERENCE_FLOAT_RANGE_MAX = "preference_float_range_max";

	// table: programmazione_printf
	public static final String TABLE_PROGRAMMAZIONE_PRINTF = "programmazione_printf";
	/**
	 * The first eight values start with "progr_printf_" and the last four with "prog_printf_", so
	 * a prefix lookup needs both forms; PROGRAMMAZIONE_PRINTF_STAMPA_GRUPPO_FASCE_ORARIE maps to
	 * "progr_printf_stampa_fasce_orarie", without "gruppo".
	 */
	public static final String PROGRAMMAZIONE_PRINTF_STAMPA_IVA = "progr_printf_stampa_iva";
	public static final String PROGRAMMAZIONE_PRINTF_STAMPA_FINANZIARI = "progr_printf_stampa_finanziari";
	public static final String PROGRAMMAZIONE_PRINTF_STAMPA_OPERATORI = "progr_printf_stampa_operatori";
	public static final String PROGRAMMAZIONE_PRINTF_STAMPA_REPARTI = "progr_printf_stampa_reparti";
	public static final String PROGRAMMAZIONE_PRINTF_FATTURA_ANNUALE = "progr_printf_fattura_annuale";
	public static final String PROGRAMMAZIONE_PRINTF_STAMPA_GRUPPO_FASCE_ORARIE = "progr_printf_stampa_fasce_orarie";
	public static final String PROGRAMMAZIONE_PRINTF_STAMPA_NON_FISCALE = "progr_printf_stampa_non_fiscale";
	public static final String PROGRAMMAZIONE_PRINTF_STAMPA_CASSETTO = "progr_printf_stampa_cassetto";
	public static final String PROGRAMMAZIONE_PRINTF_ZREPORT_REMINDER = "prog_printf_zreport_reminder";
	public static final String PROGRAMMAZIONE_PRINTF_ZREPORT_REMINDER_TIME = "prog_printf_zreport_reminder_time";
	public static final String PROGRAMMAZIONE_PRINTF_STAMPA_VENDUTO = "prog_printf_stampa_venduto";
	public static final String PROGRAMMAZIONE_PRINTF_ZREPORT_RECURRENCE_TIME = "prog_printf_zreport_recurrence_time";


	// table: STOCK
    public static final String STOCK_QUANTITY = "stock_quantity";
    /**
     * The four STOCK_ columns start with "stock_"; TABLE_STOCK "stock" is declared near the end,
     * together with STOCK_CACHE_STOCK_ID, whose value "stock_id" also begins with that prefix.
     */
    public static final String STOCK_ALARM = "stock_alarm";
    public static final String STOCK_NAME = "stock_name";
    public static final String STOCK_UNIT_ID = "stock_unit_id";

	// table: CONTATORI
	public static final String TABLE_CONTATORI = "contatori";
	/**
	 * CONTATORI_ values carry no table prefix: they start with "progr_", "numero_" or
	 * "abilitazione_", or are the bare "gran_totale"; SQL that joins this table with another
	 * holding a column of the same name must qualify them.
	 */
	public static final String CONTATORI_PROGRESSIVO_SCONTRINI = "progr_scontrini";
	public static final String CONTATORI_PROGRESSIVO_FATTURE = "progr_fatture";
	public static final String CONTATORI_PROGRESSIVO_INVIO_FATTURA_ELETTRONICA = "progr_invio_fattura_eletronica";
	public static final String CONTATORI_PROGRESSIVO_COMANDA_TAVOLO = "progr_comanda_tavolo";
	public static final String CONTATORI_PROGRESSIVO_COMANDA_ASPORTO = "progr_comanda_asporto";
	public static final String CONTATORI_PROGRESSIVO_CUSTOMER_WALLET = "progr_customer_wallet";
	public static final String CONTATORI_PROGRESSIVO_TALLON = "progr_tallon";
	public static final String CONTATORI_PROGRESSIVO_PRECONTO = "progr_preconto";
	public static final String CONTATORI_PROGRESSIVO_NON_FISCALE = "progr_non_fiscale";
	public static final String CONTATORI_PROGRESSIVO_NOTE_CREDITO = "progr_note_credito";
	public static final String CONTATORI_NUMERO_CHIUSURE = "numero_chiusure";
	public static final String CONTATORI_NUMERO_LETTURE = "numero_letture";
	public static final String CONTATORI_NUMERO_RESET_PROGRESSIVO_TALLON = "numero_reset_progr_tallon";
	public static final String CONTATORI_ABILITAZIONE_RESET_PROGRESSIVO_CON_CHIUSURA_GIORNALIERA = "abilitazione_reset_progr_chiusura_giornaliera";
	public static final String CONTATORI_GRAN_TOTALE = "gran_totale";
	public static final String CONTATORI_ABILITAZIONE_NUMERO_PROGRESSIVO_PER_CATEGORIE = "abilitazione_numeri_progressivo_per_categorie";
	public static final String CONTATORI_PROGRESSIVO_TAX_NUMBER = "progr_tax_number";
	/**
	 * contatori_backup is TABLE_CONTATORI's value plus "_backup", the same rule as conti_backup.
	 */
	public static final String TABLE_CONTATORI_BACKUP = "contatori_backup";


    // table: EPAY_CONFIG
    public static final String TABLE_EPAY_CONFIG = "epay_config";
    /**
     * The three EPAY_CONFIG_ columns begin with "epay_config_", the table value plus an
     * underscore.
     */
    public static final String EPAY_CONFIG_SERVER_ADDRESS = "epay_config_server_address";
    public static final String EPAY_CONFIG_MERCHANT_ID = "epay_config_merchant_id";
    public static final String EPAY_CONFIG_TERMINAL_ID = "epay_config_terminal_id";

    // table: MULTI_OPERATOR_OPTIONS
    public static final String MULTI_OPERATORS_OPTIONS_ENABLED = "enabled";
    /**
     * These option values, "enabled", "override_permissions" and "max_num_of_operators", have no
     * table prefix; "enabled" is a common word, so a query that also reads another table with an
     * "enabled" column must qualify it.
     */
    public static final String MULTI_OPERATORS_OPTIONS_OVERRIDE_PERMISSIONS = "override_permissions";
    public static final String MULTI_OPERATORS_OPTIONS_MAX_NUM_OF_OPERATORS = "max_num_of_operators";
    // table: MULTI_OPERATOR_ENABLED_USERS
    public static final String MULTI_OPERATORS_ENABLED_USERS_OPERATOR_ID = "enabled_operator_id";
    // table: MULTI_OPERATOR_PERMISSIONS
    public static final String MULTI_OPERATORS_PERMISSIONS_LETTURA_GIORNALIERA = "lettura_giornaliera";
    /**
     * Each permission value is the constant's suffix after MULTI_OPERATORS_PERMISSIONS_ in lower
     * case, e.g. "cambio_prezzo"; seventeen such names precede the four storno permissions below.
     */
    public static final String MULTI_OPERATORS_PERMISSIONS_LETTURA_GIORNALIERA_OPERATORE = "lettura_giornaliera_operatore";
    public static final String MULTI_OPERATORS_PERMISSIONS_CHIUSURA_CASSA = "chiusura_cassa";
    public static final String MULTI_OPERATORS_PERMISSIONS_ANNULLA_CONTO = "annulla_conto";
    public static final String MULTI_OPERATORS_PERMISSIONS_CHIUSURA_CONTI = "chiusura_conti";
    public static final String MULTI_OPERATORS_PERMISSIONS_PRELIEVO = "prelievo";
    public static final String MULTI_OPERATORS_PERMISSIONS_DEPOSITO = "deposito";
    public static final String MULTI_OPERATORS_PERMISSIONS_RISTAMPA_ULTIMO_SCONTRINO = "ristampa_ultimo_scontrino";
    public static final String MULTI_OPERATORS_PERMISSIONS_DAILY_REPORT = "daily_report";
    public static final String MULTI_OPERATORS_PERMISSIONS_RESI = "resi";
    public static final String MULTI_OPERATORS_PERMISSIONS_SCONTI_MAGGIORAZIONI = "sconti_maggiorazioni";
    public static final String MULTI_OPERATORS_PERMISSIONS_FUNZIONI_CASSA = "funzioni_cassa";
    public static final String MULTI_OPERATORS_PERMISSIONS_ESTRATTO_CONTO = "estratto_conto";
    public static final String MULTI_OPERATORS_PERMISSIONS_PERMETTI_CAMBIO_LISTINO = "permetti_cambio_listino";
    public static final String MULTI_OPERATORS_PERMISSIONS_CAMBIO_QUANTITA = "cambio_quantita";
    public static final String MULTI_OPERATORS_PERMISSIONS_ELIMINAZIONE_ARTICOLI = "eliminazione_articoli";
    public static final String MULTI_OPERATORS_PERMISSIONS_CAMBIO_PREZZO = "cambio_prezzo";

    /**
     * The four storno permissions follow the same rule, "storno_" plus a word, and "storno_" is
     * also the start of every STORNO_ column value, so these names overlap by prefix with that
     * table's columns.
     */
    public static final String MULTI_OPERATORS_PERMISSIONS_STORNO_BROKEN = "storno_broken";
    public static final String MULTI_OPERATORS_PERMISSIONS_STORNO_PERSONAL = "storno_personal";
    public static final String MULTI_OPERATORS_PERMISSIONS_STORNO_GIFT = "storno_gift";
    public static final String MULTI_OPERATORS_PERMISSIONS_STORNO_REKLAMATION = "storno_reklamation";


    // table: fidelity
    public static final String FIDELITY_NAME = "fidelity_name";
    /**
     * FIDELITY_NAME, FIDELITY_DISCOUNT_PERC and FIDELITY_LISTINO begin with "fidelity_", a prefix
     * shared by the six fidelity table values and the FIDELITY_OPERATION_ columns, so the prefix
     * alone does not identify their table.
     */
    public static final String FIDELITY_DISCOUNT_PERC = "fidelity_discount_perc";
    public static final String FIDELITY_LISTINO = "fidelity_listino";

    // table: fidelity card
    public static final String CARD_CODE = "card_code";
    /**
     * CARD_ columns begin with "card_", not with the table value "fidelity_card"; the ten names
     * include both CARD_POINTS and CARD_POINTS_CARD, where "card_points" is a prefix of
     * "card_points_card".
     */
    public static final String CARD_CUSTOMER_ID = "card_customer_id";
    public static final String CARD_PROFILE_ID = "card_profile_id";
    public static final String CARD_AMOUNT = "card_amount";
    public static final String CARD_POINTS = "card_points";
    public static final String CARD_POINTS_CARD = "card_points_card";
    public static final String CARD_PRE_PAID = "card_pre_paid";
    public static final String CARD_CORPORATE = "card_corporate";
    public static final String CARD_CHARGE_TYPE = "card_charge_type";
    public static final String CARD_DAILY_MAX = "card_daily_max";

    // table: points
    public static final String POINTS_POINTS = "points_points";
    /**
     * POINTS_POINTS and POINTS_AMOUNT begin with "points_", a prefix shared with
     * POINTS_CATEGORY_ID and POINTS_PROFILE_ID near the end.
     */
    public static final String POINTS_AMOUNT = "points_amount";

    // table: award
    public static final String AWARD_PROFILE = "award_profile";
    /**
     * AWARD_ columns begin with "award_"; AWARD_PROFILE and AWARD_POINTS end with words that other
     * groups use as prefixes, but only as suffixes here.
     */
    public static final String AWARD_POINTS = "award_points";
    public static final String AWARD_DESCRIPTION = "award_description";

    // TABELLA FIDELITY_OPERATION
    // fields:
    public final static String FIDELITY_OPERATION_VALUE = "fidelity_operation_value";
    /**
     * All eleven FIDELITY_OPERATION_ values are "fidelity_operation_" plus the rest of the name in
     * lower case, so they begin with TABLE_FIDELITY_OPERATION's value;
     * FIDELITY_OPERATION_CARD_CODE ends with the same words, "card_code", as CARD_CODE's value.
     */
    public final static String FIDELITY_OPERATION_TICKET_AMOUNT = "fidelity_operation_ticket_amount";
    public final static String FIDELITY_OPERATION_DOC_ID = "fidelity_operation_doc_id";
    public final static String FIDELITY_OPERATION_TYPE = "fidelity_operation_type";
    public final static String FIDELITY_OPERATION_TOT_POINTS = "fidelity_operation_tot_points";
    public final static String FIDELITY_OPERATION_TOT_AMOUNT = "fidelity_operation_tot_amount";
    public final static String FIDELITY_OPERATION_AWARD = "fidelity_operation_award";
    public final static String FIDELITY_OPERATION_CARD_CODE = "fidelity_operation_card_code";
    public final static String FIDELITY_OPERATION_TIME = "fidelity_operation_time";
    public final static String FIDELITY_OPERATION_CHIUSURA_ID = "fidelity_operation_chiusura_id";
    public final static String FIDELITY_OPERATION_CLIENT_INDEX = "fidelity_operation_client_index";

	// COMANDA
	// fields:
	public final static String COMANDA_CONTO = "comanda_conto";
	/**
	 * COMANDA_ values are "comanda_" plus the rest of the constant name in lower case, e.g.
	 * COMANDA_FRACTIONAL_SALE is "comanda_fractional_sale"; COMANDA_CONTO and COMANDA_PHASE put
	 * words used by other tables after that prefix.
	 */
	public final static String COMANDA_OPERATOR = "comanda_operator";
	public final static String COMANDA_PRODUCT = "comanda_product";
	public final static String COMANDA_DESCR = "comanda_descr";
	public final static String COMANDA_NOTE = "comanda_note";
	public final static String COMANDA_COST = "comanda_cost";
	public final static String COMANDA_SENT = "comanda_sent";
	public final static String COMANDA_SAVED = "comanda_saved";
	public final static String COMANDA_TYPE = "comanda_type";
	public final static String COMANDA_CATEGORY = "comanda_category";
	public final static String COMANDA_STORNO_REASON = "comanda_storno_reason";
	public final static String COMANDA_STORNO_NOTE = "comanda_storno_note";
	public final static String COMANDA_LISTINO = "comanda_listino";
	public final static String COMANDA_FRACTIONAL_SALE = "comanda_fractional_sale";
	public final static String COMANDA_SIZE_ID = "comanda_size_id";
	public final static String COMANDA_TRANSFER_TABLE = "comanda_transfer_table";
	public final static String COMANDA_STORNO_TYPE = "comanda_storno_type";
	/**
	 * COMANDA_PROGRESSIVO and COMANDA_PROGRESSIVO_TEXT, like COMANDA_PHASE and COMANDA_PHASE_TIME,
	 * are pairs where the first value is a prefix of the second, so an exact match is needed to
	 * select one column.
	 */
	public static final String COMANDA_PROGRESSIVO = "comanda_progressivo";
	public static final String COMANDA_PROGRESSIVO_TEXT = "comanda_progressivo_text";
	public static final String COMANDA_PHASE = "comanda_phase";
	public static final String COMANDA_PAYED = "comanda_payed";
	public static final String COMANDA_PHASE_TIME = "comanda_phase_time";
    public static final String COMANDA_MENU_TYPE = "comanda_menu_type";
    public static final String COMANDA_MENU_ID = "comanda_menu_id";

    // COMANDA VARIANT
    public final static String TABLE_COMANDA_VARIANT = "comanda_variant";
    // fields:
    public final static String COMANDA_VARIANT_COMANDA = "comanda_variant_comanda";
    /**
     * Each COMANDA_VARIANT_ value begins with "comanda_variant_", the table value plus an
     * underscore; COMANDA_VARIANT_COMANDA and COMANDA_VARIANT_VARIANT end with the words of the
     * two table values they repeat.
     */
    public final static String COMANDA_VARIANT_TYPE = "comanda_variant_type";
    public final static String COMANDA_VARIANT_VARIANT = "comanda_variant_variant";
    public final static String COMANDA_VARIANT_QUANTITY = "comanda_variant_quantity";
    public final static String COMANDA_VARIANT_COST = "comanda_variant_cost";

    // FASE
	// fields:
	public final static String PHASE_DESCR = "phase_descr";
	/**
	 * PHASE_DESCR and PHASE_INDEX begin with "phase_", the TABLE_PHASE value plus an underscore;
	 * CONTO_COMANDA_PHASE and COMANDA_PHASE use the same word inside other groups.
	 */
	public final static String PHASE_INDEX = "phase_index";

    // CASHDRAWER
	// fields:
	public final static String CASHDRAWER_AMOUNT = "cashdrawer_amount";
	/**
	 * CASHDRAWER_AMOUNT and CASHDRAWER_LAST_RECORD_TIMESTAMP are "cashdrawer_" plus the rest of
	 * each name in lower case.
	 */
	public final static String CASHDRAWER_LAST_RECORD_TIMESTAMP = "cashdrawer_last_record_timestamp";

    // CASHDRAWER_EVENT
	// fields:
	public final static String CASHDRAWER_EVENT_ID = "cashdrawer_event_id";
	/**
	 * The six event columns begin with "cashdrawer_event_"; CASHDRAWER_EVENT_ID is
	 * "cashdrawer_event_id", a column of its own, distinct from the "_id" name BaseColumns gives
	 * as _ID.
	 */
	public final static String CASHDRAWER_EVENT_TIMESTAMP = "cashdrawer_event_timestamp";
	public final static String CASHDRAWER_EVENT_OPERATOR = "cashdrawer_event_operator";
	public final static String CASHDRAWER_EVENT_CAUSAL = "cashdrawer_event_causal";
	public final static String CASHDRAWER_EVENT_AMOUNT = "cashdrawer_event_amount";
	public final static String CASHDRAWER_EVENT_CHIUSURA_ID = "cashdrawer_event_chiusura_id";

	// TABLE_LAST_PRINT
	// fields:
	public final static String PRINT_INDEX = "print_index";
	/**
	 * PRINT_INDEX and PRINT_ROW carry the short prefix "print_"; no other value here starts with
	 * that string ("printf_" differs at its sixth character), so it singles out these two columns
	 * by value.
	 */
	public final static String PRINT_ROW = "print_row";

    // NOTA
	// fields:
	public final static String NOTE_TEXT = "note_text";

    // TAG
	// fields:
	public final static String TAGS_NAME = "tags_name";

    // MENU TAG
    public final static String MENU_TAGS_MENU_ID = "menu_tags_menu_id";
    /**
     * The four MENU_TAGS_ columns begin with "menu_tags_", the table value plus an underscore;
     * that string also begins with "menu_", the prefix of the MENU_ columns, so test "menu_tags_"
     * first when sorting names by table.
     */
    public final static String MENU_TAGS_TAG_ID = "menu_tags_tag_id";
    public final static String MENU_TAGS_POSITION = "menu_tags_position";
    public final static String MENU_TAGS_OPTIONAL = "menu_tags_optional";

    // MENU
    public final static String MENU_NAME = "menu_name";
    /**
     * Four numbered price columns use an underscore, "menu_price_" + n, so n = 2 gives
     * "menu_price_2"; COPERTI_CONFIG_PRICE1 to PRICE4 below put the digit directly after "price".
     */
    public final static String MENU_COPERTO = "menu_coperto";
    public final static String MENU_PRICE_1 = "menu_price_1";
    public final static String MENU_PRICE_2 = "menu_price_2";
    public final static String MENU_PRICE_3 = "menu_price_3";
    public final static String MENU_PRICE_4 = "menu_price_4";
    public final static String MENU_VAT = "menu_vat";
    public final static String MENU_DELETED = "menu_deleted";
    public final static String MENU_STATS_TAG = "menu_stats_tag";

    // COPERTI
    public final static String TABLE_COPERTI_CONFIG = "coperti_config";
    /**
     * COPERTI_CONFIG_ values begin with "coperti_config_", the table value plus an underscore; the
     * prices are "coperti_config_price" + n with no underscore, e.g. "coperti_config_price3" for n
     * = 3.
     */
    public final static String COPERTI_CONFIG_ENABLED = "coperti_config_enabled";
    public final static String COPERTI_CONFIG_DESCRIPTION = "coperti_config_description";
    public final static String COPERTI_CONFIG_PRICE1 = "coperti_config_price1";
    public final static String COPERTI_CONFIG_PRICE2 = "coperti_config_price2";
    public final static String COPERTI_CONFIG_PRICE3 = "coperti_config_price3";
    public final static String COPERTI_CONFIG_PRICE4 = "coperti_config_price4";
    public final static String COPERTI_CONFIG_VAT_INDEX = "coperti_config_vat_index";
    public final static String COPERTI_CONFIG_VAT_SOTTONATURA = "coperti_config_vat_sottonatura";
    public final static String COPERTI_CONFIG_STATS_TAG = "coperti_config_stats_tag";

	// VOUCHERS
	public final static String VOUCHER_DOCUMENT_ID = "voucher_document_id";
	/**
	 * VOUCHER_ columns begin with "voucher_", which also starts TABLE_VOUCHER_TMP's value
	 * "voucher_tmp"; table and column names are separate namespaces in SQL, so the overlap matters
	 * only to code that sorts names by prefix.
	 */
	public final static String VOUCHER_CODE = "voucher_code";
	public final static String VOUCHER_AMOUNT = "voucher_amount";
	public final static String VOUCHER_REISSUED = "voucher_reissued";
	public final static String VOUCHER_DELETED = "voucher_deleted";
	public final static String VOUCHER_OPERATOR_ID = "voucher_operator_id";
	public final static String VOUCHER_CASHED_TIMESTAMP = "voucher_cashed_timestamp";
	public final static String VOUCHER_ISSUE_TIMESTAMP = "voucher_issue_timestamp";
	public final static String VOUCHER_ISSUE_DOCUMENT_ID = "voucher_issue_document_id";
	/**
	 * VOUCHER_ISSUE_TIMESTAMP, VOUCHER_CASHED_TIMESTAMP and VOUCHER_EXPIRATION_TIMESTAMP are three
	 * separate time columns, and VOUCHER_ISSUE_DOCUMENT_ID and VOUCHER_DOCUMENT_ID are likewise
	 * two distinct document columns.
	 */
	public final static String VOUCHER_EXPIRATION_TIMESTAMP = "voucher_expiration_timestamp";

	// PRODOTTI PREFERITI
	public final static String TABLE_PRODUCT_FAVORITE = "product_favorite";

	// CAMPAGNE ORARIE
    public final static String TABLE_WEEKLY_TIMETABLE = "weekly_timetable";
    public final static String TABLE_EXCEPTIONS_TIMETABLE = "exceptions_timetable";

	// TABELLA MESSAGES
	public final static String MESSAGE_TEXT = "message_text";

	// TABELLA LINGUE
	public final static int LANG_ITALIANO = 0;
	/**
	 * The thirteen LANG_ codes run from 0 to 12 without gaps, so an array of thirteen entries can
	 * be indexed by them; the next free code is 13.
	 */
	public final static int LANG_TEDESCO = 1;
	public final static int LANG_INGLESE = 2;
	public final static int LANG_FRANCESE = 3;
	public final static int LANG_SPAGNOLO = 4;
	public final static int LANG_CROATO = 5;
	public final static int LANG_CECO = 6;
	public final static int LANG_GIAPPONESE = 7;
	public final static int LANG_CINESE = 8;
	public final static int LANG_BULGARO = 9;
	public final static int LANG_GRECO = 10;
	public final static int LANG_POLACCO = 11;
	public final static int LANG_RUSSO = 12;

    // vendor info / header
    public static final String VENDOR_DENOMINATION = "vendor_denomination";
    /**
     * VENDOR_ values are "vendor_" plus the rest of the constant name in lower case, e.g.
     * VENDOR_REA_CAPITALE is "vendor_rea_capitale"; the geo group repeats address, city, zip code
     * and province under "vendor_geo_".
     */
    public static final String VENDOR_ADDRESS = "vendor_address";
    public static final String VENDOR_ZIP_CODE = "vendor_zip_code";
    public static final String VENDOR_CITY = "vendor_city";
    public static final String VENDOR_COUNTRY = "vendor_country";
    public static final String VENDOR_PROVINCE = "vendor_province";
    public static final String VENDOR_PHONE_NUMBER = "vendor_phone_number";
    public static final String VENDOR_EMAIL = "vendor_email";
    public static final String VENDOR_VAT_NUMBER = "vendor_vat_number";
    public static final String VENDOR_TAX_CODE = "vendor_tax_code";
    public static final String VENDOR_TAX_SYSTEM = "vendor_tax_system";
    public static final String VENDOR_SITE_URL = "vendor_site_url";
    public static final String VENDOR_GEO_DESCRIPTION = "vendor_geo_description";
    public static final String VENDOR_GEO_ADDRESS = "vendor_geo_address";
    public static final String VENDOR_GEO_CITY = "vendor_geo_city";
    public static final String VENDOR_GEO_ZIP_CODE = "vendor_geo_zip_code";
    public static final String VENDOR_GEO_PROVINCE = "vendor_geo_province";
    public static final String VENDOR_REA_NUMERO = "vendor_rea_numero";
    public static final String VENDOR_REA_UFFICIO = "vendor_rea_ufficio";
    public static final String VENDOR_REA_CAPITALE = "vendor_rea_capitale";
    public static final String VENDOR_REA_SOCIO_UNICO = "vendor_rea_socio_unico";
    public static final String VENDOR_REA_STATO_LIQUIDAZIONE = "vendor_rea_stato_liquidazione";
    public static final String VENDOR_PEC = "vendor_pec";
	/**
	 * The VENDOR_TI_ and VENDOR_TR_ sub-groups each begin with an _ENABLED column; VENDOR_TI_ adds
	 * six more names and VENDOR_TR_ two more.
	 */
	public static final String VENDOR_TI_ENABLED = "vendor_ti_enabled";
	public static final String VENDOR_TI_EORI_CODE = "vendor_ti_eori_code";
	public static final String VENDOR_TI_COUNTRY = "vendor_ti_country";
	public static final String VENDOR_TI_VAT_NUMBER = "vendor_ti_vat_number";
	public static final String VENDOR_TI_TAX_CODE = "vendor_ti_tax_code";
	public static final String VENDOR_TI_DENOMINATION = "vendor_ti_denomination";
	public static final String VENDOR_TI_TITLE = "vendor_ti_title";
	public static final String VENDOR_TR_ENABLED = "vendor_tr_enabled";
	public static final String VENDOR_TR_COUNTRY = "vendor_tr_country";
	public static final String VENDOR_TR_TAX_CODE = "vendor_tr_tax_code";

    public final static String TABLE_SMARTMENU = "smartmenu";

    // Utenti nella rete
    public static final String TABLE_NETWORK_CONFIG = "network_config";
    /**
     * Network node columns start with "node_" and group columns with "group_", neither of them the
     * table value; each of the eight node values is "node_" plus the words after NETWORK_NODE_ in
     * lower case.
     */
    public static final String NETWORK_NODE_INDEX = "node_index";
    public static final String NETWORK_NODE_NAME = "node_name";
    public static final String NETWORK_NODE_ADDRESS = "node_address";
    public static final String NETWORK_NODE_ENABLED = "node_enabled";
    public static final String NETWORK_NODE_ID = "node_id";
    public static final String NETWORK_NODE_GROUP_ID = "node_group_id";
    public static final String NETWORK_NODE_PORT = "node_port";
    public static final String NETWORK_NODE_TYPE = "node_type";

    /**
     * The group columns start with "group_"; NETWORK_NODE_GROUP_ID's value "node_group_id"
     * contains "group_id" but does not begin with "group_", so by prefix it stays with the node
     * columns.
     */
    public static final String TABLE_NETWORK_GROUPS_CONFIG = "network_groups_config";
    public static final String NETWORK_GROUP_NAME = "group_name";
    public static final String NETWORK_GROUP_FISCAL_ID = "group_fiscal_id";
    public static final String NETWORK_GROUP_NUMERO_CHIUSURE = "group_numero_chiusure";
    public static final String NETWORK_GROUP_NUMERO_LETTURE = "group_numero_letture";

	// correlazione fra sale e categorie
	public static final String ROOM_CATEGORY_ROOM_ID = "room_category_room_id";
	/**
	 * ROOM_CATEGORY_ROOM_ID and ROOM_CATEGORY_CATEGORY_ID begin with "room_category_", the
	 * TABLE_ROOM_CATEGORY value plus an underscore, as do the two _INDEX names near the top.
	 */
	public static final String ROOM_CATEGORY_CATEGORY_ID = "room_category_category_id";

	/**
	 * TABLE_STOCK "stock" prefixes the STOCK_ columns declared earlier; STOCK_CACHE_STOCK_ID is
	 * the bare "stock_id", and the two PRODUCT_REFILL_ names are the bare "product_count" and
	 * "product_id", none carrying the word "cache" or "refill".
	 */
	public static final String TABLE_STOCK = "stock";
	public static final String STOCK_CACHE_STOCK_ID = "stock_id";
	public static final String PRODUCT_REFILL_COUNT = "product_count";
	public static final String PRODUCT_REFILL_ID = "product_id";
	public static final String STOCK_CACHE_QUANTITY = "stock_cache_quantity";

	/**
	 * VERSION_INSTALL_ columns start with "version_install_", not with the table value
	 * "version_history"; the extra columns are numbered 1 and 2 with no underscore before the
	 * digit.
	 */
	public static final String TABLE_VERSION_HISTORY = "version_history";
	public static final String VERSION_INSTALL_PLATFORM = "version_install_platform";
	public static final String VERSION_INSTALL_DATE = "version_install_date";
	public static final String VERSION_INSTALL_BUILD = "version_install_build";
	public static final String VERSION_INSTALL_DBVERSION = "version_install_dbversion";
	public static final String VERSION_INSTALL_EXTRA1 = "version_install_extra1";
	public static final String VERSION_INSTALL_EXTRA2 = "version_install_extra2";

    /**
     * Each license table's columns start with its table value plus an underscore:
     * "used_licenses_value", "total_licenses_value" with "total_licenses_pos", and
     * "vertical_licenses_code".
     */
    public static final String TABLE_USED_LICENSES = "used_licenses";
    public static final String USED_LICENSES_VALUE = "used_licenses_value";

    public static final String TABLE_TOTAL_LICENSES = "total_licenses";
    public static final String TOTAL_LICENSES_VALUE = "total_licenses_value";
    public static final String TOTAL_LICENSES_POS = "total_licenses_pos";

    public static final String TABLE_VERTICAL_LICENSES = "vertical_licenses";
    public static final String VERTICAL_LICENSES_CODE = "vertical_licenses_code";

	/**
	 * Two favourite codes, 0 and 1; MAGAZZINO_LOADER below is also 0, so a bare value of 0 cannot
	 * tell which of these constants it came from.
	 */
	public final static int FAVORITES_ALPHA = 0;
	public final static int FAVORITES_PRIORITY = 1;

    public final static int MAGAZZINO_LOADER = 0;

    /**
     * TABLE_USED_SQL has one column constant, "used_sql_checksum", the table value plus
     * "_checksum".
     */
    public final static String TABLE_USED_SQL = "used_sql";
    public final static String USED_SQL_CHECKSUM = "used_sql_checksum";

    /**
     * The REMOTE_PAYMENT_ columns begin with the singular "remote_payment_", while the table value
     * is "remote_payments", so the table value plus "_" is not their prefix.
     */
    public final static String TABLE_REMOTE_PAYMENTS = "remote_payments";
    public final static String REMOTE_PAYMENT_STATUS = "remote_payment_status";
    public final static String REMOTE_PAYMENT_TYPE = "remote_payment_type";
    public final static String REMOTE_PAYMENT_VALUE = "remote_payment_value";
    public final static String REMOTE_PAYMENT_DESCRIPTION = "remote_payment_description";
    public final static String REMOTE_PAYMENT_TIMESTAMP = "remote_payment_timestamp";
    public final static String REMOTE_PAYMENT_CASHPAYMENTID = "remote_payment_cashpaymentid";
    public final static String REMOTE_PAYMENT_PAIRING_CODE = "remote_payment_pairing_code";
    public final static String REMOTE_PAYMENT_BILLLIST_JSON = "remote_payment_billist_json";

    /**
     * The five PAYMENTS_DOC_ columns begin with "payments_doc_", the table value plus an
     * underscore; PAYMENTS_DOC_ROW_ID has the same "_row_id" ending as VAT_DOC_ROW_ID,
     * VAT_VEN_ROW_ID and VENDUTO_ROW_ID.
     */
    public static final String TABLE_PAYMENTS_DOC = "payments_doc";
    public static final String PAYMENTS_DOC_TYPE = "payments_doc_type";
    public static final String PAYMENTS_DOC_PAYMENT_ID = "payments_doc_payment_id";
    public static final String PAYMENTS_DOC_VALUE = "payments_doc_value";
    public static final String PAYMENTS_DOC_ROW_ID = "payments_doc_row_id";
    public static final String PAYMENTS_DOC_DESC = "payments_doc_desc";

    /**
     * PAYMENT_RESULT_DOC_ID and PAYMENT_RESULT_LINE begin with "payment_result_", the table value
     * plus an underscore.
     */
    public static final String TABLE_PAYMENT_RESULT = "payment_result";
    public static final String PAYMENT_RESULT_DOC_ID = "payment_result_doc_id";
    public static final String PAYMENT_RESULT_LINE = "payment_result_line";

    /**
     * The table value is the plural "remote_tenders" and its columns use the singular
     * "remote_tender_", so they do not start with the table value plus "_".
     */
    public final static String TABLE_REMOTE_TENDERS = "remote_tenders";
    public static final String REMOTE_TENDER_TYPE = "remote_tender_type";
    public static final String REMOTE_TENDER_NAME = "remote_tender_name";
    public static final String REMOTE_TENDER_STAN = "remote_tender_stan";

    /**
     * CUSTOMER_WALLET_ columns are "customer_wallet_" plus the rest of each name in lower case;
     * the nine names include both CUSTOMER_WALLET_TYPE and CUSTOMER_WALLET_PAYMENT_TYPE.
     */
    public final static String TABLE_CUSTOMER_WALLET = "customer_wallet";
    public final static String CUSTOMER_WALLET_CUSTOMER_ID = "customer_wallet_customer_id";
    public final static String CUSTOMER_WALLET_TIMESTAMP = "customer_wallet_timestamp";
    public final static String CUSTOMER_WALLET_TYPE = "customer_wallet_type";
    public final static String CUSTOMER_WALLET_AMOUNT = "customer_wallet_amount";
    public final static String CUSTOMER_WALLET_NUMBER = "customer_wallet_number";
    public final static String CUSTOMER_WALLET_DOCUMENT_ID = "customer_wallet_document_id";
    public final static String CUSTOMER_WALLET_PAYMENT_TYPE = "customer_wallet_payment_type";
    public final static String CUSTOMER_WALLET_NOTE = "customer_wallet_note";
    public final static String CUSTOMER_WALLET_OPERATOR_ID = "customer_wallet_operator_id";

    /**
     * CHIUSURE_DATA_ columns are "chiusure_data_" plus the rest of the name in lower case; sales
     * appear three times, as plain, internal and external, and vouchers and NFC cards each have a
     * value column and a num column.
     */
    public final static String CHIUSURE_DATA_INDEX = "chiusure_data_index";
    public final static String CHIUSURE_DATA_CLIENT_INDEX = "chiusure_data_client_index";
    public final static String CHIUSURE_DATA_NUMBER = "chiusure_data_number";
    public final static String CHIUSURE_DATA_HEADER = "chiusure_data_header";
    public final static String CHIUSURE_DATA_TIMESTAMP = "chiusure_data_timestamp";
    public final static String CHIUSURE_DATA_TYPE = "chiusure_data_type";
    public final static String CHIUSURE_DATA_VOUCHERS_ISSUED_VALUE = "chiusure_data_vouchers_issued_value";
    public final static String CHIUSURE_DATA_VOUCHERS_ISSUED_NUM = "chiusure_data_vouchers_issued_num";
    public final static String CHIUSURE_DATA_NFC_CARDS_ISSUED_VALUE = "chiusure_data_nfc_cards_issued_value";
    public final static String CHIUSURE_DATA_NFC_CARDS_ISSUED_NUM = "chiusure_data_nfc_cards_issued_num";
    public final static String CHIUSURE_DATA_SALES = "chiusure_data_sales";
    public final static String CHIUSURE_DATA_SALES_INTERNAL = "chiusure_data_sales_internal";
    public final static String CHIUSURE_DATA_SALES_EXTERNAL = "chiusure_data_sales_external";
    public final static String CHIUSURE_DATA_GRAND_TOTAL = "chiusure_data_grand_total";
    public final static String CHIUSURE_DATA_CASH_IN_DRAWER = "chiusure_data_cash_in_drawer";
    public final static String CHIUSURE_DATA_OPERATOR_ID = "chiusure_data_operator_id";
    public final static String CHIUSURE_DATA_OPERATOR_NAME= "chiusure_data_operator_name";
    public final static String CHIUSURE_DATA_FISCAL_ID= "chiusure_data_fiscal_id";
    public final static String CHIUSURE_DATA_SIGNATURE= "chiusure_data_signature";
    public final static String CHIUSURE_DATA_SYNCED= "chiusure_data_synced";
    public final static String CHIUSURE_DATA_CLOUD_SYNCED= "chiusure_data_cloud_synced";

    /**
     * From here each child table of chiusure_data has its own block, whose values start with that
     * table's value plus "_"; the last name of every block ends in "_chiusure_data_id", e.g.
     * "chiusure_data_drawer_movements_chiusure_data_id".
     */
    public final static String CHIUSURE_DATA_DRAWER_MOVEMENTS_TYPE = "chiusure_data_drawer_movements_type";
    public final static String CHIUSURE_DATA_DRAWER_MOVEMENTS_DESCRIPTION = "chiusure_data_drawer_movements_description";
    public final static String CHIUSURE_DATA_DRAWER_MOVEMENTS_VALUE = "chiusure_data_drawer_movements_value";
    public final static String CHIUSURE_DATA_DRAWER_MOVEMENTS_OPERATOR_NAME = "chiusure_data_drawer_movements_operator_name";
    public final static String CHIUSURE_DATA_DRAWER_MOVEMENTS_OPERATOR_ID = "chiusure_data_drawer_movements_operator_id";
    public final static String CHIUSURE_DATA_DRAWER_MOVEMENTS_CHIUSURE_DATA_ID = "chiusure_data_drawer_movements_chiusure_data_id";

    /**
     * The after-sell docs and after-sell items blocks hold the same six suffixes, doc_id, doc_num,
     * cancellation_reason, description, value and chiusure_data_id, differing only in "docs"
     * against "items" in the prefix.
     */
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_DOCS_DOC_ID = "chiusure_data_cancellations_after_sell_docs_doc_id";
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_DOCS_DOC_NUM = "chiusure_data_cancellations_after_sell_docs_doc_num";
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_DOCS_CANCELLATION_REASON = "chiusure_data_cancellations_after_sell_docs_cancellation_reason";
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_DOCS_DESCRIPTION = "chiusure_data_cancellations_after_sell_docs_description";
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_DOCS_VALUE = "chiusure_data_cancellations_after_sell_docs_value";
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_DOCS_CHIUSURE_DATA_ID = "chiusure_data_cancellations_after_sell_docs_chiusure_data_id";

    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_ITEMS_DOC_ID = "chiusure_data_cancellations_after_sell_items_doc_id";
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_ITEMS_DOC_NUM = "chiusure_data_cancellations_after_sell_items_doc_num";
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_ITEMS_CANCELLATION_REASON = "chiusure_data_cancellations_after_sell_items_cancellation_reason";
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_ITEMS_DESCRIPTION = "chiusure_data_cancellations_after_sell_items_description";
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_ITEMS_VALUE = "chiusure_data_cancellations_after_sell_items_value";
    public final static String CHIUSURE_DATA_CANCELLATIONS_AFTER_SELL_ITEMS_CHIUSURE_DATA_ID = "chiusure_data_cancellations_after_sell_items_chiusure_data_id";

    /**
     * The before-sell block has quantity and timestamp columns that the two after-sell blocks do
     * not, while those carry a doc id and doc num instead.
     */
    public final static String CHIUSURE_DATA_CANCELLATIONS_BEFORE_SELL_CANCELLATION_REASON = "chiusure_data_cancellations_before_sell_cancellation_reason";
    public final static String CHIUSURE_DATA_CANCELLATIONS_BEFORE_SELL_DESCRIPTION = "chiusure_data_cancellations_before_sell_description";
    public final static String CHIUSURE_DATA_CANCELLATIONS_BEFORE_SELL_QUANTITY = "chiusure_data_cancellations_before_sell_quantity";
    public final static String CHIUSURE_DATA_CANCELLATIONS_BEFORE_SELL_VALUE = "chiusure_data_cancellations_before_sell_value";
    public final static String CHIUSURE_DATA_CANCELLATIONS_BEFORE_SELL_TIMESTAMP = "chiusure_data_cancellations_before_sell_timestamp";
    public final static String CHIUSURE_DATA_CANCELLATIONS_BEFORE_SELL_CHIUSURE_DATA_ID = "chiusure_data_cancellations_before_sell_chiusure_data_id";

    public final static String CHIUSURE_DATA_VATS_DESCRIPTION = "chiusure_data_vats_description";
    public final static String CHIUSURE_DATA_VATS_TAX = "chiusure_data_vats_tax";
    public final static String CHIUSURE_DATA_VATS_TAXABLE = "chiusure_data_vats_taxable";
    public final static String CHIUSURE_DATA_VATS_VAT_VALUE = "chiusure_data_vats_vat_value";
    public final static String CHIUSURE_DATA_VATS_GROUP = "chiusure_data_vats_group";
    public final static String CHIUSURE_DATA_VATS_VAT_INDEX = "chiusure_data_vats_vat_index";
    public final static String CHIUSURE_DATA_VATS_CHIUSURE_DATA_ID = "chiusure_data_vats_chiusure_data_id";

    public final static String CHIUSURE_DATA_OPERATORS_NAME = "chiusure_data_operators_name";
    public final static String CHIUSURE_DATA_OPERATORS_QUANTITY = "chiusure_data_operators_quantity";
    public final static String CHIUSURE_DATA_OPERATORS_VALUE = "chiusure_data_operators_value";
    public final static String CHIUSURE_DATA_OPERATORS_OPERATOR_ID = "chiusure_data_operators_operator_id";
    public final static String CHIUSURE_DATA_OPERATORS_GROUP = "chiusure_data_operators_group";
    public final static String CHIUSURE_DATA_OPERATORS_CHIUSURE_DATA_ID = "chiusure_data_operators_chiusure_data_id";

    /**
     * The categories block has both a category index and a father category index, while the
     * products block has a category index and a product code.
     */
    public final static String CHIUSURE_DATA_CATEGORIES_QUANTITY = "chiusure_data_categories_quantity";
    public final static String CHIUSURE_DATA_CATEGORIES_VALUE = "chiusure_data_categories_value";
    public final static String CHIUSURE_DATA_CATEGORIES_CATEGORY_INDEX = "chiusure_data_categories_category_index";
    public final static String CHIUSURE_DATA_CATEGORIES_FATHER_CATEGORY_INDEX = "chiusure_data_categories_father_category_index";
    public final static String CHIUSURE_DATA_CATEGORIES_DESCRIPTION = "chiusure_data_categories_description";
    public final static String CHIUSURE_DATA_CATEGORIES_CHIUSURE_DATA_ID = "chiusure_data_categories_chiusure_data_id";

    public final static String CHIUSURE_DATA_PRODUCTS_DESCRIPTION = "chiusure_data_products_description";
    public final static String CHIUSURE_DATA_PRODUCTS_QUANTITY = "chiusure_data_products_quantity";
    public final static String CHIUSURE_DATA_PRODUCTS_VALUE = "chiusure_data_products_value";
    public final static String CHIUSURE_DATA_PRODUCTS_CATEGORY_INDEX = "chiusure_data_products_category_index";
    public final static String CHIUSURE_DATA_PRODUCTS_PRODUCT_CODE = "chiusure_data_products_product_code";
    public final static String CHIUSURE_DATA_PRODUCTS_CHIUSURE_DATA_ID = "chiusure_data_products_chiusure_data_id";

    public final static String CHIUSURE_DATA_FINANCIALS_DESCRIPTION = "chiusure_data_financials_description";
    public final static String CHIUSURE_DATA_FINANCIALS_TYPE = "chiusure_data_financials_type";
    public final static String CHIUSURE_DATA_FINANCIALS_VALUE = "chiusure_data_financials_value";
    public final static String CHIUSURE_DATA_FINANCIALS_CHIUSURE_DATA_ID = "chiusure_data_financials_chiusure_data_id";

    public final static String CHIUSURE_DATA_PAYMENTS_DESCRIPTION = "chiusure_data_payments_description";
    public final static String CHIUSURE_DATA_PAYMENTS_PAYMENT_INDEX = "chiusure_data_payments_payment_index";
    public final static String CHIUSURE_DATA_PAYMENTS_VALUE = "chiusure_data_payments_value";
    public final static String CHIUSURE_DATA_PAYMENTS_CHIUSURE_DATA_ID = "chiusure_data_payments_chiusure_data_id";

    public final static String CHIUSURE_DATA_CUSTOMER_WALLET_PAYMENTS_PAYMENT_ID = "chiusure_data_customer_wallet_payments_payment_id";
    public final static String CHIUSURE_DATA_CUSTOMER_WALLET_PAYMENTS_DESCRIPTION = "chiusure_data_customer_wallet_payments_description";
    public final static String CHIUSURE_DATA_CUSTOMER_WALLET_PAYMENTS_VALUE = "chiusure_data_customer_wallet_payments_value";
    public final static String CHIUSURE_DATA_CUSTOMER_WALLET_PAYMENTS_CHIUSURE_DATA_ID = "chiusure_data_customer_wallet_payments_chiusure_data_id";

    /**
     * LOG_ columns start with "log_"; LOG_TRAINING and LOG_SIGNATURE end like DOC_TRAINING and
     * DOC_SIGNATURE, and LOG_CHIUSURA_ID like DOC_CHIUSURA_ID.
     */
    public final static String LOG_ORDER_NUMBER = "log_order_number";
    public final static String LOG_TIMESTAMP = "log_timestamp";
    public final static String LOG_TABLE = "log_table";
    public final static String LOG_EVENT = "log_event";
    public final static String LOG_TRAINING = "log_training";
    public final static String LOG_AMOUNT = "log_amount";
    public final static String LOG_NUM_OF_ITEMS = "log_num_of_items";
    public final static String LOG_CHIUSURA_ID = "log_chiusura_id";
    public final static String LOG_DESCRIPTION = "log_description";
    public final static String LOG_OPERATOR = "log_operator";
    public final static String LOG_SIGNATURE = "log_signature";

    /**
     * The three TICKET_ columns begin with "ticket_", the TABLE_TICKET value plus an underscore;
     * TICKET_EMITTER_ID's value "ticket_emitter_id" begins with the same string, so a "ticket_"
     * prefix match picks it up too.
     */
    public final static String TICKET_NAME = "ticket_name";
    public final static String TICKET_NOTES = "ticket_notes";
    public final static String TICKET_VALUE = "ticket_value";


    /**
     * INVOICE_ columns begin with "invoice_", the TABLE_INVOICE value plus an underscore; the
     * customer fields sit under the longer "invoice_customer_", which picks them out by prefix.
     */
    public final static String TABLE_INVOICE = "invoice";

    public final static String INVOICE_PROGRESSIVO_INVIO = "invoice_progressivo_invio";
    public final static String INVOICE_NUMBER = "invoice_number";
    public static final String INVOICE_CUSTOMER_DENOMINATION = "invoice_customer_denomination";
    public static final String INVOICE_CUSTOMER_FIRST_NAME = "invoice_customer_first_name";
    public static final String INVOICE_CUSTOMER_FAMILY_NAME = "invoice_customer_family_name";
    public static final String INVOICE_CUSTOMER_ADDRESS = "invoice_customer_address";
    public static final String INVOICE_CUSTOMER_ZIP_CODE = "invoice_customer_zip_code";
    public static final String INVOICE_CUSTOMER_CITY = "invoice_customer_city";
    public static final String INVOICE_CUSTOMER_PROVINCE = "invoice_customer_province";
    public static final String INVOICE_CUSTOMER_COUNTRY = "invoice_customer_country";
    public static final String INVOICE_CUSTOMER_VAT_NUMBER = "invoice_customer_vat_number";
    public static final String INVOICE_CUSTOMER_TAX_CODE = "invoice_customer_tax_code";
    public static final String INVOICE_CUSTOMER_RECIPIENT_TYPE = "invoice_customer_recipient_type";
    public static final String INVOICE_CUSTOMER_PEC = "invoice_customer_pec";
    public static final String INVOICE_CUSTOMER_DESTINATION_CODE = "invoice_customer_destination_code";

    /**
     * INVOICE_SDI_DELIVERY_TIME, INVOICE_SDI_STORAGE_TIME and INVOICE_SDI_ERROR share
     * "invoice_sdi_", while INVOICE_INTERMEDIARY_ERROR and INVOICE_ERROR, whose value is
     * "invoice_result", lie outside that prefix.
     */
    public final static String INVOICE_TIMESTAMP = "invoice_timestamp";
    public static final String INVOICE_RECOVER_CODE = "invoice_recover_code";
    public static final String INVOICE_TRANSACTION_ID = "invoice_transaction_id";
    public static final String INVOICE_INTERMEDIARY_ERROR = "invoice_intermediary_error";
    public static final String INVOICE_SDI_DELIVERY_TIME = "invoice_sdi_delivery_time";
    public static final String INVOICE_SDI_STORAGE_TIME = "invoice_sdi_storage_time";
    public static final String INVOICE_ERROR = "invoice_result";
    public static final String INVOICE_SDI_ERROR = "invoice_sdi_error";
    public final static String INVOICE_STATUS = "invoice_status";
    public final static String INVOICE_XML = "invoice_xml";
    public final static String INVOICE_SPLIT_PAYMENT = "invoice_split_payment";
    public final static String INVOICE_CAUSALE = "invoice_causale";
    public final static String INVOICE_DOC_ID_DOCUMENTO = "invoice_doc_id_documento";
    public final static String INVOICE_DOC_CODICE_CIG = "invoice_doc_codice_cig";
    public final static String INVOICE_DOC_CODICE_CUP = "invoice_doc_codice_cup";
    public final static String INVOICE_DOC_CODICE_COMMESSA_CONVENZIONE = "invoice_doc_codice_commessa_convenzione";
    public final static String INVOICE_PAYMENT_CODE = "invoice_payment_code";
    public final static String INVOICE_IBAN = "invoice_iban";
    public final static String INVOICE_PAYMENT_DATE = "invoice_payment_date";
    public final static String INVOICE_RBS_ID = "invoice_rbs_id";
    public final static String INVOICE_RBS_STATUS = "invoice_rbs_status";
    public static final String INVOICE_DOC_DATE = "invoice_doc_date";
    public static final String INVOICE_DOC_TYPE = "invoice_doc_type";
    public static final String INVOICE_DOC_ID = "invoice_doc_id";
    public static final String INVOICE_GYB_REQUEST = "invoice_gyb_request";
    public static final String INVOICE_METADATA = "invoice_metadata";
    /**
     * The invoicebox tables are declared inside the invoice block: "invoicebox_tenders",
     * "invoicebox_tenders_iban" and "invoicebox_payment_terms". The first value is a prefix of the
     * second, and every INVOICEBOX_TENDERS_IBAN_ value also begins with "invoicebox_tenders_", so
     * test "invoicebox_tenders_iban_" first when sorting names by table.
     */
    public final static String TABLE_INVOICEBOX_TENDERS = "invoicebox_tenders";
    public static final String INVOICEBOX_TENDERS_CODE = "invoicebox_tenders_code";
    public static final String INVOICEBOX_TENDERS_NAME = "invoicebox_tenders_name";
    public static final String INVOICEBOX_TENDERS_REQUIRES_IBAN = "invoicebox_tenders_requires_iban";
    public final static String TABLE_INVOICEBOX_TENDERS_IBAN = "invoicebox_tenders_iban";
    public static final String INVOICEBOX_TENDERS_IBAN_DEFAULT = "invoicebox_tenders_iban_default";
    public static final String INVOICEBOX_TENDERS_IBAN_TENDER_CODE = "invoicebox_tenders_iban_tender_code";
    public static final String INVOICEBOX_TENDERS_IBAN_VALUE = "invoicebox_tenders_iban_value";
    public final static String TABLE_INVOICEBOX_PAYMENT_TERMS = "invoicebox_payment_terms";
    public static final String INVOICEBOX_PAYMENT_TERMS_LABEL = "invoicebox_payment_terms_label";
    public static final String INVOICEBOX_PAYMENT_TERMS_DAYS = "invoicebox_payment_terms_days";
    /**
     * INVOICE_CUSTOMER_GYB_ID and INVOICE_CUSTOMER_GYB_CODE follow the invoicebox tables in the
     * source but, by value, belong to the "invoice_customer_" family.
     */
    public final static String INVOICE_CUSTOMER_GYB_ID = "invoice_customer_gyb_id";
    public static final String INVOICE_CUSTOMER_GYB_CODE = "invoice_customer_gyb_code";

    /**
     * TABLE_ELECTRONIC_JOURNAL has the short value "ej", and each of its five columns is "ej_"
     * plus a word; ELECTRONIC_JOURNAL_CLOSING_ID is "ej_closing_id".
     */
    public final static String TABLE_ELECTRONIC_JOURNAL = "ej";
    public final static String ELECTRONIC_JOURNAL_TIMESTAMP = "ej_timestamp";
    public final static String ELECTRONIC_JOURNAL_CLOSING_ID = "ej_closing_id";
    public final static String ELECTRONIC_JOURNAL_RECORD_TYPE = "ej_record_type";
    public final static String ELECTRONIC_JOURNAL_DOC = "ej_doc";
    public final static String ELECTRONIC_JOURNAL_LINE = "ej_line";

    /**
     * The balance-card columns start with "sa_balance_card_", not with the table value
     * "sa_fidelity_balance_card"; the ten names include start, expire and closing dates as three
     * separate columns.
     */
    public final static String SA_BALANCE_CARD_CUSTOMER_ID = "sa_balance_card_customer_id";
    public final static String SA_BALANCE_CARD_RECORD_NUMBER = "sa_balance_card_record_number";
    public final static String SA_BALANCE_CARD_START_DATE = "sa_balance_card_start_date";
    public final static String SA_BALANCE_CARD_EXPIRE_DATE = "sa_balance_card_expire_date";
    public final static String SA_BALANCE_CARD_CLOSING_DATE = "sa_balance_card_closing_date";
    public final static String SA_BALANCE_CARD_TOTAL_BALANCE = "sa_balance_card_total_balance";
    public final static String SA_BALANCE_CARD_DEPOSIT = "sa_balance_card_deposit";
    public final static String SA_BALANCE_CARD_MAX_BALANCE = "sa_balance_card_max_balance";
    public final static String SA_BALANCE_CARD_CUSTOMER_NAME = "sa_balance_card_customer_name";
    public final static String SA_BALANCE_CARD_CUSTOMER_ADDRESS = "sa_balance_card_customer_address";

    /**
     * The black-list columns begin with "sa_black_list_", the TABLE_SA_BLACK_LIST value plus an
     * underscore, and hold one card id and two timestamps.
     */
    public final static String SA_BLACK_LIST_CARD_ID = "sa_black_list_card_id";
    public final static String SA_BLACK_LIST_TIMESTAMP = "sa_black_list_timestamp";
    public final static String SA_BLACK_LIST_EMISSION_TIMESTAMP = "sa_black_list_emission_timestamp";

    /**
     * SA_TRANS_ values begin with "sa_trans_", the table value plus an underscore;
     * SA_TRANS_RECORD_NUMBER shares its suffix with SA_BALANCE_CARD_RECORD_NUMBER.
     */
    public final static String SA_TRANS_RECORD_NUMBER = "sa_trans_record_number";
    public final static String SA_TRANS_TIME = "sa_trans_time";
    public final static String SA_TRANS_TYPE = "sa_trans_type";
    public final static String SA_TRANS_CASH = "sa_trans_cash";
    public final static String SA_TRANS_AMOUNT = "sa_trans_amount";
    public final static String SA_TRANS_CUSTOMER_NAME = "sa_trans_customer_name";
    public final static String SA_TRANS_CARD_ID = "sa_trans_card_id";
    public final static String SA_TRANS_TOTALE = "sa_trans_totale";
    public final static String SA_TRANS_MASSIMALE = "sa_trans_massimale";

    // table category provision
    public final static String CATEGORY_PROVISION_CATEGORY_ID = "category_id";
    /**
     * "category_id" is also the ending of ROOM_CATEGORY_CATEGORY_ID and HH_CATEGORY_ID, but only
     * CATEGORY_PROVISION_CATEGORY_ID holds it alone.
     */
    public final static String CATEGORY_PROVISION_CLIENT_ID = "client_id";

    public final static String COLLECTED_TICKET_TIMESTAMP = "collected_ticket_timestamp";
    public final static String COLLECTED_TICKET_ID = "collected_ticket_id";
    public final static String COLLECTED_TICKET_DOC_REF_ID = "collected_ticket_doc_ref_id";
    public final static String COLLECTED_TICKET_VALUE = "collected_ticket_value";
    public final static String COLLECTED_TICKET_QUANTITY = "collected_ticket_quantity";
    public final static String COLLECTED_TICKET_PAYED= "collected_ticket_payed";
    public final static String COLLECTED_TICKET_DOC_ID= "collected_ticket_doc_id";
    public final static String COLLECTED_TICKET_CHIUSURA_ID = "collected_ticket_chiusura_id";
    public final static String COLLECTED_TICKET_CLIENT_INDEX = "collected_ticket_doc_client_index";

    public final static String TABLE_SALES_FACT = "sales_fact";
    public static final String SALES_FACT_ALL = "sales_fact_all";
    public static final String SALES_FACT_CLIENT = "sales_fact_client";
    public static final String SALES_FACT_DAY = "sales_fact_day";
    public static final String SALES_FACT_DAY_OF_WEEK = "sales_fact_day_of_week";
    public static final String SALES_FACT_DOCUMENT_TYPE = "sales_fact_document_type";
    public static final String SALES_FACT_FRAC_QUANTITY = "sales_fact_frac_quantity";
    public static final String SALES_FACT_MONTH = "sales_fact_month";
    public static final String SALES_FACT_MONTH_OF_YEAR = "sales_fact_month_of_year";
    public static final String SALES_FACT_OPERATOR = "sales_fact_operator";
    public static final String SALES_FACT_PAYMENT_TYPE = "sales_fact_payment_type";
    public static final String SALES_FACT_PRODUCT = "sales_fact_product";
    public static final String SALES_FACT_QUANTITY = "sales_fact_quantity";
    public static final String SALES_FACT_QUANTITY1 = "sales_fact_quantity1";
    public static final String SALES_FACT_REPARTO = "sales_fact_reparto";
    public static final String SALES_FACT_SEASON = "sales_fact_season";
    public static final String SALES_FACT_SEASON_OF_YEAR = "sales_fact_season_of_year";
    public static final String SALES_FACT_TIME_SLOT = "sales_fact_time_slot";
    public static final String SALES_FACT_TIME_SLOT_OF_DAY = "sales_fact_time_slot_of_day";
    public static final String SALES_FACT_VALUE = "sales_fact_value";
    public static final String SALES_FACT_VALUE1 = "sales_fact_value1";
    public static final String SALES_FACT_YEAR = "sales_fact_year";
    public final static String TABLE_TURNI = "turni";
    public final static String TURNI_IDCHIUSURA = "turni_idchiusura";
    public final static String TURNI_OPERATORE_TURNO = "turni_operatore";
    public final static String TURNI_DATA_INIZIO = "turni_data_inizio";
    public final static String TURNI_DATA_FINE = "turni_data_fine";
    public final static String TURNI_VALORE_INIZIO = "turni_valore_inizio";
    public final static String TURNI_VALORE_FINE = "turni_valore_fine";
    public final static String TURNI_OPERATORE_APERTURA_TURNO = "turni_apertura_turno";
    public final static String TURNI_OPERATORE_CHIUSURA_TURNO = "turni_chiusura_turno";

    public final static String TABLE_OPERAZIONI_BORSELLINO = "operazioni_borsellino";
    public final static String OPERAZIONI_BORSELLINO_IDTURNO = "operazioni_borsellino_idturno";
    public final static String OPERAZIONI_BORSELLINO_IDCHIUSURA = "operazioni_borsellino_idchiusura";
    public final static String OPERAZIONI_BORSELLINO_IDOPERATORE = "operazioni_borsellino_idoperatore";
    public final static String OPERAZIONI_BORSELLINO_TIPO = "operazioni_borsellino_tipo";
    public final static String OPERAZIONI_BORSELLINO_VALORE = "operazioni_borsellino_valore";
    public final static String OPERAZIONI_BORSELLINO_DATA = "operazioni_borsellino_data";


    public final static String TABLE_SINTESI_CONTI = "sintesi_conti";
    public static final String SINTESI_CONTI_TOTALE_ORDINATO = "sintesi_conti_totale_ordinato";
    public static final String SINTESI_CONTI_IDCONTO = "sintesi_conti_idconto";
    public static final String SINTESI_CONTI_IDCLIENT = "sintesi_conti_idclient";
    public static final String SINTESI_CONTI_IDDOCUMENTO = "sintesi_conti_iddocumento";
    public static final String SINTESI_CONTI_IDTURNO = "sintesi_conti_idturno";

    // clever caching
    public final static String DOC_CACHE_TYPE = "doc_cache_type";
    public final static String DOC_CACHE_TABLE = "doc_cache_table";
    public final static String DOC_CACHE_TIMESTAMP = "doc_cache_timestamp";
    public final static String DOC_CACHE_TOTALE = "doc_cache_totale";
    public final static String DOC_CACHE_OPERATOR_ID = "doc_cache_operator_id";
    public final static String DOC_CACHE_PROGRESSIVO_2 = "doc_cache_progressivo_2";
    public final static String DOC_CACHE_PROGRESSIVO = "doc_cache_progressivo";
    public final static String DOC_CACHE_ID_CLIENTE = "doc_cache_id_cliente";
    public final static String DOC_CACHE_STORNO_REASON = "doc_cache_storno_reason";
    public final static String DOC_CACHE_CLIENT_INDEX = "doc_cache_client_index";
    public final static String DOC_CACHE_CHIUSURA_ID = "doc_cache_chiusura_id";
    public final static String DOC_CACHE_ORIGINAL_ID = "doc_cache_original_id";

    public final static String TABLE_STOCK_CACHE = "stock_cache";

    // REMOTE DISPLAY
    public static final String CONFIG_DISPLAY_USE_REMOTE_DISPLAY = "config_display_use_remote_display";
    public static final String CONFIG_DISPLAY_REMOTE_DISPLAY_ADDRESS = "config_display_remote_display_address";

    public static final String CONFIG_DISPLAY_LCD_MESSAGE_ROW1 = "config_display_lcd_message_row1";
    public static final String CONFIG_DISPLAY_LCD_MESSAGE_ROW2 = "config_display_lcd_message_row2";
    public static final String CONFIG_DISPLAY_LCD_MESSAGE_TIMEOUT = "config_display_lcd_message_timeout";
    public static final String CONFIG_DISPLAY_LCD_MESSAGE_ROW1_DATETIME = "config_display_lcd_message_row1_datetime";
    public static final String CONFIG_DISPLAY_LCD_MESSAGE_ROW2_SLIDING = "config_display_lcd_message_row2_sliding";

    // VFD display
    public static final String CONFIG_DISPLAY_VFD_ENABLED = "config_display_enabled";
    public static final String CONFIG_DISPLAY_VFD_COM_PORT = "config_display_vfd_com_port";

    public static final String CONFIG_MOSTRA_TASTIERA_POS = "config_mostra_tastiera_pos";

    // magazzini e distinte relative
    public static final String TABLE_DISTINTA_BASE = "distinta_base";
    public static final String DISTINTA_BASE_PRODUCT_ID = "distinta_base_product_id";
    public static final String DISTINTA_BASE_STOCK_ID = "distinta_base_stock_id";
    public static final String DISTINTA_BASE_QUANTITY = "distinta_base_quantity";
    public static final String DISTINTA_BASE_QUANTITY_T1 = "distinta_base_quantity_t1";
    public static final String DISTINTA_BASE_QUANTITY_T2 = "distinta_base_quantity_t2";
    public static final String DISTINTA_BASE_QUANTITY_T3 = "distinta_base_quantity_t3";
    public static final String DISTINTA_BASE_QUANTITY_T4 = "distinta_base_quantity_t4";
    public static final String DISTINTA_BASE_QUANTITY_T5 = "distinta_base_quantity_t5";
    public static final String DISTINTA_BASE_QUANTITY_T6 = "distinta_base_quantity_t6";
    public static final String TABLE_DISTINTA_BASE_2 = "distinta_base_2";
    public static final String DISTINTA_BASE_2_VARIANT_ID = "distinta_base_2_variant_id";
    public static final String DISTINTA_BASE_2_STOCK_ID = "distinta_base_2_stock_id";
    public static final String DISTINTA_BASE_2_QUANTITY = "distinta_base_2_quantity";

    public static final String TABLE_PACKAGE = "package";
    public static final String PACKAGE_STOCK_ID = "package_stock_id";
    public static final String PACKAGE_NUMBER = "package_number";
    public static final String PACKAGE_DATE = "package_date";
    public static final String PACKAGE_UNIT_PRICE = "package_unit_price";
    public static final String PACKAGE_UNIT_QUANTITY = "package_unit_quantity";
    public static final String PACKAGE_DESCRIPTION = "package_descriprion";
    public static final String TABLE_PACKAGE_HISTORY = "package_history";

    // daily availability
    public static final String TABLE_PRODUCT_DAILY_AVAILABILITY = "product_daily_availability";
    public static final String DAILY_AVAILABILITY_PRODUCT_ID = "daily_availability_product_id";
    public static final String DAILY_AVAILABILITY_LAST_MODIFIED_AT_TIMESTAMP = "daily_availability_last_modified_at_timestamp";
    public static final String DEFAULT_DAILY_AVAILABILITY = "default_daily_availability";
    public static final String CURRENT_DAY_AVAILABILITY = "current_day_availability";
    public static final String PRODUCT_DAILY_AVAILABILITY_INDEX = "daily_availability_product_id_index";

    public final static String TABLE_SMARTORDERCONFIRM = "smartorderconfirm";
    public final static String TABLE_SMARTORDERCONFIRM_REMOTEID = "remote_id";

    public final static String TABLE_ACCONTI = "acconti";

    public static final String ACCONTI_PROGRESSIVO_DOC = "acconti_progressivo_doc";
    public static final String ACCONTI_TIMESTAMP = "acconti_timestamp";
    public static final String ACCONTI_TIPO = "acconti_tipo";

    public static final String ACCONTI_CATEGORIA = "acconti_categoria";
    public static final String ACCONTI_CATEGORIA_NOME = "acconti_categoria_nome";
    public static final String ACCONTI_PRODOTTO = "acconti_prodotto";
    public static final String ACCONTI_PRODOTTO_NOME = "acconti_prodotto_nome";

    public static final String ACCONTI_CLIENTE = "acconti_cliente";
    public static final String ACCONTI_TOTALE = "acconti_totale";
    public static final String ACCONTI_IMPORTO = "acconti_importo";
    public static final String ACCONTI_VAT = "acconti_vat";
    public static final String ACCONTI_UTILIZZATO = "acconti_utilizzato";
    public static final String ACCONTI_CANCELLATO = "acconti_cancellato";

    public static final String BOOKING_DAY = "booking_day";
    public static final String BOOKING_MONTH = "booking_month";
    public static final String BOOKING_YEAR = "booking_year";
    public static final String BOOKING_NOTE = "booking_note";
    public static final String BOOKING_FIRST_NAME = "booking_first_name";
    public static final String BOOKING_LAST_NAME = "booking_last_name";
    public static final String BOOKING_SEATS = "booking_seats";
    public static final String BOOKING_HOUR = "booking_hour";
    public static final String BOOKING_MINUTE = "booking_minute";
    public static final String BOOKING_TEL = "booking_tel";
    public static final String BOOKING_SITTING = "booking_sitting";
    public static final String BOOKING_TABLE = "booking_table";
    public static final String BOOKING_TABLE_CONTO_ID = "booking_table_conto_id";
    public static final String BOOKING_TABLE_POS_ID = "booking_table_pos_id";
    public static final String BOOKING_PROVIDER = "booking_provider";
    public static final String BOOKING_PROVIDER_NAME = "booking_provider_name";
    public static final String BOOKING_PROVIDER_EMAIL = "booking_provider_email";
    public static final String BOOKING_PROVIDER_TELEPHONE = "booking_provider_telephone";
    public static final String BOOKING_PROVIDER_SEATS_RESERVED = "booking_provider_seats_reserved";
    public static final String BOOKING_PROVIDER_SEATS_PER_BOOKING = "booking_provider_seats_per_booking";
    public static final String BOOKING_PROVIDER_SEATS_FOR_TWO = "booking_provider_seats_for_two";
    public static final String BOOKING_PROVIDER_MEAN_TIME = "booking_provider_mean_time";

    public static final String BOOKING_STATUS = "booking_status";
    public static final String BOOKING_DAY_OF_MONTH = "booking_day_of_month";

    public static final String DAY_OF_WEEK_NAME = "day_of_week_name";
    public static final String DAY_OF_WEEK_INDEX = "day_of_week_index";

    public static final String MONTH_OF_YEAR_NAME = "month_of_year_name";
    public static final String MONTH_OF_YEAR_INDEX = "month_of_year_index";

    public static final String SEASON_OF_YEAR_NAME = "season_of_year_name";
    public static final String SEASON_OF_YEAR_INDEX = "season_of_year_index";

    public static final String TABLE_CANTEEN_BADGE_ASSOCIATIONS = "canteen_badge_associations";
    public static final String CANTEEN_BADGE_COST_CENTER = "cost_center";
    public static final String CANTEEN_BADGE_BADGE_ID = "badge_id";
    public static final String CANTEEN_BADGE_NFC_ID = "nfc_id";
    public static final String CANTEEN_BADGE_COMPANY_CD = "company_cd";
    public static final String CANTEEN_BADGE_RECIPIENT_ID = "recipient_id";
    public static final String CANTEEN_BADGE_CREATED_AT = "created_at";
    public static final String CANTEEN_BADGE_TYPE = "type";

    public static final String CONFIG_ENABLE_ABOX_PRINTER = "config_abilita_stampante_abox";

    public final static String TABLE_BUONI_MONOUSO = "buoni_monouso";
    public final static String BUONI_MONOUSO_CATEGORIA = "buoni_monouso_categoria";
    public final static String BUONI_MONOUSO_CATEGORIA_NOME = "buoni_monouso_categoria_nome";
    public final static String BUONI_MONOUSO_PRODOTTO = "buoni_monouso_prodotto";
    public final static String BUONI_MONOUSO_PRODOTTO_NOME = "buoni_monouso_prodotto_nome";
    public final static String BUONI_MONOUSO_TOTALE = "buoni_monouso_totale";
    public final static String BUONI_MONOUSO_TIMESTAMP = "buoni_monouso_timestamp";
    public final static String BUONI_MONOUSO_IMPORTO = "buoni_monouso_importo";
    public final static String BUONI_MONOUSO_VAT = "buoni_monouso_vat";
    public final static String BUONI_MONOUSO_UTILIZZATO = "buoni_monouso_utilizzato";
    public final static String BUONI_MONOUSO_CANCELLATO = "buoni_monouso_cancellato";
    public final static String BUONI_MONOUSO_CLIENTE = "buoni_monouso_cliente";
    public final static String BUONI_MONOUSO_PROGRESSIVO_DOC = "buoni_monouso_progressivo_doc";

    public final static String TABLE_ATECO = "ateco";
    public final static String TABLE_ATECO_OLD = "ateco_old";

    public final static String TABLE_STORNO_LOG = "storno_log";
    public static final String STORNO_LOG_TIMESTAMP = "storno_log_timestamp";
    public static final String STORNO_LOG_PRODUCT_ID = "storno_log_product_id";
    public static final String STORNO_LOG_DESCRIZIONE = "storno_log_descrizione";
    public static final String STORNO_LOG_QUANTITA = "storno_log_quantita";
    public static final String STORNO_LOG_FRAZIONARIO = "storno_log_frazionario";
    public static final String STORNO_LOG_COST = "storno_log_cost";
    public static final String STORNO_LOG_MISURA = "storno_log_misura";
    public static final String STORNO_LOG_REPARTO = "storno_log_reparto";
    public static final String STORNO_LOG_SIGNATURE = "storno_log_signature";
    public static final String STORNO_LOG_OPERATOR_ID = "storno_log_operator_id";
    public static final String STORNO_LOG_STORNO_REASON = "storno_log_storno_reason";
    public static final String STORNO_LOG_STORNO_NOTE = "storno_log_storno_note";
    public static final String STORNO_LOG_STORNO_TYPE = "storno_log_storno_type";
    public static final String STORNO_LOG_SIZE_ID = "storno_log_size_id";
    public static final String STORNO_LOG_TYPE = "storno_log_type";

    public final static String TABLE_SIGNATURE_POLICY = "signature_policy";
    public final static String SIGNATURE_POLICY_TABLE = "signature_policy_table";
    public final static String SIGNATURE_POLICY_SIGNATURE_COLUMN = "signature_policy_signature_column";

    public final static String TABLE_SIGNATURE_POLICY_LINKS = "signature_policy_links";
    public static final String SIGNATURE_POLICY_LINKS_TABLE = "signature_policy_links_table";
    public static final String SIGNATURE_POLICY_LINKS_COLUMN = "signature_policy_links_column";
    public static final String SIGNATURE_POLICY_LINKS_LINKED_TABLE = "signature_policy_links_linked_table";
    public static final String SIGNATURE_POLICY_COLUMN = "signature_policy_column";

    public final static String TABLE_ATTENDANCE = "attendance";
    public final static String ATTENDANCE_OPERATOR = "attendance_operator";
    public final static String ATTENDANCE_TIMESTAMP = "attendance_timestamp";
    public final static String ATTENDANCE_EVENT = "attendance_event";
    public final static String ATTENDANCE_CHIUSURA = "attendance_chiusura";

    public final static String TABLE_PRODUCT_SUGGESTED = "product_suggested";
    public static final String PRODUCT_SUGGESTED_PRODUCT_ID = "product_suggested_product_id";
    public static final String PRODUCT_SUGGESTED_PRICE = "product_suggested_price";

    public static final String FIDELITY_AMOUNT = "fidelity_amount";
    public static final String FIDELITY_POINTS = "fidelity_points";

    public static final String POINTS_CATEGORY_ID = "points_category_id";
    public static final String POINTS_PROFILE_ID = "points_profile_id";

    public static final String TABLE_PRODUCT_TAGS = "product_tags";
    public static final String PRODUCT_TAGS_TAG_ID = "product_tags_tag_id";
    public static final String PRODUCT_TAGS_PRODUCT_ID = "product_tags_product_id";

    public static final String TABLE_DESK_CLIENT = "desk_client";
    public static final String DESK_CLIENT_NAME = "desk_client_name";
    public static final String DESK_CLIENT_IMGURL = "desk_client_imgurl";
    public static final String DESK_CLIENT_PRECONTO = "desk_client_preconto";
    public static final String DESK_CLIENT_COMANDA_TIME = "desk_client_comanda_time";
    public static final String DESK_CLIENT_INSERT_TIME = "desk_client_insert_time";

    public static final String LICENSED_DEVICES_TYPE = "licensed_devices_type";
    public static final String LICENSED_DEVICES_DEVICEID = "licensed_devices_deviceid";
    public static final String LICENSED_DEVICES_NICKNAME = "licensed_devices_nickname";
    public static final String LICENSED_DEVICES_POSID = "licensed_devices_posid";
    public static final String TABLE_LICENSED_DEVICES = "licensed_devices";

    public final static String TABLE_BOOKING = "booking";
    public final static String TABLE_BOOKING_PROVIDER = "booking_provider";

    public final static String TABLE_CONFIG = "config";
    public final static String TABLE_CUSTOM_STAT = "custom_stat";
    public final static String CUSTOM_STAT_DESCRIPTION = "custom_stat_description";
    public final static String CUSTOM_STAT_TYPE = "custom_stat_type";
    public final static String CUSTOM_STAT_PREDEFINED = "custom_stat_predefined";
    public final static String CUSTOM_STAT_F = "custom_stat_f";
    public final static String CUSTOM_STAT_Z = "custom_stat_z";
    public final static String CUSTOM_STAT_Y = "custom_stat_y";
    public final static String CUSTOM_STAT_X = "custom_stat_x";

    public static final String TABLE_TA_TIME_BAND= "ta_time_band";
    public static final String TA_TIME_BAND_START = "ta_time_band_start";
    public static final String TA_TIME_BAND_END = "ta_time_band_end";

    public final static String TABLE_PRODUCT_REFILL = "product_refill";

    // aditech
    public static final String TABLE_ADITECH_CREDIT_CO = "aditech_credit_co";
    public static final String TABLE_ADITECH_TERMINAL = "aditech_terminal";
    public static final String ADITECH_PHONE_NUMBER = "aditech_phone_number";
    public static final String ADITECH_TERMINAL_NAME = "aditech_terminal_name";
    public static final String ADITECH_TERMINAL_NUMBER = "aditech_terminal_number";
    public static final String ADITECH_TERMINAL_PASSWORD = "aditech_terminal_password";
    public static final String ADITECH_TERMINAL_USER_NAME = "aditech_terminal_user_name";
    public static final String ADITECH_VENOR_NUMBER = "aditech_vendor_number";
    public final static String TABLE_TA_CARRIER = "ta_carrier";
    public final static String TABLE_TA_BOOKING = "ta_booking";
    public static final String TA_CARRIER_NAME = "ta_carrier_name";
    public static final String TA_CARRIER_PHONE = "ta_carrier_phone";
    public static final String TA_CARRIER_ADDRESS = "ta_carrier_address";
    public static final String TA_BOOKING_CUSTOMER_ID = "ta_booking_customer_id";
    public static final String TA_BOOKING_CUSTOMER_ADDRESS_STREET = "ta_booking_customer_address_street";
    public static final String TA_BOOKING_CUSTOMER_ADDRESS_CITY = "ta_booking_customer_address_city";
    public static final String TA_BOOKING_CUSTOMER_ADDRESS_PROVINCE = "ta_booking_customer_address_province";
    public static final String TA_BOOKING_CUSTOMER_ADDRESS_ZIP = "ta_booking_customer_address_zip";
    public static final String TA_BOOKING_CUSTOMER_ADDRESS_COUNTRY = "ta_booking_customer_address_country";
    public static final String TA_BOOKING_CUSTOMER_DELIVERY_ADDRESS_STREET = "ta_booking_customer_delivery_address_street";
    public static final String TA_BOOKING_CUSTOMER_DELIVERY_ADDRESS_CITY = "ta_booking_customer_delivery_address_city";
    public static final String TA_BOOKING_CUSTOMER_PARTITA_IVA = "ta_booking_customer_partita_iva";
    public static final String TA_BOOKING_CUSTOMER_CODICE_FISCALE = "ta_booking_customer_codice_fiscale";
    public static final String TA_BOOKING_CUSTOMER_CODICE_DESTINATARIO = "ta_booking_customer_codice_desstinatario";
    public static final String TA_BOOKING_CUSTOMER_NAME = "ta_booking_customer_name";
    public static final String TA_BOOKING_TENDER_TYPE = "ta_booking_tender_type";
    public static final String TA_BOOKING_DOCUMENT_TYPE = "ta_booking_document_type";
    public static final String TA_BOOKING_BILL_SIGNATURE = "ta_booking_bill_signature";
    public static final String TA_BOOKING_CUSTOMER_PHONE = "ta_booking_customer_phone";
    public static final String TA_BOOKING_CUSTOMER_ORDER_NOTES = "ta_order_notes";
    public static final String TA_BOOKING_STATUS = "ta_booking_status";
    public static final String TA_BOOKING_TIME = "ta_booking_time";
    public static final String TA_BOOKING_CARRIER_ID = "ta_booking_carrier_id";
    public static final String TA_BOOKING_CREATION_TIME = "ta_booking_creation_time";
    public static final String TA_BOOKING_COUNTER = "ta_booking_counter";
    public static final String TA_BOOKING_CUSTOMER_GYB_CODE = "ta_booking_customer_gyb_code";
    public static final String TA_BOOKING_CUSTOMER_PEC = "ta_booking_customer_pec";
    public static final String TA_BOOKING_DELIVERY_TYPE = "ta_booking_delivery_type";

    public final static String TABLE_TA_DELIVERY = "ta_delivery";
    public static final String TA_DELIVERY_CARRIER_ID = "ta_delivery_carrier_id";
    public static final String TA_DELIVERY_TIME = "ta_delivery_time";
    public static final String TA_DELIVERY_ADDRESS_STREET = "ta_delivery_address_street";
    public static final String TA_DELIVERY_ADDRESS_CITY = "ta_delivery_address_city";
    public static final String TA_DELIVERY_QUANTITY = "ta_delivery_quantity";
    public static final String TA_DELIVERY_AMOUNT = "ta_delivery_amount";

    public static final String CONFIG_FIDELITY_LOAD_DOC_TYPE = "config_fidelity_load_doc_type";
    public static final String CONFIG_FIDELITY_UNLOAD_DOC_TYPE = "config_fidelity_unload_doc_type";

    public static final String TABLE_SALES_CAMPAIGN = "sales_campaign";
    public static final String SALES_CAMPAIGN_DESCRIPTION = "sales_campaign_description";
    public static final String SALES_CAMPAIGN_LIMIT = "sales_campaign_limit";
    public static final String SALES_CAMPAIGN_LIMIT2 = "sales_campaign_limit2";
    public static final String SALES_CAMPAIGN_TYPE = "sales_campaign_type";
    public static final String SALES_CAMPAIGN_DISCOUNT = "sales_campaign_discount";
    public static final String SALES_CAMPAIGN_PRICE = "sales_campaign_price";
    public static final String SALES_CAMPAIGN_ACTIVE = "sales_campaign_active";
    public static final String SALES_CAMPAIGN_ID_REPLACE_PRODUCT = "sales_campaign_id_replace_product";

    public static final String TABLE_SALES_CAMPAIGN_CATEGORIES = "sales_campaign_categories";
    public static final String SALES_CAMPAIGN_CATEGORIES_ID_SALES_CAMPAIGN = "sales_campaign_categories_id_sales_campaign";
    public static final String SALES_CAMPAIGN_CATEGORIES_ID_CATEGORY = "sales_campaign_categories_id_category";

    public static final String TABLE_SALES_CAMPAIGN_PRODUCTS = "sales_campaign_products";
    public static final String SALES_CAMPAIGN_PRODUCTS_ID_SALES_CAMPAIGN = "sales_campaign_products_id_sales_campaign";
    public static final String SALES_CAMPAIGN_PRODUCTS_ID_PRODUCT = "sales_campaign_products_id_product";

    public static final String TABLE_SALES_CAMPAIGN_CONFIG = "sales_campaign_config";
    public static final String SALES_CAMPAIGN_CONFIG_HIGHLIGHTS_IN_BILL = "sales_campaign_highlights_in_bill";
    public static final String SALES_CAMPAIGN_CONFIG_HIGHLIGHTS_SAVINGS = "sales_campaign_highlights_savings";
    public static final String SALES_CAMPAIGN_CONFIG_TYPE1_COMBINED = "sales_campaign_type1_combined";
    public static final String SALES_CAMPAIGN_CONFIG_TYPE2_COMBINED = "sales_campaign_type2_combined";
    public static final String SALES_CAMPAIGN_CONFIG_TYPE3_COMBINED = "sales_campaign_type3_combined";
    public static final String SALES_CAMPAIGN_CONFIG_TYPE4_COMBINED = "sales_campaign_type4_combined";
    public static final String SALES_CAMPAIGN_CONFIG_TYPE5_COMBINED = "sales_campaign_type5_combined";
    public static final String SALES_CAMPAIGN_CONFIG_TYPE6_COMBINED = "sales_campaign_type6_combined";
    public static final String SALES_CAMPAIGN_CONFIG_TYPE7_COMBINED = "sales_campaign_type7_combined";
}
