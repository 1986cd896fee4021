/*
 * Builds and shows a pivot table of sales statistics. buildQuery turns the spinner choices and
 * selection criteria into one SQL GROUP BY query and starts a BuildSalestStatTask. That task's
 * worker thread fills a StatData with distinct row and column headers and three value matrices.
 * When the task finishes, the fragment's statData is replaced and three GridViews are bound to
 * SalesGridAdapter instances: a top header, a left header and the body cells, kept scrolling in
 * step. displayChart hands the same StatData to a stacked bar chart, and setOperator must be
 * called before buildQuery.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.stats.FactDimensions.TimeId;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.sync.OperatorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class Sales extends Fragment
implements HorizontalScrollViewListener {
	
	/**
	 * Indexes into the table_name array in buildQuery, chosen by the type passed to the
	 * constructor; the no-argument constructor leaves type at 0, the products table.
	 */
	static final int STAT_TYPE_PRODUCTS = 0;
	static final int STAT_TYPE_DOCUMENTS = 1;
	static final int STAT_TYPE_PAYMENTS = 2;
		
	/**
	 * Compared with the position selected in spinnerZ, so the spinner entries must follow this
	 * order; FACT_BOTH shows quantity and value on two lines per cell.
	 */
	public static final int FACT_QUANTITY = 0;
	public static final int FACT_VALUE = 1;
	public static final int FACT_BOTH = 2;
    
	GridView gridView;
	GridView gridViewTop;
	GridView gridViewLeft;
	ObservableHorizontalScrollView headerScrollView;
	ObservableHorizontalScrollView contentScrollView;
	Handler handler = new Handler();
    Button btn;
    TextView txt;
    Context ctx;
    Sales my;
    /**
     * Positions selected in spinnerX and spinnerY, used as indexes into groupingCriteria.criteria
     * both when building the query and when naming headers in StatData.
     */
    int groupX;
    int groupY;
    public int factType;
    View layout;
    Spinner spinnerX;
	Spinner spinnerY;
	Spinner spinnerZ;
	LayoutInflater inflater;
	/**
	 * Created in onPostExecute once statData exists, since every adapter method reads statData.
	 */
	SalesGridAdapter salesGridAdapterXY = null;
	SalesGridAdapter salesGridAdapterX = null;
	SalesGridAdapter salesGridAdapterY = null;
	StatData statData = null;
	
    private OperatorList.Operator operator;
    private int clientSelection = 0;
    
    int type;

    StatsOptionsFragment.GroupingCriteria groupingCriteria; 
	StatsOptionsFragment.SelectCriteria selectCriteria;

	public Sales(){
    	
    }  
    
    Sales(int my_type){
    	type = my_type;
    }

	static final int CELL_WIDTH_DP = 100;
	static final int CELL_HEIGHT_DP = 25;
	static final int CELL_TEXT_SIZE = 20;
	int cellWidth, cellHeight, cellTextSize;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
    	DisplayMetrics metrics = this.getResources().getDisplayMetrics();
    	// Converting dp to pixels and then dividing by the density ratio cancels the scaling, so
    	// the width ends up about CELL_WIDTH_DP pixels on any screen: at 320 dpi, 100 dp gives 200
    	// px, and dividing by 2 gives 100.
    	cellWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_WIDTH_DP, metrics);
    	cellWidth =  (int)(cellWidth / (metrics.densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT) );
    	cellHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_HEIGHT_DP, metrics);
    	cellHeight =  (int)(cellHeight / (metrics.densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT) );
    	cellTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_TEXT_SIZE, metrics);
    	// The text size is divided back the same way, and setTextSize later treats the value as
    	// raw pixels.
    	cellTextSize =  (int)(cellTextSize / (metrics.densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT) );
        
        this.inflater = inflater;
        layout = inflater.inflate(R.layout.sales, container, false);
        
	    ctx = this.getActivity();
	    my = this;
	    
        gridView = (GridView) layout.findViewById(R.id.gridView);
	    gridViewLeft = (GridView) layout.findViewById(R.id.gridViewLeft);
	    gridViewTop = (GridView) layout.findViewById(R.id.gridViewTop);
	    headerScrollView = (ObservableHorizontalScrollView)
	    		layout.findViewById(R.id.horizontalScrollViewTop);
	    // Both horizontal scroll views report to onScrollChanged, so the header row and the body
	    // scroll together.
	    headerScrollView.setScrollViewListener(this);
        contentScrollView = (ObservableHorizontalScrollView)
        		layout.findViewById(R.id.horizontalScrollView);
        contentScrollView.setScrollViewListener(this);
        contentScrollView.setHorizontalScrollBarEnabled(false);
        
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Snaps to the first visible cell and moves the left header to the same row; with
				// 4 columns and first visible item 9, the left grid selects row 2.
				gridView.setSelection(gridView.getFirstVisiblePosition());
				gridViewLeft.setSelection(gridView.getFirstVisiblePosition() / gridView.getNumColumns());					
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
        gridViewLeft.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				gridViewLeft.setSelection(gridViewLeft.getFirstVisiblePosition());
				// The reverse mapping: left row 2 with 4 columns selects body item 8, the first
				// cell of that row.
				gridView.setSelection(gridViewLeft.getFirstVisiblePosition() * gridView.getNumColumns());					
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
        return layout;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }
    
    /**
     * Requires setOperator to have been called, because operator.reserved is read here. The SELECT
     * column order is X columns, Y columns, then quantity, value and fractional; generateStatsData
     * reads the key columns by position, so this order must stay in step with it.
     */
    void buildQuery(Calendar startDate, Calendar endDate, boolean only_today, boolean always, 
    		Spinner spinnerX, Spinner spinnerY, Spinner spinnerZ, 
    		StatsOptionsFragment.GroupingCriteria groupingCriteria, 
    		StatsOptionsFragment.SelectCriteria selectCriteria){
    	
    	Statistics ctx = (Statistics)this.getActivity();
    	this.spinnerX = spinnerX;
    	this.spinnerY = spinnerY;
    	this.spinnerZ = spinnerZ;
    	this.groupingCriteria = groupingCriteria;
    	this.selectCriteria = selectCriteria;
    	
    	groupX = spinnerX.getSelectedItemPosition();
    	groupY = spinnerY.getSelectedItemPosition();
    	factType = spinnerZ.getSelectedItemPosition();
    	
    	
    	String sales_fact_quantity = "sales_fact_quantity";
		String sales_fact_value = "sales_fact_value";
		// A non-zero reserved value switches both summed columns to the names with a "1" suffix;
		// the same names are used in the non-zero filter below.
		if (operator.reserved != 0){
			sales_fact_quantity += "1";
			sales_fact_value += "1";
		}
    	
    	String query = "SELECT ";
    	
    	String []str;
    	
    	{
			str = groupingCriteria.criteria.get(groupX).dbName;
			int l = str.length;
			for(int i=0; i<l; ++i)
	    		query += ( str[i] + "," );
    	}
    	{
	    	str = groupingCriteria.criteria.get(groupY).dbName;
			int l = str.length;
			for(int i=0; i<l; ++i)
	    		query += ( str[i] + "," );
    	}
    	
    	// Indexed by type. When either grouping criterion has id 7, the products query reads
    	// sales_fact instead of sales_fact_.
    	String []table_name = { 
    			((( groupingCriteria.criteria.get(groupX).id != 7 // reparto
    	    		&& groupingCriteria.criteria.get(groupY).id != 7
    	    		)) ? "sales_fact_" : "sales_fact"),
			"documents_fact",	
			"payments_fact"	
    	};
    	String where = "";
    	
    	query += ("SUM(" + sales_fact_quantity + ") as quantity ");
		query += (", SUM(" + sales_fact_value + ") as value ");
		query += (", SUM(sales_fact_frac_quantity) as fractional ");		
    	query += " FROM " + table_name[ this.type ] + " ";
 		
		Iterator<StatsOptionsFragment.SelectCriterion> it = selectCriteria.criteria.iterator();
		StatsOptionsFragment.SelectCriterion sc;
		
		while ( it.hasNext() )
		{			
			sc = it.next();			
			// A criterion with all values checked or none checked adds no condition; otherwise its
			// checked values become one parenthesised OR group, and groups are joined with AND.
			if (!sc.allChecked()){
				if(sc.anyChecked()){
					if(!where.equals(""))
						where += " AND ";
					where += " ( ";
					
					// Example: checked indexes 2 and 5 give " ( col = 2 OR col = 5 ) "; the four
					// characters of the trailing " OR " are cut off after the loop.
					Iterator<StatsOptionsFragment.SelectCriterionValue> it_val = sc.values.iterator();
				
								
					while(it_val.hasNext()){						
						StatsOptionsFragment.SelectCriterionValue sv = it_val.next();
						if(sv.checked){
							where += sc.dbName + " = " + sv.index;
							where += " OR ";							
						}
							
					}
						
					
					//delete last " OR "
					where = where.substring(0, where.length()-4);
					where += " ) ";						
				}
			}
		}
			
		// only_today and always both false means an explicit range, filtered inclusively at both
		// ends; always alone adds no date condition.
		if ( !only_today && !always ){ //date interval was explicitely selected.
			//add WHERE clause for local date interval
			int startD = TimeId.getId(startDate.get(Calendar.YEAR)-2000 , 
					startDate.get(Calendar.MONTH) + 1 , 
					startDate.get(Calendar.DATE), 
					0);
			int endD = TimeId.getId(endDate.get(Calendar.YEAR)-2000 , 
					endDate.get(Calendar.MONTH) + 1 , 
					endDate.get(Calendar.DATE), 
					0);
			if(!where.equals(""))
				where += " AND ";
			where += " sales_fact_day >= " + startD + " AND sales_fact_day <= " + endD + " "; 
		}
		else if(only_today){
			// Date.getYear returns the year minus 1900, so subtracting 100 gives the same offset
			// from 2000 used for the explicit range.
			Date today = new Date();
			today.setTime(System.currentTimeMillis());
			int today_int = TimeId.getId(
					today.getYear() - 100, 
					today.getMonth() + 1, 
					today.getDate(), 
					0);
			if(!where.equals(""))
				where += " AND ";
			where += " sales_fact_day = " + today_int + " "; 
		}

		// Only with reserved 0 are zero rows filtered out: document statistics drop document type
		// 4, other types drop rows whose selected fact is zero, and FACT_BOTH keeps a row when
		// either column is non-zero.
		if (operator.reserved == 0){
			if(!where.equals(""))
				where += " AND ";
			if (type==STAT_TYPE_DOCUMENTS){
	    		where += "sales_fact_document_type!=4 "; 			
			}
			else{
				if (factType == FACT_QUANTITY){
		    		where += sales_fact_quantity + "!=0 "; 
				}
				if (factType == FACT_VALUE){
		    		where += sales_fact_value + "!=0 "; 
				}
				else if (factType == FACT_BOTH){
		    		where += "(" + sales_fact_value + "!=0 " +
		    				"OR "+ sales_fact_quantity + "!=0)";
				}			
			}
		}
		
		if(!where.equals("")){
			where = "WHERE " + where;
		}			
		query += where;		
		
		// X columns each get a trailing comma and Y columns get a comma on all but the last, so
		// the GROUP BY list ends without one.
		query += " GROUP BY ";
		
		{
			str = groupingCriteria.criteria.get(groupX).dbName;
			int l = str.length;
			for(int i=0; i<l; ++i)
	    		query += ( str[i] + "," );
    	}
		{
			str = groupingCriteria.criteria.get(groupY).dbName;
			int i = 0;
			for(String s: str){
				if(i< (groupingCriteria.criteria.get(groupY).dbName.length-1))
					query += (s + ",");
				else
					query += s;
				i++;
			}
    	}
		// Rows are ordered by the Y columns only; this fixes the order of the left header, while X
		// headers appear in order of first occurrence.
		query += " ORDER BY ";
		{
			str = groupingCriteria.criteria.get(groupY).dbName;
			int i = 0;
			for(String s: str){
				if(i< (groupingCriteria.criteria.get(groupY).dbName.length-1))
					query += (s + ",");
				else
					query += (s +";");
				i++;
			}
    	}
		
		
		// The task is created and executed on the UI thread; its onPreExecute shows the progress
		// dialog.
		BuildSalestStatTask task = new BuildSalestStatTask(
				ctx, 
				query,
				groupingCriteria.criteria.get(groupX),
				groupingCriteria.criteria.get(groupY));
		task.execute();
		
    	
    }

    /**
     * Before the first result, statData is null and only a toast is shown. The spinner labels
     * become the chart axis titles, and chart.execute supplies the Intent started here.
     */
    void displayChart(){
		if ( statData == null ){
			Toast.makeText(ctx, ctx.getResources().getString(R.string.no_stat), 
					Toast.LENGTH_LONG).show();
			return;
		}
		
		SalesStackedBarChart chart = new SalesStackedBarChart();
		chart.setXLabel( spinnerX.getSelectedItem().toString() );
		chart.setYLabel( spinnerY.getSelectedItem().toString() );
		chart.setZLabel( spinnerZ.getSelectedItem().toString() );
		
		startActivity(chart.execute(ctx, statData));
	 }
    
    @Override
	public void onScrollChanged(ObservableHorizontalScrollView scrollView, 
			int x, int y,
			int oldx, int oldy) {
		// Mirror the scroll position of the scrolled view on the paired one

		if(scrollView == headerScrollView)
			contentScrollView.scrollTo(x, y);
		else if(scrollView == contentScrollView)
			headerScrollView.scrollTo(x, y);
	}
	 
	/**
	 * Holds one query result as a pivot: headersX and headersY list the distinct column and row
	 * keys, and quantity, value and fract are indexed [x][y] by their positions.
	 */
	public class StatData{		
		String query;
		int factType;
		StatsOptionsFragment.GroupingCriteria.GroupingCriterion groupingCriterionX; 
		StatsOptionsFragment.GroupingCriteria.GroupingCriterion groupingCriterionY;		
		GridHeaders headersX;
		GridHeaders headersY;
		double quantity[][];
		double value[][];
		double[][] fract;
		
		StatData(String query, int factType, 
				StatsOptionsFragment.GroupingCriteria.GroupingCriterion gcX,
				StatsOptionsFragment.GroupingCriteria.GroupingCriterion gcY){
			this.query = query;
			this.factType = factType;
			groupingCriterionX = gcX;
			groupingCriterionY = gcY;
		}
		/**
		 * Reads the cursor twice: the first pass collects distinct headers, and the second fills
		 * the matrices once their sizes are known, so the progress maximum is twice the row count.
		 * If a remote database cannot be reached, an error toast is posted to the UI thread and
		 * the headers stay empty.
		 */
		public void generateStatsData(BuildSalestStatTask task){
	    	headersX = new GridHeaders();
	    	headersY = new GridHeaders();
	    	
	    	SwitchableDB db = SwitchableDB.getInstance();
	    	
	    	if(db.isRemote())
				if(!db.connect()){
					((Activity)ctx).runOnUiThread(new Runnable() {
					     public void run() {
					    	 Utils.errorToast(ctx, ctx.getString(R.string.db_unreachable));
					    }
					});
					return;
				}				
	    	
			Cursor cursX; 

			cursX = db.rawQuery(query, null);			
			
			task.setMaxProgress(cursX.getCount()*2);

			int progress = 0;
			
			if (cursX.moveToFirst()){
				do{
					// The first dbName.length columns form the X key and the next ones the Y key,
					// matching the SELECT order built in buildQuery.
					int colX[] = new int[groupingCriterionX.dbName.length];
					for(int i = 0; i< groupingCriterionX.dbName.length; i++)
						colX[i] = cursX.getInt(i);
					int colY[] = new int[groupingCriterionY.dbName.length];
					for(int i = 0; i < groupingCriterionY.dbName.length; i++){
						colY[i] = cursX.getInt(i+groupingCriterionX.dbName.length);						
					}
					// A GridHeader, with its name lookup, is built for every row before add
					// discards duplicates. The criterion id comes from the fragment's current
					// groupingCriteria and groupX or groupY.
					headersX.add(new GridHeader(groupingCriteria.criteria.get(groupX).id,colX));
					headersY.add(new GridHeader(groupingCriteria.criteria.get(groupY).id,colY));
					
					// The cancel button only sets a flag; it is polled once per row, and on cancel
					// the data is reset to empty and the cursor closed.
					if(task.cancelled){
						setDefaults();
						cursX.close();
						if(db.isRemote())
							db.disconnect();
						return;
					}
					progress++;
					task.doProgress(progress);
				} while (cursX.moveToNext());				
			}
			
	
			quantity = new double[headersX.size()][headersY.size()];
			value = new double[headersX.size()][headersY.size()];
			fract = new double[headersX.size()][headersY.size()];
			
			if (cursX.moveToFirst()){
				do{
					int colX[] = new int[groupingCriterionX.dbName.length];
					for(int i = 0; i< groupingCriterionX.dbName.length; i++)
						colX[i] = cursX.getInt(i);
					int colY[] = new int[groupingCriterionY.dbName.length];
					for(int i = 0; i < groupingCriterionY.dbName.length; i++){
						colY[i] = cursX.getInt(i+groupingCriterionX.dbName.length);						
					}
					
					// Every key was added in the first pass, so indexOf finds it; cells with no
					// matching row remain 0.
					int xIndex = headersX.indexOf(colX);
					int yIndex = headersY.indexOf(colY);
					quantity[xIndex][yIndex] = cursX.getFloat(cursX.getColumnIndex("quantity"));
					value[xIndex][yIndex] = cursX.getFloat(cursX.getColumnIndex("value"));
					fract[xIndex][yIndex] = cursX.getFloat(cursX.getColumnIndex("fractional"));
					
					// Cancelling in the second pass resets to empty and breaks, so the cursor
					// close below still runs.
					if(task.cancelled){
						setDefaults();
						break;
					}
					progress++;
					task.doProgress(progress);
				} while (cursX.moveToNext());				
			}
			
			cursX.close();
			if(db.isRemote())
				db.disconnect();
		}	
		
		/**
		 * Resets to zero headers and zero-sized matrices, so the adapters show an empty grid.
		 */
		protected void setDefaults(){
			headersX = new GridHeaders();
	    	headersY = new GridHeaders();
	    	quantity = new double[headersX.size()][headersY.size()];
			value = new double[headersX.size()][headersY.size()];
			fract = new double[headersX.size()][headersY.size()];
		}
		
		class GridHeader{
			int[] id;
			String name;
			
			/**
			 * Turns a key into a label by criterion id: 0 shows the number, 1 month/year, 2
			 * day/month, 12 a dash, and 13 day/month with the time slot name from the second key
			 * part. Ids 3 to 11 build a lookup and read it from the database on each call, and
			 * unknown ids give "?".
			 */
			String getValueName(int gcid, int id[]){
				switch(gcid){
					case 0:
						return (id[0] + "");
					case 1:
						return TimeId.getMonth(id[0]) +
								"/" + TimeId.getYear(id[0]);
					case 2:
						return TimeId.getDay(id[0]) +
								"/" + TimeId.getMonth(id[0]);						
					case 3:
						StatsOptionsFragment.SeasonsOfYear soy = 
						new StatsOptionsFragment.SeasonsOfYear();
						soy.readFromDB();
						return soy.getName(id[0]);
					case 4:
						StatsOptionsFragment.MonthsOfYear moy = 
						new StatsOptionsFragment.MonthsOfYear();
						moy.readFromDB();
						return moy.getName(id[0]);
					case 5:
						StatsOptionsFragment.DaysOfWeek dow = 
						new StatsOptionsFragment.DaysOfWeek();
						dow.readFromDB();
						return dow.getName(id[0]);
					case 6:
						StatsOptionsFragment.TimeSlotsOfDay tso = 
								new StatsOptionsFragment.TimeSlotsOfDay();
						tso.readFromDB();
						return tso.getName(id[0]);
					case 7:
						StatsOptionsFragment.Reparto reparto = 
						new StatsOptionsFragment.Reparto();
						reparto.readFromDB(true);
						return reparto.getName(id[0]);
					case 8:
						StatsOptionsFragment.ProductStats product_fact = 
						new StatsOptionsFragment.ProductStats();
						product_fact.readFromDB(true);
						return product_fact.getName(id[0]);
					case 9:
						StatsOptionsFragment.Operator op = 
						new StatsOptionsFragment.Operator();
						op.readFromDB();
						return op.getName(id[0]);
					case 10:
						StatsOptionsFragment.Documents dn = 
						new StatsOptionsFragment.Documents();
						dn.readFromDB();
						return dn.getName(id[0]);
					case 11:
						StatsOptionsFragment.Payments payments = 
						new StatsOptionsFragment.Payments();
						payments.readFromDB();
						return payments.getName(id[0]);
					case 12:
						return "-";
					case 13: // day - time slot
						StatsOptionsFragment.TimeSlotsOfDay tsod = 
								new StatsOptionsFragment.TimeSlotsOfDay();
						tsod.readFromDB();
						return
								TimeId.getDay(id[0])
								+ "/" + 
								TimeId.getMonth(id[0])
								+ "-" + tsod.getName(id[1]);
				}
				return "?";
			}
			
			/**
			 * A null label from a lookup becomes "n.d.".
			 */
			GridHeader(int gcid, int id[]){
				this.id = id;
				name = getValueName(gcid, id);
				if(name == null)
					name = "n.d.";
			}				
		}
		
		class GridHeaders{
			ArrayList<GridHeader> items;
			
			GridHeaders(){				
				items = new ArrayList<GridHeader>();
			}
			
			/**
			 * Matches on equal id contents and equal name; returns null when nothing matches or
			 * other is null.
			 */
			GridHeader find(GridHeader other){
				if (other==null)
					return null;
				for(GridHeader h : items){					
					if(Arrays.equals(h.id, other.id))
						if(h.name!=null)					
							if(h.name.equals(other.name))
								return h;
				}
				return null;
			}
			
			int size(){
				return items.size();
			}
			
			/**
			 * Compares ids only and returns the first match, or -1.
			 */
			int indexOf(int[] id){
				int i = 0;
				for(GridHeader h : items){					
					if(Arrays.equals(h.id, id))						
						return i;
					i++;
				}
				return -1;
			}
			
			void add(GridHeader other){
				if(find(other)==null)
					items.add(other);
			}
			
			/**
			 * Positions past the end give an empty string instead of throwing.
			 */
			String getName(int position){
				if(position >= items.size())
					return "";
				return items.get(position).name;
			}
		}
	}

	 
	/**
	 * One adapter class serves all three grids, with type picking which count and which texts it
	 * produces.
	 */
	class SalesGridAdapter extends BaseAdapter {		
		
		static final int ADAPTER_TYPE_X = 0; 
		static final int ADAPTER_TYPE_Y = 1;
		static final int ADAPTER_TYPE_XY = 2;
		int type;
		
		SalesGridAdapter(int my_type) {
			super();
			type = my_type;
		}

		/**
		 * XY returns the product of both header counts; a null header list gives 0.
		 */
		@Override
		public int getCount() {
			
			int out = 0;
			
			if(type == ADAPTER_TYPE_X){
				if(statData.headersX!=null)
					out = statData.headersX.size();
				else
					out = 0;
			}
			else if(type == ADAPTER_TYPE_Y ){
				if(statData.headersY!=null)
					out = statData.headersY.size();
				else
					out = 0;
			}
			else if(type == ADAPTER_TYPE_XY){
				if(statData.headersX!=null && statData.headersY!=null)
					out = statData.headersX.size() * statData.headersY.size();
				else
					out = 0;				
			}
			return out;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
            return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			TextView tv = null;

            // Size, gravity and line count are set only when a view is created; a recycled view
            // keeps the setup it got from the same adapter. Top header cells always use two lines,
            // while body and left cells use two only for FACT_BOTH.
            if (convertView == null) {  // if it's not recycled, initialize some attributes
            	tv = new TextView(ctx);
            	tv.setWidth(cellWidth);
            	tv.setHeight(cellHeight);            	
            	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellTextSize);
            	tv.setSingleLine(true);
            	if(type == ADAPTER_TYPE_XY)
            	{
            		tv.setPadding(0, 0, 5, 0);
            		tv.setGravity(Gravity.RIGHT);
            		if(factType == FACT_BOTH){
            			tv.setSingleLine(false);
                		tv.setLines(2);
            		}            		
            	}
            	if(type == ADAPTER_TYPE_Y)
            	{
            		tv.setPadding(0, 0, 5, 0);
            		tv.setGravity(Gravity.LEFT);
            		if(factType == FACT_BOTH){
            			tv.setSingleLine(false);
                		tv.setLines(2);
            		}
            	}
            	if(type == ADAPTER_TYPE_X){
            		tv.setPadding(0, 0, 5, 0);
            		tv.setGravity(Gravity.CENTER);
            		tv.setSingleLine(false);
            		tv.setLines(2);            		
            	}
            	
            } else {  // otherwise re-use the converted layout
                tv = (TextView) convertView;
            }
            
            // The body grid has headersX.size() columns, so position % size is the X index and
            // position / size the Y index: with 3 columns, position 7 is x 1, y 2.
            if ( type == ADAPTER_TYPE_XY){
            	// A positive fractional sum is shown with two decimals in place of the integer
            	// quantity.
            	if ( factType == FACT_QUANTITY){
            		double fr = statData.fract
            				[position % statData.headersX.size()]
            				[position / statData.headersX.size()]
            				;
            		if(fr > 0.0)
            			tv.setText(String.format("%.2f", fr));
            		else
            			tv.setText(""+ (int)statData.quantity
            					[position % statData.headersX.size()]
            					[position / statData.headersX.size()] );
            	}
            	else if ( factType == FACT_VALUE){
            		// The number of decimals for values comes from Configs.numero_decimali.
            		tv.setText(String.format("%." + Configs.numero_decimali + "f", statData.value
            				[position % statData.headersX.size()]
            				[position / statData.headersX.size()]));
            	}
            	else{
            		double fr = statData.fract
            				[position % statData.headersX.size()]
            				[position / statData.headersX.size()]
            				;
            		String line1 = "";
            		if(fr > 0.0)
            			line1 += String.format("%.2f", fr);
            		else
            			line1 += ("" + (int)statData.quantity
            					[position % statData.headersX.size()]
            					[position / statData.headersX.size()] );
            		
            		String line2 = "";
            		line2 += String.format(
		            		"%." + Configs.numero_decimali + "f", 
		            		statData.value
	        					[position % statData.headersX.size()]
	        					[position / statData.headersX.size()]);
            			tv.setText(line1 + "\n" + line2);
            	}
            	tv.setTypeface(FontUtils.light);
            }
            else if ( type == ADAPTER_TYPE_Y){
            	tv.setText(statData.headersY.getName(position));
            	tv.setTypeface(FontUtils.light);
            }
            else if ( type == ADAPTER_TYPE_X){
            	tv.setText(statData.headersX.getName(position));
            	tv.setTypeface(FontUtils.light);
            }
                  
            return tv;
       }
	}
	 
	/**
	 * Runs generateStatsData off the UI thread behind a progress dialog, then swaps the result
	 * into the fragment and rebinds the grids.
	 */
	public class BuildSalestStatTask extends AsyncTask<Void, Integer, Void> {
	     
		 int tableId = 0;
		 
		 StatsOptionsFragment.GroupingCriteria.GroupingCriterion groupingCriterionX; 
		 StatsOptionsFragment.GroupingCriteria.GroupingCriterion groupingCriterionY;
		 
		 public BuildSalestStatTask(Activity c, 
				String query,
				StatsOptionsFragment.GroupingCriteria.GroupingCriterion gcX, 
				StatsOptionsFragment.GroupingCriteria.GroupingCriterion gcY){
			ctx = c;
			this.query = query;
			groupingCriterionX = gcX; 
			groupingCriterionY = gcY;
		 }
		 
		 Activity ctx = null;
		 String query;
		 ProgressDialog progressDialog = null;
		 /**
		  * Set by the dialog's cancel button and polled by generateStatsData.
		  */
		 boolean cancelled = false;
		 StatData result = null;
		 
		 protected void onProgressUpdate(Integer... val) {
			 progressDialog.setProgress(val[0]);
		 }
		 
		 protected void onPreExecute() {
			 cancelled = false;
	         progressDialog = new ProgressDialog(ctx);
	         progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);	 
			 progressDialog.setTitle(ctx.getString(R.string.export));
			 progressDialog.setMessage(ctx.getString(R.string.wait));
			 // The dialog cannot be dismissed by back or by an outside touch; the negative button
			 // requests cancellation through the flag.
			 progressDialog.setCancelable(false);
			 progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						ctx.getString(R.string.cancel), 
						new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	cancelled = true;
	                }
	            });			 
			 progressDialog.show();
		 }
		 	     
		/**
		 * This builds a new StatData on the worker thread. The fragment's statData is replaced
		 * in onPostExecute before the grids are rebound.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			result = new StatData(
					query, factType, 
					groupingCriterionX, groupingCriterionY);
			
			result.generateStatsData(this);

			return null;
		}
		
		/**
		 * Called from the worker thread inside generateStatsData with twice the row count.
		 */
		public void setMaxProgress(int max){
			progressDialog.setMax(max);
		}
		
		/**
		 * publishProgress delivers the value to onProgressUpdate on the UI thread.
		 */
		public void doProgress(int prog){
        	publishProgress(prog);        	
		}
		 
		protected void onPostExecute(Void unused) {					
			
			progressDialog.dismiss();
			// statData must be assigned before the adapters are created, because their counts and
			// texts read it.
			statData = result;
			
			// Widths are cellWidth per X header, so the body and the top header line up under the
			// shared horizontal scroll.
			gridView.setLayoutParams(new FrameLayout.LayoutParams(cellWidth * statData.headersX.size(), 
					FrameLayout.LayoutParams.MATCH_PARENT));
			gridView.setNumColumns(statData.headersX.size());
			gridViewTop.setLayoutParams(new FrameLayout.LayoutParams(cellWidth * statData.headersX.size(), 
					FrameLayout.LayoutParams.MATCH_PARENT));
			gridViewTop.setNumColumns(statData.headersX.size());
						
			salesGridAdapterXY = new SalesGridAdapter(SalesGridAdapter.ADAPTER_TYPE_XY);
			gridView.setAdapter(salesGridAdapterXY);
			salesGridAdapterX = new SalesGridAdapter(SalesGridAdapter.ADAPTER_TYPE_X);
			gridViewTop.setAdapter(salesGridAdapterX);
			salesGridAdapterY = new SalesGridAdapter(SalesGridAdapter.ADAPTER_TYPE_Y);
			gridViewLeft.setAdapter(salesGridAdapterY);
			 			
			// Tapping a header cell shows its text in a toast.
			gridViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 	@Override
				 public void onItemClick(AdapterView<?> parent, View view,
						 int position, long id) {
			 		TextView tv = (TextView)view;
					String text = tv.getText().toString();
					Utils.customToast(ctx, text, Toast.LENGTH_SHORT);
				 }

			});
			gridViewTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 	@Override
				 public void onItemClick(AdapterView<?> parent, View view,
						 int position, long id) {
			 		TextView tv = (TextView)view;
					String text = tv.getText().toString();
					Utils.customToast(ctx, text, Toast.LENGTH_SHORT);
				 }

			});
		} 
	}
	
	/**
	 * Must be set before buildQuery, which reads operator.reserved.
	 */
	public void setOperator(OperatorList.Operator op){
			operator = op;
	}

	public void setClientSelection(int clientSelection){
			this.clientSelection = clientSelection;
	}
}
