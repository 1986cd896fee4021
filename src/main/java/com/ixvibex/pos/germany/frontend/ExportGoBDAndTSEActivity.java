/*
 * Screen for the two exports, picked by the TYPE_EXPORT extra: GoBD puts an
 * ExportXmlOptionsFragment in report_selection and an ExportXmlFragment in reports_container,
 * while TSE puts a DSFinV_KOptionsFragment and a DSFinV_KV2ReportFragment there. The docs_search
 * button opens the options dialog that matches the type. Choices from the DSFinV-K dialog go
 * through calculateReport to the report fragment's exportReports. Choices from the XML dialog are
 * copied into the kept options fragment, and backupCfg is then run on it. openDocuments, ZReports
 * and createZFiles all act on that same options fragment, which is kept only in GoBD mode.
 */
package com.ixvibex.pos.germany.frontend;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.stats.DSFinV_KOptionsDialog;
import com.ixvibex.pos.germany.stats.DSFinV_KOptionsFragment;
import com.ixvibex.pos.germany.stats.ExportXmlFragment;
import com.ixvibex.pos.germany.stats.ExportXmlOptionsDialog;
import com.ixvibex.pos.germany.stats.ExportXmlOptionsFragment;
import com.ixvibex.pos.germany.stats.tse.DSFinV_KV2ReportFragment;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.components.LetterSpacingTextView;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.sync.OperatorList;

import java.util.ArrayList;
import java.util.Calendar;

public class ExportGoBDAndTSEActivity extends Activity {

	/**
	 * Comes from the intent extras; it stays 0, which equals TYPE_EXPORT_GOBD, when the activity
	 * starts without extras.
	 */
	private int type;
	/**
	 * Built from the USER_ID extra; null when the intent carries no extras.
	 */
	private OperatorList.Operator operator;
	/**
	 * Assigned only in GoBD mode, so the dialog callback and the getters below can reach the
	 * options fragment; it stays null in TSE mode.
	 */
	private ExportXmlOptionsFragment exportXmlOptionsFragment;

