/*
 * String constants shared between components: intent action names (the BROADCAST_ values), keys
 * for intent extras (the EXTENDED_DATA_ values), and short status words for the service, sync and
 * closure session.
 */
package com.ixvibex.pos.central_closure;

public class CentralClosureConstants {
    public final static String SERVICE_STARTED = "service_started";
    public final static String SERVICE_STOPPED = "service_stopped";
    /**
     * Actions carry a package-style prefix, as Android advises for custom intent actions, to keep
     * them apart from other apps' actions.
     */
    public final static String BROADCAST_SERVICE_STATUS = "com.ixvibex.pos.central_closure.BROADCAST.SERVICE.STATUS";
    public final static String SYNC_OK = "sync_ok";
    public final static String SYNC_KO = "sync_ko";
    public final static String SYNC_DISABLED = "sync_disabled";
    /**
     * Extra keys also take the package prefix, so they are unlikely to clash with keys the
     * platform defines.
     */
    public final static String EXTENDED_DATA_STATUS = "com.ixvibex.pos.STATUS";
    public final static String EXTENDED_DATA_MESSAGE = "com.ixvibex.pos.MESSAGE";
    public final static String EXTENDED_DATA_TITLE = "com.ixvibex.pos.TITLE";
    public final static String EXTENDED_DATA_REPORT_FILE = "com.ixvibex.pos.REPORT_FILE";

    //Status
    public static final String STATUS_SESSION_START = "status_session_start";
    public static final String STATUS_SESSION_ABORT = "status_session_abort";
    public static final String STATUS_SESSION_FINISH = "status_session_finish";
    public static final String STATUS_SESSION_NONE = "status_session_none";
    public final static String BROADCAST_STATUS = "com.ixvibex.pos.central_closure.BROADCAST.STATUS";
    public final static String BROADCAST_SEND_REPORT = "com.ixvibex.pos.central_closure.BROADCAST.SEND_REPORT";
    public final static String BROADCAST_MESSAGE = "com.ixvibex.pos.central_closure.BROADCAST.MESSAGE";

}
