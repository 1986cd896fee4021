/*
 * Confirmation dialog for removing a package. OK passes the package and the history flag to the
 * owning StockItemView's removePackage and then closes the dialog. Cancel only closes it.
 */
package com.ixvibex.pos.admin.wharehouse;

import com.ixvibex.pos.R;

public class PackageRemoveDialog extends WharehouseAlertDialog {

		
	private StockItemView editView = null;
	private PackageItem packageItem = null;
	private boolean fromHistory = false;
	
	public PackageRemoveDialog() {
	}

	public PackageRemoveDialog(StockItemView view, PackageItem item, boolean deleteFromHistory) {
		super();
		editView = view;
		packageItem = item;
		// The flag is passed unchanged to removePackage when OK is pressed.
		fromHistory = deleteFromHistory;
		
		//title
		setTitle(item.name);
		
		//message
		setMessage(R.string.procedere_alla_rimozione_del_package);
	}
	
	@Override
	public void onClickOk() {
		editView.removePackage(packageItem, fromHistory);
		dismiss();
	}

	@Override
	public void onClickCancel() {
		dismiss();
	}
	
	
}
