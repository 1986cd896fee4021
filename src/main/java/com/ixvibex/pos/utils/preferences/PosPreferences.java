/*
 * Stores typed POS settings as rows of the SQLite table preference, keyed by a group string and a
 * name string, where a type code of 1, 2 or 3 tells whether the string, integer or float column
 * carries the value. The static setters first query for the row and, when
 * Customization.logPreferences is set, log the old and new value. They then insert or update the
 * row inside a transaction. Reads go through getFromDB, which loads the matching rows into the
 * instance list that find and the typed getters search. The nested Pref class wraps both paths
 * into one-call static methods that build a fresh instance for each call, and all database work
 * uses the shared Static.dataBase handle.
 */
package com.ixvibex.pos.utils.preferences;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

import java.util.ArrayList;

public class PosPreferences {

	// existing preferences groups
	public static String PREFERENCE_GROUP_POS = "pos";
	/**
	 * Group strings such as this one fill the preference_group column. The setters, removeFromDB
	 * and saveToDB match a row on group and name together, exists checks the name alone, and
	 * getFromDB may leave either one out.
	 */
	public static String PREFERENCE_GROUP_SMB = "smb";
	public static String PREFERENCE_GROUP_LOCAL_CONFIGS = "local_configs";
	public static String PREFERENCE_GROUP_EET = "eet";
	public static String PREFERENCE_GROUP_APPEARANCE = "appearance";
	public static String PREFERENCE_GROUP_GET_YOUR_BILL = "get_your_bill";
	public static String PREFERENCE_GROUP_FILE_TRANSFER = "file_transfer";
	public static String PREFERENCE_GROUP_VFD_DISPLAY = "vfd_display";
	public static String PREFERENCE_GROUP_RT = "rt";

	/**
	 * Each block pairs a group string with the names of its settings. Names are stored exactly as
	 * written, so the same name text under another group addresses a different row.
	 */
	public static String PREFERENCE_GROUP_VNE = "vne";
	public static String PREFERENCE_VNE_CONNECTION_TYPE = "vne_connection_type";
	public static String PREFERENCE_VNE_IP_ADDRESS = "vne_ip_address";
	public static String PREFERENCE_VNE_PORT_COM = "vne_port_com";
	public static String PREFERENCE_VNE_KEY = "vne_key";
	public static String PREFERENCE_VNE_PRINT_BILL_TYPE = "vne_print_bill_type";

	public static String PREFERENCE_GROUP_KASSATIIMI = "kassatiimi";
	public static String PREFERENCE_GROUP_TAKE_AWAY = "take_away";
	public static String PREFERENCE_GROUP_PAYPRINT = "payprint";
	public static String PREFERENCE_PAYPRINT_CONNECTION_TYPE = "payprint_connection_type";
	public static String PREFERENCE_PAYPRINT_IP_ADDRESS = "payprint_ip_address";
	public static String PREFERENCE_PAYPRINT_PORT_COM = "payprint_port_com";
	public static String PREFERENCE_PAYPRINT_KEY = "payprint_key";
	public static String PREFERENCE_PAYPRINT_PRINT_BILL_TYPE = "payprint_print_bill_type";

	public static String PREFERENCE_GROUP_GLORY = "glory";
	public static String PREFERENCE_GL_PRINT_BILL_TYPE = "gl_print_bill_type";
	public static String PREFERENCE_GL_IP_ADDRESS = "cm_ip_address";
	public static String PREFERENCE_GL_PORT_COM = "cm_port_com";

	public static String PREFERENCE_GROUP_CASHLOGY = "cashlogy";
	public static String PREFERENCE_CL_PRINT_BILL_TYPE = "cl_print_bill_type";
	public static String PREFERENCE_CL_IP_ADDRESS = "cl_ip_address";

	public static String PREFERENCE_GROUP_CASHMATIC = "cashmatic";
	public static String PREFERENCE_CM_PRINT_BILL_TYPE = "cm_print_bill_type";
	public static String PREFERENCE_CM_CONNECTION_TYPE = "cm_connection_type";
	public static String PREFERENCE_CM_IP_ADDRESS = "cm_ip_address";
	public static String PREFERENCE_CM_PORT_COM = "cm_port_com";
	public static String PREFERENCE_CM_KEY = "cm_key";

	public static String PREFERENCE_GROUP_CASHSYSTEM = "cash_system";
	public static String PREFERENCE_CS_PRINT_BILL_TYPE = "cm_print_bill_type";
	public static String PREFERENCE_CS_CONNECTION_TYPE = "cm_connection_type";
	public static String PREFERENCE_CS_IP_ADDRESS = "cm_ip_address";
	public static String PREFERENCE_CS_KEY = "cm_key";

	public static String PREFERENCE_GROUP_RALVIVEL = "ralvivel";

	public static String PREFERENCE_GROUP_UELCOM = "uelcom";

	public static String PREFERENCE_GROUP_ADITECH = "aditech";

	public static String PREFERENCE_GROUP_RBS_PROVISIONING = "rbs_provisioning";

	public static String PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE = "rbs_electronic_invoice";
	public static String PREFERENCE_RBS_EL_INVOICE_STATUS_INTERVAL = "rbs_el_inv_status_interval";
	public static String PREFERENCE_RBS_EL_INVOICE_AUTO_REG_REQUEST_OFF = "rbs_el_inv_auto_reg_request_off";
	public static String PREFERENCE_RBS_EL_INVOICE_SUSPEND_TIME = "rbs_el_inv_suspend_time";
	public static String PREFERENCE_RBS_EL_INVOICE_IS_ENABLED = "rbs_el_inv_is_enabled";
	public static String PREFERENCE_RBS_PROVISIONING_IS_ENABLED = "rbs_provisioning_is_enabled";
	public static String PREFERENCE_ESIGIBILITA_IVA = "esigibilita_iva";
	public static String PREFERENCE_FATT_EL_ENABLE = "fatt_el_enable";
	public static String PREFERENCE_FATT_EL_ESTERO_ENABLE = "fatt_el_estero_enable";
	public static String PREFERENCE_FATT_EL_NUMERO_TEST_IXVIBEX = "fatt_el_numero_test_ixvibex";
	public static String PREFERENCE_FATT_EL_PROGR_INVIO = "fatt_el_progr_invio";
	public static String PREFERENCE_FATT_EL_PROGR_FILE = "fatt_el_progr_file";
	public static String PREFERENCE_NATURA_ESENZIONE_IVA = "natura_esenzione_iva";
	public static String PREFERENCE_RIFERIMENTO_NORMATIVA = "riferimento_normativa";

