/*
 * Alert dialog tied to an item view with the procedere_con_il_salvataggio message; the no-argument
 * constructor sets neither the view nor a message.
 */
package com.ixvibex.pos.admin.wharehouse;

import com.ixvibex.pos.R;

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
	public void onClickOk() {
	}

	@Override
	public void onClickCancel() {
		
		//do nothing
	}	
}
