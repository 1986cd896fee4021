/*
 * Lists the statistics time slots, lets the user add, edit, delete or auto-generate them, and can
 * start a statistics rebuild. Each dialog callback changes the shared timeSlots cache.
 * SetTimeSlotTask then saves it off the main thread and chains a GetTimeSlotTask, which builds a
 * fresh TimeSlotsCache, publishes it as the shared instance and gives the list a new adapter. The
 * rebuild button logs an event and, once the user confirms, runs RebuildStatsTask with a progress
 * dialog. setStatisticsTimeSlots writes a set of hourly slots straight to the time_slot_of_day
 * table.
 */
package com.ixvibex.pos.admin.configs.statistics;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.SyncTask;
import com.ixvibex.pos.stats.FactPopulator;
import com.ixvibex.pos.stats.TimeSlotsCache;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.sync.OperatorList;

import java.lang.ref.WeakReference;

/**
 * Fragment to configure Statistic mode settings
 */
public class StatsSettingsFragment extends Fragment {

    /**
     * The hosting activity, set in onCreateView and used by the adapter and RebuildStatsTask.
     */
    Context context;
    private View rootView;
    /**
     * Null until the first GetTimeSlotTask has run; getCount, onDelete and SetTimeSlotTask check
     * for that.
     */
    TimeSlotsCache timeSlots;
    ListView listView;
    TimeSlotAdapter adapter;
    private OperatorList.Operator operator;


    /**
     * Edits from TimeSlotDialogFragment. Both actions save and then reload, so the list always
     * redraws from the stored data.
     */
    private final TimeSlotDialogFragment.TimeSlotDialogCallback timeSlotDialogCallback = new TimeSlotDialogFragment.TimeSlotDialogCallback() {
        @Override
        public void onSave(TimeSlotsCache.TimeSlot timeSlot) {
            // The edited slot is removed by its index and added again before the save.
            timeSlots.remove(timeSlot.getIndex());
            timeSlots.add(timeSlot);
            new SetTimeSlotTask().execute();
        }
        @Override
        public void onDelete(TimeSlotsCache.TimeSlot timeSlot) {
            if(timeSlots != null) {
                timeSlots.remove(timeSlot.getIndex());
                new SetTimeSlotTask().execute();
            }
        }
    };
    /**
     * New slots come from TimeSlotNewDialogFragment, which builds them with index 0.
     */
    private final TimeSlotNewDialogFragment.TimeSlotNewDialogCallback timeSlotNewDialogCallback = new TimeSlotNewDialogFragment.TimeSlotNewDialogCallback() {
        @Override
        public void onSave(TimeSlotsCache.TimeSlot timeSlot) {
            // Nothing is removed here; the slot is only appended before the save.
            timeSlots.add(timeSlot);
            new SetTimeSlotTask().execute();
        }
    };
    /**
     * The auto dialog calls doClear, then onAdd once per generated slot, then onSave; only onSave
     * reaches the database.
     */
    private final TimeSlotAutoDialogFragment.TimeSlotAutoDialogCallback timeSlotAutoDialogCallback = new TimeSlotAutoDialogFragment.TimeSlotAutoDialogCallback() {

        @Override
        public void doClear() {
            timeSlots.clear();
        }

        @Override
        public void onAdd(TimeSlotsCache.TimeSlot ts) {
            timeSlots.add(ts);
        }

        @Override
        public void onSave() {
            new SetTimeSlotTask().execute();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_stats, container, false);
        context = getActivity();

        // Each of the three dialogs opens with the tag "time_slots" and its own callback.
        Button time_slot_auto_button = rootView.findViewById(R.id.time_slot_auto);
        time_slot_auto_button.setOnClickListener(v -> {
            TimeSlotAutoDialogFragment dialogFragment = new TimeSlotAutoDialogFragment();
            dialogFragment.setCallback(timeSlotAutoDialogCallback);
            dialogFragment.show(getFragmentManager(), "time_slots");
        });

        Button time_slot_new_button = rootView.findViewById(R.id.time_slot_new);
        time_slot_new_button.setOnClickListener(v -> {
            TimeSlotNewDialogFragment dialogFragment = new TimeSlotNewDialogFragment();
            dialogFragment.setCallback(timeSlotNewDialogCallback);
            dialogFragment.show(getFragmentManager(), "time_slots");
        });

        Button btnRebuildReports = rootView.findViewById(R.id.time_slot_rebuild_stats);
        btnRebuildReports.setOnClickListener(v -> {
            // The event is logged when the button is pressed, before the user confirms the
            // rebuild.
            logRebuildStatistics();
            rebuildStats();
        });

        listView = rootView.findViewById(R.id.time_slot_listView);

        // The position indexes timeSlots in the same order that getView uses, so the tapped row's
        // slot is the one that gets edited.
        listView.setOnItemClickListener((adapter, item, position, index) -> {
            TimeSlotDialogFragment dialogFragment = new TimeSlotDialogFragment();
            dialogFragment.setArguments(timeSlots.get(position), timeSlotDialogCallback);
            dialogFragment.show(getFragmentManager(), "time_slots");
        });

        FontUtils.setCustomFont(rootView.getRootView());

        // Loads the slots off the main thread; the list stays empty because getCount returns 0
        // until the load is done.
        new GetTimeSlotTask().execute();
        return rootView;
    }

