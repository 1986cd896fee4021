/*
 * Base for dialog fragments that need a WharehouseManager, which is given to the constructor and
 * handed to subclasses by getWharehouseManager.
 */
package com.ixvibex.pos.admin.wharehouse;

import androidx.fragment.app.DialogFragment;

class WharehouseDialogFragment extends DialogFragment
{
	private WharehouseManager wharehouseManager = null;

	protected WharehouseDialogFragment(WharehouseManager vm)
	{
		super();
		this.wharehouseManager = vm;
	}
	
	protected WharehouseManager getWharehouseManager()
	{
		return this.wharehouseManager;
	}
	
}
