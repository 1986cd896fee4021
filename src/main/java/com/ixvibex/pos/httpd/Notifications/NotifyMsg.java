/*
 * One change entry in a POSMessage: a Notification flag code and a selective id, 0 unless one is
 * given.
 */
package com.ixvibex.pos.httpd.Notifications;

public class NotifyMsg {
    public int code;
    public NotifyMsg(int c) {
       code = c;
        selectiveId = 0;
    }

    public NotifyMsg(int c, long _selectiveId) {
        code = c;
        selectiveId = _selectiveId;
    }
    public long selectiveId;
}
