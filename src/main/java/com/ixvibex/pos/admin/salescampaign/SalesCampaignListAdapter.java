/*
 * Binds each campaign row of a cursor into a list item showing its description and an on/off
 * switch. It stores the row's _id as the tag of both the switch and the delete button, where code
 * handling those views can read it back.
 */
package com.ixvibex.pos.admin.salescampaign;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class SalesCampaignListAdapter extends CursorAdapter {

	public SalesCampaignListAdapter(Context context, Cursor c) {
		// Flags 0 turn off auto-requery and content-observer registration, so the list refreshes
		// only when a new cursor is swapped in.
		super(context, c, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.sales_campaign_list_item, parent, false);
	}

	@Override
	public void bindView(final View view, final Context context, Cursor cursor) {
		
		FontUtils.setCustomFont(view);
		
        TextView textView = (TextView) view.findViewById(R.id.sales_campaign_list_item_description);
        Switch onOffSwitch = (Switch) view.findViewById(R.id.sales_campaign_list_item_switch);
        ImageButton deleteButton = (ImageButton)view.findViewById(R.id.delete_sales_campaign_button);
        
        // Columns are resolved with getColumnIndexOrThrow, so a cursor lacking any of the three
        // columns throws. The switch shows on only when sales_campaign_active equals 1.
        String description = cursor.getString(cursor.getColumnIndexOrThrow("sales_campaign_description"));
        int onOff = cursor.getInt(cursor.getColumnIndexOrThrow("sales_campaign_active"));
        textView.setText(description);
        onOffSwitch.setChecked(onOff==1);
        // Both tags hold the same boxed Long id, read separately for each view.
        onOffSwitch.setTag(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        deleteButton.setTag(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
    }

}