	public static String PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN = "get_your_bill_access_token";
	public static String PREFERENCE_GET_YOUR_BILL_REFRESH_TOKEN = "get_your_bill_refresh_token";
	public static String PREFERENCE_GET_YOUR_BILL_ANA_REQUEST_OFF = "get_your_bill_ana_request_off";
	public static String PREFERENCE_GET_YOUR_BILL_TRANSACTION = "get_your_bill_transaction";
	public static String PREFERENCE_GET_YOUR_BILL_SUSPEND_TIME = "get_your_bill_suspend_time";
	public static String PREFERENCE_GET_YOUR_BILL_STATUS_INTERVAL = "get_your_bill_status_interval";
	public static String PREFERENCE_GET_YOUR_BILL_CASHIER = "get_your_bill_cashier";
	public static String PREFERENCE_GET_YOUR_BILL_CASHIER_VENDOR_ALREADY_REGISTERED = "get_your_bill_cashier_vendor_already_registered";
	public static String PREFERENCE_GET_YOUR_UID = "get_your_bill_uid";
	public static String PREFERENCE_GET_YOUR_BILL_SEND_ON = "get_your_bill_send_on";

	public static String PREFERENCE_GROUP_SKIDATA = "skidata";
	public static String PREF_SKIDATA_ENABLED = "skidata_enabled";
	public static String PREF_SKIDATA_AREA = "skidata_area";
	public static String PREF_SKIDATA_SERVER = "skidata_server";
	public static String PREF_SKIDATA_INSTALLNO = "skidata_installno";
	public static String PREF_SKIDATA_TICKETTYPE = "skidata_tickettype";
	public static String PREF_SKIDATA_TICKET_ID = "skidata_ticket_id";
	public static String PREF_SKIDATA_ID = "skidata_id";
	public static String PREF_SKIDATA_CATEGORY = "skidata_category";


	public static String PREFERENCE_GROUP_EVRONIX = "evronix";
	/**
	 * Several names here are stored in upper case as written. SQLite's default comparison is
	 * case-sensitive, so a lookup must use the exact same case to reach the row.
	 */
	public static String PREFERENCE_HB_CANCEL_TYPE = "PREFERENCE_HB_CANCEL_TYPE";
	public static String PREFERENCE_HB_BASIC_REQUIRE_STATUS_INFO = "PREFERENCE_HB_BASIC_REQUIRE_STATUS_INFO";
	public static String PREFERENCE_HB_BASIC_REQUEST_RECEIPT = "PREFERENCE_HB_BASIC_REQUEST_RECEIPT";
	public static String PREFERENCE_HB_PAYMENT_VALUE = "cm_evronix_payment_value";
	public static String PREFERENCE_HB_TRANSACTION_ID = "PREFERENCE_HB_TRANSACTION_ID";
	public static String PREFERENCE_HB_DOCUMENT_ID = "PREFERENCE_HB_DOCUMENT_ID";
	public static String PREFERENCE_HB_CONTO_ID = "PREFERENCE_HB_CONTO_ID";
	public static String PREFERENCE_HB_TIP = "hb_tip";
	public static String PREFERENCE_HB_CHANGE = "hb_change";
	public static String PREFERENCE_HB_CONNECTION_TYPE = "hb_connection_type";
	public static String PREFERENCE_HB_IP_ADDRESS = "hb_ip_address";
	public static String PREFERENCE_HB_PORT_COM = "hb_port_com";
	public static String PREFERENCE_HB_IP_PORT = "hb_ip_port";
	public static String PREFERENCE_HB_DEVICE_TYPE = "hb_device_type";
	public static String PREFERENCE_HB_DEVICE_ID = "hb_device_id";
	public static String PREFERENCE_HB_PAYMENT_TYPE = "cm_payment_type";
	public static String PREFERENCE_HB_PAYMENT_PROTOCOL = "cm_payment_protocol";
	public static String PREFERENCE_HB_CLIENT_ID = "cm_client_id";
	public static String PREFERENCE_HB_CLIENT_SECRET = "cm_client_secret";
	public static String PREFERENCE_HB_REMOTE_ADDRESS = "hb_remote_address";
	public static String PREFERENCE_HB_REMOTE_PORT = "hb_remote_port";
	public static String PREFERENCE_HB_TERMINAL_LANGUAGE = "hb_remote_terminal_language";
	public static String PREFERENCE_HB_TERMINAL_TIME_OUT = "hb_remote_terminal_timeout";
	public static String PREFERENCE_HB_TERMINAL_CONFIG_BYTE = "hb_remote_terminal_config_byte";
	public static String PREFERENCE_HB_TERMINAL_SSL = "hb_remote_terminal_ssl";
	public static String PREFERENCE_HB_TERMINAL_PASSWORD = "hb_remote_terminal_password";
	public static String PREFERENCE_HB_RECEIPT_NO = "PREFERENCE_HB_RECEIPT_NO";
	public static String PREFERENCE_HB_BASIC_ATOS_PRINTS_RECEIPT = "PREFERENCE_HB_BASIC_ATOS_PRINTS_RECEIPT";
	public static String PREFERENCE_HB_BASIC_CONTROL_ADMIN_FUNCTION = "PREFERENCE_HB_BASIC_CONTROL_ADMIN_FUNCTION";
	public static String PREFERENCE_HB_BASIC_ATOS_MANUALLY_OPERATED = "PREFERENCE_HB_BASIC_ATOS_MANUALLY_OPERATED";

	public static String PREFERENCE_GROUP_CIMA = "cima";
	public static String PREFERENCE_CIMA_IP_ADDRESS = "cima_ip_address";

	public static String PREFERENCE_GROUP_CIMA_ACCESS_TOKEN = "cima_access_token";

	public static String DISABLE = "disabl";
	public static String ENABLE = "enable";
	public static final String PREF_ENABLE_ELECTRONIC_PAYMENT_CODE = "enable_electronic_payment_code";

	public static final String PREFERENCE_GROUP_HELMAC = "helmac";
	public static final String PREFERENCE_HELMAC_COMMUNICATION_TYPE = "helmac_communication_type";
	public static final String PREFERENCE_HELMAC_VENDOR_ID = "helmac_vendor_id";
	public static final String PREFERENCE_HELMAC_PRODUCT_ID = "helmac_product_id";
	public static final String PREFERENCE_HELMAC_IP = "helmac_ip";

