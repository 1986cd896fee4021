/*
 * Lets the user pick or type an IBAN and hands the confirmed value to a listener. Each string
 * passed to the constructor becomes a button that copies it into the edit field, and the first
 * string is also prefilled. The confirm button strips spaces, checks the length, then calls
 * onSelectIBAN and dismisses. rootView is kept so the click handlers and the delayed keyboard hide
 * after dismissal can reach the edit field.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;

public class PaymentIBANDialog extends DialogFragment {
	OnSelectIBANListener onSelectIBANListener;
	ArrayList<String> ibans;
	View rootView;

	public PaymentIBANDialog(){
		super();
	}

	/**
	 * The list is kept by reference. With the no-argument constructor, ibans stays null and no
	 * buttons are created.
	 */
	public PaymentIBANDialog(ArrayList<String> ibans){
		super();
		this.ibans = ibans;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.payment_iban_dialog, container, false);

		LinearLayout ibanLayout = (LinearLayout) rootView.findViewById(R.id.payment_iban_dialog_list);
		boolean firstElement=true;
		if(ibans != null){
			for(String iban : ibans){
				if(firstElement){
					((EditText) rootView.findViewById(R.id.payment_dialog_iban_edittext)).setText(iban);
					firstElement = false;
				}
				// Each button gets tag "bold" and a 10 px top margin, and its click handler
				// captures its own IBAN string.
				Button ibanButton = new Button(rootView.getContext());
				ibanButton.setText(iban);
				ibanButton.setBackgroundResource(R.drawable.btn_white);
				ibanButton.setTag("bold");
				ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0,10,0,0);
				ibanButton.setLayoutParams(params);
				ibanButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium_text));
				ibanButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((EditText) rootView.findViewById(R.id.payment_dialog_iban_edittext)).setText(iban);
					}
				});
				ibanLayout.addView(ibanButton);
			}
		}
		((Button) rootView.findViewById(R.id.payment_iban_dialog_total)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EditText iban_input = (EditText) rootView.findViewById(R.id.payment_dialog_iban_edittext);
				// The soft keyboard is hidden before validation, whether or not the value is
				// accepted.
				InputMethodManager inputMethodManager = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(iban_input.getWindowToken(), 0);
				String iban = iban_input.getEditableText().toString();
				// Spaces are removed before the length check, and 27 or more characters pass. For
				// example, 29 characters including 2 spaces leave 27 and are accepted, while 26
				// are refused with a caution alert.
				iban = iban.replace(" ","");
				if (iban != null && iban.length() >= 27) {
					doPayment(iban);
					dismiss();
				}
				else{
					final CustomAlertDialog saveAlertDialog = new CustomAlertDialog(getActivity());
					saveAlertDialog.setTitle(R.string.caution);
					saveAlertDialog.setMessage(getString(R.string.ana_cannot_be_empty));
					saveAlertDialog.setIcon(R.drawable.warning_red);
					saveAlertDialog.setCancelable(true);
					saveAlertDialog.setPositiveButton(getString(R.string.ok), () -> {
                        saveAlertDialog.dismiss();
                    });
				}
			}
		});

		FontUtils.setCustomFont(rootView.getRootView());
		return rootView;
	}

	public void setOnSelectIBANListener(OnSelectIBANListener onSelectIBANListener){
		this.onSelectIBANListener = onSelectIBANListener;
	}

	private void doPayment(String iban){
		if (onSelectIBANListener != null) {
			onSelectIBANListener.onSelectIBAN(iban);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The keyboard is hidden again 150 ms after dismissal through a Handler. This is skipped
		// when the view was never created.
		if(rootView != null)
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					EditText iban_input = (EditText) rootView.findViewById(R.id.payment_dialog_iban_edittext);
					InputMethodManager inputMethodManager = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(iban_input.getWindowToken(), 0);
				}
			},150);
	}


	public interface OnSelectIBANListener {
		void onSelectIBAN(String iban);
    }
}
