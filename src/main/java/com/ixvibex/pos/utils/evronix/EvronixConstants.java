/*
 * Holds only string and int constants for talking to the Evronix smart app: the request URL
 * pieces, the package, class and action used to address the app, and the extra keys read from its
 * result. The request keys are lowercase ("amount", "reference"), while the keys in the
 * acquired-status group are capitalised ("Amount", "TransactionId"), so a lookup must use the
 * constant from the matching group. Several names share one value, so choosing between them
 * changes nothing at runtime.
 */
package com.ixvibex.pos.utils.evronix;

/**
 * String keys and fragments for the Evronix smart app intent URL and for reading its result extras.
 */
public class EvronixConstants {
    public static final String EVRONIX = "EVRONIX";
    public static final String EVRONIX_OK = "OK";
    public static final String SLASH = "/";
    public static final String QUESTION_MARK = "?";
    public static final String EQUAL_MARK = "=";
    /**
     * Key under which a terminal ID is stored or read.
     */
    public static final String TID = "TID";
    public static final String EVRONIX_RESPONSE_CODE = "responseCode";
    public static final String EVRONIX_RESPONSE_MESSAGE = "responseMessage";
    public static final String EVRONIX_PROTOCOL = "protocol";
    public static final String EVRONIX_PROTOCOL_DEFAULT = "default";
    /**
     * Despite its name, this is the "&reference=" query fragment, followed by the payment
     * reference value.
     */
    public static final String EVRONIX_PREFERENCE = "&reference=";
    public static final String EVRONIX_CALLBACK_URL = "&callbackUrl=";
    /**
     * Value placed after EVRONIX_CALLBACK_URL, naming the URI the smart app is to call back.
     */
    public static final String EVRONIX_CALLBACK_VALUE = "hobexapp://erc/callback/";
    public static final String EVRONIX_CLIENT_ID = "&clientId=";
    public static final String EVRONIX_CLIENT_SECRET = "&clientSecret=";
    public static final String EVRONIX_AMOUNT = "amount=";
    /**
     * Base URL of the request. Query parameters are built from QUESTION_MARK, EVRONIX_AMOUNT and the
     * "&" fragments below.
     */
    public static final String EVRONIX_URL = "hobexsmart://ecr";
    /**
     * Package, activity class and action together address the smart app's transaction screen
     * explicitly.
     */
    public static final String EVRONIX_PACKAGE_NAME = "at.evronix.smart";
    public static final String EVRONIX_CLASS_NAME = "at.evronix.smart.MainActivity";
    public static final String EVRONIX_SET_ACTION = "at.evronix.smart.MainActivity.TRANSACTION";
    /**
     * The request code used when starting the Evronix app, so its result can be matched.
     */
    public static final int EVRONIX_REQUEST_CODE = 333;

    /*
    Obtaining AMOUNT from EVRONIX
    */
    public static final String EVRONIX_PAYMENT_AMOUNT = "amount";
    public static final String EVRONIX_PAYMENT_CURRENCY = "currency";
    public static final String EVRONIX_PAYMENT_REFERENCE = "reference";
    public static final String EVRONIX_PAYMENT_RECEIPT_NUMBER = "ReceiptNumber";
    /**
     * Two response-code values are accepted as success: "0" and the five-digit "00000".
     */
    public static final String EVRONIX_PAYMENT_OK = "0";
    public static final String EVRONIX_PAYMENT_OK_OLD = "00000";
    public static final String EVRONIX_PAYMENT_TRANSACTION_APP_VERSION = "appVersion";

    /*
    * Obtaining PAYMENT TYPE from EVRONIX
    */
    public static final String EVRONIX_PAYMENT_TYPE = "type";
    /**
     * Type values differ in case ("SALE", "refund", "VOID"), so an exact equals comparison must
     * use these constants as written.
     */
    public static final String EVRONIX_PAYMENT_TYPE_SALE = "SALE";
    public static final String EVRONIX_PAYMENT_TYPE_REFUND = "refund";
    public static final String EVRONIX_PAYMENT_TYPE_VOID = "VOID";

    /**
     * EVRONIX_PAYMENT_NAMED_TYPE and EVRONIX_PAYMENT_NAME_TYPED hold the same key, as do
     * EVRONIX_PAYMENT_CLIENT_ID and EVRONIX_PAYMENT_TRANSACTION_CLIENT_ID.
     */
    public static final String EVRONIX_PAYMENT_NAMED_TYPE = "namedType";
    public static final String EVRONIX_PAYMENT_NAME_TYPED = "namedType";
    public static final String EVRONIX_PAYMENT_REASON = "PaymentReason";
    public static final String EVRONIX_PAYMENT_CLIENT_ID = "clientId";
    public static final String EVRONIX_PAYMENT_CLIENT_SECRET = "clientSecret";
    public static final String EVRONIX_TRANSACTION_SUCCESSFUL = "Transaction successful";
    public static final String EVRONIX_PAYMENT_TRANSACTION_ID_REQUEST = "transactionId";
    public static final String EVRONIX_PAYMENT_ACQ_BRAND = "AcqBrand";
    public static final String EVRONIX_PAYMENT_TRANSACTION_CLIENT_ID = "clientId";


    /*
    ACQUIRED PAYMENT STATUS FROM EVRONIX
    * */
    public static final String EVRONIX_PAYMENT_TRANSACTION_AMOUNT = "Amount";
    public static final String EVRONIX_PAYMENT_TRANSACTION_DATE_TIME = "TransactionDateTime";
    public static final String EVRONIX_PAYMENT_TRANSACTION_ID = "TransactionId";
    public static final String EVRONIX_PAYMENT_TRANSACTION_PLACE = "TransactionPlace";
    public static final String EVRONIX_PAYMENT_TRANSACTION_CURRENCY = "Currency";
    public static final String EVRONIX_PAYMENT_TRANSACTION_PLATFORM = "platform";
}
