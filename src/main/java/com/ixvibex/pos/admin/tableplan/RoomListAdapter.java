/*
 * Binds each room in a list to a row showing its name, its table count and a colour swatch, and
 * reports taps on the swatch through an optional listener. getView inflates the roomlistrow layout
 * itself, so the two-line layout handed to the superclass is not what the rows display.
 */
package com.ixvibex.pos.admin.tableplan;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;

public class RoomListAdapter extends ArrayAdapter<RoomList.Room> {
    Context mContext;
    int resourceId;
    ArrayList<RoomList.Room> list;
    /**
     * Palette from Colors; a room's color value is used as an index into it.
     */
    private int[] colors;

	public RoomListAdapter(Context context, ArrayList<RoomList.Room> sale) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1,	sale);
		this.mContext = context;
        this.resourceId = R.layout.roomlistrow;
        this.list = sale;
        
        Colors colors_new = new Colors(mContext);
        colors = colors_new.getColorArray();
        
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A row is inflated only when no recycled view is passed in; its child views are
			// looked up again on every call.
			convertView=inflater.inflate(resourceId, null);
		}

        TextView name = (TextView) convertView.findViewById(R.id.room_name);
        TextView details = (TextView) convertView.findViewById(R.id.room_details);
        Button color = (Button) convertView.findViewById(R.id.room_color);

		name.setText(list.get(position).descrizione);
		name.setTypeface(FontUtils.light);

		// For example, numOfTables 4 gives "4 " followed by the text of the tables string
		// resource.
		details.setText(String.format("%s %s", String.format("%d", list.get(position).numOfTables),
				mContext.getString(R.string.tables)));
		details.setTypeface(FontUtils.light);

		// Only a positive color picks from the palette; 0 or less paints the lightest_grey colour.
		// The button background must be a GradientDrawable, or the cast throws.
		if(list.get(position).color > 0){
			((GradientDrawable)color.getBackground()).setColor(colors[list.get(position).color]);
		}
		else
			((GradientDrawable)color.getBackground()).setColor(mContext.getResources().getColor(R.color.lightest_grey));
		color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a listener set, swatch taps do nothing; the room passed is the one at
				// this row's position when the view was last bound.
				if(mOnEventListener != null) {
					mOnEventListener.onChooseRoomColor(list.get(position));
				}
			}
		});

		return convertView;
	}

    private OnEventListener mOnEventListener;

    public interface OnEventListener {
		public void onChooseRoomColor(RoomList.Room room);
	}

    public void setOnEventListener(OnEventListener pOnEventListener) {
		this.mOnEventListener = pOnEventListener;
	}

}
