/*
 * Shows the names of printers that raised an alarm, one per line. Names arrive as string-list
 * extras: ALARM adds names and END_ALARM removes them. Once END_ALARM leaves the list empty, or
 * the OK button is pressed, the activity finishes. The static active flag is true between onStart
 * and onStop, so other code can ask isActive whether the screen is showing.
 */
package com.ixvibex.pos.take_away;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.pos.R;

import java.util.ArrayList;

public class TAPrinterAlarmActivity extends Activity {
	
	/**
	 * Intent extra keys, each holding an ArrayList of printer names.
	 */
	public static String ALARM = "ta_printer_alarm";
	public static String END_ALARM = "ta_printer_end_alarm";
	
    Button btn;
    TextView textView;
    ArrayList<String> printers;
    static boolean active = false;
	
    public ArrayList<String> getPrinters() {
		return printers;
	}

	/**
	 * True when np is not already listed; onNewIntent uses it to keep the list free of duplicates.
	 */
	boolean newPrinter(String np) {
    	for(String p : printers)
    		if(p.equals(np)) return false;
    	return true;
    }
    
	public static boolean isActive() {
		return active;
	}

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	/**
	 * Handles intents delivered to an instance that already exists. When one intent carries both
	 * extras, it adds names first and then removes them.
	 */
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ArrayList<String> alarm = intent.getStringArrayListExtra(ALARM);
        if(alarm != null) {
        	for(String a : alarm)
        		if(newPrinter(a)) 
        			printers.add(a);
        }
        alarm = intent.getStringArrayListExtra(END_ALARM);
        if(alarm != null) {
        	for(String a : alarm) {
        		printers.remove(a);
        	}
            // The empty-list check runs only when END_ALARM was present.
            if(printers.size() == 0) {
            	finish();
            	return;
            }
        }
        textView.setText(getAlarmString());
    }
    
    /**
     * Used for the launching intent. addAll does no duplicate check, and the ALARM extra must be
     * present.
     */
    String getAlarmString(Intent intent) {
    	printers.addAll(intent.getStringArrayListExtra(ALARM));
        return getAlarmString();
    }

    /**
     * Puts each name on its own line: ["A","B"] gives "A\nB\n".
     */
    String getAlarmString() {
        StringBuilder builder = new StringBuilder();
        for(String printer : printers){
            builder.append(printer+"\n");
        }
        return builder.toString();
    }
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // printers is created before getAlarmString first uses it.
        printers = new ArrayList<String>();
        setContentView(R.layout.ta_printer_alarm);
        textView = (TextView)findViewById(R.id.alarmText);
        btn = (Button)findViewById(R.id.alarmOKBtn);
        
        btn.setOnClickListener(new Button.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
    	
        textView.setText(getAlarmString(getIntent()));
    }
    
}
