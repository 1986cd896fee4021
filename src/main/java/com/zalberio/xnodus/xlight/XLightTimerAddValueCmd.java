/*
 * Immutable holder for minutes to add, a command counter and a serial number, all set once in the
 * constructor and read through public final fields.
 */
package com.zalberio.xnodus.xlight;

public class XLightTimerAddValueCmd implements XLightTCItem {
    public final long timer_value_minutes_to_add;
    public final long cmd_counter;
    public final int  serial_number;

    public XLightTimerAddValueCmd(long timer_value_minutes_to_add,
                                  long cmd_counter, int serial_number) {
        this.timer_value_minutes_to_add =  timer_value_minutes_to_add;
        this.cmd_counter = cmd_counter;
        this.serial_number = serial_number;
    }
}
