/*
 * Edits one existing time slot: the pickers and name field are filled from the TimeSlot given at
 * construction. Saving writes the new name and the start and stop minutes back into that same
 * object, then starts SetTimeSlotTask with the settings page. A stop earlier than the start is
 * refused with a toast, and nothing is changed. The second button deletes the slot from the
 * settings page's timeSlots list and also starts the task.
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

import com.ixvibex.pos.R;
import com.ixvibex.pos.stats.TimeSlotsCache;
import com.ixvibex.pos.utils.FontUtils;

public class TimeSlotDialogFragment extends DialogFragment {

    TimePicker start;
    TimePicker stop;
    TimeSlotsCache.TimeSlot timeSlot;

    private final StatsSettingsFragment statsSettingsFragment;

    public TimeSlotDialogFragment() {
        this(null, null);
    }

    /**
     * Both the settings page and the slot to edit must come from the caller. The slot is kept by
     * reference, so edits are made on the caller's object.
     */
    TimeSlotDialogFragment(StatsSettingsFragment sf , TimeSlotsCache.TimeSlot timeSlot ) {
        statsSettingsFragment = sf;
        this.timeSlot = timeSlot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (e.g. a rotation) without its slot and settings page: it closes.
        if (timeSlot == null)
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
        // The pickers are set from the slot's stored hour and minute getters, so the dialog opens
        // on the slot's current times.
        start.setCurrentMinute(timeSlot.getStartM());
        start.setCurrentHour(timeSlot.getStartH());
        stop = view.findViewById(R.id.time_slot_to);
        stop.setIs24HourView(true);
        stop.setCurrentMinute(timeSlot.getStopM());
        stop.setCurrentHour(timeSlot.getStopH());

        // The name field is a local captured by the save listener, which reads its text only when
        // the button is pressed.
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
                            // Start and stop are stored as minutes since midnight; for example,
                            // 09:15 becomes 555.
                            timeSlot.setStart( start.getCurrentHour() * 60 + start.getCurrentMinute() );
                            timeSlot.setStop( stop.getCurrentHour() * 60 + stop.getCurrentMinute() );

                            (new SetTimeSlotTask(statsSettingsFragment)).execute();
                        }
                    }
                })
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // delete time slot
                        if (statsSettingsFragment.timeSlots != null) {
                            // Deletion passes the slot's stored index to remove, not the slot
                            // object. When timeSlots is null, nothing is removed and no task runs.
                            statsSettingsFragment.timeSlots.remove(timeSlot.getIndex());
                            (new SetTimeSlotTask(statsSettingsFragment)).execute();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