    private void logRebuildStatistics() {
        // When LogEntry.C() gives null, no event is logged.
        LogEntry logEntry = LogEntry.C();
        if (logEntry != null) {
            logEntry.event = LogEntry.LogEvent.EVENT_STATISTICS_REBUILD;
            logEntry.description = getActivity().getString(R.string.rebuild_statistiche);
            new POSLog(logEntry, 1);
        }
    }

    private void saveStatsSettings() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The range 0 to 23 produces 24 hourly slots.
                setStatisticsTimeSlots(0, 23);
            }
        });

        thread.start();
    }

    void setStatisticsTimeSlots(int start, int end) {
        SwitchableDB desc = SwitchableDB.getInstance();

        // Open connection for remote devices only
        if (desc.isRemote() && !desc.connect()) {
            return;
        }

        // A null where clause removes every existing slot before the new rows are inserted.
        desc.delete("time_slot_of_day", null, null);
        ContentValues values = new ContentValues();

        for (int i = start; i <= end; i++) {
            // The index starts at 1. Start and stop are minutes of the day from start + i, so with
            // start 0, slot i covers i*60 to i*60+59 and is named like "5:6". A start of 2 makes
            // the first row begin at (2+2)*60 = 240.
            values.put("time_slot_of_day_index", i - start + 1);
            values.put("time_slot_of_day_start", (start + i) * 60);
            values.put("time_slot_of_day_stop",
                    (start + i) * 60 + 60 - 1);
            values.put("time_slot_of_day_name", (start + i) + ":" + (start + i + 1));

            desc.insert("time_slot_of_day", null, values);
            // The same ContentValues is reused for each row, so it is cleared after each insert.
            values.clear();
        }

        // Close connection just for remote devices
        if (desc.isRemote()) {
            desc.disconnect();
        }

    }

    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }

    private void rebuildStats() {
        SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity(), PosApplication.getInstance().getString(R.string.rebuild_statistiche),
                PosApplication.getInstance().getString(R.string.confirm),
                null, getString(R.string.yes),
                (dialogInterface, which) -> {
                    // Uses the activity stored in onCreateView; the task keeps only a weak
                    // reference to it.
                    new RebuildStatsTask(context).execute();
                    dialogInterface.cancel();
                },
                getString(R.string.no), (dialogInterface, which) -> dialogInterface.cancel());
        dialog.setIcon(R.drawable.warning_black);
        dialog.show();
    }

    /**
     * Static and holding the context weakly, so a running rebuild holds no reference to the
     * fragment and does not keep the activity reachable.
     */
    static class RebuildStatsTask extends SyncTask<Void, Integer, Boolean> {

        private final WeakReference<Context> contextReference;

        public RebuildStatsTask(Context ctx) {
            contextReference = new WeakReference<>(ctx);
        }

        @Override
        protected void onPreExecute() {
            // The context is read without a null check, so the activity must still exist when the
            // task starts.
            progressDialog = new ProgressDialog(contextReference.get());

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Set Dialog Title
            progressDialog.setTitle(contextReference.get().getString(R.string.rebuild_statistiche));
            // Not cancelable, so the dialog stays until onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // The task passes itself to FactPopulator; a false result is shown as a
            // database-unreachable error in onPostExecute.
            return FactPopulator.rebuildFacts(this);
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            progressDialog.cancel();
            if (!ret)
                Utils.errorToast(contextReference.get(), contextReference.get().getString(R.string.db_unreachable));
        }

        @Override
        protected void onProgressUpdate(Integer... onProgressUpdate) {
            // Only the first value is used, as the current position of the horizontal bar.
            progressDialog.setProgress(onProgressUpdate[0]);
        }
    }


    /**
     * An inner class, so it reads the fragment's current timeSlots.
     */
    private class SetTimeSlotTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            if (timeSlots != null)
                timeSlots.saveToDB();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The reload starts only after the save has finished, so it reads the saved data.
            new GetTimeSlotTask().execute();
        }
    }

    private class GetTimeSlotTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // Replaces the field with a new cache built off the main thread and makes it the
            // shared instance, so other users of TimeSlotsCache see the same object.
            timeSlots = new TimeSlotsCache();

            TimeSlotsCache.setInstance(timeSlots);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A new adapter is set instead of notifying the old one, so the list binds again to
            // the replaced cache.
            adapter = new TimeSlotAdapter();
            listView.setAdapter(adapter);
        }
    }

    /**
     * Reads the fragment's timeSlots directly; getItem and getItemId return fixed values because
     * the click listener reads timeSlots itself.
     */
    class TimeSlotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (timeSlots == null)
                return 0;

            return timeSlots.getCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is only requested when getCount is above zero, which means timeSlots is
            // loaded.
            TimeSlotsCache.TimeSlot timeSlot = timeSlots.get(position);

            LayoutInflater mInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.time_slot_row, null);

            // Start, stop and name each fill their own TextView in the light font.
            TextView textView = (TextView) convertView.findViewById(R.id.time_slot_from);

            textView.setText("" + timeSlot.getStartString());
            textView.setTypeface(FontUtils.light);


            textView = (TextView) convertView.findViewById(R.id.time_slot_to);

            textView.setText("" + timeSlot.getStopString());
            textView.setTypeface(FontUtils.light);


            textView = (TextView) convertView.findViewById(R.id.time_slot_name);

            textView.setText("" + timeSlot.getName());
            textView.setTypeface(FontUtils.light);

            return convertView;
        }

    }
}
