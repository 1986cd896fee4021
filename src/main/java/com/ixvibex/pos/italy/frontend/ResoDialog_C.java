/*
 * Adds the invoice return source to the return dialog: choosing it shows only the invoice section,
 * and confirming it needs just an invoice number; every other source is left to the base dialog.
 */
package com.ixvibex.pos.italy.frontend;

import android.content.Context;
import android.view.View;

import com.ixvibex.pos.frontend.ResoDialog;
import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.frontend.ReturnSource;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.Utils;

public class ResoDialog_C extends ResoDialog {

	public ResoDialog_C(Context context, String title, boolean completoDefaultValue) {
		super(context, title, completoDefaultValue);
	}

	@Override
	protected void onReturnSourceSelected(ReturnSource returnSource) {
		if (returnSource == ReturnSources_C.RETURN_INVOICE) {
			// Only the invoice-number section stays visible; the date, closure, progressive and
			// fiscal id sections are hidden.
			findViewById(R.id.reso_dialog_sezione_invoice).setVisibility(View.VISIBLE);
			findViewById(R.id.reso_dialog_sezione_data).setVisibility(View.GONE);
			findViewById(R.id.reso_dialog_sezione_chiusura).setVisibility(View.GONE);
			findViewById(R.id.reso_dialog_sezione_progressivo).setVisibility(View.GONE);
			findViewById(R.id.reso_dialog_sezione_fiscal_id).setVisibility(View.GONE);
		} else {
			super.onReturnSourceSelected(returnSource);
		}
	}

	@Override
	protected void performReturn(ReturnInfo returnInfo) {
		if (returnInfo.getReturnSource() == ReturnSources_C.RETURN_INVOICE) {
			try {
				// A null or empty invoice number shows the typing error alert and the return is
				// not confirmed.
				if (returnInfo.getInvoiceNumber() == null || returnInfo.getInvoiceNumber().length() <= 0) {
					Utils.typingErrorAlert(getContext());
				} else {
					notifyReturnConfirmed(returnInfo);
				}
			} catch (NumberFormatException e) {
				Utils.typingErrorAlert(getContext());
			}
		} else {
			super.performReturn(returnInfo);
		}
	}

}
