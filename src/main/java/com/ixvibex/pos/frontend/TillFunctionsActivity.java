/*
 * Hosts the till functions screen, where a strip of buttons swaps one fragment at a time into a
 * shared container: X report, Z report, electronic journal, Z reprint or cash drawer. The operator
 * id read from the launching intent is held in one field and passed to every fragment and to every
 * central closure request sent through CentralClosureManager. Group, client, all and abort buttons
 * pick between X and Z requests by checking which report fragment is currently visible. While the
 * activity is started, two local broadcast receivers show central closure messages and offer to
 * email or just announce a saved report file.
 */
package com.ixvibex.pos.frontend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.central_closure.CentralClosureManager;
import com.ixvibex.pos.central_closure.CentralClosureProvider;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.stats.Docs;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.services.operator.OperatorService;

import java.io.File;

/**
 * Both PrintListener callbacks below are left empty.
 */
public class TillFunctionsActivity extends FragmentActivity implements PrintListener {

	private static final String LOG_TAG = TillFunctionsActivity.class.getSimpleName();
	/**
	 * Intent extra key for the operator id; goToJournal passes the id on under the same literal
	 * key.
	 */
	public static final String USER_ID = "userId";

	/**
	 * Only its id is used here: journal, reprint and cash drawer fragments get the full operator
	 * from operatorService, while X and Z fragments receive this object serialized in their
	 * arguments.
	 */
	protected OperatorList.Operator operator;
	
	/**
	 * Assigned in init, so it is set once onCreate finishes; dialogs, toasts and outgoing intents
	 * are all built on it.
	 */
	private Context context;
	OperatorService operatorService;
	
	//Receivers for Central Closure
	CentralClosureMessageReceiver centralClosureMessageReceiver = null;
	CentralClosureSendReportReceiver centralClosureSendReportReceiver = null;


	public ChiusuraData chiusuraData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.till_functions);
		operatorService = OperatorService.INSTANCE;
		// get the operator id passed by the caller
		Bundle bundle = getIntent().getExtras();

		// Without extras the operator is not set; with extras but no userId key, getInt returns 0
		// and an operator with id 0 is built.
		if (bundle != null) {
			int userId = bundle.getInt((USER_ID));
			operator = new OperatorList.Operator(userId);
		}

		FontUtils.setCustomFont(findViewById(R.id.till_functions_main));

		ImageButton btn = (ImageButton) findViewById(R.id.till_functions_back);

