/*
 * Lets the user pick a working-hours window with two 24-hour time pickers. On save, it replaces
 * every entry in the settings page's timeSlots list with consecutive one-hour slots covering that
 * window. Times are handled as minutes since midnight, from 0 to 1439. A window whose end is not
 * after its start is treated as running past midnight: it is split into a run up to 23:59 and a
 * run from 00:00. Once the list is rebuilt, a SetTimeSlotTask is started with the same settings
 * page, and cancelling leaves the list untouched.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.stats.TimeSlotsCache;
import com.ixvibex.pos.utils.FontUtils;

public class TimeSlotAutoDialogFragment extends DialogFragment {

    TimePicker start;
    TimePicker stop;
    TimeSlotsCache.TimeSlot timeSlot;

    private final StatsSettingsFragment statsSettingsFragment;

    public TimeSlotAutoDialogFragment() {
        this(null);
    }

    /**
     * The settings page owns the timeSlots list that this dialog clears and refills, and it is
     * handed on to SetTimeSlotTask after saving.
     */
    public TimeSlotAutoDialogFragment (StatsSettingsFragment sf ) {
        statsSettingsFragment = sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (e.g. a rotation) without its settings page: it closes.
        if (statsSettingsFragment == null)
            dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.time_slot_auto_dialog, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        FontUtils.setCustomFont(view.getRootView());
        // The pickers default to 00:00 and 23:59, so saving without changes yields 24 slots, from
        // 00:00-00:59 up to 23:00-23:59.
        start = view.findViewById(R.id.time_slot_from);
        start.setIs24HourView(true);
        start.setCurrentMinute(0);
        start.setCurrentHour(0);
        stop = view.findViewById(R.id.time_slot_to);
        stop.setIs24HourView(true);
        stop.setCurrentMinute(59);
        stop.setCurrentHour(23);

        builder.setMessage(R.string.working_hours)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // calculate slot duration
                        int duration = 60; // by default 1h
                        // Each slot spans duration minutes, inclusive at both ends, so stopSlot is
                        // the start plus 59; for example, 08:30 gives 510 to 569.
                        int startSlot = start.getCurrentHour() * 60 + start.getCurrentMinute();
                        int stopSlot =  startSlot + duration - 1;

                        // The list is emptied before the loops run, so existing slots are replaced
                        // rather than merged.
                        statsSettingsFragment.timeSlots.clear();

                        // Indices restart at 1 on every save and keep counting across both loops
                        // of the midnight case.
                        int index = 1;
                        // si ce jours a lieu sur deux jours split en deux
                        if( stop.getCurrentHour() * 60 + stop.getCurrentMinute() > start.getCurrentHour() * 60 + start.getCurrentMinute() )
                            while (stopSlot <= stop.getCurrentHour() * 60 + stop.getCurrentMinute()) {
                                // A slot is added only while its whole hour fits before the stop
                                // time, and a shorter tail gets none. For 08:30 to 11:00,
                                // 08:30-09:29 and 09:30-10:29 are added; the next slot would end
                                // at 689, past 660, so the loop stops.
                                statsSettingsFragment.timeSlots.add(new TimeSlotsCache.TimeSlot(index++, startSlot, stopSlot, getLabel(startSlot, stopSlot)));
                                startSlot = stopSlot + 1;
                                stopSlot += duration;
                            }
                        else {
                            // create slots for first day
                            while (stopSlot <= 1439) {
                                // Here the stop is not after the start, with equal times counting
                                // too, so the window crosses midnight and hours are added up to
                                // 1439. For 22:00 to 02:00, this loop adds 22:00-22:59 and
                                // 23:00-23:59.
                                statsSettingsFragment.timeSlots.add(new TimeSlotsCache.TimeSlot(index++, startSlot, stopSlot, getLabel(startSlot, stopSlot)));
                                startSlot = stopSlot + 1;
                                stopSlot += duration;
                            }
                            // reset slot value for second day
                            startSlot = 0;
                            // The second run starts at 00:00 whatever the start minute was. With
                            // the 22:00 to 02:00 example it adds 00:00-00:59 and 01:00-01:59, four
                            // slots in all.
                            stopSlot = duration - 1;
                            while (stopSlot <= stop.getCurrentHour() * 60 + stop.getCurrentMinute()) {
                                statsSettingsFragment.timeSlots.add(new TimeSlotsCache.TimeSlot(index++, startSlot, stopSlot, getLabel(startSlot, stopSlot)));
                                startSlot = stopSlot + 1;
                                stopSlot += duration;
                            }

                        }
                        (new SetTimeSlotTask(statsSettingsFragment)).execute();
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    private String getLabel(int startSlot, int stopSlot) {
        // Formats two minute counts as zero-padded hours and minutes; for example, 510 and 569
        // become 08:30-09:29.
        return String.format("%02d:%02d-%02d:%02d",startSlot/60,startSlot%60,stopSlot/60,stopSlot%60);
    }

}
