/*
 * Builds the option pane for one kind of sales statistics and passes the choices to the Sales
 * fragment in the statistics container. init creates the grouping and filter lists for the current
 * type and fills the X and Y spinners with the grouping names. It fills Z with three measures and
 * adds one button per filter. The today and always boxes exclude each other, and the range
 * selector shows only when neither is checked. Filter dialogs change the checked flags of
 * SelectCriterionValue in place. calculate then passes the spinners and both criteria objects to
 * Sales.buildQuery. The nested Dimension classes load each filter's values from the database, the
 * locale or resources.
 */
package com.ixvibex.pos.stats;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.sync.OperatorList;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Options of the sales statistics: the period (today, always or a range), the grouping of the
 * columns (X) and rows (Y) of the grid, the measure (Z) and the filters on the dimensions of the
 * fact table. The grid itself is the Sales fragment in the statistics container.
 */
public class StatsOptionsFragment extends Fragment {

	// ids of the grouping criteria; Sales names the headers by them
	static final int GC_YEAR = 0;
	static final int GC_MONTH = 1;
	static final int GC_DAY = 2;
	static final int GC_SEASON_OF_YEAR = 3;
	static final int GC_MONTH_OF_YEAR = 4;
	static final int GC_DAY_OF_WEEK = 5;
	static final int GC_TIME_SLOT_OF_DAY = 6;
	static final int GC_REPARTO = 7;
	static final int GC_PRODUCT = 8;
	static final int GC_OPERATOR = 9;
	static final int GC_DOCUMENT = 10;
	static final int GC_PAYMENT = 11;
	/**
	 * These are ids, not spinner positions: GroupingCriteria lists GC_ALL first, so spinner
	 * position 0 carries id 12.
	 */
	static final int GC_ALL = 12;
	static final int GC_DAY_TIME_SLOT = 13;

	/**
	 * Set in onCreate, which the framework runs before onCreateView, where init first uses it.
	 */
	Context ctx;
	View rootView;
	/**
	 * setType has to be called before the view is created, because init reads the type only once,
	 * to build both criteria lists.
	 */
	int type = Sales.STAT_TYPE_PRODUCTS;
	OperatorList.Operator operator;

	Spinner spinnerX, spinnerY, spinnerZ;
	CheckBox todayCheck, alwaysCheck;
	DateRangeSelector rangeSelector;
	/**
	 * Both objects are rebuilt on every onCreateView, so a rebuilt view starts again with every
	 * filter value kept.
	 */
	GroupingCriteria groupingCriteria;
	SelectCriteria selectCriteria;

	public void setType(int type) {
		this.type = type;
	}

