/*
 * Shows the GoBD export options in an alert dialog, starting from the choices
 * ExportXmlOptionsFragment last saved in the DSFinV_K preferences. On OK it hands the boxes, and
 * the range in milliseconds, to a listener. It reads those preferences but never writes them, so a
 * choice made here does not carry over to the next opening.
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
import com.ixvibex.pos.utils.preferences.PosPreferences;

import static com.ixvibex.pos.germany.utils.Preference.PosPreference_C.PREF_GROUP_DSFinV_K;

/**
 * The options of the GoBD export in a dialog: Z reports, open documents, always, today and the
 * period; OK hands them to the listener.
 */
public class ExportXmlOptionsDialog extends DialogFragment {

	public interface OnExportXmlListener {
		/**
		 * startTime and endTime are epoch milliseconds, the same unit that
		 * ExportXmlOptionsFragment.setStartTime and setEndTime take.
		 */
		void onExportXml(boolean zReports, boolean openDocuments, boolean always, boolean today, long startTime, long endTime);
	}

	private OnExportXmlListener listener;

	public void setOnExportXmlListener(OnExportXmlListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View rootView = getActivity().getLayoutInflater().inflate(R.layout.export_xml_options_dialog, null);
		final CheckBox zReportCheck = rootView.findViewById(R.id.export_xml_zreport_mode);
		final CheckBox openDocumentsCheck = rootView.findViewById(R.id.export_xml_open_documents);
		// No change listeners link these boxes here, unlike in the options fragment, so the
		// listener can receive always, today and open documents checked together.
		final CheckBox alwaysCheck = rootView.findViewById(R.id.export_xml_always);
		final CheckBox todayCheck = rootView.findViewById(R.id.export_xml_today);
		final DateRangeSelector rangeSelector = rootView.findViewById(R.id.export_xml_range);
		// the choices last kept by the options fragment
		zReportCheck.setChecked(PosPreferences.Pref.getInteger(PREF_GROUP_DSFinV_K, ExportXmlOptionsFragment.PREF_GOBD_ZREPORTS, 0) == 1);
		openDocumentsCheck.setChecked(PosPreferences.Pref.getInteger(PREF_GROUP_DSFinV_K, ExportXmlOptionsFragment.PREF_GOBD_OPEN_DOCUMENTS, 0) == 1);
		alwaysCheck.setChecked(PosPreferences.Pref.getInteger(PREF_GROUP_DSFinV_K, ExportXmlOptionsFragment.PREF_GOBD_ALWAYS, 0) == 1);
		// Today is the only option whose default is 1, so before any export has been saved the
		// dialog opens with just today checked.
		todayCheck.setChecked(PosPreferences.Pref.getInteger(PREF_GROUP_DSFinV_K, ExportXmlOptionsFragment.PREF_GOBD_TODAY, 1) == 1);
		FontUtils.setCustomFont(rootView);

		return new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth))
				.setView(rootView)
				.setPositiveButton(R.string.ok, (dialog, which) -> {
					// Without a listener, OK only closes the dialog; the range is read even when a
					// period box makes it irrelevant.
					if (listener != null)
						listener.onExportXml(zReportCheck.isChecked(), openDocumentsCheck.isChecked(), alwaysCheck.isChecked(), todayCheck.isChecked(),
								rangeSelector.getStartDateTime().getTimeInMillis(), rangeSelector.getEndDateTime().getTimeInMillis());
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
}
