/*
 * Shows the DSFinV-K export options in an alert dialog and reports them to a listener when OK is
 * pressed. The all and today boxes are linked through the options fragment's setExclusive, so
 * checking one of them unchecks the other. Cancel only closes the dialog.
 */
package com.ixvibex.pos.germany.stats;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;

import java.util.Calendar;

/**
 * The options of the DSFinV-K export in a dialog: all Z reports, today only or the period; OK
 * hands them to the listener.
 */
public class DSFinV_KOptionsDialog extends DialogFragment {

	public interface OnDSFinV_KReportListener {
		/**
		 * The argument order is always, today, start, end, whereas the options fragment passes the
		 * same choices to calculateReport as start, end, today, always.
		 */
		void onDSFinV_KReport(boolean always, boolean today, Calendar start, Calendar end);
	}

	private OnDSFinV_KReportListener listener;

	public void setOnDSFinV_KReportListener(OnDSFinV_KReportListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View rootView = getActivity().getLayoutInflater().inflate(R.layout.dsfinv_k_options_dialog, null);
		final CheckBox alwaysCheck = rootView.findViewById(R.id.dsfinv_k_always);
		final CheckBox todayCheck = rootView.findViewById(R.id.dsfinv_k_today);
		final DateRangeSelector rangeSelector = rootView.findViewById(R.id.dsfinv_k_range);
		DSFinV_KOptionsFragment.setExclusive(alwaysCheck, todayCheck);
		FontUtils.setCustomFont(rootView);

		// The dialog theme is applied through a ContextThemeWrapper around the activity,
		// independent of the activity's own theme.
		return new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth))
				.setView(rootView)
				.setPositiveButton(R.string.ok, (dialog, which) -> {
					// Without a listener, OK closes the dialog and nothing is reported; the range
					// is passed as Calendar objects even when always or today is checked.
					if (listener != null)
						listener.onDSFinV_KReport(alwaysCheck.isChecked(), todayCheck.isChecked(),
								rangeSelector.getStartDateTime(), rangeSelector.getEndDateTime());
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
}
