package com.ixvibex.pos.admin.wharehouse;

import android.os.Bundle;

import com.ixvibex.pos.R;

/**
 * Confirmation asking whether to proceed with saving. Both buttons currently do nothing.
 */
public class SwitchDialog extends WharehouseAlertDialog {

	WharehouseItemView<?> detailsView = null;

	public SwitchDialog()
	{
	}

	SwitchDialog(WharehouseItemView<?> detailsView)
	{
		this.detailsView = detailsView;
		
		setMessage(R.string.procedere_con_il_salvataggio);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (e.g. a rotation) without its details view: it closes.
		if (detailsView == null)
			dismiss();
	}

	@Override
	public void onClickOk() {
	}

	@Override
	public void onClickCancel() {
		
		//do nothing
	}	
}