	public static String PREFERENCE_TRANSACTION_TECS_FAIL_OF_LIMIT = "PREFERENCE_TRANSACTION_TECS_FAIL_OF_LIMIT";
	public static String PREFERENCE_AMOUNT_TECS_FAIL_OF_LIMIT = "PREFERENCE_AMOUNT_TECS_FAIL_OF_LIMIT";
	public static String PREF_FIDELITY_TYPE = "fidelity_type";
	public static String PREF_ATOM_FRONTEND_THEME = "font_atom_frontend_theme";

	public static String PREFERENCE_INGENICO_TERMINAL_ID = "ingenico_terminal_id";
	public static String PREFERENCE_INGENICO_PORT_COM = "ingenico_port_com";
	public static String PREFERENCE_INGENICO_IP_ADDRESS = "ingenico_ip_address";
	public static String PREFERENCE_INGENICO_PRINT_BILL_TYPE = "ingenico_print_bill_type";
	public static String PREFERENCE_INGENICO_KEY = "ingenico_key";

	public static String PREFERENCE_IPA_AUTH_ID = "ipa_auth_id";

	public static String PREF_SMB_SERVER = "smb_server";
	public static String PREF_SMB_SHARED = "smb_shared";
	public static String PREF_SMB_USER_NAME = "smb_user_name";
	public static String PREF_SMB_PASSWORD = "smb_password";
	public static String PREF_SMB_DOMINIO = "smb_dominio";
	public static String PREF_ANDROID_ID = "android_id";
	public static String PREF_BOOT_START = "boot_start";
	public static String PREF_BOOT_DELAY = "boot_delay";
	public static String PREF_DEMO_MODE = "demo_mode";
	public static String PREF_DEMO_SELECT_LOGIN = "demo_select_login";
	public static String PREF_TA_IMMEDIATE_PRINT = "ta_immediate_print";
	public static String PREF_TA_COMANDA_ADVANCE = "ta_comanda_advance";
	public static String PREF_UI_STYLE = "ui_style";
	public static String PREF_ENABLE_TICKET_RESTO = "enable_ticket_resto";
	public static String PREF_DEMO_ACTIVE_VERTICAL = "demo_active_vertical";
	public static String PREF_DEMO_ACTIVE_VERTICAL_MODULES = "demo_active_vertical_modules";
	public static String PREF_H5S_PRINT_ORDER = "h5s_print_order";
	public static String PREF_H5S_PORT = "h5s_port";
	public static String PREF_H5S_ADDRESS = "h5s_address";
	public static String PREF_H5S_HOTEL_CODE = "h5s_hotel_code";
	public static String PREF_H5S_STATUS = "h5s_status";
	public static String PREF_H5S_BOOKING_COLUMNS = "h5s_booking_columns";
	public static String PREF_H5S_CLIENT_TOKEN = "h5s_client_token";
	public static String PREF_DEMO_END = "demo_end";
	public static String PREF_ROUNDING = "rouding";
	public static String PREF_NUM_DECIMALI = "numero_decimali";
	public static String PREF_NUM_OF_ROOMS = "num_of_rooms";
	public static String PREF_FIX_FATTURA_PRIMO_ANNO = "fix_fattura_primo_anno";
	public static String PREF_PRECONTO_CHIUDI = "preconto_chiudi";
	public static String PREF_TA_FORW = "ta_forw";
	public static String PREF_TA_BACK = "ta_back";
	public static String PREF_TA_INTERVALS = "ta_intervals";
	public static String PREF_FRONTEND_BILL_VAT = "frontend_bill_vat";
	public static String PREF_TAKEAWAY_BILL_VAT = "takeaway_bill_vat";
	public static String PREF_TABLE_BILL_VAT = "table_bill_vat";
	public static String PREF_SYSTEM_COMPANY_NAME = "system_company_name";
	public static String PREF_SYSTEM_POS_ID = "system_pos_id";
	public static String PREF_SYSTEM_STORE_ID = "system_store_id";
	public static String PREF_MGMT_SERVER_ADDRESS = "mgmt_server_address";
	public static String PREF_MGMT_SERVER_PORT = "mgmt_server_port";
	public static String PREF_VFD_DISPLAY_TYPE = "vfd_display_type";
	public static String PREF_SHOW_COMANDA_KEYPAD = "show_comanda_keypad";
	public static String PREF_INITIAL_SCREEN = "initial_screen";
	public static String PREF_MOSTRA_DESCRIZIONI_SECONDARIE = "mostra_descrizioni_secondarie";
	public static String PREF_MOSTRA_PREZZI = "mostra_prezzi";
	public static String PREF_FONT_SIZE_FRONTEND_CATEGORIES = "font_size_frontend_categories";
	public static String PREF_FONT_SIZE_FRONTEND_CART = "font_size_frontend_cart";
	public static String PREF_FONT_SIZE_FRONTEND_PRODUCTS = "font_size_frontend_products";
	public static String PREF_INSERT_AFTER_SEARCH = "insert_after_search";
	public static String PREF_EXPORT_FOLDER = "export_folder";
	public static String PREF_DO_DOT_PRINT_BILL = "do_not_print_bill";
	public static String PREF_STORNO_CODE = "storno_code";
	public static String PREF_ALWAYS_ASK_VAT = "always_ask_vat";
	public static String PREF_NUM_OF_INVOICES_TO_PRINT = "num_of_invoices_to_print";
	public static String PREF_NUM_OF_PROFORMA = "num_of_proforma";

	public static String PREF_BILL_INTENT = "bill_intent";

	public static String PREF_SCALES_ENABLED = "scales_enabled";
	public static String PREF_SCALES_BAUD_RATE = "scales_baud_rate";
	public static String PREF_SCALES_COM_PORT = "scales_com_port";
	public static String PREF_KASSATIIMI_SERIAL_PORT = "kassatiimi_serial_port";
	public static String PREF_KASSATIIMI_PENDING_TRANSACTIONS = "kassatiimi_pending_transactions";
	public static String PREF_NUM_OF_BILLS_TO_GROUP = "num_of_bills_to_group";

	public static String PREF_WALLE_KBD_LAYOUT = "walle_kbd_layout";

	public static String PREF_HOME_BACKGROUND = "home_background";
	public static String PREF_TRAINING = "training";

	public static String PREF_REMOTE_VIDEO_FILE = "remote_video_file";

