/*
 * Shows a dialog listing the given critical stock items with their quantities, and offers to print
 * the same list. In one pass, show builds the view and a PrintableDocument: a date line, a
 * separator and a heading, then one name-and-quantity line per item. The print button hands that
 * document to a POSPrintUtilityTask. Print results go to the empty PrintListener callbacks and are
 * ignored.
 */
package com.ixvibex.pos.frontend;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.StockItem;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class AllarmeScorteDlg extends Dialog implements PrintListener {
	
	Context context;
	ArrayList<StockItem> criticalList;
	
	@Override
	public void handlePrintResponse(int part, Object subdata, Object obj) {}

	@Override
	public void handlePrintErrorResponse(int part, Object subdata, Object obj) {}

	public AllarmeScorteDlg(Context context, ArrayList<StockItem> criticalList) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		
		this.context = context;
		this.criticalList = criticalList;
	}

	@Override
	public void show() {

		// Content is built in show rather than in the constructor, so each call to show inflates a
		// fresh layout and starts a fresh document.
		setContentView(R.layout.allarme_scorte);
		setCancelable(true);
		FontUtils.setCustomFont(findViewById(R.id.allarme_scorte_root));

		ImageButton ibClose = (ImageButton)findViewById(R.id.stock_warning_close);
		ibClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) { 
				dismiss();
			}
		});

		final PrintableDocument printableDoc = new PrintableDocument();
		printableDoc.addLine(Utils.getDateTimeString(false));
		printableDoc.addLine(PrintUtils.getSeparatorLine('-'));
		printableDoc.addBlankLines(1);
		printableDoc.addLine(context.getString(R.string.stock_warning), new int[]{10, 4});
		printableDoc.addBlankLines(1);
		
		ImageButton ibPrint = (ImageButton)findViewById(R.id.stock_warning_print);
		
		// With an empty list, the no-warning text stays visible and the print button gets no
		// listener, so tapping it does nothing.
		if (criticalList.size() > 0) {
			
			TextView textNessunAllarme = (TextView)findViewById(R.id.no_warning_text);
			textNessunAllarme.setVisibility(View.GONE);
			
			// This listener captures printableDoc before the loop below fills it; all lines are
			// present by the time a user can tap.
			ibPrint.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) { 
					POSPrintUtilityTask pt = new POSPrintUtilityTask(context, 7, AllarmeScorteDlg.this, true);
					pt.printableDoc = printableDoc;
					pt.execute();
				}
			});
		}
			
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout llInternal = (LinearLayout)findViewById(R.id.warning_list);
		for (int i = 0; i < criticalList.size(); i++) {
			
			View itemRow = inflater.inflate(R.layout.allarme_scorte_item, null);
			TextView itemDesc = (TextView)itemRow.findViewById(R.id.allarme_scorte_item_desc);
			itemDesc.setText(criticalList.get(i).getName());
			itemDesc.setTypeface(FontUtils.light);
			
			TextView itemQuantity = (TextView)itemRow.findViewById(R.id.allarme_scorte_item_quantity);
			itemQuantity.setText(criticalList.get(i).getQuantity(context));
			itemQuantity.setTypeface(FontUtils.light);
			
			llInternal.addView(itemRow);
			
			// Each item adds its print line in the same order as its screen row.
			printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable
					(criticalList.get(i).getName(), criticalList.get(i).getQuantity(context)) );
		}

		super.show();
	}
}
