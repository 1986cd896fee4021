/*
 * Builds the vouchers report form: an operator spinner read from the operator table with an "all"
 * entry, a status spinner with three fixed entries, and today checked by default. Calculate passes
 * the range selector's dates and the today and always flags to Docs.calculateReport. Docs then
 * reads the choices back through the getters.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

/**
 * Options of the vouchers report: the issue period (today, always or a range), the beginning of
 * the code, the operator and the status (0 all, 1 cashed, 2 not cashed, as VoucherFragment reads
 * it).
 */
public class ReportVoucherOptionsFragment extends Fragment {

	View rootView;
	CheckBox todayCheck, alwaysCheck;
	DateRangeSelector rangeSelector;
	EditText codeText;
	Spinner operatorSpinner, statusSpinner;
	/**
	 * Parallel to the operator spinner's positions; index 0 holds -1 for all operators.
	 */
	ArrayList<Integer> operatorIds = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.report_voucher_options_fragment, container, false);
		todayCheck = (CheckBox) rootView.findViewById(R.id.voucher_report_today);
		alwaysCheck = (CheckBox) rootView.findViewById(R.id.voucher_report_always);
		rangeSelector = (DateRangeSelector) rootView.findViewById(R.id.voucher_report_range);
		codeText = (EditText) rootView.findViewById(R.id.voucher_report_code);
		operatorSpinner = (Spinner) rootView.findViewById(R.id.voucher_report_operator);
		statusSpinner = (Spinner) rootView.findViewById(R.id.voucher_report_status);

		ArrayList<String> names = new ArrayList<String>();
		operatorIds.add(-1);
		names.add(getString(R.string.tutti));
		// Ordered by _id, and ids and names are appended together, so each position matches its
		// label.
		Cursor c = Static.dataBase.rawQuery("SELECT _id, operator_name FROM operator ORDER BY _id", null);
		while (c.moveToNext()) {
			operatorIds.add(c.getInt(0));
			names.add(c.getString(1));
		}
		c.close();
		setItems(operatorSpinner, names);
		// The position of a status is its value, so these three adds must stay in this order: 0
		// all, 1 cashed, 2 not cashed.
		ArrayList<String> statuses = new ArrayList<String>();
		statuses.add(getString(R.string.tutti));
		statuses.add(getString(R.string.voucher_cashed));
		statuses.add(getString(R.string.voucher_not_cashed));
		setItems(statusSpinner, statuses);
		todayCheck.setChecked(true);

		// The range selector's dates are sent even when today or always is checked; the flags tell
		// which period was meant.
		rootView.findViewById(R.id.voucher_report_calculate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).calculateReport(rangeSelector.getStartDateTime(), rangeSelector.getEndDateTime(),
						todayCheck.isChecked(), alwaysCheck.isChecked());
			}
		});
		rootView.findViewById(R.id.voucher_report_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).backToList();
			}
		});
		FontUtils.setCustomFont(rootView);
		return rootView;
	}

	private void setItems(Spinner spinner, ArrayList<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	public String getVoucherCode() {
		// Surrounding spaces are dropped, so a field of blanks reads as empty.
		return codeText.getText().toString().trim();
	}

	public int getSelectedOperatorId() {
		// Math.max turns the -1 that a spinner gives with no selection into index 0, which is -1
		// for all operators.
		return operatorIds.get(Math.max(0, operatorSpinner.getSelectedItemPosition()));
	}

	public int getVoucherStatus() {
		// The spinner position is returned as the status itself, and no selection becomes 0.
		return Math.max(0, statusSpinner.getSelectedItemPosition());
	}
}
