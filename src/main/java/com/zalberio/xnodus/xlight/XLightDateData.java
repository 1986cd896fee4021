/*
 * Snapshot of the device's date state, the type IXLight.read_date returns: lock mask, expiration,
 * device time, update interval limits, error limits paired with their current counts, stop reason,
 * command counter and serial. All fields are final and set once by the constructor.
 */
package com.zalberio.xnodus.xlight;

/**
 * Type for XLight Date functionality
 */
public class XLightDateData implements XLightDateItem
{
    // member data
    public final long functions_to_lock_mask;
    public final long expiration_time;
    public final long device_time;
    public final long max_time_between_updates;
    public final long max_time_between_signed_updates;
    public final long next_signed_update_time;
    public final long challenge_expiration_time;
    public final int  max_update_date_error;
    public final int  update_date_error;
    public final int  max_missing_update_date_error;
    public final int  missing_update_date_error;
    public final int  max_missing_update_signed_date_error;
    public final int  missing_update_signed_date_error;
    public final int  stop_reason;
    public final long cmd_counter;
    public final int serial_number;

    /**
     * Takes sixteen positional arguments in field order: seven longs, seven ints, a long and an
     * int; neighbouring parameters of the same type, such as the paired max and current error
     * counts, can be swapped without a compile error.
     */
    public XLightDateData(long functions_to_lock_mask, long expiration_time, long device_time,
            long max_time_between_updates, long max_time_between_signed_updates, long next_signed_update_time,
            long challenge_expiration_time, int max_update_date_error, int update_date_error, int max_missing_update_date_error,
            int missing_update_date_error, int max_missing_update_signed_date_error, int missing_update_signed_date_error,
            int stop_reason, long cmd_counter, int serial_number) {
        this.functions_to_lock_mask = functions_to_lock_mask;
        this.expiration_time = expiration_time;
        this.device_time = device_time;
        this.max_time_between_updates = max_time_between_updates;
        this.max_time_between_signed_updates = max_time_between_signed_updates;
        this.next_signed_update_time = next_signed_update_time;
        this.challenge_expiration_time = challenge_expiration_time;
        this.max_update_date_error = max_update_date_error;
        this.update_date_error = update_date_error;
        this.max_missing_update_date_error = max_missing_update_date_error;
        this.missing_update_date_error = missing_update_date_error;
        this.max_missing_update_signed_date_error = max_missing_update_signed_date_error;
        this.missing_update_signed_date_error = missing_update_signed_date_error;
        this.stop_reason = stop_reason;
        this.cmd_counter = cmd_counter;
        this.serial_number = serial_number;
    }

    /**
     * Each stop code is a distinct single bit (1, 2, 4, 8), so a test like (stop_reason &
     * StopReason.DATE_EXPIRATION) != 0 finds the bit whether stop_reason holds one code or several
     * combined.
     */
    public static class StopReason
    {
        public static final int DATE_EXPIRATION = 0x01;
        public static final int UPDATE_MAX_ERROR = 0x02;
        public static final int NORMAL_UPDATE_TIME_OUT_MAX_ERROR = 0x04;
        public static final int SIGNED_UPDATE_TIME_OUT_MAX_ERROR = 0x08;
    }
}
