/*
 * Lists the report types available to the current operator and passes a tapped entry on to
 * ReportTypeProvider. onCreate sets up the context and provider, and onCreateView inflates the
 * layout and calls init, which builds the adapter from the provider's sorted list. The operator is
 * read in init, so setOperator has to be called before the view is created. Each row view carries
 * its report type's tag, which the click handler reads back.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.List;

/**
 * Lets the user choose the type of report to display.
 */
public class ReportListFragment extends Fragment {

	Context ctx;
	protected View rootView;
	Operator operator;
	protected ReportTypeProvider reportTypeProvider;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    ctx = getActivity();
	    reportTypeProvider = new ReportTypeProvider();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.report_list_fragment, container, false);
		FontUtils.setCustomFont(rootView);
		init();
		return rootView;
	}

	/**
	 * The item click listener ignores position and id and relies only on the tag that getView
	 * placed on the clicked row.
	 */
	protected void init() {
		ReportListAdapter adapter = new ReportListAdapter(ctx, R.layout.stats_list_item,
				reportTypeProvider.getSortedReportTypes(getActivity(), operator));
        ListView statListView = (ListView) rootView.findViewById(R.id.stat_list);
        statListView.setAdapter(adapter);
        statListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OnReportListClickListener(view);
            }
        });
	}
    
	/**
	 * The hosting activity must be a Docs, since the cast throws otherwise; the row tag must
	 * likewise be an Integer.
	 */
	protected void OnReportListClickListener(View view) {
		Integer tag = (Integer) view.getTag();
		reportTypeProvider.onReportTypeSelected((Docs) getActivity(), tag);
	}
    
    

    public class ReportListAdapter extends ArrayAdapter<ReportType> {
        Context context;
        List<ReportType> reportTypes;
        int layout;
        LayoutInflater inflater;

        /**
         * Appends to the same list that was passed to the ArrayAdapter constructor, so the adapter
         * reads the new entry from that list.
         */
        public void addItem(String label, Integer iconResId, Integer tag, int sort) {
        	reportTypes.add(new ReportType(label, iconResId, tag, sort));
        }

        ReportListAdapter(Context context, int layout, List<ReportType> reportTypes) {
            super(context, layout, reportTypes);
            this.context = context;
            this.reportTypes = reportTypes;
            this.layout = layout;
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public View getView(final int pos, View inView, ViewGroup parent) {
            // A new row is inflated on every call and inView is not reused; the tag set here is
            // what the click handler later reads.
            View v = inflater.inflate(layout, null);
            v.setTag(reportTypes.get(pos).getTag());
            
            // TEXT
            TextView textView = (TextView) v.findViewById(R.id.stat_type_name);
            textView.setText(reportTypes.get(pos).getLabel());
    		textView.setTypeface(FontUtils.light);
    		textView.setTextColor(ctx.getResources().getColor(
    				R.color.md_blue_grey_700));
    		// IMAGE
    		ImageView imageView = (ImageView) v.findViewById(R.id.stat_type_icon);    		
    		Integer iconResId = reportTypes.get(pos).getIconResId();
    		// A null icon clears any earlier drawable; otherwise the drawable is mutated before
    		// tinting, so the color filter is not shared with other users of the same resource.
    		if (iconResId != null) { // only standard image
    			imageView.setImageResource(iconResId);
    		} else { // no icon
    			imageView.setImageDrawable(null);
    		}
    		if (imageView.getDrawable() != null)
    			imageView.getDrawable().mutate().setColorFilter(ctx.getResources().getColor(R.color.md_blue_grey_700), PorterDuff.Mode.SRC_ATOP);
    		return v;
	    }
    }

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	
}
