/*
 * JSON body that Notification posts to /notify: the sender's node index and its list of change
 * entries.
 */
package com.ixvibex.pos.httpd.Notifications;

import java.util.ArrayList;

public class POSMessage {
    public POSMessage() {
        msgs = new ArrayList<NotifyMsg>();
        sender = 0;
    }
    public ArrayList<NotifyMsg> msgs;
    public int sender;
}
