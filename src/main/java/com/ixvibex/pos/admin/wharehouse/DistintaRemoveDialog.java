/*
 * Confirmation dialog for dropping one ingredient. setItems must be called before the dialog is
 * shown, because onClickOk hands the stored item back to the product view for removal.
 */
package com.ixvibex.pos.admin.wharehouse;

import com.ixvibex.pos.R;

public class DistintaRemoveDialog extends WharehouseAlertDialog {

	private ProductItemView itemView = null;
	private DistintaItem distintaItem = null;
	
	protected void setItems(ProductItemView itemView, DistintaItem distintaItem) {
		this.distintaItem = distintaItem;
		this.itemView = itemView;

		// The title stays unset when the ingredient has no resolved stock.
		if(this.distintaItem.stockItem != null)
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
