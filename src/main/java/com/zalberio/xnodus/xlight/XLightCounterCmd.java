/*
 * Immutable set of fields for one counter command, usable wherever an XLightTCItem is expected,
 * such as IXLight.generate_tc_settings. The constructor assigns the fields once without checks,
 * and the layout matches XLightCounterData, so only the class tells the two apart.
 */
package com.zalberio.xnodus.xlight;

/**
 * XLight counter command
 */
public class XLightCounterCmd implements XLightTCItem
{
    // member data
    public final long trigger_functions_mask;
    public final long functions_to_lock_mask;
    public final long counter_id;
    public final long counter_value;
    public final long cmd_counter;
    public final int  serial_number;

    public XLightCounterCmd(long trigger_functions_mask, long functions_to_lock_mask, long counter_id, long counter_value, long cmd_counter, int serial_number) {
        this.trigger_functions_mask = trigger_functions_mask;
        this.functions_to_lock_mask = functions_to_lock_mask;
        this.counter_id = counter_id;
        this.counter_value = counter_value;
        this.cmd_counter = cmd_counter;
        this.serial_number = serial_number;
    }
}