/*		highlite the button back*/
		btn.getDrawable().mutate().setColorFilter(getResources().getColor(R.color.md_red_600), PorterDuff.Mode.SRC_ATOP);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs after setContentView because init looks up views and loads the default X report
		// fragment.
		init();
	}

	@Override
	protected void onStart() {
		// Each receiver is registered under its own action string; onStop must unregister the same
		// instances.
		IntentFilter filter = new IntentFilter("com.ixvibex.pos.central_closure.BROADCAST.MESSAGE");
		centralClosureMessageReceiver = new CentralClosureMessageReceiver();
		LocalBroadcastManager.getInstance(TillFunctionsActivity.this).registerReceiver(centralClosureMessageReceiver, filter);

		filter = new IntentFilter("com.ixvibex.pos.central_closure.BROADCAST.SEND_REPORT");
		centralClosureSendReportReceiver = new CentralClosureSendReportReceiver();
		LocalBroadcastManager.getInstance(TillFunctionsActivity.this).registerReceiver(centralClosureSendReportReceiver, filter);

		super.onStart();
	}

	@Override
	protected void onStop() {
		//unregister broadcast receivers
		LocalBroadcastManager.getInstance(TillFunctionsActivity.this).unregisterReceiver(centralClosureMessageReceiver);
		LocalBroadcastManager.getInstance(TillFunctionsActivity.this).unregisterReceiver(centralClosureSendReportReceiver);
		super.onStop();
	}

	private void init() {
		context = this;

		Button journal = (Button) findViewById(R.id.go_to_docs);

		// With the electronic journal enabled, the docs button is hidden and the journal and Z
		// reprint buttons are shown in its place.
		if (Customization.electronicJournal) {
			//hides the docs button and shows the electronic journal ones
			journal.setVisibility(View.GONE);

			Button elJournal = (Button) findViewById(R.id.journal);

			elJournal.setVisibility(View.VISIBLE);

			Button reprintZ = findViewById(R.id.reprint_z);
			reprintZ.setVisibility(View.VISIBLE);
		}

		// The X report is the default tab, so its fragment is loaded and its button marked
		// selected on start.
		loadXReport();
		View view = findViewById(R.id.x_report);
		view.setSelected(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void handleOption(View bntReport) {
		// Selection is cleared first so that only the button just handled stays selected; each id
		// check below matches at most one case.
		unselectButtons();

		int viewId = bntReport.getId();

		if (viewId == R.id.x_report) {
			loadXReport();
			bntReport.setSelected(true);
		}

		if (viewId == R.id.z_report) {
			loadZReport();
			bntReport.setSelected(true);
		}

		if (viewId == R.id.go_to_docs) {
			goToJournal();
			bntReport.setSelected(true);
		}

		if (viewId == R.id.journal) {
			loadJournal();
			bntReport.setSelected(true);
		}

		if (viewId == R.id.reprint_z) {
			loadReprintZ();
			bntReport.setSelected(true);
		}

		if (viewId == R.id.cash_drawer) {
			loadCashDrawer();
			bntReport.setSelected(true);
		}

	}

	/**
	 * Shares JournalFragment with loadJournal; the reprintZ flag is set before the commit, while
	 * the fragment is not yet attached.
	 */
	private void loadReprintZ() {
		final FragmentManager fManager = getFragmentManager();
		final FragmentTransaction trans = fManager.beginTransaction();
		final JournalFragment pf = new JournalFragment();

		pf.setOperator(operatorService.GetOperator(operator.id));
		pf.reprintZ = true;

		trans.replace(R.id.till_functions_container, pf);

		trans.commit();
	}

	/**
	 * The "X_REPORT" tag is how doGroupReport, doClientReport and DoAllReportTask find this
	 * fragment later.
	 */
	private void loadXReport() {
		Bundle data = new Bundle();
		data.putSerializable("operator", operator);

		XReportFragment xReportFragment = new XReportFragment();
		xReportFragment.setArguments(data);
		final FragmentManager fManager = getFragmentManager();
		final FragmentTransaction trans = fManager.beginTransaction();
		trans.replace(R.id.till_functions_container, xReportFragment,"X_REPORT");
		trans.commit();
	}

	private void loadZReport() {
		Bundle data = new Bundle();
		data.putSerializable("operator", operator);

		ZReportFragment zReportFragment = new ZReportFragment();
		zReportFragment.setArguments(data);
		final FragmentManager fManager = getFragmentManager();
		final FragmentTransaction trans = fManager.beginTransaction();
		trans.replace(R.id.till_functions_container, zReportFragment, "Z_REPORT");
		trans.commit();
	}

	/**
	 * replace() leaves one fragment in the container, so the previous tab's fragment is removed.
	 */
	private void loadJournal() {
		FragmentManager fManager = getFragmentManager();
		FragmentTransaction trans = fManager.beginTransaction();
		JournalFragment pf = new JournalFragment();
		pf.setOperator(operatorService.GetOperator(operator.id));
		trans.replace(R.id.till_functions_container, pf);
		trans.commit();
	}

	private void loadCashDrawer() {
		FragmentManager fManager = getFragmentManager();
		FragmentTransaction trans = fManager.beginTransaction();
		CashDrawerFragment pf = new CashDrawerFragment();
		pf.setOperator(operatorService.GetOperator(operator.id));
		trans.replace(R.id.till_functions_container, pf);
		trans.commit();
	}

	/**
	 * Only direct Button children of button_set are cleared; views nested deeper or not of type
	 * Button keep their state.
	 */
	private void unselectButtons() {
		View view = findViewById(R.id.button_set);
		ViewGroup viewGroup = (ViewGroup) view;

		for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
			View element = viewGroup.getChildAt(idx);
			if (element instanceof Button) {
				element.setSelected(false);
			}
		}
	}

	/**
	 * Forwards every result to whichever fragment currently fills the container, so a fragment
	 * that started another activity gets the answer.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager fragmentManager = getFragmentManager();
		Fragment myFragment = fragmentManager.findFragmentById(R.id.till_functions_container);
		myFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handlePrintErrorResponse(int errorCode, Object addicionalError, Object data) {
	}

	@Override
	public void handlePrintResponse(int msg, Object addicionalInfo, Object response) {
	}

	/**
	 * Builds a POSPrintUtilityTask on the stored context, queues a single command and executes it.
	 */
	void aperturaCassetto() {
		POSPrintUtilityTask ppt = new POSPrintUtilityTask(context,
				8, null, false);
		ppt.addCmd(1);
		ppt.execute();
	}



	/**
	 * The clicked view's tag holds the group index as an Integer. With the X report visible,
	 * report type 2 with no operator selected shows a caution and stops; otherwise the selected
	 * operators go along with the request. With the Z report visible no operator list is sent, and
	 * with neither visible nothing happens.
	 */
	public void doGroupReport(View groupReportButton) {
		Log.d(LOG_TAG, "doGroupReport");

		XReportFragment xReportFragment = (XReportFragment) getFragmentManager().findFragmentByTag("X_REPORT");
		ZReportFragment zReportFragment = (ZReportFragment) getFragmentManager().findFragmentByTag("Z_REPORT");

		int groupIndex = (int) groupReportButton.getTag();

		if(xReportFragment != null && xReportFragment.isVisible() ){
			if(xReportFragment.reportType == 2 && xReportFragment.selectedOperators.size() == 0 ){
				showMessage(context.getString(R.string.caution), context.getString(R.string.no_operator_selected));
				return;
			}
			CentralClosureManager.getInstance().doGroupXReport(operator.id, groupIndex, xReportFragment.selectedOperators);
		}else if(zReportFragment != null && zReportFragment.isVisible() ){
			CentralClosureManager.getInstance().doGroupZReport(operator.id, groupIndex);
		}
	}

	/**
	 * Same flow as doGroupReport, but the tag is a client index and the client variants of the X
	 * and Z requests are called.
	 */
	public void doClientReport(View clientReportButton) {
		Log.d(LOG_TAG, "doClientReport");

		XReportFragment xReportFragment = (XReportFragment) getFragmentManager().findFragmentByTag("X_REPORT");
		ZReportFragment zReportFragment = (ZReportFragment) getFragmentManager().findFragmentByTag("Z_REPORT");

		int groupIndex = (int) clientReportButton.getTag();

		if(xReportFragment != null && xReportFragment.isVisible() ){
			if(xReportFragment.reportType == 2 && xReportFragment.selectedOperators.size() == 0 ){
				showMessage(context.getString(R.string.caution), context.getString(R.string.no_operator_selected));
				return;
			}
			CentralClosureManager.getInstance().doClientXReport(operator.id, groupIndex, xReportFragment.selectedOperators);
		}else if(zReportFragment != null && zReportFragment.isVisible() ){
			CentralClosureManager.getInstance().doClientZReport(operator.id, groupIndex);
		}
	}



	/**
	 * Runs on an AsyncTask because it walks provider cursors and issues one request per row.
	 */
	public void doAllReport(View allReportButton) {
		new DoAllReportTask().execute();
	}

	/**
	 * For the visible report type, sends one request per group row and then one per client row.
	 * For example, groups with _id 1 and 4 and one client with client_index 2 give three calls:
	 * group 1, group 4, client 2.
	 */
	private class DoAllReportTask extends AsyncTask<Void, Void, Void> {


		@Override
		protected Void doInBackground(Void... params) {
			XReportFragment xReportFragment = (XReportFragment) getFragmentManager().findFragmentByTag("X_REPORT");
			ZReportFragment zReportFragment = (ZReportFragment) getFragmentManager().findFragmentByTag("Z_REPORT");
			if(xReportFragment != null && xReportFragment.isVisible() ){
				if(xReportFragment.reportType == 2 && xReportFragment.selectedOperators.size() == 0 ){
					// dialogs must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showMessage(context.getString(R.string.caution), context.getString(R.string.no_operator_selected));
						}
					});
					return null;
				}


				// Groups are keyed by their _id column, while the client query below is keyed by
				// client_index.
				Cursor c = getContentResolver().query(CentralClosureProvider.CONTENT_URI_GROUPS,
						null, null, null, null);

				while (c.moveToNext()) {
					int index = c.getInt(c.getColumnIndex("_id"));

					CentralClosureManager.getInstance().doGroupXReport(operator.id, index, xReportFragment.selectedOperators);

				}
				c.close();

				c = getContentResolver().query(CentralClosureProvider.CONTENT_URI_CLIENTS,
						null, null, null, null);

				while (c.moveToNext()) {
					int index = c.getInt(c.getColumnIndex("client_index"));
					CentralClosureManager.getInstance().doClientXReport(operator.id, index, xReportFragment.selectedOperators);
				}

				c.close();

			}else if(zReportFragment != null && zReportFragment.isVisible() ){


				// Z branch: same two queries as the X branch, but no operator selection is checked
				// or passed.
				Cursor c = getContentResolver().query(CentralClosureProvider.CONTENT_URI_GROUPS,
						null, null, null, null);

				while (c.moveToNext()) {
					int index = c.getInt(c.getColumnIndex("_id"));
					CentralClosureManager.getInstance().doGroupZReport(operator.id, index);

				}
				c.close();

				c = getContentResolver().query(CentralClosureProvider.CONTENT_URI_CLIENTS,
						null, null, null, null);

				while (c.moveToNext()) {
					int index = c.getInt(c.getColumnIndex("client_index"));
					CentralClosureManager.getInstance().doClientZReport(operator.id, index);
				}

				c.close();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute() {
		}

	}

	/**
	 * The abort button's tag holds the client index whose central closure is cancelled.
	 */
	public void abortReport(View abortButton){
		Log.d(LOG_TAG, "abortReport");
		int clientIndex =  (int) abortButton.getTag();
		CentralClosureManager.getInstance().abortCentralClosure(operator.id, clientIndex);
	}


	/**
	 * Reads the title and message extras and shows them in the non-cancelable alert from
	 * showMessage.
	 */
	private class CentralClosureMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String title =  intent.getStringExtra("com.ixvibex.pos.TITLE");
			String message =  intent.getStringExtra("com.ixvibex.pos.MESSAGE");
			showMessage(title, message);
		}
	}

	/**
	 * Handles a finished report file: the path comes from the REPORT_FILE extra, and the broadcast
	 * is ignored if no file exists at that path.
	 */
	private class CentralClosureSendReportReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String fileName = intent.getStringExtra("com.ixvibex.pos.REPORT_FILE");

			final File fileExp = new File(fileName);

			if (!fileExp.exists())
				return;

			// The UI work is posted to the activity's UI thread through the stored context, which
			// init sets to this activity.
			Activity parentActivity = (Activity) context;
			parentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// With mail sending enabled the user is asked whether to send the file;
					// otherwise a toast only shows where it was saved.
					if(Configs.abilita_invio_mail)
					{
						promptForSending(fileExp.getAbsolutePath());
					}
					else if(!Configs.abilita_invio_mail)
						Toast.makeText(context, context.getString(R.string.save_done) + ": " + fileExp.getAbsolutePath(),
								Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * The dialog cannot be dismissed by back or outside touch; the OK button only closes it.
	 */
	private void showMessage(String title, String message) {
		CustomAlertDialog alert = new CustomAlertDialog(context);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setIcon(R.drawable.warning_white);
		alert.setCancelable(false);
		alert.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {

			@Override
			public void onPositiveButtonPressed() {
			}
		});

		alert.show();
	}



	/**
	 * Shows the saved path followed by a send question. Yes opens the mail chooser through
	 * sendreport; No deletes the report file and closes the dialog.
	 */
	private void promptForSending(final String path) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String message = context.getString(R.string.save_done) + ": " + path;
		message += "\r\n";
		message += context.getString(R.string.ask_send_report);

		builder.setMessage(message).setTitle(context.getString(R.string.reports))
				.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						sendreport(path);
					}
				}).setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// delete file
						File file = new File(path);
						file.delete();
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Attaches the file through a FileProvider URI whose authority is the package name plus
	 * ".provider", so the manifest provider must use that authority. The read URI grant lets the
	 * chosen app open the attachment, and the recipient is filled only when Configs.email_address
	 * is set.
	 */
	void sendreport(String fileName) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("message/rfc822,application/octet-stream");
		if (Configs.email_address != null)
			it.putExtra(Intent.EXTRA_EMAIL, new String[]{Configs.email_address});
		it.putExtra(Intent.EXTRA_SUBJECT, "Report from Atos");
		it.putExtra(Intent.EXTRA_TEXT, "Report in attachment");//text

		it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		it.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
				context.getApplicationContext().getPackageName() + ".provider", new File(fileName)));//path

		context.startActivity(Intent.createChooser(it, "Send eMail.."));
	}

	/**
	 * The target activity class comes from Injector, so an alternative Docs class can be opened;
	 * the operator id goes under the "userId" key.
	 */
	private void goToJournal() {
		Intent intent = new Intent(context, Injector.I()
				.getActualClass(Docs.class));
		intent.putExtra("userId", operator.id);
		context.startActivity(intent);
	}

}
