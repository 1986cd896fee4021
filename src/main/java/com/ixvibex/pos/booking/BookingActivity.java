/*
 * Hosts all booking screens in one fragment container and switches between them through the
 * callbacks the fragments invoke. On creation a background task loads a date window of timetable,
 * bookings, exceptions and providers, and the calendar fragment is added only once that load
 * returns. Each callback replaces the container content with a booking list, edit form or settings
 * screen and pushes the change onto the back stack. selectedDay is shared state: onDaySelected
 * sets it and the new-booking path and getDay read it.
 */
package com.ixvibex.pos.booking;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ixvibex.pos.R;

public class BookingActivity extends Activity implements FragmentCalendar.OnDaySelectedListener, FragmentBooking.OnNewBookingListener,
														 FragmentBooking.OnBookingSelected, FragmentBooking.OnBookingDaySettingsSelected,
														 FragmentCalendar.OnDaySelectedForSettingsListener,
														 FragmentCalendar.OnBookingSettingsPressedListener{

	static final int SEC_IN_DAY = 86400;
	FragmentCalendar calendar;
	/**
	 * The loaded window spans 30 days before today and 360 after it.
	 */
	int RANGE_DAYS_BACK = 30, RANGE_DAYS_FRONT = 360;

	// Data
	Bookings bookings;
	Exceptions exceptions;
	WeeklyTimetable weeklyTimetable;
	BookingProviders providers;
	
	int selectedDay;
	int firstDay, totDay;
	
	/**
	 * Rebuilds all four data holders with fresh instances for the window around today; it runs on
	 * the background thread of BookingAsyncTask.
	 */
	void requery() {
		 	
		int nowDay = CalendarUtils.getNowDayId();
		
		totDay = 1 + RANGE_DAYS_BACK + RANGE_DAYS_FRONT;
		// With nowDay N, firstDay is N - 2592000, and with totDay 391, lastDay is firstDay +
		// 33782400, that is N + 361 days.
		firstDay = nowDay - RANGE_DAYS_BACK * SEC_IN_DAY;
		int lastDay = firstDay + totDay * SEC_IN_DAY;

		weeklyTimetable = new WeeklyTimetable();
		weeklyTimetable.loadFromDB();

		bookings = new Bookings();
		bookings.loadFromDB(firstDay, lastDay);

		exceptions = new Exceptions();
		exceptions.loadFromDB(firstDay, lastDay);
		
		providers = new BookingProviders();
		providers.loadFromDB();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_main);
		
		calendar = new FragmentCalendar();
		// The first Runnable runs in the background, and the second runs on the UI thread after it
		// returns, so the calendar never appears before data is loaded.
		new BookingAsyncTask(this, new Runnable(){

			@Override
			public void run() {
				requery();
			}
			
		}, new Runnable(){

			@Override
			public void run() {
				addFragment(calendar);
			}
			
		}).execute();
		

	}

	public int getDay() {
		return selectedDay;
	}

	/**
	 * Not added to the back stack, so the first fragment stays at the bottom.
	 */
	protected void addFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(R.id.bookingFragmentContainer, fragment);
			transaction.commit();
		}
	}
	
	/**
	 * Adds the swap to the back stack so back() can return to the previous screen.
	 */
	protected void replaceFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.replace(R.id.bookingFragmentContainer, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
	
	@Override
	public void onDaySelected(int day) {
		selectedDay = day;
		replaceFragment(new FragmentBooking());
	}
	
	@Override
	public void onNewBooking(int day) {
		// The form gets selectedDay, the day last chosen through onDaySelected.
		FragmentBookingEdit edit = new FragmentBookingEdit();
		edit.setDay(selectedDay);
		replaceFragment(edit);		
	}

	@Override
	public void onBookingSelected(Booking booking) {
		FragmentBookingEdit edit = new FragmentBookingEdit();
		edit.setBooking(booking);
		replaceFragment(edit);		
	}
	@Override
	public void onBookingDaySettingsSelected(int day) {
		FragmentConfigDay configDay = new FragmentConfigDay();
		configDay.setDay(day);
		replaceFragment(configDay);		
	}
	@Override
	public void onDaySelectedForSettings(int day) {
		FragmentConfigDay configDay = new FragmentConfigDay();
		configDay.setDay(day);
		replaceFragment(configDay);		
	}
	/**
	 * Pops the current screen, then pops once more if the back stack still reports entries, and
	 * otherwise finishes the activity.
	 */
	public void back(){
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();
		if(fm.getBackStackEntryCount()>0)
			fm.popBackStack();
		else
			finish();
	}

	@Override
	public void OnBookingSettingsPressed() {
		FragmentConfig config=new FragmentConfig();
		replaceFragment(config);
	}
	
	
}
