/*
 * Shows a modal alert built from the custom_alert layout, with an icon, a title, up to two
 * messages, an optional text field, a checkbox, embedded views and two buttons. The constructor
 * inflates the layout, wires both buttons and shows the dialog at once, so every setter called
 * afterwards edits views that are already on screen. The style chosen at construction decides how
 * setIcon and setTitle color the icon and title. A button press first dismisses the dialog unless
 * setButtonsReact was called, then runs the matching listener if one is set.
 */
package com.ixvibex.pos.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class CustomAlertDialog extends Dialog {
	
	/**
	 * Style codes passed to the two-argument constructor; they decide the colors used by setIcon
	 * and setTitle.
	 */
	public final static int TYPE_ERROR = 1;
	public final static int TYPE_CONFIRMATION = 2;
	public final static int TYPE_WARNING = 3;
	/**
	 * Current style; the one-argument constructor keeps TYPE_ERROR.
	 */
	int style = TYPE_ERROR;
	
	int iconResId;
	String title;
	String message;
	String text;
	String positiveButtonLabel;
	String negativeButtonLabel;
	/**
	 * Starts false, so init makes every new dialog non-cancelable until setCancelable is called.
	 */
	boolean cancelable = false;
	/**
	 * While true, each button press closes the dialog before its listener runs; setButtonsReact
	 * clears it.
	 */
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
	
	public CustomAlertDialog(Context context) {
		super(context, R.style.CustomAlertDialogTheme);
		this.context = context;
		init();
	}	
	
	public CustomAlertDialog(Context context, int style) {
		super(context, R.style.CustomAlertDialogTheme);		
		this.context = context;
		// Stored before init so it is in place for the setIcon and setTitle calls made after
		// construction.
		this.style = style;
		init();
	}	
	
	/**
	 * Called once from each constructor. The content view must be set before the findViewById
	 * lookups, or they return null. The buttons are cached in fields so the visibility and label
	 * setters can reach them.
	 */
	private void init() {
    	setContentView(R.layout.custom_alert);

    	//Custom Font
		ViewGroup activityContainer = (ViewGroup) findViewById(R.id.custom_alert_root);
		FontUtils.setCustomFont(activityContainer);		
    	
		super.setCancelable(cancelable);
		
		positiveButton = (Button)findViewById(R.id.custom_alert_positive_button);
		negativeButton = (Button)findViewById(R.id.custom_alert_negative_button);
		
	    negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener is called; with dismiss false the
				// dialog stays open and the listener must close it if needed.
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
	    
	    // Because the dialog is shown here, callers never need to call show themselves; if it
	    // throws, the stack trace is printed and the object is still returned for the setters.
	    try {    
	    	show();
	    } catch( Exception e ) {e.printStackTrace();}		
	}
	
	/**
	 * Sets the icon and tints it by style: red for TYPE_WARNING and TYPE_ERROR, blue grey for
	 * TYPE_CONFIRMATION, and no tint for any other style value. mutate gives this image its own
	 * drawable state, so the tint does not spread to other views using the same resource. SRC_ATOP
	 * paints the color only over the image's non-transparent pixels.
	 */
	public void setIcon(int resId) {
		ImageView iv = (ImageView)findViewById(R.id.custom_alert_icon);		
		iv.setImageResource(resId);
		int color;
		switch(style) {
		case TYPE_WARNING:
		case TYPE_ERROR:
			color = context.getResources().getColor(R.color.md_red_400);
			iv.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			break;
		case TYPE_CONFIRMATION:
			color = context.getResources().getColor(R.color.md_blue_grey_500);
			iv.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			break;
		}		
		
	}
	
	/**
	 * Puts the given drawable into the icon view as it is, with no style tint.
	 */
	public void setIconWithoutFilter(Drawable iconResId) {
		ImageView iv = (ImageView)findViewById(R.id.custom_alert_icon);					
		iv.setImageDrawable(iconResId);
	}	
	
	/**
	 * Stores and shows the title, then colors it: red for TYPE_ERROR and TYPE_WARNING, the
	 * layout's own color for TYPE_CONFIRMATION, and blue grey for any other style value.
	 */
	public void setTitle( String t ) {
		title = t;
		TextView tv = (TextView)findViewById(R.id.custom_alert_title);	
		tv.setText(title);
		switch( style ) {
		case TYPE_ERROR:
		case TYPE_WARNING:
			tv.setTextColor(context.getResources().getColor(R.color.md_red_400));
			break;
		case TYPE_CONFIRMATION:
			break;
		default:
			tv.setTextColor(context.getResources().getColor(R.color.md_blue_grey_500));
			break;
		}		
	}

	/**
	 * Resolves the string resource and delegates to setTitle(String), so the same style coloring
	 * applies.
	 */
	@Override
	public void setTitle( int resId ) {		
		title = context.getString(resId);
		setTitle(title);
	}
	
	/**
	 * Each message view becomes visible only when text is set for it.
	 */
	public void setMessage( String m ) {
		TextView tv = (TextView)findViewById(R.id.custom_alert_message);			
		tv.setVisibility(View.VISIBLE);
		tv.setText(m);
	}
	
	public void setMessage( int resId ) {
		message = context.getString(resId);
		TextView tv = (TextView)findViewById(R.id.custom_alert_message);			
		tv.setVisibility(View.VISIBLE);
		tv.setText(message);
	}
	
	public void setMessage2( String m ) {
		TextView tv = (TextView)findViewById(R.id.custom_alert_message2);			
		tv.setVisibility(View.VISIBLE);
		tv.setText(m);
	}
	
	public void setMessage2( int resId ) {
		message = context.getString(resId);
		TextView tv = (TextView)findViewById(R.id.custom_alert_message2);			
		tv.setVisibility(View.VISIBLE);
		tv.setText(message);
	}
	
	/**
	 * Hides or shows the text field explicitly; setHint, setText and setTextAllCaps also make it
	 * visible as a side effect.
	 */
	public void hideEditText() {
		EditText te = (EditText)findViewById(R.id.custom_edit_text);
		te.setVisibility(View.GONE);
	}
	
	public void showEditText() {
		EditText te = (EditText)findViewById(R.id.custom_edit_text);
		te.setVisibility(View.VISIBLE);
	}
	
	public void setHint(int resId) {
		EditText te = (EditText)findViewById(R.id.custom_edit_text);
		te.setVisibility(View.VISIBLE);
		te.setHint(resId);
	}
	
	public void setHint(String hint) {
		EditText te = (EditText)findViewById(R.id.custom_edit_text);
		te.setVisibility(View.VISIBLE);
		te.setHint(hint);
	}
	
	public void setPositiveButtonVisibility(boolean visible) {
		if (visible) {
			positiveButton.setVisibility(View.VISIBLE);
		} else {
			positiveButton.setVisibility(View.GONE);
		}
	}
	
	public void setNegativeButtonVisibility(boolean visible) {
		if (visible) {
			negativeButton.setVisibility(View.VISIBLE);
		} else {
			negativeButton.setVisibility(View.GONE);
		}
	}	
	
	public void setText(int resId) {
		EditText te = (EditText)findViewById(R.id.custom_edit_text);
		te.setVisibility(View.VISIBLE);
		te.setText(resId);
	}
	
	public void setText(String hint) {
		EditText te = (EditText)findViewById(R.id.custom_edit_text);
		te.setVisibility(View.VISIBLE);
		te.setText(hint);
	}
	
	/**
	 * Changes only the input type and leaves visibility as it is.
	 */
	public void setTextInputType(int type) {
		EditText te = (EditText)findViewById(R.id.custom_edit_text);
		te.setInputType(type);
	}
	
	/**
	 * The argument is used as the hint. The field is shown, and any existing input filters are
	 * replaced by a single AllCaps filter, so typed letters are upper-cased.
	 */
	public void setTextAllCaps(String hint) {
		EditText te = (EditText)findViewById(R.id.custom_edit_text);
		te.setVisibility(View.VISIBLE);
		te.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		te.setHint(hint);
	}

	public EditText getEditText() {
		return (EditText)findViewById(R.id.custom_edit_text);
	}
	
	/**
	 * Reads the current field content, caches it in text and returns it; the result is an empty
	 * string when nothing was typed.
	 */
	public String getText() {
		EditText te = (EditText)findViewById(R.id.custom_edit_text);
		text = te.getText().toString();
		return text;
	}	
	
	/**
	 * Every setCheckbox overload makes the checkbox visible, and isChecked needs it visible before
	 * it reports the real state.
	 */
	public void setCheckbox(int title) {
		CheckBox checkbox = (CheckBox) findViewById(R.id.custom_checkbox);		
		checkbox.setVisibility(View.VISIBLE);
		checkbox.setText(title);
	}
	
	public void setCheckbox(String title, boolean checked) {
		CheckBox checkbox = (CheckBox) findViewById(R.id.custom_checkbox);
		checkbox.setVisibility(View.VISIBLE);
		checkbox.setChecked(checked);		
		checkbox.setText(title);		
	}
	
	public void setCheckbox(int title, boolean checked) {
		CheckBox checkbox = (CheckBox) findViewById(R.id.custom_checkbox);
		checkbox.setVisibility(View.VISIBLE);
		checkbox.setText(title);
		checkbox.setChecked(checked);		
	}
	
	public void setCheckbox(String title) {
		CheckBox checkbox = (CheckBox) findViewById(R.id.custom_checkbox);
		checkbox.setVisibility(View.VISIBLE);
		checkbox.setText(title);
	}	
	
	public void setChecked(boolean checked) {
		CheckBox checkbox = (CheckBox) findViewById(R.id.custom_checkbox);
		checkbox.setChecked(checked);
	}	
	
	public void setOnCkeckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		CheckBox checkbox = (CheckBox) findViewById(R.id.custom_checkbox);
		checkbox.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * Returns false whenever the checkbox is not visible, whatever its checked state, so a caller
	 * that never set a checkbox always reads false.
	 */
	public boolean isChecked() {
		CheckBox checkbox = (CheckBox) findViewById(R.id.custom_checkbox);
		boolean result = false;
		if (checkbox.getVisibility() == View.VISIBLE){
			result = checkbox.isChecked();
		}
		return result;
	}
	
	/**
	 * Keeps the field in step with the framework's cancelable flag.
	 */
	@Override
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		super.setCancelable(cancelable);
	}

	public void setColor() {
		RelativeLayout header = (RelativeLayout)findViewById(R.id.custom_alert_header);
		TextView tv = (TextView)findViewById(R.id.custom_alert_title);		
	}
	
	@Override
	public void show() {
		
		super.show();
	}
	
	public void setOnNegativeButtonPressedListener(OnNegativeButtonPressedListener onNegativeButtonPressedListener) {
		this.mOnNegativeButtonPressedListener = onNegativeButtonPressedListener;
	}
	
	/**
	 * Makes the negative button visible, sets its label and replaces any earlier negative
	 * listener; with a null listener only the dismiss step acts on a press.
	 */
	public void setNegativeButton(String label, OnNegativeButtonPressedListener onNegativeButtonPressedListener) {		
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(label);
		this.mOnNegativeButtonPressedListener = onNegativeButtonPressedListener;
	}
	
	/**
	 * Sets the label and listener but not visibility, so a button hidden with
	 * setPositiveButtonVisibility(false) stays hidden.
	 */
	public void setPositiveButton(String label, OnPositiveButtonPressedListener onPositiveButtonPressedListener) {		
		positiveButton.setText(label);
		this.mOnPositiveButtonPressedListener = onPositiveButtonPressedListener;
	}
	
	/**
	 * After this call neither button closes the dialog, and the listeners must call dismiss
	 * themselves.
	 */
	public void setButtonsReact() {
		dismiss=false;
	}
	
	/**
	 * Makes the generic container visible and adds the given layout to it; calling it twice adds
	 * both layouts.
	 */
	public void setGenericView(ViewGroup layout) {
		ViewGroup genericView = (ViewGroup) findViewById(R.id.custom_alert_generic_view);
		genericView.setVisibility(View.VISIBLE);
		genericView.addView(layout);
	}
	
	/**
	 * Adds a view to the same container without touching its visibility, so setGenericView
	 * normally comes first.
	 */
	public void appendGenericView(View v) {
		ViewGroup genericView = (ViewGroup) findViewById(R.id.custom_alert_generic_view);
		genericView.addView(v);
	}
	
	
	public void setOnPositiveButtonPressedListener(OnPositiveButtonPressedListener onPositiveButtonPressedListener) {
		this.mOnPositiveButtonPressedListener = onPositiveButtonPressedListener;
	}
}
