/*
 * Admin screen for the TSE signature device. It exports the stored data to a tar file, lists
 * registered clients and deletes stored data, writing each result as styled lines into a log view.
 * onCreateView logs in as the admin user and enables the three buttons only if that login succeeds
 * and the device is installed; onDestroyView logs out again. Export takes two steps: doExport
 * opens a file browser activity, and executeExportTask later runs ExportTask on a background
 * thread. That task receives progress from the device through the ExportListener callbacks and
 * hands the dialog's stop flag back through stop().
 */
package com.ixvibex.pos.germany.admin.fiscal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.admin.MediaSDActivity;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.utils.ExportListener;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.ui.components.CustomButton;
import com.ixvibex.pos.utils.Utils;
import com.secureflashcard.wormapi.WormException;
import com.secureflashcard.wormapi.WormUserId;

import java.io.File;
import java.util.ArrayList;

public class TSEAdminFragment extends Fragment {
	/**
	 * Never changed in this class, so doInBackground always runs the TSE export.
	 */
	boolean tse_Export = true;
	/**
	 * Default export folder, which executeExportTask replaces. The tar name is appended directly,
	 * so the path must end with a separator; for example, /mnt/sdcard/ plus the name gives
	 * /mnt/sdcard/TSE_EXPORT.tar.
	 */
	String exportPah = "/mnt/sdcard/";
	String tse_TARFile = "TSE_EXPORT.tar";
	/**
	 * Set by executeExportTask and used by ExportTask to build its progress dialog, so it must be
	 * set before the task starts.
	 */
	Context context;
	TextView logTextView;
	/**
	 * Expected tar size, read at the start of each export and used as the denominator for the
	 * progress percentage.
	 */
	long count;
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.tse_admin_fragment,
				container, false);

		logTextView = (TextView) rootView.findViewById(R.id.log);
		
		CustomButton exportButton = (CustomButton)rootView.findViewById(R.id.export_all_tse_data);
		boolean is_present = TSEHardwareManager.isInstalled();
		
		exportButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doExport();
			}
		});
		
		
		CustomButton listTSEClients = (CustomButton)rootView.findViewById(R.id.list_tse_clients);
		
		listTSEClients.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showClients();			
			}
		});
		
		
		CustomButton deleteTseData = (CustomButton)rootView.findViewById(R.id.delete_all_tse_data);
		boolean is_connected = false;
		
		deleteTseData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteAllTSEData();	
			}
		});
		
		// The buttons stay disabled unless the admin login succeeds and the device is installed; a
		// failed login shows an alert asking for a restart.
		try {
			TSEHardwareManager.getInstance().user_login(WormUserId.WORM_USER_ADMIN.swigValue());
			is_connected = is_present;
		} catch (Exception e) {
			Utils.genericAlert(getActivity(), getString(R.string.tse_not_initialized_restart));
		}
		
		exportButton.setEnabled(is_connected);
		listTSEClients.setEnabled(is_connected);
		deleteTseData.setEnabled(is_connected);


		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Ends the admin session opened in onCreateView; since the view is going away,
			// failures are only printed.
			TSEHardwareManager.getInstance().user_logout(WormUserId.WORM_USER_ADMIN.swigValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation first, and the delete runs only from the dialog's positive button.
	 */
	void deleteAllTSEData() {
		SimpleAlertDialog deleteAlert = new SimpleAlertDialog(getActivity(), getString(R.string.delete_all_tse_data),
				getString(R.string.confirm_delete_all_TSE_data),
				null, getString(R.string.delete_all_tse_data), (dialog, which) -> {
			try{
				// A WormException here replaces the log with a large red underlined
				// export-required line, followed by a medium underlined hint, and nothing else is
				// done.
				TSEHardwareManager.getInstance().export_deleteStoredData();
			}
			catch(WormException e)
			{
				String str = getString(R.string.TSE_export_required);
				SpannableString s = new SpannableString(str + "\n");
				s.setSpan(new TextAppearanceSpan(getActivity(), android.R.style.TextAppearance_DeviceDefault_Large), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new BackgroundColorSpan(0xffff0000), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				str = getString(R.string.export_TSE_data_before);
				logTextView.setText(s);
				s = new SpannableString(str + "\n");
				s.setSpan(new TextAppearanceSpan(getActivity(), android.R.style.TextAppearance_DeviceDefault_Medium), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				logTextView.append(s);					
				return;
			}
			
			// Reached only when the delete returned without a WormException; the log is replaced
			// by a large green underlined confirmation.
			String str = getString(R.string.TSE_cancellation_done);
			SpannableString s = new SpannableString(str + "\n");
			s.setSpan(new TextAppearanceSpan(getActivity(), android.R.style.TextAppearance_DeviceDefault_Large), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			s.setSpan(new BackgroundColorSpan(0xff00ff00), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			logTextView.setText(s);		
			
		},
		getString(R.string.cancel), null
		);
		deleteAlert.setIcon(android.R.drawable.ic_dialog_alert);
		deleteAlert.show();	
		
	}

	void showClients() {
		// A null result leaves only the header line in the log.
		String[] clients = TSEHardwareManager.getInstance().getRegisteredClients(false);
		String clientsStr = getString(R.string.TSE_registered_clients);
		SpannableString s = new SpannableString(clientsStr + "\n");
		s.setSpan(new TextAppearanceSpan(getActivity(), android.R.style.TextAppearance_DeviceDefault_Large), 0, clientsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new UnderlineSpan(), 0, clientsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		logTextView.setText(s);
		
		if(clients != null)
		{
			int c = 1;
			for(String cls : clients)
			{
				// Clients are numbered from 1; for example, the second entry is logged as "2", a
				// space, then its text.
				String clientDetails = c++ +" "+cls;
				s = new SpannableString(clientDetails + "\n");
				s.setSpan(new TextAppearanceSpan(getActivity(), android.R.style.TextAppearance_DeviceDefault_Medium), 0, clientDetails.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				logTextView.append(s);				
			}
		}

	}

	void doExport() {
		Intent intent = new Intent(getActivity(), Injector.I().getActualClass(MediaSDActivity.class));
		intent.putExtra("action", 4);
		intent.putExtra("searchPath", Utils.getMemoryRootPath());
		// Started from the hosting activity with request code 2, so the result is delivered to the
		// activity rather than to this fragment.
		getActivity().startActivityForResult(intent, 2);
	}
	
	/**
	 * Stores the context and path in the fields ExportTask reads, then starts the task; calling it
	 * again overwrites both.
	 */
	void executeExportTask(Context ctx, String exportPath)
	{
		context = ctx;
		exportPah = exportPath;
		new ExportTask().execute();
	}
	

	/**
	 * Runs the export on a background thread and also serves as the device's export listener,
	 * receiving progress increments and answering stop() queries.
	 */
	class ExportTask extends AsyncTask<Void, Object, Void> implements ExportListener {
		ProgressDialog progressDialog = null;
		int progress = 0;
		/**
		 * Set on the UI thread by the dialog's negative button, read through stop(), and reset at
		 * the start of doInBackground.
		 */
		boolean stop = false;


		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.wait));
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.skip_checking_signatures), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						stop = true;
					}
			});
			progressDialog.show();
			progressDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);			
			
			// Replacing the button's click listener after show() keeps the dialog open when the
			// button is pressed, which the listener given to setButton would not. getButton
			// returns the button only once the dialog is shown.
			progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					stop = true;					
				}});
			
			// Clears the log so each export starts with an empty view.
			logTextView.setText(null);
		}

		void tseExport(ArrayList<SpannableString> spanStrs)
		{
			// TSE signature export start
			spanStrs.clear();
			String s = getString(R.string.export_TSE);
			SpannableString spanStr = new SpannableString(s + "\n");
			spanStr.setSpan(new TextAppearanceSpan(getActivity(), android.R.style.TextAppearance_DeviceDefault_Large), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStr.setSpan(new UnderlineSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			spanStrs.add(spanStr);
			// Values are positional for onProgressUpdate: progress 0, the header as the dialog
			// message, the header line for the log, and the skip label for the dialog button.
			publishProgress(0, s, spanStrs, getString(R.string.skip_export_TSE));

			
			//preprocess
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			TSEHardwareManager tse = TSEHardwareManager.getInstance();
			// Read before export_tar starts, so onProgressIncrement always divides by the size of
			// this export.
			count = tse.getTseInfo().getTarExportSize();
			
			File pathf = new File(exportPah + tse_TARFile);
			// Any earlier tar with the same name is removed before the new export writes to it.
			if(pathf.exists())
				pathf.delete();
			// The listener is registered only around export_tar and cleared afterwards, even if
			// the export throws, so callbacks stop reaching this task once it is done.
			tse.setDsFinV_kExportListener(this);
			boolean failed = false;
			try{
				tse.export_tar(exportPah + tse_TARFile);
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}
			tse.setDsFinV_kExportListener(null);
			
			spanStrs.clear();
			// A stop takes precedence: a stopped export is reported in yellow even if export_tar
			// also threw. Otherwise a failure is shown in red and success in green.
			if(stop) {
				s =  "Export TSE abgebrochen  file:/" + exportPah + tse_TARFile +"\n";
				spanStr = new SpannableString(s);
				spanStr.setSpan(new BackgroundColorSpan(0xffffff00), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else if(failed) {
				s =  "Export TSE fehlgeschlagen  file:/" + exportPah + tse_TARFile +"\n";
				spanStr = new SpannableString(s);
				spanStr.setSpan(new BackgroundColorSpan(0xffff0000), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else {		
				s =  "Export TSE erfolgt  file:/" + exportPah + tse_TARFile +"\n";
				spanStr = new SpannableString(s);
				spanStr.setSpan(new BackgroundColorSpan(0xff00ff00), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			spanStrs.add(spanStr);
			// Only the log line and progress 0 are passed, so the dialog message set at the start
			// is left unchanged.
			publishProgress(0, null, spanStrs);
					
			// TSE signature export end
		}
		
		
		@Override
		protected Void doInBackground(Void... params) {
            ArrayList<SpannableString> spanStrs = new ArrayList<SpannableString>();
            
            stop = false;
            
            if(tse_Export)
                tseExport(spanStrs);

            return null;
        }

		@Override
		protected void onPostExecute(Void result) {			
			// Closes the dialog once tseExport has returned, whatever the outcome.
			progressDialog.dismiss();
		}

        @Override
		protected void onProgressUpdate(Object... values) {
        	if(values == null)
        		return;
        	
        	// Values are read by position, and a shorter array leaves the later ones null so they
        	// are skipped; for example, publishProgress(p, null, null) only moves the bar.
        	Integer progress = values.length>0 ? (Integer)values[0] : null;
        	String msg = values.length>1 ? (String)values[1] : null;
        	ArrayList<SpannableString> spans = values.length>2 ? (ArrayList<SpannableString>)values[2] : null;
        	String stopbut = values.length>3 ? (String)values[3] : null;
        	
        	if(progress!=null)
        		progressDialog.setProgress(progress);
        	if(msg!=null)
        		progressDialog.setMessage(msg);
        	
        	if(spans != null)
		        for(SpannableString s: spans)
		        	logTextView.append(s);	
        	
        	if(stopbut != null)
        		progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(stopbut);
        }


		@Override
		public void onProgressIncrement(int quantity) {
			// Posted to the UI thread so that progress and the dialog are touched only there.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progress += quantity;
					// Gives the percentage of the expected tar size, capped at 100; for example,
					// 500 of 2000 gives 25. The cap also covers a count of 0 with positive
					// progress, where the float division gives infinity and the int cast gives the
					// largest int.
					int p = (int) ((float)progress/count * 100);
					p = p > 100 ? 100 : p;
				    // Skipped once the dialog has been dismissed.
				    if(progressDialog.isShowing())
				    	publishProgress(p, null, null);
				}
			});
		}


		@Override
		public boolean stop() {
			// Reports to the holder of this listener whether the dialog's stop button has been
			// pressed.
			return stop;
		}

    }
}