	public static String PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_ID = "cloud_backoffice_oauth_client_id";
	public static String PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_CLIENT_PASSWORD = "cloud_backoffice_oauth_client_password";
	public static String PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN = "cloud_backoffice_oauth_access_token";
	public static String PREF_SYSTEM_CLOUD_BACKOFFICE_ADDRESS = "cloud_backoffice_address";
	public static String PREF_SYSTEM_CLOUD_BACKOFFICE_PROTOCOL = "cloud_backoffice_protocol";
	public static String PREF_SYSTEM_CLOUD_BACKOFFICE_PORT = "cloud_backoffice_port";
	public static String PREF_SYSTEM_CLOUD_BACKOFFICE_STATUS = "cloud_backoffice_status";
	public static String PREF_SYSTEM_PK_AWS_IOT = "cloud_iot_pk_aws_iot";
	public static String PREF_SYSTEM_SK_AWS_IOT = "cloud_iot_sk_aws_iot";
	public static String PREF_SYSTEM_CERTIFICATE = "cloud_iot_certificate";
	public static String PREF_SYSTEM_CERTIFICATE_ARN = "cloud_iot_certificate_arn";
	public static String PREF_SYSTEM_PRODUCT_CATALOG_ID = "cloud_product_catalogue_id";
	public static String PREF_SYSTEM_VARIANT_CATALOG_ID = "cloud_variant_catalogue_id";
	public static String PREF_SYSTEM_CATEGORY_CATALOG_ID = "cloud_category_catalogue_id";
	public static String PREF_SYSTEM_CATALOG_LAST_UPDATE = "cloud_catalogue_last_update";
	public static String PREF_SYSTEM_PENDING_CATALOG_LAST_UPDATE = "cloud_pending_catalogue_last_update";
	public static String PREF_SYSTEM_CATALOG_ID = "cloud_catalogue_id";
	public static String PREF_SYSTEM_PENDING_CATALOG_ID = "cloud_pending_catalogue_id";
	public static String PREF_SYSTEM_CATALOG_NAME = "cloud_catalogue_name";
	public static String PREF_SYSTEM_CATALOG_ERROR_LAST_SYNC = "cloud_catalogue_error_last_sync";
	public static String PREF_SYSTEM_IS_IOT_THING_CREATED = "cloud_iot_is_thing_created";

	public static String PREF_SYSTEM_TAD_OAUTH_CLIENT_ID = "tad_oauth_client_id";
	public static String PREF_SYSTEM_TAD_OAUTH_CLIENT_PASSWORD = "tad_oauth_client_password";
	public static String PREF_SYSTEM_TAD_OAUTH_ACCESS_TOKEN = "tad_oauth_access_token";
	public static String PREF_SYSTEM_TAD_ADDRESS = "tad_address";
	public static String PREF_SYSTEM_TAD_PROTOCOL = "tad_protocol";
	public static String PREF_SYSTEM_TAD_PORT = "tad_port";
	public static String PREF_SYSTEM_TAD_STATUS = "tad_status";
	public static String PREF_SYSTEM_TAD_STORE_ID = "tad_store_id";
	public static String PREF_SYSTEM_THING_ARN = "cloud_iot_thing_arn";
	public static String PREF_SYSTEM_TOPIC = "cloud_iot_topic";
	/** Host of the IoT MQTT broker (SyncMqttService); when unset, the service's own endpoint. */
	public static String PREF_SYSTEM_IOT_ENDPOINT = "cloud_iot_endpoint";
	public static final String PREF_SYSTEM_CA = "server-ca";

	public static String PREF_EET_URL = "eet_url";
	public static String PREF_EET_ID_PROVOZ = "eet_id_provoz";
	public static String PREF_EET_ID_POKL = "eet_id_pokl";
	public static String PREF_EET_DIC_POPL = "eet_id_dic_popl";
	public static String PREF_EET_P12_PASSWORD = "eet_p12_password";
	public static String PREF_EET_P12 = "eet_p12";
	public static String PREF_EET_SALE_REGIME = "eet_sale_regime";
	public static String PREF_RALVIVEL_CONFIG = "ralvivel_config";
	public static String PREF_RALVIVEL_DHVALUES = "ralvivel_dhvalues";
	public static String PREF_ADITECH_ID_REQUIRED = "aditech_id_required";
	public static String PREF_ADITECH_CVV_REQUIRED = "aditech_cvv_required";
	public static String PREF_ADITECH_TERMINAL = "aditech_terminal";
	public static String PREF_ADITECH_RECEIPT_HEADER_1 = "aditech_receipt_header_1";
	public static String PREF_ADITECH_RECEIPT_HEADER_2 = "aditech_receipt_header_2";
	public static String PREF_ADITECH_RECEIPT_HEADER_3 = "aditech_receipt_header_3";
	public static String PREF_ADITECH_RECEIPT_FOOTER_1 = "aditech_receipt_footer_1";
	public static String PREF_ADITECH_RECEIPT_FOOTER_2 = "aditech_receipt_footer_2";
	public static String PREF_ADITECH_RECEIPT_FOOTER_3 = "aditech_receipt_footer_3";
	public static String PREF_ADITECH_SELLER_NUMBER = "aditech_seller_number";
	public static String PREF_ADITECH_SELLER_PREFIX = "aditech_seller_prefix";
	public static String PREF_ADITECH_SELLER_TEL_NUMBER = "aditech_seller_tel_number";
	public static String PREF_ADITECH_SRV_TRANSACTION_NUMBER = "aditech_srv_transaction_number";
	public static String PREF_ADITECH_LAST_CHECK_ID_CVV = "aditech_last_check_id_cvv";
	public static String PREF_ADITECH_DAILY_CHECK_ID_CVV = "aditech_daily_check_id_cvv";
	public static String PREF_ADITECH_BAR_CODE_VARIABLE_TYPE = "aditech_bar_code_variable_type";
	public static String PREF_ALT_CURRENCY_CODE = "alt_currency_code";
	public static String PREF_ALT_CURRENCY_INDEX = "alt_currency_index";
	public static String PREF_ALT_CURRENCY_RATE = "alt_currency_rate";
	public static String PREF_FILE_TRANSFER_ENABLE = "file_transfer_enable";
	public static String PREF_FILE_TRANSFER_ADDRESS = "file_transfer_address";
	public static String PREF_FILE_TRANSFER_PROTOCOL = "file_transfer_protocol";
	public static String PREF_FILE_TRANSFER_FOLDER = "file_transfer_folder";
	public static String PREF_FILE_TRANSFER_PORT = "file_transfer_port";
	public static String PREF_FILE_TRANSFER_PASSWORD = "file_transfer_password";
	public static String PREF_FILE_TRANSFER_USERNAME = "file_transfer_username";
	public static final String PREF_MAX_COVER_NUMBER = "max_cover_number";
	public static String PREF_ACCOUNT_SERVER_INDEX = "account_server_index";
	public static String PREF_WHATSAPP = "whatsapp";
	public static String PREF_REPRINT_AFTER_STORNO = "reprint_after_storno";
	public static String PREF_PRINT_SEC_DESC_ON_BILL = "print_secondary_desc_on_bill";
	public static String PREF_VERBOSE_LOG = "verbose_log";
	public static String PREF_PRINT_ALT_DESC_PROFORMA = "print_alternative_desc_proforma";
	public static String PREF_PRINT_ALT_DESC = "print_alternative_desc";

