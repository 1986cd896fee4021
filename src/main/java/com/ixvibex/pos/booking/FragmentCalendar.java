/*
 * Shows a list of consecutive days, one row per day, with launch and dinner seat counts for two
 * providers and whether each service is open or locked. The adapter's refresh builds the shared
 * days array from BookingActivity's firstDay, totDay, bookings, exceptions and weeklyTimetable.
 * getView and the click listeners then read that array by position. Row taps, long taps and the
 * back, refresh and settings buttons all cast getActivity() to BookingActivity, so the fragment
 * must be attached to one.
 */
package com.ixvibex.pos.booking;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FragmentCalendar extends Fragment {
	
	ListView listView;
	BookingCalendarAdapter adapter;
	
	public interface OnDaySelectedListener {
        public void onDaySelected(int day);
    }
	
	public interface OnBookingSettingsPressedListener {
        public void OnBookingSettingsPressed();
    }
	
	public interface OnDaySelectedForSettingsListener {
        public void onDaySelectedForSettings(int day);
    }
	
	/**
	 * Built by BookingCalendarAdapter.refresh with one entry per row. It is null until then, and
	 * getCount reports 0 while it is null.
	 */
	Day[] days = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Cleared so a recreated view never shows the previous view's days; the adapter
    	// constructor below rebuilds it before the list asks for rows.
    	days = null;
            super.onCreateView(inflater, container, savedInstanceState);
            View view = inflater.inflate(R.layout.booking_calendar, container, false);
            
            listView = (ListView)view.findViewById(R.id.bookingCalendarlistView);
            
            adapter = new BookingCalendarAdapter();
    		listView.setAdapter(adapter);
    		
    		// position indexes days directly, since getItem returns null. The value passed on is
    		// the row's day id, firstDay plus 86400 for each row.
    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    		    public void onItemClick(AdapterView<?> parent, View view,
    		        int position, long id) {
    				 ((BookingActivity)getActivity()).onDaySelected(days[position].getDay());
    		    }			
    		});
    		
    		// Long press opens the day's settings instead of selecting it.
    		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                         ((BookingActivity)getActivity()).onDaySelectedForSettings(days[position].getDay());
                         // Returning true consumes the long press, so onItemClick does not also
                         // fire for the same gesture.
                         return true;
                    }           
            });
    		
    		((Button)view.findViewById(R.id.booking_calendar_back_button)).setOnClickListener(new View.OnClickListener() {			
				public void onClick(View arg0) {
					((BookingActivity)getActivity()).back();
				}
			});
    		
    		((Button)view.findViewById(R.id.booking_calendar_refresh)).setOnClickListener(new View.OnClickListener() {			
    			public void onClick(View arg0) {
    				// requery and refresh are handed to BookingAsyncTask as two Runnables; the
    				// second rereads bookings, exceptions and timetable into days and redraws the
    				// list.
    				new BookingAsyncTask(getActivity(), new Runnable() { 
    		    		public void run() {
    		    			((BookingActivity)getActivity()).requery();
    		    		} 
    		    	}, new Runnable() {
    		    		public void run() {
    		    			refresh();
    		    		}
    		    	}).execute();
    			}
    		});

            
    		((Button)view.findViewById(R.id.booking_calendar_settings)).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					((BookingActivity)getActivity()).OnBookingSettingsPressed();
				}
			});
    		
    		// This second rebuild after the adapter constructor's own also calls
    		// notifyDataSetChanged.
    		refresh();
    		return view;
    }  //onCreateView
    
    /**
     * Rebuilds days from the activity's current data and tells the list to redraw, so the row
     * count follows totDay at the time of the call.
     */
    public void refresh() {
    	adapter.refresh();
    	adapter.notifyDataSetChanged();
    }

	/**
	 * Per-row snapshot of one day. providerN is fixed at 2, so both seat arrays have indexes 0 and
	 * 1, and refresh fills exactly those.
	 */
	private class Day {
		public boolean launch;
		public boolean dinner;
		public boolean lockedLaunch;
		public boolean lockedDinner;		
		public String dayName;
		public String dayAndMonth;
		int day;
		int providerN = 2;
		public int[] seats_provider_launch = new int[providerN];
		public int[] seats_provider_dinner = new int[providerN];
		
		int getDay() {
			return day;
		}
		
		/**
		 * Sums both providers, e.g. 3 and 5 give 8, the number shown in launchTot.
		 */
		int getTotSeatsLauch() {
			int tot = 0;
			for(int i = 0; i < providerN; i++)
				tot += seats_provider_launch[i];
			return tot;
		}
		
		int getTotSeatsDinner() {
			int tot = 0;
			for(int i = 0; i < providerN; i++)
				tot += seats_provider_dinner[i];
			return tot;
		}
	}
	
	
	
	/**
	 * Draws rows from the fragment's days field, which its refresh replaces wholesale on every
	 * call.
	 */
	class BookingCalendarAdapter extends BaseAdapter {
		
		BookingCalendarAdapter() {
			refresh();
		}
		
		/**
		 * Allocates a new array on each call rather than updating entries, so earlier Day objects
		 * are dropped.
		 */
		public void refresh() {
			String[] giorniArray = getResources().getStringArray(R.array.giorni_array);
			days = new Day[((BookingActivity)getActivity()).totDay];
			for(int i = 0; i < ((BookingActivity)getActivity()).totDay; i++) {
	    		days[i] = new Day();
				
				int seconds_for_day = 3600 * 24;
	    		// With firstDay F, row 0 is F and row 3 is F + 259200; this value becomes the
	    		// row's day id.
	    		int date = ((BookingActivity)getActivity()).firstDay + (i * seconds_for_day);
	    		GregorianCalendar c = CalendarUtils.getCalendarFromDayId(date);
		        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so giorniArray needs seven
		        // names, Sunday first.
		        days[i].dayName = giorniArray[dayOfWeek - 1];
		        // MONTH is zero-based, hence the +1: the 5th of March becomes "5/3".
		        days[i].dayAndMonth = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1);
		       
		        // Second argument 0 selects launch and 1 dinner; the third is the provider index.
		        days[i].seats_provider_launch[0] = ((BookingActivity)getActivity()).bookings.getSeats(date, 0, 0);
		        days[i].seats_provider_launch[1] = ((BookingActivity)getActivity()).bookings.getSeats(date, 0, 1);
		        days[i].seats_provider_dinner[0] = ((BookingActivity)getActivity()).bookings.getSeats(date, 1, 0);
		        days[i].seats_provider_dinner[1] = ((BookingActivity)getActivity()).bookings.getSeats(date, 1, 1);
		        
		        // An exception for the day overrides the weekly timetable and is the only source
		        // of locked flags. Without one, the day gets its weekday's open services,
		        // unlocked.
		        Exception ec = ((BookingActivity)getActivity()).exceptions.getEceptionForDay(date);
		        if(ec!=null) {
		        	days[i].lockedLaunch = ec.launchLocked;
		        	days[i].lockedDinner = ec.dinnerLocked;
		        	days[i].launch = ec.launch;
		        	days[i].dinner = ec.dinner;			        	
		        }
		        else {  
		        	days[i].lockedLaunch = false;
		        	days[i].lockedDinner = false;
		        	days[i].launch = ((BookingActivity)getActivity()).weeklyTimetable.getLaunch(dayOfWeek);
		        	days[i].dinner = ((BookingActivity)getActivity()).weeklyTimetable.getDinner(dayOfWeek);
		        }
		        
		        days[i].day = date;
	    	}
		}

		/**
		 * Reports 0 rows until the first refresh fills days.
		 */
		@Override
		public int getCount() {
			if(days!=null)
				return days.length;
			else 
				return 0;
		}

		/**
		 * Rows are read from days by position, not through getItem or getItemId.
		 */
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
			LayoutInflater inflater = (LayoutInflater) getActivity()
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout row;
		    // Reuses a recycled row when the list offers one, so every field below must be set on
		    // each call.
		    if (convertView == null) {
		        row = (LinearLayout) inflater.inflate(R.layout.booking_calendar_item, null);
		    } else {
		        row = (LinearLayout) convertView;
		    } 	
		    
			// Applied on each bind, reused rows included.
			FontUtils.setCustomFont(row.findViewById(R.id.booking_calendar_item_layout));
			TextView date = (TextView)row.findViewById(R.id.bookingCalendarDate);
			date.setText(days[position].dayName + "\n" + days[position].dayAndMonth);
		    
			TextView sittingLeft = (TextView)row.findViewById(R.id.sittingLaunch);
			// A closed service gets the inactive background and no icon. An open one shows a red
			// lock or a green unlock at the right, depending on lockedLaunch.
			if(!days[position].launch) {
				sittingLeft.setBackgroundResource(R.drawable.booking_calendar_not_active_selector);
				sittingLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			else {
				sittingLeft.setBackgroundResource(R.drawable.booking_calendar_active_selector);
				if(days[position].lockedLaunch)
					sittingLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lock_red), null);  //unlock or lock
				else
					sittingLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.unlock_green), null); //unlock or lock
			}
				
			
			// Same rule as launch, driven by dinner and lockedDinner.
			TextView sittingRight = (TextView)row.findViewById(R.id.sittingDinner);
			if(!days[position].dinner) {
				sittingRight.setBackgroundResource(R.drawable.booking_calendar_not_active_selector);
				sittingRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			else {
				sittingRight.setBackgroundResource(R.drawable.booking_calendar_active_selector);
				if(days[position].lockedDinner)
					sittingRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lock_red), null);  //unlock or lock
				else
					sittingRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.unlock_green), null); //unlock or lock
			}
		    
			// Count cells take the service's open or closed background but show their numbers
			// either way.
			TextView launchTot = (TextView)row.findViewById(R.id.launchTot);
			if(!days[position].launch)
				launchTot.setBackgroundResource(R.drawable.booking_calendar_not_active_selector);
			else
				launchTot.setBackgroundResource(R.drawable.booking_calendar_active_selector);
			launchTot.setText(""+days[position].getTotSeatsLauch());

			TextView launchProvider0 = (TextView)row.findViewById(R.id.launchProvider0);
			if(!days[position].launch)
				launchProvider0.setBackgroundResource(R.drawable.booking_calendar_not_active_selector);
			else
				launchProvider0.setBackgroundResource(R.drawable.booking_calendar_active_selector);
			launchProvider0.setText(""+days[position].seats_provider_launch[0]);
				
			TextView launchProvider1 = (TextView)row.findViewById(R.id.launchProvider1);
			if(!days[position].launch)
				launchProvider1.setBackgroundResource(R.drawable.booking_calendar_not_active_selector);
			else
				launchProvider1.setBackgroundResource(R.drawable.booking_calendar_active_selector);
			launchProvider1.setText(""+days[position].seats_provider_launch[1]);
			
			// Dinner totals and per-provider cells mirror the launch ones above.
			TextView dinnerTot = (TextView)row.findViewById(R.id.dinnerTot);
			if(!days[position].dinner)
				dinnerTot.setBackgroundResource(R.drawable.booking_calendar_not_active_selector);
			else
				dinnerTot.setBackgroundResource(R.drawable.booking_calendar_active_selector);
			dinnerTot.setText(""+days[position].getTotSeatsDinner());

			TextView dinnerProvider0 = (TextView)row.findViewById(R.id.dinnerProvider0);
			if(!days[position].dinner)
				dinnerProvider0.setBackgroundResource(R.drawable.booking_calendar_not_active_selector);
			else
				dinnerProvider0.setBackgroundResource(R.drawable.booking_calendar_active_selector);
			dinnerProvider0.setText(""+days[position].seats_provider_dinner[0]);
				
			TextView dinnerProvider1 = (TextView)row.findViewById(R.id.dinnerProvider1);
			if(!days[position].dinner)
				dinnerProvider1.setBackgroundResource(R.drawable.booking_calendar_not_active_selector);
			else
				dinnerProvider1.setBackgroundResource(R.drawable.booking_calendar_active_selector);
			dinnerProvider1.setText(""+days[position].seats_provider_dinner[1]);
		    
		    return row;
        }
	}  //BookingCalendarAdapter
	
}
