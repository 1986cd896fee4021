/*
 * Shows a modal alert with an icon, one or two text lines and an OK button that cancels it. An
 * optional action button can be shown; it runs a listener and then dismisses the dialog. The
 * dialog cannot be cancelled from outside, so these buttons are the way to close it.
 */
package com.ixvibex.pos.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class POSAlert extends Dialog {
	
	Button okBtn;
	Button actionBtn;
	OnActionListener onActionListener;

	public POSAlert(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		
		
		setContentView(R.layout.pos_custom_alertdlg);
		
		okBtn = (Button) findViewById(R.id.pos_alert_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel also ends in a dismiss, but it does not run the action listener.
				POSAlert.this.cancel();
			}
		});
		actionBtn = (Button) findViewById(R.id.pos_alert_action);
		actionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onActionListener!=null)
					onActionListener.onAction();
				POSAlert.this.dismiss();
			}
		});
		this.setCancelable(false);
		
		FontUtils.setCustomFont(findViewById(R.id.pos_alert_root));
    	
	}
	
	public void setIcon(int resGraphicId){
		final ImageView imgView = (ImageView) findViewById(R.id.pos_alert_icon);
		imgView.setImageResource(resGraphicId);
	}

	public void setText1(String msg){
		((TextView) findViewById(R.id.pos_alert_text_1)).setText(msg);
	}
	
	/**
	 * Passing null hides the second line entirely instead of showing empty text.
	 */
	public void setText2(String msg){
		final TextView text2=(TextView) findViewById(R.id.pos_alert_text_2);
		if(msg==null)
			text2.setVisibility(View.GONE);
		else{
			text2.setVisibility(View.VISIBLE);
			text2.setText(msg);
		}
	}
	
	/**
	 * Only stores the listener; the action button is shown only by setAction.
	 */
	public void setOnActionListener(OnActionListener actionListener){
		this.onActionListener=actionListener;
	}
	
	
	/**
	 * Shows the action button with its label and replaces any listener set earlier.
	 */
	public void setAction(String actionLabel, final OnActionListener onActionListener){
		actionBtn.setText(actionLabel);
		actionBtn.setVisibility(View.VISIBLE);
		this.onActionListener = onActionListener;
		
	}
	
	public interface OnActionListener {
		public void onAction();
	}
}
