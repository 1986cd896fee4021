/*
 * Loads TSE details in the background, shows them as a sorted list of label/value rows, and prints
 * a short TSE summary on demand. onCreateView inflates the layout and calls init, which wires the
 * print button and list adapter, shows a progress dialog and starts an AsyncTask. The task fills
 * tseInfo and keySet. Its completion either refreshes the adapter and shows the print button, or
 * opens an alert activity when no info was returned. Printing fetches data from the KaV_S service
 * and builds a PrintableDocument for a POSPrintBillTask, which reports back through the
 * PrintListener methods here.
 */
package com.ixvibex.pos.germany.admin.fiscal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Comm;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEInfo;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.ExternalAlertPrinterActivity;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements PrintListener so the print task it creates can report results and errors back to this
 * fragment.
 */
public class TSEInfoFragment extends Fragment implements PrintListener {

	View rootView;
    Context context;
    /**
     * Written by the background task, then read on the main thread by the adapter and by
     * printTSEInfo.
     */
    TSEInfo tseInfo;
    /**
     * Sorted copy of the info map's keys; its order fixes the row order in the list.
     */
    SortedSet<String> keySet;
    /**
     * Holds the current print task so the retry and exit buttons of the error dialog can act on
     * it.
     */
    POSPrintBillTask nonFiscalBill;
    private OperatorList.Operator operator;
    Button btnPrint;
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel a load that is still running.
     */
    private AsyncTask<Void, Void, Void> loadTask;
    
    public TSEInfoFragment() {

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.sysoption_tse_info, container, false);
    	// The host activity serves as context for the adapter's inflater, string lookups, the
    	// alert intent and the print task.
    	this.context = getActivity();

    	// Must follow inflation because init looks up views inside rootView.
    	init();

    	FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    private void init() {
		btnPrint = rootView.findViewById(R.id.print_tse_info);
		btnPrint.setOnClickListener(v -> printTSEInfo());

		BaseAdapter infoAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// Reports no rows until the load has set both fields, so getView never indexes a
				// null keySet.
				if(tseInfo == null || keySet == null)
					return 0;
				// The count comes from a fresh toMap() call while rows index keySet, so they match
				// only while toMap() returns the keys seen at load time.
				return tseInfo.toMap().size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call; convertView is not reused.
				LinearLayout rowLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sysoptions_tse_info_list_item, parent, false);

				// Get name
				TextView nameView = rowLayout.findViewById(R.id.field_name);
				// The set is copied to an array for each row, and the position picks the key in
				// sorted order, e.g. keys {"Capacity", "Size"} with position 1 give "Size".
				String key = (String) keySet.toArray()[position];
				// Keys without a mapping in getFieldNameFromKey get an empty label.
				String name = getFieldNameFromKey(key);
				nameView.setText(name);

				// Get value
				EditText value = rowLayout.findViewById(R.id.field_value);
				// The value is looked up again in the map by the same key.
				value.setText(tseInfo.toMap().get(key));
				value.setTypeface(FontUtils.light);