	public void setOperator(OperatorList.Operator operator) {
		this.operator = operator;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.stats_options_fragment, container, false);
		init();
		FontUtils.setCustomFont(rootView);
		return rootView;
	}

	private void init() {
		// Spinner position i of X and Y is groupingCriteria.criteria.get(i), because the names are
		// added in list order.
		groupingCriteria = new GroupingCriteria(ctx, type);
		selectCriteria = new SelectCriteria(type);

		ArrayList<String> names = new ArrayList<String>();
		for (GroupingCriteria.GroupingCriterion gc : groupingCriteria.criteria)
			names.add(gc.name);
		spinnerX = (Spinner) rootView.findViewById(R.id.stats_spinner_x);
		spinnerY = (Spinner) rootView.findViewById(R.id.stats_spinner_y);
		spinnerZ = (Spinner) rootView.findViewById(R.id.stats_spinner_z);
		setItems(spinnerX, names);
		setItems(spinnerY, names);
		ArrayList<String> facts = new ArrayList<String>();
		facts.add(ctx.getString(R.string.quantita));
		facts.add(ctx.getString(R.string.value));
		// The Z positions are 0 quantity, 1 value and 2 both. setSelection below uses
		// Sales.FACT_BOTH directly as one of these positions.
		facts.add(ctx.getString(R.string.quantita) + " / " + ctx.getString(R.string.value));
		setItems(spinnerZ, facts);
		// the first grouping is the whole period, the second the days
		spinnerX.setSelection(0);
		// With the lists built here, position 1 is GC_DAY. The min only matters for a one-entry
		// list, where it falls back to position 0.
		spinnerY.setSelection(Math.min(1, names.size() - 1));
		spinnerZ.setSelection(Sales.FACT_BOTH);

		todayCheck = (CheckBox) rootView.findViewById(R.id.stats_today);
		alwaysCheck = (CheckBox) rootView.findViewById(R.id.stats_always);
		rangeSelector = (DateRangeSelector) rootView.findViewById(R.id.stats_range_selector);
		// This runs before the listeners are attached, so no listener fires, and the range
		// selector is hidden by hand instead.
		todayCheck.setChecked(true);
		rangeSelector.setVisibility(View.GONE);
		todayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking the other box fires its listener with false, which only calls
				// showRange, so the two cannot loop. Example: with today checked, checking always
				// unchecks today, and both calls hide the range.
				if (isChecked)
					alwaysCheck.setChecked(false);
				showRange();
			}
		});
		alwaysCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					todayCheck.setChecked(false);
				showRange();
			}
		});

		// one button per filter: it opens the list of the values to keep
		LinearLayout filters = (LinearLayout) rootView.findViewById(R.id.stats_filters);
		// Each button captures its own criterion, so a dialog edits the matching SelectCriterion
		// in selectCriteria.
		for (final SelectCriterion sc : selectCriteria.criteria) {
			Button b = new Button(ctx);
			b.setText(sc.name);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFilter(sc);
				}
			});
			filters.addView(b);
		}

		rootView.findViewById(R.id.stats_calculate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculate();
			}
		});
		rootView.findViewById(R.id.stats_chart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sales sales = getSales();
				if (sales != null)
					sales.displayChart();
			}
		});
		rootView.findViewById(R.id.stats_options_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Statistics) getActivity()).backToList();
			}
		});
	}

	private void setItems(Spinner spinner, ArrayList<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	private void showRange() {
		// The range is visible only when neither box is checked, because it is only used in that
		// case.
		rangeSelector.setVisibility(todayCheck.isChecked() || alwaysCheck.isChecked() ? View.GONE : View.VISIBLE);
	}

	private void showFilter(final SelectCriterion sc) {
		// The dialog gets copies of the names and flags. Changes reach the criterion only through
		// the click listener, one value per tap.
		String[] labels = new String[sc.values.size()];
		boolean[] checked = new boolean[sc.values.size()];
		for (int i = 0; i < sc.values.size(); i++) {
			labels[i] = sc.values.get(i).name;
			checked[i] = sc.values.get(i).checked;
		}
		// Each tap is written at once and the OK button has no listener, so dismissing the dialog
		// any way keeps the changes made so far.
		new AlertDialog.Builder(ctx)
				.setTitle(sc.name)
				.setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						sc.values.get(which).checked = isChecked;
					}
				})
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	private Sales getSales() {
		// This returns null when the container holds another fragment or nothing at all. In that
		// case calculate and the chart button do nothing.
		Fragment f = getFragmentManager().findFragmentById(R.id.stats_container);
		return (f instanceof Sales) ? (Sales) f : null;
	}

	void calculate() {
		Sales sales = getSales();
		if (sales == null)
			return;
		// The range dates are passed even when today or always is checked, along with both flags.
		// The spinners themselves are passed, so Sales reads their current positions.
		sales.buildQuery(rangeSelector.getStartDateTime(), rangeSelector.getEndDateTime(),
				todayCheck.isChecked(), alwaysCheck.isChecked(),
				spinnerX, spinnerY, spinnerZ, groupingCriteria, selectCriteria);
	}

	/**
	 * The ways the facts can be grouped on an axis of the grid, for one kind of statistics.
	 */
	public static class GroupingCriteria {

		public static class GroupingCriterion {
			int id;
			String name;
			/**
			 * These are fact-table column names; GC_DAY_TIME_SLOT groups by two columns, day and
			 * time slot.
			 */
			String[] dbName;

			GroupingCriterion(int id, String name, String... dbName) {
				this.id = id;
				this.name = name;
				this.dbName = dbName;
			}
		}

		/**
		 * The order here is the spinner order, so inserting a criterion shifts the positions of
		 * all those after it.
		 */
		ArrayList<GroupingCriterion> criteria = new ArrayList<GroupingCriterion>();

		GroupingCriteria(Context c, int statType) {
			criteria.add(new GroupingCriterion(GC_ALL, c.getString(R.string.total), "sales_fact_all"));
			criteria.add(new GroupingCriterion(GC_DAY, c.getString(R.string.stats_day), "sales_fact_day"));
			criteria.add(new GroupingCriterion(GC_MONTH, c.getString(R.string.stats_month), "sales_fact_month"));
			criteria.add(new GroupingCriterion(GC_YEAR, c.getString(R.string.stats_year), "sales_fact_year"));
			criteria.add(new GroupingCriterion(GC_DAY_TIME_SLOT, c.getString(R.string.stats_day_time_slot), "sales_fact_day", "sales_fact_time_slot_of_day"));
			criteria.add(new GroupingCriterion(GC_SEASON_OF_YEAR, c.getString(R.string.stats_season_of_year), "sales_fact_season_of_year"));
			criteria.add(new GroupingCriterion(GC_MONTH_OF_YEAR, c.getString(R.string.stats_month_of_year), "sales_fact_month_of_year"));
			criteria.add(new GroupingCriterion(GC_DAY_OF_WEEK, c.getString(R.string.stats_day_of_week), "sales_fact_day_of_week"));
			criteria.add(new GroupingCriterion(GC_TIME_SLOT_OF_DAY, c.getString(R.string.stats_time_slot_of_day), "sales_fact_time_slot_of_day"));
			criteria.add(new GroupingCriterion(GC_OPERATOR, c.getString(R.string.operator), "sales_fact_operator"));
			// Ten criteria are always present. Products add two and then the document one, for 13.
			// Payments add the payment one, for 11, and any other type adds the document one, also
			// 11.
			if (statType == Sales.STAT_TYPE_PRODUCTS) {
				criteria.add(new GroupingCriterion(GC_REPARTO, c.getString(R.string.stats_reparto), "sales_fact_reparto"));
				criteria.add(new GroupingCriterion(GC_PRODUCT, c.getString(R.string.stats_product), "sales_fact_product"));
			}
			if (statType != Sales.STAT_TYPE_PAYMENTS)
				criteria.add(new GroupingCriterion(GC_DOCUMENT, c.getString(R.string.stats_document), "sales_fact_document_type"));
			else
				criteria.add(new GroupingCriterion(GC_PAYMENT, c.getString(R.string.payment), "sales_fact_payment_type"));
		}
	}

	/**
	 * A value of a filter: the index stored in the fact table and whether it is kept.
	 */
	public static class SelectCriterionValue {
		int index;
		String name;
		/**
		 * A new filter keeps every value until the user unchecks it.
		 */
		boolean checked = true;

		SelectCriterionValue(int index, String name) {
			this.index = index;
			this.name = name;
		}
	}

	/**
	 * A filter on one column of the fact table; all its values start kept.
	 */
	public static class SelectCriterion {
		String name;
		String dbName;
		ArrayList<SelectCriterionValue> values = new ArrayList<SelectCriterionValue>();

		SelectCriterion(String name, String dbName, Dimension dimension) {
			this.name = name;
			this.dbName = dbName;
			// indexes and names are parallel lists, so entry i of each forms one value. The values
			// are copied here, so reading the dimension again later does not change this filter.
			for (int i = 0; i < dimension.indexes.size(); i++)
				values.add(new SelectCriterionValue(dimension.indexes.get(i), dimension.names.get(i)));
		}

		/**
		 * True for a criterion with no values.
		 */
		boolean allChecked() {
			for (SelectCriterionValue v : values)
				if (!v.checked)
					return false;
			return true;
		}

		/**
		 * False for a criterion with no values, unlike allChecked.
		 */
		boolean anyChecked() {
			for (SelectCriterionValue v : values)
				if (v.checked)
					return true;
			return false;
		}
	}

	public static class SelectCriteria {
		ArrayList<SelectCriterion> criteria = new ArrayList<SelectCriterion>();

		SelectCriteria(int statType) {
			// This uses the application context, not the fragment's, and runs from init, so the
			// database reads happen on the thread that builds the view.
			Context c = PosApplication.getInstance();
			Operator operators = new Operator();
			operators.readFromDB();
			criteria.add(new SelectCriterion(c.getString(R.string.operator), "sales_fact_operator", operators));
			if (statType == Sales.STAT_TYPE_PRODUCTS) {
				Reparto reparti = new Reparto();
				reparti.readFromDB(false);
				criteria.add(new SelectCriterion(c.getString(R.string.stats_reparto), "sales_fact_reparto", reparti));
				ProductStats products = new ProductStats();
				products.readFromDB(false);
				criteria.add(new SelectCriterion(c.getString(R.string.stats_product), "sales_fact_product", products));
			}
			if (statType != Sales.STAT_TYPE_PAYMENTS) {
				Documents documents = new Documents();
				documents.readFromDB();
				criteria.add(new SelectCriterion(c.getString(R.string.stats_document), "sales_fact_document_type", documents));
			} else {
				Payments payments = new Payments();
				payments.readFromDB();
				criteria.add(new SelectCriterion(c.getString(R.string.payment), "sales_fact_payment_type", payments));
			}
			DaysOfWeek days = new DaysOfWeek();
			days.readFromDB();
			criteria.add(new SelectCriterion(c.getString(R.string.stats_day_of_week), "sales_fact_day_of_week", days));
			TimeSlotsOfDay slots = new TimeSlotsOfDay();
			slots.readFromDB();
			criteria.add(new SelectCriterion(c.getString(R.string.stats_time_slot_of_day), "sales_fact_time_slot_of_day", slots));
		}
	}

	/**
	 * The values a dimension of the facts takes, with their names.
	 */
	static class Dimension {
		/**
		 * add appends to both lists together, keeping position i of each aligned.
		 */
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		ArrayList<String> names = new ArrayList<String>();

		void add(int index, String name) {
			indexes.add(index);
			names.add(name);
		}

		/**
		 * Null for an index the dimension does not have.
		 */
		String getName(int index) {
			// With a repeated index, indexOf finds the first match, so the first name added wins.
			int pos = indexes.indexOf(index);
			return pos < 0 ? null : names.get(pos);
		}

		void read(String query) {
			// Clearing first makes a second read replace the values instead of appending to them.
			indexes.clear();
			names.clear();
			Cursor c = Static.dataBase.rawQuery(query, null);
			// The query must select the integer index first and the name second.
			while (c.moveToNext())
				add(c.getInt(0), c.getString(1));
			c.close();
		}
	}

	/**
	 * 1 winter, 2 spring, 3 summer, 4 autumn (FactDimensions.getSeasonFromMonth).
	 */
	public static class SeasonsOfYear extends Dimension {
		void readFromDB() {
			Context c = PosApplication.getInstance();
			// Indexes start at 1, so winter is 1 and autumn is 4.
			int[] seasons = {R.string.stats_winter, R.string.stats_spring, R.string.stats_summer, R.string.stats_autumn};
			for (int i = 0; i < seasons.length; i++)
				add(i + 1, c.getString(seasons[i]));
		}
	}

	/**
	 * 1 January to 12 December.
	 */
	public static class MonthsOfYear extends Dimension {
		void readFromDB() {
			// The loop stops at 12, so an extra trailing entry in the month array is never used.
			String[] months = new DateFormatSymbols().getMonths();
			for (int m = 0; m < 12; m++)
				add(m + 1, months[m]);
		}
	}

	/**
	 * 1 Sunday to 7 Saturday, as Calendar numbers them.
	 */
	public static class DaysOfWeek extends Dimension {
		void readFromDB() {
			String[] days = new DateFormatSymbols().getWeekdays();
			// The weekday array is indexed by the Calendar constants, and its index 0 is not a
			// day, so the loop runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
			for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++)
				add(d, days[d]);
		}
	}

	public static class TimeSlotsOfDay extends Dimension {
		void readFromDB() {
			// Ordering by start time lists the slots in the filter dialog in the order of the day.
			read("SELECT time_slot_of_day_index, time_slot_of_day_name FROM time_slot_of_day ORDER BY time_slot_of_day_start");
		}
	}

	/**
	 * all = true also names the categories no longer active, which old facts may still carry.
	 */
	public static class Reparto extends Dimension {
		void readFromDB(boolean all) {
			read("SELECT _id, category_name FROM " + (all ? "category" : "category_") + " ORDER BY category_name");
		}
	}

	public static class ProductStats extends Dimension {
		void readFromDB(boolean all) {
			read("SELECT _id, product_name FROM " + (all ? "product" : "product_") + " ORDER BY product_name");
		}
	}

	public static class Operator extends Dimension {
		void readFromDB() {
			// Operators are listed by id, not by name.
			read("SELECT _id, operator_name FROM operator ORDER BY _id");
		}
	}

	/**
	 * The document types, named as in the docs_types array.
	 */
	public static class Documents extends Dimension {
		void readFromDB() {
			String[] docs = PosApplication.getInstance().getResources().getStringArray(R.array.docs_types);
			// The index is the array position counted from 0, so the fact table must store
			// document types by that same position.
			for (int i = 0; i < docs.length; i++)
				add(i, docs[i]);
		}
	}

	public static class Payments extends Dimension {
		void readFromDB() {
			// Rows with a null or empty description are left out, so the filter shows no blank
			// choices.
			read("SELECT pagamento_id, pagamento_descrizione FROM pagamenti WHERE pagamento_descrizione IS NOT NULL AND pagamento_descrizione != '' ORDER BY pagamento_id");
		}
	}
}
