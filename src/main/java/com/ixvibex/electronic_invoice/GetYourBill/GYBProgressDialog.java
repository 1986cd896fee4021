/*
 * A progress dialog whose positive and negative buttons start disabled and unlock only after a
 * countdown. show(Activity) starts a background thread that lowers downCounter once a second. On
 * each tick it posts the new value to the positive button's text on the UI thread. When the count
 * ends, it relabels and enables both buttons. dismiss clears the shared run flag, and the loop
 * stops at its next check.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.ixvibex.pos.R;

public class GYBProgressDialog extends ProgressDialog {

	boolean run;
	int downCounter;
	Button buttonNegative;
	Button buttonPositive;
	
	public GYBProgressDialog(Context context) {
		super(context);
	}

	/*
	 * show, con after 6 timeout, revert to POS_BUTTON and NEG_BUTTON
	 */
	public void show (final Activity activity) {

		super.show();
		buttonNegative = this.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (buttonNegative != null)
			buttonNegative.setEnabled(false); // return "sospendi" after timeout
		buttonPositive = this.getButton(DialogInterface.BUTTON_POSITIVE);
		if (buttonPositive != null)
			buttonPositive.setEnabled(false); // return "interrompi" after timeout
		downCounter = 6; // start from 6 sec
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				run = true;
				while(run) {
					// Starting from 6, the button shows 5, 4, 3, 2 and 1, one second apart. When
					// downCounter reaches 1 the else branch runs, so the buttons unlock about five
					// seconds after show.
					if(downCounter > 1) {
						--downCounter;
						activity.runOnUiThread(new Runnable() {
							public void run() {
								if (buttonPositive != null)
									buttonPositive.setText(downCounter+"");
							}
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					else {
						// timeout exceeded
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// If either button is missing, neither button is enabled.
								if (buttonPositive != null && buttonNegative != null) {
									buttonPositive.setText(activity.getString(R.string.interrompi));
									buttonPositive.setEnabled(true);
									buttonNegative.setText(activity.getString(R.string.sospendi_per_un_ora));
									buttonNegative.setEnabled(true);
								}
							}
						});
						run = false; // exit from the loop, terminate the thread
					}
				}
			}
		});
		thread.start();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// If the thread is asleep, that sleep finishes before the loop sees run as false and
		// exits.
		run = false;
	}

}