				return rowLayout;
			}
		};

		ListView infoList = rootView.findViewById(R.id.info_list);
		infoList.setAdapter(infoAdapter);

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setTitle("TSE");
		progressDialog.setMessage(getString(R.string.wait));
		// The dialog is dismissed either in onPostExecute or in onDestroyView if the view goes
		// away first.
		progressDialog.show();

		loadTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				// Runs off the main thread, so the hardware query does not block the UI.
				tseInfo = TSEHardwareManager.getInstance().getTseInfo();
				if(tseInfo != null)
					keySet = new TreeSet<String>(tseInfo.toMap().keySet());
				return null;
			}

			@Override
			protected void onPostExecute(Void unused) {
				progressDialog.dismiss();
				if(tseInfo != null) {
					// The adapter now sees non-null fields and reports the real row count.
					infoAdapter.notifyDataSetChanged();
					btnPrint.setVisibility(View.VISIBLE);
				}
				else {
					// The fragment may have been detached by the time loading ends, and getString
					// needs it attached.
					if (getActivity() != null && isAdded()) {
						Intent intent = new Intent(context, ExternalAlertPrinterActivity.class);
						intent.putExtra("message", getString(R.string.tse_error));
						// NEW_TASK is set because the activity is started through the stored
						// context.
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				}
			}
		};
		loadTask.execute();
	}

	private void printTSEInfo() {
		// Only the first emission is used, and it is handled on the main thread because it builds
		// and starts a print task.
		KaV_S_Comm.getInstance().getService().tse_info_printer_get()
				.take(1)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(msgJsonResponse -> {
					if (msgJsonResponse.isSuccessful() && msgJsonResponse.body() != null) {
						PrintableDocument printer = new PrintableDocument();
						ArrayList<String> headerLines = PrintUtils.getHeaderLines(false);
						// The first header line is added with a different format argument than the
						// remaining lines.
						for (int i = 0; i < headerLines.size(); i++) {
							if (i == 0)
								printer.addLine(headerLines.get(0),
										4);
							else
								printer.addLine(headerLines.get(i),
										0);
						}

						printer.addBlankLines(1);
						printer.addLine(context.getString(R.string.TSE_Info).toUpperCase(),
								new int[]{10, 4});
						printer.addBlankLines(1);
						printer.addLine(context.getString(R.string.tse_serial_number),
								0);
						// The serial number arrives as bytes and is printed as hex text.
						printer.addLine(Utils.bytesToHex(msgJsonResponse.body().getTseSerialNumber()),
								0);
						// The expiration date comes from the tseInfo loaded at startup, not from
						// this response.
						printer.addLine(PrintUtils.getTwoInOneLinePrintable(getString(R.string.tse_certificate_expirationn),
								Utils.getCertificateExpirationDate(tseInfo.getCertificateExpirationDate())), 0);
						printer.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.tse_description),
								String.valueOf(msgJsonResponse.body().getTseDescription())),
								0);
						// Passing this as listener routes print errors to
						// handlePrintErrorResponse.
						nonFiscalBill = new POSPrintBillTask(context,
								11, 0, true, this, false, false);
						nonFiscalBill.setPrintableDoc(printer);
						nonFiscalBill.execute();
						printer.addBlankLines(2);
					} else
						Log.d("", msgJsonResponse.message());

				}, throwable -> Log.d("", String.valueOf(throwable.getLocalizedMessage())));
	}

	@Override
	public void onDestroyView() {
		// cancel(false) lets a running doInBackground finish, but AsyncTask then skips
		// onPostExecute, so no adapter update or alert intent follows the destroyed view.
		if (loadTask != null)
			loadTask.cancel(false);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroyView();
	}

	@Override
	public void handlePrintResponse(int resultType, Object object, Object source) {
	}

	@Override
	public void handlePrintErrorResponse(int resultType, Object object, Object source) {
		// Only result type 3 on non-fiscal builds shows the dialog; all other errors are ignored
		// here.
		if (resultType == 3 &&
				!Platform.isFiscalVersion()) {
			final SimpleAlertDialog ald = new SimpleAlertDialog(context,
					getString(R.string.error),
					getString(R.string.ripristinare_stampante),
					null,
					getString(R.string.retry), (dialog, which) -> {
				// retry returns a new task, which replaces the field so that a later error dialog
				// acts on the latest attempt.
				nonFiscalBill = nonFiscalBill.retry();
				nonFiscalBill.execute();
				dialog.cancel();
			}, getString(R.string.exit), (dialog, which) -> {
				// Exit detaches this listener and drops the task, so no further callbacks arrive
				// for it.
				nonFiscalBill.removeListener();
				nonFiscalBill = null;
				dialog.cancel();
			});
			// Not cancelable, so the user must choose retry or exit.
			ald.setCancelable(false).show();
		}
	}

	/**
	 * Turns a TSE info map key into a localized label for the list; keys not listed here yield an
	 * empty string.
	 */
	private String getFieldNameFromKey(String value) {
		switch(value) {
			case "TseSerialNumber": return context.getString(R.string.tse_serial_number);
			case "CertificateExpirationDate": return context.getString(R.string.tse_certificate_expirationn);
			case "TsePublicKey":
				return context.getString(R.string.tse_info_tse_public_key);
			case "TseDescription": return context.getString(R.string.tse_description);
			case "SoftwareVersion":
				return context.getString(R.string.txt_software_version);
			case "HardwareVersion":
				return context.getString(R.string.tse_info_hardware_version);
			case "InitializationState":
				return context.getString(R.string.tse_info_initialization_state);
			case "InitializationState_Is_UNINITIALIZED":
				return context.getString(R.string.tse_info_initialization_state_is_uninitialized);
			case "InitializationState_Is_INITIALIZED":
				return context.getString(R.string.tse_info_initialization_state_is_initialized);
			case "InitializationState_Is_DECOMMISSIONED":
				return context.getString(R.string.tse_info_initialization_state_is_decommissioned);
			case "Capacity":
				return context.getString(R.string.tse_info_capacity);
			case "Size":
				return context.getString(R.string.tse_info_size);
			case "MaxSignatures":
				return context.getString(R.string.tse_info_max_signatures);
			case "MaxStartedTransactions":
				return context.getString(R.string.tse_info_max_started_transactions);
			case "MaxRegisteredClients":
				return context.getString(R.string.tse_info_max_registered_clients);
			case "CreatedSignatures":
				return context.getString(R.string.tse_info_created_signatures);
			case "RemainingSignatures":
				return context.getString(R.string.remaining_signatures);
			case "StartedTransactions":
				return context.getString(R.string.tse_info_started_transactions);
			case "RegisteredClients":
				return context.getString(R.string.tse_info_registered_clients);
			case "HasValidTime":
				return context.getString(R.string.tse_info_has_valid_time);
			case "HasChangedPuk":
				return context.getString(R.string.tse_info_has_changed_puk);
			case "HasChangedAdminPin":
				return context.getString(R.string.tse_info_has_changed_admin_pin);
			case "DataImportInProgress":
				return context.getString(R.string.tse_info_data_import_in_progress);
			case "MaxUpdateDelay":
				return context.getString(R.string.tse_info_max_update_delay);
			case "MaxTimeSynchronizationDelay":
				return context.getString(R.string.tse_info_max_time_synchronization_delay);
			case "CtssInterfaceActive":
				return context.getString(R.string.tse_info_ctss_interface_active);
			case "DevelopmentFirmware":
				return context.getString(R.string.tse_info_development_firmware);
			case "FormFactor":
				return context.getString(R.string.tse_info_form_factor);
			case "CustomizationIdentifier":
				return context.getString(R.string.tse_info_custom_identifier);
			case "TimeUntilNextSelfTest":
				return context.getString(R.string.tse_info_time_until_next_self_test);
			case "HasPassedSelfTest":
				return context.getString(R.string.tse_info_has_passed_self_test);
			case "ExportEnabledIfCspTestFails":
				return context.getString(R.string.tse_info_export_enabled_if_csp_test_fails);
			case "TarExportSize":
				return context.getString(R.string.tse_info_tar_export_size);
			case "TarExportSizeInSectors":
				return context.getString(R.string.tse_info_tar_export_size_in_sectors);
			case "HasChangedTimeAdminPin":
				return context.getString(R.string.tse_info_has_changed_time_admin_pin);
		}
		return "";
	}
}
