/*
 * Settings screen for statistics time slots and for rebuilding statistics. onCreateView wires
 * three buttons and a list. Two buttons open dialogs that are handed this fragment, a list tap
 * opens a dialog for the slot at that position, and the rebuild button asks for confirmation
 * before RebuildStatsTask runs. The timeSlots and context fields are shared with TimeSlotAdapter,
 * which reads them directly, and a GetTimeSlotTask is started with this fragment each time the
 * view is created.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.SyncTask;
import com.ixvibex.pos.stats.FactPopulator;
import com.ixvibex.pos.stats.TimeSlotsCache;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

public class StatsSettingsFragment extends Fragment {

	/**
	 * Read by TimeSlotAdapter and by the list click handler, which indexes it by row position; the
	 * adapter treats null as an empty list.
	 */
	TimeSlotsCache timeSlots;
	TimeSlotAdapter adapter;
	ListView listView;
	/**
	 * Set from getActivity() in onCreateView; RebuildStatsTask and TimeSlotAdapter read it, so
	 * both need the view to have been created first.
	 */
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.sysoptions_stats, container, false);
		context = getActivity();

		Button autoButton = (Button)view.findViewById(R.id.time_slot_auto);
		autoButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The fragment may no longer have an activity when the click arrives; then the
				// click does nothing.
				if (getActivity() != null)
				{
					TimeSlotAutoDialogFragment diag = new TimeSlotAutoDialogFragment(StatsSettingsFragment.this);
					diag.show(getActivity().getSupportFragmentManager(), "time_slots");
				}
			}

		});
		
		Button newButton = (Button)view.findViewById(R.id.time_slot_new);
		newButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (getActivity() != null)
				{
					TimeSlotNewDialogFragment diag = new TimeSlotNewDialogFragment(StatsSettingsFragment.this);
					diag.show(getActivity().getSupportFragmentManager(), "time_slots");
				}
			}

		});

        Button rebuildStatsButton = (Button)view.findViewById(R.id.time_slot_rebuild_stats);
        rebuildStatsButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                rebuildStats();
            }

        });

        listView = (ListView)view.findViewById(R.id.time_slot_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	if (getActivity()!= null) {
			    	// The row position is used directly as an index into timeSlots, so list rows
			    	// must follow the cache's order.
			    	TimeSlotDialogFragment diag = new TimeSlotDialogFragment(StatsSettingsFragment.this, timeSlots.get(position));
			    	diag.show(getActivity().getSupportFragmentManager(), "time_slots");
		    	}
		    }
		});
        // custom font
        FontUtils.setCustomFont(view.getRootView());

	    new GetTimeSlotTask(this).execute();
	    
		return view;
	}

    /**
     * onPreExecute creates the dialog that onProgressUpdate and onPostExecute later use, so it has
     * to run before them.
     */
    class RebuildStatsTask extends SyncTask<Void, Integer,  Boolean> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(context.getString(R.string.rebuild_statistiche));
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void ...voids) {
            // The task passes itself in; a false result makes onPostExecute show the
            // database-unreachable toast.
            return FactPopulator.rebuildFacts(RebuildStatsTask.this);
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            progressDialog.cancel();
            if (ret == false)
                Utils.errorToast(getActivity(), getString(R.string.db_unreachable));
        }

        @Override
        protected void onProgressUpdate(Integer... val)
        {
            // Only the first value is read; no setMax is called, so ProgressDialog's default
            // maximum of 100 applies and a value of 50 fills half the bar.
            progressDialog.setProgress(val[0]);
        }
    }

    /**
     * Only the positive button starts a rebuild, and both buttons close the dialog.
     */
    private void rebuildStats()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(PosApplication.getInstance().getString(R.string.confirm))
                .setIcon(R.drawable.warning_black)
                .setTitle(PosApplication.getInstance().getString(R.string.rebuild_statistiche))
                .setPositiveButton(PosApplication.getInstance().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        new RebuildStatsTask().execute();
                        dialog.cancel();

                    }
                })
                .setNegativeButton(PosApplication.getInstance().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

}
