/*
 * Event passed between stations and posted on the EventBus: the index of the station that raised
 * it, an operation code and an optional payload. sender is compared with the local client index to
 * decide forwarding, and code also selects the type that incoming data is decoded into.
 */
package com.ixvibex.pos.httpd.Notifications;

public class MessageEvent {
    public MessageEvent(int sender, int what, Object data) {
        this.sender = sender;
        this.code = what;
        this.data = data;
    }

    /**
     * Leaves data null; the receiving side fills it in after decoding.
     */
    public MessageEvent(int sender, int what) {
        this.sender = sender;
        this.code = what;
        this.data = null;
    }

    public int sender;
    public int code;

    // notifiche locali
    public final static int TABLE_LOCKED = 1;
    public final static int TABLE_UNLOCKED = 2;
    public final static int NEW_TABLE_ORDER = 3;
    public final static int NEW_PARK_ORDER = 4;
    public final static int ACCOUNT_CLOSED = 5;
    public final static int UPDATE_COUNT = 6;
    public final static int DELETE_PARK = 7;
    public final static int RESET_ACCOUNTS = 8;
    public final static int ACCOUNTS_SWITCHED = 9;
    public final static int NEW_TABLE_WAITER_ORDER = 10;
    public final static int NEW_PARK = 11;
    public final static int DELETE_ORDER = 12;
    public final static int ACCOUNT_DELETED = 13;
    public final static int PARK_LOCKED = 14;
    public final static int PARK_UNLOCKED = 15;
    public final static int NEW_TA_ORDER = 16;
    public final static int DELETE_TA_ORDER = 17;
    public final static int UPDATE_TA_ORDER = 18;
    public final static int TA_ACCOUNT_CLOSED = 19;
    public final static int SERVICE_MSG = 20;
    public final static int TABLE_STATUS_UPDATED = 21;
    public final static int NEW_REMOTE_ORDER = 22;
    public final static int TABLE_UNLOCKED_WITH_PRINTER_ERROR = 23;

    /**
     * Declared as Object, so Gson writes the runtime object's fields but can only restore them
     * when given the target type picked from the codes.
     */
    public Object data;


}
