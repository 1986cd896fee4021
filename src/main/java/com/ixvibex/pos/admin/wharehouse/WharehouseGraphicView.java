/*
 * Base for layouts that show warehouse data and offer refresh for redrawing. While a view is
 * attached to a window it is registered with the WharehouseManager for its table name, and it is
 * unregistered on detach. When getManager returns null, no registration happens.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.widget.LinearLayout;

abstract class WharehouseGraphicView extends LinearLayout
{
	private WharehouseManager wharehouseManager = null;

	public WharehouseGraphicView(Context context, String tableName)
	{
		super(context);
		this.wharehouseManager = WharehouseManager.getManager(tableName);
	}
	
	protected WharehouseManager getWharehouseManager()
	{
		return this.wharehouseManager; 
	}
	
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		if (null != this.wharehouseManager)
			this.wharehouseManager.registerGraphicView(this);
	}
	
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		if (null != this.wharehouseManager)
			this.wharehouseManager.unregisterGraphicView(this);
	}
	
	public abstract void refresh();

}
