/*
 * Builds the takeaway admin screen. Three spinners and a number picker read their current value
 * from the takeaway preference group and write each change straight back. A checkbox controls
 * immediate printing, and a button resets a counter. Three editable lists sit over the
 * TATimeBands, TAProdUnits and TACarriers singletons. Each list adapter reads its rows directly
 * from the singleton's list. The add and edit buttons open a dialog that changes the item in
 * place, appends it when its id is 0, saves, and calls notifyDataSetChanged. Time bands and
 * production units are saved on the UI thread; carriers are saved by SaveTaCarrierTask in the
 * background behind a progress dialog.
 */
package com.ixvibex.pos.admin.takeaway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.take_away.TABookings;
import com.ixvibex.pos.take_away.TACarriers;
import com.ixvibex.pos.take_away.TAProdUnits;
import com.ixvibex.pos.take_away.TATimeBands;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;

/**
 * Holds the context used by every adapter, dialog and save task, and an operator built from the
 * launching intent.
 */
public class TakeawayConfigsActivity extends Activity {

   	/**
   	 * Set to this in onCreate before init, because the spinner adapters, the dialogs and
   	 * SaveTaCarrierTask all read it.
   	 */
   	Context context;
    /**
     * Intent extra key; its int value is passed to the OperatorList.Operator constructor.
     */
    public static final String USER_ID = "userId";
    private OperatorList.Operator operator;
   
	@Override
	public void onCreate(Bundle savedInstanceState) {        	
	    
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.sysoptions_take_away);
	    Bundle extras = getIntent().getExtras();
		if(extras !=null)
		{
			// getInt returns 0 when the key is absent from a non-null bundle, so an operator is
			// still built in that case.
			int position = extras.getInt(USER_ID);
			operator = new OperatorList.Operator(position);
		}	  
		// Must come before init, whose spinner adapters and list rows are built with this context.
		context = this;
		// Applied to the layout as inflated now; list rows created later by the adapters set their
		// own light typeface.
		FontUtils.setCustomFont(findViewById(R.id.take_away_options));
		init();
	}
	
	private void init() {

		
		Spinner spinnerInt = (Spinner) findViewById(R.id.spinnerIntervalls);
		// Labels appear in this order, and both switches below must use the same order: index 0 is
		// 5 minutes, up to index 4 at 30 minutes.
		String array_slot[] = {"5 " + getString(R.string.minutes),"10 " + getString(R.string.minutes), "15 " + getString(R.string.minutes),"20 " + getString(R.string.minutes), "30 " + getString(R.string.minutes)};		
        ArrayAdapter<String> spinnerArrayAdapter_int = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,array_slot);
        spinnerArrayAdapter_int.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerInt.setAdapter(spinnerArrayAdapter_int);  
		
        int interval = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_INTERVALS);
		int select = 0;//set arrivals intervalls position
		
		// Maps stored minutes to a spinner index, e.g. 15 gives 2; any other stored value leaves
		// select at 0, the 5 minute entry.
		switch(interval){
		case 5:
			select = 0;
			break;
		case 10: 
			select = 1;
			break;
		case 15:
			select = 2;
			break;
		case 20:
			select = 3;
			break;
		case 30:
			select = 4;
			break;
		}
		
		spinnerInt.setSelection(select);
		// Attached after setSelection, so any onItemSelected call that Spinner makes for the
		// initial selection writes the mapped value back to the preference.
		spinnerInt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reverse of the switch above, e.g. position 3 stores 20; the default of 10 only
				// applies to a position outside 0 to 4.
				int interval = 10;
				switch (position) {
				case 0:
					interval = 5;
					break;
				case 1:
					interval = 10;
					break;
				case 2:
					interval = 15;
					break;
				case 3:
					interval = 20;
					break;
				case 4:
					interval = 30;
					break;
				}
				// Written on every selection; the screen has no separate save step for these
				// options.
				PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY,
						PosPreferences.PREF_TA_INTERVALS, interval);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {	

			}
		});
		
