/*
 * Creates a new time slot using the same layout as the edit dialog. A fresh TimeSlot is built when
 * the fragment is constructed, and the pickers and name field start from it. Saving fills in that
 * slot, appends it to the settings page's timeSlots list and starts SetTimeSlotTask. A stop
 * earlier than the start is refused with a toast, and nothing is added. There is only a save
 * button, so closing the dialog any other way adds nothing.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.stats.TimeSlotsCache;
import com.ixvibex.pos.utils.FontUtils;

public class TimeSlotNewDialogFragment extends DialogFragment {

    TimePicker start;
    TimePicker stop;
    TimeSlotsCache.TimeSlot timeSlot;

    private final StatsSettingsFragment statsSettingsFragment;

    public TimeSlotNewDialogFragment() {
        this(null);
    }

    TimeSlotNewDialogFragment(StatsSettingsFragment sf ) {
        statsSettingsFragment = sf;
        // The new slot gets index 0 and a start and stop of 0, with its default name read from the
        // app's string resources; nothing in this dialog changes that index later. This also runs
        // in the no-argument constructor, even though onCreate then dismisses the dialog.
        timeSlot = new TimeSlotsCache.TimeSlot(0,0,0, PosApplication.getInstance().getString(R.string.define_time_slot_name));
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
        View view = inflater.inflate(R.layout.time_slot_dialog, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        FontUtils.setCustomFont(view.getRootView());

        start = view.findViewById(R.id.time_slot_from);
        start.setIs24HourView(true);
        // The fresh slot's getters decide the initial picker times, as its name decides the text
        // shown in the field.
        start.setCurrentMinute(timeSlot.getStartM());
        start.setCurrentHour(timeSlot.getStartH());
        stop = view.findViewById(R.id.time_slot_to);
        stop.setIs24HourView(true);
        stop.setCurrentMinute(timeSlot.getStopM());
        stop.setCurrentHour(timeSlot.getStopH());

        EditText name = view.findViewById(R.id.time_slot_name);
        name.setText(timeSlot.getName());


        builder.setMessage(R.string.time_slot)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        if( stop.getCurrentHour() * 60 + stop.getCurrentMinute() < start.getCurrentHour() * 60 + start.getCurrentMinute() )
                            Toast.makeText(getActivity(), getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                        else {
                            timeSlot.setName( name.getText().toString() );
                            timeSlot.setStart( start.getCurrentHour() * 60 + start.getCurrentMinute() );
                            timeSlot.setStop( stop.getCurrentHour() * 60 + stop.getCurrentMinute() );
                            // add time slot
                            statsSettingsFragment.timeSlots.add( timeSlot );
                            (new SetTimeSlotTask(statsSettingsFragment)).execute();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
