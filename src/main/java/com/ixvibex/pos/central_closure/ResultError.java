/*
 * Pairs each failure with a fixed English message and a short code string. An instance carries one
 * chosen failure as a code, message and description triple, filled in by its only constructor.
 */
package com.ixvibex.pos.central_closure;

/**
 * The {@code ResultError} Class contains the codes and messages returned in the request.
 * Messages are in english.
 */
public class ResultError {
    /**
     * Each failure has an ERROR_ message constant next to a matching ERROR_CODE_ constant. Every
     * code string begins with the same cc_ prefix, so when you add a failure, add both halves
     * together and keep that prefix.
     */
    public static final String ERROR_GENERIC_ERROR = "an error occurred";
    public static final String ERROR_CODE_GENERIC_ERROR = "cc_generic_error";

    public static final String ERROR_CLIENT_NOT_FOUND = "client not found";
    public static final String ERROR_CODE_CLIENT_NOT_FOUND = "cc_client_not_found";

    public static final String ERROR_GROUP_NOT_FOUND = "group not found";
    public static final String ERROR_CODE_GROUP_NOT_FOUND = "cc_group_not_found";

    public static final String ERROR_GROUP_HAS_NO_CLIENT = "the group has no associated client";
    public static final String ERROR_CODE_GROUP_HAS_NO_CLIENT = "cc_group_has_no_client";

    public static final String ERROR_SESSION_ALREDY_OPEN = "session alredy open for the client/group";
    public static final String ERROR_CODE_SESSION_ALREDY_OPEN = "cc_session_alredy_open";

    public static final String ERROR_DENY_REQUEST = "the request has been denied";
    public static final String ERROR_CODE_DENY_REQUEST = "cc_deny_request";

    public static final String ERROR_OPENED_TABLES = "close opened tables";
    public static final String ERROR_CODE_OPENED_TABLES = "cc_opened_tables";

    public static final String ERROR_SESSION_NOT_FOUND = "session not found";
    public static final String ERROR_CODE_SESSION_NOT_FOUND = "cc_session_not_found";

    public static final String ERROR_PRINT_ERROR = "it was not possible to print";
    public static final String ERROR_CODE_PRINT_ERROR = "cc_print_error";

    public static final String ERROR_SAVE_ERROR = "an error occurred while saving";
    public static final String ERROR_CODE_SAVE_ERROR = "cc_save_error";

    public static final String ERROR_UNABLE_TO_CHECK_OPEN_TABLES = "Unable to check open tables. Please check connection to server.";
    /**
     * The message and code constants are separate strings. Anyone matching on the code must use
     * this constant's text, not one derived from the message.
     */
    public static final String ERROR_CODE_UNABLE_TO_CHECK_OPEN_TABLES = "cc_unable_to_check_open_orders";



    /**
     * All three fields are public and mutable, so holders can change them after construction.
     */
    public String code, message, description;

    /**
     * Stores the three strings exactly as given, with no null check, so any of them may be null.
     */
    public ResultError(String code, String message, String description) {
        this.code = code;
        this.message = message;
        this.description = description;
    }
}
