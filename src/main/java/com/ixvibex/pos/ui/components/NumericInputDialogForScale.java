/*
 * Extends the numeric dialog so that a background thread polls the shared Scale with the unit
 * price in hundredths until it reads a positive weight. It then writes that weight into the input
 * and completes the dialog. On dismissal the reading loop is stopped and the thread joined before
 * the field is cleared. The caller's dismiss listener is held separately and called from the
 * internal one.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.DialogInterface;

import com.ixvibex.pos.hw.scale.Scale;

import java.io.IOException;

public class NumericInputDialogForScale extends NumericInputDialog {
	
	float unitPrice;
	Thread thread;
	boolean goReading=true;
	android.content.DialogInterface.OnDismissListener innerListener;
	android.content.DialogInterface.OnDismissListener outerListener;
	Context context;
	

	public NumericInputDialogForScale(Context context, int mode,
			int decimali, float unitPrice) {
		super(context, mode, decimali);
		
		this.context=context;
		this.unitPrice=unitPrice;
		// Stops the scale reading thread before forwarding the dismiss to the caller's listener
		innerListener = new android.content.DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				goReading=false;
				if(outerListener!=null)
					outerListener.onDismiss(dialog);
				if(thread!=null)
					try {
						thread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				thread=null;
			}
		};
		super.setOnDismissListener(innerListener);
	}
	
	
	/**
	 * Keeps the internal listener installed and only stores the caller's, so stopping the thread
	 * cannot be bypassed.
	 */
	@Override
	public void setOnDismissListener(android.content.DialogInterface.OnDismissListener listener) {
		outerListener= listener;
		super.setOnDismissListener(innerListener);
	}

	public void startReadingScale(){ 
		
		thread=new Thread( new Runnable(){
			public void run() {
				// Polls the scale until a positive weight is read
				while(goReading){
					try{
						System.currentTimeMillis();
						// The unit price is sent as a rounded count of hundredths, so 2.495
						// becomes Math.round(249.5) = 250.
						Scale.getInstance().setUnitPrice(Math.round(100 * unitPrice));
												
						double peso = Scale.getInstance().read();
						if(peso>0){
							// The weight is formatted with the dialog's decimals, so 0.4567 with
							// three places gives "0.457". It is then parsed by mode: in NUMERIC
							// mode Integer parsing fails and the result is marked invalid.
							pin=df.format(peso);
							changeValue();
							goReading=false;
						}
					}catch(IOException | InterruptedException e){
						// An IO or interrupt error ends polling with the dialog left open and no
						// value set.
						break;
					}
				}
			}
		});
		thread.start();
	}
	


}
