package com.ixvibex.pos.germany.stats;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.frontend.ExportGoBDAndTSEActivity;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;

/**
 * Options of the DSFinV-K export of ExportGoBDAndTSEActivity: all Z reports, today only or the
 * period; the export button hands them to the activity, which asks the report fragment for the Z
 * reports to export.
 */
public class DSFinV_KOptionsFragment extends Fragment {

	/**
	 * All Z reports and today only exclude each other; with neither the period applies.
	 */
	static void setExclusive(final CheckBox alwaysCheck, final CheckBox todayCheck) {
		alwaysCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked)
				todayCheck.setChecked(false);
		});
		todayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked)
				alwaysCheck.setChecked(false);
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dsfinv_k_options_fragment, container, false);
		final CheckBox alwaysCheck = rootView.findViewById(R.id.dsfinv_k_always);
		final CheckBox todayCheck = rootView.findViewById(R.id.dsfinv_k_today);
		final DateRangeSelector rangeSelector = rootView.findViewById(R.id.dsfinv_k_range);
		setExclusive(alwaysCheck, todayCheck);

		rootView.findViewById(R.id.dsfinv_k_export).setOnClickListener(v ->
				((ExportGoBDAndTSEActivity) getActivity()).calculateReport(rangeSelector.getStartDateTime(),
						rangeSelector.getEndDateTime(), todayCheck.isChecked(), alwaysCheck.isChecked()));
		rootView.findViewById(R.id.dsfinv_k_back).setOnClickListener(v -> getActivity().onBackPressed());
		FontUtils.setCustomFont(rootView);
		return rootView;
	}
}
