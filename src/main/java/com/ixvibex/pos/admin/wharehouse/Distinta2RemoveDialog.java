/*
 * Confirms removal of one ingredient from a variant: the title is the stock item's name when it is
 * resolved, and OK passes the row to removeFromDistintaList before closing.
 */
package com.ixvibex.pos.admin.wharehouse;

import com.ixvibex.pos.R;

/*
 * Dialog per rimozione ingrediente. Analogo a DistintaRemoveDialog.
 */
public class Distinta2RemoveDialog extends WharehouseAlertDialog {
	
	private VariantItemView itemView = null;

	private Distinta2Item distintaItem = null;
	
	public Distinta2RemoveDialog() {
	}

	protected Distinta2RemoveDialog(VariantItemView itemView, Distinta2Item distintaItem) {
		this.distintaItem = distintaItem;
		this.itemView = itemView;
		
		// Without a resolved stock item the title stays unset; distintaItem itself must not be
		// null.
		if (this.distintaItem.stockItem != null)
			setTitle(this.distintaItem.stockItem.name);
		
		setMessage(R.string.procedere_alla_rimozione_del_ingrediente);
	}

	@Override
	public void onClickOk() {
		itemView.removeFromDistintaList(distintaItem);
		
		this.dismiss();
	}

	@Override
	public void onClickCancel() {
		this.dismiss();
	}
}
