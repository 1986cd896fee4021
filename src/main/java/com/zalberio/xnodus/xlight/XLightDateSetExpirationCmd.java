/*
 * Carries the settings of a set-expiration date command, which XLightDateInfo classifies as
 * SET_EXPIRATION_CMD. Unlike XLightDateData it holds only the limits, not the running error
 * counts, next_signed_update_time or stop_reason, and it has current_time where that class has
 * device_time.
 */
package com.zalberio.xnodus.xlight;

/**
 * Type for XLight Date functionality
 */
public class XLightDateSetExpirationCmd implements XLightDateItem
{
    // member data
    public final long functions_to_lock_mask;
    public final long expiration_time;
    public final long current_time;
    public final long max_time_between_updates;
    public final long max_time_between_signed_updates;
    public final long challenge_expiration_time;
    public final int  max_update_date_error;
    public final int  max_missing_update_date_error;

    public final int  max_missing_update_signed_date_error;
    public final long cmd_counter;
    public final int serial_number;

    /**
     * Eleven positional arguments in field order: six longs, three ints, a long and an int; the
     * three max error ints or the time longs can be swapped without a compile error, and no
     * argument is checked.
     */
    public XLightDateSetExpirationCmd(long functions_to_lock_mask, long expiration_time,
            long current_time, long max_time_between_updates, long max_time_between_signed_updates,
            long challenge_expiration_time, int max_update_date_error, int max_missing_update_date_error, int max_missing_update_signed_date_error,
            long cmd_counter, int serial_number) {
        this.functions_to_lock_mask = functions_to_lock_mask;
        this.expiration_time = expiration_time;
        this.current_time = current_time;
        this.max_time_between_updates = max_time_between_updates;
        this.max_time_between_signed_updates = max_time_between_signed_updates;
        this.challenge_expiration_time = challenge_expiration_time;
        this.max_update_date_error = max_update_date_error;
        this.max_missing_update_date_error = max_missing_update_date_error;

        this.max_missing_update_signed_date_error = max_missing_update_signed_date_error;
        this.cmd_counter = cmd_counter;
        this.serial_number = serial_number;
    }
}
