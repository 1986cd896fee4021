/*
 * Builds the customer display settings screen: a rotation toggle, an LCD message timeout spinner
 * on non-fiscal builds, a remote display switch and address save, the two LCD message rows with
 * their date/time and sliding options, and a video sync button. The subclass inflates its layout
 * into rootView and then hands off to the base onCreateView, which calls init to wire every view.
 * Each listener writes its setting into the config_display table through DBUtils or
 * Static.updateDB and mirrors it into static Configs fields or the LCDDisplay singleton. Turning
 * the remote display off starts a SyncVideoTask whose completion callback in the base class clears
 * the video selection and stops the ADB server.
 */
package com.ixvibex.pos.admin.configs;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.ixvibex.pos.R;
import com.ixvibex.pos.hw.display.Adb;
import com.ixvibex.pos.hw.display.GraphicDisplay;
import com.ixvibex.pos.hw.display.SyncVideoTask;
import com.ixvibex.pos.hw.display.UpdateDisplayTask;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.LCDDisplay;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class DisplaySettingsAboxFragment extends DisplaySettingsBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be assigned before calling super, because the base onCreateView runs init,
		// which looks up every view in rootView, and then returns rootView.
		rootView = inflater.inflate(R.layout.sysoptions_customer_display_abox,
				container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {
		final Button remoteDisplaySetButton = (Button) rootView.findViewById(R.id.remote_display_save);
		final Switch useRemoteSwitch = (Switch) rootView.findViewById(R.id.use_remote_display);
		final LinearLayout remoteDisplayConfigSection = (LinearLayout) rootView.findViewById(R.id.remote_display_config_section);
		final Button rotateDisplay = (Button) rootView.findViewById(R.id.rotate_display);
		View displayTimeoutSection = rootView.findViewById(R.id.display_timeout_section);

		// Rotate display

		rotateDisplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any nonzero stored value is normalized to 1 before the XOR, so the flag always
				// flips between 0 and 1: stored 0 becomes 1, and stored 5 becomes 1, which flips
				// to 0.
				int rotate = (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,
						PosPreferences.PREF_GD_ROTATE) != 0 ? 1 : 0) ^ 1;	// Toggle preference
				PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,
						PosPreferences.PREF_GD_ROTATE, rotate);
				// Runs only after the new value is stored.
				Adb.setRotation();
			}
		});

		// LCD message - timeout

		if (!Platform.isFiscalVersion()) {
			// Get saved display timeout
			final int[] values = getResources().getIntArray(
					R.array.display_timeout_values);
			// 10 is kept as the timeout when the stored value cannot be parsed as a number.
			int timeout = 10;
			try {
				timeout = DBUtils.getConfigsParameterAsInt(
						"config_display",
						"config_display_lcd_message_timeout");
			} catch (NumberFormatException e) {
			}
			// Finds the spinner position whose value equals the stored timeout. With values {5,
			// 10, 30} and timeout 10 the index is 1. A timeout missing from the array leaves
			// position 0, and if a value appears twice the last match wins.
			int timeoutIndex = 0;
			for (int i = 0; i < values.length; i++) {
				if (values[i] == timeout) {
					timeoutIndex = i;
				}
			}

			Spinner spTimeout = (Spinner) rootView
					.findViewById(R.id.display_timeout_spinner);

			// Show "timeout" section
			displayTimeoutSection.setVisibility(View.VISIBLE);

			// Create adapter for spinner
			ArrayAdapter<CharSequence> timeoutAdapter = ArrayAdapter
					.createFromResource(context, R.array.display_timeouts,
							android.R.layout.simple_spinner_item);
			timeoutAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Setup spinner
			spTimeout.setAdapter(timeoutAdapter);
			spTimeout.setSelection(timeoutIndex);
			spTimeout
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						// pos indexes the display_timeout_values array, so its entries must line
						// up one-to-one with the display_timeouts labels. The value is stored and
						// also pushed to the LCDDisplay singleton, so the new timeout applies
						// without a reload.
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							// Save selected value
							DBUtils.setConfigsParameter(
									"config_display",
									"config_display_lcd_message_timeout",
									values[pos]);

							// Update LCD display object
							LCDDisplay.getInstance(context).setTimeout(
									values[pos]);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}

					});

		}

		// Show remote display configuration
		if (!Platform.isBase()) {
			// The remote display section stays hidden on base platforms, though its listeners
			// below are still attached.
			rootView.findViewById(R.id.remote_section).setVisibility(
					View.VISIBLE);
		}

		useRemoteSwitch
				.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

					// The update has no where clause, so the flag is written to every row of
					// config_display. Because this listener is attached before the stored state is
					// applied further down, that later setChecked also runs it whenever the state
					// changes, rewriting the flag and starting the ADB server or the video sync.
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Update configuration value
						ContentValues values = new ContentValues();
						values.put(
								"config_display_use_remote_display",
								isChecked ? 1 : 0);
						Static.updateDB("config_display",
								values, null);
						Configs.useRemoteDisplay = isChecked;
						// Enable or disable address configuration and show or
						// hide other fields
						if (isChecked) {
							remoteDisplayConfigSection.setVisibility(View.VISIBLE);
							rotateDisplay.setVisibility(View.VISIBLE);
							// Start ADB server
							Adb.startServer();
						} else {
							remoteDisplayConfigSection.setVisibility(View.GONE);
							rotateDisplay.setVisibility(View.GONE);

							// This fragment is the listener, so when the task finishes,
							// SynkVideoTaskDone in the base class clears the selected video and
							// stops the ADB server.
							SyncVideoTask task = new SyncVideoTask(getActivity());
							task.setListener(DisplaySettingsAboxFragment.this);
							task.execute((String) null);
						}
						remoteDisplaySetButton.setEnabled(isChecked);
					}
				});

		remoteDisplaySetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save configuration value
				ContentValues values = new ContentValues();
				values.put("config_display_remote_display_address", "");

				// updateDB returns the number of rows changed, so zero or less is reported as an
				// error.
				int result = Static.updateDB("config_display",
						values, null);

				Configs.remoteDisplayAddress = "";

				if (result <= 0) {
					Utils.errorToast(context,
							context.getString(R.string.error));
				} else {
					Utils.genericConfirmation(context,
							context.getString(R.string.save_done), 2, 0);
				}
			}
		});
		// An empty column array selects all columns. Only the first row is read, and an empty
		// table leaves the current Configs values as they are.
		Cursor c = Static.dataBase.query("config_display",
				new String[] {}, null, null, null, null, null);
		if (c.moveToFirst()) {
			Configs.useRemoteDisplay = c
					.getInt(c.getColumnIndex("config_display_use_remote_display")) == 1;
			Configs.remoteDisplayAddress = c.getString(c
					.getColumnIndex("config_display_remote_display_address"));
			if (Configs.remoteDisplayAddress == null
					|| Configs.remoteDisplayAddress.length() == 0) {
				// A blank stored address falls back to the loopback address.
				Configs.remoteDisplayAddress = "127.0.0.1";
			}
			Configs.LCDrow1Message = c.getString(c
					.getColumnIndex("config_display_lcd_message_row1"));
			Configs.LCDrow2Message = c.getString(c
					.getColumnIndex("config_display_lcd_message_row2"));
		}
		c.close();

		// Applies the loaded state to the widgets only after all listeners are attached.
		useRemoteSwitch.setChecked(Configs.useRemoteDisplay);
		remoteDisplaySetButton.setEnabled(Configs.useRemoteDisplay);
		if (Configs.useRemoteDisplay) {
			rotateDisplay.setVisibility(View.VISIBLE);
		} else
			rotateDisplay.setVisibility(View.GONE);

		final EditText lcdMessage2 = (EditText) rootView.findViewById(R.id.lcd_display_row_2);
		lcdMessage2.setText(Configs.LCDrow2Message);

		final Switch showDateTime = (Switch)rootView.findViewById(R.id.lcd_display_row_1_time);
		final Switch slidingMessage = (Switch)rootView.findViewById(R.id.lcd_display_row_2_sliding);
		
		// The date/time option for row 1 and the row 2 text and sliding option exclude each other.
		// Checking it clears the row 2 text, which fires afterTextChanged with length 0, so that
		// handler does not uncheck it again.
		showDateTime.setChecked(DBUtils.getConfigsParameterAsBool("config_display", "config_display_lcd_message_row1_datetime"));
		showDateTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					lcdMessage2.setText("");
					slidingMessage.setChecked(false);
				}
			}
		});
		
		slidingMessage.setChecked(DBUtils.getConfigsParameterAsBool("config_display", "config_display_lcd_message_row2_sliding"));
		slidingMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a check clears date/time. Unchecking does nothing, so the two switches can
				// both be off.
				if(isChecked)
					showDateTime.setChecked(false);
			}
		});
		
		lcdMessage2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Typing any row 2 text turns off date/time. Clearing the text does not turn it
				// back on.
				if(s.length() > 0){
					showDateTime.setChecked(false);
				}
			}
		});
		
		Button saveLcdMessage = (Button) rootView.findViewById(R.id.lcd_display_save);
		saveLcdMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save configuration value
				ContentValues values = new ContentValues();
				
				// Row 1 text is always stored empty. Only its date/time flag is taken from the
				// screen.
				values.put("config_display_lcd_message_row1", "");
				values.put("config_display_lcd_message_row2", lcdMessage2.getText().toString());
				
				values.put("config_display_lcd_message_row1_datetime", showDateTime.isChecked() ? 1 : 0);
				values.put("config_display_lcd_message_row2_sliding", slidingMessage.isChecked() ? 1 : 0);

				int result = Static.updateDB("config_display",
						values, null);

				// A failed update shows no message here.
				if (result > 0) {
					Utils.genericConfirmation(context,
							R.string.save_done, 2, 0);
				}
				
				// Reinitializes the LCD message from the stored settings whether or not the update
				// changed any rows.
				LCDDisplay.getInstance(context).initPrintfSlidingMessage(null);
			}
		});
		
		// Builds the video list from the base class and assigns the adapter that the sync callback
		// later refreshes.
		loadVideoList();

		// Synchronize display with video selection
		Button button = (Button) rootView.findViewById(R.id.remote_display_sync_button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The display is connected before the update task runs. If the connection fails,
				// the error dialog path is taken instead.
				if (GraphicDisplay.connect()) {
					new UpdateDisplayTask(context).execute();
				} else {
					showDisplayNotAvailable();
				}
			}
		});
	}
}
