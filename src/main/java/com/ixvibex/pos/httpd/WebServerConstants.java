/*
 * Collects the path strings that name HTTP endpoints, grouped by area: bills and tables, take-away
 * bookings, shifts and parks, counters, product availability, document cache, locking, attendance
 * and the versioned APIs. Most values are single lowercase segments with no slashes. A few are
 * absolute paths starting with /api/, the product availability ones are regular expressions, and
 * the v2 and v3 paths are built by joining a base prefix. All are compile-time constants, so their
 * values are inlined into the classes that use them.
 */
package com.ixvibex.pos.httpd;

public class WebServerConstants {

	/**
	 * Plain segment values like this carry no leading or trailing slash, unlike the /api/ paths
	 * further down.
	 */
	public static final String TEST_PATH = "test";
	
	public static final String GET_BILL = "getbill";
	
	public static final String GET_BILL_BY_DOC_ID = "getbillbydocid";
	public static final String GET_BILLS = "getbills";
	public static final String GET_FRONTEND_BILLS = "getfrontendbills";
	public static final String GET_BILL_COUNT = "getbillcount";
	public static final String POST_COMANDA = "postcomanda";
	/**
	 * Holds the same string as POST_COMANDA, so the two names cannot be told apart by value. A
	 * comparison against either matches the same path.
	 */
	public static final String POST_SMART_MENU_COMANDA = "postcomanda";
	public static final String POST_SMART_MENU_CONTO = "postconto";
	public static final String SET_CONTO_DOC_ID = "setcontodocid" ;
	public static final String CLEAR_TABLE = "cleartable" ;
	public static final String SPLIT_TABLE = "splittable";

	/**
	 * Values are short tokens that do not always repeat the constant name; RESET_BILLS is just
	 * "reset".
	 */
	public static final String RESET_BILLS = "reset" ;
	
	public static final String RIASSEGNA_CONTO = "riassegna" ;
	public static final String TRANSFER_BILL = "transferbill" ;
	public static final String TRANSFER_BILLS = "transferbills" ;
	public static final String MOVE_ACCOUNT_PATH = "moveaccount"; //apertura utenti
	public static final String MOVE_ACCOUNT_H5S_PATH = "moveaccount_to_hotel"; //apertura utenti
	public static final String ACCESS_TABLE_PATH = "entertable"; //accesso tavolo da smartapp
	public static final String ACCESS_PARK_PATH = "enterpark";	//access park (contoperme)
	/**
	 * These two are absolute prefixes ending in a slash, so a further segment can be appended
	 * directly, e.g. "/api/client/accounts/" + "42".
	 */
	public static final String CLIENT_ACCOUNTS_API_PATH = "/api/client/accounts/";
	public static final String SERVER_ACCOUNTS_API_PATH = "/api/server/accounts/";
	public static final String ELIMINA_CONTO = "eliminaconto" ;
	public static final String GET_NUM_RESET_PROGR_TALLON = "getnumberresetprogressivetallon" ;
	public static final String GET_VALUE_BOOL_ENABLE_RESET_COUNTERS_WITH_DAILY_CLOSURE = "getvaluebooleanenableresetcounterswithdailyclosure";
	public static final String GET_N_PROGR_TALLON = "getprogrtallon" ;
	public static final String GET_VALUES_COUNTER_FOR_CATEGORY_TALLON = "getvaluescounterforcategorytallon" ;
	public static final String GET_VALUE_BOOL_ENABLE_NUMBERING_CATEGORY = "getvaluebooleanenablenumberingforcategories" ;


	public static final String DEL_CLOSED_BILLS = "delclosed" ;
	/**
	 * Also an absolute prefix with a trailing slash, like the account API paths.
	 */
	public static final String SMARTMENU_API_PATH = "/api/menu/";

	public static final String GET_TABLES = "gettables";
	public static final String GET_ROOMS = "getrooms" ;
	public static final String GET_TABLE_CLOSED_BILLS = "gettableclosedbills" ;
	public static final String GET_MENU_ITEMS = "getmenuitems" ;
	public static final String GET_MENU_SUGGESTIONS = "getmenusuggestions" ;
	public static final String GET_MENU_IMGS = "getimg" ;
	public static final String GET_COMANDA = "getcomanda" ;

	public static final String SET_ITEMS_PRINTED = "setprinted" ;
	public static final String SET_PRECONTO = "setpreconto" ;
	public static final String GET_BILL_ITEM_LISTS = "getbillitemlists" ;
	public static final String REPRINT_ORDER = "reprintorder" ;
	public static final String RETRY_ORDER_PRINT = "retryorderprint" ;
	