	public static String PREF_SYSTEM_CLOUD_BACKOFFICE_LAST_DAILY_SYNC = "cloud_backoffice_last_daily_sync";

	public static String PREF_SYSTEM_PENDING_VAT_SYNC = "cloud_pending_vat_sync";
	public static final String PREF_COGNITO_USER_ID = "cognito_user_id";
	public static String PREF_SYSTEM_POS_ID_SUFFIX = "system_pos_id_suffix";
	public static final String PREF_SYSTEM_MANUAL_SYNC_STARTED = "PREF_SYSTEM_MANUAL_SYNC_STARTED";

	public static String PREF_TABLE_DEFAULT_VIEW = "table_default_view";
	public static final String PREF_TABLE_SERVER_ENABLED = "table_server_enabled";
	public static String PREF_PICKITAPP_ROOM_ID = "pickitapp_room_id";
	public static final String PREF_ENABLE_DIGITAL_RECEIPT = "enable_digital_receipt";

	public static String PREF_GD_ROTATE = "gd_rotate";

	public static String PREF_AUTOMATIC_REPORT = "automatic_report";
	public static String PREF_MODIFY_PAYMENTS = "modify_payments";
	public static String PREF_STARTUP_ALERT = "startup_alert";

	/** The technical security device (TSE) of the German app: its credentials and where it is mounted. */
	public static String PREFERENCE_GROUP_TSE = "tse";
	public static String PREF_TSE_ADMIN_pin = "tse_admin_pin";
	public static String PREF_TSE_TIME_ADMIN_pin = "tse_time_admin_pin";
	public static String PREF_TSE_puk = "tse_puk";
	public static String PREF_TSE_MOUNTPOINT = "tse_mountpoint";
	public static String PREF_TSE_USE_FAKE_HW = "tse_use_fake_hw";

	public static String PREF_SA_FIDELITY_KEY = "sa_fidelity_key";
	public static String PREF_SA_FIDELITY_DEPOSIT = "sa_fidelity_deposit";
	public static String PREF_SA_FIDELITY_WRITE_PERMISSION = "sa_fidelity_write_permission_string";

	public static String PREF_ALIGN_QR = "align_qr";
	public static String PREF_SIZE_QR = "size_qr";
	public static String PREF_LAYOUT_FRONTEND = "layout_frontend";
	public static String PREF_LOGOUT_TIMER = "print_logout_timer";
	public static String PREF_MIGRATE_LICENSE_CHECK_URL = "migrate_license_check_url";
	public static String PREF_NICNAME = "nicname";
	public static String PREF_UELCOM_ENABLE = "uelcom_enable";

	public static String PREF_INVIO_TELEMATICO_CORRISPETTIVI_URL = "invio_telematico_corrispettivi_url";
	public static String PREF_INVIO_TELEMATICO_DISPOSITIVI_URL = "invio_telematico_dispositivi_url";
	public static String PREF_INVIO_TELEMATICO_ENABLE_SCHEDULING = "invio_telematico_enable_scheduling";
	public static String PREF_INVIO_TELEMATICO_EVENTO_URL = "invio_telematico_evento_url";
	public static String PREF_INVIO_TELEMATICO_SCHEDULING_END_INTERVAL = "invio_telematico_scheduling_end_interval";
	public static String PREF_INVIO_TELEMATICO_SCHEDULING_START_INTERVAL = "invio_telematico_scheduling_start_interval";

	public static String PREF_SHIFTS = "shifts";
	public static String PREF_SHIFTS_COMMISSIONS = "shifts_commissions";
	public static String PREF_SHIFTS_POS_PAYMENT_DESTINATION = "shifts_pos_payment_destination";
	public static String PREF_SHIFTS_PRINT_X_REPORT = "shifts_print_x_report";
	public static String PREF_SHIFTS_WALLET = "shifts_wallet";

	public static String PREF_RT_EXPORT_PATH = "rt_export_path";
	public static String PREF_RT_ACTIVATION_DATE = "rt_activation_date";
	public static String PREF_RT_AUTOMATIC_PENDING_SEND = "rt_automatic_pending_send";
	public static String PREF_RT_LOTTERY_AUTOMATIC_PENDING_SEND = "rt_automatic_pending_send";
	public static final String PREF_ENDPOINT_XMARKET = "endpoint_xmarket";
	public static final String PREF_ENDPOINT_AUTH = "endpoint_auth";
	public static final String PREF_PAYBOX_PAIRING_CODE = "paybox_pairing_code";
	public static final String PREF_PAYBOX_NAME = "paybox_name";
	public static final String PREF_PAYBOX_DEBUG_URL = "paybox_debug_url";
	public static final String PREF_RCH_INVOICE_BOX_ENABLED = "rch_invoice_box_enabled";

	/**
	 * Holds the rows loaded by getFromDB. find and the typed getters read it, and saveToDB writes
	 * it back. Callers may edit the entries in place before saving.
	 */
	public ArrayList<POSPreference> preferences = new ArrayList<>();

