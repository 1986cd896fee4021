/*
 * Gson payload for account notifications: the event type code plus the MessageEvent it describes.
 */
package com.ixvibex.pos.httpd.Notifications;

public class AccountServerNotifyMsg {

    public AccountServerNotifyMsg(int msgEventType, MessageEvent msgInfo) {
        this.msgEventType = msgEventType;
        this.msgInfo = msgInfo;
    }

     public int msgEventType;
     public MessageEvent msgInfo;
}
