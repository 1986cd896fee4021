/*
 * Confirmation dialog that takes its title and message from the DialogActionType it is built with
 * and, on OK, makes one call on the details view: save, remove or reload. Either button then
 * dismisses it.
 */
package com.ixvibex.pos.admin.wharehouse;

import com.ixvibex.pos.R;

/*
 * Dialog di conferma per salvataggio, rimozione o abbandono delle modifiche.
 */
public class ActionDialog extends WharehouseAlertDialog {
	
	WharehouseItemView<?> detailsView = null;
	DialogActionType type;

	
	public ActionDialog() {
	}

	/**
	 * The type sets both the texts shown here and the call made in onClickOk; any other value,
	 * null included, leaves title and message unset.
	 */
	ActionDialog(WharehouseItemView<?> detailsView, DialogActionType type) {
		this.detailsView = detailsView;
		this.type = type;
		
		if (this.type == DialogActionType.SAVE) {
			setTitle(R.string.salvataggio);
			setMessage(R.string.procedere_con_il_salvataggio);
		}
		else if (this.type == DialogActionType.REMOVE) {
			setTitle(R.string.rimozione);
			setMessage(R.string.procedere_con_la_rimozione);
		}
		else if (this.type == DialogActionType.ABANDON) {
			setTitle(R.string.abbandono);
			setMessage(R.string.abbandonare_le_modifiche);
		}
	}

	@Override
	public void onClickOk() {
		if (type == DialogActionType.SAVE)
			detailsView.callSave();
		else if (type == DialogActionType.REMOVE)
			detailsView.callRemove();
		else if (type == DialogActionType.ABANDON)
			detailsView.callLoad();
		
		this.dismiss();
	}

	@Override
	public void onClickCancel() {
		this.dismiss();
	}

}