	/**
	 * The take-away constants put a verb before the "takeaway" stem. DELETE_TA_BOOKING is the
	 * exception and uses the shorter "deltakeaway".
	 */
	public static final String OVERWRITE_TA_BOOKING = "overwritetakeaway";
	public static final String NEW_TA_BOOKING = "newtakeaway";		//new
	public static final String UPDATE_TA_BOOKING = "updatetakeaway";		//update existing booking
	public static final String UPDATE_TA_BOOKING_STATUS = "updatetakeawaystatus";									//update booking status
	public static final String PAY_TA_BOOKING = "paytakeaway";
	public static final String DELIVER_TA_BOOKING = "delivertakeaway";
	public static final String DELETE_TA_BOOKING = "deltakeaway";									//remove booking
	public static final String GET_TA_BOOKINGS = "gettakeaway";				//list all bookings
	
	public static final String OPEN_SHIFT = "openshift";
	public static final String CLOSE_SHIFT = "closeshift";
	public static final String TABLE_SERVER = "tableserver";
	public static final String GET_CURRENT_SHIFTS = "getcurrentshifts";
	public static final String GET_CURRENT_SHIFT = "getcurrentshift";
	public static final String GET_CURRENT_SHIFT_TOTALS = "getcurrentshifttotals";
	public static final String GET_OPEN_ACCOUNTS_COUNT = "openaccountscount";
	public static final String GET_OPEN_ACCOUNTS = "getopenaccounts";
	public static final String GET_OPEN_ACCOUNTS_CANCELLATIONS = "getopenaccountscanc";
	public static final String GET_FREE_OPERATORS = "getfreeoperators";
	public static final String GET_OPEN_TABLE_BY_OPERATOR = "getopentablebyoperator";
	public static final String GET_CLERK_WORK = "getclerkwork";
	public static final String REOPEN_DOCUMENT = "reopendocument";
	public static final String REOPEN_CONTO = "reopenconto";
	public static final String ANNULLA_SOSPESO = "annullasospeso";
	public static final String GET_OPEN_ACCOUNTS_DETAILS = "openaccountsdetails";
	public static final String GET_LAST_WALLET = "getlastwallet";
	public static final String ADD_WALLET_OPERATION = "addwalletoperation";
	public static final String DELETE_WALLET_OPERATION = "deletewalletoperation";
	public static final String GET_SHIFT_WALLET_REPORT_ELEMENTS = "getshiftwalletreportelements";
	public static final String GET_SHIFT_SUMMARY_ELEMENTS = "getshiftsummaryelements";
	public static final String GET_PARK_CLOSED_BILLS = "getparkclosedbills";
	public static final String DEL_PARK = "delpark";
	public static final String QUICK_PICK = "quickpick";
	public static final String QUICK_PARK = "quickpark";
	public static final String MOVE_COMANDA_PART = "movepart";
	public static final String SAVE_CONTO_ON_TABLE = "saveontable";
	public static final String SAVE_REMOTECONTO_ON_PARK = "saveremoteonpark";
	public static final String SAVE_CONTO_ON_PARK = "saveonpark";
	public static final String NEW_PARK = "newpark";
	public static final String EDIT_PARK = "editpark";
	public static final String GET_PARKS = "getparks";
	public static final String RESET_SHIFTS = "resetshifts" ;
	public static final String ADD_DOCUMENT_BILL_RECAP = "adddocumentbillrecap" ;	//Used to set or update a remoteDocument (as a bill-recap on the device)
	public static final String DELETE_BILL_RECAP = "deletebillrecap" ;
	public static final String UPDATE_BILL_RECAP = "updatebillrecap" ;
	public static final String CLOSE_CONTO = "closeconto";
	public static final String SEPARATE_COMANDA_PART = "separatepart";


	public static final String SET_COUNTER_CATEGORY_TALLON = "setcountercategorytallon" ;
	public static final String SET_COUNTERS = "setcounters" ;
	public static final String UPDATE_WALLET_CHANGE_SHIFT = "updatewalletchangeshift" ;

	public static final String REASSIGN_RESIDUAL = "riassegnaresiduo" ;
	public static final String GET_ACCOUNT_SERVER = "getaccountserver" ;

	// handheld data collector
	public static final String TAD_SESSION_START = "tadssessionstart" ;
	public static final String TAD_SESSION_STATUS = "tadsessionstatus" ;
	public static final String TAD_SESSION_STOP = "tadsessionstop" ;

