/*
 * Builds the customer display settings screen by reading display settings from the config_display
 * table and from PosPreferences, filling the controls, and attaching listeners that save each
 * change and apply it to the running display objects (LCDDisplay, PosDisplay, Adb,
 * GraphicDisplay). The static Configs fields hold the remote display and LCD message settings
 * alongside the database, and the remote display listeners update both. init finds every control
 * through rootView, so it needs the layout that onCreateView inflates.
 */
package com.ixvibex.pos.admin.configs;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.ixvibex.pos.R;
import com.ixvibex.pos.hw.display.Adb;
import com.ixvibex.pos.hw.display.GraphicDisplay;
import com.ixvibex.pos.hw.display.PosDisplay;
import com.ixvibex.pos.hw.display.SyncVideoTask;
import com.ixvibex.pos.hw.display.UpdateDisplayTask;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.LCDDisplay;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class DisplaySettingsFragment extends DisplaySettingsBaseFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated into the inherited rootView field before delegating. The view
		// returned to the framework comes from the base class's onCreateView.
		rootView = inflater.inflate(R.layout.sysoptions_customer_display, container, false);		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {
		final EditText addressEdit = (EditText)rootView.findViewById(R.id.remote_display_address);
		final Button remoteDisplaySetButton = (Button)rootView.findViewById(R.id.remote_display_save);
		final Switch useRemoteSwitch = (Switch)rootView.findViewById(R.id.use_remote_display);
		final LinearLayout remoteDisplayConfigSection= (LinearLayout)rootView.findViewById(R.id.remote_display_config_section);
		final Button rotateDisplay = (Button)rootView.findViewById(R.id.rotate_display);
		
		// The remote display section starts hidden in the layout unless this call shows it, which
		// happens only on non-tablet platforms.
		if ( ! Platform.isTablet() ) {
			rootView.findViewById(R.id.remote_section).setVisibility(View.VISIBLE);
		}

		rotateDisplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any nonzero stored value counts as rotated. A stored 0 becomes true after the
				// negation below and is written back as 1, and a stored 1 is written back as 0.
				boolean rotatePreference = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_GD_ROTATE) != 0;
				rotatePreference = ! rotatePreference;
				PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_GD_ROTATE, (rotatePreference ? 1 : 0));
				Adb.setRotation();
			}
		});

		// Turning the switch on shows the address and rotate controls and starts the Adb server.
		// Turning it off hides them and runs a video sync task that reports back to this fragment.
		useRemoteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ContentValues cv = new ContentValues();
				cv.put("config_display_use_remote_display", (isChecked ? 1 : 0));
				Static.updateDB("config_display", cv, null);
				Configs.useRemoteDisplay = isChecked;
				if ( isChecked ) {
					remoteDisplayConfigSection.setVisibility(View.VISIBLE);
					rotateDisplay.setVisibility(View.VISIBLE);
					Adb.startServer();
				} else {
					remoteDisplayConfigSection.setVisibility(View.GONE);
					rotateDisplay.setVisibility(View.GONE);
					SyncVideoTask task = new SyncVideoTask(getActivity());
					task.setListener(DisplaySettingsFragment.this);
					// The cast makes execute receive a one-element array holding null, not a null
					// array.
					task.execute((String)null);
				}
				addressEdit.setEnabled(isChecked);
				remoteDisplaySetButton.setEnabled(isChecked);
			}
		});
		remoteDisplaySetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentValues cv = new ContentValues();
				String address = addressEdit.getEditableText().toString();
				cv.put("config_display_remote_display_address", address);
				int dbRet = Static.updateDB("config_display", cv, null);
				// Configs.remoteDisplayAddress is updated even when the database write reports no
				// rows changed. The toast then tells the user whether the save succeeded.
				Configs.remoteDisplayAddress = address;
				if ( dbRet <= 0 ) {
					Utils.errorToast(context, context.getString(R.string.error));
				} else {
					Utils.genericConfirmation(context, context.getString(R.string.save_done), 2, 0);
				}
			}
		});

		// Display tipo VFD
		if ( operator.id == 0 ) {
			// The VFD type chooser is revealed only when operator.id is 0.
			rootView.findViewById(R.id.vfd_type_layout).setVisibility(View.VISIBLE);
		}

		View vfd_section = rootView.findViewById(R.id.vfd_section);
		View display_timeout_section = rootView.findViewById(R.id.display_timeout_section);
		
		// lcd timeouts list
		final int timeoutValues[] = getResources().getIntArray(R.array.display_timeout_values);
		// read from db
		int display_timeout = 10;
		// If the stored value cannot be parsed, the NumberFormatException is swallowed and the
		// timeout stays at 10.
		try {
			display_timeout = DBUtils.getConfigsParameterAsInt("config_display", "config_display_lcd_message_timeout");
		} catch (NumberFormatException e) {
		}
		int display_timeout_idx = 0;
		// The loop finds the position of the stored timeout in display_timeout_values, and the
		// last match wins. If nothing matches, the first entry is selected. For example, with
		// values 5, 10, 30 and a stored 30, position 2 is chosen. The display_timeouts labels must
		// line up with these values by position.
		for(int i=0; i<timeoutValues.length; i++) {
			if(timeoutValues[i]==display_timeout)
				display_timeout_idx = i;
		}
		final Spinner displayTimeoutSpinner = (Spinner) rootView.findViewById(R.id.display_timeout_spinner);
		display_timeout_section.setVisibility(View.VISIBLE);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.display_timeouts, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		displayTimeoutSpinner.setAdapter(adapter);
		displayTimeoutSpinner.setSelection(display_timeout_idx);
		displayTimeoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The spinner position maps to a value through timeoutValues. That value is saved
				// and pushed to the LCD display, so the label and value arrays must keep the same
				// order.
				DBUtils.setConfigsParameter("config_display", "config_display_lcd_message_timeout", timeoutValues[position]);
				LCDDisplay display = LCDDisplay.getInstance(context);
				display.setTimeout(timeoutValues[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
		if (vfd_section != null) {
			
			// The VFD controls are wired only on POS and Casio V200 platforms, and on all others
			// the section is hidden.
			if ( Platform.isPOS() || Platform.isCasioV200() ) {
				int selectedComPort = 0;
				try {
					// The saved COM port is a spinner position, not a port name, so reordering the
					// com_ports array changes which port a stored number selects. If parsing
					// fails, it defaults to position 0.
					selectedComPort = DBUtils.getConfigsParameterAsInt("config_display", "config_display_vfd_com_port");
				} catch (NumberFormatException e) {
				}
		
				final Spinner comSelector = (Spinner) rootView.findViewById(R.id.com_port_spinner);
				vfd_section.setVisibility(View.VISIBLE);
				ArrayAdapter<CharSequence> comPortAdapter = ArrayAdapter.createFromResource(context, R.array.com_ports, android.R.layout.simple_spinner_item);
				comPortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				comSelector.setAdapter(comPortAdapter);
				comSelector.setSelection(selectedComPort);
				comSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						DBUtils.setConfigsParameter("config_display", "config_display_vfd_com_port", position);
						PosDisplay pd = PosDisplay.getInstance();
						if ( pd != null ) {
							// Saving the port does not reopen it unless a PosDisplay instance
							// already exists.
							pd.reopen(position);
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

				final Spinner vfdTypeSpinner = (Spinner) rootView.findViewById(R.id.vfd_type_spinner);
				ArrayAdapter vfdTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
						new String[]{"ISO8859-1", "Custom 1", "Custom 2"});
				vfdTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				vfdTypeSpinner.setAdapter(vfdTypeAdapter);
				// The stored VFD type is a position in the three-entry list above (0 to 2). The
				// listener stores the new position, and setMap is called on an existing display.
				vfdTypeSpinner.setSelection(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_VFD_DISPLAY, PosPreferences.PREF_VFD_DISPLAY_TYPE));
				vfdTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_VFD_DISPLAY, PosPreferences.PREF_VFD_DISPLAY_TYPE, position);
						if ( PosDisplay.getInstance() != null )
							PosDisplay.getInstance().setMap();
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				
				CheckBox enableVFDCheckbox = (CheckBox) rootView.findViewById(R.id.enableVFDCheckbox);
				// read from db
				int vfd_enabled = 0;
				try {
					vfd_enabled = DBUtils.getConfigsParameterAsInt("config_display", "config_display_enabled");
				} catch (NumberFormatException e) {
				}
				enableVFDCheckbox.setChecked( vfd_enabled == 1 );
		
				enableVFDCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The slide is stopped before the setting changes. It is restarted only
						// when enabling, so after a disable it stays stopped.
						LCDDisplay display = LCDDisplay.getInstance(getActivity());
		
						if(display != null)
							display.stopSlide();
		
						DBUtils.setConfigsParameter("config_display", "config_display_enabled", (isChecked ? 1 : 0));
						if(isChecked) {
							// The display is reopened on the port currently selected in
							// comSelector, which may differ from the stored one if the spinner has
							// not saved yet.
							if ( PosDisplay.getInstance() != null )
								PosDisplay.getInstance().reopen(comSelector.getSelectedItemPosition());
		
							if(display != null)
								display.startSlide();
						} else {
							if ( PosDisplay.getInstance() != null ) {
								PosDisplay.getInstance().clear();
								PosDisplay.getInstance().close();
							}
						}
					}
				});
			} else {
				vfd_section.setVisibility(View.GONE);
			}
			// On the Casio V200 the section is hidden again after its listeners were attached, so
			// those controls are wired but not visible.
			if (Platform.isCasioV200()) {
				vfd_section.setVisibility(View.GONE);
			}
		}



		{
			// Only the first row of config_display is read. If the table is empty, the Configs
			// fields keep whatever values they already had.
			Cursor displayCursor = Static.dataBase.query("config_display", new String[]{}, null, null, null, null, null);
			if(displayCursor.moveToFirst()){
				Configs.useRemoteDisplay = (displayCursor.getInt(displayCursor.getColumnIndex("config_display_use_remote_display")) == 1);
				Configs.remoteDisplayAddress = displayCursor.getString(displayCursor.getColumnIndex("config_display_remote_display_address"));
				// A missing or empty stored address falls back to the loopback address, and that
				// fallback is what the address field shows.
				if ( Configs.remoteDisplayAddress == null || Configs.remoteDisplayAddress.length() == 0 ) {
					Configs.remoteDisplayAddress = "127.0.0.1";
				}
				Configs.LCDrow1Message = displayCursor.getString(displayCursor.getColumnIndex("config_display_lcd_message_row1"));
				Configs.LCDrow2Message = displayCursor.getString(displayCursor.getColumnIndex("config_display_lcd_message_row2"));
			}
			displayCursor.close();
		}

		// The checked-change listener is already attached. setChecked therefore runs
		// onCheckedChanged whenever the stored value differs from the switch's current state,
		// which repeats the database write and either the Adb start or the video sync branch.
		useRemoteSwitch.setChecked(Configs.useRemoteDisplay);
		addressEdit.setEnabled(Configs.useRemoteDisplay);
		addressEdit.setText(Configs.remoteDisplayAddress);
		remoteDisplaySetButton.setEnabled(Configs.useRemoteDisplay);

		// The rotate button's visibility follows the stored remote display setting. The switch
		// listener updates it again on each toggle.
		if(Configs.useRemoteDisplay) {
			rotateDisplay.setVisibility(View.VISIBLE);
		} else {
			rotateDisplay.setVisibility(View.GONE);
		}

		final EditText lcdMessage1 = (EditText)rootView.findViewById(R.id.lcd_display_row_1);
		final EditText lcdMessage2 = (EditText)rootView.findViewById(R.id.lcd_display_row_2);
		lcdMessage1.setText(Configs.LCDrow1Message);
		lcdMessage2.setText(Configs.LCDrow2Message);
		final Switch showDateTime = (Switch)rootView.findViewById(R.id.lcd_display_row_1_time);
		final Switch slidingMessage = (Switch)rootView.findViewById(R.id.lcd_display_row_2_sliding);
		// Both switches are only read when Save is pressed. Toggling them alone stores nothing.
		showDateTime.setChecked(DBUtils.getConfigsParameterAsBool("config_display", "config_display_lcd_message_row1_datetime"));
		slidingMessage.setChecked(DBUtils.getConfigsParameterAsBool("config_display", "config_display_lcd_message_row2_sliding"));
		Button lcdDisplaySetButton = (Button)rootView.findViewById(R.id.lcd_display_save);
		lcdDisplaySetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentValues cv = new ContentValues();
				cv.put("config_display_lcd_message_row1", lcdMessage1.getText().toString());
				cv.put("config_display_lcd_message_row2", lcdMessage2.getText().toString());
				cv.put("config_display_lcd_message_row1_datetime", (showDateTime.isChecked() ? 1 : 0));
				cv.put("config_display_lcd_message_row2_sliding", (slidingMessage.isChecked() ? 1 : 0));
				// All four LCD fields are written in one update. A confirmation appears only if at
				// least one row changed, and no error is shown otherwise.
				int dbRet = Static.updateDB("config_display", cv, null);
				if ( dbRet > 0 ) {
					Utils.genericConfirmation(context, R.string.save_done, 2, 0);
				}
				LCDDisplay lcdDisplay = LCDDisplay.getInstance(context);
				// The sliding message is reinitialised even when the save changed no rows.
				lcdDisplay.initPrintfSlidingMessage(null);
			}
		});

		// The LCD message section stays visible only on POS platforms or fiscal versions.
		if ( !Platform.isPOS() && !Platform.isFiscalVersion() ) {
			rootView.findViewById(R.id.display_message_section).setVisibility(View.GONE);
		}

		loadVideoList();

		Button videoTransfer = (Button)rootView.findViewById(R.id.remote_display_sync_button);
		videoTransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The update task starts only when GraphicDisplay.connect returns true. Otherwise
				// the user is told the display is not available.
				if(GraphicDisplay.connect()) {
					new UpdateDisplayTask(context).execute();
				} else {
					showDisplayNotAvailable();
				}
			}
		});
	}
}
