package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Options of the document reports of Docs (and of the prints and deliveries reports): the period
 * (today, always, a range, the open documents, or by Z report), the operator, the customer, the
 * till and, for the deliveries, the carrier. Calculate hands them to Docs.calculateReport.
 */
public class ReportOptionsFragment extends Fragment {

	protected Context ctx;
	protected View rootView;
	protected Button backBtn;
	protected int reportType;
	protected Operator operator;
	protected boolean hideClientSelector = false;

	CheckBox todayCheck, alwaysCheck, openDocumentsCheck, zReportCheck;
	DateRangeSelector rangeSelector;
	Spinner operatorSpinner, customerSpinner, deviceSpinner, carrierSpinner;
	/**
	 * Ids of the spinner entries, position for position; the first entry (-1) is "all".
	 */
	ArrayList<Integer> operatorIds = new ArrayList<Integer>();
	ArrayList<Integer> customerIds = new ArrayList<Integer>();
	ArrayList<String> customerNames = new ArrayList<String>();
	ArrayList<Integer> deviceIds = new ArrayList<Integer>();
	ArrayList<Integer> carrierIds = new ArrayList<Integer>();

	/**
	 * The options fragment of the class the Injector maps for this one.
	 */
	public static ReportOptionsFragment C() {
		try {
			return Injector.I().getActualClass(ReportOptionsFragment.class).newInstance();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public void hideClientSelector(boolean hide) {
		hideClientSelector = hide;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getActivity();
		rootView = inflater.inflate(R.layout.report_options_fragment, container, false);
		init();
		initReportTypeUi(reportType);
		FontUtils.setCustomFont(rootView);
		return rootView;
	}

	private void init() {
		backBtn = (Button) rootView.findViewById(R.id.report_options_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).backToList();
			}
		});

		todayCheck = (CheckBox) rootView.findViewById(R.id.report_today);
		alwaysCheck = (CheckBox) rootView.findViewById(R.id.report_always);
		openDocumentsCheck = (CheckBox) rootView.findViewById(R.id.report_open_documents);
		zReportCheck = (CheckBox) rootView.findViewById(R.id.report_zreport_mode);
		rangeSelector = (DateRangeSelector) rootView.findViewById(R.id.report_range_selector);
		// one way of choosing the period at a time; none checked means the range
		final CheckBox[] periods = {todayCheck, alwaysCheck, openDocumentsCheck};
		for (final CheckBox cb : periods)
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked)
						for (CheckBox other : periods)
							if (other != cb)
								other.setChecked(false);
					rangeSelector.setVisibility(todayCheck.isChecked() || alwaysCheck.isChecked() || openDocumentsCheck.isChecked() ? View.GONE : View.VISIBLE);
				}
			});
		todayCheck.setChecked(true);

		operatorSpinner = (Spinner) rootView.findViewById(R.id.report_operator);
		fill(operatorSpinner, "SELECT _id, operator_name FROM operator ORDER BY _id", operatorIds, null);
		customerSpinner = (Spinner) rootView.findViewById(R.id.report_customer);
		fill(customerSpinner, "SELECT _id, customer_name FROM customer ORDER BY customer_name", customerIds, customerNames);
		deviceSpinner = (Spinner) rootView.findViewById(R.id.report_device);
		fill(deviceSpinner, "SELECT node_index, node_name FROM network_config WHERE node_type = 1 ORDER BY node_index", deviceIds, null);
		carrierSpinner = (Spinner) rootView.findViewById(R.id.report_carrier);
		fill(carrierSpinner, "SELECT _id, ta_carrier_name FROM ta_carrier ORDER BY ta_carrier_name", carrierIds, null);

		rootView.findViewById(R.id.report_calculate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculate();
			}
		});
	}

	/**
	 * What the chosen report shows of the options: the customer for the document reports, the
	 * carrier for the deliveries, the till only with more than one till.
	 */
	protected void initReportTypeUi(int reportType) {
		rootView.findViewById(R.id.report_customer_section).setVisibility(hideClientSelector ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.report_carrier_section).setVisibility(reportType == Docs.REPORT_DELIVERIES ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.prints_layout).setVisibility(deviceIds.size() > 1 ? View.VISIBLE : View.GONE);
		// only the document reports can be read by Z report
		boolean docs = reportType != Docs.REPORT_PRINTS && reportType != Docs.REPORT_DELIVERIES;
		zReportCheck.setVisibility(docs ? View.VISIBLE : View.GONE);
	}

	private void fill(Spinner spinner, String query, ArrayList<Integer> ids, ArrayList<String> names) {
		ArrayList<String> labels = new ArrayList<String>();
		ids.clear();
		ids.add(-1);
		labels.add(ctx.getString(R.string.tutti));
		if (names != null) {
			names.clear();
			names.add(null);
		}
		Cursor c = Static.dataBase.rawQuery(query, null);
		while (c.moveToNext()) {
			ids.add(c.getInt(0));
			labels.add(c.getString(1));
			if (names != null)
				names.add(c.getString(1));
		}
		c.close();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	/**
	 * The range always travels as two calendars: today gives the whole day, always from the epoch
	 * to now; the flags tell the reports which was meant.
	 */
	void calculate() {
		Calendar start, stop;
		if (todayCheck.isChecked() || openDocumentsCheck.isChecked()) {
			start = Calendar.getInstance();
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			stop = (Calendar) start.clone();
			stop.set(Calendar.HOUR_OF_DAY, 23);
			stop.set(Calendar.MINUTE, 59);
			stop.set(Calendar.SECOND, 59);
		} else if (alwaysCheck.isChecked()) {
			start = Calendar.getInstance();
			start.setTimeInMillis(0);
			stop = Calendar.getInstance();
		} else {
			start = rangeSelector.getStartDateTime();
			stop = rangeSelector.getEndDateTime();
		}
		((Docs) getActivity()).calculateReport(start, stop, todayCheck.isChecked(), alwaysCheck.isChecked());
	}

	public boolean isZreportMode() {
		return zReportCheck.isChecked() && !openDocumentsCheck.isChecked();
	}

	public boolean isOpenDocumentsMode() {
		return openDocumentsCheck.isChecked();
	}

	public int getSelectedOperatorId() {
		return operatorIds.get(Math.max(0, operatorSpinner.getSelectedItemPosition()));
	}

	public int getSelectedCustomerId() {
		if (hideClientSelector)
			return -1;
		return customerIds.get(Math.max(0, customerSpinner.getSelectedItemPosition()));
	}

	public String getSelectedCustomerName() {
		if (hideClientSelector)
			return null;
		return customerNames.get(Math.max(0, customerSpinner.getSelectedItemPosition()));
	}

	/**
	 * The client index of the chosen till, -1 for all of them.
	 */
	public int getDeviceSelection() {
		return deviceIds.get(Math.max(0, deviceSpinner.getSelectedItemPosition()));
	}

	public int getSelectedCarrierId() {
		return carrierIds.get(Math.max(0, carrierSpinner.getSelectedItemPosition()));
	}
}
