/*
 * Edits the weekly launch and dinner timetable and the settings of one booking provider.
 * onCreateView fills fourteen checkboxes from BookingActivity's weeklyTimetable, for weekday
 * indices 1 to 7, and seven text fields from providers.get(1). The save button calls update, which
 * writes every field back and then persists both objects through BookingAsyncTask. The back button
 * hands control to the activity.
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

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class FragmentConfig extends Fragment {
	
	CheckBox SundayLaunch;
	CheckBox SundayDinner;
	CheckBox MondayLaunch;
	CheckBox MondayDinner;
	CheckBox TuesdayLaunch;
	CheckBox TuesdayDinner;
	CheckBox WednesdayLaunch;
	CheckBox WednesdayDinner;
	CheckBox ThursdayLaunch;
	CheckBox ThursdayDinner;
	CheckBox FridayLaunch;
	CheckBox FridayDinner;
	CheckBox SaturdayLaunch;
	CheckBox SaturdayDinner;
	EditText name;
	EditText email;
	EditText telephone;
	EditText seatsPerBooking;
	EditText seatsReserved;
	EditText seatsForTwo;
	EditText meanTime;
	
	/**
	 * Same object as the activity's weeklyTimetable, so update changes what FragmentCalendar reads
	 * for days without an exception.
	 */
	WeeklyTimetable timetable;  
	/**
	 * Set in onCreateView; update writes the text fields into it and saves it.
	 */
	BookingProvider provider;
	
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.booking_config, container, false);
            FontUtils.setCustomFont(view.findViewById(R.id.booking_config_layout));
            
            timetable = ((BookingActivity)getActivity()).weeklyTimetable;
            
            SundayLaunch = (CheckBox)view.findViewById(R.id.sunday_launch);
            SundayDinner = (CheckBox)view.findViewById(R.id.sunday_dinner);
            // Indices follow Calendar.DAY_OF_WEEK, the same values FragmentCalendar passes to
            // getLaunch and getDinner.
            SundayLaunch.setChecked(timetable.getLaunch(1)); //domenica
            SundayDinner.setChecked(timetable.getDinner(1));
            
            MondayLaunch = (CheckBox)view.findViewById(R.id.monday_launch);
            MondayDinner = (CheckBox)view.findViewById(R.id.monday_dinner);
            MondayLaunch.setChecked(timetable.getLaunch(2)); // lunedi
            MondayDinner.setChecked(timetable.getDinner(2));
            
            TuesdayLaunch = (CheckBox)view.findViewById(R.id.tuesday_launch);
            TuesdayDinner = (CheckBox)view.findViewById(R.id.tuesday_dinner);
            TuesdayLaunch.setChecked(timetable.getLaunch(3));  // martedi
            TuesdayDinner.setChecked(timetable.getDinner(3));
            
            WednesdayLaunch = (CheckBox)view.findViewById(R.id.wednesday_launch);
            WednesdayDinner = (CheckBox)view.findViewById(R.id.wednesday_dinner);
            WednesdayLaunch.setChecked(timetable.getLaunch(4));  // mercoledi
            WednesdayDinner.setChecked(timetable.getDinner(4));
            
            ThursdayLaunch = (CheckBox)view.findViewById(R.id.thursday_launch);
            ThursdayDinner = (CheckBox)view.findViewById(R.id.thursday_dinner);
            ThursdayLaunch.setChecked(timetable.getLaunch(5)); //giovedi
            ThursdayDinner.setChecked(timetable.getDinner(5));
            
            FridayLaunch = (CheckBox)view.findViewById(R.id.friday_launch);
            FridayDinner = (CheckBox)view.findViewById(R.id.friday_dinner);
            FridayLaunch.setChecked(timetable.getLaunch(6)); //venerdi
            FridayDinner.setChecked(timetable.getDinner(6));
            
            SaturdayLaunch = (CheckBox)view.findViewById(R.id.saturday_launch);
            SaturdayDinner = (CheckBox)view.findViewById(R.id.saturday_dinner);
            SaturdayLaunch.setChecked(timetable.getLaunch(7)); //Sabato
            SaturdayDinner.setChecked(timetable.getDinner(7));
            
            // Index 1 is the only provider this screen reads or edits.
            provider = ((BookingActivity)getActivity()).providers.get(1);
            name = (EditText)view.findViewById(R.id.name);
            name.setText(provider.name);
            email = (EditText)view.findViewById(R.id.email);
            email.setText(provider.email);
            telephone = (EditText)view.findViewById(R.id.telephone);
            telephone.setText(provider.telephone);
            seatsPerBooking = (EditText)view.findViewById(R.id.seatsPerBooking);
            // Numeric settings are shown as decimal text, which update parses back with
            // Integer.parseInt.
            seatsPerBooking.setText(""+provider.seatsPerBooking);
            seatsReserved = (EditText)view.findViewById(R.id.seatsReserved);
            seatsReserved.setText(""+provider.seatsReserved);
            seatsForTwo = (EditText)view.findViewById(R.id.seatsForTwo);
            seatsForTwo.setText(""+provider.seatsForTwo);
            meanTime = (EditText)view.findViewById(R.id.meanTime);
            meanTime.setText(""+provider.meanTime);
           
            ((Button)view.findViewById(R.id.save_config)).setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {
					update();
				}
			});
            
            ((Button)view.findViewById(R.id.booking_config_back_button)).setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {
					((BookingActivity)getActivity()).back();
				}
			});
            
    		return view;
    }  //onCreateView
    
    /**
     * Order matters: the timetable is changed first, then the provider fields, and only then is
     * the save task started.
     */
    void update() {
    	
    	timetable.setLaunch(1, SundayLaunch.isChecked());
        timetable.setDinner(1, SundayDinner.isChecked());
        timetable.setLaunch(2, MondayLaunch.isChecked());
        timetable.setDinner(2, MondayDinner.isChecked());
        timetable.setLaunch(3, TuesdayLaunch.isChecked());
        timetable.setDinner(3, TuesdayDinner.isChecked());
        timetable.setLaunch(4, WednesdayLaunch.isChecked());
        timetable.setDinner(4, WednesdayDinner.isChecked());
        timetable.setLaunch(5, ThursdayLaunch.isChecked());
        timetable.setDinner(5, ThursdayDinner.isChecked());
        timetable.setLaunch(6, FridayLaunch.isChecked());
        timetable.setDinner(6, FridayDinner.isChecked());
        timetable.setLaunch(7, SaturdayLaunch.isChecked());
        timetable.setDinner(7, SaturdayDinner.isChecked());
        
        provider.name = name.getText().toString();
        provider.email = email.getText().toString();
        provider.telephone = telephone.getText().toString();
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text. By then the
        // timetable and the name, email and telephone fields are already changed in memory, and
        // the save task below never starts.
        provider.seatsPerBooking = Integer.parseInt(seatsPerBooking.getText().toString());
        provider.seatsReserved = Integer.parseInt(seatsReserved.getText().toString());
        provider.seatsForTwo = Integer.parseInt(seatsForTwo.getText().toString());
        provider.meanTime = Integer.parseInt(meanTime.getText().toString());
                
    	// provider.saveToDB runs before timetable.updateToDB, both inside the one Runnable given
    	// to BookingAsyncTask.
    	new BookingAsyncTask(getActivity(), new Runnable() {
    		public void run() {
    			provider.saveToDB();
    			timetable.updateToDB();
    		} 
    	}).execute();
    }
    
}
