/*
 * Holds the options of the shifts report and hands each button press to the hosting Docs activity.
 * The operator spinner lists an "all" entry first, then the operators from OperatorService in the
 * order that call returns them. getSelectedOperator maps a spinner position back to that list. The
 * calculate button sends only the range and two false flags. The operator choice and the on-shift
 * box are exposed through getSelectedOperator and isOnShift for whoever reads them.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Options of the shifts report: the period, the operator (or all), whether only the shifts still
 * open count; the buttons ask Docs for the shifts, wallet or business hours report.
 */
public class ShiftsReportOptionsFragment extends Fragment {

	View rootView;
	Spinner operatorSpinner;
	CheckBox onShiftCheck;
	DateRangeSelector rangeSelector;
	/**
	 * The order matches the spinner positions shifted by one, so reloading this list without
	 * rebuilding the adapter would make the spinner and the list disagree.
	 */
	List<Operator> operators = new ArrayList<Operator>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.shifts_report_options_fragment, container, false);

		operators = OperatorService.INSTANCE.GetOperators();
		ArrayList<String> names = new ArrayList<String>();
		// Position 0 is the "all" label, so operator i of the list sits at spinner position i + 1.
		names.add(getString(R.string.tutti));
		for (Operator o : operators)
			names.add(o.getName());
		operatorSpinner = (Spinner) rootView.findViewById(R.id.shifts_report_operator);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		operatorSpinner.setAdapter(adapter);

		onShiftCheck = (CheckBox) rootView.findViewById(R.id.shifts_report_on_shift);
		rangeSelector = (DateRangeSelector) rootView.findViewById(R.id.shifts_report_range);

		// Each listener casts the activity to Docs when clicked, so a host of any other class
		// throws ClassCastException at that moment.
		rootView.findViewById(R.id.shifts_report_calculate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The range is read at click time, so it follows whatever the selector shows then.
				Calendar start = rangeSelector.getStartDateTime();
				Calendar stop = rangeSelector.getEndDateTime();
				((Docs) getActivity()).calculateReport(start, stop, false, false);
			}
		});
		rootView.findViewById(R.id.shifts_report_wallet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).showWalletReport();
			}
		});
		rootView.findViewById(R.id.shifts_report_business_hours).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).showBusinessHoursReport();
			}
		});
		rootView.findViewById(R.id.shifts_report_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).backToList();
			}
		});
		FontUtils.setCustomFont(rootView);
		return rootView;
	}

	/**
	 * Null when all operators are chosen.
	 */
	public Operator getSelectedOperator() {
		// Needs onCreateView to have run, or operatorSpinner is still null.
		int pos = operatorSpinner.getSelectedItemPosition();
		// Position 0 gives null, meaning all operators; position 2 gives operators.get(1). With no
		// selection the position is -1, which also gives null.
		return pos > 0 ? operators.get(pos - 1) : null;
	}

	public boolean isOnShift() {
		// Like getSelectedOperator, this only works after onCreateView has set onShiftCheck.
		return onShiftCheck.isChecked();
	}
}
