/*
 * Shows a reminder using the fiscal_printer_alarm layout, with the text set to the
 * zreport_reminder string and an OK button that finishes the activity.
 */
package com.ixvibex.pos.ui.alert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class ZReportAlertActivity extends Activity {
	
	TextView textView;
	Button btn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiscal_printer_alarm);
		
		textView = (TextView)findViewById(R.id.alarmText);
		textView.setText(getString(R.string.zreport_reminder));
		
		btn = (Button)findViewById(R.id.alarmOKBtn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//Custom Font
		View activityContainer = getWindow().getDecorView().getRootView();
		FontUtils.setCustomFont(activityContainer);
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
}
