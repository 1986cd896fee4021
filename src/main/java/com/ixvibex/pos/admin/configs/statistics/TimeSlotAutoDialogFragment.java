/*
 * Generates consecutive one-hour time slots between a chosen start time and stop time. The pickers
 * default to 00:00 and 23:59. On save the dialog clears the caller's slots through the callback,
 * adds each slot with indexes counting up from 1, then calls onSave once. A stop time that is not
 * later than the start is treated as a range that crosses midnight.
 */
package com.ixvibex.pos.admin.configs.statistics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.stats.TimeSlotsCache;
import com.ixvibex.pos.utils.FontUtils;

public class TimeSlotAutoDialogFragment extends DialogFragment {

    /**
     * Set by the host before the dialog is shown; it is not kept when the system recreates the
     * fragment, and onCreate handles that case.
     */
    TimeSlotAutoDialogCallback callback;
    TimePicker start;
    TimePicker stop;

    public void setCallback(TimeSlotAutoDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (e.g. a rotation) without its callback: it closes.
        if (callback == null)
            dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth));

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.time_slot_auto_dialog, null);
        builder.setView(dialogView);

        FontUtils.setCustomFont(dialogView.getRootView());

        start = (TimePicker) dialogView.findViewById(R.id.time_slot_from);
        start.setIs24HourView(true);
        start.setCurrentMinute(0);
        start.setCurrentHour(0);

        stop = (TimePicker) dialogView.findViewById(R.id.time_slot_to);
        stop.setIs24HourView(true);
        stop.setCurrentMinute(59);
        stop.setCurrentHour(23);

        builder.setMessage(R.string.working_hours).setPositiveButton(R.string.save, (dialog, this_id) -> {
            // Times are minutes since midnight; each slot spans from its start to start + 59.
            int index = 1;
            int startV = start.getCurrentHour() * 60 + start.getCurrentMinute();
            int stopV = startV + 59;

            callback.doClear();
            // Equal start and stop times fail this test, so they take the path through midnight.
            if((stop.getCurrentHour() * 60 + stop.getCurrentMinute()) > (start.getCurrentHour() * 60 + start.getCurrentMinute())){
                // A slot is added only if it ends by the stop time, so a trailing partial hour is
                // dropped. Start 08:30 and stop 10:00 (600) give only 08:30-09:29, because the
                // next slot would end at 629.
                while (stopV <= (stop.getCurrentHour() * 60 + stop.getCurrentMinute())) {
                    TimeSlotsCache.TimeSlot timeSlot = new TimeSlotsCache.TimeSlot(index, startV, stopV, getLabel(startV, stopV));
                    callback.onAdd(timeSlot);

                    startV = stopV + 1;
                    stopV = startV + 59;
                    index++;
                }
            }else{
                // the range wraps past midnight: fill up to the end of the day, then restart from 00:00
                while (stopV <= 1439) {
                    TimeSlotsCache.TimeSlot timeSlot = new TimeSlotsCache.TimeSlot(index, startV, stopV, getLabel(startV, stopV));
                    callback.onAdd(timeSlot);

                    startV = stopV + 1;
                    stopV = startV + 59;
                    index++;
                }

                // Slots restart at midnight after the evening part. Start 22:00 and stop 02:00
                // give 22:00-22:59, 23:00-23:59, 00:00-00:59 and 01:00-01:59, with indexes 1 to 4.
                startV = 0;
                stopV = 59;

                while (stopV <= (stop.getCurrentHour() * 60 + stop.getCurrentMinute())) {
                    TimeSlotsCache.TimeSlot timeSlot = new TimeSlotsCache.TimeSlot(index, startV, stopV, getLabel(startV, stopV));
                    callback.onAdd(timeSlot);

                    startV = stopV + 1;
                    stopV = startV + 59;
                    index++;
                }
            }

            // onSave comes after every onAdd, so the host saves only the complete set.
            callback.onSave();
        });

        builder.setNegativeButton(R.string.close, (dialog, this_id) -> {
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    private String getLabel(int startM, int stopM) {
        // For example, 510 and 569 give "08:30-09:29".
        return String.format("%02d:%02d-%02d:%02d", startM / 60, startM % 60, stopM / 60, stopM % 60);
    }

    public interface TimeSlotAutoDialogCallback {
        void doClear();
        void onAdd(TimeSlotsCache.TimeSlot timeSlot);
        void onSave();
    }
}
