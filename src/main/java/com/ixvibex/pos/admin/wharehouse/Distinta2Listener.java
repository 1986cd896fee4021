package com.ixvibex.pos.admin.wharehouse;

import android.view.View;

/*
 * ListListener di Distinta2List. Analogo a DistintaListener.
 */
class Distinta2Listener extends Item2Listener< Distinta2Item > {

	public Distinta2Listener(VariantItemView detailsView) {
		super(detailsView);
	}

	@Override
	public void onListItemSelected(View view, Distinta2Item dflie) {
		// al click sull'item lo devo rimuovere...
		Distinta2RemoveDialog d1rd = new Distinta2RemoveDialog(itemView, dflie);
		itemView.showDialog(d1rd);
	}

	@Override
	public void onListItemLongSelected(View view, Distinta2Item dflie) {
	
	}
}
