/*
 * Immutable counter record with the same six fields, in the same constructor order, as
 * XLightCounterCmd; it also implements XLightTCItem, so code handling both must test the runtime
 * class to tell them apart. The constructor stores its arguments as given, with no range checks.
 */
package com.zalberio.xnodus.xlight;

/**
 * XLight counter data
 */
public class XLightCounterData implements XLightTCItem
{
    // member data
    public final long trigger_functions_mask;
    public final long functions_to_lock_mask;
    public final long counter_id;
    public final long counter_value;
    public final long cmd_counter;
    public final int  serial_number;

    public XLightCounterData(long trigger_functions_mask, long functions_to_lock_mask, long counter_id, long counter_value, long cmd_counter, int serial_number) {
        this.trigger_functions_mask = trigger_functions_mask;
        this.functions_to_lock_mask = functions_to_lock_mask;
        this.counter_id = counter_id;
        this.counter_value = counter_value;
        this.cmd_counter = cmd_counter;
        this.serial_number = serial_number;
    }
}
