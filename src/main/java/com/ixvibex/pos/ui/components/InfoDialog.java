/*
 * A dialog showing an info text between a header line and a bottom line, with close and print
 * buttons. Each setter fills its TextView and calls show, so the first setter call opens the
 * dialog. Printing uses the stored header and bottom strings around the PrintableDocument given to
 * setInfo. The on-screen info text is not printed.
 */
package com.ixvibex.pos.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.FontUtils;

public class InfoDialog extends Dialog {

	TextView infoText;
	TextView header;
	TextView bottomText;
	PrintableDocument body;
	private String infoHeader;
	private String infoBottom;
	Context context;
	
	public InfoDialog(Context context) {
		super(context, R.style.InfoDialogTheme);
		this.context = context;
		
		setContentView(R.layout.info_dialog);
		infoText = (TextView)findViewById(R.id.info_text);
		header = (TextView)findViewById(R.id.info_header);
		bottomText = (TextView)findViewById(R.id.info_bottom);
		ImageButton closeBtn = ((ImageButton)findViewById(R.id.info_close));
		// mutate gives this button its own drawable state, so the grey tint does not reach other
		// views using the same image.
		closeBtn.getDrawable().mutate().setColorFilter(context.getResources().
				getColor(R.color.md_blue_grey_300),PorterDuff.Mode.SRC_ATOP);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((ImageButton)findViewById(R.id.info_print)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				printInfo();
			}
		});
		FontUtils.setCustomFont(getWindow().getDecorView().getRootView());

	}
	
	/**
	 * The printout is the header, one blank line, the body, one blank line, then the bottom line.
	 * The header and bottom come from the latest setInfoHeader and setBottomInfo calls.
	 */
	private void printInfo() {
		PrintableDocument doc = new PrintableDocument();
		doc.addLine(infoHeader, 4);
		doc.addBlankLines(1);
		doc.addDoc(body);
		doc.addBlankLines(1);
		doc.addLine(infoBottom, 4);
		POSPrintUtilityTask task = new POSPrintUtilityTask(context, 19, null, true);
		task.printableDoc = doc;
		task.execute();
	}
	
	public void setInfo(String info, PrintableDocument body) {
		this.body = body;
		infoText.setText(info);
		show();
	}

	public void setBottomInfo(String info) {
		infoBottom = info;
		bottomText.setText(info);
		show();
	}

	public void setInfoHeader(String info) {
		infoHeader = info;
		header.setText(info);
		show();
	}

}
