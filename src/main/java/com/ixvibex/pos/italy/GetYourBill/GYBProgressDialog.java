/*
 * Progress dialog whose two buttons start disabled while a background thread counts down on the
 * positive button, then labels and enables both. The thread and dismiss() share the run flag, and
 * dismiss clears it so the loop ends at its next check.
 */
package com.ixvibex.pos.italy.GetYourBill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.ixvibex.pos.italy.R;

public class GYBProgressDialog extends ProgressDialog {
	
	Button buttonPositive;
	Button buttonNegative;
	int downCounter;
	boolean run;
	
	public GYBProgressDialog(Context context) {
		super(context);
	}
	
	public void show (final Activity activity) {
		
		super.show();
		
		buttonNegative = getButton(DialogInterface.BUTTON_NEGATIVE);
        // getButton returns null for a button the dialog does not have, so each use is guarded.
        if (buttonNegative != null)
        	buttonNegative.setEnabled(false);
        
        buttonPositive = getButton(DialogInterface.BUTTON_POSITIVE);
        if (buttonPositive != null)
        	buttonPositive.setEnabled(false);
        
        // From 6 the loop shows 5, 4, 3, 2 and 1, sleeping a second after each, so the buttons are
        // enabled after about five seconds.
        downCounter = 6;

        Thread t = new Thread( new Runnable() {
			
			@Override
			public void run() {
				
				run = true;
				
				while (run) {
				
					if (downCounter > 1) {
						downCounter--;
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (buttonPositive != null)
									buttonPositive.setText("" + downCounter);
							}
						});

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								if (buttonPositive != null && buttonNegative !=null) {
								
									buttonPositive.setText(activity.getString(R.string.interrompi));
									buttonPositive.setEnabled(true);
									
									buttonNegative.setText(activity.getString(R.string.sospendi_per_un_ora));
									buttonNegative.setEnabled(true);
								}
							}
						});
						
						run = false;
					}
				}
			}
		});
        t.start();	
	}
	
	@Override
	public void dismiss() {
		
		super.dismiss();
		run = false;
	}
}
