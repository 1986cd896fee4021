/*
 * Builds the option panel of the EET report and relays its buttons. Calculate asks the Docs
 * activity to run the report for the selected range. Retry marks the listed unsent sales through
 * the EetFragment that currently fills the reports container, and back returns to the list. isAll
 * and isUnsent expose the checkboxes to the query, and setRetryBtnVisibility shows retry only
 * while that report lists an unsent sale.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;

/**
 * Options of the EET report: the period, all the sales or only the unsent ones; the retry button
 * shows while the report holds unsent sales.
 */
public class EetOptionFragment extends Fragment {

	View rootView;
	CheckBox allCheck, unsentCheck;
	DateRangeSelector rangeSelector;
	View retryButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.eet_options_fragment, container, false);
		allCheck = (CheckBox) rootView.findViewById(R.id.eet_all);
		unsentCheck = (CheckBox) rootView.findViewById(R.id.eet_unsent);
		rangeSelector = (DateRangeSelector) rootView.findViewById(R.id.eet_range);
		retryButton = rootView.findViewById(R.id.eet_retry);
		// Retry stays hidden until setRetryBtnVisibility finds unsent sales; all starts checked,
		// so the first report lists every sale of the period.
		retryButton.setVisibility(View.GONE);
		allCheck.setChecked(true);

		rootView.findViewById(R.id.eet_calculate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).calculateReport(rangeSelector.getStartDateTime(), rangeSelector.getEndDateTime(), false, false);
			}
		});
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EetFragment f = getReport();
				// The container may hold a different report, in which case retry does nothing.
				if (f != null)
					f.retryUnsent();
			}
		});
		rootView.findViewById(R.id.eet_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).backToList();
			}
		});
		FontUtils.setCustomFont(rootView);
		return rootView;
	}

	private EetFragment getReport() {
		// Looks up whatever fragment fills the reports container and returns null when it is not
		// an EetFragment.
		Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);
		return f instanceof EetFragment ? (EetFragment) f : null;
	}

	public boolean isAll() {
		return allCheck.isChecked();
	}

	public boolean isUnsent() {
		return unsentCheck.isChecked();
	}

	public void setRetryBtnVisibility() {
		EetFragment f = getReport();
		retryButton.setVisibility(f != null && f.hasUnsent() ? View.VISIBLE : View.GONE);
	}
}