	public final static String TYPE_EXPORT = "type";
	public final static String USER_ID = "userId_export";
	public final static int TYPE_EXPORT_GOBD = 0;
	public final static int TYPE_EXPORT_TSE = 1;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reports);

		Bundle args = getIntent().getExtras();
		if (args != null)
		{
			// Bundle.getInt returns 0 for a missing key, so an intent without TYPE_EXPORT is
			// treated as GoBD.
			type = args.getInt(TYPE_EXPORT);
			int currentAdmin = args.getInt(USER_ID);
			operator = new OperatorList.Operator(currentAdmin);
		}

		// build view
		FontUtils.setCustomFont(findViewById(R.id.reports_main));
		LetterSpacingTextView reports_label = (LetterSpacingTextView) findViewById(R.id.reports_header);
		if(reports_label != null) {
			// smaller header text on Walle8T
			if(Platform.isWalle8T())
			{
				// Pixel units are needed here because getDimensionPixelSize has already converted
				// the dimension to pixels.
				reports_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.medium_text));
			}
			reports_label.setLetterSpacing(1);
			// Any type other than GoBD gets the DSFinV-K title.
			reports_label.setText(type == TYPE_EXPORT_GOBD? R.string.gobd_export : R.string.dsfinv_k_export);
		}
		// The two checks exclude each other; a type other than 0 or 1 gets a title but no
		// fragments.
		if(type == TYPE_EXPORT_TSE) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.report_selection, new DSFinV_KOptionsFragment());
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

			showDSFinV_KReports();
		}
		if(type == TYPE_EXPORT_GOBD)
		{
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			exportXmlOptionsFragment = new ExportXmlOptionsFragment();
			fragmentTransaction.replace(R.id.report_selection, exportXmlOptionsFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			showExportXml();
		}

		View backArrow = findViewById(R.id.reports_back_button); // a Button in reports, as Docs has it
		if(backArrow != null)
		{
			backArrow.setOnClickListener(v->{
				finish();
			});
		}

		View docs_search = findViewById(R.id.docs_search);
		if(docs_search != null)
		{
			docs_search.setOnClickListener(v->{
				if(type == TYPE_EXPORT_TSE)
				{
					showDSFinV_KOptionsDialog();
				}
				else if(type == TYPE_EXPORT_GOBD)
				{
					showExportXmlOptionDialog();
				}
			});
		}
	}

	/**
	 * Unlike the options fragment, this one is not put on the back stack.
	 */
	protected void showDSFinV_KReports() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.reports_container, new DSFinV_KV2ReportFragment());
		fragmentTransaction.commit();
	}

	protected void showExportXml() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.reports_container, new ExportXmlFragment());
		fragmentTransaction.commit();
	}

	public OperatorList.Operator getOperator() {
		return operator;
	}

	/**
	 * Does nothing unless reports_container holds a DSFinV_KV2ReportFragment, which only TSE mode
	 * places there.
	 */
	public void calculateReport(Calendar start, Calendar end, boolean openDocuments, boolean ignoreZReports)
	{
		FragmentManager fragmentManager = getFragmentManager();
		Fragment f = fragmentManager.findFragmentById(R.id.reports_container);
		if(f instanceof DSFinV_KV2ReportFragment)
		{
			((DSFinV_KV2ReportFragment)f).exportReports(start, end, openDocuments, ignoreZReports);
		}
	}

	/**
	 * Like ZReports and createZFiles, this relies on the options fragment that is only created in
	 * GoBD mode.
	 */
	public boolean openDocuments()
	{
		return exportXmlOptionsFragment.isOpendDocumentsMode();
	}

	public boolean ZReports()
	{
		return exportXmlOptionsFragment.isZReportMode();
	}

	public void createZFiles(ArrayList <String> listCreatedFiles)
	{
		exportXmlOptionsFragment.setParameters(listCreatedFiles);
		exportXmlOptionsFragment.startProcess();
	}

	@Override
	public void onBackPressed() {
		// super pops the back-stack entry added in onCreate, and finish then closes the screen in
		// the same press, so no empty selection pane is left on screen.
		super.onBackPressed();
		finish();
	}

	private void showDSFinV_KOptionsDialog()
	{
		DSFinV_KOptionsDialog dsFinV_KOptionsDialog = new DSFinV_KOptionsDialog();
		// The listener delivers ignoreZReports, openDocuments, start, end, while calculateReport
		// takes start and end first, so the arguments are reordered here.
		dsFinV_KOptionsDialog.setOnDSFinV_KReportListener((ignoreZReports, openDocuments, start, end) -> {
			calculateReport(start, end, openDocuments, ignoreZReports);
		});
		dsFinV_KOptionsDialog.show(getFragmentManager(), dsFinV_KOptionsDialog.getTag());
	}

	private void showExportXmlOptionDialog()
	{
		ExportXmlOptionsDialog exportXmlOptionsDialog = new ExportXmlOptionsDialog();
		// The dialog's day, week and month flags go to the Z-report, open-document and always
		// checkboxes; backupCfg runs last, so it sees all six values already set.
		exportXmlOptionsDialog.setOnExportXmlListener((day, week, month,today,startTime,endTime)-> {
			exportXmlOptionsFragment.setCheckBoxZReports(day);
			exportXmlOptionsFragment.setCheckBoxOpenDocument(week);
			exportXmlOptionsFragment.setCheckBoxAlways(month);
			exportXmlOptionsFragment.setCheckBoxToday(today);
			exportXmlOptionsFragment.setStartTime(startTime);
			exportXmlOptionsFragment.setEndTime(endTime);
			exportXmlOptionsFragment.backupCfg();
		});
		exportXmlOptionsDialog.show(getFragmentManager(), exportXmlOptionsDialog.getTag());
	}
}