	/**
	 * These are regular expressions rather than literal paths. Each (\d+) group captures a number,
	 * and $ anchors the end. For "/api/products/12/current-day-availability/add/3", group 1 is 12
	 * and group 2 is 3; a trailing slash would not match.
	 */
	public static final String ADD_CURRENT_DAY_AVAILABILITY_PATH = "/api/products/(\\d+)/current-day-availability/add/(\\d+)$";
	public static final String SUBTRACT_CURRENT_DAY_AVAILABILITY_PATH = "/api/products/(\\d+)/current-day-availability/subtract/(\\d+)$";
	/**
	 * No further segment is allowed before $, so "/api/products/12/current-day-availability"
	 * matches here but the add and subtract forms do not.
	 */
	public static final String GET_CURRENT_DAY_AVAILABILITY_PATH = "/api/products/(\\d+)/current-day-availability$";
	/**
	 * Has no capture group, so it covers all products at once.
	 * "/api/products/12/current-day-availability" does not match, because 12 stands where this
	 * pattern expects current-day-availability.
	 */
	public static final String GET_CURRENT_DAY_AVAILABILITIES_PATH = "/api/products/current-day-availability$";
	/**
	 * The third group is optional. "/api/products/12/current-day-availability/5" gives groups 12,
	 * 5 and null, while ".../5/set-default" sets group 3 to "/set-default".
	 */
	public static final String SET_CURRENT_DAY_AVAILABILITY_PATH = "/api/products/(\\d+)/current-day-availability/(\\d+)(/set-default)?$";
	/**
	 * Has the same shape with a literal reset segment. Group 2 is "/reset-default" when that
	 * suffix is present and null otherwise.
	 */
	public static final String RESET_CURRENT_DAY_AVAILABILITY_PATH = "/api/products/(\\d+)/current-day-availability/reset(/reset-default)?$";





	// buono pasto
	public static final String DELETE_DOC_CACHE = "deletedoccache";
	public static final String SAVE_DOC_CACHE = "savedoccache";

	public static final String UPDATE_UNLOCK_PATH = "updateunlock";
	public static final String LOCK_PATH = "lock";

	public static final String LOG_OPERATOR_ATTENDANCE = "logattendance";
	public static final String RESET_TIME_ATTENDANCE = "resetattendance";
	

	public static final String GET_PROGRESSIVO_PATH = "getprogressivo";
	public static final String RESET_PROGRESSIVO_PATH = "resetprogressivo";


	// api jsBasedBillingProtocol

	public static final String API_V2_PATH = "/api/v2/";
	/**
	 * Joined at compile time, so API_V2_PATH + "discover" is "/api/v2/discover". The base keeps
	 * its trailing slash, so the suffixes here have none.
	 */
	public static final String API_V2_DISCOVERY_PATH = API_V2_PATH + "discover";
	public static final String API_V2_BILLS_PATH = API_V2_PATH + "bill";
	public static final String API_V2_VAT_PATH = API_V2_PATH + "vat";
	public static final String API_V2_PAYMENT_PATH = API_V2_PATH + "payment";
	public static final String API_V2_PRINTER_PATH = API_V2_PATH + "printer";
	/**
	 * Starts with a slash and is not joined to any base, unlike the constants above. Appending it
	 * to API_V2_PRINTER_PATH gives "/api/v2/printer/print".
	 */
	public static final String API_V2_PRINTER_PRINT_PATH = "/print";
	public static final String API_V2_PRINTER_INFO_PATH = "/info";
	public static final String API_V2_BILLSERVICE_PATH = API_V2_PATH + "billservice";
	public static final String API_V2_CUSTOMER_PATH = API_V2_PATH + "customer";
	public static final String API_V2_PRODUCT_PATH = API_V2_PATH + "product";
	/**
	 * Same style as the printer suffixes: "/api/v2/product" + "/category" forms
	 * "/api/v2/product/category".
	 */
	public static final String API_V2_PRODUCT_CATEGORY_PATH = "/category";
	public static final String API_V2_PRODUCT_VARIANTS_PATH = "/variants";

	public static final String API_V3_PATH = "/api/v3/";
	/**
	 * Built like the v2 paths, giving "/api/v3/license" and "/api/v3/order".
	 */
	public static final String API_V3_LICENSE_PATH = API_V3_PATH + "license";
	public static final String API_V3_ORDER_PATH = API_V3_PATH + "order";
}
