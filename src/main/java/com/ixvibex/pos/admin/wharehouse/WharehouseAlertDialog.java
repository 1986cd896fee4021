/*
 * Shows a dialog with a message and two image buttons, handing a press on OK to onClickOk and a
 * press on cancel to onClickCancel in the subclass. The message and title can be set before or
 * after the view exists. Each setter stores the value as either a resource id or a string,
 * clearing the other form, and applies it at once when the target view or dialog is already there.
 * onCreateView replays the stored values, checking the id before the string.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;

public abstract class WharehouseAlertDialog extends DialogFragment implements View.OnClickListener
{
	
	private ImageButton okButton = null;
	private ImageButton cancelButton = null;
	
	private TextView	messageView = null;
	/**
	 * Pending message, kept either as a string or as a resource id, where -1 means no id; the
	 * fields are package-visible, so other code in this package can preset them.
	 */
	String	messageString = null;
	int messageId = -1;
	
	String titleString = null;
	int titleId = -1;

	
	public WharehouseAlertDialog()
	{
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (e.g. a rotation): the views and items its subclass was handed are
		// gone, so it closes.
		if (savedInstanceState != null)
			dismiss();
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.wharehouse_alert_dialog, container, false);
    	
		this.okButton = (ImageButton) view.findViewById(R.id.wharehouse_alert_dialog_okbutton);
		this.okButton.setOnClickListener(this);
		
		this.cancelButton = (ImageButton) view.findViewById(R.id.wharehouse_alert_dialog_cancelbutton);
		this.cancelButton.setOnClickListener(this);
		
		this.messageView = (TextView) view.findViewById(R.id.wharehouse_alert_dialog_message);
		// Hidden until a message is applied, so a dialog without one shows no empty text row.
		this.messageView.setVisibility(View.GONE);
		
		if (this.messageId != -1)
		{
			this.setMessage(this.messageId);
		}
		else if (this.messageString != null)
		{
			this.setMessage(this.messageString);
		}
		
		if (this.titleId != -1)
		{
			this.setTitle(this.titleId);
		}
		else if (this.titleString != null)
		{
			this.setTitle(this.titleString);
		}
		
		return view;
	}

	/**
	 * Records the id and drops any string so onCreateView replays this one; the text view is only
	 * touched after onCreateView has built it, otherwise the value just waits.
	 */
	public final void setMessage(int string)
	{
		this.messageId = string;
		this.messageString = null;
		
		if (this.messageView != null) {
			this.messageView.setText(string);
			if (string != -1)
				this.messageView.setVisibility(View.VISIBLE);
			else
				this.messageView.setVisibility(View.GONE);
		}
	}
	
	public final void setMessage(String message)
	{
		this.messageId = -1;
		this.messageString = message;
		
		if (this.messageView != null)
		{
			this.messageView.setText(message);
			// A null or empty string hides the message view; for example, setMessage("") leaves it
			// GONE.
			if (message != null && message.length() > 0)
			{
				this.messageView.setVisibility(View.VISIBLE);
			}
			else
			{
				this.messageView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The title goes to the Dialog window; while getDialog returns null the value is only stored
	 * for onCreateView to apply.
	 */
	public final void setTitle(int titleId)
	{
		this.titleId = titleId;
		this.titleString = null;
		
		Dialog dialog = getDialog();
		if (dialog != null)
    		dialog.setTitle(titleId);
	}

	public final void setTitle(String title)
	{
		this.titleId = -1;
		this.titleString = title;
		
		Dialog dialog = getDialog();
		if (dialog != null)
    		dialog.setTitle(title);
	}


	/**
	 * The clicked view is compared by identity with the two buttons; any other view is ignored.
	 */
	@Override
	public final void onClick(View view)
	{
		if(view == this.okButton)
		{
			this.onClickOk();
		}
		else if(view == this.cancelButton)
		{
			this.onClickCancel();
		}
	}
	
	public abstract void onClickOk();
	
	public abstract void onClickCancel();
}