	/**
	 * Returns whether any row carries this name, in any group. moveToFirst is true only when the
	 * query produced at least one row. String.valueOf turns a null name into the text "null", so a
	 * null argument matches only a row literally named that.
	 */
	public static boolean exists(String name) {
		Cursor cursor = Static.dataBase.query("preference", new String[]{"preference_name"},
				"preference_name=?", new String[]{String.valueOf(name)}, null, null, null);
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	/**
	 * Writes every list entry back to its row, located by group and name. All three value columns
	 * are written whatever the type, so a string preference also stores its integerVal and
	 * floatVal, which are zero unless set. It only updates, so an entry whose row is gone changes
	 * nothing and no row is created. No change is logged here, unlike with the static setters.
	 */
	public void saveToDB() {
		ContentValues values = new ContentValues();
		for (POSPreference preference : preferences) {
			values.put("preference_integer", preference.integerVal);
			values.put("preference_float", preference.floatVal);
			values.put("preference_string", preference.stringVal);
			// Each update is its own statement with no surrounding transaction, so a failure
			// partway through leaves the earlier entries already written.
			Static.dataBase.update("preference", values,
					"preference_group = ? AND preference_name = ?",
					new String[]{String.valueOf(preference.group), String.valueOf(preference.name)});
			// The single ContentValues is reused for every entry, and clearing it here keeps one
			// entry's columns from leaking into the next.
			values.clear();
		}
	}

	/**
	 * Deletes only the row that matches both group and name. Rows in other groups with the same
	 * name are kept, and finding no match is not an error.
	 */
	public static void removeFromDB(String group, String name) {
		Cursor cursor = Static.dataBase.rawQuery("DELETE FROM preference WHERE preference_group =? AND preference_name =?",
				new String[]{group, name});
		// the delete is executed when the cursor is stepped
		cursor.moveToFirst();
		cursor.close();
	}

	/**
	 * Replaces the list with the rows chosen by any mix of group, name and the modifiable flag,
	 * where a null group or name drops that condition. Example: group "pos", name null and
	 * onlyModifiable true give the selection "preference_group = ? AND preference_modifiable = 1"
	 * with args {"pos"}. With no condition at all the selection is empty and every row is loaded.
	 */
	public void getFromDB(String group, String name, boolean onlyModifiable) {
		// Clearing comes first so a reused instance never mixes rows from two loads, and the list
		// stays empty when the database handle is null.
		preferences.clear();
		if (Static.dataBase == null)
			return;
		SQLiteDatabase db = Static.dataBase;
		// The range columns are used only for integer and float rows. String rows ignore them.
		String[] columns = {"_id", "preference_name", "preference_type", "preference_integer", "preference_float",
				"preference_string", "preference_group", "preference_float_range_min", "preference_float_range_max",
				"preference_integer_range_min", "preference_integer_range_max"};
		// Conditions and their arguments are built side by side, so each placeholder lines up with
		// the value added in the same branch.
		StringBuilder selection = new StringBuilder();
		ArrayList<String> args = new ArrayList<>();
		if (group != null) {
			selection.append("preference_group = ?");
			args.add(group);
		}
		if (name != null) {
			// The AND joiner is added only after an earlier condition, which keeps the SQL valid
			// for every combination of null arguments.
			if (group != null)
				selection.append(" AND ");
			selection.append("preference_name = ?");
			args.add(name);
		}
		if (onlyModifiable) {
			if (group != null || name != null)
				selection.append(" AND ");
			selection.append("preference_modifiable = 1");
		}
		// When nothing is bound, the argument array is passed as null to match a selection without
		// placeholders.
		Cursor cursor = db.query("preference", columns, selection.toString(),
				args.isEmpty() ? null : args.toArray(new String[0]), null, null, null);
		// On an empty result moveToFirst returns false, the loop never runs and the list stays
		// empty.
		if (cursor.moveToFirst()) {
			do {
				int type = cursor.getInt(cursor.getColumnIndex("preference_type"));
				// The type code picks the constructor: 1 builds a string preference, 2 an integer
				// one with its min and max, and 3 a float one with its range. Any other code
				// matches no case, so that row is skipped and never reaches find or the getters.
				switch (type) {
					case 1:
						preferences.add(new POSPreference(cursor.getInt(cursor.getColumnIndex("_id")),
								cursor.getString(cursor.getColumnIndex("preference_group")),
								cursor.getString(cursor.getColumnIndex("preference_name")),
								cursor.getString(cursor.getColumnIndex("preference_string"))));
						break;
					case 2:
						preferences.add(new POSPreference(cursor.getInt(cursor.getColumnIndex("_id")),
								cursor.getString(cursor.getColumnIndex("preference_group")),
								cursor.getString(cursor.getColumnIndex("preference_name")),
								cursor.getInt(cursor.getColumnIndex("preference_integer")),
								cursor.getInt(cursor.getColumnIndex("preference_integer_range_min")),
								cursor.getInt(cursor.getColumnIndex("preference_integer_range_max"))));
						break;
					case 3:
						preferences.add(new POSPreference(cursor.getInt(cursor.getColumnIndex("_id")),
								cursor.getString(cursor.getColumnIndex("preference_group")),
								cursor.getString(cursor.getColumnIndex("preference_name")),
								cursor.getFloat(cursor.getColumnIndex("preference_float")),
								cursor.getFloat(cursor.getColumnIndex("preference_float_range_min")),
								cursor.getFloat(cursor.getColumnIndex("preference_float_range_max"))));
						break;
				}
			} while (cursor.moveToNext());
		}
		// The built objects hold their own field values, so closing the cursor here leaves the
		// list usable.
		cursor.close();
	}

	/**
	 * Linear search that returns the first entry whose name equals the argument, or null. The
	 * group is not compared, so after a load that left the group out, two groups sharing a name
	 * yield whichever row the query returned first.
	 */
	POSPreference find(String name) {
		for (POSPreference preference : preferences) {
			if (preference.name.equals(name))
				return preference;
		}
		return null;
	}

	/**
	 * Looks up a string resource named from the group, a space and the name, for example "pos
	 * boot_start". When getStrinByName returns null, that raw key itself becomes the label.
	 */
	static String getLocalizedName(String group, String name) {
		String key = group + " " + name;
		String localized = getStrinByName(key);
		if (localized != null)
			return localized;
		return key;
	}

	/**
	 * Builds and saves one log entry for a preference change. A null oldValue means no row existed
	 * and selects the create label, otherwise the update label is used. The second line reads old
	 * -- new, and a null old value is appended as the text null. The setters build newValue by
	 * concatenation or Float.toString, so it is never null here.
	 */
	static void logPref(String group, String name, String oldValue, String newValue) {
		// Equal texts mean nothing changed, for example 5 written over 5, and no entry is made.
		if (newValue.equals(oldValue))
			return;
		LogEntry entry = LogEntry.C();
		entry.event = LogEntry.LogEvent.EVENT_PREFERENCES;
		StringBuilder description = new StringBuilder();
		description.append(getLocalizedName(group, name));
		// The create and update labels come from the application's resources through its singleton
		// instance.
		Resources resources = PosApplication.getInstance().getResources();
		if (oldValue == null)
			description.append(" ").append(resources.getString(R.string.create)).append("\n");
		else
			description.append(" ").append(resources.getString(R.string.update)).append("\n");
		description.append(oldValue).append(" -- ").append(newValue);
		// record the caller chain of backoffice status changes
		if (name.equals(PREF_SYSTEM_CLOUD_BACKOFFICE_STATUS)) {
			// Each frame of the current thread's stack adds four labelled lines: class, file,
			// method and line number. All of them go into the one description, so a single status
			// change can produce a long entry.
			description.append("\nStackTrace:\n");
			for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
				description.append("Classe : ").append(element.getClassName()).append("\n");
				description.append("File : ").append(element.getFileName()).append("\n");
				description.append("Metodo : ").append(element.getMethodName()).append("\n");
				description.append("Riga : ").append(element.getLineNumber()).append("\n");
			}
		}
		entry.appendDescription(description.toString(), null);
		// A new POSLog is created for this entry and saves it at once.
		new POSLog().saveLog(entry);
	}

