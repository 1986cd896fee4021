/*
 * Creates a new time slot, using the same layout and validation as the edit dialog. The
 * constructor prepares a blank slot with index 0, both times at 00:00 and a default name from
 * resources. On save the picker and name values are written into that slot and it goes to onSave;
 * there is no delete button. onStart restyles the save button once the dialog exists.
 */
package com.ixvibex.pos.admin.configs.statistics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.stats.TimeSlotsCache;
import com.ixvibex.pos.utils.FontUtils;

public class TimeSlotNewDialogFragment extends DialogFragment {

    TimeSlotsCache.TimeSlot timeSlot;
    TimeSlotNewDialogCallback callback;
    TimePicker start;
    TimePicker stop;

    public TimeSlotNewDialogFragment(){
        // Start and stop of 0 minutes make both pickers open at 00:00. The index stays 0 when the
        // slot is handed to the host.
        timeSlot = new TimeSlotsCache.TimeSlot(0,0,0,PosApplication.getInstance().getString(R.string.define_time_slot_name));
    }

    public void setCallback(TimeSlotNewDialogCallback callback) {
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
        View dialogView = inflater.inflate(R.layout.time_slot_dialog, null);
        builder.setView(dialogView);

        FontUtils.setCustomFont(dialogView.getRootView());

        start = (TimePicker) dialogView.findViewById(R.id.time_slot_from);
        start.setIs24HourView(true);
        start.setCurrentMinute(timeSlot.getStartM());
        start.setCurrentHour(timeSlot.getStartH());

        stop = (TimePicker) dialogView.findViewById(R.id.time_slot_to);
        stop.setIs24HourView(true);
        stop.setCurrentMinute(timeSlot.getStopM());
        stop.setCurrentHour(timeSlot.getStopH());

        EditText name = (EditText) dialogView.findViewById(R.id.time_slot_name);
        name.setText(timeSlot.getName());

        builder.setMessage(R.string.time_slot)
                .setPositiveButton(R.string.save, (dialog, this_id) -> {
                    // Equal start and stop times pass this check, so a zero-length slot such as
                    // 12:00-12:00 can be saved.
                    if ((stop.getCurrentHour() * 60 + stop.getCurrentMinute()) < (start
                            .getCurrentHour() * 60 + start.getCurrentMinute())) {
                        // The AlertDialog closes after its positive button is pressed anyway, so
                        // this toast is the only sign that nothing was saved.
                        Toast.makeText(getActivity(), getString(R.string.invalid_value),
                                Toast.LENGTH_LONG).show();
                    } else {
                        timeSlot.setName(name.getText().toString());
                        timeSlot.setStart(start.getCurrentHour() * 60 + start.getCurrentMinute());
                        timeSlot.setStop(stop.getCurrentHour() * 60 + stop.getCurrentMinute());
                        callback.onSave(timeSlot);
                    }
                });

        AlertDialog dialog = builder.create();

        // Create the AlertDialog object and return it
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // super.onStart() shows the dialog, and getButton returns the positive button only after
        // that, so the styling is done here and not in onCreateDialog.
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            final Button saveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            saveButton.setBackgroundColor(Color.WHITE);
        }
    }

    public interface TimeSlotNewDialogCallback {
        void onSave(TimeSlotsCache.TimeSlot timeSlot);
    }
}
