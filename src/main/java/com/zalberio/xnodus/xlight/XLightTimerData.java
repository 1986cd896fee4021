/*
 * Immutable record of the same five timer values as XLightTimerCmd, set once in the constructor.
 * Its separate class makes XLightTimerCounterInfo tag it READ_TIMER_DATA, so getAsTimerData
 * returns it while getAsTimerCmd returns null.
 */
package com.zalberio.xnodus.xlight;

public class XLightTimerData implements XLightTCItem {
    public final long functions_to_lock_mask;
    public final long timer_value_minutes;
    public final long idle_time_minutes;
    public final long cmd_counter;
    public final int  serial_number;

    public XLightTimerData(long functions_to_lock_mask,  long timer_value_minutes,
                      long idle_time_minutes, long cmd_counter, int serial_number) {
        this.functions_to_lock_mask =  functions_to_lock_mask;
        this.timer_value_minutes = timer_value_minutes;
        this.idle_time_minutes = idle_time_minutes;
        this.cmd_counter = cmd_counter;
        this.serial_number = serial_number;
    }
}