	/**
	 * Upserts an integer preference. One query tells whether the row exists, the change is
	 * optionally logged, and the row is then inserted or updated in a transaction. A new row gets
	 * type 2 and modifiable 0, so getFromDB does not return it when onlyModifiable is true. Errors
	 * from the insert, the update or endTransaction are printed and not rethrown.
	 */
	static void setInteger_(String group, String name, int val) {
		Cursor cursor = Static.dataBase.query("preference", new String[]{"preference_name", "preference_integer"},
				"preference_name=? AND preference_group=?",
				new String[]{String.valueOf(name), String.valueOf(group)}, null, null, null);
		boolean found = cursor.moveToFirst();
		// The old value is read from column 1 here, while the cursor is still open, because the
		// cursor is closed right after.
		if (Customization.logPreferences) {
			if (found)
				logPref(group, name, "" + cursor.getInt(1), "" + val);
			else
				logPref(group, name, null, "" + val);
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("preference_integer", val);
		try {
			Static.dataBase.beginTransaction();
			// The found flag from the earlier query decides between insert and update. A new row
			// needs group, name, type and modifiable, while an update only touches the value
			// column.
			if (!found) {
				values.put("preference_group", group);
				values.put("preference_name", name);
				values.put("preference_type", 2);
				values.put("preference_modifiable", 0);
				Static.dataBase.insertOrThrow("preference", null, values);
			} else {
				Static.dataBase.update("preference", values, "preference_group = ? AND preference_name = ?",
						new String[]{String.valueOf(group), String.valueOf(name)});
			}
			// Without this call endTransaction rolls the write back. An exception skips this line,
			// so a failed insert or update is undone.
			Static.dataBase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// endTransaction has its own try, so an error there is printed as well instead of
			// escaping the finally block.
			try {
				Static.dataBase.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows the same steps as setInteger_, but for the float column with type code 3. Exceptions
	 * are not caught: a failed insertOrThrow or update reaches the caller after endTransaction
	 * rolls the work back.
	 */
	static void setFloat_(String group, String name, float val) {
		Cursor cursor = Static.dataBase.query("preference", new String[]{"preference_name", "preference_float"},
				"preference_name=? AND preference_group=?",
				new String[]{String.valueOf(name), String.valueOf(group)}, null, null, null);
		boolean found = cursor.moveToFirst();
		// Both sides are compared as Float.toString text. For example, 1.0 changed to 2.5 is
		// logged, while 2.0 written over 2.0 gives equal texts and no entry.
		if (Customization.logPreferences) {
			if (found)
				logPref(group, name, Float.toString(cursor.getFloat(1)), Float.toString(val));
			else
				logPref(group, name, null, "" + val);
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("preference_float", val);
		try {
			Static.dataBase.beginTransaction();
			if (!found) {
				values.put("preference_group", group);
				values.put("preference_name", name);
				values.put("preference_type", 3);
				values.put("preference_modifiable", 0);
				Static.dataBase.insertOrThrow("preference", null, values);
			} else {
				Static.dataBase.update("preference", values, "preference_group = ? AND preference_name = ?",
						new String[]{String.valueOf(group), String.valueOf(name)});
			}
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
	}

	/**
	 * String version with type code 1. Like setFloat_, it lets database exceptions propagate after
	 * the rollback. A row that exists but holds NULL reads back as a null old value, so its change
	 * is logged with the create label.
	 */
	static void setString_(String group, String name, String val) {
		Cursor cursor = Static.dataBase.query("preference", new String[]{"preference_name", "preference_string"},
				"preference_name=? AND preference_group=?",
				new String[]{String.valueOf(name), String.valueOf(group)}, null, null, null);
		boolean found = cursor.moveToFirst();
		if (Customization.logPreferences) {
			// The concatenation turns a null new value into the text "null". Writing null over
			// NULL therefore compares "null" with null and still logs an entry.
			if (found)
				logPref(group, name, cursor.getString(1), "" + val);
			else
				logPref(group, name, null, "" + val);
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("preference_string", val);
		try {
			Static.dataBase.beginTransaction();
			if (!found) {
				values.put("preference_group", group);
				values.put("preference_name", name);
				values.put("preference_type", 1);
				values.put("preference_modifiable", 0);
				Static.dataBase.insertOrThrow("preference", null, values);
			} else {
				Static.dataBase.update("preference", values, "preference_group = ? AND preference_name = ?",
						new String[]{String.valueOf(group), String.valueOf(name)});
			}
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
	}

	/**
	 * Reads only the list loaded by getFromDB, so that load must come first or every lookup
	 * misses. A missing name gives 0. The type is not checked, so a string or float entry returns
	 * its integerVal, which is 0 unless setInt changed it.
	 */
	int getInteger(String name) {
		POSPreference preference = find(name);
		if (preference == null)
			return 0;
		return preference.getInt();
	}

	/**
	 * A missing name gives defaultValue. A present entry whose value is 0 still returns 0, not the
	 * default.
	 */
	int getInteger(String name, int defaultValue) {
		POSPreference preference = find(name);
		if (preference == null)
			return defaultValue;
		return preference.getInt();
	}

	/**
	 * A missing name gives defaultValue. As with the integer getters, an entry of another type
	 * returns its floatVal.
	 */
	float getFloat(String name, float defaultValue) {
		POSPreference preference = find(name);
		if (preference == null)
			return defaultValue;
		return preference.getFloat();
	}

	/**
	 * A missing name gives 0.0f, which cannot be told apart from a stored zero.
	 */
	float getFloat(String name) {
		POSPreference preference = find(name);
		if (preference == null)
			return 0.0f;
		return preference.getFloat();
	}

	/**
	 * Returns null both when the name is absent and when the stored string is NULL.
	 */
	String getString(String name) {
		POSPreference preference = find(name);
		if (preference == null)
			return null;
		return preference.getString();
	}

	/**
	 * The default applies only when no entry has the name. A present entry whose string is null
	 * still returns null.
	 */
	String getString(String name, String defaultValue) {
		POSPreference preference = find(name);
		if (preference == null)
			return defaultValue;
		return preference.getString();
	}

	/**
	 * getIdentifier returns 0 when no string resource has this name. getString(0) then throws
	 * Resources.NotFoundException, which is caught and turned into null.
	 */
	public static String getStrinByName(String name) {
		Resources resources = PosApplication.getInstance().getResources();
		try {
			return resources.getString(resources.getIdentifier(name, "string",
					PosApplication.getInstance().getPackageName()));
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/**
	 * In-memory copy of one row. As an inner class, each instance belongs to a PosPreferences
	 * object. Type 1, 2 or 3 tells which of stringVal, integerVal or floatVal carries the value,
	 * and the other fields keep their defaults. Changes stay in memory until the outer saveToDB
	 * writes the list back.
	 */
	public class POSPreference {
		int stringId;
		public String name;
		public float floatVal;
		/**
		 * Holds the row's _id, but saveToDB finds the row by group and name, not by this id.
		 */
		int id;
		public String group;
		/**
		 * The float range fields are filled only for float rows and the integer range fields only
		 * for integer rows. The setters in this class do not check values against them.
		 */
		public float floatRangeMin;
		public float floatRangeMax;
		public int type;
		public int integerVal;
		public int integerRangeMin;
		public int integerRangeMax;
		String stringVal;

		/**
		 * Returns the text form of the field the type selects. For example, an integer 12 gives
		 * "12" and a float 0.5 gives "0.5". An unknown type gives an empty string, and a string
		 * preference may give null.
		 */
		public String getValAsString() {
			switch (type) {
				case 1:
					return stringVal;
				case 2:
					return Integer.toString(integerVal);
				case 3:
					return Float.toString(floatVal);
				default:
					return "";
			}
		}

		/**
		 * Parses text into the field the type selects. Integer.parseInt rejects "12.5" and
		 * Float.parseFloat rejects "abc" with NumberFormatException, which leaves the old value in
		 * place. An unknown type ignores the text.
		 */
		public void setValAsString(String val) throws NumberFormatException {
			switch (type) {
				case 1:
					stringVal = val;
					break;
				case 2:
					integerVal = Integer.parseInt(val);
					break;
				case 3:
					floatVal = Float.parseFloat(val);
					break;
			}
		}

		/**
		 * The range fields stay 0 here because ranges are not read for string rows.
		 */
		POSPreference(int id, String group, String name, String val) {
			this.name = name;
			stringVal = val;
			this.id = id;
			this.group = group;
			type = 1;
		}

		/**
		 * The range arrives from preference_float_range_min and preference_float_range_max through
		 * getFromDB.
		 */
		POSPreference(int id, String group, String name, float val, float rangeMin, float rangeMax) {
			this.name = name;
			floatVal = val;
			this.id = id;
			this.group = group;
			floatRangeMin = rangeMin;
			floatRangeMax = rangeMax;
			type = 3;
		}

		/**
		 * The range arrives from preference_integer_range_min and preference_integer_range_max
		 * through getFromDB.
		 */
		POSPreference(int id, String group, String name, int val, int rangeMin, int rangeMax) {
			this.name = name;
			integerVal = val;
			this.id = id;
			this.group = group;
			integerRangeMin = rangeMin;
			integerRangeMax = rangeMax;
			type = 2;
		}

		public int getInt() {
			return integerVal;
		}

		float getFloat() {
			return floatVal;
		}

		String getString() {
			return stringVal;
		}

		/**
		 * The setters change only this object. The row changes when saveToDB runs on the owning
		 * instance.
		 */
		public void setInt(int val) {
			integerVal = val;
		}

		public void setFloat(float val) {
			floatVal = val;
		}

		void setString(String val) {
			stringVal = val;
		}
	}

	/**
	 * One-call accessors by group and name. Each read builds a fresh PosPreferences, loads only
	 * the matching rows and returns the value found by name, so nothing is cached and every call
	 * queries the database. If the database handle is null, the list stays empty and the default,
	 * 0, 0.0f or null comes back.
	 */
	public static class Pref {
		public static int getInteger(String group, String name, int defaultValue) {
			PosPreferences prefs = new PosPreferences();
			// onlyModifiable is false, so rows created by the static setters with modifiable 0 are
			// still found.
			prefs.getFromDB(group, name, false);
			return prefs.getInteger(name, defaultValue);
		}

		public static int getInteger(String group, String name) {
			PosPreferences prefs = new PosPreferences();
			prefs.getFromDB(group, name, false);
			return prefs.getInteger(name);
		}

		public static float getFloat(String group, String name, float defaultValue) {
			PosPreferences prefs = new PosPreferences();
			prefs.getFromDB(group, name, false);
			return prefs.getFloat(name, defaultValue);
		}

		public static float getFloat(String group, String name) {
			PosPreferences prefs = new PosPreferences();
			prefs.getFromDB(group, name, false);
			return prefs.getFloat(name);
		}

		public static String getString(String group, String name, String defaultValue) {
			PosPreferences prefs = new PosPreferences();
			prefs.getFromDB(group, name, false);
			return prefs.getString(name, defaultValue);
		}

		public static String getString(String group, String name) {
			PosPreferences prefs = new PosPreferences();
			prefs.getFromDB(group, name, false);
			return prefs.getString(name);
		}

		/**
		 * Writes through setInteger_, which creates the row when it is missing, updates it
		 * otherwise and logs the change when logging is on. Database errors are printed there, not
		 * thrown to this caller.
		 */
		public static void setInteger(String group, String name, int val) {
			PosPreferences.setInteger_(group, name, val);
			new PosPreferences().getFromDB(group, name, false);
		}

		/**
		 * Float counterpart of setInteger. Here a database error from setFloat_ reaches the
		 * caller.
		 */
		public static void setFloat(String group, String name, float val) {
			PosPreferences.setFloat_(group, name, val);
			new PosPreferences().getFromDB(group, name, false);
		}

		/**
		 * String counterpart. A null val is stored as NULL, and getString with a default then
		 * returns null rather than the default, because the row now exists.
		 */
		public static void setString(String group, String name, String val) {
			PosPreferences.setString_(group, name, val);
			new PosPreferences().getFromDB(group, name, false);
		}
	}
}
