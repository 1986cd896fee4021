package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.sync.OperatorList;

/**
 * Statistics screen, laid out like Docs: the left pane (stats_selection) holds the list of the
 * statistics or the options of the chosen one, the right pane (stats_container) the statistics
 * itself: the sales grid (Sales with StatsOptionsFragment) or the summary report (SummaryReport
 * with SummaryOptionsFragment).
 */
public class Statistics extends Activity {

	/**
	 * Intent extra holding the id of the operator who opened the screen.
	 */
	public static final String USER_ID = "userId";

	/**
	 * The type StatsListFragment asks for the summary; 0 to 2 are the Sales types.
	 */
	static final int STAT_TYPE_SUMMARY = 3;

	private OperatorList.Operator operator;
	private SummaryOptionsFragment summaryOptionsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics);

		Bundle bundle = getIntent().getExtras();
		operator = new OperatorList.Operator(bundle != null ? bundle.getInt(USER_ID) : 0);

		FontUtils.setCustomFont(findViewById(R.id.stats_main));

		findViewById(R.id.stats_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		StatsListFragment list = new StatsListFragment();
		list.setOperator(operator);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.stats_selection, list);
		ft.commit();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * The options replace the list on the back stack, so backToList brings the list back; the
	 * statistics goes into the container.
	 */
	public void showStatsOptions(int type) {
		Fragment options;
		Fragment report;
		if (type == STAT_TYPE_SUMMARY) {
			summaryOptionsFragment = new SummaryOptionsFragment();
			SummaryReport summary = new SummaryReport();
			summary.setOperator(operator);
			options = summaryOptionsFragment;
			report = summary;
		} else {
			StatsOptionsFragment statsOptions = new StatsOptionsFragment();
			statsOptions.setType(type);
			statsOptions.setOperator(operator);
			Sales sales = new Sales(type);
			sales.setOperator(operator);
			options = statsOptions;
			report = sales;
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.stats_selection, options);
		ft.addToBackStack(null);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();

		ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.stats_container, report);
		ft.commit();
	}

	/**
	 * The range of the summary, in seconds, for the next calculateSummaryReport.
	 */
	public void setSelectedRangeTimestamp(long start, long end) {
		SummaryReport summary = getSummaryReport();
		if (summary != null)
			summary.setSelectedRangeTimestamp(start, end);
	}

	public void calculateSummaryReport() {
		SummaryReport summary = getSummaryReport();
		if (summary != null)
			summary.doReport(SummaryReport.MODE_RANGE);
		else
			endSummary(false);
	}

	/**
	 * The summary is done: its options take input again.
	 */
	public void endSummary(boolean success) {
		if (summaryOptionsFragment != null)
			summaryOptionsFragment.setWaitingState(false);
	}

	public void backToList() {
		getFragmentManager().popBackStack();
		Fragment f = getFragmentManager().findFragmentById(R.id.stats_container);
		if (f != null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.remove(f);
			ft.commit();
		}
		((FrameLayout) findViewById(R.id.stats_container)).removeAllViews();
		summaryOptionsFragment = null;
	}

	private SummaryReport getSummaryReport() {
		Fragment f = getFragmentManager().findFragmentById(R.id.stats_container);
		return (f instanceof SummaryReport) ? (SummaryReport) f : null;
	}
}
