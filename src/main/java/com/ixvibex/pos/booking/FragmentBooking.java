/*
 * Shows one day's bookings in a list and routes user actions to the hosting BookingActivity,
 * casting getActivity() to that type. onCreateView builds the list and wires the buttons. The
 * adapter's refresh pulls the activity's shared bookings collection and current day into this
 * fragment's fields, and the click handlers then read those fields. Tapping a row hands the
 * matching booking to the activity, and the new and settings buttons pass the current day. The
 * refresh button runs a BookingAsyncTask that requeries through the activity and then reloads the
 * list.
 */
package com.ixvibex.pos.booking;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;

public class FragmentBooking extends Fragment {
	public interface OnNewBookingListener {
        void onNewBooking(int day);
    }
	public interface OnBookingSelected {
        void onBookingSelected(Booking booking);
    }
	public interface OnBookingDaySettingsSelected {
        void onBookingDaySettingsSelected(int day);
    }
	
	/**
	 * These fields are filled by BookingListAdapter.refresh, not by the fragment itself; the click
	 * handlers rely on them being loaded.
	 */
	Bookings bookings;
	ArrayList<Booking> bookingsOfDay;
    ListView listView;
    BookingListAdapter adapter;
    int day;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.booking_list, container, false);
       	listView = (ListView) root.findViewById(R.id.bookinglistView);
       	// The adapter constructor calls refresh, which uses getActivity(), so it has to be built
       	// here while the fragment is attached.
       	adapter = new BookingListAdapter();
        listView.setAdapter(adapter);
        
        // Position indexes straight into bookingsOfDay, the same list getView draws rows from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((BookingActivity)getActivity()).onBookingSelected(bookingsOfDay.get(position));
			}
		});
        // Day is whatever value the adapter's last refresh read from the activity.
        Button newButton = (Button) root.findViewById(R.id.booking_list_new_button);
		newButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BookingActivity)getActivity()).onNewBooking(day);
			}
		});
		
		Button backButton = (Button) root.findViewById (R.id.booking_list_back_button);
	    backButton.setOnClickListener(new View.OnClickListener() {
		 	@Override
		 	public void onClick(View view) {
	        	((BookingActivity)getActivity()).back();				        	
		    }
		});
	    
	    Button daySettingsButton = (Button) root.findViewById (R.id.booking_list_settings);
	    daySettingsButton.setOnClickListener(new View.OnClickListener() {
		 	@Override
		 	public void onClick(View view) {
	        	((BookingActivity)getActivity()).onBookingDaySettingsSelected(day);				        	
		    }
		});
	    Button refreshButton = (Button) root.findViewById (R.id.booking_list_refresh);
	    refreshButton.setOnClickListener(new View.OnClickListener() {
		 	@Override
		 	public void onClick(View view) {
		 		// Two runnables are passed in this order: the first asks the activity to requery,
		 		// and the second reloads this list from the activity's data.
		 		BookingAsyncTask bookingAsyncTask = new BookingAsyncTask(getActivity(), new Runnable() {
					@Override
					public void run() {
						((BookingActivity)getActivity()).requery();
					}}, new Runnable() {
						@Override
						public void run() {
							refresh();
						}});
					bookingAsyncTask.execute();
		    }
		});
       	return root;
    }
	
	/**
	 * The adapter reloads its lists before notifyDataSetChanged, so the redraw sees the new data
	 * and not the previous day's rows.
	 */
	void refresh() {
 		adapter.refresh();
 		adapter.notifyDataSetChanged();
 	}
	
	class BookingListAdapter extends BaseAdapter {
        
		private class Day {
			public boolean launch;
			public boolean dinner;
			public String dayName;
			public String dayAndMonth;
			int providerN = 2;
			public int[] seats_provider_launch = new int[providerN];
			public int[] seats_provider_dinner = new int[providerN];
			int getTotSeatsLauch() {
				int res = 0;
				for(int i=0; i<providerN; i++)
					res += seats_provider_launch[i];
				return res;
			}
			int getTotSeatsDinner() {
				int res = 0;
				for(int i=0; i<providerN; i++)
					res += seats_provider_dinner[i];
				return res;
			}
		}

		/**
		 * Data is loaded at construction so getCount and getView have lists before the first
		 * layout pass.
		 */
		BookingListAdapter() {
			refresh();
		}
		
		/**
		 * Activity.bookings and getDay are re-read on each call, so a day change in the activity
		 * appears only after this runs.
		 */
		public void refresh() {
			bookings = ((BookingActivity)getActivity()).bookings;
        	day = ((BookingActivity)getActivity()).getDay();
        	bookingsOfDay = bookings.getBookings(day);
		}

		@Override
		public int getCount() {
			// The row count comes from bookings.count(day) while rows come from bookingsOfDay, so
			// both must describe the same day.
			return bookings.count(day);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Booking currentBooking = bookingsOfDay.get(position);
			if(currentBooking == null)
				return null;
			// A recycled row is reused when the list passes one, and booking_list_item is inflated
			// only for new rows.
			View mView = convertView;
			if (mView == null) {
				LayoutInflater mInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mView = (LinearLayout) mInflater.inflate(R.layout.booking_list_item, null);
			}
			// The custom font is applied on every call, recycled rows included.
			FontUtils.setCustomFont(mView.findViewById(R.id.booking_list_layout));
			TextView seats = (TextView)mView.findViewById(R.id.bookingSeats);
			seats.setText(currentBooking.seats+"");
			TextView table = (TextView)mView.findViewById(R.id.bookingTable);
			table.setText(currentBooking.table+"");
			TextView date = (TextView)mView.findViewById(R.id.bookingDate);
			// month is zero-based
			date.setText(currentBooking.dayOfMonth+"/"+(currentBooking.month+1));
			TextView time = (TextView)mView.findViewById(R.id.bookingTime);
			// The minute is written as a plain number, so 20:05 shows as "20,5".
			time.setText(currentBooking.hour+","+currentBooking.minute);
			TextView customer = (TextView)mView.findViewById(R.id.bookingCustomer);
			customer.setText(currentBooking.firstName+"\n"+currentBooking.lastName+"\n"+currentBooking.tel);
			TextView note = (TextView)mView.findViewById(R.id.bookingNote);
			note.setText(currentBooking.note);
			ImageView status = (ImageView)mView.findViewById(R.id.bookingStatus);
			ImageView provider = (ImageView)mView.findViewById(R.id.bookingProvider);
			// Status is the spinner position saved by the edit screen: 0 to 3 pick a colour and
			// icon, and the colour also goes behind the provider image. Any other value leaves the
			// row's previous look in place.
			switch(currentBooking.status )
			{
				case 0:
					status.setBackgroundResource(R.color.booking_pending);
					provider.setBackgroundResource(R.color.booking_pending);
					status.setImageDrawable(getResources().getDrawable(R.drawable.note2_white));
					break;
				case 1:
					status.setBackgroundResource(R.color.booking_table);
					provider.setBackgroundResource(R.color.booking_table);
					status.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_table));
					break;
				case 2:
					status.setBackgroundResource(R.color.booking_served);
					provider.setBackgroundResource(R.color.booking_served);
					status.setImageDrawable(getResources().getDrawable(R.drawable.check_white));
					break;
				case 3:
					status.setBackgroundResource(R.color.booking_dropped);
					provider.setBackgroundResource(R.color.booking_dropped);
					status.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_cancel_white));
					break;
			}
			// Provider is 1 when the edit screen's checkbox was ticked and 0 otherwise; each value
			// picks its own drawable.
			switch(currentBooking.provider)
			{
				case 0:
					provider.setImageDrawable(getResources().getDrawable(R.drawable.non_misiedo));
					break;
				case 1:
					provider.setImageDrawable(getResources().getDrawable(R.drawable.misiedo));
					break;
			}
			FrameLayout sittingUp = (FrameLayout)mView.findViewById(R.id.bookingSittingUp);
			TextView sitting = (TextView)mView.findViewById(R.id.bookingSitting);
			// Sitting is derived from the hour in the edit screen, so 12:30 gives 0 and 19:00
			// gives 1.
			switch(currentBooking.sitting )
			{
				case 0:
					sittingUp.setBackgroundResource(R.color.booking_launch);
					sitting.setBackgroundResource(R.color.booking_launch);
					sitting.setText(R.string.launch);
					break;
				case 1:
					sittingUp.setBackgroundResource(R.color.booking_dinner);
					sitting.setBackgroundResource(R.color.booking_dinner);
					sitting.setText(R.string.dinner);
					sitting.setTextColor(Color.WHITE);
					break;
			}
			return mView;
		}
	}
	
}
