/*
 * Builds a cancelable dialog with one full-width button for each entry of the VAT table, in table
 * order. A tap passes that entry's VatItem to the registered listener and closes the dialog.
 */
package com.ixvibex.pos.frontend;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.taxutils.TaxUtils;

public class VatSelectionDialog extends Dialog {

	private OnVatSelectedListener onVatSelectedListener;
	
	/**
	 * Read once when the dialog is created; buttons are built from positions 0 to size-1.
	 */
	VatTable vatTable = VatTable.C();
	
	Context context;
	
	public VatSelectionDialog(final Context context) {
		super(context, R.style.PINDialogTheme);
		this.context = context;
		
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mainLayout.setPadding(18, 18, 18, 18);

		setContentView(mainLayout);
		setCancelable(true);
		
		// Each label is the descriptor, if any, plus a space, then the VAT-free text when the
		// entry's VAT index is 0, else its formatted percentage. For example, descriptor "A" with
		// index 0 gives "A " plus the VAT-free text.
		for(int idx=0; idx<vatTable.size(); idx++){

			Button button = new Button(context, null, R.style.TransparentButtonWhite);

			String vatDescriptor = vatTable.getVatDescriptorByPosition(idx);
			String buttonTextString = "";

			if(vatDescriptor!=null && vatDescriptor.length()>0){
				buttonTextString += vatDescriptor+" ";
			}

			if(vatTable.getVatIndexByPosition(idx)==0){
				buttonTextString += TaxUtils.getVATFreeDescription(context);
			}else {
				buttonTextString += Utils.formatPercent(vatTable.getVatValueByPosition(idx));
			}

			button.setText(buttonTextString);

			button.setTypeface(FontUtils.light);
			// The loop index is copied into a final local so each click listener keeps its own
			// position.
			final int selectedPosition = idx;
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// With no listener set, a tap does nothing and the dialog stays open.
					if(onVatSelectedListener != null) {
						onVatSelectedListener.OnSelectedVat(vatTable.getVatItemByPosition(selectedPosition));
						dismiss();
					}
				}
			});

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 10, 0);

			button.setPadding(10, 10, 10, 10);

			mainLayout.addView(button,params);
		}
		FontUtils.setCustomFont(mainLayout);
	}
	
	
	/**
	 * The listener is read when a button is tapped, so it can be set before or after the dialog is
	 * shown.
	 */
	public void setOnVatSelectedListener(
			OnVatSelectedListener onVatSelectedListener) {
		this.onVatSelectedListener = onVatSelectedListener;
	}
	
	public interface OnVatSelectedListener{
		public void OnSelectedVat(VatItem vatItem);
	}
}
