/*
 * List adapter that shows a row with start, stop and name for each time slot held by
 * StatsSettingsFragment. It keeps no copy of the data: the count and each row are read from the
 * fragment's timeSlots field when the list asks for them, and rows are inflated through the
 * fragment's context.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.stats.TimeSlotsCache;
import com.ixvibex.pos.utils.FontUtils;

public class TimeSlotAdapter extends BaseAdapter {
	private final StatsSettingsFragment statsSettingsFragment;
	

    public TimeSlotAdapter(StatsSettingsFragment statsSettingsFragment) {
		super();
		this.statsSettingsFragment = statsSettingsFragment;
	}

	@Override
    public int getCount() {
        // A null cache counts as no rows, so the list can be shown before any slots exist.
        if (statsSettingsFragment.timeSlots != null)
            return statsSettingsFragment.timeSlots.getCount();
        else
            return 0;
    }

    @Override
    public Object getItem(int id) {
        // Items and ids are not supplied; the fragment's click handler looks the slot up by
        // position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup v) {

    	TimeSlotsCache.TimeSlot item = statsSettingsFragment.timeSlots.get(position);
        LayoutInflater inflater = (LayoutInflater) statsSettingsFragment.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused; the empty-string
        // prefixes below turn each value into text.
        View view = inflater.inflate(R.layout.time_slot_row, null);
        TextView startText = (TextView) view.findViewById(R.id.time_slot_from);
        startText.setText("" + item.getStartString());
        startText.setTypeface(FontUtils.light);
        TextView stopText = (TextView) view.findViewById(R.id.time_slot_to);
        stopText.setText("" + item.getStopString());
        stopText.setTypeface(FontUtils.light);
        TextView nameText = (TextView) view.findViewById(R.id.time_slot_name);
        nameText.setText("" + item.getName());
        nameText.setTypeface(FontUtils.light);
        return view;
    }
}
