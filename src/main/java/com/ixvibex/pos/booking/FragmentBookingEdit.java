/*
 * Edits an existing booking or creates a new one for a given day, then persists it through
 * BookingAsyncTask. The caller sets the target with setBooking or setDay before the view is built,
 * because onCreateView reads day and booking to prefill the pickers, text fields, status spinner
 * and checkbox. Saving copies the widgets back into the Booking via update. A new booking is also
 * added to the activity's bookings collection before it is saved. Delete removes the booking from
 * the database and the collection, then returns to the previous screen.
 */
package com.ixvibex.pos.booking;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.GregorianCalendar;

public class FragmentBookingEdit extends Fragment {
	/**
	 * A null value means a new booking is being created; the first save assigns it, so any later
	 * save click takes the update path on the same object.
	 */
	Booking booking;
	DatePicker dp;
	TimePicker tp;
	TextView table;
	Spinner spinner;
	EditText seats,firstName,lastName,telephone,note;
	CheckBox miSiedoCheck;
	ImageView providerImage;
	int day;
	
	/**
	 * The booking must not be null, and its day also becomes the day shown by the date picker.
	 */
	public void setBooking(Booking booking) {
		this.booking = booking;
		this.day = booking.day;
	}
	
	public void setDay(int day) {
		this.day = day;
	}
	
	/**
	 * Every field of b is overwritten from the widgets, and day is recomputed from the picked
	 * date, so changing the date moves the booking to another day id.
	 */
	void update(Booking b) {
		b.status = spinner.getSelectedItemPosition();
		b.firstName = firstName.getText().toString();
		b.lastName = lastName.getText().toString();
		b.tel = telephone.getText().toString();
		String tmpSeats = seats.getText().toString();
		// An empty seats field falls back to 2 seats.
		if(tmpSeats.length() > 0)
			b.seats = Integer.parseInt(tmpSeats);
		else
			b.seats = 2;
		b.year = dp.getYear();
		b.month = dp.getMonth();
		b.dayOfMonth = dp.getDayOfMonth();
		b.day = CalendarUtils.getDayId(b.year, b.month, b.dayOfMonth);
		b.hour = tp.getCurrentHour();
		b.minute = tp.getCurrentMinute();
		b.table = table.getText().toString();
		b.note = note.getText().toString();
		// Hours after 16 count as sitting 1: 17:00 gives 1, while 16:59 gives 0 because hour 16 is
		// not above 16.
		b.sitting = (b.hour > 16 ? 1 : 0);
		// A ticked checkbox is stored as provider 1, and an unticked one as 0.
		b.provider = miSiedoCheck.isChecked() ? 1 : 0;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.booking_edit, container, false);
		FontUtils.setCustomFont(root.findViewById(R.id.booking_edit_layout));
		
		dp = (DatePicker) root.findViewById(R.id.datePicker);
		// GregorianCalendar.MONTH is zero-based, like DatePicker's month, so it passes through
		// unchanged.
		GregorianCalendar cal = CalendarUtils.getCalendarFromDayId(day);
		dp.updateDate(cal.get(GregorianCalendar.YEAR), cal.get(GregorianCalendar.MONTH), cal.get(GregorianCalendar.DAY_OF_MONTH));
		
		tp = (TimePicker) root.findViewById(R.id.timePicker);
		tp.setIs24HourView(true);
		// New bookings start at 20:30 on a 24-hour clock.
		if (booking == null) {
			tp.setCurrentHour(20);
			tp.setCurrentMinute(30);
		} else {
			tp.setCurrentHour(booking.hour);
			tp.setCurrentMinute(booking.minute);
		}
		
		seats = (EditText)root.findViewById(R.id.bookingSeats);
		if (booking != null) {seats.setText(""+booking.seats);}
		table = (TextView)root.findViewById(R.id.bookingTable);
		if (booking != null) {
			table.setText(booking.table);
		}
		firstName = (EditText)root.findViewById(R.id.bookingFirstName);
		if (booking != null) {firstName.setText(""+booking.firstName);}
		lastName = (EditText)root.findViewById(R.id.bookingLastName);
		if (booking != null) {lastName.setText(""+booking.lastName);}
		telephone = (EditText)root.findViewById(R.id.bookingTelephone);
		if (booking != null) {telephone.setText(""+booking.tel);}
		note = (EditText)root.findViewById(R.id.bookingNote);
		if (booking != null) {note.setText(""+booking.note);}
		
		Button saveBooking = (Button) root.findViewById (R.id.save_booking);
		spinner = (Spinner) root.findViewById(R.id.status_spinner);
		 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		         getActivity(), R.array.booking_status_array, android.R.layout.simple_spinner_item);
		 // Specify the layout to use when the list of choices appears
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		 spinner.setAdapter(adapter);
		// The saved status is used as the spinner index, and new bookings start at position 0.
		if (booking != null) {
			spinner.setSelection(booking.status);
		}
		else
			spinner.setSelection(0);
			
		
		saveBooking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (booking != null) {
					update(booking);
					new BookingAsyncTask(getActivity(), new Runnable() {
						@Override
						public void run() {
							booking.updateToDB();
						}}).execute();
				} else {
					// Update must run before add and saveToDB so the collection and database
					// receive the filled-in fields.
					booking = new Booking();
					update(booking);
					((BookingActivity)getActivity()).bookings.add(booking);
					new BookingAsyncTask(getActivity(), new Runnable() {
						@Override
						public void run() {
							booking.saveToDB();
						}}).execute();
				}
			}
		});
		
		miSiedoCheck = (CheckBox) root.findViewById(R.id.check_misiedo);
		if (booking != null) {
		if (booking.provider == 0)
		   miSiedoCheck.setChecked(false);
		else
		   miSiedoCheck.setChecked(true);
		}
		else
			miSiedoCheck.setChecked(false);
		
		Button editTableButton = (Button) root.findViewById(R.id.bookingEditTableBtn);
		Button backButton = (Button) root.findViewById (R.id.booking_edit_back_button);
	    backButton.setOnClickListener(new View.OnClickListener() {
		 	@Override
		 	public void onClick(View view) {
	        	((BookingActivity)getActivity()).back();				        	
		    }
		});
		Button deleteButton = (Button) root.findViewById (R.id.booking_edit_delete_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {
		 	@Override
		 	public void onClick(View view) {
		 		// The first runnable deletes the booking and drops it from the activity's
		 		// collection, and the second returns to the previous screen.
		 		BookingAsyncTask bookingAsyncTask = new BookingAsyncTask(getActivity(), new Runnable() {
					@Override
					public void run() {
						booking.deleteFromDB();
						((BookingActivity)getActivity()).bookings.remove(booking);
					}}, new Runnable() {
						@Override
						public void run() {
				        	((BookingActivity)getActivity()).back();
						}});
					bookingAsyncTask.execute();
		    }
		});
		return root;
    }
}
