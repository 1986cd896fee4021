/*
 * Grid adapter for the tables of one room during configuration, where each cell shows a running
 * number, the table name and seat count as buttons, and a delete button. updateRoom replaces the
 * whole backing list and refreshes the grid. Taps on the three buttons are forwarded to the
 * optional OnEventListener with the table id and the name or seat count bound into the cell, and
 * the adapter itself changes nothing.
 */
package com.ixvibex.pos.admin.tableplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomTablesAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<TableItem> roomTableList;
	OnEventListener mOnEventListener;
	
	public RoomTablesAdapter(Context ctx){
		inflater = LayoutInflater.from(ctx);
		roomTableList = new ArrayList<TableItem>();
	}

    public void setOnEventListener(OnEventListener pOnEventListener) {
        this.mOnEventListener = pOnEventListener;
	}

	public interface OnEventListener {
		void onDeleteRoomTable(int id);
		/**
		 * These receive the table id with the name or seat count the cell showed when it was last
		 * bound.
		 */
		void onPromptTableName(int id, String name);
		void onPromptTableSeats(int id, int seats);
	}

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not seen until the next call.
     */
    public void updateRoom(List<TableItem> pTableItems){
        roomTableList.clear();
        roomTableList.addAll(pTableItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return roomTableList.size();
	}

	@Override
	public Object getItem(int i) {
		return roomTableList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0; table ids are reached through getItem or the listener callbacks.
		return 0;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup viewgroup) {
		final ViewHolder holder;
		// New cells get a ViewHolder stored as their tag, recycled cells reuse it, and every field
		// is bound again below.
		if(view == null){
			view = inflater.inflate(R.layout.table_grid_config_item, null);
			holder = new ViewHolder();
			holder.tableNumber = (TextView) view.findViewById(R.id.config_table_id);
			holder.tableName = (Button) view.findViewById(R.id.table_name);
			holder.tableSeats = (Button) view.findViewById(R.id.table_seats);
			holder.tableDeleteButton = (ImageButton) view.findViewById(R.id.tableConfigDeleteButton);
			view.setTag(holder);
		} else holder = (ViewHolder) view.getTag();
		
        holder.tableId = roomTableList.get(position).getId();
        final int tableId = holder.tableId;

		// The number shown is position + 1, not the table id, so the cells are numbered afresh
		// after updateRoom.
		holder.tableNumber.setText(Integer.toString(position + 1));

        final String tableName = roomTableList.get(position).getName();
        holder.tableName.setText(tableName);
        holder.tableName.setTypeface(FontUtils.bold);

        final int tableSeats = roomTableList.get(position).getSeats();
        holder.tableSeats.setText(tableSeats+"");
        holder.tableSeats.setTypeface(FontUtils.light);

		// Listeners are set again on each bind, so a recycled cell reports the table it now shows;
		// the captured finals fix id, name and seats at bind time.
		holder.tableDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(mOnEventListener != null) {
                    mOnEventListener.onDeleteRoomTable(tableId);
                }
			}
		});

		holder.tableSeats.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(mOnEventListener != null) {
                    mOnEventListener.onPromptTableSeats(tableId, tableSeats);
				}
			}
		});

		holder.tableName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(mOnEventListener != null) {
                    mOnEventListener.onPromptTableName(tableId, tableName);
				}
			}
		});
        return view;
	}

	class ViewHolder{
		public TextView tableNumber;
        public Button tableName;
		public Button tableSeats;
		public ImageButton tableDeleteButton;
        /**
         * Id of the table bound to this cell; the click handlers use their own captured copy.
         */
        public int tableId;
	}
}
