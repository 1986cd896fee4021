/*
 * Edits the booking override for one day id, which setDay must set before the view is built. The
 * form starts from that day's Exception in BookingActivity.exceptions or, if there is none, from
 * providers.get(1).seatsReserved and the weekly timetable's lunch and dinner flags. Save compares
 * the form with those defaults and then deletes, creates or updates the Exception. The database
 * work for each case runs in a Runnable passed to BookingAsyncTask.
 */
package com.ixvibex.pos.booking;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FragmentConfigDay extends Fragment {

	int day;
	/**
	 * Null while the day follows the defaults; the save Runnables read this field when they run,
	 * not when they are built.
	 */
	Exception exception = null;
	EditText miSiedoSeatsLaunch, miSiedoSeatsDinner;
	CheckBox launchCheckBox, dinnerCheckBox;
	CheckBox lockLounchCheckBox, lockDinnerCheckBox;
	
	public void setDay(int day) {
		this.day = day;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
		exception = ((BookingActivity)getActivity()).exceptions.getEceptionForDay(day);
		
		View root = inflater.inflate(R.layout.booking_config_day, container, false);
		FontUtils.setCustomFont(root.findViewById(R.id.bookings_config_day_layout));
		
		TextView textDate = (TextView)root.findViewById(R.id.booking_day_settings_label);
		GregorianCalendar calendar = CalendarUtils.getCalendarFromDayId(day);
		String date = getResources().getString(R.string.booking_settings) + " ";
		// DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus one: a Monday gives 2 and picks
		// index 1 of giorni_array. MONTH is zero-based, so March (2) picks index 2 of mesi_array.
		date += getResources().getStringArray(R.array.giorni_array)[calendar.get(Calendar.DAY_OF_WEEK)-1] + " ";
		date += calendar.get(Calendar.DAY_OF_MONTH) + " ";
		date += getResources().getStringArray(R.array.mesi_array)[calendar.get(Calendar.MONTH)] + " ";
		date += calendar.get(Calendar.YEAR);
		textDate.setText(date);
		
		final BookingProvider provider = ((BookingActivity)getActivity()).providers.get(1);
		miSiedoSeatsLaunch = (EditText)root.findViewById(R.id.MiSiedoSeatsLaunch);
		miSiedoSeatsDinner = (EditText)root.findViewById(R.id.MiSiedoSeatsDinner);
		launchCheckBox = (CheckBox)root.findViewById(R.id.enableLaunch);
		dinnerCheckBox = (CheckBox)root.findViewById(R.id.enableDinner);
		lockLounchCheckBox = (CheckBox)root.findViewById(R.id.checkBlockLaunch);
		lockDinnerCheckBox = (CheckBox)root.findViewById(R.id.checkBlockDinner);
		
		if(exception != null) {
			miSiedoSeatsLaunch.setText(exception.seatsLaunch + "");
			miSiedoSeatsDinner.setText(exception.seatsDinner + "");
			launchCheckBox.setChecked(exception.launch);
			dinnerCheckBox.setChecked(exception.dinner);
			lockLounchCheckBox.setChecked(exception.launchLocked);
			lockDinnerCheckBox.setChecked(exception.dinnerLocked);
		} else if(provider != null) {
			// With no override, both seat fields get the same seatsReserved and both locks start
			// clear; if the provider is null too, the layout's own values stay.
			miSiedoSeatsLaunch.setText(provider.seatsReserved + "");
			miSiedoSeatsDinner.setText(provider.seatsReserved + "");
			launchCheckBox.setChecked(((BookingActivity)getActivity())
					.weeklyTimetable.getLaunchForDay(day));
			dinnerCheckBox.setChecked(((BookingActivity)getActivity())
					.weeklyTimetable.getDinnerForDay(day));
			lockLounchCheckBox.setChecked(false);
			lockDinnerCheckBox.setChecked(false);
		}
		
		Button save = (Button)root.findViewById(R.id.save_booking_config_day);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The form equals the defaults only if both meal flags match the timetable, both
				// seat fields parse to seatsReserved and no lock is ticked; parseInt needs whole
				// numbers in both fields.
				if(launchCheckBox.isChecked() == (((BookingActivity)getActivity())
							.weeklyTimetable.getLaunchForDay(day)) &&
						dinnerCheckBox.isChecked()	== (((BookingActivity)getActivity())
							.weeklyTimetable.getDinnerForDay(day)) &&
						Integer.parseInt(miSiedoSeatsLaunch.getText().toString())
							== provider.seatsReserved &&
						Integer.parseInt(miSiedoSeatsDinner.getText().toString())
							== provider.seatsReserved &&
						!lockLounchCheckBox.isChecked() &&
						!lockDinnerCheckBox.isChecked()) {
					// An override equal to the defaults is redundant, so it is dropped from the
					// database and from the activity's list; with none stored, nothing happens.
					if(exception != null) {
						new BookingAsyncTask(
								getActivity(),
								new Runnable() {
									@Override
									public void run() {
										exception.removeFromDB();
										((BookingActivity)getActivity()).exceptions.remove(exception);
										exception = null;
									}
								}).execute();
					}
				} else if(exception == null) {
					// update fills the new object before the Runnable inserts it, so the stored
					// row holds the form's values.
					exception = new Exception(day);
					update();
					new BookingAsyncTask(
							getActivity(),
							new Runnable() {
								@Override
								public void run() {
									exception.insertToDB();
									((BookingActivity)getActivity()).exceptions.add(exception);
								}				
							}).execute();
				} else {
					update();
					new BookingAsyncTask(
							getActivity(),
							new Runnable() {
								@Override
								public void run() {
									exception.updateToDB();
								}				
							}).execute();
				} 
			}
		});
		
		Button back = (Button)root.findViewById(R.id.booking_config_day_back_button);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BookingActivity)getActivity()).back();
			}
		});

		return root;
	}
	
	/**
	 * Copies every form field into exception, which must be non-null when this is called.
	 */
	void update() {
		exception.launch = launchCheckBox.isChecked();
		exception.dinner = dinnerCheckBox.isChecked();
		exception.seatsLaunch = Integer.parseInt(
				miSiedoSeatsLaunch.getText().toString());
		exception.seatsDinner = Integer.parseInt(
				miSiedoSeatsDinner.getText().toString());
		exception.launchLocked = lockLounchCheckBox.isChecked();
		exception.dinnerLocked = lockDinnerCheckBox.isChecked();
	}

}