Spinner spinnerBack = (Spinner) findViewById(R.id.spinnerBack);
		
		// Hours offered for the back range; the two switches below follow this order: 1, 2, 4, 8,
		// 16, 24.
		String array_back[] = {"1 " + getString(R.string.hour),"2 "+getString(R.string.hours),"4 "+getString(R.string.hours),"8 "+getString(R.string.hours),"16 "+getString(R.string.hours),"24 "+getString(R.string.hours)};		
        ArrayAdapter<String> spinnerArrayAdapter_back = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,array_back);
        spinnerArrayAdapter_back.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBack.setAdapter(spinnerArrayAdapter_back);  
		
        int backView = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_BACK);
		int backNumb = 0;//set back view position
		// A stored value not in the list, such as 3, falls back to index 0, the 1 hour entry.
		switch(backView){
		case 1:
			backNumb = 0;
			break;
		case 2: 
			backNumb = 1;
			break;
		case 4:
			backNumb = 2;
			break;
		case 8:
			backNumb = 3;
			break;
		case 16: 
			backNumb = 4;
			break;
		case 24:
			backNumb = 5;
			break;
		}
		
		spinnerBack.setSelection(backNumb);
		spinnerBack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Index to hours, e.g. position 4 stores 16.
				int back = 1;
				switch (position) {
				case 0:
					back = 1;
					break;
				case 1:
					back = 2;
					break;
				case 2:
					back = 4;
					break;
				case 3:
					back = 8;
					break;
				case 4:
					back = 16;
					break;
				case 5:
					back = 24;
					break;
				}
				PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY,
						PosPreferences.PREF_TA_BACK, back);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {	

			}
		});
		
		Spinner spinnerForward = (Spinner) findViewById(R.id.spinnerForward);
		
		// Three forward options, 6, 12 and 24 hours, at indices 0 to 2.
		String array_forward[] = {"6 " + getString(R.string.hours),"12 "+getString(R.string.hours),"24 "+getString(R.string.hours)};		
        ArrayAdapter<String> spinnerArrayAdapter_forward = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,array_forward);
        spinnerArrayAdapter_forward.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerForward.setAdapter(spinnerArrayAdapter_forward);  
		
        int forwardView = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_FORW);
		int forwardNumb = 0;//set forward view position
		// An unmatched stored value selects index 0, which is 6 hours; the listener below defaults
		// to 12 only for a position outside 0 to 2.
		switch(forwardView){
		case 6:
			forwardNumb = 0;
			break;
		case 12: 
			forwardNumb = 1;
			break;
		case 24:
			forwardNumb = 2;
			break;
		}
		
		spinnerForward.setSelection(forwardNumb);
		spinnerForward.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int forward = 12;
				switch (position) {
				case 0:
					forward = 6;
					break;
				case 1:
					forward = 12;
					break;
				case 2:
					forward = 24;
					break;
				}
				PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY,
						PosPreferences.PREF_TA_FORW, forward);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {	

			}
		});
		
		Button resetCounter = (Button) findViewById(R.id.resetCounter);
		resetCounter.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Passes the reset to Counters with the fixed argument 2; nothing on this screen
				// changes afterwards.
				Counters.resetProgressivoComanda(context, 2);	
			}
		});	
		
		//prendiamo l'np dal layout
		NumberPicker np = (NumberPicker) findViewById(R.id.orderAdvance);
		//mettiamo nell'array l'orario sotto forma di stringa
		String values[] = new String[144];
		// Next free slot in values, advanced once per label.
		int c = 0;
		// Fills all 144 slots: i runs 5, 10, ... 720, which is 12 hours in 5 minute steps, so
		// 720/5 = 144 labels and c ends at 144.
		for (int i = 5; i <= 12*60; i += 5){
			String s= i+" "+getString(R.string.min);
			values[c++] = new String(s);
		}
		np.setMinValue(0);
		// Picker indices run from 0 to 143, and the displayed labels replace the raw numbers.
		np.setMaxValue(values.length-1);
		np.setDisplayedValues(values); 
		// Converts stored minutes to an index as minutes/5 - 1, e.g. 30 minutes gives index 5,
		// labelled 30 min.
		np.setValue(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_COMANDA_ADVANCE)/5-1);
		
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				//carico il valore del picker nelle prefs
				//salvo il nuovo value in tempo reale ad ogni click
				int print_advance = 5*(picker.getValue()+1);
				PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_COMANDA_ADVANCE, print_advance);
				// The preference is saved first, so it holds even when no TABookings instance
				// exists yet; a live instance is also updated at once.
				if (TABookings.getIstance() != null)
					TABookings.getIstance().setPrintAdvanceTime(print_advance);
			}
		});
		
		// immediate print
		CheckBox immediatePrint = (CheckBox)findViewById(R.id.checkbox_print_immediately);
		// The preference stores the flag as an int, 1 for checked and 0 otherwise; any value other
		// than 1 reads as unchecked.
		immediatePrint.setChecked(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_IMMEDIATE_PRINT) == 1);
		// Same pattern as the picker: persist the int, then push the boolean into a live
		// TABookings instance if there is one.
		immediatePrint.setOnCheckedChangeListener((buttonView, isChecked) -> {
			PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_IMMEDIATE_PRINT, isChecked ? 1 : 0);
			if (TABookings.getIstance() != null)
				TABookings.getIstance().setImmediatePrint(isChecked);
		});
		
		ListView intervalslistView = (ListView) findViewById(R.id.intervalslistView);
		// Each row is inflated fresh on every call, ignoring the recycled view, and reads its band
		// straight from the TATimeBands list by position.
		BaseAdapter intervalsAdapter = new BaseAdapter() {			
			@Override
			public View getView(final int position, View parentView, ViewGroup parent) {
		        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View view = li.inflate(R.layout.adminlistrow, null);
		        TextView name = (TextView)view.findViewById(R.id.item_name);
		        // Band start and end are kept in minutes and shown as whole hours by integer
		        // division, e.g. 570 shows as 9.
		        name.setText(TATimeBands.getInstance().bands.get(position).start/60+" - "+TATimeBands.getInstance().bands.get(position).end/60);
		        name.setTypeface(FontUtils.light);
		        ImageView icon = (ImageView)view.findViewById(R.id.item_icon);
		        icon.setImageResource(R.drawable.clock);
	            view.findViewById(R.id.row_edit_buttons).setVisibility(View.VISIBLE);
	        	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        	param.weight = 1.0f;
	        	view.findViewById(R.id.row_edit_buttons).setLayoutParams(param);
				// The row's buttons need this adapter to refresh the list after an edit or delete,
				// so it is captured here.
				final BaseAdapter adapter = this;
	        	ImageButton modify = (ImageButton)view.findViewById(R.id.admin_row_modify_icon);
				modify.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the stored band object itself, so the dialog edits the list entry
						// in place.
						timeBandDialog(TATimeBands.getInstance().bands.get(position), adapter);
					}
				});
	        	ImageButton delete = (ImageButton)view.findViewById(R.id.admin_row_delete_icon);	        	
	        	delete.setOnClickListener(new View.OnClickListener() {			
	    			@Override
	    			public void onClick(View v) {
	    				// print confirm delete dialog
	    				AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
	    				confirmDialog.setTitle(getString(R.string.time_band)+": "+TATimeBands.getInstance().bands.get(position).start/60+" - "+TATimeBands.getInstance().bands.get(position).end/60);
	    				confirmDialog.setMessage(getString(R.string.confirm_delete));
	    				confirmDialog.setPositiveButton(getString(R.string.yes), 
	    						new DialogInterface.OnClickListener() {
	    							@Override
	    							public void onClick(final DialogInterface dialog, final int which) {
	    								// The position was captured when this row was built;
	    								// notifyDataSetChanged below rebuilds the rows, so the
	    								// rows after it get their shifted positions.
	    								TATimeBands.getInstance().remove(position);
	    								// Saved synchronously on the UI thread before the list is
	    								// refreshed.
	    								TATimeBands.getInstance().saveToDB(TakeawayConfigsActivity.this);
	    								adapter.notifyDataSetChanged();
	    								dialog.dismiss();
	    							}
	    				});
	    				confirmDialog.setNegativeButton(getString(R.string.no), 
	    						new DialogInterface.OnClickListener() {	    				
	    							@Override	    			
	    							public void onClick(DialogInterface dialog, int which) {
	    								dialog.dismiss();
	    							}
	    				});
	    				confirmDialog.create().show();
	    			}
	    		});	        	
	            return view;  
			}			
			@Override
			public long getItemId(int position) {
				// Item id and item are not used by these rows, since getView reads the singleton
				// directly.
				return 0;
			}			
			@Override
			public Object getItem(int position) {
				return null;
			}			
			@Override
			public int getCount() {
				// The count comes from the singleton, so any change to its list must be followed
				// by notifyDataSetChanged for the rows to match.
				return TATimeBands.getInstance().size();
			}
		};		
		Button addIntervals = (Button) findViewById(R.id.time_slot_add);
		addIntervals.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A band with id 0 counts as new; timeBandDialog appends it only when OK is
				// pressed, so cancelling adds nothing.
				timeBandDialog(new TATimeBands.TATimeBand(0, 0, 0), intervalsAdapter);
			}
		});	
		intervalslistView.setAdapter(intervalsAdapter);
		

		ListView puListView = (ListView) findViewById(R.id.prodUnitslistView);
		BaseAdapter puAdapter = new BaseAdapter() {			
			@Override
			public View getView(final int position, View parentView, ViewGroup parent) {
		        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View view = li.inflate(R.layout.adminlistrow, null);
		        TextView name = (TextView)view.findViewById(R.id.item_name);
		        name.setText(TAProdUnits.getInstance().units.get(position).name);
		        name.setTypeface(FontUtils.light);
	            view.findViewById(R.id.row_edit_buttons).setVisibility(View.VISIBLE);
	        	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        	param.weight = 1.0f;
	        	view.findViewById(R.id.row_edit_buttons).setLayoutParams(param);
				final BaseAdapter adapter = this;
	        	ImageButton modify = (ImageButton)view.findViewById(R.id.admin_row_modify_icon);
				modify.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// As with bands, the stored unit is edited in place.
						puDialog(TAProdUnits.getInstance().units.get(position), adapter);
					}
				});
	        	ImageButton delete = (ImageButton)view.findViewById(R.id.admin_row_delete_icon);	        	
	        	delete.setOnClickListener(new View.OnClickListener() {			
	    			@Override
	    			public void onClick(View v) {
	    				// print confirm delete dialog
	    				AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
	    				confirmDialog.setTitle(getString(R.string.production_unit)+": "+TAProdUnits.getInstance().units.get(position).name);
	    				confirmDialog.setMessage(getString(R.string.confirm_delete));
	    				confirmDialog.setPositiveButton(getString(R.string.yes), 
	    						new DialogInterface.OnClickListener() {
	    							@Override
	    							public void onClick(final DialogInterface dialog, final int which) {
	    								TAProdUnits.getInstance().remove(position);
	    								// Unlike the time band save, this save takes no context.
	    								TAProdUnits.getInstance().saveToDB();
	    								adapter.notifyDataSetChanged();
	    								dialog.dismiss();
	    							}
	    				});
	    				confirmDialog.setNegativeButton(getString(R.string.no), 
	    						new DialogInterface.OnClickListener() {	    				
	    							@Override	    			
	    							public void onClick(DialogInterface dialog, int which) {
	    								dialog.dismiss();
	    							}
	    				});
	    				confirmDialog.create().show();
	    			}
	    		});	        	
	            return view;  
			}			
			@Override
			public long getItemId(int position) {
				return 0;
			}			
			@Override
			public Object getItem(int position) {
				return null;
			}			
			@Override
			public int getCount() {
				return TAProdUnits.getInstance().size();
			}
		};		
		Button addPU = (Button) findViewById(R.id.product_unit_add);
		addPU.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A blank unit for the add button; puDialog appends it only on OK, and only if its
				// id is 0.
				puDialog(new TAProdUnits.TAProdUnit("","",0,0), puAdapter);
			}
		});	
		puListView.setAdapter(puAdapter);

		ListView carrierListView = (ListView) findViewById(R.id.carrierlistView);
		BaseAdapter carrierAdapter = new BaseAdapter() {			
			@Override
			public View getView(final int position, View parentView, ViewGroup parent) {
		        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View view = li.inflate(R.layout.adminlistrow, null);
		        TextView name = (TextView)view.findViewById(R.id.item_name);
		        name.setText(TACarriers.getInstance().carriers.get(position).name);
		        name.setTypeface(FontUtils.light);
	            view.findViewById(R.id.row_edit_buttons).setVisibility(View.VISIBLE);
	        	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        	param.weight = 1.0f;
	        	view.findViewById(R.id.row_edit_buttons).setLayoutParams(param);
				final BaseAdapter adapter = this;
	        	ImageButton modify = (ImageButton)view.findViewById(R.id.admin_row_modify_icon);
				modify.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						carrierDialog(TACarriers.getInstance().carriers.get(position), adapter);
					}
				});
	        	ImageButton delete = (ImageButton)view.findViewById(R.id.admin_row_delete_icon);	        	
	        	delete.setOnClickListener(new View.OnClickListener() {			
	    			@Override
	    			public void onClick(View v) {
	    				// print confirm delete dialog
	    				AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
	    				confirmDialog.setTitle(getString(R.string.carrier)+": "+TACarriers.getInstance().carriers.get(position).name);
	    				confirmDialog.setMessage(getString(R.string.confirm_delete));
	    				confirmDialog.setPositiveButton(getString(R.string.yes), 
	    						new DialogInterface.OnClickListener() {
	    							@Override
	    							public void onClick(final DialogInterface dialog, final int which) {
	    								TACarriers.getInstance().remove(position);
	    								// The carrier leaves memory at once and the list is
	    								// refreshed here. The save runs in the background and
	    								// refreshes the list again only if it returns true.
	    								new SaveTaCarrierTask(context).execute(adapter);
	    								adapter.notifyDataSetChanged();
	    								dialog.dismiss();
	    							}
	    				});
	    				confirmDialog.setNegativeButton(getString(R.string.no), 
	    						new DialogInterface.OnClickListener() {	    				
	    							@Override	    			
	    							public void onClick(DialogInterface dialog, int which) {
	    								dialog.dismiss();
	    							}
	    				});
	    				confirmDialog.create().show();
	    			}
	    		});	        	
	            return view;  
			}			
			@Override
			public long getItemId(int position) {
				return 0;
			}			
			@Override
			public Object getItem(int position) {
				return null;
			}			
			@Override
			public int getCount() {
				// Unlike the other two lists, this count returns 0 when no TACarriers instance
				// exists.
				return TACarriers.getInstance()==null?0:TACarriers.getInstance().size();
			}
		};		
		Button addCarrier = (Button) findViewById(R.id.carrier_add);
		addCarrier.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A blank carrier; carrierDialog appends it only on OK, and only if its id is 0.
				carrierDialog(new TACarriers.TACarrier(0,"","",""), carrierAdapter);
			}
		});	
		carrierListView.setAdapter(carrierAdapter);

	}
		
	/**
	 * Shows an edit dialog for one carrier, filled in from its name, address and phone. On OK it
	 * copies the three text fields into the carrier, appends it with a new id if its id is 0,
	 * starts the background save and refreshes the list. Cancel changes nothing, since the fields
	 * are only written on OK.
	 */
	void carrierDialog(final TACarriers.TACarrier carrier, final BaseAdapter adapter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = factory.inflate(
				R.layout.take_away_carrier_dialog_layout,
				null);
		final EditText nameET = (EditText) dialogView.findViewById(R.id.carrier_name);
		nameET.setText(carrier.name);
		final EditText addressET = (EditText) dialogView.findViewById(R.id.carrier_address);
		addressET.setText(carrier.address);
		final EditText phoneET= (EditText) dialogView.findViewById(R.id.carrier_phone);
		// The concatenation turns the phone value into text for the field.
		phoneET.setText(""+carrier.phone);
		builder.setTitle(getString(R.string.take_away))
				.setMessage(getString(R.string.carrier)+": "+carrier.name)
				.setView(dialogView)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								carrier.name = nameET.getText().toString();
								carrier.address = addressET.getText().toString();
								carrier.phone = phoneET.getText().toString();
								// Existing carriers are already in the list and were changed in
								// place just above, so only new ones are added.
								if (carrier.id == 0) { // new (if not modify)
									carrier.id = TACarriers.getInstance().getNewId();
									TACarriers.getInstance().carriers.add(carrier);
								}
								// Built with this screen's context, so the progress dialog shows
								// over it while saveToDB runs.
								new SaveTaCarrierTask(context).execute(adapter);
								adapter.notifyDataSetChanged();
							}
						}).setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								return;
							}
						});
		builder.show();
	}
	
	/**
	 * Same flow as carrierDialog for a production unit, with name, product and an integer
	 * capacity, except that the save runs synchronously on the UI thread. A capacity that does not
	 * parse ends the click before any field changes, and the dialog still closes.
	 */
	void puDialog(final TAProdUnits.TAProdUnit pu, final BaseAdapter adapter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = factory.inflate(
				R.layout.take_away_product_unit_dialog_layout,
				null);
		final EditText nameET = (EditText) dialogView.findViewById(R.id.pu_name);
		nameET.setText(pu.name);
		final EditText productET= (EditText) dialogView.findViewById(R.id.pu_product);
		productET.setText(pu.product);
		final EditText capacityET= (EditText) dialogView.findViewById(R.id.pu_capacity);
		capacityET.setText(""+pu.capacity);
		builder.setTitle(getString(R.string.take_away))
				.setMessage(getString(R.string.production_unit)+": "+pu.name)
				.setView(dialogView)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Capacity must be an integer; an empty or non-numeric field
								// leaves the unit as it was.
								int capacity;
								try {
									capacity = Integer.parseInt(capacityET.getText().toString());
								} catch (NumberFormatException e) {
									return;
								}
								pu.name = nameET.getText().toString();
								pu.product = productET.getText().toString();
								pu.capacity = capacity;
								if (pu.id == 0) { // new (if not modify)
									pu.id = TAProdUnits.getInstance().getNewId();
									TAProdUnits.getInstance().units.add(pu);
								}
								// The whole unit list is saved, not only the edited unit.
								TAProdUnits.getInstance().saveToDB();
								adapter.notifyDataSetChanged();
							}
						}).setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								return;
							}
						});
		builder.show();
	}
	
	/**
	 * Both pickers show whole hours from 0 to 23, taken from the band's minutes. OK stores
	 * hour*60, e.g. picker 9 gives 540, so every saved band starts and ends on the hour. A new
	 * band (id 0) gets an id and is appended before the save.
	 */
	void timeBandDialog(final TATimeBands.TATimeBand tb, final BaseAdapter adapter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = factory.inflate(
				R.layout.take_away_time_slots_dialog_layout,
				null);
		NumberPicker start = (NumberPicker) dialogView.findViewById(R.id.ts_start);
		NumberPicker end = (NumberPicker) dialogView.findViewById(R.id.ts_end);
		start.setMinValue(0);
		start.setMaxValue(23);
		start.setValue(tb.start/60);
		end.setMinValue(0);
		end.setMaxValue(23);
		end.setValue(tb.end/60);
		builder.setTitle(getString(R.string.take_away))
				.setMessage(getString(R.string.time_slot))
				.setView(dialogView)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								tb.start = start.getValue()*60;
								tb.end = end.getValue()*60;
								if (tb.id == 0) { // new (if not modify)
									tb.id = TATimeBands.getInstance().getNewId();
									TATimeBands.getInstance().bands.add(tb);
								}
									// Saved on the UI thread with this activity as context, as in
									// the row delete path.
									TATimeBands.getInstance().saveToDB(TakeawayConfigsActivity.this);
								adapter.notifyDataSetChanged();
							}
						}).setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								return;
							}
						});
		AlertDialog dialog = builder.show();
		Window window = dialog.getWindow();
		// The dialog holds only number pickers, so the soft keyboard is kept hidden when it opens.
		window.setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
	}
	
	public void setOperator(OperatorList.Operator operator) {
		this.operator = operator;
	}

	/**
	 * Saves the whole TACarriers list off the UI thread, taking as its one parameter the adapter
	 * to refresh. The constructor shows an indeterminate progress dialog at once, so the task must
	 * be created on the UI thread, just before execute.
	 */
	class SaveTaCarrierTask extends AsyncTask<BaseAdapter, Void, Boolean>
	{
		ProgressDialog progressDialog;
		String terminalName = null;
		TextView tv;
		BaseAdapter adapter;

		SaveTaCarrierTask( Context context ) {
			progressDialog = ProgressDialog.show(context, 
					context.getString(R.string.salvataggio), 
					context.getString(R.string.wait), 
					true);
		}
		
		@Override
		protected Boolean doInBackground(BaseAdapter... params) {
			// Only the first adapter passed to execute is kept.
			adapter = params[0];
			// The save uses the activity as its context, not the context given to the constructor.
			return TACarriers.getInstance().saveToDB(TakeawayConfigsActivity.this);
		}
		
		@Override
		protected void onPostExecute(Boolean v) 
		{
			// The progress dialog is closed whatever the result, while the list is refreshed only
			// after a save that returns true.
			if(v)
				adapter.notifyDataSetChanged();
			progressDialog.cancel();
		}
	}
	
	
}
