/*
 * Lets an operator view and change the scale's serial port, baud rate and enabled flag, all held
 * by the shared Scale instance. onCreateView inflates the layout and wires the save button, then
 * init fills both spinners and selects the values Scale currently holds. saveScalesSettings reads
 * the widgets back into Scale and calls reconfigure once all three values are set. The baud-rate
 * spinner relies on two parallel resource arrays: baud_rate holds the labels shown and
 * baud_rate_values holds the numbers at the same positions.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.hw.scale.Scale;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

public class ScaleSettingsFragment extends Fragment {

	private OperatorList.Operator operator;
	View rootView;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_bilancia, container, false);
		// The context must be set before init runs, because init reads resources through it.
		context = getActivity();

		Button saveScalesSettings = (Button) rootView.findViewById(R.id.save_scale_settings);
		saveScalesSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveScalesSettings();
			}
		});

		init();

		FontUtils.setCustomFont(rootView.getRootView());
		return rootView;
	}

	private void init() {

		// set the spinner adapter
		Spinner comPort = (Spinner) rootView.findViewById(R.id.scales_com_port_spinner);
		if (comPort != null) {
			ArrayAdapter<CharSequence> adapter;
			// ABOX and Walle devices get their own port list, and init hides the port row on them
			// at the end.
			if (Platform.isABOXOrWalle())
				adapter = ArrayAdapter
						.createFromResource(context, R.array.com_port_abox, android.R.layout.simple_spinner_item);
			else
				adapter = ArrayAdapter
						.createFromResource(context, R.array.com_port, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			comPort.setAdapter(adapter);
		}
		// The stored baud rate is a number, so its spinner position is found by searching this
		// array: if the rate is 9600 at index 2, row 2 is selected.
		int[] baudratevals = context.getResources().getIntArray(R.array.baud_rate_values);

		Spinner baudrate = (Spinner) rootView.findViewById(R.id.scales_baud_rate_spinner);
		if (baudrate != null) {
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.baud_rate,
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			baudrate.setAdapter(adapter);
		}

		// set portcom value
		comPort.setSelection(com.ixvibex.pos.hw.scale.Scale.getInstance().getComPort() - 1);

		// set baudrate value
		baudrate.setSelection(Utils.arrayIndexOf(baudratevals, Scale.getInstance().getBaudRate()));

		// set scale enabled value
		((CheckBox) rootView.findViewById(R.id.enableScaleCheckbox)).setChecked(Scale.getInstance().isEnabled());

		// hide com port input for ABOX or Walle
		if(Platform.isABOXOrWalle()) {
			// The port spinner still gets a list and a selection, so the save still writes a port
			// value on these devices.
			rootView.findViewById(R.id.scales_com_port_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * save all settings and reconfigure the scale
	 */
	public void saveScalesSettings() {
		String msg;
		Spinner portSpinner = (Spinner) rootView.findViewById(R.id.scales_com_port_spinner);
		int[] baudratevals = context.getResources().getIntArray(R.array.baud_rate_values);
		Spinner baudrateSpinner = (Spinner) rootView.findViewById(R.id.scales_baud_rate_spinner);

		// Spinner positions start at 0 and port numbers at 1: position 0 saves port 1, and
		// position 2 saves port 3.
		int pos = portSpinner.getSelectedItemPosition();
		com.ixvibex.pos.hw.scale.Scale.getInstance().setComPort(pos + 1);
		pos = baudrateSpinner.getSelectedItemPosition();

		// The selected position indexes the values array directly, which works only while both
		// baud arrays keep the same length and order.
		com.ixvibex.pos.hw.scale.Scale.getInstance().setBaudRate(baudratevals[pos]);

		msg = context.getString(R.string.save_done);

		Utils.genericConfirmation(context, msg, 0, 0);

		//Save enabled
		CheckBox checkbox = (CheckBox) rootView.findViewById(R.id.enableScaleCheckbox);
		// The enabled flag is written before reconfigure, so reconfigure sees the new port, baud
		// rate and flag together.
		com.ixvibex.pos.hw.scale.Scale.getInstance().setEnabled(checkbox.isChecked());
		com.ixvibex.pos.hw.scale.Scale.getInstance().reconfigure();

	}

	public void setOperator(OperatorList.Operator operator) {
		this.operator = operator;
	}

}
