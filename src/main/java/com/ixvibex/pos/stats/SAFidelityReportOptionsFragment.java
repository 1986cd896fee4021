/*
 * Collects the filters of the cards report and writes the report's rows to a file. The calculate
 * button hands the date range and the always check to the hosting Docs activity, while the card,
 * status and customer filters are offered through public getters. The two export methods find the
 * report fragment in reports_container, ask it for formatExport and write the text either to a
 * plain folder path or to a storage-access-framework tree. SAFidelityTransOptionsFragment
 * overrides getStatuses and getExportName to reuse all of this for the transactions report.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.export.ExportUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Options of the stored-credit cards report: the period (or always), the card id, the status and
 * the customer's name; the export writes the report in the format Docs asks for.
 */
public class SAFidelityReportOptionsFragment extends Fragment {

	View rootView;
	CheckBox alwaysCheck;
	DateRangeSelector rangeSelector;
	EditText cardText, customerText;
	Spinner statusSpinner;

	protected String[] getStatuses() {
		// The position in this array is the status filter the report receives, so the order must
		// follow STATUS_ALL to STATUS_BLOCKED of SAFidelityReportFragment.
		return new String[]{getString(R.string.tutti), getString(R.string.sa_fidelity_active), getString(R.string.sa_fidelity_closed),
				getString(R.string.sa_fidelity_blocked)};
	}

	/**
	 * The file name of the export, without extension.
	 */
	protected String getExportName() {
		return "sa_cards";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sa_fidelity_options_fragment, container, false);
		alwaysCheck = (CheckBox) rootView.findViewById(R.id.sa_fidelity_always);
		rangeSelector = (DateRangeSelector) rootView.findViewById(R.id.sa_fidelity_range);
		cardText = (EditText) rootView.findViewById(R.id.sa_fidelity_card);
		customerText = (EditText) rootView.findViewById(R.id.sa_fidelity_customer);
		statusSpinner = (Spinner) rootView.findViewById(R.id.sa_fidelity_status);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getStatuses());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(adapter);
		// Starts checked, so a first calculation ignores the date range.
		alwaysCheck.setChecked(true);

		// The report is always asked for with today set to false.
		rootView.findViewById(R.id.sa_fidelity_calculate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).calculateReport(rangeSelector.getStartDateTime(), rangeSelector.getEndDateTime(),
						false, alwaysCheck.isChecked());
			}
		});
		rootView.findViewById(R.id.sa_fidelity_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).backToList();
			}
		});
		FontUtils.setCustomFont(rootView);
		return rootView;
	}

	/**
	 * The card id typed, -1 for all the cards.
	 */
	public int getCard() {
		try {
			// A blank field also fails to parse and so selects all the cards.
			return Integer.parseInt(cardText.getText().toString().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public int getStatusFilter() {
		// getSelectedItemPosition gives -1 when nothing is selected; the clamp turns that into 0,
		// all statuses.
		return Math.max(0, statusSpinner.getSelectedItemPosition());
	}

	public String getCustomerName() {
		return customerText.getText().toString().trim();
	}

	private SAFidelityReportFragment getReport() {
		Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);
		// SAFidelityTransFragment extends SAFidelityReportFragment, so this finds either report;
		// any other fragment gives null and the exports do nothing.
		return f instanceof SAFidelityReportFragment ? (SAFidelityReportFragment) f : null;
	}

	/**
	 * Indexed directly by the format code, so each Docs export constant must equal the position of
	 * its extension; the append format maps to .csv.
	 */
	private static final String[] EXTENSIONS = {".csv", ".xml", ".json", ".csv"};

	/**
	 * Into a folder of the file system; "csv append" adds to the csv of the same name.
	 */
	public void generateFileForExport(int format, String path) {
		SAFidelityReportFragment report = getReport();
		if (report == null || path == null)
			return;
		// Append writes to a fixed name, e.g. sa_cards.csv, opened in append mode and with no
		// header from formatExport; every other format gets a new timestamped file.
		File file = new File(path, format == Docs.EXPORT_CSV_APPEND ? getExportName() + ".csv"
				: getExportName() + "_" + Utils.getReportDateTime() + EXTENSIONS[format]);
		try {
			OutputStream out = new FileOutputStream(file, format == Docs.EXPORT_CSV_APPEND);
			// Encoded as UTF-8, matching the encoding the XML export declares.
			out.write(report.formatExport(format, getExportName()).getBytes("UTF-8"));
			out.close();
			ExportUtils.showShareActions(getActivity(), file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			Utils.errorToast(getActivity(), getString(R.string.error));
		}
	}

	/**
	 * Into a folder of the storage access framework; "csv append" adds to the csv of the same name
	 * when it is there.
	 */
	public void generateFileForExportFromUri(int format, Uri treeUri) {
		SAFidelityReportFragment report = getReport();
		DocumentFile dir = DocumentFile.fromTreeUri(getActivity(), treeUri);
		if (report == null || dir == null)
			return;
		try {
			DocumentFile file = null;
			// Only the append format looks for an existing file; when none is found it is created
			// as for a new export.
			if (format == Docs.EXPORT_CSV_APPEND)
				file = dir.findFile(getExportName() + ".csv");
			if (file == null)
				file = dir.createFile(format == Docs.EXPORT_XML ? "text/xml" : format == Docs.EXPORT_JSON ? "application/json" : "text/csv",
						format == Docs.EXPORT_CSV_APPEND ? getExportName() + ".csv" : getExportName() + "_" + Utils.getReportDateTime() + EXTENSIONS[format]);
			// "wa" opens for writing at the end of the document, "w" writes it from the start.
			OutputStream out = getActivity().getContentResolver().openOutputStream(file.getUri(), format == Docs.EXPORT_CSV_APPEND ? "wa" : "w");
			out.write(report.formatExport(format, getExportName()).getBytes("UTF-8"));
			out.close();
			ExportUtils.showShareActions(getActivity(), file.getUri());
		} catch (Exception e) {
			e.printStackTrace();
			Utils.errorToast(getActivity(), getString(R.string.error));
		}
	}
}
