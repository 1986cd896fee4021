/*
 * Shows the table grid, and when a table is tapped it reports the table's id and open bill details
 * to the registered listener. The click handler is installed by init, which also hides the text
 * and shows the header.
 */
package com.ixvibex.pos.ui.tables;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ixvibex.pos.order.TableGrid;
import com.ixvibex.pos.order.tableplan.Table;

public class TableSelector extends TableGrid {

	onTableSelectedListener listener;

	public TableSelector(Context context) {		
		super(context);		
	}

	/**
	 * attrs is not passed on, so XML attributes have no effect here.
	 */
	public TableSelector(Context context, AttributeSet attrs) {
		super(context);		
	}

	public void setOnTableSelectedListener(onTableSelectedListener lis) {
		listener = lis;
	}

	@Override
	public void init() {
		setHideText(true);
		header.setVisibility(View.VISIBLE);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				Table table;
				// Mode 1 reads the table from tableAdapter; any other mode reads it from the plan
				// adapter and casts the item to Table.
				if (mMode == 1) {
					table = tableAdapter.getItem(position);
				} else {
					table = (Table) mTablePlanOrderAdapter.getItem(position);
				}

				// A table without a conto is reported with withBill false and -1 for both the
				// locker operator id and the bill id.
				long contoId = -1;
				int contoLockerOperatorId = -1;
				boolean hasConto = false;
				if (table.conto != null) {					
					hasConto = true;
					contoId = table.conto.contoId;
					contoLockerOperatorId = table.conto.getLockerOperatorId();
				}

				// Without a listener, taps are ignored.
				if (listener != null)
					listener.onTableSelected(table.id, hasConto, contoLockerOperatorId, contoId);
			}
		 });
	}

	public interface onTableSelectedListener {	 
		public void onTableSelected(int tavoloId, boolean withBill, int contoLockerOperatorId, long contoId);
	}
}
