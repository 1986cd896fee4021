/*
 * Shows an informational dialog from the custom_info layout with an icon, a title, a message and
 * two buttons, styled by InfoDialogTheme. The constructor inflates the layout, wires the buttons
 * and shows the dialog at once, so setters change views already on screen. A button press
 * dismisses the dialog unless setButtonsReact was called, then runs the matching listener if one
 * is set. It has no style codes, so the icon and title are shown without tinting or recoloring.
 */
package com.ixvibex.pos.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class InfoDialog extends Dialog {
	
	int iconResId;
	String title;
	String message;
	String text;
	String positiveButtonLabel;
	String negativeButtonLabel;
	/**
	 * False by default, so the dialog starts non-cancelable.
	 */
	boolean cancelable = false;
	boolean dismiss = true;
	Button positiveButton;
	Button negativeButton;
	Context context;
	
	private OnPositiveButtonPressedListener mOnPositiveButtonPressedListener;
	private OnNegativeButtonPressedListener mOnNegativeButtonPressedListener;
	
	public interface OnPositiveButtonPressedListener {
		public void onPositiveButtonPressed();
	}
	
	public interface OnNegativeButtonPressedListener {
		public void onNegativeButtonPressed();
	}
	
	public InfoDialog(Context context) {
		super(context, R.style.InfoDialogTheme);
		this.context = context;
		init();
	}	
	
	/**
	 * The content view must be set before the view lookups and button wiring that follow.
	 */
	private void init() {
    	setContentView(R.layout.custom_info);
		//Custom Font
	    ViewGroup activityContainer = (ViewGroup) findViewById(R.id.custom_info_root);
		FontUtils.setCustomFont(activityContainer);
    	
		super.setCancelable(cancelable);
		
		positiveButton = (Button)findViewById(R.id.custom_info_positive_button);
		negativeButton = (Button)findViewById(R.id.custom_info_negative_button);
		
	    negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissal happens before the listener; with dismiss false the dialog stays open.
				if (dismiss) {
					dismiss();
				}
				if (mOnNegativeButtonPressedListener != null) {
					mOnNegativeButtonPressedListener.onNegativeButtonPressed();
				}
			}
		});
	    
	    positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismiss) {
					dismiss();
				}
				if (mOnPositiveButtonPressedListener != null) {
					mOnPositiveButtonPressedListener.onPositiveButtonPressed();
				}
			}
		});
	    
	    // Any exception from show is swallowed, so construction completes even when the dialog
	    // cannot be displayed.
	    try {    
	    	show();
	    } catch( Exception e ) {}		
	}
	
	public void setIcon(int resId) {
		ImageView iv = (ImageView)findViewById(R.id.custom_info_icon);		
		iv.setImageResource(resId);
	}
	
	public void setTitle( String t ) {
		title = t;
		TextView tv = (TextView)findViewById(R.id.custom_info_title);	
		tv.setText(title);		
	}

	/**
	 * Resolves the resource, stores it in title and writes it straight to the title view.
	 */
	@Override
	public void setTitle( int resId ) {		
		title = context.getString(resId);
		TextView tv = (TextView)findViewById(R.id.custom_info_title);	
		tv.setText(title);		
	}
	
	public void setMessage( String m ) {
		TextView tv = (TextView)findViewById(R.id.custom_info_message);			
		tv.setVisibility(View.VISIBLE);
		tv.setText(m);
	}
	
	public void setMessage( int resId ) {
		message = context.getString(resId);
		TextView tv = (TextView)findViewById(R.id.custom_info_message);			
		tv.setVisibility(View.VISIBLE);
		tv.setText(message);
	}	
	
	@Override
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		super.setCancelable(cancelable);
	}
	
	@Override
	public void show() {
		
		super.show();
	}
	
	public void setOnNegativeButtonPressedListener(OnNegativeButtonPressedListener onNegativeButtonPressedListener) {
		this.mOnNegativeButtonPressedListener = onNegativeButtonPressedListener;
	}
	
	/**
	 * Makes the negative button visible and replaces its listener; setPositiveButton changes only
	 * the label and listener.
	 */
	public void setNegativeButton(String label, OnNegativeButtonPressedListener onNegativeButtonPressedListener) {		
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(label);
		this.mOnNegativeButtonPressedListener = onNegativeButtonPressedListener;
	}
	
	public void setPositiveButton(String label, OnPositiveButtonPressedListener onPositiveButtonPressedListener) {		
		positiveButton.setText(label);
		this.mOnPositiveButtonPressedListener = onPositiveButtonPressedListener;
	}
	
	/**
	 * Stops both buttons from closing the dialog; the listeners must dismiss it themselves.
	 */
	public void setButtonsReact() {
		dismiss=false;
	}
	
	
	public void setOnPositiveButtonPressedListener(OnPositiveButtonPressedListener onPositiveButtonPressedListener) {
		this.mOnPositiveButtonPressedListener = onPositiveButtonPressedListener;
	}
}
