/*
 * Describes one date-manager log entry, the element type of the array
 * IXLight.date_manage_get_log_records returns; its fields are final and set only by the
 * constructor.
 */
package com.zalberio.xnodus.xlight;

public class XLightDateLog
{
    /**
     * Known codes for the action field, which is a plain int and is not checked against them.
     */
    public static class XLightLogActions
    {
        public static final int LOG_ACTION_GET_DATE_INFO = 0x01;
        public static final int LOG_ACTION_SIGNED_TIME = 0x02;
        public static final int LOG_ACTION_NTP_TIME = 0x03;
        public static final int LOG_ACTION_LOCAL_TIME = 0x04;
    }
    public final long time;
    public final int action;
    public final int status;
    public final int device_index;
    public final int log_counter;

    public XLightDateLog(long time, int action, int status, int device_index, int log_counter) {
        this.time = time;
        this.action = action;
        this.status = status;
        this.device_index = device_index;
        this.log_counter = log_counter;
    }
}
