/*
 * Lets the user pick a single day, a calendar month or a custom range for the summary report, and
 * passes that range to the hosting Statistics activity. startInterval and endInterval are the
 * shared state. The mode toggle, the arrow buttons and the date pickers all change them, and each
 * change ends in calculate, which sends both bounds in seconds and asks the activity to build the
 * report. The waitingState flag blocks navigation, refresh and back while a calculation is
 * pending. It starts true, so these controls do nothing until setWaitingState(false) is called.
 */
package com.ixvibex.pos.stats;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.CustomToggle;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import java.util.Calendar;

public class SummaryOptionsFragment extends Fragment {	
	/**
	 * Activity captured in onCreate; used for month names and for the confirmation shown on back.
	 */
	Context ctx;
	View rootView;
	/**
	 * Custom-range picker; a pick here only stores the bounds and does not start a calculation.
	 */
	private DateRangeSelector periodSelector;		
	
	Button todayButton, monthButton; 
	private Button refreshBtn;
	
	/**
	 * Bounds of the selected period, read by every control in the fragment. The init methods
	 * replace them, while the pickers and arrows change them in place. Day mode holds one date
	 * from 00:00:00 to 23:59:59; month mode runs from the first day at 00:00:00 to the last day at
	 * 23:59:59.
	 */
	Calendar startInterval, endInterval;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.summary_options_fragment, container, false);
		FontUtils.setCustomFont(rootView);
		// init looks up every view through rootView, so it has to run after inflation.
		init();
		return rootView;
	}
	
	private void init() {
		
		// The client selector section is hidden when the layout has one; the null check lets
		// layouts without it inflate.
		View client_selection_section = rootView.findViewById(R.id.summary_client_selector_section);
		if(client_selection_section != null)
			client_selection_section.setVisibility(View.GONE);
		
		Button summary_selection_back_btn = (Button) rootView.findViewById(R.id.summary_selection_back);
		summary_selection_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionsBack();
			}
		});
		
		ImageButton date_selector_back_btn = (ImageButton) rootView.findViewById(R.id.date_selector_back);
		date_selector_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateBack();
			}
		});
		
		ImageButton date_selector_forward_btn = (ImageButton) rootView.findViewById(R.id.date_selector_forward);
		date_selector_forward_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateForward();
			}
		});
		
		ImageButton month_selector_back_btn = (ImageButton) rootView.findViewById(R.id.month_selector_back);
		month_selector_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthBack();
			}
		});
		
		ImageButton month_selector_forward_btn = (ImageButton) rootView.findViewById(R.id.month_selector_forward);
		month_selector_forward_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthForward();
			}
		});
		refreshBtn = (Button) rootView.findViewById(R.id.summary_refresh_button);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshSummary();			
			}
		});
		
		// The interval must exist before formatTodayString and formatMonthString read
		// startInterval below; the initial mode is today.
		initStartEndByDay();
		
		todayButton = (Button) rootView.findViewById(R.id.date_selector_date); 
		formatTodayString();
		
		monthButton = (Button) rootView.findViewById(R.id.month_selector_month);
		formatMonthString();
		
		todayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		
		monthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonthPicker();
			}
		});
		
		final View dailySection = rootView.findViewById(R.id.single_date_selector);
		final View monthlySection = rootView.findViewById(R.id.month_selector);
		periodSelector = (DateRangeSelector) rootView.findViewById(R.id.range_date_selector);
		periodSelector.setOnDatePicked(new DateRangeSelector.OnDatePickedListener() {
			@Override
			public void onPick() {
				// Custom-range bounds are only stored here; the report is built when the refresh
				// button is pressed.
				startInterval = periodSelector.getStartDateTime();
				endInterval = periodSelector.getEndDateTime();
			}
		});
		
		CustomToggle toggle = (CustomToggle) rootView.findViewById(R.id.summary_mode_selector);
		toggle.setOnClickListener(new CustomToggle.OnCustomToggleClickListener() {
			@Override
			public void onToggle(int elemId) {
				// The right element shows the range picker and keeps the current interval. The
				// center element switches to the current month, and any other element switches
				// back to today; both of those recalculate at once.
				if(elemId == R.id.custom_toggle_right){
					periodSelector.setVisibility(View.VISIBLE);
					dailySection.setVisibility(View.GONE);
					monthlySection.setVisibility(View.GONE);
				}else if(elemId == R.id.custom_toggle_center){
					dailySection.setVisibility(View.GONE);
					periodSelector.setVisibility(View.GONE);
					monthlySection.setVisibility(View.VISIBLE);
					
					initStartEndByMonth();
					calculate();
				}else{
					dailySection.setVisibility(View.VISIBLE);
					periodSelector.setVisibility(View.GONE);
					monthlySection.setVisibility(View.GONE);
					
					initStartEndByDay();
					calculate();
				}
			}
		});
	}
	
	private void initStartEndByDay(){
		startInterval = Calendar.getInstance();
		// Calendar.set keeps the current milliseconds, but calculate divides by 1000, so they drop
		// out of the seconds it sends.
		startInterval.set(startInterval.get(Calendar.YEAR), startInterval.get(Calendar.MONTH), startInterval.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		endInterval = Calendar.getInstance();
		// The end is built from startInterval's date, so both bounds fall on the same day.
		endInterval.set(startInterval.get(Calendar.YEAR), startInterval.get(Calendar.MONTH), startInterval.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
	}
	
	private void initStartEndByMonth(){
		startInterval = Calendar.getInstance();
		// For any day in February 2024, start becomes 1 Feb 00:00:00 and end 29 Feb 23:59:59. The
		// maximum is read from startInterval, which already sits in that month.
		startInterval.set(startInterval.get(Calendar.YEAR), startInterval.get(Calendar.MONTH), startInterval.getActualMinimum(Calendar.DAY_OF_MONTH), 0, 0, 0);
		endInterval = Calendar.getInstance();
		endInterval.set(startInterval.get(Calendar.YEAR), startInterval.get(Calendar.MONTH), startInterval.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
		
		monthButton.setText(Utils.getMonth(ctx, startInterval));
	}
	
	private void showDatePicker(){
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
	        @Override
	        public void onDateSet(DatePicker view, int year, int month, int day) {
	            // Acts only while the picker view is shown, so a date-set callback arriving after
	            // the dialog is gone leaves the interval untouched.
	            if(view.isShown()){
	            	startInterval.set(year, month, day, 0, 0, 0);
					endInterval.set(year, month, day, 23, 59, 59);
					formatTodayString();
					calculate();
	            }
	        }
	    };
	    
	    int yy = startInterval.get(Calendar.YEAR);
	    int dd = startInterval.get(Calendar.DAY_OF_MONTH);
	    int mm = startInterval.get(Calendar.MONTH);
	    // Moves the end onto the start's day before the dialog opens, so the interval covers that
	    // whole day even if range mode left it elsewhere.
	    endInterval.set(yy, mm, dd, 23, 59, 59);
		
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, yy, mm, dd);
		dialog.show();
	}
	
	private void showMonthPicker(){
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
	        @Override
	        public void onDateSet(DatePicker view, int year, int month, int day) {
	            if(view.isShown()){
	            	// temp only supplies the length of the picked month; for example, picking 10
	            	// Feb 2023 gives 1 to 28 Feb.
	            	Calendar temp = Calendar.getInstance();
	            	temp.set(year, month, day, 0, 0, 0);
	            	
	            	startInterval.set(year, month, temp.getActualMinimum(Calendar.DAY_OF_MONTH), 0, 0, 0);
					endInterval.set(year, month, temp.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
					formatMonthString();
					calculate();
	            }
	        }
	    };
	    
	    int yy = startInterval.get(Calendar.YEAR);
	    int dd = startInterval.get(Calendar.DAY_OF_MONTH);
	    int mm = startInterval.get(Calendar.MONTH);
	    // Before the dialog opens, the end moves to the last day of the start's month at 23:59:59.
	    endInterval.set(yy, mm, startInterval.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
		
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, yy, mm, dd);
		dialog.show();
	}
	
	private void refreshSummary(){
		// While a calculation is pending, pressing refresh does nothing.
		if(waitingState == true){
			return;
		}else{
			calculate();
		}
	}
	
	private void formatTodayString(){
		String start = Utils.getLocalizedDateString(startInterval.getTimeInMillis());
		todayButton.setText(start);
	}
	private void formatMonthString(){
		monthButton.setText(Utils.getMonth(ctx, startInterval));
	}
	
	/**
	 * While the flag is true, the refresh button reads as processing, and navigation and back are
	 * blocked.
	 */
	public void setWaitingState(boolean state){
		if(state){
			refreshBtn.setText(R.string.processing);
			waitingState = true;
		}else{
			refreshBtn.setText(R.string.refresh);
			waitingState = false;
		}
	}
	
	private void dateForward() {
		if (waitingState)
			return;
		
		Calendar now = Calendar.getInstance();
		// Forward stops at today: both year and day of year must match, so the same day of year in
		// another year still advances. dateBack has no lower limit.
		if(startInterval.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& startInterval.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)){ //today
			return;
		}
		
		// Both bounds move one calendar day and keep their times of day; DAY_OF_YEAR rolls over,
		// so 31 Dec becomes 1 Jan.
		startInterval.add(Calendar.DAY_OF_YEAR, 1);
		endInterval.add(Calendar.DAY_OF_YEAR, 1);
		
		formatTodayString();
		calculate();
	}
	
	private void dateBack() {
		if (waitingState)
			return;
		
		startInterval.add(Calendar.DAY_OF_YEAR, -1);
		endInterval.add(Calendar.DAY_OF_YEAR, -1);
		
		formatTodayString();
		calculate();
	}
	
	private void monthBack(){
		if (waitingState)
			return;
		
		monthShift(startInterval, -1);
		monthShift(endInterval, -1);
		
		formatMonthString();
		calculate();
	}
	
	private void monthForward(){
		if (waitingState)
			return;
		
		monthShift(startInterval, 1);
		monthShift(endInterval, 1);
		
		formatMonthString();
		calculate();
	}
	
    /**
     * Nothing in this class changes it, so getPosClientSelection returns 0.
     */
    int posClientSelection = 0;
    
    public int getPosClientSelection() {
		return posClientSelection;
	}
	
	/**
	 * Moves a calendar one month in the given direction. It keeps the time of day and keeps
	 * whether the date sits on the first day or at the month's end. Any day other than the first
	 * counts as the end, so 15 March shifted back becomes 28 or 29 February.
	 */
	void monthShift(Calendar temp, int direction){
		int mm = temp.get(Calendar.MONTH);
		int yy = temp.get(Calendar.YEAR);
		int dd = temp.get(Calendar.DAY_OF_MONTH);
		int hh = temp.get(Calendar.HOUR_OF_DAY);
		int min = temp.get(Calendar.MINUTE);
		int ss = temp.get(Calendar.SECOND);
		
		int day = 0; // 0 = start of month, 1 = end of month
		if(dd == temp.getActualMinimum(Calendar.DAY_OF_MONTH)){
			day = 0;
		}else{
			day = 1;
		}
		
		if(direction > 0){
			// December wraps to January of the next year, and January wraps back to December of
			// the previous year.
			if(mm == temp.getMaximum(Calendar.MONTH)){
				mm = temp.getMinimum(Calendar.MONTH);
				yy += 1;
			}else{
				mm += 1;
			}
		}else{
			if(mm == temp.getMinimum(Calendar.MONTH)){
				mm = temp.getMaximum(Calendar.MONTH);
				yy -= 1;
			}else{
				mm -= 1;
			}
		}
		// This first set places the calendar on day 1 of the target month, so getActualMaximum
		// below reports that month's length. For example, moving 31 Jan forward lands on 28 or 29
		// Feb instead of using January's 31.
		temp.set(yy, mm, temp.getMinimum(Calendar.DAY_OF_MONTH), hh, min, ss);
		temp.set(yy, mm, day == 0 ? temp.getActualMinimum(Calendar.DAY_OF_MONTH) : temp.getActualMaximum(Calendar.DAY_OF_MONTH), hh, min, ss);
	}
	    	
	/**
	 * Starts true, so every guarded control is inert until setWaitingState(false).
	 */
	private boolean waitingState = true;
	/**
	 * Marks the fragment as waiting, then passes the bounds in seconds since the epoch to the
	 * Statistics activity and asks it for the summary report. The host activity must be a
	 * Statistics.
	 */
	private void calculate(){
		setWaitingState(true);
		
		((Statistics)getActivity()).setSelectedRangeTimestamp(startInterval.getTimeInMillis() / 1000, endInterval.getTimeInMillis() / 1000);
		((Statistics)getActivity()).calculateSummaryReport();
	}
    
	private void optionsBack() {
		// Returns to the list only when no calculation is pending; otherwise it shows a processing
		// confirmation.
		if (waitingState == false)
			((Statistics)getActivity()).backToList();
		else
			Utils.genericConfirmation(ctx, R.string.processing, 2, 0);
	}
}
